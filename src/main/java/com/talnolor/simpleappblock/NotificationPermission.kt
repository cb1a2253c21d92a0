package com.talnolor.simpleappblock

import com.onesignal.OneSignal

/**
 * Requests the notification permission through OneSignal.
 */
suspend fun requestNotificationPermission() {
    // false: no fallback to system settings if permission is refused.
    OneSignal.Notifications.requestPermission(false)
}
