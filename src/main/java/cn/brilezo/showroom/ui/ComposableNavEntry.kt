package cn.brilezo.showroom.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * One route's content, called from its `composable(...)` entry in the NavHost with the entry's
 * scope and back-stack entry.
 */
internal interface ComposableNavEntry {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry)
}
