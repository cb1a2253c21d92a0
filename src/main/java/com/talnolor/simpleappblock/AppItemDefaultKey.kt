/*
 * A key function that returns null for every package name.
 */
package com.talnolor.simpleappblock

object AppItemDefaultKey : Function1<String, Nothing?> {
    override fun invoke(packageName: String) = null
}
