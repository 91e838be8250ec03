package com.fentalor.stock.module.quote.search;

import android.support.v4.media.chz_2;

import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.inject.IViewInjector;

/**
 * Forwards every item to SearchActivity.injectItem with a null second argument, after passing data
 * to chz_2.chz.
 */
public final class SearchActivityInjector implements SlimInjector {

	public final SearchActivity activity;

	public SearchActivityInjector(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onInject(Object data, IViewInjector injector) {
		chz_2.chz(data);
		SearchActivity.injectItem(activity, null, injector);
	}
}
