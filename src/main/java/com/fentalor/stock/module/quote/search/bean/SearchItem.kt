package com.fentalor.stock.module.quote.search.bean

/** A row of the global search result list (a result, a section title, the footer or a spacer). */
interface SearchItem

/** The list's closing row. */
class FooterItem : SearchItem

/** A gap between sections. */
class SpaceItem : SearchItem
