package com.calvivo.civilserviceexam;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import exam.paperpractice.PaperPracticeAdapter;
import com.calvivo.civilserviceexam.adapter.FilterOptionAdapter;
import com.calvivo.civilserviceexam.model.Exam;
import app.util.AppSettings;
import com.calvivo.civilserviceexam.util.ExamDataManager;
import com.calvivo.civilserviceexam.util.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PaperPracticeActivity lists the papers of a mission, with area and segment filters.
 */
public class PaperPracticeActivity extends BaseActivity4 implements AdapterView.OnItemClickListener{

	/**
	 * Holds only the exams loaded from the network. In offline mode the adapter is fed the cached
	 * list instead, and this list stays empty.
	 */
	private List<com.calvivo.civilserviceexam.model.Exam> exams;
	private ListView listView;
	private boolean isReal;
	private int missionId;
	PaperPracticeAdapter examAdapter;
	private boolean reviewMode;
	
	private boolean hasSelection = false;
	/**
	 * With lastPosition and hasSelection, a second click on the same row clears the selection. The
	 * value -1 means no row has been clicked yet.
	 */
	private int lastPosition = -1;
	
	// filter related
	TextView areaText;
	TextView segmentText;
	private ArrayList<String> areaOptions;
	private ArrayList<String> segmentOptions;
	int areaSelected = 0;
	int segmentSelected = 0;
	FilterOptionAdapter filterAdapter;
	PopupWindow areaPopup;
	PopupWindow segmentPopup;
	boolean filterByArea;
	
	/**
	 * Which icon changes depends on filterByArea, so onClick has to set that flag before any popup
	 * is shown.
	 */
	private void setFilterIcon(int resId){
		if(filterByArea){
			((ImageView) findViewById(R.id.area_filter_icon)).setImageResource(resId);
		}
		else
			((ImageView) findViewById(R.id.segment_filter_icon)).setImageResource(resId);
	}
	
	@SuppressLint("InflateParams")
	private void showFilterPopup(View v, PopupWindow p){
		// Both filters share one popup. The first call builds it, and bindFilterPopup then stores
		// it in areaPopup or segmentPopup for whichever filter is active. The shared filterAdapter
		// is loaded with the options of the current filter every time.
		if(p==null){
			PopupWindow popup = new PopupWindow(getApplicationContext());
			popup.setFocusable(true);
			popup.setBackgroundDrawable(new BitmapDrawable());
			View view = getLayoutInflater().inflate(R.layout.popup_filter,null);
			popup.setOnDismissListener(new PopupDismissListener(this));
			popup.setContentView(view);
			ListView listView = (ListView) view.findViewById(R.id.list_view);
			listView.setOnItemClickListener(popupItemListener);
			filterAdapter = new FilterOptionAdapter(this);
			bindTouchDismiss(popup, view);
			bindFilterPopup(popup);
			listView.setAdapter(filterAdapter);
			filterAdapter.notifyDataSetChanged();
			popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			popup.showAsDropDown(v);
		}
		else {
			// Pressing the button while the popup is open only closes it, and it returns before
			// the selected icon is applied.
			if(p.isShowing()){
				p.dismiss();
				return;
			}
			bindFilterPopup(p);
			filterAdapter.notifyDataSetChanged();
			p.showAsDropDown(v);
		}
		TypedValue tv = new TypedValue();
		getTheme().resolveAttribute(R.attr.filterSelectedIcon,tv,true);
		setFilterIcon(tv.resourceId);
	}
	
	/**
	 * take the lastly chosen filter item into the shown list
	 * @param p popup window
	 */
	private void bindFilterPopup(PopupWindow p){
		if(filterByArea){
			filterAdapter.setSelectedIndex(areaSelected);
			filterAdapter.setOptions(areaOptions);
			areaPopup = p;
		}
		else {
			filterAdapter.setSelectedIndex(segmentSelected);
			filterAdapter.setOptions(segmentOptions);
			segmentPopup = p;
		}
	}
	
	private void bindTouchDismiss(final PopupWindow p, View v){
		v.setOnTouchListener(new PopupTouchListener(this, p));
	}
	
	// lets the popup listeners update the filter icon
	static void applyFilterIcon(PaperPracticeActivity activity, int resId){
		activity.setFilterIcon(resId);
	}
	
	private AdapterView.OnItemClickListener popupItemListener = new FilterItemClickListener(this);
		
