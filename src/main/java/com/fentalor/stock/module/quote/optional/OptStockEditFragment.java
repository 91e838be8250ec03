/*
 * Lets the user edit the stocks of one watchlist group: select rows, delete them, reorder them by
 * drag or move-to-top, and add the selected rows to other groups. The `stocks` list is the data
 * handed to the adapter; it is refilled from the opt-stock manager whenever the fragment becomes
 * visible. Reorders are written back through `resetStocks`, and deletions through `removeStock`.
 * The adapter holds the selection and reports changes through `onSelectionChanged`, which drives
 * `updateButtons`. Arguments must come from `newInstance`, because `initBaseView` reads both keys
 * before building the views.
 */
package com.fentalor.stock.module.quote.optional;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.adapter.OptStockManageAdapter;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.tip.Tip;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.model.optstock.utils.OptSortUtil;
import com.yx.basic.utils.Check;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import resources.DrawableUtilKt;

import com.fentalor.stock.module.quote.optional.views.AddToGroupHelper;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

public class OptStockEditFragment extends BaseFragment
    implements OptStockManageAdapter.OnStockActionListener {

  private LinearLayout emptyLayout;
  private RecyclerView recyclerView;
  private OptStockManageAdapter manageAdapter;
  private ArrayList<Stock> stocks = new ArrayList<>();
  /**
   * Read from the arguments in `initBaseView`. Group 4 hides the delete button, and ids below 11
   * choose a different delete warning.
   */
  public int groupId;
  private TextView selectAllView;
  private TextView deleteView;
  private TextView updateGroupView;
  private String stockId;
  private RecyclerViewDragDropManager dragManager;
  private RecyclerView.Adapter wrappedAdapter;
  private AddToGroupHelper addToGroupHelper;

  /**
   * `stockId` may be null or empty, in which case nothing is preselected and the list is not
   * scrolled.
   */
  public static OptStockEditFragment newInstance(int groupId, String stockId) {
    Bundle bundle = new Bundle();
    bundle.putString("key_stock_id", stockId);
    bundle.putInt("key_group_id", groupId);

    OptStockEditFragment fragment = new OptStockEditFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_opt_stock_edit_group;
  }

  @Override
  protected void initBaseView(View rootView) {
    super.initBaseView(rootView);
    Bundle args = getArguments();
    if (args != null) {
      groupId = args.getInt("key_group_id");
      stockId = args.getString("key_stock_id");
    }
    initViews(rootView);
    bindListeners();
  }

  private void initViews(View rootView) {
    emptyLayout = rootView.findViewById(R.id.empty_layout);
    recyclerView = rootView.findViewById(R.id.recycler_view);
    selectAllView = rootView.findViewById(R.id.tv_all);
    dragManager = new RecyclerViewDragDropManager();
    manageAdapter = new OptStockManageAdapter(mActivity, stocks, this);
    wrappedAdapter = dragManager.createWrappedAdapter(manageAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    recyclerView.setAdapter(wrappedAdapter);
    recyclerView.addItemDecoration(new SimpleListDividerDecorator(
        DrawableUtilKt.getDrawable(mActivity, R.drawable.line_divider), true));
    dragManager.attachRecyclerView(recyclerView);

    deleteView = rootView.findViewById(R.id.delete);
    // `INVISIBLE` rather than `GONE` keeps the button's space in the bottom bar for group 4.
    deleteView.setVisibility(groupId == 4?View.INVISIBLE:View.VISIBLE);

    updateGroupView = rootView.findViewById(R.id.tv_update_group);
    if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.OPTIONAL_CUSTOM)) {
      updateGroupView.setVisibility(View.VISIBLE);
    } else {
      updateGroupView.setVisibility(View.INVISIBLE);
    }
    // The count of 1 is set without checking that `stockId` exists in this group.
    if (!Check.isEmpty(stockId)) {
      manageAdapter.select(stockId);
      updateButtons(1);
    } else {
      updateButtons(0);
    }

    //滚动到传入股票的位置
    reloadStocks();
    int position = 0;
    for (int i = 0; i < stocks.size(); i++) {
      Stock stock = stocks.get(i);
      if (TextUtils.equals(stock.getId(), stockId)) {
        position = i;
        break;
      }
    }
    if (position > 0) {
      recyclerView.scrollToPosition(position);
    }
  }

  private void bindListeners() {
    selectAllView.setOnClickListener(this::toggleSelectAll);
    updateGroupView.setOnClickListener(this::onAddToGroupClick);
    deleteView.setOnClickListener(this::confirmDelete);
    // On drag end, the list is re-sorted and a copy is saved. When smart sort is on, the market
    // order replaces the dragged order before it is stored.
    dragManager.setOnItemDragEventListener(new RecyclerViewDragDropManager.OnItemDragEventListener() {
      @Override
      public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        //拖动结束
        sortStocks();
        List<Stock> list;
        list = new ArrayList<>();
        list.addAll(stocks);
        SingleManager.getOptStockManager().resetStocks(groupId, list);
      }

      @Override
      public void onItemDragMoveDistanceUpdated(int positionStart, int itemCount) {

      }

      @Override
      public void onItemDragStarted(int fromPosition) {

      }

      @Override
      public void onItemDragPositionChanged(int fromPosition, int toPosition) {

      }
    });
  }


  /**
   * Reloading on every show picks up changes made to the group elsewhere while this fragment was
   * hidden.
   */
  @Override
  protected void onVisibleChange(boolean visible) {
    super.onVisibleChange(visible);
    if (visible) {
      reloadStocks();
    }
  }

  /**
   * Clears and refills the list, sorts it when smart sort is enabled, refreshes the whole adapter,
   * and shows the empty layout only when the group has no stocks.
   */
  private void reloadStocks() {
    stocks.clear();
    stocks.addAll(SingleManager.getOptStockManager().getStocks(groupId));
    sortStocks();
    manageAdapter.notifyDataSetChanged();
    emptyLayout.setVisibility(stocks.isEmpty() ? View.VISIBLE : View.GONE);
  }


  /**
   * 置顶
   */
  @Override
  public void moveToTop(int position) {
    // Example: for [A, B, C] and position 2, the list becomes [C, A, B] before it is saved. The
    // reload then re-sorts it if smart sort is on.
    Stock topStock = stocks.remove(position);
    stocks.add(0, topStock);
    SingleManager.getOptStockManager().resetStocks(groupId, stocks);
    reloadStocks();

    Tip.showToastMessage(String.format(getResources().getString(R.string.stock_toTop), topStock.getName()));
  }

  @Override
  public void onSelectionChanged() {
    updateButtons(manageAdapter.getSelectedIds().size());
  }

  private void updateButtons(int selectedCount) {
    // The `selectedCount > 0` check stops an empty list (0 == 0) from showing select-all as
    // active.
    selectAllView.setSelected(
      selectedCount == manageAdapter.getItemCount() && selectedCount > 0);
    deleteView.setText(ResourceUtils.formatTopString(R.string.optionalStockManager_deleteWithNumber, selectedCount));
    updateGroupView.setText(ResourceUtils.formatTopString(R.string.add_to_group_unit, selectedCount));
    deleteView.setEnabled(selectedCount > 0);
    updateGroupView.setEnabled(selectedCount > 0);
  }

  private void toggleSelectAll(View v) {
    // A partial or empty selection selects everything, and only a full selection clears it.
    if (manageAdapter.getSelectedIds().size() != manageAdapter.getItemCount()) {
      manageAdapter.selectAll();
    } else {
      manageAdapter.clearSelection();
    }
  }

  private void confirmDelete(View widget) {
    // Groups with id below 11 warn that the stock is removed from all groups; other groups use the
    // single-group message.
    int strId = groupId < 11?
        R.string.tips_for_delete_stock_from_all_group:
        R.string.tip_for_delete_optional_stock;
    Tip.showConfirmDialogFull(mActivity, "",
        getString(strId),
        getString(R.string.confirm), this::deleteAndRefresh,
        getString(R.string.cancel), OptStockEditFragment::onDeleteCancel, true);
  }

  /**
   * Resets the delete label to its plain text without a count and disables it before clearing the
   * adapter's selection.
   */
  private void deleteAndRefresh() {
    deleteSelectedStocks();
    deleteView.setText(R.string.optionalStockManager_delete);
    deleteView.setEnabled(false);
    manageAdapter.clearSelection();
  }

  private static void onDeleteCancel() {
  }

  private void deleteSelectedStocks() {
    // Selected ids with no matching stock are skipped. The success toast is shown even when
    // nothing matched.
    for (String id : manageAdapter.getSelectedIds()) {
      Stock item = findStock(id);
      if (item != null) {
        SingleManager.getOptStockManager().removeStock(groupId, item);
        stocks.remove(item);
      }
    }
    Tip.showToastFromRes(R.string.delete_success);
  }

  /**
   * Matches ids case-insensitively, so "ab" finds "AB". `getSelectedStocks`, by contrast, uses an
   * exact `contains` match.
   */
  private Stock findStock(String id) {
    for (Stock value : stocks) {
      if (TextUtils.equals(value.getId().toLowerCase(), id.toLowerCase())) {
        return value;
      }
    }
    return null;
  }

  private void onAddToGroupClick(View v) {
    // Adding to groups requires login; a guest gets a prompt whose confirm button opens the login
    // screen.
    if (!SingleManager.getUserInfo().isLogin()) {
      Tip.showConfirmDialogFull(mActivity, "",
          getString(R.string.pls_login),
          getString(R.string.login), this::navigateToLogin,
          getString(R.string.next_time), OptStockEditFragment::onLoginCancel, true);
    } else {
      // Created on first use and reused on later clicks.
      if (addToGroupHelper == null) {
        addToGroupHelper = new AddToGroupHelper((BaseActivity) mActivity, null);
      }
      addToGroupHelper.addToGroup(getSelectedStocks(), groupId);
    }
  }

  /**
   * Walks `stocks` in display order and stops once as many matches as selected ids are found, then
   * reverses the result. Example: display [A, B, C] with {A, C} selected gives [A, C], returned as
   * [C, A].
   */
  private List getSelectedStocks() {
    List<SecuID> list = new ArrayList<>();
    for (Stock stock : stocks) {
      if (!manageAdapter.getSelectedIds().contains(stock.getId())) continue;
      list.add(stock);
      if (list.size() >= manageAdapter.getSelectedIds().size()) break;
    }
    Collections.reverse(list);
    return list;
  }

  private static void onLoginCancel() {
  }

  private void navigateToLogin() {
    ((BaseActivity) mActivity)
        .startActivityForResult(new Intent(mActivity, LoginActivity.class),
            OptStockEditFragment::onLoginResult);
  }

  /**
   * Static result callback: a successful login finishes the host activity, while any other result
   * code leaves it open.
   */
  private static void onLoginResult(BaseActivity sender, int requestCode, int resultCode,
      Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      sender.finish();
    }
  }

  @Override
  protected boolean keepContentView() {
    return true;
  }

  private static int compareByMarket(Stock s1, Stock s2) {
    return OptSortUtil.sortByMarket(s1, s2);
  }

  /**
   * Without smart sort, the order stored in the manager is kept as is, so drag and move-to-top
   * order persist.
   */
  private void sortStocks() {
    if (SingleManager.getOptStockManager().isSmartSort()) {
      Collections.sort(stocks, OptStockEditFragment::compareByMarket);
    }
  }
}
