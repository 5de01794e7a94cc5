/*
 * Shows the VIP card detail for one privilege passed in by intent. It loads the card list from the
 * privilege repository on create and again on restart, and fills the header with card count,
 * remaining time and alias. It loads a background image into a WebView and plays a Lottie intro
 * animation unless the user has already been through the activation flow. Activation taps and VIP
 * activity entries are routed by login state, card count and activity state code. The backEnabled
 * flag gates the back button and key, the touch listener on the card background follows
 * setTouchBlocked, and each receive result re-enables back and unblocks touches.
 */
package com.zalravia.activity.course;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.adapter.PrivilegeVipCardAdapter;
import com.zalravia.dialog.YQVipActiveDialog;
import com.zalravia.dialog.YQVipConfirmDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.privilege.YQPrivilege;
import com.zalravia.logicprocessor.model.privilege.YQPrivilegeReceiveVipActivityModel;
import com.zalravia.logicprocessor.model.privilege.YQPrivilegeRepository;
import com.zalravia.logicprocessor.model.privilege.YQPrivilegeVipCardListsModel;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.util.DialogHelper;
import app.common.click.FastClickChecker;
import app.user.UserSession;
import app.util.LocalStore;
import com.zalravia.util.PrivilegeHelper;
import app.util.TimeUtils;
import app.util.TimeUtils;
import com.zalravia.R;

import org.json.JSONArray;

/**
 * The activity that shows the privilege detail
 */
public class YQPrivilegeDetailActivity extends YQBaseActivity implements PrivilegeVipCardAdapter.OnVipReceiveListener, PrivilegeVipCardAdapter.OnVipActivityClickListener {
	/**
	 * Only the first playAnimation call checks the stored "entered" flag. Every later call plays
	 * without checking it.
	 */
	private boolean firstEnter = true;
	/**
	 * Cleared by the activation tap. onVipReceived replays the animation only while this is false.
	 */
	boolean animationPending = false;
	/**
	 * Read from "PRIVILEGE_QUERY_DETAIL" in initViews. Its id drives the card-list request and its
	 * name goes into tracking arrays.
	 */
	protected YQPrivilege privilege;
	private TextView vipCountText, vipActiveText, vipWriteText;

	private RelativeLayout vipBgLayout;
	/**
	 * Must be set before bindPrivilegeInfo, loadBackground or showVipActiveDialog run, since each
	 * reads it without a null check.
	 */
	YQPrivilegeVipCardListsModel vipCardListsModel;
	View headView, footView;

	ImageView backImage;
	LinearLayout titleBar;

	ListView privilegeList;

	LottieAnimationView animationView;
	LottieComposition composition1;
	LottieComposition composition2;

	private YQPrivilegeRepository privilegeRepository;
	PrivilegeVipCardAdapter adapter;

	/**
	 * Starts true and gates both onBackPressed and the back key. Both receive outcomes set it back
	 * to true.
	 */
	private boolean backEnabled = true;

	/**
	 * forwardTag and forwardSource are inherited. A tag id of 0 (the default) sends forwardSource,
	 * and any other id is sent as text, so 15 becomes "15".
	 */
	final void reportForwardTag() {
		int tagId = getIntent().getIntExtra("INTENT_FORWARD_TAG_ID", 0);
		DialogHelper.EventTracker.trackPrivilegePage(forwardTag,
				tagId == 0 ? forwardSource :
						String.valueOf(tagId)
		);
	}

	/**
	 * Action 88 carries the privilege name. The page exposure below uses 87.
	 */
	private void trackVipActivation() {
			JSONArray objects = new JSONArray();
			objects.put(privilege.getName());
			reportAction(88, objects);
	}

