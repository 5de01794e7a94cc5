/*
 * Shows a bottom dialog that lets the user share a web page to WeChat chat, WeChat moments or
 * Weibo. onSetup fills the title, description, link, image and channel list from the fragment
 * arguments, or from defaults. bindViews then sets up a three-column grid and calls addShareItems,
 * which turns the channel list into ShareItem rows that are kept in shareItems and given to the
 * adapter. A tap in onItemClick maps the position back to a row, starts the share behind an
 * agreement check or a permission request, reports the channel to the user repository and closes
 * the dialog. Callers chain setActivity and the listener setters before the views are bound,
 * because the adapter and onItemClick both use activity.
 */
package com.zalravia.base.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.weibo.sdk.openapi.IWBAPI;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQShareBottomDialogAdapter;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;

import app.user.ShareItem;
import app.util.AppStateUtils;
import app.util.SdkInitHelper;
import app.util.ShareHelper;
import app.util.ViewStyler;
import app.course.player.agreement.GovAgreementHelper;
import app.context.AppContext;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于webView分享的弹出窗口
 */
public class YQWebViewShareDialog extends YQBaseDialogFragment implements YQShareBottomDialogAdapter.OnItemClickListener, View.OnClickListener {
    private RecyclerView recyclerView;
    private YQShareBottomDialogAdapter adapter;
    /**
     * Channel tags requested through the arguments. Every branch of onSetup leaves this non-null,
     * and an empty list means the default set of targets.
     */
    private ArrayList<String> channels;
    private boolean sharePending;

    /**
     * Rows in display order. onItemClick indexes this list with the adapter position, so it must
     * stay the list the adapter was given.
     */
    private List<ShareItem> shareItems = new ArrayList<>();
    private DismissListener dismissListener;
    private YQBaseActivity activity;
    private ShareListener shareListener;
    private IWBAPI weiboApi;
    private ShareHelper shareHelper;
    private String title;
    private String desc;
    private String imageUrl;
    private String url;

    private void showToast(int stringResId) {
        Toast ts=Toast.makeText(AppStateUtils.getInstance().getContext(),AppStateUtils.getInstance().getContext().getString(stringResId),Toast.LENGTH_SHORT);
        ts.show();
    }

    public static YQWebViewShareDialog newInstance() {
        return new YQWebViewShareDialog();
    }

    /**
     * Builds the rows from channels, which onSetup must already have set. An empty list adds
     * WeChat chat and moments, plus Weibo when GovAgreementHelper.applyGovAgreement(null) returns
     * true. Otherwise it follows the given order, skips unknown tags and adds one row per entry.
     * For example, ["sina","wechat"] gives Weibo at position 0 and WeChat chat at position 1 when
     * the check passes. Rows are appended to shareItems, not put in place of earlier ones.
     */
    private void addShareItems() {
        // Theme lookups need a context; when it is missing, no rows are added and the adapter is
        // not touched.
        if (getContext() == null) {
            return;
        }
        // One TypedValue is reused, and each resolveAttribute call overwrites resourceId before
        // the next ShareItem reads it.
        TypedValue value = new TypedValue();
        if (channels.size() == 0) {
            getContext().getTheme().resolveAttribute(R.attr.act_share_wechat, value, true);
            shareItems.add(new ShareItem("微信好友", "wechat", value.resourceId));
            getContext().getTheme().resolveAttribute(R.attr.act_share_wechat_zone, value, true);
            shareItems.add(new ShareItem("微信朋友圈", "friends", value.resourceId));

            if (GovAgreementHelper.applyGovAgreement(null)) {
                getContext().getTheme().resolveAttribute(R.attr.act_share_weibbo, value, true);
                shareItems.add(new ShareItem("新浪微博", "sina", value.resourceId));
            }

        } else {
            for (int channelIndex = 0; channelIndex < channels.size(); channelIndex++) {
                String channel = channels.get(channelIndex);
                switch (channel) {
                    case "wechat":
                        getContext().getTheme().resolveAttribute(R.attr.act_share_wechat, value, true);
                        shareItems.add(new ShareItem("微信好友", "wechat", value.resourceId));
                        break;
                    case "friends":
                        getContext().getTheme().resolveAttribute(R.attr.act_share_wechat_zone, value, true);
                        shareItems.add(new ShareItem("微信朋友圈", "friends", value.resourceId));
                        break;
                    case "sina":
                        if (GovAgreementHelper.applyGovAgreement(null)) {

                            getContext().getTheme().resolveAttribute(R.attr.act_share_weibbo, value, true);
                            shareItems.add(new ShareItem("新浪微博", "sina", value.resourceId));
                        }
                        break;
                }
            }
        }

        // onItemClick relies on the order of this list when it maps a position back to a tag.
        adapter.setItems(shareItems);
    }

    /**
     * The listener is told true whether or not shareHelper was set; this method never sends false.
     */
    private void shareWechat() {
        if (shareHelper != null) {
            // scene 0: chat session
            shareHelper.shareToWechat(0, title, desc, url, imageUrl);
        }
        if (shareListener != null) {
            shareListener.onShare(true, "wechat");
        }
    }

    private void shareWechatZone() {
        if (shareHelper != null) {
            // scene 1: moments timeline
            shareHelper.shareToWechat(1, title, desc, url, imageUrl);
        }
        if (shareListener != null) {
            shareListener.onShare(true, "friends");
        }
    }

