/*
 * Builds a three-part province, segment and course filter for a list of competition activities,
 * embeds its chooser view in a host layout, and narrows what the adapter shows to the matching
 * activities. The constructor collects each distinct value of the three dimensions into option
 * lists headed by an "all" entry, restores selections saved in UserSession when the exam and test
 * type match, renders the chooser, then filters once. Each later choice in the chooser, and
 * reset(), runs filterActivities again, which refreshes the adapter and tells the listener whether
 * the result is empty.
 */
package mock.competition.filter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.activitys.YQActivity;
import com.zalravia.logicprocessor.model.course.YQCourseScannerData;
import com.zalravia.mock.adapter.YQCompetitionListAdapter;
import com.zalravia.mock.view.YQMockCompetitionActivity;

import app.choose.filter.ChooseFilterPopup;
import app.user.UserSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompetitionFilter {

    /**
     * ALL_SEGMENTS and ALL_COURSES hold the same string; each constant is both the head option of
     * its list and an activity value that matches any selection.
     */
    public static final String ALL_PROVINCES = "全国";
    public static final String ALL_SEGMENTS = "全部";
    public static final String ALL_COURSES = "全部";
    /**
     * examName and testType are compared with the session's exam and test type to decide whether
     * saved selections apply.
     */
    private String examName;
    private String testType;

    /**
     * These change only through the restore methods; choices made later in the chooser go straight
     * to filterActivities and are not stored here.
     */
    private String selectedProvince = ALL_PROVINCES; // 省份选中项
    private String selectedSegment = ALL_SEGMENTS; // 时段选中项
    private String selectedCourse = ALL_COURSES; // 科目选中项

    /**
     * Each list is built in the constructor and always has its "all" entry at index 0.
     */
    private List<YQCourseScannerData> provinceOptions; // 省份
    private List<YQCourseScannerData> segmentOptions; // 时段
    private List<YQCourseScannerData> courseOptions; // 科目

    private YQMockCompetitionActivity activity;

    private YQCompetitionListAdapter adapter; // 列表Adapter

    private LinearLayout filterView; // 过滤选择View

    /**
     * Cleared and refilled on each filtering, and this same list instance is handed to the adapter
     * every time.
     */
    private List<YQActivity> filteredActivities; // 过滤后的数据

    private ArrayList<YQActivity> activities; // 原始数据

    private FilterChangeListener listener;

    public CompetitionFilter(YQMockCompetitionActivity activity,
                             YQCompetitionListAdapter adapter,
                             ArrayList<YQActivity> activities,
                             String examName,
                             String testType,
                             LinearLayout filterView,
                             View dividerLine,
                             FilterChangeListener listener) {

        // With a null or empty list nothing is set up: fields stay null, no options are built and
        // visibility is left as it was.
        if (activities != null && activities.isEmpty() == false) {
            this.listener = listener;
            this.activity = activity;
            this.examName = examName;
            this.testType = testType;
            this.activities = activities;
            this.filterView = filterView;
            this.filteredActivities = new ArrayList<>();
            this.adapter = adapter;

            // 构造省份列表
            buildProvinceOptions();
            // 构造时段列表
            buildSegmentOptions();
            // 构造科目列表
            buildCourseOptions();

            // Since each list always holds its "all" entry, size 1 means no activity has a
            // concrete value there; when all three are size 1 the row stays hidden and no
            // filtering runs. Example: sizes 1, 2, 2 show the row.
            if (!(provinceOptions.size() == 1 && segmentOptions.size() == 1 && courseOptions.size() == 1)) {
                this.filterView.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);

                // 如果设置中有默认属性则自动初始化
                restoreProvince();
                // The restore calls need the option lists built first, since a saved value is kept
                // only if it appears in its list, and must come before renderFilter so the chooser
                // opens on the restored titles.
                restoreSegment();
                restoreCourse();

                // 渲染过滤器
                renderFilter(
                        selectedCourse,
                        selectedSegment,
                        selectedProvince);

                // 过滤列表
                filterActivities(selectedProvince, selectedSegment, selectedCourse);
            }

        }

    }

    /**
     * Starts from a full copy of the source list and removes each activity that fails an active
     * dimension; a dimension is active only when its selection is non-empty and not the "all"
     * value. An activity passes if its values contain the "all" value or the selected one.
     * Example: selecting province "A" keeps activities listing ["A","B"] or [ALL_PROVINCES] and
     * drops one listing only ["C"].
     */
    private void filterActivities(String province, String segment, String course) {
        if (activities == null) {
            return;
        }

        filteredActivities.clear();
        filteredActivities.addAll(this.activities);

        Iterator<YQActivity> iterator = filteredActivities.iterator();
        while (iterator.hasNext()) {
            YQActivity tempActivity = iterator.next();

            if (!TextUtils.isEmpty(province)
                    && !TextUtils.equals(ALL_PROVINCES, province)) {
                if (tempActivity.getProvince().contains(ALL_PROVINCES)) {
                    // 全国赛事适用所有省份
                } else {
                    if (!tempActivity.getProvince().contains(province)) {
                        // continue skips the later checks once the element is removed, so remove
                        // is never called twice for one element, which the iterator would reject.
                        iterator.remove();
                        // 屏蔽省份和选中城市不一致的赛事
                        continue;
                    }
                }
            }

            if (!TextUtils.isEmpty(segment)
                    && !TextUtils.equals(ALL_SEGMENTS, segment)) {
                if (tempActivity.getSegment().contains(ALL_SEGMENTS)) {
                    // 适用全部时段
                } else {
                    if (!tempActivity.getSegment().contains(segment)) {
                        iterator.remove();
                        // 屏蔽时段和选中时段不一致的赛事
                        continue;
                    }
                }
            }

            if (!TextUtils.isEmpty(course)
                    && !TextUtils.equals(ALL_COURSES, course)) {
                if (tempActivity.getCourse().contains(ALL_COURSES)) {
                    // 适用全部科目
                } else {
                    if (!tempActivity.getCourse().contains(course)) {
                        iterator.remove();
                        // 屏蔽科目和选中科目不一致的赛事
                        continue;
                    }
                }
            }
        }

        if (adapter != null) {
            adapter.setDataList(this.filteredActivities);
            adapter.notifyDataSetChanged();
        }

        if (listener != null) {
            // Reported after every run, so the host can switch between the list and an empty view.
            listener.onEmptyStateChanged(filteredActivities.isEmpty());
        }
    }

    /**
     * Collects each course value once, in order of first appearance across activities, skipping
     * ALL_COURSES, then puts ALL_COURSES in front. Example: course lists ["X", ALL_COURSES] and
     * ["Y", "X"] give [ALL_COURSES, "X", "Y"].
     */
    private void buildCourseOptions() {
        courseOptions = new ArrayList<>();
        for (YQActivity activity : activities) {
            // 科目收集
            for (String course : activity.getCourse()) {
                if (TextUtils.equals(course, ALL_COURSES)) {
                    continue;
                }

                if (courseOptions.isEmpty() == true) {
                    courseOptions.add(new YQCourseScannerData(course));
                    continue;
                }

                boolean exist = false;
                for (YQCourseScannerData target : courseOptions) {
                    if (TextUtils.equals(target.getTitle(), course)) {
                        exist = true;
                        continue;
                    }
                }

                if (exist == false) {
                    courseOptions.add(new YQCourseScannerData(course));
                }
            }
        }

        courseOptions.add(0, new YQCourseScannerData(ALL_COURSES));
    }

    /**
     * Same collection rule as buildCourseOptions, applied to provinces with ALL_PROVINCES as the
     * head entry.
     */
    private void buildProvinceOptions() {
        provinceOptions = new ArrayList<>();
        for (YQActivity activity : activities) {
            // 地区收集
            for (String province : activity.getProvince()) {
                if (TextUtils.equals(province, ALL_PROVINCES)) {
                    continue;
                }

                if (provinceOptions.isEmpty() == true) {
                    provinceOptions.add(new YQCourseScannerData(province));
                    continue;
                }

                boolean exist = false;
                for (YQCourseScannerData target : provinceOptions) {
                    if (TextUtils.equals(target.getTitle(), province)) {
                        exist = true;
                        continue;
                    }
                }

                if (exist == false) {
                    provinceOptions.add(new YQCourseScannerData(province));
                }
            }
        }

        provinceOptions.add(0, new YQCourseScannerData(ALL_PROVINCES));
    }

    /**
     * Same collection rule as buildCourseOptions, applied to segments with ALL_SEGMENTS as the
     * head entry.
     */
    private void buildSegmentOptions() {
        segmentOptions = new ArrayList<>();
        for (YQActivity activity : activities) {
            // 时段收集
            for (String segment : activity.getSegment()) {
                if (TextUtils.equals(segment, ALL_SEGMENTS)) {
                    continue;
                }

                if (segmentOptions.isEmpty() == true) {
                    segmentOptions.add(new YQCourseScannerData(segment));
                    continue;
                }

                boolean exist = false;
                for (YQCourseScannerData target : segmentOptions) {
                    if (TextUtils.equals(target.getTitle(), segment)) {
                        exist = true;
                        continue;
                    }
                }

                if (exist == false) {
                    segmentOptions.add(new YQCourseScannerData(segment));
                }
            }
        }

        segmentOptions.add(0, new YQCourseScannerData(ALL_SEGMENTS));
    }

    /**
     * Saved selections apply only when both the exam name and the test type given to the
     * constructor equal the session's current ones.
     */
    private boolean matchesCurrentExam() {
        return TextUtils.equals(examName, UserSession.getInstance().getExam())
                && TextUtils.equals(testType, UserSession.getInstance().getTestType());
    }

    /**
     * Shows the "all" titles and the full list, since "all" in every dimension removes nothing;
     * the selected fields keep whatever restore set.
     */
    public void reset() {
        renderFilter(ALL_COURSES,
                ALL_SEGMENTS,
                ALL_PROVINCES);

        // 过滤列表
        filterActivities(
                ALL_PROVINCES,
                ALL_SEGMENTS,
                ALL_COURSES);
    }

    /**
     * Takes course, segment, province, the reverse of filterActivities' order. Builds the chooser
     * over the current option lists, calls show, then puts its view into filterView in place of
     * any earlier one.
     */
    public void renderFilter(
            String courseTitle,
            String segmentTitle,
            String provinceTitle) {

        ChooseFilterPopup.Builder builder = new ChooseFilterPopup.Builder(activity)
                .setTitleOne(provinceTitle)
                .setTitleTwo(segmentTitle)
                .setTitleThree(courseTitle)
                .setChooseListOne(provinceOptions)
                .setChooseListTwo(segmentOptions)
                .setChooseListThere(courseOptions)
                .setChooseTextColor(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe)
                .setUnChooseTextColor(R.attr.color_222222_7c7c7c)
                .setCloseIcon(R.attr.target_selection_close_default)
                .setOpenIcon(R.attr.target_selection_open_default)
                .setChangeListener(new ChooseFilterPopup.OnChooseChangeListener() {
                    @Override
                    public void onChooseChanged(
                            CharSequence titleOne,
                            CharSequence titleTwo,
                            CharSequence titleThere,
                            CharSequence titleFour,
                            String nowText,
                            String lastText,
                            String clickType) {
                        // Column one is province, two is segment, three is course; the fourth
                        // title and the remaining arguments are not used.
                        filterActivities(titleOne.toString(),
                                titleTwo.toString(),
                                titleThere.toString());
                    }
                })
                .show();

        filterView.removeAllViews();

        LinearLayout linearLayout = (LinearLayout) builder.getView();
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        filterView.addView(linearLayout);
    }

    /**
     * Leaves selectedCourse untouched when nothing is saved or the exam does not match; otherwise
     * falls back to ALL_COURSES unless the saved course is among the options. Example: a saved "Z"
     * absent from the list leaves ALL_COURSES selected.
     */
    public void restoreCourse() {
        if (TextUtils.isEmpty(UserSession.getInstance().getCourse()) == true
                || matchesCurrentExam() == false) {
            return;
        }

        this.selectedCourse = ALL_COURSES;

        String course = UserSession.getInstance().getCourse();
        if (courseOptions != null) {
            for (YQCourseScannerData target : courseOptions) {
                if (TextUtils.equals(target.getTitle(), course)) {
                    this.selectedCourse = course;
                    break;
                }
            }
        }
    }


    /**
     * Same rule as restoreCourse, applied to the saved province.
     */
    public void restoreProvince() {
        if (TextUtils.isEmpty(UserSession.getInstance().getProvince()) == true
                || matchesCurrentExam() == false) {
            return;
        }

        this.selectedProvince = ALL_PROVINCES;

        String province = UserSession.getInstance().getProvince();
        if (provinceOptions != null) {
            for (YQCourseScannerData target : provinceOptions) {
                if (TextUtils.equals(target.getTitle(), province)) {
                    this.selectedProvince = province;
                    break;
                }
            }
        }
    }

    /**
     * Same rule as restoreCourse, applied to the saved segment.
     */
    public void restoreSegment() {
        if (TextUtils.isEmpty(UserSession.getInstance().getSegment()) == true
                || matchesCurrentExam() == false) {
            return;
        }

        this.selectedSegment = ALL_SEGMENTS;

        String segment = UserSession.getInstance().getSegment();
        if (segmentOptions != null) {
            for (YQCourseScannerData target : segmentOptions) {
                if (TextUtils.equals(target.getTitle(), segment)) {
                    this.selectedSegment = segment;
                    break;
                }
            }
        }
    }

    /**
     * Called after each filtering to tell the host whether no activity matched.
     */
    public interface FilterChangeListener {
        void onEmptyStateChanged(boolean empty);
    }

}
