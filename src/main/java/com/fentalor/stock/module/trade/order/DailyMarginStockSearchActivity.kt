/*
 * Lets the user search for a stock to trade intraday and hands the chosen stock back through the
 * Rx bus before closing. Each non-empty query requests matching stocks for the current market and
 * shows them in a list. A tab strip over a ViewPager holds one DailyMarginStockFragment per market
 * the account can trade intraday, and changing page switches mMarket and runs the search again.
 * searchDisposable links consecutive searches so that a new query cancels the pending one, and the
 * adapter's keyword is used to drop late answers to older queries. mMarket is lateinit, so
 * initBaseData must set it before initBaseView or any search reads it.
 */
package com.fentalor.stock.module.trade.order

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.fentalor.stock.events.TradeStockEvent

import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityDailyMarginStockSearchBinding
import com.fentalor.stock.module.information.adapter.FragmentAdapter
import com.fentalor.stock.module.quote.market.DailyMarginStockFragment
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.SimpleTextWatcher
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.base.BaseFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.SingleNextObserver
import com.yx.basic.model.quote.QuoteModelHelper
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.stream.StocksStream

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 日内证券搜索页面
 */
class DailyMarginStockSearchActivity : BaseBindActivity<ActivityDailyMarginStockSearchBinding>() {

    companion object


    /**
     * Subscription of the latest search request. Each new search checks and disposes it, and so
     * does onDestroy.
     */
    private var searchDisposable: Disposable? = null
    /**
     * Market code sent with every search request and used to pick the initial tab; it is either
     * "hk" or "us".
     */
    private lateinit var mMarket: String

    private lateinit var mAdapter: DailyMarginSearchAdapter
    private val searchKeyEdit: EditText by lazy { findViewById<EditText>(R.id.search_key_et) }
    private val searchClearIcon: ImageView by lazy { findViewById<ImageView>(R.id.search_clear_iv) }
    private val searchCancelText: TextView by lazy { findViewById<TextView>(R.id.search_cancel_tv) }

