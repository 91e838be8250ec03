/*
 * Mutable model for one detail row. It holds label text resolved once from a string resource id,
 * plus the display value, text colour, optional icon and tap handler that the binders fill in.
 */
package quote.detail;

import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.base.BaseApplication;

public class DetailItem {
    private String label;
    private String value;
    private int color;
    private View.OnClickListener clickListener;
    private int iconRes;
    private int styleFlag;

    /**
     * Defaults apply until a binder overwrites them: value "--", the dark default text colour,
     * iconRes -1 and no click listener.
     */
    public DetailItem(int labelId) {
        label = ResourceUtils.getString(labelId);
        value = "--";
        color = ResourceUtils.getColor(BaseApplication.get(), R.color.dark_default_text_color);
        iconRes = -1;
        styleFlag = 0;
    }

    public int getColor() {
        return color;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Package-private, so only code in quote.detail, such as DetailBinder, can attach an icon.
     */
    void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
