package com.talnolor.simpleappblock

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Each lambda is created once here and reused on every recomposition.
 */
object ComposableSingletonsMainActivity {
    internal val lambda1664659900: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.search_apps),
        )
    }

    /**
     * The RowScope receiver is needed to pass this as Row-based slot content.
     */
    internal val lambda879518963: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.save),
        )
    }

    /**
     * Same content as lambda879518963, but a separate instance, so each can be passed to its own
     * slot.
     */
    internal val lambda1752938150: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.save),
        )
    }

    internal val lambda1927586755: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Settings,
            contentDescription = stringResource(R.string.configure_apps),
        )
    }
}
