/*
 * Lists topics and, when a row is tapped, opens that topic's detail page in the app's web view;
 * binding each row is left to TopicHolder.
 */
package com.fentalor.stock.module.information.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.information.api.response.Topic
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.yx.basic.common.HttpDomainPath

class TopicAdapter(
    private val context: Context,
    private val topics: List<Topic>,
    private val listener: Consumer<Topic?>,
) : RecyclerView.Adapter<TopicHolder>() {

    override fun getItemCount(): Int = topics.size

    override fun onBindViewHolder(holder: TopicHolder, position: Int) {
        holder.bind(topics[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicHolder {
        val itemView = LayoutInflater.from(this.context).inflate(R.layout.item_topic, parent, false)
        val holder = TopicHolder(listener, itemView)
        // The listener is set once per view and looks up the topic by the holder's current
        // position at click time, so recycled rows open the right topic; getOrNull yields null for
        // a missing position, and the tap is then ignored.
        itemView.setOnClickListener {
            val topic: Topic? = topics.getOrNull(holder.adapterPosition)
            if (topic != null) {
                // For example, topic_id 42 gives "/hqzx/smart/topic.html#/detail/42", which
                // buildWebUrl turns into the full address; the page opens with an empty title.
                val url = String.format("/hqzx/smart/topic.html#/detail/%s", topic.topic_id)
                CommonWebViewActivity.start(context, "", HttpDomainPath.buildWebUrl(url))
            }
        }
        return holder
    }
}
