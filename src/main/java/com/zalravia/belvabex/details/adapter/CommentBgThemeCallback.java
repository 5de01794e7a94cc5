/*
 * Ends the comment-row highlight. When its trigger fires, it resolves R.attr.color_ffffff_1b1b1b
 * into the adapter's shared background TypedValue and applies that resource to the row
 * CommentBgCallback coloured. It reaches both through that callback's fields.
 */
package com.zalravia.belvabex.details.adapter;

import com.zalravia.R;

import app.util.DelayedTrigger;

class CommentBgThemeCallback implements DelayedTrigger.TriggerListener {

    private final CommentBgCallback callback;

    CommentBgThemeCallback(CommentBgCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTriggered() {

        callback.adapter.contextForBackgroundAnimation().getTheme().resolveAttribute(
                R.attr.color_ffffff_1b1b1b,
                callback.adapter.getBackgroundTypedValue(),
                true);

        callback.llCommentBg.setBackgroundResource(callback.adapter.getBackgroundTypedValue().resourceId);
    }
}
