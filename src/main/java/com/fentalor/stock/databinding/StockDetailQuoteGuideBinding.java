/*
 * Binds the stock_detail_quote_guide layout, whose root is a QuoteGuideLayout with no child ids to
 * resolve. Both inflate overloads end in bind, which only checks and casts the root.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.QuoteGuideLayout;

public final class StockDetailQuoteGuideBinding implements ViewBinding {
  @NonNull
  private final QuoteGuideLayout rootView;

  @NonNull
  public final QuoteGuideLayout quoteGuideLayout;

  private StockDetailQuoteGuideBinding(@NonNull QuoteGuideLayout rootView,
      @NonNull QuoteGuideLayout quoteGuideLayout) {
    this.rootView = rootView;
    this.quoteGuideLayout = quoteGuideLayout;
  }

  @Override
  @NonNull
  public QuoteGuideLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockDetailQuoteGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StockDetailQuoteGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stock_detail_quote_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockDetailQuoteGuideBinding bind(@NonNull View rootView) {
    // Unlike the bindings that look up children, a null root fails at once here, with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and quoteGuideLayout are the same object. A root of any other class throws
    // ClassCastException here.
    QuoteGuideLayout quoteGuideLayout = (QuoteGuideLayout) rootView;

    return new StockDetailQuoteGuideBinding((QuoteGuideLayout) rootView, quoteGuideLayout);
  }
}
