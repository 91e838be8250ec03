/*
 * Holds the global search answer as one nullable list per kind. Every element type implements
 * SearchItem, so the search screen can put the elements straight into its mixed result list. The
 * screen treats a null kind like an empty one and shows no section for it. The element classes
 * only carry fields, with defaults of an empty string, false or 0.
 */
package com.fentalor.stock.module.quote.search.api

import com.fentalor.stock.module.quote.search.bean.SearchItem

/** Global search results by kind, as the search server answers them. */
class SearchResponse {
    var symbols: List<SymbolBean>? = null
    var strategies: List<StrategyBean>? = null
    var otcFunds: List<OtcFundBean>? = null
    var news: List<NewsBean>? = null
    var lives: List<LiveBean>? = null
    var posts: List<PostBean>? = null
    var users: List<UserBean>? = null
    var helps: List<HelpBean>? = null
    var questions: List<Question>? = null

    /**
     * isOpt here comes with the answer; the search screen's own stock rows ask the watchlist
     * manager instead.
     */
    class SymbolBean : SearchItem {
        var name: String = ""
        var symbol: String = ""
        var market: String = ""
        var isUSStockOpt: Boolean = false
        /** In the watchlist. */
        var isOpt: Boolean = false
    }

    class StrategyBean : SearchItem {
        var id: String = ""
        var name: String = ""
        var brief: String = ""
    }

    class OtcFundBean : SearchItem {
        var name: String = ""
        var symbol: String = ""
        var isOpt: Boolean = false
        /**
         * Private and read only through getOtcFundName, which returns null while no type has been
         * set.
         */
        private var fundTypeName: String? = null

        /** The fund's type (e.g. money market), or null. */
        fun getOtcFundName(): String? = fundTypeName
    }

    class NewsBean : SearchItem {
        var id: String = ""
        var title: String = ""
        var source: String = ""
        /** Publication time, ms. */
        var timestamp: Long = 0
    }

    class LiveBean : SearchItem {
        var id: String = ""
        var title: String = ""
        var speakerName: String = ""
        var speakerAvatar: String? = null
        var authUser: Boolean = false
        var dataStr: String = ""
        var coverImg: String? = null
        /** 1 preview, 2/3 playing, 4 finished, 5 playback. */
        var liveStatus: Int = 0
        var durationText: String? = null
    }

    class PostBean : SearchItem {
        var id: String = ""
        /** 5: a short post whose content is shown as its title. */
        var postType: Int = 0
        var title: String = ""
        var content: String = ""
        var dataStr: String = ""
        var creatorNick: String = ""
        var creatorAvatar: String? = null
    }

    class UserBean : SearchItem {
        var uid: String = ""
        var nickname: String = ""
        var avatar: String? = null
    }

    class HelpBean : SearchItem {
        var id: String = ""
        var title: String = ""
        var content: String = ""
    }

    class Question : SearchItem {
        var id: String = ""
        var content: String = ""
    }
}
