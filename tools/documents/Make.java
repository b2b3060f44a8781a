/*
 * Generates placeholder assets: solid-colour JPEG pages labelled with their number, page-bundle
 * JSON manifests and minimal hand-built PDFs. main takes an assets root and a CDN root as its two
 * arguments. On the assets side it writes one single-page bundle per id:count entry plus a
 * 58-spread manual. On the CDN side it writes a small bundle with no manifest, one PDF and three
 * extensionless private files. image is the only drawing routine; bundle calls it twice per page,
 * for the page and its quarter-width thumbnail, both tinted by color.
 */
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import javax.imageio.ImageIO;

/** Placeholder pages (solid images with their page number), page-bundle manifests and small PDFs. */
public class Make {
    static void image(Path file, int w, int h, String label, Color bg) throws IOException {
        Files.createDirectories(file.getParent());
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(bg); g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        // The font size is a fifth of the height but at least 12, so 320-high pages get 64 and
        // 80-high thumbnails get 16.
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, h / 5)));
        FontMetrics m = g.getFontMetrics();
        // Centres the label horizontally by its measured width and vertically by putting the
        // baseline at (h + ascent - descent) / 2.
        g.drawString(label, (w - m.stringWidth(label)) / 2, (h + m.getAscent() - m.getDescent()) / 2);
        g.dispose();
        ImageIO.write(img, "jpg", file.toFile());
    }

    /**
     * The hue steps 0.13 per index and wraps at 1, so index 8 gives about 0.04; saturation and
     * brightness stay fixed.
     */
    static Color color(int i) { return Color.getHSBColor((i * 0.13f) % 1f, 0.35f, 0.55f); }

    /**
     * spreads is the number of images written. singlePages picks 240-wide pages over 480-wide
     * spreads; names run page-001.jpg upward with three-digit padding.
     */
    static void bundle(Path dir, String manifestName, String id, int spreads, boolean singlePages) throws IOException {
        for (int i = 1; i <= spreads; i++) {
            String n = String.format("%03d", i);
            int w = singlePages ? 240 : 480;
            image(dir.resolve("pages/page-" + n + ".jpg"), w, 320, String.valueOf(i), color(i));
            image(dir.resolve("thumbnails/page-" + n + ".jpg"), w / 4, 80, String.valueOf(i), color(i));
        }
        // A null manifest name writes only the images, as the CDN bundle in main does.
        if (manifestName == null) return;
        // singlePageCount doubles the spread count unless pages are single, so the 58-spread
        // manual reports 116.
        String json = "{\n  \"id\": \"" + id + "\",\n  \"version\": 1,\n  \"title\": \"" + id + "\",\n"
            + "  \"spreadCount\": " + spreads + ",\n  \"singlePageCount\": " + (singlePages ? spreads : spreads * 2) + ",\n"
            + "  \"spreadWidth\": " + (singlePages ? 240 : 480) + ",\n  \"spreadHeight\": 320,\n"
            + "  \"pagePattern\": \"pages/page-%03d.jpg\",\n  \"thumbnailPattern\": \"thumbnails/page-%03d.jpg\",\n"
            + "  \"sourceSha256\": \"placeholder\",\n  \"pageArrangement\": \"" + (singlePages ? "single_pages" : "cover_spreads") + "\"\n}\n";
        Files.writeString(dir.resolve(manifestName), json);
    }

    /** A plain PDF of [pages] A5 pages, each with its page number in Helvetica. */
    static void pdf(Path file, int pages) throws IOException {
        Files.createDirectories(file.getParent());
        // Objects are numbered by list position from 1: catalog 1, page tree 2, font 3, then page
        // i at 4+2(i-1) with its content stream at the next number. The kids list must match these
        // numbers, so three pages give 4, 6 and 8.
        java.util.List<String> objs = new java.util.ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(4 + i * 2).append(" 0 R ");
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 1; i <= pages; i++) {
            // The Length uses the character count, which equals the byte count because the stream
            // is written as US-ASCII.
            String stream = "BT /F1 48 Tf 180 300 Td (Page " + i + ") Tj ET";
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 595] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + (i - 1) * 2) + " 0 R >>");
            objs.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        int[] offsets = new int[objs.size()];
        for (int i = 0; i < objs.size(); i++) {
            // Each object's byte offset is taken before it is written, because the xref table
            // points at where every obj line begins.
            offsets[i] = out.size();
            out.write(((i + 1) + " 0 obj\n" + objs.get(i) + "\nendobj\n").getBytes(StandardCharsets.US_ASCII));
        }
        int xref = out.size();
        // Entry 0 is the free-list head, so Size is the object count plus one; every entry pads
        // its offset to ten digits.
        StringBuilder x = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
        for (int o : offsets) x.append(String.format("%010d 00000 n \n", o));
        // startxref holds the byte offset of the xref keyword, recorded just before the table was
        // written.
        x.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.write(x.toString().getBytes(StandardCharsets.US_ASCII));
        Files.write(file, out.toByteArray());
    }

    public static void main(String[] a) throws IOException {
        Path assets = Paths.get(a[0]), cdn = Paths.get(a[1]);
        String[] bundles = {
            "pablo_storefront_gallery:6", "pablo_brand_poster:1", "pablo_brand_honors:4", "pablo_insurance_certificate:1",
            "pablo_eucalyptus_customs:1", "pablo_jinyoung_archive:12", "pablo_pmma_materials:19", "pablo_whole_home_guide:23",
            "pablo_ergonomics_course:14", "pablo_color_guide:24", "pablo_feng_shui_culture:20", "pablo_partner_policy:1",
            "pablo_contractor_pricing:7", "pablo_measurement_book:15", "pablo_order_flow_overview:1", "guatai_brand_manual:8",
            "guatai_product_gallery:18", "guatai_campaign_posters:5",
        };
        for (String b : bundles) {
            // Each entry splits at the colon: pablo_color_guide:24 yields 24 single pages plus
            // pablo_color_guide_manifest.json.
            String id = b.split(":")[0];
            bundle(assets.resolve("library/pablo/" + id), id + "_manifest.json", id, Integer.parseInt(b.split(":")[1]), true);
        }
        bundle(assets.resolve("manuals/pablo_technical"), "manifest.json", "pablo_technical", 58, false);
        // The stand-in CDN: a public page bundle, a public PDF and the member documents' private assets.
        bundle(cdn.resolve("documents/pablo_storefront_gallery"), null, null, 2, true);
        pdf(cdn.resolve("documents/pablo-product-catalog.pdf"), 4);
        pdf(cdn.resolve("private/3f1c2a4e-8b6d-4c1a-9e2f-5a7b8c9d0e1f"), 3);
        image(cdn.resolve("private/6a0e4c1d-2b3f-4a5e-8c7d-9f0a1b2c3d4e"), 240, 320, "1", color(1));
        image(cdn.resolve("private/7b1f5d2e-3c4a-4b6f-9d8e-0a1b2c3d4e5f"), 60, 80, "1", color(1));
    }
}
