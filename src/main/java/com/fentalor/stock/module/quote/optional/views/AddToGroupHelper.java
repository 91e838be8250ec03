package com.fentalor.stock.module.quote.optional.views;

import androidx.appcompat.app.AlertDialog;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.tip.Tip;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.optstock.OptStockManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.ArrayList;
import java.util.List;

/** Adds a selection of watched stocks to custom groups the user picks (the current group left out). */
public class AddToGroupHelper {
    private final BaseActivity activity;
    private final Runnable onAdded;

    public AddToGroupHelper(BaseActivity activity, Runnable onAdded) {
        this.activity = activity;
        this.onAdded = onAdded;
    }

    public void addToGroup(List<? extends SecuID> selected, int currentGroupId) {
        OptStockManager manager = SingleManager.getOptStockManager();
        List<OptStockManager.OptGroup> groups = new ArrayList<>();
        for (OptStockManager.OptGroup group : manager.getCustomGroups()) {
            if (group.id != currentGroupId) {
                groups.add(group);
            }
        }
        if (groups.isEmpty()) {
            Tip.showToastMessage(activity.getString(R.string.quotes2_no_custom_group));
            return;
        }
        String[] names = new String[groups.size()];
        boolean[] checked = new boolean[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            names[i] = groups.get(i).name;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.quotes_pop_group)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(R.string.quotes_cancel, null)
                .setPositiveButton(R.string.quotes_ok, (dialog, which) -> {
                    for (SecuID secu : selected) {
                        Stock stock = manager.findStock(secu.getId());
                        if (stock == null) {
                            continue;
                        }
                        List<Integer> ids = manager.getGroupsOf(stock.getId());
                        for (int i = 0; i < groups.size(); i++) {
                            if (checked[i] && !ids.contains(groups.get(i).id)) {
                                ids.add(groups.get(i).id);
                            }
                        }
                        manager.setStockGroups(stock, ids);
                    }
                    if (onAdded != null) {
                        onAdded.run();
                    }
                })
                .show();
    }
}
