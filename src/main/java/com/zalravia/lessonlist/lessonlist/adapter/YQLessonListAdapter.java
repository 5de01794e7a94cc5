/*
 * Binds a course's lesson list into a RecyclerView as two row kinds, chapter folder rows and
 * lesson rows, and handles taps on a lesson's lecture, notes and homework entries.
 * onBindViewHolder drives each lesson row through a fixed sequence: PDF entry visibility, homework
 * entry, then (only when video watching is enabled) teachers, live or replay state, download
 * state, and finally the lesson name. Shared mutable state includes the bound position
 * (currentPosition), the pinned-row count and reusable TypedValue scratch objects that several
 * bind helpers overwrite. Clicks read the lesson and PDF data back from view tags set during
 * binding, then open a PDF, a PDF list, a homework list or a homework event. Every dialog, toast
 * and fragment call casts context to YQLessonListActivity, so the adapter must be created with
 * that activity.
 */
package com.zalravia.lessonlist.lessonlist.adapter;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.dialog.YQOpenPDFDialog;
import com.zalravia.lessonlist.lessonlist.view.YQLessonListActivity;
import com.zalravia.logicprocessor.model.bus.YQRxBusDoHomework;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQLessonDataInProgress;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;

import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.util.AppStateUtils;
import app.core.common.util.ResourceResolver;
import app.util.CourseState;
import app.event.EventPoster;
import app.chat.role.ChatStatus;
import app.common.click.FastClickChecker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class YQLessonListAdapter extends YQRecyclerViewAdapter<YQLesson, RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Start of the next day, computed once in the constructor as the day start plus 86400 (one day
     * in seconds); it is not refreshed if the adapter outlives the day.
     */
    private long tomorrowMillis;
    /**
     * Start of the current day from TimeUtils.getDayStartSeconds, captured at construction; with
     * tomorrowMillis it bounds the "today's live" window in bindTimeState.
     */
    private long nowMillis;
    private int forwardIconResId;
    private YQMyCourseQuery courseQuery;
    /**
     * Scratch TypedValue shared by bindLessonTitle; every resolveAttribute call overwrites it, so
     * only the value from the most recent call is valid.
     */
    private TypedValue colorValue;
    /**
     * Scratch TypedValue used by the constructor, showClassBegin and bindStatusIcon;
     * bindStatusIcon can replace it with the object returned by ResourceResolver, and later
     * resolveAttribute calls write into whichever object it then holds.
     */
    private TypedValue tempValue = new TypedValue();

    /**
     * getItemViewType returns the ordinals of these constants, and onCreateViewHolder compares
     * viewType against the same ordinals, so reordering the constants keeps both sides consistent.
     */
    public enum LessonViewType {TYPE_FOLDER, TYPE_LESSON}

    /**
     * 最后一次播放的课程id
     */
    private int lastWatchLessonId;
    /**
     * Progress entries keyed by lesson id, filled by setProgressList; it stays null until that
     * method is called.
     */
    private SparseArray<YQLessonDataInProgress> progressById;
    /**
     * Gates the whole content block of a lesson row (teachers, time state, download state,
     * divider); when false those views keep whatever state the recycled holder last had.
     */
    private boolean ableWatchVideo;
    private boolean isCivilVip;
    /**
     * Number of pinned rows at the top of dataList; rows below this index show the set-top label,
     * and numbering for later rows is shifted down by this count.
     */
    private int topLessonSize;
    /**
     * Position of the row currently being bound, written at the start of onBindViewHolder and read
     * by bindLessonTitle instead of its own position parameter.
     */
    private int currentPosition;


    /**
     * Resolves the forward icon theme attribute once and keeps its resource id, because several
     * download-state branches reuse it for every row.
     */
    public YQLessonListAdapter(Context context, YQMyCourseQuery courseQuery) {
        super(context);

        context.getTheme().resolveAttribute(R.attr.com_forward_icon, tempValue, true);
        forwardIconResId = tempValue.resourceId;
        nowMillis = TimeUtils.getInstance().getDayStartSeconds();
        tomorrowMillis = TimeUtils.getInstance().getDayStartSeconds() + 86400L;
        tempValue = new TypedValue();
        colorValue = new TypedValue();
        this.courseQuery = courseQuery;
        // Evaluated once at construction, so a later change to the query's course status is not
        // reflected; the flag is forwarded to the PDF list screen.
        isCivilVip = courseQuery.getUserCourseStatus() == 4;
    }

    public void setAbleWatchVideo(boolean ableWatchVideo) {
        this.ableWatchVideo = ableWatchVideo;
    }

    public void loadLastWatchLessonId() {
        //读取最后一次观看的课程id
        lastWatchLessonId = courseQuery.getLastWatchLessonId();
    }

    /**
     * Rebuilds the id-to-progress map from scratch; if two entries share an id, SparseArray.put
     * keeps the later one. A null list throws on size().
     */
    public void setProgressList(List<YQLessonDataInProgress> lessonData) {
        progressById = new SparseArray<>(lessonData.size());
        for (YQLessonDataInProgress dataInProgress : lessonData) {
            progressById.put(dataInProgress.getId(), dataInProgress);
        }
    }

    public void setTopLessonSize(int topLessonSize) {
        this.topLessonSize = topLessonSize;
    }

    /**
     * Folder rows and lesson rows use different layouts, so RecyclerView recycles each kind only
     * into holders of the same kind.
     */
    @Override
    public int getItemViewType(int position) {
        YQLesson lesson = dataList.get(position);
        return lesson.isTypeFolder() ? LessonViewType.TYPE_FOLDER.ordinal() : LessonViewType.TYPE_LESSON.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Stored so that bindLessonTitle, called deeper in this bind, can decide whether the row
        // is pinned.
        currentPosition = position;
        YQLesson lesson = dataList.get(position);
        if (holder instanceof FolderViewHolder) {
            FolderViewHolder folderHolder = (FolderViewHolder) holder;
            folderHolder.chapterName.setText(lesson.getName() );
        } else if (holder instanceof LessonViewHolder) {
            LessonViewHolder lessonHolder = (LessonViewHolder) holder;
            // The lesson is tagged onto all three clickable views so the single shared onClick can
            // recover it without a position lookup.
            lessonHolder.lecture.setTag(R.id.tag_lesson, lesson);
            lessonHolder.notes.setTag(R.id.tag_lesson, lesson);
            lessonHolder.homeworks.setTag(R.id.tag_lesson, lesson);

            //有pdf文件时显示讲义和笔记入口
            if (lesson.getPdfInfoList() != null
                    && (!courseQuery.isVipFreeEntranceShow() || ((YQLessonListActivity) context).isDebugAccount)) {
                lessonHolder.notesRe.setVisibility(View.VISIBLE);
                // The entry area can be shown while the list is empty. In that case the lecture
                // and notes views are hidden.
                if (lesson.getPdfInfoList().size() != 0) {
                    // The lecture tag starts as an empty list and notes starts as null, so a row
                    // recycled from another lesson never keeps that lesson's PDFs.
                    ArrayList<YQPdfInfo> lectureList = new ArrayList<>();
                    lessonHolder.lecture.setTag(R.id.tag_pdf, lectureList);
                    lessonHolder.notes.setTag(R.id.tag_pdf, null);
                    // Lecture PDFs collect into lectureList, while each non-lecture PDF replaces
                    // the notes tag, so only the last notes PDF in the list is kept. For example,
                    // entries [lecture A, notes B, notes C] leave lecture tagged with [A] and
                    // notes tagged with C.
                    for (YQPdfInfo yqPdfInfo : lesson.getPdfInfoList()) {
                        if (yqPdfInfo.isLecture()) {
                            lectureList.add(yqPdfInfo);
                            lessonHolder.lecture.setTag(R.id.tag_pdf, lectureList);
                        } else {
                            lessonHolder.notes.setTag(R.id.tag_pdf, yqPdfInfo);
                        }

                        //按pdf类型显示讲义和笔记
                        switch (lesson.getPdfType()) {
                            case 1000:
                                lessonHolder.lecture.setVisibility(View.VISIBLE);
                                lessonHolder.notes.setVisibility(View.VISIBLE);
                                break;
                            case 2000:
                                lessonHolder.lecture.setVisibility(View.VISIBLE);
                                lessonHolder.notes.setVisibility(View.GONE);
                                break;
                            case 3000:
                                lessonHolder.notes.setVisibility(View.VISIBLE);
                                lessonHolder.lecture.setVisibility(View.GONE);
                                break;
                            case 4000:
                                lessonHolder.lecture.setVisibility(View.GONE);
                                lessonHolder.notes.setVisibility(View.GONE);
                                break;
                        }
                    }
                } else {
                    lessonHolder.lecture.setVisibility(View.GONE);
                    lessonHolder.notes.setVisibility(View.GONE);
                }
            } else {
                lessonHolder.notesRe.setVisibility(View.GONE);
                lessonHolder.lecture.setVisibility(View.GONE);
                lessonHolder.notes.setVisibility(View.GONE);
            }

            // Listeners are set on every bind because onClick dispatches on view id, and the same
            // adapter instance is shared as the listener.
            lessonHolder.lecture.setOnClickListener(this);
            lessonHolder.notes.setOnClickListener(this);
            // This runs after the PDF block and can make notesRe visible again even when the PDF
            // branch hid it, so the homework entry appears without PDFs.
            bindHomeworks(lessonHolder.notesRe, lessonHolder.homeworks, lesson);

            if (ableWatchVideo) {
                lessonHolder.rootView.setTag(holder);
                bindLessonContent(lessonHolder, lesson, position);
                // The last row hides its divider; the others show it.
                if (position == dataList.size() - 1) {
                    lessonHolder.divider.setVisibility(View.GONE);
                } else {
                    lessonHolder.divider.setVisibility(View.VISIBLE);
                }
            }

            lessonHolder.dividerLine.setVisibility(View.GONE);
            // This runs last so its text replaces the name that bindLessonTitle set, letting the
            // last-watched prefix survive.
            bindLessonName(lessonHolder, lesson, context);
        }
    }

    /**
     * Only the lesson matching lastWatchLessonId gets the prefix string, with its first five
     * characters (span range 0 to 5) coloured; a zero id means nothing is marked.
     * loadLastWatchLessonId must run before binding for the mark to appear.
     */
    private void bindLessonName(LessonViewHolder lessonHolder, YQLesson lesson, Context context) {
        if (lastWatchLessonId != 0) {
            if (lastWatchLessonId == lesson.getId()) {
                lessonHolder.lessonName.setText(AppStateUtils.getInstance().createRangeColorSpan(context,
                        context.getString(R.string.last_time_i_heard) + lesson.getName(), 0, 5, R.color.color_ffad04));
            } else {
                lessonHolder.lessonName.setText(lesson.getName());
            }
        } else {
            lessonHolder.lessonName.setText(lesson.getName());
        }
    }

    private void showVipHint() {
        ((YQLessonListActivity) context).showAlertDialog(0, context.getString(R.string.lesson_list_from_vip_hint), 0,
                R.string.i_know_and_look_course, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, null);
    }

    /**
     * Every tap is first throttled by FastClickChecker; a rejected tap shows a toast and does
     * nothing else.
     */
    @Override
    public void onClick(View view) {
        if (FastClickChecker.isFastClick()) {
            ((YQLessonListActivity) context).showToast(R.string.fast_text);
            return;
        }
        YQLesson lesson = (YQLesson) view.getTag(R.id.tag_lesson);
        int id = view.getId();
        if (id == R.id.lesson_lecture) {
            ArrayList<YQPdfInfo> pdfInfoList = (ArrayList<YQPdfInfo>) view.getTag(R.id.tag_pdf);
            if (pdfInfoList == null) {
                return;
            }
            // Exactly one lecture PDF opens directly; any other count, including an empty list,
            // goes to the PDF list screen for this course.
            if (pdfInfoList.size() == 1) {
                openPdf(lesson, pdfInfoList.get(0));
            } else {
                navigateToPdfList(lesson, courseQuery.getCourseData().getId(), pdfInfoList);
            }
        } else if (id == R.id.lesson_notes) {
            YQPdfInfo pdfInfo = (YQPdfInfo) view.getTag(R.id.tag_pdf);
            if (pdfInfo == null) {
                return;
            }
            openPdf(lesson, pdfInfo);
        } else if (id == R.id.lesson_homeworks) {
            // A single homework is posted as an event for direct handling; otherwise the list is
            // stored in the shared CourseState singleton before routing to the homework list,
            // which reads it from there.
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
     * A non-empty local path means the file is already on the device: the PDF info is filled with
     * course and lesson names and ids, then the scanner opens on that path. Otherwise it checks
     * the network first, and a download confirmation is shown only off Wi-Fi.
     */
    private void openPdf(final YQLesson lesson, final YQPdfInfo pdfInfo) {
        String path = pdfInfo.getPdfLocalPath(courseQuery.getCourseData().getId(), lesson.getId(), pdfInfo.getId());
        if (!path.equals("")) {
            pdfInfo.setCourseName(courseQuery.getCourseData().getName());
            pdfInfo.setLessonName(lesson.getName());
            pdfInfo.setCourseId(courseQuery.getCourseData().getId());
            pdfInfo.setLessonId(lesson.getId());
            navigateToPdfScanner(pdfInfo, path, pdfInfo.getName());
        } else {
            if (!NetworkHelper.isNetworkAvailable()) {
                ((YQLessonListActivity) context).showNoNetworkToast();
            } else {
                if (!NetworkHelper.getInstance().isWifiConnected()) {
                    // The size shown is fileSize divided by 1024 twice with one decimal. For
                    // example, 3145728 becomes "3.0", to which "M" is appended.
                    DecimalFormat df = new DecimalFormat("#0.0");
                    ((YQLessonListActivity) context).
                            showAlertDialog(R.string.network_prompt, context.getString(R.string.judge_network_pdf_download,
                                    df.format(pdfInfo.getFileSize() / 1024.00 / 1024.00) + "M"), R.string.continue_download, R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The confirm button is throttled separately, because the
                                    // dialog stays clickable after the original tap passed the
                                    // check.
                                    if (FastClickChecker.isFastClick()) {
                                        ((YQLessonListActivity) context).showToast(R.string.fast_text);
                                    } else {
                                        showOpenPdfDialog(lesson, pdfInfo);
                                    }
                                }
                            }, null);
                } else {
                    showOpenPdfDialog(lesson, pdfInfo);
                }
            }
        }
    }

    /**
     * Returns "" when there is no teacher list. Null names are skipped, and a comma follows any
     * name whose index is not the last. For example, [A, null, B] gives "A,B".
     */
    private String buildTeacherNames(YQLesson lesson) {
        StringBuilder teachers = new StringBuilder();
        if (lesson.getTeacherInfo() == null) {
            return "";
        }
        int size = lesson.getTeacherInfo().size();
        for (int i = 0; i < size; i++) {
            if (lesson.getTeacherInfo().get(i).getName() != null) {
                teachers.append(lesson.getTeacherInfo().get(i).getName());
                if (i != size - 1) {
                    teachers.append(",");
                }
            }
        }
        return teachers.toString();
    }

    /**
     * Opens the PDF list screen with the PDFs, the lesson, the course id and name, and the VIP
     * flags as extras; the receiving screen reads these exact key strings.
     */
    private void navigateToPdfList(YQLesson lesson, int courseId, ArrayList<YQPdfInfo> pdfInfoList) {
        ARouter.getInstance().
                build("/pdf/list").
                withParcelableArrayList("INTENT_TO_PDF_LIST", pdfInfoList).
                withParcelable("INTENT_LESSON", lesson).
                withInt("course_id", courseId).
                withBoolean("IS_VIP_FREE", courseQuery.isVipFreeEntranceShow()).
                withBoolean("IS_FROM_CIVIL_VIP", isCivilVip).
                withString("INTENT_COURSE_NAME", courseQuery.getCourseData().getName()).navigation();
    }

    /**
     * The forward tag string tells the scanner screen which screen opened it; url is the local
     * file path from openPdf.
     */
    private void navigateToPdfScanner(YQPdfInfo pdfInfo, String url, String title) {
        ARouter.getInstance().build("/pdf/scanner").withString("URL", url).
                withString("INTENT_FORWARD_TAG", "YQLessonListActivity").
                withString("TITLE_NAME", title).
                withParcelable("INTENT_PDF_INFO", pdfInfo).
                navigation();
    }

    /**
     * ==========绑定作业相关内容===========
     */
    private void bindHomeworks(RelativeLayout notesRe, TextView tvLessonHomeworks, YQLesson lesson) {
        // getHomeworks must return a non-null list, since size() is called on it directly.
        int homeworkSize = lesson.getHomeworks().size();
        boolean isShowHomeworkNum = courseQuery.isShowLessonHomeworks() && homeworkSize > 0;

        if (isShowHomeworkNum) {
            notesRe.setVisibility(View.VISIBLE);
            tvLessonHomeworks.setVisibility(View.VISIBLE);
            // When the count is 100 or more, the generic homework tab label replaces the
            // finished/total text. Below that, for example 3 finished of 5, the formatted string
            // receives 3 and 5.
            tvLessonHomeworks.setText(homeworkSize >= 100 ? context.getString(R.string.tab_homework) :
                    (context.getString(R.string.homework_do_count,
                            lesson.getHomeworkFinishedCount(courseQuery),
                            homeworkSize)));
            tvLessonHomeworks.setOnClickListener(this);
        } else {
            tvLessonHomeworks.setVisibility(View.GONE);
            notesRe.setVisibility(notesRe.getVisibility());
        }
    }



    /**
     * ==========绑定老师相关内容===========
     */
    private void bindTeachers(LessonViewHolder lessonHolder, YQLesson lesson) {
        // Clears any status icon left on watchNumber by a recycled row; bindStatusIcon may set one
        // again later in the same bind.
        lessonHolder.watchNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        String teacherName = buildTeacherNames(lesson);
        if (teacherName.length() != 0) {
            lessonHolder.lessonTeacher.setVisibility(View.VISIBLE);
            lessonHolder.lessonTeacher.setText(teacherName);
        } else {
            lessonHolder.lessonTeacher.setVisibility(View.GONE);
        }
    }


    /**
     * ==========绑定课程状态相关内容===========
     */
    private void bindLessonState(LessonViewHolder viewHolder, YQLesson lesson, TypedValue colorValue, int position) {
        bindTimeState(viewHolder, lesson, colorValue, lesson.getStartTime(), lesson.getEndTime(), position);
    }

    /**
     * The branches are checked in order: ended, in progress, today, then future. A lesson that
     * starts later today and ends before tomorrowMillis therefore shows "today's live" rather than
     * "future". After the branches, the time line is always reformatted as start "MM-dd HH:mm" and
     * end "HH:mm".
     */
    private void bindTimeState(LessonViewHolder viewHolder, YQLesson lesson, TypedValue colorValue, long startTime, long endTime, int position) {
        long realTime = TimeUtils.getInstance().getCurrentServerTime();
        //先清空观看次数文本
        viewHolder.watchNumber.setText("");
        if (endTime < realTime) {
            //直播或回放已结束
            bindLessonTitle(viewHolder, lesson, position);
            viewHolder.watchNumber.setVisibility(View.VISIBLE);
            // The watch count is set before bindStatusIcon because the icon padding depends on
            // whether this text is empty.
            viewHolder.watchNumber.setText(context.getString(R.string.lesson_watch_number, lesson.getStats().getPlayUserCount()));
            bindStatusIcon(viewHolder, lesson);
            bindDownloadState(viewHolder, lesson);
        } else if (startTime < realTime && endTime > realTime) {
            //直播进行中
            bindLessonTitle(viewHolder, lesson, position);
            showClassBegin(viewHolder);
            bindStatusIcon(viewHolder, lesson);
        } else if (endTime < tomorrowMillis && startTime > nowMillis) {
            //今日直播
            context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, colorValue, true);
            bindLessonTitle(viewHolder, lesson, position);
            showTodayLive(viewHolder);
        } else if (startTime > realTime) {
            //未来直播时间
            bindLessonTitle(viewHolder, lesson, position);
            showLiveInFuture(viewHolder);
        }
        // Either the lesson's own flag or the course-wide flag hides the time; setTimeVisibility
        // treats true as hide.
        if (lesson.isHideTime() || courseQuery.isLessonHideTime()) {
            setTimeVisibility(viewHolder.lessonTime, true);
        } else {
            setTimeVisibility(viewHolder.lessonTime, false);
        }
        viewHolder.lessonTime.setText(context.getString(R.string.lesson_time, TimeUtils.getInstance().formatWithPattern(startTime, "MM-dd HH:mm"),
                TimeUtils.getInstance().formatWithPattern(endTime, "HH:mm")));
    }

    @SuppressLint("SetTextI18n")
    private void bindDownloadState(LessonViewHolder viewHolder, YQLesson lesson) {
        TypedValue colorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, colorValue, true);
        // More than one classroom takes precedence over any download status. After that, the
        // status checks run in order, and the first match wins; idle status or zero percent hides
        // both download views.
        if (lesson.getClassroomNumber() > 1) {
            viewHolder.downloadFinish.setVisibility(View.GONE);
            viewHolder.downloadProgress.setVisibility(View.VISIBLE);
            viewHolder.downloadProgress.setText(R.string.more_classrooms);
            viewHolder.downloadProgress.setTextColor(ContextCompat.getColor(context, colorValue.resourceId));
        } else if (ChatStatus.isClosed(lesson.getDownloadStatus())) {
            viewHolder.downloadFinish.setVisibility(View.VISIBLE);
            viewHolder.downloadProgress.setVisibility(View.GONE);
            viewHolder.downloadFinish.setImageDrawable(ContextCompat.getDrawable(context, forwardIconResId));
        } else if (ChatStatus.isFinished(lesson.getDownloadStatus())) {
            viewHolder.downloadFinish.setVisibility(View.GONE);
            viewHolder.downloadProgress.setVisibility(View.VISIBLE);
            viewHolder.downloadProgress.setText(R.string.already_offline);
            viewHolder.downloadProgress.setTextColor(ContextCompat.getColor(context,
                    ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_666666_7c7c7c).resourceId));
            viewHolder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, forwardIconResId, 0);
        } else if (ChatStatus.isIdle(lesson.getDownloadStatus()) || lesson.getPercent() == 0) {
            viewHolder.downloadFinish.setVisibility(View.GONE);
            viewHolder.downloadProgress.setVisibility(View.GONE);
            viewHolder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, forwardIconResId, 0);
        } else if (ChatStatus.isActive(lesson.getDownloadStatus())) {
            viewHolder.downloadFinish.setVisibility(View.GONE);
            viewHolder.downloadProgress.setVisibility(View.GONE);
            viewHolder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, forwardIconResId, 0);
        } else {
            viewHolder.downloadFinish.setVisibility(View.VISIBLE);
            viewHolder.downloadProgress.setVisibility(View.GONE);
            viewHolder.downloadFinish.setImageDrawable(ContextCompat.getDrawable(context, forwardIconResId));
        }
    }

    private void showClassBegin(LessonViewHolder viewHolder) {
        viewHolder.downloadProgress.setVisibility(View.VISIBLE);
        viewHolder.downloadFinish.setVisibility(View.GONE);
        viewHolder.downloadProgress.setText(R.string.class_is_begin);
        // The icon attribute resolves into the shared tempValue, overwriting whatever
        // bindStatusIcon or the constructor left in it.
        context.getTheme().resolveAttribute(R.attr.com_forward_icon, tempValue, true);
        viewHolder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, tempValue.resourceId, 0);
        TypedValue typedValue = getFutureColor(context);
        viewHolder.downloadProgress.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
    }

    private void showTodayLive(LessonViewHolder viewHolder) {
        TypedValue colorValue = new TypedValue();
        viewHolder.downloadProgress.setVisibility(View.VISIBLE);
        viewHolder.downloadFinish.setVisibility(View.GONE);
        viewHolder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, colorValue, true);
        viewHolder.downloadProgress.setTextColor(ContextCompat.getColor(context, colorValue.resourceId));
        viewHolder.downloadProgress.setText(R.string.today_live);
    }

    private void showLiveInFuture(LessonViewHolder viewHolder) {
        TypedValue colorValue = new TypedValue();
        viewHolder.downloadProgress.setVisibility(View.VISIBLE);
        viewHolder.downloadFinish.setVisibility(View.GONE);
        viewHolder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, colorValue, true);
        viewHolder.downloadProgress.setTextColor(ContextCompat.getColor(context, colorValue.resourceId));
        viewHolder.downloadProgress.setText(R.string.live_in_future);
    }


    /**
     * The download container is forced visible, and a fresh TypedValue is passed down, so colour
     * resolution in the today branch does not touch the shared fields.
     */
    private void bindLessonContent(LessonViewHolder viewHolder, YQLesson lesson, int position) {
        viewHolder.download.setVisibility(View.VISIBLE);

        bindTeachers(viewHolder, lesson);

        TypedValue colorValue = new TypedValue();
        bindLessonState(viewHolder, lesson, colorValue, position);
    }

    /**
     * The flag means "hide": true gives GONE and false gives VISIBLE.
     */
    private void setTimeVisibility(TextView lessonTimeV, boolean visible) {
        if (visible) {
            lessonTimeV.setVisibility(View.GONE);
        } else {
            lessonTimeV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LessonViewType.TYPE_FOLDER.ordinal()) {
            return new FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mission_detail_chapter, parent, false));
        } else {
            return new LessonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_lesson_list, parent, false));
        }
    }

    /**
     * Static holder for chapter rows; it only holds the chapter title view.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView chapterName;

        public FolderViewHolder(View itemView) {
            super(itemView);
            chapterName = itemView.findViewById(R.id.mission_detail_chapter);
        }
    }

    /**
     * Inner (non-static) holder for lesson rows; each subview is looked up once here so binding
     * never calls findViewById.
     */
    public class LessonViewHolder extends BaseViewHolder {
        public TextView lessonNum;
        public TextView lessonTime;
        public TextView lessonName;
        public TextView downloadProgress;
        public ImageView downloadFinish;
        public View download;
        public View lessonContent;
        public TextView lessonTeacher;
        public TextView lecture;
        public TextView notes;
        public TextView homeworks;
        public RelativeLayout notesRe;
        public View divider;
        public View dividerLine;
        public LinearLayout content;
        /**
         * 观看次数
         */
        public TextView watchNumber;
        public View rootView;


        public LessonViewHolder(View itemView) {
            super(itemView);
            lessonNum = itemView.findViewById(R.id.lesson_num);
            lessonTime = itemView.findViewById(R.id.lesson_time);
            lessonName = itemView.findViewById(R.id.lesson_name);
            downloadProgress = itemView.findViewById(R.id.download_progress);
            downloadFinish = itemView.findViewById(R.id.download_finish);
            download = itemView.findViewById(R.id.download);
            lessonContent = itemView.findViewById(R.id.lesson_content);
            lessonTeacher = itemView.findViewById(R.id.lesson_teacher);
            lecture = itemView.findViewById(R.id.lesson_lecture);
            notes = itemView.findViewById(R.id.lesson_notes);
            homeworks = itemView.findViewById(R.id.lesson_homeworks);
            notesRe = itemView.findViewById(R.id.notes_re);
            divider = itemView.findViewById(R.id.divider);
            dividerLine = itemView.findViewById(R.id.divider_line);
            content = itemView.findViewById(R.id.content);
            watchNumber = itemView.findViewById(R.id.lesson_watch_number);
            rootView = itemView;
        }
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the activity has saved its
     * state, at the cost that the dialog may not be restored with that state.
     */
    private void showOpenPdfDialog(YQLesson lesson, YQPdfInfo pdfInfo) {
        FragmentManager fragmentManager = ((YQLessonListActivity) context).getFragmentManager();
        YQOpenPDFDialog dialogFragment = new YQOpenPDFDialog(courseQuery.getCourseData().getId(),
                lesson.getId(), pdfInfo, courseQuery.getCourseData().getName(), lesson.getName());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(dialogFragment, "openPDFDialog");
        transaction.commitAllowingStateLoss();
    }


    /**
     * ==========绑定课程状态图标===========
     */
    private void bindStatusIcon(LessonViewHolder viewHolder, YQLesson lesson) {
        // A finished lesson takes priority over a learning one. In the finished branch, tempValue
        // is replaced by the object that ResourceResolver returns.
        if (lesson.isFinished()) {
            tempValue = getFinishedIcon(context);
            viewHolder.watchNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, tempValue.resourceId, 0);
        } else if (lesson.isLearning()) {
            context.getTheme().resolveAttribute(R.attr.act_icon_sign_learning, tempValue, true);
            viewHolder.watchNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, tempValue.resourceId, 0);
        } else {
            viewHolder.watchNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The icon gets 15dp of padding from the text only when there is text; with empty text the
        // padding is zero, so the icon sits flush.
        if (TextUtils.isEmpty(viewHolder.watchNumber.getText().toString())) {
            viewHolder.watchNumber.setCompoundDrawablePadding(0);
        } else {
            viewHolder.watchNumber.setCompoundDrawablePadding(AppStateUtils.getInstance().dpToPx(context, 15.0F));
        }
    }


    /**
     * 绑定课程名称和数字序号
     */
    private void bindLessonTitle(LessonViewHolder viewHolder, YQLesson lesson, int position) {
        // Pinned rows show the set-top label and background. Other rows are numbered from 1 after
        // the pins; for example, with topLessonSize 2, position 2 shows "1". The pinned test reads
        // currentPosition, so this must run inside the current onBindViewHolder call.
        if (topLessonSize > 0 && currentPosition < topLessonSize) {
            context.getTheme().resolveAttribute(R.attr.color_06c1ae_a0a0a0_38b0fb_a0a0a0, colorValue, true);
            viewHolder.lessonNum.setText(R.string.set_top);
            viewHolder.lessonNum.setTextColor(ContextCompat.getColor(context, colorValue.resourceId));
            context.getTheme().resolveAttribute(R.attr.fra_lesson_set_top_bg, colorValue, true);
            viewHolder.lessonNum.setBackgroundResource(colorValue.resourceId);
        } else {
            context.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, colorValue, true);
            viewHolder.lessonNum.setTextColor(ContextCompat.getColor(context, colorValue.resourceId));
            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, colorValue, true);
            viewHolder.lessonNum.setBackgroundColor(ContextCompat.getColor(context, colorValue.resourceId));
            viewHolder.lessonNum.setText((String.valueOf(position + 1 - topLessonSize)));
        }
        // This name is later overwritten by bindLessonName at the end of onBindViewHolder.
        viewHolder.lessonName.setText(lesson.getName());

    }

    private TypedValue getFinishedIcon(Context context) {
        return ResourceResolver.getInstance().resolveAttrValue(context, R.attr.adapter_lesson_finished_icon);
    }

    private TypedValue getFutureColor(Context context) {
        return ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
    }

}
