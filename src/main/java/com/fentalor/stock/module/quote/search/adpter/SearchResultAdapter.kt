/*
 * Shows a mixed list of search results, binding each result class to its own layout and colouring
 * every match of the current keyword. The init block registers one layout and binder per item
 * class. Each render method fills that row's views from its bean and wires its clicks. Row clicks
 * all go through onItemClick to the SearchItemListener, while the like icon reports the item's
 * current isOpt through onOptClick. The keyword field is read by highlight during binding, so
 * setKeyword has to run before rows are bound (or bound again) for new matches to appear.
 */
package com.fentalor.stock.module.quote.search.adpter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.fentalor.stock.R
import com.fentalor.stock.module.information.views.TextViewHelper
import com.fentalor.stock.module.quote.search.api.SearchResponse
import com.fentalor.stock.module.quote.search.bean.SearchItemTitle
import com.fentalor.stock.module.quote.search.bean.FooterItem
import com.fentalor.stock.module.quote.search.bean.SearchItem
import com.fentalor.stock.module.quote.search.bean.SpaceItem
import com.fentalor.stock.utils.GlideImageLoader
import com.fentalor.stock.utils.PriceSpreadUtil
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.YLCircleImageView
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.inject.IViewInjector
import com.yx.basic.utils.DateUtil

import java.util.regex.Pattern

/**
 * The listener is the only way user actions leave this adapter; it does no navigation or data
 * changes itself.
 */
class SearchResultAdapter(private val listener: SearchItemListener) : SlimAdapter() {

    /**
     * Shared by every highlight call; null or empty means text is shown with no coloured spans.
     */
    private var keyword: String? = null

    /**
     * Each register call pairs an item class with a layout and a binder, so an item's runtime
     * class decides which layout it gets; footer and spacer rows are static layouts with nothing
     * to fill.
     */
    init {
        register(R.layout.search_footer_layout, FooterItem::class.java) { _, _ ->
            // footer has nothing to bind
        }
        register(R.layout.search_item_title, SearchItemTitle::class.java) { title, injector ->
            renderTitle(title, injector)
        }
        register(R.layout.search_item_symbol, SearchResponse.SymbolBean::class.java) { item, injector ->
            renderSymbol(item, injector)
        }
        register(R.layout.search_item_strategy, SearchResponse.StrategyBean::class.java) { item, injector ->
            renderStrategy(item, injector)
        }
        register(R.layout.search_item_etf, SearchResponse.OtcFundBean::class.java) { item, injector ->
            renderOtcFund(item, injector)
        }
        register(R.layout.search_item_news, SearchResponse.NewsBean::class.java) { item, injector ->
            renderNews(item, injector)
        }
        register(R.layout.search_item_live, SearchResponse.LiveBean::class.java) { item, injector ->
            renderLive(item, injector)
        }
        register(R.layout.search_item_post, SearchResponse.PostBean::class.java) { item, injector ->
            renderPost(item, injector)
        }
        register(R.layout.search_item_user, SearchResponse.UserBean::class.java) { item, injector ->
            renderUser(item, injector)
        }
        register(R.layout.search_item_help, SearchResponse.HelpBean::class.java) { item, injector ->
            renderHelp(item, injector)
        }
        register(R.layout.search_item_question, SearchResponse.Question::class.java) { item, injector ->
            renderQuestion(item, injector)
        }
        register(R.layout.search_item_space, SpaceItem::class.java) { _, _ ->
            // spacer has nothing to bind
        }
    }

    private fun renderTitle(title: SearchItemTitle, injector: IViewInjector) {
        injector.text(R.id.tv_title, title.title)
        injector.visibility(R.id.iv_next, title.visibility())
        injector.findViewById<View>(R.id.tv_title)
        injector.itemView().setOnClickListener { onTitleClick(title, injector, it) }
    }

    private fun renderQuestion(question: SearchResponse.Question, injector: IViewInjector) {
        injector.text(R.id.tvContent, highlight(question.content))
        injector.itemView().setOnClickListener { onQuestionClick(question, injector, it) }
    }

