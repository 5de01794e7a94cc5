/*
 * Shows one card-set tab as a list of the set's chapter, level and test-site tree. tabId comes
 * from the arguments and loadCards fetches the set by it. The result replaces the shared items
 * list that the adapter renders, and the full bean is kept in listBean. A tap on a test site
 * stores the set as the last studied one and puts every chapter's flattened sites into
 * MissionSession. It then routes to the card details with the site's ids. Both loading and clicks
 * do nothing until tabId is set, and clicks also wait for a loaded listBean.
 */
package com.zalravia.homeactivity.learncard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.learncard.YQCardChapterBean;
import com.zalravia.logicprocessor.model.learncard.YQCardLevelBean;
import com.zalravia.logicprocessor.model.learncard.YQCardTestSiteBean;
import com.zalravia.logicprocessor.model.learncard.YQLearnCardListBean;
import com.zalravia.logicprocessor.model.learncard.YQLearnCardTabBean;
import com.zalravia.logicprocessor.model.user.YQUserRepository;

import app.core2.error.ApiError;
import app.util.MissionSession;
import app.util.MmkvPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * One card-set tab of the learn-card page: the set's chapter > level > test-site tree. A test site
 * opens the card details, as from YQLearnCardListDetailActivity.
 */
public class YQLearnCardListFragment extends YQBaseFragment implements YQLearnCardListAdapter.TestSiteItemClickListener {

    private YQLearnCardTabBean tab;
    /**
     * Null when the tab passed to newInstance was null. That turns off loading and clicks.
     */
    private Integer tabId;
    private int tabIndex;
    private int libraryTabId;
    private String examTestType;
    private RecyclerView recyclerView;
    private YQLearnCardListAdapter adapter;
    private YQLearnCardListBean listBean;
    private final List<MultiItemEntity> items = new ArrayList<>();

    public static YQLearnCardListFragment newInstance(YQLearnCardTabBean tab, int tabIndex, int libraryTabId, String examTestType) {
        YQLearnCardListFragment fragment = new YQLearnCardListFragment();
        Bundle args = new Bundle();
        args.putInt("TAB_INDEX", tabIndex);
        args.putInt("LIBRARY_TAB_ID", libraryTabId);
        args.putString("EXAM_TEST_TYPE", examTestType);
        if (tab != null) {
            args.putInt("TAB_ID", tab.getId());
        }
        fragment.setArguments(args);
        // tab is kept only on the instance and not in the arguments, so a recreated fragment loses
        // it, while tabId survives in the Bundle.
        fragment.tab = tab;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            tabIndex = getArguments().getInt("TAB_INDEX");
            libraryTabId = getArguments().getInt("LIBRARY_TAB_ID");
            examTestType = getArguments().getString("EXAM_TEST_TYPE");
            // The containsKey check keeps tabId null instead of getInt's default 0 when no tab was
            // given.
            if (getArguments().containsKey("TAB_ID")) {
                tabId = getArguments().getInt("TAB_ID");
            }
        }
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The adapter holds the same list instance that loadCards clears and refills, so
        // notifyDataSetChanged is enough to show new data.
        adapter = new YQLearnCardListAdapter(items);
        adapter.setTestSiteItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Runs on every view creation, so returning to the tab reloads the set.
        loadCards();
        return recyclerView;
    }

    private void loadCards() {
        if (tabId == null) {
            return;
        }
        YQUserRepository.getInstance().libraryMaterialQuery(tabId, new YQICourseCallback<YQLearnCardListBean>() {
            @Override
            public void onSuccess(YQLearnCardListBean bean) {
                listBean = bean;
                items.clear();
                // A null bean still clears the list, which leaves the tab empty.
                if (bean != null) {
                    items.addAll(bean.getLearnCardList(tabId, false));
                }
                // The adapter is always assigned before loadCards is called.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    @Override
    public void onTestSiteClick(YQCardTestSiteBean testSite) {
        // A tap before the first successful load finds listBean null and is ignored.
        if (testSite == null || tabId == null || listBean == null) {
            return;
        }
        MmkvPrefs.getInstance().putInt("KEY_LAST_STUDY_CARD", tabId);
        // The session is filled before navigating so the details page opens with the chapter lists
        // already in place.
        MissionSession.getInstance().setChapterTestSites(chaptersWithTheirSites());
        ARouter.getInstance()
                .build("/learncard/details_plan_b")
                .withInt("TEST_MATERIAL_GROUP_ID", testSite.getMaterialGroupId())
                .withInt("TEST_SITE_LEVEL_ID", testSite.getGroupId())
                .withInt("TEST_SITE_CHAPTER_ID", testSite.getTopGroupId())
                .withInt("TEST_SITE_ID", testSite.getId())
                .withInt("TAB_ID", tabId)
                .withBoolean("INTENT_IS_SHOW_FILTER_BY_HOT", listBean.isShowFilterByHot)
                .navigation();
    }

    /**
     * The set's chapters, each with all its test sites in one list (named by their level), which
     * the card details page through, as YQLearnCardListDetailActivity hands them on.
     */
    private List<YQCardChapterBean> chaptersWithTheirSites() {
        // Each chapter's list is rebuilt from scratch on every call, so repeated taps do not
        // duplicate sites. For example, level A with 2 sites and level B with 3 gives a 5-site
        // list, 2 named A and 3 named B.
        for (YQCardChapterBean chapter : listBean.getChapterData()) {
            List<YQCardTestSiteBean> sites = new ArrayList<>();
            if (chapter.getSubItems() != null) {
                for (YQCardLevelBean level : chapter.getSubItems()) {
                    // A level with no sites contributes nothing. A chapter with no levels gets an
                    // empty list.
                    if (level.getSubItems() == null) {
                        continue;
                    }
                    for (YQCardTestSiteBean site : level.getSubItems()) {
                        site.setLevelName(level.getName());
                        sites.add(site);
                    }
                }
            }
            chapter.setAllTestSiteList(sites);
        }
        // Returns listBean's own chapter list, now updated in place, not a copy.
        return listBean.getChapterData();
    }

    public void scrollToTop() {
        // Before the view exists, recyclerView is null and the call does nothing.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
