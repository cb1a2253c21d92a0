package com.talnolor.simpleappblock

class LauncherItemNullContentType(val items: List<String>) : Function1<Int, Nothing?> {
    /**
     * Every item has a null content type; items[index] still throws on a bad index.
     */
    override fun invoke(index: Int) = items[index].run { null }
}
