/*
 * Binds a card-details screen layout: it maps the inflated view tree into typed fields, then turns
 * five nullable Boolean fields into VISIBLE or GONE on five views. Each setter stores its value,
 * sets one bit in mDirtyFlags under the object lock, notifies observers and asks for a rebind.
 * executeBindings later copies and clears those bits and touches only the views whose bits are
 * set. The included guide layout is tracked as local field 0, and invalidation, pending checks,
 * the lifecycle owner and binding execution are all passed on to it.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityLearnCardDetailsPlanBBindingImpl extends ActivityLearnCardDetailsPlanBBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root, slot 0, holds one include: layout_card_guide, whose binding is stored in slot
        // 6 of the 18-slot bindings array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0, 
            new String[] {"layout_card_guide"},
            new int[] {6},
            new int[] {com.zalravia.R.layout.layout_card_guide});
        // Maps view ids to slots 4, 5 and 7 through 17 of the bindings array; slot 6 belongs to
        // the include, and slots 0 to 3 get no id entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalravia.R.id.layout_material_exercise, 4);
        sViewsWithIds.put(com.zalravia.R.id.layout_material_challenge, 5);
        sViewsWithIds.put(com.zalravia.R.id.tool_bar, 7);
        sViewsWithIds.put(com.zalravia.R.id.tv_back, 8);
        sViewsWithIds.put(com.zalravia.R.id.tv_setting, 9);
        sViewsWithIds.put(com.zalravia.R.id.tv_collection, 10);
        sViewsWithIds.put(com.zalravia.R.id.layout_listen, 11);
        sViewsWithIds.put(com.zalravia.R.id.iv_listen, 12);
        sViewsWithIds.put(com.zalravia.R.id.lottie_playing, 13);
        sViewsWithIds.put(com.zalravia.R.id.tv_index, 14);
        sViewsWithIds.put(com.zalravia.R.id.tv_total_count, 15);
        sViewsWithIds.put(com.zalravia.R.id.view_pager, 16);
        sViewsWithIds.put(com.zalravia.R.id.layout_bottom, 17);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    /**
     * mapBindings walks the root view and fills an 18-element array, one slot per view or included
     * binding, which the private constructor then casts into typed fields.
     */
    public ActivityLearnCardDetailsPlanBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityLearnCardDetailsPlanBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observable slot, used by the included guide
        // binding as localFieldId 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[2]
            , (com.zalravia.databinding.LayoutCardGuideBinding) bindings[6]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[13]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (androidx.viewpager2.widget.ViewPager2) bindings[16]
            );
        this.ivCollectionGuide.setTag(null);
        this.layoutChallenge.setTag(null);
        // Registers layoutGuide as a child of this binding, so the include is bound through this
        // binding's passes.
        setContainedBinding(this.layoutGuide);
        this.layoutPractice.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Starts with every view stale, so the first executeBindings pass writes all five
        // visibilities.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every visibility mask in executeBindings (0x42, 0x44, 0x48,
                // 0x50, 0x60), so this one bit makes a full pass refresh all five views; the guide
                // is invalidated by its own call.
                mDirtyFlags = 0x40L;
        }
        layoutGuide.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included guide keeps its own flags, so a check of mDirtyFlags alone would miss
        // pending work inside it.
        if (layoutGuide.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (33 == variableId) {
            setShowMaterialExercise((Boolean) variable);
        }
        else if (68 == variableId) {
            setShowBottom((Boolean) variable);
        }
        else if (31 == variableId) {
            setShowChallenge((Boolean) variable);
        }
        else if (67 == variableId) {
            setShowMaterialChallenge((Boolean) variable);
        }
        else if (30 == variableId) {
            setShowPractice((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowMaterialExercise(@Nullable Boolean IsCollectionGuideVisible) {
        this.showMaterialExercise = IsCollectionGuideVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setShowBottom(@Nullable Boolean IsPracticeVisible) {
        this.showBottom = IsPracticeVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }
    @Override
    public void setShowChallenge(@Nullable Boolean IsChallengeVisible) {
        this.showChallenge = IsChallengeVisible;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setShowMaterialChallenge(@Nullable Boolean IsPracticeTranslateVisible) {
        this.showMaterialChallenge = IsPracticeTranslateVisible;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    @Override
    public void setShowPractice(@Nullable Boolean IsChallengeTranslateVisible) {
        this.showPractice = IsChallengeTranslateVisible;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included guide binding, is observed; any other id is reported as
        // not handled.
        switch (localFieldId) {
            case 0 :
                return onLayoutGuideChanged((com.zalravia.databinding.LayoutCardGuideBinding) object, fieldId);
        }
        return false;
    }
    private boolean onLayoutGuideChanged(com.zalravia.databinding.LayoutCardGuideBinding LayoutGuide, int fieldId) {
        // 0 is the id for "all properties"
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the included binding so the guide observes with the same
        // lifecycle.
        layoutGuide.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags inside the lock means a setter that runs during this pass
        // sets bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read into a local once, so the check and the visibility in a block use the
        // same value.
        java.lang.Boolean isCollectionGuideVisible = showMaterialExercise;
        java.lang.Boolean isPracticeVisible = showBottom;
        java.lang.Boolean isChallengeVisible = showChallenge;
        java.lang.Boolean isPracticeTranslateVisible = showMaterialChallenge;
        java.lang.Boolean isChallengeTranslateVisible = showPractice;
        int collectionGuideVisibility = 0;
        boolean collectionGuideShown = false;
        int practiceVisibility = 0;
        boolean practiceShown = false;
        int challengeVisibility = 0;
        boolean challengeShown = false;
        int practiceTranslateVisibility = 0;
        boolean practiceTranslateShown = false;
        int challengeTranslateVisibility = 0;
        boolean challengeTranslateShown = false;

        // Runs only when showMaterialExercise changed (0x2) or on a full invalidation (0x40);
        // safeUnbox turns a null Boolean into false, so null hides the view. Example: after
        // setShowBottom(true) alone the flags are 0x4, so 0x42 & 0x4 is 0 and this block is
        // skipped, while the 0x44 block runs and yields VISIBLE.
        if ((dirtyFlags & 0x42L) != 0) {


                // read isCollectionGuideVisible
                collectionGuideShown = androidx.databinding.ViewDataBinding.safeUnbox(isCollectionGuideVisible);
            if((dirtyFlags & 0x42L) != 0) {
                if(collectionGuideShown) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                collectionGuideVisibility = ((collectionGuideShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // showBottom (bit 0x4) decides layoutPractice: true gives VISIBLE, false or null gives
        // GONE.
        if ((dirtyFlags & 0x44L) != 0) {


                // read isPracticeVisible
                practiceShown = androidx.databinding.ViewDataBinding.safeUnbox(isPracticeVisible);
            if((dirtyFlags & 0x44L) != 0) {
                if(practiceShown) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                practiceVisibility = ((practiceShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // showChallenge (bit 0x8) decides layoutChallenge the same way.
        if ((dirtyFlags & 0x48L) != 0) {


                // read isChallengeVisible
                challengeShown = androidx.databinding.ViewDataBinding.safeUnbox(isChallengeVisible);
            if((dirtyFlags & 0x48L) != 0) {
                if(challengeShown) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }


                challengeVisibility = ((challengeShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // showMaterialChallenge (bit 0x10) computes the visibility that is later applied to
        // materialExerciseLayout.
        if ((dirtyFlags & 0x50L) != 0) {


                // read isPracticeTranslateVisible
                practiceTranslateShown = androidx.databinding.ViewDataBinding.safeUnbox(isPracticeTranslateVisible);
            if((dirtyFlags & 0x50L) != 0) {
                if(practiceTranslateShown) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                practiceTranslateVisibility = ((practiceTranslateShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // showPractice (bit 0x20) computes the visibility that is later applied to
        // materialChallengeLayout.
        if ((dirtyFlags & 0x60L) != 0) {


                // read isChallengeTranslateVisible
                challengeTranslateShown = androidx.databinding.ViewDataBinding.safeUnbox(isChallengeTranslateVisible);
            if((dirtyFlags & 0x60L) != 0) {
                if(challengeTranslateShown) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                challengeTranslateVisibility = ((challengeTranslateShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Each view is written only under the same mask that computed its value, so a view whose
        // input did not change keeps its current visibility and the default locals are not
        // applied.
        if ((dirtyFlags & 0x42L) != 0) {

            this.ivCollectionGuide.setVisibility(collectionGuideVisibility);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.layoutChallenge.setVisibility(challengeVisibility);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            this.materialChallengeLayout.setVisibility(challengeTranslateVisibility);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            this.materialExerciseLayout.setVisibility(practiceTranslateVisibility);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            this.layoutPractice.setVisibility(practiceVisibility);
        }
        // Runs the guide's own pending bindings in the same pass, after this binding's views are
        // updated.
        executeBindingsOn(layoutGuide);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutGuide
        flag 1 (0x2L): isCollectionGuideVisible
        flag 2 (0x4L): isPracticeVisible
        flag 3 (0x8L): isChallengeVisible
        flag 4 (0x10L): isPracticeTranslateVisible
        flag 5 (0x20L): isChallengeTranslateVisible
        flag 6 (0x40L): null
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(isCollectionGuideVisible) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(isCollectionGuideVisible) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): androidx.databinding.ViewDataBinding.safeUnbox(isPracticeTranslateVisible) ? View.VISIBLE : View.GONE
        flag 10 (0x400L): androidx.databinding.ViewDataBinding.safeUnbox(isPracticeTranslateVisible) ? View.VISIBLE : View.GONE
        flag 11 (0x800L): androidx.databinding.ViewDataBinding.safeUnbox(isChallengeTranslateVisible) ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): androidx.databinding.ViewDataBinding.safeUnbox(isChallengeTranslateVisible) ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): androidx.databinding.ViewDataBinding.safeUnbox(isPracticeVisible) ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): androidx.databinding.ViewDataBinding.safeUnbox(isPracticeVisible) ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): androidx.databinding.ViewDataBinding.safeUnbox(isChallengeVisible) ? View.VISIBLE : View.GONE
        flag 16 (0x10000L): androidx.databinding.ViewDataBinding.safeUnbox(isChallengeVisible) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
