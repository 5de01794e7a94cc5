package com.zalravia.map.missionmap;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.login.moduleSplash.YQLoginTipView;
import com.zalravia.map.YQErrorLibraryFragment;
import com.zalravia.map.entry.YQEntryFragment;
import com.zalravia.map.error.YQBaseErrorLibraryFragment;
import com.zalravia.map.exam.YQTeacherPaperPracticeFragment;

import java.util.ArrayList;
import java.util.List;

import app.core2.error.ApiError;
import app.util.MissionSession;

/**
 * The question-bank map of one mission (MISSION_ID): challenge, practice, entries, exam papers and
 * the mistake library as tabs. The pages read the map from MissionSession and call back into this
 * host for loading, errors, the login tip and refreshes.
 */
@Route(path = "/mission/question_mission_map")
public class YQQuestionMissionMapActivity extends YQBaseActivity {

    public YQLoginTipView loginTipView;
    public MapRefreshHelper mapRefreshHelper;
    /** The map opens on its first chapter (the "practice first" entry from the home list). */
    public boolean isFastBrushScene;

    private int missionId;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private YQChallengeFragment challengeFragment;
    private YQQuestionPracticeFragment practiceFragment;
    private YQTeacherPaperPracticeFragment paperFragment;
    private YQBaseErrorLibraryFragment errorFragment;

    /** Refreshes every page of the map, e.g. after one exercise was finished elsewhere. */
    public class MapRefreshHelper {
        public void refresh() {
            refreshAllMapData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_mission_map);
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        isFastBrushScene = getIntent().getIntExtra("KEY_MISSION_BEFORE_QUESTION", 0) == 1;
        loadCurrentMap();
        mapRefreshHelper = new MapRefreshHelper();
        loginTipView = findViewById(R.id.login_tip_view);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.view_pager);

        challengeFragment = YQChallengeFragment.newInstance();
        practiceFragment = YQQuestionPracticeFragment.newInstance();
        paperFragment = YQTeacherPaperPracticeFragment.newInstance();
        errorFragment = YQErrorLibraryFragment.createInstance();
        List<YQBaseFragment> fragments = new ArrayList<>();
        fragments.add(challengeFragment);
        fragments.add(practiceFragment);
        fragments.add(YQEntryFragment.newInstance());
        fragments.add(paperFragment);
        fragments.add(errorFragment);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.challenge));
        titles.add(getString(R.string.practice));
        titles.add(getString(R.string.mission_tab_entry));
        titles.add(getString(R.string.exam_papers));
        titles.add(getString(R.string.mission_tab_error));
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new YQMissionPagerAdapter(this, getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
    }

    /** The pages read the map of this mission from the session. */
    private void loadCurrentMap() {
        YQMap map = YQUserMaps.getInstance().getMapById(missionId);
        if (map != null) {
            MissionSession.getInstance().setCurrentMap(map);
        }
    }

    /** Shows the login tip with this page's tracking parameters; false when there is no tip view. */
    public boolean showLoginTipIfNeeded() {
        if (loginTipView == null) {
            return false;
        }
        return loginTipView.showWithParams(getTrackParams());
    }

    public void refreshAllMapData() {
        loadCurrentMap();
        if (challengeFragment.isAdded()) {
            challengeFragment.refreshData();
        }
        if (practiceFragment.isAdded()) {
            practiceFragment.resetPractice();
        }
        if (paperFragment.isAdded()) {
            paperFragment.reloadExamList();
        }
        if (errorFragment.isAdded()) {
            errorFragment.refreshAll();
        }
    }

    public void reloadData() {
        refreshAllMapData();
    }

    public void handleApiError(Context context, ApiError apiError) {
        handleError(context, apiError);
    }

    public void showLoadingView() {
        showLoadingDialog(this);
    }

    public void hideLoadingView() {
        hideLoading();
    }

    public void showNoNetworkView() {
        showNoNetworkToast();
    }

    public void showNoNetwork() {
        hideLoading();
        showNoNetworkToast();
    }

    public void showToastRes(int resId) {
        showToastWithContext(this, resId);
    }

    public void showToastText(int resId) {
        showToastWithContext(this, resId);
    }

    /** While mistakes are being selected (export/remove), the tabs are hidden so the page stays. */
    public void onManageModeStarted() {
        tabLayout.setVisibility(View.GONE);
    }

    public void onManageModeFinished() {
        tabLayout.setVisibility(View.VISIBLE);
    }
}
