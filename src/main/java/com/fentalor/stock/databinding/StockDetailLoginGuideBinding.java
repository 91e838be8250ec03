/*
 * Binds the stock_detail_login_guide layout, whose FrameLayout root holds the tv_login TextView.
 * Both inflate overloads end in bind. bind resolves that one child a single time, so callers read
 * it from a public final field instead of looking it up again.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class StockDetailLoginGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView loginText;

  private StockDetailLoginGuideBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull TextView loginText) {
    this.rootView = rootView;
    this.container = container;
    this.loginText = loginText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockDetailLoginGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attach set to false, so the root's layout_ attributes are
   * still turned into LayoutParams for that parent. The root is then added by hand only when
   * asked. attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static StockDetailLoginGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stock_detail_login_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockDetailLoginGuideBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id to the exception below.
    int id;
    // The root itself is stored as container, so this cast runs first. A root that is not a
    // FrameLayout throws ClassCastException before tv_login is ever looked up.
    missingId: {
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.tv_login;
      TextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      return new StockDetailLoginGuideBinding((FrameLayout) rootView, container, loginText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
