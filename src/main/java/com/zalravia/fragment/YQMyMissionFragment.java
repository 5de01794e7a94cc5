/*
 * Shows the user's mission maps in a refreshable list with an empty view and up to two headline
 * text ads, and routes taps to the map, mission-type, login, deep-link or web screens.
 * onCreateView inflates the layout, wires the adapter and listeners, then requests maps and ads
 * from repositories through callback objects; a pull to refresh repeats both requests. Deleting
 * goes through showDeleteDialog, which stores the row in selectedPosition for removeSelectedMap to
 * read later, so removal must follow the dialog. The ads list is kept for click handling and
 * exposure reporting, and firstLoad limits the exposure report to the first ad display per created
 * view.
 */
package com.zalravia.fragment;

import com.zalravia.base.fragment.YQBaseFragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.map.missionmap.YQQuestionMissionMapActivity;
import com.zalravia.map.mapadd.YQMissionTypeActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.adapter.MapListAdapter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsRepository;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.EventTracker;
import app.common.click.FastClickChecker;
import app.user.UserSession;
import com.zalravia.util.NightModeManager;
import app.util.LocalStore;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.R;

import java.util.List;

import org.json.JSONArray;

/***
 * 首页-我的任务
 */
public class YQMyMissionFragment extends YQBaseFragment implements BaseListAdapter.OnCourseLongClickListener, View.OnClickListener, BaseListAdapter.OnItemChildClickListener, BaseListAdapter.OnItemClickListener<YQMap>, com.scwang.smartrefresh.layout.b.d_2 {
    SmartRefreshLayout refreshLayout;
    YQBaseRecyclerView recyclerView;
    View rootView;
    /**
     * The delete paths and onItemClick index the adapter's data by the position they receive, so
     * those positions must match the data currently held here.
     */
    MapListAdapter adapter;
    /**
     * Row chosen in showDeleteDialog and read by removeSelectedMap; it only points at the intended
     * map while the adapter data is unchanged since the dialog opened.
     */
    private int selectedPosition;
    /**
     * Last non-empty ad list passed to showAds; it stays null until then, and an empty list later
     * does not clear it.
     */
    private List<YQAd> ads;
    /**
     * Set in onAttach by a cast, so a host activity of any other type fails there.
     */
    BaseActivity hostActivity;
    //是否首次展示广告，用于只上报一次曝光
    private boolean firstLoad;
    /***
     * 加载地图数据的Repository
     */
    private YQMapsRepository mapsRepository;

    /***
     * 头条标题资源id
     */
    private int[] titleIds = new int[] {R.id.title_one, R.id.title_two};
    /***
     * 头条消息资源id
     */
    private int[] messageIds = new int[] {R.id.message_one, R.id.message_two};
    /***
     * 箭头资源id
     */
    private int[] arrowIds = new int[] {R.id.arrow_one, R.id.arrow_two};

