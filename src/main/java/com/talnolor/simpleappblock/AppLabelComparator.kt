package com.talnolor.simpleappblock

import android.content.pm.PackageManager

class AppLabelComparator(private val packageManager: PackageManager) : Comparator<String> {
    /**
     * Labels are looked up again on every comparison and compared case-sensitively.
     */
    override fun compare(a: String, b: String): Int {
        val appNameA = packageManager
            .getApplicationLabel(packageManager.getApplicationInfo(a, 0)).toString()
        val appNameB = packageManager
            .getApplicationLabel(packageManager.getApplicationInfo(b, 0)).toString()
        return compareValues(appNameA, appNameB)
    }
}
