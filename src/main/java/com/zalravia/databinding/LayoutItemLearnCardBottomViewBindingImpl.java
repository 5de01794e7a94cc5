/*
 * Drives the visibility of the bottom area of a learn card from seven nullable Boolean variables.
 * Each setter stores its value, sets one dirty bit, notifies listeners and asks for a rebind.
 * executeBindings later takes and clears the dirty mask under the object lock, turns each changed
 * flag into VISIBLE or GONE, and applies it only to the views whose bit, or the full-rebind bit,
 * is set. The public constructor gets the view references from mapBindings and passes the array to
 * the private constructor, which clears the view tags and schedules the first full bind.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luck.picture.lib.R;

public class LayoutItemLearnCardBottomViewBindingImpl extends LayoutItemLearnCardBottomViewBinding {

    /**
     * No included layouts are merged, so this stays null and mapBindings works from the id table
     * below alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 10 to 16 of the 17-slot bindings array. Slots 0 to 9 hold the
        // root and the nine views whose visibility executeBindings sets; those are found by their
        // binding tags, not by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // iv_photo is resolved through the imported R class, while every other id here comes from
        // com.zalravia.R.
        sViewsWithIds.put(R.id.iv_photo, 10);
        sViewsWithIds.put(com.zalravia.R.id.tv_send_comment, 11);
        sViewsWithIds.put(com.zalravia.R.id.ll_not_understand, 12);
        sViewsWithIds.put(com.zalravia.R.id.ll_it_is_fine, 13);
        sViewsWithIds.put(com.zalravia.R.id.ll_good_for_help, 14);
        sViewsWithIds.put(com.zalravia.R.id.tv_more_suggestion, 15);
        sViewsWithIds.put(com.zalravia.R.id.iv_material_ad, 16);
    }
    /**
     * Slot 0 is not passed to the base constructor, so this subclass keeps the root view itself.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * The count of 17 must cover the highest slot index used, 16, or the casts in the private
     * constructor would read past the array.
     */
    public LayoutItemLearnCardBottomViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LayoutItemLearnCardBottomViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange returns false. Each cast by slot number must match the layout's view type,
        // or construction fails with ClassCastException.
        super(bindingComponent, root, 0
            , (com.zalravia.base.view.discussview.YQDiscussView) bindings[4]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[2]
            , (pl.droidsonroids.gif.GifImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the tags that were used to locate the bound views; setRootTag then gives the root
        // this binding's tag so the binding can be found from the view later.
        this.commentView.setTag(null);
        this.llHadComment.setTag(null);
        this.llNoComment.setTag(null);
        this.llTryAgain.setTag(null);
        this.loading.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlMateAd.setTag(null);
        this.tvAllComment.setTag(null);
        this.tvCommentLearnCard.setTag(null);
        this.tvEmptyComment.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the first pass applies all nine visibilities even if no
        // setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the whole mask instead of OR-ing into it, because bit 7 alone already
                // makes every block in executeBindings run.
                mDirtyFlags = 0x80L;
        }
        // Schedules executeBindings instead of running it now, so several setter calls before the
        // next frame share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the full-rebind bit set at construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the id its setter passes to notifyPropertyChanged. An unknown id returns
        // false and changes nothing; null is accepted, and a non-Boolean value fails the cast with
        // ClassCastException.
        if (81 == variableId) {
            setShowEmptyComment((Boolean) variable);
        }
        else if (83 == variableId) {
            setShowNotUnderstand((Boolean) variable);
        }
        else if (82 == variableId) {
            setShowTryAgain((Boolean) variable);
        }
        else if (76 == variableId) {
            setShowGoodForHelp((Boolean) variable);
        }
        else if (100 == variableId) {
            setShowNoComment((Boolean) variable);
        }
        else if (77 == variableId) {
            setShowHadComment((Boolean) variable);
        }
        else if (85 == variableId) {
            setShowItIsFine((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1; executeBindings applies this value to the loading view, VISIBLE for true and
     * GONE for false or null.
     */
    @Override
    public void setShowEmptyComment(@Nullable Boolean IsShowLoadingView) {
        this.mShowEmptyComment = IsShowLoadingView;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners are told of the change before the rebind is requested, using the same id that
        // setVariable routes to this setter.
        notifyPropertyChanged(81);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2; the value controls rlMateAd, VISIBLE only for true.
     */
    @Override
    public void setShowNotUnderstand(@Nullable Boolean IsShowMaterialAd) {
        this.mShowNotUnderstand = IsShowMaterialAd;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }
    /**
     * Sets bit 0x4; the value controls llTryAgain.
     */
    @Override
    public void setShowTryAgain(@Nullable Boolean IsShowLoadingViewFail) {
        this.mShowTryAgain = IsShowLoadingViewFail;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }
    /**
     * Sets bit 0x8; the value controls commentView.
     */
    @Override
    public void setShowGoodForHelp(@Nullable Boolean IsShowDiscuss) {
        this.mShowGoodForHelp = IsShowDiscuss;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }
    /**
     * Sets bit 0x10. True shows llHadComment and hides llNoComment and tvCommentLearnCard; false
     * or null does the reverse.
     */
    @Override
    public void setShowNoComment(@Nullable Boolean IsSubmitFeedback) {
        this.mShowNoComment = IsSubmitFeedback;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(100);
        super.requestRebind();
    }
    /**
     * Sets bit 0x20; the value controls tvEmptyComment.
     */
    @Override
    public void setShowHadComment(@Nullable Boolean IsShowDiscussEmpty) {
        this.mShowHadComment = IsShowDiscussEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }
    /**
     * Sets bit 0x40; the value controls tvAllComment.
     */
    @Override
    public void setShowItIsFine(@Nullable Boolean IsShowMoreDiscuss) {
        this.mShowItIsFine = IsShowMoreDiscuss;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the mask inside the lock means a setter that runs during this pass
        // marks its bit for the next pass instead of having it wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showItIsFine = mShowItIsFine;
        java.lang.Boolean showNotUnderstand = mShowNotUnderstand;
        java.lang.Boolean showNoComment = mShowNoComment;
        java.lang.Boolean showGoodForHelp = mShowGoodForHelp;
        java.lang.Boolean showTryAgain = mShowTryAgain;
        java.lang.Boolean showHadComment = mShowHadComment;
        java.lang.Boolean showEmptyComment = mShowEmptyComment;

        boolean androidxDatabindingViewDataBindingSafeUnboxShowEmptyComment = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowNotUnderstand = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowTryAgain = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowGoodForHelp = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowNoComment = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowHadComment = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowItIsFine = false;
        int showEmptyCommentVisibility = 0;
        int showNotUnderstandVisibility = 0;
        int showTryAgainVisibility = 0;
        int showGoodForHelpVisibility = 0;
        int showNoCommentVisibility = 0;
        int showNoCommentInvertedVisibility = 0;
        int showHadCommentVisibility = 0;
        int showItIsFineVisibility = 0;

        // Each block runs when its variable's bit or the full-rebind bit 0x80 is set. For example,
        // after only setShowTryAgain(true) the mask is 0x4, so only the 0x84 block computes a
        // value, only llTryAgain becomes VISIBLE, and every other view keeps its current
        // visibility.
        if ((dirtyFlags & 0x81L) != 0) {

                    // safeUnbox turns null into false, so an unset flag hides its view.
                    androidxDatabindingViewDataBindingSafeUnboxShowEmptyComment = androidx.databinding.ViewDataBinding.safeUnbox(showEmptyComment);
                if((dirtyFlags & 0x81L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxShowEmptyComment) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }

                    showEmptyCommentVisibility = ((androidxDatabindingViewDataBindingSafeUnboxShowEmptyComment) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x82L) != 0) {

                    androidxDatabindingViewDataBindingSafeUnboxShowNotUnderstand = androidx.databinding.ViewDataBinding.safeUnbox(showNotUnderstand);
                if((dirtyFlags & 0x82L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxShowNotUnderstand) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }

                    showNotUnderstandVisibility = ((androidxDatabindingViewDataBindingSafeUnboxShowNotUnderstand) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x84L) != 0) {

                    androidxDatabindingViewDataBindingSafeUnboxShowTryAgain = androidx.databinding.ViewDataBinding.safeUnbox(showTryAgain);
                if((dirtyFlags & 0x84L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxShowTryAgain) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                    showTryAgainVisibility = ((androidxDatabindingViewDataBindingSafeUnboxShowTryAgain) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x88L) != 0) {

                    androidxDatabindingViewDataBindingSafeUnboxShowGoodForHelp = androidx.databinding.ViewDataBinding.safeUnbox(showGoodForHelp);
                if((dirtyFlags & 0x88L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxShowGoodForHelp) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }

                    showGoodForHelpVisibility = ((androidxDatabindingViewDataBindingSafeUnboxShowGoodForHelp) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x90L) != 0) {

                    androidxDatabindingViewDataBindingSafeUnboxShowNoComment = androidx.databinding.ViewDataBinding.safeUnbox(showNoComment);
                if((dirtyFlags & 0x90L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxShowNoComment) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                }

                    showNoCommentVisibility = ((androidxDatabindingViewDataBindingSafeUnboxShowNoComment) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // The one flag yields two opposite visibilities, which are applied to three
                    // views below.
                    showNoCommentInvertedVisibility = ((androidxDatabindingViewDataBindingSafeUnboxShowNoComment) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0xa0L) != 0) {

                    androidxDatabindingViewDataBindingSafeUnboxShowHadComment = androidx.databinding.ViewDataBinding.safeUnbox(showHadComment);
                if((dirtyFlags & 0xa0L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxShowHadComment) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }

                    showHadCommentVisibility = ((androidxDatabindingViewDataBindingSafeUnboxShowHadComment) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xc0L) != 0) {

                    androidxDatabindingViewDataBindingSafeUnboxShowItIsFine = androidx.databinding.ViewDataBinding.safeUnbox(showItIsFine);
                if((dirtyFlags & 0xc0L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxShowItIsFine) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }

                    showItIsFineVisibility = ((androidxDatabindingViewDataBindingSafeUnboxShowItIsFine) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Views are touched only under the same masks as the computations above, so the default 0
        // (which equals VISIBLE) from a block that did not run is never applied.
        if ((dirtyFlags & 0x88L) != 0) {

            this.commentView.setVisibility(showGoodForHelpVisibility);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            this.llHadComment.setVisibility(showNoCommentVisibility);
            this.llNoComment.setVisibility(showNoCommentInvertedVisibility);
            this.tvCommentLearnCard.setVisibility(showNoCommentInvertedVisibility);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            this.llTryAgain.setVisibility(showTryAgainVisibility);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            this.loading.setVisibility(showEmptyCommentVisibility);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            this.rlMateAd.setVisibility(showNotUnderstandVisibility);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            this.tvAllComment.setVisibility(showItIsFineVisibility);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            this.tvEmptyComment.setVisibility(showHadCommentVisibility);
        }
    }
    // bits 0-6 mark changed variables, bit 7 a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
