/*
 * Renders one launcher list entry for the package at index: the activity's AppListItem with
 * onAppSelected passed through, then an 8 dp gap below it.
 */
package com.talnolor.simpleappblock

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class LauncherItemContent(
    val items: List<String>,
    val activity: MainActivity,
    val onAppSelected: (String) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val packageName = items[index]
        // AppListItem is resolved with the activity as its receiver.
        with(activity) {
            AppListItem(packageName, onAppSelected)
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}
