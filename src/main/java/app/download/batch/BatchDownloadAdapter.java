/*
 * Feeds an expandable list in which each group row is a chapter and each child row is a lesson or
 * PDF handout that can be ticked for batch download. The caller supplies chapters and lessons
 * through setGroupLessons and setChildLessons, the tickable total through setSelectableCount, and
 * the lessons already downloading, pending, paused or failed through the add methods. These lists
 * and each lesson's download status decide a row's label, its checkbox look and whether it can be
 * ticked. Ticks live in selectedLessons, which the checkbox listener, row clicks and selectAll
 * change, and which getSelectedLessonList and its PDF and non-PDF splits read back. Both listeners
 * must be registered before anything can be ticked, because they are called without null checks.
 */
package app.download.batch;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

import app.chat.role.ChatStatus;
import app.util.TextSpanUtils;
import app.util.ViewStyler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class BatchDownloadAdapter extends BaseExpandableListAdapter {

    private final int NO_SELECTION_ID = -1;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Scratch value reused by bindLessonInfo to carry the chosen name color attribute, so each
     * bind overwrites it.
     */
    private final TypedValue tmpValue;
    /**
     * Keys use the same encoding as isChildSelectable, groupPosition * 1000 + childPosition; for
     * example, group 2, child 5 is key 2005.
     */
    private final SparseIntArray nonSelectableKeys;
    private ArrayList<YQLesson> groupLessons;
    private ArrayList<ArrayList<YQLesson>> childLessons;
    /**
     * Lessons ticked by the user. An id or contains check before each add keeps duplicates out,
     * and getSelectedLessonList hands out this same list.
     */
    private ArrayList<YQLesson> selectedLessons;
    /**
     * Number of tickable lessons, set by the caller. The checkbox listener reports select-all only
     * when the selection size equals it.
     */
    private int selectableCount;
    // 显示为“已离线”的课程
    private final ArrayList<YQLesson> downloadingLessons;
    // 准备下载的讲义
    private final ArrayList<YQLesson> pendingLessons;
    // 暂停下载的讲义
    private final ArrayList<YQLesson> pausedLessons;
    // 下载失败的课程
    private final ArrayList<YQLesson> failedLessons;

    private SelectAllListener selectAllListener;
    private ChooseItemListener chooseListener;

    /**
     * Attached only to the checkboxes of selectable rows. It reads the row's group and child
     * positions back from tags set in getChildView.
     */
    private final CheckBox.OnCheckedChangeListener checkChangeListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                int groupPosition = (int) buttonView.getTag(R.id.tag_group);
                int childPosition = (int) buttonView.getTag(R.id.tag_child);
                // Disabled lessons never change the selection, even when their box is toggled.
                if (isChildLessonDisabled(groupPosition, childPosition)) {

                    return;
                }
                if (isChecked) {
                    // Matching is by id, so a lesson that is already selected is not added a
                    // second time.
                    if (indexOfLesson(childLessons.get(groupPosition).get(childPosition).getId()) == -1) {
                        selectedLessons.add(childLessons.get(groupPosition).get(childPosition));
                    }
                } else {
                    selectedLessons
                            .remove(indexOfLesson(childLessons.get(groupPosition).get(childPosition).getId()));
                }
                // The listener gets true whenever at least one lesson is selected.
                if (selectedLessons.size() > 0) {
                    chooseListener.onChooseChanged(true);
                } else {
                    chooseListener.onChooseChanged(false);
                }
                // Select-all needs an exact count match. With selectableCount 4, ticking the
                // fourth lesson reports true, and unticking any one of them then reports false.
                if (selectedLessons.size() == selectableCount) {
                    selectAllListener.onSelectAllChanged(true);
                } else {
                    selectAllListener.onSelectAllChanged(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    public BatchDownloadAdapter(Context context, YQMyCourseQuery bean) {
        // Only allocates empty lists here; chapters, lessons and listeners arrive later through
        // the setters.
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.com_forward_icon, typedValue, true);
        this.nonSelectableKeys = new SparseIntArray();
        selectedLessons = new ArrayList<>();
        pendingLessons = new ArrayList<>();
        downloadingLessons = new ArrayList<>();
        pausedLessons = new ArrayList<>();
        failedLessons = new ArrayList<>();
        tmpValue = new TypedValue();
    }

    /**
     * 寻找数据是否在已选择列表中
     *
     * @param id 数据id
     * @return 在数据列表中第几个：0，1，2...   -1，不存在
     */
    private int indexOfLesson(int id) {
        // Linear scan by id, so two distinct lesson objects with the same id count as the same
        // selection.
        try {
            for (int i = 0; i < selectedLessons.size(); i++) {
                if (selectedLessons.get(i).getId() == id) {
                    return i;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return -1;
    }

    /**
     * 填装数据
     *
     * @param viewHolder
     * @param lesson
     */
    private void bindLessonInfo(ChildViewHolder viewHolder, YQLesson lesson) {
        // The name color starts as the normal attribute and is swapped for the grey one only for a
        // PDF that can't be downloaded. tmpValue carries that choice down to the setTextColor call
        // at the end.
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.color_222222_e0e0e0, tmpValue, true);
        // For a PDF, the teacher line shows the file size in megabytes with one decimal: 1,572,864
        // bytes / 1024 / 1024 = 1.5, shown as 1.5M. For a lesson it shows the joined teacher
        // names, or is hidden when there are none.
        if (lesson.isPdfInLesson()) {
            //是否为 pdf
            String pdfFileSize = new DecimalFormat("#0.0").format(
                    lesson.getPdfInfo().getFileSize() / 1024.0 / 1024.0) + "M";
            viewHolder.teacherView.setVisibility(View.VISIBLE);
            viewHolder.teacherView.setText(context.getString(R.string.pdf_size, pdfFileSize));
            if (!lesson.getPdfInfo().isCanDownload()) {
                theme.resolveAttribute(R.attr.color_999999_7c7c7c, tmpValue, true);
            }
        } else {
            //课程
            String teacherText = TextSpanUtils.getInstance().joinTeacherNames(lesson);
            if (teacherText.length() != 0) {
                viewHolder.teacherView.setVisibility(View.VISIBLE);
                viewHolder.teacherView.setText(teacherText);
            } else {
                viewHolder.teacherView.setVisibility(View.GONE);
            }
        }
        viewHolder.nameView.setTextColor(ContextCompat.getColor(context, tmpValue.resourceId));
    }

    /**
     * 判断课程是否不能被选择
     *
     * @param groupPosition
     * @param childPosition
     */
    private boolean isChildLessonDisabled(int groupPosition, int childPosition) {
        // A lesson can't be ticked when its download status is finished, active or idle, or when
        // it is a PDF marked not downloadable. Because && binds tighter than ||, the PDF check
        // forms one combined term.
        YQLesson lesson = childLessons.get(groupPosition).get(childPosition);
        return ChatStatus.isFinished(lesson.getDownloadStatus())
                || ChatStatus.isActive(lesson.getDownloadStatus())
                || ChatStatus.isIdle(lesson.getDownloadStatus())
                || lesson.isPdfInLesson() && !lesson.getPdfInfo().isCanDownload();
    }

    /**
     * 判断课程是否不能被选择
     *
     * @param lesson
     */
    private boolean isLessonDisabled(YQLesson lesson) {
        // Same test as isChildLessonDisabled, but on a lesson object. This lets selectAll check
        // entries already in the selection without knowing their positions.
        return ChatStatus.isFinished(lesson.getDownloadStatus())
                || ChatStatus.isActive(lesson.getDownloadStatus())
                || ChatStatus.isIdle(lesson.getDownloadStatus())
                || lesson.isPdfInLesson() && !lesson.getPdfInfo().isCanDownload();
    }

    /**
     * 获取CheckBox的背景
     *
     * @param isUnChecked
     * @param isUnable
     * @return
     */
    private TypedValue getCheckBoxBackground(boolean isUnChecked, boolean isUnable) {
        // The not-downloadable look wins over the unchecked look. Only rows that are neither get
        // the normal check selector.
        if (isUnable) {
            return ViewStyler.getInstance().resolveAttrValue(context, R.attr.pop_bg_batch_download_check_box_unable);
        } else if (isUnChecked) {
            return ViewStyler.getInstance().resolveAttrValue(context, R.attr.pop_bg_batch_download_check_box_unchecked);
        } else {
            return ViewStyler.getInstance().resolveAttrValue(context, R.attr.pop_bg_batch_download_check_box_selector);
        }
    }

    /**
     * 注册全部选择按钮的回调
     *
     * @param selectAllItemListener
     */
    public void setSelectAllListener(SelectAllListener selectAllItemListener) {
        this.selectAllListener = selectAllItemListener;
    }

    /**
     * 添加显示为“已离线”的课程
     *
     * @param downloadingLesson
     */
    public void addDownloadingLesson(YQLesson downloadingLesson) {
        // Lessons in this list are drawn as already offline, ignore row clicks and are skipped by
        // selectAll.
        this.downloadingLessons.add(downloadingLesson);
    }

    /**
     * 添加已暂停的下载课程列表
     *
     * @param pausedLesson
     */
    public void addPausedLesson(YQLesson pausedLesson) {
        // Paused lessons show the paused label, ignore row clicks and are skipped by selectAll.
        this.pausedLessons.add(pausedLesson);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        try {
            // An out-of-range position or an unset lesson list yields null instead of an
            // exception.
            return childLessons.get(groupPosition).get(childPosition);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Views are inflated once and then recycled. The holder kept in the tag avoids repeated
        // findViewById calls on later binds.
        if (convertView == null) {
            ChildViewHolder childViewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_batch_download_list, parent, false);
            childViewHolder.downloadStatusView = convertView.findViewById(R.id.download_finish);
            childViewHolder.nameView = convertView.findViewById(R.id.lesson_name);
            childViewHolder.checkBox = convertView.findViewById(R.id.batch_download_choose);
            childViewHolder.teacherView = convertView.findViewById(R.id.lesson_teacher);
            childViewHolder.contentView = convertView.findViewById(R.id.lesson_content);
            childViewHolder.dividerView = convertView.findViewById(R.id.divider);
            childViewHolder.pdfTypeView = convertView.findViewById(R.id.pdf_type);
            convertView.setTag(childViewHolder);
        }
        try {
            ChildViewHolder childViewHolder = (ChildViewHolder) convertView.getTag();
            YQLesson lesson = childLessons.get(groupPosition).get(childPosition);
            bindLessonInfo(childViewHolder, lesson);
            // PDF rows show the handout's own name plus a lecture or notes badge; other rows show
            // the lesson name and hide the badge.
            if (lesson.isPdfInLesson()) {
                childViewHolder.nameView.setText(lesson.getPdfInfo().getName());
            } else {
                childViewHolder.nameView.setText(lesson.getName());
            }
            if (lesson.isPdfInLesson()) {
                childViewHolder.pdfTypeView.setVisibility(View.VISIBLE);
                childViewHolder.pdfTypeView.setText(
                        lesson.getPdfInfo().isLecture() ?
                                R.string.lecture_material :
                                R.string.xueba_note);
            } else {
                childViewHolder.pdfTypeView.setVisibility(View.GONE);
            }
            // The divider is hidden under the last lesson of a chapter.
            if (isLastChild) {
                childViewHolder.dividerView.setVisibility(View.GONE);
            } else {
                childViewHolder.dividerView.setVisibility(View.VISIBLE);
            }

            //根据课程状态显示不同文字
            boolean isUnChecked = false;
            boolean isUnable = lesson.isPdfInLesson() && !lesson.getPdfInfo().isCanDownload();
            // The checks run in priority order: not downloadable, failed, finished or downloading,
            // then active, idle or pending, then paused. The first match sets the label. For
            // example, a lesson in both failedLessons and pausedLessons shows the failure label
            // and keeps the normal box look.
            if (isUnable) {
                childViewHolder.downloadStatusView.setVisibility(View.VISIBLE);
                childViewHolder.downloadStatusView.setText(R.string.can_not_download);
            } else if (failedLessons.contains(lesson)) {
                childViewHolder.downloadStatusView.setVisibility(View.VISIBLE);
                childViewHolder.downloadStatusView.setText(R.string.download_fail);
            } else if (ChatStatus.isFinished(lesson.getDownloadStatus())
                    || downloadingLessons.contains(lesson)) {
                childViewHolder.downloadStatusView.setVisibility(View.VISIBLE);
                childViewHolder.downloadStatusView.setText(R.string.already_offline);
                isUnChecked = true;
            } else if (ChatStatus.isActive(lesson.getDownloadStatus())
                    || ChatStatus.isIdle(lesson.getDownloadStatus())
                    || pendingLessons.contains(lesson)) {
                childViewHolder.downloadStatusView.setVisibility(View.VISIBLE);
                childViewHolder.downloadStatusView.setText(R.string.downloading);
                isUnChecked = true;
            } else if (ChatStatus.isPending(lesson.getDownloadStatus())
                    || pausedLessons.contains(lesson)) {
                childViewHolder.downloadStatusView.setVisibility(View.VISIBLE);
                childViewHolder.downloadStatusView.setText(R.string.have_been_paused);
                isUnChecked = true;
            } else {
                childViewHolder.downloadStatusView.setVisibility(View.GONE);
            }
            // The background comes from a theme attribute picked by getCheckBoxBackground, so it
            // follows the current theme.
            childViewHolder.checkBox.setBackground(
                    ContextCompat.getDrawable(
                            context,
                            getCheckBoxBackground(isUnChecked, isUnable).resourceId));

            // Rows that can't be downloaded take no clicks at all, on either the box or the row.
            if (isUnable) {
                childViewHolder.checkBox.setClickable(false);
                childViewHolder.checkBox.setFocusable(false);
                childViewHolder.contentView.setClickable(false);
                childViewHolder.contentView.setFocusable(false);
            } else if (isUnChecked) {
                // The listener is removed before unticking. Otherwise the recycled box would
                // report the change to checkChangeListener, which would act on whatever lesson its
                // old tags point to.
                childViewHolder.checkBox.setOnCheckedChangeListener(null);
                childViewHolder.checkBox.setChecked(false);
                childViewHolder.checkBox.setClickable(false);
                childViewHolder.checkBox.setFocusable(false);
                childViewHolder.contentView.setClickable(true);
                childViewHolder.contentView.setFocusable(true);
            } else {
                // Tags are refreshed on every bind, because the recycled box may have belonged to
                // another row.
                childViewHolder.checkBox.setTag(R.id.tag_group, groupPosition);
                childViewHolder.checkBox.setTag(R.id.tag_child, childPosition);
                // Detaching first keeps setChecked from re-running the selection logic while the
                // box is only being redrawn from selectedLessons.
                childViewHolder.checkBox.setOnCheckedChangeListener(null);
                childViewHolder.checkBox.setChecked(selectedLessons.contains(lesson));
                childViewHolder.checkBox.setOnCheckedChangeListener(checkChangeListener);
                childViewHolder.contentView.setClickable(true);
                childViewHolder.contentView.setFocusable(true);
            }

            childViewHolder.contentView.setTag(R.id.tag_group, groupPosition);
            childViewHolder.contentView.setTag(R.id.tag_child, childPosition);
            // A new handler is set on each bind. It reads positions from tags rather than the bind
            // arguments and only toggles the checkbox; the selection itself changes in
            // checkChangeListener.
            childViewHolder.contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int groupPosition = (int) view.getTag(R.id.tag_group);
                    int childPosition = (int) view.getTag(R.id.tag_child);
                    //若是正在下载状态 或者已暂停状态 则不处理点击
                    if (downloadingLessons.contains(childLessons.get(groupPosition).get(childPosition))
                            || pausedLessons.contains(childLessons.get(groupPosition).get(childPosition))
                            || pendingLessons.contains(childLessons.get(groupPosition).get(childPosition))) {
                        return;
                    }
                    // Lessons that are finished, active, idle or not downloadable are ignored as
                    // well.
                    if (isChildLessonDisabled(groupPosition, childPosition)) {
                        return;

                    }
                    //若children是已选择状态，改为非选择状态
                    if (indexOfLesson(childLessons.get(groupPosition).get(childPosition).getId()) == -1) {
                        ////若children不是已选择状态，改为选择状态
                        childViewHolder.checkBox.setChecked(true);
                    } else {
                        childViewHolder.checkBox.setChecked(false);
                    }
                }
            });
        } catch (Exception ex) {
            // Binding failures are printed, and the view is returned as far as it was filled.
            ex.printStackTrace();
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            // Missing data, or a position past the end, counts as an empty chapter instead of
            // failing.
            if (childLessons == null || childLessons.size() == 0) {
                return 0;
            }
            if (childLessons.get(groupPosition) == null) {
                return 0;
            }
            return childLessons.get(groupPosition).size();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupLessons.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        // Zero groups are reported until setGroupLessons has been called with a list.
        if (groupLessons != null) {
            return groupLessons.size();
        }
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            GroupViewHolder groupViewHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_batch_download_group, parent, false);
            groupViewHolder.chapterView = convertView.findViewById(R.id.mission_detail_chapter);
            groupViewHolder.expandIcon = convertView.findViewById(R.id.image_expand);
            convertView.setTag(groupViewHolder);
        }
        GroupViewHolder groupViewHolder = (GroupViewHolder) convertView.getTag();
        groupViewHolder.chapterView.setText(groupLessons.get(groupPosition).getName());

        TypedValue typedValue = new TypedValue();
        // Expanded chapters show the close arrow and collapsed ones the open arrow, both resolved
        // from the theme.
        if (isExpanded) {
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(R.attr.act_course_desc_close, typedValue, true);
            groupViewHolder.expandIcon.setImageResource(typedValue.resourceId);
        } else {
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(R.attr.act_course_desc_open, typedValue, true);
            groupViewHolder.expandIcon.setImageResource(typedValue.resourceId);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Group 1, child 3 gives key 1003. The encoding stays unique only while a chapter holds
        // fewer than 1000 lessons.
        return nonSelectableKeys.indexOfKey(groupPosition * 1000 + childPosition) < 0;
    }

    /**
     * 返回讲义列表
     *
     * @return
     */
    public ArrayList<YQLesson> getPdfLessons() {
        // Filters the live selection and keeps only PDF handouts. getNonPdfLessons keeps the rest,
        // so the two together split the selection.
        ArrayList<YQLesson> pdfLessons = new ArrayList<>();
        for (YQLesson lesson : getSelectedLessonList()) {
            if (lesson.isPdfInLesson()) {
                pdfLessons.add(lesson);
            }
        }
        return pdfLessons;
    }

    /**
     * 返回已选择列表
     *
     * @return
     */
    public ArrayList<YQLesson> getSelectedLessonList() {
        // Returns the adapter's own list, so any change the caller makes to it changes the
        // selection too.
        if (selectedLessons == null) {
            selectedLessons = new ArrayList<>();
        }
        return selectedLessons;
    }

    /**
     * 返回课程列表
     *
     * @return
     */
    public ArrayList<YQLesson> getNonPdfLessons() {
        ArrayList<YQLesson> nonPdfLessons = new ArrayList<>();
        for (YQLesson lesson : getSelectedLessonList()) {
            if (!lesson.isPdfInLesson()) {
                nonPdfLessons.add(lesson);
            }
        }
        return nonPdfLessons;
    }

    /**
     * 清除所有下载状态列表
     */
    public void clearStatusLists() {
        // Rows keep their old labels until they are next bound, for example after
        // notifyDataSetChanged.
        downloadingLessons.clear();
        pendingLessons.clear();
        pausedLessons.clear();
        failedLessons.clear();
    }

    /**
     * 全选按钮点击
     *
     * @param isSelectAll
     */
    public void selectAll(boolean isSelectAll) {
        // Adds each lesson that is not disabled, not in pending status and not in the downloading,
        // pending or paused lists, skipping any already selected.
        if (isSelectAll) {
            for (int groupPosition = 0; groupPosition < childLessons.size(); groupPosition++) {
                for (int childPosition = 0; childPosition < childLessons.get(groupPosition).size(); childPosition++) {
                    YQLesson childLesson = childLessons.get(groupPosition).get(childPosition);
                    if (!isChildLessonDisabled(groupPosition, childPosition)
                            && !ChatStatus.isPending(childLesson.getDownloadStatus())
                            && !downloadingLessons.contains(childLesson)
                            && !pendingLessons.contains(childLesson)
                            && !pausedLessons.contains(childLesson)) {
                        if (!selectedLessons.contains(childLessons.get(groupPosition).get(childPosition))) {
                            selectedLessons.add(childLessons.get(groupPosition).get(childPosition));
                        }
                    }
                }
            }
            // Reports true whenever anything is selected, rather than comparing against
            // selectableCount as the checkbox listener does.
            selectAllListener.onSelectAllChanged(!selectedLessons.isEmpty());
        } else {
            // Deselecting keeps disabled lessons in the selection and removes all others. The
            // iterator allows removal during the walk.
            Iterator<YQLesson> iterator = selectedLessons.iterator();
            while (iterator.hasNext()) {
                YQLesson lesson = iterator.next();
                if (!isLessonDisabled(lesson)) {
                    iterator.remove();
                }
            }
            selectAllListener.onSelectAllChanged(false);
        }
        // Rebinding redraws every checkbox from selectedLessons.
        notifyDataSetChanged();
    }

    /**
     * 设置课程列表
     *
     * @param childLessons
     */
    public void setChildLessons(ArrayList<ArrayList<YQLesson>> childLessons) {
        // The list is stored as given. Its outer index is the group position, matching
        // groupLessons.
        this.childLessons = childLessons;
    }

    /**
     * 注册选择某一个的回调
     *
     * @param chooseItemListener
     */
    public void setChooseListener(ChooseItemListener chooseItemListener) {
        this.chooseListener = chooseItemListener;
    }

    /**
     * 添加准备下载的课程列表
     *
     * @param pendingLesson
     */
    public void addPendingLesson(YQLesson pendingLesson) {
        this.pendingLessons.add(pendingLesson);
    }

    /**
     * 添加失败下载的课程列表
     *
     * @param downloadFailedLesson
     */
    public void addFailedLesson(YQLesson downloadFailedLesson) {
        this.failedLessons.add(downloadFailedLesson);
    }

    /**
     * 设定课程列表
     *
     * @param groupLessons
     */
    public void setGroupLessons(ArrayList<YQLesson> groupLessons) {
        this.groupLessons = groupLessons;
    }

    /**
     * 设置总共可选的课程数量
     *
     * @param selectableCount
     */
    public void setSelectableCount(int selectableCount) {
        // The checkbox listener's select-all report is right only when this equals the number of
        // lessons the user can tick.
        this.selectableCount = selectableCount;
    }

    /**
     * 课程总选择器的外部监听
     */
    public interface SelectAllListener {
        void onSelectAllChanged(boolean isAllSelected);
    }

    /**
     * 选择课程的外部监听
     */
    public interface ChooseItemListener {
        /**
         * Called with true when at least one lesson is selected, and false when none is.
         */
        void onChooseChanged(boolean isNoneChoose);
    }

    /**
     * 课程列表
     */
    public class ChildViewHolder {
        public TextView downloadStatusView;
        public TextView nameView;
        public TextView teacherView;
        public CheckBox checkBox;
        public View contentView;
        public View dividerView;
        public TextView pdfTypeView;
    }

    /**
     * 课程大纲列表
     */
    public class GroupViewHolder {
        // 大纲
        public TextView chapterView;
        // 小箭头图标
        public ImageView expandIcon;
    }
}
