/*
 * Shows one page of the entry list: an expandable list of group entries with their child entries,
 * a bottom review button and an empty-state text. The activity pushes data through setters, which
 * may run before or after onCreateView. Each setter stores its data and refreshes the adapter or
 * the bottom view only if the view exists, and onCreateView applies whatever has been stored.
 * Tapping a child entry or the review button opens the challenge screen through ARouter with the
 * flattened child entries. The fragment must be attached to YQEntryListActivity, because onAttach
 * casts the context to it.
 */
package com.zalravia.map.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.mission.YQEntry;

import app.util.MissionSession;
import app.common.click.FastClickChecker;

import java.util.ArrayList;
import java.util.List;

public class YQEntryListFragment extends YQBaseFragment implements ExpandableListView.OnChildClickListener {
    private View rootView;
    private ExpandableListView listView;
    private YQEntryExpandableListAdapter entryAdapter;
    /**
     * Children per group, flattened by collectEntries for every navigation to the challenge
     * screen.
     */
    private List<ArrayList<YQEntry>> childEntries;
    private List<YQEntry> entryList;
    /**
     * Page index 0 to 2 set by the activity; it decides the bottom button, the empty text and the
     * ENTRY_TYPE sent on child taps.
     */
    private int groupPosition;
    /**
     * Decides whether the review button and the empty-state text are shown; it may be null until
     * the activity sets it.
     */
    private ArrayList<YQEntry> nextPageEntries;
    private YQEntryListActivity activity;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setNextPageEntries(ArrayList<YQEntry> nextPageEntries) {
        this.nextPageEntries = nextPageEntries;
        // Before onCreateView there is no view to refresh, and onCreateView calls updateBottomView
        // itself.
        if (rootView != null) {
            updateBottomView(rootView);
        }
    }

    public YQEntryListFragment() {
    }

    public void setGroupEntries(List<YQEntry> groupEntries) {
        entryList = groupEntries;
        // The adapter exists only after onCreateView; before that the stored list is handed to it
        // there.
        if (entryAdapter != null) {
            entryAdapter.setGroups(entryList);
            entryAdapter.notifyDataSetChanged();
        }
    }

    public void setChildEntries(List<ArrayList<YQEntry>> childEntries) {
        this.childEntries = childEntries;
        if (entryAdapter != null) {
            entryAdapter.setChildren(childEntries);
            entryAdapter.notifyDataSetChanged();
        }
    }

    public void setGroupPosition(int groupPosition) {
        // Refreshes nothing by itself; the bottom view picks up the new position on the next
        // updateBottomView call.
        this.groupPosition = groupPosition;
    }

