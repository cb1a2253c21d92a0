/*
 * Runs a launcher guarded by a password. The main screen lists only the apps chosen earlier and
 * starts the one that is tapped. A settings button opens a password dialog, and that dialog leads
 * to a screen for choosing the apps. Two Compose state fields, configuring and askingPassword,
 * decide what onCreate's content shows: the dialog sets configuring on success and the
 * configuration screen clears it on save. The chosen package names and the password live in the
 * "settings" shared preferences. They are written by the dialog and the save button and read again
 * whenever a screen enters composition.
 */
package com.talnolor.simpleappblock

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope
import com.onesignal.OneSignal
import kotlinx.coroutines.launch

/**
 * Preference keys. The tests write these same strings directly, so renaming one here breaks them.
 */
private const val SELECTED_APPS = "selected_apps"
private const val PASSWORD = "password"

class MainActivity : ComponentActivity() {
    /**
     * This is lazy because getSharedPreferences needs the activity's context, which is attached
     * only just before onCreate runs.
     */
    private val prefs by lazy { getSharedPreferences("settings", MODE_PRIVATE) }

    /** The configuration screen is shown instead of the launcher screen. */
    private var configuring by mutableStateOf(false)

    /** The password dialog that guards the configuration is shown. */
    private var askingPassword by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OneSignal.initWithContext(this, getString(R.string.one_signal_app_id))
        // The request is a coroutine tied to the activity's lifecycle. NotificationsTest expects
        // it to start OneSignal's permission activity for POST_NOTIFICATIONS once the main looper
        // idles.
        lifecycleScope.launch { requestNotificationPermission() }
        setContent {
            MaterialTheme {
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    // The dialog is drawn after the screen, so it appears over whichever screen is
                    // current. Both flags are independent: opening the dialog never hides the
                    // launcher.
                    if (configuring) ConfigurationScreen() else LauncherScreen()
                    if (askingPassword) PasswordDialog()
                }
            }
        }
    }

    /**
     * The !! holds because the default passed in is a non-null empty set. An absent key therefore
     * gives an empty set, and the launcher shows its "no apps" prompt.
     */
    private fun selectedApps(): Set<String> = prefs.getStringSet(SELECTED_APPS, emptySet())!!

    /**
     * The apps are read and sorted only when this screen enters composition. Saving on the
     * configuration screen clears configuring, which brings this screen back and makes it read the
     * preferences again.
     */
    @Composable
    fun LauncherScreen() {
        val apps = remember { selectedApps().sortedWith(AppLabelComparator(packageManager)) }
        val content = remember {
            // An app without a launch intent, such as one uninstalled since it was chosen, gives
            // null here, and the tap does nothing.
            LauncherItemContent(apps, this) { app ->
                packageManager.getLaunchIntentForPackage(app)?.let { startActivity(it) }
            }
        }
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                IconButton(
                    onClick = { askingPassword = true },
                    content = ComposableSingletonsMainActivity.configureAppsIcon
                )
            }
            // Both this button and the settings icon only open the password dialog, so the apps
            // can never be changed without passing it.
            if (apps.isEmpty()) {
                Text(text = stringResource(R.string.no_apps), color = MaterialTheme.colorScheme.onBackground)
                Button(onClick = { askingPassword = true }) {
                    Text(text = stringResource(R.string.add_apps))
                }
            } else {
                LazyColumn {
                    // Each row is keyed by index and package name, for example "0:c.pkg" for the
                    // first entry when c.pkg sorts first by label.
                    items(
                        apps.size,
                        LauncherItemKeyWrapper({ index, packageName -> "$index:$packageName" }, apps),
                        LauncherItemNullContentType(apps)
                    ) { content(this, it) }
                }
            }
        }
    }

    /**
     * Draws one launcher row, with the icon and the label side by side, and reports the package
     * name when the row is tapped.
     */
    @Composable
    fun AppListItem(packageName: String, onAppSelected: (String) -> Unit) {
        // The bitmap is kept per package name, so recomposition does not convert the drawable
        // again. The cache is rebuilt only if the row is reused for another package.
        val icon = remember(packageName) {
            try {
                packageManager.getApplicationIcon(packageName)
            } catch (e: PackageManager.NameNotFoundException) {
                // This is the fallback for a chosen package that is no longer installed, so its
                // row still gets an icon.
                packageManager.defaultActivityIcon
            }.toBitmap().asImageBitmap()
        }
        Row(
            modifier = Modifier.fillMaxWidth().clickable { onAppSelected(packageName) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(bitmap = icon, contentDescription = null, modifier = Modifier.size(48.dp))
            Spacer(modifier = Modifier.width(16.dp))
            Text(text = packageManager.appLabel(packageName), color = MaterialTheme.colorScheme.onBackground)
        }
    }

    /**
     * The dialog has two modes. With no stored password it asks for a new one twice and saves it;
     * otherwise it checks the typed password against the stored one. Success closes the dialog and
     * opens the configuration screen in the same step.
     */
    @Composable
    fun PasswordDialog() {
        // The stored password is read once per showing. The dialog leaves composition when
        // askingPassword turns false, so the next opening reads it again and sees a password saved
        // the first time.
        val storedPassword = remember { prefs.getString(PASSWORD, null) }
        // This is derived from the remembered value, so the mode cannot change while the dialog
        // stays open, even after the password is saved.
        val firstPassword = storedPassword == null
        var password by remember { mutableStateOf("") }
        var confirmation by remember { mutableStateOf("") }
        var error by remember { mutableStateOf<Int?>(null) }
        // Example: with nothing stored, typing "one" and confirming "two" compares "one" with
        // "two" and shows no_match_passwords, and nothing is saved. With "secret" stored, typing
        // "wrong" shows incorrect_password.
        val onConfirm = {
            // A first password is checked against its confirmation, a later one against the stored one.
            if (password == (storedPassword ?: confirmation)) {
                // apply writes to disk asynchronously but updates the in-memory preferences at
                // once, so the next opening already sees the stored password.
                if (firstPassword) prefs.edit().putString(PASSWORD, password).apply()
                askingPassword = false
                configuring = true
            } else {
                error = if (firstPassword) R.string.no_match_passwords else R.string.incorrect_password
            }
        }
        AlertDialog(
            onDismissRequest = { askingPassword = false },
            title = {
                Text(text = stringResource(if (firstPassword) R.string.set_password else R.string.enter_password))
            },
            text = {
                Column {
                    if (firstPassword) Text(text = stringResource(R.string.enter_initial_password))
                    PasswordField(password, R.string.password) { password = it }
                    if (firstPassword) PasswordField(confirmation, R.string.confirm_password) { confirmation = it }
                    error?.let { Text(text = stringResource(it), color = MaterialTheme.colorScheme.error) }
                }
            },
            confirmButton = {
                if (firstPassword) {
                    TextButton(onClick = onConfirm, content = ComposableSingletonsMainActivity.savePasswordButtonContent)
                } else {
                    TextButton(onClick = onConfirm) { Text(text = stringResource(R.string.accept)) }
                }
            },
            dismissButton = {
                TextButton(onClick = { askingPassword = false }) { Text(text = stringResource(R.string.cancel)) }
            }
        )
    }

    /**
     * The label is a string resource id, resolved inside the field's label slot.
     */
    @Composable
    fun PasswordField(value: String, label: Int, onValueChange: (String) -> Unit) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            label = { Text(text = stringResource(label)) },
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true
        )
    }

    /**
     * Lists every app with a launcher activity except this one, filtered by a search on the label.
     * It keeps the ticked package names only in state until Save writes them, so leaving the
     * screen any other way keeps the old choice.
     */
    @Composable
    fun ConfigurationScreen() {
        val installedApps = remember {
            // distinct is needed because a package can declare several launcher activities. The
            // package name is also the row key below, and LazyColumn rejects duplicate keys.
            packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)
                .map { it.activityInfo.packageName }
                .filter { it != packageName }
                .distinct()
                .sortedWith(AppLabelComparator(packageManager))
        }
        // Only installed apps stay chosen, so that the counts of select-all match (see AppItemContent).
        val selectedAppsState = remember { mutableStateOf(selectedApps().intersect(installedApps.toSet())) }
        // Example: with a.pkg, b.pkg and gone.pkg saved and a, b, c installed, the intersection
        // has 2 entries against 3 installed apps, so select-all starts unticked.
        val allSelectedState = remember { mutableStateOf(selectedAppsState.value.size == installedApps.size) }
        var search by remember { mutableStateOf("") }
        // The filter runs again only when the search text changes. An empty search matches every
        // label, since every string contains the empty string.
        val items = remember(search) { installedApps.filter { packageManager.appLabel(it).contains(search, ignoreCase = true) } }
        // This is rebuilt on every recomposition, so the current filtered items and both state
        // holders always reach the rows.
        val content = AppItemContent(items, selectedAppsState, installedApps, allSelectedState, this)
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            Text(
                text = stringResource(R.string.select_apps),
                style = MaterialTheme.typography.headlineSmall,
                color = MaterialTheme.colorScheme.onBackground
            )
            OutlinedTextField(
                value = search,
                onValueChange = { search = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = ComposableSingletonsMainActivity.searchAppsPlaceholder,
                singleLine = true
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .toggleable(value = allSelectedState.value) {
                        allSelectedState.value = it
                        // Select-all replaces the whole selection, including apps hidden by the
                        // current search, and clearing it empties the selection entirely.
                        selectedAppsState.value = if (it) installedApps.toSet() else emptySet()
                    }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(checked = allSelectedState.value, onCheckedChange = null)
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = stringResource(R.string.select_unselect_all), color = MaterialTheme.colorScheme.onBackground)
            }
            // The weight lets the list take the height left between the header rows and the Save
            // button, so the button stays on screen.
            LazyColumn(modifier = Modifier.weight(1f)) {
                items(
                    items.size,
                    AppItemKeyWrapper({ it }, items),
                    AppItemContentTypeWrapper(AppItemDefaultKey, items)
                ) { content(this, it) }
            }
            // The selection is saved before configuring is cleared, so the launcher that comes
            // back reads the new set.
            Button(
                onClick = {
                    prefs.edit().putStringSet(SELECTED_APPS, selectedAppsState.value).apply()
                    configuring = false
                },
                content = ComposableSingletonsMainActivity.saveAppsButtonContent
            )
        }
    }
}
