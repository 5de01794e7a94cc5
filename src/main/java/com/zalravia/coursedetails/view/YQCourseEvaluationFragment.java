/*
 * Shows a course's comments in a RecyclerView whose header holds filter tabs and an optional
 * "target only" toggle, paging through a repository. Loading starts once the fragment is both
 * visible and has a view: requestCommentCount fetches the per-filter counts, applyCommentCount
 * fills the header, resets paging and calls requestComments, and commentsCallback puts the page
 * into commentList, the same list the adapter shows. Tab clicks, the reload button and load-more
 * all re-enter requestComments, with lastCommentId as the paging cursor, where 0 means a fresh
 * first page that replaces the list. The target fields arrive through setTargetInfo and choose
 * both the toggle's label and which repository overloads are called. Each page load, each scroll
 * while visible and onStop raise a per-filter mark of the furthest fully visible row.
 */
package com.zalravia.coursedetails.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.R;
import com.zalravia.base.dialog.YQImgViewPageDialog;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.coursedetails.adapter.YQCourseEvaluationAdapter;
import com.zalravia.activity.course.viewmodel.YQBaseCourseDetailsActivity;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.coursedata.YQCourseCommentCount;
import com.zalravia.logicprocessor.model.course.coursedata.YQCourseDetailsComments;
import com.zalravia.logicprocessor.model.course.coursedata.YQCourseEvaluation;
import com.zalravia.logicprocessor.model.course.repository.YQCourseShowRepository;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.util.NetworkHelper;
import app.util.ExamUrls;
import app.mission.popup.ScrollEdgeHelper;
import app.mission.popup.LoadMoreFooter;
import app.user.UserSession;
import app.user.AppConfig;
import app.albedor.AlbeDorManager;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 课程评价
 */

public class YQCourseEvaluationFragment extends YQBaseFragment implements View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener, ScrollEdgeHelper.ScrollableContainer {

    //课程ID
    private int courseId;
    //列表数据
    private List<YQCourseDetailsComments> commentList = new ArrayList<>();
    /**
     * Null until onCreateView runs; loadIfVisible and setTargetInfo read null as "no view yet" and
     * defer their work.
     */
    private View rootView;
    /**
     * Inflated on their own in onCreateView and handed to the adapter in initView; the filter tabs
     * and target toggle live inside headerView.
     */
    private View headerView;
    private View footerView;
    private View emptyView;
    private RecyclerView rvEvaluation;
    //状态：全部评价，有图，有槽点
    private int commentType = 1;
    //分页起点，上一页最后一条评论ID
    private int lastCommentId = 0;
    //每页数量
    private int pageSize = 100;
    private RelativeLayout rlNoNet;
    private RelativeLayout rlNoComment;
    private YQCourseEvaluationAdapter evaluationAdapter;
    private LinearLayout llFoot;
    //用户是否可见
    private boolean userVisible = false;
    //是否首次加载
    private boolean firstLoad = true;
    /**
     * Target fields filled by setTargetInfo; isTargetEmpty treats all four null or empty as having
     * no target, and the target-only requests pass all four to the repository.
     */
    private String segment;
    private String targetCourse;
    private String province;
    private String city;
    //只看目标开关
    private boolean targetOnly = false;
    //视图
    private LinearLayout llHeader;
    private TextView tvAll;
    private TextView tvImg;
    private TextView tvTeasing;
    private TextView tvTargetOnly;
    private LinearLayout llType;
    /**
     * Last value given to setTargetInfo, kept even while hidden so that setUserVisibleHint can
     * replay it when the fragment becomes visible.
     */
    private YQTargetInfoInProgress targetInfo;
    //曝光前标记
    private int allExposePosition = 0;
    //有图片曝光前标记
    private int imgExposePosition = 0;
    //有槽点曝光前标记
    private int teasingExposePosition = 0;
    /**
     * Set in onAttach by casting the host context, so the host must be a
     * YQBaseCourseDetailsActivity or the cast throws.
     */
    private YQBaseCourseDetailsActivity courseDetailsActivity;

