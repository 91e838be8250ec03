/*
 * Gives typed access to the six required child views of the view_stock_news_item layout: a poster
 * image, a LinearLayout and four TextViews. bind resolves each ID under a root view and constructs
 * the binding only when none is missing. The fields are final and non-null after that. inflate
 * attaches the layout to a parent and binds the parent, so the parent becomes the root.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class ViewStockNewsItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The field names do not all match their IDs. For example, this field comes from iv_poster and
   * topLayout from ll_top, so search by ID when tracing a field back to the layout.
   */
  @NonNull
  public final ImageView posterImage;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TextView sourceText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final TextView titleText;

  private ViewStockNewsItemBinding(@NonNull View rootView, @NonNull ImageView posterImage,
      @NonNull LinearLayout topLayout, @NonNull TextView sourceText, @NonNull TextView timeText,
      @NonNull TextView tagText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.posterImage = posterImage;
    this.topLayout = topLayout;
    this.sourceText = sourceText;
    this.timeText = timeText;
    this.tagText = tagText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Checks the six IDs in the order written, so when several views are absent the exception names
   * only the first. A break leaves id pointing at the failed lookup.
   */
  @NonNull
  public static ViewStockNewsItemBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the code after it can still read the ID that failed.
    int id;
    missingId: {
      id = R.id.iv_poster;
      ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_news_source;
      TextView sourceText = ViewBindings.findChildViewById(rootView, id);
      if (sourceText == null) {
        break missingId;
      }

      id = R.id.tv_news_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all six views were found. Four arguments are TextViews, so their order
      // must match the constructor's parameters exactly, because a swap would still compile.
      return new ViewStockNewsItemBinding(rootView, posterImage, topLayout, sourceText, timeText,
          tagText, titleText);
    }
    // Builds the error message from the resource name of the ID that failed, for example the entry
    // name tv_tag if only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Requires a non-null parent, which ends up as the binding's root.
   */
  @NonNull
  public static ViewStockNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, and its return value is not needed
    // because bind searches parent.
    inflater.inflate(R.layout.view_stock_news_item, parent);
    return bind(parent);
  }
}
