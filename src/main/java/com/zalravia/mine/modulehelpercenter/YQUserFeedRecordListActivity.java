/*
 * Shows the signed-in user's feedback history in a list and opens any single entry in the shared
 * web view. onCreate builds the list and its adapter, then loadFeedback fetches the records from
 * the user repository and fills the adapter. Tapping a row builds a feedback URL from that row's
 * id and the session token and opens it for result with request code 110. Every return to this
 * screen reloads the list, so it reflects whatever changed in the web page.
 */
package com.zalravia.mine.modulehelpercenter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.YQFeedbackList;
import com.zalravia.logicprocessor.model.user.YQFeedbackListBean;
import com.zalravia.mine.adapter.YQUserFeedListAdapter;

import app.core2.error.ApiError;
import app.user.UserSession;
import app.config.AppConfig;

/**
 * 反馈记录列表
 */
@Route(path = "/mine/help_feed_record")
public class YQUserFeedRecordListActivity extends YQBaseActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Created in initFeedList before the first load starts; the async success callback still
     * checks it for null before filling it.
     */
    private YQUserFeedListAdapter adapter;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 15300);
        setContentView(R.layout.activity_feed_record_list);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        initFeedList();
        loadFeedback();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        // Visitors are sent to interceptFunctionFromActivity with code 997 before any URL with the
        // session token is built.
        if (isVisitor) {
            interceptFunctionFromActivity(this, 997);
            return;
        }

        YQFeedbackListBean bean = adapter.getItem(position);
        // AppConfig.getFeedbackUrl() is used as a format pattern, filled in order with the row's
        // feedback id and the current session token.
        String url = String.format(AppConfig.getFeedbackUrl(), bean.getId(), UserSession.getInstance().getToken());
        // Sharing is offered only when the finished URL does not contain "qbweb/feedback"; request
        // code 110 brings the return back through onActivityResult.
        ARouter.getInstance()
                .build("/base/web_view")
                .withString("INTENT_FORWARD_TAG", "YQRoastDetailsActivity")
                .withString("URL", url)
                .withString("INTENT_WEBVIEW_TITLE", "您的反馈")
                .withBoolean("INTENT_SHARE", !url.contains("qbweb/feedback"))
                .navigation(this, 110);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return, whatever the request or result code, so any page opened for
        // result triggers a refresh.
        loadFeedback();
    }

    private void initFeedList() {
        // The ListView shows the empty layout by itself whenever the adapter has no items,
        // including before the first load completes.
        ListView feedList = (ListView) findViewById(R.id.feed_list);
        RelativeLayout empty = (RelativeLayout) findViewById(R.id.empty);
        feedList.setDividerHeight(0);
        feedList.setOnItemClickListener(this);
        adapter = new YQUserFeedListAdapter(this);
        feedList.setAdapter(adapter);
        feedList.setEmptyView(empty);
    }

    private void loadFeedback() {
        // The loading indicator is hidden in onSuccess; onFailure only hands the error to
        // handleApiError.
        showLoading();
        Injection.provideUserRepository()
                .userMyFeedback(new YQICourseCallback<YQFeedbackList>() {
                    @Override
                    public void onSuccess(YQFeedbackList responseModel) {
                        hideLoading();
                        if (adapter != null) {
                            // Replaces the adapter's items with the response list, then notifies
                            // so the ListView redraws from the new data.
                            adapter.setItems(responseModel.getFeedback());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        handleApiError(YQUserFeedRecordListActivity.this, error);
                    }
                });
    }
}