	/**
	 * On the first call, firstEnter is cleared, and the method returns early if the stored flag is
	 * true. Otherwise both compositions load synchronously from assets, and on Android N or later
	 * composition2 replaces composition1 before play starts. For example, after a successful
	 * receive the flag is stored false, firstEnter is already false, so the intro plays again.
	 */
	private void playAnimation() {
		// 首次进入时，若已进入过详情页则不播放
		if (firstEnter) {
			firstEnter = false;
			if (LocalStore.getInstance().getBoolean("PREFERENCE_HAS_ENTER_VIP_DETAILS", false)) {
				return;
			}
		}
        composition1 = LottieComposition.Factory.fromFileSync(YQPrivilegeDetailActivity.this, "motion1.json");
        composition2 = LottieComposition.Factory.fromFileSync(YQPrivilegeDetailActivity.this, "motion2.json");
		animationView.setImageAssetsFolder("images/");
        animationView.setComposition(composition1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            animationView.setComposition(composition2);
            animationView.b(true);
        }
		animationView.addOnAttachStateChangeListener(new AnimationAttachListener(this));
		animationView.a(new AnimationEndListener(this));
		animationView.c();
        animationView.setVisibility(View.VISIBLE);
	}

	/**
	 * The title is set every time. Count and alias text change only when the new values are
	 * non-empty. Remaining time is shown only while the end time is later than now, as the
	 * formatted difference of end time minus current time.
	 */
	final void bindPrivilegeInfo() {
		setTitleText(vipCardListsModel.getPrivilege().getAlias());

		if(!TextUtils.isEmpty(vipCardListsModel.getVipCardCount())){
			vipCountText.setText(vipCardListsModel.getVipCardCount());
		}

		if (vipCardListsModel.getPrivilege().getEndTime() > TimeUtils.getInstance().currentTime()) {
			vipActiveText.setText(getString(R.string.reset_time,
					TimeUtils.getInstance().formatDuration(vipCardListsModel.getPrivilege().getEndTime() - TimeUtils.getInstance().currentTime())));
		}

		if(!TextUtils.isEmpty(vipCardListsModel.getPrivilege().getAlias())){
			vipWriteText.setText(vipCardListsModel.getPrivilege().getAlias());
		}
	}

	/**
	 * Runs from initViews and onRestart, so coming back to the screen refreshes the card count.
	 */
	private void loadVipCards() {
		showLoading();
		privilegeRepository.getPrivilegeVipCardLists(privilege.getId(), new VipCardListsCallback(this));
	}

	@SuppressLint({"SetJavaScriptEnabled"})
	final void loadBackground() {
		if(!TextUtils.isEmpty(vipCardListsModel.getPrivilege().getBgUrl())){
			TypedValue colorValue = new TypedValue();
			getTheme().resolveAttribute(com.hyphenate.helpdesk.R.attr.color_ffffff_10223a, colorValue, true);
			WebView privilege_bg = (WebView) findViewById(R.id.rule_detail);
			if (isNightMode){
				privilege_bg.setAlpha(0.70f);
			}
			privilege_bg.setBackgroundColor(ContextCompat.getColor(YQPrivilegeDetailActivity.this, colorValue.resourceId));
			privilege_bg.getSettings().setJavaScriptEnabled(true);
			privilege_bg.setWebViewClient(new VipBackgroundWebClient(this));
			// 转义后再拼入HTML属性，防止地址中的引号破坏页面结构
			String url = TextUtils.htmlEncode(vipCardListsModel.getPrivilege().getBgUrl());
			String customHTML = "<html><head></head><body style=\"margin:0;\"><img width=100% src=\"" + url + "\"></body></html>";
			privilege_bg.loadData(customHTML, "text/html", "utf-8");
		}
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
		privilege = getIntent().getParcelableExtra("PRIVILEGE_QUERY_DETAIL");

		privilegeList = (ListView)findViewById(R.id.privilege_list);
		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		// On Android 7.1 and later, the list is pulled 80 pixels up. Earlier versions use no
		// offset.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
			layoutParams.setMargins(0, -80, 0, 0);
		} else {
			layoutParams.setMargins(0, 0, 0, 0);
		}
		privilegeList.setLayoutParams(layoutParams);
		headView = getLayoutInflater().inflate(R.layout.privilege_head, null);
		footView = getLayoutInflater().inflate(R.layout.privilege_foot, null);
		// The header is added before setAdapter, which older Android versions require for ListView
		// header views.
		privilegeList.addHeaderView(headView);

