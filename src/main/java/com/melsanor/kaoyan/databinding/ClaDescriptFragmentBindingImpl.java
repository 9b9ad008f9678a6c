/*
 * Binds a class product's details to a fragment's views: the name, the service intro, the original
 * and sale prices, a mark view, and a WebView that is stored as a reference but never set here.
 * Changes arrive in three ways: setViewModel, the view model's product-info observable and its
 * bought-state observable. Each one ORs its own bit into mDirtyFlags under the object lock and
 * schedules a rebind. executeBindings then takes and clears those bits and tests masks to choose
 * which views to touch. Text uses 0xd, the original-price and mark visibility use 0xf, and the
 * sale-price visibility uses 0xe.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.entity.ClaProductInfoEntity;
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsViewModel;
import com.melsanor.kaoyan.utils.PriceUtils;

public class ClaDescriptFragmentBindingImpl extends FragmentClaDescriptBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two views that have ids but no binding tags to slots 6 and 7 of the array that
     * mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mTvMark, 6);
        sViewsWithIds.put(R.id.mTvClaDescript, 7);
    }

    // views
    private final ConstraintLayout mRootLayout;

    public ClaDescriptFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an 8-slot array: slot 0 is the root, slots 1 to 5 are the views found
        // through layout tags, and slots 6 and 7 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ClaDescriptFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 matches the two observables that executeBindings registers at
        // local ids 0 and 1.
        super(bindingComponent, root, 2
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (WebView)bindings[7]
            , (TextView) bindings[4]
            , (ImageView) bindings[6]
            , (TextView) bindings[1]
            );
        // The tags were used only to find these views during mapping, so they are cleared to null
        // once the references are held.
        this.tvServiceIntro.setTag(null);
        this.tvOrgiPrice.setTag(null);
        this.tvMark.setTag(null);
        this.tvSalePrice.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.tvProductName.setTag(null);
        setRootTag(root);
        // Runs last so that every view is filled on the first pass, after all references are in
        // place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the view model bit, which sits inside every mask executeBindings() tests, so the first
                // pass sets all views.
                mDirtyFlags = 0x8L;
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
    public void setViewModel(ClaDetailsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The bit 0x4 lies inside all three masks tested in executeBindings, so a new view
            // model rewrites every text and visibility.
            mDirtyFlags |= 0x4L;
        }
        // Uses id 5, the same id that setVariable accepts for the view model.
        notifyPropertyChanged(5);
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
        // localFieldId is the slot passed to updateRegistration: 0 is the product-info field and 1
        // is the bought state; any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeProductInfo((androidx.databinding.ObservableField<ClaProductInfoEntity>) object, fieldId);
            case 1 :
                return onChangeState((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProductInfo(androidx.databinding.ObservableField<ClaProductInfoEntity> ProductInfo, int fieldId) {
        // Reacts only to fieldId 0. Bit 0x1 lies in 0xd and 0xf but not in 0xe, so a new product
        // redoes the texts, the mark and the original price but leaves the sale-price visibility
        // as it was.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeState(ObservableInt State, int fieldId) {
        // Bit 0x2 lies in 0xe and 0xf but not in 0xd, so a bought-state change redoes the
        // visibilities without rewriting any text.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that lands during this
            // pass sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ClaDetailsViewModel viewModel = this.mViewModel;
        long viewModelDirtyFlags = dirtyFlags & 0xfL;
        ClaProductInfoEntity productInfoGetValue;
        String productInfoGetSalePrice;
        boolean isBought;
        boolean isFree;
        String tvOrgiPriceText;
        String productInfoGetOrgiPrice;
        int tvMarkVisibility;
        int tvSalePriceVisibility;
        String productInfoGetProductName;
        String productInfoGetServiceIntro;
        if (viewModelDirtyFlags != 0) {
            androidx.databinding.ObservableField<ClaProductInfoEntity> productInfo;
            ObservableInt state;
            if (viewModel != null) {
                productInfo = viewModel.getProductInfo();
                state = viewModel.getIsBought();
            } else {
                state = null;
                productInfo = null;
            }
            // Re-pointing both registrations on each pass keeps the listeners on the view model's
            // current observables; a null view model passes null and clears them.
            updateRegistration(0, productInfo);
            updateRegistration(1, state);
            if (productInfo != null) {
                productInfoGetValue = productInfo.get();
            } else {
                productInfoGetValue = null;
            }
            // A missing state observable counts as 0, which means not bought.
            int stateGet = state != null ? state.get() : 0;
            if (productInfoGetValue != null) {
                productInfoGetSalePrice = productInfoGetValue.getSale_price();
            } else {
                productInfoGetSalePrice = null;
            }
            // Only exactly 1 counts as bought, so a value of 0 or 2 takes the not-bought path.
            isBought = stateGet == 1;
            if (viewModelDirtyFlags != 0) {
                if (isBought) {
                    dirtyFlags |= 0x20L;
                } else {
                    // Bit 0x10 marks not bought in the local flags and is the only one of these
                    // derived bits read again, by the original-price check below.
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                dirtyFlags |= isBought ? 0x200L : 0x100L;
            }
            // The product counts as free when PriceUtils.parseDoubleSafe returns 0.0 for the sale
            // price.
            isFree = PriceUtils.parseDoubleSafe(productInfoGetSalePrice) == 0.0;
            if ((dirtyFlags & 0xdL) != 0) {
                dirtyFlags |= isFree ? 0x800L : 0x400L;
            }
            boolean boughtOrFree = isBought | isFree;
            if ((dirtyFlags & 0xfL) != 0) {
                dirtyFlags |= boughtOrFree ? 0x2000L : 0x1000L;
            }
            // the mark is hidden once the product is bought or free
            if (boughtOrFree) {
                tvMarkVisibility = View.GONE;
            } else {
                tvMarkVisibility = View.VISIBLE;
            }
            // Only bought hides the sale price; a free product keeps it visible and shows the free
            // string instead.
            if ((dirtyFlags & 0xeL) != 0 && isBought) {
                tvSalePriceVisibility = View.GONE;
            } else {
                tvSalePriceVisibility = View.VISIBLE;
            }
            // Text values are read only when 0xd is set; on a state-only pass they stay null and,
            // because of the same mask below, are never applied.
            if ((dirtyFlags & 0xdL) != 0) {
                if (productInfoGetValue != null) {
                    productInfoGetOrgiPrice = productInfoGetValue.getOrgi_price();
                    productInfoGetProductName = productInfoGetValue.getProduct_name();
                    productInfoGetServiceIntro = productInfoGetValue.getService_intro();
                } else {
                    productInfoGetOrgiPrice = null;
                    productInfoGetProductName = null;
                    productInfoGetServiceIntro = null;
                }
                // Joins the currency string resource and the original price; Java string
                // concatenation turns a null price into the text null.
                tvOrgiPriceText = this.tvOrgiPrice.getResources().getString(R.string._rmb) + productInfoGetOrgiPrice;
            } else {
                productInfoGetServiceIntro = null;
                tvOrgiPriceText = null;
                productInfoGetProductName = null;
                productInfoGetOrgiPrice = null;
            }
        } else {
            productInfoGetServiceIntro = null;
            productInfoGetValue = null;
            productInfoGetSalePrice = null;
            tvOrgiPriceText = null;
            productInfoGetProductName = null;
            productInfoGetOrgiPrice = null;
            isBought = false;
            isFree = false;
            tvMarkVisibility = View.VISIBLE;
            tvSalePriceVisibility = View.VISIBLE;
        }
        boolean hideOrgiPrice;
        if ((dirtyFlags & 0x10L) != 0
                && PriceUtils.parseDoubleSafe(productInfoGetValue != null ? productInfoGetValue.getOrgi_price() : productInfoGetOrgiPrice) == 0.0) {
            hideOrgiPrice = true;
        } else {
            hideOrgiPrice = false;
        }
        String tvSalePriceText = (dirtyFlags & 0xdL) != 0 ? (isFree ? this.tvSalePrice.getResources().getString(R.string.free) : productInfoGetSalePrice) : null;
        long visibilityDirtyFlags = dirtyFlags & 0xfL;
        int tvOrgiPriceVisibility;
        if (visibilityDirtyFlags != 0) {
            if (isBought) {
                // Bought hides the original price whatever its value. With state 1 the 0x10 test
                // above was skipped, and the original price is hidden here.
                hideOrgiPrice = true;
            }
            if (visibilityDirtyFlags != 0) {
                dirtyFlags |= hideOrgiPrice ? 0x80L : 0x40L;
            }
            tvOrgiPriceVisibility = hideOrgiPrice ? View.GONE : View.VISIBLE;
        } else {
            tvOrgiPriceVisibility = View.VISIBLE;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The four texts are written together under 0xd, the bits for product info, a new view
            // model or invalidateAll.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvServiceIntro, productInfoGetServiceIntro);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOrgiPrice, tvOrgiPriceText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSalePrice, tvSalePriceText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProductName, productInfoGetProductName);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // The original-price and mark visibilities depend on both the price and the bought
            // state, so any of the four input bits applies them.
            this.tvOrgiPrice.setVisibility(tvOrgiPriceVisibility);
            this.tvMark.setVisibility(tvMarkVisibility);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The sale-price visibility depends only on the bought state, so a product-only change
            // (0x1) skips it.
            this.tvSalePrice.setVisibility(tvSalePriceVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
