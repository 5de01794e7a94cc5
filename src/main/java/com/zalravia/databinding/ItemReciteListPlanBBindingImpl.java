/*
 * Implements the recite-list binding: it finds twenty-two views and drives three of them from the
 * three inputs. lineVisible and beforeMissionIdVisible become View.VISIBLE or View.GONE on
 * lineView and beLearningText, and the mission map's name becomes the text of missionNameText.
 * Each setter stores its value, sets its own bit (0x1, 0x2 or 0x4) under the lock and requests a
 * rebind. invalidateAll sets 0x8, which each mask includes, so a full rebind refreshes all three.
 * executeBindings takes and clears the bits, then computes and applies only the changed values.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class ItemReciteListPlanBBindingImpl extends ItemReciteListPlanBBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Id-mapped views fill slots 4 to 21. Slots 0 to 3 are found through their binding tags:
        // the content card at 0, the line at 1, the be-learning text at 2 and the mission name at
        // 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_expiration_status, 4);
        sViewsWithIds.put(R.id.ll_tag, 5);
        sViewsWithIds.put(R.id.tv_recite_total, 6);
        sViewsWithIds.put(R.id.tv_recite_total_status, 7);
        sViewsWithIds.put(R.id.tv_menu, 8);
        sViewsWithIds.put(R.id.ll_price_tag, 9);
        sViewsWithIds.put(R.id.ll_voucher_price, 10);
        sViewsWithIds.put(R.id.tv_voucher_price, 11);
        sViewsWithIds.put(R.id.ll_tag_bonus, 12);
        sViewsWithIds.put(R.id.tv_recite_trophy, 13);
        sViewsWithIds.put(R.id.tv_recite_expired, 14);
        sViewsWithIds.put(R.id.tv_task_status, 15);
        sViewsWithIds.put(R.id.tv_recite_txt, 16);
        sViewsWithIds.put(R.id.tv_recite_status_txt, 17);
        sViewsWithIds.put(R.id.tv_remove_mission, 18);
        sViewsWithIds.put(R.id.tv_recite, 19);
        sViewsWithIds.put(R.id.top_parent, 20);
        sViewsWithIds.put(R.id.top, 21);
    }

    public ItemReciteListPlanBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-two slots: four tag-found views plus eighteen id-mapped ones, covering the
        // highest index, 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ItemReciteListPlanBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the binding tags on the four tag-found views once they are located.
        this.contentCard.setTag(null);
        this.beLearningText.setTag(null);
        this.lineView.setTag(null);
        this.missionNameText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones field initializer with 0x8 and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit, included in the masks 0x9, 0xa and 0xc.
                mDirtyFlags = 0x8L;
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
        if (107 == variableId) {
            setLineVisible((Boolean) variable);
        }
        else if (6 == variableId) {
            setBeforeMissionIdVisible((Boolean) variable);
        }
        else if (108 == variableId) {
            setMissionMap((com.zalravia.logicprocessor.model.mission.YQMap) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLineVisible(@Nullable Boolean LineVisible) {
        this.mLineVisible = LineVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(107);
        super.requestRebind();
    }
    @Override
    public void setBeforeMissionIdVisible(@Nullable Boolean BeforeMissionIdVisible) {
        this.mBeforeMissionIdVisible = BeforeMissionIdVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setMissionMap(@Nullable com.zalravia.logicprocessor.model.mission.YQMap Map) {
        this.mMissionMap = Map;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(108);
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
            mDirtyFlags = 0;
        }
        java.lang.Boolean lineVisible = mLineVisible;
        java.lang.Boolean beforeMissionIdVisible = mBeforeMissionIdVisible;
        int beforeMissionIdVisibleViewVISIBLEViewGONE = 0;
        java.lang.String missionMapName = null;
        com.zalravia.logicprocessor.model.mission.YQMap missionMap = mMissionMap;
        int lineVisibleViewVISIBLEViewGONE = 0;

        // Runs on 0x1 or 0x8. safeUnbox maps null to false, so setLineVisible(null) gives
        // View.GONE for lineView.
        if ((dirtyFlags & 0x9L) != 0) {

                // read lineVisible
                lineVisible = androidx.databinding.ViewDataBinding.safeUnbox(lineVisible);
            // Records the chosen branch in the local copy of the flags only.
            if((dirtyFlags & 0x9L) != 0) {
                if(lineVisible) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read lineVisible ? View.VISIBLE : View.GONE
                lineVisibleViewVISIBLEViewGONE = ((lineVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs on 0x2 or 0x8, with the same null-as-false rule for beLearningText.
        if ((dirtyFlags & 0xaL) != 0) {

                // read beforeMissionIdVisible
                beforeMissionIdVisible = androidx.databinding.ViewDataBinding.safeUnbox(beforeMissionIdVisible);
            if((dirtyFlags & 0xaL) != 0) {
                if(beforeMissionIdVisible) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read beforeMissionIdVisible ? View.VISIBLE : View.GONE
                beforeMissionIdVisibleViewVISIBLEViewGONE = ((beforeMissionIdVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs on 0x4 or 0x8. A null map leaves missionMapName null, so the text view is given
        // null text.
        if ((dirtyFlags & 0xcL) != 0) {

                if (missionMap != null) {
                    // read missionMap.name
                    missionMapName = missionMap.getName();
                }
        }
        // The apply phase reuses the same masks, so each view is written only when its input or
        // the full-rebind bit is set.
        if ((dirtyFlags & 0xaL) != 0) {

            this.beLearningText.setVisibility(beforeMissionIdVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.lineView.setVisibility(lineVisibleViewVISIBLEViewGONE);
        }
        // Example: setMissionMap(map) sets 0x4, so map.getName() becomes the text;
        // setMissionMap(null) gives null text.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.missionNameText, missionMapName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
