package com.fentalor.stock.module.quote.optional.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fentalor.stock.R;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.utils.StockAppUtils;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserInfo;

import android.app.Activity;

/**
 * Guide above a watchlist group about its quotes: log in, or the markets whose quotes are
 * delayed (tap: buy quotes). Hidden when nothing is to be said.
 */
public class OptionQuoteGuideView extends FrameLayout {
    private final ViewFlipper marquee;

    public OptionQuoteGuideView(Context context) {
        this(context, null);
    }

    public OptionQuoteGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        marquee = new ViewFlipper(context);
        marquee.setFlipInterval(3000);
        addView(marquee, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public ViewFlipper getMarquee() {
        return marquee;
    }

    public void resetFlip() {
        marquee.stopFlipping();
        marquee.removeAllViews();
    }

    /** Groups 0 all, 1 HK, 2 US, 6 US options: the guides that apply to them. */
    public void refresh(int groupId) {
        resetFlip();
        UserInfo user = SingleManager.getUserInfo();
        if (!user.isLogin()) {
            add(getContext().getString(R.string.quotes_guide_login), null);
        } else {
            if ((groupId == 0 || groupId == 1) && user.getQuotePermission("hk") <= 1) {
                add(getContext().getString(R.string.quotes_guide_delay, "HK"), "hk");
            }
            if ((groupId == 0 || groupId == 2 || groupId == 6) && user.getQuotePermission("us") <= 1) {
                add(getContext().getString(R.string.quotes_guide_delay, "US"), "us");
            }
        }
        setVisibility(marquee.getChildCount() == 0 ? GONE : VISIBLE);
        if (marquee.getChildCount() > 1) {
            marquee.startFlipping();
        }
    }

    private void add(String text, String market) {
        TextView view = new TextView(getContext());
        view.setText(text);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(v -> {
            if (market == null) {
                LoginActivity.start(getContext());
            } else if (getContext() instanceof Activity) {
                StockAppUtils.openMarketingQuotesForMarket((Activity) getContext(), market);
            }
        });
        marquee.addView(view);
    }
}
