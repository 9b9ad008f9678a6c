/*
 * Gives typed access to the single TextView of item_hor_chapter_rv_01 and to the entity, position
 * and listener variables it binds. A concrete subclass implements the three abstract setters. The
 * getters read mEntity, mPosition and mListener directly, so each returns null until its field is
 * assigned. Both inflate methods end in ViewDataBinding.inflateInternal, and the short one first
 * fills in the default binding component.
 */
package com.melsanor.kaoyan.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melsanor.kaoyan.entity.MultiClaModuleDataEntity;
import com.melsanor.kaoyan.ui.cladetails.adapter.ChapterAdapter;

/**
 * Binding for one horizontal chapter cell, fed an entity, its position and a click listener.
 */
public abstract class ItemHorChapterRv01Binding extends ViewDataBinding {
    @NonNull
    public final TextView textView;
    /**
     * Set through the setters below, which also queue a rebind; a null listener makes clicks do
     * nothing.
     */
    protected ChapterAdapter.ChapterClickListener mListener;
    protected MultiClaModuleDataEntity mEntity;
    /**
     * Boxed, so a missing position is null rather than 0; unboxing it while it is null throws
     * NullPointerException.
     */
    protected Integer mPosition;

    /**
     * The view arrives already found and is stored once in the final textView field; localFieldId
     * is passed on to ViewDataBinding.
     */
    protected ItemHorChapterRv01Binding(@NonNull java.lang.Object bindingComponent, @NonNull android.view.View root, int localFieldId
            ,
                                    @NonNull android.widget.TextView textView
    ) {
        super(bindingComponent, root, localFieldId);
        this.textView = textView;
    }

    @NonNull
    public static com.melsanor.kaoyan.databinding.ItemHorChapterRv01Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @java.lang.Deprecated
    public static com.melsanor.kaoyan.databinding.ItemHorChapterRv01Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object bindingComponent) {
        // Inflates item_hor_chapter_rv_01, so the cast holds.
        return (com.melsanor.kaoyan.databinding.ItemHorChapterRv01Binding) ViewDataBinding.inflateInternal(inflater, com.melsanor.kaoyan.R.layout.item_hor_chapter_rv_01, root, attachToRoot, bindingComponent);
    }

    public MultiClaModuleDataEntity getEntity() {
        return mEntity;
    }

    public ChapterAdapter.ChapterClickListener getListener() {
        return mListener;
    }

    public Integer getPosition() {
        return mPosition;
    }

    public abstract void setEntity(@Nullable MultiClaModuleDataEntity entity);

    public abstract void setListener(@Nullable ChapterAdapter.ChapterClickListener listener);

    public abstract void setPosition(@Nullable Integer position);
}
