/*
 * Binds the study page layout to a StudyViewModel: the model's empty flag decides whether the
 * empty-state container is shown, and an included no-data layout is rebound with this one. Setters
 * and change callbacks only OR bits into dirtyFlags under the lock and request a rebind;
 * executeBindings later snapshots and clears them, re-reads the flag and applies the visibility.
 * Observed slot 0 holds the model's flag, slot 1 the included binding.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.ui.study.StudyViewModel;

public class StudyPageBinding extends FragmentStudyLayoutBinding {

    /**
     * Eleven slots: root 0, header 1, empty container 2, included binding 3, id-tagged views 4 to
     * 10.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(11);
    private static final SparseIntArray sViewsWithIds;
    // 0x1 show flag, 0x2 no-data layout, 0x4 view model, 0x8 full rebind; 0x10/0x20 record the visibility branch
    private long dirtyFlags = -1L;
    private final ConstraintLayout layoutRoot;
    private final ConstraintLayout layoutHeader;
    private final ConstraintLayout layoutEmpty;

    static {
        // The view in slot 1 contains the no_data_page include, whose binding lands in slot 3.
        sIncludes.setIncludes(1, new String[]{"no_data_page"}, new int[]{3}, new int[]{R.layout.no_data_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_my_title, 4);
        sViewsWithIds.put(R.id.v, 5);
        sViewsWithIds.put(com.yingshi.benke.R.id.mSmartRefreshLayout, 6);
        sViewsWithIds.put(R.id.mTvTabTitle, 7);
        sViewsWithIds.put(R.id.mRvStudy, 8);
        sViewsWithIds.put(R.id.mTvGoToLearn, 9);
        sViewsWithIds.put(R.id.guideline, 10);
    }

    public StudyPageBinding(androidx.databinding.DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 11, sIncludes, sViewsWithIds));
    }

    private StudyPageBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 2, (Guideline) bindings[10], (NoDataPageBinding) bindings[3],
                (RecyclerView) bindings[8], (SmartRefreshLayout) bindings[6], (TextView) bindings[9],
                (TextView) bindings[7], (TextView) bindings[4], (View) bindings[5]);
        // Makes this binding the container of the included one, which executeBindings drives
        // through executeBindingsOn.
        setContainedBinding(this.mIncludeNoPage);
        this.layoutRoot = (ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.layoutHeader = (ConstraintLayout) bindings[1];
        this.layoutHeader.setTag(null);
        this.layoutEmpty = (ConstraintLayout) bindings[2];
        this.layoutEmpty.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
        }
        // Also marks the included layout dirty, since hasPendingBindings and executeBindings cover
        // it too.
        mIncludeNoPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (mIncludeNoPage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(StudyViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 falls inside the 0xd mask, so the next executeBindings re-reads the flag
            // from the new model.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable ids as this binding numbers them in notifyPropertyChanged.
        if (variableId == 5) {
            setViewModel((StudyViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShowFlag((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeTitleModel((NoDataPageBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change of the whole ObservableBoolean, marks the flag dirty; other ids
     * return false.
     */
    private boolean onChangeShowFlag(ObservableBoolean ShowFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change of the included binding sets 0x2, outside the 0xd mask, so it leads only to
     * executeBindingsOn and leaves the empty container alone.
     */
    private boolean onChangeTitleModel(NoDataPageBinding TitleModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes arriving during the view updates set
            // fresh bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean showFlagGet = false;
        int viewModelShowFlagViewVISIBLEViewGONE = 0;
        StudyViewModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelShowFlag = null;

        // 0xd is 0x1 | 0x4 | 0x8. After setViewModel the flags are 0x4, and 0x4 & 0xd = 0x4, so
        // this block runs.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    viewModelShowFlag = viewModel.getEmptyFlag();
                }
                // Re-registers slot 0 on the current flag so its later changes reach
                // onChangeShowFlag; with no model the argument is null and the flag reads false.
                updateRegistration(0, viewModelShowFlag);


                if (viewModelShowFlag != null) {
                    showFlagGet = viewModelShowFlag.get();
                }
            if((dirtyFlags & 0xdL) != 0) {
                if(showFlagGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // True shows the empty container; false, including a missing model or flag, hides
                // it as GONE.
                viewModelShowFlagViewVISIBLEViewGONE = showFlagGet ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.layoutEmpty.setVisibility(viewModelShowFlagViewVISIBLEViewGONE);
        }
        // Runs pending bindings of the included layout on every pass, whatever bits were set.
        executeBindingsOn(mIncludeNoPage);
    }
}