		titleBar = (LinearLayout)findViewById(R.id.title_bar);
		backImage = (ImageView)findViewById(R.id.back_white);
		animationView = (LottieAnimationView)findViewById(R.id.animation_active);
		vipCountText = (TextView) findViewById(R.id.vip_count);
		vipBgLayout = (RelativeLayout)findViewById(R.id.vip_father_bg);
		// These two views live in the inflated header, not the activity layout, so they are looked
		// up on headView.
		vipActiveText = (TextView)headView.findViewById(R.id.vip_active);
		vipWriteText = (TextView)headView.findViewById(R.id.vip_write);

		adapter = new PrivilegeVipCardAdapter(YQPrivilegeDetailActivity.this);
		privilegeList.setAdapter(adapter);

		loadVipCards();

		initScrollListener();
		playAnimation();

		adapter.setOnVipReceiveListener((PrivilegeVipCardAdapter.OnVipReceiveListener) YQPrivilegeDetailActivity.this);
		adapter.setOnVipActivityClickListener((PrivilegeVipCardAdapter.OnVipActivityClickListener) YQPrivilegeDetailActivity.this);

		reportPrivilegeExposure();
		YQUserPrivilege.getInstance().handleJPushNotification();
	}

	private void reportPrivilegeExposure() {
			JSONArray objects = new JSONArray();
			objects.put(privilege.getName());
			reportAction(87, objects);
	}

	private void showVipConfirmDialog() {
		// commitAllowingStateLoss lets the dialog be added even after state saving, at the cost
		// that the addition may not survive a restore.
		FragmentTransaction tranns = getFragmentManager().beginTransaction();
		YQVipConfirmDialog vipConfirmDialog = new YQVipConfirmDialog();
		if (privilege != null) {
			vipConfirmDialog.setPrivilege(privilege);
		}
		tranns.add(vipConfirmDialog, "vipConfirmDialog");
		tranns.commitAllowingStateLoss();
	}

	private void showVipActiveDialog() {
		FragmentTransaction tranns = getFragmentManager().beginTransaction();
		YQVipActiveDialog vipActiveDialog = new YQVipActiveDialog();
		// Requires the count text to parse as an integer. Card info is set only when the count is
		// zero or more, so "3" passes 3 with the privilege name and card id.
		if (Integer.parseInt(vipCountText.getText().toString()) >= 0) {
			vipActiveDialog.setVipCardInfo(Integer.parseInt(vipCountText.getText().toString()), vipCardListsModel.getPrivilege().getName(), vipCardListsModel.getVipCardId());
		}
		tranns.add(vipActiveDialog, "vipActiveDialog");
		tranns.commitAllowingStateLoss();
	}

	private void initScrollListener() {
		privilegeList.setOnScrollListener(new VipScrollListener(this));
	}

	private void setFullScreen() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * The repository is created before initViews, whose loadVipCards call depends on it.
	 */
	public void initLayout() {
		setContentView(R.layout.activity_privilege_details);
		privilegeRepository = Injection.providePrivilegeRepository();
		setFullScreen();
		initStatusBar();
		initTitleBar();
		initBackButton();
		initViews();
	}

	@Override
	public void onBackPressed() {
		if (backEnabled) {
			super.onBackPressed();
		}
	}

	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		if (FastClickChecker.isFastClick()) {
			showToast(R.string.fast_text);
			return;
		}
		int viewId = v.getId();
		// Only the activation view is handled. Guests go to login with request code 997. Otherwise
		// the stored flag is set true, so later first entries skip the intro, and the running
		// animation is hidden. A count of 0 or less, or a logged-out session, shows the zero-cards
		// message. A positive count tracks the tap and opens the activation dialog.
		if (viewId == R.id.vip_active) {
			if(isGuest){
				startLogin(this, 997);
				return;
			}
			animationPending = false;
			LocalStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_VIP_DETAILS", true);
			if (animationView != null) {
				stopAnimation(animationView);
			}
			if (UserSession.getInstance().isLoggedIn()) {
				if (Integer.parseInt(vipCountText.getText().toString()) <= 0) {
					showMessage(getString(R.string.vip_card_zero));
				} else {
					trackVipActivation();
					showVipActiveDialog();
				}
			} else {
				showMessage(getString(R.string.vip_card_zero));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When back is disabled, super is not called, so the default back handling never
			// starts.
			return backEnabled && super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		loadVipCards();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setTouchBlocked(final boolean state) {
		// Replaces the listener on the card background on every call, passing the new state.
		vipBgLayout.setOnTouchListener(new VipTouchListener(this, state));
	}

	@Override
	public void onVipReceived(boolean success, YQPrivilegeReceiveVipActivityModel receiveVipActivityModel) {
		// On success with a model, a non-empty count replaces the shown one. The stored flag is
		// reset to false so the intro can play again, and it plays unless an activation tap has
		// cleared animationPending.
		if (success) {
			backEnabled = true;
			setTouchBlocked(false);
			if (receiveVipActivityModel != null) {
				if(!TextUtils.isEmpty(receiveVipActivityModel.getVipCardCount())){
					vipCountText.setText(receiveVipActivityModel.getVipCardCount());
				}

				LocalStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_VIP_DETAILS", false);
				if (!animationPending){
					playAnimation();
				}
			}
		} else {
			// When a receive fails, touches on the card area stay unblocked and back stays
			// enabled, so the user can leave or retry.
			setTouchBlocked(false);
			backEnabled = true;
		}
	}

	public void stopAnimation(LottieAnimationView lottieAnimationView) {
		if (lottieAnimationView != null) {
			lottieAnimationView.clearAnimation();
			lottieAnimationView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onVipActivityClick(YQPrivilegeVipCardListsModel.VipActivitiesBean vipActivitiesBean, PrivilegeVipCardAdapter.VipActivityCallback adapterCallback) {
		if(isGuest){
			startLogin(this, 997);
			return;
		}
		switch (vipActivitiesBean.getVipStats()) {
			case 1:
				openVipActivityWebView(vipActivitiesBean);
				break;
			case 2:
				PrivilegeHelper.getInstance().onVipConfirm();
				showVipConfirmDialog();
				break;
			case 3:
				if (adapter != null) {
					adapter.receiveVipActivity(vipActivitiesBean, adapterCallback);
				}
				break;
			case 4:
				showMessage(getString(R.string.vip_over_time));
				break;
			case 5:
				showMessage(getString(R.string.vip_before_time));
				break;
			default:
				break;
		}
	}

	private void openVipActivityWebView(YQPrivilegeVipCardListsModel.VipActivitiesBean vipActivitiesBean) {
		// The deep-link handler gets the first try. Only when it reports the URL unhandled does a
		// web view screen open, with share enabled, the activity name as title and its id as ad
		// id.
		YQAdsDeepLinkActivity adLinkHandler = new YQAdsDeepLinkActivity(YQPrivilegeDetailActivity.this, "畅学卡活动WebView", vipActivitiesBean.getId());
		boolean handleSuc = adLinkHandler.handleUrl(vipActivitiesBean.getUrl());
		if (!handleSuc) {
			Intent intent = new Intent(YQPrivilegeDetailActivity.this, YQWebViewActivity.class);
			intent.putExtra("INTENT_FORWARD_TAG", "畅学卡活动WebView");
			intent.putExtra("URL", vipActivitiesBean.getUrl());
			intent.putExtra("INTENT_SHARE", true);
			intent.putExtra("INTENT_WEBVIEW_TITLE", vipActivitiesBean.getName());
			intent.putExtra("INTENT_AD_ID", vipActivitiesBean.getId());
			startActivity(intent);
		}
	}
}
