/*
 * Binds one list row's views to nullable Boolean visibility flags and to a YQMap whose name fills
 * two mission-name text views. Each setter stores its value and sets its own bit in mDirtyFlags
 * under the object's lock. It then notifies its variable id and asks for a rebind; setVariable
 * sends an id to the same setters. executeBindings later takes and clears the collected bits and
 * writes only the views whose bit is set, or all of them when invalidateAll has set 0x1000. The
 * constructor assigns every view field before calling invalidateAll, so the first pass can write
 * every view.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalravia.R;
import com.zalravia.base.view.YQNoPaddingTextView;
import com.zalravia.logicprocessor.model.mission.YQMap;

/**
 * Row binding whose public view fields and variable fields (IsProgressVisible, map and the rest)
 * come from the superclass; this class fills the views and writes the variables.
 */
public class ItemInterviewListPlanCBindingImpl extends ItemInterviewListPlanCBinding  {

    /**
     * No included layouts are mapped for this row.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts the views found by id into slots 18–23 of the bindings array. The slot numbers must
        // match the casts in the private constructor: R.id.tv_go goes to slot 22, which is passed
        // in the ImageView position.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_line, 18);
        sViewsWithIds.put(R.id.tv_keep_practicing, 19);
        sViewsWithIds.put(R.id.view_line, 20);
        sViewsWithIds.put(R.id.tv_line_2, 21);
        sViewsWithIds.put(R.id.tv_go, 22);
        sViewsWithIds.put(R.id.tv_shore_more, 23);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Slots 8 and 9 have no public field in the superclass, so they are held here; executeBindings
     * gives both the same visibility as liveLine.
     */
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final TextView mboundView9;

