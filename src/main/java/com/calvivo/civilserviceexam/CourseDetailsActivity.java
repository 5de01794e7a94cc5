/*
 * Shows one course passed in by intent, lets the user set a study target, buy or open the course,
 * and returns updated course data to the caller. Buying branches by course data: request 113 or
 * the confirmation screen (result code 17), or for a free single-classroom course an order chain
 * of request 111, then 112, then a detail refetch with 206. Each 206 response replaces the course
 * and rebuilds the state helper, which then redraws the price, the status and the buttons through
 * applyState. The study-target draft in progressTargetInfo is shared by the dialog, the order
 * requests, the confirmation screen and the target tab.
 */
package com.calvivo.civilserviceexam;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import app.image.loader.ImageLoader;
import com.zalravia.coursedetails.adapter.YQCourseDetailPagerAdapter;
import com.calvivo.civilserviceexam.business.CourseStateHelper;
import com.zalravia.logicprocessor.model.pay.YQCourseConfirmable;
import com.calvivo.civilserviceexam.business.course.CourseDetailStateHelper;
import app.cache.HomeworkDao;
import com.zalravia.base.fragment.YQQqDialog;
import com.calvivo.civilserviceexam.download.ActivityListenerHub;
import com.calvivo.civilserviceexam.download.LiveSdkListener;
import com.zalravia.coursedetails.view.YQCourseDetailFragment;
import com.zalravia.coursedetails.view.YQLessonListFragmentKt;
import com.calvivo.civilserviceexam.fragment.CourseTargetFragment;
import com.calvivo.civilserviceexam.fragment.DialogCallback;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.coursedetails.view.YQRewardsDialogFragment;
import com.zalravia.coursedetails.dialog.YQTargetInfoDialogFragment;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.common.YQReward;
import com.calvivo.civilserviceexam.model.TargetInfo;
import com.calvivo.civilserviceexam.model.TargetInfoInProgress;
import com.calvivo.civilserviceexam.model.UserInfo;
import app.util.AppSettings;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import app.util.TimeUtils;
import com.calvivo.civilserviceexam.view.DetailLayout;
import com.calvivo.civilserviceexam.view.ScrollListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程信息的Activity
 */

public class CourseDetailsActivity extends BaseActivity implements LiveSdkListener{

	/**
	 * Replaced whenever a 206 detail response arrives; every reader after that sees the refetched
	 * course, not the one from the intent.
	 */
	private YQCourse course;
	private TextView titleText;
	private ImageView bannerImage;
	private TextView priceText;
	private TextView targetInfoText;
	private Button primaryButton;
	private Button secondaryButton;
	private YQCourseDetailPagerAdapter pagerAdapter;
	ViewPager viewPager;
	int pageIndex;
	private View targetInfoView;
	DetailLayout detailLayout;
	List<YQBaseFragment> fragments;
	/**
	 * Last page the pager reported as selected; refreshCurrentTab reads it to decide which
	 * fragment to refresh.
	 */
	int currentTab;
	/**
	 * Derived from course and rebuilt each time course changes, and after request code 38 returns
	 * OK, so that texts and flags match the current data.
	 */
	CourseStateHelper stateHelper;
	/**
	 * Created lazily and shared by setBackRefreshResult and setCourseResult, so extras from both
	 * accumulate in one result intent.
	 */
	private Intent resultIntent;
	/**
	 * Draft study target: filled from the state helper in updateTargetSection and replaced by the
	 * dialog callback, then read by the validity check, the JSON builder, the confirmation screen
	 * and the target tab.
	 */
	TargetInfoInProgress progressTargetInfo;
	/**
	 * Set on the first failed 206 request and cleared on success or on a second failure, so each
	 * run of failures gets one retry.
	 */
	private boolean detailRetried;

	/**
	 * Only selection matters here; the scroll callbacks are left empty.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			currentTab = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		@Override
		public void onPageScrollStateChanged(int state) {}
	};

	/**
	 * 修改备考方向按钮的回调
	 */
	DialogCallback targetInfoCallback = new DialogCallback() {
		@Override
		public void callback(DialogFragment fragment, Object object) {
			// A null result means the dialog gave nothing back, so the current draft and its text
			// are kept.
			if(object != null) {
				progressTargetInfo = (TargetInfoInProgress) object;
				updateTargetText();
			}
		}
	};

