/*
 * Runs the course search page: a search box above three panels (search history tags, a grid of hot
 * search words and hot function tags), plus a result container that hosts YQSearchListFragment,
 * which performs the search. A search can start from the keyboard action, the search button, a
 * history tag or a hot word; each path hides the panels, shows the container and hands a keyword
 * to the fragment. Back or toolbar home while results are shown restores the panels. onCreate must
 * run initViews before initData, because initData reads the forward tag and fills views that
 * initViews looks up. historyList and hotWordModel are shared across the panel, search and click
 * code.
 */
package com.zalravia.coursesearch;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.flow.FlowTagLayout;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQHotFunction;
import com.zalravia.logicprocessor.model.course.api.YQCourseHotSearchWordModel;
import com.zalravia.logicprocessor.model.course.repository.YQCourseShowRepository;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.util.NetworkHelper;
import app.main.common.flow.OnTagClickListener;
import app.albedor.ActiveLogHelper;
import app.course.search.HotFunctionCallback;
import app.course.search.HotFunctionPresenter;
import app.course.search.TextLineWrapper;
import app.cache.WatchLogStore;
import app.core2.error.ApiError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;

/**
 * 课程搜索页：点击搜索、搜索历史或热门搜索后，隐藏热门词汇和搜索历史，显示搜索结果容器
 */
