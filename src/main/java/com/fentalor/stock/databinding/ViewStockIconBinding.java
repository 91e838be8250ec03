/*
 * Binds an ImageFilterView and a TextView from the view_stock_icon layout. inflate attaches the
 * layout to a required parent and binds against that parent. bind returns the binding only when
 * both ids resolve, and otherwise throws a NullPointerException naming the first missing id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class ViewStockIconBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Found through R.id.ivStockLogo, whose name differs from this field's name, so renaming that id
   * in the layout must also be done in bind.
   */
  @NonNull
  public final ImageFilterView stockLogoImage;

  @NonNull
  public final TextView stockLogoWord;

  private ViewStockIconBinding(@NonNull View rootView, @NonNull ImageFilterView stockLogoImage,
      @NonNull TextView stockLogoWord) {
    this.rootView = rootView;
    this.stockLogoImage = stockLogoImage;
    this.stockLogoWord = stockLogoWord;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStockIconBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_stock_icon, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStockIconBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivStockLogo;
      ImageFilterView stockLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (stockLogoImage == null) {
        break missingId;
      }

      // Reached only after ivStockLogo was found, so a missing stockLogoWord gives an error that
      // names stockLogoWord alone.
      id = R.id.stockLogoWord;
      TextView stockLogoWord = ViewBindings.findChildViewById(rootView, id);
      if (stockLogoWord == null) {
        break missingId;
      }

      return new ViewStockIconBinding(rootView, stockLogoImage, stockLogoWord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
