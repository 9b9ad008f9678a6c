/*
 * Binds a class-details screen to a ClaDetailsViewModel. It maps the layout's 37 views and
 * includes and watches four of the view model's observables. On each binding pass it sets tab
 * labels, tab visibility, a start drawable, price visibility and a title text. Changes arrive
 * through setViewModel or onFieldChange; both only set bits in mDirtyFlags and ask for a rebind,
 * and executeBindings later reads and clears those bits and touches only the views whose bits are
 * set. The bits are 1 data, 2 tab index, 4 no-data include, 8 state, 16 title, 32 view model and
 * 64 full refresh, and the masks in executeBindings are sums of them. Four included bindings are
 * attached as children, so invalidation, pending checks and binding passes reach them after this
 * binding's own work.
 */
package com.melsanor.kaoyan.databinding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.jzvd.JzvdStd;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.entity.MultiClaModuleDataEntity;
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsViewModel;
import com.melsanor.kaoyan.utils.ChildNestScrollView;

public class ClaDetailsBinding2 extends ClaDetailsBinding {

    /**
     * Tells mapBindings which slots hold included layouts and which layout each one inflates;
     * shared by every instance.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slot 0 of the mapped array, the layout's outer view, held here rather than in the base
     * class.
     */
    @NonNull
    private final ConstraintLayout mLayoutRoot;
    /**
     * Included binding in slot 13, nested in the view in slot 1 together with the no-data include
     * in slot 14.
     */
    @NonNull
    private final ItemClaDetailsBinding mIncludeShadowTop;
    /**
     * Included binding in slot 15, nested in the view in slot 4.
     */
    @NonNull
    private final ItemClaDetailsBinding mIncludeShadowMid;
    /**
     * Included binding in slot 16, nested in the view in slot 7.
     */
    @NonNull
    private final ItemClaDetailsBinding mIncludeShadowBottom;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces it with 64, and each
     * binding pass clears it to 0.
     */
    private long mDirtyFlags = -1L;

    static {
        // The layout maps 37 binding slots; indexes 0 to 16 are views or includes reached through
        // the layout's own tags, 17 to 36 are views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(37);
        // Slot 1 hosts two includes, a shadow layout stored in slot 13 and the no-data page in
        // slot 14; the constructor reads back exactly these indexes.
        sIncludes.setIncludes(1, new String[]{"view_cla_details_shadow", "no_data_page"}, new int[]{13, 14}, new int[]{R.layout.view_cla_details_shadow, R.layout.no_data_page});
        // Slots 4 and 7 each host one shadow include, stored in slots 15 and 16.
        sIncludes.setIncludes(4, new String[]{"view_cla_details_shadow"}, new int[]{15}, new int[]{R.layout.view_cla_details_shadow});
        sIncludes.setIncludes(7, new String[]{"view_cla_details_shadow"}, new int[]{16}, new int[]{R.layout.view_cla_details_shadow});
        // Views without a binding tag are found by id, and each id maps to a fixed slot from 17 to
        // 36; the constructor's casts depend on these numbers matching.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.yingshi.benke.R.id.mSmartRefreshLayout, 17);
        sViewsWithIds.put(com.yingshi.benke.R.id.mNestedScrollView, 18);
        sViewsWithIds.put(R.id.mImgIcon, 19);
        sViewsWithIds.put(com.yingshi.benke.R.id.mRgClaDetailsTab, 20);
        sViewsWithIds.put(com.yingshi.benke.R.id.mRbDescript, 21);
        sViewsWithIds.put(R.id.mLayoutClaDetails, 22);
        sViewsWithIds.put(com.yingshi.benke.R.id.mJzPlayer, 23);
        sViewsWithIds.put(com.yingshi.benke.R.id.mRgClaDetailsTab2, 24);
        sViewsWithIds.put(com.yingshi.benke.R.id.mRbDescript2, 25);
        sViewsWithIds.put(com.yingshi.benke.R.id.mImgBack, 26);
        sViewsWithIds.put(R.id.mImgDownload, 27);
        sViewsWithIds.put(R.id.mImgClaShared, 28);
        sViewsWithIds.put(R.id.mImgIcon1, 29);
        sViewsWithIds.put(com.yingshi.benke.R.id.mImgBack1, 30);
        sViewsWithIds.put(R.id.mImgDownload1, 31);
        sViewsWithIds.put(R.id.mImgClaShared1, 32);
        sViewsWithIds.put(com.yingshi.benke.R.id.mRgClaDetailsTab1, 33);
        sViewsWithIds.put(com.yingshi.benke.R.id.mRbDescript1, 34);
        sViewsWithIds.put(R.id.mLayoutTitle, 35);
        sViewsWithIds.put(R.id.mTvApply, 36);
    }

