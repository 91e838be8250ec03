/*
 * Gives typed access to the four required child views of the view_stock_insight_brief layout, two
 * image views, a font-scale-limited text view and a MarqueeView. bind finds them by ID under a
 * root and builds the binding only when all four exist. inflate attaches the layout to a parent
 * and binds that parent, so getRoot then returns the parent.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gongwen.marqueen.MarqueeView;
import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleTextView;

public final class ViewStockInsightBriefBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LimitFontScaleTextView titleText;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final MarqueeView marqueeView;

  private ViewStockInsightBriefBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull LimitFontScaleTextView titleText, @NonNull ImageView closeIcon,
      @NonNull MarqueeView marqueeView) {
    this.rootView = rootView;
    this.icon = icon;
    this.titleText = titleText;
    this.closeIcon = closeIcon;
    this.marqueeView = marqueeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Searches the four IDs in order under rootView's descendants. The first one missing breaks out
   * of the labeled block with id still set to it, and the method throws a NullPointerException
   * naming that resource. Otherwise it returns a binding whose fields are all non-null.
   */
  @NonNull
  public static ViewStockInsightBriefBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.insight_brief_ic;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.insight_brief_title;
      LimitFontScaleTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.insight_close_iv;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.marquee_insight_brief;
      MarqueeView marqueeView = ViewBindings.findChildViewById(rootView, id);
      if (marqueeView == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null.
      return new ViewStockInsightBriefBinding(rootView, icon, titleText, closeIcon, marqueeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Adds the layout's views to parent, then binds parent, so rootView ends up as the caller's
   * container.
   */
  @NonNull
  public static ViewStockInsightBriefBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, so a null parent is rejected here before
    // inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing parent as the root attaches the inflated views to it. bind then looks them up under
    // parent.
    inflater.inflate(R.layout.view_stock_insight_brief, parent);
    return bind(parent);
  }
}
