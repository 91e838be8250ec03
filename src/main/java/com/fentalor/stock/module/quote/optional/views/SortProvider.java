/*
 * Shows a multi-choice dialog of the watchlist's custom groups for one stock, with the groups that
 * already hold it pre-ticked. When the user confirms, it writes the ticked group ids back through
 * the watchlist manager and then calls the owner's callback. The ticks live in one boolean array
 * that both the item listener and the confirm handler use, so cancelling simply drops them.
 */
package com.fentalor.stock.module.quote.optional.views;

import androidx.appcompat.app.AlertDialog;

import com.fentalor.stock.R;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.optstock.OptStockManager;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Chooses the custom groups a watched stock belongs to; the choice is saved to the server. */
public class SortProvider {
    private final RxAppCompatActivity activity;
    private final Consumer<Stock> onChanged;

    public SortProvider(RxAppCompatActivity activity, Consumer<Stock> onChanged) {
        this.activity = activity;
        this.onChanged = onChanged;
    }

    public void show(Stock stock) {
        OptStockManager manager = SingleManager.getOptStockManager();
        List<OptStockManager.OptGroup> groups = manager.getCustomGroups();
        // Ids of the groups that already hold the stock; each custom group starts ticked when its
        // id is in this list.
        List<Integer> held = manager.getGroupsOf(stock.getId());
        String[] names = new String[groups.size()];
        boolean[] checked = new boolean[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            names[i] = groups.get(i).name;
            checked[i] = held.contains(groups.get(i).id);
        }
        // The item listener only changes checked. Nothing is saved until OK, and Cancel has no
        // handler, so closing the dialog leaves the groups as they were.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.quotes_choose_groups, stock.getName()))
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(R.string.quotes_cancel, null)
                .setPositiveButton(R.string.quotes_ok, (dialog, which) -> {
                    // Rebuilds the full membership from the ticks, in group order. For example,
                    // ticks on groups 0 and 2 of three give [id0, id2]; an empty list is passed on
                    // when nothing is ticked.
                    List<Integer> chosen = new ArrayList<>();
                    for (int i = 0; i < groups.size(); i++) {
                        if (checked[i]) {
                            chosen.add(groups.get(i).id);
                        }
                    }
                    manager.setStockGroups(stock, chosen);
                    // Runs after the save call so the owner can refresh this stock's row.
                    onChanged.accept(stock);
                })
                .show();
    }
}
