/*
 * Shows a tab with an optional image banner and two collapsible lists, one of mock competitions
 * and one of activities, each backed by its own YQCompetitionListAdapter inside a header/footer
 * wrapper. onCreateView wires the views and, when the network is up, requests banner ads and the
 * activity lists from repositories, passing each callback object a reference to this fragment. The
 * shared state in activityListsModel, bannerAds, dataLoaded and bannerShown is read by
 * updateListViews, updateEmptyState, the more/retract buttons and the banner handlers. Tapping a
 * list item either opens a web link or loads mock details before starting a group screen. Banner
 * page changes and clicks send exposure and click reports.
 */
package com.zalravia.fragment;

import com.zalravia.base.fragment.YQBaseFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.activity.mock.YQTogetherActivityGroup;
import com.zalravia.mock.adapter.YQCompetitionListAdapter;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.activitys.YQActivity;
import com.zalravia.logicprocessor.model.activitys.api.YQActivityListsModel;
import com.zalravia.logicprocessor.model.activitys.api.YQMockDetailsModel;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import com.zalravia.util.ImageLoader2;
import app.util.NetworkHelper;
import com.zalravia.util.NightModeManager;
import com.zalravia.util.ScreenUtil;
import com.zalravia.base.view.YQHeaderFooterRecyclerViewWrapper;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.base.view.YQCustomLinearLayoutManager;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zalravia.R;

import java.util.List;

import org.json.JSONArray;

