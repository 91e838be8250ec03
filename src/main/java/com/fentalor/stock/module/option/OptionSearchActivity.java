/*
 * Searches for option underlyings as the user types and lists the matches by name and code;
 * tapping one opens OptionChainActivity for that stock. Every edit trims the input and starts a
 * new US-market stock search, cancelling the previous one, so only the latest keyword's result
 * reaches the list. The StateLayout switches between the list, an empty view and an error view
 * depending on the outcome. checkOptionAccess is a static login gate that other screens can call
 * before opening option pages.
 */
package com.fentalor.stock.module.option;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fentalor.stock.R;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Finds the underlying of an option chain (extra key_search_type): US stocks and funds by code or
 * name; a hit opens its OptionChainActivity.
 */
public class OptionSearchActivity extends com.yx.basic.base.BaseActivity {
    private static final int[] UNDERLYING_TYPES = {1, 2};
    private StateLayout stateLayout;
    private BaseQuickAdapter<Stock, BaseViewHolder> adapter;
    private Disposable searchDisposable;

    /** Options are for logged-in users; a guest is sent to login and the caller stops. */
    public static boolean checkOptionAccess(Context context) {
        // A logged-in user passes with no side effect. A guest gets the login screen and false, so
        // callers must check the result before going on.
        if (SingleManager.getUserInfo().isLogin()) {
            return true;
        }
        LoginActivity.start(context);
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_router_list;
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(ResourceUtils.getString(R.string.option_search_title));
        titleBar.setLeftViewOnClickListener(v -> onBackPressed());
        stateLayout = findViewById(R.id.state_view);
        // Starts on the list view, which stays empty until the first search returns.
        stateLayout.showSuccessView();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.item_router_row) {
            @Override
            protected void convert(BaseViewHolder holder, Stock stock) {
                holder.setText(R.id.tv_row_title, stock.getName())
                        .setText(R.id.tv_row_sub, stock.getCode());
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> OptionChainActivity.start(this, adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        EditText input = findViewById(R.id.et_search);
        input.setVisibility(View.VISIBLE);
        input.setHint(R.string.option_search_hint);
        // Only afterTextChanged acts; it runs for every edit, including clearing the field.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    private void search(String keyword) {
        // Disposing the earlier request drops its late result, so a slower search for an older
        // keyword cannot overwrite a newer list.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // An empty or whitespace-only keyword clears the list without sending a request.
        if (keyword.isEmpty()) {
            adapter.setList(null);
            stateLayout.showSuccessView();
            return;
        }
        // Results are handled on the main thread because they update the adapter and the state
        // views.
        searchDisposable = QuoteModelHelper.getQuoteManager()
                .requestStream(QuoteManager.buildStocksStream(keyword, 0, 30, new String[]{"us"}, null, UNDERLYING_TYPES))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stream -> {
                    adapter.setList(stream.getStocks());
                    if (stream.getStocks() == null || stream.getStocks().isEmpty()) {
                        stateLayout.showEmptyView();
                    } else {
                        stateLayout.showSuccessView();
                    }
                }, e -> stateLayout.showErrorView());
    }

    @Override
    protected void onDestroy() {
        // Stops a pending search from updating views after the activity is destroyed.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }
}
