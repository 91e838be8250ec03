/*
 * One side of a depth row: optional price and size, their display texts, and a color.
 */
package mod

data class DeepOrderItem(
    val price: Double?,
    val priceText: String?,
    val size: Double?,
    val sizeText: String?,
    val priceBgColor: Int
)
