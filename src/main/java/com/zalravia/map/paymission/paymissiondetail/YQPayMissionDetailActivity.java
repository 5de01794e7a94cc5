/*
 * Shows a paid mission map and lets the user buy it, add it to their list or share it. The
 * launching Intent supplies the mission id and exam extras, and loadMap then queries the map and
 * fills a tab pager, a price bar and a buy button whose look and action depend on the map's status
 * code. Buying goes through startBuyFlow: a zero-price order is settled by submitFreeOrder;
 * otherwise a pay channel is chosen and submitChargeOrder may hand a charge to Ping++, whose
 * result returns through onActivityResult to the stored pingPlusListener. On success either path
 * updates the local map, broadcasts payMapSuccess and routes to the question bank before
 * finishing. The map field stays null until loadMap's callback fills it, so the click paths check
 * it first.
 */
package com.zalravia.map.paymission.paymissiondetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import app.core.ApiUrls;
import app.user.UserSession;
import app.util.AppStateUtils;
import app.util.DelayedTrigger;
import app.util.LocalStore;
import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.util.ViewStyler;
import com.pingplusplus.android.Pingpp;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.fragment.YQPayChannelDialog;
import com.zalravia.base.fragment.YQShareDialog;
import com.zalravia.base.view.YQScaleTransitionPagerTitleView;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQSourceInfo;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapsRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.YQUserPlanProgressBean;
import com.zalravia.logicprocessor.model.order.YQOrder;
import com.zalravia.logicprocessor.model.order.YQOrderGetModel;
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener;
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener;
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the buy, add and share buttons, telling them apart by view
 * id in onClick.
 */
