/*
 * Lists the favorite entries of one mission as an expandable list of groups and opens a challenge
 * screen for a chosen entry. onCreate reads the mission id and favorite count from the intent,
 * then loadFavoriteGroups fetches the groups, and the first successful load builds the list
 * through initList. A group click calls loadFavoriteEntries, which fills the adapter with that
 * group's child lists and expands the group. A child click queries learnt data and starts the
 * challenge with the group position as request code. A result code of 56 reloads the groups in
 * refresh mode and re-expands that group.
 */
package com.zalravia.map.entry;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQEntry;
import com.zalravia.logicprocessor.model.mission.YQEntryGroup;
import com.zalravia.logicprocessor.model.mission.YQMapEntryDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapEntryRepository;
import com.zalravia.logicprocessor.model.mission.api.YQUserFavoriteEntriesModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserLearntEntriesModel;

import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.cache.EntryCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own group click listener, so expanding a group can wait until its entries have
 * loaded.
 */
@Route(path = "/entry/favorite")
public class YQEntryFavoriteActivity extends YQBaseActivity implements ExpandableListView.OnGroupClickListener {

    /**
     * Mode passed through both loads: LOAD_INITIAL builds the list for groups or expands only the
     * clicked group for entries; LOAD_REFRESH reuses the existing adapter and re-expands the
     * remembered group.
     */
    private static final int LOAD_INITIAL = 1;
    private static final int LOAD_REFRESH = 2;

    /**
     * Read from the intent in init; if the extra is absent the field's own default of 0 is kept.
     */
    private int missionId;
    private ArrayList<YQEntryGroup> entryGroups;
    /**
     * Set on each child click and sent to the challenge screen as INTENT_GROUP_POSITION.
     */
    private int selectedChildPosition;
    private List<YQEntry> entries;

    /**
     * Last non-empty entries response; openChallengeFromList reads its groups, so it is set before
     * any child row can be shown.
     */
    private YQUserFavoriteEntriesModel favoritesModel;

    private YQMapEntryRepository mapEntryRepository;
    /**
     * One entry list per child row, indexed by childPosition and replaced on each non-empty
     * entries load.
     */
    private ArrayList<ArrayList<YQEntry>> childEntryLists;
    private YQEntryPageExpandableListAdapter pageAdapter;
    private ExpandableListView listView;
    private TextView titleView;
    private int favoriteCount = 0;
    /**
     * Group whose entries were last requested; it becomes the request code of the challenge screen
     * and is restored from it in onActivityResult.
     */
    private int selectedGroupPosition = 0;

    // 点击事件,更加章节点击查看题目
    public YQEntryPageExpandableListAdapter.OnChildClickListener childClickListener = new YQEntryPageExpandableListAdapter.OnChildClickListener() {

        @Override
        public void onChildItemClick(AdapterView<?> parent, View v, int groupPosition, long id,
                                 int childPosition) {
            // Offline clicks stop here with a toast, before any field is changed.
            if (!NetworkHelper.isNetworkAvailable()) {
                showNoNetworkToast();
                return;
            }

            selectedChildPosition = childPosition;
            YQEntry item = (YQEntry) parent.getAdapter().getItem(groupPosition);

            if (item == null) {
                return;
            }

            // 题目的index,是在所有的题目种的index
            int entryIndex = 0;
            // Linear search by id. If nothing matches, entryIndex stays 0 and the challenge opens
            // at the first entry; for ids [7, 9, 12] and an item id of 12 the index is 2.
            for (int i = 0; i < childEntryLists.get(childPosition).size(); i++) {
                if (item.getId() == childEntryLists.get(childPosition).get(i).getId()) {
                    entryIndex = i;
                    break;
                }
            }

            if (FastClickChecker.isFastClick()) {
                showToast(R.string.fast_text);
            } else {
                loadLearntEntries(entryIndex, collectChildIds(childPosition), childPosition);
            }
        }
    };

