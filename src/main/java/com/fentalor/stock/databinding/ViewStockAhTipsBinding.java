/*
 * Binds a layout whose ten children are all ViewStubs, giving callers a typed handle to each stub
 * so the matching section can be inflated later. inflate adds the layout's views into the caller's
 * parent and binds that parent, so getRoot is that container. bind finds the stubs one by one and
 * throws at the first absent id. Because the fields hold the stubs themselves and not their
 * content, the binding describes the tree as it was before any stub was inflated.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class ViewStockAhTipsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Each stub can be inflated only once. After inflation a ViewStub has no parent, and a second
   * inflate call on the same field throws.
   */
  @NonNull
  public final ViewStub viewStubAdrHTips;

  @NonNull
  public final ViewStub viewStubAdrTips;

  @NonNull
  public final ViewStub viewStubAhTips;

  @NonNull
  public final ViewStub viewStubInsightBrief;

  @NonNull
  public final ViewStub viewStubPostFixed;

  @NonNull
  public final ViewStub viewStubSimpleHandicap;

  @NonNull
  public final ViewStub viewStubStockEvent;

  @NonNull
  public final ViewStub viewStubStockGoldValue;

  @NonNull
  public final ViewStub viewStubStockNews;

  @NonNull
  public final ViewStub viewStubStockRelated;

  private ViewStockAhTipsBinding(@NonNull View rootView, @NonNull ViewStub viewStubAdrHTips,
      @NonNull ViewStub viewStubAdrTips, @NonNull ViewStub viewStubAhTips,
      @NonNull ViewStub viewStubInsightBrief, @NonNull ViewStub viewStubPostFixed,
      @NonNull ViewStub viewStubSimpleHandicap, @NonNull ViewStub viewStubStockEvent,
      @NonNull ViewStub viewStubStockGoldValue, @NonNull ViewStub viewStubStockNews,
      @NonNull ViewStub viewStubStockRelated) {
    this.rootView = rootView;
    this.viewStubAdrHTips = viewStubAdrHTips;
    this.viewStubAdrTips = viewStubAdrTips;
    this.viewStubAhTips = viewStubAhTips;
    this.viewStubInsightBrief = viewStubInsightBrief;
    this.viewStubPostFixed = viewStubPostFixed;
    this.viewStubSimpleHandicap = viewStubSimpleHandicap;
    this.viewStubStockEvent = viewStubStockEvent;
    this.viewStubStockGoldValue = viewStubStockGoldValue;
    this.viewStubStockNews = viewStubStockNews;
    this.viewStubStockRelated = viewStubStockRelated;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStockAhTipsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views go into it and it serves as the root, so
    // null is rejected before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_stock_ah_tips, parent);
    return bind(parent);
  }

  /**
   * Call this while the stubs are still in the tree. An inflated ViewStub removes itself from its
   * parent, so its id is found afterwards only if the inflated view carries the same id.
   */
  @NonNull
  public static ViewStockAhTipsBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run in field order. For example, if view_stub_ah_tips is absent, the two adr
    // stubs were found, the seven after it are never checked, and the message names
    // view_stub_ah_tips.
    missingId: {
      id = R.id.view_stub_adr_h_tips;
      ViewStub viewStubAdrHTips = ViewBindings.findChildViewById(rootView, id);
      if (viewStubAdrHTips == null) {
        break missingId;
      }

      id = R.id.view_stub_adr_tips;
      ViewStub viewStubAdrTips = ViewBindings.findChildViewById(rootView, id);
      if (viewStubAdrTips == null) {
        break missingId;
      }

      id = R.id.view_stub_ah_tips;
      ViewStub viewStubAhTips = ViewBindings.findChildViewById(rootView, id);
      if (viewStubAhTips == null) {
        break missingId;
      }

      id = R.id.view_stub_insight_brief;
      ViewStub viewStubInsightBrief = ViewBindings.findChildViewById(rootView, id);
      if (viewStubInsightBrief == null) {
        break missingId;
      }

      id = R.id.view_stub_post_fixed;
      ViewStub viewStubPostFixed = ViewBindings.findChildViewById(rootView, id);
      if (viewStubPostFixed == null) {
        break missingId;
      }

      id = R.id.view_stub_simple_handicap;
      ViewStub viewStubSimpleHandicap = ViewBindings.findChildViewById(rootView, id);
      if (viewStubSimpleHandicap == null) {
        break missingId;
      }

      id = R.id.view_stub_stock_event;
      ViewStub viewStubStockEvent = ViewBindings.findChildViewById(rootView, id);
      if (viewStubStockEvent == null) {
        break missingId;
      }

      id = R.id.view_stub_stock_gold_value;
      ViewStub viewStubStockGoldValue = ViewBindings.findChildViewById(rootView, id);
      if (viewStubStockGoldValue == null) {
        break missingId;
      }

      id = R.id.view_stub_stock_news;
      ViewStub viewStubStockNews = ViewBindings.findChildViewById(rootView, id);
      if (viewStubStockNews == null) {
        break missingId;
      }

      id = R.id.view_stub_stock_related;
      ViewStub viewStubStockRelated = ViewBindings.findChildViewById(rootView, id);
      if (viewStubStockRelated == null) {
        break missingId;
      }

      // The constructor takes ten ViewStub arguments by position, so a swapped pair would still
      // compile while tying a field to the wrong stub.
      return new ViewStockAhTipsBinding(rootView, viewStubAdrHTips, viewStubAdrTips, viewStubAhTips,
          viewStubInsightBrief, viewStubPostFixed, viewStubSimpleHandicap, viewStubStockEvent,
          viewStubStockGoldValue, viewStubStockNews, viewStubStockRelated);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
