/*
 * Binds five Boolean visibility flags of the lesson list fragment layout to its views, so that
 * each flag shows its view (VISIBLE) or hides it (GONE). Each setter stores its value, sets its
 * own bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits
 * under the lock and updates only the views whose bits are set. The invalidate-all bit 0x20 is
 * part of every check, so after invalidateAll every view is refreshed from the current values.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class FragmentLessonListBindingImpl extends FragmentLessonListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Views found by id rather than by binding tag go into fixed slots 5 and 6 of the array
        // built by mapBindings; slots 0 to 4 hold the tagged root and the four tagged views.
        sViewsWithIds.put(R.id.rl_empty, 5);
        sViewsWithIds.put(R.id.tv_free_try_count, 6);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll call replaces it with the single
     * invalidate-all bit 0x20.
     */
    private long mDirtyFlags = -1L;

    public FragmentLessonListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 7 must cover every slot index read in the private constructor, 0 through
        // 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentLessonListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable objects are watched, which is why onFieldChange
        // has nothing to handle.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[1]
                , (com.zalravia.view.PinnedHeaderExpandableListView) bindings[4]
                , (com.zalravia.base.view.YQBaseRecyclerView) bindings[3]
                , (android.view.View) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (android.widget.TextView) bindings[6]
        );
        // Clears the tags that mapBindings used to find these views, leaving the tag free for
        // other use.
        this.layoutCourseTryTip.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.lessonExpandableList.setTag(null);
        this.lessonList.setTag(null);
        this.rvLessonFolderGroup.setTag(null);
        setRootTag(root);
        // Schedules a first full bind so that each view gets a visibility before any setter is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because every view check below includes 0x20, so any bits
            // it overwrites would be covered anyway.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, whether from a setter or from invalidateAll, means executeBindings
            // still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Each known variable id routes to one setter with an unchecked cast, so a non-Boolean
        // value throws ClassCastException; any other id changes nothing and returns false, telling
        // the caller the variable was not taken.
        if (57 == variableId) {
            setIsLessonListVisible((Boolean) variable);
        } else if (55 == variableId) {
            setIsLessonExpandableListVisible((Boolean) variable);
        } else if (56 == variableId) {
            setIsLessonFolderGroupVisible((Boolean) variable);
        } else if (41 == variableId) {
            setIsEmptyViewVisible((Boolean) variable);
        } else if (53 == variableId) {
            setIsLayoutCourseTryTipVisible((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIsLessonListVisible(@Nullable Boolean IsLessonListVisible) {
        this.mIsLessonListVisible = IsLessonListVisible;
        synchronized (this) {
            // Bits 0x1, 0x2, 0x4, 0x8 and 0x10 belong to the five setters in the order they
            // appear, and each is paired with 0x20 in the masks of executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // Observers are told of the change first; the views themselves change only when
        // executeBindings runs after the requested rebind.
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    public void setIsLessonExpandableListVisible(@Nullable Boolean IsLessonExpandableListVisible) {
        this.mIsLessonExpandableListVisible = IsLessonExpandableListVisible;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    public void setIsLessonFolderGroupVisible(@Nullable Boolean IsLessonFolderGroupVisible) {
        this.mIsLessonFolderGroupVisible = IsLessonFolderGroupVisible;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public void setIsEmptyViewVisible(@Nullable Boolean IsEmptyViewVisible) {
        this.mIsEmptyViewVisible = IsEmptyViewVisible;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public void setIsLayoutCourseTryTipVisible(@Nullable Boolean IsLayoutCourseTryTipVisible) {
        this.mIsLayoutCourseTryTipVisible = IsLayoutCourseTryTipVisible;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a setter that runs during this bind sets a
            // fresh bit and causes another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isLessonListVisible = mIsLessonListVisible;
        java.lang.Boolean isLessonExpandableListVisible = mIsLessonExpandableListVisible;
        java.lang.Boolean isLessonFolderGroupVisible = mIsLessonFolderGroupVisible;
        java.lang.Boolean isEmptyViewVisible = mIsEmptyViewVisible;
        java.lang.Boolean isLayoutCourseTryTipVisible = mIsLayoutCourseTryTipVisible;

        int isLessonListVisibleViewVISIBLEViewGONE = 0;
        int isLessonExpandableListVisibleViewVISIBLEViewGONE = 0;
        int isLessonFolderGroupVisibleViewVISIBLEViewGONE = 0;
        int isEmptyViewVisibleViewVISIBLEViewGONE = 0;
        boolean isEmptyViewVisibleBoolean = false;
        int isLayoutCourseTryTipVisibleViewVISIBLEViewGONE = 0;
        boolean isLessonListVisibleBoolean = false;
        boolean isLessonExpandableListVisibleBoolean = false;
        boolean isLessonFolderGroupVisibleBoolean = false;
        boolean isLayoutCourseTryTipVisibleBoolean = false;

        // Example: after setIsLessonListVisible(true) the flags are 0x1, and 0x1 & 0x21 is
        // nonzero, so the value unboxes to true and lessonList becomes VISIBLE; the masks 0x22,
        // 0x24, 0x28 and 0x30 give zero, so the other views are left alone.
        if ((dirtyFlags & 0x21L) != 0) {
            // safeUnbox turns a null Boolean into false, so a flag that was never set hides its
            // view.
            isLessonListVisibleBoolean = ViewDataBinding.safeUnbox(isLessonListVisible);
            if ((dirtyFlags & 0x21L) != 0) {
                if (isLessonListVisibleBoolean) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            isLessonListVisibleViewVISIBLEViewGONE = (isLessonListVisibleBoolean) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x22L) != 0) {
            isLessonExpandableListVisibleBoolean = ViewDataBinding.safeUnbox(isLessonExpandableListVisible);
            if ((dirtyFlags & 0x22L) != 0) {
                if (isLessonExpandableListVisibleBoolean) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            isLessonExpandableListVisibleViewVISIBLEViewGONE = (isLessonExpandableListVisibleBoolean) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x24L) != 0) {
            isLessonFolderGroupVisibleBoolean = ViewDataBinding.safeUnbox(isLessonFolderGroupVisible);
            if ((dirtyFlags & 0x24L) != 0) {
                if (isLessonFolderGroupVisibleBoolean) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            isLessonFolderGroupVisibleViewVISIBLEViewGONE = (isLessonFolderGroupVisibleBoolean) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x28L) != 0) {
            isEmptyViewVisibleBoolean = ViewDataBinding.safeUnbox(isEmptyViewVisible);
            if ((dirtyFlags & 0x28L) != 0) {
                if (isEmptyViewVisibleBoolean) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            isEmptyViewVisibleViewVISIBLEViewGONE = (isEmptyViewVisibleBoolean) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x30L) != 0) {
            isLayoutCourseTryTipVisibleBoolean = ViewDataBinding.safeUnbox(isLayoutCourseTryTipVisible);
            if ((dirtyFlags & 0x30L) != 0) {
                if (isLayoutCourseTryTipVisibleBoolean) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            isLayoutCourseTryTipVisibleViewVISIBLEViewGONE = (isLayoutCourseTryTipVisibleBoolean) ? View.VISIBLE : View.GONE;
        }

        // Each view is updated only under the same mask used to compute its value, so a view whose
        // flag did not change keeps its current visibility.
        if ((dirtyFlags & 0x30L) != 0) {
            this.layoutCourseTryTip.setVisibility(isLayoutCourseTryTipVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.lessonExpandableList.setVisibility(isLessonExpandableListVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.lessonList.setVisibility(isLessonListVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // rlEmpty is one of the views found by id (slot 5), yet it is driven by the empty-view
            // flag in the same way as the tagged views.
            this.rlEmpty.setVisibility(isEmptyViewVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.rvLessonFolderGroup.setVisibility(isLessonFolderGroupVisibleViewVISIBLEViewGONE);
        }
    }
}
