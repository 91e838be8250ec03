package mod

/**
 * The whole map is replaced, not edited; keys and values are untyped.
 */
data class TabViewCache(var viewCacheMap: Map<Any, Any>)
