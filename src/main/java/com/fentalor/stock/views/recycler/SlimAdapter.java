/*
 * Keeps three parallel lists in which index i joins a class, a layout and an injector, and that
 * index is the view type. getItemViewType finds the first registered class the item is an instance
 * of. onCreateViewHolder inflates that type's layout and gives the matching injector to the
 * holder, and onBindViewHolder passes the item to it. Type -1 stands for the default layout and
 * injector.
 */
package com.fentalor.stock.views.recycler;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.views.recycler.inject.DefaultViewInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that picks each row's layout and injector by the item's class: register(layout,
 * Class, injector) for a type, register(layout, injector) for items no registered class matches.
 */
public class SlimAdapter extends RecyclerView.Adapter<SlimAdapter.SlimViewHolder> {
    private final List<Class<?>> types = new ArrayList<>();
    private final List<Integer> layouts = new ArrayList<>();
    private final List<SlimInjector<?>> injectors = new ArrayList<>();
    private int defaultLayout;
    private SlimInjector<?> defaultInjector;
    private List<?> data = new ArrayList<>();
    private boolean selectable = true;

    public static SlimAdapter create() {
        return new SlimAdapter();
    }

    /**
     * The class needs a no-argument constructor that reflection can call; any reflective failure
     * becomes an IllegalArgumentException.
     */
    public static <T extends SlimAdapter> T create(Class<T> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + clazz, e);
        }
    }

    /**
     * Order matters because the first matching class wins: registering Number before Integer sends
     * Integer items to the Number layout, and a class registered twice leaves its second entry
     * unused.
     */
    public <T> SlimAdapter register(@LayoutRes int layoutRes, Class<T> clazz, SlimInjector<T> injector) {
        types.add(clazz);
        layouts.add(layoutRes);
        injectors.add(injector);
        return this;
    }

    /**
     * A later call replaces the earlier default.
     */
    public <T> SlimAdapter register(@LayoutRes int layoutRes, SlimInjector<T> injector) {
        defaultLayout = layoutRes;
        defaultInjector = injector;
        return this;
    }

    /** Whether rows show the pressed/selected feedback background. */
    public SlimAdapter setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public SlimAdapter attachTo(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
        return this;
    }

    public SlimAdapter updateData(List<?> data) {
        // The given list is stored, not copied, so later changes to it need another notify; null
        // becomes an empty list.
        this.data = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
        return this;
    }

    public List<?> getData() {
        return data;
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // isInstance is false for null, so a null item can only take the default type.
        Object item = data.get(position);
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).isInstance(item)) {
                return i;
            }
        }
        // Without a default, an unmatched item fails here, and the message names its class or
        // null.
        if (defaultInjector == null) {
            throw new IllegalStateException("no injector registered for " + (item == null ? null : item.getClass()));
        }
        return -1;
    }

    @NonNull
    @Override
    public SlimViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType < 0 ? defaultLayout : layouts.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // Only rows whose layout sets no background get the theme's selectableItemBackground, so
        // an explicit row background is kept.
        if (selectable && view.getBackground() == null) {
            TypedValue value = new TypedValue();
            if (parent.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
                view.setBackgroundResource(value.resourceId);
            }
        }
        return new SlimViewHolder(view, viewType < 0 ? defaultInjector : injectors.get(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull SlimViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    public static class SlimViewHolder extends RecyclerView.ViewHolder {
        /**
         * The cast holds as long as each injector was registered with the class that chose its
         * type; the default injector receives every unmatched item.
         */
        private final SlimInjector<Object> injector;
        private final DefaultViewInjector viewInjector;

        @SuppressWarnings("unchecked")
        SlimViewHolder(View itemView, SlimInjector<?> injector) {
            super(itemView);
            this.injector = (SlimInjector<Object>) injector;
            // Each holder gets one DefaultViewInjector, so its view cache is reused across rebinds
            // of the recycled row.
            this.viewInjector = new DefaultViewInjector(this);
        }

        void bind(Object item) {
            injector.onInject(item, viewInjector);
        }
    }
}
