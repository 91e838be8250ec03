/*
 * Runs a stock search screen that lists saved history while the box is empty and live quote-search
 * results while it has text. Each keystroke starts a delayed search stream limited to the "hk"
 * market; only the newest request survives, and results are shown only if the box still has text
 * and the keyword still matches. Picking a stock moves it to the front of the history, which is
 * saved as JSON in shared preferences on a background thread, and then goes to finishWithResult.
 * When searchType is 0, finishWithResult returns market and symbol to the caller, after checking
 * the id against an asset list loaded for derivativeType; otherwise it opens WarrantActivity.
 * initBaseView reads showAll and searchType, so initBaseData must have filled them from the intent
 * first.
 */
package com.fentalor.stock.module.quote.warrant;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.api.MarketLoader;
import com.fentalor.stock.module.quote.api.bean.AssetQuote;
import com.fentalor.stock.module.quote.api.response.AssetListResponse;
import com.fentalor.stock.module.quote.warrant.adapter.WarrantSearchAdapter;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.SimpleTextWatcher;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.utils.Check;
import com.yx.basic.utils.SharedPrefsUtils;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.stream.StocksStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WarrantStockSearchActivity extends BaseActivity {
  /**
   * Sent to the asset-list query and picks the cbbc or warrant wording of the rejection toast;
   * when it is null no asset list is loaded, so allowedIds stays empty and the equals call in
   * finishWithResult is never reached.
   */
  private String derivativeType;

  private boolean showAll;
  private static final String KEY_SHOW_ALL = "key_show_all";


  private static final String KEY_SEARCH_TYPE = "key_search_type";

  /**
   * 0 returns the pick to the caller; any other value opens WarrantActivity instead. 1 and 2 also
   * choose the label of the "all" text, while other values get the plain label.
   */
  private int searchType;


  private WarrantSearchAdapter searchAdapter;

  /**
   * The one in-flight search; each new keystroke disposes the old one, and onDestroy disposes the
   * last.
   */
  private Disposable searchDisposable;

  private final String spKey = "key_warrant_search_2";

  private View emptyView;

  private TextView emptyText;
  private EditText searchKeyEdit;
  private TextView searchAllText;
  private ImageView clearImage;
  private ImageView trashCanImage;
  private TextView historyHeaderText;

  private RecyclerView recyclerView;

  /**
   * Most recent first, with no size limit; entries rebuilt from preferences carry only market,
   * code and name.
   */
  private List<Stock> historyStocks = new ArrayList<>();

  /**
   * Holds the last shown results so the keyboard search action can pick the sole result.
   */
  private List<Stock> resultStocks = new ArrayList<>();

  /**
   * Keys are market followed by symbol and are compared with Stock.getId(); an empty set means
   * every stock is accepted.
   */
  private HashSet<String> allowedIds = new HashSet<>();

  private static final String KEY_DERIVATIVE_TYPE = "DerivativeType";


  private String market = "hk";

  /**
   * Opens the screen for a result; the caller gets key_market and key_symbol back under
   * requestCode when searchType is 0.
   */
  public static void start(
      Activity context, int searchType, boolean showAll, String derivativeType, int requestCode) {
    Intent intent = new Intent(context, WarrantStockSearchActivity.class);
    intent.putExtra(KEY_SEARCH_TYPE, searchType);
    intent.putExtra(KEY_DERIVATIVE_TYPE, derivativeType);
    intent.putExtra(KEY_SHOW_ALL, showAll);
    context.startActivityForResult(intent, requestCode);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_warrant_search;
  }

  @Override
  protected void initBaseData() {
    super.initBaseData();
    derivativeType = getIntent().getStringExtra(KEY_DERIVATIVE_TYPE);
    searchType = getIntent().getIntExtra(KEY_SEARCH_TYPE, 0);
    showAll = getIntent().getBooleanExtra(KEY_SHOW_ALL, false);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Retries on every onStart until a valid list has been stored, because a failed or empty
    // response leaves the set empty.
    if (allowedIds.isEmpty()) {
      if (derivativeType != null) {
        loadAssetList();
      }
    }
  }

  /**
   * Returns true when the touch lies outside the view's rectangle in window coordinates; points on
   * an edge count as outside because the comparisons are strict, and a null view returns false.
   */
  protected boolean isShouldHideInput(View v, MotionEvent event) {
    if (v != null) {
      int[] leftTop = {0, 0};
      v.getLocationInWindow(leftTop);
      int left = leftTop[0];
      int top = leftTop[1];
      int bottom = top + v.getHeight();
      int right = left + v.getWidth();
      return !(event.getX() > left)
          || !(event.getX() < right)
          || !(event.getY() > top)
          || !(event.getY() < bottom);
    }
    return false;
  }

  @Override
  protected void initBaseView() {
    // History is loaded before the list is built so that the final refreshHistoryView shows the
    // saved entries.
    loadHistory();
    emptyView = findViewById(R.id.search_empty);
    emptyText = findViewById(R.id.tv_empty);
    recyclerView = findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    searchAdapter = new WarrantSearchAdapter(this);
    recyclerView.setAdapter(searchAdapter);
    searchAdapter.setOnItemClickListener((postion, obj) -> onStockSelected(postion, (Stock) obj));
    searchAdapter.setOnRemoveListener(WarrantStockSearchActivity.this::removeFromHistory);
    historyHeaderText = findViewById(R.id.history_header_tv);
    clearImage = findViewById(R.id.search_clear_iv);
    clearImage.setVisibility(View.GONE);
    clearImage.setOnClickListener(this::onClearClick);
    searchAllText = findViewById(R.id.search_all_tv);
    searchAllText.setVisibility(showAll ? View.VISIBLE : View.GONE);
    // Case 2 and case 1 get warrant labels; every other value, including 0, falls to the generic
    // label with a larger text size.
    switch (searchType) {
      case 2:
        searchAllText.setText(getString(R.string.all_inline_warrant));
        break;
      case 1:
        searchAllText.setText(getString(R.string.check_all_warrant));
        break;
      default:
        searchAllText.setText(R.string.all);
        searchAllText.setTextSize(16);
        break;
    }
    searchAllText.setOnClickListener(this::onSearchAllClick);
    View cancelButton = findViewById(R.id.search_cancel_tv);
    cancelButton.setOnClickListener(this::onCancelClick);
    trashCanImage = findViewById(R.id.trash_can_iv);
    trashCanImage.setOnClickListener(this::onTrashClick);
    searchKeyEdit = findViewById(R.id.search_key_et);
    searchKeyEdit.addTextChangedListener(
        new SimpleTextWatcher() {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing swaps the trash icon for the clear icon and searches; emptying the box brings
            // the history list back.
            if (!TextUtils.isEmpty(s)) {
              clearImage.setVisibility(View.VISIBLE);
              trashCanImage.setVisibility(View.GONE);
              searchStocks(s.toString());
            } else {
              clearImage.setVisibility(View.INVISIBLE);
              trashCanImage.setVisibility(View.VISIBLE);
              refreshHistoryView();
            }
          }
        });
    searchKeyEdit.requestFocus();
    searchKeyEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    searchKeyEdit.setOnEditorActionListener(this::onEditorAction);
    refreshHistoryView();
  }

  private void onCancelClick(View view) {
    finish();
  }

  private void onSearchAllClick(View view) {
    finishWithResult(null);
  }

  private void onClearClick(View view) {
    searchKeyEdit.setText(null);
  }

  /**
   * Clears every history entry and also stores the empty list, so it stays cleared after a
   * restart.
   */
  private void onTrashClick(View v) {
    historyStocks.clear();
    refreshHistoryView();
    saveHistory();
    Tip.showToastResId(R.string.warrants_remove);
  }

  private void onStockSelected(int postion, Stock obj) {

    addToHistory((Stock) obj);
    finishWithResult((Stock) obj);
  }

  /**
   * With exactly one result, the search key picks it as if it were tapped; otherwise it only hides
   * the keyboard. Returning true consumes the action.
   */
  private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (EditorInfo.IME_ACTION_SEARCH == actionId) {
      if (resultStocks.size() == 1) {
        addToHistory(resultStocks.get(0));
        finishWithResult(resultStocks.get(0));
      }
      hideKeyboard(searchKeyEdit);
      return true;
    }
    return false;
  }

  /**
   * Drops an earlier entry with the same id and puts the stock first, for example [A, B, C] with B
   * picked becomes [B, A, C].
   */
  private void addToHistory(Stock stock) {
    Stock existed = null;
    for (Stock item : historyStocks) {
      if (TextUtils.equals(item.getId(), stock.getId())) {
        existed = item;
        break;
      }
    }
    if (existed != null) {
      historyStocks.remove(existed);
    }
    historyStocks.add(0, stock);
    saveHistory();
  }

  private void removeFromHistory(Stock stock) {
    historyStocks.remove(stock);
    refreshHistoryView();
    saveHistory();
  }

  private void showList() {
    emptyView.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
  }

  private void showEmpty(String text) {
    emptyView.setVisibility(View.VISIBLE);
    emptyText.setText(text);
    recyclerView.setVisibility(View.GONE);
  }

  /**
   * Copies the entries into a new list on the calling thread, so the background write never reads
   * historyStocks while it changes.
   */
  private void saveHistory() {
    ArrayList<SearchHistoryItem> list = new ArrayList<>();
    for (Stock stock : historyStocks) {
      list.add(new SearchHistoryItem(stock.getCode(), stock.getMarket(), stock.getName()));
    }
    SingleManager.getThreadPool().executeInSingle(() -> saveHistoryJson(list));
  }

  private void saveHistoryJson(ArrayList<SearchHistoryItem> list) {
    SharedPrefsUtils.getTools().saveString(spKey, SingleManager.getGson().toJson(list));
  }

  /**
   * A parse failure is logged and keeps the entries added so far; a null list adds nothing.
   */
  private void loadHistory() {
    try {
      List<SearchHistoryItem> list =
          SingleManager.getGson()
              .fromJson(
                  SharedPrefsUtils.getTools().getString(spKey, ""),
                  new TypeToken<List<SearchHistoryItem>>() {}.getType());
      if (list != null) {
        for (SearchHistoryItem item : list) {
          historyStocks.add(Stock.newStock(item.market, item.code, item.name));
        }
      }
    } catch (Exception e) {
      YXLog.e(TAG, e);
    }
  }

  /**
   * A null list clears the results and shows the empty message instead of the list.
   */
  private void showSearchResults(List<Stock> stocks) {
    resultStocks.clear();
    historyHeaderText.setText(R.string.search_result);
    if (stocks != null) {
      resultStocks.addAll(stocks);
    }
    searchAdapter.setShowHistory(false);
    searchAdapter.setDataList(resultStocks);
    if (searchAdapter.getItemCount() == 0) {
      showEmpty(getString(R.string.search_empty));
    } else {
      showList();
    }
  }

  private void refreshHistoryView() {
    historyHeaderText.setText(R.string.search_history);
    // Clearing the keyword means any result still arriving fails the keyword match in
    // onStreamResult.
    searchAdapter.setKeyword(null);
    searchAdapter.setShowHistory(true);
    searchAdapter.setDataList(historyStocks);
    if (searchAdapter.getItemCount() == 0) {
      showEmpty(getString(R.string.search_history_empty));
      trashCanImage.setVisibility(View.GONE);
    } else {
      trashCanImage.setVisibility(View.VISIBLE);
      showList();
    }
  }

  /**
   * The request is tied to the activity lifecycle; only successful non-empty responses reach
   * onAssetListLoaded, and errors are only printed.
   */
  private void loadAssetList() {
    new MarketLoader()
        .queryAssetList(derivativeType, 1, 1)
        .compose(bindToLifecycle())
        .filter(WarrantStockSearchActivity::isAssetListValid)
        .subscribe(this::onAssetListLoaded, Throwable::printStackTrace);
  }

  private static boolean isAssetListValid(BaseResponse<AssetListResponse> thdResponse) {
    return thdResponse.isSuccess() && Check.isNotEmpty(thdResponse.getData().getList());
  }

  /**
   * Replaces the whole set, so ids from an earlier load are not kept.
   */
  private void onAssetListLoaded(BaseResponse<AssetListResponse> thdResponse) {
    allowedIds.clear();
    for (AssetQuote quote : thdResponse.getData().getList()) {
      allowedIds.add(quote.getMarket() + quote.getSymbol());
    }
  }

  private void searchStocks(String key) {
    // Ignores a key that no longer matches the box, so a stale call cannot start a search.
    if (!TextUtils.equals(key, searchKeyEdit.getText().toString())) {
      return;
    }
    searchAdapter.setKeyword(key);
    // The 500 ms delaySubscription acts as a debounce: typing "7" then "70" within 500 ms disposes
    // the first stream before it subscribes, so only "70" is requested.
    if (searchDisposable != null && !searchDisposable.isDisposed()) {
      searchDisposable.dispose();
    }
    StocksStream stream =
        QuoteManager.buildStocksStream(
            key,
            0,
            50,
            TextUtils.isEmpty(market) ? null : new String[] {market},
            null,
            new int[] {1, 6, 2});
    searchDisposable =
        QuoteModelHelper.getQuoteManager()
            .requestStream(stream)
            .delaySubscription(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(stocksStream -> hasKeyword(stocksStream))
            .subscribe(
                stocksStream -> WarrantStockSearchActivity.this.onStreamResult(stocksStream),
                throwable -> WarrantStockSearchActivity.this.onSearchError((Throwable) throwable));
  }

  /**
   * Drops results that arrive after the box was emptied, so they do not replace the history view.
   */
  private boolean hasKeyword(StocksStream stocksStream) {
    String content = searchKeyEdit.getText().toString().trim();
    return !TextUtils.isEmpty(content);
  }

  private void onSearchError(Throwable t) {
    YXLog.e(TAG, t);
    Tip.showToastResId(R.string.network_error_try_again);
  }

  /**
   * Results are shown only when their keyword equals the adapter's keyword, which searchStocks
   * sets to the latest query; a mismatch or a null list shows the empty state. A failure always
   * clears the list, and toasts unless its code is 806000.
   */
  private void onStreamResult(StocksStream result) {
    if (result.isSuccessed()) {
      if (result.getKeyword().equals(searchAdapter.getKeyword())
          && result.getStocks() != null) {
        showSearchResults(result.getStocks());
      } else {
        showSearchResults(null);
      }
    } else {
      showSearchResults(null);
      if (result.getError() != null && result.getError().getErrorCode() != 806000) {
        Tip.showToastResId(R.string.network_error_try_again);
      }
    }
  }


  /**
   * A null stock stands for the "all" choice. With a nonzero searchType this opens WarrantActivity
   * and leaves this screen open; otherwise a stock whose id is missing from a non-empty allowedIds
   * is rejected with a toast, and a null stock is always returned.
   */
  private void finishWithResult(Stock stock) {
    if (searchType != 0) {
      WarrantActivity.start(
          this, stock != null ? stock.getCode() : null, market, null, 0, 4, false, false);
    } else {
      if (!allowedIds.isEmpty() && stock != null && !allowedIds.contains(stock.getId())) {
        Tip.showToastMessage(
            ResourceUtils.formatTopString(
                R.string.tips_no_fund_cbbc_data,
                ResourceUtils.getString(
                    derivativeType.equals("cbbc") ? R.string.cbbc : R.string.warrant)));
      } else {
        Intent data = new Intent();
        data.putExtra("key_market", market);
        data.putExtra("key_symbol", stock != null ? stock.getCode() : null);
        setResult(Activity.RESULT_OK, data);
        finish();
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Stops the pending search so its callbacks do not touch views of a destroyed activity.
    if (searchDisposable != null && !searchDisposable.isDisposed()) {
      searchDisposable.dispose();
    }
    super.onDestroy();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // On a press outside both the focused view and the clear icon the keyboard is hidden, so
    // tapping clear keeps it open; the event is always passed on.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (isShouldHideInput(v, ev)) {
        if (isShouldHideInput(clearImage, ev)) {
          hideKeyboard(v);
        }
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * The JSON shape of one history entry; Gson fills the public fields when the history is read
   * back.
   */
  public static class SearchHistoryItem {
    public String code;
    public String market;
    public String name;

    public SearchHistoryItem(String code, String market, String name) {
      this.code = code;
      this.market = market;
      this.name = name;
    }
  }
}
