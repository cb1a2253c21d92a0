/*
 * Launches the activity in Robolectric and prints its semantics tree, showing what the screen
 * holds without asserting anything.
 */
package com.talnolor.simpleappblock

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starts the app as Android's launcher does and prints what its screen shows: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner::class)
class Start {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // The tree lists the texts and content descriptions of the nodes, which the other tests
        // match against.
        println(compose.onRoot().printToString())
    }
}