@Deprecated
@Route(path = "/search/search")
public class YQCourseSearchActivity extends YQBaseActivity implements
        TextWatcher, OnTagClickListener, AdapterView.OnItemClickListener {

    private static final String PAGE_NAME = "课程搜索页面";

    // 搜索按钮不可用时的透明度
    private static final float DISABLED_ALPHA = 0.4F;
    // EditText用于搜索课程
    private EditText searchEdit;
    // 搜索按钮
    private TextView searchButton;
    // 展开/收起更多搜索历史
    private TextView openHiddenMore;
    //搜索更多，默认不开启
    private boolean historyExpanded = false;
    // 删除搜索框中的内容
    private ImageView clearButton;
    // 搜索历史标签流
    private FlowTagLayout historyFlow;
    // 搜索历史的适配器
    private YQHistorySearchAdapter<String> historyAdapter;
    // 历史搜索列表
    private List<String> historyList;
    // 热门搜索词汇布局
    private LinearLayout hotLayout;
    // 最近搜索布局
    private LinearLayout historyLayout;
    // 传递进来的课程标题
    private String titleName;
    // 搜索结果容器
    public FrameLayout container;
    // 热门搜索
    private GridView gridView;
    // 热门搜索适配器
    private YQHotSearchAdapter hotSearchAdapter;
    // 热门搜索列表相关数据
    private YQCourseHotSearchWordModel hotWordModel;
    // 课程数据仓库
    private YQCourseShowRepository courseRepository;
    // 搜索结果列表
    private YQSearchListFragment searchListFragment;
    // 热门功能布局
    private LinearLayout hotFunctionLayout;
    // 热门功能标签流
    private FlowTagLayout hotFunctionFlow;
    //功能列表适配器
    private YQHistorySearchAdapter<String> hotFunctionAdapter;

    private boolean homePressed;

    //功能数据
    private HotFunctionPresenter hotFunctionPresenter;
    // 计算搜索历史所占的行数
    private TextLineWrapper historyHelper;
    // 键盘管理类
    private InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 11600);
        setContentView(R.layout.activity_course_search);
        // 初始化键盘
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard as the page opens; initViews then requests focus for the
        // search box.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // 初始化所有的组件
        initViews();
        // Order matters: initData writes hints into searchEdit, sets adapters on the flows and
        // reads the forward tag, all of which initViews prepares.
        initData();
        initToolbarTheme();
        getSupportActionBar().setHomeButtonEnabled(true);
        hideKeyboardByClickView(findViewById(com.zalravia.R.id.tool_bar));
    }

    //上报功能热词点击
    private void reportHotTypeClick(int hotType) {
        // Adds the clicked function's hot type to the page's tracking parameters and logs them as
        // operation 11604.
        Map<String, String> param = getTrackParams();
        param.put("hot_type", String.valueOf(hotType));
        ActiveLogHelper.logOperation(11604, param);
    }

    //上报功能热词列表
    private void reportHotTypeList(ArrayList<Integer> hotTypeList) {
        Map<String, String> param = getTrackParams();
        // The list's toString form, for example "[3, 5]", is sent as one string value.
        param.put("hot_type_list", hotTypeList.toString());
        ActiveLogHelper.logOperation(11603, param);
    }

    // 初始化键盘的搜索按钮
    private void initSearchEditAction() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Keyboard submit is allowed when the box has text, or when it is empty but the
                // hint is empty or is something other than the three default prompts, for example
                // a course title or a random hot word. Empty text under a default prompt returns
                // false and does nothing.
                String edit = searchEdit.getText().toString();
                String hint = searchEdit.getHint().toString();
                if (edit.length() > 0) {
                } else if (hint.length() <= 0 || (!hint.equals(getString(R.string.search_light)) && !hint.equals(getString(R.string.search_other)) && !hint.equals
                        (getString(R.string.search)))) {

                } else {
                    return false;
                }
                //点击键盘上的搜索按钮时触发搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(1);
                    return true;
                }
                return false;
            }
        });
    }

    //按展开状态刷新搜索历史
    private void refreshHistoryList() {
        // Applies the line cap: expanded shows at most 4 wrapped lines; collapsed shows at most 2
        // lines and reveals the more toggle when the history wraps past 2. For example, history
        // wrapping to 3 lines while collapsed shows only the first 2 lines' tags.
        int lines = historyHelper.countLines(historyList);
        if (historyExpanded) {
            List<String> limitLines = historyHelper.limitLines(historyList, 4);
            historyAdapter.replaceItems(limitLines);
        } else {
            if (lines > 2) {
                List<String> limitLines = historyHelper.limitLines(historyList, 2);
                historyAdapter.replaceItems(limitLines);
                openHiddenMore.setVisibility(View.VISIBLE);
            } else {
                historyAdapter.replaceItems(historyList);
            }
        }
        historyAdapter.notifyDataSetChanged();
    }

    // 初始化数据
    private void initData() {
        // A missing title, or the literal "搜索", counts as no title and falls back to a prompt
        // chosen by the forward tag.
        titleName = getIntent().getStringExtra("TITLE_NAME");
        // 显示传递进来的课程标题，否则按来源显示搜索提示
        if (!TextUtils.isEmpty(titleName) && !titleName.equals("搜索")) {
            searchEdit.setHint(titleName);
            // A real title is a usable keyword, so the button is enabled even while the box is
            // empty.
            searchButton.setAlpha(1.0F);
            searchButton.setEnabled(true);
        }else{
            //区分来源展示不同的提示
            searchEdit.setHint(getSearchHintRes(emptyText));
        }
        // The repository must exist before initHotSearch, whose load request goes through it.
        courseRepository = Injection.provideCourseShowRepository();
        initHistory();
        initHotSearch();
        // The fragment is created and placed in the container before any search path runs, since
        // each of them calls it without a null check.
        searchListFragment = YQSearchListFragment.newInstance(emptyText);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, searchListFragment).commit();
        // The presenter gets only a weak reference to this page; its loaded list is delivered to
        // showHotFunctions through the callback.
        hotFunctionPresenter = new HotFunctionPresenter(new WeakReference<>(this), new HotFunctionCallback() {
            @Override
            public void onHotFunctionsLoaded(@NonNull ArrayList<YQHotFunction> hotFunctionList) {
                showHotFunctions(hotFunctionList);
            }
        });
        hotFunctionPresenter.loadHotFunctions();
    }

    // 初始化搜索历史
    private void initHistory() {
        historyHelper = new TextLineWrapper();
        // 获取搜索的列表
        historyList = WatchLogStore.getInstance().getSearchHistory();
        historyAdapter = new YQHistorySearchAdapter<>(this);
        historyFlow.setAdapter(historyAdapter);
        historyFlow.setOnTagClickListener(this);
        if (historyList.isEmpty()) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            refreshHistoryList();
        }
    }

    /**
     * Builds parallel name and hot-type lists, so tag position i in the adapter matches
     * hotFunctions.get(i) in the click listener. A new adapter with the alternate tag layout is
     * created on each call, and the section is shown only when there is at least one function.
     */
    private void showHotFunctions(final ArrayList<YQHotFunction> hotFunctions) {
        ArrayList<String> hotFunctionData = new ArrayList<>();
        ArrayList<Integer> hotFunctionTypeData = new ArrayList<>();
        for (YQHotFunction hotFunction : hotFunctions) {
            hotFunctionData.add(hotFunction.getName());
            hotFunctionTypeData.add(hotFunction.getHotType());
        }
        reportHotTypeList(hotFunctionTypeData);
        hotFunctionAdapter = new YQHistorySearchAdapter<>(this);
        hotFunctionAdapter.alternateStyle = true;
        hotFunctionFlow.setAdapter(hotFunctionAdapter);
        hotFunctionFlow.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // Positions beyond the loaded list are ignored instead of throwing.
                if (position > hotFunctions.size() - 1) {
                    return;
                }
                if (hotFunctionPresenter != null) {
                    hotFunctionPresenter.onHotFunctionClick(hotFunctions.get(position));
                    reportHotTypeClick(hotFunctions.get(position).getHotType());
                }
            }
        });
        if (hotFunctionData.isEmpty()) {
            hotFunctionLayout.setVisibility(View.GONE);
        } else {
            hotFunctionLayout.setVisibility(View.VISIBLE);
            hotFunctionAdapter.replaceItems(hotFunctionData);
        }
    }

    // 初始化热门搜索
    private void initHotSearch() {
        hotSearchAdapter = new YQHotSearchAdapter(this);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(hotSearchAdapter);
        // Offline, the hot word section is hidden and a toast is shown instead of a request.
        if (NetworkHelper.isNetworkAvailable()) {
            loadHotSearchWords();
        } else {
            hotLayout.setVisibility(View.GONE);
            showNoNetworkToast();
        }
    }

    // 初始化控件
    private void initViews() {
        // 获取意图的来源值
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        // 初始化查找的输入框
        searchEdit = findViewById(R.id.search_edit);
        //设置搜索输入框的输入长度
        InputFilter[] filers = {new InputFilter.LengthFilter(30)};
        // Input is capped at 30 characters.
        searchEdit.setFilters(filers);
        //添加输入框变化的监听事件
        searchEdit.addTextChangedListener(this);
        searchEdit.requestFocus();  //一进来就选中搜索框
        searchButton = (TextView) findViewById(R.id.search);
        clearButton = (ImageView) findViewById(R.id.clear_search);
        historyFlow = (FlowTagLayout) findViewById(R.id.history_flow);
        historyLayout = (LinearLayout) findViewById(R.id.history_layout);
        historyFlow.setTagCheckedMode(0);
        hotLayout = (LinearLayout) findViewById(R.id.hot_layout);
        container = (FrameLayout) findViewById(R.id.container);
        gridView = (GridView) findViewById(R.id.grid_view);
        openHiddenMore = (TextView) findViewById(R.id.open_hidden_more);
        hotFunctionLayout = (LinearLayout) findViewById(R.id.hot_function_layout);
        hotFunctionFlow = (FlowTagLayout) findViewById(R.id.hot_function_flow);
        hotFunctionFlow.setTagCheckedMode(0);
        initSearchEditAction();
    }

    /**
     * clickID tells the fragment where the search came from. The keyboard hides first, then the
     * panels give way to the result container with cleared old results.
     */
    private void performSearch(int clickID) {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            container.getVisibility();
        }
        // Must be read before setSearchPanelVisible(false) makes the container visible: 1 means
        // results were already showing (a repeat search), 0 means a first search from the panels.
        int setPage = container.getVisibility() == View.VISIBLE ? 1 : 0;
        // 显示搜索结果容器
        setSearchPanelVisible(false);
        searchListFragment.resetResults();
        // 获取输入框的搜索值
        String searchContent = searchEdit.getText().toString();
        // 获取当前输入框的提示值
        String hint = searchEdit.getHint().toString();

        // With an empty box, the keyword falls back to the course title when one exists. Otherwise
        // it falls back to the hint, for example a random hot word "Java" set by
        // loadHotSearchWords.
        if (TextUtils.isEmpty(searchContent)) {
            if (!TextUtils.isEmpty(titleName) || hint.equals(getString(R.string.search_light)) || hint.equals(getString(R.string.search_other))) {
                searchContent = titleName;  //使用课程标题作为搜索关键词
            } else {
                searchContent = hint;
            }
        }
        searchListFragment.searchCourses(true, clickID, setPage, searchContent);
    }

    /**
     * Gaining focus also restores touch focusability and the cursor; losing focus hides the cursor
     * so the box looks inactive while results show.
     */
    private void setSearchFocus(boolean focus) {
        if (focus) {  //获取焦点
            searchEdit.requestFocus();
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.setFocusable(true);
            searchEdit.setCursorVisible(true);  //显示光标
        } else {  //失去焦点
            searchEdit.clearFocus();
            searchEdit.setCursorVisible(false);  //隐藏光标
        }
    }

    // 加载热门搜索词汇
    private void loadHotSearchWords() {
        checkFastClick();
        // The requested course types follow the forward tag; see buildCourseTypeArray.
        JSONArray courseArray = buildCourseTypeArray(emptyText);
        courseRepository.userCourseHotSearchWord(courseArray, new YQICourseCallback<YQCourseHotSearchWordModel>() {
            @Override
            public void onSuccess(YQCourseHotSearchWordModel hotWordModel) {
                hideLoading();
                // Emptiness is checked on getWords, while the grid and the hint use the
                // getHotWords strings.
                if (hotWordModel.getWords().isEmpty()) {
                    hotLayout.setVisibility(View.GONE);
                } else {
                    hotLayout.setVisibility(View.VISIBLE);
                    hotSearchAdapter.setItems(hotWordModel.getHotWords());
                    hotSearchAdapter.notifyDataSetChanged();
                    if (!"SEARCH_FROM_COURSE".equals(emptyText)) {
                        // Outside course-origin searches, one hot word is picked at random as the
                        // hint, for example index 0 to 4 when there are 5 words, and the button is
                        // enabled so an empty submit searches it.
                        searchEdit.setHint(hotWordModel.getHotWords().get(new Random().nextInt(hotWordModel.getHotWords().size())));
                        searchButton.setAlpha(1.0F);
                        searchButton.setEnabled(true);
                    }
                }
                // Stored even when the word list is empty; setSearchPanelVisible and onItemClick
                // depend on it being non-null.
                YQCourseSearchActivity.this.hotWordModel = hotWordModel;
            }

            @Override
            public void onFailure(ApiError error) {
                // On failure hotWordModel stays null, so grid clicks later show the data exception
                // toast.
                handleRequestError(YQCourseSearchActivity.this, error);
            }
        });
    }

    /**
     * Removes any earlier copy and inserts at the front, so for [a, b, c] adding b gives [b, a,
     * c], then persists the item.
     */
    public void addHistoryItem(String historyItem) {
        historyList.remove(historyItem);
        historyList.add(0, historyItem);
        WatchLogStore.getInstance().saveSearchHistory(historyItem);
    }

    /**
     * true restores the panels: the hot words only if a non-empty model has loaded, the hot
     * functions only if their adapter has items, and the history with its line cap reapplied.
     * false shows the result container and hides all three panels.
     */
    public void setSearchPanelVisible(boolean visible) {
        if (visible) {
            container.setVisibility(View.GONE);
            hotLayout.setVisibility(this.hotWordModel != null
                    && hotWordModel.getWords() != null
                    && !hotWordModel.getWords().isEmpty()
                    ? View.VISIBLE : View.GONE);
            // Reloads the full list first, so the emptiness check below reflects the current
            // history before refreshHistoryList caps it.
            historyAdapter.replaceItems(historyList);
            hotFunctionLayout.setVisibility(hotFunctionAdapter != null && hotFunctionAdapter.getCount() != 0 ? View.VISIBLE : View.GONE);
            if (historyAdapter.isEmpty()) {
                historyLayout.setVisibility(View.GONE);
            } else {
                historyLayout.setVisibility(View.VISIBLE);
                refreshHistoryList();
            }
        } else {
            container.setVisibility(View.VISIBLE);
            hotLayout.setVisibility(View.GONE);
            hotFunctionLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null str is treated like any other unknown source. The forward tag can be null
     * if the intent did not carry it.
     */
    public JSONArray buildCourseTypeArray(String str) {
        JSONArray courseArray = new JSONArray();
        // Switching on a null String would throw NullPointerException, so null is mapped to an
        // empty string. Course origin gives [1], light origin gives [2], anything else gives [1,
        // 2].
        switch (str == null ? "" : str) {
            case "SEARCH_FROM_COURSE":
                courseArray.put(1);
                break;
            case "SEARCH_FROM_LIGHT":
                courseArray.put(2);
                break;
            default:
                courseArray.put(1);
                courseArray.put(2);
        }
        return courseArray;
    }

    //根据来源展示不同的提示信息
    public int getSearchHintRes(String str) {
        // Only the light origin gets its own prompt; every other tag, null included, gets
        // search_other.
        switch (str == null ? "" : str) {
            case "SEARCH_FROM_LIGHT":
                return R.string.search_light;
        }
        return R.string.search_other;
    }

    @Override
    public void hideSoftInput(IBinder token) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    //点击搜索历史标签
    @Override
    public void onTagClick(FlowTagLayout parent, View view, int position) {
        // Setting the text fires afterTextChanged, which enables the button and shows the clear
        // icon. Offline, the tapped word stays in the box with a toast and the panels remain.
        searchEdit.setText(historyAdapter.getItem(position));
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }
        setSearchPanelVisible(false);
        searchListFragment.resetResults();
        View focusView = getCurrentFocus();
        if (focusView != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // History searches pass clickID 0 and page flag 1, the keyword taken from the box just
        // filled.
        searchListFragment.searchCourses(false, 0, 1, searchEdit.getText().toString());
        searchEdit.setSelection(historyAdapter.getItem(position).length());
        setSearchFocus(false); //失去焦点
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses the same searchable test as the keyboard action. When searchable, the button is
        // enabled, and the clear icon is shown only when text exists: textLen stays 0, which
        // equals View.VISIBLE. Otherwise the button is dimmed and disabled, and the panels return.
        // For example, deleting the last character under a default prompt brings the panels back.
        String content = searchEdit.getText().toString();
        String hint = searchEdit.getHint().toString();
        int textLen = 0;
        if (content.length() > 0 || hint.length() <= 0 || (!hint.equals(getString(R.string.search_light))
                && !hint.equals(getString(R.string.search_other))
                && !hint.equals(getString(R.string.search)))) {
            searchButton.setAlpha(1.0F);
            searchButton.setEnabled(true);
            ImageView imageView = clearButton;
            if (searchEdit.getText().length() <= 0) {
                textLen = View.GONE;
            }
            imageView.setVisibility(textLen);
            return;
        }
        searchButton.setAlpha(DISABLED_ALPHA);
        searchButton.setEnabled(false);
        clearButton.setVisibility(View.GONE);
        setSearchPanelVisible(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the fragment can handle what was started from the result list.
        searchListFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (this.homePressed) {
            this.homePressed = false;
        }
        // While results are shown, back first defers to the fragment's detail view. Without a
        // detail view it returns to the panels, and only from the panels does it leave the page.
        if (container.getVisibility() == View.VISIBLE) {
            if (searchListFragment.isDetailShowing()) {
                searchListFragment.syncVideoGroupConcern();
            } else {
                setSearchPanelVisible(true);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches by view id; clearing the box empties the text, which fires afterTextChanged, and
     * then forces the panels and focus back.
     */
    public void onClick(View v) {
        TypedValue typeRes;
        int viewId = v.getId();
        if (viewId == R.id.search) {  //点击搜索
            performSearch(0);
            setSearchFocus(false);
        } else if (viewId == R.id.clear_search) {  //清除搜索
            searchEdit.getText().clear();
            setSearchPanelVisible(true);
            setSearchFocus(true);
        } else if (viewId == R.id.hot_layout) { //隐藏键盘
            View view = getCurrentFocus();
            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else if (viewId == R.id.search_edit) { // 点击搜索框
            setSearchPanelVisible(true);
            setSearchFocus(true);
        } else if (viewId == R.id.open_hidden_more) {  //点击搜索更多
            //在 java 代码中，可以使用 TypedValue 类的 resolveAttribute() 方法来获取对应主题属性的值，如下所示：
            typeRes = new TypedValue();
            // Flips between the 2-line and 4-line history cap, swapping the toggle's label and the
            // end drawable resolved from the current theme.
            if (historyExpanded) {  //之前是展开的
                //修改点击之后的样式和字眼
                historyExpanded = false;
                this.getTheme().resolveAttribute(R.attr.act_course_desc_open, typeRes, true);
                openHiddenMore.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, typeRes.resourceId, 0);
                openHiddenMore.setText(R.string.more_history_search);
                List<String> limitLines = historyHelper.limitLines(historyList, 2);
                historyAdapter.replaceItems(limitLines);
            } else {
                //修改点击之后的样式和字眼
                historyExpanded = true;
                this.getTheme().resolveAttribute(R.attr.act_course_desc_close, typeRes, true);
                openHiddenMore.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, typeRes.resourceId, 0);
                List<String> limitLines = historyHelper.limitLines(historyList, 4);
                openHiddenMore.setText(R.string.close_history_search);
                historyAdapter.replaceItems(limitLines);
            }
            historyAdapter.notifyDataSetChanged();
        } else if (viewId == R.id.image_delete) {  //清除搜索历史
            historyList.clear();
            historyAdapter.replaceItems(historyList);
            historyAdapter.notifyDataSetChanged();
            WatchLogStore.getInstance().clearSearchHistory();
            historyLayout.setVisibility(View.GONE);
            openHiddenMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button mirrors onBackPressed's result-versus-panel logic and consumes
        // the event.
        if (item.getItemId() == android.R.id.home) {
            this.homePressed = true;
            if (container.getVisibility() == View.VISIBLE) {
                if (this.searchListFragment.isDetailShowing()) {
                    this.searchListFragment.syncVideoGroupConcern();
                } else {
                    setSearchPanelVisible(true);
                }
            } else {
                super.onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 热门搜索数据尚未加载时提示数据异常
        if (this.hotWordModel == null) {
            showToast(R.string.exception_data);
            return;
        }
        // The same position indexes the adapter's strings and this model list, from which the word
        // id is taken.
        List<YQCourseHotSearchWordModel.CourseSearchWord> hotWords = this.hotWordModel.getWords();
        searchEdit.setText(hotSearchAdapter.getItem(position));
        // Offline, the word stays in the box and nothing else happens, with no toast.
        if (!NetworkHelper.isNetworkAvailable()) {
            return;
        }
        setSearchPanelVisible(false);
        this.searchListFragment.resetResults();
        View focusView = getCurrentFocus();
        if (focusView != null) {
            this.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Hot word searches pass the word's id as clickID and page flag 2.
        this.searchListFragment.searchCourses(false, hotWords.get(position).getId(),
                2, this.searchEdit.getText().toString());
        this.searchEdit.setSelection(this.hotSearchAdapter.getItem(position).length());
        setSearchFocus(false); //失去焦点
    }
}
