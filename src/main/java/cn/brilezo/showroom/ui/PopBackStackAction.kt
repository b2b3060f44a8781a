/*
 * Turns popping the navigation back stack into a plain () -> Unit callback.
 */
package cn.brilezo.showroom.ui

import androidx.navigation.NavHostController

private class PopBackStackAction(
    private val controller: NavHostController,
) : () -> Unit {
    override fun invoke() {
        controller.popBackStack()
    }
}
