/*
 * Concrete binding for layout_chat_edit_plan_b that turns three Boolean variables into View
 * visibility on sendButton, chatText and wannaSpeakText. Each setter stores its value, ORs in its
 * own dirty bit under the object lock, notifies listeners and requests a rebind. executeBindings
 * later takes and clears the bits and updates only the views whose bit, or the full-refresh bit
 * 0x8, is set. invalidateAll sets just 0x8, and each mask tested in executeBindings contains it,
 * so a full pass updates all three views.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class LayoutChatEditPlanBBindingImpl extends LayoutChatEditPlanBBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only layout_chat is found by id, into slot 4; mapBindings fills slots 0 to 3 from the
        // views' binding tags.
        sViewsWithIds.put(R.id.layout_chat, 4);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public LayoutChatEditPlanBBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the length of the bindings array, one slot for each view that mapBindings locates.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutChatEditPlanBBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are observed. Slot 1 is the button, slot 4 the RelativeLayout, and
        // slots 2 and 3 are chatText and wannaSpeakText.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the binding tags that mapBindings used to find these views; setRootTag then
        // points the root's tag at this binding.
        this.sendButton.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.chatText.setTag(null);
        this.wannaSpeakText.setTag(null);
        setRootTag(root);
        // Makes the first pass apply visibility. Because the variables start null, all three views
        // become GONE until a setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone is enough because each mask checked in
                // executeBindings includes it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters and executeBindings use, so a bit set on another
        // thread is seen here.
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
        if (72 == variableId) {
            setSendButtonVisible((Boolean) variable);
        }
        else if (106 == variableId) {
            setWannaSpeakVisible((Boolean) variable);
        }
        else if (45 == variableId) {
            setFakeEditTextVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSendButtonVisible(@Nullable Boolean IsSendButtonVisible) {
        this.sendButtonVisible = IsSendButtonVisible;
        synchronized(this) {
            // Bit 0x1 is matched only by mask 0x9 in executeBindings, so this setter causes only
            // sendButton to be updated.
            mDirtyFlags |= 0x1L;
        }
        // Listeners learn of id 72 before the rebind is queued, and they see the new value because
        // it is stored first.
        notifyPropertyChanged(72);
        super.requestRebind();
    }
    @Override
    public void setWannaSpeakVisible(@Nullable Boolean IsWannerSpeakVisible) {
        this.wannaSpeakVisible = IsWannerSpeakVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    @Override
    public void setFakeEditTextVisible(@Nullable Boolean IsFakeEditTextVisible) {
        this.fakeEditTextVisible = IsFakeEditTextVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and clears the flags inside the lock. A setter that runs during the pass then
        // sets a fresh bit and gets its own rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are read after the flags are taken, so each updated view gets the latest
        // stored value.
        java.lang.Boolean sendButtonVisible = this.sendButtonVisible;
        java.lang.Boolean wannaSpeakVisible = this.wannaSpeakVisible;
        java.lang.Boolean fakeEditTextVisible = this.fakeEditTextVisible;

        int fakeEditTextVisibleInt = 0;
        int sendButtonVisibleInt = 0;
        int wannaSpeakVisibleInt = 0;

        // Example: after setWannaSpeakVisible(true) alone, the flags are 0x2. Then 0x2&0x9 is 0,
        // 0x2&0xa is nonzero and 0x2&0xc is 0, so only wannaSpeakText is set, to VISIBLE.
        if ((dirtyFlags & 0x9L) != 0) {
            // safeUnbox turns null into false, so a null variable hides the button with GONE
            // rather than INVISIBLE.
            boolean sendButtonVisibleUnboxed = safeUnbox(sendButtonVisible);
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= sendButtonVisibleUnboxed ? 0x200L : 0x100L;
            }
            sendButtonVisibleInt = sendButtonVisibleUnboxed ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            boolean wannaSpeakVisibleUnboxed = safeUnbox(wannaSpeakVisible);
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= wannaSpeakVisibleUnboxed ? 0x80L : 0x40L;
            }
            wannaSpeakVisibleInt = wannaSpeakVisibleUnboxed ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            boolean fakeEditTextVisibleUnboxed = safeUnbox(fakeEditTextVisible);
            if ((dirtyFlags & 0xcL) != 0) {
                dirtyFlags |= fakeEditTextVisibleUnboxed ? 0x20L : 0x10L;
            }
            fakeEditTextVisibleInt = fakeEditTextVisibleUnboxed ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.sendButton.setVisibility(sendButtonVisibleInt);
        }
        // chatText follows fakeEditTextVisible, through mask 0xc, rather than a variable named
        // after it.
        if ((dirtyFlags & 0xcL) != 0) {
            this.chatText.setVisibility(fakeEditTextVisibleInt);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.wannaSpeakText.setVisibility(wannaSpeakVisibleInt);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sendButtonVisible
        flag 1 (0x2L): wannaSpeakVisible
        flag 2 (0x4L): fakeEditTextVisible
        flag 3 (0x8L): null
    flag mapping end*/
}
