/*
 * One depth row: optional bid and ask items plus a price base.
 */
package mod

data class DeepOrderBook(
    val priceBase: Int,
    val bid: DeepOrderItem?,
    val ask: DeepOrderItem?
)
