/*
 * Stand-in for q.rorbin:badgeview's QBadgeView (not served): a small red count badge bound to a
 * target view. As in the library, bindTarget puts the target and the badge in one container that
 * takes the target's place, the badge being the container's second child.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class QBadgeView extends TextView {
    private int badgeNumber;
    private View target;

    public QBadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(9);
        setGravity(Gravity.CENTER);
        int pad = dp(3);
        setPadding(pad, 0, pad, 0);
        setMinWidth(dp(14));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFE53935);
        bg.setCornerRadius(dp(7));
        setBackground(bg);
        setVisibility(GONE);
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public QBadgeView bindTarget(View view) {
        if (view == null || view == target) {
            return this;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        target = view;
        ViewParent parent = view.getParent();
        // A target with no ViewGroup parent is recorded but not wrapped, so the badge never
        // attaches; the library instead throws IllegalStateException for a target without a
        // parent.
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            group.removeView(view);
            FrameLayout container = new FrameLayout(getContext());
            container.addView(view, new FrameLayout.LayoutParams(lp.width, lp.height));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(14),
                    Gravity.END | Gravity.TOP));
            group.addView(container, index, lp);
        }
        return this;
    }

    public View getTargetView() {
        return target;
    }

    /** 0 hides the badge; a negative number shows a dot; above 99 shows "99+". */
    public QBadgeView setBadgeNumber(int number) {
        badgeNumber = number;
        setText(number < 0 ? "" : number > 99 ? "99+" : String.valueOf(number));
        setVisibility(number == 0 ? GONE : VISIBLE);
        return this;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            flp.rightMargin = isDpValue ? dp(offsetX) : (int) offsetX;
            flp.topMargin = isDpValue ? dp(offsetY) : (int) offsetY;
            setLayoutParams(flp);
        }
        return this;
    }

    public void hide(boolean animate) {
        // The animate flag is ignored and the badge simply disappears; in the library, hide(true)
        // plays its hide animation first.
        setBadgeNumber(0);
    }
}
