package com.melsanor.kaoyan.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.entity.MultiClaDetailsRelatedEntity;
import com.melsanor.kaoyan.entity.MultiClaModuleInfoEntity;
import com.melsanor.kaoyan.callbacks.ClickForwarder;
import com.melsanor.kaoyan.ui.cladetails.adapter.ClaDetailsAdapter;

/**
 * Binds one collapsible group row: a title, an arrow and a child list whose visibility follows the
 * entity's open flag. Both clicks forward to the same group toggle.
 */
public class ClaDetailsRelatedBindingImpl extends ClaItemsParentBinding implements ClickForwarder.ClickHandler {

    private static final ViewDataBinding.b_2 sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set so the first rebind refreshes every view, whichever setters ran
     * first.
     */
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Only this view has an id and no binding expression, so it sits at slot 4, after the
        // bound views at slots 1 to 3.
        sViewsWithIds.put(R.id.v, 4);
    }

    public ClaDetailsRelatedBindingImpl(androidx.databinding.e bindingComponent, View root) {
        // The 5 is the slot count: the root at 0, three bound views and one view known only by id.
        this(bindingComponent, root, a(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ClaDetailsRelatedBindingImpl(androidx.databinding.e bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[3]
                , (ImageView) bindings[2]
                , (TextView) bindings[1]
                , (View) bindings[4]
        );
        this.rvItems.setTag(null);
        this.ivArrow.setTag(null);
        this.tvTitle.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        a(root);
        // Each forwarder carries its source id back to onItemClick: 2 for the arrow and 1 for the
        // title.
        mCallback2 = new ClickForwarder(this, 2);
        mCallback1 = new ClickForwarder(this, 1);
        d();
    }

    @Override
    public void d() {
        synchronized (this) {
            // 0x8 is the bit reserved for one-time work, such as attaching the click listeners.
            // The three variable bits are left clear here.
            dirtyFlags = 0x8L;
        }
        g();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPosition(Integer Position) {
        this.position = Position;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        a(4);
        super.g();
    }

    @Override
    public void setHandler(ClaDetailsAdapter.ChildToggleListener Handler) {
        this.handler = Handler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        a(3);
        super.g();
    }

    @Override
    public void setEntity(MultiClaDetailsRelatedEntity Entity) {
        this.entity = Entity;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        a(1);
        super.g();
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void c() {
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String entityModuleName = null;
        java.lang.Integer position = this.position;
        int rvItemsVisibility = 0;
        boolean entityOpenOrCloseChildViewFlag = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxPosition = false;
        ClaDetailsAdapter.ChildToggleListener handler = this.handler;
        Drawable entityOpenOrCloseChildViewFlagTvvectorIcPointTopBlack01Ivvec = null;
        MultiClaDetailsRelatedEntity entity = this.entity;
        MultiClaModuleInfoEntity entityModule = null;

        // The mask 0x9 covers position and the initial bind. A null position unboxes to 0, which
        // disables the arrow.
        if ((dirtyFlags & 0x9L) != 0) {


            androidxDatabindingViewDataBindingSafeUnboxPosition = ViewDataBinding.a(position) != 0;
        }
        // The mask 0xc covers the entity and the initial bind. A null entity leaves the flag
        // false: the list is gone, the icon points down and the title is null.
        if ((dirtyFlags & 0xcL) != 0) {



            if (entity != null) {
                // read entity.openOrCloseChildViewFlag
                entityOpenOrCloseChildViewFlag = entity.getOpenOrCloseChildViewFlag();
                // read entity.module
                entityModule = entity.getModule();
            }
            if((dirtyFlags & 0xcL) != 0) {
                if(entityOpenOrCloseChildViewFlag) {
                        // Bits 0x10 to 0x80 record which branch was taken. Nothing later in this
                        // method reads them.
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read entity.openOrCloseChildViewFlag ? View.VISIBLE : View.GONE
                rvItemsVisibility = ((entityOpenOrCloseChildViewFlag) ? (0) : (8));

            if (entityModule != null) {
                // read entity.module.name
                entityModuleName = entityModule.getName();
            }

                // read entity.openOrCloseChildViewFlag ? @drawable/vector_ic_point_top_black_01 : @drawable/vector_ic_point_bottom_black_01
                entityOpenOrCloseChildViewFlagTvvectorIcPointTopBlack01Ivvec = ((entityOpenOrCloseChildViewFlag) ? (androidx.appcompat.a.a.a_2.b(ivArrow.getContext(), R.drawable.vector_ic_point_top_black_01)) : (androidx.appcompat.a.a.a_2.b(ivArrow.getContext(), R.drawable.vector_ic_point_bottom_black_01)));
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.rvItems.setVisibility(rvItemsVisibility);
            androidx.databinding.a.a_2.a(this.ivArrow, entityOpenOrCloseChildViewFlagTvvectorIcPointTopBlack01Ivvec);
            androidx.databinding.a.b_2.a(this.tvTitle, entityModuleName);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.ivArrow.setEnabled(androidxDatabindingViewDataBindingSafeUnboxPosition);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listeners are attached only on a full rebind (0x8), since the callback objects
            // never change.
            this.ivArrow.setOnClickListener(mCallback2);
            this.tvTitle.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        // The fields are read at click time, so the handler gets the entity and position that are
        // current then, not those from the last rebind.
        MultiClaDetailsRelatedEntity entity = this.entity;
        ClaDetailsAdapter.ChildToggleListener handler = this.handler;
        java.lang.Integer position = this.position;



        switch(sourceId) {
            case 2: {

                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    // The entity and position are passed even if null; only the handler is
                    // null-checked.
                    handler.onGroupToggled(entity, position);
                }
                break;
            }
            case 1: {

                boolean handlerJavaLangObjectNull1 = false;



                handlerJavaLangObjectNull1 = (handler) != (null);
                if (handlerJavaLangObjectNull1) {



                    handler.onGroupToggled(entity, position);
                }
                break;
            }
        }
    }
}
