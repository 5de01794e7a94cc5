/*
 * Shows a list of lessons for batch download, where each row can be ticked unless the lesson is
 * already stored, downloading, paused, or is a PDF that cannot be downloaded. Beside each lesson's
 * own download status, the adapter keeps four local status lists (offline, downloading, paused,
 * failed) that the host fills through the add methods and empties with clearStatusLists.
 * onBindViewHolder combines these to choose the status label, the checkbox look and whether the
 * row is clickable. Ticking a box or tapping a row goes through one shared checked-change listener
 * that updates selectedLessons and then calls both callbacks. Both listeners must be set before
 * the user toggles a row or selectAll runs, because they are called without null checks.
 */
package com.zalravia.lessonlist.lessonlist.adapter;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

import app.chat.role.ChatStatus;
import app.util.TextSpanUtils;
import app.util.ViewStyler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class YQBatchDownloadListAdapter extends YQRecyclerViewAdapter<YQLesson, YQBatchDownloadListAdapter.LessonViewHolder> {

    private LayoutInflater inflater;
    private ChooseItemListener chooseItemListener;
    private SelectAllItemListener selectAllListener;
    /**
     * Selected lessons, in the order they were picked; each bind reads the checkbox state from
     * here, so the selection survives row recycling.
     */
    private ArrayList<YQLesson> selectedLessons;
    /**
     * These four lists override a lesson's own status until the next clearStatusLists; lookups use
     * contains, so they depend on YQLesson equality.
     */
    private ArrayList<YQLesson> offlineLessons;
    private ArrayList<YQLesson> downloadingLessons;
    private ArrayList<YQLesson> pausedLessons;
    private ArrayList<YQLesson> failedLessons;
    /**
     * Set by the host; the checked listener reports select-all only when the selection size equals
     * this exactly.
     */
    private int selectAbleCount;
    /**
     * Value findPositionOfLesson returns when no selected lesson has the id; the row click handler
     * compares against it.
     */
    private int defaultIndex = -1;
    /**
     * Reused for every theme lookup in bindDownloadInfo; whatever resourceId it holds after the
     * last lookup becomes the name color.
     */
    private TypedValue typedValue;

    /**
     * Shared by every selectable row; the row position comes from the R.id.tag_child tag that
     * onBindViewHolder sets before attaching this listener.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int index = (int) buttonView.getTag(R.id.tag_child);
            if (isPositionUnable(index)) {
                return;
            }
            if (isChecked) {
                selectedLessons.add(dataList.get(index));
            } else {
                // Removal looks the lesson up by id, not by object, so it matches even when the
                // list holds a different instance of the same lesson.
                selectedLessons.remove(findPositionOfLesson(dataList.get(index).getId()));
            }

            // The first callback reports whether anything is chosen; the second reports whether
            // every selectable lesson is chosen.
            if (selectedLessons.size() > 0) {
                chooseItemListener.onChooseItemChanged(true);
            } else {
                chooseItemListener.onChooseItemChanged(false);
            }
            if (selectedLessons.size() == selectAbleCount) {
                selectAllListener.onSelectAllChanged(true);
            } else {
                selectAllListener.onSelectAllChanged(false);
            }
        }
    };

    public YQBatchDownloadListAdapter(Context context, YQMyCourseQuery courseContentResponse) {
        super(context);
        // All lists start empty; nothing is selectable until the base class data and the status
        // lists are filled.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        selectedLessons = new ArrayList<>();
        downloadingLessons = new ArrayList<>();
        offlineLessons = new ArrayList<>();
        pausedLessons = new ArrayList<>();
        failedLessons = new ArrayList<>();

        typedValue = new TypedValue();
    }

    /**
     * Linear search of selectedLessons by lesson id; any exception is printed and the search falls
     * through to return -1.
     */
    private int findPositionOfLesson(int id) {
        try {
            for (int i = 0; i < selectedLessons.size(); i++) {
                if (selectedLessons.get(i).getId() == id) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultIndex;
    }

    /**
     * Resolves the normal name color first, then replaces it with the grey attribute only for a
     * PDF that cannot be downloaded, so the later setTextColor picks up the right one.
     */
    private void bindDownloadInfo(LessonViewHolder vHolder, YQLesson lesson) {
        context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
        if (lesson.isPdfInLesson()) {
            DecimalFormat df = new DecimalFormat("#0.0");
            // Bytes to megabytes with one decimal place, e.g. 1572864 / 1024 / 1024 = 1.5, shown
            // as "1.5M".
            double size = (double) lesson.getPdfInfo().getFileSize() / 1024 / 1024;
            String result = df.format(size) + "M";

            vHolder.lessonTeacherText.setVisibility(View.VISIBLE);
            vHolder.lessonTeacherText.setText(context.getString(R.string.pdf_size, result));

            if (!lesson.getPdfInfo().isCanDownload()) {
                context.getTheme().resolveAttribute(R.attr.color_999999_7c7c7c, typedValue, true);
            }
        } else {
            String teachers = TextSpanUtils.getInstance().joinTeacherNames(lesson);
            // An empty joined name string hides the teacher line so the row doesn't keep a blank
            // gap.
            if (teachers.length() != 0) {
                vHolder.lessonTeacherText.setVisibility(View.VISIBLE);
                vHolder.lessonTeacherText.setText(teachers);
            } else {
                vHolder.lessonTeacherText.setVisibility(View.GONE);
            }
        }
        vHolder.lessonNameText.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
    }

    /**
     * Same rule as isLessonUnable but looked up by position, and it also treats pending rows and
     * rows in the local offline, downloading and paused lists as unavailable unless they failed,
     * as onBindViewHolder locks them. selectAll relies on both rules.
     */
    private boolean isPositionUnable(int index) {
        YQLesson lesson = dataList.get(index);
        // A lesson in failedLessons escapes only the pending and local-list checks; a finished,
        // active or idle status still locks it.
        return ChatStatus.isFinished(lesson.getDownloadStatus())
                || ChatStatus.isActive(lesson.getDownloadStatus())
                || ChatStatus.isIdle(lesson.getDownloadStatus())
                || (!failedLessons.contains(lesson) && (ChatStatus.isPending(lesson.getDownloadStatus())
                        || offlineLessons.contains(lesson)
                        || downloadingLessons.contains(lesson)
                        || pausedLessons.contains(lesson)))
                || (lesson.isPdfInLesson() && !lesson.getPdfInfo().isCanDownload());
    }

    /**
     * Checks only the lesson's own status and PDF flag, ignoring the local lists; selectAll(false)
     * uses it to decide which selected lessons to keep.
     */
    private boolean isLessonUnable(YQLesson lesson) {
        return ChatStatus.isFinished(lesson.getDownloadStatus())
                || ChatStatus.isActive(lesson.getDownloadStatus())
                || ChatStatus.isIdle(lesson.getDownloadStatus())
                || (lesson.isPdfInLesson() && !lesson.getPdfInfo().isCanDownload());
    }

    /**
     * onBindViewHolder passes pdfCanDownload as true for a PDF that cannot be downloaded; that
     * case wins over status, then status-locked rows get the unchecked look, and the rest get the
     * selector.
     */
    private TypedValue getCheckBoxBackground(boolean status, boolean pdfCanDownload) {
        if (pdfCanDownload) {
            return ViewStyler.getInstance().resolveAttrValue(context, R.attr.pop_bg_batch_download_check_box_unable);
        } else if (status) {
            return ViewStyler.getInstance().resolveAttrValue(context, R.attr.pop_bg_batch_download_check_box_unchecked);
        } else {
            return ViewStyler.getInstance().resolveAttrValue(context, R.attr.pop_bg_batch_download_check_box_selector);
        }
    }

    public interface SelectAllItemListener {
        /**
         * Called with true when the selection covers every selectable row, false otherwise.
         */
        void onSelectAllChanged(boolean isChecked);
    }

    public interface ChooseItemListener {
        /**
         * Called with true while at least one lesson is selected.
         */
        void onChooseItemChanged(boolean isChecked);
    }

    /**
     * Builds a new list on each call with the selected PDF lessons, in selection order;
     * getNonPdfLessons returns the rest.
     */
    public ArrayList<YQLesson> getPdfLessons() {
        ArrayList<YQLesson> pdfLessons = new ArrayList<>();
        for (YQLesson selectedLesson : getSelectedLessons()) {
            if (selectedLesson.isPdfInLesson()) {
                pdfLessons.add(selectedLesson);
            }
        }
        return pdfLessons;
    }

    public ArrayList<YQLesson> getSelectedLessons() {
        // Keeps the getter from returning null, although the constructor already creates the list.
        if (null == selectedLessons) {
            selectedLessons = new ArrayList<>();
        }
        return selectedLessons;
    }

    public ArrayList<YQLesson> getNonPdfLessons() {
        ArrayList<YQLesson> pdfLessons = new ArrayList<>();
        for (YQLesson selectedLesson : getSelectedLessons()) {
            if (!selectedLesson.isPdfInLesson()) {
                pdfLessons.add(selectedLesson);
            }
        }
        return pdfLessons;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(@NonNull LessonViewHolder vHolder, int i) {
        // Any exception while binding is only printed, which leaves the row partly bound.
        try {
            YQLesson lesson = dataList.get(i);
            bindDownloadInfo(vHolder, lesson);

            if (lesson.isPdfInLesson()) {
                vHolder.lessonNameText.setText(lesson.getPdfInfo().getName());
            } else {
                vHolder.lessonNameText.setText(lesson.getName());
            }
            if (lesson.isPdfInLesson()) {
                vHolder.pdfTypeText.setVisibility(View.VISIBLE);
                vHolder.pdfTypeText.setText(lesson.getPdfInfo().isLecture() ? R.string.lecture_material : R.string.xueba_note);
            } else {
                vHolder.pdfTypeText.setVisibility(View.GONE);
            }
            /*
             * 隐藏或显示分隔线
             */
            if (i == dataList.size() - 1) {
                // The last row hides its divider; rows recycled into other positions show it
                // again.
                vHolder.dividerView.setVisibility(View.GONE);
            } else {
                vHolder.dividerView.setVisibility(View.VISIBLE);
            }
            /*
             * 处理下载状态
             */
            boolean downloadStatus = false;
            // True here means the PDF cannot be downloaded; it is passed to getCheckBoxBackground
            // and decides the click setup below.
            boolean pdfCanDownload = false;
            // First match wins: undownloadable PDF, then failed, then offline, then downloading,
            // then paused. So a failed lesson shows the failure text even if it is also in another
            // local list.
            if (lesson.isPdfInLesson() && !lesson.getPdfInfo().isCanDownload()) {
                vHolder.downloadFinishText.setVisibility(View.VISIBLE);
                vHolder.downloadFinishText.setText(R.string.can_not_download);
                pdfCanDownload = true;
            } else if (failedLessons.contains(lesson)) {
                vHolder.downloadFinishText.setVisibility(View.VISIBLE);
                vHolder.downloadFinishText.setText(R.string.download_fail);
            } else if (ChatStatus.isFinished(lesson.getDownloadStatus())
                    || offlineLessons.contains(lesson)) {
                vHolder.downloadFinishText.setVisibility(View.VISIBLE);
                vHolder.downloadFinishText.setText(R.string.already_offline);
                downloadStatus = true;
            } else if (ChatStatus.isActive(lesson.getDownloadStatus())
                    || ChatStatus.isIdle(lesson.getDownloadStatus())
                    || downloadingLessons.contains(lesson)) {
                vHolder.downloadFinishText.setVisibility(View.VISIBLE);
                vHolder.downloadFinishText.setText(R.string.downloading);
                downloadStatus = true;
            } else if (ChatStatus.isPending(lesson.getDownloadStatus())
                    || pausedLessons.contains(lesson)) {
                vHolder.downloadFinishText.setVisibility(View.VISIBLE);
                vHolder.downloadFinishText.setText(R.string.have_been_paused);
                downloadStatus = true;
            } else {
                vHolder.downloadFinishText.setVisibility(View.GONE);
            }
            vHolder.chooseCheckBox.setBackground(ContextCompat.getDrawable(context
                    , getCheckBoxBackground(downloadStatus, pdfCanDownload).resourceId));
            /*
             * 处理点击事件
             */
            if (pdfCanDownload) {
                vHolder.chooseCheckBox.setClickable(false);
                vHolder.chooseCheckBox.setFocusable(false);
                vHolder.lessonContentView.setClickable(false);
                vHolder.lessonContentView.setFocusable(false);
            } else if (downloadStatus) {
                // Detach the listener first so that unticking a recycled row doesn't fire it and
                // remove another lesson from the selection.
                vHolder.chooseCheckBox.setOnCheckedChangeListener(null);
                vHolder.chooseCheckBox.setChecked(false);
                vHolder.chooseCheckBox.setClickable(false);
                vHolder.chooseCheckBox.setFocusable(false);
                vHolder.lessonContentView.setClickable(true);
                vHolder.lessonContentView.setFocusable(true);
            } else {
                // The tag must be current before the listener is attached, and the listener is
                // detached while the saved state is restored so that setChecked doesn't add a
                // duplicate.
                vHolder.chooseCheckBox.setTag(R.id.tag_child, i);
                vHolder.chooseCheckBox.setOnCheckedChangeListener(null);
                vHolder.chooseCheckBox.setChecked(selectedLessons.contains(lesson));
                vHolder.chooseCheckBox.setOnCheckedChangeListener(checkedChangeListener);
                vHolder.lessonContentView.setClickable(true);
                vHolder.lessonContentView.setFocusable(true);
            }
            // A new click listener is created on each bind; the position it reads comes from this
            // tag.
            vHolder.lessonContentView.setTag(R.id.tag_child, i);
            vHolder.lessonContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag(R.id.tag_child);
                    if (isPositionUnable(index)) {
                        return;
                    }
                    // The tap works by toggling the checkbox, so the selection and both callbacks
                    // change through checkedChangeListener alone.
                    if (!ChatStatus.isFinished(dataList.get(index).getDownloadStatus())
                            && !ChatStatus.isActive(dataList.get(index).getDownloadStatus())
                            && !ChatStatus.isIdle(dataList.get(index).getDownloadStatus())) {
                        if (findPositionOfLesson(dataList.get(index).getId()) == defaultIndex) {
                            // This relies on the checkbox tag having been set. Rows locked by
                            // downloadStatus never set it, but isPositionUnable filters them
                            // first.
                            vHolder.chooseCheckBox.setChecked(true);
                        } else {
                            vHolder.chooseCheckBox.setChecked(false);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public LessonViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent for layout params but not attached; RecyclerView attaches
        // it.
        View view = inflater.inflate(R.layout.item_batch_download_list, viewGroup, false);
        LessonViewHolder vHolder = new LessonViewHolder(view);
        return vHolder;
    }

    /**
     * Leaves the selection untouched and triggers no rebind, so labels change only on the next
     * bind.
     */
    public void clearStatusLists() {
        offlineLessons.clear();
        downloadingLessons.clear();
        pausedLessons.clear();
        failedLessons.clear();
    }

    /**
     * Selecting adds each row that isPositionUnable allows, once, and reports select-all as true
     * whenever anything is selected rather than comparing with selectAbleCount. Neither branch
     * calls chooseItemListener.
     */
    public void selectAll(boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < dataList.size(); i++) {
                if (isPositionUnable(i)) {
                    continue;
                }
                if (!selectedLessons.contains(dataList.get(i))) {
                    selectedLessons.add(dataList.get(i));
                }
            }
            selectAllListener.onSelectAllChanged(!selectedLessons.isEmpty());
        } else {
            // Clearing keeps selected lessons whose own status locks them and removes all others.
            Iterator<YQLesson> iterator = selectedLessons.iterator();
            while (iterator.hasNext()) {
                YQLesson next = iterator.next();
                if (isLessonUnable(next)) {
                    continue;
                }
                iterator.remove();
            }
            selectAllListener.onSelectAllChanged(false);
        }
        // Rebinds every row so the checkboxes match the new selection.
        notifyDataSetChanged();
    }

    public void setChooseItemListener(ChooseItemListener chooseItemListener) {
        this.chooseItemListener = chooseItemListener;
    }

    public void addDownloadingLesson(YQLesson lesson) {
        // Duplicates are allowed and no rebind happens; call notifyDataSetChanged to show the
        // change.
        downloadingLessons.add(lesson);
    }

    public void addFailedLesson(YQLesson lesson) {
        failedLessons.add(lesson);
    }

    public void setSelectAbleCount(int selectAbleCount) {
        this.selectAbleCount = selectAbleCount;
    }

    public void setSelectAllListener(SelectAllItemListener selectAllListener) {
        this.selectAllListener = selectAllListener;
    }

    public void addOfflineLesson(YQLesson lesson) {
        offlineLessons.add(lesson);
    }

    public void addPausedLesson(YQLesson lesson) {
        pausedLessons.add(lesson);
    }

    /**
     * Looks up the row's views once, so each bind only sets values.
     */
    public class LessonViewHolder extends RecyclerView.ViewHolder {

        public TextView downloadFinishText;
        public TextView lessonNameText;
        public CheckBox chooseCheckBox;
        public TextView lessonTeacherText;
        public View lessonContentView;
        public View dividerView;
        public TextView pdfTypeText;

        public LessonViewHolder(@NonNull View itemView) {
            super(itemView);
            downloadFinishText = itemView.findViewById(R.id.download_finish);
            lessonNameText = itemView.findViewById(R.id.lesson_name);
            chooseCheckBox = itemView.findViewById(R.id.batch_download_choose);
            lessonTeacherText = itemView.findViewById(R.id.lesson_teacher);
            lessonContentView = itemView.findViewById(R.id.lesson_content);
            dividerView = itemView.findViewById(R.id.divider);
            pdfTypeText = itemView.findViewById(R.id.pdf_type);
        }
    }
}
