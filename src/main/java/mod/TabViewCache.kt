package mod

/**
 * Keys and values are untyped; callers put views into the map by tab type.
 */
data class TabViewCache(var viewCacheMap: MutableMap<Any, Any>)
