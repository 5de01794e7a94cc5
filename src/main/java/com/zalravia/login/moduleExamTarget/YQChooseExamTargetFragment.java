/*
 * Builds a three-step chooser inside a scroll view: an exam-target grid, an exam-type grid and a
 * course grid. Each grid is backed by a list of YQChooseTarget items, and each item's selected
 * flag drives its highlight. The host activity, captured in onAttach, holds the chosen exam, test
 * type, segment and course; loadTargets and the course loop read it to preselect items, and each
 * click writes the new choice back to it. Picking a target clears the two later steps and reveals
 * the type grid. Picking a type clears the course and either reveals the course grid or, for
 * "幼儿园", skips it. Picking a course, or "幼儿园", moves the activity to page 1 after half a second,
 * and every click first checks the network.
 */
package com.zalravia.login.moduleExamTarget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.YQChooseTarget;
import com.zalravia.login.YQExamTargetActivity;

import app.util.NetworkHelper;
import app.user.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Views and adapters are created once, in initView called from onCreateView; until then the fields
 * below stay null.
 */
public class YQChooseExamTargetFragment extends YQBaseFragment {

    private View rootView;
    /**
     * Host activity cast in onAttach; it stores the choices made in every step and performs the
     * page switch.
     */
    private YQChooseExamTargetActivity activity;

    /**
     * One adapter per grid; the boolean passed at creation is true only for the exam-target grid.
     */
    private YQTeacherTargetCourseAdapter examTargetAdapter;
    private YQTeacherTargetCourseAdapter examTypeAdapter;
    private YQTeacherTargetCourseAdapter courseAdapter;

    private RecyclerView examTargetRecycler;
    private RecyclerView learningRecycler;
    private RecyclerView disciplineRecycler;

    /**
     * Step-progress images placed beside the type and course grids; each is shown or hidden
     * together with its grid.
     */
    private ImageView learningImage;
    private ImageView disciplineImage;

    private NestedScrollView scrollView;

    /**
     * Taken from the launching intent; when false, the title and intro text are hidden.
     */
    private boolean isFromRegister;

    /**
     * Static accessors used by the anonymous click listeners below through
     * YQChooseExamTargetFragment.this; each returns null if called before onAttach or initView has
     * set its field.
     */
    public static YQTeacherTargetCourseAdapter getExamTargetAdapter(YQChooseExamTargetFragment fragment) {
        return fragment.examTargetAdapter;
    }

    public static YQChooseExamTargetActivity getTargetActivity(YQChooseExamTargetFragment fragment) {
        return fragment.activity;
    }

    public static ImageView getLearningImage(YQChooseExamTargetFragment fragment) {
        return fragment.learningImage;
    }

    public static ImageView getDisciplineImage(YQChooseExamTargetFragment fragment) {
        return fragment.disciplineImage;
    }

    public static YQTeacherTargetCourseAdapter getExamTypeAdapter(YQChooseExamTargetFragment fragment) {
        return fragment.examTypeAdapter;
    }

    public static YQTeacherTargetCourseAdapter getCourseAdapter(YQChooseExamTargetFragment fragment) {
        return fragment.courseAdapter;
    }

    public static RecyclerView getDisciplineRecycler(YQChooseExamTargetFragment fragment) {
        return fragment.disciplineRecycler;
    }

    public static RecyclerView getLearningRecycler(YQChooseExamTargetFragment fragment) {
        return fragment.learningRecycler;
    }

    public static NestedScrollView getScrollView(YQChooseExamTargetFragment fragment) {
        return fragment.scrollView;
    }

    /**
     * Needs activity to be set, so it can only run after onAttach; it yields false when the intent
     * has no such extra.
     */
    private void readRegisterFlag() {
        isFromRegister = activity.getIntent().getBooleanExtra("INTENT_IS_FROM_REGISTER", false);
    }

