/*
 * Binds a course's lessons into a RecyclerView as two kinds of rows: chapter headers and lesson
 * rows. A lesson row shows its name, marked when it was the last one watched, along with teachers,
 * a date and state worked out from server time, lecture, notes and homework buttons, and the
 * learning and download status. During binding, each clickable button gets the lesson and its PDF
 * data stored in view tags. The adapter is itself the click listener and reads those tags back in
 * onClick. Opening a PDF goes through a router, a network check or a dialog fragment. The context
 * is cast to YQLessonListActivity in many places, so it must be one.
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
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfoInLesson;

import app.util.AppRuntime;
import app.util.CourseState;
import app.util.NetworkHelper;
import app.core.common.util.ResourceResolver;
import app.util.TimeUtils;
import app.event.EventPoster;
import app.chat.role.ChatStatus;
import app.common.click.FastClickChecker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from the base class's dataList, and each position is either a folder or a lesson. One
 * instance of this adapter handles clicks for every lecture, notes and homework view, and onClick
 * tells them apart by view id.
 */
public class YQLessonListLiveReplayAdapter extends YQRecyclerViewAdapter<YQLesson, RecyclerView.ViewHolder> implements View.OnClickListener {

    //region 1.私有化字段
    private final YQMyCourseQuery course;
    /**
     * When this is false, onBindViewHolder skips bindLessonItem. Teacher, time, state, download
     * and divider views then keep whatever the layout or a recycled row left in them.
     */
    private boolean ableWatchVideo;
    //观看回放Map
    private SparseArray<YQLessonDataInProgress> lessonProgressMap;

    /**
     * The new value is only read when rows are bound, so rows already on screen keep their old
     * look until they are bound again.
     */
    public void setAbleWatchVideo(boolean ableWatchVideo) {
        this.ableWatchVideo = ableWatchVideo;
    }

    /**
     * Zero means there is no last-watched lesson. Any other value is compared with lesson ids in
     * bindLessonName.
     */
    private int lastWatchLessonId;

    /**
     * Copies the id from the course at the moment of the call. A later change on the course shows
     * up only after this is called again and the rows are rebound.
     */
    public void loadLastWatchLessonId() {
        lastWatchLessonId = course.getLastWatchLessonId();
    }

    /**
     * Scratch value shared by the constructor, showClassBegin and bindLearningStatus.
     * bindLearningStatus can point it at the object returned by getFinishedIcon, and later
     * resolveAttribute calls then write into that object.
     */
    private TypedValue tempTypedValue = new TypedValue();



    /**
     * Drawable id resolved once from the theme in the constructor. bindDownloadStatus reuses it
     * for the forward image and the trailing icon, so it doesn't need another theme lookup per
     * row.
     */
    private final int forwardIconResId;

    //是否是公考Vip用户
    private final boolean isCivilVip;

    /**
     * The first topLessonSize adapter positions, folder rows included, get the pinned label in
     * bindLessonState. For example, a size of 2 marks positions 0 and 1.
     */
    private int topLessonSize; //置顶的回放数量

    /**
     * Takes effect on the next bind. Zero or a negative value turns off the pinned label entirely.
     */
    public void setTopLessonSize(int topLessonSize) {
        this.topLessonSize = topLessonSize;
    }

    /**
     * Set at the start of every onBindViewHolder and read by bindLessonState for the pinned check.
     * During one bind it always equals the position being bound.
     */
    private int currentPosition;

    /**
     * Captured once when the adapter is built, so "today" stays the day of construction for as
     * long as the adapter lives.
     */
    private final long todayStartTime = TimeUtils.getInstance().getDayStartSeconds();

    /**
     * Adds 60 * 60 * 24 = 86,400 to the same day start. bindLessonState treats a lesson that lies
     * strictly between the two values as being on today.
     */
    private final long tomorrowStartTime = TimeUtils.getInstance().getDayStartSeconds() + 60 * 60 * 24;

    /**
     * Reused for every theme lookup of the time label in bindLessonState. Each resolve overwrites
     * it, so its resourceId must be read before the next resolve.
     */
    private final TypedValue reusableTypedValue;

    /**
     * The ordinals serve as the RecyclerView view-type ints. getItemViewType and
     * onCreateViewHolder both use ordinal(), so the two stay consistent even if the constants are
     * reordered.
     */
    public enum ViewType {
        TYPE_FOLDER,
        TYPE_LESSON
    }



    public YQLessonListLiveReplayAdapter(Context context, YQMyCourseQuery course) {
        super(context);

        // With resolveRefs set to true, the lookup follows attribute references, so resourceId
        // ends up as the final drawable id.
        context.getTheme().resolveAttribute(R.attr.com_forward_icon, tempTypedValue, true);
        forwardIconResId = tempTypedValue.resourceId;
        // The resolved id has already been copied into forwardIconResId, so the scratch value is
        // replaced with an empty one before later use.
        tempTypedValue = new TypedValue();

        reusableTypedValue = new TypedValue();
        this.course = course;

        // Worked out once from the user course status. A later status change on the same course
        // object does not change this flag.
        isCivilVip = course.getUserCourseStatus() == 4;
    }
    //endregion