    /**
     * Returns a fragment with no data; the setters must be called before it is shown.
     */
    public static YQEntryListFragment newInstance() {
        YQEntryListFragment fragment = new YQEntryListFragment();
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the list only for request code 43 with RESULT_OK; entryAdapter is null if the
        // view was never created.
        if (requestCode == 43 && Activity.RESULT_OK == resultCode) {
            entryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is hosted by any other activity.
        activity = (YQEntryListActivity) context;
    }

    public View.OnClickListener reviewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.review) {
                // Rapid repeated taps show a toast instead of starting a second challenge.
                if (FastClickChecker.isFastClick()) {
                    showToastResource(R.string.fast_text);
                } else {
                    startChallenge();
                }
            }
        }
    };

    /**
     * 开始挑战
     * */
    private void startChallenge() {
        // Flattens every child entry, lets the session select from them with false as the flag,
        // and opens the challenge screen with the result and the activity's mission id.
        MissionSession session = MissionSession.getInstance();
        ArrayList<YQEntry> lists = collectEntries();
        ArrayList<YQEntry> entries = session.selectSession(lists, false);
        //关卡id
        int missionId = activity.getMissionId();
        navigateChallenge(missionId, entries);
    }

    /**
     * Concatenates the child lists in group order, so [[a,b],[c]] gives [a,b,c]; childEntries must
     * have been set first.
     */
    private ArrayList<YQEntry> collectEntries() {
        ArrayList<YQEntry> lists = new ArrayList<>();
        for (int i = 0; i < childEntries.size(); i++) {
            lists.addAll(childEntries.get(i));
        }
        return lists;
    }

    /**
     * The pageLevel parameter carries the mission id; this route sends ENTRY_TYPE 1 and FROM_TYPE
     * 3 with no entry index.
     */
    private void navigateChallenge(int pageLevel, ArrayList<YQEntry> entriesList) {
        ARouter.getInstance().build("/entry/challenge").withString("INTENT_FORWARD_TAG", "YQEntryListFragment")
                .withInt("ENTRY_TYPE", 1)
                .withInt("MISSION_ID", pageLevel)
                .withInt("FROM_TYPE", 3)
                .withParcelableArrayList("LIST_ENTRY_TYPE", entriesList)
                .navigation();
    }

    /**
     * Used for a single child tap; it sends the tapped entry's index in the flattened list, the
     * page index as ENTRY_TYPE and FROM_TYPE 0.
     */
    private void navigateChallengeAt(int entryIndex, int missionId, int type, ArrayList<YQEntry> entriesList) {
        ARouter.getInstance().build("/entry/challenge").withString("INTENT_FORWARD_TAG", "YQEntryListFragment")
                .withInt("ENTRY_INDEX", entryIndex)
                .withInt("ENTRY_TYPE", type)
                .withInt("MISSION_ID", missionId)
                .withInt("FROM_TYPE", 0)
                .withParcelableArrayList("LIST_ENTRY_TYPE", entriesList)
                .navigation();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        boolean isClick = false;
        // Negative positions are not handled here, and false lets the list view apply its default
        // behavior.
        if (groupPosition >= 0 && childPosition >= 0) {
            isClick = true;
        }
        if (isClick) {
            YQEntry entry = (YQEntry) entryAdapter.getChild(groupPosition, childPosition);
            // Finds the tapped entry in the flattened list by id, so tapping c in [[a,b],[c]]
            // gives index 2. If no id matches, index stays 0.
            int index = 0;
            for (int i = 0; i < collectEntries().size(); i++) {
                if (entry.getId() == collectEntries().get(i).getId()) {
                    index = i;
                    break;
                }
            }
            if (FastClickChecker.isFastClick()) {
                showToastResource(R.string.fast_text);
            } else {
                //关卡id
                int missionId = activity.getMissionId();
                // The type sent is this fragment's page index from the field, not the
                // groupPosition parameter, which is the expandable group that was tapped.
                navigateChallengeAt(index, missionId, this.groupPosition, collectEntries());
            }
            // True marks the click as consumed.
            return true;
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_entry_list, container, false);
        listView = rootView.findViewById(R.id.expandable_listview);
        // The activity is the context, and the data stored by the setters may still be null at
        // this point.
        entryAdapter = new YQEntryExpandableListAdapter(activity);
        entryAdapter.setGroups(entryList);
        entryAdapter.setChildren(childEntries);
        listView.setAdapter(entryAdapter);
        listView.setOnChildClickListener(this);
        entryAdapter.notifyDataSetChanged();
        // Sets the bottom button and the empty text for data that arrived before the view existed.
        updateBottomView(rootView);
        return rootView;
    }

    /**
     * 控制底部按钮的显示
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void updateBottomView(View rootView) {
        // Skips the update while detached or while the activity is closing, because the theme and
        // views would be unavailable.
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }

        // The review button shows only on the middle page (index 1) with at least 3 entries.
        // nextPageEntries may still be null here.
        if (groupPosition == 1 && nextPageEntries != null && nextPageEntries.size() >= 3) {
            rootView.findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
            TextView mReview = rootView.findViewById(R.id.review);
            TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.act_common_button_bg_drawable, typedValue, true);
            mReview.setBackgroundResource(typedValue.resourceId);
            mReview.setOnClickListener(reviewClickListener);
        } else {
            rootView.findViewById(R.id.layout_bottom).setVisibility(View.GONE);
        }
        //当前页没有数据时，提示
        if (nextPageEntries != null && nextPageEntries.size() == 0) {
            if (groupPosition == 0) {
                TextView mEmptyView = rootView.findViewById(R.id.empty_view);
                mEmptyView.setText(R.string.good_entry_all_remember);
            } else if (groupPosition == 1) {
                TextView mEmptyView = rootView.findViewById(R.id.empty_view);
                mEmptyView.setText(R.string.unfortunately_entry_not_remember);
            }
        } else {
            TextView mEmptyView = rootView.findViewById(R.id.empty_view);
            mEmptyView.setText("");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onStart() {
        super.onStart();
        // Expands every group each time the fragment starts, so collapsed groups open again on
        // return.
        if (entryAdapter != null) {
            for (int i = 0; i < entryAdapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
        if (rootView != null) {
            updateBottomView(rootView);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This method can run before onCreateView, which is why it checks entryAdapter and
        // rootView for null. listView is set in the same call as entryAdapter.
        if (isVisibleToUser && entryAdapter != null) {
            for (int i = 0; i < entryAdapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
        if (rootView != null) {
            updateBottomView(rootView);
        }
    }


}
