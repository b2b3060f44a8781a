package cn.brilezo.showroom.services

import java.io.File
import java.nio.file.Files

internal object PabloContentPrivacy {
    private val internalDirectories = listOf(
        "pablo_brand_poster",
        "pablo_brand_honors",
        "pablo_eucalyptus_customs",
        "pablo_jinyoung_archive",
        "pablo_feng_shui_culture",
        "pablo_partner_policy",
        "pablo_contractor_pricing",
        "pablo_measurement_book",
        "pablo_order_flow_overview",
        "guatai_brand_manual",
        "guatai_product_gallery",
        "guatai_campaign_posters"
    )

    private val internalArticles = listOf(
        "pablo_ergonomics_reference.txt",
        "pablo_live_scripts.txt",
        "pablo_short_video_scripts.txt",
        "pablo_pronunciation_guide.txt",
        "pablo_order_workflow.txt"
    )

    // Deletes cached internal material from each profile directory under
    // "pablo-content", never following symbolic links or leaving the cache root.
    fun purgeLegacyInternalCache(cacheDirectory: File) {
        val rootCandidate = File(cacheDirectory, "pablo-content")
        if (!rootCandidate.isDirectory || Files.isSymbolicLink(rootCandidate.toPath())) return

        // The trailing separator keeps a sibling such as pablo-content2 from passing the prefix
        // checks.
        val root = rootCandidate.canonicalPath + File.separator
        // Only directories named by exactly 16 lowercase hex characters are treated as profiles.
        val profileDirectories = rootCandidate
            .listFiles()
            .orEmpty()
            .filter { directory ->
                directory.isDirectory &&
                    directory.name.matches(Regex("[0-9a-f]{16}")) &&
                    !Files.isSymbolicLink(directory.toPath())
            }
        profileDirectories.forEach { profile ->
            require(profile.canonicalPath.startsWith(root))
            val libraryRoot = File(profile, "documents/library/pablo")
            val internalPaths =
                internalDirectories.map { File(libraryRoot, it) } +
                    internalArticles.map { File(libraryRoot, "articles/$it") }
            internalPaths.forEach { internalPath ->
                if (!internalPath.exists() || Files.isSymbolicLink(internalPath.toPath())) return@forEach
                require(internalPath.canonicalPath.startsWith(root))
                val internalRoot = internalPath.canonicalPath
                // Bottom-up order removes children before their directory, as File.delete removes
                // only empty ones; symlinked or escaping directories are never entered.
                internalPath.walkBottomUp()
                    .onEnter { directory ->
                        !Files.isSymbolicLink(directory.toPath()) &&
                            (directory.canonicalPath == internalRoot ||
                                directory.canonicalPath.startsWith(internalRoot + File.separator))
                    }
                    .forEach { entry ->
                        require(
                            entry.canonicalPath == internalRoot ||
                                entry.canonicalPath.startsWith(internalRoot + File.separator)
                        )
                        // A failed delete counts only if the entry still exists; the error aborts
                        // the remaining purge.
                        if (!entry.delete() && entry.exists()) {
                            error("旧内部资料缓存清理失败")
                        }
                    }
            }
        }
    }
}
