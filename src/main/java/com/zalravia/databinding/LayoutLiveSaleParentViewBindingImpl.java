/*
 * Implements the live-sale parent binding. It maps 37 views from the inflated tree into the base
 * class fields and stores the six nullable Boolean visibility variables. Each setter stores its
 * value, sets one bit in mDirtyFlags under the object lock and requests a rebind. executeBindings
 * later takes and clears those bits and turns each variable into VISIBLE or GONE. It only updates
 * views whose own bit, or the full-refresh bit 0x40, is set. setVariable routes numeric variable
 * ids to the same setters.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class LayoutLiveSaleParentViewBindingImpl extends LayoutLiveSaleParentViewBinding {

    /**
     * Null means no nested layout bindings are created while mapping.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdIndexMap = new android.util.SparseIntArray();
    static {
        viewIdIndexMap.put(R.id.layout_speed_view, 9);
        viewIdIndexMap.put(R.id.video_view_container, 10);
        viewIdIndexMap.put(R.id.video_view, 11);
        viewIdIndexMap.put(R.id.iv_icon_live, 12);
        viewIdIndexMap.put(R.id.tv_loading_fail, 13);
        viewIdIndexMap.put(R.id.tv_join_again, 14);
        viewIdIndexMap.put(R.id.tv_no_play_time, 15);
        viewIdIndexMap.put(R.id.tv_no_play_subscription_status, 16);
        viewIdIndexMap.put(R.id.tv_name, 17);
        viewIdIndexMap.put(R.id.iv_page_close, 18);
        viewIdIndexMap.put(R.id.tv_see_all_column, 19);
        viewIdIndexMap.put(R.id.layout_button, 20);
        viewIdIndexMap.put(R.id.iv_contract, 21);
        viewIdIndexMap.put(R.id.iv_shopping_list, 22);
        viewIdIndexMap.put(R.id.iv_more, 23);
        viewIdIndexMap.put(R.id.tv_input, 24);
        viewIdIndexMap.put(R.id.recycler_view, 25);
        viewIdIndexMap.put(R.id.live_sale_course, 26);
        viewIdIndexMap.put(R.id.live_sale_wechat, 27);
        viewIdIndexMap.put(R.id.iv_vertical_suspend, 28);
        viewIdIndexMap.put(R.id.vertical_time_now, 29);
        viewIdIndexMap.put(R.id.vertical_seek_bar, 30);
        viewIdIndexMap.put(R.id.vertical_time_end, 31);
        viewIdIndexMap.put(com.zalravia.R.id.tv_vertical_redouble_speed, 32);
        viewIdIndexMap.put(R.id.live_sale_feedback, 33);
        viewIdIndexMap.put(R.id.live_sale_tips, 34);
        viewIdIndexMap.put(R.id.live_sale_change_line, 35);
        viewIdIndexMap.put(R.id.webView, 36);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout layoutLoadingFail;
    /**
     * layoutLoadingFail (slot 3) and layoutSubscribe (slot 4) have no public field in the base
     * class; they are kept here so executeBindings can set their visibility.
     */
    @NonNull
    private final android.widget.LinearLayout layoutSubscribe;

    public LayoutLiveSaleParentViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 37 slots cover indices 0 to 36, the highest being webView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, includedLayouts, viewIdIndexMap));
    }
    private LayoutLiveSaleParentViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's parameter order, not index order, e.g.
        // bindings[8] becomes clVertical and bindings[0] becomes layoutBg. Changing either side
        // alone casts the wrong view or throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[20]
            , (android.view.View) bindings[9]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.zalravia.base.play.view.sale.YQLiveSaleChangeLineView) bindings[35]
            , (com.zalravia.base.play.view.sale.YQLiveSaleCourseView) bindings[26]
            , (com.zalravia.base.play.view.sale.YQLiveSalePlayFeedbackView) bindings[33]
            , (com.zalravia.base.play.view.sale.YQLiveSalePlayTipsView) bindings[34]
            , (com.zalravia.base.play.view.sale.YQLiveSaleWeChatView) bindings[27]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[32]
            , (android.widget.SeekBar) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[29]
            , (com.zalravia.base.video.view.YQVideoView) bindings[11]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.webkit.WebView) bindings[36]
            );
        // Resets the tag of each view in slots 0 to 8, including the two private layouts below,
        // now that mapping is done.
        this.clVertical.setTag(null);
        this.ivLiveHead.setTag(null);
        this.ivLoading.setTag(null);
        this.layoutBg.setTag(null);
        this.layoutBottom.setTag(null);
        this.layoutTop.setTag(null);
        this.layoutLoadingFail = (android.widget.LinearLayout) bindings[3];
        this.layoutLoadingFail.setTag(null);
        this.layoutSubscribe = (android.widget.LinearLayout) bindings[4];
        this.layoutSubscribe.setTag(null);
        this.otherViewContainer.setTag(null);
        setRootTag(root);
        // Starts with the full-refresh flag, so the first executeBindings applies all six
        // visibilities.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 belongs to no variable, but every mask tested in executeBindings includes
                // it, so this bit alone refreshes every view group.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether a variable bit or full refresh, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Variable ids as generated into the binding resource class
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids map as 79 loading, 92 subscribe, 88 playback control, 75 bottom, 80 loading fail and
        // 93 top, and any other id returns false. A non-Boolean value for a known id throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (79 == variableId) {
            setIsShowLoading((Boolean) variable);
        }
        else if (92 == variableId) {
            setIsShowSubscribeView((Boolean) variable);
        }
        else if (88 == variableId) {
            setIsShowPlaybackControlView((Boolean) variable);
        }
        else if (75 == variableId) {
            setIsShowBottomView((Boolean) variable);
        }
        else if (80 == variableId) {
            setIsShowLoadingFail((Boolean) variable);
        }
        else if (93 == variableId) {
            setIsShowTopView((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsShowBottomView(@Nullable Boolean IsShowBottomView) {
        // Each setter stores the value and sets its own bit under the lock (0x8 here). It then
        // notifies observers with the same id setVariable uses and schedules a rebind; the views
        // change only when executeBindings runs.
        this.mIsShowBottomView = IsShowBottomView;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }
    @Override
    public void setIsShowLoading(@Nullable Boolean IsShowLoading) {
        // Bit 0x1 drives ivLoading; null is allowed and later unboxes to false, hiding it.
        this.mIsShowLoading = IsShowLoading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }
    @Override
    public void setIsShowLoadingFail(@Nullable Boolean IsShowLoadingFail) {
        // Bit 0x10 drives layoutLoadingFail.
        this.mIsShowLoadingFail = IsShowLoadingFail;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }
    @Override
    public void setIsShowPlaybackControlView(@Nullable Boolean IsShowPlaybackControlView) {
        // Bit 0x4 drives clVertical.
        this.mIsShowPlaybackControlView = IsShowPlaybackControlView;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }
    @Override
    public void setIsShowSubscribeView(@Nullable Boolean IsShowSubscribeView) {
        // Bit 0x2 drives layoutSubscribe.
        this.mIsShowSubscribeView = IsShowSubscribeView;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }
    @Override
    public void setIsShowTopView(@Nullable Boolean IsShowTopView) {
        // Bit 0x20 drives both ivLiveHead and layoutTop.
        this.mIsShowTopView = IsShowTopView;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(93);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the base constructor was given 0, so no field
        // change triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, and the fields are read afterwards. A
        // setter running meanwhile sets a fresh bit in mDirtyFlags and requests another rebind, so
        // its change is applied on the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so the two views sharing isShowTopView always get
        // the same value in one pass.
        java.lang.Boolean isShowLoading = mIsShowLoading;
        java.lang.Boolean isShowSubscribeView = mIsShowSubscribeView;
        java.lang.Boolean isShowPlaybackControlView = mIsShowPlaybackControlView;
        java.lang.Boolean isShowBottomView = mIsShowBottomView;
        java.lang.Boolean isShowLoadingFail = mIsShowLoadingFail;
        java.lang.Boolean isShowTopView = mIsShowTopView;
        // The 0 defaults are never applied, because each setVisibility call below uses the same
        // mask that computes its value.
        int ivLoadingVisibility = 0;
        int layoutSubscribeVisibility = 0;
        int clVerticalVisibility = 0;
        int ivLiveHeadVisibilitylayoutTopVisibility = 0;
        int layoutBottomVisibility = 0;
        int layoutLoadingFailVisibility = 0;

        // Mask 0x41 is the isShowLoading bit plus full refresh. Example: after invalidateAll the
        // flags are 0x40 and mIsShowLoading is null, so safeUnbox gives false and ivLoading gets
        // GONE.
        if ((dirtyFlags & 0x41L) != 0) {
            // read ViewDataBinding.safeUnbox(isShowLoading)
            boolean isShowLoadingJavaLangBooleanFalse = ViewDataBinding.safeUnbox(isShowLoading);
            if((dirtyFlags & 0x41L) != 0) {
                if(isShowLoadingJavaLangBooleanFalse) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read !ViewDataBinding.safeUnbox(isShowLoading) ? View.GONE : View.VISIBLE
                ivLoadingVisibility = ((!isShowLoadingJavaLangBooleanFalse) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Mask 0x42 is the subscribe bit plus full refresh; layoutSubscribe is VISIBLE only for
        // true.
        if ((dirtyFlags & 0x42L) != 0) {
            // read ViewDataBinding.safeUnbox(isShowSubscribeView)
            boolean isShowSubscribeViewJavaLangBooleanFalse = ViewDataBinding.safeUnbox(isShowSubscribeView);
            if((dirtyFlags & 0x42L) != 0) {
                if(isShowSubscribeViewJavaLangBooleanFalse) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read !ViewDataBinding.safeUnbox(isShowSubscribeView) ? View.GONE : View.VISIBLE
                layoutSubscribeVisibility = ((!isShowSubscribeViewJavaLangBooleanFalse) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Mask 0x44 is the playback control bit plus full refresh; clVertical is VISIBLE for true
        // and GONE for false or null.
        if ((dirtyFlags & 0x44L) != 0) {
            // read ViewDataBinding.safeUnbox(isShowPlaybackControlView)
            boolean isShowPlaybackControlViewJavaLangBooleanFalse = ViewDataBinding.safeUnbox(isShowPlaybackControlView);
            if((dirtyFlags & 0x44L) != 0) {
                if(isShowPlaybackControlViewJavaLangBooleanFalse) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // read ViewDataBinding.safeUnbox(isShowPlaybackControlView) ? View.VISIBLE : View.GONE
                clVerticalVisibility = ((isShowPlaybackControlViewJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x48 is the bottom bit plus full refresh, for layoutBottom.
        if ((dirtyFlags & 0x48L) != 0) {
            // read ViewDataBinding.safeUnbox(isShowBottomView)
            boolean isShowBottomViewJavaLangBooleanFalse = ViewDataBinding.safeUnbox(isShowBottomView);
            if((dirtyFlags & 0x48L) != 0) {
                if(isShowBottomViewJavaLangBooleanFalse) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }


                // read ViewDataBinding.safeUnbox(isShowBottomView) ? View.VISIBLE : View.GONE
                layoutBottomVisibility = ((isShowBottomViewJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x50 is the loading-fail bit plus full refresh, for layoutLoadingFail.
        if ((dirtyFlags & 0x50L) != 0) {
            // read ViewDataBinding.safeUnbox(isShowLoadingFail)
            boolean isShowLoadingFailJavaLangBooleanFalse = ViewDataBinding.safeUnbox(isShowLoadingFail);
            if((dirtyFlags & 0x50L) != 0) {
                if(isShowLoadingFailJavaLangBooleanFalse) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }


                // read ViewDataBinding.safeUnbox(isShowLoadingFail) ? View.VISIBLE : View.GONE
                layoutLoadingFailVisibility = ((isShowLoadingFailJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x60 is the top bit plus full refresh; one result serves two views.
        if ((dirtyFlags & 0x60L) != 0) {
            // read ViewDataBinding.safeUnbox(isShowTopView)
            boolean isShowTopViewJavaLangBooleanFalse = ViewDataBinding.safeUnbox(isShowTopView);
            if((dirtyFlags & 0x60L) != 0) {
                if(isShowTopViewJavaLangBooleanFalse) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read ViewDataBinding.safeUnbox(isShowTopView) ? View.VISIBLE : View.GONE
                ivLiveHeadVisibilitylayoutTopVisibility = ((isShowTopViewJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Each write repeats the mask used to compute its value, so a view is touched only when
        // its own bit or the full-refresh bit is set.
        if ((dirtyFlags & 0x44L) != 0) {

            this.clVertical.setVisibility(clVerticalVisibility);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // Example: setIsShowTopView(true) alone leaves flags at 0x20, which matches only mask
            // 0x60. ivLiveHead and layoutTop become VISIBLE and every other view keeps its
            // visibility.
            this.ivLiveHead.setVisibility(ivLiveHeadVisibilitylayoutTopVisibility);
            this.layoutTop.setVisibility(ivLiveHeadVisibilitylayoutTopVisibility);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            this.ivLoading.setVisibility(ivLoadingVisibility);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.layoutBottom.setVisibility(layoutBottomVisibility);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            this.layoutLoadingFail.setVisibility(layoutLoadingFailVisibility);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            // The negated test above still yields VISIBLE only for true, the same rule as the
            // other groups.
            this.layoutSubscribe.setVisibility(layoutSubscribeVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isShowLoading
        flag 1 (0x2L): isShowSubscribeView
        flag 2 (0x4L): isShowPlaybackControlView
        flag 3 (0x8L): isShowBottomView
        flag 4 (0x10L): isShowLoadingFail
        flag 5 (0x20L): isShowTopView
        flag 6 (0x40L): null
        flag 7 (0x80L): !safeUnbox(isShowSubscribeView)
        flag 8 (0x100L): safeUnbox(isShowSubscribeView)
        flag 9 (0x200L): !safeUnbox(isShowTopView)
        flag 10 (0x400L): safeUnbox(isShowTopView)
        flag 11 (0x800L): !safeUnbox(isShowPlaybackControlView)
        flag 12 (0x1000L): safeUnbox(isShowPlaybackControlView)
        flag 13 (0x2000L): !safeUnbox(isShowLoading)
        flag 14 (0x4000L): safeUnbox(isShowLoading)
        flag 15 (0x8000L): !safeUnbox(isShowLoadingFail)
        flag 16 (0x10000L): safeUnbox(isShowLoadingFail)
        flag 17 (0x20000L): !safeUnbox(isShowBottomView)
        flag 18 (0x40000L): safeUnbox(isShowBottomView)
    flag mapping end*/
}
