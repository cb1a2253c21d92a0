/*
 * These Robolectric tests drive MainActivity through its Compose UI. Before each test, the shadow
 * package manager installs three launchable fake apps. Shared preferences are written with commit
 * before a launch, so the activity reads the intended password and selection. The helpers open and
 * unlock the password dialog, and assertListed checks on-screen order through node positions, so
 * each test can follow the full path from launcher through dialog and configuration back to the
 * launcher.
 */
package com.talnolor.simpleappblock

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = app.getSharedPreferences("settings", 0)

    @Before
    fun installApps() {
        // Labels sort the other way round from package names.
        install("a.pkg", "Charlie")
        // The order is Charlie, Beta, Alpha against a, b, c, so any list sorted by package name
        // instead of label fails assertListed.
        install("b.pkg", "Beta")
        install("c.pkg", "Alpha")
    }

    private fun install(packageName: String, label: String) {
        val pm = shadowOf(app.packageManager)
        // The activity name is built from the package name. The launcher test later expects
        // exactly a.pkg/a.pkg.Main to be started.
        val component = ComponentName(packageName, "$packageName.Main")
        pm.installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = label }
        })
        pm.setApplicationIcon(packageName, app.getDrawable(R.mipmap.ic_launcher))
        pm.addActivityIfNotPresent(component)
        // Without this launcher filter the app would appear neither in the configuration's query
        // nor with a launch intent to start.
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** Starts the app as the system launcher does. */
    private fun launch() = ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /**
     * This finds a node by the resolved string, so the tests follow whatever wording the resources
     * hold.
     */
    private fun text(id: Int) = compose.onNodeWithText(app.getString(id))

    /**
     * The settings icon is found by its content description, which is the configure_apps string.
     */
    private fun openPasswordDialog() = compose.onNodeWithContentDescription(app.getString(R.string.configure_apps)).performClick()

    private fun unlock(password: String) {
        openPasswordDialog()
        text(R.string.password).performTextInput(password)
        text(R.string.accept).performClick()
    }

    private fun openConfiguration(): ActivityScenario<MainActivity> {
        // A stored password puts the dialog in its entry mode, so unlock needs only the single
        // password field.
        prefs.edit().putString("password", "secret").commit()
        return launch().also { unlock("secret") }
    }

    private fun assertListed(vararg labels: String) {
        // Each label must match exactly one node, or fetching it fails. The tops must already be
        // in ascending order, so the labels appear top to bottom in the order given.
        val tops = labels.map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        assertEquals(tops.sorted(), tops)
    }

    private fun assertNotListed(vararg labels: String) = labels.forEach { compose.onNodeWithText(it).assertDoesNotExist() }

    @Test
    fun launcherListsChosenAppsByLabelAndStartsTheTappedOne() {
        prefs.edit().putStringSet("selected_apps", setOf("c.pkg", "a.pkg")).commit()
        val scenario = launch()
        assertListed("Alpha", "Charlie")
        assertNotListed("Beta")
        compose.onNodeWithText("Charlie").performClick()
        // The sequence ends at the first null, after every started activity has been taken.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component }.toList()
        assertTrue(ComponentName("a.pkg", "a.pkg.Main") in started)
        // A chosen app that was uninstalled since is listed by its package name.
        scenario.close()
        shadowOf(app.packageManager).removePackage("c.pkg")
        launch()
        // Removing c.pkg drops its label, so its row now shows c.pkg and sorts after Charlie.
        assertListed("Charlie", "c.pkg")
    }

    @Test
    fun emptyLauncherOffersToAddAppsBehindThePassword() {
        launch()
        text(R.string.no_apps).assertExists()
        text(R.string.add_apps).performClick()
        // Nothing was stored, so the dialog opens in the mode that sets a first password.
        text(R.string.set_password).assertExists()
    }

    @Test
    fun settingsIconAsksForThePassword() {
        prefs.edit().putString("password", "secret").putStringSet("selected_apps", setOf("a.pkg")).commit()
        launch()
        openPasswordDialog()
        text(R.string.enter_password).assertExists()
        text(R.string.select_apps).assertDoesNotExist()
    }

    @Test
    fun firstPasswordIsStoredOnlyWhenConfirmed() {
        launch()
        openPasswordDialog()
        text(R.string.enter_initial_password).assertExists()
        text(R.string.password).performTextInput("one")
        text(R.string.confirm_password).performTextInput("two")
        text(R.string.save).performClick()
        text(R.string.no_match_passwords).assertExists()
        // A mismatch must leave the preferences untouched.
        assertNull(prefs.getString("password", null))
        text(R.string.confirm_password).performTextClearance()
        text(R.string.confirm_password).performTextInput("one")
        text(R.string.save).performClick()
        text(R.string.select_apps).assertExists()
        assertEquals("one", prefs.getString("password", null))
    }

    @Test
    fun storedPasswordGuardsTheConfiguration() {
        prefs.edit().putString("password", "secret").commit()
        launch()
        // A wrong password keeps the dialog open with the error and does not open the
        // configuration.
        unlock("wrong")
        text(R.string.incorrect_password).assertExists()
        text(R.string.select_apps).assertDoesNotExist()
        text(R.string.cancel).performClick()
        text(R.string.enter_password).assertDoesNotExist()
        text(R.string.no_apps).assertExists()
        unlock("secret")
        text(R.string.select_apps).assertExists()
    }

    @Test
    fun configurationListsOtherAppsByLabelAndRowsToggle() {
        openConfiguration()
        assertListed("Alpha", "Beta", "Charlie")
        // The app under test must not list itself as an option.
        text(R.string.app_name).assertDoesNotExist()
        listOf("Alpha", "Beta", "Charlie").forEach { compose.onNodeWithText(it).performClick() }
        text(R.string.select_unselect_all).assertIsOn()
        compose.onNodeWithText("Beta").performClick()
        text(R.string.select_unselect_all).assertIsOff()
        // An app uninstalled while the list is shown keeps its row, under its package name.
        shadowOf(app.packageManager).removePackage("b.pkg")
        // Tapping Alpha forces a recomposition, so the b.pkg row redraws its label after the
        // removal.
        compose.onNodeWithText("Alpha").performClick()
        compose.onNodeWithText("b.pkg").assertExists()
    }

    @Test
    fun selectAllSelectsEveryAppOrNone() {
        // A chosen app that is no longer installed does not count towards all.
        prefs.edit().putStringSet("selected_apps", setOf("gone.pkg", "a.pkg", "b.pkg")).commit()
        openConfiguration()
        // Starting with 2 of 3 apps counted, the box is off, and one click ticks all three.
        text(R.string.select_unselect_all).assertIsOff().performClick().assertIsOn()
        compose.onNodeWithText("Alpha").performClick()
        text(R.string.select_unselect_all).assertIsOff()
        text(R.string.save).performClick()
        assertListed("Beta", "Charlie")
        assertNotListed("Alpha")
        unlock("secret")
        // The saved pair is again 2 of 3, so the box starts off. Two clicks select everything and
        // then clear it, and saving the empty set brings back the "no apps" prompt.
        text(R.string.select_unselect_all).assertIsOff().performClick().performClick().assertIsOff()
        text(R.string.save).performClick()
        text(R.string.no_apps).assertExists()
    }

    @Test
    fun searchNarrowsByLabelIgnoringCaseAndKeepsTheSelection() {
        openConfiguration()
        compose.onNodeWithText("Alpha").performClick()
        // "HAR" matches only "Charlie", because the match ignores case.
        text(R.string.search_apps).performTextInput("HAR")
        assertNotListed("Alpha", "Beta")
        compose.onNodeWithText("Charlie").performClick()
        // The search field is found by its current text, "HAR", and clearing it shows all rows
        // with Alpha still ticked.
        compose.onNodeWithText("HAR").performTextClearance()
        assertListed("Alpha", "Beta", "Charlie")
        text(R.string.save).performClick()
        assertListed("Alpha", "Charlie")
        assertNotListed("Beta")
    }

    @Test
    fun savedAppsSurviveARestart() {
        val scenario = openConfiguration()
        compose.onNodeWithText("Beta").performClick()
        text(R.string.save).performClick()
        text(R.string.select_apps).assertDoesNotExist()
        assertListed("Beta")
        // Closing the scenario ends the activity, so the next launch reads the saved set from
        // preferences.
        scenario.close()
        launch()
        assertListed("Beta")
        assertNotListed("Alpha", "Charlie")
    }
}