@Deprecated
public class YQPayMissionDetailActivity extends ShareBaseActivity implements View.OnClickListener {
	/**
	 * Read from the "MISSION_ID" extra, 0 when absent; used for the map query, the share URL, the
	 * buy request and the question bank route.
	 */
	private int missionId;
	/**
	 * Set only in loadMap's callback and may stay null when the query returns nothing, so every
	 * click path checks it before use.
	 */
	private YQMap map;
	private YQMapsRepository mapsRepository;
	/**
	 * Assigned in onPingPayListener just before the Ping++ payment opens; onActivityResult passes
	 * the returned data to it only when the result is RESULT_OK.
	 */
	private YQPingPlusResponseListener pingPlusListener;
	private YQSourceInfo sourceInfo;
	/**
	 * Holds the "INTENT_FORWARD_TAG" extra; submitChargeOrder uses it to decide which local map
	 * updates follow a successful payment.
	 */
	private String forwardTag;
	/**
	 * Holds the "INTENT_EXAM_ARR" extra; addMap checks whether the user's exam target contains it,
	 * and launchQuestionBank passes it on under the same key.
	 */
	private String entryType;
	/**
	 * Holds the "INTENT_EXAM_TYPE_ARR" extra; compared against the user's test type in addMap and
	 * forwarded to the question bank.
	 */
	private String examTypeArr;
	private MagicIndicator magicIndicator;
	/**
	 * Rebuilt on every setupPager call; its size, one or two, also sets the pager's offscreen page
	 * limit.
	 */
	private List<YQBaseFragment> fragments;
	private YQViewPager viewPager;
	private RelativeLayout tabLayout;
	private ImageView addButton;
	private ImageView shareButton;
	private ImageView guideView;
	private TextView priceView;
	private TextView discountPriceView;
	private TextView timeNoticeView;
	private TextView timeNotice1View;
	private TextView timeNotice2View;
	private TextView buyButton;
    /**
     * Starts as "wx" and is overwritten with the channel picked in the pay channel dialog; both
     * submit methods write it into the JSON payment object.
     */
    protected String payChannel = "wx";
	/**
	 * Assigned only when the map has trial days; onActivityResult forwards results to it, so the
	 * plan tab created for the task-list case alone does not receive them.
	 */
	private YQPayMissionPlanFragment planFragment;
	private ArrayList<YQUserPlanProgressBean> userPlanProgressList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, which looks up every view by id.
		setContentView(R.layout.activity_pay_mission_detail);
		initViews();
	}

	private void initViews() {
		initToolbar();
		showHomeAsUp();

		// Extras are read once here; a missing mission id becomes 0 and is still used for the
		// query.
		missionId = getIntent().getIntExtra("MISSION_ID", 0);
		entryType = getIntent().getStringExtra("INTENT_EXAM_ARR");
		examTypeArr = getIntent().getStringExtra("INTENT_EXAM_TYPE_ARR");
		forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");

		mapsRepository = Injection.provideMapsRepository();

		viewPager = findViewById(R.id.detail_viewpager);
		magicIndicator = findViewById(com.zalravia.R.id.tabs);
		tabLayout = findViewById(R.id.tab);
		addButton = findViewById(R.id.side_add_text);
		guideView = findViewById(R.id.guide);
		shareButton = findViewById(R.id.side_share_text);
		priceView = findViewById(R.id.price);
		discountPriceView = findViewById(R.id.discount_price);
		timeNoticeView = findViewById(R.id.time_notice);
		timeNotice1View = findViewById(R.id.time_notice1);
		timeNotice2View = findViewById(R.id.time_notice2);
		buyButton = findViewById(R.id.buy_button);

		// One listener serves all three buttons; onClick branches on the view id.
		buyButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		// loadMap runs before sourceInfo is created; sourceInfo is read only by startBuyFlow,
		// which the buy button reaches only after map is set.
		loadMap();

		sourceInfo = new YQSourceInfo(this);
	}


	/**
	 * Fills the recitation bag buy URL template with missionId as its format argument; used as the
	 * link in the share dialog.
	 */
	public String getShareUrl() {
		return String.format(ApiUrls.getRecitationBagBuyUrl(), missionId);
	}

	public YQViewPager getViewPager() {
		return viewPager;
	}


	/**
	 * Handles the Ping++ payment return and then forwards every result, payment or not, to the
	 * plan fragment.
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//支付页面返回处理
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			String result = "";
			if (data != null && data.getExtras() != null) {
				result = data.getExtras().getString("pay_result", "");
			}

			// A missing listener or any result other than RESULT_OK, including a cancelled
			// payment, shows a hint to check the order state rather than a failure message.
			if (pingPlusListener != null && resultCode == Activity.RESULT_OK) {
				pingPlusListener.onPingPlusCallback(data);
			} else {
				showToast(R.string.please_check_order_state);
			}
		}
		// Exceptions thrown by the fragment's handler are printed and swallowed so a result cannot
		// crash this screen.
		try {
			if (null != planFragment) {
				planFragment.onActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	public void onClick(View view) {
		// Rapid repeated taps are rejected with a toast before any button logic runs.
		if (FastClickChecker.isFastClick()) {
			showToast(R.string.fast_text);
			return;
		}


		int id1 = view.getId();
		if (id1 == R.id.side_add_text) {
			// Adding happens only once the map is loaded and not yet added; a successful add also
			// disables the button.
			if (map != null && !map.isAdd()) {
				addMap(true);
			}
		} else if (id1 == R.id.side_share_text) {
			shareMap();


		} else if (id1 == R.id.buy_button) {
			// The buy button does nothing until the map has loaded.
			if (map == null) {
				return;
			}
			LocalStore.getInstance().loadPayMapRemindIds(AppStateUtils.getInstance().getContext(), "PREFERENCE_PAY_MAP_REMIND");
			long currentServerTime = TimeUtils.getInstance().getCurrentServerTime();
			long durationTime = map.getEndSaleTime() - currentServerTime;
			String endTime = TimeUtils.getInstance().formatDurationDayHour((int) durationTime);
			// Status codes 1 and 2 start a purchase after a network check, 3 and 4 call remindSale
			// with true and false, and any other code does nothing here.
			int state = map.getMapCurrentStatus();
			switch (state) {
				case 1:
				case 2:
					if (!NetworkHelper.isNetworkAvailable()) {
						showNoNetworkToast();
						return;
					}
					startBuyFlow();
					break;
				case 3:
					remindSale(true);
					break;
				case 4:
					remindSale(false);
					break;
			}
		}
	}

	public YQMap getMap() {
		return map;
	}

	/**
	 * Asks the repository to add the map to the user's list. On success it swaps the add icon for
	 * the themed "added" drawable, disables the button, may prompt for an exam target change, and
	 * broadcasts addMapSuccess with the map id; failures go to handleError.
	 */
	public void addMap(final boolean showToast) {
		showLoading();
		if (map == null) {
			return;
		}
		mapsRepository.userAddMap(map, new YQMapsDataSource.GetUserAddMapCallback() {
			@Override
			public void onSuccess() {
				if (showToast) {
					showToast(R.string.has_add_map_list);
				}
				hideLoading();
				TypedValue bgAddedMap = new TypedValue();
				getTheme().resolveAttribute(R.attr.added_pay_map_button, bgAddedMap, true);
				addButton.setImageDrawable(ContextCompat.getDrawable(YQPayMissionDetailActivity.this, bgAddedMap.resourceId));

				addButton.setEnabled(false);

				// The stored time is in milliseconds, written by promptChangeTarget, so the server
				// time in seconds is converted before the six-day comparison; isRemind is true
				// when a prompt was shown within that window.
				long lastTime = LocalStore.getInstance().getLong2("LAST_CHANGE_TARGET_REMIND", 0);
				boolean isRemind = TimeUtils.getInstance().isWithinSixDays(lastTime, TimeUtils.getInstance().secondsToMillis(TimeUtils.getInstance().getCurrentServerTime()));
				String sampleExamTarget = UserSession.getInstance().getExam();
				String sampleExamType = UserSession.getInstance().getTestType();
				boolean isSampleExam = false;
				boolean isSampleTestType = false;
				// The exam matches when the user's exam string contains entryType, and the test
				// type matches when it contains examTypeArr; a null user value counts as no match.
				if (null != sampleExamTarget) {
					if (null != entryType && sampleExamTarget.contains(entryType)) {
						isSampleExam = true;
					}
				}
				if (null != sampleExamType) {
					if (sampleExamType.contains(examTypeArr)) {
						isSampleTestType = true;
					}
				}
				// The prompt appears only when none was shown in the last six days and at least
				// one check fails; for example a matching exam with a non-matching test type still
				// prompts.
				if (!isRemind) {
					if (!isSampleExam || !isSampleTestType){
						promptChangeTarget();
					}

				}

				ListenerManagerEase.getInstance().sendBroadCast("addMapSuccess", getMap().getId());
			}

			@Override
			public void onFailure(ApiError error) {
				handleError(YQPayMissionDetailActivity.this, error);
			}


		});

	}

	/**
	 * Records the current time before showing the dialog, so the six-day quiet window starts
	 * whether the user confirms or cancels.
	 */
	private void promptChangeTarget() {

		LocalStore.getInstance().putLong("LAST_CHANGE_TARGET_REMIND", TimeUtils.getInstance().secondsToMillis(TimeUtils.getInstance().getCurrentServerTime()));
		showAlertDialogCancelable(R.string.change_exam_target,
			getString(R.string.change_target_for_scene),
			R.string.confirm, R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming needs a network; it routes to one of two exam target screens
					// depending on isDebugAccount, while cancelling does nothing.
					if (!NetworkHelper.isNetworkAvailable()) {
						showToast(R.string.network_error);
						return;
					}
					if (isDebugAccount) {
						ARouter.getInstance().build("/login/choose_exam_target").navigation();
					} else {
						ARouter.getInstance().build("/login/exam_target")
							.withString("INTENT_FORWARD_TAG", emptyText)
							.withBoolean("INTENT_FROM_HOME", true)
							.navigation();
					}
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}, false);
	}

	/**
	 * Without a network it shows a toast and closes the screen. Otherwise it queries the map; the
	 * callback stores it, sets the title, updates the add and share buttons, then builds the pager
	 * and price bar, and a null map only shows an error toast.
	 */
	public void loadMap() {
		if (!NetworkHelper.isNetworkAvailable()) {
			showNoNetworkToast();
			finish();
			return;
		}
		showLoading();
		mapsRepository.mapQuery(missionId,new YQMapsDataSource.GetMapQueryCallback() {
			@Override
			public void onMapQueryLoaded(YQMap dataMap) {
				hideLoading();
				map = dataMap;
				if (dataMap != null) {
					if (!TextUtils.isEmpty(dataMap.getName())) {
						setTitleString(dataMap.getName());
					}
					updateAddButton();
					long currentTime = TimeUtils.getInstance().getCurrentServerTime();
					long time = map.getEndSaleTime();
					// && binds tighter than ||, so the share button is hidden when a set start
					// time is in the future, a set end time has passed, or a set end-sale time has
					// passed; zero means unset. For example start 0, end 0, end-sale 100 and now
					// 200 hides it.
					if (map.getStartTime() != 0 && map.getStartTime() > currentTime || map.getEndTime() != 0 && map.getEndTime() < currentTime || (time < currentTime && time != 0)) {

						shareButton.setVisibility(View.GONE);
						// With the share button gone, the add button moves to the right edge as a
						// 21dp square, centred vertically with a 15dp right margin.
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppStateUtils.getInstance().dpToPxFromApp(21), AppStateUtils.getInstance().dpToPxFromApp(21));
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
						layoutParams.rightMargin = AppStateUtils.getInstance().dpToPxFromApp(15);
						addButton.setLayoutParams(layoutParams);

					}
					// A bought value of 1 hides the add button; any other value shows it and may
					// show the one-time pay guide.
					if (map.getBought() != 1) {

						addButton.setVisibility(View.VISIBLE);
						showPayGuideIfNeeded();
					} else {
						addButton.setVisibility(View.GONE);
					}
					setupPager();
					updatePriceDisplay();

				} else {
					showToast(R.string.error);
				}
			}

			@Override
			public void onDataNotAvailable(ApiError error) {
				hideLoading();
				handleError(YQPayMissionDetailActivity.this, error);
			}
		});

	}

	/**
	 * The first tab is always the detail fragment. A second plan tab is added when the map has
	 * trial days or its task-list flag is 1; trial days take precedence and are the only case
	 * stored in planFragment. With one tab the tab strip is hidden.
	 */
	private void setupPager() {
		boolean showTaskList = false;
		if (map.getMetaData().getRecitation().getIsDisplayTaskList() == 1) {
			showTaskList = true;
		}
		boolean needTrial = false;
		if (map.getTrialDays() > 0) {
			needTrial = true;
		}
		List<String> tabTitles = new ArrayList<>();
		fragments = new ArrayList<>();
		tabTitles.add(getString(R.string.short_desc));
		fragments.add(YQPayMissionDetailFragment.newInstance());
		if (needTrial) {
			planFragment = YQPayMissionPlanFragment.newInstance();
			planFragment.setMap(map);
			tabTitles.add(getString(R.string.training_plan));
			fragments.add(planFragment);
		}
		else if (showTaskList) {
			YQPayMissionPlanFragment newPlanFragment = YQPayMissionPlanFragment.newInstance();
			newPlanFragment.setMap(map);
			tabTitles.add(getString(R.string.training_plan));
			fragments.add(newPlanFragment);
		}
		else {
			tabLayout.setVisibility(View.GONE);
		}

		// Titles and fragments are built in the same order, so title i belongs to page i in both
		// the adapter and the indicator.
		YQPayMissionDetailPagerAdapter pagerAdapter = new YQPayMissionDetailPagerAdapter(this, getSupportFragmentManager(), fragments, tabTitles);
		viewPager.setAdapter(pagerAdapter);
		// An offscreen limit equal to the page count keeps every page alive while swiping.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.addOnPageChangeListener(pageChangeListener);
		initTabIndicator(tabTitles);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * Chooses the buy button's text, text colour, background and time notice from the map's status
	 * code, then writes the price. Attributes left unresolved in this call keep resourceId 0 and
	 * are skipped at the end, so states 5 and 6 keep the current text colour.
	 */
	@SuppressLint("SetTextI18n")
	private void updatePriceDisplay() {
		TypedValue typedValue = new TypedValue();
		TypedValue bgButton = new TypedValue();
		long currentServerTime = TimeUtils.getInstance().getCurrentServerTime();
		long time = map.getEndSaleTime();
			// Remaining time to the end of sale, cast to int before formatting; in state 2 and the
			// default branch an empty result hides every notice view.
			String timeNotice = TimeUtils.getInstance().formatDurationDayHour((int) (time - currentServerTime));
			// States 5 and 6 never replace this, so they show the sale-end text on a disabled
			// button.
			int strTextId = R.string.sale_end;
			int state = map.getMapCurrentStatus();
			switch (state) {
			case 2:
				buyButton.setEnabled(true);
				getTheme().resolveAttribute(R.attr.com_bg_course_details_bottom_red_selector, bgButton, true);
				getTheme().resolveAttribute(R.attr.color_ffffff_f3f3f3, typedValue, true);
				strTextId = R.string.buy_complete;
				if (!TextUtils.isEmpty(timeNotice)) {
					timeNotice1View.setVisibility(View.VISIBLE);
					timeNotice2View.setVisibility(View.GONE);
				} else {
					timeNoticeView.setVisibility(View.GONE);
					timeNotice1View.setVisibility(View.GONE);
					timeNotice2View.setVisibility(View.GONE);
					timeNotice = null;
				}
				break;
			case 4:
				buyButton.setEnabled(true);
				getTheme().resolveAttribute(R.attr.act_course_details_bottom_soon_sale_remind_after_button, bgButton, true);
				getTheme().resolveAttribute(R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0, typedValue, true);
				strTextId = R.string.after_remind_me;
					timeNotice1View.setVisibility(View.GONE);
					timeNotice2View.setVisibility(View.VISIBLE);
					// States 3 and 4 replace the countdown with the formatted sale start time,
					// shown through the second notice view.
					timeNotice = TimeUtils.getInstance().formatChineseMonthDayHour(map.getStartSaleTime());
				break;
			case 3:
				buyButton.setEnabled(true);
				getTheme().resolveAttribute(R.attr.bg_see_rank, bgButton, true);
				getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, typedValue, true);
				strTextId = R.string.remind_string;
					timeNotice1View.setVisibility(View.GONE);
					timeNotice2View.setVisibility(View.VISIBLE);
					timeNotice = TimeUtils.getInstance().formatChineseMonthDayHour(map.getStartSaleTime());
				break;
			case 5:
				getTheme().resolveAttribute(R.attr.com_bg_course_details_bottom_red_selector, bgButton, true);
				buyButton.setEnabled(false);
				timeNotice1View.setVisibility(View.GONE);
				timeNotice2View.setVisibility(View.GONE);
				timeNoticeView.setVisibility(View.GONE);
				timeNotice = null;
				break;

			case 6:
				getTheme().resolveAttribute(R.attr.com_bg_course_details_bottom_red_selector, bgButton, true);
				buyButton.setEnabled(false);
				timeNotice1View.setVisibility(View.GONE);
				timeNotice2View.setVisibility(View.GONE);
				timeNoticeView.setVisibility(View.GONE);
				timeNotice = null;
				break;
			default:
				strTextId = R.string.to_buy;
				buyButton.setEnabled(true);
				getTheme().resolveAttribute(R.attr.com_bg_course_details_bottom_red_selector, bgButton, true);
				getTheme().resolveAttribute(R.attr.color_ffffff_f3f3f3, typedValue, true);
				if (!TextUtils.isEmpty(timeNotice)) {
					timeNotice1View.setVisibility(View.VISIBLE);
					timeNotice2View.setVisibility(View.GONE);
				} else {
					timeNotice1View.setVisibility(View.GONE);
					timeNotice2View.setVisibility(View.GONE);
					timeNoticeView.setVisibility(View.GONE);
					timeNotice = null;
				}
				break;
			}
			// Text is written only when a notice survives; the branches that cleared it have
			// already hidden its views.
			if (!TextUtils.isEmpty(timeNotice)) {
				timeNoticeView.setText(timeNotice);
			}
		if (strTextId != 0) {
			double price;
			// A nonzero discount price shows the list price struck through and uses the discount
			// price as the main price; otherwise the list price is used.
			if (map.getDiscountInfo() != null && map.getDiscountInfo().getCurrentPrice() != 0) {
				discountPriceView.setVisibility(View.VISIBLE);
				discountPriceView.setText(getString(R.string.origin_price) + map.getRMBPrice(map.getPrice()));
				discountPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				price = map.getRMBPrice(map.getDiscountInfo().getCurrentPrice());
			} else {
				price = map.getRMBPrice(map.getPrice());
			}
			buyButton.setText(strTextId);
			String priceString = "¥ " + price;
			// The 1.4 relative size spans from index 1 to the end, so for "¥ 9.9" the symbol keeps
			// its size while " 9.9" is enlarged.
			priceView.setText(TextSpanUtils.getInstance().applyRelativeSize(this, priceString, 1, priceString.length(), (float) 1.4));
		}
		// Zero here means the attribute was not resolved by the branch taken above.
		if (typedValue.resourceId != 0) {
			buyButton.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
		}
		if (bgButton.resourceId != 0) {
			buyButton.setBackground(ContextCompat.getDrawable(this, bgButton.resourceId));
		}

	}



	/**
	 * Shows the guide image at most once per install, because the flag is stored as true as soon
	 * as it appears; the image hides when the trigger started with 3 fires.
	 */
	private void showPayGuideIfNeeded() {
		if (!LocalStore.getInstance().getBoolean2("PREFERENCE_PAY_GUIDE", false) && map.getBought() != 1) {
			guideView.setVisibility(View.VISIBLE);
			LocalStore.getInstance().putBoolean("PREFERENCE_PAY_GUIDE", true);
			final DelayedTrigger trigger = new DelayedTrigger();
			trigger.restartTrigger(3);
			trigger.setListener(new DelayedTrigger.TriggerListener() {
				@Override
				public void onTriggered() {
					guideView.setVisibility(View.GONE);
					trigger.cancel();
				}
			});
		}
	}

	/**
	 * Reflects the loaded add state: an added map gets the themed "added" icon and a disabled
	 * button, anything else leaves the button enabled.
	 */
	private void updateAddButton() {
		if (map.isAdd()) {
			TypedValue typedValue = new TypedValue();
			getTheme().resolveAttribute(R.attr.added_pay_map_button, typedValue, true);
			addButton.setImageDrawable(ContextCompat.getDrawable(this, typedValue.resourceId));
			addButton.setEnabled(false);
		} else {
			addButton.setEnabled(true);
		}
	}

	/**
	 * Builds share arguments from the map name, getShareUrl and the user's name followed by a
	 * fixed recommendation sentence, and shows the dialog only if it is not already added.
	 */
	private void shareMap() {
		if (map == null) {
			return;
		}
		String title = map.getName();
		String content = UserSession.getInstance().getUsername() + "给你推荐了一个搞定简答的超强计划，点击看看吧～";
		final YQShareDialog shareDialog = createShareDialog();
		Bundle bundle = new Bundle();
		bundle.putString("RECITE_BUY_SHARE_TITLE", title);
		bundle.putString("RECITE_BUY_SHARE_URL", getShareUrl());
		bundle.putString("RECITE_BUY_SHARE_CONTENT", content);
		shareDialog.setArguments(bundle);
		if (!shareDialog.isAdded()) {
			shareDialog.showDirect(getSupportFragmentManager());
		}
	}

	/**
	 * Registered on the pager in setupPager; each of its callbacks does nothing.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int i, float v, int i1) {

		}

		@Override
		public void onPageSelected(int i) {

		}

		@Override
		public void onPageScrollStateChanged(int i) {

		}
	};

	/**
	 * Builds the tab strip from the same titles used for the pager and binds it to the pager, so
	 * swipes and taps stay in sync.
	 */
	private void initTabIndicator(final List<String> tabTitles) {
		CommonNavigator navigator = new CommonNavigator(this);
		navigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return tabTitles.size();
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				// A fixed 11dp by 3dp line with 2dp rounded corners marks the selected tab,
				// accelerating at its start edge and decelerating at its end edge.
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setColors(ContextCompat.getColor(YQPayMissionDetailActivity.this,
					ViewStyler.getInstance().resolveAttribute(YQPayMissionDetailActivity.this, R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe).resourceId));
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				indicator.setLineHeight(UIUtil.dip2px(context, 3));
				indicator.setLineWidth(UIUtil.dip2px(context, 11));
				indicator.setRoundRadius(UIUtil.dip2px(context, 2));
				indicator.setStartInterpolator(new AccelerateInterpolator());
				indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
				return indicator;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int position) {
				YQScaleTransitionPagerTitleView titleView = new YQScaleTransitionPagerTitleView(context);
				titleView.setText(tabTitles.get(position));
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// Each title gets an equal share of the screen width minus 30dp; for example a
				// 1080px screen at 3x density leaves 1080 - 90 = 990px, or 495px per tab for two
				// tabs.
				int titleWidth = (metrics.widthPixels - AppStateUtils.getInstance().dpToPx(YQPayMissionDetailActivity.this, 30)) / tabTitles.size();
				titleView.setWidth(titleWidth);
				titleView.setTextSize(15);
				titleView.setNormalColor(ContextCompat.getColor(YQPayMissionDetailActivity.this, ViewStyler.getInstance().resolveAttribute(YQPayMissionDetailActivity.this, R.attr.color_666666_7c7c7c).resourceId));
				titleView.setSelectedColor(ContextCompat.getColor(YQPayMissionDetailActivity.this, ViewStyler.getInstance().resolveAttribute(YQPayMissionDetailActivity.this, R.attr.color_222222_e0e0e0).resourceId));
				titleView.setMinScale(0.9f);
				titleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// position is captured per title, so tapping a title selects its own page.
						viewPager.setCurrentItem(position);
					}
				});
				return titleView;
			}
		});
		magicIndicator.setNavigator(navigator);
		ViewPagerHelper.bind(magicIndicator, viewPager);

	}

	/**
	 * Asks the server to create an order for missionId with sourceInfo. A zero-price order goes
	 * straight to submitFreeOrder; otherwise the chosen pay channel is stored in payChannel before
	 * submitChargeOrder reads it. A null response or order only shows an error toast.
	 */
	private void startBuyFlow() {
		showLoading();
		YQQuestionSceneRepository.getInstance().userBuyMap(missionId, sourceInfo, new YQICourseCallback<YQOrderGetModel>() {
			@Override
			public void onSuccess(final YQOrderGetModel response) {
				hideLoading();
				if (response != null && response.getOrder() != null) {
					final YQOrder successOrder = response.getOrder();
					if (successOrder.getPrice() == 0) {
						submitFreeOrder(successOrder);
					} else {
						YQPayChannelDialog payChannelDialog = new YQPayChannelDialog();
						showPayChannelDialog(payChannelDialog, new YQPayChannelDialog.PayChannelListener() {
							@Override
							public void onPayChannelSelected(String payChannel) {
								YQPayMissionDetailActivity.this.payChannel = payChannel;
								submitChargeOrder(successOrder);
							}
						});
					}
				} else {
					showToast(R.string.error);
				}
			}

			@Override
			public void onFailure(ApiError error) {
				YQPayMissionDetailActivity.this.handleError(YQPayMissionDetailActivity.this, error);
			}
		});

	}

	/**
	 * Sends {"order_id": id, "payment": {"channel": payChannel}} to the free-charge endpoint; a
	 * JSONException is only printed. On success it toasts, may mark the map added and bought and
	 * push it to the top of the user's list, opens the question bank and broadcasts payMapSuccess.
	 */
	private void submitFreeOrder(final YQOrder successOrder) {
		showProgressDialog(false);

		YQSubmitOrder order = new YQSubmitOrder();
		order.setId(successOrder.getId());
		order.setCurrentPrice(successOrder.getPrice());
		order.setPayChannel(payChannel);
		JSONObject data = new JSONObject();
		try {
			data.put("order_id", successOrder.getId());
			JSONObject payment = new JSONObject();
			payment.put("channel", payChannel);
			data.put("payment", payment);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Injection
               .provideBuyGoodsRespoitory().payMapFreeCharge(data, new YQOrderPayListener() {
			@Override
			public void onPaySuccessListener() {
				showToast(R.string.pay_success);
				if (!TextUtils.isEmpty(emptyText) && emptyText.equals("INTENT_FORWARD_MISSION_TYPE_HOME")) {
					map.setAdd(true);
					map.getProgress().setIsBought(1);
					YQUserMaps.getInstance().addMapToTop(map);
				}
				hideLoading();
				YQPayMissionDetailActivity.this.launchQuestionBank();
				ListenerManagerEase.getInstance().sendBroadCast("payMapSuccess", map.getId());
			}

			@Override
			public void onPayFailListener(String filedMsg) {
				showToastMessage(filedMsg);
				hideLoading();
			}

			// The free path never opens a Ping++ payment, so this callback does nothing.
			@Override
			public void onPingPayListener(String charge, YQPingPlusResponseListener callback) {


			}

			@Override
			public void onNetworkError(ApiError error) {
				hideLoading();
				handleError(YQPayMissionDetailActivity.this, error);
			}
		}, "order");
	}

	/**
	 * Routes to the question bank with this class's simple name as forward tag, the mission id,
	 * both exam extras and a from-pay-map flag, then finishes so Back does not return to the
	 * purchase page.
	 */
	private void launchQuestionBank() {
		ARouter.getInstance().build("/question/bank")
			.withString("INTENT_FORWARD_TAG", YQPayMissionDetailActivity.class.getSimpleName())
			.withInt("MISSION_ID", this.missionId)
			.withString("INTENT_EXAM_ARR", entryType)
			.withString("INTENT_EXAM_TYPE_ARR", examTypeArr)
			.withBoolean("INTENT_FROM_PAY_MAP", true)
			.navigation(this);
		finish();
	}

	/**
	 * Sends the same order and channel payload as the free path to the charge endpoint. Success,
	 * failure and network errors are handled here directly, while a charge string hands off to
	 * Ping++, whose result comes back through onActivityResult.
	 */
	private void submitChargeOrder(final YQOrder successOrder) {
		showProgressDialog(false);
		YQSubmitOrder order = new YQSubmitOrder();
		order.setId(successOrder.getId());
		order.setCurrentPrice(successOrder.getPrice());
		order.setPayChannel(payChannel);

		JSONObject data = new JSONObject();
		try {
			data.put("order_id", successOrder.getId());
			JSONObject payment = new JSONObject();
			payment.put("channel", payChannel);
			data.put("payment", payment);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Injection.provideBuyGoodsRespoitory().charge(data, new YQOrderPayListener() {
			@Override
			public void onPaySuccessListener() {
				showToast(R.string.pay_success);
				// With a non-empty forwardTag the map is marked added and bought and given the
				// device clock in milliseconds as its pay time; it is pushed to the top of the
				// user's list only when the tag is not the home tag and it was not already added.
				// An empty tag skips all local updates.
				if (!TextUtils.isEmpty(forwardTag)) {
					if (!forwardTag.equals("INTENT_FORWARD_MISSION_TYPE_HOME")) {
							if (!map.isAdd()) {
								YQUserMaps.getInstance().addMapToTop(map);
							}
					}
					map.setAdd(true);
					map.getProgress().setIsBought(1);
					map.setPayTime(System.currentTimeMillis());
				}
				hideLoading();
				launchQuestionBank();
				ListenerManagerEase.getInstance().sendBroadCast("payMapSuccess", map.getId());
			}

			@Override
			public void onPayFailListener(String filedMsg) {
				showToastMessage(filedMsg);
				hideLoading();
			}

			@Override
			public void onPingPayListener(String charge, YQPingPlusResponseListener callback) {
				try {
					pingPlusListener = callback;
					Pingpp.createPayment(YQPayMissionDetailActivity.this, charge);
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}

			}

			@Override
			public void onNetworkError(ApiError error) {
				hideLoading();
				handleError(YQPayMissionDetailActivity.this, error);
			}
		}, "order");
	}

	/**
	 * Called from onClick with true for status 3 and false for status 4.
	 */
	private void remindSale(final boolean isChecked) {


	}

}