    /**
     * Name and code are both highlighted, so a keyword can match either the company name or the
     * ticker text.
     */
    private fun renderSymbol(symbolBean: SearchResponse.SymbolBean, injector: IViewInjector) {
        injector.text(R.id.tv_stock_name, highlight(symbolBean.name))
        // Option symbols are shown bare; other symbols get the upper-cased market appended, e.g.
        // symbol "AAPL" with market "us" becomes "AAPL.US", and the keyword "l.us" then matches
        // across the dot because highlight matches literally.
        val code = if (symbolBean.isUSStockOpt) {
            symbolBean.symbol
        } else {
            String.format("%s%s%s", symbolBean.symbol, ".", symbolBean.market.uppercase())
        }
        injector.text(R.id.tv_stock_code, highlight(code))
        // The icon is read from isOpt at bind time only; toggleSymbolOpt does not swap it, so it
        // changes only when this row is bound again.
        injector.image(R.id.iv_like,
            if (symbolBean.isOpt) R.drawable.ic_search_like else R.drawable.ic_search_like_normal)
        injector.clicked(R.id.iv_like) { view -> toggleSymbolOpt(symbolBean, view) }
        injector.itemView().setOnClickListener { onSymbolClick(symbolBean, injector, it) }
    }

    private fun renderStrategy(strategyBean: SearchResponse.StrategyBean,
        injector: IViewInjector) {
        injector.text(R.id.tv_strategy_name, highlight(strategyBean.name))
        injector.text(R.id.tv_strategy_desc, highlight(strategyBean.brief))
        injector.itemView().setOnClickListener { onStrategyClick(strategyBean, injector, it) }
    }

    private fun renderOtcFund(otcFundBean: SearchResponse.OtcFundBean, injector: IViewInjector) {
        injector.text(R.id.tv_etf_name, highlight(otcFundBean.name))
        injector.text(R.id.tv_etf_code, highlight(otcFundBean.symbol))
        injector.image(R.id.iv_like,
            if (otcFundBean.isOpt) R.drawable.ic_search_like else R.drawable.ic_search_like_normal)
        val tv_etf_type = injector.findViewById<TextView>(R.id.tv_etf_type)
        // Visibility is set in both branches because rows are recycled and a previous bind may
        // have hidden the label.
        if (otcFundBean.getOtcFundName() == null) {
            tv_etf_type.visibility = View.GONE
        } else {
            tv_etf_type.visibility = View.VISIBLE
            tv_etf_type.text = otcFundBean.getOtcFundName()
        }
        injector.itemView().setOnClickListener { onOtcFundClick(otcFundBean, injector, it) }
        injector.clicked(R.id.iv_like) { view -> toggleOtcFundOpt(otcFundBean, view) }
    }

