package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowOutward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.casegallery.PabloCaseGalleryRepository
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.ProjectCase
import cn.brilezo.showroom.ui.components.PabloProjectImage
import cn.brilezo.showroom.ui.theme.BrandShape

@Composable
internal fun GalleryCard(
    pc: ProjectCase,
    modifier: Modifier = Modifier,
    onOpen: (String) -> Unit,
) {
    val interaction = remember { MutableInteractionSource() }
    // Click handler is kept across recompositions until the callback or the case changes.
    val open = remember(onOpen, pc) { { onOpen(pc.id) } }
    Box(
        modifier = modifier
            .height(300.dp)
            .clip(BrandShape.card)
            .clickable(interactionSource = interaction, indication = null, onClick = open),
        contentAlignment = Alignment.TopStart,
    ) {
        PabloProjectImage(pc, modifier = Modifier.fillMaxSize(), scale = ContentScale.Crop)
        // The gradient runs from clear at the top to 88% black at the bottom, so the white text
        // placed at BottomStart stays readable over any image.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.88f),
                        ),
                    ),
                ),
        )
        Column(
            Modifier.align(Alignment.BottomStart).padding(20.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(
                pc.title,
                style = MaterialTheme.typography.headlineLarge,
                color = Color.White,
            )
            // For example, style "Modern" and space "Kitchen" give "Modern · Kitchen".
            Text(
                "${pc.style} · ${pc.space}",
                style = MaterialTheme.typography.bodySmall,
                color = Color.White.copy(alpha = 0.7f),
            )
        }
        // The icon is decorative, so screen readers skip it; the whole card handles the click.
        Icon(
            Icons.Outlined.ArrowOutward,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.align(Alignment.TopEnd).padding(18.dp),
        )
    }
}

@Composable
fun CaseDetailScreen(
    experience: BrandExperience,
    caseGalleryRepository: PabloCaseGalleryRepository,
    caseId: String,
    remotePlaylistPageUrl: String?,
    onBack: () -> Unit,
) {
    // If several cases share an id, the first one in the list is used.
    val localCase = experience.cases.find { it.id == caseId }
    // A case missing from the local list always goes to the remote screen, even when the page URL
    // is null.
    if (localCase == null) {
        PabloRemoteCaseDetailScreen(
            caseGalleryRepository = caseGalleryRepository,
            caseId = caseId,
            remotePlaylistPageUrl = remotePlaylistPageUrl,
            onBack = onBack,
        )
    } else {
        val pageUrl = remotePlaylistPageUrl
        // A non-blank remote page URL takes priority even when the case exists locally, so the
        // remote screen shows it; a blank URL counts the same as null.
        if (pageUrl.isNullOrBlank()) {
            PabloCaseDetailScreen(pc = localCase, onBack = onBack)
        } else {
            PabloRemoteCaseDetailScreen(
                caseGalleryRepository = caseGalleryRepository,
                caseId = caseId,
                remotePlaylistPageUrl = pageUrl,
                onBack = onBack,
            )
        }
    }
}
