/*
 * Renders one selectable row of a lazy list of package names: a checkbox showing whether the
 * package at index is in the shared selected set, then the app's label. Tapping anywhere on the
 * row toggles that package by replacing the selected set, then updates the shared all-selected
 * flag. The label comes from the activity's package manager.
 */
package com.talnolor.simpleappblock

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class AppItemContent(
    val items: List<String>,
    val selectedAppsState: MutableState<Set<String>>,
    val installedApps: List<String>,
    val allSelectedState: MutableState<Boolean>,
    val activity: MainActivity) :
    @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val app = items[index]
        // Read during composition, so the click handler below toggles based on the state the row
        // was last drawn with.
        val checked = selectedAppsState.value.contains(app)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Copies the set so that a new set, not a mutated one, is assigned and readers
                    // of the state are notified.
                    val newSet = selectedAppsState.value.toMutableSet()
                    if (checked) newSet.remove(app) else newSet.add(app)
                    selectedAppsState.value = newSet
                    // The flag only compares counts, so it turns true when the set holds as many
                    // entries as installedApps; with 3 installed apps, selecting the third gives
                    // true and removing one gives false.
                    allSelectedState.value = newSet.size == installedApps.size
                }
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With onCheckedChange null, the checkbox handles no clicks itself, and a tap on it is
            // handled by the row.
            Checkbox(
                checked = checked,
                onCheckedChange = null
            )
            Spacer(modifier = Modifier.width(8.dp))
            activity.apply {
                val pm = packageManager
                // Runs during composition; a package that is gone meanwhile is shown by its name.
                val appName = pm.appLabel(app)

                Text(
                    text = appName,
                    color = MaterialTheme.colorScheme.onBackground
                )
            }
        }
    }
}
