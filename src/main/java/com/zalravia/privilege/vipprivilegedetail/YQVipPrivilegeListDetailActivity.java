/*
 * Shows a VIP package's privileges as a row of tabs over a swipeable pager. onCreate reads the VIP
 * bean and flags from the intent and closes the screen at once if the bean is missing.
 * loadVipPrivileges then fetches the package's privilege records from the user repository. Only
 * its success callback runs initViews, which calls initNavigator, which calls initFragments first,
 * so privileges, fragments, vipPrivileges and selectedIndex are filled in that order before the
 * indicator and pager read them. The pay button is hidden, returns a result to the caller, or
 * routes to the VIP detail page, depending on the user's VIP status and the FROM_TYPE extra.
 */
package com.zalravia.privilege.vipprivilegedetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQFragmentViewPagerAdapter;
import com.zalravia.base.view.pager.YQZoomOutPageAlphaTransformer;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.order.YQPrivilegesBean;
import com.zalravia.logicprocessor.model.order.YQVipPrivilegeModel;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.privilege.YQVipPrivilegeBean;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;

import app.core2.error.ApiError;
import app.user.AppConfig;
import app.user.UserSession;
import app.util.AppStateUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

/**
 * Reached through ARouter by this path. Callers must pass KEY_VIP_BEAN, and may pass the TYPE_KEY
 * filter, FROM_TYPE and INTENT_CERTIFICATION_WRITTEN.
 */
@Route(path = "/privilege/list_detail")
public class YQVipPrivilegeListDetailActivity extends YQBaseActivity {

