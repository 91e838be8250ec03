package com.fentalor.stock.module.trade.order.item


/** Placeholder row shown when there are no active orders. */
class EmptyItem

/** Divider row between active and final orders. */
class DividerItem

/** Sortable header row. */
class TitleItem

/** "Show more" row; a tap runs the action. */
class MoreItem(val onClick: () -> Unit)