    /**
     * Factory that attaches an empty argument Bundle; all real setup happens later in onAttach and
     * onCreateView.
     */
    public static YQChooseExamTargetFragment newInstance() {
        Bundle args = new Bundle();
        YQChooseExamTargetFragment fragment = new YQChooseExamTargetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires rootView to be inflated and isFromRegister to be read. The image and recycler
     * fields are looked up before any loadTargets call, because loadTargets changes their
     * visibility.
     */
    private void initView() {
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        TextView tvContent = rootView.findViewById(R.id.tv_content);

        scrollView = rootView.findViewById(com.zalravia.R.id.scroll_view);

        learningImage = rootView.findViewById(R.id.iv_learning);
        disciplineImage = rootView.findViewById(R.id.iv_discipline);

        examTargetRecycler = rootView.findViewById(R.id.rv_exam_target);
        learningRecycler = rootView.findViewById(R.id.rv_learning);
        disciplineRecycler = rootView.findViewById(R.id.rv_discipline);

        if (!isFromRegister) {
            tvTitle.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
        }

        // Two columns with vertical scrolling turned off, so the grid lays out every row and the
        // outer NestedScrollView scrolls the whole page.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        examTargetRecycler.setLayoutManager(gridLayoutManager);
        examTargetAdapter = new YQTeacherTargetCourseAdapter(activity, true);
        // loadTargets preselects the entry equal to the stored exam plus "－" plus the test type,
        // and reveals the type step when it finds one.
        examTargetAdapter.setDataList(loadTargets(R.array.exam_target));
        examTargetRecycler.setAdapter(examTargetAdapter);
        examTargetAdapter.setItemClickListener(new YQRecyclerViewAdapter.OnItemClickListener<YQChooseTarget>() {
            @Override
            public void onItemClick2(YQChooseTarget data, int position) {
                if (NetworkHelper.isNetworkAvailable()) {

                    // The tapped item is fetched from the adapter list by position; the data
                    // argument is not used.
                    YQChooseTarget targetSelected = getExamTargetAdapter(YQChooseExamTargetFragment.this).getDataList().get(position);

                    // 改变选中状态
                    boolean isTeacherRecruitment = false;
                    // Selection is matched by name, so every entry sharing the tapped name becomes
                    // selected and all others are cleared.
                    for (YQChooseTarget releasedCourse : getExamTargetAdapter(YQChooseExamTargetFragment.this).getDataList()) {
                        if (releasedCourse.getName().equals(targetSelected.getName())) {
                            releasedCourse.setSelected(true);
                            // Each entry must contain the full-width dash "－": without one,
                            // indexOf returns -1 and substring(0, -1) throws. Only the first dash
                            // splits the name, so "A－B－C" gives exam "A" and test type "B－C".
                            String examTarget = targetSelected.getName().substring(0, targetSelected.getName().indexOf("－"));
                            String testType = targetSelected.getName().substring(targetSelected.getName().indexOf("－") + 1);
                            getTargetActivity(YQChooseExamTargetFragment.this).setExamAndTestType(examTarget, testType);
                            // Teacher recruitment is detected by comparing the exam part with the
                            // teacher_recruitment string resource.
                            if (examTarget.equals(getTargetActivity(YQChooseExamTargetFragment.this).getResources().getString(R.string.teacher_recruitment))) {
                                isTeacherRecruitment = true;
                            }
                        } else {
                            releasedCourse.setSelected(false);
                        }
                    }

                    // 初始化步骤进度
                    TypedValue typedValue = new TypedValue();
                    // The step images are resolved from theme attributes, so the drawable follows
                    // the active theme; one TypedValue is reused, and each resolveAttribute call
                    // overwrites it.
                    getTargetActivity(YQChooseExamTargetFragment.this).getTheme().resolveAttribute(R.attr.bg_registration_process_2_1, typedValue, true);
                    getLearningImage(YQChooseExamTargetFragment.this).setImageResource(typedValue.resourceId);

                    getTargetActivity(YQChooseExamTargetFragment.this).getTheme().resolveAttribute(R.attr.bg_registration_process_3_1, typedValue, true);
                    getDisciplineImage(YQChooseExamTargetFragment.this).setImageResource(typedValue.resourceId);

                    // 根据所选择是否是教师招聘考试目标
                    if (isTeacherRecruitment) {
                        // 重置所选择的考试类型
                        for (YQChooseTarget target : getExamTypeAdapter(YQChooseExamTargetFragment.this).getDataList()) {
                            target.setSelected(false);
                        }

                        // 重置所选择的考试科目
                        for (YQChooseTarget target : getCourseAdapter(YQChooseExamTargetFragment.this).getDataList()) {
                            target.setSelected(false);
                        }

                        // Only this branch clears the stored exam date; otherwise both branches do
                        // the same resets, just in a different order.
                        getTargetActivity(YQChooseExamTargetFragment.this).setExamDate("");

                        // 隐藏考试科目选择
                        getDisciplineImage(YQChooseExamTargetFragment.this).setVisibility(View.GONE);
                        getDisciplineRecycler(YQChooseExamTargetFragment.this).setVisibility(View.GONE);

                        // 更新界面
                        getExamTargetAdapter(YQChooseExamTargetFragment.this).notifyDataSetChanged();
                        getExamTypeAdapter(YQChooseExamTargetFragment.this).notifyDataSetChanged();
                        getCourseAdapter(YQChooseExamTargetFragment.this).notifyDataSetChanged();

                        // 显示考试类型选择
                        getLearningImage(YQChooseExamTargetFragment.this).setVisibility(View.VISIBLE);
                        getLearningRecycler(YQChooseExamTargetFragment.this).setVisibility(View.VISIBLE);
                    } else {
                        // 重置所选择的考试类型
                        for (YQChooseTarget target : getExamTypeAdapter(YQChooseExamTargetFragment.this).getDataList()) {
                            target.setSelected(false);
                        }

                        // 重置所选择的考试科目
                        for (YQChooseTarget target : getCourseAdapter(YQChooseExamTargetFragment.this).getDataList()) {
                            target.setSelected(false);
                        }

                        // 隐藏考试科目选择
                        getDisciplineImage(YQChooseExamTargetFragment.this).setVisibility(View.GONE);
                        getDisciplineRecycler(YQChooseExamTargetFragment.this).setVisibility(View.GONE);

                        // 显示考试类型选择
                        getLearningImage(YQChooseExamTargetFragment.this).setVisibility(View.VISIBLE);
                        getLearningRecycler(YQChooseExamTargetFragment.this).setVisibility(View.VISIBLE);

                        // 更新界面
                        getExamTargetAdapter(YQChooseExamTargetFragment.this).notifyDataSetChanged();
                        getExamTypeAdapter(YQChooseExamTargetFragment.this).notifyDataSetChanged();
                        getCourseAdapter(YQChooseExamTargetFragment.this).notifyDataSetChanged();
                    }
                } else {
                    // When offline, nothing changes; selections and visibility stay as they were.
                    getTargetActivity(YQChooseExamTargetFragment.this).showNoNetworkToast();
                }
            }
        });

        // Three columns, with the same non-scrolling setup as the target grid.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(activity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        learningRecycler.setLayoutManager(gridLayoutManager2);
        examTypeAdapter = new YQTeacherTargetCourseAdapter(getActivity(), false);
        // With isDebug, segments are loaded through loadTargets, which also preselects the stored
        // segment and sets the course grid's visibility. The other path builds plain unselected
        // items.
        if (isDebug) {
            examTypeAdapter.setDataList(loadTargets(R.array.exam_segment_option));
        } else {
            // Only the civil-servant flow (YQExamTargetActivity) offers the civil exam types.
            boolean isCivilExamType = requireActivity() instanceof YQExamTargetActivity && ((YQExamTargetActivity) requireActivity()).isCivilExam();
            // The host is checked with instanceof before the cast, so any other host falls back to
            // gov_exam_type_option.
            String[] segmentOption = requireActivity().getResources().getStringArray(isCivilExamType ? R.array.civil_exam_type_option : R.array.gov_exam_type_option);
            List<YQChooseTarget> data = new ArrayList<>();
            for (String option : segmentOption) {
                YQChooseTarget segShcool = new YQChooseTarget();
                segShcool.setName(option);
                data.add(segShcool);
            }
            examTypeAdapter.setDataList(data);
        }
        learningRecycler.setAdapter(examTypeAdapter);
        examTypeAdapter.setItemClickListener(new YQRecyclerViewAdapter.OnItemClickListener<YQChooseTarget>() {
            @Override
            public void onItemClick2(YQChooseTarget target, int index) {
                if (NetworkHelper.isNetworkAvailable()) {
                    // 改变选中状态
                    YQChooseTarget targetSelected = getExamTypeAdapter(YQChooseExamTargetFragment.this).getDataList().get(index);
                    // Name match as in the target grid; the tapped name is also stored as the
                    // segment.
                    for (YQChooseTarget releasedCourse : getExamTypeAdapter(YQChooseExamTargetFragment.this).getDataList()) {
                        if (releasedCourse.getName().equals(targetSelected.getName())) {
                            releasedCourse.setSelected(true);
                            getTargetActivity(YQChooseExamTargetFragment.this).setSegment(releasedCourse.getName());
                        } else {
                            releasedCourse.setSelected(false);
                        }
                    }

                    // 重置所选择的考试科目
                    for (YQChooseTarget bean : getCourseAdapter(YQChooseExamTargetFragment.this).getDataList()) {
                        bean.setSelected(false);
                    }
                    // A new type invalidates any course choice, so the stored course is cleared
                    // along with the highlights.
                    getTargetActivity(YQChooseExamTargetFragment.this).setCourse("");
                    getCourseAdapter(YQChooseExamTargetFragment.this).notifyDataSetChanged();

                    // 更新界面
                    getExamTypeAdapter(YQChooseExamTargetFragment.this).notifyDataSetChanged();

                    // 选择“幼儿园”时隐藏科目选择并延时切换到下一页
                    if (targetSelected.getName().equals("幼儿园")) {
                        getDisciplineImage(YQChooseExamTargetFragment.this).setVisibility(View.GONE);
                        getDisciplineRecycler(YQChooseExamTargetFragment.this).setVisibility(View.GONE);
                        // Handler() binds to the calling thread's looper, which is the main thread
                        // for a click. After 500 ms the activity switches to page 1 with no course
                        // chosen.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getTargetActivity(YQChooseExamTargetFragment.this).setCurrentPage(1);
                            }
                        }, 500);
                    } else {
                        getDisciplineImage(YQChooseExamTargetFragment.this).setVisibility(View.VISIBLE);
                        getDisciplineRecycler(YQChooseExamTargetFragment.this).setVisibility(View.VISIBLE);
                        // The 100 ms delay lets the newly visible course grid be laid out before
                        // scrolling. scrollTo clamps 2000 to the scroll range, so the view moves
                        // down by up to 2000 pixels, stopping at the end of the content.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getScrollView(YQChooseExamTargetFragment.this).scrollTo(0, 2000);
                            }
                        }, 100);
                    }
                } else {
                    // When offline, only the toast is shown.
                    getTargetActivity(YQChooseExamTargetFragment.this).showNoNetworkToast();
                }
            }
        });

        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(activity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        disciplineRecycler.setLayoutManager(gridLayoutManager3);
        // Course names come from the AppConfig singleton and are cast to String, so every element
        // must be a String or the cast throws.
        AppConfig appConfig = AppConfig.getInstance();
        courseAdapter = new YQTeacherTargetCourseAdapter(activity, false);
        List<YQChooseTarget> data = new ArrayList<>();
        for (int i = 0; i < appConfig.getCourses().size(); i++) {
            // The stored course is re-read on each pass. An entry equal to it is preselected, and
            // setCourse writes back the same name; a null stored course matches nothing.
            String course = activity.getCourse();
            YQChooseTarget bean = new YQChooseTarget();
            if (((String) appConfig.getCourses().get(i)).equals(course)) {
                bean.setSelected(true);
                activity.setCourse((String) appConfig.getCourses().get(i));
            }
            bean.setName((String) appConfig.getCourses().get(i));
            data.add(bean);
        }
        courseAdapter.setDataList(data);

        disciplineRecycler.setAdapter(courseAdapter);

        courseAdapter.setItemClickListener(new YQRecyclerViewAdapter.OnItemClickListener<YQChooseTarget>() {
            @Override
            public void onItemClick2(YQChooseTarget item, int index) {
                if (NetworkHelper.isNetworkAvailable()) {
                    // 改变选中状态
                    YQChooseTarget targetSelected = getCourseAdapter(YQChooseExamTargetFragment.this).getDataList().get(index);
                    // Same name match as the other grids; the tapped name becomes the stored
                    // course.
                    for (YQChooseTarget releasedCourse : getCourseAdapter(YQChooseExamTargetFragment.this).getDataList()) {
                        if (releasedCourse.getName().equals(targetSelected.getName())) {
                            releasedCourse.setSelected(true);
                            getTargetActivity(YQChooseExamTargetFragment.this).setCourse(releasedCourse.getName());
                        } else {
                            releasedCourse.setSelected(false);
                        }
                    }

                    // 更新界面
                    getCourseAdapter(YQChooseExamTargetFragment.this).notifyDataSetChanged();

                    // 延时后切换到下一页
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getTargetActivity(YQChooseExamTargetFragment.this).setCurrentPage(1);
                        }
                    }, 500);
                } else {
                    getTargetActivity(YQChooseExamTargetFragment.this).showNoNetworkToast();
                }
            }
        });
    }

    /**
     * Turns a string-array resource into YQChooseTarget items. An item is selected when it equals
     * the stored exam and test type joined by "－", or else when it equals the stored segment. For
     * example, exam "A" and test type "B" select "A－B". It also changes the visibility of the type
     * and course views, so initView must have looked them up first.
     */
    public List<YQChooseTarget> loadTargets(int resId) {
        ArrayList<String> targetToLoad = new ArrayList<>();
        Collections.addAll(targetToLoad, requireActivity().getResources().getStringArray(resId));
        // 改变选中状态
        List<YQChooseTarget> data = new ArrayList<>();
        for (String aTargetToLoad : targetToLoad) {
            YQChooseTarget bean = new YQChooseTarget();
            String currentExam = activity.getExam();
            String currentTestType = activity.getTestType();
            String currentSegment = activity.getSegment();
            // With a null exam or test type, string concatenation produces "null", so the joined
            // text becomes, for example, "null－B".
            if (aTargetToLoad.equals(currentExam + "－" + currentTestType)) {
                bean.setSelected(true);
                learningImage.setVisibility(View.VISIBLE);
                learningRecycler.setVisibility(View.VISIBLE);
            } else if (aTargetToLoad.equals(currentSegment)) {
                bean.setSelected(true);
                activity.setSegment(aTargetToLoad);
                // A matched "幼儿园" segment hides the course step, as the type click does; any other
                // matched segment shows it.
                if (aTargetToLoad.equals("幼儿园")) {
                    disciplineImage.setVisibility(View.GONE);
                    disciplineRecycler.setVisibility(View.GONE);
                } else {
                    disciplineImage.setVisibility(View.VISIBLE);
                    disciplineRecycler.setVisibility(View.VISIBLE);
                }
            }
            bean.setName(aTargetToLoad);
            data.add(bean);
        }
        return data;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a YQChooseExamTargetActivity;
        // every later step relies on this field.
        activity = (YQChooseExamTargetActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout parameters are not resolved
        // against a container.
        rootView = inflater.inflate(R.layout.fragment_choose_exam_target, null);

        // Must run before initView, which uses the flag to hide the title and content; onAttach
        // has already set activity by this point.
        readRegisterFlag();

        initView();

        return rootView;
    }
}
