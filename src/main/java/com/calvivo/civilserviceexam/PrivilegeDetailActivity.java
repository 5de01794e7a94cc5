package com.calvivo.civilserviceexam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.zalravia.logicprocessor.model.privilege.YQPrivilege;
import com.calvivo.civilserviceexam.model.UserInfo;
import app.util.AppSettings;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.calvivo.civilserviceexam.util.RequestManager;
import app.util.TimeUtils;

import java.math.BigDecimal;
import java.math.MathContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PrivilegeDetailActivity shows the details of a privilege and lets the user
 * exchange it or open its courses.
 */
public class PrivilegeDetailActivity extends BaseActivity4{

	/**
	 * Index 0 holds the inactive attribute and index 1 the active one. The alive value passed to
	 * applyLevelTheme picks the index.
	 */
	private int[] levelColorsA = new int[]{R.attr.privilegeCountdownText2, R.attr.privilegeType2A};
	private int[] levelColorsB = new int[]{R.attr.privilegeCountdownText1, R.attr.privilegeType2B};
	private int[] levelColorsC = new int[]{R.attr.privilegeCountdownText4, R.attr.privilegeType2C};
	private int[] levelColorsD = new int[]{R.attr.privilegeCountdownText3, R.attr.privilegeType2D};
	private ImageView profileImage;
	private YQPrivilege privilege;
	
	/**
	 * alive must be 0 or 1. If the name matches none of the four types, tv is never resolved and
	 * its resourceId stays at the TypedValue default.
	 */
	private void applyLevelTheme(int alive) {
		ImageView levelIcon = (ImageView) findViewById(R.id.level_icon);
		TypedValue tv = new TypedValue();
		String pName = privilege.getName();
		if (pName.equals(getString(R.string.privilege_type_nv))) {
			getTheme().resolveAttribute(levelColorsA[alive], tv, true);
		}
		else if (pName.equals(getString(R.string.privilege_type_ming))) {
			getTheme().resolveAttribute(levelColorsB[alive], tv, true);
		}
		else if (pName.equals(getString(R.string.privilege_type_juan))) {
			getTheme().resolveAttribute(levelColorsC[alive], tv, true);
		}
		else if (pName.equals(getString(R.string.privilege_type_he))) {
			getTheme().resolveAttribute(levelColorsD[alive], tv, true);
		}
		levelIcon.setImageResource(tv.resourceId);
	}
	
	/**
	 * Update countdown text based on the last purchase of privilege.
	 * 
	 * @param endTime privilege endTime
	 */
	private void updateCountdown(long endTime){
		long now = TimeUtils.getInstance().currentTimeMillis() / 1000;
		TextView countdown = (TextView) findViewById(R.id.count_down);
		Button enter = (Button) findViewById(R.id.btn_enter);
		TypedValue tv = new TypedValue();
		// An endTime of 0 means no card was ever held. A time in the future counts down to the
		// end. A past time shows "no card".
		if (endTime == 0){
			applyLevelTheme(0);
			enter.setText(R.string.privilege_query_exchange);
			getTheme().resolveAttribute(R.attr.privilegeCountdownText0, tv, true);
			countdown.setTextColor(ContextCompat.getColor(this, tv.resourceId));
			countdown.setText(R.string.privilege_count_down_no_card);
		}
		else if (endTime > now){
			applyLevelTheme(1);
			enter.setText(R.string.privilege_query_enter);
			getTheme().resolveAttribute(R.attr.privilegeTypeText, tv, true);
			countdown.setTextColor(ContextCompat.getColor(this, tv.resourceId));
			countdown.setText(getString(R.string.privilege_count_down,
					TimeUtils.getInstance().formatDuration(privilege.getEndTime() - now)));
		}
		else if (endTime < now){
			applyLevelTheme(0);
			enter.setText(R.string.privilege_query_enter);
			getTheme().resolveAttribute(R.attr.privilegeTypeText, tv, true);
			countdown.setTextColor(ContextCompat.getColor(this, tv.resourceId));
			countdown.setText(R.string.privilege_query_no_card);
		}
	}
	
