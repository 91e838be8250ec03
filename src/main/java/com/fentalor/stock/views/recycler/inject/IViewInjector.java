package com.fentalor.stock.views.recycler.inject;

import android.view.View;

/** Row helper handed to a SlimInjector: looks views up by id and sets their content. */
public interface IViewInjector {
    <V extends View> V findViewById(int id);

    View itemView();

    int getItemPosition();

    IViewInjector text(int id, CharSequence text);

    IViewInjector textColor(int id, int color);

    IViewInjector image(int id, int res);

    IViewInjector visibility(int id, int visibility);

    IViewInjector visible(int id);

    IViewInjector invisible(int id);

    IViewInjector gone(int id);

    IViewInjector selected(int id, boolean selected);

    IViewInjector enable(int id, boolean enable);

    IViewInjector clicked(int id, View.OnClickListener listener);
}
