package app.compare

import com.yx.quote.domainmodel.model.Stock

/**
 * Wraps a stock that can be compared.
 *
 * @property stock Stock data object - Stock数据对象
 * @property selected Selection state - 选中状态
 */
class CompareStock(val stock: Stock) {
    var selected: Boolean = false

    /**
     * Equality and hash use only stock, so toggling selected never changes set membership or map
     * lookup.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompareStock) return false

        if (stock != other.stock) return false

        return true
    }

    override fun hashCode(): Int {
        return stock.hashCode()
    }

    override fun toString(): String {
        return "KCompareStock(stock=$stock)"
    }
}
