/*
 * Plain JVM tests, with no Robolectric runner, of the browser policy functions. They cover which
 * URLs the main browser may navigate to, with a stricter HTTPS and host rule in ku mode, and which
 * AI design URL counts as the ku host. They also check how a per-user profile name is derived from
 * the principal and API URL, and which pages and file filters may open the image picker.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.services.PabloAppSessionPrincipal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class KuDesignPolicyTest {
    @Test
    fun kuDesignStaysOnItsHttpsHostsInAPerUserProfile() {
        // Outside ku mode plain http is allowed, the intent scheme is refused, and a host written
        // with a trailing dot is refused.
        assertTrue(allowMainBrowserNavigation("http://www.showroom-brand.example/", kuDesign = false))
        assertFalse(allowMainBrowserNavigation("intent://scan", kuDesign = false))
        assertFalse(allowMainBrowserNavigation("https://www.kujiale.com./pub/", kuDesign = false))
        // Of the AI design tools only 酷设计 opens in a per-user profile.
        assertEquals(listOf(false, false, true), listOf(DREAMER_DESIGN_URL, PAI_DESIGN_URL, KU_DESIGN_URL).map(::isKuDesignHost))
        // In ku mode the tool's own HTTPS URL passes, while http on the same host and HTTPS on
        // another host are both refused.
        assertTrue(allowMainBrowserNavigation(KU_DESIGN_URL, kuDesign = true))
        assertFalse(allowMainBrowserNavigation("http://www.kujiale.com/", kuDesign = true))
        assertFalse(allowMainBrowserNavigation("https://www.showroom-brand.example/", kuDesign = true))
        val api = "https://os.showroom.example/"
        val one = kuDesignProfileName(PabloAppSessionPrincipal(userId = 1, tenantId = 2, dealerId = 3), api)!!
        // The name is kujiale- followed by exactly 64 lowercase hex characters.
        assertTrue(one.matches(Regex("kujiale-[0-9a-f]{64}")))
        // The API URL is normalised first: upper-case host letters, the explicit default port 443
        // and a missing trailing slash give the same name.
        assertEquals(one, kuDesignProfileName(PabloAppSessionPrincipal(1, 2, 3), "https://OS.showroom.example:443"))
        // A different userId gives a different name.
        assertNotEquals(one, kuDesignProfileName(PabloAppSessionPrincipal(4, 2, 3), api))
        // A userId of 0 gets no profile at all.
        assertNull(kuDesignProfileName(PabloAppSessionPrincipal(0, 2, 3), api))
    }

    @Test
    fun theImagePickerServesOnlyTheAiPagesImageRequests() {
        assertTrue(isKuAiImagePage(KU_DESIGN_URL))
        // The workbench AI decoration path also counts as an AI image page.
        assertTrue(isKuAiImagePage("https://www.kujiale.com/pub/saas/workbench/pwork/ai/ai-decoration"))
        // A repeated scene parameter is refused even though one value matches.
        assertFalse(isKuAiImagePage("https://www.kujiale.com/pub/site/ai-draw?scene=ai-decoration&scene=x"))
        // The host without www is refused, so the host must match exactly.
        assertFalse(isKuAiImagePage("https://kujiale.com/pub/site/ai-draw?scene=ai-decoration"))
        // Entries are split on commas and trimmed, and the extension is matched without regard to
        // case.
        assertTrue(acceptsKuAiImageFilters(arrayOf("image/png, .JPG", "image/webp")))
        // One non-image entry among the filters rejects the whole set.
        assertFalse(acceptsKuAiImageFilters(arrayOf("image/*,application/pdf")))
        // An empty filter list is rejected rather than treated as accepting anything.
        assertFalse(acceptsKuAiImageFilters(emptyArray()))
    }
}
