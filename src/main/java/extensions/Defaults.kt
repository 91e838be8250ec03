package extensions

/** The value, or [default] when it is null. */
fun Int?.orDefault(default: Int): Int = this ?: default
