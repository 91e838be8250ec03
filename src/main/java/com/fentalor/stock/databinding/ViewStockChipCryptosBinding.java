/*
 * Binds the fifteen child views of the view_stock_chip_cryptos layout to typed public fields, so
 * callers get them without their own lookups. inflate adds the layout's views into a parent the
 * caller supplies and then binds that parent. bind can also be called directly on any view that
 * already holds those children. bind looks up each id in a fixed order and builds the object only
 * after every lookup succeeds. The first missing id ends the search with a NullPointerException
 * that names that resource.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class ViewStockChipCryptosBinding implements ViewBinding {
  /**
   * Holds the view passed to bind; when the binding comes from inflate this is the caller's own
   * parent container, not a view the inflater created.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView chipArrow;

  @NonNull
  public final View chipLevelBg;

  @NonNull
  public final TextView chipLevelBtn;

  @NonNull
  public final TextView chipLevelContent;

  /**
   * A ConstraintLayout Group changes the visibility of the views it references rather than drawing
   * anything itself, yet it is looked up and required like every other child.
   */
  @NonNull
  public final Group chipLevelGroup;

  @NonNull
  public final TextView titleChipAverage;

  @NonNull
  public final TextView titleChipPressure;

  @NonNull
  public final TextView titleChipSupport;

  @NonNull
  public final TextView titleChipWinRate;

  @NonNull
  public final AppCompatTextView tvChipAverage;

  @NonNull
  public final AppCompatTextView tvChipPressure;

  @NonNull
  public final AppCompatTextView tvChipSupport;

  @NonNull
  public final TextView tvChipTitle;

  @NonNull
  public final AppCompatTextView tvChipWinRate;

  @NonNull
  public final View viewClick;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null; the constructor itself does no checks.
   */
  private ViewStockChipCryptosBinding(@NonNull View rootView, @NonNull ImageView chipArrow,
      @NonNull View chipLevelBg, @NonNull TextView chipLevelBtn,
      @NonNull TextView chipLevelContent, @NonNull Group chipLevelGroup,
      @NonNull TextView titleChipAverage, @NonNull TextView titleChipPressure,
      @NonNull TextView titleChipSupport, @NonNull TextView titleChipWinRate,
      @NonNull AppCompatTextView tvChipAverage, @NonNull AppCompatTextView tvChipPressure,
      @NonNull AppCompatTextView tvChipSupport, @NonNull TextView tvChipTitle,
      @NonNull AppCompatTextView tvChipWinRate, @NonNull View viewClick) {
    this.rootView = rootView;
    this.chipArrow = chipArrow;
    this.chipLevelBg = chipLevelBg;
    this.chipLevelBtn = chipLevelBtn;
    this.chipLevelContent = chipLevelContent;
    this.chipLevelGroup = chipLevelGroup;
    this.titleChipAverage = titleChipAverage;
    this.titleChipPressure = titleChipPressure;
    this.titleChipSupport = titleChipSupport;
    this.titleChipWinRate = titleChipWinRate;
    this.tvChipAverage = tvChipAverage;
    this.tvChipPressure = tvChipPressure;
    this.tvChipSupport = tvChipSupport;
    this.tvChipTitle = tvChipTitle;
    this.tvChipWinRate = tvChipWinRate;
    this.viewClick = viewClick;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument LayoutInflater.inflate attaches the inflated views directly to parent, and
   * the binding is then built on parent itself, so parent must be non-null and ends up as getRoot.
   */
  @NonNull
  public static ViewStockChipCryptosBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation does not stop a null at runtime, so this check makes a null parent
    // fail with the message "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value is ignored because, with a non-null root and attaching, the inflater
    // returns that same root, which is parent.
    inflater.inflate(R.layout.view_stock_chip_cryptos, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStockChipCryptosBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    // ViewBindings.findChildViewById searches the views beneath rootView and returns null when
    // none has the id; its generic result is cast to the declared local type, so a view of the
    // wrong class raises ClassCastException instead of reaching the null check.
    missingId: {
      id = R.id.chip_arrow;
      ImageView chipArrow = ViewBindings.findChildViewById(rootView, id);
      if (chipArrow == null) {
        break missingId;
      }

      // The fixed order decides which id gets reported: if chip_arrow is found but chip_level_bg
      // is not, the block is left with id equal to R.id.chip_level_bg, and none of the later
      // thirteen ids are searched.
      id = R.id.chip_level_bg;
      View chipLevelBg = ViewBindings.findChildViewById(rootView, id);
      if (chipLevelBg == null) {
        break missingId;
      }

      id = R.id.chip_level_btn;
      TextView chipLevelBtn = ViewBindings.findChildViewById(rootView, id);
      if (chipLevelBtn == null) {
        break missingId;
      }

      id = R.id.chip_level_content;
      TextView chipLevelContent = ViewBindings.findChildViewById(rootView, id);
      if (chipLevelContent == null) {
        break missingId;
      }

      id = R.id.chip_level_group;
      Group chipLevelGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipLevelGroup == null) {
        break missingId;
      }

      id = R.id.title_chip_average;
      TextView titleChipAverage = ViewBindings.findChildViewById(rootView, id);
      if (titleChipAverage == null) {
        break missingId;
      }

      id = R.id.title_chip_pressure;
      TextView titleChipPressure = ViewBindings.findChildViewById(rootView, id);
      if (titleChipPressure == null) {
        break missingId;
      }

      id = R.id.title_chip_support;
      TextView titleChipSupport = ViewBindings.findChildViewById(rootView, id);
      if (titleChipSupport == null) {
        break missingId;
      }

      id = R.id.title_chip_win_rate;
      TextView titleChipWinRate = ViewBindings.findChildViewById(rootView, id);
      if (titleChipWinRate == null) {
        break missingId;
      }

      id = R.id.tv_chip_average;
      AppCompatTextView tvChipAverage = ViewBindings.findChildViewById(rootView, id);
      if (tvChipAverage == null) {
        break missingId;
      }

      id = R.id.tv_chip_pressure;
      AppCompatTextView tvChipPressure = ViewBindings.findChildViewById(rootView, id);
      if (tvChipPressure == null) {
        break missingId;
      }

      id = R.id.tv_chip_support;
      AppCompatTextView tvChipSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvChipSupport == null) {
        break missingId;
      }

      id = R.id.tv_chip_title;
      TextView tvChipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChipTitle == null) {
        break missingId;
      }

      id = R.id.tv_chip_win_rate;
      AppCompatTextView tvChipWinRate = ViewBindings.findChildViewById(rootView, id);
      if (tvChipWinRate == null) {
        break missingId;
      }

      id = R.id.view_click;
      View viewClick = ViewBindings.findChildViewById(rootView, id);
      if (viewClick == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null, which is what lets every public
      // field be declared @NonNull.
      return new ViewStockChipCryptosBinding(rootView, chipArrow, chipLevelBg, chipLevelBtn,
          chipLevelContent, chipLevelGroup, titleChipAverage, titleChipPressure, titleChipSupport,
          titleChipWinRate, tvChipAverage, tvChipPressure, tvChipSupport, tvChipTitle, tvChipWinRate,
          viewClick);
    }
    // getResourceName turns the numeric id into its full "package:type/entry" name, so the
    // exception message identifies which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