    /**
     * Started through the host activity rather than the fragment, so the result for request code
     * 53 goes to the activity; the forward tag names this fragment as the source.
     */
    private void startMissionMapActivity(int mapId) {
        Intent intent = new Intent(getActivity(), YQQuestionMissionMapActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQMyMissionFragment");
        intent.putExtra("MISSION_ID", mapId);
        getActivity().startActivityForResult(intent, 53);
    }

    /**
     * Needs rootView inflated first; binds this fragment as the adapter's item, long-click and
     * child-click listener and as the click listener for the add and reload buttons.
     */
    private void initView() {
        rootView.findViewById(R.id.add_mission).setOnClickListener(this);
        adapter = new MapListAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        adapter.setOnCourseLongClickListener(this);
        adapter.setOnItemChildClickListener(this);
        recyclerView = (YQBaseRecyclerView) rootView.findViewById(R.id.mission_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(rootView.findViewById(R.id.empty_view));
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshable_view);
        refreshLayout.a(this);
        refreshLayout.d(0.0F);
        rootView.findViewById(R.id.button_reload).setOnClickListener(this);
    }

    public static YQMyMissionFragment newInstance() {
        return new YQMyMissionFragment();
    }

    /**
     * Requests ads for the "news" slot; the result reaches an AdsLoadCallback holding this
     * fragment, so nothing is shown during this call.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void loadAds() {
        Injection.provideMessageRepository().metaAds("news", new AdsLoadCallback(this));
    }

    private void loadUserMaps() {
        mapsRepository.getUserMaps(new UserMapsLoadCallback(this));
    }

    /**
     * Logged-in users get the add event and the mission type screen; anyone else is sent to login
     * instead.
     */
    private void onAddMissionClicked() {
        if (UserSession.getInstance().isLoggedIn()) {
            MobclickAgent.onEvent(hostActivity, "click_add_button");
            startMissionTypeActivity();
        } else {
            hostActivity.startLogin();
        }
    }

    /***
     * 删除选中的地图
     */
    final void removeSelectedMap() {
        // Relies on selectedPosition from showDeleteDialog; the map is read before the row is
        // removed so its id can still be reported, and only the local row is removed here, with no
        // repository call.
        List<YQMap> missionList = adapter.getData();
        YQMap mission = missionList.get(selectedPosition);
        MobclickAgent.onEvent(hostActivity, "delete_map_map_home_page");

        JSONArray params = new JSONArray();
        params.put(String.valueOf(mission.getId()));
        ((BaseActivity) getActivity()).reportActiveLog(19, params);

        adapter.removeItem(selectedPosition);
        adapter.notifyItemRemoved(selectedPosition);
    }

    private void startMissionTypeActivity() {
        Intent intent = new Intent(getActivity(), YQMissionTypeActivity.class);
        getActivity().startActivityForResult(intent, 53);
    }

    /**
     * Reports at most the first two ads, matching the two headline slots; with three ads, indexes
     * 0 and 1 are reported and the loop breaks at 2. A null or empty list reports nothing.
     */
    public void reportAdExposure() {
        if (ads == null || ads.size() == 0) {
            return;
        }

        for (int index = 0; index < ads.size(); index++) {
            YQAd ad = ads.get(index);
            if (index >= 2) {
                break;
            }

            trackEventA(ad.getTitle(), String.valueOf(ad.getId()), index > 0 ? "17头条文字广告第二条" : "17头条文字广告第一条");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (BaseActivity) activity;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // A click arriving too soon after the previous one only shows a toast and is otherwise
        // dropped.
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
        } else {
            ClickTracker.getInstance().recordClick(view);

            int id = view.getId();
            if (id == R.id.add_mission) {
                MobclickAgent.onEvent(getActivity(), "click_add_button");
                trackEventB(hostActivity.getString(R.string.mission), hostActivity.getString(R.string.more_mission),
                        invalidDataMessage);
                onAddMissionClicked();
            } else if (id == R.id.button_reload) {
                loadUserMaps();
            } else if (id == R.id.title_one) {
                // title_one and title_two only get this listener in showAds, after the ads field
                // is set and only for slot indexes below the ad count, so the index read here
                // exists.
                trackEventC(ads.get(0).getTitle(), String.valueOf(ads.get(0).getId()), "17头条文字广告第一条");
                handleAdClick(ads.get(0), "17头条文字广告第一条");
            } else if (id == R.id.title_two) {
                trackEventC(ads.get(1).getTitle(), String.valueOf(ads.get(1).getId()), "17头条文字广告第二条");
                handleAdClick(ads.get(1), "17头条文字广告第二条");
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_mission, container, false);
        // Reset on every view creation, so a recreated view reports ad exposure again.
        firstLoad = true;
        mapsRepository = Injection.provideMapsRepository();
        // initView runs before both loads so the adapter and views exist before any data is
        // requested.
        initView();
        loadUserMaps();
        loadAds();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until onCreateView has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // The flag is written when a map is opened in onItemClick; once set, every later resume
        // passes it to the adapter.
        if (LocalStore.getInstance().getBoolean("PREFERENCE_HAS_ENTER_MISSION", false)) {
            adapter.setHasEnterMission(true);
        }
    }

    @Override
    public void onCourseLongClick(View view, int position) {
        ClickTracker.getInstance().recordPosition(position);
        YQMap map = (YQMap) adapter.getData().get(position);
        //点击了删除
        EventTracker.getInstance().trackMapEvent(hostActivity.getString(R.string.click_delete_mission), String.valueOf(map.getId()),
                map.getName(), map.getProgress().getCurLevel(), map.getProgress().getTotalStar());
        showDeleteDialog(position);
    }

    /***
     * 显示确认删除对话框
     */
    public void showDeleteDialog(int position) {
        // Stored before the dialog is built so removeSelectedMap can find the row later; opening
        // another dialog overwrites it.
        selectedPosition = position;
        final YQMap map = (YQMap) adapter.getData().get(selectedPosition);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.confirm_delete_mission);
        builder.setMessage(R.string.message_delete_mission);
        builder.setPositiveButton(R.string.ok, new DeleteConfirmListener(this, map));
        builder.setNegativeButton(R.string.cancel, new DeleteCancelListener(this, map));
        Dialog dialog = builder.create();
        dialog.show();
        ClickTracker.getInstance().recordAction("showDeleteDialog");
        dialog.setOnDismissListener(new DeleteDialogDismissListener(this));
    }

    private void showMaps(List<YQMap> maps) {
        // Does nothing before the view is created.
        if (recyclerView == null || rootView == null) {
            return;
        }

        // The failure view is hidden even when maps is null, but a null list leaves the current
        // adapter data in place.
        rootView.findViewById(R.id.empty_view_fail).setVisibility(View.GONE);

        if (maps != null) {
            adapter.setData(maps);
            adapter.notifyDataSetChanged();
        }
    }

    private void handleAdClick(YQAd ad, String source) {
        if (ad == null) {
            return;
        }

        // Only links whose type is nonzero are logged, with the type, then 1 and 5 as strings,
        // then the ad id; the link is opened in either case.
        if (NightModeManager.getInstance().getLinkType(ad.getLink()) != 0) {
            JSONArray params = new JSONArray();
            params.put(String.valueOf(NightModeManager.getInstance().getLinkType(ad.getLink())));
            params.put(String.valueOf(1));
            params.put(String.valueOf(5));
            params.put(String.valueOf(ad.getId()));
            reportActiveLog(58, params);
        }
        openAdLink(ad.getLink(), true, source, ad.getId(), ad.isMiniProgram(), ad.getJumpObj(), ad.getJumpParam());
    }

    /**
     * Only sends the delete request for the map id; the result goes to a DeleteMapCallback holding
     * this fragment, and no adapter row is removed here.
     */
    public void deleteMap(YQMap map) {
        hideLoading();
        mapsRepository.deleteMap(map.getId(), new DeleteMapCallback(this));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showAds(List<YQAd> ads) {
        // With no ads the divider and both titles and arrows are hidden, while any earlier ad list
        // is kept.
        if (ads == null || ads.size() == 0) {
            rootView.findViewById(R.id.topic_divider).setVisibility(View.GONE);
            rootView.findViewById(R.id.title_one).setVisibility(View.GONE);
            rootView.findViewById(R.id.title_two).setVisibility(View.GONE);
            rootView.findViewById(R.id.arrow_one).setVisibility(View.GONE);
            rootView.findViewById(R.id.arrow_two).setVisibility(View.GONE);
            return;
        }

        rootView.findViewById(R.id.topic_divider).setVisibility(View.VISIBLE);
        this.ads = ads;
        // Capped at the two slots, for example three ads give length 2 and one ad gives length 1.
        int length = this.ads.size() > 2 ? 2 : this.ads.size();
        for (int index = 0; index < length; index++) {
            rootView.findViewById(titleIds[index]).setVisibility(View.VISIBLE);
            YQAd ad = this.ads.get(index);
            ((TextView) rootView.findViewById(messageIds[index])).setText(ad.getTitle());
            // Only ads with a non-empty link or a mini program get the arrow, the themed
            // background, the click listener and the icon; others show their title text only.
            if (ad.getLink().length() > 0 || ad.isMiniProgram()) {
                rootView.findViewById(arrowIds[index]).setVisibility(View.VISIBLE);
                TypedValue value = resolveAdThemeAttr(true);
                rootView.findViewById(titleIds[index]).setBackgroundResource(value.resourceId);
                rootView.findViewById(titleIds[index]).setOnClickListener(this);
                value = this.resolveAdThemeAttr(false);
                // Both branches put the themed icon in the first drawable slot and leave the other
                // three empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ((TextView) rootView.findViewById(messageIds[index])).setCompoundDrawablesWithIntrinsicBounds(
                            value.resourceId, 0, 0, 0);
                } else {
                    ((TextView) rootView.findViewById(messageIds[index])).setCompoundDrawablesRelativeWithIntrinsicBounds(
                            value.resourceId, 0, 0, 0);
                }
            }
        }

        // Hides the unused slots; with one ad this loop runs once for index 1, hiding the second
        // title and arrow.
        for (int index = length; index < titleIds.length; index++) {
            rootView.findViewById(titleIds[index]).setVisibility(View.GONE);
            rootView.findViewById(arrowIds[index]).setVisibility(View.GONE);
        }

        // Exposure is reported only on the first display since onCreateView; later refreshes
        // update the views without reporting.
        if (firstLoad) {
            reportAdExposure();
            firstLoad = false;
        }
    }

