/*
 * Builds the company page from a BrandExperience: a top bar over one scrolling column whose side
 * padding and panels per row follow the width it gets. CompanyScreen picks one of three bodies
 * from the load state and the ready flag: a placeholder, the load feedback alone, or the full
 * story. The story body uses the managed brand's chapters when they exist and the built-in
 * sections otherwise. CompanySectionHeader and CompanyCoordinates are shared blocks that the
 * managed story reuses for chapter headings, milestones and the top stats.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.FeatureKind
import cn.brilezo.showroom.model.ManagedBrand
import cn.brilezo.showroom.ui.components.BrandPageBackground
import cn.brilezo.showroom.ui.components.ContentLoadFeedback
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.ContentLoadingPlaceholder
import cn.brilezo.showroom.ui.components.ContentPlaceholderKind
import cn.brilezo.showroom.ui.components.DestinationHeader
import cn.brilezo.showroom.ui.components.DestinationTopBar
import cn.brilezo.showroom.ui.components.NavigationBarSpacer
import cn.brilezo.showroom.ui.components.PabloRemoteOrResourceImage
import cn.brilezo.showroom.ui.components.premiumPanel
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

/**
 * The company and brand story. The brand module's chapters, milestones and material partners
 * replace the built-in story sections once it has them; ready tells whether the module has
 * content, so a first load or failure shows a placeholder or the retry feedback instead.
 */
@Composable
fun CompanyScreen(
    experience: BrandExperience,
    onBack: () -> Unit,
    onOpenExternalPage: (title: String, url: String) -> Unit,
    loadState: ContentLoadState,
    ready: Boolean,
    onRetry: () -> Unit,
) {
    val palette = LocalBrandPalette.current
    val company = experience.company
    BrandPageBackground {
        Column(Modifier.fillMaxSize().testTag("company.screen")) {
            DestinationTopBar(title = FeatureKind.COMPANY.title, onBack = onBack)
            BoxWithConstraints(Modifier.weight(1f).fillMaxWidth()) {
                // The width of this box, not the screen, sets the layout. For example, 600dp gives
                // 16dp side padding and two panels per row, while 800dp gives 28dp and up to four
                // panels per row.
                val compact = maxWidth < 700.dp
                Column(
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = if (compact) 16.dp else 28.dp, vertical = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                ) {
                    // Composed ahead of every branch, so the retry feedback stays at the top
                    // whether the placeholder, the story or nothing else follows.
                    ContentLoadFeedback(loadState, hasContent = ready, onRetry = onRetry)
                    // If the placeholder is not due, the story shows when the module is ready or
                    // no error was reported. When an error came with no content, only the feedback
                    // above and the closing spacer remain.
                    if (loadState.showsPlaceholder(ready)) {
                        ContentLoadingPlaceholder(kind = ContentPlaceholderKind.Article)
                    } else if (ready || !loadState.error) {
                        DestinationHeader(experience.brand.displayName, company.title, company.summary)
                        if (company.positioning.isNotBlank()) {
                            Text(company.positioning, color = palette.primaryText, style = MaterialTheme.typography.bodyLarge)
                        }
                        // Stats have no detail text, so an empty detail is passed and each panel
                        // stops after its label.
                        CompanyCoordinates(company.stats.map { CompanyCoordinate(it.value, it.label, "") }, compact)
                        company.facts.forEach { fact ->
                            Text("· $fact", color = palette.secondaryText, style = MaterialTheme.typography.bodyMedium)
                        }
                        // A null managed brand falls through to the built-in sections, the same as
                        // a brand without chapters. An empty but non-null chapter list still
                        // selects the managed story, which then shows only its milestones and
                        // partners, if it has any.
                        val managed = experience.managedBrand
                        // As in the brochure: the module's chapters replace the built-in story.
                        if (managed?.chapters != null) {
                            ManagedBrandStory(managed, compact)
                        } else {
                            ArtisticOriginSection(compact)
                            FranceToChinaSection(compact)
                        }
                        // The button is shown only for a non-blank URL, and it passes the company
                        // title along as the external page's title.
                        if (company.sourceUrl.isNotBlank()) {
                            TextButton(
                                onClick = { onOpenExternalPage(company.title, company.sourceUrl) },
                                modifier = Modifier.testTag("company.source"),
                            ) { Text("访问品牌官网", color = palette.accent) }
                        }
                    }
                    // Ends the scrolling column in every branch, including the placeholder and
                    // error cases.
                    NavigationBarSpacer()
                }
            }
        }
    }
}

