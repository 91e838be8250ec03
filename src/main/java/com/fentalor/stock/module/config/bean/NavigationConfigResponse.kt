package com.fentalor.stock.module.config.bean

import androidx.annotation.Keep

/** The app's function switches by feature code (the served feature switches). */
@Keep
data class NavigationConfigResponse(var function: MutableMap<String, Boolean> = mutableMapOf())
