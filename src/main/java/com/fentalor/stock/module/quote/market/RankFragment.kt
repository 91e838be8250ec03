package com.fentalor.stock.module.quote.market

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.yx.basic.base.BaseBindFragment

/** A rank page of the index rank container: loads its first page once its view is made; refresh reloads it. */
abstract class RankFragment<T : ViewBinding> : BaseBindFragment<T>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadInitialData()
    }

    /** Loads the first page. */
    open fun loadInitialData() {
    }

    /** Reloads the page from the start. */
    open fun refresh() {
        loadInitialData()
    }
}