    /**
     * Privilege records from the server, null until loadVipPrivileges succeeds. The whole list
     * goes to every tab fragment, and each fragment picks the entry whose type matches its own.
     */
    private List<YQPrivilegesBean> privileges;
    private MagicIndicator magicIndicator;
    /**
     * Pager pages, index-aligned with vipPrivileges: initFragments appends to both lists in the
     * same loop pass, so page i and tab i describe the same privilege type.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private YQVIPStatusModel.VIPBean vipBean;
    private List<YQVipPrivilegeBean> vipPrivileges = new ArrayList<>();
    /**
     * Tab the pager opens on; it stays 0 unless typeFilter matches one of the types built in
     * initFragments.
     */
    private int selectedIndex = 0;
    /**
     * Privilege type the caller asks to preselect, or -1 when the TYPE extra is absent.
     */
    private int typeFilter;
    private TextView payButton;
    /**
     * When this is 1, the pay button only returns RESULT_OK to the caller instead of opening the
     * VIP detail page.
     */
    private int fromType;
    /**
     * For isDebugAccount users this selects the tab set that includes types 9 and 10. It is also
     * forwarded to each fragment, where it changes the type 1 link text.
     */
    private boolean certificationWritten = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 10900);
        setContentView(R.layout.activity_vip_privilege_list);

        typeFilter = getIntent().getIntExtra(YQVipPrivilegeListFragment.TYPE_KEY, -1);
        fromType = getIntent().getIntExtra("FROM_TYPE", 0);
        vipBean = getIntent().getParcelableExtra("KEY_VIP_BEAN");
        certificationWritten = getIntent().getBooleanExtra("INTENT_CERTIFICATION_WRITTEN", false);
        // Every later step needs vipBean.getVid(), so a missing bean ends the screen before any
        // request is sent.
        if (vipBean == null) {
            finish();
            return;
        }

        // When the VIP name is null or empty, the title keeps the layout default.
        if (!TextUtils.isEmpty(vipBean.getVipName())) {
            setTitleString(getString(R.string.privilege_list_title, vipBean.getVipName()));
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tabs and pager depend on server data, so they are built later, in the success callback
        // of this request, not here.
        loadVipPrivileges();
        hideKeyboardByClickView(findViewById(com.zalravia.R.id.tool_bar));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the flag that the visitor branch of the pay button sets to true just before it
        // intercepts.
        AppStateUtils.getInstance().setIntentVipDetail(false);
    }

    /**
     * Called only from the privilege request's success callback, so privileges is already set when
     * initNavigator hands it to the fragments.
     */
    private void initViews() {
        magicIndicator = findViewById(com.zalravia.R.id.tabs);
        viewPager = findViewById(com.zalravia.R.id.view_pager);
        payButton = findViewById(R.id.tv_pay);
        initNavigator();

        // Status lookup key: the session's exam followed by its test type, with a null part
        // counting as empty. For example, exam "A" with a null test type gives "A".
        String examType = (UserSession.getInstance().getExam() == null ? "" : UserSession.getInstance().getExam()) +
                (UserSession.getInstance().getTestType() == null ? "" : UserSession.getInstance().getTestType());
        // The bean's first exam-test type, when present, replaces the session key, so the status
        // is looked up for this package's exam.
        if (vipBean != null && vipBean.getExamTestType() != null && vipBean.getExamTestType().length >= 1){
            examType = vipBean.getExamTestType()[0];
        }
        // Status 1 hides the pay button. Any other value shows it, with the renewal label when the
        // package-level status for vipBean is 1 and the open label otherwise.
        int vipStatus = YQUserPrivilege.getInstance().getModel().getVipStatusForMine(examType);
        if (vipStatus == 1) {
            payButton.setVisibility(View.GONE);
        } else {
            payButton.setVisibility(View.VISIBLE);
            if (YQUserPrivilege.getInstance().getModel().getVipStatus(vipBean) == 1) {// 1 表示续费
                payButton.setText(getString(R.string.renewal_vip));
            } else {
                payButton.setText(getString(R.string.open_vip));
            }
        }

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visitors go through the base activity's interception with request code 997
                // instead of paying. The intent-vip-detail flag is raised first.
                if (isVisitor) {
                    AppStateUtils.getInstance().setIntentVipDetail(true);
                    interceptFunctionFromActivity(YQVipPrivilegeListDetailActivity.this, 997);
                    return;
                }

                // FROM_TYPE 1 means the caller handles payment, so this screen only reports
                // RESULT_OK and closes.
                if (fromType == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // NEW_TASK with CLEAR_TOP brings an existing VIP detail page forward and
                    // removes the activities above it, if that page is already in the task.
                    ARouter
                            .getInstance()
                            .build("/privilege/vip_detail")
                            .withInt("INTENT_VIP_ID", vipBean.getVid())
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation();
                }
            }
        });
    }

    /**
     * The loading dialog is dismissed on both outcomes. On failure initViews never runs, so the
     * tabs and pager stay empty.
     */
    private void loadVipPrivileges() {
        showLoadingDialog(this);
        Injection.provideUserRepository().vipPrivilege(vipBean.getVid(), new YQICourseCallback<YQVipPrivilegeModel>() {
            @Override
            public void onSuccess(YQVipPrivilegeModel data) {
                privileges = data.getPrivileges();
                initViews();
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(ApiError error) {
                handleError(YQVipPrivilegeListDetailActivity.this, error);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * initFragments must run before the adapter is created, because getCount and getTitleView read
     * vipPrivileges, which it fills.
     */
    private void initNavigator() {
        initFragments();
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false); // 不使用自适应模式
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return vipPrivileges.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                // Each tab is a badge wrapper around a custom-layout title. Its text and top
                // drawable come from the YQVipPrivilegeBean at the same index.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(YQVipPrivilegeListDetailActivity.this);
                simplePagerTitleView.setContentView(R.layout.tab_vip_simple_title_layout);
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

                final TextView tvTitle = (TextView) simplePagerTitleView.findViewById(R.id.tv_title);

                tvTitle.setText(vipPrivileges.get(index).getTitle());
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, vipPrivileges.get(index).getImg(), 0, 0);

                //设置指示器点击
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a tab moves the pager. The ViewPagerHelper binding below then
                        // feeds the page change back to the indicator, which calls onSelected and
                        // onDeselected.
                        viewPager.setCurrentItem(index);
                    }
                });

                simplePagerTitleView.
                        setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        //未选中
                        tvTitle.setTextColor(ContextCompat.getColor(YQVipPrivilegeListDetailActivity.this, R.color.color_9b9b9b));
                        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tvTitle.setSelected(false);
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        //选中
                        tvTitle.setTextColor(ContextCompat.getColor(YQVipPrivilegeListDetailActivity.this, R.color.color_fdd4a0));
                        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvTitle.setSelected(true);
                    }

                    // The scroll-progress callbacks are empty, so a title changes style only when
                    // a tab is selected, not partway through a swipe.
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });

                // Badges stay in place when a tab is selected instead of being cleared
                // automatically.
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                new LinePagerIndicator(context);
                return null;

            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Ties the indicator to the pager's scroll and selection events so both show the same
        // index.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        YQFragmentViewPagerAdapter adapter = new YQFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        // Passing true makes the pager draw pages from last to first while the transformer adjusts
        // them during scrolling.
        viewPager.setPageTransformer(true, new YQZoomOutPageAlphaTransformer());
        viewPager.setPageMargin(20);//设置page间间距
        // Keeps up to three pages on each side of the current one alive, so their views and loaded
        // images survive nearby swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        // Set after the adapter so the tab preselected in initFragments is the first page shown.
        viewPager.setCurrentItem(selectedIndex);
    }

    /**
     * Chooses tab order from the flags. isBookShow adds type 4, and isDebugAccount adds type 9.
     * With certificationWritten, debug accounts also get type 10, with type 1 moved to the front.
     * titles, imgs and types are read by the same index, and titles.length sets the tab count. The
     * string array picked for titles must therefore be no longer than, and in the same order as,
     * the types array of its branch, or types[i] throws ArrayIndexOutOfBoundsException.
     */
    private void initFragments() {
        String[] titles;
        int[] imgs;
        int[] types;

        if (AppConfig.getInstance().isBookShow()) {
            if (isDebugAccount)
                titles = getResources().getStringArray(certificationWritten ? R.array.privileges_certification_written_title_list_detail : R.array.privileges_title_list);
            else
                titles = getResources().getStringArray(R.array.privileges_title_list_gk);

            if (isDebugAccount) {
                if (certificationWritten) {
                    imgs = new int[]{
                            R.drawable.bg_tab_classic_courses_selected,
                            R.drawable.bg_tab_playback_of_system_course_selected,
                            R.drawable.bg_tab_selected_question_bank_selected,
                            R.drawable.bg_tab_analysis_of_video_selected,
                            R.drawable.bg_tab_selected_books_selected,
                            R.drawable.bg_tab_analysis_class_selected,
                            R.drawable.bg_tab_free_handout_selected,
                            R.drawable.bg_tab_derivation_of_wrong_questions_selected,
                            R.drawable.bg_tab_queue_free_selected,
                            R.drawable.bg_tab_noble_logo_selected,
                    };
                    types = new int[]{1, 2, 10, 9, 4, 3, 5, 6, 7, 8};
                } else {
                    imgs = new int[]{
                            R.drawable.bg_tab_playback_of_system_course_selected,
                            R.drawable.bg_tab_selected_books_selected,
                            R.drawable.bg_tab_classic_courses_selected,
                            R.drawable.bg_tab_analysis_of_video_selected,
                            R.drawable.bg_tab_free_handout_selected,
                            R.drawable.bg_tab_analysis_class_selected,
                            R.drawable.bg_tab_derivation_of_wrong_questions_selected,
                            R.drawable.bg_tab_queue_free_selected,
                            R.drawable.bg_tab_noble_logo_selected,
                    };
                    types = new int[]{2, 4, 1, 9, 5, 3, 6, 7, 8};
                }
            } else {
                imgs = new int[]{
                        R.drawable.bg_tab_playback_of_system_course_selected,
                        R.drawable.bg_tab_selected_books_selected,
                        R.drawable.bg_tab_classic_courses_selected,
                        R.drawable.bg_tab_free_handout_selected,
                        R.drawable.bg_tab_analysis_class_selected,
                        R.drawable.bg_tab_derivation_of_wrong_questions_selected,
                        R.drawable.bg_tab_queue_free_selected,
                        R.drawable.bg_tab_noble_logo_selected,
                };
                types = new int[]{2, 4, 1, 5, 3, 6, 7, 8};
            }

        } else {
            if (isDebugAccount)
                titles = getResources().getStringArray(certificationWritten ? R.array.privileges_certification_written_not_boot_title_list_detail : R.array.privileges_not_boot_title_list);
            else
                titles = getResources().getStringArray(R.array.privileges_not_boot_title_list_gk);

            if (isDebugAccount) {
                if (certificationWritten) {
                    imgs = new int[]{
                            R.drawable.bg_tab_classic_courses_selected,
                            R.drawable.bg_tab_playback_of_system_course_selected,
                            R.drawable.bg_tab_selected_question_bank_selected,
                            R.drawable.bg_tab_analysis_of_video_selected,
                            R.drawable.bg_tab_analysis_class_selected,
                            R.drawable.bg_tab_free_handout_selected,
                            R.drawable.bg_tab_derivation_of_wrong_questions_selected,
                            R.drawable.bg_tab_queue_free_selected,
                            R.drawable.bg_tab_noble_logo_selected,
                    };
                    types = new int[]{1, 2, 10, 9, 3, 5, 6, 7, 8};
                } else {
                    imgs = new int[]{
                            R.drawable.bg_tab_playback_of_system_course_selected,
                            R.drawable.bg_tab_classic_courses_selected,
                            R.drawable.bg_tab_analysis_of_video_selected,
                            R.drawable.bg_tab_free_handout_selected,
                            R.drawable.bg_tab_analysis_class_selected,
                            R.drawable.bg_tab_derivation_of_wrong_questions_selected,
                            R.drawable.bg_tab_queue_free_selected,
                            R.drawable.bg_tab_noble_logo_selected,
                    };
                    types = new int[]{2, 1, 9, 5, 3, 6, 7, 8};
                }
            } else {
                imgs = new int[]{
                        R.drawable.bg_tab_playback_of_system_course_selected,
                        R.drawable.bg_tab_classic_courses_selected,
                        R.drawable.bg_tab_free_handout_selected,
                        R.drawable.bg_tab_analysis_class_selected,
                        R.drawable.bg_tab_derivation_of_wrong_questions_selected,
                        R.drawable.bg_tab_queue_free_selected,
                        R.drawable.bg_tab_noble_logo_selected,
                };
                types = new int[]{2, 1, 5, 3, 6, 7, 8};
            }
        }

        for (int i = 0; i < titles.length; i++) {
            // Types are unique within each array, so at most one index matches. For example,
            // typeFilter 9 in the order {2, 4, 1, 9, ...} selects index 3. A filter that matches
            // nothing leaves the pager on tab 0.
            if (typeFilter != -1 && types[i] == typeFilter) {
                selectedIndex = i;
            }
            // Every fragment gets the same full privileges list and VIP id, and finds its own
            // entry by type.
            Fragment fragment = YQVipPrivilegeListFragment.newInstance(types[i], privileges, vipBean.getVid(), certificationWritten);
            fragments.add(fragment);
            YQVipPrivilegeBean vipPrivilege = new YQVipPrivilegeBean(titles[i], imgs[i], types[i]);
            vipPrivileges.add(vipPrivilege);
        }
    }
}
