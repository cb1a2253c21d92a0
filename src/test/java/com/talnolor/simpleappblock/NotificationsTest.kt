/*
 * Checks that starting the activity sets up OneSignal with this app's id and asks for the
 * notification permission through OneSignal's own activity.
 */
package com.talnolor.simpleappblock

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.onesignal.core.activities.PermissionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** OneSignal keeps its state in statics for the whole JVM: this class runs in a fork of its own. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun startAsksForTheNotificationPermissionThroughOneSignal() {
        // Notifications are turned off so that a permission request is needed.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // This runs the queued coroutine that makes the request, before the assertions look for
        // it.
        ShadowLooper.idleMainLooper()
        // OneSignal stores its configuration in its own preferences, and the app id must appear
        // inside it.
        val config = app.getSharedPreferences("OneSignal", 0).getString("MODEL_STORE_config", "")!!
        assertTrue(config.contains(app.getString(R.string.one_signal_app_id)))
        val request = shadowOf(app).nextStartedActivity
        assertEquals(PermissionsActivity::class.java.name, request.component!!.className)
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.getStringExtra("INTENT_EXTRA_ANDROID_PERMISSION_STRING"))
    }
}
