/*
 * Binds one list-item card by tracking changes in a bit set. Each of the six setters stores its
 * value in an inherited field, ORs one bit into mDirtyFlags and asks for a rebind. executeBindings
 * later updates only the views whose bits are set: five nullable Booleans each switch one view
 * between VISIBLE and GONE, and the YQMap supplies the text of tvMissionName through getName().
 * Bit 0x40 is the full-rebind bit, so the invalidateAll call in the constructor makes the first
 * pass apply every value. Every read and write of mDirtyFlags is guarded by synchronized(this).
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalravia.R;
import com.zalravia.base.view.YQNoPaddingTextView;
import com.zalravia.base.view.YQProcessView;
import com.zalravia.logicprocessor.model.mission.YQMap;

public class ItemInterviewListPlanBBindingImpl extends ItemInterviewListPlanBBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that have no binding expression to slots 7 to 13 of the array mapBindings
     * fills; slots 0 to 6 hold the root and the bound views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_container, 7);
        sViewsWithIds.put(R.id.cl_challenge, 8);
        sViewsWithIds.put(R.id.progress_challenge, 9);
        sViewsWithIds.put(R.id.text_challenge, 10);
        sViewsWithIds.put(R.id.challenge, 11);
        sViewsWithIds.put(R.id.challenge_symbol, 12);
        sViewsWithIds.put(R.id.tv_progress, 13);
    }
    /**
     * Bits 0x1 to 0x20 belong to one setter each, and 0x40 forces every view to rebind; the
     * initial value is replaced at once by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public ItemInterviewListPlanBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the length of the bindings array, one slot for each index 0 to 13 that the private
        // constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemInterviewListPlanBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are registered, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (YQNoPaddingTextView) bindings[11]
            , (YQNoPaddingTextView) bindings[12]
            , (ConstraintLayout) bindings[8]
            , (ConstraintLayout) bindings[7]
            , (CardView) bindings[0]
            , (YQProcessView) bindings[9]
            , (YQNoPaddingTextView) bindings[10]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (View) bindings[1]
            , (YQNoPaddingTextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[13]
            );
        // Clears the tags that mapBindings used to find the bound views; setRootTag then links
        // this binding to the root view.
        this.layoutContent.setTag(null);
        this.tvBeLearning.setTag(null);
        this.tvBought.setTag(null);
        this.tvExpired.setTag(null);
        this.tvLine.setTag(null);
        this.tvMissionName.setTag(null);
        this.tvNewAdd.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to apply every value, so views whose value is still
        // null start out GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x40 is part of every mask in executeBindings
                // and already covers the other bits.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a setter or invalidateAll has run since the last executeBindings
            // pass cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches on the numeric variable id. A value of the wrong type throws
        // ClassCastException from the cast, and an unknown id returns false without changing any
        // state.
        boolean variableSet = true;
        if (110 == variableId) {
            setProgressShow((java.lang.Boolean) variable);
        }
        else if (107 == variableId) {
            setBoughtShow((java.lang.Boolean) variable);
        }
        else if (59 == variableId) {
            setBeLearningShow((java.lang.Boolean) variable);
        }
        else if (6 == variableId) {
            setExpiredShow((java.lang.Boolean) variable);
        }
        else if (58 == variableId) {
            setNewAddShow((java.lang.Boolean) variable);
        }
        else if (108 == variableId) {
            setMission((com.zalravia.logicprocessor.model.mission.YQMap) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProgressShow(@Nullable Boolean NewAddVisible) {
        // The value stored here controls tvNewAdd: executeBindings reads mProgressShow as
        // newAddVisible under mask 0x41.
        this.mProgressShow = NewAddVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id as setVariable, so property observers see the change; requestRebind
        // then schedules executeBindings.
        notifyPropertyChanged(110);
        super.requestRebind();
    }
    @Override
    public void setBoughtShow(@Nullable Boolean LineVisible) {
        // Drives tvLine through bit 0x2 and mask 0x42.
        this.mBoughtShow = LineVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(107);
        super.requestRebind();
    }
    @Override
    public void setBeLearningShow(@Nullable Boolean IsMapExpiredVisible) {
        // Drives tvExpired through bit 0x4 and mask 0x44.
        this.mBeLearningShow = IsMapExpiredVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }
    @Override
    public void setExpiredShow(@Nullable Boolean BeforeMissionIdVisible) {
        // Drives tvBeLearning through bit 0x8 and mask 0x48.
        this.mExpiredShow = BeforeMissionIdVisible;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setNewAddShow(@Nullable Boolean IsMapBoughtVisible) {
        // Drives tvBought through bit 0x10 and mask 0x50.
        this.mNewAddShow = IsMapBoughtVisible;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    @Override
    public void setMission(@Nullable YQMap Map) {
        // Drives the tvMissionName text through bit 0x20 and mask 0x60; a null map leaves the name
        // null.
        this.mMission = Map;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered, so changes inside a YQMap
        // never trigger a rebind by themselves.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock. A setter that runs during
        // this pass sets a fresh bit and schedules another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read after the lock is released, so a value set concurrently may be applied
        // now and again on the next pass.
        java.lang.Boolean newAddVisible = this.mProgressShow;
        java.lang.Boolean lineVisible = this.mBoughtShow;
        java.lang.Boolean isMapExpiredVisible = this.mBeLearningShow;
        java.lang.Boolean beforeMissionIdVisible = this.mExpiredShow;
        java.lang.Boolean isMapBoughtVisible = this.mNewAddShow;
        java.lang.String mapName = null;
        com.zalravia.logicprocessor.model.mission.YQMap map = this.mMission;

        // These defaults equal View.VISIBLE, but each is written to a view only under the same
        // mask that computed it, so a default never reaches a view.
        int newAddVisibility = 0;
        int lineVisibility = 0;
        int mapExpiredVisibility = 0;
        int beforeMissionIdVisibility = 0;
        int mapBoughtVisibility = 0;

        // each flag shows its view when true and hides it (GONE) otherwise
        if ((dirtyFlags & 0x41L) != 0) {
            // safeUnbox turns null into false, so a flag that was never set hides its view.
            boolean newAddVisibleUnboxed = ViewDataBinding.safeUnbox(newAddVisible);
            if ((dirtyFlags & 0x41L) != 0) {
                if (newAddVisibleUnboxed) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            newAddVisibility = ((newAddVisibleUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x42L) != 0) {
            boolean lineVisibleUnboxed = ViewDataBinding.safeUnbox(lineVisible);
            if ((dirtyFlags & 0x42L) != 0) {
                if (lineVisibleUnboxed) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            lineVisibility = ((lineVisibleUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x44L) != 0) {
            boolean isMapExpiredVisibleUnboxed = ViewDataBinding.safeUnbox(isMapExpiredVisible);
            if ((dirtyFlags & 0x44L) != 0) {
                if (isMapExpiredVisibleUnboxed) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            mapExpiredVisibility = ((isMapExpiredVisibleUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x48L) != 0) {
            boolean beforeMissionIdVisibleUnboxed = ViewDataBinding.safeUnbox(beforeMissionIdVisible);
            if ((dirtyFlags & 0x48L) != 0) {
                if (beforeMissionIdVisibleUnboxed) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            beforeMissionIdVisibility = ((beforeMissionIdVisibleUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x50L) != 0) {
            boolean isMapBoughtVisibleUnboxed = ViewDataBinding.safeUnbox(isMapBoughtVisible);
            if ((dirtyFlags & 0x50L) != 0) {
                if (isMapBoughtVisibleUnboxed) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            mapBoughtVisibility = ((isMapBoughtVisibleUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: after setBoughtShow(true) alone, dirtyFlags is 0x2, only mask 0x42 matches,
        // tvLine becomes VISIBLE and every other view keeps its state; after invalidateAll, 0x40
        // matches all six masks.
        if ((dirtyFlags & 0x60L) != 0) {



                // With a null map, mapName stays null and that null is what goes to setText below.
                if (map != null) {
                    // read map.name
                    mapName = map.getName();
                }
        }
        // Each view update is guarded by the same mask as the value computed above, so the order
        // of these blocks does not matter.
        if ((dirtyFlags & 0x48L) != 0) {

            this.tvBeLearning.setVisibility(beforeMissionIdVisibility);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            this.tvBought.setVisibility(mapBoughtVisibility);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            this.tvExpired.setVisibility(mapExpiredVisibility);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            this.tvLine.setVisibility(lineVisibility);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            TextViewBindingAdapter.setText(this.tvMissionName, mapName);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            this.tvNewAdd.setVisibility(newAddVisibility);
        }
    }
}