    /**
     * 获取评论信息
     */
    private final YQICourseCallback<YQCourseCommentCount> commentCountCallback = new YQICourseCallback<YQCourseCommentCount>() {
        @Override
        public void onSuccess(YQCourseCommentCount resultModel) {
            // The result is dropped once the host is finishing or the fragment is detached,
            // because applyCommentCount calls getResources() and updates header views.
            if (courseDetailsActivity == null || courseDetailsActivity.isFinishing() || !isAdded()) return;
            applyCommentCount(resultModel);
        }

        @Override
        public void onFailure(ApiError error) {
            // On failure the header keeps its previous state and no list request follows, since
            // only the success path chains into requestComments.
            YQCourseEvaluationFragment.this.hideLoadingDialog();
            showError(error);
        }
    };


    /**
     * 评论列表数据
     */
    private final YQICourseCallback<YQCourseEvaluation> commentsCallback = new YQICourseCallback<YQCourseEvaluation>() {
        @Override
        public void onSuccess(YQCourseEvaluation resultModel) {

            // A zero cursor marks a first page (new counts, tab switch or reload), so old items
            // are dropped; any other cursor appends the page.
            if (lastCommentId == 0) {
                commentList.clear();
            }
            evaluationAdapter.loadMoreComplete();
            // Load-more stays on only for a full page: with pageSize 100, a page of 100 keeps it
            // enabled and a page of 37 turns it off. getComments() must not return null here.
            evaluationAdapter.setEnableLoadMore(resultModel.getComments().size() == pageSize);
            if (evaluationAdapter.isLoading()) {
                llFoot.setVisibility(View.GONE);
            } else {
                llFoot.setVisibility(View.VISIBLE);
            }

            commentList.addAll(resultModel.getComments());
            evaluationAdapter.notifyDataSetChanged();

            // After a success the no-network panel is always hidden, and the no-comment panel
            // shows only when the merged list is empty.
            if (commentList.isEmpty()) {
                rlNoNet.setVisibility(View.GONE);
                rlNoComment.setVisibility(View.VISIBLE);
            } else {
                rlNoComment.setVisibility(View.GONE);
                rlNoNet.setVisibility(View.GONE);
            }
            // Raises the exposure mark for the current filter after every page.
            recordLastVisiblePosition();
            YQCourseEvaluationFragment.this.hideLoadingDialog();
        }

        @Override
        public void onFailure(ApiError error) {
            // The panel choice depends on connectivity: offline shows the no-network panel, while
            // a failure with a network shows the no-comment panel.
            if (!NetworkHelper.isNetworkAvailable()) {
                rlNoNet.setVisibility(View.VISIBLE);
                rlNoComment.setVisibility(View.GONE);
            } else {
                rlNoNet.setVisibility(View.GONE);
                rlNoComment.setVisibility(View.VISIBLE);
            }
            // Ends the adapter's loading state so that a later scroll can ask for the page again.
            evaluationAdapter.loadMoreComplete();
            showError(error);
            YQCourseEvaluationFragment.this.hideLoadingDialog();
        }
    };

    /**
     * Keeps, per filter type, the highest completely visible adapter position seen so far; the
     * marks only grow. When no row is fully visible the layout manager returns -1, which never
     * raises a mark.
     */
    private void recordLastVisiblePosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvEvaluation.getLayoutManager();
        int lastPosition = 0;
        if (layoutManager != null) {
            lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        }

