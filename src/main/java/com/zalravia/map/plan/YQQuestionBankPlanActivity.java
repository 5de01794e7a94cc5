package com.zalravia.map.plan;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.zalravia.R;
import com.zalravia.base.YQNoRecreateActivity;
import com.zalravia.base.fragment.YQCommonConfirmDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestionBankProgressBean;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;

import java.util.ArrayList;
import java.util.List;

import app.common.click.FastClickChecker;
import app.core2.error.ApiError;
import app.util.MissionSession;

/**
 * The question-bank plan of a bought map ("/question/bank"): one task page per chapter of the map
 * (MISSION_ID). The pages (YQQuestionBankTaskFragment) read the chapters, the elective question
 * total and the purchase and guide state from this host.
 */
@Route(path = "/question/bank")
public class YQQuestionBankPlanActivity extends YQNoRecreateActivity {

    public List<YQChapter> chapterList = new ArrayList<>();
    /** The questions of the map's elective levels. */
    public int optionQuestionTotalNum;
    /** The map is not bought: the pages ask for the purchase before any learning. */
    public boolean needBuyFirst;
    /** The start guide is still to be shown; the pages clear it once it is closed. */
    public boolean showStartGuide;
    /** The pages skip the chapter-unlock dialog while this is set (the last page clears it). */
    public boolean suppressUnlockDialog;

    private YQMap map;
    private FragmentPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int missionId = getIntent().getIntExtra("MISSION_ID", 0);
        final String examTypeArr = getIntent().getStringExtra("INTENT_EXAM_TYPE_ARR");
        map = YQUserMaps.getInstance().getMapById(missionId);
        if (map == null) {
            showToastWithContext(this, getString(R.string.unknown_error));
            finish();
            return;
        }
        // the task pages take the map from the session when they are created
        MissionSession.getInstance().setCurrentMap(map);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TabLayout tabLayout = new TabLayout(this);
        tabLayout.setId(R.id.tabs);
        final ViewPager viewPager = new ViewPager(this);
        viewPager.setId(R.id.view_pager);
        root.addView(tabLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // the user's progress in the map gives each chapter its unlock state and each level its status
        showLoadingDialogDefault(this);
        Injection.provideMapsRepository().userGetImmerseExerciseProgress(missionId, new YQMapsDataSource.QuestionBankProgressCallback() {
            @Override
            public void onSuccess(YQQuestionBankProgressBean progressBean) {
                hideLoading();
                map.setQuestionBankProgressBean(progressBean);
                chapterList = progressBean.getChapterList(map);
                needBuyFirst = progressBean.getUserMap() == null || !progressBean.getUserMap().isBought();
                if (progressBean.getUserMap() != null) {
                    optionQuestionTotalNum = progressBean.getRequiredQuestionTotalCount(chapterList,
                            progressBean.getUserMap().getLevelQuestionsCount(), true);
                }
                showPages(missionId, examTypeArr, viewPager, tabLayout);
            }

            @Override
            public void onFailure(ApiError apiError) {
                initPlugin(YQQuestionBankPlanActivity.this, apiError);
            }
        });
    }

    private void showPages(int missionId, String examTypeArr, ViewPager viewPager, TabLayout tabLayout) {
        final List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < chapterList.size(); i++) {
            fragments.add(YQQuestionBankTaskFragment.newInstance(i, chapterList.get(i), missionId, examTypeArr));
        }
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return chapterList.get(position).getName();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public boolean isFastClick() {
        return FastClickChecker.isFastClick();
    }

    /** The task pages show their short notices (e.g. a too-fast click) through this. */
    public void showToast(int messageResId) {
        showToastWithContext(this, getString(messageResId));
    }

    /** The start guide was closed on a page: the pages are drawn again without it. */
    public void onStartGuideClosed() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /** The map was added through a VIP that has ended: offer the VIP page. */
    public void showVipExpiredDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        YQCommonConfirmDialog confirmDialog = new YQCommonConfirmDialog();
        Bundle args = new Bundle();
        args.putInt("ARG_PARAM1", R.string.vip_certification_expiration_end);
        args.putInt("ARG_PARAM2", R.string.go_to_save_money);
        args.putInt("ARG_PARAM3", R.string.close);
        confirmDialog.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(confirmDialog, "dialog");
        transaction.commitAllowingStateLoss();
        confirmDialog.setConfirmListener(() -> ARouter.getInstance().build("/privilege/vip_detail")
                .withString("INTENT_FORWARD_TAG", "YQQuestionBankPlanActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withString("INTENT_EXAM_TEST_TYPE", map.getExamTestTypeFirstIndex())
                .navigation(this, 99));
    }
}
