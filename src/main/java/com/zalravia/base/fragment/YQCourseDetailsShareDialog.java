/*
 * Shows a full-screen bottom share sheet for course details on top of YQBaseDialogFragment.
 * onSetup reads the title, content and URL from the arguments and picks one of two fixed image
 * URLs by AppContext.isTeacherService, and bindViews creates the ShareHelper and wires the
 * buttons. Clicks send the share through ShareHelper behind the host activity's SDK permission or
 * agreement check, or copy the URL, then report the method and dismiss. setShareActivity must be
 * called before any click, since onClick uses shareActivity.
 */
package com.zalravia.base.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;

import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.util.SdkInitHelper;
import app.util.ShareHelper;
import app.course.player.agreement.GovAgreementHelper;
import app.context.AppContext;

public class YQCourseDetailsShareDialog extends YQBaseDialogFragment implements View.OnClickListener {

    private ShareBaseActivity shareActivity;
    private ShareHelper shareHelper;
    private String shareContent;
    private String shareTitle;
    private String shareUrl;
    private String shareImageUrl;

    /**
     * Returns a bare instance; the caller sets the arguments and the host activity.
     */
    public static YQCourseDetailsShareDialog newInstance() {
        return new YQCourseDetailsShareDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_assistant_share;
    }

    @Override
    public void bindViews(YQBaseDialogFragment.DialogViewHolder holder, YQBaseDialogFragment dialog) {
        setShowBottom(true);
        setAllScreen(true);

        // The helper is created here, so a share call before bindViews finds it null and does
        // nothing.
        shareHelper = new ShareHelper(getActivity());

        holder.setOnClick(R.id.rl_share_details, this);
        holder.setOnClick(R.id.sina, this);
        holder.setOnClick(R.id.wechat_friends, this);
        holder.setOnClick(R.id.wechat, this);
        holder.setOnClick(R.id.copy_link, this);
        GovAgreementHelper.applyGovAgreement(holder.findView(R.id.sina));
    }

    @Override
    public void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments all four share fields stay null, including the image URL.
        if (bundle != null) {
            shareTitle = bundle.getString("ARG_SHARE_COURSE_DETAIL_TITLE");
            shareContent = bundle.getString("ARG_SHARE_COURSE_DETAIL_CONTENT");
            shareUrl = bundle.getString("ARG_SHARE_COURSE_DETAIL_URL");
            shareImageUrl = AppContext.getInstance().isTeacherService() ? "http://cdn.share-assets.example/others/f320b8b86291acd5554d59bfe759ee28.png" : "http://cdn.share-assets.example/others/12e8920ee68b498bfcd7883d9c1a27cb.png";
        }
    }

    @Override
    public void onClick(View view) {
        if (FastClickChecker.isFastClick()) {
            if (getActivity() != null) {
                ((YQBaseActivity) getActivity()).showToast(R.string.fast_text);
            }

            return;
        }

        // shouldIgnore marks copy_link, the one branch that is not reported. Any other id, such as
        // rl_share_details, reports a null method. Every branch dismisses the dialog.
        boolean shouldIgnore = false;
        String shareMethod = null;
        int id = view.getId();
        if (id == R.id.sina) {
            // The share runs in the callback after the permission request, so it may run after the
            // dialog has been dismissed.
            SdkInitHelper.INSTANCE.requestPermission(5,
                    shareActivity,
                    () -> shareToWeibo());
            shareMethod = "weibo";
        } else if (id == R.id.wechat) {
            shareActivity.checkAgreement(() -> shareToWeChatSession());
            shareMethod = "weixin";
        } else if (id == R.id.wechat_friends) {
            shareActivity.checkAgreement(() -> shareToWeChatZone());
            shareMethod = "wx_timeline";
        } else if (id == R.id.copy_link) {
            shouldIgnore = true;
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", shareUrl));

            if (shareActivity != null) {
                shareActivity.showToast(R.string.copy_success);
            }
        }
        if (!shouldIgnore) {
            Injection.provideUserRepository().userShare(shareMethod, new YQResponseCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
        }

        dismiss();
    }

    public YQCourseDetailsShareDialog setShareActivity(ShareBaseActivity shareActivity) {
        this.shareActivity = shareActivity;
        return this;
    }

    private void shareToWeibo() {
        if (shareHelper != null) {
            shareHelper.shareWebpage(shareTitle, shareContent, shareUrl, shareImageUrl);
        }
    }

    /**
     * Passes 1 to ShareHelper.shareToWechat, where shareToWeChatSession passes 0; ShareHelper
     * decides what each value means.
     */
    private void shareToWeChatZone() {
        if (shareHelper != null) {
            shareHelper.shareToWechat(1, shareTitle, shareContent, shareUrl, shareImageUrl);
        }
    }

    private void shareToWeChatSession() {
        if (shareHelper != null) {
            shareHelper.shareToWechat(0, shareTitle, shareContent, shareUrl, shareImageUrl);
        }
    }
}
