/*
 * Course search screen with a text box, a flow of hot-search tags for logged-in users, and a
 * YQCourseSearchFragment in resultContainer that runs searches and shows results. The visibility
 * of resultContainer is the shared state that says which pane is shown. switchHotSearch flips it,
 * back handling uses it to return from results to tags before leaving, and every tracking method
 * reads it. Searches from the search button and from a tag tap hide the keyboard, switch to the
 * result pane, clear old results and call search on the fragment. User actions are reported twice:
 * as a JSON array to trackAction with codes 165 to 169, and as an EventTracker event.
 */
package com.zalravia.activity.course.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.coursesearch.YQHistorySearchAdapter;
import com.zalravia.util.LoginChecker;
import com.zalravia.util.EventTracker;
import com.zalravia.base.flow.FlowTagLayout;
import app.main.common.flow.OnTagClickListener;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.api.YQCourseHotSearchWordModel;
import com.zalravia.logicprocessor.model.course.repository.YQCourseShowRepository;
import com.zalravia.R;

import java.util.List;

import org.json.JSONArray;

public class YQCourseSearchActivity
        extends BaseActivity
        implements TextWatcher, OnTagClickListener {
    private InputMethodManager inputMethodManager;
    private YQCourseShowRepository courseShowRepository;
    LinearLayout hotLayout;
    TextView hotSearchTitle;
    EditText searchEdit;
    YQCourseHotSearchWordModel hotSearchWordModel;
    private TextView searchButton;
    private FlowTagLayout tagLayout;
    public FrameLayout resultContainer;
    private YQCourseSearchFragment searchFragment;

    /**
     * Supplies the hot-search tags. Its item at a position becomes the search text and must line
     * up with hotSearchWordModel's word list at the same position.
     */
    YQHistorySearchAdapter<String> tagAdapter;
    /**
     * Set when the toolbar home button is used; the next system back then skips its back tracking
     * once and clears the flag.
     */
    private boolean homeNavigated;
    private ImageView clearButton;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_course_search);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // initViews must come first, since initData uses tagLayout and hotLayout, and
        // initActionBar must run before the action bar is read.
        initViews();
        initData();
        initActionBar();
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void initData() {
        courseShowRepository = Injection.provideCourseShowRepository();
        tagAdapter = new YQHistorySearchAdapter<>(this);
        tagLayout.setAdapter(tagAdapter);
        tagLayout.setOnTagClickListener(this);

        // if user logged in only
        if (LoginChecker.isLoggedIn()) {
            loadHotSearchWords();
        } else {
            // Without login no hot-word request is made, so the hot pane is hidden and content is
            // shown directly instead of a loading state.
            hotLayout.setVisibility(View.GONE);
            showContent();
        }
        // The fragment goes into R.id.container, the same view held in resultContainer.
        searchFragment = new YQCourseSearchFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, searchFragment)
                .commit();
    }

    private void loadHotSearchWords() {
        // Shows loading, then asks the repository for the user's hot words, with the answer
        // delivered to a HotSearchWordCallback bound to this activity.
        showLoading();
        courseShowRepository.getUserCourseHotSearchWord(new HotSearchWordCallback(this));
    }

    private void initViews() {
        searchEdit = findViewById(R.id.search_edit);
        // Limits the query to 30 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(30)};
        searchEdit.setFilters(filters);
        searchEdit.addTextChangedListener(this);

        searchEdit.requestFocus();

        searchButton = findViewById(R.id.search);
        clearButton = findViewById(R.id.clear_search);
        tagLayout = findViewById(R.id.flow_layout);
        hotLayout = findViewById(R.id.hot_layout);
        hotSearchTitle = findViewById(R.id.hot_search);
        tagLayout.setTagCheckedMode(0);
        resultContainer = findViewById(R.id.container);
        bindEditorAction();
    }

    private void bindEditorAction() {
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    /**
     * backFrom is 0 from the toolbar home button and 1 from system back, as the two callers pass
     * it. The array holds backFrom, 1 or 0 for whether results were showing, an empty slot and the
     * query. The same two facts pick the sensors page name and event.
     */
    private void trackBack(int backFrom) {
        JSONArray jsonArray = new JSONArray();
        boolean isShowResultPage = false;
        if (resultContainer.getVisibility() == View.VISIBLE) {
            isShowResultPage = true;
        }
        jsonArray.put(backFrom);
        jsonArray.put(isShowResultPage ? 1 : 0);
        jsonArray.put(null);
        jsonArray.put(searchEdit.getText().toString());

        trackAction(165, jsonArray);
        String currentPage = getString(isShowResultPage ? R.string.sensor_search_result_page : R.string.sensor_search_page);
        String sensorsEvent = getString(backFrom == 0 ? R.string.sensor_search_page_click_back : R.string.sensor_search_page_click_phone_back);
        EventTracker.trackSearchBack(sensorsEvent, currentPage, searchEdit.getText().toString());
    }

    final void doSearch(int from) {
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (!LoginChecker.isLoggedIn()) {
            // Computed before switchHotSearch(false) below, so it reflects the pane shown before
            // this search. Only users who are not logged in get this filter state.
            int resultPageShown = resultContainer.getVisibility() == View.VISIBLE ? 1 : 0;
            searchFragment.setFilterState(resultPageShown, Integer.MAX_VALUE);
        }
        switchHotSearch(false);
        searchFragment.clearResult();
        // The from value is passed through unchanged; the search button passes 0.
        searchFragment.search(true, from, searchEdit.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A non-empty query enables the search button at full opacity and shows the clear button.
        // An empty one greys the button to 0.4, disables it, hides the clear button and returns to
        // the hot pane.
        if (searchEdit.getText().length() > 0) {
            searchButton.setAlpha(1.0f);
            searchButton.setEnabled(true);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            searchButton.setAlpha(0.4f);
            searchButton.setEnabled(false);
            clearButton.setVisibility(View.GONE);
            switchHotSearch(true);
        }
    }

    public void switchHotSearch(boolean show) {
        if (show) {
            resultContainer.setVisibility(View.GONE);
            hotLayout.setVisibility(View.VISIBLE);
            // The hot-search title is hidden when there are no tags.
            hotSearchTitle.setVisibility(tagAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            resultContainer.setVisibility(View.VISIBLE);
            hotLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the search fragment after the base handling.
        searchFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!homeNavigated) {
            trackBack(1);
        } else {
            homeNavigated = false;
        }
        // Back from the result pane returns to the hot tags; only from the hot pane does it leave
        // the screen.
        if (resultContainer.getVisibility() == View.VISIBLE) {
            switchHotSearch(true);
        } else {
            super.onBackPressed();
        }
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.hot_layout:
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.clear_search:
                /** clear search key content in edit text */
                trackSearchShown();
                searchEdit.getText().clear();
                // Clearing the text already returns to the hot pane through afterTextChanged; this
                // call repeats that.
                switchHotSearch(true);
                break;
            case R.id.search_edit:
                trackSearchEditClicked();
                break;
            case R.id.search:
                doSearch(0);
                break;
            default:
                break;
        }
    }

    private void trackSearchShown() {
        // The array holds 1 or 0 for whether results were showing, two empty slots and the query,
        // sent as action 167.
        JSONArray jsonArray = new JSONArray();
        boolean isShownResultPage = false;
        if (resultContainer.getVisibility() == View.VISIBLE) {
            isShownResultPage = true;
        }
        jsonArray.put(isShownResultPage ? 1 : 0);
        jsonArray.put(null);
        jsonArray.put(null);
        jsonArray.put(searchEdit.getText().toString());

        trackAction(167, jsonArray);
        int strRes = isShownResultPage ? R.string.sensor_search_result_page : R.string.sensor_search_page;
        EventTracker.trackSearchCancel(getString(strRes), searchEdit.getText().toString());
    }

    private void trackSearchEditClicked() {
        // Counted as re-editing only when results are on screen; otherwise nothing is tracked.
        if (resultContainer.getVisibility() == View.VISIBLE) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(null);
            jsonArray.put(null);
            jsonArray.put(null);
            jsonArray.put(searchEdit.getText().toString());

            trackAction(166, jsonArray);
            EventTracker.trackSearchEditAgain(searchEdit.getText().toString());
        }
    }

    @Override
    public void onTagClick(FlowTagLayout parent, View view, int position) {
        List<YQCourseHotSearchWordModel.CourseSearchWord> words = hotSearchWordModel.getWords();
        // Setting the text fires afterTextChanged, which enables the search button for the tag's
        // word.
        searchEdit.setText(tagAdapter.getItem(position));
        // Users who are not logged in only get the word filled in, and no search runs.
        if (!LoginChecker.isLoggedIn()) {
            return;
        }
        switchHotSearch(false);
        searchFragment.clearResult();
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Passes false and the word id from hotSearchWordModel at the tag's position, so a tag
        // search is identified by that id rather than by a source code.
        searchFragment.search(false, words.get(position).getId(), searchEdit.getText().toString());
        // Puts the cursor after the filled-in word.
        searchEdit.setSelection(tagAdapter.getItem(position).length());
    }

    /**
     * Reported only while the result pane is visible, with position first in the array, as action
     * 169.
     */
    public void trackResultClick(int position) {
        if (resultContainer.getVisibility() == View.VISIBLE) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(position);
            jsonArray.put(null);
            jsonArray.put(null);
            jsonArray.put(searchEdit.getText().toString());

            trackAction(169, jsonArray);
            EventTracker.trackSearchEnterDetail(position, searchEdit.getText().toString());
        }
    }

    /**
     * Sent only while results are visible: the filter mode and the two category ids, then the
     * query, as action 168.
     */
    public void trackFilter(int filterMode, int biggerCategoryId, int smallCategoryId) {
        if (resultContainer.getVisibility() == View.VISIBLE) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(filterMode);
            jsonArray.put(biggerCategoryId);
            jsonArray.put(smallCategoryId);
            jsonArray.put(searchEdit.getText().toString());

            trackAction(168, jsonArray);
            EventTracker.trackSearchFilterPosition(filterMode, biggerCategoryId, smallCategoryId, searchEdit.getText().toString());
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        // Home is handled like system back but tracked with 0, and homeNavigated is set.
        // super.onBackPressed here is the base class's, so this class's onBackPressed is not run
        // and the flag stays set. Returning true consumes the event.
        if (item.getItemId() == android.R.id.home) {
            homeNavigated = true;
            trackBack(0);
            if (resultContainer.getVisibility() == View.VISIBLE) {
                switchHotSearch(true);
            } else {
                super.onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void hideSoftInput(IBinder tag) { }
}
