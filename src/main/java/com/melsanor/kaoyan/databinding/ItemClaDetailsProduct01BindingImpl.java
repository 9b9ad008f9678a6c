/*
 * Binds one product card: name, buyer count, original price and sale price text, with a throttled
 * click on the whole card that forwards the entity to the handler. Setters store a variable, set
 * its dirty bit and request a rebind. executeBindings then takes and clears the bits under the
 * lock and recomputes every entity-driven text together. Prices pass through
 * PriceUtils.parseDoubleSafe: a parsed original price of 0.0 hides the original-price text, and a
 * parsed sale price of 0.0 swaps in the free label. The click listener is attached only on a full
 * rebind, and the click reads the handler and entity when it happens.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.entity.ClaDetailsProductEntity;
import com.melsanor.kaoyan.callbacks.IndexedSupplier;
import com.melsanor.kaoyan.ui.cladetails.adapter.ClaProductsAdapter.ProductClickListener;
import com.melsanor.kaoyan.utils.PriceUtils;
import com.melsanor.kaoyan.utils.ViewClickHelper;

/**
 * Product card. Dirty bits: 0x1 handler, 0x2 entity, 0x4 full rebind; 0x8/0x10 pick paid or free
 * sale price text, 0x20/0x40 pick original-price branch.
 */
