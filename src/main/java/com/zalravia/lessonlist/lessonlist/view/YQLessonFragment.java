/*
 * Shows one course's lessons inside a YQLessonListActivity, either as a flat list or as an
 * expandable folder list, with optional "all / live / replay" tabs and a horizontal strip of
 * folder groups. onAttach stores the host activity. onCreateView then takes the course from the
 * activity's YQLessonListViewModel, picks the layout mode from the lessons data model, and runs
 * initViews, setupLessonTabs and initFolderGroupView in that order, because the last one reads the
 * tab radios that setupLessonTabs looks up. A lesson tap runs the permission checker, then the SDK
 * permission request, and then either opens a downloaded room from RoomCache or fetches the
 * classroom from the lesson repository. The chosen lesson and room are kept in the currentLesson
 * and room fields until startVideoActivity launches the player with request code 22.
 * onActivityResult, onStart and onStop sync lesson flags, adapter data and the last tab and folder
 * group with CourseDatabase.
 */
package com.zalravia.lessonlist.lessonlist.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.model.YQVideoIntentMessage;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.base.view.recyclerexpandview.PinnedHeaderItemDecoration;
import com.zalravia.base.view.recyclerexpandview.PinnedHeaderRecyclerView;
import com.zalravia.base.viewmodel.YQLessonsDataModel;
import com.zalravia.coursedetails.adapter.YQCurriculumTabListAdapter;
import com.zalravia.lessonlist.lessonlist.adapter.YQLessonExpandableTabAdapter;
import com.zalravia.lessonlist.lessonlist.adapter.YQLessonListAdapter;
import com.zalravia.lessonlist.lessonlist.adapter.YQLessonListLiveReplayAdapter;
import com.zalravia.lessonlist.lessonlist.viewmodel.YQLessonListViewModel;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.config.YQMobPushConst;
import com.zalravia.logicprocessor.model.course.YQLessonProgressUpdateBean;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.YQProgressInCourse;
import com.zalravia.logicprocessor.model.course.api.YQCourseUserOfflineInfoModel;
import com.zalravia.logicprocessor.model.course.coursedata.YQClassroomsStatsBean;
import com.zalravia.logicprocessor.model.course.coursedata.YQCourseUserData;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQLessonDataInProgress;
import com.zalravia.logicprocessor.model.course.coursedata.YQLessonFolderGroup;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.coursedata.YQUserData;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;

import app.abtest.AbTestManager;
import app.core.ApiUrls;
import app.video.player.CourseLessonCache;
import app.event.RxBus;
import app.event.RxSubscriptions;
import app.course.lesson.LessonPermissionChecker;
import app.course.lesson.VideoIntentBuilder;
import app.albedor.ActiveLogHelper;
import app.mission.popup.PrivacyAgreementHelper;
import app.mission.popup.ScrollEdgeHelper;
import app.expandable.model.ExpandableGroup;
import app.push.PushTagManager;
import app.util.AnimationPlayer;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.LocalStore;
import app.util.NetworkHelper;
import app.util.ProgressFlags;
import app.util.SdkInitHelper;
import app.course.player.permission.PermissionManager;
import lesson.titlebar.BatchDownloadController;
import app.download.playback.DownloadDatabase;
import app.download.playback.LocalPlaybackStore;
import app.chat.role.ChatStatus;
import app.cache.CourseDatabase;
import app.cache.RoomCache;
import app.core2.error.ApiError;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Serves as the scrollable container for ScrollEdgeHelper through getContentView, as the row click
 * listener for the flat, live and replay adapters through onItemClick2, and as the click listener
 * for every subscribe, teacher, reserve and empty-state view wired in initViews and
 * setupLessonTabs.
 */
public class YQLessonFragment extends YQBaseFragment implements ScrollEdgeHelper.ScrollableContainer, YQRecyclerViewAdapter.OnItemClickListener<YQLesson>, View.OnClickListener {

    /**
     * The Adapter of lessonRecyclerView
     */
    private YQLessonListAdapter lessonListAdapter;

    /**
     * Exists only in flat mode (useFolderLayout false); in folder mode it stays null and
     * folderRecyclerView is used instead.
     */
    private YQBaseRecyclerView lessonRecyclerView;

    /**
     * Created by setupLessonTabs only when the ended-lessons list is not empty. It is filled from
     * lessonsDataModel.getEndedLessons, and every use outside the live tab checks it for null.
     */
    private YQLessonListLiveReplayAdapter liveAdapter;
    private YQBaseRecyclerView liveRecyclerView;

    /**
     * Created only when the data model has unended lessons, in which case it is filled from
     * getUnendedLessons; otherwise it stays null and the replay radio is hidden.
     */
    private YQLessonListLiveReplayAdapter replayAdapter;
    private YQBaseRecyclerView replayRecyclerView;

    /**
     * The empty view and its background are always toggled together: in onCreateView from the
     * total lesson count, and in refreshListState from the adapter contents.
     */
    private View emptyView;
    private View emptyBgView;
    private View subscribeView;
    private View alterSubscribeView;
    private ImageView guideImage;
    private TextView writeSubscribeText, alterSubscribeText, seeTeacherInfoText;
    private TextView textSubscribe, attentionTextSubscribe;
    /**
     * Comes from the activity's view model in onCreateView. When it is null the view is returned
     * bare and none of the lists, adapters or tab fields are set up.
     */
    private YQMyCourseQuery course;
    /**
     * Filled by requestUserAppoint. While it is null, refreshReserveView shows the generic reserve
     * prompts; once it is set, the hint from getReserveHint replaces them.
     */
    private YQUserData userData;
    /**
     * Passed into the video intent by openClassroom; every tap path shown here sets it to true
     * before asking for play permission.
     */
    private boolean isClickItem = true;
    /**
     * Fixed once in onCreateView from hasFolderLessons. It decides whether
     * expandableTabAdapter/folderRecyclerView or lessonListAdapter/lessonRecyclerView exist; the
     * other pair stays null for the fragment's lifetime.
     */
    private boolean useFolderLayout;
    private PinnedHeaderRecyclerView folderRecyclerView;
    private YQLessonExpandableTabAdapter expandableTabAdapter;
    /**
     * Must be set before ensurePlayPermission is called, because the permission callback,
     * playOrDownload and openClassroom all read this field rather than take the lesson as an
     * argument.
     */
    private YQLesson currentLesson;
    /**
     * Set either by the classroom request's success callback or from RoomCache for downloaded
     * lessons, and consumed by openClassroom and startVideoActivity.
     */
    private YQRoom room;
    private RecyclerView folderGroupList;
    private YQLessonListActivity activity;
    /**
     * Keyed by folder group id and taken from the course in initFolderGroupView; selectFolderGroup
     * looks up a group's root lessons here and its nested child groups in childGroupLessonMap.
     */
    private Map<Integer, ArrayList<YQLesson>> folderGroupLessonMap;
    private Map<Integer, ArrayList<ArrayList<YQLesson>>> childGroupLessonMap;
    private List<YQLessonFolderGroup> folderGroups;
    /**
     * Held so that releaseResources can remove the progress subscription that initData registers.
     */
    private Disposable lessonProgressSubscription;
    private YQCurriculumTabListAdapter curriculumTabAdapter;
    private YQVIPStatusModel vipStatusModel;
    private YQLessonsDataModel lessonsDataModel;
    private LessonPermissionChecker lessonPlayChecker;
    private VideoIntentBuilder videoMessageBuilder;
    /**
     * Passed back into buildExpandableGroups as its last argument on every rebuild, and the
     * returned list replaces it, so this field always holds what the expandable adapter was last
     * given.
     */
    private List<ExpandableGroup<YQLesson, YQLesson>> folderLessonGroups = new ArrayList<>();
    private View rootView;
    /**
     * Tab codes persisted per course through CourseDatabase.saveLastWatchTab in onStop and read
     * back in setupLessonTabs to restore the checked radio.
     */
    private static final int TAB_ALL = 0;
    private static final int TAB_LIVE = 1;
    private static final int TAB_REPLAY = 2;
    private RadioGroup lessonTagGroup;
    private RadioButton allLessonsRadio;
    private RadioButton liveRadio;
    private RadioButton replayRadio;
    private ImageView subscribeImage;
    private View lessonTagsView;
    /**
     * These reserve and teacher views are looked up in initViews and driven by refreshListState
     * and refreshReserveView.
     */
    public RelativeLayout teacherInfoLayout;
    public TextView teacherHasButton;
    public TextView reserveText;
    public TextView reserveChange;
    public TextView reserveSubmit;
    public LinearLayout courseReserveInfoLayout;
    public RelativeLayout normalReserveInfoLayout;
    public RelativeLayout timeReserveInfoLayout;
    public TextView reserveTitle;
    public TextView reserveTime;
    /**
     * Set from the appointment response and forwarded to the reservation screen as
     * INTENT_DESIGNATE_TEACHER_NUM.
     */
    private int designateTeacherNum;
    /**
     * Set from the offline-info response or from result code 15, and passed back to the offline
     * info screen when the user edits it.
     */
    private YQCourseUserOfflineInfoModel.GroundUser groundUser;
    /**
     * Takes no arguments because the course is read from the host activity's view model in
     * onCreateView, not from a fragment bundle.
     */
    public static YQLessonFragment newInstance() {
        return new YQLessonFragment();
    }