    @Override
    public boolean onItemChildClick(View childView, int position) {
        int id = childView.getId();
        ClickTracker.getInstance().recordPosition(position);
        // Returns true only for the delete button, marking the click handled; any other child
        // returns false.
        if (id == R.id.delete) {
            YQMap map = (YQMap) adapter.getData().get(position);
            //点击了删除
            EventTracker.getInstance().trackMapEvent(hostActivity.getString(R.string.click_delete_mission), String.valueOf(map.getId()),
                    map.getName(), map.getProgress().getCurLevel(), map.getProgress().getTotalStar());
            showDeleteDialog(position);
            return true;
        }

        return false;
    }

    @Override
    public void onItemClick(YQMap item, int position) {
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }
        ClickTracker.getInstance().recordPosition(position);

        // Only maps of type 1 or below are opened; higher types get no action beyond recording the
        // position.
        if (item.getType() <= 1) {
            //进入关卡
            EventTracker.getInstance().trackMapEnter(String.valueOf(item.getId()), item.getName(), item.getLevelCount(),
                    item.getProgress().getCurLevel(), item.getLevelCount() * 3, item.getProgress().getTotalStar());
            try {
                // A new map is marked used in the repository and its flag cleared in the adapter's
                // list, so the list is redrawn before the map screen opens.
                if (item.isNew()) {
                    mapsRepository.mapUsed(item);
                    List<YQMap> maps = adapter.getData();
                    maps.get(position).setNew(false);
                    adapter.setData(maps);
                    adapter.notifyDataSetChanged();
                }
                // Persisted for onResume, which then passes the flag to the adapter.
                LocalStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_MISSION", true);
                MobclickAgent.onEvent(getActivity(), "enter_map_map_home_page");
                startMissionMapActivity(item.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 打开广告链接，无法由链接处理器处理时用网页打开
     */
    private void openAdLink(String link, boolean which, String forwardTag, int adId, boolean isMiniProgram,
                            String jumpObj, String jumpParam) {
        // A new handler object is built per click; when handleLink returns false the link opens in
        // the web view with the forward tag, the share flag from which, and the ad id as extras.
        if (!new YQAdsDeepLinkActivity(getContext(), forwardTag, adId, isMiniProgram, jumpObj, jumpParam).handleLink(link)) {
            Intent intent = new Intent(getActivity(), YQWebViewActivity.class);
            intent.putExtra("INTENT_FORWARD_TAG", forwardTag);
            intent.putExtra("URL", link);
            intent.putExtra("INTENT_SHARE", which);
            intent.putExtra("INTENT_AD_ID", adId);
            startActivity(intent);
        }
    }

    /**
     * Returns an empty TypedValue, whose resourceId is 0, when the fragment is detached; bg
     * selects the background drawable attribute, otherwise the icon attribute.
     */
    private TypedValue resolveAdThemeAttr(boolean bg) {
        TypedValue value = new TypedValue();
        if (getActivity() == null) {
            return value;
        }
        if (bg) {
            getActivity().getTheme().resolveAttribute(R.attr.fra_my_mission_ad_bg_drawable, value, true);
        } else {
            getActivity().getTheme().resolveAttribute(R.attr.fra_my_mission_ad_icon, value, true);
        }
        return value;
    }

    /**
     * Reloads ads and then maps; the refresh layout passed in is not used.
     */
    @SuppressLint("NewApi")
    @Override
    public void a(@NonNull com.scwang.smartrefresh.layout.a.j refreshLayout) {
        loadAds();
        loadUserMaps();
    }
}