	/**
	 * Entries that parse before a bad one are kept. A parse failure stops the loop, but the
	 * adapter is still updated and the loading bar still hidden.
	 */
	private void loadExams(JSONObject response){
		try {
			JSONArray examArray = response.getJSONArray("exams");
			for (int i = 0; i < examArray.length(); i++) {
				JSONObject obj = examArray.getJSONObject(i);
				com.calvivo.civilserviceexam.model.Exam e = 
						new com.calvivo.civilserviceexam.model.Exam(obj);
				collectFilterOptions(e);
				e.setMissionId(missionId);
				exams.add(e);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		examAdapter.setAllExams(exams);
		examAdapter.setExams(exams);

		examAdapter.notifyDataSetChanged();
		findViewById(R.id.loading_prompt_bar).setVisibility(View.GONE);
		// The empty view is only attached once a load finishes with no results, so it stays hidden
		// while loading.
		if(examAdapter.getCount() == 0){
			listView.setEmptyView(findViewById(R.id.empty_list_view));
		}
	}
	
	private void collectFilterOptions(com.calvivo.civilserviceexam.model.Exam e){
		if(!areaOptions.contains(e.getArea()))
			areaOptions.add(e.getArea());
		if(!segmentOptions.contains(e.getSegment()))
			segmentOptions.add(e.getSegment());
	}
	
	private void initViews() {
		isReal = getIntent().getBooleanExtra("IS_REAL", true);
		areaText = (TextView) findViewById(R.id.area_text);
		segmentText = (TextView) findViewById(R.id.segment_text);
		missionId = getIntent().getIntExtra("MISSION_ID", 0);
		
		initToolbar();
		initBackButton();
		initLoadingView();
		exams = new ArrayList<Exam>();
		areaOptions = new ArrayList<String>();
		segmentOptions = new ArrayList<String>();
		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		examAdapter = new PaperPracticeAdapter(this, missionId);
		listView.setAdapter(examAdapter);
		loadData();
	}
	
	private void loadData(){
		// init filter option lists
		segmentOptions.add(getString(R.string.unspecified));
		areaOptions.add(getString(R.string.filter_unspecified));
		if(RequestManager.isNetworkAvailable()){
			JSONObject req = new JSONObject();
			try {
				req.put("is_real", isReal);
				req.put("map_id", missionId);
				sendRequest(req, 33);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			showNetworkError();
			// Offline, the list comes from ExamDataManager. It may be null, and then the list is
			// left empty.
			List<Exam> se = ExamDataManager.getInstance().getExams(missionId, isReal);
			if(se != null){
				examAdapter.setAllExams(se);
				examAdapter.setExams(se);
				for(Exam e: se)
					collectFilterOptions(e);
			}
		}
	}
	
	/**
	 * Handles the responses of the exam list, question download and review requests.
	 */
	@Override
	public void handleResponse(Request request, JSONObject response) {
		super.handleResponse(request, response);
		// success response; parse data and update UI
		switch (request.getCode()) {
		// The request codes match the ones passed to sendRequest: 33 is the exam list, sent from
		// loadData.
		case 33:
			loadExams(response);
			break;
		case 106:
			JSONArray qArray = response.optJSONArray("questions");
			if(qArray != null){
				AppSettings.saveQuestions(qArray.toString());
				if(isReal){
					examAdapter.updateExamStatus(response);
					examAdapter.updateExamResult(response);
				}
				// The questions are saved to AppSettings before the exam opens.
				examAdapter.openExam(response, response.optJSONArray("questions"));
			}
			break;
		case 102:
			if(isReal){
				examAdapter.updateExamResult(response);
				examAdapter.notifyDataSetChanged();
			}
			// In review mode a hint is shown and the questions are not opened.
			if(reviewMode){
				showToast(R.string.examlistadapter_review_hint);
			}
			else 
				if(response.optJSONArray("questions") != null)
					examAdapter.openQuestions(response.optJSONArray("questions").toString());
			break;
		default:
			break;
		}
	}

	public void setReviewMode(boolean set){
		reviewMode = set;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 0 carries rank data. The matching exam is marked finished, and its
		// ranks default to 0 when the extras are missing.
		if(data==null) return;
		switch (resultCode) {
		case 0:
			int allRank = data.getIntExtra("EXAM_ALL_RANK", 0);
			int userRank = data.getIntExtra("EXAM_USER_RANK", 0);
			int id = data.getIntExtra("INTENT_EXAM_ID", 0);
			for(int i = 0; i < examAdapter.getCount(); i++) {
				if(examAdapter.getItem(i).getExamId() == id) {
					examAdapter.getItem(i).setFinished(1);
					examAdapter.getItem(i).setAllRank(allRank);
					examAdapter.getItem(i).setUserRank(userRank);
					break;
				}
			}
			examAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network_prompt_layout:
			loadData();
			break;
		case R.id.area_filter_button:
			filterByArea = true;
			showFilterPopup(v,areaPopup);
			break;
		// There is no break here, so this case falls through to default, which does nothing.
		case R.id.segment_filter_button:
			filterByArea = false;
			showFilterPopup(v,segmentPopup);
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paper_practice);
		initViews();
	}
	
	@Override
	public void onErrorResponse(Request request, VolleyError error) {
		switch (request.getCode()) {
		case 33:
			TypedValue tv = new TypedValue();
			getTheme().resolveAttribute(R.attr.networkPromptSelector, tv, true);
			findViewById(R.id.loading_prompt_bar).setBackgroundResource(tv.resourceId);
			findViewById(R.id.loading_prompt_bar).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		super.onErrorResponse(request, error);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// clicking the selected item again clears the selection
		if(lastPosition==position && hasSelection){
			examAdapter.setSelectedPosition(-1,true);
			hasSelection = false;
		}
		else if(lastPosition==position && !hasSelection){
			examAdapter.setSelectedPosition(position,false);
			hasSelection = true;
		}
		else{
			examAdapter.setSelectedPosition(position,false);
			hasSelection = true;
		}
		lastPosition = position;
		examAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// onNewIntent can arrive before initViews has run, so it returns early when the adapter
		// does not exist yet.
		if(examAdapter == null) return;
		int id = intent.getIntExtra("INTENT_EXAM_ID", 0);
		for(int i = 0; i < examAdapter.getCount(); i++) {
			if(examAdapter.getItem(i).getExamId() == id) {
				examAdapter.getItem(i).setFinished(1);
				break;
			}
		}
		examAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResponse(Request request, Object response) {
		handleResponse(request, (JSONObject) response);		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setTitleRes(isReal ? R.string.title_real_papers : R.string.title_mock_papers);
	}
}
