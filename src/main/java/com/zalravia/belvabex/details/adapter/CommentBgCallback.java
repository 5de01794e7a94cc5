/*
 * Briefly highlights a comment row once a delayed trigger fires. It resolves a theme attribute
 * into the adapter's shared background TypedValue and applies it to the row. It then starts a 1.0f
 * DelayedTrigger whose listener, CommentBgThemeCallback, sets the next background.
 */
package com.zalravia.belvabex.details.adapter;

import android.widget.LinearLayout;

import com.zalravia.R;

import app.util.DelayedTrigger;

class CommentBgCallback implements DelayedTrigger.TriggerListener {

    /**
     * Package-visible so CommentBgThemeCallback can reach the adapter and the row through this
     * callback.
     */
    final YQVideoCommentListAdapter adapter;
    final LinearLayout llCommentBg;

    CommentBgCallback(YQVideoCommentListAdapter adapter, LinearLayout llCommentBg) {
        this.adapter = adapter;
        this.llCommentBg = llCommentBg;
    }

    @Override
    public void onTriggered() {
        //显示评论动画
        adapter.contextForBackgroundColor().getTheme().resolveAttribute(
                R.attr.e8faf8_242424_ddf2fb_242424,
                adapter.getBackgroundTypedValue(),
                true);

        llCommentBg.setBackgroundResource(adapter.getBackgroundTypedValue().resourceId);

        DelayedTrigger trigger = new DelayedTrigger();
        trigger.restartTrigger(1.0f);
        trigger.setListener(new CommentBgThemeCallback(this));
    }
}