    public void setLessonProgress(List<YQLessonDataInProgress> lessonList) {
        // Rebuilds the whole map on each call, presized to the list and keyed by lesson id. If two
        // entries share an id, the later one wins. A null list throws at size().
        lessonProgressMap = new SparseArray<>(lessonList.size());
        for (YQLessonDataInProgress yqLessonDataInProgress : lessonList) {
            int lessonId = yqLessonDataInProgress.getId();
            lessonProgressMap.put(lessonId, yqLessonDataInProgress);
        }
    }

    //region 2.实现获取列表Item的类型的方法
    @Override
    public int getItemViewType(int position) {
        //获取当前位置的Lesson对象
        return dataList.get(position).isTypeFolder() ? ViewType.TYPE_FOLDER.ordinal() : ViewType.TYPE_LESSON.ordinal();
    }
    //endregion

    //region 3.初始化ViewHolder
    public class LessonViewHolder extends BaseViewHolder {
        public TextView lessonTime;
        public TextView lessonSubTime;
        public TextView lessonName;
        public TextView downloadProgress;
        public ImageView downloadFinish;
        public View download;
        public View lessonContent;
        public TextView lessonTeacher;
        public TextView lessonLecture;
        public TextView lessonNotes;
        public TextView lessonHomeworks;
        public RelativeLayout notesRe;
        public View divider;
        public View dividerLine;

        public TextView watchNumber;

        public View viewUpLine;
        public View viewDownLine;

        //item的根节点
        public View itemView;

        /**
         * Looks up every child view once per inflated row so that binding does no searching. An id
         * that is missing from the inflated layout leaves its field null.
         */
        public LessonViewHolder(View itemView) {
            super(itemView);
            lessonTime = itemView.findViewById(R.id.lesson_time);
            lessonSubTime = itemView.findViewById(R.id.lesson_sub_time);
            lessonName = itemView.findViewById(R.id.lesson_name);
            downloadProgress = itemView.findViewById(R.id.download_progress);
            downloadFinish = itemView.findViewById(R.id.download_finish);
            download = itemView.findViewById(R.id.download);
            lessonContent = itemView.findViewById(R.id.lesson_content);
            lessonTeacher = itemView.findViewById(R.id.lesson_teacher);
            lessonLecture = itemView.findViewById(R.id.lesson_lecture);
            lessonNotes = itemView.findViewById(R.id.lesson_notes);
            lessonHomeworks = itemView.findViewById(R.id.lesson_homeworks);
            notesRe = itemView.findViewById(R.id.notes_re);
            divider = itemView.findViewById(R.id.divider);
            dividerLine = itemView.findViewById(R.id.divider_line);
            viewUpLine = itemView.findViewById(R.id.view_up_line);
            viewDownLine = itemView.findViewById(R.id.view_down_line);
            watchNumber = itemView.findViewById(R.id.lesson_watch_number);

            // This field hides the inherited RecyclerView.ViewHolder itemView. Both refer to the
            // same root view passed to the constructor.
            this.itemView = itemView;

        }
    }

