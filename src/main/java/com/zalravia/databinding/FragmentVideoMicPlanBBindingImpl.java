/*
 * Pushes the six Boolean visibility flags of the mic panel onto its views through a dirty-bit
 * scheme. Each setter stores its value, ORs one bit into mDirtyFlags under the instance lock,
 * announces the change by property id and requests a rebind. executeBindings later takes and
 * clears the bits, recomputes only the visibilities whose bits are set, and applies View.VISIBLE
 * or View.GONE. Bit 0x40 is part of every mask tested there, so invalidateAll, which sets just
 * that bit, forces all six flags to be reapplied. setVariable routes generic variable ids to the
 * same setters.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQRoundProgressBarCapRound;

public class FragmentVideoMicPlanBBindingImpl extends FragmentVideoMicPlanBBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 9 to 15 are found by id, and slots 0
        // to 8 are the views whose lookup tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.voice_speech, 9);
        sViewsWithIds.put(R.id.video_speech, 10);
        sViewsWithIds.put(R.id.progress_bar, 11);
        sViewsWithIds.put(R.id.left_time, 12);
        sViewsWithIds.put(R.id.speaking, 13);
        sViewsWithIds.put(R.id.i_think_again, 14);
        sViewsWithIds.put(R.id.confirm_end, 15);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * mboundView2 and mboundView3 have no public field. They are kept here because executeBindings
     * toggles both of them from the isBanTourists flag.
     */
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public FragmentVideoMicPlanBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves all 16 view slots in one pass over the hierarchy and hands the array to the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentVideoMicPlanBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local-field count of 0 matches onFieldChange, which has nothing to react to. Array
        // slots are cast in the order the base constructor expects; for example slot 15 becomes
        // confirmEnd and slot 9 becomes voiceSpeech.
        super(bindingComponent, root, 0
            , (TextView) bindings[15]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[14]
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[12]
            , (YQRoundProgressBarCapRound) bindings[11]
            , (TextView) bindings[6]
            , (TextView) bindings[13]
            , (RelativeLayout) bindings[5]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[9]
            );
        // Clears the lookup tags on the views in slots 0 to 8, so that after setup those tags are
        // free for other code.
        this.defaultSpeech.setTag(null);
        this.endOfConfirmation.setTag(null);
        this.endOfConfirmationLayout.setTag(null);
        this.layoutProgress.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.speakEnd.setTag(null);
        this.speakingLayout.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil can find the existing binding
        // from that root later.
        setRootTag(root);
        // Field initializers run right after the super call, so this replaces the all-ones start
        // value of mDirtyFlags with 0x40. The first executeBindings then applies all six flags;
        // each is still null, so every controlled view starts GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs. Pending single bits add nothing, because 0x40
                // already matches every mask in executeBindings.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a setter or from invalidateAll, means the views are behind
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id here is the same one its setter passes to notifyPropertyChanged, for example 97
        // for setIsStopSpeakingVisible. An unknown id returns false rather than throwing. A known
        // id given a non-Boolean value throws ClassCastException at the cast.
        if (97 == variableId) {
            setIsStopSpeakingVisible((Boolean) variable);
        }
        else if (36 == variableId) {
            setIsDefaultSpeechVisible((Boolean) variable);
        }
        else if (95 == variableId) {
            setIsSpeakingAndStopVisible((Boolean) variable);
        }
        else if (69 == variableId) {
            setIsProgressBarVisible((Boolean) variable);
        }
        else if (22 == variableId) {
            setIsBanTourists((Boolean) variable);
        }
        else if (96 == variableId) {
            setIsSpeakingVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsSpeakingAndStopVisible(@Nullable Boolean IsSpeakingAndStopVisible) {
        // The field is stored before the bit is set under the lock. An executeBindings that
        // consumes the bit therefore reads the new value. Listeners are notified before the rebind
        // is scheduled.
        this.mIsSpeakingAndStopVisible = IsSpeakingAndStopVisible;
        synchronized(this) {
            // Bit 0x4 falls under mask 0x44, which drives only speakingLayout.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(95);
        super.requestRebind();
    }
    @Override
    public void setIsProgressBarVisible(@Nullable Boolean IsProgressBarVisible) {
        this.mIsProgressBarVisible = IsProgressBarVisible;
        synchronized(this) {
            // Bit 0x8 falls under mask 0x48, which drives only layoutProgress.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }
    @Override
    public void setIsBanTourists(@Nullable Boolean IsBanTourists) {
        this.mIsBanTourists = IsBanTourists;
        synchronized(this) {
            // Bit 0x10 falls under mask 0x50, so one call updates both mboundView2 and
            // mboundView3.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setIsSpeakingVisible(@Nullable Boolean IsSpeakingVisible) {
        this.mIsSpeakingVisible = IsSpeakingVisible;
        synchronized(this) {
            // Bit 0x20 falls under mask 0x60, which sets the visibility of speakEnd.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(96);
        super.requestRebind();
    }
    @Override
    public void setIsDefaultSpeechVisible(@Nullable Boolean IsDefaultSpeechVisible) {
        this.mIsDefaultSpeechVisible = IsDefaultSpeechVisible;
        synchronized(this) {
            // Bit 0x2 falls under mask 0x42, which sets the visibility of defaultSpeech.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setIsStopSpeakingVisible(@Nullable Boolean IsStopSpeakingVisible) {
        this.mIsStopSpeakingVisible = IsStopSpeakingVisible;
        synchronized(this) {
            // Bit 0x1 falls under mask 0x41, which sets both endOfConfirmation and
            // endOfConfirmationLayout.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(97);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false. With a local field count of 0 the binding observes no fields, so no field
        // change can require a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits in one locked step. A setter that runs during the rest of
            // this method sets a fresh bit and causes another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local after the bits are taken, so every view update in
        // this pass uses the same value.
        java.lang.Boolean isStopSpeakingVisible = mIsStopSpeakingVisible;
        java.lang.Boolean isDefaultSpeechVisible = mIsDefaultSpeechVisible;
        java.lang.Boolean isSpeakingAndStopVisible = mIsSpeakingAndStopVisible;
        java.lang.Boolean isProgressBarVisible = mIsProgressBarVisible;
        java.lang.Boolean isBanTourists = mIsBanTourists;
        java.lang.Boolean isSpeakingVisible = mIsSpeakingVisible;

        // 0 equals View.VISIBLE, but each of these locals reaches a view only under the same mask
        // that assigns it, so the default is never applied.
        int isStopSpeakingVisibleViewVISIBLEViewGONE = 0;
        int isDefaultSpeechVisibleViewVISIBLEViewGONE = 0;
        boolean isStopSpeakingVisibleBoolean = false;
        int isSpeakingAndStopVisibleViewVISIBLEViewGONE = 0;
        boolean isDefaultSpeechVisibleBoolean = false;
        int isProgressBarVisibleViewVISIBLEViewGONE = 0;
        boolean isSpeakingAndStopVisibleBoolean = false;
        boolean isProgressBarVisibleBoolean = false;
        boolean isBanTouristsBoolean = false;
        boolean isSpeakingVisibleBoolean = false;
        int isBanTouristsViewVISIBLEViewGONE = 0;
        int isSpeakingVisibleViewVISIBLEViewGONE = 0;

        // 0x41 is the flag's own bit 0x1 plus the shared 0x40. safeUnbox turns null into false, so
        // a null flag hides its views. For example, after setIsStopSpeakingVisible(true)
        // dirtyFlags is 0x1, 0x1 & 0x41 is nonzero, and both confirmation views become VISIBLE.
        if ((dirtyFlags & 0x41L) != 0) {
            isStopSpeakingVisibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isStopSpeakingVisible);
            if((dirtyFlags & 0x41L) != 0) {
                if(isStopSpeakingVisibleBoolean) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if(!isStopSpeakingVisibleBoolean) {
                isStopSpeakingVisibleViewVISIBLEViewGONE = android.view.View.GONE;
            }
            else {
                isStopSpeakingVisibleViewVISIBLEViewGONE = android.view.View.VISIBLE;
            }
        }
        // If only a different bit was set, say 0x8, then 0x8 & 0x42 is 0, this block is skipped
        // and defaultSpeech keeps its current visibility.
        if ((dirtyFlags & 0x42L) != 0) {
            isDefaultSpeechVisibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isDefaultSpeechVisible);
            if((dirtyFlags & 0x42L) != 0) {
                if(isDefaultSpeechVisibleBoolean) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if(!isDefaultSpeechVisibleBoolean) {
                isDefaultSpeechVisibleViewVISIBLEViewGONE = android.view.View.GONE;
            }
            else {
                isDefaultSpeechVisibleViewVISIBLEViewGONE = android.view.View.VISIBLE;
            }
        }
        // The isSpeakingAndStopVisible flag uses mask 0x44, built the same way from bit 0x4 and
        // 0x40.
        if ((dirtyFlags & 0x44L) != 0) {
            isSpeakingAndStopVisibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isSpeakingAndStopVisible);
            if((dirtyFlags & 0x44L) != 0) {
                if(isSpeakingAndStopVisibleBoolean) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if(!isSpeakingAndStopVisibleBoolean) {
                isSpeakingAndStopVisibleViewVISIBLEViewGONE = android.view.View.GONE;
            }
            else {
                isSpeakingAndStopVisibleViewVISIBLEViewGONE = android.view.View.VISIBLE;
            }
        }
        // Mask 0x48 covers the progress flag; a null value gives GONE for layoutProgress.
        if ((dirtyFlags & 0x48L) != 0) {
            isProgressBarVisibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isProgressBarVisible);
            if((dirtyFlags & 0x48L) != 0) {
                if(isProgressBarVisibleBoolean) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if(!isProgressBarVisibleBoolean) {
                isProgressBarVisibleViewVISIBLEViewGONE = android.view.View.GONE;
            }
            else {
                isProgressBarVisibleViewVISIBLEViewGONE = android.view.View.VISIBLE;
            }
        }
        // Mask 0x50 covers isBanTourists; the single result is shared by two views below.
        if ((dirtyFlags & 0x50L) != 0) {
            isBanTouristsBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isBanTourists);
            if((dirtyFlags & 0x50L) != 0) {
                if(isBanTouristsBoolean) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if(!isBanTouristsBoolean) {
                isBanTouristsViewVISIBLEViewGONE = android.view.View.GONE;
            }
            else {
                isBanTouristsViewVISIBLEViewGONE = android.view.View.VISIBLE;
            }
        }
        // Mask 0x60 covers isSpeakingVisible.
        if ((dirtyFlags & 0x60L) != 0) {
            isSpeakingVisibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isSpeakingVisible);
            if((dirtyFlags & 0x60L) != 0) {
                if(isSpeakingVisibleBoolean) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if(!isSpeakingVisibleBoolean) {
                isSpeakingVisibleViewVISIBLEViewGONE = android.view.View.GONE;
            }
            else {
                isSpeakingVisibleViewVISIBLEViewGONE = android.view.View.VISIBLE;
            }
        }
        // Views are written only when their own flag was dirty, so untouched views are not re-set.
        // Each view depends on one flag, so the order of these blocks does not affect the result.
        if ((dirtyFlags & 0x42L) != 0) {

            this.defaultSpeech.setVisibility(isDefaultSpeechVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            this.endOfConfirmation.setVisibility(isStopSpeakingVisibleViewVISIBLEViewGONE);
            this.endOfConfirmationLayout.setVisibility(isStopSpeakingVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.layoutProgress.setVisibility(isProgressBarVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            // Both of these views follow isBanTourists together, so this binding cannot show one
            // without the other.
            this.mboundView2.setVisibility(isBanTouristsViewVISIBLEViewGONE);
            this.mboundView3.setVisibility(isBanTouristsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            this.speakEnd.setVisibility(isSpeakingVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            this.speakingLayout.setVisibility(isSpeakingAndStopVisibleViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isStopSpeakingVisible
        flag 1 (0x2L): isDefaultSpeechVisible
        flag 2 (0x4L): isSpeakingAndStopVisible
        flag 3 (0x8L): isProgressBarVisible
        flag 4 (0x10L): isBanTourists
        flag 5 (0x20L): isSpeakingVisible
        flag 6 (0x40L): null
        flag 7 (0x80L): isProgressBarVisible ? View.VISIBLE : View.GONE
        flag 8 (0x100L): isProgressBarVisible ? View.VISIBLE : View.GONE
        flag 9 (0x200L): isStopSpeakingVisible ? View.VISIBLE : View.GONE
        flag 10 (0x400L): isStopSpeakingVisible ? View.VISIBLE : View.GONE
        flag 11 (0x800L): isBanTourists ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): isBanTourists ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): isDefaultSpeechVisible ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): isDefaultSpeechVisible ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): isSpeakingAndStopVisible ? View.VISIBLE : View.GONE
        flag 16 (0x10000L): isSpeakingAndStopVisible ? View.VISIBLE : View.GONE
        flag 17 (0x20000L): isSpeakingVisible ? View.VISIBLE : View.GONE
        flag 18 (0x40000L): isSpeakingVisible ? View.VISIBLE : View.GONE
    flag mapping end*/
}