    private fun renderLive(live: SearchResponse.LiveBean,
        injector: IViewInjector) {
        injector.text(R.id.tv_title, highlight(live.title))
        injector.text(R.id.tv_user_name, highlight(live.speakerName))
        injector.visibility(R.id.iv_auth, if (live.authUser) View.VISIBLE else View.GONE)
        injector.text(R.id.tv_date, DateUtil.newsDateFormat(live.dataStr))

        val ivLiveCover = injector.findViewById<YLCircleImageView>(R.id.iv_live_cover)
        val ivAvatar = injector.findViewById<ImageView>(R.id.iv_avatar)
        ivLiveCover.setCircle(true)
        GlideImageLoader.loadImageWithResourceFallback(
            ivLiveCover.context,
            live.coverImg,
            R.drawable.placeholder_disscuss_white,
            ivLiveCover
        )
        GlideImageLoader.loadImageOrRes(ivAvatar.context,
            live.speakerAvatar,
            ivAvatar,
            R.drawable.placeholder_avatar)

        val llLiveState = injector.findViewById<LinearLayout>(R.id.ll_live_state)
        val tvState = injector.findViewById<TextView>(R.id.tv_state)

        // Made visible up front so a recycled row hidden by the else branch shows again; each
        // known status then picks its text and background.
        llLiveState.visibility = View.VISIBLE
        when (live.liveStatus) {
            // Statuses 2 and 3 share the playing label and are also the only ones that run the
            // Lottie animation below.
            2, 3 -> {
                injector.visibility(R.id.ll_live_state, View.VISIBLE)
                tvState.text = ResourceUtils.getString(R.string.playing)
                llLiveState.setBackgroundResource(R.drawable.bg_playing_tag)
            }

            1 -> {
                injector.visibility(R.id.ll_live_state, View.VISIBLE)
                tvState.text = ResourceUtils.getString(R.string.live_preview)
                llLiveState.setBackgroundResource(R.drawable.bg_announce_tag)
            }

            4 -> {
                injector.visibility(R.id.ll_live_state, View.VISIBLE)
                tvState.text = ResourceUtils.getString(R.string.live_finish)
                llLiveState.setBackgroundResource(R.drawable.bg_feed_play_back)
            }

            5 -> {
                injector.visibility(R.id.ll_live_state, View.VISIBLE)
                tvState.text = ResourceUtils.getString(R.string.playback)
                llLiveState.setBackgroundResource(R.drawable.bg_feed_play_back)
            }

            else -> {
                // Any status other than 1 to 5 hides the state badge entirely.
                llLiveState.visibility = View.GONE
            }
        }

        val tvLiveDuration = injector.findViewById<TextView>(R.id.tv_live_duration)
        // Only status 5 shows a duration; every other status hides it so recycled rows do not keep
        // a stale value.
        if (live.liveStatus == 5) {
            tvLiveDuration.visibility = View.VISIBLE
            tvLiveDuration.text = live.durationText
        } else {
            tvLiveDuration.visibility = View.GONE
        }

        val lottiePlay = injector.findViewById<LottieAnimationView>(R.id.lottie_play)
        // The animation is cancelled for non-playing rows so a recycled view does not keep
        // animating in the background.
        if (live.liveStatus == 2 || live.liveStatus == 3) {
            lottiePlay.visibility = View.VISIBLE
            lottiePlay.playAnimation()
        } else {
            lottiePlay.visibility = View.GONE
            lottiePlay.cancelAnimation()
        }
        injector.itemView().setOnClickListener { onLiveClick(live, injector, it) }
    }

    private fun renderPost(post: SearchResponse.PostBean,
        injector: IViewInjector) {
        val tvTitle = injector.findViewById<TextView>(R.id.tv_title)
        // Type 5 posts show their content in the title view with stock tags turned into links,
        // capped at three lines, with no keyword colouring and the content view hidden. Other
        // posts highlight both title and content and re-show the content view, which a recycled
        // type 5 row may have hidden.
        if (post.postType == 5) {
            tvTitle.text = PriceSpreadUtil.linkifyStockTags(post.content)
            TextViewHelper.limitLines(tvTitle, 3)
            injector.visibility(R.id.tv_content, View.GONE)
        } else {
            tvTitle.text = highlight(post.title)
            injector.visibility(R.id.tv_content, View.VISIBLE)
            injector.text(R.id.tv_content, highlight(post.content))
        }
        injector.text(R.id.tv_date, DateUtil.newsDateFormat(post.dataStr))
        injector.text(R.id.tv_user_name, highlight(post.creatorNick))
        val ivAvatar = injector.findViewById<ImageView>(R.id.iv_avatar)
        GlideImageLoader.loadImageOrRes(ivAvatar.context,
            post.creatorAvatar,
            ivAvatar,
            R.drawable.placeholder_avatar)
        injector.itemView().setOnClickListener { onPostClick(post, injector, it) }
    }

    private fun renderNews(news: SearchResponse.NewsBean,
        injector: IViewInjector) {
        injector.text(R.id.tv_news_title, highlight(news.title))
        // Source and formatted timestamp are joined with a middle dot; this line is not
        // highlighted.
        injector.text(R.id.tv_news_source,
            news.source + " · " + DateUtil.newsDateFormat(news.timestamp))
        injector.itemView().setOnClickListener { onNewsClick(news, injector, it) }
    }

    private fun renderUser(user: SearchResponse.UserBean,
        injector: IViewInjector) {
        injector.text(R.id.tv_user_name, highlight(user.nickname))
        val ivAvatar = injector.findViewById<ImageView>(R.id.iv_avatar)
        GlideImageLoader.loadImageOrRes(ivAvatar.context, user.avatar, ivAvatar,
            R.drawable.placeholder_avatar)
        injector.itemView().setOnClickListener { onUserClick(user, injector, it) }
    }