	/**
	 * Every privilege row shares this listener; the row's tag is not read, so any row sends the
	 * same empty request with code 220, and its response opens the privilege detail screen.
	 */
	private View.OnClickListener privilegeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			sendRequest(new JSONObject(), 220);
		}
	};

	/**
	 * Reuses the shared result intent, so a course extra put there by setCourseResult stays in the
	 * result as well.
	 */
	private void setBackRefreshResult() {
		if(resultIntent == null)
			resultIntent = new Intent(this, CourseAddActivity.class);
		resultIntent.putExtra("BACK_REFRESH", true);
		setResult(RESULT_OK, resultIntent);
	}

	private void showRewardsDialog() {
		YQRewardsDialogFragment dialog = new YQRewardsDialogFragment();
		dialog.show(getSupportFragmentManager(), "rewards");
	}

	/**
	 * 显示备考目标信息Dialog
	 */
	private void showTargetDialog() {
		// The current draft goes in as the dialog's starting value; the chosen value comes back
		// through targetInfoCallback.
		YQTargetInfoDialogFragment dialog = new YQTargetInfoDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("TARGET_INFO", progressTargetInfo);
		dialog.setArguments(bundle);
		dialog.setCallback(targetInfoCallback);
		dialog.show(getSupportFragmentManager(), "target");
	}

	/**
	 * 刷新分段跟进章节选择
	 */
	final void refreshTargetFragment() {
		((CourseTargetFragment) fragments.get(1)).updateTargetInfo(progressTargetInfo);
	}

	/**
	 * 修改备考方向文字
	 */
	final void updateTargetText() {
		// Joins the non-empty parts with two spaces; e.g. segment "A", empty course, province "B"
		// gives "A  B", while an empty province leaves a trailing "A  ". Callers set
		// progressTargetInfo first, because it is dereferenced here without a check.
		StringBuilder stringBuilder = new StringBuilder();
		if(!TextUtils.isEmpty(progressTargetInfo.getSegment())) {
			stringBuilder.append(progressTargetInfo.getSegment());
			stringBuilder.append("  ");
		}
		if(!TextUtils.isEmpty(progressTargetInfo.getCourse())) {
			stringBuilder.append(progressTargetInfo.getCourse());
			stringBuilder.append("  ");
		}
		if(!TextUtils.isEmpty(progressTargetInfo.getProvince())) {
			stringBuilder.append(progressTargetInfo.getProvince());
		}
		targetInfoText.setText(stringBuilder.toString());
	}

	/**
	 * 购买课程
	 */
	private void startPurchase() {
		// Stops when the target is incomplete; checkTargetInfo then shows the dialog itself.
		// Otherwise the button goes into its loading state before the branch runs: attachment
		// first (request 113), then more than one classroom or a non-zero price (confirmation
		// screen), and only a free single-classroom course orders directly.
		if(checkTargetInfo(true)) {
			applyState(CourseDetailState.STATE_LOADING);
			try {
				if(course.getCourseData().getHasAttachment()) {
					JSONObject object = new JSONObject();
					sendRequest(object, 113);
				} else {
					if(course.getCourseData().getMaxClassroomNumber() > 1) {
						openConfirmPage((JSONObject)null);
					} else {
						if(course.getCourseData().getCurrentPrice() == 0) {
							createOrder();
						} else {
							openConfirmPage((JSONObject)null);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 创建订单
	 */
	private void createOrder() {
		// The order's response (code 111) is passed on to submitPayment in handleResponse.
		final JSONObject object = new JSONObject();
		try {
			object.put("course_id", course.getCourseData().getId());
			// The target is sent only when the course defines target options; with org.json, a
			// null from buildTargetInfoJson removes the key rather than storing null.
			if(course.getCourseData().getTargetInfo().getSize() > 0) {
				object.put("target_info", buildTargetInfoJson());
			}
			object.put("client_type", "app");
			sendRequest(object, 111);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将备考方向信息整理成JsonObject
	 * @return JsonObject
	 */
	private JSONObject buildTargetInfoJson() {
		// Empty fields are left out, so a draft with only a province gives {"province": ...}; null
		// comes back when there is no draft or a JSONException occurs.
		if(progressTargetInfo != null) {
			try {
				JSONObject object = new JSONObject();
				if(!TextUtils.isEmpty(progressTargetInfo.getSegment())) {
					object.put("segment", progressTargetInfo.getSegment());
				}
				if(!TextUtils.isEmpty(progressTargetInfo.getCourse())) {
					object.put("course", progressTargetInfo.getCourse());
				}
				if(!TextUtils.isEmpty(progressTargetInfo.getProvince())) {
					object.put("province", progressTargetInfo.getProvince());
				}
				return object;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 更新备考方向
	 */
	private void submitTargetOrder() {
		// Same target rules as buying; the 217 response posts event 54 and refetches the details.
		if(checkTargetInfo(true)) {
			JSONObject object = new JSONObject();
			try {
				object.put("course_id", course.getCourseData().getId());
				if(course.getCourseData().getTargetInfo().getSize() > 0) {
					object.put("target_info", buildTargetInfoJson());
				}
				sendRequest(object, 217);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取课程详情
	 */
	private void requestCourseDetails() {
		// The response (code 206) replaces the course; a failure is retried once in
		// onErrorResponse.
		JSONObject object = new JSONObject();
		try {
			object.put("course_id", course.getCourseData().getId());
			sendRequest(object, 206);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the id and current price as strings; e.g. id 12 at price 0 gives ["12","0"].
	 */
	private void requestWithPrice(int requestCode) {
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(String.valueOf(course.getCourseData().getId()));
		jsonArray.put(String.valueOf(course.getCourseData().getCurrentPrice()));
		postEvent(requestCode, jsonArray);
	}

	/**
	 * STATE_ALL and any other value redraw everything; STATE_ORIGINAL only restores the price and
	 * button after a cancelled purchase, and STATE_PRIVILEGE also refreshes the privilege text.
	 */
	private void applyState(CourseDetailState state) {
		switch (state) {
			case STATE_ORIGINAL:
				priceText.setText(stateHelper.getPriceText());
				updateActionButton();
				break;
			case STATE_LOADING:
				// Loading shows the progress text and disables the button, which stops a second
				// tap while a request is pending; the other states re-enable it through
				// updateActionButton.
				primaryButton.setText(R.string.process_state);
				primaryButton.setEnabled(false);
				break;
			case STATE_PRIVILEGE:
				priceText.setText(stateHelper.getPriceText());
				findViewById(R.id.course_detail_privilege_text)
						.setVisibility(stateHelper.getPrivilegeText().length() > 0 ? View.VISIBLE : View.GONE);
				((TextView)findViewById(R.id.course_detail_privilege_text)).setText(stateHelper.getPrivilegeText());
				updateActionButton();
				break;
			case STATE_ALL:
			default:
				((TextView)findViewById(R.id.course_detail_status_text)).setText(stateHelper.getStatusText());
				priceText.setText(stateHelper.getPriceText());
				findViewById(R.id.course_detail_privilege_text)
						.setVisibility(stateHelper.getPrivilegeText().length() > 0 ? View.VISIBLE : View.GONE);
				((TextView) findViewById(R.id.course_detail_privilege_text)).setText(stateHelper.getPrivilegeText());
				secondaryButton.setVisibility(stateHelper.isSecondaryVisible() ? View.VISIBLE : View.GONE);
				secondaryButton.setText(stateHelper.getSecondaryText());
				updateActionButton();
				break;
		}
	}

	/**
	 * 支付处理
	 * @param object JSONObject
	 */
	private void submitPayment(JSONObject object) {
		// Reads id and price from the order in the 111 response (optInt gives 0 for a missing
		// field) and pays with request 112, as {"order_id": id, "payment": {"crystals": price}}.
		final JSONObject orderJsonObject = object.optJSONObject("order");
		int orderId = orderJsonObject.optInt("id");
		int crystals = orderJsonObject.optInt("price");
		final JSONObject paramsObject = new JSONObject();
		try {
			paramsObject.put("order_id", orderId);
			JSONObject priceObject = new JSONObject();
			priceObject.put("crystals", crystals);
			paramsObject.put("payment", priceObject);
			sendRequest(paramsObject, 112);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转到确认课程信息页面
	 */
	private void openConfirmPage(@Nullable JSONObject object) {
		// The course and the target draft always go with the intent; result code 17 is handled in
		// onActivityResult.
		Intent intent = new Intent(this, ConfirmActivity.class);
		intent.putExtra("INTENT_CONFIRM", new YQCourseConfirmable(course));
		intent.putExtra("INTENT_COURSE_TARGET_INFO", progressTargetInfo);
		// Only the 113 response can carry an express address; direct calls pass null, and then no
		// address extra is added.
		if(object != null && object.optJSONObject("express") != null) {
			YQExpress express = YQGsonUtils.parse(object.optJSONObject("express"),YQExpress.class);
			if(express != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("INTENT_USER_EXPRESS", express);
				intent.putExtras(bundle);
			}
		}
		startActivityForResult(intent, 17);
	}

	/**
	 * 检查备考方向信息的完整性
	 * @param showDialog boolean 是否弹出Dialog
	 * @return boolean true 完整
	 */
	private boolean checkTargetInfo(boolean showDialog) {
		// Non-editable targets always pass. Each rule fails only when the course offers options
		// for that field and the draft leaves it empty. The course field is also waived when the
		// chosen segment equals the second_segment string: e.g. courses offered, segment equal to
		// that string and course empty still pass, but an empty segment with an empty course fails
		// both the segment and course rules.
		boolean targetValid = true;
		if(stateHelper.isTargetInfoEditable()) {
			// 强制用户填写备考方向
			TargetInfo targetInfo = course.getCourseData().getTargetInfo();
			boolean segmentValid = !(!targetInfo.getSegments().isEmpty() && TextUtils.isEmpty(progressTargetInfo.getSegment()));
			boolean courseValid = !(!targetInfo.getCourses().isEmpty() &&
					(TextUtils.isEmpty(progressTargetInfo.getSegment()) || !progressTargetInfo.getSegment().equals(getString(R.string.second_segment))) &&
					TextUtils.isEmpty(progressTargetInfo.getCourse()));
			boolean provinceValid = !(!targetInfo.getProvinces().isEmpty() &&
					TextUtils.isEmpty(progressTargetInfo.getProvince()));
			targetValid = segmentValid && courseValid && provinceValid;
			if(!targetValid && showDialog) {
				showTargetDialog();
			}
		}
		return targetValid;
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		// Must run before any other view work, because the state helper and every later method
		// read course.
		course = (YQCourse) getIntent().getParcelableExtra("INTENT_COURSE_DETAILS");
		stateHelper = new CourseDetailStateHelper(course, this);
		initToolbar();  // 设置标题栏
		setToolbarTitle(course.getCourseData().getName());
		initBackButton();
		initToolbarMenu();
		bannerImage = (ImageView)findViewById(R.id.course_details_banner_image);
		detailLayout = (DetailLayout)findViewById(R.id.course_details_detail_layout);
		targetInfoText = (TextView)findViewById(R.id.course_detail_target_info_text);
		titleText = (TextView)findViewById(R.id.course_detail_title);
		targetInfoView = findViewById(R.id.course_detail_section_target_info);
		priceText = (TextView)findViewById(R.id.course_detail_tab_button_price);
		primaryButton = (Button)findViewById(R.id.course_detail_tab_button_primary);
		secondaryButton = (Button)findViewById(R.id.course_detail_tab_button_secondary);
		viewPager = (ViewPager)findViewById(R.id.course_details_viewpager);
		// With three pages, a limit of 3 keeps all of them alive while switching tabs.
		viewPager.setOffscreenPageLimit(3);
		viewPager.addOnPageChangeListener(pageChangeListener);

		// The order here is relied on by index elsewhere: 0 is details, 1 is the target tab (cast
		// in refreshTargetFragment and onClick) and 2 is lessons.
		fragments = new ArrayList<>();
		fragments.add(YQCourseDetailFragment.newInstance());
		fragments.add(new CourseTargetFragment());
		fragments.add(YQLessonListFragmentKt.newInstance());

		// The details fragment is cast to ScrollListener here, so it must implement that
		// interface.
		detailLayout.setScrollListener((ScrollListener) fragments.get(0));
		pagerAdapter = new YQCourseDetailPagerAdapter(this, getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		TabLayout tabLayout = (TabLayout) findViewById(R.id.course_details_tab_layout);
		tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_introduction));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_target));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_lessons));
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * 根据屏幕宽度计算座位Banner高度
	 */
	private void adjustBannerHeight() {
		// The banner keeps a 300:173 ratio; the scale is rounded half-up to one decimal before
		// multiplying, and intValue truncates. E.g. width 1080 gives 3.6 × 173 = 622.8, so 622;
		// width 1000 gives 3.3 × 173 = 570.9, so 570 rather than about 576.
		int bannerWidth = 300;
		int bannerHeight = 173;
		int height = new BigDecimal(AppSettings.getInstance().getScreenWidth())
				.divide(new BigDecimal(bannerWidth), 1, BigDecimal.ROUND_HALF_UP)
				.multiply(new BigDecimal(bannerHeight)).intValue();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		bannerImage.setLayoutParams(layoutParams);
	}


	private void bindCourseData() {
		ImageLoader.with(this)
				.load(course.getCourseData().getBgUrl())
				.into(bannerImage);
		((TextView)findViewById(R.id.course_detail_details_name)).setText(
				course.getCourseData().getName());
		((TextView)findViewById(R.id.course_detail_details_time)).setText(
				getString(R.string.classroom_introduction_time_text,
						TimeUtils.getInstance().format(course.getCourseData().getStartTime(), "yyyy.MM.dd"),
						TimeUtils.getInstance().format(course.getCourseData().getEndTime(), "yyyy.MM.dd"),
						course.getCourseData().getHours()));
		titleText.setText(stateHelper.getTitleText());
		((TextView)findViewById(R.id.course_detail_description)).setText(stateHelper.getDescription());
		// The full state is drawn first, so that the privilege check, the target section and the
		// rest start from the current helper.
		applyState(CourseDetailState.STATE_ALL);
		showPrivileges();
		showDiscountAndRewards();
		updateTargetSection();
		updateBannerAlpha();
	}

	/**
	 * 根据设置调整Banner透明度
	 */
	private void updateBannerAlpha() {
		// 0.7 dims the banner when the setting is on; 1 restores full opacity, since the view may
		// keep an earlier alpha.
		if(AppSettings.getInstance().isBannerDimmed()) {
			bannerImage.setAlpha(0.7f);
		} else {
			bannerImage.setAlpha(1f);
		}
	}

	/**
	 * 根据状态调整底部Button
	 */
	private void updateActionButton() {
		// Every look and enabled flag comes from the state helper, so a new helper must be built
		// before this is called for the change to show.
		primaryButton.setText(stateHelper.getActionText());
		primaryButton.setTextColor(stateHelper.getActionTextColor());
		primaryButton.setBackgroundResource(stateHelper.getActionBackground());
		primaryButton.setEnabled(stateHelper.isActionEnabled());
	}

	private void showPrivileges() {
		List<String> privileges = course.getCourseData().getAllowedPrivileges();
		// Runs only from bindCourseData, so rows are appended once; nothing is built when the list
		// is empty or the helper hides privileges.
		if(!privileges.isEmpty() && stateHelper.getPrivilegeVisibility() != View.GONE) {
			TypedValue resourceValue = new TypedValue();
			TypedValue drawableValue = new TypedValue();
			getTheme().resolveAttribute(R.attr.float_menu, resourceValue, true);
			LinearLayout layout = (LinearLayout) findViewById(R.id.course_detail_allowed_privileges);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// drawableValue is shared across rows, so applyPrivilegeIcon may see the id left by an
			// earlier row.
			for (int i = 0; i < privileges.size(); i++) {
				View view = View.inflate(this, R.layout.item_privilege_submenu, null);
				view.findViewById(R.id.sub_menu_main_layout).setVisibility(View.VISIBLE);
				view.setTag(privileges.get(i));
				view.setOnClickListener(privilegeClickListener);
				TextView textView = (TextView)view.findViewById(R.id.sub_menu_text);
				textView.setText(getString(R.string.privilege_text, privileges.get(i)));
				applyPrivilegeIcon(textView, privileges.get(i), drawableValue);
				// The last row hides its divider, so no line hangs below the list.
				if(i == privileges.size() - 1)
					view.findViewById(R.id.sub_menu_divider_layout).setVisibility(View.GONE);
				layout.addView(view, params);
			}
			layout.setVisibility(View.VISIBLE);
		}
	}

	private void showDiscountAndRewards() {
		// Discount Information
		if(!TextUtils.isEmpty(course.getCourseData().getDiscountInfo().getDesc())) {
			TextView discountText = (TextView)findViewById(R.id.course_detail_discount_text);
			discountText.setText(course.getCourseData().getDiscountInfo().getDesc());
			discountText.setVisibility(View.VISIBLE);
		}
		// The first reward's text is shown and the count fills the summary string; tapping the
		// section opens the rewards dialog.
		if(!course.getCourseData().getRewards().isEmpty()) {
			findViewById(R.id.rewards_section).setVisibility(View.VISIBLE);
			TextView rewardText = (TextView)findViewById(R.id.rewards_text_first);
			rewardText.setText(((YQReward) course.getCourseData().getRewards().get(0)).getDesc());
			rewardText = (TextView)findViewById(R.id.rewards_text_all);
			rewardText.setText(getString(R.string.course_v3_sales_rewards, course.getCourseData().getRewards().size()));
		}
	}

	private void updateTargetSection() {
		// progressTargetInfo is set only here and through the dialog, so without target info it
		// stays null.
		if(stateHelper.hasTargetInfo()) {
			boolean targetEnable = stateHelper.isTargetInfoEditable();
			findViewById(R.id.course_detail_target_info_indicator).setVisibility(targetEnable ? View.VISIBLE : View.GONE);
			findViewById(R.id.course_detail_introduction_split0).setVisibility(View.VISIBLE);
			targetInfoView.setVisibility(View.VISIBLE);
			targetInfoView.setEnabled(targetEnable);
			// Loaded before updateTargetText, which reads the draft without a null check.
			progressTargetInfo = stateHelper.getTargetInfoInProgress();
			updateTargetText();
		}
	}

	/**
	 * 设置返回结果为最新课程
	 */
	private void setCourseResult() {
		// Hands the caller the latest course, and also keeps any BACK_REFRESH flag already in the
		// shared intent.
		if(resultIntent == null)
			resultIntent = new Intent(this, CourseAddActivity.class);
		resultIntent.putExtra("INTENT_COURSE_DETAILS", course);
		setResult(RESULT_OK, resultIntent);
	}

	/**
	 * When the text matches none of the four names, value is left as passed in, so the icon is
	 * whatever resource id it already held. A fresh TypedValue holds 0, which
	 * setCompoundDrawablesWithIntrinsicBounds treats as no drawable.
	 */
	public void applyPrivilegeIcon(TextView textView, String text, TypedValue value) {
		if(text.equals(getString(R.string.privilege_keypoints))) {
			getTheme().resolveAttribute(R.attr.pval_icon_keypoint, value, true);
		} else if(text.equals(getString(R.string.privilege_video_knowledge))) {
			getTheme().resolveAttribute(R.attr.pval_icon_video_knowledge, value, true);
		} else if(text.equals(getString(R.string.privilege_video))) {
			getTheme().resolveAttribute(R.attr.pval_icon_video, value, true);
		} else if(text.equals(getString(R.string.privilege_teacher_qa))) {
			getTheme().resolveAttribute(R.attr.pval_icon_teacher_qa, value, true);
		}
		textView.setCompoundDrawablesWithIntrinsicBounds(value.resourceId, 0, 0, 0);
	}

	@Override
	public void handleResponse(Request request, JSONObject response) {
		// A null body is dropped without calling the superclass.
		if(response == null)
			return;
		// The codes chain: 111 leads to payment 112, 112 and 217 lead to refetch 206, 113 opens
		// the confirmation screen, and 220 opens the privilege screen; other codes go to the
		// superclass.
		switch(request.getCode()) {
			case 111:
				submitPayment(response);
				break;
			case 112:
				// The balance is updated only when the response carries it; the success toast and
				// refetch follow either way.
				if(response.has("crystals")) {
					UserInfo.getInstance().setDiamond(response.optInt("crystals"));
				}
				showToast(R.string.add_course_success);
				requestCourseDetails(); // 获取去最新课程数据
				break;
			case 113:  // 该课程有附件
				hideProgress();
				openConfirmPage(response);
				break;
			case 206:
				hideProgress();
				// Success resets the flag, so the next failure gets a fresh retry.
				detailRetried = false;
				// The parsed course replaces the current one, so the helper is rebuilt right
				// after, before applyState reads it.
				course = YQGsonUtils.parse(response, YQCourse.class);
				stateHelper = new CourseDetailStateHelper(course, this);
				UserInfo.getInstance().addCourse(course.getCourseAdded());
				HomeworkDao.saveLessons(course.getCourseData().getLessons(), course.getCourseData().getId());
				HomeworkDao.saveHomework(course.getHomeWork());
				applyState(CourseDetailState.STATE_ALL);
				setCourseResult();
				// getContacts(true, false) is called twice, once for the size check and once for
				// the dialog.
				if(course.getCourseData().getContacts(true, false).size() != 0) {
					FragmentManager fragmentManager = getFragmentManager();
					YQQqDialog qqJoinDialog = new YQQqDialog();
					qqJoinDialog.setContacts(course.getCourseData().getContacts(true, false));
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.add(qqJoinDialog, "qq");
					// Allowing state loss lets the dialog be added even when the response arrives
					// after the activity state was saved.
					fragmentTransaction.commitAllowingStateLoss();
				}
				break;
			case 217:  // 提交备考方向的修改
				// Event 54 carries the current price before the refetch replaces the course.
				requestWithPrice(54);
				requestCourseDetails();
				break;
			case 220:
				hideProgress();
				Intent intent = new Intent();
				intent.setClass(CourseDetailsActivity.this, PrivilegeDetailActivity.class);
				intent.putExtra("PRIVILEGE_QUERY_DETAIL", response.toString());
				startActivityForResult(intent, 38);
				break;
			default:
				super.handleResponse(request, response);
				break;
		}
	}

	@Override
	public void refreshCurrentTab(boolean loadVideo, boolean preloadLiveAndVideo) {
		// Tabs 0 and 1 both refresh the target fragment. The casts use the fragment manager's list
		// by position, so they expect its order to match the pager's.
		switch (currentTab) {
			case 0:
			case 1:
				((CourseTargetFragment)getSupportFragmentManager().getFragments().get(1)).refresh(false);
				break;
			case 2:
				((YQLessonListFragmentKt)getSupportFragmentManager().getFragments().get(2)).refreshLessons();
				break;
			default:
				break;
		}
	}

	@Override
	public void onEmptyState() {}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 17:  // 课程下单（直接购买）
				// A non-OK result restores the original price and button, which startPurchase had
				// switched to loading.
				if(resultCode == RESULT_OK) {
					requestWithPrice(35);
					// The toast is shown only when the course has no success message of its own.
					if(TextUtils.isEmpty(course.getCourseData().getSuccessMessage())) {
						showToast(R.string.add_course_success);
					}
					requestCourseDetails(); // 获取去最新课程数据
				} else {
					applyState(CourseDetailState.STATE_ORIGINAL);
				}
				break;
			case 38:
			if(resultCode == RESULT_OK) {
				// Same course, new helper, so the helper's state is read again after the privilege
				// screen; the privilege list is hidden, and the caller is told to refresh.
				stateHelper = new CourseDetailStateHelper(course, this);
				findViewById(R.id.course_detail_allowed_privileges).setVisibility(View.GONE);
				applyState(CourseDetailState.STATE_PRIVILEGE);
				setBackRefreshResult();
			}
				break;
			default:
				break;
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.course_detail_section_target_info:  // 修改备考方向
				showTargetDialog();
				break;
			case R.id.course_detail_tab_button_primary:
				// The primary action is chosen by comparing the button's current label with string
				// resources, so label text set by the state helper drives the behaviour.
				if(primaryButton.getText().toString().equals(getString(R.string.course_detail_actionbar_already_owned))) {
					return;
				}
				// After posting event 34 control moves on to the later checks; since the label
				// matches neither of them, it also reaches startPurchase in the final else.
				if(primaryButton.getText().toString().equals(getString(R.string.fetch_coupon))) {
					// 领取优惠卷
					requestWithPrice(34);
				}
				// Saves lessons and homework before leaving, then finishes this screen so back
				// does not return here.
				if(primaryButton.getText().toString().equals(getString(R.string.course_details_read))) {
					Intent intent = new Intent(this, LessonListActivity.class);
					HomeworkDao.saveLessons(course.getLessonList(true), course.getCourseData().getId());
					HomeworkDao.saveHomework(course.getHomeWork());
					YQCourse addCourse = course.getCourseAdded();
					// A course not yet stored is added to the user and passed in full; a stored
					// one is updated in the store and the user and passed as its added form.
					if(!HomeworkDao.hasCourse(course.getCourseData().getId())) {
						UserInfo.getInstance().addCourse(addCourse);
						intent.putExtra("INTENT_COURSE_DETAILS", course);
					} else {
						HomeworkDao.updateCourse(addCourse);
						UserInfo.getInstance().updateCourse(addCourse);
						intent.putExtra("INTENT_COURSE_DETAILS", addCourse);
					}
					startActivity(intent);
					finish();
					break;
				}
				// With this label a free course is bought again, while a paid course only
				// resubmits the target with request 217.
				if(primaryButton.getText().toString().equals(getString(R.string.text_refund_order))) {
					if(course.getCourseData().getCurrentPrice() == 0) {
						startPurchase();
						break;
					}
					submitTargetOrder();
				} else {
					startPurchase();
				}
				break;
			case R.id.course_detail_tab_button_secondary:
				// Event 42 is posted only when the label is not the contacts text; the same flag
				// also picks which contact list is read.
				boolean secondaryContacts = secondaryButton.getText().toString().equals(getString(R.string.secondary_contacts));
				if(!secondaryContacts)  {
					postEvent(42, new JSONArray().put(String.valueOf(course.getCourseData().getId())));
				}
				// With online service and no contacts, request 122 goes through requestListener
				// instead of the contacts sheet.
				if(course.getCourseData().isHasOnlineService() &&
						course.getCourseData().getContacts(secondaryContacts).isEmpty()) {
					sendRequestWithListener(new JSONObject(),122, requestListener, null);
					break;
				}
				showContacts(course.getCourseData().getContacts(secondaryContacts),
						course.getCourseData().getName(), course.getCourseData().isHasOnlineService());
				break;
			case R.id.course_detail_online_service_text:  // 在线客服联系
				((CourseTargetFragment)pagerAdapter.getItem(1)).contactOnlineService();
				break;
			case R.id.rewards_section:
				showRewardsDialog();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_courses_details);
		// initViews must come before bindCourseData, which uses the views and the state helper it
		// sets up.
		initViews();
		bindCourseData();
	}

	@Override
	public void onErrorResponse(Request request, VolleyError error) {
		super.onErrorResponse(request, error);
		switch (request.getCode()) {
			case 206:
				// A failed detail fetch is retried once; a second failure in a row is not
				// retried.
				if(!detailRetried) {
					detailRetried = true;
					requestCourseDetails();
				} else {
					detailRetried = false;
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cleared here and set again in onResume, so the hub points at this activity only while it
		// is in the foreground.
		ActivityListenerHub.getInstance().setListener((LiveSdkListener) null);
	}

	@Override
	public void onResponse(Request request, Object response) {
		// Responses are cast to JSONObject before dispatch, so they must be JSON objects.
		handleResponse(request, (JSONObject) response);
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityListenerHub.getInstance().setListener(this);
		adjustBannerHeight();  // 修改BannerImage大小
		// Done on every resume, so the target tab gets the current draft again after dialogs or
		// other screens.
		if(stateHelper.hasTargetInfo()) {
			refreshTargetFragment();
		}
	}

	public YQCourse getCourse() {
		return course;
	}

	public void showOnlineServiceButton() {
		findViewById(R.id.course_detail_online_service_text).setVisibility(View.VISIBLE);
	}
}
