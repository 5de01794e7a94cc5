/*
 * Shows a mission's vocabulary entry groups as a list with a header row that counts the learnt and
 * favorited entries, and routes each tap to the learnt-entry challenge, the favorites screen or
 * one group's entry list. onAttach stores the host activity and the repository. onCreateView reads
 * the mission id from the host intent and builds the list. Each onStart reloads the groups through
 * the repository, and its callback fills entryGroups and both counts before refreshViews redraws
 * the header and the list. Every tap passes the same checks in order (login, sync state of the
 * mission's favorites, then a fast-click check) before it logs analytics and navigates.
 */
package com.zalravia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalravia.activity.BaseActivity;
import com.zalravia.map.entry.YQEntryChallengeActivity;
import com.zalravia.map.entry.YQEntryFavoriteActivity;
import com.zalravia.activity.questions.YQEntryListActivity;
import com.zalravia.map.missionmap.YQQuestionMissionMapActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.adapter.EntryGroupAdapter;
import com.zalravia.data.local.FavoriteRepository;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQEntry;
import com.zalravia.logicprocessor.model.mission.YQEntryGroup;
import com.zalravia.logicprocessor.model.mission.YQMapEntryRepository;
import com.zalravia.logicprocessor.model.mission.YQMapEntryRepository.LoadEntryCallback;
import com.zalravia.logicprocessor.model.mission.YQMapEntryRepository.LoadLearntEntryCallback;
import com.zalravia.logicprocessor.model.mission.api.YQEntryModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapEntryGroupsModel;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import com.zalravia.util.LoginChecker;
import com.zalravia.util.QuestionCache;
import com.zalravia.base.view.YQHeaderFooterRecyclerViewWrapper;
import com.zalravia.view.YQBaseRecyclerView;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 词典类
 *
 */
public class YQEntryFragment extends YQBaseFragment implements BaseListAdapter.OnItemClickListener<YQEntryGroup> {
  /**
   * Set in onAttach and used for both the group load and the learnt-entry load.
   */
  private YQMapEntryRepository repository;
  private View rootView;
  private TextView learnCountView;
  private TextView favoriteCountView;

  /** 已学习和已收藏的词条数量 **/
  int learnCount = 0;
  int favoriteCount = 0;
  /**
   * Read from the host intent in onCreateView, defaulting to 0 when the extra is absent, and
   * passed to every repository call and every screen launched here.
   */
  int missionId;

  private EntryGroupAdapter entryGroupAdapter;
  private List<YQEntryGroup> entryGroups;
  private YQHeaderFooterRecyclerViewWrapper<YQEntryGroup> headerAdapter;
  /**
   * Cast in onAttach, so attaching this fragment to any other activity type throws
   * ClassCastException.
   */
  private YQQuestionMissionMapActivity mapActivity;

  /**
   * Shared by both header rows; any other view id falls through the switch and does nothing.
   */
  View.OnClickListener clickListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.layout_learn_count:
          ClickTracker.getInstance().track(0);
          // A logged-out user with learnt entries skips the sync check below and goes straight to
          // the fast-click check and the load.
          if (!LoginChecker.isLoggedIn() && learnCount == 0) {
            ((BaseActivity) getActivity()).showLoginDialog();
            return;
          }

          // While a logged-in user's favorites for this mission are not synced, only a toast is
          // shown and nothing opens.
          if (LoginChecker.isLoggedIn() && !FavoriteRepository.getInstance().isSynced(missionId)) {
            showToastResource(R.string.data_syncing);
            return;
          }

