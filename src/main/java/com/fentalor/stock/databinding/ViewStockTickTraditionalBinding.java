/*
 * Holds typed references to the six required views of the traditional tick layout. inflate
 * attaches that layout to a caller's parent, which then serves as the root. bind checks the ids in
 * a fixed order and throws a NullPointerException naming the first one that is not found;
 * otherwise it returns a binding whose fields are all set.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleTextView;
import com.fentalor.stock.views.fixItemLayout.FixItemLayout;

public final class ViewStockTickTraditionalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout layoutText;

  @NonNull
  public final ConstraintLayout layoutTickDetailDelay;

  @NonNull
  public final LimitFontScaleTextView textTickRecordMore;

  @NonNull
  public final FixItemLayout tickView;

  @NonNull
  public final LimitFontScaleTextView tvTickLabel;

  @NonNull
  public final View viewTickBg;

  private ViewStockTickTraditionalBinding(@NonNull View rootView, @NonNull LinearLayout layoutText,
      @NonNull ConstraintLayout layoutTickDetailDelay,
      @NonNull LimitFontScaleTextView textTickRecordMore, @NonNull FixItemLayout tickView,
      @NonNull LimitFontScaleTextView tvTickLabel, @NonNull View viewTickBg) {
    this.rootView = rootView;
    this.layoutText = layoutText;
    this.layoutTickDetailDelay = layoutTickDetailDelay;
    this.textTickRecordMore = textTickRecordMore;
    this.tickView = tickView;
    this.tvTickLabel = tvTickLabel;
    this.viewTickBg = viewTickBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStockTickTraditionalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      // A null parent is rejected here with the message "parent", since the annotation alone does
      // not stop a null at run time.
      throw new NullPointerException("parent");
    }
    // Attaching to parent means bind below searches parent itself, so getRoot on the result
    // returns that parent.
    inflater.inflate(R.layout.view_stock_tick_traditional, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStockTickTraditionalBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup leaves this block early, skipping the constructor, with id naming the
    // view that was not found.
    missingId: {
      id = R.id.layout_text;
      LinearLayout layoutText = ViewBindings.findChildViewById(rootView, id);
      if (layoutText == null) {
        break missingId;
      }

      id = R.id.layout_tick_detail_delay;
      ConstraintLayout layoutTickDetailDelay = ViewBindings.findChildViewById(rootView, id);
      if (layoutTickDetailDelay == null) {
        break missingId;
      }

      id = R.id.text_tick_record_more;
      LimitFontScaleTextView textTickRecordMore = ViewBindings.findChildViewById(rootView, id);
      if (textTickRecordMore == null) {
        break missingId;
      }

      id = R.id.tick_view;
      FixItemLayout tickView = ViewBindings.findChildViewById(rootView, id);
      if (tickView == null) {
        break missingId;
      }

      id = R.id.tv_tick_label;
      LimitFontScaleTextView tvTickLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTickLabel == null) {
        break missingId;
      }

      id = R.id.view_tick_bg;
      // Declared as plain View, so any view class carrying this id satisfies the lookup.
      View viewTickBg = ViewBindings.findChildViewById(rootView, id);
      if (viewTickBg == null) {
        break missingId;
      }

      return new ViewStockTickTraditionalBinding(rootView, layoutText, layoutTickDetailDelay,
          textTickRecordMore, tickView, tvTickLabel, viewTickBg);
    }
    // For example, if tick_view is absent, the lookups for layout_text, layout_tick_detail_delay
    // and text_tick_record_more succeed, the fourth breaks, and the message names tick_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
