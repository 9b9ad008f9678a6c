/*
 * Abstract base for the home fragment binding. It holds four view references: a horizontal tab
 * scroller, a tab group, a refresh layout and the list. The constructor hands the component, the
 * root and the local field count to ViewDataBinding and then stores the four views as given.
 */
package com.melsanor.kaoyan.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melsanor.kaoyan.ui.page.TabRadioGroupLayout;

public abstract class HomeFragmentBinding extends ViewDataBinding {

    public final HorizontalScrollView hsTabs;
    public final TabRadioGroupLayout mParentTab;
    public final RecyclerView rvHome;
    public final SmartRefreshLayout refreshLayout;

    protected HomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        HorizontalScrollView hsTabs, TabRadioGroupLayout parentTab, SmartRefreshLayout refreshLayout, RecyclerView recycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hsTabs = hsTabs;
        this.mParentTab = parentTab;
        this.refreshLayout = refreshLayout;
        // The parameters land in fields with different names: parentTab goes to mParentTab and
        // recycler goes to rvHome.
        this.rvHome= recycler;
    }
}
