/*
 * Wraps an untyped stack, so the entry pushed last is popped first.
 */
package mod

import java.util.Stack

data class ViewCache(val detailCacheList: Stack<Any>)