/**
 * Section heading in three tiers: a small, widely spaced, bold eyebrow in the accent colour, then
 * the title, then an optional body that is left out when it is blank.
 */
@Composable
internal fun CompanySectionHeader(eyebrow: String, title: String, body: String) {
    val palette = LocalBrandPalette.current
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(eyebrow, color = palette.accent, fontSize = 10.sp, letterSpacing = 2.5.sp, fontWeight = FontWeight.Bold)
        Text(title, color = palette.primaryText, style = MaterialTheme.typography.headlineMedium)
        if (body.isNotBlank()) {
            Text(body, color = palette.secondaryText, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * One panel per place, side by side on wide screens and stacked on compact ones.
 */
@Composable
internal fun CompanyCoordinates(coordinates: List<CompanyCoordinate>, compact: Boolean) {
    val palette = LocalBrandPalette.current
    // maxItemsInEachRow caps each row, and weight(1f) splits each row's width evenly among its
    // panels. For example, five coordinates on a compact screen give rows of 2, 2 and 1, and the
    // lone last panel takes the full width.
    FlowRow(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        maxItemsInEachRow = if (compact) 2 else 4,
    ) {
        coordinates.forEach { coordinate ->
            Column(
                Modifier
                    .weight(1f)
                    .premiumPanel(background = palette.elevatedSurface, borderColor = palette.hairline)
                    .padding(18.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(coordinate.value, color = palette.accent, style = MaterialTheme.typography.headlineSmall)
                Text(coordinate.label, color = palette.primaryText, style = MaterialTheme.typography.titleSmall)
                // A blank detail drops the third line, so panels built from stats stay two lines
                // tall.
                if (coordinate.detail.isNotBlank()) {
                    Text(coordinate.detail, color = palette.secondaryText, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/**
 * Draws the managed brand's story in a fixed order: every chapter with its header, paragraphs and
 * bullets, then milestones as coordinate panels, then material partners as fixed-width logo cards.
 * Milestones or partners that are null or empty are skipped entirely, so a brand with only
 * chapters shows no empty grids.
 */
@Composable
private fun ManagedBrandStory(managed: ManagedBrand, compact: Boolean) {
    val palette = LocalBrandPalette.current
    managed.chapters.orEmpty().forEach { chapter ->
        CompanySectionHeader("${chapter.index} · ${chapter.eyebrow}", chapter.title, chapter.lead)
        chapter.paragraphs.forEach { Text(it, color = palette.primaryText, style = MaterialTheme.typography.bodyMedium) }
        chapter.bullets.forEach { Text("· $it", color = palette.secondaryText, style = MaterialTheme.typography.bodyMedium) }
    }
    // Each milestone's marker becomes the large value, and place and title join into the label.
    // For example, marker "M1", place "P" and title "T" give value "M1" and label "P · T", with
    // the body as the detail.
    managed.milestones?.takeIf { it.isNotEmpty() }?.let { milestones ->
        CompanyCoordinates(milestones.map { CompanyCoordinate(it.marker, "${it.place} · ${it.title}", it.body) }, compact)
    }
    managed.materialPartners?.takeIf { it.isNotEmpty() }?.let { partners ->
        FlowRow(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            partners.forEach { partner ->
                Column(
                    Modifier
                        .width(140.dp)
                        .premiumPanel(background = palette.elevatedSurface, borderColor = palette.hairline)
                        .padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // The logo is fitted inside a 112 by 36 box, so logos of any aspect ratio keep
                    // their proportions within cards of the same 140dp width.
                    PabloRemoteOrResourceImage(partner.logoUrl, 0, partner.name, Modifier.size(width = 112.dp, height = 36.dp), ContentScale.Fit)
                    Text(partner.name, color = palette.primaryText, style = MaterialTheme.typography.titleSmall)
                    Text(partner.origin, color = palette.secondaryText, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
