/*
 * Shows a user's assessment result and lets the user switch packages, rerun or refresh it, share
 * it, or go practise. onCreate calls loadAssessDetail(1); a loaded detail goes to
 * applyAssessDetail, which shows a status dialog or the history view and then loads the package
 * list to set the title and screening popup. Choosing a package calls startAssess(2); refreshing
 * calls startAssess(3), which polls loadAssessDetail(3) through scheduleRefresh until a final
 * status arrives or the rounds run out. examName, testType, assessId, activityIds and mapIds are
 * shared by all these paths, and a stored last-start time limits how often a new run may start.
 */
package com.zalravia.assess;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.assess.adapter.YQAssessDetailExpendAdapter;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.view.YQListView;
import com.zalravia.base.adapter.YQScreeningListAdapter;
import com.zalravia.base.dialog.YQCommonDialog;
import com.zalravia.base.fragment.YQBottomAssessShareDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.activitys.api.YQActivityListsModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.EvaluationGroupDataModel;
import com.zalravia.logicprocessor.model.user.YQAllAssessModel;
import com.zalravia.logicprocessor.model.user.YQAssessDetailModel;
import com.zalravia.logicprocessor.model.user.YQAssessShareBean;
import com.zalravia.logicprocessor.model.user.YQStartAssessModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.NetworkHelper;
import app.util.PreferenceStore;
import app.core.common.util.ResourceResolver;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.mission.popup.AnchorAwarePopup;
import app.user.UserSession;
import app.albedor.ActiveLogHelper;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 测评详情（结果）
 */
@Route(path = "/assess/detail")
public class YQAssessDetailActivity extends ShareBaseActivity {
    /**
     * Sent with userAssessId on every detail request; readIntentExtras sets it to 0 for the
     * history entry and to 1 for every other entry.
     */
    private int assessSource = 0;

    /**
     * Backs the result list; applyAssessDetail hands it both the group data and the whole detail
     * model before notifying it.
     */
    private YQAssessDetailExpendAdapter assessAdapter;
    /**
     * Created in initScreening. Its row positions match allAssessModel.getAllAssess() because
     * assessTitles is built in that same order, and the item click listener relies on that match.
     */
    private YQScreeningListAdapter screeningAdapter; //筛选考试的Adapter
    /**
     * Current polling round, starting at 1, used as the key into refreshDelays. scheduleRefresh
     * posts nothing once it reaches 6, and a finished evaluation sets it to 10 so no further round
     * is posted.
     */
    public final int[] refreshStep = {1};
    /**
     * Maps a polling round to its delay in milliseconds; filled once by initRefreshDelays during
     * onCreate.
     */
    public SparseArray<Long> refreshDelays = new SparseArray<>();
    /**
     * Null until startAssess succeeds, so scheduleRefresh does nothing before that; onDestroy
     * clears its pending callbacks.
     */
    private Handler refreshHandler;
    //关于view的声明处
    private TextView correctRateView, speedView, questionCountView, updateTimeView;
    private YQListView listView;
    private TextView assessNoteView, historyView;
    private View footerView;
    private TextView titleView;
    /**
     * Id of the user's assessment run, read from the intent and replaced by each successful
     * startAssess; every detail request is made for this id.
     */
    private String userAssessId;

    /**
     * Null until the title is first tapped; attachPopup stores the first popup here and later taps
     * reuse it.
     */
    private PopupWindow screeningPopup;
    private TypedValue closeTypedValue;//收起状态的图标
    private TypedValue openColorTypedValue;//标题颜色

    private String selectedAssessTitle; //存储筛选的考试，防止开关的时候Title不变
    private ArrayList<String> assessTitles; //存放考试的列表
    private YQAllAssessModel allAssessModel; //全部测评列表

    /**
     * Set by readIntentExtras together with isFromHistory; at most one of the two flags is true.
     */
    private boolean isFirstAssess = false;//是否是首次测评
    private boolean isFromHistory = false;//是否是从历史页面进入

    /**
     * Replaced only when a chosen package reports non-null ids, so the previous package's ids can
     * remain; openMockTest needs it non-empty.
     */
    private List<Integer> activityIds = new ArrayList<>(); //线上模考的活动id
    /**
     * Null until a package with map ids is selected; openQuestionBank shows a toast while it is
     * null or empty.
     */
    private ArrayList<Integer> mapIds; //题库的id组
    /**
     * Overwritten from the detail model in applyAssessDetail and from the popup selection;
     * startAssess and loadHistoryDetail send it.
     */
    private String assessId; //勾选的考试
    //依赖于勾选的考试类别和考试类型
    private String examName;
    private String testType;

    /**
     * Null until the first detail request succeeds; getClickType returns 0 while it is null.
     */
    private YQAssessDetailModel assessDetailModel; //测评详情的model

    //页面停留计时
    private long startTime = -1;
    /**
     * Length of the most recent visible span in milliseconds, written by updateDuration; a
     * startTime of -1 means no span is being timed.
     */
    private long durationMillis = 1;

