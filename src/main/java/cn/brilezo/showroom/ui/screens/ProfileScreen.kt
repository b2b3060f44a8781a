package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BrightnessAuto
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.DarkMode
import androidx.compose.material.icons.outlined.LightMode
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.services.PabloAppUpdateState
import cn.brilezo.showroom.ui.components.BrandPageBackground
import cn.brilezo.showroom.ui.theme.AppearanceMode
import cn.brilezo.showroom.ui.theme.BrandShape
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

/**
 * Shows dealer details, the appearance choices, app update status and logout. Logout asks for
 * confirmation before calling onLogout.
 */
@Composable
fun ProfileScreen(
    experience: BrandExperience,
    dealerName: String?,
    dealerPhone: String?,
    dealerAddress: String?,
    dealerImageUrl: String?,
    appearanceMode: AppearanceMode,
    appUpdateState: PabloAppUpdateState,
    onSelectAppearance: (AppearanceMode) -> Unit,
    onCheckForUpdate: () -> Unit,
    onShowUpdate: () -> Unit,
    onInstallUpdate: () -> Unit,
    logoutInProgress: Boolean,
    onLogout: () -> Unit,
    onBack: () -> Unit
) {
    val palette = LocalBrandPalette.current
    // Screens narrower than 600dp at their smallest width get 12dp page padding. Wider screens get
    // 16dp.
    val pagePadding = if (LocalConfiguration.current.smallestScreenWidthDp < 600) 12.dp else 16.dp
    // Plain remember, so an open confirmation is dropped if the activity is recreated.
    var showLogoutConfirmation by remember { mutableStateOf(false) }
    val identity = dealerIdentityPresentation(dealerName, dealerPhone, dealerAddress)
    BrandPageBackground {
        ProfileScreenPage(
            onBack, pagePadding, palette, appUpdateState, onCheckForUpdate, onShowUpdate, onInstallUpdate,
            experience, identity, dealerImageUrl, appearanceMode, onSelectAppearance, logoutInProgress,
            { showLogoutConfirmation = true }
        )
    }

    if (showLogoutConfirmation) {
        // While a logout is running, the dialog cannot be closed by tapping outside, the back key
        // or Cancel, and Confirm is disabled, so onLogout fires at most once per dialog. Confirm
        // hides the dialog before calling onLogout.
        AlertDialog(
            onDismissRequest = { if (!logoutInProgress) showLogoutConfirmation = false },
            confirmButton = {
                TextButton(
                    onClick = { showLogoutConfirmation = false; onLogout() },
                    modifier = Modifier.testTag("profile.logout.confirm"),
                    enabled = !logoutInProgress,
                    colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)
                ) { Text(if (logoutInProgress) "退出中..." else "退出") }
            },
            dismissButton = {
                TextButton(
                    onClick = { showLogoutConfirmation = false },
                    enabled = !logoutInProgress
                ) { Text("取消") }
            },
            title = { Text("退出登录") },
            text = { Text("确定要退出当前账号吗？") }
        )
    }
}

/**
 * A fixed-height tile for one appearance mode. The selected tile uses accent colours and shows a
 * check mark.
 */
@Composable
private fun ProfileAppearanceChoice(
    mode: AppearanceMode,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val palette = LocalBrandPalette.current
    // Every mode needs its own icon here, because this when has to cover all modes.
    val icon = when (mode) {
        AppearanceMode.SYSTEM -> Icons.Outlined.BrightnessAuto
        AppearanceMode.LIGHT -> Icons.Outlined.LightMode
        AppearanceMode.DARK -> Icons.Outlined.DarkMode
    }
    Surface(
        onClick = onClick,
        modifier = modifier
            .height(72.dp)
            .testTag("profile.appearance.${mode.testKey}")
            .semantics {
                // Screen readers get both the selected flag and a spoken selected or unselected
                // state.
                this.selected = selected
                stateDescription = if (selected) "已选择" else "未选择"
            },
        shape = BrandShape.compactCard,
        color = if (selected) palette.accentDeep else palette.surface,
        contentColor = if (selected) palette.accent else palette.secondaryText,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = BorderStroke(1.dp, if (selected) palette.accent else palette.hairline)
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The mode icon is decorative, since the text below names the mode.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
                if (selected) {
                    Icon(
                        imageVector = Icons.Outlined.CheckCircle,
                        contentDescription = "已选择",
                        modifier = Modifier.size(13.dp)
                    )
                }
            }
            Spacer(Modifier.height(5.dp))
            // A single line keeps long titles from overflowing the fixed 72dp tile.
            Text(mode.title, maxLines = 1, style = MaterialTheme.typography.labelMedium)
        }
    }
}
