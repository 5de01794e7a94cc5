/*
 * Binds six Boolean values to the visibility of six views in the homework fragment layout and
 * touches no other view property. Each setter stores its value in a field, sets one bit in
 * mDirtyFlags under the object lock, notifies its property id and asks the data binding runtime
 * for a rebind. executeBindings later takes and clears those bits and applies View.VISIBLE or
 * View.GONE only to views whose bit, or the invalidate-all bit 0x40, is set. Setter names and the
 * fields they fill do not line up (setListShow writes mToDoShow, for example), so the flag mapping
 * and executeBindings show which view each setter drives.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.view.YQBaseRecyclerView;

public class FragmentHomeworkBindingImpl extends FragmentHomeworkBinding {

    /**
     * No included layouts are bound, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Puts the two radio buttons, located by id rather than by binding tag, into slots 7 and 8 of
     * the bindings array that the private constructor reads.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rb_homework_to_do, 7);
        sViewsWithIds.put(R.id.rb_homework_finish, 8);
    }
    /**
     * These three layouts come from the bindings array and have no field in the abstract base. Two
     * of them get visibility updates in executeBindings; the root only has its tag cleared.
     */
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final LinearLayout noOneDoneLayout;
    @NonNull
    private final LinearLayout emptyViewLayout;

    /**
     * mapBindings walks root and fills a 9-slot array (indexes 0 to 8). The slot count must cover
     * the highest index in sViewsWithIds, which is 8.
     */
    public FragmentHomeworkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentHomeworkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the base-class views to the superclass by slot index. A local field count of 0
        // means no observable objects are tracked, which matches onFieldChange returning false.
        super(bindingComponent, root, 0
            , (RadioButton) bindings[8]
            , (RadioButton) bindings[7]
            , (RadioGroup) bindings[2]
            , (RecyclerView) bindings[1]
            , (YQBaseRecyclerView) bindings[4]
            , (TextView) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing each tag after mapping removes the marker that mapBindings used to find the
        // view.
        this.rootLayout.setTag(null);
        this.noOneDoneLayout = (LinearLayout) bindings[5];
        this.noOneDoneLayout.setTag(null);
        this.emptyViewLayout = (LinearLayout) bindings[6];
        this.emptyViewLayout.setTag(null);
        this.tagGroup.setTag(null);
        this.folderGroupView.setTag(null);
        this.homeworkList.setTag(null);
        this.finishedText.setTag(null);
        // The field initializer has already run, so invalidateAll replaces the all-ones value with
        // 0x40 and the first pass applies all six visibilities.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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
        if (61 == variableId) {
            setListShow((Boolean) variable);
        }
        else if (49 == variableId) {
            setFinishedShow((Boolean) variable);
        }
        else if (70 == variableId) {
            setEmptyShow((Boolean) variable);
        }
        else if (56 == variableId) {
            setToDoShow((Boolean) variable);
        }
        else if (41 == variableId) {
            setFolderGroupShow((Boolean) variable);
        }
        else if (21 == variableId) {
            setTagGroupShow((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same order: store the field, set one bit under the lock, notify,
     * request a rebind. Calls made before the next pass OR their bits together and share one
     * rebind. This one stores mToDoShow (bit 0x1), which drives noOneDoneLayout.
     */
    @Override
    public void setListShow(@Nullable Boolean IsNoOneDoneVisible) {
        this.mToDoShow = IsNoOneDoneVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    /**
     * Stores mListShow (bit 0x2), which executeBindings applies to homeworkList.
     */
    @Override
    public void setFinishedShow(@Nullable Boolean IsHomeworkListVisible) {
        this.mListShow = IsHomeworkListVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    /**
     * Stores mFolderGroupShow (bit 0x4), which is applied to tagGroup.
     */
    @Override
    public void setEmptyShow(@Nullable Boolean IsRadioGroupVisible) {
        this.mFolderGroupShow = IsRadioGroupVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }
    /**
     * Stores mTagGroupShow (bit 0x8), which is applied to folderGroupView.
     */
    @Override
    public void setToDoShow(@Nullable Boolean IsLessonFolderGroupVisible) {
        this.mTagGroupShow = IsLessonFolderGroupVisible;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    /**
     * Stores mEmptyShow (bit 0x10), which is applied to emptyViewLayout.
     */
    @Override
    public void setFolderGroupShow(@Nullable Boolean IsEmptyViewVisible) {
        this.mEmptyShow = IsEmptyViewVisible;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    /**
     * Stores mFinishedShow (bit 0x20), which is applied to finishedText.
     */
    @Override
    public void setTagGroupShow(@Nullable Boolean IsAllDoneVisible) {
        this.mFinishedShow = IsAllDoneVisible;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so a field change never triggers a rebind.
     */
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
        Boolean toDoShow = mToDoShow;
        Boolean listShow = mListShow;
        Boolean folderGroupShow = mFolderGroupShow;
        Boolean tagGroupShow = mTagGroupShow;
        Boolean emptyShow = mEmptyShow;
        Boolean finishedShow = mFinishedShow;

        // These locals start at 0, but each one is applied only under the same mask that assigns
        // it, so the 0 itself never reaches a view.
        int viewVisibileBooleanIsNoOneDoneLayoutVISIBLEGONE = 0;
        int viewVisibileBooleanIsEmptyViewLayoutVISIBLEGONE = 0;
        int viewVisibileBooleanIsLessonFolderGroupVISIBLEGONE = 0;
        int viewVisibileBooleanIsFolderGroupVISIBLEGONE = 0;
        int viewVisibileBooleanIsHomeworkListVISIBLEGONE = 0;
        int viewVisibileBooleanIsFinishText = 0;

        // safeUnbox turns null into false, so a value that was never set, or was set to null,
        // hides its view.
        if ((dirtyFlags & 0x41L) != 0) {
            // IsNoOneDoneVisible ? View.VISIBLE : View.GONE
            viewVisibileBooleanIsNoOneDoneLayoutVISIBLEGONE = (ViewDataBinding.safeUnbox(toDoShow)) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // IsHomeworkListVisible ? View.VISIBLE : View.GONE
            viewVisibileBooleanIsHomeworkListVISIBLEGONE = (ViewDataBinding.safeUnbox(listShow)) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x44L) != 0) {
            // IsRadioGroupVisible ? View.VISIBLE : View.GONE
            viewVisibileBooleanIsFolderGroupVISIBLEGONE = (ViewDataBinding.safeUnbox(folderGroupShow)) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x48L) != 0) {
            // IsLessonFolderGroupVisible ? View.VISIBLE : View.GONE
            viewVisibileBooleanIsLessonFolderGroupVISIBLEGONE = (ViewDataBinding.safeUnbox(tagGroupShow)) ? View.VISIBLE : View.GONE;
        }
        // Example: after only setFolderGroupShow(true), dirtyFlags is 0x10. 0x50 & 0x10 is
        // nonzero, so emptyViewLayout becomes VISIBLE; 0x41 & 0x10 is 0, so the other views keep
        // their state.
        if ((dirtyFlags & 0x50L) != 0) {
            // IsEmptyViewVisible ? View.VISIBLE : View.GONE
            viewVisibileBooleanIsEmptyViewLayoutVISIBLEGONE = (ViewDataBinding.safeUnbox(emptyShow)) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // IsAllDoneVisible ? View.VISIBLE : View.GONE
            viewVisibileBooleanIsFinishText = (ViewDataBinding.safeUnbox(finishedShow)) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x41L) != 0) {
            this.noOneDoneLayout.setVisibility(viewVisibileBooleanIsNoOneDoneLayoutVISIBLEGONE);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.emptyViewLayout.setVisibility(viewVisibileBooleanIsEmptyViewLayoutVISIBLEGONE);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            this.tagGroup.setVisibility(viewVisibileBooleanIsFolderGroupVISIBLEGONE);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.folderGroupView.setVisibility(viewVisibileBooleanIsLessonFolderGroupVISIBLEGONE);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            this.homeworkList.setVisibility(viewVisibileBooleanIsHomeworkListVISIBLEGONE);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.finishedText.setVisibility(viewVisibileBooleanIsFinishText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mToDoShow
        flag 1 (0x2L): mListShow
        flag 2 (0x4L): mFolderGroupShow
        flag 3 (0x8L): mTagGroupShow
        flag 4 (0x10L): mEmptyShow
        flag 5 (0x20L): mFinishedShow
        flag 6 (0x40L): invalidateAll
    flag mapping end*/
}