public class ItemClaDetailsProduct01BindingImpl extends ItemClaDetailsProduct01Binding implements IndexedSupplier.Loader {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Only the image has an id lookup, at index 5; the other views are found by binding tags, at
    // indexes 1 to 4.
    sViewsWithIds.put(R.id.mImg, 5);
  }

  private final ConstraintLayout root;

  private final TextView tvBuyNum;

  /**
   * Built once in the constructor and handed to ViewClickHelper.throttleClick; loadAt below is the
   * Loader method this class supplies to IndexedSupplier.
   */
  private final kotlin.jvm.functions.Function0<kotlin.Unit> clickCallback;

  /**
   * Starts at -1 so every bit reads as pending until the constructor's invalidateAll narrows the
   * flags to 0x4.
   */
  private long mDirtyFlags = -1;

  public ItemClaDetailsProduct01BindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 6 is the number of binding slots: the root at index 0 plus five views, up to the highest
    // index 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ItemClaDetailsProduct01BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Indexes must match the order the tags were assigned: 3 original price, 1 name, 4 sale price,
    // 5 image.
    super(bindingComponent, root, 0
        , (ImageView) bindings[5]
        , (TextView) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[4]
        );
    // Clearing the binding tags keeps them from being mistaken for view tags used elsewhere.
    this.mTvOriginalCost.setTag(null);
    this.tvName.setTag(null);
    this.tvSalePrice.setTag(null);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    this.tvBuyNum = (TextView) bindings[2];
    this.tvBuyNum.setTag(null);
    // setRootTag records this binding on the root view so it can be looked up from that view
    // later.
    setRootTag(root);
    // listeners
    clickCallback = new IndexedSupplier(this, 1);
    // The first rebind must carry 0x4, or the click listener would never be attached.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 alone is enough because every test below for entity-driven views checks 0x6, which
        // includes it.
        mDirtyFlags = 0x4L;
    }
    // requestRebind schedules executeBindings for a later pass instead of running it immediately.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit counts, including 0x1, even though 0x1 alone changes no view.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Variable ids as this binding numbers them in notifyPropertyChanged.
    if (variableId == 1) {
      setEntity((ClaDetailsProductEntity) variable);
    } else if (variableId == 3) {
      setHandler((ProductClickListener) variable);
    } else {
      // An unknown id returns false so the caller can tell the variable does not belong to this
      // layout.
      return false;
    }
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count passed up is 0, so no observable field is tracked and field changes
    // never cause a rebind.
    return false;
  }

  @Override
  public void setHandler(ProductClickListener handler) {
    this.mHandler = handler;
    synchronized(this) {
        // The handler is only read at click time, so this bit alone updates no view.
        mDirtyFlags |= 0x1L;
    }
    // Uses the same id 3 that setVariable maps to the handler.
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void setEntity(ClaDetailsProductEntity entity) {
    this.mEntity = entity;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing the flags under the lock means a setter that runs during binding sets
    // fresh bits and schedules another pass instead of being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    ProductClickListener handler = mHandler;
    ClaDetailsProductEntity entity = mEntity;

    int entityVisible = 0;
    java.lang.String tvOriginalPriceAndroidStringRmbEntityOrgiPrice = null;
    java.lang.String entityProductName = null;
    java.lang.String priceBuyNum = null;
    java.lang.String entitySalePrice = null;
    java.lang.String entityOrgiPrice = null;
    java.lang.String priceBuyNumAndroidStringBuyNum = null;
    java.lang.String tvSalePriceAndroidStringRmbEntitySalePrice = null;
    java.lang.Integer entityBuyerNum = null;
    double priceLong = 0.0;
    double priceSaleLong = 0.0;
    boolean isFreeTvOriginalPriceInteger0 = false;
    boolean isFreeTvSalePriceInteger0 = false;
    java.lang.String tvSalePriceAndroidStringFree = null;

    // 0x6 means entity changed or full rebind; with a null entity all reads keep their defaults,
    // so name is null and both prices feed null to the price parser.
    if ((dirtyFlags & 0x6L) != 0) {
        if(entity != null) {
            // read entity.productName
            entityProductName = entity.getProduct_name();
            // read entity.buyerNum
            entityBuyerNum = entity.getBuyer_num();
            // read entity.orgiPrice
            entityOrgiPrice = entity.getOrgi_price();
            // read entity.salePrice
            entitySalePrice = entity.getSale_price();
        }


        // read PriceUtils.formatNumber(entity.buyerNum)
        priceBuyNum = PriceUtils.formatNumber(entityBuyerNum);

        // Plain concatenation, so a null price shows the currency prefix followed by "null".
        tvOriginalPriceAndroidStringRmbEntityOrgiPrice = mTvOriginalCost.getResources().getString(R.string._rmb) + entityOrgiPrice;

        // The parsed values only feed the zero tests below; the displayed prices use the raw
        // strings.
        priceLong = PriceUtils.parseDoubleSafe(entityOrgiPrice);

        priceSaleLong = PriceUtils.parseDoubleSafe(entitySalePrice);

        // The buyer text is the formatted count followed by the _buyNum string.
        priceBuyNumAndroidStringBuyNum = tvBuyNum.getResources().getString(R.string._buyNum);
        // read (PriceUtils.formatNumber(entity.buyerNum)) + (tvBuyNum.getResources().getString(R.string._buyNum))
        priceBuyNumAndroidStringBuyNum = priceBuyNum + priceBuyNumAndroidStringBuyNum;


        // read PriceUtils.parseDoubleSafe(entity.orgiPrice) == 0
        isFreeTvOriginalPriceInteger0 = (priceLong) == (0.0);
        // read PriceUtils.parseDoubleSafe(entity.salePrice) == 0
        isFreeTvSalePriceInteger0 = (priceSaleLong) == (0.0);
        // These branch bits only steer the text choice below within this pass; they are never
        // stored back.
        if((dirtyFlags & 0x6L) != 0) {
            if(isFreeTvOriginalPriceInteger0) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }
        if((dirtyFlags & 0x6L) != 0) {
            if(isFreeTvSalePriceInteger0) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }


        // read isFreeTvOriginalPriceInteger0 ? View.GONE : (VISIBLE)
        entityVisible = isFreeTvOriginalPriceInteger0 ? android.view.View.GONE : (android.view.View.VISIBLE);
    }
    // Paid case: currency prefix plus the raw sale price string, e.g. prefix + "199".
    if ((dirtyFlags & 0x8L) != 0) {

        tvSalePriceAndroidStringRmbEntitySalePrice = (tvSalePrice).getResources().getString(R.string._rmb) + (entitySalePrice);

        }

    if ((dirtyFlags & 0x10L) != 0) {

            // Worked cases: a sale price of 0.0 with an original of 299.0 shows the free label
            // beside a visible original price; when both are 0.0, the free label shows and the
            // original is hidden.
            tvSalePriceAndroidStringFree = tvSalePrice.getResources().getString(R.string.free);
    }
    // A free sale price replaces the currency text with the free label, so ordering after both
    // branches matters.
    if ((dirtyFlags & 0x6L) != 0) {

            if(isFreeTvSalePriceInteger0) {
                    tvSalePriceAndroidStringRmbEntitySalePrice = tvSalePriceAndroidStringFree;
            }
    }
    if ((dirtyFlags & 0x6L) != 0) {

        // All five views are written together, so any entity change rewrites every text and the
        // original-price visibility.
        TextViewBindingAdapter.setText(this.mTvOriginalCost, tvOriginalPriceAndroidStringRmbEntityOrgiPrice);
        // GONE rather than INVISIBLE, so the original-price view gives up its space when its
        // parsed price equals 0.0.
        this.mTvOriginalCost.setVisibility(entityVisible);
        TextViewBindingAdapter.setText(this.tvName, entityProductName);
        TextViewBindingAdapter.setText(this.tvSalePrice, tvSalePriceAndroidStringRmbEntitySalePrice);
        TextViewBindingAdapter.setText(this.tvBuyNum, priceBuyNumAndroidStringBuyNum);
    }
    // Click throttling is installed once, on full rebind, not every entity change.
    if ((dirtyFlags & 0x4L) != 0) {

        ViewClickHelper.throttleClick(this.root, this.clickCallback);
    }
  }
    // callback impls
    @Override
    public final kotlin.Unit loadAt(int callbackArg) {
        // handler
        ProductClickListener handler = mHandler;
        // entity
        ClaDetailsProductEntity entity = mEntity;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        // Handler and entity are read at click time, so values set after the last binding are used
        // without a rebind; with no handler the click does nothing.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {




            // The entity is passed on as is and may be null.
            handler.onProductClick(entity);
        }
        return null;
    }
}
