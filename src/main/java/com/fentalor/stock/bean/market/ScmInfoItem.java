/*
 * Holds the latest market sentiment response and writes it into the card's views. setData stores
 * the response, and bindContent reads it once into a local and fills four text views from it. Each
 * of the four views shows "--" when no data has been set. The rise and fall counts get the
 * ColorUtils2 colors for a positive and a negative value, whether or not data is present.
 */
package com.fentalor.stock.bean.market;

import android.view.View;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.api.response.ScmResponse;

import quoteformat.ColorUtils2;

/** The A-share market sentiment card: rising / falling counts, limit moves and the sentiment score. */
public class ScmInfoItem extends BaseRankData {
    private ScmResponse data;

    public void setData(ScmResponse data) {
        this.data = data;
    }

    public ScmResponse getData() {
        return data;
    }

    public void bindContent(View content) {
        ScmResponse d = data;
        ((TextView) content.findViewById(R.id.tv_scm_rise)).setText(d == null ? "--" : String.valueOf(d.rise_count));
        ((TextView) content.findViewById(R.id.tv_scm_rise)).setTextColor(ColorUtils2.getColorForValue(1));
        ((TextView) content.findViewById(R.id.tv_scm_fall)).setText(d == null ? "--" : String.valueOf(d.fall_count));
        ((TextView) content.findViewById(R.id.tv_scm_fall)).setTextColor(ColorUtils2.getColorForValue(-1));
        ((TextView) content.findViewById(R.id.tv_scm_limit)).setText(d == null ? "--" : d.limit_up_count + " / " + d.limit_down_count);
        ((TextView) content.findViewById(R.id.tv_scm_score)).setText(d == null ? "--" : String.valueOf(d.score));
    }
}
