/*
 * Binds the close ImageView and the MarqueeView of the view_stock_gold_value layout. inflate
 * attaches the layout to a required parent and binds against it, which makes the parent the root.
 * bind looks up marquee_close_iv and then marquee_view, and throws a NullPointerException naming
 * whichever one is missing first.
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

public final class ViewStockGoldValueBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView marqueeCloseIv;

  @NonNull
  public final MarqueeView marqueeView;

  private ViewStockGoldValueBinding(@NonNull View rootView, @NonNull ImageView marqueeCloseIv,
      @NonNull MarqueeView marqueeView) {
    this.rootView = rootView;
    this.marqueeCloseIv = marqueeCloseIv;
    this.marqueeView = marqueeView;
  }

  /**
   * Returns the view that bind searched, which after inflate is the caller's parent and not a view
   * created by this binding.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStockGoldValueBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_stock_gold_value, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStockGoldValueBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      // Checked first, so when both views are absent the error names marquee_close_iv.
      id = R.id.marquee_close_iv;
      ImageView marqueeCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (marqueeCloseIv == null) {
        break missingId;
      }

      id = R.id.marquee_view;
      MarqueeView marqueeView = ViewBindings.findChildViewById(rootView, id);
      if (marqueeView == null) {
        break missingId;
      }

      return new ViewStockGoldValueBinding(rootView, marqueeCloseIv, marqueeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
