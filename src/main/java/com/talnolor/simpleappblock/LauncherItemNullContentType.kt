package com.talnolor.simpleappblock

class LauncherItemNullContentType(val items: List<String>) : Function1<Int, Nothing?> {
    /**
     * Every item has a null content type; items[p1] still throws on a bad index.
     */
    override fun invoke(p1: Int) = items[p1].run { null }
}
