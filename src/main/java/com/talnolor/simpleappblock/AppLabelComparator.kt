package com.talnolor.simpleappblock

import android.content.pm.PackageManager

class AppLabelComparator(private val packageManager: PackageManager) : Comparator<String> {
    /**
     * Labels are looked up again on every comparison and compared case-sensitively;
     * a package that is no longer installed goes by its name.
     */
    override fun compare(a: String, b: String): Int {
        val appNameA = packageManager.appLabel(a)
        val appNameB = packageManager.appLabel(b)
        return compareValues(appNameA, appNameB)
    }
}

/** The app's label, or its package name once it is no longer installed. */
internal fun PackageManager.appLabel(packageName: String) = try {
    getApplicationLabel(getApplicationInfo(packageName, 0)).toString()
} catch (e: PackageManager.NameNotFoundException) {
    packageName
}