    public ClaDetailsBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects every tagged, included and id-listed view into one array whose size, 37, must
        // cover the highest slot used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

    private ClaDetailsBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 5 as the count of observed local fields, matching the five cases of
        // onFieldChange. The views then follow the order the base constructor declares, not slot
        // order.
        super(bindingComponent, root, 5,
                (View) bindings[11],
                (TextView) bindings[26],
                (TextView) bindings[30],
                (ImageView) bindings[28],
                (ImageView) bindings[32],
                (ImageView) bindings[27],
                (ImageView) bindings[31],
                (ImageView) bindings[19],
                (ImageView) bindings[29],
                (NoDataPageBinding) bindings[14],
                (JzvdStd) bindings[23], (FrameLayout) bindings[22], (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[4], (ConstraintLayout) bindings[7], (ChildNestScrollView) bindings[18],
                (RadioButton) bindings[21],
                (RadioButton) bindings[34],
                (RadioButton) bindings[25],
                (RadioButton) bindings[2], (RadioButton) bindings[9], (RadioButton) bindings[5], (RadioButton) bindings[3], (RadioButton) bindings[10], (RadioButton) bindings[6],
                (RadioGroup) bindings[20],
                (RadioGroup) bindings[33],
                (RadioGroup) bindings[24],
                (SmartRefreshLayout) bindings[17], (TextView) bindings[12], (TextView) bindings[8],
                (ConstraintLayout) bindings[35], (TextView) bindings[36]);
        // Clears the tags the layout used to locate these views, so they keep no binding markers
        // after mapping.
        this.root.setTag(null);
        // Registers the no-data include as a child binding so its lifecycle follows this one.
        this.setContainedBinding(this.mIncludeNoDataPage);
        this.layoutTop.setTag(null);
        this.layoutBottom.setTag(null);
        this.layoutTabs.setTag(null);
        this.mRbItems.setTag(null);
        this.mRbItems2.setTag(null);
        this.mRbItems1.setTag(null);
        this.mRbWord.setTag(null);
        this.mRbWord2.setTag(null);
        this.mRbWord1.setTag(null);
        this.tvPrice.setTag(null);
        this.tvOriginalPrice.setTag(null);
        this.mLayoutRoot = (ConstraintLayout) bindings[0];
        this.mLayoutRoot.setTag(null);
        this.mIncludeShadowTop = (ItemClaDetailsBinding) bindings[13];
        this.setContainedBinding(this.mIncludeShadowTop);
        this.mIncludeShadowMid = (ItemClaDetailsBinding) bindings[15];
        this.setContainedBinding(this.mIncludeShadowMid);
        this.mIncludeShadowBottom = (ItemClaDetailsBinding) bindings[16];
        this.setContainedBinding(this.mIncludeShadowBottom);
        // Tags the root view with this binding so the binding can be found from the view later.
        this.setRootTag(root);
        // Marks everything dirty so the first binding pass fills every bound view.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 64 is part of every mask in executeBindings, so the next pass redoes all views.
            this.mDirtyFlags = 64L;
        }
        // Each include keeps its own flags, so each is invalidated separately, outside this
        // binding's lock.
        this.mIncludeShadowTop.invalidateAll();
        this.mIncludeNoDataPage.invalidateAll();
        this.mIncludeShadowMid.invalidateAll();
        this.mIncludeShadowBottom.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding has any dirty bit or any of the four includes has
        // pending bindings. Its own flags are checked first.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.mIncludeShadowTop.hasPendingBindings()) {
            return true;
        }
        if (this.mIncludeNoDataPage.hasPendingBindings()) {
            return true;
        }
        if (this.mIncludeShadowMid.hasPendingBindings()) {
            return true;
        }
        if (this.mIncludeShadowBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ClaDetailsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 32 is in every mask of executeBindings, so a new view model refreshes all bound
            // views, re-registers its observables and is passed to the shadow includes.
            this.mDirtyFlags |= 32L;
        }
        // 5 is the id that setVariable matches for the view model.
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable ids as this binding numbers them in notifyPropertyChanged.
        if (variableId == 5) {
            setViewModel((ClaDetailsViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from a registered observable to its handler by the local id given in
        // updateRegistration: 0 data, 1 tab index, 2 no-data page, 3 state, 4 title. Any other id
        // reports no change.
        switch (localFieldId) {
            case 0:
                return this.onChangeClaData((ObservableField) object, fieldId);
            case 1:
                return this.onChangeTabIndex((ObservableInt) object, fieldId);
            case 2:
                return this.onChangeNoDataPage((NoDataPageBinding) object, fieldId);
            case 3:
                return this.onChangeFavState((ObservableInt) object, fieldId);
            case 4:
                return this.onChangeTitle((ObservableField) object, fieldId);
        }
        return false;

    }

    /**
     * Each handler sets its own bit only when fieldId is 0, meaning the whole observable changed;
     * other field ids are reported as not handled.
     */
    private boolean onChangeClaData(ObservableField<MultiClaModuleDataEntity> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTabIndex(ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNoDataPage(NoDataPageBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFavState(ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<java.lang.String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // The bits are cleared inside the lock, so a change arriving during this pass sets fresh
        // bits and triggers a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ClaDetailsViewModel viewModel = this.mViewModel;
        String title = null;
        String tab4 = null;
        String tab5 = null;
        String tab6B = null;
        int tabVisibility = 0;
        Drawable drawableB = null;
        boolean favStateOn = false;
        int favVisibility = 0;

        // 123 is 64+32+16+8+2+1, so every bit except 4 leads into value computation.
        if ((dirtyFlags & 123L) != 0L) {

            // 107 is 64+32+8+2+1. A new view model, a full refresh, or a data, tab or state change
            // re-reads all three observables, since the player icon needs all three.
            if ((dirtyFlags & 107L) != 0L) {
                ObservableField<MultiClaModuleDataEntity> viewModelClaData = null;
                ObservableInt viewModelTabIndex = null;
                ObservableInt viewModelFavState = null;
                if (viewModel != null) {
                    viewModelClaData = viewModel.getCurrentResourceField();
                }
                if (viewModel != null) {
                    viewModelTabIndex = viewModel.getClaType();
                }
                if (viewModel != null) {
                    viewModelFavState = viewModel.getIsBought();
                }

                // Registering ties each observable to a local id for onFieldChange. When the view
                // model is null, null is registered and any earlier listener for that id is
                // dropped.
                this.updateRegistration(0, viewModelClaData);
                this.updateRegistration(1, viewModelTabIndex);
                this.updateRegistration(3, viewModelFavState);

                MultiClaModuleDataEntity claData = null;
                int tabIndex = 0;
                int favState = 0;
                if (viewModelClaData != null) {
                    claData = viewModelClaData.get();
                }
                if (viewModelTabIndex != null) {
                    tabIndex = viewModelTabIndex.get();
                }
                if (viewModelFavState != null) {
                    favState = viewModelFavState.get();
                }

                boolean hasClaData = claData != null;
                // Tab index 1 selects the first-tab texts; 0, 2 or any other value selects the
                // other texts.
                boolean firstTab = tabIndex == 1;
                // Only state 1 counts as on; favStateOn later decides whether tvOriginalPrice is
                // enabled.
                favStateOn = favState == 1;

                if ((dirtyFlags & 98L) != 0L) {
                    if (firstTab) {
                        dirtyFlags |= 0x100L | 0x400L | 0x4000L | 0x40000L;
                    } else {
                        dirtyFlags |= 0x80L | 0x200L | 0x2000L | 0x20000L;
                    }
                }

                // 98 is 64+32+2, so only a tab change, a new view model or a full refresh re-reads
                // the tab strings. Example: tab index 1 gives claList on all three item tabs and
                // visibility 0 for the word tabs, while tab index 2 gives containsClaList and 8,
                // which hides them.
                if ((dirtyFlags & 98L) != 0L) {
                    Resources r0 = mRbItems2.getResources();
                    tab5 = firstTab ? r0.getString(R.string.claList) : r0.getString(R.string.containsClaList);
                    tabVisibility = firstTab ? 0 : 8;

                    Resources r1 = mRbItems.getResources();
                    tab4 = firstTab ? r1.getString(R.string.claList) : r1.getString(R.string.containsClaList);
                    Resources r2 = mRbItems1.getResources();
                    tab6B = firstTab ? r2.getString(R.string.claList) : r2.getString(R.string.containsClaList);
                }

                // the player icon shows only with data on the first tab while the state is on
                boolean showPlayer = hasClaData & (firstTab & favStateOn);
                if ((dirtyFlags & 107L) != 0L) {
                    if (showPlayer) {
                        dirtyFlags |= 4096L; // 0x1000L
                    } else {
                        dirtyFlags |= 2048L; // 0x800L
                    }
                }
                // Example: data present, tab 1 and state 1 give the player drawable. If any of the
                // three fails, null is set and the start drawable is removed.
                drawableB = showPlayer ? AppCompatResources.getDrawable(tvOriginalPrice.getContext(), R.drawable.vector_ic_cla_player_02) : null;

                // 104 is 64+32+8, so only a state change, a new view model or a full refresh
                // recomputes the visibility.
                long favDirtyFlags = dirtyFlags & 104L;
                if (favDirtyFlags != 0L) {
                    boolean favStateOff = favState == 0;
                    if (favDirtyFlags != 0L) {
                        if (favStateOff) {
                            dirtyFlags |= 65536L; // 0x10000L
                        } else {
                            dirtyFlags |= 32768L; // 0x8000L
                        }
                    }
                    // State 0 shows the views (0), while state 1 or any other value hides them
                    // (8), the opposite sense from favStateOn.
                    favVisibility = favStateOff ? 0 : 8;
                }
            }
            // 112 is 64+32+16, so the title is re-read and re-registered under id 4 only when it,
            // the view model or everything changed.
            if ((dirtyFlags & 112L) != 0L) {
                ObservableField<java.lang.String> viewModelTitle = null;
                if (viewModel != null) {
                    viewModelTitle = viewModel.getPlayTitle();
                }

                this.updateRegistration(4, viewModelTitle);

                if (viewModelTitle != null) {
                    title = viewModelTitle.get();
                }
            }
        }

        // Writes use the same masks as the computations above, so each view group is touched only
        // when one of its inputs changed.
        if ((dirtyFlags & 98L) != 0L) {
            TextViewBindingAdapter.setText(this.mRbItems, tab4);
            TextViewBindingAdapter.setText(this.mRbItems2, tab5);
            TextViewBindingAdapter.setText(this.mRbItems1, tab6B);
            this.mRbWord.setVisibility(tabVisibility);
            this.mRbWord2.setVisibility(tabVisibility);
            this.mRbWord1.setVisibility(tabVisibility);
        }
        if ((dirtyFlags & 107L) != 0L) {
            TextViewBindingAdapter.setDrawableStart(this.tvOriginalPrice, drawableB);
        }
        if ((dirtyFlags & 104L) != 0L) {
            // The view in slot 11 and tvPrice share one visibility.
            this.root.setVisibility(favVisibility);
            this.tvPrice.setVisibility(favVisibility);
            this.tvOriginalPrice.setEnabled(favStateOn);
        }
        if ((dirtyFlags & 112L) != 0L) {
            TextViewBindingAdapter.setText(this.tvOriginalPrice, title);
        }
        // 96 is 64+32, so the includes receive the view model only when it is replaced or on a
        // full refresh.
        if ((dirtyFlags & 96L) != 0L) {
            this.mIncludeShadowTop.setViewModel(viewModel);
            this.mIncludeShadowMid.setViewModel(viewModel);
            this.mIncludeShadowBottom.setViewModel(viewModel);
        }
        // Runs each include's own pending bindings after this binding's writes, so the whole
        // screen settles in one pass.
        executeBindingsOn(this.mIncludeShadowTop);
        executeBindingsOn(this.mIncludeNoDataPage);
        executeBindingsOn(this.mIncludeShadowMid);
        executeBindingsOn(this.mIncludeShadowBottom);
    }
}