    private void shareSina() {
        if (shareHelper != null) {
            shareHelper.shareWebpage(title, desc, url, imageUrl);
        }
        if (shareListener != null) {
            shareListener.onShare(true, "sina");
        }
    }

    public YQWebViewShareDialog setShareListener(ShareListener clickListener) {
        this.shareListener = clickListener;
        return this;
    }

    public YQWebViewShareDialog setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_web;
    }

    public String getAppName() {
        return ViewStyler.getInstance().getQqAppId();
    }

    public String getDefaultTitle() {
        return getString(R.string.app_name_more);
    }

    public String getDefaultDesc(boolean isInit) {
        return isInit ? getString(R.string.recommend_title) : getString(R.string.share_notice_desc);
    }

    public String getDefaultUrl() {
        return "http://a.app.qq.com/o/simple.jsp?pkgname=com.example.app";
    }

    public YQWebViewShareDialog setActivity(YQBaseActivity mActivity) {
        this.activity = mActivity;
        return this;
    }

    public YQWebViewShareDialog initWeiboApi() {
        weiboApi = AppStateUtils.getInstance().getWeiboApi();
        return this;
    }

    /**
     * shareHelper is created here from getActivity(), so the share methods find it null if the
     * views were never bound.
     */
    @Override
    public void bindViews(YQBaseDialogFragment.DialogViewHolder holder, YQBaseDialogFragment dialog) {
        this.setShowBottom(true);
        this.setAllScreen(true);

        shareHelper = new ShareHelper(getActivity());
        recyclerView = (RecyclerView) holder.findView(R.id.share_recycler_view);

        holder.setOnClick(R.id.rl_share_details, this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);

        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new YQShareBottomDialogAdapter(activity);
        adapter.setOnItemClickListener(this);

        recyclerView.setAdapter(adapter);

        addShareItems();


    }

    @Override
    public void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);
        Bundle bundle=this.getArguments();

        String DEFAULT_IMAGE_URL = "http://cdn.assets.example/others/f320b8b86291acd5554d59bfe759ee28.png";
        String NORMAL_IMAGE_URL = "http://cdn.assets.example/others/12e8920ee68b498bfcd7883d9c1a27cb.png";

        if (bundle!=null){
            if (bundle.containsKey("SHARE_NOTICE_URL")){
                // There is no fallback here, so a missing "SHARE_NOTICE_NAME" leaves title null.
                title=bundle.getString("SHARE_NOTICE_NAME");
                desc=getDefaultDesc(false);
                url=bundle.getString("SHARE_NOTICE_URL");
                // The teacher service gets DEFAULT_IMAGE_URL and every other case gets
                // NORMAL_IMAGE_URL; all three branches use the same rule.
                imageUrl=!AppContext.getInstance().isTeacherService()?NORMAL_IMAGE_URL:DEFAULT_IMAGE_URL;

                channels=new ArrayList<>();
            }else {
                title=bundle.getString("SHARE_WEB_VIEW_TITLE");
                if (TextUtils.isEmpty(title)){
                    title=getDefaultTitle();
                }
                desc=bundle.getString("SHARE_WEB_VIEW_DESC");
                if (TextUtils.isEmpty(desc)){
                    desc=getDefaultDesc(false);
                }
                url=bundle.getString("SHARE_WEB_VIEW_URL");
                if (TextUtils.isEmpty(url)){
                    url=getDefaultUrl();
                }
                imageUrl=!AppContext.getInstance().isTeacherService()?NORMAL_IMAGE_URL:DEFAULT_IMAGE_URL;
                channels=bundle.getStringArrayList("SHARE_WEB_VIEW_CHANNEL");
                if (channels==null){
                    channels=new ArrayList<>();
                }
            }

        }else {
            title=getDefaultTitle();
            desc=getDefaultDesc(false);
            imageUrl=!AppContext.getInstance().isTeacherService()?NORMAL_IMAGE_URL:DEFAULT_IMAGE_URL;
            url=getDefaultUrl();
            channels = new ArrayList<>();
        }

    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dismiss listener runs after the base dismissal, whether onClick, onItemClick or
        // another path closed the dialog.
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    @Override
    public void onItemClick(int position) {
        if (getActivity() == null) {
            return;
        }

        if (FastClickChecker.isFastClick()) {
            if (getActivity() != null) {
                ((YQBaseActivity) getActivity()).showToastMessage(R.string.fast_text);
            }
            return;
        }

        String channel = null;
        switch (shareItems.get(position).getTag()) {
            case "wechat":
                activity.checkAgreement(this::shareWechat);
                channel = "weixin";
                break;
            case "friends":
                activity.checkAgreement(this::shareWechatZone);
                channel = "wx_timeline";
                break;
            case "sina":
                SdkInitHelper.impl.requestPermission(5,activity,()->shareSina());
                channel = "weibo";
                break;
        }

        // Both callbacks are empty, so the outcome of the report changes nothing on screen.
        Injection.provideUserRepository().userShare(channel, new YQResponseCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });

        this.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public interface DismissListener {
        void onDismissed();
    }

    /**
     * Calls from this class always pass true, and channel is the row tag, not the name sent with
     * userShare.
     */
    public interface ShareListener {
        void onShare(boolean success, String channel);
    }
}
