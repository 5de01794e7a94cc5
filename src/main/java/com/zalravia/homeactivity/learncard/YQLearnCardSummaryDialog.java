/*
 * Shows the title, subtitle and content strings in a centred dialog that can be cancelled from
 * outside. The three setters must be called before the dialog binds its views, because bindViews
 * reads the fields only at that moment and sets them on the text views.
 */
package com.zalravia.homeactivity.learncard;

import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.dialog.YQBaseDialogFragment;

/**
 * Shows the summary of a learning-card set or list: title, subtitle and description; the close
 * icon dismisses it.
 */
public class YQLearnCardSummaryDialog extends YQBaseDialogFragment {

    /**
     * Null until setTitle is called; bindViews then sets null on the title view.
     */
    private String title;
    private String subTitle;
    private String content;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_learn_card_summary;
    }

    @Override
    public void bindViews(DialogViewHolder holder, final YQBaseDialogFragment dialogFragment) {
        // These flags are set inside bindViews, which runs as the views are bound, so any earlier
        // call to them is replaced here.
        setShowCenter(true);
        setOutCancel(true);
        ((TextView) holder.findView(R.id.tv_title)).setText(title);
        ((TextView) holder.findView(R.id.tv_sub_title)).setText(subTitle);
        ((TextView) holder.findView(R.id.tv_content)).setText(content);
        // The click handler uses the dialogFragment passed in, not this, and dismisses with state
        // loss allowed, so a click after the state has been saved still closes the dialog.
        holder.setOnClick(R.id.iv_close, v -> dialogFragment.dismissAllowingStateLoss());
    }
}
