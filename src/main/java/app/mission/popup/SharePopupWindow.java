/*
 * Shows a popup filling the screen over a supplied layout, offering three share targets and a
 * background area that closes it. The constructor formats the share link from a URL template with
 * the group id then the video id, reads the summary string, wires every button to onClick and
 * spaces the buttons across the screen. A tap on a share button passes through a gate on the
 * activity, and the gate's callback shares through ShareHelper, dismisses the popup and reports
 * completion. A callback must be set through setShareCallback before any share runs, because each
 * share method calls it directly.
 */
package app.mission.popup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.core.ApiUrls;
import app.util.AppRuntime;
import app.core.common.util.ConfigManager;
import app.util.SdkInitHelper;
import app.util.ShareHelper;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private static final int TYPE_WECHAT = 0;
    private static final int TYPE_WECHAT_ZONE = 1;
    private static final int TYPE_SINA = 2;
    private static final int TYPE_BOTTOM = 3;

    private YQBaseActivity activity;
    private View rootView;
    private ShareCallback shareCallback;
    private int groupId;
    private int videoId;
    private int sharePopType;

    private String shareUrl;
    private String videoName;
    private String summary;
    private String coverUrl;
    private final ShareHelper shareHelper;

    public SharePopupWindow(YQBaseActivity context, View rootView, int videoId, int groupId, String videoName,
            String coverUrl, int sharePopType) {
        // Width and height of -1 are MATCH_PARENT, so the popup covers the whole window.
        super(rootView, -1, -1);

        this.activity = context;
        this.rootView = rootView;
        this.sharePopType = sharePopType;
        this.videoId = videoId;
        this.groupId = groupId;
        // Template arguments are filled in order: group id first, video id second.
        this.shareUrl = String.format(getShareUrlTemplate(), Integer.valueOf(groupId), Integer.valueOf(videoId));
        this.videoName = videoName;
        this.summary = context.getResources().getString(R.string.light_learn_share_summary);
        this.coverUrl = coverUrl;

        registerButtonEvents();
        adjustButtonMargins();
        shareHelper = new ShareHelper(context);
    }

    private void adjustButtonMargins() {
        // spread the share buttons over the width that is left on screen
        int marginPx = (int) ((ConfigManager.getInstance().getScreenWidth()
                - AppRuntime.getInstance().dpToPxFromApp(252.0F)) * 0.2);

        // One params object, 56 dp wide, is shared by all three buttons, so a later change to it
        // reaches each of them.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                AppRuntime.getInstance().dpToPxFromApp(56.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.leftMargin = marginPx;

        rootView.findViewById(R.id.we_chat).setLayoutParams(buttonLayoutParams);
        rootView.findViewById(R.id.we_chat_zone).setLayoutParams(buttonLayoutParams);
        rootView.findViewById(R.id.sina).setLayoutParams(buttonLayoutParams);
    }

    private String getShareUrlTemplate() {
        return ApiUrls.getVideoShareUrl();
    }

    private void registerButtonEvents() {
        rootView.findViewById(R.id.sina).setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.we_chat).setOnClickListener(this);
        rootView.findViewById(R.id.we_chat_zone).setOnClickListener(this);
        rootView.findViewById(R.id.sina).setOnClickListener(this);
        rootView.findViewById(R.id.bottom_bac).setOnClickListener(this);
    }

    private void shareToWeChat() {
        shareHelper.shareToWechat(TYPE_WECHAT, videoName, summary, shareUrl, coverUrl);
        dismiss();
        shareCallback.onShareComplete();
    }

    private void shareToWeChatZone() {
        shareHelper.shareToWechat(TYPE_WECHAT_ZONE, videoName, summary, shareUrl, coverUrl);
        dismiss();
        shareCallback.onShareComplete();
    }

    /**
     * Unlike the two WeChat paths, completion is reported before the popup is dismissed.
     */
    private void shareToSina() {
        shareHelper.shareWebpage(videoName, summary, shareUrl, coverUrl);
        shareCallback.onShareComplete();
        dismiss();
    }

    public interface ShareCallback {
        void onShareComplete();
    }

    public void setShareCallback(ShareCallback click) {
        shareCallback = click;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_bac:
                dismiss();
                break;
            case R.id.we_chat:
                // The share only runs if the agreement check invokes the lambda; otherwise the
                // popup stays open.
                activity.checkAgreement(() -> shareToWeChat());
                break;
            case R.id.we_chat_zone:
                activity.checkAgreement(() -> shareToWeChatZone());
                break;
            case R.id.sina:
                // The Sina share is gated by a permission request with code 5 instead of the
                // agreement check, and it runs from that request's callback.
                SdkInitHelper.requestPermission(5, activity, () -> shareToSina());
                break;
        }
    }
}
