/*
 * Binds a mission-plan list item: each setter stores its value in a field inherited from the
 * superclass, sets its own bit in mDirtyFlags, announces the change and asks for a rebind, and
 * executeBindings later turns the stored values into view visibilities and mission-name text. Bits
 * 1 through 128 belong to the eight variables in setter order, and bit 256 is set only by
 * invalidateAll, so every block in executeBindings tests its variable's bit together with 256.
 * Only blocks whose bits are set touch their views; views of unchanged variables keep their
 * current state. Every read and write of mDirtyFlags happens under the instance lock.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class ItemMissionListPlanCBindingImpl
        extends ItemMissionListPlanCBinding {
    /**
     * No included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource ID rather than by binding tag, placed in slots 16 to 24 of the
     * bindings array.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    /**
     * These three views are kept here rather than passed to the superclass; tvPlanName and
     * tvPlanStatus follow the same visibility as liveLine.
     */
    private final ConstraintLayout rootLayout;
    private final TextView tvPlanName;
    private final TextView tvPlanStatus;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_line, 16);
        sViewsWithIds.put(R.id.tv_keep_practicing, 17);
        sViewsWithIds.put(R.id.rl_fast_brush, 18);
        sViewsWithIds.put(R.id.tv_enter_map, 19);
        sViewsWithIds.put(R.id.tv_speediness_exercise, 20);
        sViewsWithIds.put(R.id.view_line, 21);
        sViewsWithIds.put(R.id.tv_line_2, 22);
        sViewsWithIds.put(R.id.tv_go, 23);
        sViewsWithIds.put(R.id.tv_shore_more, 24);
    }

    /**
     * mapBindings walks the root hierarchy into a 25-slot array: slot 0 is the root, slots 1 to 15
     * are tagged views, and slots 16 to 24 come from sViewsWithIds.
     */
    public ItemMissionListPlanCBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private ItemMissionListPlanCBindingImpl(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast and passed in the superclass constructor's parameter order, which is not
        // slot order; the 0 means no observable fields are watched.
        super(
                bindingComponent,
                root,
                0,
                (View) bindings[6],
                (LinearLayout) bindings[14],
                (TextView) bindings[13],
                (RelativeLayout) bindings[18],
                (ConstraintLayout) bindings[1],
                (TextView) bindings[2],
                (ConstraintLayout) bindings[9],
                (TextView) bindings[19],
                (ImageView) bindings[23],
                (TextView) bindings[17],
                (View) bindings[16],
                (View) bindings[22],
                (YQNoPaddingTextView) bindings[3],
                (YQNoPaddingTextView) bindings[10],
                (YQNoPaddingTextView) bindings[4],
                (YQNoPaddingTextView) bindings[5],
                (YQNoPaddingTextView) bindings[12],
                (YQNoPaddingTextView) bindings[11],
                (TextView) bindings[24],
                (TextView) bindings[20],
                (View) bindings[15],
                (View) bindings[21]);
        // Clears the binding tags that mapBindings already read on every view this binding
        // updates.
        this.liveLine.setTag(null);
        this.llShoreMore.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvPlanName = (TextView) bindings[7];
        this.tvPlanName.setTag(null);
        this.tvPlanStatus = (TextView) bindings[8];
        this.tvPlanStatus.setTag(null);
        this.newAdd.setTag(null);
        this.topView.setTag(null);
        this.tvBeLearning.setTag(null);
        this.tvContentView.setTag(null);
        this.tvMissionName.setTag(null);
        this.tvMissionNameTwo.setTag(null);
        this.tvProgress.setTag(null);
        this.tvProgressTitle.setTag(null);
        this.tvProgressTitleTwo.setTag(null);
        this.tvProgressTwo.setTag(null);
        this.viewBottom.setTag(null);
        // Links this binding to the root view so it can be found from that view later.
        setRootTag(root);
        // Forces the first executeBindings to apply every block, so unset Boolean variables start
        // out as GONE.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 256;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        if (90 == variableId) {
            setNewAddVisible((Boolean) value);
        } else if (89 == variableId) {
            setShoreMoreVisible((Boolean) value);
        } else if (6 == variableId) {
            setEnterMapVisible((Boolean) value);
        } else if (84 == variableId) {
            setProgressVisible((Boolean) value);
        } else if (102 == variableId) {
            setFastBrushVisible((Boolean) value);
        } else if (86 == variableId) {
            setLineVisible((Boolean) value);
        } else if (108 == variableId) {
            setMap((YQMap) value);
        } else if (51 == variableId) {
            setKeepPracticingVisible((Boolean) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setNewAddVisible(@Nullable Boolean IsShowSemicircle) {
        this.mNewAddVisible = IsShowSemicircle;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }

    @Override
    public void setShoreMoreVisible(@Nullable Boolean IsShowProgress) {
        this.mShoreMoreVisible = IsShowProgress;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }

    @Override
    public void setEnterMapVisible(@Nullable Boolean BeforeMissionIdVisible) {
        this.mEnterMapVisible = BeforeMissionIdVisible;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setProgressVisible(@Nullable Boolean IsShowMore) {
        this.mProgressVisible = IsShowMore;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(84);
        super.requestRebind();
    }

    @Override
    public void setFastBrushVisible(@Nullable Boolean IsTopView) {
        this.mFastBrushVisible = IsTopView;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(102);
        super.requestRebind();
    }

    @Override
    public void setLineVisible(@Nullable Boolean IsShowNewAdd) {
        this.mLineVisible = IsShowNewAdd;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    @Override
    public void setMap(@Nullable YQMap Map) {
        this.mMap = Map;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    public void setKeepPracticingVisible(@Nullable Boolean IsLast) {
        this.mKeepPracticingVisible = IsLast;
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags;
        // Snapshot and clear in one locked step, so a setter that runs during this pass sets a
        // fresh bit and causes another pass instead of being lost.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Boolean IsNewAddVisible = this.mNewAddVisible;
        Boolean IsKeepPracticingVisible = this.mKeepPracticingVisible;
        Boolean IsEnterMapVisible = this.mEnterMapVisible;
        Boolean IsProgressVisible = this.mProgressVisible;
        Boolean IsFastBrushVisible = this.mFastBrushVisible;
        Boolean IsLineVisible = this.mLineVisible;
        YQMap Map = this.mMap;
        Boolean IsShoreMoreVisible = this.mShoreMoreVisible;

        // These defaults of 0 (VISIBLE) reach a view only when that view's block below also runs,
        // since both phases use the same mask.
        int planVisibility = 0;
        int progressVisibility = 0;
        int beLearningVisibility = 0;
        int shoreMoreVisibility = 0;
        int topViewVisibility = 0;
        int contentViewVisibility = 0;
        int newAddVisibility = 0;
        int viewBottomVisibility = 0;
        String MissionName = null;

        // Mask 257 is 256 plus bit 1; safeUnbox turns null into false, so setNewAddVisible(null)
        // gives planVisibility 8 (GONE).
        if ((mDirtyFlags & 257) != 0) {
            boolean isNewAdd = ViewDataBinding.safeUnbox(IsNewAddVisible);
            if ((mDirtyFlags & 257) != 0) {
                if (isNewAdd) {
                    mDirtyFlags |= 4096;
                } else {
                    mDirtyFlags |= 2048;
                }
            }
            planVisibility = isNewAdd ? 0 : 8;
        }
        if ((mDirtyFlags & 258) != 0) {
            boolean isShoreMore = ViewDataBinding.safeUnbox(IsShoreMoreVisible);
            if ((mDirtyFlags & 258) != 0) {
                if (isShoreMore) {
                    mDirtyFlags |= 1024;
                } else {
                    mDirtyFlags |= 512;
                }
            }
            progressVisibility = isShoreMore ? 0 : 8;
        }
        if ((mDirtyFlags & 260) != 0) {
            boolean isEnterMap = ViewDataBinding.safeUnbox(IsEnterMapVisible);
            if ((mDirtyFlags & 260) != 0) {
                if (isEnterMap) {
                    mDirtyFlags |= 16777216;
                } else {
                    mDirtyFlags |= 8388608;
                }
            }
            beLearningVisibility = isEnterMap ? 0 : 8;
        }
        if ((mDirtyFlags & 264) != 0) {
            boolean isProgress = ViewDataBinding.safeUnbox(IsProgressVisible);
            if ((mDirtyFlags & 264) != 0) {
                if (isProgress) {
                    mDirtyFlags |= 262144;
                } else {
                    mDirtyFlags |= 131072;
                }
            }
            shoreMoreVisibility = isProgress ? 0 : 8;
        }
        // Example: setFastBrushVisible(true) sets bit 16, 16 & 272 is nonzero, so topView becomes
        // 0 (VISIBLE) and tvContentView 8 (GONE); blocks for other variables are skipped.
        if ((mDirtyFlags & 272) != 0) {
            boolean isFastBrush = ViewDataBinding.safeUnbox(IsFastBrushVisible);
            if ((mDirtyFlags & 272) != 0) {
                if (isFastBrush) {
                    mDirtyFlags |= 16384;
                } else {
                    mDirtyFlags |= 8192;
                }
            }
            topViewVisibility = isFastBrush ? 0 : 8;
            // the content view is shown exactly when the top view is hidden
            boolean isContentShown = !isFastBrush;
            if ((mDirtyFlags & 272) != 0) {
                if (isContentShown) {
                    mDirtyFlags |= 1048576;
                } else {
                    mDirtyFlags |= 524288;
                }
            }
            contentViewVisibility = isContentShown ? 0 : 8;
        }
        if ((mDirtyFlags & 288) != 0) {
            boolean isLine = ViewDataBinding.safeUnbox(IsLineVisible);
            if ((mDirtyFlags & 288) != 0) {
                if (isLine) {
                    mDirtyFlags |= 4194304;
                } else {
                    mDirtyFlags |= 2097152;
                }
            }
            newAddVisibility = isLine ? 0 : 8;
        }
        // A null map leaves MissionName null, yet the text views are still written below because
        // their mask matched.
        if ((mDirtyFlags & 320) != 0 && Map != null) {
            MissionName = Map.getName();
        }
        if ((mDirtyFlags & 384) != 0) {
            boolean isKeepPracticing = ViewDataBinding.safeUnbox(IsKeepPracticingVisible);
            if ((mDirtyFlags & 384) != 0) {
                if (isKeepPracticing) {
                    mDirtyFlags |= 65536;
                } else {
                    mDirtyFlags |= 32768;
                }
            }
            viewBottomVisibility = isKeepPracticing ? 0 : 8;
        }

        // Views are written only after every value is computed, each guarded by the same mask as
        // its computation.
        if ((mDirtyFlags & 257) != 0) {
            this.liveLine.setVisibility(planVisibility);
            this.tvPlanName.setVisibility(planVisibility);
            this.tvPlanStatus.setVisibility(planVisibility);
        }
        if ((mDirtyFlags & 264) != 0) {
            this.llShoreMore.setVisibility(shoreMoreVisibility);
        }
        if ((mDirtyFlags & 288) != 0) {
            this.newAdd.setVisibility(newAddVisibility);
        }
        if ((mDirtyFlags & 272) != 0) {
            this.topView.setVisibility(topViewVisibility);
            this.tvContentView.setVisibility(contentViewVisibility);
        }
        if ((mDirtyFlags & 260) != 0) {
            this.tvBeLearning.setVisibility(beLearningVisibility);
        }
        if ((mDirtyFlags & 320) != 0) {
            // Both mission-name views always receive the same text.
            TextViewBindingAdapter.setText(this.tvMissionName, MissionName);
            TextViewBindingAdapter.setText(this.tvMissionNameTwo, MissionName);
        }
        if ((mDirtyFlags & 258) != 0) {
            this.tvProgress.setVisibility(progressVisibility);
            this.tvProgressTitle.setVisibility(progressVisibility);
            this.tvProgressTitleTwo.setVisibility(progressVisibility);
            this.tvProgressTwo.setVisibility(progressVisibility);
        }
        if ((mDirtyFlags & 384) != 0) {
            this.viewBottom.setVisibility(viewBottomVisibility);
        }
    }
}
