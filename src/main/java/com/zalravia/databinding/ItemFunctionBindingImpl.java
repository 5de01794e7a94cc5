/*
 * Fills a function item from a YQAd: the ad's background URL goes to ivFunction through
 * ImageBindings.loadFunctionImage, and its content text goes to tvContent. setAd stores the ad,
 * sets dirty bit 0x1 and requests a rebind, while invalidateAll sets 0x2 for a full refresh.
 * executeBindings takes and clears the bits under the lock and, if either bit is set, reads the ad
 * and applies both values. Only these two views are written, and the others are only exposed
 * through the base class.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalravia.R;
import com.zalravia.base.view.YQNoPaddingTextView;

import app.core.ImageBindings;

public class ItemFunctionBindingImpl extends ItemFunctionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 2 are missing because llContentview, ivFunction and tvContent carry binding
        // expressions and are located by tag.
        sViewsWithIds.put(R.id.view_guide_center, 3);
        sViewsWithIds.put(R.id.view_guide_corner_mark_start, 4);
        sViewsWithIds.put(R.id.view_guide_count_down_start, 5);
        sViewsWithIds.put(R.id.ll_count_down, 6);
        sViewsWithIds.put(R.id.tv_count_down, 7);
        sViewsWithIds.put(R.id.ll_corner_mark, 8);
        sViewsWithIds.put(R.id.tv_corner_mark, 9);
    }
    // views
    @NonNull
    private final YQNoPaddingTextView tvContent;

    public ItemFunctionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots, indexes 0 through 9, where 9 is the highest slot listed above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ItemFunctionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.TextView) bindings[9]
                , (com.zalravia.map.home.YQCountDownView) bindings[7]
                , (android.view.View) bindings[3]
                , (android.view.View) bindings[4]
                , (androidx.constraintlayout.widget.Guideline) bindings[5]
        );
        // Removes the lookup tags that mapBindings used.
        this.ivFunction.setTag(null);
        this.llContentview.setTag(null);
        // tvContent is kept only in this class and is not exposed through ItemFunctionBinding.
        this.tvContent = (com.zalravia.base.view.YQNoPaddingTextView) bindings[2];
        this.tvContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the id setAd passes to notifyPropertyChanged. A value of another type throws
        // ClassCastException here.
        if (3 == variableId) {
            setAd((com.zalravia.logicprocessor.model.message.YQAd) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAd(@Nullable com.zalravia.logicprocessor.model.message.YQAd Ad) {
        // A null ad is accepted. The next rebind then applies null to both the image URL and the
        // text.
        this.ad = Ad;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing in one locked step keeps a setter bit that arrives mid-pass for
            // the next pass.
            mDirtyFlags = 0;
        }
        com.zalravia.logicprocessor.model.message.YQAd ad = this.ad;
        java.lang.String adBgUrl = null;
        java.lang.String adContent = null;

        // 0x3 covers the setAd bit 0x1 and the full-refresh bit 0x2, so either one refreshes both
        // views.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null ad both strings stay null, so loadFunctionImage gets a null URL and
            // tvContent gets null text.
            if (ad != null) {
                // read ad.bgUrl
                adBgUrl = ad.getBgUrl();
                // read ad.content
                adContent = ad.getContent();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ImageBindings.loadFunctionImage(this.ivFunction, adBgUrl, 0);
            // TextViewBindingAdapter.setText calls setText only when the new text differs from
            // what the view already shows.
            TextViewBindingAdapter.setText(this.tvContent, adContent);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
