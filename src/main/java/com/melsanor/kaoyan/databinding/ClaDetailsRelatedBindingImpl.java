/*
 * Binds one expandable group row: a title, an arrow icon and a nested RecyclerView, driven by an
 * entity, a toggle handler and a position. Each setter stores its value in the parent's field, ORs
 * its own bit into dirtyFlags and requests a rebind. executeBindings then takes and clears those
 * bits under the lock and refreshes only the views whose bits were set. The entity's open flag
 * picks both the list's visibility and the arrow drawable, and the position decides whether the
 * arrow is enabled. Taps on the title or the arrow reach onItemClick through two ClickForwarder
 * callbacks, and onItemClick reads the handler, entity and position current at tap time.
 */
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

public class ClaDetailsRelatedBindingImpl extends ItemClaItemsParent01Binding implements ClickForwarder.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first pass. The
     * bits are 0x1 for position, 0x2 for handler, 0x4 for entity and 0x8 for a full rebind.
     */
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Only slot 4 is mapped by id here; the root takes slot 0 and the title, arrow and list
        // take slots 1 to 3.
        sViewsWithIds.put(R.id.v, 4);
    }

    public ClaDetailsRelatedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills five slots, which the private constructor casts and passes to the
        // parent in the order list 3, arrow 2, title 1, view 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ClaDetailsRelatedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[3]
                , (ImageView) bindings[2]
                , (TextView) bindings[1]
                , (View) bindings[4]
        );
        this.mChildRv.setTag(null);
        this.ivArrow.setTag(null);
        this.tvTitle.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Each forwarder is built with this binding and its own source id, 2 for the arrow and 1
        // for the title, matching the cases in onItemClick.
        mCallback2 = new ClickForwarder(this, 2);
        mCallback1 = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so bits left by setters are replaced. No refresh is lost,
            // because 0x8 sits inside both masks, 0x9 and 0xc.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPosition(Integer Position) {
        this.mPosition = Position;
        synchronized (this) {
            // Bit 0x1 falls only inside mask 0x9, so the next pass recomputes just the arrow's
            // enabled state.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setHandler(ClaDetailsAdapter.ChildToggleListener Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // No mask in executeBindings contains 0x2, so a new handler changes no view;
            // onItemClick reads mHandler afresh on each tap.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setEntity(MultiClaDetailsRelatedEntity Entity) {
        this.mEntity = Entity;
        synchronized (this) {
            // Bit 0x4 falls inside mask 0xc, so the next pass recomputes the title, the list
            // visibility and the arrow drawable but leaves the enabled state and the listeners
            // alone.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable ids as this binding numbers them in notifyPropertyChanged.
        if (variableId == 1) {
            setEntity((MultiClaDetailsRelatedEntity) variable);
        } else if (variableId == 3) {
            setHandler((ClaDetailsAdapter.ChildToggleListener) variable);
        } else if (variableId == 4) {
            setPosition((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter called during this pass
        // sets bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String entityModuleName = null;
        java.lang.Integer position = this.mPosition;
        int rvItemsVisibility = 0;
        boolean entityOpenOrCloseChildViewFlag = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxPosition = false;
        ClaDetailsAdapter.ChildToggleListener handler = this.mHandler;
        Drawable entityOpenOrCloseChildViewFlagTvvectorIcPointTopBlack01Ivvec = null;
        MultiClaDetailsRelatedEntity entity = this.mEntity;
        MultiClaModuleInfoEntity entityModule = null;

        if ((dirtyFlags & 0x9L) != 0) {


            // safeUnbox turns a null position into 0. The arrow is therefore disabled at position
            // 0 or null and enabled otherwise; for example, position 3 gives true.
            androidxDatabindingViewDataBindingSafeUnboxPosition = ViewDataBinding.safeUnbox(position) != 0;
        }
        if ((dirtyFlags & 0xcL) != 0) {



            // With a null entity the flag stays false and the module stays null, so the list gets
            // 8 (View.GONE), the arrow points down and the title text is set to null.
            if (entity != null) {
                // read entity.openOrCloseChildViewFlag
                entityOpenOrCloseChildViewFlag = entity.getOpenOrCloseChildViewFlag();
                // read entity.module
                entityModule = entity.getModule();
            }
            if((dirtyFlags & 0xcL) != 0) {
                if(entityOpenOrCloseChildViewFlag) {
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
                entityOpenOrCloseChildViewFlagTvvectorIcPointTopBlack01Ivvec = ((entityOpenOrCloseChildViewFlag) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(ivArrow.getContext(), R.drawable.vector_ic_point_top_black_01)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(ivArrow.getContext(), R.drawable.vector_ic_point_bottom_black_01)));
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // These three views change together whenever the entity bit or a full rebind is set.
            this.mChildRv.setVisibility(rvItemsVisibility);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivArrow, entityOpenOrCloseChildViewFlagTvvectorIcPointTopBlack01Ivvec);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, entityModuleName);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Only the arrow is disabled at position 0; the title keeps working, so a tap on it
            // still reaches onItemClick.
            this.ivArrow.setEnabled(androidxDatabindingViewDataBindingSafeUnboxPosition);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Listeners are attached only on a full rebind, because both callbacks are fixed at
            // construction.
            this.ivArrow.setOnClickListener(mCallback2);
            this.tvTitle.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        MultiClaDetailsRelatedEntity entity = this.mEntity;
        ClaDetailsAdapter.ChildToggleListener handler = this.mHandler;
        java.lang.Integer position = this.mPosition;



        // Both source ids call onGroupToggled with the same entity and position, so the title and
        // the arrow have one effect. With no handler set, the tap is ignored.
        switch(sourceId) {
            case 2: {

                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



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
