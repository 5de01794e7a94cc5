/*
 * Shows vocabulary entries in expandable sections, with a bottom review button and an empty-state
 * message that depend on the entry type and the review list set by the host. The host pushes data
 * through setEntries, setGroups, setEntryType and setReviewEntries, which can arrive before or
 * after the view exists. Each setter stores its value and forwards it once the adapter or root
 * view exists, and onCreateView hands whatever is stored to a new adapter. Tapping a child opens
 * the challenge screen at that entry's index in the flattened groups and waits for request code
 * 43. The review button opens the challenge over every entry.
 */
package com.zalravia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.zalravia.map.entry.YQEntryChallengeActivity;
import com.zalravia.activity.questions.YQEntryListActivity;
import com.zalravia.map.entry.YQEntryPageExpandableListAdapter;
import com.zalravia.logicprocessor.model.mission.YQEntry;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import com.zalravia.util.QuestionCache;
import app.util.ViewStyler;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

public class YQEntryListFragment extends YQBaseFragment implements ExpandableListView.OnChildClickListener {
  private ExpandableListView expandableListView;
  private YQEntryPageExpandableListAdapter listAdapter;
  private View rootView;
  private int entryType;
  /**
   * Only its size is read here, and it decides both the review button's visibility and the empty
   * text; the review itself sends the grouped entries instead.
   */
  private ArrayList<YQEntry> reviewEntries;

  private List<YQEntry> entries;
  /**
   * Each inner list is one expandable section. It must be set before a review or a child click,
   * because collectAllEntries iterates it.
   */
  private List<ArrayList<YQEntry>> groups;