	/**
	 * Load the background image when the privilege data has one
	 * @param j privilege detail json
	 */
	private void loadBackground(JSONObject j){
		if (! TextUtils.isEmpty(j.optJSONObject("privilege_data").optString("bg_url"))){
			TypedValue tv = new TypedValue();
			getTheme().resolveAttribute(R.attr.privilegeTypeBackground, tv, true);
			WebView bgWebView = (WebView) findViewById(R.id.bg);
			bgWebView.setBackgroundColor(ContextCompat.getColor(this, tv.resourceId));
			bgWebView.getSettings().setJavaScriptEnabled(true);
			bgWebView.setWebViewClient(new BackgroundWebViewClient(this));
			// The image URL is HTML-encoded before it goes into the src attribute of the generated
			// page.
			bgWebView.loadData("<html><head></head><body><img width=100% " + 
					"src=\"" + 
					TextUtils.htmlEncode(j.optJSONObject("privilege_data").optString("bg_url")) + 
					"\"></body></html>", "text/html", "utf-8");
		}
	}
	
	private void initViews(){
		initToolbar();
		initBackButton();
		JSONObject j = null;
		String query = getIntent().getStringExtra("PRIVILEGE_QUERY_DETAIL");
		try {
			j = new JSONObject(query);
			privilege = YQGsonUtils.fromJson(j.optJSONObject("privilege_data"), YQPrivilege.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// If parsing failed, privilege is still null here and this line throws.
		setTitleText(getString(R.string.title_privilege_name, privilege.getName()));
		((TextView) findViewById(R.id.name)).setText(privilege.getName());
		
		profileImage = (ImageView) findViewById(R.id.profile);
		
		updateCountdown(privilege.getEndTime());
		
		adjustProfileHeight();
		if(j!=null && !TextUtils.isEmpty(j.optJSONObject("privilege_data").optString("profile_url")))
			com.c.a.ak.a(this).a(j.optJSONObject("privilege_data").optString("profile_url")).a(profileImage);
		loadBackground(j);
	}
	
	private void adjustProfileHeight(){
		try {
			// The profile height is 7/9 of the screen width. For example, a width of 1080 gives
			// 840.
			int profileHeight = new BigDecimal(AppSettings.getInstance().getScreenWidth())
					.divide(new BigDecimal(9), MathContext.DECIMAL64).multiply(new BigDecimal(7))
					.intValue();
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, profileHeight);
			profileImage.setLayoutParams(params2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void exchangePrivilege(){
		try {
			JSONObject req = new JSONObject();
			req.put("privilege_id", privilege.getId());
			sendRequest(req, 222);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleResponse(Request request, JSONObject response) {
		super.handleResponse(request, response);
		switch (request.getCode()) {
		case 222:
			// A missing or empty goods array stops the exchange with a toast.
			if (response.optJSONArray("privilege_goods") == null || response.optJSONArray("privilege_goods").length() == 0){
				showToast(R.string.privilege_exchange_no_goods);
				return;
			}
			Intent intent = new Intent(this, PrivilegeGoodsActivity.class);
			intent.putExtra("PRIVILEGE_NAME", privilege.getName());
			intent.putExtra("PRIVILEGE_GOODS", response.toString());
			startActivityForResult(intent, 39);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 39 comes back from PrivilegeGoodsActivity. On RESULT_OK the end time is read
		// again from UserInfo and passed on to the caller through setResult.
		case 39: //套餐兑换成功的
			if(resultCode == RESULT_OK){
				if (privilege!=null){
					privilege.setEndTime(
							UserInfo.getInstance().getPrivilegeEndTime(privilege.getName()));
					updateCountdown(UserInfo.getInstance().getPrivilegeEndTime(privilege.getName()));
				}				
				setResult(RESULT_OK);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// setResult is called after super.onBackPressed().
		setResult(RESULT_OK);
	}
	
	public void onClick(View v) {
		// Both buttons need the network, so the check comes before the switch.
		if (!RequestManager.isNetworkAvailable()){
			showNetworkError();
			return;
		}
		
		switch (v.getId()) {
		case R.id.btn_enter:
			exchangePrivilege();
			break;
		case R.id.btn_change:
			Intent i = new Intent(this, CourseListActivity.class);
			i.putExtra("PRIVILEGE_NAME", privilege.getName());
			startActivity(i);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privilege_detail);
		initViews();
	}
	
	
	@Override
	public void onResponse(Request request, Object response) {
		handleResponse(request, (JSONObject) response);		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if (privilege!= null)
			updateCountdown(privilege.getEndTime());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		adjustProfileHeight();
	}
}