    /**
     * mapBindings walks root and fills a 24-slot array (indices 0–23), using sViewsWithIds for
     * slots 18–23; the private constructor then casts each slot to its view type.
     */
    public ItemInterviewListPlanCBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ItemInterviewListPlanCBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the superclass constructor. The 0 is the count of observed
        // local fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (View) bindings[7]
            , (LinearLayout) bindings[16]
            , (TextView) bindings[15]
            , (ConstraintLayout) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[13]
            , (ConstraintLayout) bindings[10]
            , (TextView) bindings[14]
            , (ImageView) bindings[22]
            , (TextView) bindings[19]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (View) bindings[18]
            , (View) bindings[21]
            , (YQNoPaddingTextView) bindings[3]
            , (YQNoPaddingTextView) bindings[11]
            , (YQNoPaddingTextView) bindings[4]
            , (YQNoPaddingTextView) bindings[12]
            , (TextView) bindings[23]
            , (View) bindings[17]
            , (View) bindings[20]
            );
        // Slots 0–17 each have their tag cleared. Slots 18–23, which were found by id, keep
        // theirs.
        this.liveLine.setTag(null);
        this.llShoreMore.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.newAdd.setTag(null);
        this.topView.setTag(null);
        this.tvBeLearning.setTag(null);
        this.tvBought.setTag(null);
        this.tvContentView.setTag(null);
        this.tvExpired.setTag(null);
        this.tvLastBought.setTag(null);
        this.tvLastExpired.setTag(null);
        this.tvMissionName.setTag(null);
        this.tvMissionNameTwo.setTag(null);
        this.tvProgress.setTag(null);
        this.tvProgressTwo.setTag(null);
        this.viewBottom.setTag(null);
        // Links the root view to this binding so that a later lookup on the same view can return
        // it.
        setRootTag(root);
        // Comes last because it schedules executeBindings, which reads every view field assigned
        // above.
        invalidateAll();
    }

    /**
     * Replaces the pending bits with 0x1000 instead of ORing them in. Every block in
     * executeBindings tests its own bit together with 0x1000, so this value alone makes the next
     * pass refresh all views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * Reads mDirtyFlags under the same lock the setters use; any nonzero bit means a pass is still
     * pending.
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
     * Sends each numeric variable id to its setter and returns false for an unknown id. A value of
     * the wrong type makes the cast throw ClassCastException. Each setter notifies with the id
     * that reaches it; for example, id 89 calls setIsProgressVisible, which notifies 89.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (90 == variableId) {
            setIsKeepPracticingVisible((Boolean) variable);
        }
        else if (89 == variableId) {
            setIsProgressVisible((Boolean) variable);
        }
        else if (59 == variableId) {
            setIsCurrentVisible((Boolean) variable);
        }
        else if (6 == variableId) {
            setIsBeLearningVisible((Boolean) variable);
        }
        else if (84 == variableId) {
            setIsShoreMoreVisible((Boolean) variable);
        }
        else if (102 == variableId) {
            setBeforeMissionIdVisibleBinding((Boolean) variable);
        }
        else if (58 == variableId) {
            setIsMapOwnedVisible((Boolean) variable);
        }
        else if (86 == variableId) {
            setIsTvLineVisible((Boolean) variable);
        }
        else if (108 == variableId) {
            setMapBinding((YQMap) variable);
        }
        else if (52 == variableId) {
            setIsLastExpiredVisible((Boolean) variable);
        }
        else if (51 == variableId) {
            setIsGoVisible((Boolean) variable);
        }
        else if (24 == variableId) {
            setIsLastBoughtVisible((Boolean) variable);
        }
        else {
            // Unknown ids leave every field and dirty bit unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter takes the same steps: store the field, OR in its bit under the lock, notify by
     * id, then request a rebind. Here the bit is 0x40, and executeBindings uses it for tvBought.
     */
    @Override
    public void setIsMapOwnedVisible(@Nullable Boolean IsMapBoughtVisible) {
        this.IsMapOwnedVisible = IsMapBoughtVisible;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    /**
     * Bit 0x4 makes the next pass set tvExpired's visibility from this value.
     */
    @Override
    public void setIsCurrentVisible(@Nullable Boolean IsMapExpiredVisible) {
        this.IsCurrentVisible = IsMapExpiredVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }
    /**
     * Bit 0x10 drives llShoreMore's visibility.
     */
    @Override
    public void setIsShoreMoreVisible(@Nullable Boolean IsShowMore) {
        this.IsShoreMoreVisible = IsShowMore;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(84);
        super.requestRebind();
    }
    /**
     * The value goes into field NewAddVisible; bit 0x80 drives newAdd's visibility.
     */
    @Override
    public void setIsTvLineVisible(@Nullable Boolean IsShowNewAdd) {
        this.NewAddVisible = IsShowNewAdd;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }
    /**
     * Bit 0x2 drives both tvProgress and tvProgressTwo, which always get the same visibility.
     */
    @Override
    public void setIsProgressVisible(@Nullable Boolean IsShowProgress) {
        this.IsProgressVisible = IsShowProgress;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }
    /**
     * Bit 0x1 drives liveLine, mboundView8 and mboundView9 together.
     */
    @Override
    public void setIsKeepPracticingVisible(@Nullable Boolean IsShowSemicircle) {
        this.IsKeepPracticingVisible = IsShowSemicircle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }
    /**
     * The value goes into field BeforeMissionIdVisible. Bit 0x20 sets topView and tvContentView to
     * opposite states.
     */
    @Override
    public void setBeforeMissionIdVisibleBinding(@Nullable Boolean IsTopView) {
        this.BeforeMissionIdVisible = IsTopView;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(102);
        super.requestRebind();
    }
    /**
     * Only the reference is tracked under bit 0x100. No field of the map is observed, so a name
     * changed inside the same YQMap shows only after the map is set again or invalidateAll runs.
     */
    @Override
    public void setMapBinding(@Nullable YQMap Map) {
        this.map = Map;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    /**
     * No observed fields are registered (the local field count is 0), so there is never a change
     * to handle here.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and clears the bits under the lock, then reads the fields outside it. A setter that
     * runs during the pass ORs in a fresh bit, which the next pass will see. Each block unboxes
     * its Boolean with safeUnbox, which turns null into false, so an unset flag gives View.GONE
     * rather than INVISIBLE.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These local copies fix the values used for this pass. Their names differ from the field
        // names, so trace each value by the field it reads.
        Boolean isShowSemicircle = this.IsKeepPracticingVisible;
        Boolean isShowProgress = this.IsProgressVisible;
        Boolean isMapExpiredVisible = this.IsCurrentVisible;
        Boolean beforeMissionIdVisible = this.IsBeLearningVisible;
        Boolean isShowMore = this.IsShoreMoreVisible;
        Boolean isTopView = this.BeforeMissionIdVisible;
        Boolean isMapBoughtVisible = this.IsMapOwnedVisible;
        Boolean isShowNewAdd = this.NewAddVisible;
        YQMap map = this.map;
        Boolean isLastMapExpiredVisible = this.IsLastExpiredVisible;
        Boolean isLast = this.IsGoVisible;
        Boolean isBeforeMapBoughtVisible = this.IsLastBoughtVisible;
        // Zero equals View.VISIBLE, but each default is used only inside an apply block whose bit
        // is set, and that bit has already overwritten it in the matching compute block.
        int semicircleVisibility = 0;
        int progressVisibility = 0;
        int mapExpiredVisibility = 0;
        int beforeMissionIdVisibility = 0;
        int showMoreVisibility = 0;
        int topViewVisibility = 0;
        int contentViewVisibility = 0;
        int mapBoughtVisibility = 0;
        int newAddVisibility = 0;
        String mapName = null;
        int lastMapExpiredVisibility = 0;
        int lastVisibility = 0;
        int beforeMapBoughtVisibility = 0;

        // For example, after setIsKeepPracticingVisible(false) the flags are 0x1. Since 0x1 &
        // 0x1001 is nonzero, semicircleVisibility becomes GONE, so liveLine, mboundView8 and
        // mboundView9 are hidden, while the blocks for other bits are skipped.
        if ((dirtyFlags & 0x1001L) != 0) {
            boolean isShowSemicircleValue = ViewDataBinding.safeUnbox(isShowSemicircle);
            if((dirtyFlags & 0x1001L) != 0) {
                if(isShowSemicircleValue) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            semicircleVisibility = isShowSemicircleValue ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x1002L) != 0) {
            boolean isShowProgressValue = ViewDataBinding.safeUnbox(isShowProgress);
            if((dirtyFlags & 0x1002L) != 0) {
                if(isShowProgressValue) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            progressVisibility = isShowProgressValue ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x1004L) != 0) {
            boolean isMapExpiredVisibleValue = ViewDataBinding.safeUnbox(isMapExpiredVisible);
            if((dirtyFlags & 0x1004L) != 0) {
                if(isMapExpiredVisibleValue) {
                        dirtyFlags |= 0x100000000L;
                }
                else {
                        dirtyFlags |= 0x80000000L;
                }
            }
            mapExpiredVisibility = isMapExpiredVisibleValue ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x1008L) != 0) {
            boolean beforeMissionIdVisibleValue = ViewDataBinding.safeUnbox(beforeMissionIdVisible);
            if((dirtyFlags & 0x1008L) != 0) {
                if(beforeMissionIdVisibleValue) {
                        dirtyFlags |= 0x1000000000L;
                }
                else {
                        dirtyFlags |= 0x800000000L;
                }
            }
            beforeMissionIdVisibility = beforeMissionIdVisibleValue ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x1010L) != 0) {
            boolean isShowMoreValue = ViewDataBinding.safeUnbox(isShowMore);
            if((dirtyFlags & 0x1010L) != 0) {
                if(isShowMoreValue) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }
            showMoreVisibility = isShowMoreValue ? View.VISIBLE : View.GONE;
        }

        // Null also unboxes to false here. With no value set, topView ends up GONE and
        // tvContentView VISIBLE.
        if ((dirtyFlags & 0x1020L) != 0) {
            boolean isTopViewValue = ViewDataBinding.safeUnbox(isTopView);
            if((dirtyFlags & 0x1020L) != 0) {
                if(isTopViewValue) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            topViewVisibility = isTopViewValue ? View.VISIBLE : View.GONE;
            // the content view is shown exactly when the top view is hidden
            boolean notTopView = !isTopViewValue;
            if((dirtyFlags & 0x1020L) != 0) {
                if(notTopView) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
            }
            contentViewVisibility = notTopView ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x1040L) != 0) {
            boolean isMapBoughtVisibleValue = ViewDataBinding.safeUnbox(isMapBoughtVisible);
            if((dirtyFlags & 0x1040L) != 0) {
                if(isMapBoughtVisibleValue) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            mapBoughtVisibility = isMapBoughtVisibleValue ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x1080L) != 0) {
            boolean isShowNewAddValue = ViewDataBinding.safeUnbox(isShowNewAdd);
            if((dirtyFlags & 0x1080L) != 0) {
                if(isShowNewAddValue) {
                        dirtyFlags |= 0x400000000L;
                }
                else {
                        dirtyFlags |= 0x200000000L;
                }
            }
            newAddVisibility = isShowNewAddValue ? View.VISIBLE : View.GONE;
        }

        // mapName stays null when map is null or its bit is clear, and that null is still what the
        // apply block passes to both name views.
        if ((dirtyFlags & 0x1100L) != 0 && map != null) {
            mapName = map.getName();
        }

        if ((dirtyFlags & 0x1200L) != 0) {
            boolean isLastMapExpiredVisibleValue = ViewDataBinding.safeUnbox(isLastMapExpiredVisible);
            if((dirtyFlags & 0x1200L) != 0) {
                if(isLastMapExpiredVisibleValue) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
            lastMapExpiredVisibility = isLastMapExpiredVisibleValue ? View.VISIBLE : View.GONE;
        }

        // The value set through setIsGoVisible (field IsGoVisible) is read here and decides
        // viewBottom's visibility.
        if ((dirtyFlags & 0x1400L) != 0) {
            boolean isLastValue = ViewDataBinding.safeUnbox(isLast);
            if((dirtyFlags & 0x1400L) != 0) {
                if(isLastValue) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
            lastVisibility = isLastValue ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x1800L) != 0) {
            boolean isBeforeMapBoughtVisibleValue = ViewDataBinding.safeUnbox(isBeforeMapBoughtVisible);
            if((dirtyFlags & 0x1800L) != 0) {
                if(isBeforeMapBoughtVisibleValue) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            beforeMapBoughtVisibility = isBeforeMapBoughtVisibleValue ? View.VISIBLE : View.GONE;
        }
            // Views are written only for groups whose bit was set, so one setter call changes only
            // its own views. No group's result depends on another's, so the order of these writes
            // does not matter.
            if ((dirtyFlags & 0x1001L) != 0) {
                this.liveLine.setVisibility(semicircleVisibility);
                this.mboundView8.setVisibility(semicircleVisibility);
                this.mboundView9.setVisibility(semicircleVisibility);
            }
            if ((dirtyFlags & 0x1010L) != 0) {
                this.llShoreMore.setVisibility(showMoreVisibility);
            }
            if ((dirtyFlags & 0x1080L) != 0) {
                this.newAdd.setVisibility(newAddVisibility);
            }
            // Both views are written under the same bit in one step, so a pass never updates one
            // without the other.
            if ((dirtyFlags & 0x1020L) != 0) {
                this.topView.setVisibility(topViewVisibility);
                this.tvContentView.setVisibility(contentViewVisibility);
            }
            if ((dirtyFlags & 0x1008L) != 0) {
                this.tvBeLearning.setVisibility(beforeMissionIdVisibility);
            }
            if ((dirtyFlags & 0x1040L) != 0) {
                this.tvBought.setVisibility(mapBoughtVisibility);
            }
            if ((dirtyFlags & 0x1004L) != 0) {
                this.tvExpired.setVisibility(mapExpiredVisibility);
            }
            if ((dirtyFlags & 0x1800L) != 0) {
                this.tvLastBought.setVisibility(beforeMapBoughtVisibility);
            }
            if ((dirtyFlags & 0x1200L) != 0) {
                this.tvLastExpired.setVisibility(lastMapExpiredVisibility);
            }
            // Both name views always receive the same string from the single map.
            if ((dirtyFlags & 0x1100L) != 0) {
                TextViewBindingAdapter.setText(this.tvMissionName, mapName);
                TextViewBindingAdapter.setText(this.tvMissionNameTwo, mapName);
            }
            if ((dirtyFlags & 0x1002L) != 0) {
                this.tvProgress.setVisibility(progressVisibility);
                this.tvProgressTwo.setVisibility(progressVisibility);
            }
            if ((dirtyFlags & 0x1400L) != 0) {
                this.viewBottom.setVisibility(lastVisibility);
            }
    }

    /**
     * Bit 0x8 drives tvBeLearning; the field read for it in executeBindings is
     * IsBeLearningVisible.
     */
    @Override
    public void setIsBeLearningVisible(@Nullable Boolean BeforeMissionIdVisible) {
        this.IsBeLearningVisible = BeforeMissionIdVisible;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Bit 0x800 drives tvLastBought's visibility.
     */
    @Override
    public void setIsLastBoughtVisible(@Nullable Boolean IsBeforeMapBoughtVisible) {
        this.IsLastBoughtVisible = IsBeforeMapBoughtVisible;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    /**
     * Bit 0x400 drives viewBottom's visibility.
     */
    @Override
    public void setIsGoVisible(@Nullable Boolean IsLast) {
        this.IsGoVisible = IsLast;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    /**
     * Bit 0x200 drives tvLastExpired's visibility.
     */
    @Override
    public void setIsLastExpiredVisible(@Nullable Boolean IsLastMapExpiredVisible) {
        this.IsLastExpiredVisible = IsLastMapExpiredVisible;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isShowSemicircle
        flag 1 (0x2L): isShowProgress
        flag 2 (0x4L): isMapExpiredVisible
        flag 3 (0x8L): beforeMissionIdVisible
        flag 4 (0x10L): isShowMore
        flag 5 (0x20L): isTopView
        flag 6 (0x40L): isMapBoughtVisible
        flag 7 (0x80L): isShowNewAdd
        flag 8 (0x100L): map
        flag 9 (0x200L): isLastMapExpiredVisible
        flag 10 (0x400L): isLast
        flag 11 (0x800L): isBeforeMapBoughtVisible
        flag 12 (0x1000L): null
    flag mapping end*/
}
