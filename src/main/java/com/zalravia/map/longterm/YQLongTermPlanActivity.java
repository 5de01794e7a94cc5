package com.zalravia.map.longterm;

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
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.Injection;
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
 * The long-term plan of a paid map ("/long/term"): one task page per chapter of the map
 * (MISSION_ID) and the teacher's notes. The pages read the chapters and the collect state from
 * this host.
 */
@Route(path = "/long/term")
public class YQLongTermPlanActivity extends YQNoRecreateActivity {

    public List<YQChapter> chapters = new ArrayList<>();
    /** The plan was entered to collect the map; the task pages clear it once handled. */
    public boolean collectMode;
    /** Set when the plan is started again, so the pages skip the unlock animation once. */
    public boolean restartRequested;

    private YQMap map;
    private ViewPager viewPager;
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
        viewPager = new ViewPager(this);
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
                chapters = progressBean.getChapterList(map);
                showPages(missionId, examTypeArr, tabLayout);
            }

            @Override
            public void onFailure(ApiError apiError) {
                initPlugin(YQLongTermPlanActivity.this, apiError);
            }
        });
    }

    private void showPages(int missionId, String examTypeArr, TabLayout tabLayout) {
        final List<Fragment> fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < chapters.size(); i++) {
            fragments.add(YQLongTermBankTaskFragment.newInstance(i, chapters.get(i), missionId, examTypeArr));
            titles.add(chapters.get(i).getName());
        }
        fragments.add(YQLongTermTeacherSeeFragment.newInstance(map.getDesc()));
        titles.add(getString(R.string.teacher));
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
                return titles.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public boolean checkFastClick() {
        return FastClickChecker.isFastClick();
    }

    /** The task pages show their short notices (e.g. a too-fast click) through this. */
    public void setPageIndex(int messageResId) {
        showToastWithContext(this, getString(messageResId));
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
                .withString("INTENT_FORWARD_TAG", "YQLongTermPlanActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withString("INTENT_EXAM_TEST_TYPE", map.getExamTestTypeFirstIndex())
                .navigation(this, 99));
    }

    /** Redraws the pages after the collect state or the progress changed. */
    public void refreshProgressUi() {
        pagerAdapter.notifyDataSetChanged();
    }
}
