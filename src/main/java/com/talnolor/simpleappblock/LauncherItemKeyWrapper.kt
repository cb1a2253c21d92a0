/*
 * Key adapter that gives key both the index and the package at that index.
 */
package com.talnolor.simpleappblock

class LauncherItemKeyWrapper(val key: (Int, String) -> Any, val items: List<String>) :
    Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
