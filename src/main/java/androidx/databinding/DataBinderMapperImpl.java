package androidx.databinding;

import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.databinding.ViewStockChipBindingImpl;

/**
 * The app's data-binding mapper (what the data-binding compiler generates): layout id to binding class.
 * view_stock_chip is the app's only data-binding layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return getDataBinder(bindingComponent, new View[]{view}, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (layoutId == R.layout.view_stock_chip) {
            Object tag = views[0].getTag();
            if (!"layout/view_stock_chip_0".equals(tag)) {
                throw new IllegalArgumentException("The tag for view_stock_chip is invalid. Received: " + tag);
            }
            return new ViewStockChipBindingImpl(bindingComponent, views);
        }
        return null;
    }
}
