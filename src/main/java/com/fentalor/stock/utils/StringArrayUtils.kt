/*
 * removeStrings returns a new array without each element equal to any given value, keeping the
 * order; parseLongOrZero gives 0 when Utils.isLong rejects the text.
 */
package com.fentalor.stock.utils

import com.yx.basic.utils.Utils

fun Array<String>.removeStrings(vararg remove: String): Array<String> {
    val list = toMutableList()
    val iterator = list.iterator()
    while (iterator.hasNext()) {
        if (remove.contains(iterator.next())) {
            iterator.remove()
        }
    }
    return list.toTypedArray()
}

fun String.parseLongOrZero(): Long = if (Utils.isLong(this)) this.toLong() else 0L
