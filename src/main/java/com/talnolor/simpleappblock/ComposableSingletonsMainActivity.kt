/*
 * Holds reusable Compose content lambdas as object properties, so each lambda is created once and
 * shared by every caller. Each one looks up its string resource only when it is composed, so the
 * text follows the current configuration.
 */
package com.talnolor.simpleappblock

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object ComposableSingletonsMainActivity {
    internal val searchAppsPlaceholder: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.search_apps),
        )
    }

    /**
     * The RowScope receiver fits content slots that lay children out in a row, such as Material
     * button content.
     */
    internal val saveAppsButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.save),
        )
    }

    /**
     * Same content as saveAppsButtonContent, but a separate instance, so each can be passed to its
     * own slot.
     */
    internal val savePasswordButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.save),
        )
    }

    /**
     * The content description is the label accessibility services read for this icon.
     */
    internal val configureAppsIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Settings,
            contentDescription = stringResource(R.string.configure_apps),
        )
    }
}
