/*
 * Confirms a sent feedback with two buttons, and neither outside touches nor the back key close
 * it. "Back" opens the help center unless isLesson was set, then dismisses and notifies the
 * listener. "See" fills the feedback URL pattern with the feed id and the session token. It then
 * opens a web view for a result without dismissing. A key listener also consumes the back and menu
 * keys, so the buttons are the only way out.
 */
package com.zalravia.base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;

import app.config.AppConfig;
import app.user.UserSession;

public class YQFeedSuccessDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener{
    private DismissCallback dismissListener;
    /**
     * False unless the boolean constructor sets it; when true, Back skips the help center.
     */
    private boolean isLesson;

    /**
     * Should be set before "see" is tapped; a null Integer is formatted as the text "null" by
     * String.format.
     */
    private Integer feedId;

    public YQFeedSuccessDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    public void setFeedId(Integer feedId) {
        this.feedId = feedId;
    }

    public void setDismissListener(DismissCallback onDismissed) {
        dismissListener = onDismissed;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            if (!isLesson) {
                openHelpCenter();
            }
            dismiss();
            // The listener is not null-checked, so setDismissListener must be called before Back
            // can be tapped.
            dismissListener.onDismissed();
        } else if (view.getId() == R.id.see) {
            String feedbackUrl = AppConfig.getFeedbackUrl();
            // Placeholders are filled in order: first the feed id, then the token.
            String url = String.format(feedbackUrl, feedId, UserSession.getInstance().getToken());
            ARouter.getInstance().build("/base/web_view")
                    .withString("INTENT_FORWARD_TAG", "YQRoastDetailsActivity")
                    .withString("URL", url)
                    .withString("INTENT_WEBVIEW_TITLE", "您的反馈")
                    .withBoolean("INTENT_SHARE", !url.contains("qbweb/feedback"))
                    .navigation(getActivity(), 110);
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.item_feed_success_dialog, container);
        TextView back = (TextView) contentView.findViewById(R.id.back);
        TextView see = (TextView) contentView.findViewById(R.id.see);
        back.setOnClickListener(this);
        see.setOnClickListener(this);
        // The dialog exists by the time onCreateView runs, so its cancel flags and key listener
        // can be set here.
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // 设置key监听
        dialog.setOnKeyListener(this);
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Returning true consumes the key; any other key returns false and is handled normally.
     */
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        if(keyCode == KeyEvent.KEYCODE_MENU){
            //监听按键
            return true;
        }
        return false;
    }

    public interface DismissCallback {
        void onDismissed();
    }

    @SuppressLint("ValidFragment")
    public YQFeedSuccessDialog(boolean isLesson) {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        this.isLesson = isLesson;
    }

    private void openHelpCenter() {
        // NEW_TASK allows navigation without an activity context. CLEAR_TOP finishes any
        // activities above an existing help-center instance and brings it to the front.
        ARouter.getInstance().build("/mine/help_center")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withString("INTENT_FORWARD_TAG", "YQRoastDetailsActivity")
                .navigation();
    }

}
