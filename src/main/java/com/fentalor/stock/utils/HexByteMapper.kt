/*
 * Maps a byte to two lowercase hex digits for md5Hex's joinToString.
 */
package com.fentalor.stock.utils

internal object HexByteMapper : (Byte) -> CharSequence {
    override fun invoke(byte: Byte): CharSequence = "%02x".format(byte)
}
