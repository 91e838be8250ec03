/*
 * Holds typed references to the views of the stock profile fragment layout, so other code can read
 * or update them as fields instead of looking up ids again. Each inflate overload builds the
 * layout and passes its root to bind. bind can also be called on a view tree that was inflated
 * elsewhere. bind checks each required id in a fixed order and throws on the first one that is
 * absent. Only when every lookup succeeds does it run the private constructor, so a returned
 * instance never has a null field. The object keeps no state beyond these final references and
 * does nothing further after construction.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.ExpandableTextView;
import com.fentalor.stock.views.LimitFontScaleTextView;
import com.fentalor.stock.views.state.StateLayout;
import com.yxzq.support.skin.widget.SkinCompatLinearLayout;
import com.yxzq.support.skin.widget.SkinCompatTextView;
import com.yxzq.support.skin.widget.SkinCompatView;

/**
 * Instances come only from bind, because the constructor is private. Every field points at a view
 * inside the tree that getRoot returns.
 */
public final class FragmentStockProfileBinding implements ViewBinding {

    @NonNull
    public final SkinCompatTextView companyChairmanTv;

    @NonNull
    public final SkinCompatTextView companyNameTv;

    @NonNull
    public final LinearLayout dividendLayout;

    @NonNull
    public final LimitFontScaleTextView dividendMoreTv;

    /**
     * One of four RecyclerView fields. This class only stores the reference and sets no adapter or
     * layout manager on it, so whoever uses the binding must set those before any rows appear.
     */
    @NonNull
    public final RecyclerView dividendRecyclerView;

    @NonNull
    public final SkinCompatView divider;

    /**
     * A ConstraintLayout Guideline is a View subclass, so it is stored and found by id like the
     * other fields.
     */
    @NonNull
    public final Guideline guideLine;

    @NonNull
    public final SkinCompatTextView industryLabelTv;

    @NonNull
    public final SkinCompatTextView industryNameTv;

    @NonNull
    public final LimitFontScaleTextView labelBoardAnnouncement;

    @NonNull
    public final LimitFontScaleTextView labelEffectiveDate;

    @NonNull
    public final SkinCompatTextView launchDateTv;

    @NonNull
    public final RecyclerView legalRecyclerView;

    /**
     * Typed as the app's own ExpandableTextView, so the view with this id in the layout must be
     * that class or a subclass of it. Otherwise the cast in bind fails.
     */
    @NonNull
    public final ExpandableTextView majorBusinessTv;

    @NonNull
    public final LimitFontScaleTextView nameTv;

    @NonNull
    public final SkinCompatTextView profileRoc;

    @NonNull
    public final LinearLayout repurchaseLayout;

    @NonNull
    public final LimitFontScaleTextView repurchaseMoreTv;

    @NonNull
    public final RecyclerView repurchaseRecyclerView;

    /**
     * This field is filled from the view whose id is container, not from an id that matches the
     * field's name. That view must be a NestedScrollView in this layout.
     */
    @NonNull
    public final NestedScrollView scrollContainer;

    @NonNull
    public final LinearLayout shareHolderView;

    @NonNull
    public final SkinCompatTextView shareholdersMoreTv;

    @NonNull
    public final LinearLayout splitJoinLayout;

    @NonNull
    public final LimitFontScaleTextView splitJoinMoreTv;

    @NonNull
    public final RecyclerView splitJoinRecyclerView;

    /**
     * One of four StateLayout fields. Each is found by its own id, so they are four separate views
     * even though they share a type.
     */
    @NonNull
    public final StateLayout stateDividendLayout;

    @NonNull
    public final StateLayout stateRepurchaseLayout;

    @NonNull
    public final StateLayout stateShareLayout;

    @NonNull
    public final StateLayout stateSplitJoinLayout;

    /**
     * The root of the layout, kept private and exposed only through getRoot. bind obtains it by
     * casting the view it receives, not by an id lookup.
     */
    @NonNull
    private final SkinCompatLinearLayout rootLayout;

    @NonNull
    public final SkinCompatTextView tvBonusTransfer;

    @NonNull
    public final SkinCompatTextView tvBonusTransferArrow;

    @NonNull
    public final SkinCompatTextView tvCompanyProfile;

    @NonNull
    public final LimitFontScaleTextView tvFoldJoinStock;

    @NonNull
    public final LimitFontScaleTextView tvFoldJoinStockArrow;

    @NonNull
    public final LimitFontScaleTextView tvLegendLabel4;

    @NonNull
    public final SkinCompatTextView tvLegendTitle;

