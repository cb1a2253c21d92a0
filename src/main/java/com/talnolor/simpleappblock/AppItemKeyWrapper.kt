/*
 * Maps a list index to the key of the package at that index.
 */
package com.talnolor.simpleappblock

class AppItemKeyWrapper(val key: (String) -> Any, val items: List<String>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
