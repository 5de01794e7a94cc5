/*
 * Lets the user report a comment: it loads report reasons from YQQuestionSceneRepository into a
 * single-choice list, tracks the chosen reason, and submits it with free text for the comment id
 * taken from the launching intent. The submit button is enabled only when reasons are loaded and
 * one is chosen; text changes and reason taps both recheck this. On success the screen returns
 * RESULT_OK and closes; on failure it does the same only when opened from video, and otherwise
 * hands the error to handleError. Touches on a scrollable text box keep the parent from
 * intercepting them until the finger lifts.
 */
package com.zalravia.map.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository;
import com.zalravia.logicprocessor.model.mission.api.YQReportReason;

import app.core2.error.ApiError;
import app.util.NetworkHelper;

import java.util.List;

import okhttp3.ResponseBody;

@Route(path = "/report/result")
public class YQCommentReportActivity extends YQBaseActivity implements View.OnClickListener {
    
    private EditText contentEdit;
    private TextView commitView;
    private RecyclerView reasonRecycler;
    private YQReportReasonAdapter reasonAdapter;
    private List<YQReportReason.YQReasonBean> reasons;
    
    /**
     * Zero until a reason is tapped; zero keeps the submit button disabled.
     */
    private int commentId;
    private int selectedReasonId;
    private int commentSource = 0;            //评论来源
    /**
     * These defaults can be replaced by null from getStringExtra when the extra is absent, which
     * the fromType check allows for.
     */
    private String sceneName = "";
    private String fromType = "";
    
    /**
     * Only afterTextChanged acts, rechecking the submit state; the text itself never decides
     * whether submit is enabled.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @SuppressLint("SetTextI18n")
        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        
        }
    };
    
    
    //判断EditText是否可以滚动
    private boolean isTextScrollable(EditText contentEt) {
        // scrollRange is the laid-out text height minus the box height inside its compound
        // padding: 600px of text in a 300px box with 20px padding top and bottom gives 340, and at
        // scrollY 0 the result is true because 0 < 339. Text shorter than the box gives a negative
        // range and a false result.
        int scrollY = contentEt.getScrollY();
        int scrollRange =
                contentEt.getLayout().getHeight() - (contentEt.getHeight() - contentEt.getCompoundPaddingTop() - contentEt.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        return scrollY > 0 || scrollY < scrollRange - 1;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking parameters: a page id now, then the comment id once it is read from the intent.
        setTrackParam("page_id", 13700);
        setContentView(R.layout.activity_comment_report);
        
        if (getIntent() != null) {
            // Missing extras leave commentId and commentSource at 0.
            commentId = getIntent().getIntExtra("INTENT_COMMENT_ID", 0);
            commentSource = getIntent().getIntExtra("INTENT_COMMENT_SOURCE", 0);
            sceneName = getIntent().getStringExtra("INTENT_FROM_SCENE");
            fromType = getIntent().getStringExtra("FROM_TYPE");
        }
        setTrackParam("comment_id", commentId);
        initPageCacheAndDebug();
        initViews();
    }
    
    private void initViews() {
        initToolbar();
        showHomeAsUp();
        contentEdit = (EditText) findViewById(R.id.feed_edit);
        contentEdit.addTextChangedListener(contentWatcher);
        commitView = (TextView) findViewById(R.id.feed_commit);
        commitView.setOnClickListener(this);
        reasonRecycler = findViewById(R.id.recycler_reason);
        LinearLayoutManager liner = new LinearLayoutManager(this);
        reasonRecycler.setLayoutManager(liner);
        // reasons is still null here, so the list starts empty until loadReasons fills it.
        reasonAdapter = new YQReportReasonAdapter(reasons);
        reasonRecycler.setAdapter(reasonAdapter);
        reasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<YQReportReason.YQReasonBean> reasons = adapter.getData();
                if (reasons != null && reasonAdapter != null) {
                    for (int i = 0; i < reasons.size(); i++) {
                        if (position == i) {
                            selectedReasonId = reasons.get(i).getId();
                            reasons.get(i).setSelect(true);
                        } else {
                            reasons.get(i).setSelect(false);
                        }
                    }
                    reasonAdapter.notifyDataSetChanged();
                }
                updateSubmitState();
            }
            
        });
        loadReasons();
        // While the text can scroll, the parent is told not to intercept touches so the box
        // scrolls instead of the page, and this is released on ACTION_UP; returning false leaves
        // normal EditText handling in place.
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.feed_edit) {
                    if (isTextScrollable(contentEdit)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
    }
    
    /**
     * Submit needs a non-empty reason list and a chosen reason id; with no reasons the stored
     * choice is also reset to 0.
     */
    private void updateSubmitState() {
        if (reasons == null || reasons.size() == 0) {
            selectedReasonId = 0;
            commitView.setEnabled(false);
        } else {
            if (selectedReasonId == 0) {
                commitView.setEnabled(false);
            } else {
                commitView.setEnabled(true);
            }
        }
    }
    
    /**
     * 提交举报请求
     */
    private void submitReport(int commentId, int reasonId, String content) {
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }
        // The loading indicator is shown only after the network check passes, and both callbacks
        // hide it.
        showLoading();
        YQQuestionSceneRepository.getInstance().questionReportComment(sceneName, commentId, reasonId, content, commentSource, new YQICourseCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                hideLoading();
                setResult(Activity.RESULT_OK);
                finish();
            }
            
            @Override
            public void onFailure(ApiError error) {
                hideLoading();
                // When opened from video, a failure still closes the screen with RESULT_OK, so the
                // caller sees the same result as success; other callers keep the screen open with
                // the error handled.
                if (fromType != null && fromType.equals("INTENT_FROM_VIDEO")) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    handleError(YQCommentReportActivity.this, error);
                }
            }
        });
    }
    
    /**
     * Fills the reason list on success; a null response, an empty list or a failure leaves the
     * list as it was.
     */
    public void loadReasons() {
        YQQuestionSceneRepository.getInstance().questionCommentReportReason(new YQICourseCallback<YQReportReason>() {
            @Override
            public void onSuccess(YQReportReason yqReportReason) {
                if (yqReportReason != null) {
                    reasons = yqReportReason.getReason();
                    if (reasons.size() != 0) {
                        reasonAdapter.setNewData(reasons);
                    }
                }
            }
            
            @Override
            public void onFailure(ApiError error) {
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        // The text may be empty; only the chosen reason gates submission, through the button's
        // enabled state.
        if (v.getId() == R.id.feed_commit) {
            if (!NetworkHelper.isNetworkAvailable()) {
                showNoNetworkToast();
                return;
            }
            if (contentEdit != null) {
                submitReport(commentId, selectedReasonId, contentEdit.getText().toString());
            }
        }
    }
}
