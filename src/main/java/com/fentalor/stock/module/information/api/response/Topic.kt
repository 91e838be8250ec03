package com.fentalor.stock.module.information.api.response

/** A topic of the news server (its page is /hqzx/smart/topic.html#/detail/<topic_id>). */
class Topic {
    var topic_id: String? = null
    var title: String? = null
    var description: String? = null
}
