/*
 * Implements the chip binding by recording what changed as bits and updating only the affected
 * views in executeBindings. setData, setHandlers and invalidateAll set bits for whole variables,
 * while onFieldChange sets one bit for each observable of the data object that executeBindings
 * registered. executeBindings takes and clears the bits, re-reads and re-registers each affected
 * observable, and writes visibility, text and click listeners to the views. Two listener classes,
 * each created once and reused, forward clicks on the level button and the action button to the
 * current handlers.
 */
package com.fentalor.stock.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fentalor.stock.module.quote.stockquote.views.StockChipData;
import com.fentalor.stock.module.quote.stockquote.views.StockChipHandlers;
import com.yxzq.support.skin.widget.SkinCompatImageView;
import com.yxzq.support.skin.widget.SkinCompatTextView;

public class ViewStockChipBindingImpl extends ViewStockChipBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Both are null: there are no included layouts, and no view is mapped by id alone; every bound
     * view is found through its binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits 1 to 64 mark the seven observables in slot order 0 to 6, 128 marks the data variable,
     * 256 the handlers variable and 512 a full invalidate. After construction, every read and
     * write happens under the lock on this.
     */
    private long mDirtyFlags;
    /**
     * Cached so that executeBindings reuses one listener object per button across rebinds.
     */
    private FirstHandlerClickListener mHandlersLevelButtonAndroidViewViewOnClickListener;
    private SecondHandlerClickListener mHandlersOActionButtonAndroidViewViewOnClickListener;

    public ViewStockChipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // 15 is the number of views mapped into the bindings array (0 is the root), indexed as in the
        // constructor below.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 15, sIncludes, sViewsWithIds));
    }

    /**
     * bindings holds the views that mapBindings located from their tags, and the indices pick each
     * one for the superclass. 7 is the number of observable slots that onFieldChange handles.
     */
    private ViewStockChipBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 7, (SkinCompatImageView) bindings[1], (View) bindings[11], (SkinCompatTextView) bindings[13], (SkinCompatTextView) bindings[12], (Group) bindings[10], (SkinCompatTextView) bindings[7], (SkinCompatTextView) bindings[9], (SkinCompatTextView) bindings[8], (SkinCompatTextView) bindings[6], (SkinCompatTextView) bindings[3], (SkinCompatTextView) bindings[5], (SkinCompatTextView) bindings[4], (SkinCompatTextView) bindings[14], (SkinCompatTextView) bindings[2]);
        // All bits are set until invalidateAll below narrows the value to 512, so the binding
        // counts as pending during construction.
        this.mDirtyFlags = -1L;
        // Clears the tags mapBindings used to locate each view, so the views do not keep them.
        this.arrowImage.setTag(null);
        this.dividerView.setTag(null);
        this.levelButton.setTag(null);
        this.levelButtonIcon.setTag(null);
        this.levelGroup.setTag(null);
        this.winRateLabel.setTag(null);
        this.averageLabel.setTag(null);
        this.pressureLabel.setTag(null);
        this.supportLabel.setTag(null);
        this.averageValue.setTag(null);
        this.pressureValue.setTag(null);
        this.supportValue.setTag(null);
        this.actionButton.setTag(null);
        this.winRateValue.setTag(null);
        // Tags the root with this binding so the binding can later be found from its view.
        setRootTag(roots);
        // Forces a first complete pass: with bit 512 set, every mask in executeBindings matches.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending while any bit is set, including bits set by observable changes that have not
            // been applied yet.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing, because 512 alone already matches every mask
            // in executeBindings.
            this.mDirtyFlags = 512L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 3 and 4 are the variable ids for data and handlers, the same ids the setters pass to
        // notifyPropertyChanged. Any other id is not handled here, and false is returned.
        if (3 == variableId) {
            setData((StockChipData) variable);
        } else {
            if (4 != variableId) {
                return false;
            }
            setHandlers((StockChipHandlers) variable);
        }
        return true;
    }

    @Override // com.fentalor.stock.databinding.ViewStockChipBinding
    public void setData(@Nullable StockChipData Data) {
        // Sets bit 128, which is part of every data mask from 0x281 to 0x2c0. The next pass
        // therefore re-reads all seven observables of the new object and moves the registrations
        // over to them.
        this.data = Data;
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        // Tells observers of this binding that the data variable changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override // com.fentalor.stock.databinding.ViewStockChipBinding
    public void setHandlers(@Nullable StockChipHandlers Handlers) {
        this.handlers = Handlers;
        synchronized (this) {
            // 256 overlaps only the 0x300 mask, so a new handlers object rebinds just the two
            // click listeners.
            this.mDirtyFlags |= 256;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings, so these case
        // numbers must stay in step with those calls. Returning true makes the base class schedule
        // a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeDataWinRate((ObservableField) object, fieldId);
            case 1:
                return onChangeDataLevelGroupVisibility((ObservableInt) object, fieldId);
            case 2:
                return onChangeDataArrowVisibility((ObservableInt) object, fieldId);
            case 3:
                return onChangeDataLevelBtnText((ObservableField) object, fieldId);
            case 4:
                return onChangeDataAverage((ObservableField) object, fieldId);
            case 5:
                return onChangeDataPressure((ObservableField) object, fieldId);
            case 6:
                return onChangeDataSupport((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeDataWinRate(ObservableField<String> ObservableField, int fieldId) {
        // ObservableField and ObservableInt report a new value with field id 0; any other id
        // leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 1 matches only the 0x2ff and 0x281 masks, so the next pass rewrites
                // winRateValue and no other view.
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDataLevelGroupVisibility(ObservableInt ObservableInt, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDataArrowVisibility(ObservableInt ObservableInt, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDataLevelBtnText(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDataAverage(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDataPressure(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDataSupport(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags in one locked step. A change that arrives while the views are
        // being written sets fresh bits and is picked up by a later pass, instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The variables are read once, so a setter that runs mid-pass affects only the next pass.
        StockChipData data = this.data;
        StockChipHandlers handlers = this.handlers;
        String winRateText;
        int levelGroupVisibility;
        int arrowVisibility;
        String levelBtnText;
        String averageText;
        String pressureText;
        String supportText;
        // 0x2ff covers the seven field bits, data (128) and invalidate (512). A handlers change
        // alone (256) skips every read in this block.
        if ((0x2ffL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x281L) != 0L) {
                // With data null the getter is not called and slot 0 is registered with null,
                // which drops observation of any earlier object. winRateText then stays null and
                // is written to the view as null.
                ObservableField winRateField = data != null ? data.getWinRate() : null;
                updateRegistration(0, winRateField);
                winRateText = winRateField != null ? (String) winRateField.get() : null;
            } else {
                winRateText = null;
            }
            if ((dirtyFlags & 0x282L) != 0L) {
                ObservableInt levelGroupVisibilityField = data != null ? data.getLevelGroupVisibility() : null;
                updateRegistration(1, levelGroupVisibilityField);
                // A missing field or data object yields 0, which is View.VISIBLE, so levelGroup is
                // shown rather than hidden in that case.
                levelGroupVisibility = levelGroupVisibilityField != null ? levelGroupVisibilityField.get() : 0;
            } else {
                levelGroupVisibility = 0;
            }
            if ((dirtyFlags & 0x284L) != 0L) {
                ObservableInt arrowVisibilityField = data != null ? data.getArrowVisibility() : null;
                updateRegistration(2, arrowVisibilityField);
                arrowVisibility = arrowVisibilityField != null ? arrowVisibilityField.get() : 0;
            } else {
                arrowVisibility = 0;
            }
            if ((dirtyFlags & 0x288L) != 0L) {
                ObservableField levelBtnTextField = data != null ? data.getLevelBtnText() : null;
                updateRegistration(3, levelBtnTextField);
                levelBtnText = levelBtnTextField != null ? (String) levelBtnTextField.get() : null;
            } else {
                levelBtnText = null;
            }
            if ((dirtyFlags & 0x290L) != 0L) {
                ObservableField averageField = data != null ? data.getAverage() : null;
                updateRegistration(4, averageField);
                averageText = averageField != null ? (String) averageField.get() : null;
            } else {
                averageText = null;
            }
            if ((dirtyFlags & 0x2a0L) != 0L) {
                ObservableField pressureField = data != null ? data.getPressure() : null;
                updateRegistration(5, pressureField);
                pressureText = pressureField != null ? (String) pressureField.get() : null;
            } else {
                pressureText = null;
            }
            if ((dirtyFlags & 0x2c0L) != 0L) {
                ObservableField supportField = data != null ? data.getSupport() : null;
                updateRegistration(6, supportField);
                supportText = supportField != null ? (String) supportField.get() : null;
            } else {
                supportText = null;
            }
        } else {
            // These defaults never reach a view, because each write below is guarded by a mask
            // that lies inside 0x2ff and equals the mask of its read.
            supportText = null;
            winRateText = null;
            levelGroupVisibility = 0;
            arrowVisibility = 0;
            levelBtnText = null;
            averageText = null;
            pressureText = null;
        }
        // Nonzero for a new handlers object or a full invalidate. For example, dirtyFlags 0x100
        // gives 0x100 here, and only the listener writes run.
        long handlersDirty = 0x300L & dirtyFlags;
        FirstHandlerClickListener levelButtonListener;
        SecondHandlerClickListener actionButtonListener;
        // When handlers is null both listeners stay null, and the writes below then remove any
        // earlier click listener.
        if (handlersDirty != 0L && handlers != null) {
            FirstHandlerClickListener firstListener = this.mHandlersLevelButtonAndroidViewViewOnClickListener;
            if (firstListener == null) {
                firstListener = new FirstHandlerClickListener();
                this.mHandlersLevelButtonAndroidViewViewOnClickListener = firstListener;
            }
            // withHandlers changes the target inside the cached instance, so a listener already
            // attached to the button starts forwarding to the new handlers.
            levelButtonListener = firstListener.withHandlers(handlers);
            SecondHandlerClickListener secondListener = this.mHandlersOActionButtonAndroidViewViewOnClickListener;
            if (secondListener == null) {
                secondListener = new SecondHandlerClickListener();
                this.mHandlersOActionButtonAndroidViewViewOnClickListener = secondListener;
            }
            actionButtonListener = secondListener.withHandlers(handlers);
        } else {
            actionButtonListener = null;
            levelButtonListener = null;
        }
        if ((dirtyFlags & 0x284L) != 0L) {
            this.arrowImage.setVisibility(arrowVisibility);
        }
        if (handlersDirty != 0L) {
            this.levelButton.setOnClickListener(levelButtonListener);
            this.actionButton.setOnClickListener(actionButtonListener);
        }
        if ((0x288L & dirtyFlags) != 0L) {
            // Goes through the binding adapter, which leaves the view untouched when the new text
            // matches what it already shows.
            TextViewBindingAdapter.setText(this.levelButton, levelBtnText);
        }
        if ((dirtyFlags & 0x282L) != 0L) {
            this.levelGroup.setVisibility(levelGroupVisibility);
        }
        if ((0x290L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.averageValue, averageText);
        }
        if ((0x2a0L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.pressureValue, pressureText);
        }
        if ((0x2c0L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.supportValue, supportText);
        }
        if ((dirtyFlags & 0x281L) != 0L) {
            TextViewBindingAdapter.setText(this.winRateValue, winRateText);
        }
    }

    /**
     * Routes clicks on levelButton to onLevelButtonClick of the stored handlers. One instance
     * lives per binding and is pointed at new handlers on each change.
     */
    public static class FirstHandlerClickListener implements View.OnClickListener {
        private StockChipHandlers value;

        /**
         * Returns null for null handlers, so the caller installs no listener at all rather than
         * one without a target.
         */
        public FirstHandlerClickListener withHandlers(StockChipHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View arg0) {
            this.value.onLevelButtonClick(arg0);
        }
    }

    /**
     * Same pattern as FirstHandlerClickListener, but forwards actionButton clicks to
     * onActionButtonClick.
     */
    public static class SecondHandlerClickListener implements View.OnClickListener {
        private StockChipHandlers value;

        public SecondHandlerClickListener withHandlers(StockChipHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View arg0) {
            this.value.onActionButtonClick(arg0);
        }
    }
}
