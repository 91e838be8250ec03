/*
 * Gives typed access to the six text views of the include_trade_modify_info layout, whose root
 * must be a GridLayout. Either inflate method builds the layout and passes its root to bind. bind
 * finds each view by id in field order and returns a binding only when all six exist; otherwise it
 * throws with the first missing id's resource name.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class IncludeTradeModifyInfoBinding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final TextView tvModifyRange;

  @NonNull
  public final TextView tvModifyRangeUnit;

  @NonNull
  public final TextView tvOldCount;

  @NonNull
  public final TextView tvOldCountUnit;

  @NonNull
  public final TextView tvTransCount;

  @NonNull
  public final TextView tvTransCountUnit;

  /**
   * Private, so each instance comes from bind with all six views already checked for null.
   */
  private IncludeTradeModifyInfoBinding(@NonNull GridLayout rootView,
      @NonNull TextView tvModifyRange, @NonNull TextView tvModifyRangeUnit,
      @NonNull TextView tvOldCount, @NonNull TextView tvOldCountUnit,
      @NonNull TextView tvTransCount, @NonNull TextView tvTransCountUnit) {
    this.rootView = rootView;
    this.tvModifyRange = tvModifyRange;
    this.tvModifyRangeUnit = tvModifyRangeUnit;
    this.tvOldCount = tvOldCount;
    this.tvOldCountUnit = tvOldCountUnit;
    this.tvTransCount = tvTransCount;
    this.tvTransCountUnit = tvTransCountUnit;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTradeModifyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes produce no LayoutParams until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTradeModifyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView rather than by the inflater so the returned root is the
    // GridLayout itself; a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.include_trade_modify_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTradeModifyInfoBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id holding the failed lookup; for example, if tv_old_count is absent, the
    // first two lookups pass and the message names tv_old_count.
    missingId: {
      id = R.id.tv_modify_range;
      TextView tvModifyRange = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyRange == null) {
        break missingId;
      }

      id = R.id.tv_modify_range_unit;
      TextView tvModifyRangeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyRangeUnit == null) {
        break missingId;
      }

      id = R.id.tv_old_count;
      TextView tvOldCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOldCount == null) {
        break missingId;
      }

      id = R.id.tv_old_count_unit;
      TextView tvOldCountUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvOldCountUnit == null) {
        break missingId;
      }

      id = R.id.tv_trans_count;
      TextView tvTransCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTransCount == null) {
        break missingId;
      }

      id = R.id.tv_trans_count_unit;
      TextView tvTransCountUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTransCountUnit == null) {
        break missingId;
      }

      // The GridLayout cast runs only after every lookup passes, so a wrong root type surfaces as
      // a ClassCastException rather than the missing-view message.
      return new IncludeTradeModifyInfoBinding((GridLayout) rootView, tvModifyRange,
          tvModifyRangeUnit, tvOldCount, tvOldCountUnit, tvTransCount, tvTransCountUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