        // Only types 1, 2 and 3 are tracked. Example: imgExposePosition is 5 and rows up to 12 are
        // visible under type 2, so it becomes 12; scrolling back to 3 leaves it at 12.
        if (commentType == 1) {

            if (allExposePosition < lastPosition) {
                allExposePosition = lastPosition;
            }
        } else if (commentType == 2) {

            if (imgExposePosition < lastPosition) {
                imgExposePosition = lastPosition;
            }
        } else if (commentType == 3) {

            if (teasingExposePosition < lastPosition) {
                teasingExposePosition = lastPosition;
            }
        }
    }

    /**
     * Both overloads send the same cursor, page size and callback; the target-only overload also
     * sends the four target fields.
     */
    private void requestComments() {
        //只看目前目标
        if (targetOnly) {
            YQCourseShowRepository.getInstance().lessonGetComments(courseId, commentType, lastCommentId, pageSize, segment, targetCourse, province, city, commentsCallback);
        } else {
            YQCourseShowRepository.getInstance().lessonGetComments(courseId, commentType, lastCommentId, pageSize, commentsCallback);
        }
    }

    /**
     * Joins the non-empty target parts with full-width commas. Example: segment "A", empty course,
     * province "B", empty city builds "A，B，" and returns "A，B"; with all four empty it returns "".
     */
    private String buildTargetText() {
        StringBuilder targetStr = new StringBuilder();
        if (!TextUtils.isEmpty(segment)) {
            targetStr.append(segment).append("，");
        }

        if (!TextUtils.isEmpty(targetCourse)) {
            targetStr.append(targetCourse).append("，");
        }

        if (!TextUtils.isEmpty(province)) {
            targetStr.append(province).append("，");
        }

        if (!TextUtils.isEmpty(city)) {
            targetStr.append(city);
        }
        String target = targetStr.toString();
        // A trailing comma is left only when city is empty, because city is the one part appended
        // without a comma.
        if (target.endsWith("，")) {
            targetStr.replace(targetStr.length() - 1, targetStr.length(), "");
        }
        return targetStr.toString();
    }

    /**
     * All three counts zero hides the header, unless target-only is on: then only the toggle stays
     * visible so the user can switch it back off. Otherwise the tabs show, and the image and
     * complaint tabs are hidden when their own count is zero.
     */
    private void applyCommentCount(YQCourseCommentCount resultModel) {
        //评论总数为0时，仅在只看目标开启时显示头部
        if (resultModel.getHasImageCommentCount() == 0 && resultModel.getMakeComplaintsCommentCount() == 0 && resultModel.getAllCommentCount() == 0) {
            if (targetOnly) {
                llHeader.setVisibility(View.VISIBLE);
                tvTargetOnly.setVisibility(View.VISIBLE);
                llType.setVisibility(View.GONE);
            } else {
                llHeader.setVisibility(View.GONE);
            }
        } else {
            llHeader.setVisibility(View.VISIBLE);
            llType.setVisibility(View.VISIBLE);
            // Each count is put as a string into its resource text, and the result is parsed into
            // styled text for the tab.
            Spanned spanned = ExamUrls.fromHtml(getResources().getString(R.string.all_course_evaluation, String.valueOf(resultModel.getAllCommentCount())));
            tvAll.setText(spanned);
            if (resultModel.getHasImageCommentCount() == 0) {
                tvImg.setVisibility(View.GONE);
            } else {
                tvImg.setVisibility(View.VISIBLE);
                Spanned img = ExamUrls.fromHtml(getResources().getString(R.string.img_course_evaluation, String.valueOf(resultModel.getHasImageCommentCount())));
                tvImg.setText(img);
            }

            if (resultModel.getMakeComplaintsCommentCount() == 0) {
                tvTeasing.setVisibility(View.GONE);
            } else {
                tvTeasing.setVisibility(View.VISIBLE);
                Spanned tease = ExamUrls.fromHtml(getResources().getString(R.string.teasing_course_evaluation, String.valueOf(resultModel.getMakeComplaintsCommentCount())));
                tvTeasing.setText(tease);
            }
        }

        //全部重现加载
        lastCommentId = 0;

        // Must run after the tab visibilities above are set, because it reads them to drop a
        // selected tab that was just hidden.
        updateFilterSelection();

        // Counts always come first and then the first page for the type that may just have been
        // corrected, so the header and the list match.
        requestComments();
    }

    /**
     * @param location     评论图片位置
     * @param itemPosition 列表item
     */
    private void openImagePreview(int location, int itemPosition) {
        // The click position is used directly as an index into the adapter's data. The cast
        // requires getImageUrls() to hold an ArrayList, which the route needs as a Serializable
        // extra.
        ArrayList<String> imgPaths = (ArrayList<String>) evaluationAdapter.getData().get(itemPosition).getImageUrls();

        // Opens the image screen at the tapped image's index (0 to 2) with every image of that
        // comment.
        ARouter.getInstance().build("/course_details/details_show_img").withInt("ENTRY_INDEX", location).withSerializable("IMAGE_PATH", imgPaths).navigation();
    }

    /**
     * @return 是否目标为空
     */
    private boolean isTargetEmpty() {
        // TextUtils.isEmpty counts both null and "" as empty, so a target exists once any one of
        // the four parts has text.
        if (TextUtils.isEmpty(segment) && TextUtils.isEmpty(targetCourse) && TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断目标是否与当前目标相同
     */
    private boolean isSameTarget(YQTargetInfoInProgress targetData) {
        // TextUtils.equals treats two nulls as equal but null and "" as different, so a change
        // from null to "" counts as a new target.
        if (TextUtils.equals(segment, targetData.getSegment()) && TextUtils.equals(targetCourse, targetData.getCourse()) && TextUtils.equals(province, targetData.getProvince()) && TextUtils.equals(city, targetData.getCity())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The success path leads into applyCommentCount and then requestComments, so calling this
     * refreshes the header and the whole list.
     */
    private void requestCommentCount() {
        dismissLoading();
        if (targetOnly) {
            YQCourseShowRepository.getInstance().lessonCommentCount(courseId, segment, targetCourse, province, city, commentCountCallback);
        } else {
            YQCourseShowRepository.getInstance().lessonCommentCount(courseId, commentCountCallback);
        }
    }

    /**
     * The course id is stored under "INTENT_COURSE_ID" and read back in onCreate.
     */
    public static YQCourseEvaluationFragment newInstance(int courseId) {

        Bundle args = new Bundle();
        args.putInt("INTENT_COURSE_ID", courseId);
        YQCourseEvaluationFragment fragment = new YQCourseEvaluationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onCreateView once all four views are inflated, and before anything else reads
     * the view fields.
     */
    private void initView() {
        rvEvaluation = rootView.findViewById(R.id.rv_evaluation);
        //头部
        llHeader = headerView.findViewById(R.id.ll_header);
        llType = headerView.findViewById(R.id.rg_type);
        tvAll = headerView.findViewById(R.id.rb_all);
        tvImg = headerView.findViewById(R.id.rb_img);
        tvTeasing = headerView.findViewById(R.id.rb_teasing);
        tvTargetOnly = headerView.findViewById(R.id.tv_target_only);

        //无网络
        rlNoNet = emptyView.findViewById(R.id.rl_no_net);
        //无评论
        rlNoComment = emptyView.findViewById(R.id.rl_no_scanner);
        //尾部
        llFoot = footerView.findViewById(R.id.ll_foot);
        emptyView.findViewById(R.id.button_reload).setOnClickListener(this);

        rvEvaluation.setLayoutManager(new LinearLayoutManager(courseDetailsActivity));
        // The adapter wraps commentList itself, so the callbacks change that list and then call
        // notifyDataSetChanged.
        evaluationAdapter = new YQCourseEvaluationAdapter(commentList);
        rvEvaluation.setAdapter(evaluationAdapter);
        evaluationAdapter.addHeaderView(headerView);
        evaluationAdapter.addFooterView(footerView);
        evaluationAdapter.setEmptyView(emptyView);
        // The flag is passed to the adapter as it stands; its meaning is defined by the
        // adapter library.
        evaluationAdapter.setHeaderAndEmpty(true);
        evaluationAdapter.setLoadMoreView(new LoadMoreFooter());
        //全部默认选中
        tvAll.setSelected(true);
        tvImg.setSelected(false);
        tvTeasing.setSelected(false);
        tvTargetOnly.setSelected(false);

        tvAll.setOnClickListener(this);
        tvImg.setOnClickListener(this);
        tvTeasing.setOnClickListener(this);
        tvTargetOnly.setOnClickListener(this);
        //初始化只看目标关闭
        targetOnly = false;

        //刷新评论按钮目标
        if (!isTargetEmpty()) {
            // The label appears here only if a target arrived before the view existed; later
            // targets set it in setTargetInfo.
            tvTargetOnly.setVisibility(View.VISIBLE);
            tvTargetOnly.setText(context.getString(R.string.evaluation_choice_target, buildTargetText()));
        }

        evaluationAdapter.setOnItemChildClickListener(this);

        //加载更多
        evaluationAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The cursor becomes the id of the last loaded comment; with an empty list no
                // request is sent.
                if (!commentList.isEmpty()) {
                    lastCommentId = commentList.get(commentList.size() - 1).getId();

                    requestComments();
                }
            }
        }, rvEvaluation);

        rvEvaluation.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll positions count only while the user can see this page.
                if (!userVisible) return;
                recordLastVisiblePosition();
            }
        });

        // onCreateView calls loadIfVisible again right after this; firstLoad keeps the two calls
        // from loading twice.
        loadIfVisible();
    }

    private void loadIfVisible() {
        // setUserVisibleHint may come before or after onCreateView, so both call this and the
        // first load runs once both conditions hold. firstLoad limits it to one run per instance;
        // later refreshes come from clicks or setTargetInfo.
        if (userVisible && rootView != null && firstLoad) {
            requestCommentCount();
            firstLoad = false;
        }
    }

    /**
     * 按当前筛选状态和标签可见性刷新选中样式。
     */
    private void updateFilterSelection() {
        // Type 2 or 3 survives only while its tab is visible, and any other value falls back to 1.
        // Example: type 3 is selected and new counts show zero complaints, so the tab is hidden,
        // commentType becomes 1 and "all" is selected.
        if (commentType == 3) {
            if (tvTeasing.getVisibility() == View.VISIBLE) {
                tvTeasing.setSelected(true);
                tvAll.setSelected(false);
            } else {
                tvTeasing.setSelected(false);
                tvAll.setSelected(true);
                commentType = 1;
            }
            tvImg.setSelected(false);
        } else if (commentType == 2) {
            if (tvImg.getVisibility() == View.VISIBLE) {
                tvAll.setSelected(false);
                tvImg.setSelected(true);
            } else {
                tvAll.setSelected(true);
                tvImg.setSelected(false);
                commentType = 1;
            }
            tvTeasing.setSelected(false);
        } else {
            tvAll.setSelected(true);
            tvImg.setSelected(false);
            tvTeasing.setSelected(false);
            commentType = 1;
        }
    }

    /******* 事件   ************/

    /**
     * 列表图片及头像点击事件
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The three image views map to image indexes 0, 1 and 2, and the avatar has its own
        // branch.
        int id = view.getId();
        if (id == R.id.iv_content1) {  // 第一图片
            openImagePreview(0, position);
        } else if (id == R.id.iv_content2) {   // 第二图片
            openImagePreview(1, position);
        } else if (id == R.id.iv_content3) {   // 第三图片
            openImagePreview(2, position);
        } else if (id == R.id.iv_title) {  // 头部头像

            YQCourseDetailsComments comments = (YQCourseDetailsComments) adapter.getItem(position);
            if (comments == null) {
                return;
            }
            trackClick();
            // The user's own comment, when the config flag is off, opens the profile screen
            // through the activity with request code 102; any other avatar opens a full-screen
            // dialog.
            if (comments.getUserId() == app.user.UserSession.getInstance().getDataCenterId() && !AppConfig.getInstance().isShowUserInfo()) {
                ARouter.getInstance().build("/mine/user_info_test").navigation(courseDetailsActivity, 102);
            } else {
                ArrayList<String> imagePaths = new ArrayList<>();
                if (comments.getPhotoUrl() == null) {
                    // A null photo URL is replaced with "" so the dialog still gets a list with
                    // one entry.
                    imagePaths.add("");
                } else {
                    imagePaths.add(comments.getPhotoUrl());
                }
                YQImgViewPageDialog.newInstance().setImgList(imagePaths).setCurrentPage(1).setDimAmount(0.9f).showDirect(courseDetailsActivity.getSupportFragmentManager());
            }

        }
    }


    /**
     * In this class it is called only from the avatar tap, before either screen opens.
     */
    public void trackClick() {
        Map<String, String> map = collectParams();
        app.albedor.AlbeDorManager.getInstance().reportOperation(1801, map);
    }

    /**
     * 接收目标数据
     */
    public void setTargetInfo(YQTargetInfoInProgress targetData) {
        // Stored before any check, so a call made while hidden is replayed by setUserVisibleHint.
        targetInfo = targetData;
        if (!userVisible) {
            return;
        }

        if (targetData == null) {
            return;
        }

        if (isSameTarget(targetData)) {
            return;
        }

        // The fields change before the emptiness check, so an empty target clears them but leaves
        // the toggle's current label and visibility.
        segment = targetData.getSegment();
        targetCourse = targetData.getCourse();
        province = targetData.getProvince();
        city = targetData.getCity();

        //目标为空就不显示
        if (isTargetEmpty()) {
            return;
        }

        //没加载不处理
        if (rootView == null) {
            // Without a view the fields are still kept, and initView shows the label from them
            // later.
            return;
        }

        //显示筛选按钮
        tvTargetOnly.setVisibility(View.VISIBLE);
        tvTargetOnly.setText(context.getString(R.string.evaluation_choice_target, buildTargetText()));

        // Only target-only mode sends the target fields, so a new target needs a refresh only in
        // that mode.
        if (targetOnly) {
            requestCommentCount();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the profile screen returns RESULT_OK, the user's own comments take the name and
        // photo from the session and the list is redrawn.
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                if (commentList != null) {
                    for (YQCourseDetailsComments entity : commentList) {
                        if (entity != null && entity.getUserId() == app.user.UserSession.getInstance().getDataCenterId()) {
                            //更新最新用户信息
                            entity.setUserName(app.user.UserSession.getInstance().getUsername());
                            entity.setPhotoUrl(app.user.UserSession.getInstance().getPhotoUrl());
                        }
                    }
                }

                evaluationAdapter.notifyDataSetChanged();
            }
        }
    }

    /***** 生命周期 ************/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is cast here, so a host of another type throws at attach.
        courseDetailsActivity = (YQBaseCourseDetailsActivity) context;
    }

    @Override
    public void onClick(View v) {

        // Every click, reload included, is ignored offline apart from a toast, so the filter and
        // cursor stay as they were.
        if (!NetworkHelper.isNetworkAvailable()) {
            courseDetailsActivity.showNoNetworkToast();
            return;
        }

        int id = v.getId();
        // Reload and the tabs reset the cursor so commentsCallback replaces the list; they fetch
        // the list only and not the counts.
        if (id == R.id.button_reload) {
            lastCommentId = 0;
            requestComments();
        } else if (id == R.id.rb_all) {
            commentType = 1;
            lastCommentId = 0;
            tvAll.setSelected(true);
            tvImg.setSelected(false);
            this.tvTeasing.setSelected(false);
            requestComments();
        } else if (id == R.id.rb_img) {
            lastCommentId = 0;
            commentType = 2;
            tvAll.setSelected(false);
            tvImg.setSelected(true);
            this.tvTeasing.setSelected(false);
            requestComments();

        } else if (id == R.id.rb_teasing) {
            lastCommentId = 0;
            commentType = 3;
            tvAll.setSelected(false);
            tvImg.setSelected(false);
            this.tvTeasing.setSelected(true);
            requestComments();

        } else if (id == R.id.tv_target_only) {
            //重置页码
            lastCommentId = 0;
            // Toggling changes which counts apply, so it re-fetches the counts, and that in turn
            // reloads the list from the first page.
            targetOnly = !targetOnly;
            //更改开关状态
            tvTargetOnly.setSelected(targetOnly);
            //切换只看目标后重新刷新头部
            requestCommentCount();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments courseId stays 0.
            courseId = getArguments().getInt("INTENT_COURSE_ID");

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is passed only for layout parameters; none of the four views is attached
        // here.
        rootView = inflater.inflate(R.layout.fragment_course_evaluation, container, false);
        headerView = inflater.inflate(R.layout.header_course_evaluation, container, false);
        footerView = inflater.inflate(R.layout.footer_course_evaluation, container, false);
        emptyView = inflater.inflate(R.layout.empty_course_evaluation_view_fail, container, false);
        initView();
        loadIfVisible();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStop() {
        super.onStop();
        // The mark is recorded on stop only when comments are loaded and the page is visible.
        if (commentList.size() != 0) {
            if (userVisible) {
                recordLastVisiblePosition();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records visibility, tries the first load, then replays the last target so one that
        // arrived while hidden is applied.
        userVisible = isVisibleToUser;
        loadIfVisible();
        setTargetInfo(targetInfo);
    }

    @Override
    public View getContentView(boolean isSecondClassClick) {
        // Returns the list whatever the argument.
        return rvEvaluation;
    }
}