  View.OnClickListener reviewClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (FastClickChecker.isFastClick()) {
        showToastResource(R.string.fast_text);
        return;
      }
      MobclickAgent.onEvent(getActivity(), "click_memory_entry_again");
      startReview();
    }
  };
  /**
   * The cast requires the host to be YQEntryListActivity.
   */
  final void startReview() {
    int missionId = ((YQEntryListActivity) getActivity()).getMissionId();
    startChallengeList(missionId, QuestionCache.getInstance().prepareEntries(collectAllEntries(), false));
  }

  /**
   * Flattens the sections in order; for example [[a,b],[c]] gives [a,b,c].
   */
  private ArrayList<YQEntry> collectAllEntries() {
    ArrayList<YQEntry> allEntries = new ArrayList<>();
    for (int index = 0; index < groups.size(); index++) {
      ArrayList<YQEntry> childEntries = groups.get(index);
      allEntries.addAll(childEntries);
    }
    return allEntries;
  }

  public void setEntries(List<YQEntry> entries) {
    this.entries = entries;
    if (listAdapter != null) {
      listAdapter.setEntries(entries);
      listAdapter.notifyDataSetChanged();
    }
  }

  public void setEntryType(int entryType) {
    this.entryType = entryType;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request 43 returning RESULT_OK redraws the list, matching startChallengeForResult.
    if (requestCode != 43 || Activity.RESULT_OK != resultCode) {
      return;
    }
    listAdapter.notifyDataSetChanged();
  }

  @Override
  @SensorsDataInstrumented
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
    // Negative positions return false, so the list handles the click itself.
    if (groupPosition < 0 || childPosition < 0) {
      return false;
    }
    ClickTracker.getInstance().track(groupPosition);
    ClickTracker.getInstance().track(childPosition);
    YQEntry entry = (YQEntry) listAdapter.getChild(groupPosition, childPosition);
    // Finds the tapped entry's index in the flattened list by id; with [[a,b],[c]] a tap on c
    // gives 2, and when no id matches the challenge starts at index 0.
    int position = 0;
    for(int index = 0; index < collectAllEntries().size(); index++) {
      if (entry.getId() == collectAllEntries().get(index).getId()) {
        position = index;
        break;
      }
    }

    // Returns true so the click counts as handled even though nothing opens.
    if (FastClickChecker.isFastClick()) {
      showToastResource(R.string.fast_text);
      return true;
    }

    int missionId = ((YQEntryListActivity) getActivity()).getMissionId();
    MobclickAgent.onEvent(getActivity(), "click_memory_entry_remember_condition");
    startChallengeForResult(position, missionId, entryType, collectAllEntries());
    return true;
  }

  // 创建Fragment
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_entry_list, container, false);
    expandableListView = (ExpandableListView)rootView.findViewById(R.id.expandable_listview);

    // Receives the entries and groups stored by setters that ran before the view existed, which
    // may still be null.
    listAdapter = new YQEntryPageExpandableListAdapter(getActivity());
    listAdapter.setEntries(entries);
    listAdapter.setGroups(groups);
    expandableListView.setAdapter(listAdapter);
    expandableListView.setOnChildClickListener(this);
    listAdapter.notifyDataSetChanged();

    updateView(rootView);
    return rootView;
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public void onStart() {
    super.onStart();
    if (listAdapter != null) {
      // Every section is expanded on each start, and again whenever the visible hint turns true.
      for(int i = 0; i < listAdapter.getGroupCount(); i++) {
        expandableListView.expandGroup(i);
      }
    }

    if (rootView != null) {
      updateView(rootView);
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // This hint can arrive before onCreateView, so the adapter check also guards
    // expandableListView, which is assigned at the same time.
    if (isVisibleToUser && listAdapter != null) {
      for(int i = 0; i < listAdapter.getGroupCount(); i++) {
        expandableListView.expandGroup(i);
      }
    }

    if (rootView != null) {
      updateView(rootView);
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  public void setReviewEntries(ArrayList<YQEntry> reviewEntries) {
    this.reviewEntries = reviewEntries;
    if (rootView != null) {
      updateView(rootView);
    }
  }

  public void setGroups(List<ArrayList<YQEntry>> groups) {
    this.groups = groups;

    if (listAdapter != null) {
      listAdapter.setGroups(groups);
      listAdapter.notifyDataSetChanged();
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  private void updateView(View rootView) {
    // The review button shows only for entry type 1 with at least three review entries; for
    // example two entries hide it.
    if (entryType == 1 && reviewEntries != null && reviewEntries.size() >= 3) {
      rootView.findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
      TextView review = (TextView) rootView.findViewById(R.id.review);
      // The background is resolved from a theme attribute, so it follows the activity's current
      // theme.
      review.setBackground(ContextCompat.getDrawable(getContext(),
          ViewStyler.getInstance().resolveAttribute(getActivity(), R.attr.act_common_button_bg_drawable).resourceId));
      review.setOnClickListener(reviewClickListener);
    } else {
      rootView.findViewById(R.id.layout_bottom).setVisibility(View.GONE);
    }

    // The message appears only when the review list is set and empty, with different text for
    // types 0 and 1; other types leave the text as it was, and a null or non-empty list clears it.
    if (reviewEntries != null && reviewEntries.size() == 0) {
      switch (entryType) {
        case 0:
          TextView knownView = (TextView) rootView.findViewById(R.id.empty_view);
          knownView.setText(R.string.good_entry_all_remember);
          break;

        case 1:
          TextView notKnownView = (TextView) rootView.findViewById(R.id.empty_view);
          notKnownView.setText(R.string.unfortunately_entry_not_remember);
          break;
      }
    } else {
      TextView emptyView = (TextView) rootView.findViewById(R.id.empty_view);
      emptyView.setText("");
    }
  }

  /**
   * Always sends ENTRY_TYPE 1 and no ENTRY_INDEX, and needs no result.
   */
  private void startChallengeList(int missionId, ArrayList<YQEntry> entries) {
    Intent intent = new Intent(getActivity(), YQEntryChallengeActivity.class);
    intent.putExtra("INTENT_FORWARD_TAG", "YQEntryListFragment");
    intent.putExtra("ENTRY_TYPE", 1);
    intent.putExtra("MISSION_ID", missionId);
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("LIST_ENTRY_TYPE", entries);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /**
   * Sends the fragment's own entry type and the start index; request code 43 is the one
   * onActivityResult accepts.
   */
  private void startChallengeForResult(int position, int missinId, int entryType, ArrayList<YQEntry> entries) {
    Intent intent = new Intent(getActivity(), YQEntryChallengeActivity.class);
    intent.putExtra("INTENT_FORWARD_TAG", "YQEntryListFragment");
    intent.putExtra("ENTRY_INDEX", position);
    intent.putExtra("MISSION_ID", missinId);
    intent.putExtra("ENTRY_TYPE", entryType);
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("LIST_ENTRY_TYPE", entries);
    intent.putExtras(bundle);
    startActivityForResult(intent, 43);
  }
}
