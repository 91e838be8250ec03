/*
 * Binds one topic to a row's title and description views and reports each bound topic, including
 * null, to the optional listener.
 */
package com.fentalor.stock.module.information.adapter

import android.view.View
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.information.api.response.Topic

/** One topic row: title and description; the listener hears which topic was bound last. */
class TopicHolder(private val listener: Consumer<Topic?>?, itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleTv: TextView = itemView.findViewById(R.id.topic_title_tv)
    private val descTv: TextView = itemView.findViewById(R.id.topic_desc_tv)

    fun bind(topic: Topic?) {
        titleTv.text = topic?.title
        descTv.text = topic?.description
        // A null topic or an empty description hides the description view instead of leaving a
        // blank line.
        descTv.visibility = if (topic?.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Runs on every bind, so the listener hears about the most recently bound row, not a
        // chosen one.
        listener?.accept(topic)
    }
}