    private val searchContentLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.search_content_layout) }
    private val searchRecyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.search_recycler_view) }
    private val searchEmptyView: View by lazy { findViewById<View>(R.id.search_empty) }
    /**
     * Backing list shared with the adapter. Item clicks index into it, so it must always hold
     * exactly what the adapter shows.
     */
    private val stockList: MutableList<Stock> = mutableListOf()

    private fun showEmpty() {
        searchEmptyView.visibility = View.VISIBLE;
        searchRecyclerView.visibility = View.GONE;
    }

    private fun showResults() {
        searchEmptyView.visibility = View.GONE;
        searchRecyclerView.visibility = View.VISIBLE;
    }

    private fun searchStocks(keyword: String) {
        // Runs only while the keyword still equals the field text; otherwise it returns without
        // touching the adapter or the pending request.
        if (!TextUtils.equals(keyword, searchKeyEdit.text.toString())) {
            return
        }

        // Stored here so the response can be matched against it, which rejects results that belong
        // to an earlier query.
        mAdapter.keyword = keyword
        // cancel a still running search and delay the new one a little
        val delay = if (searchDisposable != null && !searchDisposable!!.isDisposed) {
            searchDisposable?.dispose()
            // Example: if "ab" is typed while the "a" request is still pending, "a" is disposed
            // and "ab" subscribes only after 200 ms, so a further quick keystroke cancels it
            // before it is sent.
            200.toLong()
        } else {
            0.toLong()
        }

        // The request is restricted to the single current market in mMarket.
        val quoteStream = QuoteManager.buildStocksStream(keyword, 0, 50, arrayOf(mMarket), null, intArrayOf(1), 2)
        // Results are observed on the main thread because handling them changes views.
        QuoteModelHelper.getQuoteManager().requestStream(quoteStream).delaySubscription(delay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleNextObserver<Any?>() {
                override fun onSuccess(o: Any) {
                    handleStocksStream((o as StocksStream))
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Kept so that the next search or onDestroy can cancel this request.
                    searchDisposable = d
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On error the list keeps its current contents and only a toast is shown.
                    Tip.showToastById(R.string.network_error_try_again)
                }

                private fun handleStocksStream(stocksStream: StocksStream) {
                    super.onSuccess(stocksStream)
                    if (stocksStream.isSuccessed) {
                        val returnedKeyword = stocksStream.keyword
                        val stocks = stocksStream.stocks
                        // A response for a different keyword or without stocks clears the list,
                        // which shows the empty view.
                        if (returnedKeyword != mAdapter.keyword || stocks == null) {
                            updateList(null)
                            return
                        }
                        // Copied into a new list, separate from stockList, which updateList clears
                        // before adding the new items.
                        val list: MutableList<Stock> = ArrayList()
                        for (stock: Stock in stocks) {
                            list.add(stock)
                        }
                        updateList(list)
                        return
                    }
                    // A failed stream always clears the list; a toast appears only when an error
                    // is present and its code is not 806000.
                    updateList(null)
                    if (stocksStream.error == null) {
                        return
                    }
                    if (stocksStream.error.errorCode != 806000) {
                        Tip.showToastById(R.string.network_error_try_again)
                    }
                }
            })
    }

    /**
     * Replaces the contents of stockList, passes it to the adapter, then picks the view by item
     * count, e.g. null gives 0 items and the empty view.
     */
    private fun updateList(list: List<Stock>?) {
        stockList.clear()
        if (list != null) {
            stockList.addAll(list)
        }
        mAdapter.setDataList(stockList)
        if (mAdapter.itemCount == 0) {
            showEmpty()
        } else {
            showResults()
        }
    }

    override fun initBaseData() {
        super.initBaseData()
        // The market comes from the "key_market" extra and defaults to "hk" when it is missing.
        mMarket = intent.getStringExtra("key_market") ?: "hk"
    }

    override fun initBaseView() {
        super.initBaseView()

        val fragments: List<BaseFragment>
        val titles: Array<String?>
        // Tabs follow the account: both markets give hk then us, hk alone gives hk, and every
        // other case gives a single us tab.
        if (SingleManager.getUserInfo().isIntradayAccount("hk") && SingleManager.getUserInfo().isIntradayAccount("us")
        ) {
            fragments = listOf<BaseFragment>(
                DailyMarginStockFragment.newInstance("hk"), DailyMarginStockFragment.newInstance("us")
            )
            titles = arrayOfNulls(2)
            titles[0] = ResourceUtils.getString(R.string.hk_stock)
            titles[1] = ResourceUtils.getString(R.string.us_stock)
        } else if (SingleManager.getUserInfo().isIntradayAccount("hk")) {
            fragments = listOf<BaseFragment>(DailyMarginStockFragment.newInstance("hk"))
            titles = arrayOfNulls(1)
            titles[0] = ResourceUtils.getString(R.string.hk_stock)
        } else {
            fragments = listOf<BaseFragment>(DailyMarginStockFragment.newInstance("us"))
            titles = arrayOfNulls(1)
            titles[0] = ResourceUtils.getString(R.string.us_stock)
        }

        mViewBinding.viewPager.adapter = FragmentAdapter(supportFragmentManager, fragments)
        mViewBinding.tabLayout.setViewPager(mViewBinding.viewPager, titles)
        // Example: mMarket "us" with two tabs selects index 1; with only one tab, or with "hk", it
        // selects index 0.
        mViewBinding.tabLayout.currentTab = if ("hk" == mMarket || fragments.size < 2) 0 else 1

        mViewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(p0: Int) {
                // Page index maps to the market, with 0 becoming "hk" and any other index "us".
                mMarket = if (p0 == 0) {
                    "hk"
                } else {
                    "us"
                }
                // The old market's results are hidden and the current text is searched again for
                // the new market.
                searchRecyclerView.visibility = View.GONE
                searchStocks(searchKeyEdit.text.toString())
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageScrollStateChanged(p0: Int) {

            }
        })

        searchClearIcon.setOnClickListener {
            searchKeyEdit.setText("")
        }

        // Clearing the text triggers the watcher, which hides the results; focus is then dropped
        // and the keyboard hidden.
        searchCancelText.setOnClickListener {
            searchKeyEdit.setText("")
            searchKeyEdit.clearFocus()
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                searchKeyEdit.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
        // The cancel button is visible only while the search field has focus.
        searchKeyEdit.setOnFocusChangeListener { _, b ->
            searchCancelText.visibility = if (b) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        searchKeyEdit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Non-empty text shows the clear icon and results area and starts a search; empty
                // text hides both and empties the list without any request.
                if (!TextUtils.isEmpty(charSequence)) {
                    searchClearIcon.visibility = View.VISIBLE
                    searchContentLayout.visibility = View.VISIBLE
                    searchStocks(charSequence.toString())
                } else {
                    searchClearIcon.visibility = View.GONE
                    searchContentLayout.visibility = View.GONE
                    stockList.clear()
                    mAdapter.setDataList(stockList)
                    mAdapter.notifyDataSetChanged()
                }
            }
        })

        searchRecyclerView.layoutManager = LinearLayoutManager(this)
        // mAdapter must exist before any search runs, because searchStocks and updateList use it.
        mAdapter = DailyMarginSearchAdapter(this)
        searchRecyclerView.adapter = mAdapter

        // The position is checked against stockList, the selected stock is posted as a
        // TradeStockEvent, and the activity then closes.
        mAdapter.setOnItemClickListener { position, _ ->
            if (position >= 0 && position < stockList.size) {
                val stock = stockList[position]
                SingleManager.getRxBus().post(TradeStockEvent(stock))
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Cancels a pending search so that its callback does not update views after destroy.
        searchDisposable?.dispose()
        super.onDestroy()
    }

}