    /**
     * Clears the selected flag on every group, then marks the group at position as selected and
     * rebuilds the expandable list from that group's entries in the two maps. For example, with
     * three groups and position 2, the third group is selected and its getGroupId keys both map
     * lookups. A position out of range leaves every group unselected, and neither the strip nor
     * the lesson list is refreshed. The early return also covers the case where
     * initFolderGroupView bailed out before the maps and curriculumTabAdapter were set.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void selectFolderGroup(int position) {
        if (folderGroups == null || folderGroups.isEmpty()) {
            return;
        }

        for (YQLessonFolderGroup group : folderGroups) {
            group.setSelected(false);
        }

        if (position >= 0 && position < folderGroups.size()) {
            YQLessonFolderGroup group = folderGroups.get(position);
            group.setSelected(true);
            curriculumTabAdapter.notifyDataSetChanged();
            folderLessonGroups = lessonsDataModel.buildExpandableGroups(folderGroupLessonMap.get(group.getGroupId()), childGroupLessonMap.get(group.getGroupId()), folderLessonGroups);
            expandableTabAdapter.setDataList(folderLessonGroups);
            expandableTabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resolves a theme attribute to a color resource so the checked tab's text color follows the
     * active theme, then makes it bold and sets the bottom compound drawable as the selection
     * indicator.
     */
    private void highlightTab(RadioButton checkButton) {
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
        checkButton.setTextColor(ContextCompat.getColor(activity, typedValue.resourceId));
        checkButton.setTypeface(null, Typeface.BOLD);
        checkButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.shape_radius_2dp_17dcb6_44b6fe_width_14dp_height_3dp);
    }


    /**
     * Mirror of highlightTab: resolves the secondary text color attribute, restores the normal
     * weight and puts the transparent drawable in the bottom slot.
     */
    private void resetTab(RadioButton checkButton) {
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_666666_a0a0a0, typedValue, true);
        checkButton.setTextColor(ContextCompat.getColor(activity, typedValue.resourceId));
        checkButton.setTypeface(null, Typeface.NORMAL);
        checkButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.shape_radius_2dp_transparent_width_14dp_height_3dp);
    }

    /**
     * Searches every group's children for lessonId and sets one flag with the precedence comment,
     * then learning, then finished. The break leaves only the inner loop, so the same id in a
     * later group is updated as well. Each match is saved to CourseDatabase under the current
     * course id, and the live and replay lists are redrawn too.
     */
    private void updateFolderLesson(int lessonId, boolean isComment, boolean isLearning) {
        if (expandableTabAdapter == null) {
            return;
        }

        List<ExpandableGroup<YQLesson, YQLesson>> groups = expandableTabAdapter.getDataList();

        for (int group = 0; group < groups.size(); group++) {
            for (int position = 0; position < groups.get(group).getChildren().size(); position++) {
                YQLesson lessonData = groups.get(group).getChildren().get(position);
                if (lessonId != lessonData.getId()) {
                    continue;
                }

                if (isComment) {
                    lessonData.setCommented(true);
                } else if (isLearning) {
                    lessonData.setLearning(true);
                } else {
                    lessonData.setFinished(true);
                }

                expandableTabAdapter.notifyDataSetChanged();
                CourseDatabase.getInstance().saveLesson(lessonData, course.getCourseId());
                if (liveAdapter != null) {
                    liveAdapter.notifyDataSetChanged();
                }
                if (replayAdapter != null) {
                    replayAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * The flat-list counterpart of updateFolderLesson. It returns at the first matching lesson, so
     * only one row is changed, redrawn with notifyItemChanged and saved to CourseDatabase.
     */
    private void updateListLesson(int lessonId, boolean isComment, boolean isLearning) {

        if (lessonListAdapter == null) {
            return;
        }

        for (int position = 0; position < lessonListAdapter.getDataList().size(); position++) {
            if (lessonId != lessonListAdapter.getItem(position).getId()) {
                continue;
            }

            if (isComment) {
                lessonListAdapter.getItem(position).setCommented(true);
            } else if (isLearning) {
                lessonListAdapter.getItem(position).setLearning(true);
            } else {
                lessonListAdapter.getItem(position).setFinished(true);
            }

            lessonListAdapter.notifyItemChanged(position);

            CourseDatabase.getInstance().saveLesson(lessonListAdapter.getItem(position), course.getCourseId());

            if (liveAdapter != null) {
                liveAdapter.notifyDataSetChanged();
            }
            if (replayAdapter != null) {
                replayAdapter.notifyDataSetChanged();
            }
            return;
        }
    }

    /**
     * init Views
     */
    @SuppressLint("NewApi")
    private void initViews() {
        // Relies on rootView, course, lessonsDataModel, activity and useFolderLayout already being
        // set, which onCreateView does just before calling this.
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyBgView = rootView.findViewById(R.id.empty_bg);
        subscribeView = rootView.findViewById(R.id.subscribe_view);
        alterSubscribeView = rootView.findViewById(R.id.alter_subscribe_view);
        writeSubscribeText = rootView.findViewById(R.id.write_subscribe);
        alterSubscribeText = rootView.findViewById(R.id.alter_subscribe);
        textSubscribe = rootView.findViewById(R.id.text_subscribe);
        attentionTextSubscribe = rootView.findViewById(R.id.attention_text_subscribe);
        TextView seeTeacherText = rootView.findViewById(R.id.see_teacher);
        courseReserveInfoLayout = rootView.findViewById(R.id.ll_course_reserve_info);
        courseReserveInfoLayout.setOnClickListener(this);
        normalReserveInfoLayout = rootView.findViewById(R.id.rl_course_normal_reserve_info);
        timeReserveInfoLayout = rootView.findViewById(R.id.rl_course_time_reserve_info);
        reserveTitle = rootView.findViewById(R.id.reserve_title);
        reserveTime = rootView.findViewById(R.id.reserve_time);
        teacherInfoLayout = rootView.findViewById(R.id.rl_course_teacher_info);
        teacherHasButton = rootView.findViewById(R.id.teacher_has_button);
        reserveText = rootView.findViewById(R.id.reserve_text);
        reserveChange = rootView.findViewById(R.id.reserve_change);
        teacherInfoLayout.setOnClickListener(this);
        reserveSubmit = rootView.findViewById(R.id.reserve_submit);
        seeTeacherInfoText = rootView.findViewById(R.id.see_teacher_info);
        guideImage = rootView.findViewById(R.id.guide);
        lessonTagsView = rootView.findViewById(R.id.ll_lesson_tags);
        seeTeacherInfoText.setOnClickListener(this);
        seeTeacherText.setOnClickListener(this);
        writeSubscribeText.setOnClickListener(this);
        alterSubscribeText.setOnClickListener(this);
        // The empty-state picture comes from a theme attribute, so the resolved drawable follows
        // the current theme.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.no_course_list_empty, typedValue, true);
        TextView emptyText = emptyView.findViewById(R.id.text);
        emptyText.setText(R.string.course_no_record);
        TextView seeDetailsText = emptyView.findViewById(R.id.see_course_details);
        seeDetailsText.setOnClickListener(this);
        ((ImageView) emptyView.findViewById(R.id.empty_img)).setImageDrawable(ContextCompat.getDrawable(context, typedValue.resourceId));
        // Looked up in both modes, but it is only given an adapter and made visible by
        // initFolderGroupView.
        folderGroupList = rootView.findViewById(R.id.lesson_folder_group);
        // Folder mode: the pinned-header list is shown and the flat list is hidden. Only
        // expandableTabAdapter is created, so lessonListAdapter stays null.
        if (useFolderLayout) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            folderRecyclerView = rootView.findViewById(R.id.lesson_list_folder);
            folderRecyclerView.setLayoutManager(linearLayoutManager);
            folderRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
            rootView.findViewById(R.id.lesson_list).setVisibility(View.GONE);
            folderRecyclerView.setVisibility(View.VISIBLE);
            expandableTabAdapter = new YQLessonExpandableTabAdapter(activity, course);
            // Builds the first expandable data set from the root folder lessons and their child
            // groups, reusing the current folderLessonGroups list.
            folderLessonGroups = lessonsDataModel.buildExpandableGroups(lessonsDataModel.getFolderRoots(true), lessonsDataModel.getFolderChildGroups(true), folderLessonGroups);
            expandableTabAdapter.setDataList(folderLessonGroups);
            expandableTabAdapter.setTopLessonCount(lessonsDataModel.getTopLessons().size());
            folderRecyclerView.setAdapter(expandableTabAdapter);
            // Tapping a pinned header expands or collapses that group and scrolls it to the top.
            // It also records the guide preference and hides the guide, so the guide animation is
            // not offered again once any header has been tapped.
            folderRecyclerView.setOnPinnedHeaderClickListener(new PinnedHeaderRecyclerView.OnPinnedHeaderClickListener() {
                @Override
                public void onHeaderClick(int adapterPosition) {
                    expandableTabAdapter.toggleGroup(adapterPosition);
                    linearLayoutManager.scrollToPositionWithOffset(adapterPosition, 0);
                    activity.detailLayout.setClipChildren(true);
                    LocalStore.getInstance().putBoolean("PREFERENCE_HAS_SHOW_LESSON_GUIDE", true);
                    guideImage.setVisibility(View.GONE);
                }
            });

            // Shows the frame-animation guide only when there are at least two groups and the
            // guide preference has not been recorded. With a single group, an empty list or the
            // preference already set, the guide stays hidden.
            if (!(folderLessonGroups == null || folderLessonGroups.size() == 1 || LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_SHOW_LESSON_GUIDE", false) || folderLessonGroups.isEmpty())) {
                guideImage.setVisibility(View.VISIBLE);
                AnimationPlayer.getInstance().playFrameAnimation(guideImage, R.drawable.anim_lesson_guide);
            }

            expandableTabAdapter.setClickListener(lesson -> onFolderLessonClick(lesson));
        } else {
            // Flat mode: a single adapter over all lessons, with the fragment itself as the row
            // click listener.
            lessonListAdapter = new YQLessonListAdapter(activity, course);
            lessonListAdapter.setAbleWatchVideo(true);
            lessonListAdapter.setItemClickListener(this);
            lessonListAdapter.setDataList(lessonsDataModel.getAllLessons(true));
            // Progress is optional; without it the adapter gets no per-lesson progress list.
            if (course.getProgress() != null) {
                lessonListAdapter.setProgressList(course.getProgress().getLessonsData());
            }
            lessonListAdapter.loadLastWatchLessonId();
            lessonListAdapter.setTopLessonSize(lessonsDataModel.getTopLessons().size());
            lessonRecyclerView = rootView.findViewById(R.id.lesson_list);
            lessonRecyclerView.setVisibility(View.VISIBLE);
            lessonRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            lessonRecyclerView.setItemAnimator(new DefaultItemAnimator());
            lessonRecyclerView.setAdapter(lessonListAdapter);

        }
    }

    /**
     * Fetches the classroom for a lesson from the lesson repository and opens it as live or replay
     * depending on the returned room. The vid sent is 0 unless the course is a VIP course and the
     * user has a valid VIP entry for it, in which case that entry's vid is sent. A null room only
     * hides the loading dialog, and without network a toast is shown and nothing is requested.
     */
    private void enterClassroom(final YQLesson lesson) {
        if (NetworkHelper.isNetworkAvailable()) {
            baseActivity.showLoading();
            int vid = 0;
            if (course.getCourseData().isVip()) {
                YQVIPStatusModel.VIPBean vipBean = course.getUserValidMaxEndTimeVipBeanInCourseVips();
                if (vipBean != null) {
                    vid = vipBean.getVid();
                }
            }
            Injection.provideLessonRepository().getCourseClassroom(course.getCourseId(), lesson, vid, new YQICourseCallback<YQRoom>() {

                @Override
                public void onSuccess(final YQRoom room) {
                    // Stored on the fragment because openClassroom and startVideoActivity read the
                    // room field, not the callback argument.
                    YQLessonFragment.this.room = room;
                    if (room != null) {
                        openClassroom(room.isLive(), false);
                    } else {
                        hideLoadingDialog();
                    }
                }

                @Override
                public void onFailure(final ApiError error) {
                    showError(error);
                }
            });
        } else {
            activity.showNoNetworkToast();
            hideLoadingDialog();
        }
    }

    /**
     * Sends the subscribe flag (1 to subscribe, 0 to unsubscribe) to the activity repository. On
     * success, isSubscribeResult chooses both the icon and the tip. On failure only the loading
     * dialog is closed and the icon keeps its previous state.
     */
    private void updateSubscribe(int isSubscribe, final boolean isSubscribeResult) {
        baseActivity.showLoading();
        Injection.provideActivityRepository().courseSubscribe(course, null, isSubscribe, new YQICourseCallback<Boolean>() {

            @Override
            public void onSuccess(final Boolean result) {
                hideLoadingDialog();
                TypedValue typedValue = new TypedValue();
                if (isSubscribeResult) {
                    activity.getTheme().resolveAttribute(R.attr.ic_lesson_list_subscribed, typedValue, true);
                    showTipByResource(R.string.lesson_list_subscribe_success);
                } else {
                    activity.getTheme().resolveAttribute(R.attr.ic_lesson_list_unsubscribed, typedValue, true);
                    showTipByResource(R.string.lesson_list_subscribe_cancel);
                }
                subscribeImage.setImageResource(typedValue.resourceId);
            }

            @Override
            public void onFailure(final ApiError error) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Builds the tab row only when the ended-lessons list is not empty; otherwise the row and its
     * container are hidden and the live and replay adapters stay null. The tab to restore is the
     * one saved per course, except that an ongoing lesson forces the live tab.
     */
    private void setupLessonTabs() {
        subscribeImage = rootView.findViewById(R.id.iv_subscribe);
        lessonTagGroup = rootView.findViewById(R.id.rg_lesson_tag);
        allLessonsRadio = rootView.findViewById(R.id.rb_all_lessons);
        liveRadio = rootView.findViewById(R.id.rb_live);
        replayRadio = rootView.findViewById(R.id.rb_replay);

        liveRecyclerView = rootView.findViewById(R.id.lesson_list_live);
        replayRecyclerView = rootView.findViewById(R.id.lesson_list_replay);

        // Within this branch the live adapter always exists, so onLessonTabChanged can use it
        // without a null check on the live tab.
        if (!lessonsDataModel.isEndedListEmpty(true)) {
            lessonTagsView.setVisibility(View.VISIBLE);
            int selectedTab = CourseDatabase.getInstance().getLastWatchTab(course.getCourseId());
            boolean isNeedCheckOngoingLesson = false;

            if (lessonsDataModel.hasOngoingLesson(true)) {
                isNeedCheckOngoingLesson = true;
                selectedTab = TAB_LIVE;
            }

            subscribeImage.setOnClickListener(this);
            TypedValue typedValue = new TypedValue();
            // The subscribe icon reflects course.isSubscribe at setup time; after that only
            // updateSubscribe changes it.
            activity.getTheme().resolveAttribute(course.isSubscribe() ? R.attr.ic_lesson_list_subscribed : R.attr.ic_lesson_list_unsubscribed, typedValue, true);
            subscribeImage.setImageResource(typedValue.resourceId);
            lessonTagGroup.setVisibility(View.VISIBLE);
            liveRadio.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.divider_line3).setVisibility(View.VISIBLE);


            liveAdapter = new YQLessonListLiveReplayAdapter(activity, course);
            liveAdapter.setAbleWatchVideo(true);
            liveAdapter.setItemClickListener(this);
            liveAdapter.setDataList(lessonsDataModel.getEndedLessons(true));
            if (course.getProgress() != null) {
                liveAdapter.setLessonProgress(course.getProgress().getLessonsData());
            }
            liveAdapter.loadLastWatchLessonId();
            liveAdapter.setTopLessonSize(lessonsDataModel.getTopSortedLessons().size());
            liveRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            liveRecyclerView.setItemAnimator(new DefaultItemAnimator());
            liveRecyclerView.setAdapter(liveAdapter);

            // Without unended lessons the replay radio is hidden and replayAdapter stays null.
            boolean hasReplay = true;
            if (lessonsDataModel.noUnendedLessons()) {
                hasReplay = false;
                replayRadio.setVisibility(View.GONE);
            } else {
                replayRadio.setVisibility(View.VISIBLE);
                replayAdapter = new YQLessonListLiveReplayAdapter(activity, course);
                replayAdapter.setAbleWatchVideo(true);
                replayAdapter.setItemClickListener(this);
                replayAdapter.setDataList(lessonsDataModel.getUnendedLessons());
                if (course.getProgress() != null) {
                    replayAdapter.setLessonProgress(course.getProgress().getLessonsData());
                }
                replayAdapter.loadLastWatchLessonId();
                replayRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                replayRecyclerView.setItemAnimator(new DefaultItemAnimator());
                replayRecyclerView.setAdapter(replayAdapter);
            }

            // The listener is attached before check() so that the programmatic check below runs
            // onLessonTabChanged and applies the matching list visibility and tab styling.
            lessonTagGroup.setOnCheckedChangeListener((group, checkedId) -> onLessonTabChanged(group, checkedId));
            if (hasReplay) {
                if (isNeedCheckOngoingLesson) {
                    lessonTagGroup.check(R.id.rb_live);
                } else {
                    switch (selectedTab) {
                        case TAB_LIVE:
                            lessonTagGroup.check(R.id.rb_live);
                            break;
                        case TAB_REPLAY:
                            lessonTagGroup.check(R.id.rb_replay);
                            break;
                        default:
                            lessonTagGroup.check(R.id.rb_all_lessons);
                    }
                }
            } else {
                // With no replay tab, a saved replay choice falls back to live. For example, saved
                // TAB_REPLAY and no unended lessons checks rb_live, and a saved TAB_ALL checks
                // rb_all_lessons.
                if (isNeedCheckOngoingLesson || selectedTab == TAB_LIVE || selectedTab == TAB_REPLAY) {
                    lessonTagGroup.check(R.id.rb_live);
                } else {
                    lessonTagGroup.check(R.id.rb_all_lessons);
                }
            }
        } else {
            lessonTagGroup.setVisibility(View.GONE);
            lessonTagsView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the course's reserve state onto the reserve panel. States 0, 2 and 4 hide it. State 1
     * shows the normal layout, adding the hint and the change link only once userData is known.
     * States 3 and 5 show the timed layout. Any other value leaves the views as they were.
     */
    private void refreshReserveView() {
        if (course == null) {
            return;
        }
        int reserveState = course.getReserveState();
        switch (reserveState) {
            case 0:
            case 2:
            case 4:
                courseReserveInfoLayout.setVisibility(View.GONE);
                break;
            case 1:
                courseReserveInfoLayout.setVisibility(View.VISIBLE);
                if (userData != null) {
                    reserveText.setText(getReserveHint());
                    reserveChange.setVisibility(View.VISIBLE);
                }
                normalReserveInfoLayout.setVisibility(View.VISIBLE);
                timeReserveInfoLayout.setVisibility(View.GONE);
                break;
            case 3:
            case 5:
                courseReserveInfoLayout.setVisibility(View.VISIBLE);
                normalReserveInfoLayout.setVisibility(View.GONE);
                timeReserveInfoLayout.setVisibility(View.VISIBLE);
                // With userData present, the title becomes the reserve hint and the time line is
                // hidden. Without it, state 3 and state 5 get different prompt strings and the
                // reserve time is shown.
                reserveTime.setText(course.getReserveTime());
                if (userData != null) {
                    reserveTitle.setText(getReserveHint());
                    reserveTime.setVisibility(View.GONE);
                } else {
                    if (course.getReserveState() == 3) {
                        reserveTitle.setText(R.string.fill_reserve_info_immediately);
                    } else {
                        reserveTitle.setText(R.string.fill_reserve_info_on_time);
                    }
                    reserveTime.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 关注
     */
    private void toggleSubscribe() {
        // When already subscribed, adds the course reminder tags and sends an unsubscribe.
        // Otherwise it requests push permission for scene 3, and subscribeWithReminder runs from
        // onDone; onChoice does nothing.
        if (activity == null || course == null) {
            return;
        }

        JSONArray tags = YQMobPushConst.getCourseReminder(course.getCourseId());

        if (course.isSubscribe()) {
            if (course == null) {
                return;
            }
            PushTagManager.getInstance().addTags(tags);
            updateSubscribe(0, false);
        } else {
            PermissionManager.getInstance().requestPush(activity, 3, new PermissionManager.SceneCallback() {
                @Override
                public void onDone() {
                    subscribeWithReminder();
                }

                @Override
                public void onChoice(int index) {
                }
            });
        }
    }

    /**
     * Returns an empty string when there is no course. A remind value of 2 gives the
     * submit-homework prompt, and every other value gives the wait-for-teacher prompt.
     */
    private String getReserveHint() {
        if (course == null) {
            return "";
        }
        if (course.getUserClassAppointRemind() == 2) {
            return getString(R.string.please_submit_your_homework);
        } else {
            return getString(R.string.please_waiting_teacher);
        }
    }

    private void updateProgressData(YQLessonDataInProgress lessonData) {
        if (course != null && course.getProgress() != null) {
            course.getProgress().updateLessonData(lessonData);
        }
    }

    //更新观看进度
    private void updateLessonProgress(YQLessonProgressUpdateBean lessonProgressBean) {
        // Ignores events for other courses. For each progress entry whose id matches the lesson,
        // only the first classroom stat gets the new current time, and entries without stats are
        // skipped.
        if (lessonProgressBean != null && course != null && course.getCourseId() == lessonProgressBean.getCourseId()) {
            YQProgressInCourse progressInCourse = course.getProgress();
            if (progressInCourse != null) {
                List<YQLessonDataInProgress> lessonDataInProgresses = progressInCourse.getLessonsData();
                if (lessonDataInProgresses == null || lessonDataInProgresses.size() == 0) {
                    return;
                }
                for (YQLessonDataInProgress lessonData : lessonDataInProgresses) {
                    if (lessonData.getId() == lessonProgressBean.getLessonId()) {
                        List<YQClassroomsStatsBean> classroomsStats = lessonData.getClassroomsStats();
                        if (classroomsStats != null && classroomsStats.size() != 0) {
                            // No adapter is refreshed here; the new value takes effect when
                            // startVideoActivity next reads course.getProgress() through
                            // ProgressFlags.
                            classroomsStats.get(0).setCurTime(lessonProgressBean.getCurrentDuration());
                        }
                    }
                }
            }
        }
    }

    private void requestOfflineUserInfo() {
        // Loads the user's offline-course info. When no ground user exists yet, the user is asked
        // to agree to the privacy text and then sent to the offline info screen without a request
        // code. Otherwise isFinish 0 shows the fill-in prompt and isFinish 1 shows the modify
        // prompt; other values change nothing. A failure shows the error message as a toast.
        Injection.provideCourseShowRepository().courseUserOfflineInfo(course.getCourseId(), new YQICourseCallback<YQCourseUserOfflineInfoModel>() {
            @Override
            public void onSuccess(final YQCourseUserOfflineInfoModel offlineInfo) {
                groundUser = offlineInfo.getGroundUser();

              if (offlineInfo.getGroundUser() == null) {
                    //同意隐私协议
                    PrivacyAgreementHelper privacyAgreementHelper = new PrivacyAgreementHelper(context, "YQLessonFragment", getString(R.string.offline_user_info_perm_text),
                            new PrivacyAgreementHelper.AgreementCallBack() {

                                @Override
                                public void onClickAgree() {
                                    ARouter
                                            .getInstance()
                                            .build("/base/offline_user_info")
                                            .withString("INTENT_FORWARD_TAG", "YQMyCourseFragment")
                                            .withInt("INTENT_COURSE_ID", course.getCourseId())
                                            .withParcelable("INTENT_COURSE_USER_DATA", offlineInfo.getGroundUser())
                                            .navigation();
                                }

                                @Override
                                public void onClickDisagree() {
                                }
                            });
                    privacyAgreementHelper.show();

                } else {
                    if (offlineInfo.getGroundUser().getIsFinish() == 0) {
                        subscribeView.setVisibility(View.VISIBLE);
                        alterSubscribeView.setVisibility(View.GONE);
                        textSubscribe.setText(R.string.offline_course_info_lesson_list_tip);
                        writeSubscribeText.setText(R.string.offline_course_info_make_up_modify_info);
                    } else if (offlineInfo.getGroundUser().getIsFinish() == 1) {
                        subscribeView.setVisibility(View.GONE);
                        alterSubscribeView.setVisibility(View.VISIBLE);
                        attentionTextSubscribe.setText(R.string.offline_course_info_lesson_list_tip);
                        alterSubscribeText.setText(R.string.offline_course_info_modify_info);
                    }
                }
            }

            @Override
            public void onFailure(final ApiError error) {
                showToastMessage(error.getMessage());
            }
        });
    }

    private void requestUserAppoint() {
        // Loads the appointment data by class number and copies the user data into both the host
        // activity and this fragment before refreshListState, which needs userData to choose the
        // reserve prompts.
        Injection.provideLessonRepository().userGetUserAppoint(course.getClassNumber(), new YQICourseCallback<YQCourseUserData>() {

            @Override
            public void onSuccess(final YQCourseUserData courseUserData) {
                activity.userData = courseUserData.getUserData();
                designateTeacherNum = courseUserData.getDesignateTeacherStudentNum();
                userData = courseUserData.getUserData();
                refreshListState();
            }

            @Override
            public void onFailure(final ApiError error) {
                showError(error);
            }
        });
    }

    @SuppressLint("NewApi")
    private void ensurePlayPermission() {
        // The lesson's SDK scene decides which permissions are requested, and playOrDownload runs
        // from the callback. onRequestPermissionsResult calls this again after a grant.
        SdkInitHelper.INSTANCE.requestPermission(currentLesson.getSDKScene(), activity, () -> {
            playOrDownload();
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initFolderGroupView() {

        if (!course.isShowLessonFolderGroup()) {
            return;
        }

        if (!useFolderLayout) {
            return;
        }

        if (expandableTabAdapter == null) {
            return;
        }

        List<ExpandableGroup<YQLesson, YQLesson>> groups = expandableTabAdapter.getDataList();

        if (groups == null || groups.isEmpty() || lessonsDataModel == null) {
            return;
        }

        ArrayList<ArrayList<YQLesson>> folderChildGroups = lessonsDataModel.getFolderChildGroups(true);
        if (folderChildGroups == null || folderChildGroups.isEmpty()) {
            return;
        }

        folderGroupLessonMap = course.getMapFolderGroup();
        childGroupLessonMap = course.getMapChildGroup();
        folderGroups = course.getFolderGroups();

        // Moves the guide image 55dp down and aligns it to the right edge so that it sits below
        // the strip.
        RelativeLayout.LayoutParams guideImageParam = (RelativeLayout.LayoutParams) guideImage.getLayoutParams();
        guideImageParam.topMargin = AppStateUtils.getInstance().dpToPxFromApp(55.0F);
        guideImageParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        guideImage.setLayoutParams(guideImageParam);

        lessonTagsView.setVisibility(View.VISIBLE);
        // The strip is shown when the tab row is hidden or the "all" tab is checked; it stays
        // hidden while live or replay is checked.
        boolean hasShow = true;
        if (lessonTagGroup.getVisibility() != View.GONE && !allLessonsRadio.isChecked()) {
            hasShow = false;
        }
        folderGroupList.setVisibility(hasShow ? View.VISIBLE : View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        folderGroupList.setLayoutManager(linearLayoutManager);
        curriculumTabAdapter = new YQCurriculumTabListAdapter(folderGroups);
        folderGroupList.setAdapter(curriculumTabAdapter);
        curriculumTabAdapter.setOnItemClickListener((adapter, view, position) -> onFolderGroupClick(adapter, view, position));
        curriculumTabAdapter.notifyDataSetChanged();
        // Restores the folder group last saved for this course; a saved position outside the list
        // leaves nothing selected.
        selectFolderGroup(CourseDatabase.getInstance().getLastWatchFolderGroup(course.getCourseId()));
    }

    /**
     * Seeds the room with the lesson's saved watch position from the course progress, then packs
     * the video intent message. It launches with request code 22, which onActivityResult uses to
     * update the lesson's flags on return.
     */
    public void startVideoActivity(YQLesson currentLesson, YQRoom room, boolean isOffline, boolean isLive, boolean isCLickItem) {
        room.setWatchProgress(ProgressFlags.getInstance().getCurTimeForLesson(currentLesson.getId(), course.getProgress()));
        YQVideoIntentMessage videoIntentMessage = videoMessageBuilder.buildVideoIntent(currentLesson,
                room, isOffline, isLive, isCLickItem, course);
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", videoIntentMessage);
        navigateToLiveRoomForResult(bundle, 22, room.isPureVideo());
    }

    /**
     * Downloaded lessons always open from the local RoomCache in offline mode, whether or not
     * there is network. Lessons that are not downloaded need network, and without it a toast is
     * shown and loading is hidden.
     */
    private void playOrDownload() {
        //播放
        if (NetworkHelper.isNetworkAvailable()) {
            if (ChatStatus.isFinished(currentLesson.getDownloadStatus())) {
                room = new RoomCache().getRoom(course.getCourseId(), currentLesson.getId());
                openClassroom(false, true);
            } else {
                playLesson(currentLesson);
            }
        } else if (ChatStatus.isFinished(currentLesson.getDownloadStatus())) {
            room = new RoomCache().getRoom(course.getCourseId(), currentLesson.getId());
            openClassroom(false, true);
        } else {
            activity.showNoNetworkToast();
            hideLoadingDialog();
        }

    }

    private void onFolderGroupClick(BaseQuickAdapter adapter, View view, int position) {
        selectFolderGroup(position);
    }

    /**
     * Sets currentLesson before the check so that ensurePlayPermission and the later callbacks see
     * this lesson. The click is logged whether or not access is allowed. On denial the checker's
     * message is shown instead of playing.
     */
    private void onFolderLessonClick(YQLesson data) {
        if (lessonPlayChecker == null) {
            return;
        }
        currentLesson = data;

        LessonPermissionChecker.AccessResult accessResult = lessonPlayChecker.checkPermission(currentLesson);

        trackLessonClick(currentLesson.getId());

        if (accessResult.isAllowed()) {
            isClickItem = true;
            ensurePlayPermission();
            // Hands the folder's child groups to the player cache together with the lesson id.
            CourseLessonCache.INSTANCE.setNestedLessons(data.getId(), lessonsDataModel.getFolderChildGroups(true), course);
        } else {
            activity.showAlertDialogWithTitleId(0, accessResult.getMessage());
        }
    }

    /**
     * Any checked id other than rb_all_lessons and rb_live is handled as the replay tab. Each
     * branch restyles all three radios and shows exactly one lesson list.
     */
    private void onLessonTabChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_all_lessons) {
            highlightTab(allLessonsRadio);
            resetTab(liveRadio);
            resetTab(replayRadio);

            if (useFolderLayout) {
                folderRecyclerView.setVisibility(View.VISIBLE);
                expandableTabAdapter.notifyDataSetChanged();
            } else {
                lessonRecyclerView.setVisibility(View.VISIBLE);
                lessonListAdapter.notifyDataSetChanged();
            }

            liveRecyclerView.setVisibility(View.GONE);
            replayRecyclerView.setVisibility(View.GONE);
            // On the "all" tab the strip visibility follows only the course flag. The guide is
            // offered again in folder mode while its preference is unset, and the subscribe icon
            // is hidden.
            folderGroupList.setVisibility(course.isShowLessonFolderGroup() ? View.VISIBLE : View.GONE);
            if (!LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_SHOW_LESSON_GUIDE", false) && useFolderLayout) {
                guideImage.setVisibility(View.VISIBLE);
                AnimationPlayer.getInstance().playFrameAnimation(guideImage, R.drawable.anim_lesson_guide);
            }

            subscribeImage.setVisibility(View.GONE);
        } else if (checkedId == R.id.rb_live) {
            highlightTab(liveRadio);
            resetTab(allLessonsRadio);
            resetTab(replayRadio);
            if (useFolderLayout) {
                folderRecyclerView.setVisibility(View.GONE);
            } else {
                lessonRecyclerView.setVisibility(View.GONE);
            }
            liveRecyclerView.setVisibility(View.VISIBLE);
            replayRecyclerView.setVisibility(View.GONE);
            // liveAdapter is non-null here because the live radio only exists when setupLessonTabs
            // created it.
            liveAdapter.notifyDataSetChanged();
            guideImage.setVisibility(View.GONE);
            folderGroupList.setVisibility(View.GONE);

            // The subscribe icon is shown only on the live tab.
            subscribeImage.setVisibility(View.VISIBLE);
        } else {
            highlightTab(replayRadio);
            resetTab(allLessonsRadio);
            resetTab(liveRadio);
            if (useFolderLayout) {
                folderRecyclerView.setVisibility(View.GONE);
            } else {
                lessonRecyclerView.setVisibility(View.GONE);
            }
            liveRecyclerView.setVisibility(View.GONE);
            replayRecyclerView.setVisibility(View.VISIBLE);
            // Guarded because replayAdapter is null when the course has no unended lessons.
            if (replayAdapter != null) {
                replayAdapter.notifyDataSetChanged();
            }

            guideImage.setVisibility(View.GONE);
            folderGroupList.setVisibility(View.GONE);

            subscribeImage.setVisibility(View.GONE);
        }

    }

    private void trackLessonClick(int lessonId) {
        // Adds the lesson id and the scene-19 A/B value to the base fragment's common parameters
        // and logs them under operation code 10401.
        Map<String, String> params = collectParams();
        params.put("lesson_id", String.valueOf(lessonId));
        params.put("my_ab_test", String.valueOf(AbTestManager.getScene19Value()));
        ActiveLogHelper.logOperation(10401, params);
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemClick2(final YQLesson lesson, int position) {
        if (position < 0 || lessonPlayChecker == null) {
            return;
        }

        trackLessonClick(lesson.getId());

        LessonPermissionChecker.AccessResult accessResult = lessonPlayChecker.checkPermission(lesson);

        if (!accessResult.isAllowed()) {
            activity.showAlertDialogWithTitleId(0, accessResult.getMessage());
            return;
        }

        currentLesson = lesson;
        isClickItem = true;
        ensurePlayPermission();

        // The flat adapter's list is cached for the player whichever adapter delivered the tap. In
        // folder mode lessonListAdapter is null, so nothing is cached here.
        if (lessonListAdapter != null && lessonListAdapter.getDataList() != null) {
            ArrayList<YQLesson> dataList = (ArrayList<YQLesson>) lessonListAdapter.getDataList();
            CourseLessonCache.INSTANCE.setLessons(currentLesson.getId(), dataList, course);
        }
    }

    /**
     * Acts only for courses with isShowClassId. A list counts as having "only top" when it holds
     * at most one item: in folder mode by the model's total count, in flat mode by the adapter's
     * item count. For example, a flat list of one lesson gives hasOnlyTop true, so a non-interview
     * course leaves the empty view untouched.
     */
    public void refreshListState() {
        if (course == null) {
            return;
        }
        if (!course.isShowClassId()) {
            return;
        }
        boolean isEmpty = false;
        boolean hasOnlyTop = false;

        if (useFolderLayout) {
            if (expandableTabAdapter == null || expandableTabAdapter.getDataList() == null
                    || expandableTabAdapter.getDataList().isEmpty()) {
                isEmpty = true;
            }
            if (lessonsDataModel.getTotalCount() > 1) {
                hasOnlyTop = false;
            } else {
                hasOnlyTop = true;
            }
        } else {
            isEmpty = lessonListAdapter.getItemCount() == 0;
            if (lessonListAdapter.getItemCount() > 1) {
                hasOnlyTop = false;
            } else {
                hasOnlyTop = true;
            }
        }
        // Non-interview courses only toggle the empty state. Interview courses branch on the two
        // interview flags: both set means nothing to show, the teacher flag alone shows the
        // teacher panel, and neither shows the reserve panel.
        if (!course.isClassInterview() && !hasOnlyTop) {
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            emptyBgView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        } else if (course.isClassInterview()) {
            boolean isFirstVisit = course.hasInterviewTeacher();
            boolean isTeacherInto = course.hasInterviewClass();
            if (isFirstVisit && isTeacherInto) {
                return;
            } else if (isFirstVisit) {
                teacherInfoLayout.setVisibility(View.VISIBLE);
                // When the assign-teacher flag is not 1, the button is pulled to the right edge
                // with new text and the see-info link is hidden, matching onClick, which ignores
                // teacher taps in that case.
                if (course.getCourseData().getMetadata().getIsShowAssignTeacher() != 1) {
                    RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) teacherHasButton.getLayoutParams();
                    buttonParams.rightMargin = 0;
                    teacherHasButton.setLayoutParams(buttonParams);
                    teacherHasButton.setText(getString(R.string.button_has_open_reserver_course));
                    seeTeacherInfoText.setVisibility(View.GONE);
                }
            } else {
                if (userData != null) {
                    refreshReserveView();
                    reserveSubmit.setText(R.string.modify);
                    // The reminder dialog appears only for reserve state 3 when the activity's
                    // emptyText equals the reserve-info screen's tag.
                    if (course.getReserveState() == 3 && activity.emptyText.equals("YQReserveInformationActivity")) {
                        activity.showAlertDialog(0, getString(R.string.fill_reserve_info_immediately_dialog), R.string.known, 0, null, null);
                    }
                } else {
                    refreshReserveView();
                }
            }
        }
    }

    /**
     * Subscribe with push configuration
     */
    public void subscribeWithReminder() {
        // Subscribes through updateSubscribe(1, true) and removes the course reminder tags.
        // toggleSubscribe calls this from its permission callback.
        if (course == null) {
            return;
        }
        JSONArray tags = YQMobPushConst.getCourseReminder(course.getCourseId());
        updateSubscribe(1, true);
        PushTagManager.getInstance().removeTags(tags);
    }

    /**
     * 打开课堂
     */
    public void openClassroom(boolean isLive, boolean isOffline) {
        // Offline rooms come from RoomCache, so the note flag is recomputed from the local note
        // store that matches the lesson's player type: any stored note for the room's live id sets
        // it. The course is then made the app's current course before the video screen starts.
        course.getStatus();
        if (isOffline) {
            currentLesson.setHasNote(currentLesson.isUseGenseePlayer() ? !DownloadDatabase.getCourseNotes(room.getLiveId()).isEmpty() :
                    !LocalPlaybackStore.getLocalNotes(room.getLiveId()).isEmpty());
        }
        AppSettings.getInstance().setCurrentCourse(course);
        startVideoActivity(currentLesson, room, isOffline, isLive, isClickItem);
        hideLoadingDialog();
    }

    public YQLessonListAdapter getLessonListAdapter() {
        return lessonListAdapter;
    }

    /**
     * Public entry that goes straight to the network classroom fetch, skipping the permission
     * checker and the download check.
     */
    public void playLesson(YQLesson currentLesson) {
        enterClassroom(currentLesson);
    }

    public YQLessonExpandableTabAdapter getExpandableAdapter() {
        return expandableTabAdapter;
    }

    /**
     * Code 15 carries the edited offline user info: isFinish 1 shows the modify prompt, and
     * anything else, including a null ground user, shows the fill-in prompt. Code 22 updates the
     * returned lesson: RESULT_OK marks it finished and result code 1 marks it learning. A comment
     * extra then also marks it commented, so result 1 with a comment extra sets both learning and
     * commented. A missing lesson id reads as 0.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 15:
                if (data == null) {
                    return;
                }

                groundUser = data.getParcelableExtra("INTENT_COURSE_USER_DATA");
                if (groundUser != null && groundUser.getIsFinish() == 1) {
                    subscribeView.setVisibility(View.GONE);
                    alterSubscribeView.setVisibility(View.VISIBLE);
                    attentionTextSubscribe.setText(R.string.offline_course_info_lesson_list_tip);
                    alterSubscribeText.setText(R.string.offline_course_info_modify_info);
                } else {
                    subscribeView.setVisibility(View.VISIBLE);
                    alterSubscribeView.setVisibility(View.GONE);
                    textSubscribe.setText(R.string.offline_course_info_lesson_list_tip);
                    writeSubscribeText.setText(R.string.offline_course_info_make_up_modify_info);
                }
                break;
            case 22:
                if (resultCode == Activity.RESULT_OK) {
                    int lessonId = data.getIntExtra("INTENT_LESSON_ID", 0);
                    if (useFolderLayout) {
                        updateFolderLesson(lessonId, false, false);
                    } else {
                        updateListLesson(lessonId, false, false);
                    }
                } else if (resultCode == 1) {
                    int lessonId = data.getIntExtra("INTENT_LESSON_ID", 0);
                    if (useFolderLayout) {
                        updateFolderLesson(lessonId, false, true);
                    } else {
                        updateListLesson(lessonId, false, true);
                    }
                }

                if (data != null && data.hasExtra("INTENT_HAS_COMMENT")) {
                    int lessonId = data.getIntExtra("INTENT_LESSON_ID", 0);
                    if (useFolderLayout) {
                        updateFolderLesson(lessonId, true, false);
                    } else {
                        updateListLesson(lessonId, true, false);
                    }
                }
                break;
        }
        // super runs after the local handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host must be a YQLessonListActivity; any other context makes this cast throw. Many
        // methods rely on its fields and dialogs.
        activity = (YQLessonListActivity) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both subscribe prompts open the offline info screen (request code 15) for offline
            // courses, and the reservation screen (request code 22, the same code as the video
            // screen) for other courses, each after privacy consent.
            case R.id.write_subscribe:
            case R.id.alter_subscribe:
                if (course.isOfflineCourse()) {
                    //同意隐私协议
                    PrivacyAgreementHelper privacyAgreementHelper = new PrivacyAgreementHelper(activity, "YQContainerActivity", getString(R.string.offline_user_info_perm_text),
                            new PrivacyAgreementHelper.AgreementCallBack() {

                                @Override
                                public void onClickAgree() {
                                    Bundle offlineUserData = new Bundle();
                                    offlineUserData.putParcelable("INTENT_COURSE_USER_DATA", groundUser);
                                    ARouter
                                            .getInstance()
                                            .build("/base/offline_user_info")
                                            .with(offlineUserData)
                                            .withInt("INTENT_COURSE_ID", course.getCourseId())
                                            .navigation(YQLessonFragment.this.activity, 15);
                                }

                                @Override
                                public void onClickDisagree() {
                                }
                            });
                    privacyAgreementHelper.show();

                } else {
                    //同意隐私协议
                    PrivacyAgreementHelper privacyAgreementHelper = new PrivacyAgreementHelper(activity, "YQLessonFragment", getString(R.string.reservation_perm_text),
                            new PrivacyAgreementHelper.AgreementCallBack() {

                                @Override
                                public void onClickAgree() {
                                    //添加上课时间信息
                                    Bundle userData = new Bundle();
                                    userData.putParcelable("INTENT_COURSE_USER_DATA", YQLessonFragment.this.userData);
                                    ARouter
                                            .getInstance()
                                            .build("/lesson/lesson_reserveinfo")
                                            .with(userData)
                                            .withInt("INTENT_CLASS_ID", YQLessonFragment.this.course.getClassNumber())
                                            .withInt("INTENT_COURSE_ID", YQLessonFragment.this.activity.courseId)
                                            .withBoolean("INTENT_LESSON_LIST_FROM_VIP", YQLessonFragment.this.activity.fromVip)
                                            .withBoolean("INTENT_LESSON_LIST_FROM_TEA_VIP", YQLessonFragment.this.activity.fromTeaVip)
                                            .withBoolean("INTENT_ISFROM_HOMERESULT", YQLessonFragment.this.activity.fromHomeResult)
                                            .withInt("INTENT_DESIGNATE_TEACHER_NUM", designateTeacherNum)
                                            .withBoolean("INTENT_HAS_SOURCE_CLASS_ID", YQLessonFragment.this.course.getProgress().getClassInCourseProgress().getSourceClassId() != 0)
                                            .navigation(YQLessonFragment.this.activity, 22);
                                }

                                @Override
                                public void onClickDisagree() {
                                }
                            });
                    privacyAgreementHelper.show();

                }
                break;
            case R.id.see_teacher:
            case R.id.see_teacher_info:
            case R.id.rl_course_teacher_info:
                // Teacher taps do nothing unless the assign-teacher flag is 1. The page URL is the
                // teacher URL pattern formatted with the id of the class in the course progress.
                if (course.getCourseData().getMetadata().getIsShowAssignTeacher() != 1) {
                    return;
                }
                ARouter.getInstance().build("/base/web_view").
                        withString("INTENT_FORWARD_TAG", "YQLessonListActivity").
                        withString("URL", String.format(ApiUrls.getTeacherUrl(), course.getProgress().getClassInCourseProgress().getId())).
                        withString("INTENT_WEBVIEW_TITLE", getString(R.string.teacher_info_details)).
                        withBoolean("INTENT_SHARE", false).navigation();
                break;
            // Opens the same reservation screen as the subscribe prompts, but without a request
            // code, so no result comes back to this fragment's code 22 branch.
            case R.id.ll_course_reserve_info:
                //同意隐私协议
                PrivacyAgreementHelper privacyAgreementHelper = new PrivacyAgreementHelper(activity, "YQLessonFragment", getString(R.string.reservation_perm_text),
                        new PrivacyAgreementHelper.AgreementCallBack() {

                            @Override
                            public void onClickAgree() {
                                //添加上课时间信息
                                Bundle userData = new Bundle();
                                userData.putParcelable("INTENT_COURSE_USER_DATA", YQLessonFragment.this.userData);
                                ARouter
                                        .getInstance()
                                        .build("/lesson/lesson_reserveinfo")
                                        .with(userData)
                                        .withInt("INTENT_CLASS_ID", YQLessonFragment.this.course.getClassNumber())
                                        .withInt("INTENT_COURSE_ID", YQLessonFragment.this.course.getCourseId())
                                        .withBoolean("INTENT_LESSON_LIST_FROM_VIP", YQLessonFragment.this.activity.fromVip)
                                        .withBoolean("INTENT_LESSON_LIST_FROM_TEA_VIP", YQLessonFragment.this.activity.fromTeaVip)
                                        .withBoolean("INTENT_ISFROM_HOMERESULT", YQLessonFragment.this.activity.fromHomeResult)
                                        .withInt("INTENT_DESIGNATE_TEACHER_NUM", designateTeacherNum)
                                        .withBoolean("INTENT_HAS_SOURCE_CLASS_ID", YQLessonFragment.this.course.getProgress().getClassInCourseProgress().getSourceClassId() != 0)
                                        .navigation();
                            }

                            @Override
                            public void onClickDisagree() {
                            }
                        });
                privacyAgreementHelper.show();
                break;
            case R.id.see_course_details:
                // The route comes from the base fragment's getCourseTitle for this course id.
                Postcard details = ARouter.getInstance().build(getCourseTitle(course.getCourseId()));
                details.withString("INTENT_FORWARD_TAG", "YQLessonListActivity").
                        withInt("INTENT_COURSE_ID", course.getCourseId()).navigation();
                break;
            case R.id.iv_subscribe:
                toggleSubscribe();
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lesson, container, false);
        YQLessonListViewModel viewModel = ViewModelProviders.of(activity).get(YQLessonListViewModel.class);
        this.course = viewModel.getLessonQuery();
        if (course == null) {
            return rootView;
        }
        this.lessonsDataModel = this.course.getLessonsDataModel();
        this.lessonPlayChecker = new LessonPermissionChecker(this.course, activity);
        this.videoMessageBuilder = new VideoIntentBuilder(this.course, activity);
        this.useFolderLayout = lessonsDataModel.hasFolderLessons();
        initViews();
        BatchDownloadController downloadController = new BatchDownloadController(course, expandableTabAdapter, lessonListAdapter);
        if (activity.getBatchDownloadDialog() != null) {
            activity.getBatchDownloadDialog().setDownloadingVideoListener(downloadController.getDialogCallback());
        }
        // Offline courses load the offline info. Courses that show a class id load the
        // appointment, whose callback calls refreshListState. Others toggle the empty state at
        // once from a total count of zero.
        if (course.isOfflineCourse()) {
            requestOfflineUserInfo();
        } else if (course.isShowClassId()) {
            requestUserAppoint();
        } else {
            this.emptyView.setVisibility(course.getLessonsDataModel().getTotalCount() == 0 ? View.VISIBLE : View.GONE);
            this.emptyBgView.setVisibility(course.getLessonsDataModel().getTotalCount() == 0 ? View.VISIBLE : View.GONE);
        }
        this.vipStatusModel = YQUserPrivilege.getInstance().getModel();
        setupLessonTabs();
        initFolderGroupView();
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // A grant retries the play permission flow for currentLesson; the result is also forwarded
        // to PermissionManager for its own pending requests.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ensurePlayPermission();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lessonListAdapter != null) {
            lessonListAdapter.setDataList(lessonsDataModel.getAllLessons(true));
            lessonListAdapter.loadLastWatchLessonId();
            lessonListAdapter.setTopLessonSize(lessonsDataModel.getTopLessons().size());
            lessonListAdapter.notifyDataSetChanged();
        }
        if (expandableTabAdapter != null) {
            folderLessonGroups = lessonsDataModel.buildExpandableGroups(lessonsDataModel.getFolderRoots(true), lessonsDataModel.getFolderChildGroups(true), folderLessonGroups);
            expandableTabAdapter.setDataList(folderLessonGroups);
            expandableTabAdapter.setTopLessonCount(lessonsDataModel.getTopLessons().size());
            expandableTabAdapter.refreshLastWatchLessonId();
            expandableTabAdapter.notifyDataSetChanged();
            selectFolderGroup(course.getLastFolderGroupSelectPosition());
        }
        if (liveAdapter != null) {
            liveAdapter.notifyDataSetChanged();
        }
        if (replayAdapter != null) {
            replayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lessonTagGroup != null) {
            int tab = TAB_ALL;
            if (!allLessonsRadio.isChecked()) {
                if (liveRadio.isChecked()) {
                    tab = TAB_LIVE;
                } else if (replayRadio.isChecked()) {
                    tab = TAB_REPLAY;
                }
            }
            CourseDatabase.getInstance().saveLastWatchTab(course.getCourseId(), tab);
            CourseDatabase.getInstance().updateLastWatchFolderGroup(course.getCourseId(), course.getLastFolderGroupSelectPosition());
        }
    }

    @Override
    public void initData() {
        super.initData();

        //观看进度
        RxSubscriptions.addSubscription(lessonProgressSubscription = RxBus.getInstance().toObservable(YQLessonProgressUpdateBean.class)
                .subscribe(new Consumer<YQLessonProgressUpdateBean>() {
                    @Override
                    public void accept(final YQLessonProgressUpdateBean lessonProgressBean) throws Exception {
                        updateLessonProgress(lessonProgressBean);
                    }
                }));
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        RxSubscriptions.removeSubscription(lessonProgressSubscription);
    }

    @Override
    public View getContentView(boolean isSecondClassClick) {
        View view;
        if (lessonTagGroup != null) {
            if (allLessonsRadio.isChecked()) {
                view = useFolderLayout ? folderRecyclerView : lessonRecyclerView;
            } else if (liveRadio.isChecked()) {
                view = liveRecyclerView;
            } else if (replayRadio.isChecked()) {
                view = replayRecyclerView;
            } else {
                view = folderRecyclerView;
            }
        } else {
            view = useFolderLayout ? folderRecyclerView : lessonRecyclerView;
        }
        return view;
    }

    public void startLessonPlayback(final YQLesson lesson) {
        // Public entry used from outside the adapters. It checks access like onFolderLessonClick
        // but does not log the click and does not reset isClickItem, so the previous value is
        // passed to the video intent.
        if (lessonPlayChecker == null) {
            return;
        }
        currentLesson = lesson;
        LessonPermissionChecker.AccessResult accessResult = lessonPlayChecker.checkPermission(lesson);
        if (accessResult.isAllowed()) {
            ensurePlayPermission();
            CourseLessonCache.INSTANCE.setNestedLessons(currentLesson.getId(), lessonsDataModel.getFolderChildGroups(true), course);
        } else {
            activity.showAlertDialogWithTitleId(0, accessResult.getMessage());
        }
    }
}
