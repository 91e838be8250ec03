package com.fentalor.stock.module.trade.api.response

/** The statement language: 1 simplified Chinese, 2 traditional Chinese, 3 English. */
class EndOrderLanguageResp {
    var languageStatement: Int = 0
}