    /**
     * Header rows only carry the chapter title. The timeline-line code in onBindViewHolder passes
     * over them through its instanceof checks.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public FolderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.mission_detail_chapter);
        }
    }
    //endregion

    //region 4.绑定ViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // Stored before any binding so that bindLessonState, which is reached through
        // bindLessonItem, can test this row against topLessonSize.
        this.currentPosition = pos;
        //获取到位置pos的回放对象
        YQLesson lesson = dataList.get(pos);
        // A folder row only gets its title set. Everything below, including the lines above and
        // below, is done only for lesson rows.
        if (viewHolder instanceof FolderViewHolder) {
            //绑定章节标题
            FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
            folderViewHolder.title.setText(lesson.getName());

        } else if (viewHolder instanceof LessonViewHolder) {
            LessonViewHolder lessonViewHolder = (LessonViewHolder) viewHolder;

            // The lesson is tagged onto all three buttons on every bind, because holders are
            // recycled and onClick must recover the lesson shown now, not a previous one.
            lessonViewHolder.lessonLecture.setTag(R.id.tag_lesson, lesson);
            lessonViewHolder.lessonNotes.setTag(R.id.tag_lesson, lesson);
            lessonViewHolder.lessonHomeworks.setTag(R.id.tag_lesson, lesson);

            //绑定直播的讲义和笔记
            if (lesson.getPdfInfoList() != null && (!course.isVipFreeEntranceShow() || ((YQLessonListActivity) context).isDebugAccount)) {
                // The notes area is shown only when the lesson has a PDF list and either the VIP
                // free entrance is not shown or the activity marks a debug account.
                lessonViewHolder.notesRe.setVisibility(View.VISIBLE);
                //后台拉去的讲义和笔记的信息
                List<YQPdfInfo> pdfList = lesson.getPdfInfoList();
                // For a non-empty list, the lecture tag starts as a new empty list and the notes
                // tag is cleared, so tags from a recycled row don't survive. Lecture PDFs collect
                // into the list, and the notes tag ends up holding the last non-lecture PDF. For
                // example, [lecture A, note B, lecture C, note D] gives lecture [A, C] and notes
                // D.
                if (pdfList.size() != 0) {
                    ArrayList<YQPdfInfo> list = new ArrayList<>();
                    lessonViewHolder.lessonLecture.setTag(R.id.tag_pdf, list);
                    lessonViewHolder.lessonNotes.setTag(R.id.tag_pdf, null);
                    // The switch inside this loop depends only on the lesson's pdfType, so running
                    // it once per PDF gives the same visibility as running it once.
                    for (YQPdfInfo pdfInfo : pdfList) {
                        if (pdfInfo.isLecture()) {
                            list.add(pdfInfo);
                            lessonViewHolder.lessonLecture.setTag(R.id.tag_pdf, list);
                        } else {
                            lessonViewHolder.lessonNotes.setTag(R.id.tag_pdf, pdfInfo);
                        }
                        //通过pdfType字段控制讲义和笔记的显示逻辑
                        switch (lesson.getPdfType()) {
                            //展示直播的讲义和笔记
                            case 1000:
                                lessonViewHolder.lessonLecture.setVisibility(View.VISIBLE);
                                lessonViewHolder.lessonNotes.setVisibility(View.VISIBLE);
                                break;
                            //只展示直播的讲义
                            case 2000:
                                lessonViewHolder.lessonLecture.setVisibility(View.VISIBLE);
                                lessonViewHolder.lessonNotes.setVisibility(View.GONE);
                                break;
                            //展示直播的笔记
                            case 3000:
                                lessonViewHolder.lessonNotes.setVisibility(View.VISIBLE);
                                lessonViewHolder.lessonLecture.setVisibility(View.GONE);
                                break;
                            //讲义和笔记都不展示
                            case 4000:
                                lessonViewHolder.lessonLecture.setVisibility(View.GONE);
                                lessonViewHolder.lessonNotes.setVisibility(View.GONE);
                                break;
                            // Any other pdfType leaves the lecture and notes visibility as it was,
                            // which may come from a recycled row.
                            default:

                                break;
                        }
                    }
                } else {
                    // An empty PDF list hides both buttons but leaves notesRe visible, so
                    // bindHomeworks below can still show the homework button inside it.
                    lessonViewHolder.lessonLecture.setVisibility(View.GONE);
                    lessonViewHolder.lessonNotes.setVisibility(View.GONE);
                }
            } else {
                // The tag_pdf values are not reset here. The buttons are hidden, so they cannot be
                // clicked with stale tags.
                lessonViewHolder.notesRe.setVisibility(View.GONE);
                lessonViewHolder.lessonLecture.setVisibility(View.GONE);
                lessonViewHolder.lessonNotes.setVisibility(View.GONE);
            }
            lessonViewHolder.lessonLecture.setOnClickListener(this);
            lessonViewHolder.lessonNotes.setOnClickListener(this);

            // Must run after the PDF branch, because it can make notesRe visible again when the
            // lesson has homeworks, even after the branch above hid it.
            bindHomeworks(lessonViewHolder.notesRe, lessonViewHolder.lessonHomeworks, lesson);
            //绑定直播的说明信息
            if (ableWatchVideo) {
                lessonViewHolder.itemView.setTag(viewHolder);
                // bindLessonItem writes the plain lesson name. bindLessonName on the next line
                // runs after it and overwrites that name with the last-watched marker when it
                // applies, so the two calls must keep this order.
                bindLessonItem(lessonViewHolder, lesson, pos);
            }
            bindLessonName(course, lessonViewHolder, lesson, pos, context);
        }

        // Sets the timeline connector lines. With one row both are hidden. Otherwise the first row
        // hides the upper line, the last hides the lower one, and middle rows show both. For size
        // 3: pos 0 shows down only, pos 1 shows both, pos 2 shows up only.
        if (dataList.size() == 1) {
            if (viewHolder instanceof LessonViewHolder) {
                LessonViewHolder lessonViewHolder = (LessonViewHolder) viewHolder;
                lessonViewHolder.viewUpLine.setVisibility(View.GONE);
                lessonViewHolder.viewDownLine.setVisibility(View.GONE);
            }
        } else if (pos == 0 && dataList.size() >= 1) {
            if (viewHolder instanceof LessonViewHolder) {
                LessonViewHolder lessonViewHolder = (LessonViewHolder) viewHolder;
                lessonViewHolder.viewUpLine.setVisibility(View.GONE);
                lessonViewHolder.viewDownLine.setVisibility(View.VISIBLE);
            }
        } else if (pos == dataList.size() - 1) {
            if (viewHolder instanceof LessonViewHolder) {
                LessonViewHolder lessonViewHolder = (LessonViewHolder) viewHolder;
                lessonViewHolder.viewUpLine.setVisibility(View.VISIBLE);
                lessonViewHolder.viewDownLine.setVisibility(View.GONE);
            }
        } else {
            if (viewHolder instanceof LessonViewHolder) {
                LessonViewHolder lessonViewHolder = (LessonViewHolder) viewHolder;
                lessonViewHolder.viewUpLine.setVisibility(View.VISIBLE);
                lessonViewHolder.viewDownLine.setVisibility(View.VISIBLE);
            }
        }
    }
    //endregion

    //region 4.1绑定直播列表的讲义或笔记
    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped after showing a toast, so a double tap cannot open two
        // screens.
        if (FastClickChecker.isFastClick()) {
            ((YQLessonListActivity) context).showToast(R.string.fast_text);
            return;
        }
        // The lesson was stored on the view by onBindViewHolder, so the tapped row's current
        // lesson is used.
        YQLesson lesson = (YQLesson) v.getTag(R.id.tag_lesson);
        int id = v.getId();
        // A single lecture PDF opens directly. Any other list size, including an empty one, goes
        // to the PDF list screen.
        if (id == R.id.lesson_lecture) {
            final ArrayList<YQPdfInfo> pdfList = (ArrayList<YQPdfInfo>) v.getTag(R.id.tag_pdf);
            // The tag is null when the PDF branch never tagged this view, and the tap is then
            // ignored.
            if (pdfList == null) {
                return;
            }
            if (pdfList.size() == 1) {
                openLessonPdf(lesson, pdfList.get(0));
            } else {
                openPdfList(lesson, this.course.getCourseData().getId(), pdfList);
            }
        } else if (id == R.id.lesson_notes) {
            final YQPdfInfo pdfInfo = (YQPdfInfo) v.getTag(R.id.tag_pdf);
            if (pdfInfo == null) {
                return;
            }
            openLessonPdf(lesson, pdfInfo);
        } else if (id == R.id.lesson_homeworks) {
            // One homework is sent as an event. Otherwise the list is handed over through the
            // CourseState singleton rather than route extras, and the list screen is opened.
            final ArrayList<YQHomework> homeworks = lesson.getHomeworks();
            // 如果回放只有一个作业
            if (homeworks.size() == 1) {
                EventPoster.getInstance().postDoHomework(new YQRxBusDoHomework(homeworks.get(0)));
            } else {
                CourseState.getInstance().setUserHomeworks(homeworks);
                ARouter.getInstance().build("/homework/list").navigation();
            }
        }



    }

    /**
     * Every route first sets the course's novice-trying flag on the shared YQPdfInfo, which is the
     * same object held in the view tag. A non-empty local path opens the scanner at once. An empty
     * path leads to the network checks and the download dialog.
     */
    private void openLessonPdf(final YQLesson lesson, final YQPdfInfo pdfInfo) {
        String pdfPath = pdfInfo.getPdfLocalPath(course.getCourseData().getId(), lesson.getId(), pdfInfo.getId());
        pdfInfo.setCourseNoviceTrying(course.isNoviceTrying());
        // Course and lesson names and ids are copied onto the PDF info only on this local-file
        // path, and it is passed to the scanner as a parcelable.
        if (!pdfPath.equals("")) {
            pdfInfo.setCourseName(course.getCourseData().getName());
            pdfInfo.setLessonName(lesson.getName());
            pdfInfo.setCourseId(course.getCourseData().getId());
            pdfInfo.setLessonId(lesson.getId());
            openPdfScanner(pdfInfo, pdfPath, pdfInfo.getName());
        } else {
            // With no network at all, a toast is shown and nothing opens.
            if (!NetworkHelper.isNetworkAvailable()) {
                ((YQLessonListActivity) context).showNoNetworkToast();
                return;
            }
            if (!NetworkHelper.getInstance().isWifiConnected()) {
                DecimalFormat df = new DecimalFormat("#0.0");
                // The size is divided by 1024 twice and formatted with one decimal place. For
                // example, 3,145,728 gives "3.0M", and 524,288 gives "0.5M" because "#0" keeps the
                // leading zero.
                String pdfSize = df.format((double) pdfInfo.getFileSize() / 1024 / 1024) + "M";
                ((YQLessonListActivity) context).showAlertDialog(R.string.network_prompt,
                        context.getString(R.string.judge_network_pdf_download, pdfSize),
                        R.string.continue_download,
                        R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The confirm button has its own fast-click guard, so repeated
                                // taps don't add several PDF dialogs.
                                if (FastClickChecker.isFastClick()) {
                                    ((YQLessonListActivity) context).showToast(R.string.fast_text);
                                    return;
                                }
                                showPdfDialog(lesson, pdfInfo);
                            }
                        }, null);
            } else {
                showPdfDialog(lesson, pdfInfo);
            }
        }
    }

    /**
     * Marks each PDF with the novice-trying flag before sending the list. The extra keys below
     * must match the ones the /pdf/list destination reads.
     */
    private void openPdfList(YQLesson lesson, int courseId, ArrayList<YQPdfInfo> pdfList) {
        for (YQPdfInfo pdfInfo : pdfList) {
            pdfInfo.setCourseNoviceTrying(course.isNoviceTrying());
        }
        ARouter.getInstance().build("/pdf/list")
                .withParcelableArrayList("INTENT_TO_PDF_LIST", pdfList)
                .withParcelable("INTENT_LESSON", lesson)
                .withInt("course_id", courseId)
                .withBoolean("IS_VIP_FREE", course.isVipFreeEntranceShow())
                .withBoolean("IS_FROM_CIVIL_VIP", isCivilVip)
                .withString("INTENT_COURSE_NAME", course.getCourseData().getName())
                .navigation();
    }

    /**
     * Opens the scanner for a local path. The forward tag string tells the destination which
     * screen launched it.
     */
    private void openPdfScanner(YQPdfInfo pdfInfo, String url, String title) {
        ARouter.getInstance().build("/pdf/scanner")
                .withString("URL", url)
                .withString("INTENT_FORWARD_TAG", "YQLessonListActivity")
                .withString("TITLE_NAME", title)
                .withParcelable("INTENT_PDF_INFO", pdfInfo).navigation();
    }
    //endregion

    //region 4.2创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the folder ordinal inflates the lesson layout. The root is not
        // attached here, since RecyclerView attaches it itself.
        if (viewType == ViewType.TYPE_FOLDER.ordinal()) {
            return new FolderViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_mission_detail_chapter, parent, false));
        } else {
            return new LessonViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_lesson_list_live_replay, parent, false));
        }
    }
    //endregion

    //region 4.3.1直播列表回放的标题名
    /**
     * 绑定标题名，上次听到的课节加上标记
     */
    private void bindLessonName(YQMyCourseQuery course, LessonViewHolder lessonViewHolder, YQLesson lesson, int pos, Context context) {
        // With no last-watched id, or when the ids don't match, only the plain name is shown. On a
        // match, the prefix string is put in front of the name and a colour span covers range 0 to
        // 5. That range is fixed and not derived from the prefix's length.
        if (lastWatchLessonId != 0) {
            if (lastWatchLessonId == lesson.getId()) {
                //讲座录播名称
                String lastWatchLessonName = context.getString(R.string.last_time_i_heard) + lesson.getName();
                lessonViewHolder.lessonName.setText(AppRuntime.getInstance().createRangeColorSpan(context, lastWatchLessonName, 0, 5, R.color.color_ffad04));
            } else {
                //讲座录播名称
                lessonViewHolder.lessonName.setText(lesson.getName());
            }
        } else {
            //讲座录播名称
            lessonViewHolder.lessonName.setText(lesson.getName());
        }

    }
    //endregion

    //region 4.3.2直播列表回放的副标题(老师名称和时间)
    //直播列表回放的Item副标题(老师名称和时间)
    private void bindLessonItem(LessonViewHolder lessonViewHolder, YQLesson lesson, int pos) {
        //显示下载区域
        lessonViewHolder.download.setVisibility(View.VISIBLE);
        //绑定直播回放的标题名
        lessonViewHolder.lessonName.setText(lesson.getName());
        //绑定老师名称
        bindTeacher(lessonViewHolder, lesson);
        //绑定直播回放的日期时间信息
        bindTimeState(lessonViewHolder, lesson, new TypedValue(), pos);
    }
    //endregion

    //region  4.3.3绑定课程作业信息
    private void bindHomeworks(RelativeLayout notesReLayout, TextView lessonHomeworks, YQLesson lesson) {
        ArrayList<YQHomework> homeworks = lesson.getHomeworks();
        // isShowHomework is true when the course does not show lesson homeworks or the lesson has
        // none. The button is shown only when it is false.
        boolean isShowHomework = !course.isShowLessonHomeworks() || (homeworks.size() == 0);
        if (!isShowHomework) {
            notesReLayout.setVisibility(View.VISIBLE);
            lessonHomeworks.setVisibility(View.VISIBLE);

            // With 100 or more homeworks, only the tab label is shown. Below that, the text is the
            // finished count over the total, for example 3 of 5, and the finished count comes from
            // the lesson given this course.
            int homeworkCount = homeworks.size();
            //作业数不少于100时只显示作业标签
            String homeworkCountString = homeworkCount >= 100 ?
                    context.getString(R.string.tab_homework) :
                    context.getString(R.string.homework_do_count,
                            lesson.getHomeworkFinishedCount(this.course),
                            homeworkCount);
            lessonHomeworks.setText(homeworkCountString);
            //作业按钮的监听
            lessonHomeworks.setOnClickListener(this);
        } else {
            lessonHomeworks.setVisibility(View.GONE);
            // Sets notesRe to its own current visibility, which leaves whatever the PDF branch
            // decided in place.
            notesReLayout.setVisibility(notesReLayout.getVisibility());
        }
    }
    //endregion

    //region 4.3.4绑定老师名称的实现
    private void bindTeacher(LessonViewHolder lessonViewHolder, YQLesson lesson) {
        //清除观看人数的图标
        lessonViewHolder.watchNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // Hides the teacher label when the joined string is empty. That happens when the list is
        // null, empty, or holds only null names.
        String teacherName = joinTeacherNames(lesson);
        if (teacherName.length() != 0) {
            lessonViewHolder.lessonTeacher.setVisibility(View.VISIBLE);
            lessonViewHolder.lessonTeacher.setText(teacherName);
        } else {
            lessonViewHolder.lessonTeacher.setVisibility(View.GONE);
        }
    }

    /**
     * Joins non-null teacher names with commas, choosing where to put a comma by each element's
     * index against the last index. For example, ["A", null, "C"] gives "A,C". Each element is
     * cast to YQTeacherInfoInLesson, so the list must hold only that type.
     */
    private String joinTeacherNames(YQLesson lesson) {
        StringBuilder teacherNames = new StringBuilder();
        if (lesson.getTeacherInfo() == null) {
            return teacherNames.toString();
        }
        int teacherSize = lesson.getTeacherInfo().size();
        for (int i = 0; i < teacherSize; i++) {
            if (((YQTeacherInfoInLesson) lesson.getTeacherInfo().get(i)).getName() != null) {
                teacherNames.append(((YQTeacherInfoInLesson) lesson.getTeacherInfo().get(i)).getName());
                //最后不需要逗号分隔
                if (i != teacherSize - 1) {
                    teacherNames.append(",");
                }
            }
        }
        return teacherNames.toString();
    }
    //endregion

    //region 4.3.5绑定直播的时间信息
    private void bindTimeState(LessonViewHolder lessonViewHolder, YQLesson lesson, TypedValue tValue, int position) {
         // Passes the lesson's own start and end times on to the shared state binding.
         bindLessonState(lessonViewHolder, lesson, tValue , lesson.getStartTime(), lesson.getEndTime(), position);
    }

    /**
     * The branches are checked in order: ended, running, within today, then future. The "today"
     * test comes before the future one, so a lesson later today shows the today label. For
     * example, with day start T and now T+3600, a lesson from T+36000 to T+39600 is not ended or
     * running but lies inside today. The same lesson a day later reaches the future branch.
     */
    private void bindLessonState(LessonViewHolder lessonViewHolder, YQLesson lesson, TypedValue tValue, long startTime, long endTime, int position) {
        // Comparisons use the server time, not the device clock, so a wrong phone clock doesn't
        // change the state shown.
        long now = TimeUtils.getInstance().getCurrentServerTime();
        //添加观看数量
        lessonViewHolder.watchNumber.setText("");
        //直播已经结束
        if (endTime < now) {
            lessonViewHolder.watchNumber.setVisibility(View.VISIBLE);
            //添加观看数量
            lessonViewHolder.watchNumber.setText(context.getString(R.string.lesson_watch_number, lesson.getStats().getPlayUserCount()));
            //添加视频播放的状态
            bindLearningStatus(lessonViewHolder, lesson);
            //添加视频下载的状态
            bindDownloadStatus(lessonViewHolder, lesson);
            //当前时间在开课、结课时间内
        } else if (startTime < now && endTime > now) {
            showClassBegin(lessonViewHolder);
            //添加视频播放的状态
            bindLearningStatus(lessonViewHolder, lesson);
            //在当天开课的直播，显示副标题的文案
        } else if (endTime < tomorrowStartTime && startTime > todayStartTime) {
            context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, tValue, true);
            //显示今日直播
            showTodayLive(lessonViewHolder);
            //显示开课前的布局
        } else if (startTime > now) {
            showFutureLesson(lessonViewHolder);
        }

        //隐藏副标题的时间
        lessonViewHolder.lessonSubTime.setVisibility(View.GONE);

        //region 直播列表直播时间的显示
        //置顶的回放显示置顶标签
        if (topLessonSize > 0 && currentPosition < topLessonSize) {
            context.getTheme().resolveAttribute(R.attr.color_06c1ae_a0a0a0_38b0fb_a0a0a0, reusableTypedValue, true);
            lessonViewHolder.lessonTime.setText(context.getString(R.string.set_top));
            lessonViewHolder.lessonTime.setTextColor(ContextCompat.getColor(context, reusableTypedValue.resourceId));
            context.getTheme().resolveAttribute(R.attr.fra_lesson_set_top_bg, reusableTypedValue, true);
            lessonViewHolder.lessonTime.setBackgroundResource(reusableTypedValue.resourceId);
        } else {
            context.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, reusableTypedValue, true);
            lessonViewHolder.lessonTime.setTextColor(ContextCompat.getColor(context, reusableTypedValue.resourceId));
            //未隐藏时间或直播未结束时显示时间
            if (!lesson.isHideTime() && !course.isLessonHideTime() || endTime >= now) {
                lessonViewHolder.lessonTime.setVisibility(View.VISIBLE);
                lessonViewHolder.lessonTime.setText(TimeUtils.getInstance().formatChineseDateShort(startTime));

                //设置直播的具体时间
                lessonViewHolder.lessonSubTime.setVisibility(View.VISIBLE);
                lessonViewHolder.lessonSubTime.setText(context.getString(R.string.lesson_time_live_replay,
                        TimeUtils.getInstance().formatWithPattern(startTime, "HH:mm"),
                        TimeUtils.getInstance().formatWithPattern(endTime, "HH:mm")));
            } else {
                lessonViewHolder.lessonTime.setVisibility(View.GONE);
            }
        }

        //绘制回放列表cell之间的分割线
        if (position == dataList.size() - 1) {
            //最后一个不显示分割线
            lessonViewHolder.divider.setVisibility(View.GONE);
        } else {
            lessonViewHolder.divider.setVisibility(View.VISIBLE);
        }
        lessonViewHolder.dividerLine.setVisibility(View.GONE);
        //endregion
    }
    //endregion

    //region 4.3.5.3绑定状态的实现
    /**
     * 显示即将上课（课程正式开课）
     */
    private void showClassBegin(LessonViewHolder lessonViewHolder) {
        //显示进行中布局
        lessonViewHolder.downloadProgress.setVisibility(View.VISIBLE);
        //隐藏下载图标
        lessonViewHolder.downloadFinish.setVisibility(View.GONE);
        //设置开课文字
        lessonViewHolder.downloadProgress.setText(R.string.class_is_begin);
        //设置直播右侧的图标
        context.getTheme().resolveAttribute(R.attr.com_forward_icon, tempTypedValue, true);
        // The forward icon is resolved into the shared scratch TypedValue on each call, and the
        // begin colour comes next through ResourceResolver.
        lessonViewHolder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, tempTypedValue.resourceId, 0);
        TypedValue tValue = getBeginColor(context);
        lessonViewHolder.downloadProgress.setTextColor(ContextCompat.getColor(context, tValue.resourceId));
    }

    /**
     * 显示今日直播
     */
    private void showTodayLive(LessonViewHolder lessonViewHolder) {
        // A fresh TypedValue is used per call. The drawable is cleared so a recycled row that
        // showed class-begin loses its forward icon.
        TypedValue tValue = new TypedValue();
        lessonViewHolder.downloadProgress.setVisibility(View.VISIBLE);
        lessonViewHolder.downloadFinish.setVisibility(View.GONE);
        lessonViewHolder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, tValue, true);
        lessonViewHolder.downloadProgress.setTextColor(ContextCompat.getColor(context, tValue.resourceId));
        lessonViewHolder.downloadProgress.setText(R.string.today_live);
    }

    /**
     * 显示即将开课
     */
    private void showFutureLesson(LessonViewHolder lessonViewHolder) {
        // Same reset as showTodayLive, with the future label and its own colour attribute.
        TypedValue tValue = new TypedValue();
        lessonViewHolder.downloadProgress.setVisibility(View.VISIBLE);
        lessonViewHolder.downloadFinish.setVisibility(View.GONE);
        lessonViewHolder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, tValue, true);
        lessonViewHolder.downloadProgress.setTextColor(ContextCompat.getColor(context, tValue.resourceId));
        lessonViewHolder.downloadProgress.setText(R.string.live_in_future);
    }
    //endregion



    //region 4.5显示绑定直播回放的学习状态
    /**
     * 显示绑定直播回放的学习状态
     */
    private void bindLearningStatus(LessonViewHolder lessonViewHolder, YQLesson lesson) {
        // Finished is checked before learning, so a lesson that reports both gets the finished
        // icon. A lesson that is neither has its icon cleared.
        if (lesson.isFinished()) {
            // Replaces the shared tempTypedValue reference with the object returned by
            // ResourceResolver rather than resolving into the existing one.
            tempTypedValue = getFinishedIcon(context);
            lessonViewHolder.watchNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, tempTypedValue.resourceId, 0);
        } else if (lesson.isLearning()) {
            context.getTheme().resolveAttribute(R.attr.act_icon_sign_learning, tempTypedValue, true);
            lessonViewHolder.watchNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, tempTypedValue.resourceId, 0);
        } else {
            lessonViewHolder.watchNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // With no text, the icon padding is zero so the icon doesn't sit offset from nothing. With
        // text, such as the watch count on ended lessons, the padding is 15dp converted to pixels.
        if (TextUtils.isEmpty(lessonViewHolder.watchNumber.getText().toString())) {
            lessonViewHolder.watchNumber.setCompoundDrawablePadding(0);
        } else {
            lessonViewHolder.watchNumber.setCompoundDrawablePadding(AppRuntime.getInstance().dpToPx(context, 15.0F));
        }
    }


    /**
     * Looks up the finished-icon attribute through ResourceResolver for the current theme.
     */
    private TypedValue getFinishedIcon(Context context) {
        return ResourceResolver.getInstance().resolveAttrValue(context, R.attr.adapter_lesson_finished_icon);
    }

    /**
     * Looks up the class-begin text colour attribute through ResourceResolver for the current
     * theme.
     */
    private TypedValue getBeginColor(Context context) {
        return ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
    }
    //endregion

    //region 4.5显示绑定直播回放的下载状态
    /**
     * 显示绑定直播回放的下载状态
     */
    @SuppressLint("SetTextI18n")
    private void bindDownloadStatus(LessonViewHolder lessonViewHolder,
                                    YQLesson lesson) {
        // This colour is only used by the multiple-classroom branch. The branches are checked in
        // order: more than one classroom, closed, finished, idle or zero percent, active, then
        // anything else. For example, 2 classrooms shows "more classrooms" whatever the download
        // status is.
        TypedValue tValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, tValue, true);
        //有多个教室时显示更多教室
        if (lesson.getClassroomNumber() > 1) {
            lessonViewHolder.downloadFinish.setVisibility(View.GONE);
            lessonViewHolder.downloadProgress.setVisibility(View.VISIBLE);
            lessonViewHolder.downloadProgress.setText(R.string.more_classrooms);
            lessonViewHolder.downloadProgress.setTextColor(ContextCompat.getColor(context, tValue.resourceId));
        } else if (ChatStatus.isClosed(lesson.getDownloadStatus())) {
            lessonViewHolder.downloadFinish.setVisibility(View.VISIBLE);
            lessonViewHolder.downloadProgress.setVisibility(View.GONE);
            lessonViewHolder.downloadFinish.setImageDrawable(ContextCompat.getDrawable(context,
                    forwardIconResId));

        } else if (ChatStatus.isFinished(lesson.getDownloadStatus())) {
            //显示已离线
            lessonViewHolder.downloadFinish.setVisibility(View.GONE);
            lessonViewHolder.downloadProgress.setVisibility(View.VISIBLE);
            lessonViewHolder.downloadProgress.setText(R.string.already_offline);
            lessonViewHolder.downloadProgress.setTextColor(ContextCompat.getColor(context, ResourceResolver.getInstance().resolveAttrValue(context,
                    R.attr.color_666666_7c7c7c).resourceId));
            lessonViewHolder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, forwardIconResId, 0);
        } else if (ChatStatus.isIdle(lesson.getDownloadStatus()) || lesson.getPercent() == 0) {
            lessonViewHolder.downloadFinish.setVisibility(View.GONE);
            lessonViewHolder.downloadProgress.setVisibility(View.GONE);
            lessonViewHolder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, forwardIconResId, 0);
        } else if (ChatStatus.isActive(lesson.getDownloadStatus())) {
            lessonViewHolder.downloadFinish.setVisibility(View.GONE);
            lessonViewHolder.downloadProgress.setVisibility(View.GONE);
            lessonViewHolder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, forwardIconResId, 0);
        } else {
            //显示前进图标
            lessonViewHolder.downloadFinish.setVisibility(View.VISIBLE);
            lessonViewHolder.downloadProgress.setVisibility(View.GONE);
            lessonViewHolder.downloadFinish.setImageDrawable(ContextCompat.getDrawable(context, forwardIconResId));
        }
    }


    /**
     * 显示VIP课程提示弹窗
     */
    private void showVipHintDialog() {
        ((YQLessonListActivity) context).showAlertDialog(0,
                context.getString(R.string.lesson_list_from_vip_hint),
                0, R.string.i_know_and_look_course, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, null);
    }

    /**
     * Builds the PDF open dialog with the course and lesson ids and names, then adds it through
     * the platform FragmentManager. commitAllowingStateLoss avoids an exception when state has
     * already been saved, but the dialog may then not be restored with the activity.
     */
    private void showPdfDialog(YQLesson lesson, YQPdfInfo pdfInfo) {
        FragmentManager fm = ((YQLessonListActivity) context).getFragmentManager();
        YQOpenPDFDialog fragment = new YQOpenPDFDialog(course.getCourseData().getId(), lesson.getId(),
                pdfInfo, course.getCourseData().getName(), lesson.getName());
        final FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(fragment, "openPDFDialog");
        transaction.commitAllowingStateLoss();
    }
    //endregion
}
