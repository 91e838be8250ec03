package com.fentalor.stock.utils

import androidx.fragment.app.Fragment
import com.yx.basic.utils.log.YXLog

/** Records which main page the user is looking at (page number and the screen shown). */
object PageHelper {
    var currentPage: Int = -1
        private set
    var currentScreen: String = ""
        private set

    fun onVisible(fragment: Fragment, page: Int) {
        currentPage = page
        currentScreen = fragment.javaClass.simpleName
        YXLog.d("PageHelper", "page $page visible: $currentScreen")
    }
}
