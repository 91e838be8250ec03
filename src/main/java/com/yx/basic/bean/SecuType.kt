/*
 * Holds three integer type codes, each defaulting to zero when omitted.
 */
package com.yx.basic.bean

data class SecuType(
    val type1: Int = 0,
    val type2: Int = 0,
    val type3: Int = 0
)
