/*
 * Embeds the option monitor list in a compact form. After the parent builds its views, refresh and
 * load-more are disabled, display mode 4 is set, the list background is made transparent, and both
 * the list title and the parent's top layout are hidden. createAdapter returns a MonitorOptAdapter
 * over the list the parent passes in.
 */
package com.fentalor.stock.module.quote.optional;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.fragment.MonitorOptionFrag;
import com.fentalor.stock.module.quote.optional.adapter.MonitorOptAdapter;
import com.fentalor.stock.utils.ResourceUtils;

import java.util.List;

public class MonitorSmallOptFragment extends MonitorOptionFrag {

    @Override
    protected void initBaseView(View rootView) {
        super.initBaseView(rootView);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        setDisplayMode(4);
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        rootView.findViewById(R.id.recycler_view_title).setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
    }
    @Override
    protected RecyclerView.Adapter createAdapter(Context mContext, List list) {
        return new MonitorOptAdapter(mContext, list);
    }
}
