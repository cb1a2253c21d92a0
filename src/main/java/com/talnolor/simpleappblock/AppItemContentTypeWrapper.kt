/*
 * Maps a list index to the content type of the package at that index.
 */
package com.talnolor.simpleappblock

class AppItemContentTypeWrapper(val contentType: (String) -> Any?, val items: List<String>) :
    Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