          if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
          }
          MobclickAgent.onEvent(getActivity(), "click_vocabulary_entry_usually_know");
          loadLearntEntries();
          break;
        case R.id.layout_favorite_count:
          ClickTracker.getInstance().track(0);
          // Logged-out users skip the sync and fast-click checks: favorites open if the local
          // store holds entries for group id 0, otherwise the login dialog appears.
          if (!LoginChecker.isLoggedIn()) {
            if (FavoriteRepository.getInstance().getEntries(missionId, 0).size() == 0) {
              ((BaseActivity) getActivity()).showLoginDialog();
              return;
            }

            openFavorites(missionId);
            return;
          }
          if (!FavoriteRepository.getInstance().isSynced(missionId)) {
            showToastResource(R.string.data_syncing);
            return;
          }

          if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
          }
          MobclickAgent.onEvent(getActivity(), "click_vocabulary_entry_collected");
          openFavorites(missionId);
          break;
      }
    }
  };

  @Override
  public void onItemClick(YQEntryGroup entryGroup, int position) {
    ClickTracker.getInstance().track(position);
    int groupId = entryGroup.getId();
    if (!LoginChecker.isLoggedIn()) {
      if (FavoriteRepository.getInstance().getEntries(missionId, groupId).size() == 0) {
        ((BaseActivity) getActivity()).showLoginDialog();
        return;
      }
    }

    if (LoginChecker.isLoggedIn()) {
      if (!FavoriteRepository.getInstance().isSynced(missionId)) {
        showToastResource(R.string.data_syncing);
        return;
      }
    }

    if (FastClickChecker.isFastClick()) {
      showToastResource(R.string.fast_text);
      return;
    }
    MobclickAgent.onEvent(getActivity(), "enter_vocabulary_entry_learning");
    JSONArray jsonArray = new JSONArray();
    jsonArray.put(String.valueOf(missionId));
    jsonArray.put(String.valueOf(groupId));
    ((BaseActivity) getActivity()).reportAction(22, jsonArray);
    startEntryList(missionId, groupId, entryGroup.getName());
  }

  // 初始化列表及其头部视图
  private void initView() {
    entryGroupAdapter = new EntryGroupAdapter(getActivity());
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View view = inflater.inflate(R.layout.header_entry, null);

    // 列表初始化
    YQBaseRecyclerView recyclerView = (YQBaseRecyclerView) rootView.findViewById(R.id.list);
    learnCountView = (TextView) view.findViewById(R.id.learn_count);
    favoriteCountView = (TextView) view.findViewById(R.id.favorite_count);
    View layoutFavoriteCount = view.findViewById(R.id.layout_favorite_count);
    view.findViewById(R.id.layout_learn_count).setOnClickListener(clickListener);
    layoutFavoriteCount.setOnClickListener(clickListener);

    // The recycler gets the header wrapper rather than entryGroupAdapter, so the header scrolls as
    // the first row; this is why refreshViews notifies both adapters.
    headerAdapter = new YQHeaderFooterRecyclerViewWrapper<>(entryGroupAdapter);
    headerAdapter.addHeaderView(view);

    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(headerAdapter);
    entryGroupAdapter.setOnItemClickListener(this);
  }

  public static YQEntryFragment newInstance() {
    return new YQEntryFragment();
  }

  /**
   * On failure only the loading indicator is hidden: the header keeps its last text while the
   * count fields stay at zero, which the learnt-row login check then reads.
   */
  private void loadEntryGroups() {
    learnCount = 0;
    favoriteCount = 0;
    showLoading();
    repository.getEntryGroup(missionId, new LoadEntryCallback() {
      @Override
      public void onEntryLoaded(YQMapEntryGroupsModel entryModel) {
        hideLoading();
        applyModel(entryModel);
      }

      @Override
      public void onDataNotAvailable(int code, String reason) {
        hideLoading();
      }
    });
  }

  private void refreshViews() {
    // Negative counts from the model are shown as 0, for example -1 gives "0".
    int learnNum = learnCount > 0 ? learnCount : 0;
    learnCountView.setText(buildCountText(R.string.entry_count, Integer.toString(learnNum)));
    int favoriteNum = favoriteCount > 0 ? favoriteCount : 0;
    favoriteCountView.setText(buildCountText(R.string.entry_count, Integer.toString(favoriteNum)));

    entryGroupAdapter.setEntryGroups(entryGroups);
    entryGroupAdapter.notifyDataSetChanged();
    headerAdapter.notifyDataSetChanged();
  }

  /** 打开背词列表 */
  final void loadLearntEntries() {
    showLoading();
    repository.getLearntEntries(missionId, "learnt", new LoadLearntEntryCallback() {
      @Override
      public void onEntryLoaded(YQEntryModel model) {
        hideLoading();
        startChallenge(missionId, QuestionCache.getInstance().prepareEntries(model.getEntries(), false));
      }

      @Override
      public void onDataNotAvailable(int code, String reason) {
        hideLoading();
      }
    });
  }

  protected void openFavorites(int missionId) {
    Intent intent = new Intent(getActivity(), YQEntryFavoriteActivity.class);
    intent.putExtra("MISSION_ID", missionId);
    startActivity(intent);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    mapActivity = (YQQuestionMissionMapActivity) activity;

    repository = Injection.provideMapEntryRepository();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_list, container, false);
    // Read here rather than in onAttach, so it is refreshed each time the view is rebuilt.
    missionId = mapActivity.getIntent().getIntExtra("MISSION_ID", 0);
    initView();
    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();
    // entryGroupAdapter exists only after initView, so an onStart without a created view does not
    // trigger a load.
    if (entryGroupAdapter != null) {
      loadEntryGroups();
    }
  }

  private void applyModel(YQMapEntryGroupsModel model) {
    entryGroups = model.getEntryGroups();
    learnCount = model.getLearns();
    favoriteCount = model.getFavorites();
    refreshViews();
  }

  /**
   * Returns empty text when the fragment is not added, because getString needs an attached
   * context. The 36dip span covers the first countText.length() characters, so only a format
   * string that starts with the count enlarges exactly the number; for example "12" enlarges the
   * first two characters.
   */
  private SpannableString buildCountText(int stringResId, String countText) {
    if (isAdded()) {
      String learnedWords = getString(stringResId, countText);
      SpannableString spannableString = new SpannableString(learnedWords);
      AbsoluteSizeSpan bigSizeSpan = new AbsoluteSizeSpan(36, true);
      spannableString.setSpan(bigSizeSpan, 0, countText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      return spannableString;
    }
    return new SpannableString("");
  }

  /**
   * The entry list screen gets the mission id, group id and group name as extras.
   */
  protected void startEntryList(int missionId, int groupId, String groupName) {
    Intent intent = new Intent(getActivity(), YQEntryListActivity.class);
    intent.putExtra("MISSION_ID", missionId);
    intent.putExtra("GROUP_ID", groupId);
    intent.putExtra("GROUP_NAME", groupName);
    startActivity(intent);
  }

  /**
   * The forward tag and ENTRY_TYPE 1 tell the challenge screen where it came from, and the entries
   * travel as a parcelable list under LIST_ENTRY_TYPE.
   */
  protected void startChallenge(int missionId, ArrayList<YQEntry> entries) {
    Intent intent = new Intent(getActivity(), YQEntryChallengeActivity.class);
    intent.putExtra("INTENT_FORWARD_TAG", "YQEntryFragment");
    intent.putExtra("ENTRY_TYPE", 1);
    intent.putExtra("MISSION_ID", missionId);
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("LIST_ENTRY_TYPE", entries);
    intent.putExtras(bundle);
    startActivity(intent);
  }
}
