/*
 * Binds a share dialog with five share targets: QQ, Qzone, Weibo, WeChat and Moments. Each target
 * is wired to a ClickForwarder built with this binding and a source id. onItemClick maps that id
 * to a ShareType and passes it to the current presenter. The listeners are attached only in passes
 * where invalidateAll has set bit 0x2. The presenter is read at click time, so replacing it with
 * setPresenter takes effect without rebinding the views.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.callbacks.ClickForwarder;
import com.melsanor.kaoyan.ui.share.ShareDialog;
import com.melsanor.kaoyan.ui.share.ShareType;

public class ShareDialogBindingImpl extends DialogShareBinding implements ClickForwarder.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 9 are found by id. Slots 1 to 5 are the five share views, found through tags
        // that the constructor clears.
        sViewsWithIds.put(R.id._mTv, 6);
        sViewsWithIds.put(com.yingshi.benke.R.id.mLayoutConent, 7);
        sViewsWithIds.put(R.id.mV, 8);
        sViewsWithIds.put(R.id.mTvDismiss, 9);
    }

    // views
    private final ConstraintLayout mRootLayout;
    // listeners
    private final View.OnClickListener mCallbackQQZone;
    private final View.OnClickListener mCallbackWeiBo;
    private final View.OnClickListener mCallbackWxZone;
    private final View.OnClickListener mCallbackQQ;
    private final View.OnClickListener mCallbackWX;

    public ShareDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ShareDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 means this dialog observes no fields; only the presenter
        // variable feeds it.
        super(bindingComponent, root, 0
            , (TextView) bindings[6]
            , (LinearLayout) bindings[7]
            , (TextView) bindings[9]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (View) bindings[8]
            );
        this.tvShareQq.setTag(null);
        this.tvShareQzone.setTag(null);
        this.tvShareWeibo.setTag(null);
        this.tvShareWechat.setTag(null);
        this.tvShareMoments.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackQQZone = new ClickForwarder(this, 4);
        mCallbackWeiBo = new ClickForwarder(this, 5);
        mCallbackWxZone = new ClickForwarder(this, 2);
        mCallbackQQ = new ClickForwarder(this, 3);
        mCallbackWX = new ClickForwarder(this, 1);
        // Sets bit 0x2 so that the first pass attaches all five listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x2 is the only flag executeBindings() reads to attach the click listeners.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable ids as this binding numbers them in notifyPropertyChanged.
        if (variableId == 3) {
            // Id 3 is the same id that setPresenter passes to notifyPropertyChanged.
            setPresenter((ShareDialog.OnShareTypeListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so there is never a field change to handle.
        return false;
    }

    @Override
    public void setPresenter(ShareDialog.OnShareTypeListener Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Sets only 0x1, which executeBindings() never checks, so a new presenter does not reattach
            // listeners; the click handlers read the field when clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShareDialog.OnShareTypeListener presenter = this.mPresenter;
        // Only bit 0x2 attaches listeners, and only invalidateAll sets it, so a presenter change
        // alone leaves them as they are.
        if ((dirtyFlags & 0x2L) != 0) {

            // Each view gets the forwarder of the share that it shows, for example tvShareQq gets
            // the id 3 forwarder, which reports ShareType.QQ.
            this.tvShareQq.setOnClickListener(mCallbackQQ);
            this.tvShareQzone.setOnClickListener(mCallbackQQZone);
            this.tvShareWeibo.setOnClickListener(mCallbackWeiBo);
            this.tvShareWechat.setOnClickListener(mCallbackWX);
            this.tvShareMoments.setOnClickListener(mCallbackWxZone);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id the forwarder was built with; an id outside 1 to 5 matches no case
        // and the click does nothing.
        switch(sourceId) {
            case 4: {
                // localize variables for thread safety
                // presenter
                ShareDialog.OnShareTypeListener presenter = this.mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                // The presenter is read once, so the null check and the call use the same
                // reference; with no presenter set the click is dropped.
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    // Id 4, on tvShareQzone, reports QQZone.
                    presenter.onShareTypeSelected(ShareType.QQZone);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // presenter
                ShareDialog.OnShareTypeListener presenter = this.mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    // Id 5, on tvShareWeibo, reports WeiBo.
                    presenter.onShareTypeSelected(ShareType.WeiBo);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // presenter
                ShareDialog.OnShareTypeListener presenter = this.mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    // Id 2, on tvShareMoments, reports WxZone.
                    presenter.onShareTypeSelected(ShareType.WxZone);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // presenter
                ShareDialog.OnShareTypeListener presenter = this.mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    // Id 3, on tvShareQq, reports QQ.
                    presenter.onShareTypeSelected(ShareType.QQ);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                ShareDialog.OnShareTypeListener presenter = this.mPresenter;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    // Id 1, on tvShareWechat, reports WX.
                    presenter.onShareTypeSelected(ShareType.WX);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