    private fun renderHelp(item: SearchResponse.HelpBean,
        injector: IViewInjector) {
        injector.text(R.id.tv_title, highlight(item.title))
        injector.text(R.id.tv_content, highlight(item.content))
        injector.itemView().setOnClickListener { onHelpClick(item, injector, it) }
    }

    /**
     * Every row click ends here; the clicked view is ignored and only the item and its injector
     * reach the listener.
     */
    private fun onItemClick(item: SearchItem, injector: IViewInjector, view: View) {
        listener.onItemClick(item, injector)
    }

    private fun onSymbolClick(item: SearchResponse.SymbolBean,
        injector: IViewInjector,
        view: View) {
        onItemClick(item, injector, view)
    }

    /**
     * Passes isOpt as it was before the tap, so the listener decides whether to add or remove; the
     * adapter itself changes nothing.
     */
    private fun toggleOtcFundOpt(item: SearchResponse.OtcFundBean,
        view: View) {
        listener.onOptClick(item.isOpt, item)
    }

    private fun onLiveClick(item: SearchResponse.LiveBean,
        injector: IViewInjector,
        view: View) {
        onItemClick(item, injector, view)
    }

    private fun onPostClick(item: SearchResponse.PostBean,
        injector: IViewInjector,
        view: View) {
        onItemClick(item, injector, view)
    }

    private fun onUserClick(item: SearchResponse.UserBean,
        injector: IViewInjector,
        view: View) {
        onItemClick(item, injector, view)
    }

    private fun onNewsClick(item: SearchResponse.NewsBean,
        injector: IViewInjector,
        view: View) {
        onItemClick(item, injector, view)
    }

    private fun onStrategyClick(item: SearchResponse.StrategyBean,
        injector: IViewInjector,
        view: View) {
        onItemClick(item, injector, view)
    }

    private fun onHelpClick(item: SearchResponse.HelpBean,
        injector: IViewInjector,
        view: View) {
        onItemClick(item, injector, view)
    }

    private fun onOtcFundClick(item: SearchResponse.OtcFundBean,
        injector: IViewInjector,
        view: View) {
        onItemClick(item, injector, view)
    }

    private fun onTitleClick(item: SearchItemTitle,
        injector: IViewInjector,
        view: View) {
        onItemClick(item, injector, view)
    }

    private fun onQuestionClick(item: SearchResponse.Question,
        injector: IViewInjector,
        view: View) {
        onItemClick(item, injector, view)
    }

    private fun toggleSymbolOpt(item: SearchResponse.SymbolBean,
        view: View) {
        listener.onOptClick(item.isOpt, item)
    }

    ///////////////////////////////////////////////////////////////////////////
    // 高亮显示
    ///////////////////////////////////////////////////////////////////////////
    private fun highlight(text: String): SpannableStringBuilder {
        // Order of checks: a null keyword returns the text unchanged, empty text returns an empty
        // builder, an empty keyword returns the text without spans. Otherwise each
        // case-insensitive match gets an accent colour span, e.g. "Apple Inc" with keyword "apple"
        // colours characters 0 to 5.
        try {
            val k = keyword ?: return SpannableStringBuilder(text)
            if (TextUtils.isEmpty(text)) {
                return SpannableStringBuilder("")
            }
            val builder = SpannableStringBuilder(text)
            if (TextUtils.isEmpty(k)) return builder
            // the keyword is matched literally, not as a regular expression
            val pattern = Pattern.compile(Pattern.quote(k), Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(builder)
            // find resumes after the previous match, so matches never overlap: "aaa" with keyword
            // "aa" gets a single span over 0 to 2.
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                // A new span object is needed for each match, because setting an already attached
                // span again only moves it to the new range.
                builder.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.colorAccent)),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return builder
        } catch (e: Exception) {
            return SpannableStringBuilder("")
        }
    }

    /**
     * Only stores the value; rows already on screen keep their old colouring until the adapter
     * binds them again.
     */
    fun setKeyword(text: String?) {
        keyword = text
    }

    /**
     * Implemented by the screen that owns this adapter; both callbacks receive the bound bean as a
     * SearchItem.
     */
    interface SearchItemListener {

        fun onItemClick(item: SearchItem, injector: IViewInjector)

        /**
         * isOpt is the item's state at the moment of the tap, before any change.
         */
        fun onOptClick(isOpt: Boolean, item: SearchItem)
    }
}
