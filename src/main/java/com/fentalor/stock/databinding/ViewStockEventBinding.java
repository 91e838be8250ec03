/*
 * Binds the close icon, the MarqueeView and the other ImageView of the view_stock_event layout to
 * final fields. inflate attaches the layout under the given parent and binds against that parent,
 * so getRoot returns the parent. bind looks up the three ids in order and throws a
 * NullPointerException naming the first one that is absent.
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

public final class ViewStockEventBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView eventCloseIv;

  @NonNull
  public final MarqueeView marqueeStockEvent;

  @NonNull
  public final ImageView stockEventIc;

  private ViewStockEventBinding(@NonNull View rootView, @NonNull ImageView eventCloseIv,
      @NonNull MarqueeView marqueeStockEvent, @NonNull ImageView stockEventIc) {
    this.rootView = rootView;
    this.eventCloseIv = eventCloseIv;
    this.marqueeStockEvent = marqueeStockEvent;
    this.stockEventIc = stockEventIc;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStockEventBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_stock_event, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStockEventBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      // If event_close_iv is absent, the message names it even when the other two ids are also
      // missing, because the lookups stop at the first failure.
      id = R.id.event_close_iv;
      ImageView eventCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (eventCloseIv == null) {
        break missingId;
      }

      id = R.id.marquee_stock_event;
      MarqueeView marqueeStockEvent = ViewBindings.findChildViewById(rootView, id);
      if (marqueeStockEvent == null) {
        break missingId;
      }

      id = R.id.stock_event_ic;
      ImageView stockEventIc = ViewBindings.findChildViewById(rootView, id);
      if (stockEventIc == null) {
        break missingId;
      }

      return new ViewStockEventBinding(rootView, eventCloseIv, marqueeStockEvent, stockEventIc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
