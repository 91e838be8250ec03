/*
 * Binds one TipItem row: it fills the text and hint views, and a tap on the row reports the item's
 * text and position to the list callback and then dismisses the dialog.
 */
package com.fentalor.stock.utils.tip;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fentalor.stock.R;
import com.fentalor.stock.bean.TipItem;
import com.fentalor.stock.views.dialog.YXDialog;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.inject.IViewInjector;

class Tip$3 implements SlimInjector<TipItem> {
    MaterialDialog.ListCallback callback;
    YXDialog dialog;

    @Override
    public void onInject(TipItem data, IViewInjector injector) {

        injector.text(R.id.text_tv, data.getText());
        injector.text(R.id.hint_tv, data.getHint());

        View itemView = injector.itemView();
        // The fields are copied into locals here, so the click handler keeps the callback and
        // dialog that were set when this row was bound.
        MaterialDialog.ListCallback callback = this.callback;
        YXDialog dialog = this.dialog;
        itemView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onSelection(null, injector.itemView(), injector.getItemPosition(), data.getText());
            }
            dialog.dismiss();
        });
    }
}