    /**
     * item点击事件
     */
    private AdapterView.OnItemClickListener assessItemClickListener = new AdapterView.OnItemClickListener() {
        // Picking a package starts a new run only when more than an hour has passed since the
        // stored last start time, read with a default of 0; otherwise the popup closes and a
        // too-frequent dialog appears whose button does nothing.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
            // Without items there is nothing for the position to index, so the tap is ignored.
            if (screeningAdapter.getItems() != null) {
                final long lastTime = PreferenceStore.getInstance()
                        .getLong2("LAST_START_ASSESS_TIME" + UserSession.getInstance().getId(), 0L);
                if (TimeUtils.getInstance().isOverOneHourApart(lastTime, TimeUtils.getInstance().getCurrentServerTime())) {
                    // The popup row position doubles as the index into
                    // allAssessModel.getAllAssess(), since applyAllAssess built the titles from
                    // that list in the same order.
                    selectedAssessTitle = screeningAdapter.getItem(position);
                    screeningAdapter.setSelectedIndex(position);
                    screeningAdapter.notifyDataSetChanged();
                    examName = allAssessModel.getAllAssess().get(position).getExam();
                    testType = allAssessModel.getAllAssess().get(position).getTestType();
                    assessId = allAssessModel.getAllAssess().get(position).getId();
                    //设置部分：活动ids和题库map的Id
                    if (allAssessModel.getAllAssess().get(position).getActivityIds() != null) {
                        activityIds = allAssessModel.getAllAssess().get(position).getActivityIds();
                        if (allAssessModel.getAllAssess().get(position).getMapIds() != null) {
                            mapIds = allAssessModel.getAllAssess().get(position).getMapIds();
                        }
                        //记录选中的考试
                        PreferenceStore.getInstance().putString("USER_ASSESS_NAME", buildExamName());
                        titleView.setText(getString(R.string.assess_detail_title, buildExamName()));
                        // startAssess(2) requests a new run for the chosen exam, test type and
                        // package id; applyAssessDetail then skips reloading the package list
                        // because the request type is 2.
                        startAssess(2);
                        screeningPopup.dismiss();
                    }
                } else {
                    screeningPopup.dismiss();
                    showAlertWithType(R.string.evaluation_is_to_frequent, getString(R.string.evaluation_back_late), YQAssessDetailActivity.this, R.string.known, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
            }
        }
    };

    /**
     * 考试简称加考试类型组成的标题
     *
     * @return 标题
     */
    private String buildExamName() {
        // Only the two teacher exam kinds get a short prefix. Any other exam yields just the test
        // type. A null examName gives no prefix.
        String title = "";
        //考试类别的简称
        if (getString(R.string.teacher_certification).equals(examName)) {
            // Example: an exam equal to the teacher_recruitment string gives the recruitment short
            // name followed directly by testType, with no separator between them.
            title = getString(R.string.teacher_certification_reduce);
        } else if (getString(R.string.teacher_recruitment).equals(examName)) {
            title = getString(R.string.teacher_recruitment_reduce);
        }
        if ((title + testType).length() != 0) {
            title = title + testType;
        }
        return title;
    }

    /**
     * 根据考试类别和考试类型得到埋点用的编号
     *
     * @return 0、1为教师资格证笔试、面试，2、3为教师招聘笔试、面试
     */
    private int getTestTypeCode() {
        // Example: the certification exam with the written type gives 0 and with any other type
        // gives 1; any exam other than certification, not only recruitment, gives 2 for written
        // and 3 otherwise. selectAssess sends the code as test_type.
        int testTypeCode = 0;
        if (examName == null || testType == null) {
            return testTypeCode;
        }
        if (examName.equals(getString(R.string.teacher_certification))) {
            if (testType.equals(getString(R.string.written))) {
                testTypeCode = 0;
            } else {
                testTypeCode = 1;
            }
        } else {
            if (testType.equals(getString(R.string.written))) {
                testTypeCode = 2;
            } else {
                testTypeCode = 3;
            }
        }
        return testTypeCode;
    }


    /**
     * 【接口】加载所有测评
     */
    private void loadUserAssessList() {
        //从历史页进入时只定位当前测评，否则按测评数量设置标题和筛选列表
        Injection.provideUserRepository().getUserAllAssess(new YQICourseCallback<YQAllAssessModel>() {
            // Results that arrive after the activity began finishing are dropped. A history entry
            // only looks up the current package; every other entry rebuilds the title and the
            // popup list. A failure just shows the error message.
            @Override
            public void onSuccess(YQAllAssessModel allAssessModel) {
                if (isFinishing()) {
                    return;
                }
                if (isFromHistory) {
                    applyAllAssessSelection(allAssessModel);
                } else {
                    applyAllAssess(allAssessModel);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * 【接口】加载测评详情
     *
     * @param requestType 请求类型： 1-获取测评详情，2-开始测试，3-刷新测试
     */
    private void loadAssessDetail(final int requestType) {
        // Request types 1 and 2 just render the result. Type 3 is a poll: the result is shown and
        // polling ends only for status 2, 3 or 4; any other status, and also a failed request,
        // makes scheduleRefresh post the next round. The share button appears only after a
        // successful load.
        Injection.provideUserRepository().userGetAssessDetail(String.valueOf(userAssessId), assessSource, new YQICourseCallback<YQAssessDetailModel>() {
            @Override
            public void onSuccess(YQAssessDetailModel model) {
                if (isFinishing()) {
                    return;
                }
                assessDetailModel = model;
                //记录新建测评时间，不是测评更新时间
                PreferenceStore.getInstance().putLong("LAST_START_ASSESS_TIME" + UserSession.getInstance().getId(), model.getUserAssessDetail().getCreateTime());
                if (requestType == 1) {
                    applyAssessDetail(requestType);
                } else if (requestType == 2) {
                    applyAssessDetail(requestType);
                } else if (requestType == 3) {
                    //只有在测评结果出来了才停止刷新
                    if (assessDetailModel.getUserAssessDetail().getEvaluationStatus() == 2
                            || assessDetailModel.getUserAssessDetail().getEvaluationStatus() == 3
                            || assessDetailModel.getUserAssessDetail().getEvaluationStatus() == 4) {
                        //现在分析结束了
                        applyAssessDetail(requestType);
                        // 10 is above the limit of 6 checked in scheduleRefresh, so no later round
                        // gets posted.
                        refreshStep[0] = 10;
                    } else {
                        scheduleRefresh();
                    }
                }
                //测评详情加载成功，再显示分享
                findViewById(R.id.assess_share).setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(ApiError error) {
                showToast(error.getMessage());
                if (requestType == 3) {
                    scheduleRefresh();
                }
            }
        });
    }

    /**
     * 开始测评
     */
    private void startAssess(final int requestType) {
        // The start request returns a new userAssessId, and the handler is created here so polling
        // becomes possible. A run reported with status 1 on a package switch is read from history
        // first; every other case loads the detail directly.
        Injection.provideUserRepository().userStartAssess(examName, testType, assessId, new YQICourseCallback<YQStartAssessModel>() {
            @Override
            public void onSuccess(YQStartAssessModel model) {
                if (isFinishing()) {
                    return;
                }
                userAssessId = model.getUserAssessId();
                refreshHandler = new Handler();
                if (model.getUserAssessStatus() == 1 && requestType == 2) {
                    loadHistoryDetail(requestType);
                } else {
                    loadAssessDetail(requestType);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * 展示测评详情列表
     *
     * @param requestType 请求类型： 1-获取测评详情，2-开始测试，3-刷新测试
     */
    private void applyAssessDetail(int requestType) {
        //有数据的情况下才会显示list详情和考试时间
        if (assessDetailModel.isAssessDetailNotEmpty() && assessDetailModel.isAssessDetailListNotEmpty()) {
            // Nothing here runs unless both the detail and its group list are non-empty; in that
            // case no dialog is shown and the package list is not loaded.
            footerView.setVisibility(View.VISIBLE);
            // The package id from the detail replaces any earlier value, so later starts and
            // history lookups use the package of the shown result.
            assessId = assessDetailModel.getAssessId();
            assessAdapter.setItems(assessDetailModel.getUserAssessDetail().getEvaluationGroupData());

            assessAdapter.setAssessDetailModel(assessDetailModel);
            assessAdapter.notifyDataSetChanged();

            // First-assessment and normal entries set the red-dot flag and show a status dialog;
            // history entries instead drop the refresh icon from the update time and show the
            // fixed history state.
            if (isFirstAssess) {
                PreferenceStore.getInstance().putBoolean("ASSESS_RED_DOT" + UserSession.getInstance().getId(), true);
                showStatusDialog(requestType);
            } else {
                if (isFromHistory) {
                    //从历史页进入，去掉更新时间的图标
                    updateTimeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    showHistoryState();
                } else {
                    PreferenceStore.getInstance().putBoolean("ASSESS_RED_DOT" + UserSession.getInstance().getId(), true);
                    showStatusDialog(requestType);
                }
            }
            // A package switch has already set the title and ids, so only other request types
            // reload the package list, and only while online.
            if (requestType != 2 && NetworkHelper.isNetworkAvailable()) {
                loadUserAssessList();
            }
        }
    }

    /**
     * 根据测评数量处理：有多个测评则标题可点击，以下拉框的形式做考试列表
     *
     * @param model 事件返回的结果
     */
    private void applyAllAssess(YQAllAssessModel model) {
        // Holds the open-arrow icon, which only the case for several packages uses.
        TypedValue typedValue = new TypedValue();
        //全部考试列表的model对象
        allAssessModel = model;
        // The switch is on the flag the model reports, not on the list size: 2 stands for two or
        // more packages.
        switch (model.getAssessListCount()) {
            // A count flag of 0 leaves the title, ids and popup list unchanged after the toast.
            case 0:
                showToast("暂时没有测评包");
                break;
            case 1:
                //1.1不显示三角图标
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                //1.2禁止点击
                titleView.setClickable(false);
                // With a single package the title cannot open a popup. The last entry whose status
                // is 1 is selected, or index 0 when none has status 1; example: statuses [1, 0, 1]
                // select index 2.
                int lastPosition = 0;
                for (int i = 0; i < allAssessModel.getAllAssess().size(); i++) {
                    if (allAssessModel.getAllAssess().get(i).getStatus() == 1) {
                        lastPosition = i;
                    }
                }
                selectAssess(model, lastPosition); //此时考试类型已经定下来了
                //标题栏上设置考试类型
                titleView.setText(getString(R.string.assess_detail_title, buildExamName()));
                break;
            case 2:
                getTheme().resolveAttribute(R.attr.act_assess_open, typedValue, true);
                //2.1展示标题栏向下箭头图片
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, typedValue.resourceId, 0);
                //2.2可以点击了
                titleView.setClickable(true);
                // Example: ids [a, b, c] with detail id b give position 1, and no match leaves
                // position 0. A first assessment uses the intent position instead, defaulting to
                // 0.
                int currentPosition = 0;
                //2.3首次测评取传入的position，否则找到当前测评对应的position
                if (isFirstAssess) {
                    currentPosition = getIntent().getIntExtra("INTENT_ASSESS_POSTION", 0);
                } else {
                    for (int i = 0; i < allAssessModel.getAllAssess().size(); i++) {
                        if (allAssessModel.getAllAssess().get(i).getId().equals(assessDetailModel.getAssessId())) {
                            currentPosition = i;
                        }
                    }
                }
                selectAssess(model, currentPosition); //此时考试类型已经定下来了
                titleView.setText(getString(R.string.assess_detail_title, buildExamName()));
                //2.4添加筛选列表
                assessTitles.clear();
                for (YQAllAssessModel.AllAssessBean assess : model.getAllAssess()) {
                    String title = "";
                    if (assess.getExam().equals(getString(R.string.teacher_certification))) {
                        title = getString(R.string.teacher_certification_reduce);
                    } else if (assess.getExam().equals(getString(R.string.teacher_recruitment))) {
                        title = getString(R.string.teacher_recruitment_reduce);
                    }
                    assessTitles.add(title + assess.getTestType());
                }
                //只有在有多个考试时才设置selectedAssessTitle，作为筛选列表的选中项
                selectedAssessTitle = buildExamName();
                break;
            default:
        }
    }

    /**
     * 筛选列表初始化
     */
    private void initScreening() {
        // Resolves the theme icon values and creates the empty title list and adapter. onCreate
        // calls it before the first detail request, whose later callbacks clear and fill
        // assessTitles.
        closeTypedValue = getCloseValue();
        openColorTypedValue = getOpenColorValue();
        //1、考试列表
        assessTitles = new ArrayList<>();
        //2、筛选列表初始化
        screeningAdapter = new YQScreeningListAdapter(this);
        screeningAdapter.setDarkTheme(true);
    }

    /**
     * 测评完成状态
     */
    private void showCompletedState() {
        // Shows the question count and creation time, then both scores. For statuses other than 0,
        // 2 and 4 a zero score is shown as a dash, and a dashed speed raises the size factor from
        // 4 to 5; for 0, 2 and 4 the raw values are shown, zeros included.
        questionCountView.setVisibility(View.GONE);
        updateTimeView.setVisibility(View.VISIBLE);

        //更新答题数量和时间
        questionCountView.setVisibility(View.VISIBLE);
        questionCountView.setText(getString(R.string.question_count, String.valueOf(
                assessDetailModel.getUserAssessDetail().getEvaluationQuestionCount())));
        updateTimeView.setText(getString(R.string.update_time, TimeUtils.getInstance().formatSlashDateTime(assessDetailModel.getUserAssessDetail().getCreateTime())));

        //正确率和答题速度
        String score1, score2;
        float sizeLevel = 4.0f;
        if (assessDetailModel.getEvaluationStatus() != 0 && assessDetailModel.getEvaluationStatus() != 2 && assessDetailModel.getEvaluationStatus() != 4) {
            if (assessDetailModel.getUserAssessDetail().getCorrectRate() == 0) {
                score1 = getString(R.string.horizontal_sign);
            } else {
                score1 = String.valueOf(assessDetailModel.getUserAssessDetail().getCorrectRate());
            }
            if (assessDetailModel.getUserAssessDetail().getQuestionSpeed() == 0) {
                score2 = getString(R.string.horizontal_sign);
                //显示横线时换用另一个字号比例
                sizeLevel = 5.0f;
            } else {
                score2 = String.valueOf(assessDetailModel.getUserAssessDetail().getQuestionSpeed());
            }
        } else {
            score1 = String.valueOf(assessDetailModel.getUserAssessDetail().getCorrectRate());
            score2 = String.valueOf(assessDetailModel.getUserAssessDetail().getQuestionSpeed());
        }
        showScores(score1, score2, sizeLevel);
    }

    /**
     * 隐藏答题数量和答题时间
     */
    private void hideCounts() {
        questionCountView.setVisibility(View.GONE);
        updateTimeView.setVisibility(View.GONE);
    }

    /**
     * 读取历史页和测评入口的跳转参数
     */
    private void readIntentExtras() {
        // The forward tag decides the entry mode: the first-assessment tag and any other or
        // missing tag use source 1, and only the history tag uses source 0 and the history layout.
        userAssessId = getIntent().getStringExtra("USER_ASSESS_ID");
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        //区分首次测评、从历史页进入和其他入口
        if (emptyText != null && emptyText.equals("INTENT_FORWARD_ASSESS_DETAIL_FIRST_ASSESS")) {
            assessSource = 1;
            isFirstAssess = true;
            isFromHistory = false;
        } else if (emptyText != null && emptyText.equals("INTENT_FORWARD_ASSESS_DETAIL_ASSESS_FROM_HISTORY")) {
            assessSource = 0;
            isFromHistory = true;
            isFirstAssess = false;
        } else {
            assessSource = 1;
            isFirstAssess = false;
            isFromHistory = false;
        }
    }

    /**
     * 首次测评时的状态，并记录最近一次测评时间LAST_START_ASSESS_TIME
     */
    private void showStartedState() {
        //记录新建测评时间，不是测评更新时间
        PreferenceStore.getInstance().putLong("LAST_START_ASSESS_TIME" + UserSession.getInstance().getId(), assessDetailModel.getUserAssessDetail().getCreateTime());
        //1隐藏答题数量，显示答题时间
        questionCountView.setVisibility(View.GONE);
        // Used for a first assessment whose status is 0 or 1: time shown, count hidden, both
        // scores dashed at size factor 5. It writes the same last-start key that loadAssessDetail
        // already wrote from this model.
        updateTimeView.setVisibility(View.VISIBLE);
        //2更新答题时间
        updateTimeView.setText(getString(R.string.update_time, TimeUtils.getInstance().formatSlashDateTime(assessDetailModel.getUserAssessDetail().getCreateTime())));
        //3正确率和答题速度的横线
        String score1 = getString(R.string.horizontal_sign);
        String score2 = getString(R.string.horizontal_sign);
        //4 比倍数设置为5
        showScores(score1, score2, 5.0F);
    }

    /**
     * 历史页进入
     *
     * @param allAssessModel 事件返回的结果
     */
    private void applyAllAssessSelection(YQAllAssessModel allAssessModel) {
        // Does nothing for a null model. Each entry whose id equals assessId is selected, so with
        // duplicate ids the last match wins; the title and popup list are left unchanged on this
        // path.
        if (allAssessModel != null) {
            //1、获取全部考试列表
            this.allAssessModel = allAssessModel;
            //2、找到assessId对应的position
            for (int i = 0; i < allAssessModel.getAllAssess().size(); i++) {
                if (assessId.equals(allAssessModel.getAllAssess().get(i).getId())) {
                    selectAssess(allAssessModel, i);
                }
            }
        }
    }

    /**
     * 测评历史页状态
     */
    private void showHistoryState() {
        //1、隐藏历史按钮
        historyView.setVisibility(View.GONE);
        //2、设置标题
        titleView.setText(getString(R.string.assess_detail_title, getIntent().getStringExtra("INTENT_HISTORY_ASSESS_TITLE")));
        //3、其他状态
        if (assessDetailModel.getEvaluationStatus() == 3) {
            // Status 3, no answer record, shows dashes; any other status shows the completed
            // state, and no dialog is shown. The title comes from the intent extra rather than
            // from the package list.
            showNotAssessedState();
        } else {
            showCompletedState();
        }
    }

    /**
     * 点击popupWindow的内容部分，就隐藏掉
     *
     * @param popupWindow
     * @param dismissLayout
     */
    private void bindPopupDismissTouch(final PopupWindow popupWindow, View dismissLayout) {
        // Any touch on the popup's content view closes the popup and consumes the event; the
        // dismiss listener then restores the open-arrow icon.
        dismissLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * 根据测评情况判断什么弹框
     *
     * @param requestType 请求类型： 1-获取测评详情，2-开始测试，3-刷新测试
     */
    private void showStatusDialog(int requestType) {
        // Statuses 0 and 1 show an alert and then dashed scores, using the started state on a
        // first assessment, and the button for status 0 closes the activity. Status 3 offers
        // practice links with dashed scores, 2 shows the result, 4 shows the result plus an
        // inactivity notice, and other values change nothing.
        switch (assessDetailModel.getEvaluationStatus()) {
            case 0:
                //正确率和答题速度显示为横线状态
                showAlertWithType(R.string.evaluation_is_to_frequent, getString(R.string.evaluation_back_late), this, R.string.known, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                if (isFirstAssess) {
                    showStartedState();
                } else {
                    showNotAssessedState();
                }
                break;
            case 3:
                //没有作答记录
                showCommonDialog("未找到您的作答记录", "可以通过刷题、模考等方式开始练习。作答题目越多，测评结果就越准确。", 1);
                showNotAssessedState();
                break;
            //测评中
            case 1:
                showAlertWithType(R.string.in_the_evaluation, getString(R.string.in_the_evaluation_content), this, R.string.known, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                if (isFirstAssess) {
                    showStartedState();
                } else {
                    showNotAssessedState();
                }
                break;
            //测评完成
            case 2:
                showCompletedState();
                break;
            case 4:
                showCommonDialog("提示", "您已经90天或以上没有做题了，测评结果可能无法反映您的真实水平……", 2);
                showCompletedState();
                break;
            default:
                break;
        }
    }

    /**
     * 未测评状态
     */
    private void showNotAssessedState() {
        //1、更新答题数量和时间
        questionCountView.setVisibility(View.VISIBLE);
        // Shows the count and creation time with both scores dashed at size factor 6, the largest
        // factor used in this class.
        questionCountView.setText(getString(R.string.question_count, String.valueOf(
                assessDetailModel.getUserAssessDetail().getEvaluationQuestionCount())));
        updateTimeView.setVisibility(View.VISIBLE);
        updateTimeView.setText(getString(R.string.update_time,
                TimeUtils.getInstance().formatSlashDateTime(assessDetailModel.getUserAssessDetail().getCreateTime())));
        //2、正确率和答题速度显示为横线状态
        String score1 = getString(R.string.horizontal_sign);
        String score2 = getString(R.string.horizontal_sign);
        showScores(score1, score2, 6);
    }

    /**
     * 分享用的测评结果
     *
     * @return 分享内容
     */
    private YQAssessShareBean buildShareBean() {
        // The rate and speed are read from the views, so the shared values match what is
        // displayed, dashes included. Example: seven groups give five lines of group and level
        // followed by "......"; an empty level title is replaced by evaluation_empty.
        YQAssessShareBean shareBean = new YQAssessShareBean();
        shareBean.setExam(buildExamName());
        shareBean.setCorrectRate(correctRateView.getText().toString());
        shareBean.setSpeed(speedView.getText().toString());
        StringBuilder range = new StringBuilder();
        if (assessDetailModel.isAssessDetailListNotEmpty()) {
            for (int i = 0; i < assessDetailModel.getUserAssessDetail().getEvaluationGroupData().size(); i++) {
                //最多列出5组，其余用省略号
                if (i >= 5) {
                    range.append("......");
                    break;
                }
                EvaluationGroupDataModel group = assessDetailModel.getUserAssessDetail().getEvaluationGroupData().get(i);
                String levelTitle = TextUtils.equals(group.getLevelTitle(), "") ? getString(R.string.evaluation_empty) : group.getLevelTitle();
                range.append(getString(R.string.assess_group, group.getName()) + "——" + levelTitle + "\n");
            }
        }
        shareBean.setRange(range.toString());
        return shareBean;
    }

    /**
     * readIntentExtras must run before initViews, which reads the entry flags to set the title,
     * and initScreening must run before loadAssessDetail(1), whose callbacks fill the popup
     * titles.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置track埋点
        setChildControlTrack(true);
        setTrackParam("page_id", 1900);
        //1、读取跳转参数
        readIntentExtras();
        //设置布局视图
        setContentView(R.layout.activity_assess_detail);
        //显示返回按钮
        showHomeAsUp();
        //测评详情刷新间隔
        initRefreshDelays();
        //2 视图设置
        initViews();
        //3 筛选列表初始化
        initScreening();
        loadAssessDetail(1);
    }

    /**
     * Removing every pending callback stops a queued polling round from firing after the activity
     * is gone.
     */
    @Override
    public void onDestroy() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * The share menu item is consumed without further handling; sharing runs through the
     * assess_share view in onClick, and the home button goes through onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.share) {
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the timed span and resets startTime so the next onResume opens a new one. Example:
     * resumed at 1,000 ms and paused at 6,000 ms gives durationMillis of 5,000.
     */
    @Override
    public void onPause() {
        super.onPause();
        updateDuration();
        startTime = -1L;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With startTime at -1 this call starts a new span.
        updateDuration();
    }

    /**
     * 点击事件
     *
     * @param view
     */
    public void onClick(View view) {
        //防止快速点击
        if (checkFastClick()) {
            // checkFastClick drops taps it reports as too quick. Network-dependent actions show a
            // no-network toast when offline, except the title, which ignores the tap silently.
            return;
        }
        int id = view.getId();
        if (id == R.id.assess_back) {
            finish();
        } else if (id == R.id.assess_share) {
            if (NetworkHelper.isNetworkAvailable()) {
                // The share content is built at tap time, so it carries the scores currently on
                // screen.
                showAssessShareDialog(buildShareBean(), new YQBottomAssessShareDialog.ShareClickListener() {
                    @Override
                    public void onShareClicked(boolean b, String s, int i) {

                    }
                }, new YQBottomAssessShareDialog.DismissListener() {
                    @Override
                    public void notifyDismiss() {
                    }
                });
            } else {
                showToastRes(R.string.no_network_message);
            }
        } else if (id == R.id.tv_assess_detail_history) {
            if (NetworkHelper.isNetworkAvailable()) {
                openHistory();
            } else {
                showToastRes(R.string.no_network_message);
            }
        } else if (id == R.id.tv_assess_detail_brush_the_question) {
            if (NetworkHelper.isNetworkAvailable()) {
                Map<String, String> map = getTrackParams();
                // click_type comes from getClickType: 1 for no answer record, 2 for the inactivity
                // notice, 0 otherwise; events 1902 and 1903 tell the question bank tap from the
                // mock exam tap.
                map.put("click_type", String.valueOf(getClickType()));
                ActiveLogHelper.logOperation(1902, map);
                openQuestionBank();
            } else {
                showNoNetworkToast();
            }
        } else if (id == R.id.tv_assess_detail_go_to_the_mold_test) {
            if (NetworkHelper.isNetworkAvailable()) {
                Map<String, String> map = getTrackParams();
                map.put("click_type", String.valueOf(getClickType()));
                ActiveLogHelper.logOperation(1903, map);
                openMockTest();
            } else {
                showNoNetworkToast();
            }
        } else if (id == R.id.assess_title) {
            //没网禁止打开popup
            if (NetworkHelper.isNetworkAvailable())
                showScreeningPopup(view, screeningPopup);
        } else if (id == R.id.tv_assess_detail_update_time) {
            if (NetworkHelper.isNetworkAvailable()) {
                // Refreshing passes two dialogs: a confirmation, then either an in-evaluation
                // notice whose button calls startAssess(3) to start polling or, within an hour of
                // the last start, a too-frequent notice whose button closes the activity.
                showAlertWithCancel(this, R.string.refresh_test_results, getString(R.string.refresh_test_results_time), R.string.known, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        long lastTime = PreferenceStore.getInstance()
                                .getLong2("LAST_START_ASSESS_TIME" + UserSession.getInstance().getId(), 0L);
                        if (TimeUtils.getInstance().isOverOneHourApart(lastTime, TimeUtils.getInstance().getCurrentServerTime())) {
                            showAlertWithType(R.string.in_the_evaluation, getString(R.string.in_the_evaluation_content), YQAssessDetailActivity.this, R.string.known, 1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startAssess(3);
                                }
                            });
                        } else {
                            showAlertWithType(R.string.evaluation_is_to_frequent, getString(R.string.evaluation_back_late), YQAssessDetailActivity.this, R.string.known, 1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                        }
                    }
                });
            } else {
                showToastRes(R.string.no_network_message);
            }
        }
    }

    /**
     * 打开历史记录
     *
     */
    private void openHistory() {
        //跳转到历史页面
        ARouter.getInstance().build("/assess/history")
                .withString("INTENT_FORWARD_TAG",
                        "INTENT_FORWARD_ASSESS_SPECIAL_HISTORY")
                .navigation(this);
    }

    /**
     * 打开题库
     */
    private void openQuestionBank() {
        // Opens the question bank list for the selected package's map ids with request code 53.
        if (mapIds != null && !mapIds.isEmpty()) {
            ARouter.getInstance().build("/homeactivity/map_list").withString("INTENT_FORWARD_TAG",
                    "INTENT_FORWARD_ASSESS_DETAIL_ASSESS").withIntegerArrayList("INTENT_MAP_IDS", mapIds)
                    .navigation(this, 53);
        } else {
            showToastRes(R.string.no_assess_question_bank);
        }
    }

    /**
     * 线上模考
     */
    private void openMockTest() {
        // Looks up the selected package's activities by id before opening the mock exam page; a
        // null activity list gives a toast instead.
        if (activityIds != null && !activityIds.isEmpty()) {
            Injection.provideUserRepository().activityGetByIds(activityIds, new YQICourseCallback<YQActivityListsModel>() {
                @Override
                public void onSuccess(YQActivityListsModel model) {
                    if (isFinishing()) {
                        return;
                    }
                    if (model.getActivityList() == null) {
                        showToast("暂时没有模考信息");
                        return;
                    }
                    openMockCompetition(model);
                }

                @Override
                public void onFailure(ApiError error) {
                    showToast(error.getMessage());
                }
            });
        } else {
            showToastRes(R.string.no_assess_mock);
        }
    }

    /**
     * 打开模考比赛试卷列表页
     *
     * @param model 返回的
     */
    private void openMockCompetition(YQActivityListsModel model) {
        Bundle bundle = new Bundle();
        // The list from getAllActivityList travels in the bundle under mock_list, and the forward
        // tag is set both in the bundle and as an extra.
        bundle.putParcelableArrayList("mock_list", model.getAllActivityList());
        bundle.putString("INTENT_FORWARD_TAG", "INTENT_FORWARD_ASSESS_COMPETITION");
        ARouter.getInstance().build("/mock/competition")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_ASSESS_COMPETITION")
                .with(bundle)
                .navigation();
    }

    /**
     * 取出标题颜色
     *
     * @return
     */
    private TypedValue getOpenColorValue() {
        return ResourceResolver.getInstance().resolveAttrValue(this, R.attr.color_06c1ae_e0e0e0_38b0fb_e0e0e0);
    }

    private TypedValue getCloseValue() {
        return ResourceResolver.getInstance().resolveAttrValue(this, R.attr.act_assess_close);
    }

    /**
     * 设置标题右侧的图标，颜色参数未使用
     *
     * @param resId
     * @param layoutBg
     */
    private void setTitleDrawable(int resId, int layoutBg) {
        // Only the right-hand drawable is set, and a resId of 0 removes it.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }


    /**
     * 在popupWindow加载的时候按顺序加入title
     *
     * @param popupWindow
     */
    private void attachPopup(PopupWindow popupWindow) {
        // Rebinds the adapter to assessTitles on every show; the popup reference is stored only
        // the first time, so the field keeps the first popup.
        screeningAdapter.setItems(assessTitles);
        if (screeningPopup == null) {
            screeningPopup = popupWindow;
        }
    }


    /**
     * 显示正确率和答题速度
     *
     * @param scoresRight
     * @param speedLevel
     * @param sizeLevel
     */
    private void showScores(String scoresRight, String speedLevel, float sizeLevel) {
        // The relative size factor covers the whole string; callers pass 4, 5 or 6 depending on
        // whether dashes are shown.
        Spanned AssessCorrectRate = TextSpanUtils.getInstance().applyRelativeSize(this, scoresRight, 0, scoresRight.length(), sizeLevel);
        Spanned AssessSpeedSpan = TextSpanUtils.getInstance().applyRelativeSize(this, speedLevel, 0, speedLevel.length(), sizeLevel);
        correctRateView.setText(AssessCorrectRate);
        speedView.setText(AssessSpeedSpan);
    }

    /**
     * A tap while the popup shows only dismisses it, leaving the dismiss listener to restore the
     * open arrow; every path that shows the popup ends by switching the title to the close arrow.
     * The first tap builds the popup, and attachPopup keeps it because the argument was the null
     * field.
     */
    @SuppressLint("InflateParams")
    private void showScreeningPopup(View view, PopupWindow popupWindow) {
        //把颜色取出来
        closeTypedValue = getCloseValue();
        openColorTypedValue = getOpenColorValue();
        //1、首次创建
        if (popupWindow == null) {
            final PopupWindow popupWindow1 = new AnchorAwarePopup(this);
            //1.1 设置焦点和背景
            popupWindow1.setFocusable(true);
            popupWindow1.setBackgroundDrawable(new BitmapDrawable());
            //1.2 拿布局，展示数据，监听，更新图标
            View popView = getLayoutInflater().inflate(R.layout.popupwindow_screening_add_assess, null);
            //1.3 为弹窗添加onDismissListener监听事件，在关闭时恢复图标
            popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    TypedValue openTypedValue = new TypedValue();
                    getTheme().resolveAttribute(R.attr.act_assess_open, openTypedValue, true);
                    // This overwrites the openColorTypedValue field with the dismissed-state
                    // color; the next show resolves the open color again.
                    getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, openColorTypedValue, true);
                    setTitleDrawable(openTypedValue.resourceId, openColorTypedValue.resourceId);
                }
            });
            popupWindow1.setContentView(popView);
            //1.4 找listview
            ListView listView = popView.findViewById(R.id.listview);
            //1.5 listview设置条目的点击监听器
            listView.setOnItemClickListener(assessItemClickListener);
            //1.6 点击popupwindow后关闭
            bindPopupDismissTouch(popupWindow1, popView);
            attachPopup(popupWindow1);
            //1.71 设置筛选选中部分
            listView.setAdapter(screeningAdapter);
            //1.72 遍历，title相等时更新position
            int currentPosition = 0;
            // Highlights the row whose title equals selectedAssessTitle; with several matches the
            // last wins, and no match leaves row 0.
            for (int i = 0; i < assessTitles.size(); i++) {
                if (assessTitles.get(i).equals(selectedAssessTitle)) {
                    currentPosition = i;
                }
            }
            screeningAdapter.setSelectedIndex(currentPosition);
            screeningAdapter.notifyDataSetChanged();
            //1.8宽高铺满
            popupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            //1.9显示
            popupWindow1.showAsDropDown(view);
        } else {
            //2、非首次创建
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            } else {
                attachPopup(popupWindow);
                //2.72 必须重新刷新，否则title列表为空
                screeningAdapter.notifyDataSetChanged();
                popupWindow.showAsDropDown(view);
            }
        }
        //设置图标为上拉状态
        setTitleDrawable(closeTypedValue.resourceId, openColorTypedValue.resourceId);
    }

    /**
     * 提示Dialog：标题、内容，以及去刷题、去模考、取消三个按钮
     */
    private void showCommonDialog(String title, String text, final int logType) {
        // The ok button opens the question bank and the center button the mock exam, each showing
        // its own toast when its ids are missing; cancel only closes the dialog.
        new YQCommonDialog(this, R.style.MyDialog)
                .setTitleVisible(true)
                .setCenterVisible(true)
                .setTitle(title)
                .setTitleColor(R.attr.color_222222_e0e0e0)
                .setContent(text)
                .setContentColor(R.attr.color_222222_e0e0e0)
                //positiveText，secondText
                .setOkText("去刷题")
                .setOkButtonColor(R.attr.color_666666_7c7c7c)
                .setCenterText("去模考")
                .setCenterButtonColor(R.attr.color_666666_7c7c7c)
                .setCancelText("取消")
                .setNegativeButtonColor(R.attr.color_666666_7c7c7c)
                .setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //打开题库
                        openQuestionBank();
                    }
                })
                .setCenterListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //打开模拟考试页面
                        openMockTest();
                    }
                })
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * 刷新测评详情的间隔，key为第几次刷新
     */
    private void initRefreshDelays() {
        //1次立即刷新
        refreshDelays.clear();
        // Keys are 1-based rounds and scheduleRefresh reads the delay of the current round. Trace:
        // a poll still pending after rounds 1 to 5 waits 0, 60000, 180000, 300000 and 600000 ms
        // before the next request.
        refreshDelays.put(1, 0L);
        //2之后等1分钟 1*60*1000
        refreshDelays.put(2, 60000L);
        //3之后等3分钟 3*60*1000
        refreshDelays.put(3, 180000L);
        //4之后等5分钟 5*60*1000
        refreshDelays.put(4, 300000L);
        //5之后等10分钟 10*60*1000
        refreshDelays.put(5, 600000L);
        //6之后等1小时1 * 60 * 60 * 1000
        refreshDelays.put(6, 3600000L);
    }


    /**
     * 1.1 根据条目index选中考试
     *
     * @param model      考试列表model
     * @param titleIndex 条目数组
     */
    private void selectAssess(YQAllAssessModel model, int titleIndex) {
        // titleIndex must be a valid index into getAllAssess(). Besides setting exam and test
        // type, it updates tracking with the test type code and stores the short title under
        // USER_ASSESS_NAME, which initViews shows on the next entry before data loads. Ids are
        // replaced only when present.
        examName = model.getAllAssess().get(titleIndex).getExam();
        testType = model.getAllAssess().get(titleIndex).getTestType();
        setTrackParam("test_type", getTestTypeCode());
        setChildControlTrack(false);
        initPageCacheAndDebug();
        PreferenceStore.getInstance().putString("USER_ASSESS_NAME", buildExamName());
        //设置部分：活动ids和题库map的Id
        if (model.getAllAssess().get(titleIndex).getActivityIds() != null) {
            activityIds = model.getAllAssess().get(titleIndex).getActivityIds();
        }
        if (model.getAllAssess().get(titleIndex).getMapIds() != null) {
            mapIds = model.getAllAssess().get(titleIndex).getMapIds();
        }
    }

    /**
     * 初始化view视图等
     */
    private void initViews() {
        // The footer is inflated without a parent, added below the list, and made visible by
        // applyAssessDetail once data exists. Non-history entries show the stored title at once;
        // history entries keep the layout's title until showHistoryState.
        correctRateView = findViewById(R.id.tv_assess_detail_correct_rate);
        speedView = findViewById(R.id.tv_assess_detail_speed);
        questionCountView = findViewById(R.id.tv_assess_detail_question_count);
        updateTimeView = findViewById(R.id.tv_assess_detail_update_time);
        listView = findViewById(R.id.lv_assess_detail);
        historyView = findViewById(R.id.tv_assess_detail_history);
        footerView = getLayoutInflater().inflate(R.layout.layout_assess_foot, null);
        assessNoteView = footerView.findViewById(R.id.tv_assess_detail_assess_note_content);
        titleView = (TextView) findViewById(R.id.assess_title);
        assessAdapter = new YQAssessDetailExpendAdapter(this);
        listView.setAdapter(assessAdapter);
        //foot_view
        listView.addFooterView(footerView);
        if (isFirstAssess || !isFromHistory) {
            //先显示记录的考试名
            titleView.setText(getString(R.string.assess_detail_title, PreferenceStore.getInstance().getString2("USER_ASSESS_NAME", "")));
        }
    }

    //计算停留时间
    public void updateDuration() {
        // The first call after a reset only records the start; the next call stores the elapsed
        // time without resetting, so durationMillis holds the latest span rather than a running
        // total.
        if (startTime <= 0) {
            startTime = System.currentTimeMillis();
        } else {
            long timeDistance = System.currentTimeMillis() - startTime;
            durationMillis = timeDistance;
        }
    }

    /* 关于埋点 */
    private int getClickType() {
        // Maps status 3 to 1, status 4 to 2, and every other status, or a missing model, to 0.
        if (assessDetailModel == null) {
            return 0;
        }
        switch (assessDetailModel.getEvaluationStatus()) {
            //没有作答记录
            case 3:
                return 1;
            case 4:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * 获取测评历史详情，没有数据时再加载测评详情
     */
    private void loadHistoryDetail(final int requestType) {
        // Asks for the package's history between the current server time and half a year earlier.
        // A present assess_history object is parsed into a detail bean that replaces the detail on
        // the current model before applyAssessDetail; otherwise the normal detail request is made
        // with the same type.
        long startTime = TimeUtils.getInstance().getCurrentServerTime();
        long endTime = TimeUtils.getInstance().subtractHalfYear(TimeUtils.getInstance().getCurrentServerTime());
        Injection.provideUserRepository().userAssessHistoryDetail(startTime, endTime, String.valueOf(assessId), new YQICourseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isFinishing()) {
                    return;
                }
                if (jsonObject != null && jsonObject.optJSONObject("assess_history") != null) {
                    YQAssessDetailModel.UserAssessDetailBean entity = YQGsonUtils.fromJson(jsonObject.optJSONObject("assess_history"), YQAssessDetailModel.UserAssessDetailBean.class);
                    assessDetailModel.setUserAssessDetail(entity);
                    applyAssessDetail(requestType);
                } else {
                    loadAssessDetail(requestType);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                showToast(error.getMessage());
            }
        });
    }


    /**
     * 按间隔重试加载测评详情，直到结果出来或达到次数上限
     */
    private void scheduleRefresh() {
        //不超过6轮
        if (refreshStep[0] >= 6 || refreshHandler == null) {
            // Nothing is posted before startAssess has created the handler, or once the counter
            // reaches 6 or a finished result has set it to 10.
            return;
        }

        // Each posted round issues a type 3 request and then advances the counter by one; a
        // counter above 10 cancels the round.
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshStep[0] > 10) {
                    return;
                }
                loadAssessDetail(3);
                refreshStep[0]++;
            }
        }, refreshDelays.get(refreshStep[0]));

    }
}
