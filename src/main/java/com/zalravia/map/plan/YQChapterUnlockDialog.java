/*
 * Dialog telling the user a chapter is unlocked. It is built with newInstance, given a name
 * through the chainable setChapterName and closed by its single button.
 */
package com.zalravia.map.plan;

import android.view.View;

import com.zalravia.R;
import com.zalravia.base.dialog.YQBaseDialogFragment;

public class YQChapterUnlockDialog extends YQBaseDialogFragment {

    private String chapterName;

    public static YQChapterUnlockDialog newInstance() {
        YQChapterUnlockDialog dialog = new YQChapterUnlockDialog();
        dialog.setMargin(50);
        dialog.setOutCancel(false);
        return dialog;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_chapter_unlock;
    }

    @Override
    public void bindViews(final DialogViewHolder holder, final YQBaseDialogFragment dialog) {
        // The name must be set before the views bind, because a null name prints as the text null.
        holder.setText(R.id.tv_chapter_name, chapterName + "已解锁");
        holder.setOnClick(R.id.tv_chapter_i_know, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Allowing state loss avoids an exception if the click arrives after the host has
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
    }

    public YQChapterUnlockDialog setChapterName(final String chapterName) {
        this.chapterName = chapterName;
        return this;
    }
}
