package com.talnolor.simpleappblock

import android.content.pm.PackageManager

class AppLabelComparator(private val packageManager: PackageManager) : Comparator<String> {
    /**
     * Labels are looked up again on every comparison and compared case-sensitively;
     * a package that is no longer installed goes by its name.
     */
    override fun compare(a: String, b: String): Int {
        val appNameA = try {
            packageManager.getApplicationLabel(packageManager.getApplicationInfo(a, 0)).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            a
        }
        val appNameB = try {
            packageManager.getApplicationLabel(packageManager.getApplicationInfo(b, 0)).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            b
        }
        return compareValues(appNameA, appNameB)
    }
}