public class YQTogetherFragment extends YQBaseFragment implements View.OnClickListener,
	BaseListAdapter.OnItemClickListener<YQActivity>, com.scwang.smartrefresh.layout.b.d_2,
	ViewPager.OnPageChangeListener, OnBannerListener {
	private View rootView;
	/**
	 * Set by setupBanner and read by updateEmptyState, so the empty view appears only when neither
	 * a banner nor list data is present.
	 */
	private boolean bannerShown;
	
	private Banner banner;
	/**
	 * Set in onActivityItemClick before the type switch; loadMockDetails later uses it as an index
	 * into mockAdapter's data.
	 */
	int clickedPosition;
	/**
	 * While false, onClick returns before it handles the more, retract or reload buttons. As a
	 * field, it starts out false.
	 */
	boolean clickEnabled;
	/**
	 * Assigned in onAttach by a cast, so a host that is not a YQHomeActivity fails there with a
	 * ClassCastException.
	 */
	YQHomeActivity homeActivity;
	/**
	 * Both list adapters report item taps to this fragment through onActivityItemClick.
	 */
	YQCompetitionListAdapter mockAdapter;
	/**模拟大赛布局控件*/
	private YQBaseRecyclerView mockRecyclerView;
	private YQCompetitionListAdapter activityAdapter;
	SmartRefreshLayout refreshLayout;
	private YQHeaderFooterRecyclerViewWrapper mockWrapperAdapter;
	private YQHeaderFooterRecyclerViewWrapper activityWrapperAdapter;
	/**全部按钮*/
	private TextView mockMoreText;
	private TextView activeMoreText;
	private RelativeLayout mockAllLayout;
	private RelativeLayout activeAllLayout;
	ScrollView scrollView;
	List<YQAd> bannerAds;
	LinearLayout contentLayout;
	LinearLayout emptyLayout;
	/**加载失败的页面*/
	View netFailView;
	/*数据是否加载好*/
	private boolean dataLoaded;
	/**是否进行埋点*/
	private boolean trackingEnabled;
	/**添加跳转埋点的广告*/
	private YQAd currentAd;
	/**
	 * Source for both lists. The boolean passed to getMockList and getActivityList chooses between
	 * the two views that the more buttons switch between.
	 */
	YQActivityListsModel activityListsModel;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		homeActivity = (YQHomeActivity) context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_together_layout, container, false);
		refreshLayout = rootView.findViewById(R.id.swipe_layout);
		refreshLayout.a(this);
		refreshLayout.d(0.0F);
		mockAdapter = new YQCompetitionListAdapter(homeActivity);
		activityAdapter = new YQCompetitionListAdapter(homeActivity);
		mockAdapter.setOnItemClickListener(this);
		activityAdapter.setOnItemClickListener(this);
		YQCustomLinearLayoutManager mockListLayoutManager = new YQCustomLinearLayoutManager(homeActivity);
		mockListLayoutManager.setCanScroll(false);
		// Each wrapper is notified after its adapter's data changes, rather than the adapter
		// itself.
		mockWrapperAdapter = new YQHeaderFooterRecyclerViewWrapper(mockAdapter);
		activityWrapperAdapter = new YQHeaderFooterRecyclerViewWrapper(activityAdapter);
		banner = rootView.findViewById(R.id.banner);
		netFailView = rootView.findViewById(R.id.empty_net_view_fail);
		scrollView = rootView.findViewById(R.id.scroll);
		mockAllLayout = rootView.findViewById(R.id.mock_all);
		activeAllLayout = rootView.findViewById(R.id.active_all);
		mockMoreText = rootView.findViewById(R.id.mock_more);
		activeMoreText = rootView.findViewById(R.id.active_more);
		contentLayout = rootView.findViewById(R.id.ll_all);
		emptyLayout = rootView.findViewById(R.id.together_empty);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout
			.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
		// A third of the screen height, already in pixels, is used directly as the top margin.
		layoutParams.topMargin = ScreenUtil.getInstance().getScreenHeight() / 3;
		emptyLayout.setLayoutParams(layoutParams);
		mockMoreText.setOnClickListener(this);
		activeMoreText.setOnClickListener(this);
		
		mockRecyclerView = rootView.findViewById(R.id.mock_list);
		YQBaseRecyclerView activeRecyclerView =
			rootView.findViewById(R.id.active_list);
		
		YQCustomLinearLayoutManager layoutManager =
			new YQCustomLinearLayoutManager(homeActivity);
		layoutManager.setCanScroll(false);
		mockRecyclerView.setLayoutManager(layoutManager);
		mockRecyclerView.setAdapter(mockWrapperAdapter);
		
		mockRecyclerView.setItemAnimator(new DefaultItemAnimator());
		YQCustomLinearLayoutManager activeManager = new YQCustomLinearLayoutManager(homeActivity);
		activeManager.setCanScroll(false);
		activeRecyclerView.setLayoutManager(activeManager);
		activeRecyclerView.setAdapter(activityWrapperAdapter);
		activeRecyclerView.setItemAnimator(new DefaultItemAnimator());
		rootView.findViewById(R.id.button_reload).setOnClickListener(this);
		// With a network, ads and lists are requested at once and the loading indicator is shown.
		// Without one, the failure view replaces the content, which the reload button later
		// restores.
		if(NetworkHelper.isNetworkAvailable()){
			loadAds();
			loadActivityLists(true);
		} else {
			refreshLayout.a();
			netFailView.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
		}
		return rootView;
	}
	private void loadAds() {
		// Ads are requested under the "together_new" key, and the callback receives this fragment.
		Injection.provideMessageRepository().metaAds(
			"together_new", new TogetherAdsCallback(this));
	}
	public void setTrackingEnabled(boolean trackingEnabled) {
		this.trackingEnabled = trackingEnabled;
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageScrollStateChanged(int state) {}
	@Override
	public void onPageSelected(int position) {
		// The selected page position is reduced modulo the ad count. This divides by zero if
		// bannerAds is empty, and throws if bannerAds is still null when the banner starts paging.
		int s = position % bannerAds.size();
		// Java's % keeps the sign of the dividend, so a negative position gives a negative
		// remainder. Adding the size maps it into range, for example -1 % 3 = -1, which becomes 2.
		if (s < 0) {
			s = s + bannerAds.size();
		}
		final YQAd ad = bannerAds.get(s);
		// A null ad neither replaces currentAd nor sends an exposure report.
		if (ad != null) {
			this.currentAd = ad;
			if (trackingEnabled) {
				trackAdExposure(ad.getTitle(), String.valueOf(ad.getId()), "福利首页图片轮播广告");
			}
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// Only the mock list is refreshed on start. The activity list keeps its current rows.
		if (null != mockAdapter) {
			mockAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (banner != null) {
				banner.startAutoPlay();
			}
		} else {
			if (banner != null) {
				banner.stopAutoPlay();
			}
		}
	}
	/**
	 * 加载活动列表
	 */
	private void loadActivityLists(final boolean showLoading) {
		// The initial load and the reload button pass true. The pull-refresh callback passes
		// false, so no loading indicator is shown.
		if (showLoading) {
			showLoading();
		}
		Injection.provideActivityRepository().getActivityLists(
			new ActivityListsCallback(this));
	}
	private void setupBanner(List<String> listImageUrls) {
		// A null or empty URL list hides the banner and clears bannerShown.
		if (listImageUrls == null || listImageUrls.size() == 0 || banner == null) {
			bannerShown = false;
			banner.setVisibility(View.GONE);
		} else {
			banner.setVisibility(View.VISIBLE);
			bannerShown = true;
			// The height keeps a 750:180 ratio to the screen width, using integer division. For
			// example, 1080 px wide gives 194400 / 750 = 259 px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT,
					(ScreenUtil.getInstance().getScreenWidth() * 180) / 750);
			banner.setLayoutParams(params);
			banner.setBannerStyle(1);
			banner.setImageLoader(new GlideImageLoader());
			banner.setImages(listImageUrls);
			banner.setBannerAnimation(Transformer.Default);
			// Slides advance every 5000 ms while auto-play is on.
			banner.setDelayTime(5000);
			banner.isAutoPlay(true);
			banner.setIndicatorGravity(6).setOnBannerListener(this).start();
			banner.setOnPageChangeListener(this);
			// Applied after configuration so the banner's alpha matches the current day or night
			// mode.
			updateBannerAlpha();
		}
	}
	private void updateBannerAlpha() {
		// Skipped when the fragment is not attached. Night mode dims the banner to 0.7 alpha.
		if(isAdded()) {
			if (NightModeManager.getInstance().isNightMode()) {
				banner.setAlpha(0.7f);
			} else {
				banner.setAlpha(1f);
			}
		}
	}
	/**
	 * 模拟大赛活动被点击
	 */
	@Override
	public void onActivityItemClick(YQActivity activity, int position) {
		// The click is recorded before the network and fast-click checks, so rejected taps are
		// still counted.
		ClickTracker.getInstance().trackItemClick(position);
		if (!NetworkHelper.isNetworkAvailable()) {
			((BaseActivity)(getActivity())).showNetworkError();
			return;
		}
		if (FastClickChecker.isFastClick()) {
			showToastResource(R.string.fast_text);
		} else {
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(String.valueOf(activity.getId()));
			// Sends log code 60 with a one-element array that holds the activity id as a string.
			reportActiveLog(60, jsonArray);
			//记录被点击的item在列表中的位置--------
			clickedPosition = position;
			// Type 0 opens the activity's URL as a web page with no mini-program jump data. Type 3
			// fetches mock details. Any other type is logged and then ignored.
			switch (activity.getType()) {
				case 0:
					trackPageEvent(homeActivity.getString(R.string.together),
						homeActivity.getString(R.string.one_seven_active),
						invalidDataMessage);
					MobclickAgent.onEvent(getActivity(), "click_activity_weal_home_page");
					openAdLink(activity.getObject().getUrl(), activity.getName(),
						"福利活动WebView", activity.getId(), false, "", "");
					break;
				case 3:
					MobclickAgent.onEvent(getActivity(),
						"click_teacher_certification_mocks_together_weal_home_page");
					MobclickAgent.onEvent(getActivity(),
						"click_model_competition_weal_home_page");
					loadMockDetails();
					break;
				default:
					break;
			}
		}
	}
	/**
	 * 跳转到模考界面
	 */
	protected void openMockDetails(String title, YQMockDetailsModel model) {
		Intent i = new Intent(homeActivity, YQTogetherActivityGroup.class);
		i.putExtra("INTENT_FORWARD_TAG", "YQTogetherFragment");
		Bundle bundle = new Bundle();
		i.putExtra("titlename", title);
		bundle.putParcelable("activityGroup", model);
		i.putExtras(bundle);
		startActivity(i);
	}
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Tracking runs before the clickEnabled check, so clicks that are later ignored are still
		// recorded.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		ClickTracker.getInstance().trackViewClick(v);
		// Resolves the normal arrow icon, which each branch uses to reset the other section's
		// button to its "more" state.
		final TypedValue typedValue = new TypedValue();
		homeActivity.getTheme().resolveAttribute(R.attr.com_fra_together_normal_icon,
			typedValue, true);
		int id = v.getId();
		if (!clickEnabled) {
			return;
		}
		//点击模拟大赛的更多
		if (id == R.id.mock_more) {
			// The current label decides which list view to load, and it must be read before
			// toggleMoreText flips it. The activity section is then collapsed and its button
			// reset, so at most one section is expanded at a time.
			if (mockMoreText.getText().toString().equals(homeActivity.getString(R.string.more))) {
				mockAdapter.setData(activityListsModel.getMockList(true));
			} else {
				mockAdapter.setData(activityListsModel.getMockList(false));
			}
			toggleMoreText(mockMoreText);
			//点击模考大赛内容的更多只更新数据
			activityAdapter.setData(activityListsModel.getActivityList(false));
			mockWrapperAdapter.notifyDataSetChanged();
			activityWrapperAdapter.notifyDataSetChanged();
			mockAdapter.setOnItemClickListener(this);
			activeMoreText.setText(R.string.more);
			activeMoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, typedValue.resourceId, 0);
			//点击活动id的更多
		} else if (id == R.id.active_more) {
			// Mirrors the mock branch, with the roles of the two sections swapped.
			if (activeMoreText.getText().toString().equals(homeActivity.getString(R.string.more))) {
				activityAdapter.setData(activityListsModel.getActivityList(true));
				activityAdapter.setOnItemClickListener(this);
			} else {
				activityAdapter.setData(activityListsModel.getActivityList(false));
			}
			toggleMoreText(activeMoreText);
			mockAdapter.setData(activityListsModel.getMockList(false));
			mockWrapperAdapter.notifyDataSetChanged();
			activityWrapperAdapter.notifyDataSetChanged();
			mockMoreText.setText(R.string.more);
			mockMoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, typedValue.resourceId, 0);
		} else if (id == R.id.button_reload) {
			// Restores the content views and reloads both ads and lists, with the loading
			// indicator shown. If the network is still down, only a network error is shown.
			if(NetworkHelper.isNetworkAvailable()){
				netFailView.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.VISIBLE);
				loadAds();
				loadActivityLists(true);
			} else {
				((BaseActivity)(getActivity())).showNetworkError();
			}
		}
	}
	/**
	 * 更新文字内容
	 * 根据不同的情况去点击以后不同的显示
	 * 所以把判断逻辑提了出来
	 */
	public void toggleMoreText(TextView textView) {
		TypedValue typedValue = new TypedValue();
		if (textView.getText().toString().equals(homeActivity.getString(R.string.more))) {
			homeActivity.getTheme().resolveAttribute(R.attr.com_fra_together_click_icon,
				typedValue, true);
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, typedValue.resourceId, 0);
			textView.setText(R.string.retract);
		} else {
			homeActivity.getTheme().resolveAttribute(R.attr.com_fra_together_normal_icon,
				typedValue, true);
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, typedValue.resourceId, 0);
			textView.setText(R.string.more);
		}
	}
	/**
	 * 刷新数据回调
	 */
	@Override
	public void a(@NonNull com.scwang.smartrefresh.layout.a.j refreshLayout) {
		// Same as the initial load except that no loading indicator is shown. Without a network,
		// the same failure layout as onCreateView is shown.
		if(NetworkHelper.isNetworkAvailable()){
			loadAds();
			loadActivityLists(false);
		} else {
			this.refreshLayout.a();
			netFailView.setVisibility(View.VISIBLE);
			this.refreshLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 加载模拟大赛的详情接口
	 */
	private void loadMockDetails() {
		// Shows the loading indicator, then requests details for the mock at clickedPosition in
		// mockAdapter's data, passing 0 as the second argument.
		showLoading();
		Injection.provideActivityRepository().getMockDetails(
			((YQActivity) mockAdapter.getData().get(clickedPosition)).getId(),
			0, new MockDetailsCallback(this));
	}
	/**
	 * 跳转系统浏览器或程序内置网页
	 */
	private void openAdLink(String adLink, String title, String forwardTag, int adId, boolean isMiniProgram,
		String jumpObj, String jumpParam) {
		// The deep-link handler gets the first chance. Only when handleLink returns false does the
		// link open in the in-app web view, with sharing enabled and the ad id attached.
		YQAdsDeepLinkActivity handler = new YQAdsDeepLinkActivity(homeActivity, forwardTag, adId, isMiniProgram, jumpObj, jumpParam);
		if (!handler.handleLink(adLink)) {
			Intent intent = new Intent(getActivity(), YQWebViewActivity.class);
			intent.putExtra("URL", adLink);
			intent.putExtra("INTENT_WEBVIEW_TITLE", title);
			intent.putExtra("INTENT_SHARE", true);
			intent.putExtra("INTENT_FORWARD_TAG", forwardTag);
			intent.putExtra("INTENT_AD_ID", adId);
			startActivity(intent);
		}
	}
	final void updateEmptyState() {
		//如果没有数据并且没有轮播图的时候才显示空页面
		if (!dataLoaded && !bannerShown) {
			emptyLayout.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
		}
	}
	//更新列表数据
	final void updateListViews() {
		// Called again after each load, so both buttons and lists are rebuilt from the current
		// model.
		if (null != refreshLayout) {
			refreshLayout.a();
		}
		// Returns early when the views are not yet built.
		if (null == mockRecyclerView || null == rootView) {
			return;
		}
		if (null != activityListsModel) {
			dataLoaded = true;
			final TypedValue typedValue = new TypedValue();
			// Both sections start collapsed, with their buttons reset to "more" and the normal
			// icon.
			mockMoreText.setText(R.string.more);
			activeMoreText.setText(R.string.more);
			homeActivity.getTheme().resolveAttribute(R.attr.com_fra_together_normal_icon,
				typedValue, true);
			mockMoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, typedValue.resourceId, 0);
			activeMoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, typedValue.resourceId, 0);
			// The more button shows when the model allows it. The whole section shows only when
			// the list's false view has at least one item.
			setMoreVisibility(activityListsModel.isMockMoreShow(), mockMoreText,
				activityListsModel.getMockList(false).size() > 0, mockAllLayout);
			setMoreVisibility(activityListsModel.isActivityMoreShow(), activeMoreText,
				activityListsModel.getActivityList(false).size() > 0, activeAllLayout);
			// When a section has a more button, the list starts in the false view, matching the
			// "more" label. Without one, it gets the true view, which onClick otherwise shows only
			// after expanding.
			mockAdapter.setData(activityListsModel.getMockList(!activityListsModel.isMockMoreShow()));
			activityAdapter.setData(activityListsModel.getActivityList(!activityListsModel.isActivityMoreShow()));
			mockWrapperAdapter.notifyDataSetChanged();
			activityWrapperAdapter.notifyDataSetChanged();
		} else {
			dataLoaded = false;
		}
	}
	/**
	 * Re-sends the exposure report for the last selected ad, but only when tracking is enabled and
	 * an ad has been selected.
	 */
	public void trackCurrentBanner() {
		if (null != currentAd && trackingEnabled) {
			trackAdExposure(currentAd.getTitle(), String.valueOf(currentAd.getId()), "福利首页图片轮播广告");
		}
	}
	/**
	 * 活动是否是更多
	 */
	private void setMoreVisibility(boolean isMoreShow, TextView textView, boolean show,
		RelativeLayout layout) {
		if (isMoreShow) {
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
		if (show) {
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
		}
	}
	private class GlideImageLoader extends ImageLoader {
		@Override
		public void displayImage(Context context, Object path, ImageView imageView) {
			TypedValue typedValue = new TypedValue();
			context.getTheme().resolveAttribute(R.attr.com_course_bg_course_default_image,
				typedValue, true);
			com.bumptech.glide.d.g requestOptions = new com.bumptech.glide.d.g()
				.a(com.bumptech.glide.load.engine.q.a)
				.b(typedValue.resourceId).b().a(typedValue.resourceId);
			ImageLoader2.getInstance().loadImage(context, (String) path, requestOptions, imageView);
		}
	}
	@Override
	public void OnBannerClick(int position) {
		// A fast repeated tap only shows a toast.
		if (FastClickChecker.isFastClick()) {
			showToastResource(R.string.fast_text);
			return;
		}
		// Indexes bannerAds with the banner's position as given, without the modulo step used in
		// onPageSelected.
		YQAd ad = bannerAds.get(position);
		ClickTracker.getInstance().trackAction("onBannerImageClick");
		// Log code 58 is sent only when the night banner identification for the link is non-zero.
		// Its array holds that identification, "1", "5" and the ad id.
		if ( NightModeManager.getInstance().getNightBannerIdentification(ad.getLink()) != 0) {
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(String.valueOf(NightModeManager.getInstance().getNightBannerIdentification(ad.getLink())));
			jsonArray.put(String.valueOf(1));
			jsonArray.put(String.valueOf(5));
			//ad_id：广告信息
			jsonArray.put(String.valueOf(ad.getId()));
			reportActiveLog(58, jsonArray);
		}
		// The click report always precedes opening the link, which uses a fixed page title.
		trackAdClick(ad.getTitle(), String.valueOf(ad.getId()),
			"福利首页图片轮播广告");
		openAdLink(ad.getLink(), getString(R.string.a_civil_service_examination),
			"福利首页图片轮播广告", ad.getId(), ad.isMiniProgram(),
			ad.getJumpObj(), ad.getJumpParam());
	}
}
