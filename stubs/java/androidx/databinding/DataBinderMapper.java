// Stand-in for the androidx data-binding runtime (only databinding-common is served): maps a layout to
// its binding class. The app's androidx.databinding.DataBinderMapperImpl (generated in a real build) extends it.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return getDataBinder(bindingComponent, views[0], layoutId);
    }
}