    @NonNull
    public final SkinCompatTextView tvLegendTitleArrow;

    @NonNull
    public final LimitFontScaleTextView tvProportion;

    @NonNull
    public final LimitFontScaleTextView tvPublishData;

    @NonNull
    public final LimitFontScaleTextView tvRepurchaseCurrency;

    @NonNull
    public final LimitFontScaleTextView tvRepurchaseCurrencyArrow;

    /**
     * Found by the view_industry id as a descendant of the root. It is a different view from the
     * root, even though both are layout containers.
     */
    @NonNull
    public final ConstraintLayout viewIndustry;

    /**
     * The arguments are positional, and their order differs from the order the fields are declared
     * in: scrollContainer comes third, right after companyNameTv. Any view that is added or
     * removed must be changed in this signature and in the call in bind together. The compiler
     * catches a type mismatch, but two arguments of the same type that are swapped, such as two
     * RecyclerViews, would be stored in the wrong fields with no error.
     */
    private FragmentStockProfileBinding(@NonNull SkinCompatLinearLayout rootView, @NonNull SkinCompatTextView companyChairmanTv, @NonNull SkinCompatTextView companyNameTv, @NonNull NestedScrollView scrollContainer, @NonNull LinearLayout dividendLayout, @NonNull LimitFontScaleTextView dividendMoreTv, @NonNull RecyclerView dividendRecyclerView, @NonNull SkinCompatView divider, @NonNull Guideline guideLine, @NonNull SkinCompatTextView industryLabelTv, @NonNull SkinCompatTextView industryNameTv, @NonNull LimitFontScaleTextView labelBoardAnnouncement, @NonNull LimitFontScaleTextView labelEffectiveDate, @NonNull SkinCompatTextView launchDateTv, @NonNull RecyclerView legalRecyclerView, @NonNull ExpandableTextView majorBusinessTv, @NonNull LimitFontScaleTextView nameTv, @NonNull SkinCompatTextView profileRoc, @NonNull LinearLayout repurchaseLayout, @NonNull LimitFontScaleTextView repurchaseMoreTv, @NonNull RecyclerView repurchaseRecyclerView, @NonNull LinearLayout shareHolderView, @NonNull SkinCompatTextView shareholdersMoreTv, @NonNull LinearLayout splitJoinLayout, @NonNull LimitFontScaleTextView splitJoinMoreTv, @NonNull RecyclerView splitJoinRecyclerView, @NonNull StateLayout stateDividendLayout, @NonNull StateLayout stateRepurchaseLayout, @NonNull StateLayout stateShareLayout, @NonNull StateLayout stateSplitJoinLayout, @NonNull SkinCompatTextView tvBonusTransfer, @NonNull SkinCompatTextView tvBonusTransferArrow, @NonNull SkinCompatTextView tvCompanyProfile, @NonNull LimitFontScaleTextView tvFoldJoinStock, @NonNull LimitFontScaleTextView tvFoldJoinStockArrow, @NonNull LimitFontScaleTextView tvLegendLabel4, @NonNull SkinCompatTextView tvLegendTitle, @NonNull SkinCompatTextView tvLegendTitleArrow, @NonNull LimitFontScaleTextView tvProportion, @NonNull LimitFontScaleTextView tvPublishData, @NonNull LimitFontScaleTextView tvRepurchaseCurrency, @NonNull LimitFontScaleTextView tvRepurchaseCurrencyArrow, @NonNull ConstraintLayout viewIndustry) {
        // No argument is checked here. bind only calls this constructor after every lookup has
        // returned a non-null view.
        this.rootLayout = rootView;
        this.companyChairmanTv = companyChairmanTv;
        this.companyNameTv = companyNameTv;
        this.scrollContainer = scrollContainer;
        this.dividendLayout = dividendLayout;
        this.dividendMoreTv = dividendMoreTv;
        this.dividendRecyclerView = dividendRecyclerView;
        this.divider = divider;
        this.guideLine = guideLine;
        this.industryLabelTv = industryLabelTv;
        this.industryNameTv = industryNameTv;
        this.labelBoardAnnouncement = labelBoardAnnouncement;
        this.labelEffectiveDate = labelEffectiveDate;
        this.launchDateTv = launchDateTv;
        this.legalRecyclerView = legalRecyclerView;
        this.majorBusinessTv = majorBusinessTv;
        this.nameTv = nameTv;
        this.profileRoc = profileRoc;
        this.repurchaseLayout = repurchaseLayout;
        this.repurchaseMoreTv = repurchaseMoreTv;
        this.repurchaseRecyclerView = repurchaseRecyclerView;
        this.shareHolderView = shareHolderView;
        this.shareholdersMoreTv = shareholdersMoreTv;
        this.splitJoinLayout = splitJoinLayout;
        this.splitJoinMoreTv = splitJoinMoreTv;
        this.splitJoinRecyclerView = splitJoinRecyclerView;
        this.stateDividendLayout = stateDividendLayout;
        this.stateRepurchaseLayout = stateRepurchaseLayout;
        this.stateShareLayout = stateShareLayout;
        this.stateSplitJoinLayout = stateSplitJoinLayout;
        this.tvBonusTransfer = tvBonusTransfer;
        this.tvBonusTransferArrow = tvBonusTransferArrow;
        this.tvCompanyProfile = tvCompanyProfile;
        this.tvFoldJoinStock = tvFoldJoinStock;
        this.tvFoldJoinStockArrow = tvFoldJoinStockArrow;
        this.tvLegendLabel4 = tvLegendLabel4;
        this.tvLegendTitle = tvLegendTitle;
        this.tvLegendTitleArrow = tvLegendTitleArrow;
        this.tvProportion = tvProportion;
        this.tvPublishData = tvPublishData;
        this.tvRepurchaseCurrency = tvRepurchaseCurrency;
        this.tvRepurchaseCurrencyArrow = tvRepurchaseCurrencyArrow;
        this.viewIndustry = viewIndustry;
    }

