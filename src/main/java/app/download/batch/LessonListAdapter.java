/*
 * Drives an expandable lesson list in which group rows come from one list and child lesson rows
 * from a parallel nested list, both supplied through setters. Each child row compares the server
 * time with the lesson's start and end to pick ended, live, today or upcoming styling. PDF,
 * homework and last-watched state are then layered onto that row. Clicks on the lecture, notes and
 * homework buttons read the lesson and PDF objects tagged onto those buttons during binding, then
 * open a PDF viewer, a download dialog, a list screen or a homework event. Theme attributes are
 * resolved into shared TypedValue fields that later binds overwrite, so each value is read right
 * after it is resolved.
 */
package app.download.batch;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.dialog.YQOpenPDFDialog;
import com.zalravia.lessonlist.lessonlist.view.YQLessonListActivity;
import com.zalravia.logicprocessor.model.bus.YQRxBusDoHomework;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQLessonDataInProgress;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;

import app.chat.role.ChatStatus;
import app.common.click.FastClickChecker;
import app.event.EventPoster;
import app.util.AppStateUtils;
import app.util.CourseState;
import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.util.ViewStyler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表的适配器
 */
public class LessonListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Group rows; index i here pairs with index i in childLessons, and getGroupView reads both
     * lists at the same position.
     */
    private ArrayList<YQLesson> lessons;
    /**
     * Children for each group, parallel to lessons; each inner list's size is shown as the
     * chapter's lesson count.
     */
    private ArrayList<ArrayList<YQLesson>> childLessons;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Keys are groupPosition * 1000 + childPosition, so group 2 child 5 is key 2005; a present key
     * makes that child unselectable. Keys stay distinct only while childPosition is below 1000.
     */
    private SparseIntArray collapsedChildKeys;
    private boolean isCivilVip;
    /**
     * A positive value marks group 0 as the pinned group in bindSortLabel.
     */
    private int topLessonSize;
    /**
     * Zero turns off every last-watched highlight; the value changes only through
     * refreshLastWatched.
     */
    private int lastWatchLessonId;
    private YQMyCourseQuery course;
    /**
     * Lesson progress keyed by lesson id, rebuilt as a whole by setLessonProgress.
     */
    private SparseArray<YQLessonDataInProgress> progressMap;
    private int forwardIconResId;
    /**
     * Day bounds in seconds, fixed at construction and not recomputed, used by bindLessonStatus
     * for the today-live case.
     */
    private long todayEnd;
    private long todayStart;
    /**
     * Working value reused by several bind methods; each resolve overwrites it, so its resourceId
     * is read immediately afterwards.
     */
    private TypedValue tempValue;
    private TypedValue groupColorValue;
    private TypedValue colorValue;
    /**
     * Also reused as working space: bindLearningStatus either replaces this reference or resolves
     * a new attribute into it.
     */
    private TypedValue forwardIconValue;

    /**
     * Resolves the forward icon and the group text color once so binding does not repeat those
     * lookups; dialog and toast calls cast the context to YQLessonListActivity, so it must be that
     * activity.
     */
    public LessonListAdapter(Context context, YQMyCourseQuery course) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        todayStart = TimeUtils.getInstance().getDayStartSeconds();
        //24小时.
        todayEnd = TimeUtils.getInstance().getDayStartSeconds() + (60 * 60 * 24);
        forwardIconValue = new TypedValue();
        tempValue = new TypedValue();
        colorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.com_forward_icon, forwardIconValue, true);
        forwardIconResId = forwardIconValue.resourceId;
        collapsedChildKeys = new SparseIntArray();
        this.course = course;
        // Status value 4 sets the flag that openPdfList sends to the PDF list route as
        // IS_FROM_CIVIL_VIP.
        this.isCivilVip = course.getUserCourseStatus() == 4;

        groupColorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, groupColorValue, true);
    }

    /**
     * Shows an alert whose only listener dismisses it; the cast requires the adapter's context to
     * be YQLessonListActivity.
     */
    private void showVipHint() {
        String info = context.getString(R.string.lesson_list_from_vip_hint);
        ((YQLessonListActivity) context).showAlertDialog(
                0,
                info,
                0,
                R.string.i_know_and_look_course,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                null);
    }

    /**
     * Adds the download dialog as a fragment; commitAllowingStateLoss lets the commit go through
     * even after the activity has saved its state, where a plain commit would throw.
     */
    private void showOpenPdfDialog(YQLesson lesson, YQPdfInfo pdfInfo) {
        FragmentManager fm = ((YQLessonListActivity) context).getFragmentManager();
        YQOpenPDFDialog dialog = new YQOpenPDFDialog(course.getCourseData().getId(), lesson.getId(),
                pdfInfo, course.getCourseData().getName(), lesson.getName());
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(dialog, "openPDFDialog");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Stores the combined key, so group 1 child 3 stores 1003, and isChildSelectable then returns
     * false for that child.
     */
    private void collapseChild(int groupPosition, int childPosition) {
        int keyI = groupPosition * 1000 + childPosition;
        collapsedChildKeys.put(keyI, childPosition);
    }

    /**
     * Picks one of four outcomes: a non-empty local path opens the scanner, no network shows a
     * toast, a non-wifi network asks for confirmation with the file size, and wifi opens the
     * download dialog directly.
     */
    private void openPdf(final YQLesson lesson, final YQPdfInfo pdfInfo) {
        String path = pdfInfo.getPdfLocalPath(course.getCourseData().getId(), lesson.getId(), pdfInfo.getId());
        pdfInfo.setCourseNoviceTrying(course.isNoviceTrying());
        // The course and lesson fields are copied onto pdfInfo before routing so the scanner
        // receives them inside the parcel.
        if (!path.equals("")) {
            pdfInfo.setCourseName(course.getCourseData().getName());
            pdfInfo.setLessonName(lesson.getName());
            pdfInfo.setCourseId(course.getCourseData().getId());
            pdfInfo.setLessonId(lesson.getId());
            openPdfScanner(pdfInfo, path, pdfInfo.getName());
        } else if (!NetworkHelper.isNetworkAvailable()) {
            ((YQLessonListActivity) context).showNoNetworkToast();
        } else if (!NetworkHelper.getInstance().isWifiConnected()) {
            // Size is shown in megabytes with one decimal: 5,242,880 bytes gives 5.0M.
            DecimalFormat decimalFormat = new DecimalFormat("#0.0");
            ((YQLessonListActivity) context).showAlertDialog(
                R.string.network_prompt,
                context.getString(R.string.judge_network_pdf_download,
                    decimalFormat.format(pdfInfo.getFileSize() / 1024.0 / 1024.0) + "M"),
                R.string.continue_download,
                R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When isFastClick reports true, the tap only shows a toast and returns
                        // without opening the dialog.
                        if (FastClickChecker.isFastClick()) {
                            ((YQLessonListActivity) getActivityContext(LessonListAdapter.this))
                                .showToast(R.string.fast_text);
                            return;
                        }
                        // Reaches the outer adapter's dialog method through the static helper once
                        // the user confirms on a non-wifi network.
                        openPdfDialogFrom(LessonListAdapter.this, lesson, pdfInfo);
                    }
                },
                null);
        } else {
            // On wifi the download dialog opens without a confirmation step.
            showOpenPdfDialog(lesson, pdfInfo);
        }
    }

    /**
     * Sets the novice-trying flag on every PDF before the list is passed as parcelable extras,
     * since the flag must travel with each entry to the list screen.
     */
    private void openPdfList(YQLesson lesson, int courseId, ArrayList<YQPdfInfo> list) {
        for (YQPdfInfo pdfInfo : list) {
            pdfInfo.setCourseNoviceTrying(course.isNoviceTrying());
        }
        ARouter.getInstance().build("/pdf/list")
            .withParcelable("INTENT_LESSON", lesson)
            .withParcelableArrayList("INTENT_TO_PDF_LIST", list)
            .withInt("course_id", courseId)
            .withBoolean("IS_VIP_FREE", course.isVipFreeEntranceShow())
            .withBoolean("IS_FROM_CIVIL_VIP", isCivilVip)
            .withString("INTENT_COURSE_NAME", course.getCourseData().getName())
            .navigation();
    }

    /**
     * Upcoming-lesson state: shows the future-live text in the muted theme color and clears the
     * trailing icon left by a recycled row.
     */
    private void bindNotStartedLive(ChildHolder holder) {
        holder.downloadProgress.setVisibility(View.VISIBLE);
        holder.downloadFinish.setVisibility(View.GONE);
        holder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, tempValue, true);
        holder.downloadProgress.setTextColor(ContextCompat.getColor(context, tempValue.resourceId));
        holder.downloadProgress.setText(R.string.live_in_future);
    }

    /**
     * Puts the finished or learning icon on the watch-count view, or clears it when the lesson is
     * neither.
     */
    private void bindLearningStatus(ChildHolder holder, YQLesson lesson) {
        if (lesson.isFinished()) {
            forwardIconValue = getFinishedIconValue(context);
            holder.lessonWatchNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, forwardIconValue.resourceId, 0);
        } else if (lesson.isLearning()) {
            context.getTheme().resolveAttribute(R.attr.act_icon_sign_learning, forwardIconValue, true);
            holder.lessonWatchNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, forwardIconValue.resourceId, 0);
        } else {
            holder.lessonWatchNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Padding depends on text already set: bindLessonStatus clears the text first and only the
        // ended case fills it, so the live case ends with zero padding.
        if (TextUtils.isEmpty(holder.lessonWatchNumber.getText().toString())) {
            holder.lessonWatchNumber.setCompoundDrawablePadding(0);
        } else {
            int padding = AppStateUtils.getInstance().dpToPx(context, 15.0F);
            holder.lessonWatchNumber.setCompoundDrawablePadding(padding);
        }
    }

    /**
     * Shows the homework label only when the course allows it and the lesson has at least one
     * homework.
     */
    private void bindHomeworks(RelativeLayout notesRe, TextView tvLessonHomeworks, YQLesson lesson) {
        int countTotal = lesson.getHomeworks().size();
        boolean hasHomeWork = course.isShowLessonHomeworks() && countTotal > 0;
        if (hasHomeWork) {
            notesRe.setVisibility(View.VISIBLE);
            tvLessonHomeworks.setVisibility(View.VISIBLE);
            // At 100 or more homeworks only the generic label is shown; below that the text gives
            // finished over total, such as 2 finished of 3.
            if (countTotal >= 100) {
                tvLessonHomeworks.setText(context.getString(R.string.tab_homework));
            } else {
                tvLessonHomeworks.setText(
                    context.getString(R.string.homework_do_count, lesson.getHomeworkFinishedCount(course)
                        , countTotal));
            }
        } else {
            // Without homework only the label hides; notesRe keeps whatever visibility the PDF
            // binding gave it.
            tvLessonHomeworks.setVisibility(View.GONE);
            notesRe.setVisibility(notesRe.getVisibility());
        }
    }

    /**
     * Live-now state: the begun text, the forward icon and the started color.
     */
    private void bindStartedLive(ChildHolder holder) {
        holder.downloadProgress.setVisibility(View.VISIBLE);
        holder.downloadFinish.setVisibility(View.GONE);
        holder.downloadProgress.setText(R.string.class_is_begin);
        holder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, forwardIconResId, 0);
        // Replaces the tempValue reference with a freshly resolved value object.
        tempValue = getStartedColorValue(context);
        holder.downloadProgress.setTextColor(ContextCompat.getColor(context, tempValue.resourceId));
    }

    /**
     * Picks one state from the timestamps, all in seconds, then always binds the time line. For
     * example, with now 1000, a lesson ending at 950 is ended, and one from 900 to 1100 is live.
     */
    private void bindLessonStatus(ChildHolder holder, YQLesson lesson, long currentTimestamp,
                                  long startTimestamp,
                                  long endTimestamp, int groupPosition) {
        // Cleared first because rows are recycled; only the ended branch writes a new watch count.
        holder.lessonWatchNumber.setText("");
        if (endTimestamp < currentTimestamp) {
            bindSortLabel(holder, lesson, groupPosition);
            String watchNumber = context.getString(R.string.lesson_watch_number, lesson.getStats().getPlayUserCount());
            holder.lessonWatchNumber.setText(watchNumber);
            bindLearningStatus(holder, lesson);
            bindDownloadStatus(holder, lesson);
        } else if (startTimestamp < currentTimestamp && endTimestamp > currentTimestamp) {
            bindStartedLive(holder);
            bindLearningStatus(holder, lesson);
            bindSortLabel(holder, lesson, groupPosition);
        } else if (endTimestamp < todayEnd && startTimestamp > todayStart) {
            bindTodayLive(holder);
            bindSortLabel(holder, lesson, groupPosition);
        } else if (startTimestamp > currentTimestamp) {
            bindNotStartedLive(holder);
            bindSortLabel(holder, lesson, groupPosition);
        }
        bindLessonTime(holder, startTimestamp, endTimestamp, lesson);
    }

    /**
     * Checks run in order, so more than one classroom shows its label regardless of the download
     * status; after that the status chooses between the icon image, the offline text or hiding
     * both.
     */
    private void bindDownloadStatus(ChildHolder holder, YQLesson lesson) {
        context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, tempValue, true);
        if (lesson.getClassroomNumber() > 1) {
            holder.downloadFinish.setVisibility(View.GONE);
            holder.downloadProgress.setVisibility(View.VISIBLE);
            holder.downloadProgress.setText(R.string.more_classrooms);
            holder.downloadProgress.setTextColor(ContextCompat.getColor(context, tempValue.resourceId));
        } else if (ChatStatus.isClosed(lesson.getDownloadStatus())) {
            holder.downloadFinish.setVisibility(View.VISIBLE);
            holder.downloadProgress.setVisibility(View.GONE);
            holder.downloadFinish.setImageDrawable(
                ContextCompat.getDrawable(context, forwardIconResId));
        } else if (ChatStatus.isFinished(lesson.getDownloadStatus())) {
            holder.downloadFinish.setVisibility(View.GONE);
            holder.downloadProgress.setVisibility(View.VISIBLE);
            holder.downloadProgress.setText(R.string.already_offline);
            TypedValue value = ViewStyler.getInstance()
                .resolveAttrValue(context, R.attr.color_666666_7c7c7c);
            holder.downloadProgress.setTextColor(ContextCompat.getColor(context, value.resourceId));
            holder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, forwardIconResId, 0);
        } else if (ChatStatus.isIdle(lesson.getDownloadStatus()) || lesson.getPercent() == 0) {
            holder.downloadProgress.setVisibility(View.GONE);
            holder.downloadFinish.setVisibility(View.GONE);
            holder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, forwardIconResId, 0);
        } else if (ChatStatus.isActive(lesson.getDownloadStatus())) {
            holder.downloadFinish.setVisibility(View.GONE);
            holder.downloadProgress.setVisibility(View.GONE);
            holder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, forwardIconResId, 0);
        } else {
            holder.downloadFinish.setVisibility(View.VISIBLE);
            holder.downloadProgress.setVisibility(View.GONE);
            holder.downloadFinish.setImageDrawable(
                ContextCompat.getDrawable(context, forwardIconResId));
        }
    }

    /**
     * Binds the teacher line and then hands the lesson's start and end to bindLessonStatus, using
     * the current server time.
     */
    private void bindLesson(ChildHolder holder, YQLesson lesson, int groupPosition) {
        long currentSeconds = TimeUtils.getInstance().getCurrentServerTime();
        // Reset because a recycled row may still carry another lesson's learning icon.
        holder.lessonWatchNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        TextSpanUtils spanUtils = TextSpanUtils.getInstance();
        String teacherName = spanUtils.joinTeacherNames(lesson);
        // The teacher line hides when the joined name string is empty.
        if (teacherName.length() == 0) {
            holder.lessonTeacher.setVisibility(View.GONE);
        } else {
            holder.lessonTeacher.setVisibility(View.VISIBLE);
            holder.lessonTeacher.setText(teacherName);
        }
        long startTimestamp = lesson.getStartTime();
        long endTimestamp = lesson.getEndTime();
        bindLessonStatus(holder, lesson, currentSeconds, startTimestamp, endTimestamp, groupPosition);
    }

    /**
     * The pinned group gets the set-top label with a themed background, and other groups show the
     * lesson's sort text on a plain background; both paths also set the lesson name.
     */
    private void bindSortLabel(ChildHolder holder, YQLesson lesson, int groupPosition) {
        if (topLessonSize > 0 && groupPosition == 0) {
            context.getTheme().resolveAttribute(R.attr.color_06c1ae_a0a0a0_38b0fb_a0a0a0, colorValue, true);
            holder.lessonNum.setText(context.getString(R.string.set_top));
            holder.lessonNum.setTextColor(ContextCompat.getColor(context, colorValue.resourceId));
            context.getTheme().resolveAttribute(R.attr.fra_lesson_set_top_bg, colorValue, true);
            holder.lessonNum.setBackgroundResource(colorValue.resourceId);
        } else {
            context.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, colorValue, true);
            holder.lessonNum.setTextColor(ContextCompat.getColor(context, colorValue.resourceId));
            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, colorValue, true);
            holder.lessonNum.setBackgroundColor(ContextCompat.getColor(context, colorValue.resourceId));
            holder.lessonNum.setText(lesson.getSortShown());
        }
        holder.lessonName.setText(lesson.getName());
    }

    /**
     * Time hides if either the lesson or the course asks for it, yet the text is set either way:
     * start as MM-dd HH:mm and end as HH:mm.
     */
    private void bindLessonTime(ChildHolder holder, long startTimestamp, long endTimestamp, YQLesson lesson) {
        if (lesson.isHideTime() || course.isLessonHideTime()) {
            setTimeVisible(holder.lessonTime, true);
        } else {
            setTimeVisible(holder.lessonTime, false);
        }
        holder.lessonTime.setText(
            context.getString(R.string.lesson_time,
                TimeUtils.getInstance().formatWithPattern(startTimestamp, "MM-dd HH:mm"),
                TimeUtils.getInstance().formatWithPattern(endTimestamp, "HH:mm")));
    }

    /**
     * Today-live state: the today label in the primary text color with no trailing icon.
     */
    private void bindTodayLive(ChildHolder holder) {
        holder.downloadProgress.setVisibility(View.VISIBLE);
        holder.downloadFinish.setVisibility(View.GONE);
        holder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, tempValue, true);
        holder.downloadProgress.setTextColor(ContextCompat.getColor(context, tempValue.resourceId));
        holder.downloadProgress.setText(R.string.today_live);
    }

    /**
     * Opens the scanner route with the PDF parcel, its local path and its title.
     */
    private void openPdfScanner(YQPdfInfo pdfInfo, String path, String name) {
        ARouter.getInstance().build("/pdf/scanner")
            .withParcelable("INTENT_PDF_INFO", pdfInfo)
            .withString("URL", path)
            .withString("TITLE_NAME", name)
            .withString("INTENT_FORWARD_TAG", "YQLessonListActivity")
            .navigation();
    }

    /**
     * Scans the group's children for lastWatchLessonId, returning false whenever either list, or
     * that group's list, is null or empty.
     */
    private boolean isLastWatchedInGroup(int group) {
        if (lessons == null || lessons.isEmpty() || childLessons == null || childLessons.isEmpty()) {
            return false;
        }
        ArrayList<YQLesson> childs = childLessons.get(group);
        if (childs == null || childs.isEmpty()) {
            return false;
        }
        for (YQLesson lesson : childs) {
            if (lastWatchLessonId == lesson.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Undoes collapseChild by removing the combined key, which makes the child selectable again.
     */
    private void clearChildCollapsed(int groupPosition, int childPosition) {
        int keyI = groupPosition * 1000 + childPosition;
        int iKey = collapsedChildKeys.indexOfKey(keyI);
        if (iKey >= 0) {
            collapsedChildKeys.removeAt(iKey);
        }
    }

    private TypedValue getStartedColorValue(Context context) {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
    }

    private TypedValue getFinishedIconValue(Context context) {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.fra_lesson_finished_icon);
    }

    private void setTimeVisible(TextView tvLessonTime, boolean isHide) {
        if (isHide) {
            tvLessonTime.setVisibility(View.GONE);
        } else {
            tvLessonTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the whole map on each call; the list must not be null, and a repeated id keeps the
     * later entry because put overwrites.
     */
    public void setLessonProgress(List<YQLessonDataInProgress> lessonProgressList) {
        progressMap = new SparseArray<>(lessonProgressList.size());
        for (YQLessonDataInProgress lessonData : lessonProgressList) {
            progressMap.put(lessonData.getId(), lessonData);
        }
    }

    /**
     * Takes effect the next time group 0 rows are bound.
     */
    public void setTopLessonSize(int topLessonSize) {
        this.topLessonSize = topLessonSize;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public ArrayList<ArrayList<YQLesson>> getChildLessons() {
        return childLessons;
    }

    public ArrayList<YQLesson> getGroupLessons() {
        return lessons;
    }

    /**
     * Returns null instead of throwing when either list is null or an index is out of range.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        try {
            YQLesson child = childLessons.get(groupPosition).get(childPosition);
            return child;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Ids are plain positions, consistent with hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Reuses convertView through its ChildHolder, then binds PDF buttons, homework, lesson state,
     * the last-watched name and the divider, in that order.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // Click listeners are attached once at inflation; every click reads its data from tags
        // refreshed on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lesson_list, parent, false);
            ChildHolder holder = new ChildHolder();
            holder.lessonNum = (TextView) convertView.findViewById(R.id.lesson_num);
            holder.lessonTime = (TextView) convertView.findViewById(R.id.lesson_time);
            holder.lessonName = (TextView) convertView.findViewById(R.id.lesson_name);
            holder.downloadProgress = (TextView) convertView.findViewById(R.id.download_progress);
            holder.downloadFinish = (ImageView) convertView.findViewById(R.id.download_finish);
            holder.lessonTeacher = (TextView) convertView.findViewById(R.id.lesson_teacher);
            holder.download = convertView.findViewById(R.id.download);
            holder.lessonLecture = (TextView) convertView.findViewById(R.id.lesson_lecture);
            holder.lessonNotes = (TextView) convertView.findViewById(R.id.lesson_notes);
            holder.lessonHomeworks = (TextView) convertView.findViewById(R.id.lesson_homeworks);
            holder.lessonContent = convertView.findViewById(R.id.lesson_content);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.notesRe = (RelativeLayout) convertView.findViewById(R.id.notes_re);
            holder.lessonWatchNumber = (TextView) convertView.findViewById(R.id.lesson_watch_number);

            holder.lessonLecture.setOnClickListener(this);
            holder.lessonNotes.setOnClickListener(this);
            holder.lessonHomeworks.setOnClickListener(this);

            convertView.setTag(holder);
        }

        // Any exception while binding is printed, and the partly bound view is still returned.
        try {
            final ChildHolder holder = (ChildHolder) convertView.getTag();
            final YQLesson lesson = childLessons.get(groupPosition).get(childPosition);

            // Each button carries its lesson so onClick knows which row was tapped.
            holder.lessonLecture.setTag(R.id.tag_lesson, lesson);
            holder.lessonNotes.setTag(R.id.tag_lesson, lesson);
            holder.lessonHomeworks.setTag(R.id.tag_lesson, lesson);

            // The PDF container and buttons hide when there is no PDF list, or when the VIP-free
            // entrance shows for a non-debug account.
            if (lesson.getPdfInfoList() == null || (course.isVipFreeEntranceShow() && !((YQLessonListActivity) context).isDebugAccount)) {
                holder.notesRe.setVisibility(View.GONE);
                holder.lessonLecture.setVisibility(View.GONE);
                holder.lessonNotes.setVisibility(View.GONE);
            } else {
                holder.notesRe.setVisibility(View.VISIBLE);
                if (lesson.getPdfInfoList().size() != 0) {
                    // Tags are reset on each bind, with a fresh empty list for lectures and null
                    // for notes, so a recycled row never keeps the previous lesson's PDFs. For
                    // PDFs lecture A, note B and note C, the lecture tag ends as [A] and the notes
                    // tag as C, because each non-lecture overwrites it.
                    ArrayList<YQPdfInfo> listTemp = new ArrayList<>();
                    holder.lessonLecture.setTag(R.id.tag_pdf, listTemp);
                    holder.lessonNotes.setTag(R.id.tag_pdf, null);
                    for (YQPdfInfo pdfInfo : lesson.getPdfInfoList()) {
                        if (pdfInfo.isLecture()) {
                            listTemp.add(pdfInfo);
                            // The same list instance is re-tagged on each lecture match; if no PDF
                            // is a lecture, the tag holds the empty list set before the loop.
                            holder.lessonLecture.setTag(R.id.tag_pdf, listTemp);
                        } else {
                            holder.lessonNotes.setTag(R.id.tag_pdf, pdfInfo);
                        }

                        // The switch runs once per PDF but reads only the lesson's pdf type, so
                        // every pass gives the same result; other values leave both buttons'
                        // visibility unchanged.
                        switch (lesson.getPdfType()) {
                            case 1000:
                                holder.lessonLecture.setVisibility(View.VISIBLE);
                                holder.lessonNotes.setVisibility(View.VISIBLE);
                                break;
                            case 3000:
                                holder.lessonNotes.setVisibility(View.VISIBLE);
                                holder.lessonLecture.setVisibility(View.GONE);
                                break;
                            case 2000:
                                holder.lessonLecture.setVisibility(View.VISIBLE);
                                holder.lessonNotes.setVisibility(View.GONE);
                                break;
                            case 4000:
                                holder.lessonLecture.setVisibility(View.GONE);
                                holder.lessonNotes.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    holder.lessonLecture.setVisibility(View.GONE);
                    holder.lessonNotes.setVisibility(View.GONE);
                }
            }

            // Homework binding can make notesRe visible again after the PDF branch hid it.
            bindHomeworks(holder.notesRe, holder.lessonHomeworks, lesson);

            holder.download.setVisibility(View.VISIBLE);
            // bindLesson writes lessonName through bindSortLabel, so the last-watched text below
            // has to come after it or it would be overwritten.
            bindLesson(holder, lesson, groupPosition);

            if (lastWatchLessonId != 0) {
                if (lastWatchLessonId == lesson.getId()) {
                    // The prefix is five characters, which is the range 0 to 5 colored below.
                    String info = "上次听到：" + lesson.getName();
                    holder.lessonName.setText(
                        AppStateUtils.getInstance().createRangeColorSpan(context, info, 0, 5, R.color.color_ffad04));
                } else {
                    holder.lessonName.setText(lesson.getName());
                }
            } else {
                holder.lessonName.setText(lesson.getName());
            }

            // The divider hides under the last child of a group.
            if (isLastChild) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Returns zero when the nested list or this group's entry is null.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (childLessons != null && childLessons.get(groupPosition) != null) {
            return childLessons.get(groupPosition).size();
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return lessons.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (lessons != null) {
            return lessons.size();
        }

        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Builds the chapter title with an optional reserved count and an optional last-watched
     * prefix, then sets the expand icon and the bottom line.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lesson_all_group, parent, false);
            GroupHolder holder = new GroupHolder();
            holder.chapterName = (TextView) convertView.findViewById(R.id.mission_detail_chapter);
            holder.expandImage = (ImageView) convertView.findViewById(R.id.image_expand);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        }

        GroupHolder holder = (GroupHolder) convertView.getTag();
        String groupName;
        // For a group with a non-zero class id and 3 children against a maximum of 5, the name
        // gets the reserved count 3/5 appended; above the maximum the plain name is used.
        if (lessons.get(groupPosition).getClassId() != 0) {
            if (childLessons.get(groupPosition).size() > course.getCourseData().getMaxLessonNum()) {
                groupName = lessons.get(groupPosition).getName();
            } else {
                groupName =
                    lessons.get(groupPosition).getName() + "("
                        + context.getString(R.string.has_reserved)
                        + childLessons.get(groupPosition).size()
                        + "/"
                        + course.getCourseData().getMaxLessonNum() + ")";
            }
        } else {
            groupName = lessons.get(groupPosition).getName();
        }

        String text = context.getString(R.string.chapter, groupName,
            childLessons.get(groupPosition).size());
        SpannableString ss;
        if (lastWatchLessonId != 0 && isLastWatchedInGroup(groupPosition)) {
            String info = "上次听到：" + text;
            // The split index moves by the prefix's five characters so it still lands at the end
            // of groupName.
            ss = TextSpanUtils.getInstance().applyTwoSizeSpans(info, 14, 11, groupName.length() + 5);
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ffad04)), 0, 5,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ss = TextSpanUtils.getInstance().applyTwoSizeSpans(text, 14, 11, groupName.length());
        }

        holder.chapterName.setText(ss);
        holder.chapterName.setTextColor(ContextCompat.getColor(context, groupColorValue.resourceId));

        // The icon follows the expanded flag: the close icon while the group is expanded and the
        // open icon while it is collapsed.
        TypedValue value = new TypedValue();
        if (isExpanded) {
            context.getTheme().resolveAttribute(R.attr.act_course_desc_close, value, true);
            holder.expandImage.setImageResource(value.resourceId);
        } else {
            context.getTheme().resolveAttribute(R.attr.act_course_desc_open, value, true);
            holder.expandImage.setImageResource(value.resourceId);
        }

        // Only the last group shows the bottom line.
        if (lessons.size() - 1 == groupPosition) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * A child is selectable unless collapseChild stored its combined key.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        int keyI = groupPosition * 1000 + childPosition;
        return collapsedChildKeys.indexOfKey(keyI) < 0;
    }

    @Override
    public void onClick(View v) {
        // The lesson comes from the tag set in getChildView, and the view id picks the action.
        YQLesson lesson = (YQLesson) v.getTag(R.id.tag_lesson);
        int id = v.getId();
        if (id == R.id.lesson_lecture) {
            // Lecture tag holds the list built in getChildView; one entry opens directly, zero or
            // several go to the list screen, and a null tag (no lecture ever bound) does nothing.
            ArrayList<YQPdfInfo> list = (ArrayList) v.getTag(R.id.tag_pdf);
            if (list == null) {
                return;
            }
            if (list.size() == 1) {
                openPdf(lesson, list.get(0));
            } else {
                openPdfList(lesson, course.getCourseData().getId(), list);
            }
        } else if (id == R.id.lesson_notes) {
            // The notes tag holds the last non-lecture PDF bound for this lesson, or null when
            // there was none.
            YQPdfInfo pdf = (YQPdfInfo) v.getTag(R.id.tag_pdf);
            if (pdf == null) {
                return;
            }
            openPdf(lesson, pdf);
        } else if (id == R.id.lesson_homeworks) {
            // A single homework is posted directly as an event; any other count is stored in
            // CourseState and the list route opens.
            ArrayList<YQHomework> homeworks = lesson.getHomeworks();
            if (homeworks.size() == 1) {
                EventPoster.getInstance().postDoHomework(new YQRxBusDoHomework(homeworks.get(0)));
            } else {
                CourseState.getInstance().setUserHomeworks(homeworks);
                ARouter.getInstance().build("/homework/list").navigation();
            }
        }
    }

    /**
     * Stored without copying; it must line up index by index with the group list.
     */
    public void setChildLessons(ArrayList<ArrayList<YQLesson>> childLessons) {
        this.childLessons = childLessons;
    }

    /**
     * Stored without copying; getGroupView also uses its size to find the last group.
     */
    public void setGroupLessons(ArrayList<YQLesson> lessons) {
        this.lessons = lessons;
    }

    /**
     * Copies the course's last-watched id; rows change only when they are next bound.
     */
    public void refreshLastWatched() {
        this.lastWatchLessonId = course.getLastWatchLessonId();
    }

    /**
     * Lets the anonymous dialog listener in openPdf reach the adapter's context.
     */
    public static Context getActivityContext(LessonListAdapter adapter) {
        return adapter.context;
    }

    /**
     * Lets the same listener call the private dialog method on the given adapter.
     */
    public static void openPdfDialogFrom(LessonListAdapter adapter, YQLesson lesson, YQPdfInfo pdfInfo) {
        adapter.showOpenPdfDialog(lesson, pdfInfo);
    }

    /**
     * View cache kept as convertView's tag so recycled child rows skip findViewById.
     */
    public class ChildHolder {
        public TextView lessonNum;
        public TextView lessonTime;
        public TextView lessonName;
        public TextView lessonTeacher;
        public ImageView downloadFinish;
        public TextView downloadProgress;
        public TextView lessonLecture;
        public TextView lessonNotes;
        public TextView lessonHomeworks;
        public TextView lessonWatchNumber;
        public View download;
        public View lessonContent;
        public View divider;
        public RelativeLayout notesRe;
    }

    /**
     * View cache for group rows, stored as the group view's tag.
     */
    public class GroupHolder {
        public TextView chapterName;
        public ImageView expandImage;
        public View bottomLine;
    }

}
