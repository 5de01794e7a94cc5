/*
 * Concrete binding for item_mission_list_plan_b that turns the stored variables into view state.
 * Each setter writes its field, sets one bit in mDirtyFlags under the object lock and requests a
 * rebind. When executeBindings later runs, it takes and clears the bits in one step, converts each
 * Boolean into VISIBLE or GONE, and touches only the views whose bit, or the invalidateAll bit, is
 * set. The map's name goes to tvMissionName, one flag drives both clChallenge and clProgress, and
 * four other flags each drive one label.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class ItemMissionListPlanBBindingImpl extends ItemMissionListPlanBBinding {

    /**
     * No other layouts are included, so the mapping step has nothing extra to expand.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * This table covers views that have an id but no binding expression, keyed by id, with the
     * slot each takes in the bindings array. Slots 8 to 22 come from here, while slots 0 to 7
     * belong to views the runtime locates by their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_label, 8);
        sViewsWithIds.put(R.id.progress_challenge, 9);
        sViewsWithIds.put(R.id.text_challenge, 10);
        sViewsWithIds.put(R.id.challenge, 11);
        sViewsWithIds.put(R.id.challenge_progress_symbol, 12);
        sViewsWithIds.put(R.id.challenge_progress_symbol2, 13);
        sViewsWithIds.put(R.id.challenge_symbol, 14);
        sViewsWithIds.put(R.id.progress_star, 15);
        sViewsWithIds.put(R.id.text_star, 16);
        sViewsWithIds.put(R.id.star, 17);
        sViewsWithIds.put(R.id.star_progress_symbol, 18);
        sViewsWithIds.put(R.id.star_progress_symbol2, 19);
        sViewsWithIds.put(R.id.star_symbol, 20);
        sViewsWithIds.put(R.id.tv_people, 21);
        sViewsWithIds.put(R.id.tv_map_status, 22);
    }

    /**
     * mapBindings walks the tree under root and fills an array of 23 slots, one per captured view,
     * which the private constructor then hands out by index.
     */
    public ItemMissionListPlanBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    /**
     * With zero local fields, no observable object is watched, which is why onFieldChange has
     * nothing to handle. The casts pick slots by index, so the argument order must stay in step
     * with sViewsWithIds and the layout's tag numbering.
     */
    private ItemMissionListPlanBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zalravia.base.view.YQNoPaddingTextView) bindings[11]
            , (com.zalravia.base.view.YQNoPaddingTextView) bindings[12]
            , (com.zalravia.base.view.YQNoPaddingTextView) bindings[13]
            , (com.zalravia.base.view.YQNoPaddingTextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.LinearLayout) bindings[8]
            , (com.zalravia.base.view.YQProcessView) bindings[9]
            , (com.zalravia.base.view.YQProcessView) bindings[15]
            , (com.zalravia.base.view.YQNoPaddingTextView) bindings[17]
            , (com.zalravia.base.view.YQNoPaddingTextView) bindings[18]
            , (com.zalravia.base.view.YQNoPaddingTextView) bindings[19]
            , (com.zalravia.base.view.YQNoPaddingTextView) bindings[20]
            , (com.zalravia.base.view.YQNoPaddingTextView) bindings[10]
            , (com.zalravia.base.view.YQNoPaddingTextView) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[21]
            );
        // The tags on the slot 0 to 7 views, including the root card, served only to locate them
        // during mapping, so they are cleared once the views are captured.
        this.clChallenge.setTag(null);
        this.clProgress.setTag(null);
        this.layoutContent.setTag(null);
        this.tvBeLearning.setTag(null);
        this.tvBought.setTag(null);
        this.tvExpired.setTag(null);
        this.tvMissionName.setTag(null);
        this.tvNewAdd.setTag(null);
        // setRootTag stores this binding on the root, so a later lookup of that view returns this
        // instance instead of binding it again.
        setRootTag(root);
        // The field initializer has already run by this point, so invalidateAll replaces the
        // all-ones starting value with just 0x80, and the first pass runs every branch of
        // executeBindings.
        invalidateAll();
    }

    /**
     * 0x80 is part of every mask tested in executeBindings, so setting only that bit forces a full
     * refresh. Overwriting any single-variable bits is harmless, because the full pass covers
     * them.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * This reports pending work whenever any bit is still set, that is, between a setter or
     * invalidateAll and the next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a numeric variable id to its typed setter and returns false for ids this layout does
     * not declare, leaving the binding unchanged. A value of the wrong type fails with
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (110 == variableId) {
            setNewAddVisible((Boolean) variable);
        }
        else if (7 == variableId) {
            setChallengeAndProgressVisible((Boolean) variable);
        }
        else if (107 == variableId) {
            setLineVisible((Boolean) variable);
        }
        else if (59 == variableId) {
            setMapExpiredVisible((Boolean) variable);
        }
        else if (6 == variableId) {
            setBeforeMissionIdVisible((Boolean) variable);
        }
        else if (58 == variableId) {
            setMapBoughtVisible((Boolean) variable);
        }
        else if (108 == variableId) {
            setMap((com.zalravia.logicprocessor.model.mission.YQMap) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The setters share one order: store the value, set the bit under the lock, announce the
     * change, then request a rebind. Storing first means the pass that later sees the bit under
     * the same lock also reads the new value.
     */
    @Override
    public void setNewAddVisible(@Nullable Boolean NewAddVisible) {
        this.mNewAddVisible = NewAddVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(110);
        super.requestRebind();
    }
    /**
     * Bit 0x2 feeds two views at once, so clChallenge and clProgress are always given the same
     * visibility.
     */
    @Override
    public void setChallengeAndProgressVisible(@Nullable Boolean ChallengeAndProgressVisible) {
        this.mChallengeAndProgressVisible = ChallengeAndProgressVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setLineVisible(@Nullable Boolean LineVisible) {
        // not used by the layout, so no rebind is requested
        this.mLineVisible = LineVisible;
    }
    @Override
    public void setMapExpiredVisible(@Nullable Boolean IsMapExpiredVisible) {
        this.mMapExpiredVisible = IsMapExpiredVisible;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }
    @Override
    public void setBeforeMissionIdVisible(@Nullable Boolean BeforeMissionIdVisible) {
        this.mBeforeMissionIdVisible = BeforeMissionIdVisible;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setMapBoughtVisible(@Nullable Boolean IsMapBoughtVisible) {
        this.mMapBoughtVisible = IsMapBoughtVisible;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    /**
     * A new map sets only 0x40. For example, after setMap alone the local flags are 0x40, which
     * passes the 0xc0 test but none of the visibility masks, so only the mission name is
     * rewritten.
     */
    @Override
    public void setMap(@Nullable com.zalravia.logicprocessor.model.mission.YQMap Map) {
        this.mMap = Map;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    /**
     * Returns false for every id because no observable fields were registered with the base class.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The fields are copied into locals once, so every view written in this pass sees a single
     * value per variable.
     */
    @Override
    public void executeBindings() {
        // Taking and zeroing the bits inside one lock means a setter that runs after this point
        // sets a fresh bit and gets its own pass, rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean newAddVisible = mNewAddVisible;
        java.lang.Boolean challengeAndProgressVisible = mChallengeAndProgressVisible;
        java.lang.Boolean mapExpiredVisible = mMapExpiredVisible;
        java.lang.Boolean beforeMissionIdVisible = mBeforeMissionIdVisible;
        java.lang.Boolean mapBoughtVisible = mMapBoughtVisible;
        int beforeMissionIdVisibility = 0;
        int newAddVisibility = 0;
        boolean newAddVisibleValue = false;
        int mapBoughtVisibility = 0;
        boolean beforeMissionIdVisibleValue = false;
        int challengeAndProgressVisibility = 0;
        boolean challengeAndProgressVisibleValue = false;
        boolean mapExpiredVisibleValue = false;
        boolean mapBoughtVisibleValue = false;
        com.zalravia.logicprocessor.model.mission.YQMap map = mMap;
        int mapExpiredVisibility = 0;
        java.lang.String mapName = null;

        // A null Boolean leaves the value false, so a cleared flag hides tvNewAdd with GONE
        // instead of failing on unboxing. The 0x81 mask makes this run after either
        // setNewAddVisible or a full refresh.
        if ((dirtyFlags & 0x81L) != 0) {
                if (newAddVisible != null) {
                    // read newAddVisible.booleanValue()
                    newAddVisibleValue = newAddVisible.booleanValue();
                }
            if((dirtyFlags & 0x81L) != 0) {
                if(newAddVisibleValue) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
                // read newAddVisible.booleanValue() ? View.VISIBLE : View.GONE
                newAddVisibility = ((newAddVisibleValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x82L) != 0) {
                if (challengeAndProgressVisible != null) {
                    // read challengeAndProgressVisible.booleanValue()
                    challengeAndProgressVisibleValue = challengeAndProgressVisible.booleanValue();
                }
            if((dirtyFlags & 0x82L) != 0) {
                if(challengeAndProgressVisibleValue) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                // read challengeAndProgressVisible.booleanValue() ? View.VISIBLE : View.GONE
                challengeAndProgressVisibility = ((challengeAndProgressVisibleValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Each mask pairs one variable bit with 0x80. For example, flags 0x8 give 0x8 & 0x88 =
        // 0x8, which is non-zero, so the expired visibility is recomputed, while flags 0x10 give
        // zero here.
        if ((dirtyFlags & 0x88L) != 0) {
                if (mapExpiredVisible != null) {
                    // read mapExpiredVisible.booleanValue()
                    mapExpiredVisibleValue = mapExpiredVisible.booleanValue();
                }
            if((dirtyFlags & 0x88L) != 0) {
                if(mapExpiredVisibleValue) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
                // read mapExpiredVisible.booleanValue() ? View.VISIBLE : View.GONE
                mapExpiredVisibility = ((mapExpiredVisibleValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x90L) != 0) {
                if (beforeMissionIdVisible != null) {
                    // read beforeMissionIdVisible.booleanValue()
                    beforeMissionIdVisibleValue = beforeMissionIdVisible.booleanValue();
                }
            if((dirtyFlags & 0x90L) != 0) {
                if(beforeMissionIdVisibleValue) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
                // read beforeMissionIdVisible.booleanValue() ? View.VISIBLE : View.GONE
                beforeMissionIdVisibility = ((beforeMissionIdVisibleValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xa0L) != 0) {
                if (mapBoughtVisible != null) {
                    // read mapBoughtVisible.booleanValue()
                    mapBoughtVisibleValue = mapBoughtVisible.booleanValue();
                }
            if((dirtyFlags & 0xa0L) != 0) {
                if(mapBoughtVisibleValue) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
                // read mapBoughtVisible.booleanValue() ? View.VISIBLE : View.GONE
                mapBoughtVisibility = ((mapBoughtVisibleValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // With a null map, the name stays null, and tvMissionName is handed null text below.
        if ((dirtyFlags & 0xc0L) != 0) {
                if (map != null) {
                    // read map.getName()
                    mapName = map.getName();
                }
        }
        // Views are written only under the same masks used to compute their values, so a variable
        // that did not change leaves its view untouched. Bit 0x4 never appears, since
        // setLineVisible marks no bit.
        if ((dirtyFlags & 0x82L) != 0) {
            this.clChallenge.setVisibility(challengeAndProgressVisibility);
            this.clProgress.setVisibility(challengeAndProgressVisibility);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            this.tvBeLearning.setVisibility(beforeMissionIdVisibility);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            this.tvBought.setVisibility(mapBoughtVisibility);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            this.tvExpired.setVisibility(mapExpiredVisibility);
        }
        // Text goes through TextViewBindingAdapter rather than a direct setText, which skips the
        // write when the displayed text already equals the new name.
        if ((dirtyFlags & 0xc0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMissionName, mapName);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            this.tvNewAdd.setVisibility(newAddVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* dirty flag bits
        0x1L: newAddVisible
        0x2L: challengeAndProgressVisible
        0x8L: mapExpiredVisible
        0x10L: beforeMissionIdVisible
        0x20L: mapBoughtVisible
        0x40L: map
        0x80L: invalidateAll
    */
}