    /**
     * Keeps list order, so positions in the returned ids line up with entryIndex.
     */
    private ArrayList<Integer> collectChildIds(int childPosition) {
        ArrayList<YQEntry> entries = childEntryLists.get(childPosition);
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            ids.add(entries.get(i).getId());
        }
        return ids;
    }

    /**
     * Fetches learnt data for the given ids and opens the challenge on success; the failure
     * callback is empty, so on failure no screen opens and no message is shown.
     */
    private void loadLearntEntries(final int entryIndex, ArrayList<Integer> ids, final int childPosition) {
        mapEntryRepository.entryQuery(missionId, ids, new YQMapEntryDataSource.GetLearntEntriesCallback() {

            @Override
            public void onLearntEntriesLoaded(YQUserLearntEntriesModel entriesModel) {
                openChallengeFromList(entryIndex, missionId, entriesModel.getEntryDatas(), childPosition);
            }

            @Override
            public void onDataNotAvailable(ApiError error) {

            }
        });
    }

    private void loadFavoriteGroups(final int type) {
        resetState();
        mapEntryRepository.getFavoriteEntryGroup(missionId, 1, new YQMapEntryDataSource.GetFavoriteGroupEntriesCallback() {

            @Override
            public void onDataNotAvailable(ApiError error) {
                hideLoading();
                setTitle2(error.getMessage());
                showFailState();
            }

            @Override
            public void onFavoriteGroupEntriesLoaded(YQUserFavoriteEntriesModel favoriteEntriesModel) {
                hideLoading();
                // Null and empty group lists both lead to the empty view, and entryGroups keeps
                // its previous value.
                if (favoriteEntriesModel.getEntryGroups() == null || favoriteEntriesModel.getEntryGroups().isEmpty()) {
                    showEmptyState();
                    return;
                }
                // Hides empty or failure views left from an earlier attempt, such as before a
                // reload.
                findViewById(R.id.empty_view_fail).setVisibility(View.GONE);
                findViewById(R.id.empty_view).setVisibility(View.GONE);
                // The cast needs the model to hold an ArrayList; any other List type would throw
                // ClassCastException here.
                entryGroups = (ArrayList<YQEntryGroup>) favoriteEntriesModel.getEntryGroups();
                setFavoriteCountTitle(favoriteEntriesModel.getFavorites());
                // Refresh reuses the adapter built by an earlier initial load instead of creating
                // one.
                if (type == LOAD_REFRESH) {
                    pageAdapter.setGroups(entryGroups);
                    // If the refreshed group list has shrunk so that the remembered position
                    // is at or past its size, that group no longer exists. In that case the adapter is
                    // only redrawn instead of loading entries for a missing index.
                    if (entryGroups.size() <= YQEntryFavoriteActivity.this.selectedGroupPosition) {
                        pageAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Passing LOAD_REFRESH makes the entries callback redraw just this group
                    // rather than collapsing the others.
                    loadFavoriteEntries(selectedGroupPosition, entryGroups.get(selectedGroupPosition).getId(), type);
                } else {
                    // Each initial load creates a new adapter, so the reload button rebuilds the
                    // whole list.
                    initList();
                }
            }
        });
    }

    private void loadFavoriteEntries(final int groupPosition, int groupId, final int type) {
        resetState();
        mapEntryRepository.getFavoriteEntryLists(missionId, groupId, 1, new YQMapEntryDataSource.GetFavoriteEntriesCallback() {

            @Override
            public void onDataNotAvailable(ApiError error) {
                // Failure only updates the title and hides loading; the list keeps whatever
                // entries it already showed.
                setTitle2(error.getMessage());
                hideLoading();
            }

            @Override
            public void onFavoriteEntriesLoaded(YQUserFavoriteEntriesModel favoriteEntriesModel) {
                hideLoading();
                // An empty result returns early, leaving the old child lists and adapter data in
                // place and the group unexpanded.
                if (favoriteEntriesModel.getChilds() == null || favoriteEntriesModel.getChilds().isEmpty()) {
                    return;
                }

                childEntryLists = favoriteEntriesModel.getChilds();
                favoritesModel = favoriteEntriesModel;
                pageAdapter.setEntries(favoriteEntriesModel.getGroups());
                pageAdapter.setChildData(favoriteEntriesModel.getChilds());

                // Initial loads expand only the clicked group; refreshes collapse and re-expand
                // the remembered group so its children are redrawn with the new data.
                if (type == LOAD_INITIAL) {
                    expandOnlyGroup(groupPosition);
                } else {
                    // The list exists only after a successful initial groups load.
                    if (listView == null) {
                        return;
                    }
                    listView.collapseGroup(YQEntryFavoriteActivity.this.selectedGroupPosition);
                    listView.expandGroup(YQEntryFavoriteActivity.this.selectedGroupPosition);
                }
            }
        });
    }

    /**
     * 构建列表,和设置监听
     */
    private void initList() {
        // Runs on each initial load, replacing the adapter and both click listeners.
        pageAdapter = new YQEntryPageExpandableListAdapter(this);
        listView = (ExpandableListView) findViewById(R.id.lv_expand);
        listView.setAdapter(pageAdapter);
        pageAdapter.setGroups(entryGroups);
        pageAdapter.setShowAll(false);
        pageAdapter.setLastLearned(null);
        pageAdapter.notifyDataSetChanged();
        listView.setOnGroupClickListener(this);
        //listview子项点击事件
        pageAdapter.setChildClickListener(childClickListener);
    }

    /**
     * 做题
     */
    private void openChallengeFromFavorites(int entryIndex, int missionId, ArrayList<YQEntry> mEntries) {
        // Sends the entries directly as an extra, tagged with this activity's name, entry type 2
        // and from type 1.
        Postcard postcard = ARouter.getInstance().build("/entry/challenge");
        postcard.withString("INTENT_FORWARD_TAG", "YQEntryFavoriteActivity");
        postcard.withInt("ENTRY_INDEX", entryIndex);
        postcard.withInt("ENTRY_TYPE", 2);
        postcard.withInt("MISSION_ID", missionId);
        postcard.withInt("FROM_TYPE", 1);
        postcard.withParcelableArrayList("LIST_ENTRY_TYPE", mEntries);
        postcard.navigation();
    }

    private void openChallengeFromList(int index, int missionId, ArrayList<YQEntry> childNextPage, int childPosition) {
        // All child lists go into the shared session before navigating, so the challenge screen
        // can reach lists beyond the one passed as an extra.
        MissionSession.getInstance().setEntries(childEntryLists);
        Postcard postcard = ARouter.getInstance().build("/entry/challenge");
        postcard.withString("INTENT_FORWARD_TAG", "YQEntryListFragment");
        postcard.withInt("ENTRY_INDEX", index);
        postcard.withInt("INTENT_POSITION", childPosition);
        // Equals childPosition here, because the child listener stores it before this call.
        postcard.withInt("INTENT_GROUP_POSITION", selectedChildPosition);
        postcard.withInt("MISSION_ID", missionId);
        postcard.withInt("FROM_TYPE", 3);
        postcard.withParcelableArrayList("LIST_ENTRY_TYPE", childNextPage);
        postcard.withParcelableArrayList("INTENT_LIST_ENTRY_GROUP", entryGroups);
        postcard.withParcelableArrayList("INTENT_LIST_ENTRY_GROUP_TITLE", favoritesModel.getGroups());
        // Starts for a result with the group position as request code; returning with group 3
        // gives request code 3, and onActivityResult reloads group 3.
        postcard.navigation(this, selectedGroupPosition);
    }

    /**
     * 初始化数据
     */
    private void init() {
        mapEntryRepository = Injection.provideMapEntryRepository();
        missionId = getIntent().getIntExtra("MISSION_ID", missionId);
        favoriteCount = getIntent().getIntExtra("INTENT_FAVORITE_COUNT", 0);
        initToolbar();
        showHomeAsUp();
        // Until the first response arrives, the title shows the count passed in the intent.
        String contentTitle = getString(R.string.title_activity_entry_favorite_count, favoriteCount);
        titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText(buildTitleSpan(contentTitle));

        loadFavoriteGroups(LOAD_INITIAL);
    }

    /**
     * An index outside the group range collapses every group and expands none.
     */
    public void expandOnlyGroup(int index) {
        for (int i = 0; i < entryGroups.size(); i++) {
            if (i == index) {
                listView.expandGroup(index);
            } else {
                listView.collapseGroup(i);
            }
        }
        listView.smoothScrollToPosition(index);
    }

    public void setFavoriteCountTitle(int favoriteCount) {
        String contentTitle = getString(R.string.title_activity_entry_favorite_count, favoriteCount);
        titleView.setText(buildTitleSpan(contentTitle));
    }

    /**
     * Keeps the first two characters at full size and shrinks the rest to 60 percent; a title of
     * length 8 shrinks characters 2 to 7. The title needs at least two characters, or setSpan
     * throws.
     */
    public SpannableString buildTitleSpan(String title) {
        SpannableString span = new SpannableString(title);
        span.setSpan(new RelativeSizeSpan(0.6f), 2, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Also resets the title count to 0.
     */
    public void showEmptyState() {
        setFavoriteCountTitle(0);
        findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        // 列表只在首次加载到分组后才创建
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden again by the next successful groups load.
     */
    public void showFailState() {
        findViewById(R.id.empty_view_fail).setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the list as it is.
        if (56 == resultCode) {
            // 请求码即打开做题页时的分组位置
            this.selectedGroupPosition = requestCode;
            loadFavoriteGroups(LOAD_REFRESH);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_reload:
                // Uses LOAD_INITIAL, so a successful reload rebuilds the adapter through initList.
                loadFavoriteGroups(LOAD_INITIAL);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracking parameter is set before the layout is inflated and data loading begins.
        setTrackParam("page_id", 4900);
        setContentView(R.layout.activity_entry_favorite);
        init();
    }

    // 扩展选项点击事件
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Every branch returns true, which stops the list from expanding by itself; expansion
        // happens only in the entries callback after data arrives.
        if (!parent.isGroupExpanded(groupPosition)) {
            //点击了父章节
            //检查有无网络，如果无网络，则查看缓存，若缓存一题都没有，则洗洗睡吧
            int groupId = entryGroups.get(groupPosition).getId();
            // Offline, a group opens only if the cache already holds entries for it.
            if (!NetworkHelper.isNetworkAvailable()
                    && EntryCache.getInstance().getGroupEntries(missionId, groupId).size() == 0) {
                showNoNetworkToast();
                return true;
            }
            //判断：如是有网络状态，则需要检查答题同步情况，但在无网络状态下不需要检查此情况
            if (NetworkHelper.isNetworkAvailable() && !EntryCache.getInstance().isPendingEmpty(missionId)) {
                showToast(R.string.data_syncing);
                return true;
            }
            //做快速答题校验
            if (FastClickChecker.isFastClick()) {
                showToast(R.string.fast_text);
                return true;
            }
            // Stored before loading, so a later refresh and the request code both refer to this
            // group.
            selectedGroupPosition = groupPosition;
            loadFavoriteEntries(groupPosition, entryGroups.get(groupPosition).getId(), LOAD_INITIAL);
        } else {
            // Collapsing needs no load or checks.
            listView.collapseGroup(groupPosition);
        }
        return true;
    }

    @Override
    public void onRestart() {
        // Nothing is reloaded on restart; refreshing happens only through onActivityResult.
        super.onRestart();
    }
}
