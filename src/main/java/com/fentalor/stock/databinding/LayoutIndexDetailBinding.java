/*
 * Binds a layout that is inflated straight into a caller-supplied parent, so the binding's root is
 * that parent rather than a view of its own. inflate adds the layout's content to parent and then
 * runs bind on parent. bind looks up sixteen children in order and throws with the name of the
 * first missing id. Because the root is typed View, bind accepts any container and does no cast.
 * Calling inflate again on the same parent adds a second set of children carrying the same ids.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleTextView;

public final class LayoutIndexDetailBinding implements ViewBinding {
  /**
   * When created through inflate, this is the caller's parent, not a view from the layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline lineCenter;

  @NonNull
  public final TextView titleHigh;

  @NonNull
  public final TextView titleLow;

  @NonNull
  public final TextView titleOpen;

  @NonNull
  public final LimitFontScaleTextView tvChange;

  @NonNull
  public final LimitFontScaleTextView tvDelay;

  @NonNull
  public final TextView tvHigh;

  @NonNull
  public final TextView tvLow;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final LimitFontScaleTextView tvPartStock;

  @NonNull
  public final LimitFontScaleTextView tvPrice;

  @NonNull
  public final LimitFontScaleTextView tvRoc;

  @NonNull
  public final LimitFontScaleTextView tvStockName;

  @NonNull
  public final LimitFontScaleTextView vFall;

  @NonNull
  public final LimitFontScaleTextView vFlat;

  @NonNull
  public final LimitFontScaleTextView vRise;

  /**
   * Private; bind supplies all seventeen arguments after its checks.
   */
  private LayoutIndexDetailBinding(@NonNull View rootView, @NonNull Guideline lineCenter,
      @NonNull TextView titleHigh, @NonNull TextView titleLow, @NonNull TextView titleOpen,
      @NonNull LimitFontScaleTextView tvChange, @NonNull LimitFontScaleTextView tvDelay,
      @NonNull TextView tvHigh, @NonNull TextView tvLow, @NonNull TextView tvOpen,
      @NonNull LimitFontScaleTextView tvPartStock, @NonNull LimitFontScaleTextView tvPrice,
      @NonNull LimitFontScaleTextView tvRoc, @NonNull LimitFontScaleTextView tvStockName,
      @NonNull LimitFontScaleTextView vFall, @NonNull LimitFontScaleTextView vFlat,
      @NonNull LimitFontScaleTextView vRise) {
    this.rootView = rootView;
    this.lineCenter = lineCenter;
    this.titleHigh = titleHigh;
    this.titleLow = titleLow;
    this.titleOpen = titleOpen;
    this.tvChange = tvChange;
    this.tvDelay = tvDelay;
    this.tvHigh = tvHigh;
    this.tvLow = tvLow;
    this.tvOpen = tvOpen;
    this.tvPartStock = tvPartStock;
    this.tvPrice = tvPrice;
    this.tvRoc = tvRoc;
    this.tvStockName = tvStockName;
    this.vFall = vFall;
    this.vFlat = vFlat;
    this.vRise = vRise;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No detached overload exists here; the content always goes into an existing parent, which is
   * why parent is required.
   */
  @NonNull
  public static LayoutIndexDetailBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit check makes a null parent fail with the message "parent" before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so no separate addView step
    // follows.
    inflater.inflate(R.layout.layout_index_detail, parent);
    // Binding parent rather than the inflated view means the lookups scan everything under parent.
    // A view with the same id that parent already held, for example from an earlier inflate, sits
    // earlier among its children and is found first.
    return bind(parent);
  }

  /**
   * Does not cast rootView, so any View works as long as all sixteen ids are found below it.
   */
  @NonNull
  public static LayoutIndexDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups follow field order from line_center to v_rise; e.g. with only v_flat absent,
    // fourteen lookups succeed, id becomes R.id.v_flat, and the message names that id.
    missingId: {
      id = R.id.line_center;
      Guideline lineCenter = ViewBindings.findChildViewById(rootView, id);
      if (lineCenter == null) {
        break missingId;
      }

      id = R.id.title_high;
      TextView titleHigh = ViewBindings.findChildViewById(rootView, id);
      if (titleHigh == null) {
        break missingId;
      }

      id = R.id.title_low;
      TextView titleLow = ViewBindings.findChildViewById(rootView, id);
      if (titleLow == null) {
        break missingId;
      }

      id = R.id.title_open;
      TextView titleOpen = ViewBindings.findChildViewById(rootView, id);
      if (titleOpen == null) {
        break missingId;
      }

      id = R.id.tv_change;
      LimitFontScaleTextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_delay;
      LimitFontScaleTextView tvDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvDelay == null) {
        break missingId;
      }

      id = R.id.tv_high;
      TextView tvHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvHigh == null) {
        break missingId;
      }

      id = R.id.tv_low;
      TextView tvLow = ViewBindings.findChildViewById(rootView, id);
      if (tvLow == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tv_part_stock;
      LimitFontScaleTextView tvPartStock = ViewBindings.findChildViewById(rootView, id);
      if (tvPartStock == null) {
        break missingId;
      }

      id = R.id.tv_price;
      LimitFontScaleTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_roc;
      LimitFontScaleTextView tvRoc = ViewBindings.findChildViewById(rootView, id);
      if (tvRoc == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      LimitFontScaleTextView tvStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.v_fall;
      LimitFontScaleTextView vFall = ViewBindings.findChildViewById(rootView, id);
      if (vFall == null) {
        break missingId;
      }

      id = R.id.v_flat;
      LimitFontScaleTextView vFlat = ViewBindings.findChildViewById(rootView, id);
      if (vFlat == null) {
        break missingId;
      }

      id = R.id.v_rise;
      LimitFontScaleTextView vRise = ViewBindings.findChildViewById(rootView, id);
      if (vRise == null) {
        break missingId;
      }

      // rootView is passed uncast, matching the View-typed root field.
      return new LayoutIndexDetailBinding(rootView, lineCenter, titleHigh, titleLow, titleOpen,
          tvChange, tvDelay, tvHigh, tvLow, tvOpen, tvPartStock, tvPrice, tvRoc, tvStockName, vFall,
          vFlat, vRise);
    }
    // Turns the numeric id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
