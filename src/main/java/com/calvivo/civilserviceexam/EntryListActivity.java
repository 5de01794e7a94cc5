/*
 * Shows the entries of one mission group on a three-page pager with matching tabs: not yet learnt,
 * learnt, and all non-folder entries. onCreate runs loadData, which reads the intent extras, binds
 * and highlights the tabs, then either requests fresh entries (code 226) when the network is up or
 * groups the cached entries straight away. A 226 response saves the entries into EntryCache and
 * then follows the same groupEntries and setupPager path, and onRestart regroups from the cache
 * into the existing adapter. The field sortedFolders is shared state: collectFolders fills it and
 * groupChildrenByFolder reads it, so they must be called in that order.
 */
package com.calvivo.civilserviceexam;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.calvivo.civilserviceexam.adapter.EntryPagerAdapter2;
import app.cache.EntryCache;
import com.calvivo.civilserviceexam.model.Entry;
import com.calvivo.civilserviceexam.util.RequestManager;
import com.zalravia.base.view.YQViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EntryListActivity extends BaseActivity4 implements OnPageChangeListener {

  private String groupName;
  private int missionId;
  private int groupId;

  /**
   * Seconds since the epoch, as stored by handleResponse, and sent to the server as latest_time.
   */
  private long latestTime;

  private YQViewPager viewPager;

  private View[] tabBackgroundViews;
  private TextView[] tabCountViews;
  private TextView[] tabLabelViews;

  /**
   * Folder entries found by groupEntries; collectFolders looks up parent folders in this list.
   */
  private List<Entry> folderEntries;

  /**
   * Three lists indexed by page and tab position, rebuilt as new lists on each groupEntries call.
   */
  private List<ArrayList<Entry>> entriesByStatus;
  private List<Entry> sortedFolders;

  private EntryPagerAdapter2 pagerAdapter;

  /**
   * One instance reused for every theme attribute lookup, so each resolveAttribute call overwrites
   * the previous result.
   */
  private TypedValue typedValue;

  /**
   * The order matters: bindViews must fill the tab arrays and typedValue must exist before
   * highlightTab(0) runs, and latestTime is read before requestEntries puts it in the query.
   */
  private void loadData() {
    initBaseViews();
    initTitleBar();
    groupName = getIntent().getStringExtra("GROUP_NAME");
    missionId = getIntent().getIntExtra("MISSION_ID", 0);
    groupId = getIntent().getIntExtra("GROUP_ID", 0);
    latestTime = EntryCache.getInstance().getLatestTime(missionId, groupId);
    bindViews();
    typedValue = new TypedValue();
    highlightTab(0);

    // Offline, the pager is built at once from cached data; online, it is only built once the 226
    // response arrives.
    if (RequestManager.isNetworkAvailable()) {
      requestEntries();
    } else {
      groupEntries();
      setupPager();
    }
  }

  /**
   * The active tab's colour comes from getResources().getColor and the others' from
   * ContextCompat.getColor; an index outside 0..2 leaves all three tabs in the normal style.
   */
  private void highlightTab(int index) {
    for (int i = 0; i < tabBackgroundViews.length; i++) {
      if (i == index) {
        getTheme().resolveAttribute(R.attr.category_tab_active_bg, typedValue, true);
        tabBackgroundViews[i].setBackgroundResource(typedValue.resourceId);
        getTheme().resolveAttribute(R.attr.category_tab_active, typedValue, true);
        tabCountViews[i].setTextColor(getResources().getColor(typedValue.resourceId));
        tabLabelViews[i].setTextColor(getResources().getColor(typedValue.resourceId));
      } else {
        getTheme().resolveAttribute(R.attr.category_tab_normal_bg, typedValue, true);
        tabBackgroundViews[i].setBackgroundResource(typedValue.resourceId);
        getTheme().resolveAttribute(R.attr.category_tab_normal, typedValue, true);
        tabCountViews[i].setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
        tabLabelViews[i].setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
      }
    }
  }

  /**
   * Array position i matches pager page i, which is what lets onClick and onPageSelected use plain
   * indexes.
   */
  private void bindViews() {
    int[] tabIds = {R.id.button0, R.id.button1, R.id.button2};
    int[] countIds = {R.id.text00, R.id.text10, R.id.text20};
    int[] labelIds = {R.id.text01, R.id.text11, R.id.text21};
    tabBackgroundViews = new View[3];
    tabCountViews = new TextView[3];
    tabLabelViews = new TextView[3];
    for (int i = 0; i < tabIds.length; i++) {
      tabBackgroundViews[i] = findViewById(tabIds[i]);
      tabCountViews[i] = (TextView) findViewById(countIds[i]);
      tabLabelViews[i] = (TextView) findViewById(labelIds[i]);
    }
  }

  // Tab 0: not yet learnt, tab 1: learnt, tab 2: all non-folder entries
  private void groupEntries() {
    // Each non-folder entry lands in exactly one of lists 0 and 1 and also in list 2, so the size
    // of list 2 equals the sum of the other two. For example, [folder F, learnt A, unlearnt B]
    // gives tab 0 [B], tab 1 [A], tab 2 [A, B] and folders [F].
    List<Entry> entries = EntryCache.getInstance().getEntries(missionId, groupId);
    folderEntries = new ArrayList<>();
    entriesByStatus = new ArrayList<>(3);

    for (int i = 0; i < 3; i++) {
      entriesByStatus.add(new ArrayList<Entry>());
    }

    for (Entry entry : entries) {
      if (entry.isFolder()) {
        folderEntries.add(entry);
      } else {
        if (entry.isLearnt()) {
          entriesByStatus.get(1).add(entry);
        } else {
          entriesByStatus.get(0).add(entry);
        }
        entriesByStatus.get(2).add(entry);
      }
    }
  }

  private void setupPager() {
    loadDataSetup();
    setTitleName(groupName);
    viewPager = (YQViewPager) findViewById(R.id.vp);
    // With three pages, a limit of 3 keeps every page alive while the user switches tabs.
    viewPager.setOffscreenPageLimit(3);
    pagerAdapter = new EntryPagerAdapter2(getSupportFragmentManager(), entriesByStatus);
    pagerAdapter.notifyDataSetChanged();
    viewPager.setAdapter(pagerAdapter);
    // Page changes come back through onPageSelected, which re-highlights the tabs.
    viewPager.addOnPageChangeListener(this);

    updateTabCounts();
  }

  private void updateTabCounts() {
    // Each count view shows the size of the list with the same index, so entriesByStatus must hold
    // at least three lists.
    for (int i = 0; i < tabCountViews.length; i++) {
      tabCountViews[i].setText(String.valueOf(entriesByStatus.get(i).size()));
    }
  }

  /**
   * If building the query throws a JSONException, no request is sent and the pager is never set
   * up.
   */
  private void requestEntries() {
    JSONObject query = new JSONObject();
    try {
      query.put("map_id", missionId);
      query.put("group_id", groupId);
      query.put("latest_time", latestTime);
      sendRequest(query, 226);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void handleResponse(Request request, JSONObject result) {
    switch (request.getCode()) {
      case 226:
        EntryCache.getInstance().setLatestTime(missionId, groupId, System.currentTimeMillis() / 1000L);
        EntryCache.getInstance().saveEntries(result.optJSONArray("entries"), missionId);

        groupEntries();
        setupPager();
        break;
    }
  }

  // Collects the folders that are parents of the given entries, sorted
  public List<Entry> collectFolders(List<Entry> entries) {
    // sortedFolders is the same list object as resp, so the sort at the end also orders
    // sortedFolders.
    List<Entry> resp = new ArrayList<>();
    sortedFolders = resp;

    List<Long> folderIds = new ArrayList<>();

    for (Entry entry : entries) {
      // Removes duplicate parent ids while keeping first-seen order. The check uses List.contains,
      // so the boxed Long values are compared with equals.
      if (!folderIds.contains(entry.getParentId())) {
        folderIds.add(entry.getParentId());
      }
    }

    for (long folderId : folderIds) {
      for (Entry folder : folderEntries) {
        // folderId is an unboxed long, so this compares by numeric value. A parent id with no
        // matching folder adds nothing.
        if (folder.getId() == folderId) {
          resp.add(folder);
        }
      }
    }

    // The folders are reordered by Entry's own compareTo, not by the order in which they were
    // first seen.
    Collections.sort(resp);
    return resp;
  }

  /**
   * Returns one child list per folder, in sortedFolders order, so it needs a previous
   * collectFolders call. Entries whose parent is not one of those folders are left out; for
   * example, folders [F1, F2] and entries [a→F2, b→F1, c→F9] give [[b], [a]].
   */
  public List<List<Entry>> groupChildrenByFolder(List<Entry> entries) {
    List<List<Entry>> resp = new ArrayList<>();
    for (Entry folder : sortedFolders) {
      List<Entry> group = new ArrayList<>();
      for (Entry entry : entries) {
        // Comparing longValue avoids comparing two Long objects by reference.
        if (folder.getId().longValue() == entry.getParentId().longValue()) {
          group.add(entry);
        }
      }
      Collections.sort(group);
      resp.add(group);
    }
    return resp;
  }

  public int getMissionId() {
    return missionId;
  }

  public void onClick(View v) {
    // viewPager stays null until setupPager runs, for example while the 226 request is still
    // pending, so tab clicks before then do nothing.
    if (viewPager == null) {
      return;
    }
    switch (v.getId()) {
      case R.id.button0:
        viewPager.setCurrentItem(0);
        break;
      case R.id.button1:
        viewPager.setCurrentItem(1);
        break;
      case R.id.button2:
        viewPager.setCurrentItem(2);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before loadData, because loadData looks views up by id.
    setContentView(R.layout.activity_entry_list);
    loadData();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    highlightTab(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onResponse(Request request, Object response) {

    handleResponse(request, (JSONObject) response);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    if (pagerAdapter != null) {
      groupEntries();
      pagerAdapter.setEntries(entriesByStatus);
      pagerAdapter.notifyDataSetChanged();
      updateTabCounts();
    }
  }
}
