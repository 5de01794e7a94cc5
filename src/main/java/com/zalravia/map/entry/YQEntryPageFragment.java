/*
 * Shows one mission's entry groups in an expandable list, loads a group's entries when it is
 * tapped, opens a challenge screen for a tapped entry, and places an optional ad banner.
 * tryLoadOnVisible starts loadEntryGroups(MODE_INITIAL), whose success runs initView to build the
 * adapter, footer and banner. Group taps go through loadEntryLists, and child taps go through
 * queryLearntEntries to openChallenge. A result code of 56 reloads in MODE_REFRESH, which reuses
 * the adapter built by the initial load. The callbacks share entryGroups, childEntries,
 * entryListsModel and selectedGroupPosition.
 */
package com.zalravia.map.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQEntry;
import com.zalravia.logicprocessor.model.mission.YQEntryGroup;
import com.zalravia.logicprocessor.model.mission.YQLastLearnedData;
import com.zalravia.logicprocessor.model.mission.YQMapEntryDataSource;
import com.zalravia.logicprocessor.model.mission.api.YQEntryListsModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapEntryGroupsModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserLearntEntriesModel;
import com.zalravia.map.missionmap.YQQuestionMissionMapActivity;

import app.util.DeviceInfo;
import app.util.AppRuntime;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.cache.EntryCache;
import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class YQEntryPageFragment extends YQBaseFragment
    implements ExpandableListView.OnGroupClickListener {

  private static final String ENTRY_GROUP_KEY = "ENTRY_GROUP";
  /**
   * MODE_INITIAL builds the views and expands only the tapped group. MODE_REFRESH keeps the
   * existing adapter and re-expands selectedGroupPosition.
   */
  private static final int MODE_INITIAL = 1;
  private static final int MODE_REFRESH = 2;

  private View rootView;
  private ExpandableListView listView;
  private YQEntryPageExpandableListAdapter adapter;
  private int missionId;
  /**
   * A value of 0 shows all entries. A value of 1 requests learn status 0 and a value of 2 requests
   * learn status 1; any other value requests -1. It also picks the empty-view text.
   */
  private int fromType = 0;
  private YQAd adBean;
  private ImageView footerBannerImage, bottomBannerImage;
  private View footerPlaceholder;
  private ArrayList<YQEntryGroup> entryGroups;
  private ArrayList<ArrayList<YQEntry>> childEntries;
  /**
   * Index into entryGroups. It is set by a group tap or by onActivityResult, and openChallenge
   * sends it as the request code.
   */
  private int selectedGroupPosition = 0;
  private YQQuestionMissionMapActivity mapActivity;
  /**
   * One-shot flag, so the initial load runs only once even though tryLoadOnVisible has two
   * callers.
   */
  private boolean pendingInitialLoad = true;
  /**
   * Keeps showAdBanner from running its setup a second time.
   */
  private boolean adShown = false;
  private boolean userVisible = false;
  private YQEntryListsModel entryListsModel;
  private int clickedChildPosition;

  /**
   * Walks every group, expanding only position and collapsing the rest, then scrolls to it. With 3
   * groups and position 1, it collapses 0, expands 1 and collapses 2.
   */
  public void expandGroupExclusively(int position) {
    for (int i = 0; i < entryGroups.size(); i++) {
      if (i == position) {
        listView.expandGroup(position);
      } else {
        listView.collapseGroup(i);
      }
    }
    listView.smoothScrollToPosition(position);
  }

  public int getSelectedGroupPosition() {
    return selectedGroupPosition;
  }

  /**
   * The argument keys must match those read back in onCreate. adsBean may be null, which
   * showAdBanner and openAdLink check.
   */
  public static YQEntryPageFragment newInstance(int missionId, int fromType, YQAd adsBean) {
    YQEntryPageFragment fragment = new YQEntryPageFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("MISSION_ID", missionId);
    bundle.putInt("FROM_TYPE", fromType);
    bundle.putParcelable("INTENT_AD", adsBean);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // openChallenge passes selectedGroupPosition as the request code, so requestCode is read back
    // as the group to refresh.
    if (56 == resultCode) {
      selectedGroupPosition = requestCode;
      loadEntryGroups(MODE_REFRESH);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast throws ClassCastException if the host is any other activity. mapActivity is later
    // used for no-network toasts and as the launcher in openChallenge.
    mapActivity = (YQQuestionMissionMapActivity) context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      missionId = getArguments().getInt("MISSION_ID");
      fromType = getArguments().getInt("FROM_TYPE");
      adBean = getArguments().getParcelable("INTENT_AD");
    }
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.fragment_entry_page, container, false);
    listView = rootView.findViewById(R.id.lv_expand);


    // The user-visible hint can arrive before rootView exists, so the load is also tried here.
    // Whichever of the two calls comes last, once both conditions hold, starts the load.
    tryLoadOnVisible();

    return rootView;
  }

  /**
   * This runs only from the MODE_INITIAL success path, after entryGroups is set. The footer is
   * added before setAdapter, which older Android versions require.
   */
  private void initView() {
    bottomBannerImage = rootView.findViewById(R.id.iv_bottom_banner);

    View footerView = getLayoutInflater().inflate(R.layout.footer_entry_bottom_ad, null);
    if (footerView != null) {
      footerBannerImage = footerView.findViewById(R.id.iv_footer_bottom_banner);
      footerPlaceholder = footerView.findViewById(R.id.footer_bottom_placeholder);
      listView.addFooterView(footerView);
    }

    // The cached last-learned record is given to the adapter here and read again in onResume.
    YQLastLearnedData lastLearnedData = EntryCache.getInstance().getLastLearned(missionId);

    adapter = new YQEntryPageExpandableListAdapter(context);
    listView.setAdapter(adapter);
    adapter.setGroups(entryGroups);
    adapter.setShowAll(fromType == 0);
    adapter.setLastLearned(lastLearnedData);
    adapter.notifyDataSetChanged();
    listView.setOnGroupClickListener(this);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      listView.setNestedScrollingEnabled(true);
    }
    adapter.setChildClickListener(childClickListener);

    // Needs entryGroups to be non-empty, which the caller has already ensured.
    showAdBanner();
  }

  public void loadEntryGroups(final int mode) {
    // For example, fromType 2 gives learnStatus 1, and fromType 0 gives -1.
    int learnStatus = fromType == 1 ? 0 : fromType == 2 ? 1 : -1;
    Injection.provideMapEntryRepository().mapEntryGroups(missionId, learnStatus, -1,
        new YQMapEntryDataSource.GetEntryGroupCallback() {
      @Override public void onDataNotAvailable(ApiError error) {
        showError(error);
      }

      @Override public void onEntryGroupLoaded(YQMapEntryGroupsModel model) {
        hideLoadingDialog();
        // A null or empty group list falls through to the empty view below.
        if (model.getEntryGroups() != null && !model.getEntryGroups().isEmpty()) {
          listView.setVisibility(View.VISIBLE);
          rootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
          entryGroups = model.getEntryGroups();
          if (mode == MODE_REFRESH) {
            adapter.setGroups(entryGroups);
            // If the refreshed list has no more groups than the stored position, that
            // position is past the end. The code then only redraws, because
            // get(selectedGroupPosition) would throw.
            if (entryGroups.size() <= selectedGroupPosition) {
              adapter.notifyDataSetChanged();
              return;
            }
            loadEntryLists(selectedGroupPosition,
                entryGroups.get(selectedGroupPosition).getId(), mode);
          } else {
            // Only the groups are shown here. No child entries are loaded until a group is tapped.
            initView();
          }
          return;
        }
        listView.setVisibility(View.GONE);
        showEmptyView();
      }
    });
  }

  public void showEmptyView() {
    rootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
    TextView emptyTextView = rootView.findViewById(R.id.tv_entry_page);
    // The wording of the empty view differs only for fromType 1.
    emptyTextView.setText(fromType == 1 ? R.string.grasp : R.string.grasp_empty);
  }

  public void showFailView() {
    rootView.findViewById(R.id.empty_view_fail).setVisibility(View.VISIBLE);
  }

  /**
   * Fetches a group's children and replaces childEntries and entryListsModel with them. The child
   * click handler and openChallenge read both fields.
   */
  private void loadEntryLists(final int groupPosition, final int groupId, final int mode) {
    int learnStatus = fromType == 1 ? 0 : fromType == 2 ? 1 : -1;
    Injection.provideMapEntryRepository().entryLists(missionId, groupId, learnStatus, -1,
        new YQMapEntryDataSource.GetEntryListCallback() {
      @Override public void onDataNotAvailable(ApiError error) {
        showToastMessage(error.getMessage());
        hideLoadingDialog();
      }

      @Override public void onEntryListLoaded(YQEntryListsModel model) {
        hideLoadingDialog();

        // With no children, the old childEntries, adapter data and expansion state are left as
        // they were.
        if (model.getChild() == null || model.getChild().isEmpty()) {
          return;
        }

        childEntries = model.getChild();
        entryListsModel = model;
        adapter.setEntries(model.getCurrentGroup());
        adapter.setChildData(childEntries);
        // A refresh collapses and then re-expands the selected group so its child rows are rebuilt
        // from the new data.
        if (MODE_INITIAL == mode) {
          expandGroupExclusively(groupPosition);
        } else {
          if (listView != null) {
            listView.collapseGroup(selectedGroupPosition);
            listView.expandGroup(selectedGroupPosition);
          }
        }
      }
    });
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    // Only a collapsed group starts a load; an expanded one is collapsed. Returning true stops the
    // list from toggling by itself, because expansion happens after the load finishes.
    if (!parent.isGroupExpanded(groupPosition)) {
      int entryGroupId = entryGroups.get(groupPosition).getId();

      // 如果没网络，查缓存
      if (!NetworkHelper.isNetworkAvailable()
          && EntryCache.getInstance().getGroupEntries(missionId, entryGroupId).size() == 0) {
        mapActivity.showNoNetworkToast();
        return true;
      }

      // When online, the tap goes ahead only if isPendingEmpty reports true for this mission.
      // Otherwise the syncing toast is shown.
      if (NetworkHelper.isNetworkAvailable() && !EntryCache.getInstance().isPendingEmpty(missionId)) {
        showToastResource(R.string.data_syncing);
        return true;
      }

      if (FastClickChecker.isFastClick()) {
        showToastResource(R.string.fast_text);
        return true;
      }

      // The selection is updated only after every guard has passed, so a blocked tap leaves the
      // previous group selected.
      selectedGroupPosition = groupPosition;
      entryGroupId = entryGroups.get(groupPosition).getId();
      loadEntryLists(groupPosition, entryGroupId, MODE_INITIAL);
    } else {
      listView.collapseGroup(groupPosition);
    }
    return true;
  }

  /**
   * Re-reads last-learned data on return, for example from the challenge screen. The adapter is
   * null until the initial load has succeeded.
   */
  @Override public void onResume() {
    super.onResume();
    YQLastLearnedData lastLearnedData = EntryCache.getInstance().getLastLearned(missionId);
    if (adapter != null) {
      adapter.setLastLearned(lastLearnedData);
      adapter.notifyDataSetChanged();
    }

  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    userVisible = isVisibleToUser;
    tryLoadOnVisible();
  }

  /**
   * The load needs visibility, a created view, an attached fragment and no earlier attempt. Then
   * the flag is cleared before the request starts.
   */
  private void tryLoadOnVisible() {
    if (!userVisible || rootView == null || !pendingInitialLoad || !isAdded()) return;
    pendingInitialLoad = false;
    loadEntryGroups(MODE_INITIAL);
  }

  /**
   * Each guard returns before adShown is set, so a blocked call can be retried later; after the
   * first full run it cannot.
   */
  private void showAdBanner() {
    if (getContext() == null) return;
    if (entryGroups == null || entryGroups.isEmpty()) return;
    if (adBean == null) return;
    if (adShown) return;
    if (!adBean.isShowAd()) return;

    adShown = true;

    int topHeight = DeviceInfo.getInstance().getStatusBarHeight();

    // Pin the banner to the bottom when the list leaves enough room, otherwise show it as a footer
    if (DeviceInfo.getInstance().getScreenHeight() - topHeight
        > entryGroups.size() * 202 + 1135 + AppRuntime.getInstance().dpToPx(getContext(), 95.0F)) {
      bottomBannerImage.setVisibility(View.VISIBLE);
      footerPlaceholder.setVisibility(View.VISIBLE);
      footerBannerImage.setVisibility(View.GONE);
      loadAdImage(bottomBannerImage);
    } else {
      footerBannerImage.setVisibility(View.VISIBLE);
      footerPlaceholder.setVisibility(View.GONE);
      loadAdImage(footerBannerImage);
    }

    // Both listeners are always set, but only the banner made visible above can be tapped.
    footerBannerImage.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openAdLink();
      }
    });

    bottomBannerImage.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openAdLink();
      }
    });
  }

  private void loadAdImage(ImageView imageView) {
    if (getContext() == null || adBean == null) return;
    // The image is loaded from the ad's bgUrl with a corner value of 10 and a transparent
    // placeholder.
    GlideImageLoader.loadRoundedImageWithPlaceholder(getContext(),
        adBean.getBgUrl(),
        imageView,
        10,
        R.color.transparent);
  }

  private void openAdLink() {
    if (getContext() == null) return;

    // The deep-link handler gets the link first, and the web view route is used only when
    // handleUrl returns false.
    if (adBean != null && !TextUtils.isEmpty(adBean.getLink())) {
      YQAdsDeepLinkActivity deepLinkActivity = new YQAdsDeepLinkActivity(getContext(), "YQEntryFragment", null);
      if (!deepLinkActivity.handleUrl(adBean.getLink())) {
        ARouter.getInstance()
            .build("/base/web_view")
            .withString("INTENT_FORWARD_TAG", "YQEntryFragment")
            .withString("URL", adBean.getLink())
            .withString("INTENT_WEBVIEW_TITLE", adBean.getTitle())
            .navigation();
      }
      // App version and mission id are stamped on the ad before each report, so every click with a
      // non-empty link is reported.
      adBean.setAppVersion(DeviceInfo.getAppVersion());
      adBean.setMapId(missionId);
      reportAdExposure(adBean);
    }
  }

  /**
   * Shows a loading dialog that the success path hides. The failure path leaves it to
   * showError.
   */
  private void queryLearntEntries(final int index, ArrayList<Integer> ids, final int childPosition) {
    showLoading(false);
    Injection.provideMapEntryRepository().entryQuery(missionId, ids,
        new YQMapEntryDataSource.GetLearntEntriesCallback() {
      @Override public void onDataNotAvailable(ApiError error) {
        showError(error);
      }

      @Override public void onLearntEntriesLoaded(YQUserLearntEntriesModel model) {
        hideLoadingDialog();
        // The returned entries are passed on as the challenge's next-page list.
        openChallenge(index, missionId, model.getEntryDatas(), childPosition);
      }
    });
  }

  /**
   * entryListsModel is non-null here because the child click handler returns early unless
   * loadEntryLists has already set childEntries, and it sets both together. childEntries goes
   * through the MissionSession singleton while the rest travel as extras.
   */
  private void openChallenge(int index, int missionId, ArrayList<YQEntry> childNextPage,
      int childPosition) {
    MissionSession.getInstance().setEntries(childEntries);
    ARouter.getInstance()
        .build("/entry/challenge")
        .withString("INTENT_FORWARD_TAG", "YQEntryListFragment")
        .withInt("ENTRY_INDEX", index)
        .withInt("INTENT_POSITION", childPosition)
        .withInt("INTENT_GROUP_POSITION", selectedGroupPosition)
        .withInt("MISSION_ID", missionId)
        .withInt("FROM_TYPE", fromType)
        .withParcelableArrayList("LIST_ENTRY_TYPE", childNextPage)
        .withParcelableArrayList("INTENT_LIST_ENTRY_GROUP", entryGroups)
        .withParcelableArrayList("INTENT_LIST_ENTRY_GROUP_TITLE", entryListsModel.getCurrentGroup())
        .navigation(mapActivity, selectedGroupPosition);
  }

  public YQEntryPageExpandableListAdapter.OnChildClickListener childClickListener = new
      YQEntryPageExpandableListAdapter.OnChildClickListener() {
    // The network check comes first, so offline taps never reach the index lookup or the
    // fast-click check.
    @Override
    public void onChildItemClick(AdapterView<?> parent, View v, int groupPosition, long id,
                             int childPosition) {
      // 判断是否有网络
      if (!NetworkHelper.isNetworkAvailable()) {
        mapActivity.showNoNetworkToast();
        return;
      }
      clickedChildPosition = childPosition;
      // The tapped entry is read from the parent adapter at groupPosition, and a null entry ends
      // the tap.
      YQEntry entryModel = (YQEntry) parent.getAdapter().getItem(groupPosition);
      if (entryModel == null) return;
      if (childEntries == null || childEntries.isEmpty()) {
        return;
      }
      // childPosition must index childEntries, because getEntryIds relies on this check.
      if (childPosition >= childEntries.size()) {
        return;
      }
      // Finds the tapped entry's id in that child list and falls back to 0 if it is absent. With
      // ids [7, 9, 12] and id 9, index becomes 1.
      int index = 0;
      for (int i = 0; i < childEntries.get(childPosition).size(); i++) {
        if (entryModel.getId() == childEntries.get(childPosition).get(i).getId()) {
          index = i;
          break;
        }
      }
      if (FastClickChecker.isFastClick()) {
        showToastResource(R.string.fast_text);
        return;
      }
      queryLearntEntries(index, getEntryIds(childPosition), childPosition);
    }
  };

  private ArrayList<YQEntry> getAllEntries(int groupPosition) {
    ArrayList<YQEntry> entryModelArrayList = new ArrayList<>();
    for (int i = 0; i < childEntries.size(); i++) {
      entryModelArrayList.addAll(childEntries.get(i));
    }
    return entryModelArrayList;
  }

  /**
   * Returns the ids of childEntries[position] in list order, for the learnt-entries query.
   */
  private ArrayList<Integer> getEntryIds(int position) {
    ArrayList<YQEntry> entries = childEntries.get(position);
    ArrayList<Integer> ids = new ArrayList<>();
    for (int i = 0; i < entries.size(); i++) {
      ids.add(entries.get(i).getId());
    }
    return ids;
  }
}
