package com.fentalor.stock.module.quote.search;

import java.util.Objects;

import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.inject.IViewInjector;

/**
 * Forwards every item to SearchActivity.injectItem, after checking that data is not null.
 */
public final class SearchActivityInjector implements SlimInjector {

	public final SearchActivity activity;

	public SearchActivityInjector(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onInject(Object data, IViewInjector injector) {
		Objects.requireNonNull(data);
		SearchActivity.injectItem(activity, data, injector);
	}
}