    /**
     * The return type is narrowed from View to SkinCompatLinearLayout, which the ViewBinding
     * interface permits as a covariant return. Callers get the concrete root type without a cast.
     */
    @Override
    @NonNull
    public SkinCompatLinearLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Looks up the ids one at a time in a fixed order, nesting each next lookup inside the null
     * check of the one before, and builds the binding only in the innermost branch. If any lookup
     * returns null, control falls out of every enclosing if to the throw at the end, and id still
     * holds the value set just before the failed lookup. For example, if company_name_tv is
     * absent, id was last set to R.id.company_name_tv, so the message names that resource. Any
     * later ids that are also missing are never reached and so are not reported.
     */
    @NonNull
    public static FragmentStockProfileBinding bind(@NonNull View rootView) {
        // id holds the view id currently being looked up, so a failed lookup can name it
        int id = R.id.company_chairman_tv;
        // findChildViewById searches the views beneath rootView for the id and returns null when
        // none matches. The cast is applied to that result. A missing view gives null and leads to
        // the NullPointerException below. A view that exists under this id but has another type
        // fails at once with ClassCastException.
        SkinCompatTextView companyChairmanTv = (SkinCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (companyChairmanTv != null) {
            id = R.id.company_name_tv;
            SkinCompatTextView companyNameTv = (SkinCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (companyNameTv != null) {
                // The layout id here is container, but the result is stored as scrollContainer.
                // That name is carried into the constructor argument and the public field.
                id = R.id.container;
                NestedScrollView scrollContainer = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                if (scrollContainer != null) {
                    // dividend_layout, dividend_more_tv and dividend_recycler_view are checked one
                    // after another, and all three are required. A layout without any one of them
                    // cannot be bound by this class.
                    id = R.id.dividend_layout;
                    LinearLayout dividendLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (dividendLayout != null) {
                        id = R.id.dividend_more_tv;
                        LimitFontScaleTextView dividendMoreTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                        if (dividendMoreTv != null) {
                            id = R.id.dividend_recycler_view;
                            RecyclerView dividendRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                            if (dividendRecyclerView != null) {
                                id = R.id.divider;
                                SkinCompatView divider = (SkinCompatView) ViewBindings.findChildViewById(rootView, id);
                                if (divider != null) {
                                    // The Guideline must exist in the view tree under this id like
                                    // any other view, even though it only serves as an anchor for
                                    // constraints.
                                    id = R.id.guide_line;
                                    Guideline guideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                    if (guideLine != null) {
                                        id = R.id.industry_label_tv;
                                        SkinCompatTextView industryLabelTv = (SkinCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (industryLabelTv != null) {
                                            id = R.id.industry_name_tv;
                                            SkinCompatTextView industryNameTv = (SkinCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (industryNameTv != null) {
                                                id = R.id.label_board_announcement;
                                                LimitFontScaleTextView labelBoardAnnouncement = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                                                if (labelBoardAnnouncement != null) {
                                                    id = R.id.label_effective_date;
                                                    LimitFontScaleTextView labelEffectiveDate = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (labelEffectiveDate != null) {
                                                        id = R.id.launch_date_tv;
                                                        SkinCompatTextView launchDateTv = (SkinCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (launchDateTv != null) {
                                                            // The legal_recycler_view lookup stands alone
                                                            // between the date and business views. Unlike the
                                                            // dividend, repurchase and split-join groups, it has
                                                            // no matching layout or more_tv view checked next to
                                                            // it.
                                                            id = R.id.legal_recycler_view;
                                                            RecyclerView legalRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                            if (legalRecyclerView != null) {
                                                                id = R.id.major_business_tv;
                                                                ExpandableTextView majorBusinessTv = (ExpandableTextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (majorBusinessTv != null) {
                                                                    id = R.id.name_tv;
                                                                    LimitFontScaleTextView nameTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (nameTv != null) {
                                                                        id = R.id.profile_roc;
                                                                        SkinCompatTextView profileRoc = (SkinCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (profileRoc != null) {
                                                                            // repurchase_layout, repurchase_more_tv and
                                                                            // repurchase_recycler_view form the second group of
                                                                            // three consecutive required lookups, checked in the
                                                                            // same order as the dividend group.
                                                                            id = R.id.repurchase_layout;
                                                                            LinearLayout repurchaseLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (repurchaseLayout != null) {
                                                                                id = R.id.repurchase_more_tv;
                                                                                LimitFontScaleTextView repurchaseMoreTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (repurchaseMoreTv != null) {
                                                                                    id = R.id.repurchase_recycler_view;
                                                                                    RecyclerView repurchaseRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (repurchaseRecyclerView != null) {
                                                                                        // share_holder_view and shareholders_more_tv come
                                                                                        // next. The second of them is a SkinCompatTextView,
                                                                                        // while the other more_tv views in this method are
                                                                                        // LimitFontScaleTextView, so the cast for each must
                                                                                        // match the class used in the layout.
                                                                                        id = R.id.share_holder_view;
                                                                                        LinearLayout shareHolderView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (shareHolderView != null) {
                                                                                            id = R.id.shareholders_more_tv;
                                                                                            SkinCompatTextView shareholdersMoreTv = (SkinCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (shareholdersMoreTv != null) {
                                                                                                // split_join_layout, split_join_more_tv and
                                                                                                // split_join_recycler_view are the third group of
                                                                                                // three. All of them must be present before the
                                                                                                // state layouts are checked.
                                                                                                id = R.id.split_join_layout;
                                                                                                LinearLayout splitJoinLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (splitJoinLayout != null) {
                                                                                                    id = R.id.split_join_more_tv;
                                                                                                    LimitFontScaleTextView splitJoinMoreTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (splitJoinMoreTv != null) {
                                                                                                        id = R.id.split_join_recycler_view;
                                                                                                        RecyclerView splitJoinRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (splitJoinRecyclerView != null) {
                                                                                                            // The four StateLayout lookups run back to back. If
                                                                                                            // a layout file renames or drops one of them, bind
                                                                                                            // fails at that point, and the message names the
                                                                                                            // first missing one in this order.
                                                                                                            id = R.id.state_dividend_layout;
                                                                                                            StateLayout stateDividendLayout = (StateLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (stateDividendLayout != null) {
                                                                                                                id = R.id.state_repurchase_layout;
                                                                                                                StateLayout stateRepurchaseLayout = (StateLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (stateRepurchaseLayout != null) {
                                                                                                                    id = R.id.state_share_layout;
                                                                                                                    StateLayout stateShareLayout = (StateLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (stateShareLayout != null) {
                                                                                                                        id = R.id.state_split_join_layout;
                                                                                                                        StateLayout stateSplitJoinLayout = (StateLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (stateSplitJoinLayout != null) {
                                                                                                                            // Each of the text views from here on that has an
                                                                                                                            // _arrow partner is checked first, with its partner
                                                                                                                            // checked right after it. Both views of each pair
                                                                                                                            // are required.
                                                                                                                            id = R.id.tv_bonus_transfer;
                                                                                                                            SkinCompatTextView tvBonusTransfer = (SkinCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (tvBonusTransfer != null) {
                                                                                                                                id = R.id.tv_bonus_transfer_arrow;
                                                                                                                                SkinCompatTextView tvBonusTransferArrow = (SkinCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (tvBonusTransferArrow != null) {
                                                                                                                                    id = R.id.tv_company_profile;
                                                                                                                                    SkinCompatTextView tvCompanyProfile = (SkinCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (tvCompanyProfile != null) {
                                                                                                                                        id = R.id.tv_fold_join_stock;
                                                                                                                                        LimitFontScaleTextView tvFoldJoinStock = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (tvFoldJoinStock != null) {
                                                                                                                                            id = R.id.tv_fold_join_stock_arrow;
                                                                                                                                            LimitFontScaleTextView tvFoldJoinStockArrow = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (tvFoldJoinStockArrow != null) {
                                                                                                                                                id = R.id.tv_legend_label4;
                                                                                                                                                LimitFontScaleTextView tvLegendLabel4 = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (tvLegendLabel4 != null) {
                                                                                                                                                    id = R.id.tv_legend_title;
                                                                                                                                                    SkinCompatTextView tvLegendTitle = (SkinCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (tvLegendTitle != null) {
                                                                                                                                                        id = R.id.tv_legend_title_arrow;
                                                                                                                                                        SkinCompatTextView tvLegendTitleArrow = (SkinCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (tvLegendTitleArrow != null) {
                                                                                                                                                            id = R.id.tv_proportion;
                                                                                                                                                            LimitFontScaleTextView tvProportion = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (tvProportion != null) {
                                                                                                                                                                id = R.id.tv_publish_data;
                                                                                                                                                                LimitFontScaleTextView tvPublishData = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (tvPublishData != null) {
                                                                                                                                                                    id = R.id.tv_repurchase_currency;
                                                                                                                                                                    LimitFontScaleTextView tvRepurchaseCurrency = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (tvRepurchaseCurrency != null) {
                                                                                                                                                                        id = R.id.tv_repurchase_currency_arrow;
                                                                                                                                                                        LimitFontScaleTextView tvRepurchaseCurrencyArrow = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (tvRepurchaseCurrencyArrow != null) {
                                                                                                                                                                            // view_industry is the last id checked. Control
                                                                                                                                                                            // reaches the constructor call only when this lookup
                                                                                                                                                                            // also returns a view.
                                                                                                                                                                            id = R.id.view_industry;
                                                                                                                                                                            ConstraintLayout viewIndustry = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (viewIndustry != null) {
                                                                                                                                                                                // The root is cast, not looked up, so rootView
                                                                                                                                                                                // itself must be a SkinCompatLinearLayout. This cast
                                                                                                                                                                                // runs only after every child lookup has succeeded,
                                                                                                                                                                                // so a root of the wrong type shows up as
                                                                                                                                                                                // ClassCastException only when all the children are
                                                                                                                                                                                // present. The arguments follow the constructor's
                                                                                                                                                                                // parameter order, with scrollContainer third.
                                                                                                                                                                                return new FragmentStockProfileBinding((SkinCompatLinearLayout) rootView, companyChairmanTv, companyNameTv, scrollContainer, dividendLayout, dividendMoreTv, dividendRecyclerView, divider, guideLine, industryLabelTv, industryNameTv, labelBoardAnnouncement, labelEffectiveDate, launchDateTv, legalRecyclerView, majorBusinessTv, nameTv, profileRoc, repurchaseLayout, repurchaseMoreTv, repurchaseRecyclerView, shareHolderView, shareholdersMoreTv, splitJoinLayout, splitJoinMoreTv, splitJoinRecyclerView, stateDividendLayout, stateRepurchaseLayout, stateShareLayout, stateSplitJoinLayout, tvBonusTransfer, tvBonusTransferArrow, tvCompanyProfile, tvFoldJoinStock, tvFoldJoinStockArrow, tvLegendLabel4, tvLegendTitle, tvLegendTitleArrow, tvProportion, tvPublishData, tvRepurchaseCurrency, tvRepurchaseCurrencyArrow, viewIndustry);
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric id into
        // its full package:type/name form, so the message names the resource rather than a bare
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps bind's @NonNull return true. Callers never
        // receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Same as the three-argument form with no parent. The root is inflated without layout params
     * from any parent and is not attached anywhere, so the caller must add it to a hierarchy
     * itself.
     */
    @NonNull
    public static FragmentStockProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because parent.addView is called
     * directly when it is true.
     */
    @NonNull
    public static FragmentStockProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // while still returning the inflated root. With true, inflate would return parent instead,
        // and bind would receive the wrong view.
        View root = inflater.inflate(R.layout.fragment_stock_profile, parent, false);
        if (attachToParent) {
            // Adding the view here uses the layout params built during inflation, which gives the
            // same placement as attaching inside inflate.
            parent.addView(root);
        }
        // bind runs after attachment, so a missing view throws while the root has already been
        // added to parent.
        return bind(root);
    }
}
