/*
 * Shows a row of up to four filter buttons and, when one is tapped, opens a full-size dropdown
 * under it that lists that filter's choices. A list where any item has sub items opens as two
 * columns (parents on the left, the chosen parent's sub items on the right); any other list opens
 * as a single column. Picking an entry updates the tapped button's label and reports the labels of
 * all four filters, the new and old value and the filter tag to an OnChooseChangeListener. A
 * Builder fills in the fields, and its show() runs build(), which sets labels, visibility,
 * colours, icons and adapters. The shared item-click handlers use currentFilterTag, set in
 * onClick, to decide which label to update, and selectedText carries the last full two-level
 * choice between calls.
 */
package app.choose.filter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;

import com.zalravia.R;
import com.zalravia.base.adapter.YQChoosePopListAdapter;
import com.zalravia.base.adapter.YQChooseRightListAdapter;
import com.zalravia.base.adapter.YQChooseTerritoryListAdapter;
import com.zalravia.logicprocessor.model.course.YQCourseScannerData;

import app.mission.popup.DropdownPopup;
import app.logging.interceptor.Logger;
import app.util.AppRuntime;
import app.util.PreferenceStore;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Click listener for the four filter containers; the constructor is private, so instances come
 * only from Builder.
 */
public class ChooseFilterPopup implements View.OnClickListener {

    /**
     * 城市中的间隔符：-
     */
    public static final String DIVIDER = "-";
    /**
     * 间隔符：·
     */
    public static final String DOT_SEPARATOR = "·";
    /**
     * 过滤器0
     */
    private static final String TAG_FILTER0 = "FILTER0";
    /**
     * 过滤器1
     */
    private static final String TAG_FILTER1 = "FILTER1";
    /**
     * 过滤器2
     */
    private static final String TAG_FILTER2 = "FILTER2";
    /**
     * 过滤器3
     */
    private static final String TAG_FILTER3 = "FILTER3";
    /**
     * 默认显示条数
     */
    private static final int DEFAULT_COUNT = 4;
    /**
     * Supplies the layout inflater, resources and theme; Builder reads its theme to resolve
     * attribute ids.
     */
    private Activity activity;
    /**
     * Replaced on every initViews call; build() inflates it again, so the view worth attaching is
     * the one read after show().
     */
    private View rootView;
    //过滤器0
    private RelativeLayout layoutFilter0;
    //过滤器1
    private RelativeLayout layoutFilter1;
    //过滤器2
    private RelativeLayout layoutFilter2;
    //过滤器3
    private RelativeLayout layoutFilter3;

    /**
     * The last single-column popup; set only in showSingleLevelPopup, it is passed back in there
     * so a second tap closes it, and itemClickListener dismisses it after a pick.
     */
    private DropdownPopup popupWindow;
    /**
     * One adapter shared by all single-column filters; showSingleLevelPopup gives it the tapped
     * filter's list on every open.
     */
    private YQChoosePopListAdapter popListAdapter;

    /**
     * Left column of the two-column popup: parent items, with the highlighted parent's index held
     * as its selected index.
     */
    private YQChooseTerritoryListAdapter territoryAdapter;
    /**
     * Right column of the two-column popup: the strings in subItems for the highlighted parent.
     */
    private YQChooseRightListAdapter rightListAdapter;

    //数据源
    private List<YQCourseScannerData> chooseListOne;

    /**
     * Choices for the second button; a null list hides that button in build().
     */
    private List<YQCourseScannerData> chooseListTwo;

    /**
     * Choices for the third button.
     */
    private List<YQCourseScannerData> chooseListThere;

    /**
     * Choices for the fourth button, which also needs isShowFour to be shown.
     */
    private List<YQCourseScannerData> chooseListFour;


    // 标题一
    private CharSequence titleOne;
    // 标题二
    private CharSequence titleTwo;
    // 标题三
    private CharSequence titleThree;
    // 标题四
    private CharSequence titleFour;
    // 选种条目的文字颜色
    private int chooseTextColor = 0;
    // 未选中的文字颜色
    private int unChooseTextColor = 0;
    // 展开的三角形图片
    private int openIcon = 0;
    // 关闭的三角形图片
    private int closeIcon = 0;
    //区域高度
    private int areaHeight = 0;
    /**
     * Passed to DropdownPopup as 1 or 0, and, like isMaxHigh, lets computeListHeight cap the
     * single-column list height.
     */
    private boolean fromCourse = false;

    /**
     * Picks the default number of visible rows in computeListHeight: 4 with this set, else 7.
     */
    private boolean haveAd = false;
    //是否设置最大显示高度
    private boolean isMaxHigh = false;
    // 过滤器选中的文字
    private TextView textFilter0;
    // 过滤器选中的文字
    private TextView textFilter1;
    // 过滤器选中的文字
    private TextView textFilter2;
    // 过滤器选中的文字
    private TextView textFilter3;
    // 列表不为空时总是显示过滤器
    private boolean showSize = false;
    // 默认条数
    private int count = DEFAULT_COUNT;
    //这里记录每个过滤器的数字下标
    private int selectedIndex0 = 0;
    /**
     * Like selectedIndex0, updated by restoreSelection from the label text and handed to the
     * adapter as the highlighted row.
     */
    private int selectedIndex1 = 0;
    private int selectedIndex2 = 0;
    private int selectedIndex3 = 0;

    //记录当前是哪个隔离器的点击Tag
    private String currentFilterTag = TAG_FILTER0;
    //当前选中的文字
    private String selectedText = "全国";

    // true 显示筛选的四个按钮，false 显示筛选的3个按钮
    private boolean isShowFour = false;
    //判断是否只有一个数据不能点击
    private boolean isOnlyOneNotClick = false;
    //是否需要先检查选课目标
    private boolean isChooseTarget = false;
    //各个过滤器之间的间隙
    private int betweenMargin = 0;
    /**
     * Splits stored two-level values into parent and child and joins them back; it also picks the
     * default label in build() and the display rule in formatTitle. It is used as a String.split
     * pattern.
     */
    private String divider = DIVIDER;
    //省的点击存储item
    public List<String> subItems = new ArrayList<>();
    /**
     * Position in the two-column data of the parent whose sub items are in subItems; -1 until
     * updateSubItems finds a match, and findSubItemIndex reads it.
     */
    public int provinceIndex = -1;
    /**
     * Title of the parent highlighted in the left column; a right-column pick joins it with the
     * child to build selectedText.
     */
    private String currentText = "";

    /**
     * 点击的回调。adapter里面点击条目的时候回调这个方法
     * AdapterView<?> parent ：AdapterView父容器
     * View view：点击的条目视图
     * int position：点击条目的对应的adapter的位置
     * long id ：行号
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // Handles a pick in the single-column popup; the label to update is picked from
        // currentFilterTag and defaults to the first one.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Both stay empty if the adapter has no items, yet the listener is still called below
            // with them.
            String newText = "";
            String oldText = "";
            TextView textView = textFilter0;
            switch (currentFilterTag) {
                case TAG_FILTER0:
                    textView = textFilter0;
                    break;
                case TAG_FILTER1:
                    textView = textFilter1;
                    break;
                case TAG_FILTER2:
                    textView = textFilter2;
                    break;
                case TAG_FILTER3:
                    textView = textFilter3;
                    break;

            }
            // Reads the old label before overwriting it, so the callback can report both values;
            // then it marks the row, redraws and closes the popup.
            if (popListAdapter.getItems() != null) {
                oldText = textView.getText().toString();
                textView.setText(popListAdapter.getItem(position).getTitle());
                newText = textView.getText().toString();
                popListAdapter.setSelectedIndex(position);
                popListAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }
            // For each of the first three lists that has sub items, reports selectedText (the full
            // parent-divider-child value) instead of the label, because formatTitle may show only
            // part of it; the fourth always reports its label. A change listener must be set
            // before any pick.
            changeListener.onChooseChanged(
                    hasSubItems(chooseListOne) ? selectedText : textFilter0.getText().toString(),
                    hasSubItems(chooseListTwo) ? selectedText : textFilter1.getText().toString(),
                    hasSubItems(chooseListThere) ? selectedText : textFilter2.getText().toString(),
                    textFilter3.getText().toString(), newText, oldText, currentFilterTag);
        }
    };
    // 数据变化的接口
    private OnChooseChangeListener changeListener;
    // 选课类型的接口
    private OnChooseTargetListener targetListener;


    /**
     * Inflates with no parent and wires all four containers to this.onClick; constructor and
     * build() each call it.
     */
    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_choose, null);
        layoutFilter0 = rootView.findViewById(R.id.filter0);
        layoutFilter1 = rootView.findViewById(R.id.filter1);
        layoutFilter2 = rootView.findViewById(R.id.filter2);
        layoutFilter3 = rootView.findViewById(R.id.filter3);
        textFilter0 = rootView.findViewById(R.id.text0);
        textFilter1 = rootView.findViewById(R.id.text1);
        textFilter2 = rootView.findViewById(R.id.text2);
        textFilter3 = rootView.findViewById(R.id.text3);
        layoutFilter0.setOnClickListener(this);
        layoutFilter1.setOnClickListener(this);
        layoutFilter2.setOnClickListener(this);
        layoutFilter3.setOnClickListener(this);
    }

    /**
     * Views are inflated at once so Builder.getView has something to return before show().
     */
    private ChooseFilterPopup(Activity activity) {
        this.activity = activity;
        initViews();
    }

    /**
     * 判断列表中是否没有这个title
     */
    private boolean isTitleNotInList(List<YQCourseScannerData> list, CharSequence title) {
        // A null or empty list counts as not containing the title. Items with sub items compare
        // only the text before the divider, so a stored two-level value counts as present when its
        // parent exists: with "-", "A-B" matches an item titled "A". Callers check the title for
        // null first.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getSubItems() != null && list.get(i).getSubItems().size() > 0) {
                    if (title.toString().split(divider)[0].equals(list.get(i).getTitle())) {
                        return false;
                    }
                } else {
                    if (title.equals(list.get(i).getTitle())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 根据上次选择，返回选择的index
     */
    private int findIndexOfTitle(List<YQCourseScannerData> list, String defaultTxt) {
        // Returns -1 for a null or empty list, 0 for a null text or no match, else the matching
        // index.
        if (list != null && list.size() > 0) {
            if (defaultTxt == null) {
                return 0;
            }
            // The guard matters because splitting a text made only of dividers, such as "-", gives
            // an empty array; otherwise "A-B" is cut to "A" before the search.
            if (defaultTxt.split(divider).length > 0) {
                defaultTxt = defaultTxt.split(divider)[0];
            }
            for (int i = 0; i < list.size(); i++) {
                if (defaultTxt.equals(list.get(i).getTitle())) {
                    return i;
                }
            }
            return 0;
        }
        return -1;
    }

    /**
     * 根据上次选择, 返回子项选择的index
     */
    private int findSubItemIndex(List<YQCourseScannerData> list0, List<String> list, String defaultTxt) {
        // Returns 0 for a null text and -1 for an empty sub list, a text without exactly two
        // parts, or no match. It depends on provinceIndex being set by updateSubItems for list0.
        // Example: "A-B" with list0[provinceIndex] titled "A" and list ["X","B"] gives 1.
        if (list != null && list.size() > 0) {
            if (defaultTxt == null) {
                return 0;
            }
            if (defaultTxt.split(divider).length != 2) {
                return -1;
            }
            if (list0.get(provinceIndex).getTitle().equals(defaultTxt.split(divider)[0])) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).equals(defaultTxt.split(divider)[1])) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Rows shown: 4 with an ad, else 7, unless setCount gave another value; setCount(4) cannot be
     * told apart from the default, so without an ad it still gives 7. The height is capped only
     * when fromCourse or isMaxHigh is set and the current filter's list is longer than that row
     * count, at 23 + (rows - 1) * 54 dp: 4 rows give 185 dp and 7 give 347 dp. Otherwise it is
     * WRAP_CONTENT.
     */
    private int computeListHeight() {
        int count = haveAd ? DEFAULT_COUNT : 7;
        if (this.count != DEFAULT_COUNT) {
            count = this.count;
        }
        int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        if (fromCourse || isMaxHigh) {
            switch (currentFilterTag) {
                case TAG_FILTER0:
                    if (chooseListOne.size() > count) {
                        height = AppRuntime.getInstance().dpToPx(activity, 23 + (count - 1) * 54);
                    }
                    break;
                case TAG_FILTER1:
                    if (chooseListTwo.size() > count) {
                        height = AppRuntime.getInstance().dpToPx(activity, 23 + (count - 1) * 54);
                    }
                    break;
                case TAG_FILTER2:
                    if (chooseListThere.size() > count) {
                        height = AppRuntime.getInstance().dpToPx(activity, 23 + (count - 1) * 54);
                    }
                    break;
                case TAG_FILTER3:
                    if (chooseListFour.size() > count) {
                        height = AppRuntime.getInstance().dpToPx(activity, 23 + (count - 1) * 54);
                    }
                    break;
            }
        }
        return height;
    }

    /**
     * With showSize, any non-empty list is shown. Otherwise a null or empty list is hidden, and so
     * is a single item without sub items, since there is nothing to choose. Two or more items, or
     * one item with sub items, are shown.
     */
    private boolean shouldShowFilter(List<YQCourseScannerData> list) {
        if (list != null && !list.isEmpty() && showSize) {
            return true;
        }
        if (list == null || list.isEmpty()) {
            return false;
        } else if (list.size() < 2 && (list.get(0).getSubItems() == null || list.get(0).getSubItems().isEmpty())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 如果当前列表中，有一项是有子项的列表，则返回真，否则返回假
     */
    private boolean hasSubItems(List<YQCourseScannerData> numbers) {
        // Decides both the two-column layout in onClick and which value the callbacks report for
        // the first three filters; a null or empty list gives false.
        if (numbers != null && numbers.size() > 0) {
            for (YQCourseScannerData i : numbers) {
                if (i.getSubItems() != null && !i.getSubItems().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The selectIndex argument plays no part; the highlighted row comes from restoreSelection.
     */
    @SuppressLint("InflateParams")
    private void showSingleLevelPopup(View v, DropdownPopup pop, final YQChoosePopListAdapter adapter, final List<YQCourseScannerData> list, final TextView textView, int selectIndex) {
        // A tap on the button while its popup is open only closes it.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            return;
        }
        // A new popup is built on every open; the adapter and the settings are reused.
        DropdownPopup popup = new DropdownPopup(activity, fromCourse ? 1 : 0);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        View view = activity.getLayoutInflater().inflate(R.layout.popupwindw_sceening, null);

        // Puts the button's arrow and colour back to the closed state however the popup is closed.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复原样
                setDrawableAndColor(openIcon, unChooseTextColor, textView);
            }
        });
        popup.setContentView(view);

        ListView listView = view.findViewById(R.id.listview);

        // Full width, with the height from computeListHeight for the current filter.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                computeListHeight());

        listView.setLayoutParams(layoutParams);
        listView.setOnItemClickListener(itemClickListener);
        // Touches on the popup content outside the list close it.
        bindDismissOnTouch(popup, view);
        adapter.setItems(list);
        // Stored before showing so itemClickListener and the next tap reach this popup.
        this.popupWindow = popup;
        listView.setAdapter(adapter);
        // Must come after setItems: it matches the current label against the new list to set the
        // highlighted row and scroll position.
        restoreSelection(currentFilterTag, list, adapter, listView);
        adapter.notifyDataSetChanged();
        // The popup fills the screen below the anchor, so the list sits over a touchable area that
        // closes it.
        popup.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        popup.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        popup.showAsDropDown(v);
        // Marks the button as open with the close icon and the chosen colour.
        setDrawableAndColor(closeIcon, chooseTextColor, textView);
    }

    /**
     * onClick always passes null for pop, so each tap builds a new two-column popup; the else
     * branch only shows or hides one passed in.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @SuppressLint("InflateParams")
    private void showTwoLevelPopup(View v, DropdownPopup pop, final TextView textView, final List<YQCourseScannerData> data) {
        if (pop == null) {
            final DropdownPopup popup = new DropdownPopup(activity, fromCourse ? 1 : 0);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new BitmapDrawable());
            View view = Objects.requireNonNull(activity).getLayoutInflater().inflate(R.layout.popupwindow_province, null);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setDrawableAndColor(openIcon, unChooseTextColor, textView);
                }
            });
            popup.setContentView(view);
            final ListView lvOne = view.findViewById(R.id.list_item_1);
            final ListView lvTwo = view.findViewById(R.id.list_item_2);
            // onProvinceClicked runs first and may commit a parent without sub items at once;
            // currentText is updated after it so a later right-column pick joins the right parent.
            lvOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onProvinceClicked(position, data, popup, lvOne, lvTwo);
                    currentText = data.get(position).getTitle();
                }
            });
            // Handles a pick in the right column; the label is picked from currentFilterTag.
            lvTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView textView = textFilter0;
                    String oldText = "";
                    String newText = "";
                    switch (currentFilterTag) {
                        case TAG_FILTER0:
                            textView = textFilter0;
                            break;
                        case TAG_FILTER1:
                            textView = textFilter1;
                            break;
                        case TAG_FILTER2:
                            textView = textFilter2;
                            break;
                        case TAG_FILTER3:
                            textView = textFilter3;
                            break;

                    }
                    // selectedText gets the full value, for example "A" + "-" + "B" = "A-B", while
                    // the label gets formatTitle's short form, "B" here or "A" for "A-全部".
                    if (rightListAdapter.getItems() != null) {
                        oldText = selectedText;
                        selectedText = currentText + divider + rightListAdapter.getItem(position);
                        textView.setText(formatTitle(currentText + divider + rightListAdapter.getItem(position)));
                        newText = selectedText;
                        rightListAdapter.setSelectedIndex(position);
                        rightListAdapter.notifyDataSetChanged();
                        popup.dismiss();
                    }
                    // Same report as the single-column handler, with the full selectedText for
                    // lists that have sub items.
                    changeListener.onChooseChanged(hasSubItems(chooseListOne) ? selectedText : textFilter0.getText().toString(),
                            hasSubItems(chooseListTwo) ? selectedText : textFilter1.getText().toString(),
                            hasSubItems(chooseListThere) ? selectedText : textFilter2.getText().toString(),
                            textFilter3.getText().toString(), newText, oldText, currentFilterTag);
                }
            });
            bindDismissOnTouch(popup, view);
            // The stored choice picks the highlighted parent; onClick checks the list is not
            // empty, so this is 0 or a real match and never -1.
            int focusPosition = findIndexOfTitle(data, selectedText);
            //省的适配器处理
            territoryAdapter.setSelectedIndex(focusPosition);
            territoryAdapter.setItems(data);
            // currentText starts as the highlighted parent, so a child pick without first tapping
            // a parent still forms a full value.
            currentText = data.get(findIndexOfTitle(data, selectedText)).getTitle();
            //市的适配器处理
            updateSubItems(data, data.get(territoryAdapter.getSelectedIndex()).getTitle());
            rightListAdapter.setItems(subItems);
            // -1 when the stored choice is not a child of this parent, so no right-column row is
            // highlighted.
            int subItemIndex = findSubItemIndex(data, subItems, selectedText);
            rightListAdapter.setSelectedIndex(subItemIndex);
            lvOne.setAdapter(territoryAdapter);
            lvTwo.setAdapter(rightListAdapter);

            // Moves both columns to the stored choice before the popup is shown.
            lvOne.setSelection(focusPosition);
            lvTwo.setSelection(subItemIndex);
            //区域高度重新设置
            if (areaHeight > 0) {
                ViewGroup.LayoutParams lp1 = lvOne.getLayoutParams();
                lp1.height = areaHeight;
                lvOne.setLayoutParams(lp1);

                ViewGroup.LayoutParams lp2 = lvTwo.getLayoutParams();
                lp2.height = areaHeight;
                lvTwo.setLayoutParams(lp2);
            }
            // Scrolls the left column so the highlighted parent sits at the top.
            lvOne.smoothScrollToPositionFromTop(findIndexOfTitle(data, selectedText), 0);
            territoryAdapter.notifyDataSetChanged();
            rightListAdapter.notifyDataSetChanged();
            popup.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
            popup.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
            popup.showAsDropDown(v);

        } else {
            // A popup that is already open is closed and the arrow stays as it is; the dismiss
            // listener resets it.
            if (pop.isShowing()) {
                pop.dismiss();
                return;
            }
            territoryAdapter.notifyDataSetChanged();
            rightListAdapter.notifyDataSetChanged();
            pop.showAsDropDown(v);
        }
        // Reached after either branch opens a popup; marks the button as open.
        setDrawableAndColor(closeIcon, chooseTextColor, textView);
    }


    /**
     * The listener consumes every touch it gets and closes the popup; the list rows keep their own
     * click handling.
     */
    private void bindDismissOnTouch(final DropdownPopup pop, View parent) {
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (pop != null) {
                    pop.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * Handles a left-column tap: it highlights the parent and either fills the right column or,
     * for a parent without sub items, commits that parent as the choice.
     */
    private void onProvinceClicked(int position, final List<YQCourseScannerData> data, DropdownPopup popup, ListView lvOne, ListView lvTwo) {
        TextView textView = textFilter0;
        switch (currentFilterTag) {
            case TAG_FILTER0:
                textView = textFilter0;
                break;
            case TAG_FILTER1:
                textView = textFilter1;
                break;
            case TAG_FILTER2:
                textView = textFilter2;
                break;
            case TAG_FILTER3:
                textView = textFilter3;
                break;

        }
        // Left alone when the left adapter has no items.
        if (territoryAdapter.getItems() != null) {
            territoryAdapter.setSelectedIndex(position);
            territoryAdapter.notifyDataSetChanged();
            lvOne.smoothScrollToPositionFromTop(position, 0);
            //更新在右边listview显示的数据
            updateSubItems(data, data.get(position).getTitle());
            //没有子项目的统一回调
            if (subItems != null && !subItems.isEmpty()) {
                rightListAdapter.setItems(subItems);
                int subItemIndex = findSubItemIndex(data, subItems, textView.getText().toString());
                rightListAdapter.setSelectedIndex(subItemIndex);
                lvTwo.setAdapter(rightListAdapter);
                rightListAdapter.notifyDataSetChanged();
            } else {
                // A parent without sub items is itself the final value: selectedText and the label
                // both become its title, the popup closes and the listener gets the old and new
                // values.
                String oldText = selectedText;
                selectedText = territoryAdapter.getItem(position).getTitle();
                textView.setText(territoryAdapter.getItem(position).getTitle());
                String newText = textView.getText().toString();
                popup.dismiss();
                changeListener.onChooseChanged(hasSubItems(chooseListOne) ? selectedText : textFilter0.getText().toString(),
                        hasSubItems(chooseListTwo) ? selectedText : textFilter1.getText().toString(),
                        hasSubItems(chooseListThere) ? selectedText : textFilter2.getText().toString(),
                        textFilter3.getText().toString(), newText, oldText, currentFilterTag);
            }
        }
    }

    //当选择完master后, 更新右边展示的subitems
    private void updateSubItems(List<YQCourseScannerData> data, CharSequence title) {
        // An empty list leaves subItems and provinceIndex as they were.
        if (data.isEmpty()) {
            return;
        }
        // The loop does not break, so the last parent with that title wins; with no match,
        // subItems and provinceIndex keep their previous values.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getTitle().contentEquals(title)) {
                subItems = data.get(i).getSubItems();
                provinceIndex = i;
            }
        }
    }

    /**
     * 恢复之前的位置
     */
    private void restoreSelection(String fiterTag, List<YQCourseScannerData> data, YQChoosePopListAdapter adapter, ListView listView) {
        // For the tapped filter it finds the row whose title equals the label and stores it in
        // that filter's index; the last match wins, and with no match the index from an earlier
        // open is kept. Unknown tags change nothing.
        switch (fiterTag) {
            case TAG_FILTER0:
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getTitle().equals(textFilter0.getText().toString())) {
                        selectedIndex0 = i;
                    }
                }
                adapter.setSelectedIndex(selectedIndex0);
                listView.setSelection(selectedIndex0);
                break;
            case TAG_FILTER1:
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getTitle().equals(textFilter1.getText().toString())) {
                        selectedIndex1 = i;
                    }
                }
                adapter.setSelectedIndex(selectedIndex1);
                listView.setSelection(selectedIndex1);
                break;
            case TAG_FILTER2:
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getTitle().equals(textFilter2.getText().toString())) {
                        selectedIndex2 = i;
                    }
                }
                adapter.setSelectedIndex(selectedIndex2);
                listView.setSelection(selectedIndex2);
                break;
            case TAG_FILTER3:
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getTitle().equals(textFilter3.getText().toString())) {
                        selectedIndex3 = i;
                    }
                }
                adapter.setSelectedIndex(selectedIndex3);
                listView.setSelection(selectedIndex3);
                break;
            default:
                break;
        }
    }

    /**
     * Turns a stored value into the button label and records it in selectedText. Only values that
     * split into exactly two parts are changed. With "-", a child of "全部" shows the parent and any
     * other child shows only the child: "A-全部" gives "A" and "A-B" gives "B". With "·", "全部学段" or
     * "幼儿园" as parent, or "全部" as child, shows the parent, and the rest show whole. Other dividers
     * and one-part titles come back unchanged.
     */
    private String formatTitle(String title) {
        if (title.split(divider).length == 2) {
            selectedText = title;
            if (divider.equals(DIVIDER)) {
                if (title.split(divider)[1].equals("全部")) {
                    //省直辖市
                    return title.split(divider)[0];
                } else {
                    //城市
                    return title.split(divider)[1];
                }
            } else if (divider.equals(DOT_SEPARATOR)) {
                if (title.split(divider)[0].equals("全部学段") || title.split(divider)[0].equals("幼儿园")
                        || title.split(divider)[1].equals("全部")) {
                    //幼儿园，全部学段，不显示后半部分
                    return title.split(divider)[0];
                } else {
                    //其他显示中间的点
                    return title;
                }
            }
        }
        return title;
    }

    /**
     * The right drawable is always set, so a 0 icon clears it; the colour is a resource id and is
     * applied only when non-zero.
     */
    private void setDrawableAndColor(int iconOr, int textOr, TextView tv) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconOr, 0);
        if (textOr != 0) {
            tv.setTextColor(activity.getResources().getColor(textOr));
        }
    }

    /**
     * Returns whichever view the last initViews call inflated.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Must run after the Builder setters, since it reads every configured field; Builder.show()
     * calls it.
     */
    public void build() {
        // Inflates a fresh view tree, so any view taken from getRootView earlier is no longer
        // used.
        initViews();

        // Default full value for the divider style; formatTitle calls below overwrite it when a
        // label has two parts.
        if (divider != null) {
            if (divider.equals(DOT_SEPARATOR)) {
                selectedText = "全部学段";
            } else {
                selectedText = "全国";
            }
        }
        // A button shows only with a non-null title and a list that passes shouldShowFilter. An
        // empty title, or one not found in the list, falls back to the list's first item, run
        // through formatTitle.
        if (titleOne != null && shouldShowFilter(chooseListOne)) {
            textFilter0.setVisibility(View.VISIBLE);
            if (TextUtils.equals(titleOne, "") || isTitleNotInList(chooseListOne, titleOne)) {
                if (chooseListOne != null && chooseListOne.size() > 0) {
                    textFilter0.setText(formatTitle(chooseListOne.get(0).getTitle()));
                }
            } else {
                textFilter0.setText(formatTitle(titleOne.toString()));
            }

        } else {
            textFilter0.setVisibility(View.GONE);
            layoutFilter0.setVisibility(View.GONE);
        }
        if (titleTwo != null && shouldShowFilter(chooseListTwo)) {
            textFilter1.setVisibility(View.VISIBLE);
            if (TextUtils.equals(titleTwo, "") || isTitleNotInList(chooseListTwo, titleTwo)) {
                if (chooseListTwo != null && chooseListTwo.size() > 0) {
                    textFilter1.setText(formatTitle(chooseListTwo.get(0).getTitle()));
                }
            } else {
                textFilter1.setText(formatTitle(titleTwo.toString()));
            }
        } else {
            textFilter1.setVisibility(View.GONE);
            layoutFilter1.setVisibility(View.GONE);
        }
        if (titleThree != null && shouldShowFilter(chooseListThere)) {
            textFilter2.setVisibility(View.VISIBLE);
            if (TextUtils.equals(titleThree, "") || isTitleNotInList(chooseListThere, titleThree)) {
                if (chooseListThere != null && chooseListThere.size() > 0) {
                    textFilter2.setText(formatTitle(chooseListThere.get(0).getTitle()));
                }
            } else {
                textFilter2.setText(formatTitle(titleThree.toString()));
            }
        } else {
            textFilter2.setVisibility(View.GONE);
            layoutFilter2.setVisibility(View.GONE);
        }
        // The fourth button also needs isShowFour.
        if (titleFour != null && shouldShowFilter(chooseListFour) && isShowFour) {
            textFilter3.setVisibility(View.VISIBLE);
            if (TextUtils.equals(titleFour, "") || isTitleNotInList(chooseListFour, titleFour)) {
                if (chooseListFour != null && chooseListFour.size() > 0) {
                    textFilter3.setText(formatTitle(chooseListFour.get(0).getTitle()));
                }
            } else {
                textFilter3.setText(formatTitle(titleFour.toString()));
            }
        } else {
            textFilter3.setVisibility(View.GONE);
            layoutFilter3.setVisibility(View.GONE);
        }
        // Without an unchosen colour the layout's text colours are kept.
        if (unChooseTextColor != 0) {
            textFilter0.setTextColor(activity.getResources().getColor(unChooseTextColor));
            textFilter1.setTextColor(activity.getResources().getColor(unChooseTextColor));
            textFilter2.setTextColor(activity.getResources().getColor(unChooseTextColor));
            textFilter3.setTextColor(activity.getResources().getColor(unChooseTextColor));
        }
        // Only a resolved icon is applied, so 0 leaves the layout's drawables in place.
        if (openIcon != 0) {
            textFilter0.setCompoundDrawablesWithIntrinsicBounds(0, 0, openIcon, 0);//注意，要是个Drawable
            textFilter1.setCompoundDrawablesWithIntrinsicBounds(0, 0, openIcon, 0);//注意，要是个Drawable
            textFilter2.setCompoundDrawablesWithIntrinsicBounds(0, 0, openIcon, 0);//注意，要是个Drawable
            textFilter3.setCompoundDrawablesWithIntrinsicBounds(0, 0, openIcon, 0);//注意，要是个Drawable
        }
        // The adapters are created here, so the popups can only open after build().
        popListAdapter = new YQChoosePopListAdapter(activity);
        territoryAdapter = new YQChooseTerritoryListAdapter(activity);
        rightListAdapter = new YQChooseRightListAdapter(activity);
        // Null lists hide their containers whatever the title checks above decided.
        if (chooseListOne == null) {
            layoutFilter0.setVisibility(View.GONE);
        }
        if (chooseListTwo == null) {
            layoutFilter1.setVisibility(View.GONE);
        }
        if (chooseListThere == null) {
            layoutFilter2.setVisibility(View.GONE);
        }
        if (chooseListFour == null || !isShowFour) {
            layoutFilter3.setVisibility(View.GONE);
        }
        if (changeListener != null) {
            setOnChooseChangeListener(changeListener);
        }

        // Adds the gap to the left of the second, third and fourth containers; the casts need a
        // LinearLayout as their parent in the layout.
        if (betweenMargin > 0) {
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutFilter1.getLayoutParams();
            layoutParams1.leftMargin = betweenMargin;
            layoutFilter1.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) layoutFilter2.getLayoutParams();
            layoutParams2.leftMargin = betweenMargin;
            layoutFilter2.setLayoutParams(layoutParams2);
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) layoutFilter3.getLayoutParams();
            layoutParams3.leftMargin = betweenMargin;
            layoutFilter3.setLayoutParams(layoutParams3);
        }
    }

    /**
     * 筛选排序数据改变后的接口
     */
    public void setOnChooseChangeListener(OnChooseChangeListener chooseChangeCallBack) {
        changeListener = chooseChangeCallBack;
    }

    /**
     * 选课目标的接口
     */
    public void setOnChooseTargetListener(OnChooseTargetListener chooseTargetCallBack) {
        targetListener = chooseTargetCallBack;
    }

    /**
     * 点击过滤器的响应
     */
    @Override
    public void onClick(View v) {
        //1.区分点击条目的对应 的控件 ；
        int id = v.getId();

        List<YQCourseScannerData> chooseList = null;
        int index = 0;
        View onAddPopClick = layoutFilter0;
        TextView targetText = textFilter0;
        // With isOnlyOneNotClick, short lists do not open: a second, third or fourth list with two
        // or fewer items, or a first list with two or fewer items whose last item has two or fewer
        // sub items. Any exception here, such as a null list or null sub items, also stops the
        // tap.
        if (isOnlyOneNotClick) {
            // 数据过少时不弹出，数据异常时也不弹出
            try {
                if (id == R.id.filter0 && chooseListOne.size() <= 2 && chooseListOne.get(chooseListOne.size() - 1).getSubItems().size() <= 2) {
                    return;
                }
                if (id == R.id.filter1 && chooseListTwo.size() <= 2) {
                    return;
                }
                if (id == R.id.filter2 && chooseListThere.size() <= 2) {
                    return;
                }
                if (id == R.id.filter3 && chooseListFour.size() <= 2) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        //选课规划
        long lastTime = PreferenceStore.getInstance().getLong2("KEY_TARGET_CHOOSE", 0L);
        if (isChooseTarget && !TimeUtils.getInstance().isWithinSixDays(lastTime, TimeUtils.getInstance().getCurrentServerTime())) {
            if (targetListener != null) {
                targetListener.onChooseTarget();
            }
            return;
        }
        // Maps the tapped container to its list, label, stored index and tag; currentFilterTag
        // must be set before a popup opens, because the item-click handlers read it.
        if (id == R.id.filter0) {
            index = selectedIndex0;
            chooseList = chooseListOne;
            currentFilterTag = TAG_FILTER0;
        } else if (id == R.id.filter1) {
            onAddPopClick = layoutFilter1;
            targetText = textFilter1;
            index = selectedIndex1;
            chooseList = chooseListTwo;
            currentFilterTag = TAG_FILTER1;
        } else if (id == R.id.filter2) {
            onAddPopClick = layoutFilter2;
            targetText = textFilter2;
            index = selectedIndex2;
            chooseList = chooseListThere;
            currentFilterTag = TAG_FILTER2;
        } else if (id == R.id.filter3) {
            onAddPopClick = layoutFilter3;
            targetText = textFilter3;
            index = selectedIndex3;
            chooseList = chooseListFour;
            currentFilterTag = TAG_FILTER3;
        }
        if (null != chooseList && chooseList.size() > 0) {
            //2.根据条目点击，更新弹窗里面的数据(三个弹窗)
            boolean hasChild = false;
            // Any item with sub items makes the whole list open as two columns; the loop stops at
            // the first such item.
            for (YQCourseScannerData item : chooseList) {
                if (item.getSubItems() != null && item.getSubItems().size() > 0) {
                    hasChild = true;
                    //有子条目, 两栏
                    showTwoLevelPopup(onAddPopClick, null, targetText, chooseList);
                    break;
                } else {
                    hasChild = false;
                }
            }
            //没有子项,单栏
            if (!hasChild) {
                showSingleLevelPopup(onAddPopClick, popupWindow, popListAdapter, chooseList, targetText, index);
            }
        } else {
            // An empty or null list opens nothing and is only logged.
            Logger.logInfo("The list" + currentFilterTag + " empty.");
        }

    }

    /**
     * Sets fields on the popup it creates; show() must be called last, after every setter, because
     * build() reads the values once.
     */
    public static class Builder {

        private final ChooseFilterPopup popup;

        /**
         * Leaves isShowFour, isOnlyOneNotClick and isChooseTarget false.
         */
        public Builder(Activity context) {
            popup = new ChooseFilterPopup(context);
        }

        public Builder(Activity context, boolean isShowFour) {
            popup = new ChooseFilterPopup(context);
            popup.isShowFour = isShowFour;
        }

        public Builder(Activity context, boolean isShowFour, boolean isOnlyOneNotClick) {
            popup = new ChooseFilterPopup(context);
            popup.isShowFour = isShowFour;
            popup.isOnlyOneNotClick = isOnlyOneNotClick;
        }

        public Builder(Activity context, boolean isShowFour, boolean isOnlyOneNotClick, boolean isChooseTarget) {
            popup = new ChooseFilterPopup(context);
            popup.isShowFour = isShowFour;
            popup.isOnlyOneNotClick = isOnlyOneNotClick;
            popup.isChooseTarget = isChooseTarget;
        }

        /**
         * Resolves a theme attribute to a drawable resource id; an attribute that does not resolve
         * leaves 0, which build() treats as no icon.
         */
        public Builder setOpenIcon(@AttrRes int openIcon) {
            TypedValue aetTypedVale = new TypedValue();
            popup.activity.getTheme().resolveAttribute(openIcon, aetTypedVale, true);
            popup.openIcon = aetTypedVale.resourceId;
            return this;
        }

        public Builder setShowSize(boolean showSize) {
            popup.showSize = showSize;
            return this;
        }

        /**
         * Resolves a theme attribute to a colour resource id; 0 means the layout colour stays.
         */
        public Builder setUnChooseTextColor(@AttrRes int unChooseTextColor) {
            TypedValue aetTypedVale = new TypedValue();
            popup.activity.getTheme().resolveAttribute(unChooseTextColor, aetTypedVale, true);
            popup.unChooseTextColor = aetTypedVale.resourceId;
            return this;
        }

        /**
         * Runs build(), which inflates a fresh view tree, so getView should be read after this.
         */
        public Builder show() {
            popup.build();
            return this;
        }

        @NonNull
        public Context getContext() {
            return popup.activity;
        }

        /**
         * Before show() this returns the view inflated in the constructor, which build() then
         * replaces.
         */
        @NonNull
        public View getView() {
            return popup.getRootView();
        }

        /**
         * Pixel height for both columns of the two-column popup; only positive values take effect.
         */
        public Builder setAreaHeight(int areaHeight) {
            popup.areaHeight = areaHeight;
            return this;
        }

        public Builder setBetweenMargin(int betweenMargin) {
            popup.betweenMargin = betweenMargin;
            return this;
        }

        public Builder setChangeListener(OnChooseChangeListener listener) {
            popup.changeListener = listener;
            return this;
        }

        public Builder setChooseListFour(List<YQCourseScannerData> chooseListFour) {
            popup.chooseListFour = chooseListFour;
            return this;
        }

        public Builder setChooseListOne(List<YQCourseScannerData> chooseListOne) {
            popup.chooseListOne = chooseListOne;
            return this;
        }

        public Builder setChooseListThere(List<YQCourseScannerData> chooseListThere) {
            popup.chooseListThere = chooseListThere;
            return this;
        }

        public Builder setChooseListTwo(List<YQCourseScannerData> chooseListTwo) {
            popup.chooseListTwo = chooseListTwo;
            return this;
        }

        public Builder setTargetListener(OnChooseTargetListener listener) {
            popup.targetListener = listener;
            return this;
        }

        /**
         * Colour used for an open button's label; 0 leaves the colour unchanged.
         */
        public Builder setChooseTextColor(@AttrRes int chooseTextColor) {
            TypedValue aetTypedVale = new TypedValue();
            popup.activity.getTheme().resolveAttribute(chooseTextColor, aetTypedVale, true);
            popup.chooseTextColor = aetTypedVale.resourceId;
            return this;
        }

        /**
         * Drawable shown on a button while its popup is open.
         */
        public Builder setCloseIcon(@AttrRes int closeIcon) {
            TypedValue aetTypedVale = new TypedValue();
            popup.activity.getTheme().resolveAttribute(closeIcon, aetTypedVale, true);
            popup.closeIcon = aetTypedVale.resourceId;
            return this;
        }

        /**
         * Loads the text once from a string resource; the CharSequence overloads take the text as
         * given.
         */
        public Builder setTitleFour(@StringRes int titleFour) {
            popup.titleFour = popup.activity.getText(titleFour);
            return this;
        }

        public Builder setTitleFour(@Nullable CharSequence titleFour) {
            popup.titleFour = titleFour;
            return this;
        }

        public Builder setTitleOne(@StringRes int titleOne) {
            popup.titleOne = popup.activity.getText(titleOne);
            return this;
        }

        public Builder setTitleOne(@Nullable CharSequence titleOne) {
            popup.titleOne = titleOne;
            return this;
        }

        public Builder setTitleThree(@StringRes int titleThree) {
            popup.titleThree = popup.activity.getText(titleThree);
            return this;
        }

        public Builder setTitleThree(@Nullable CharSequence titleThree) {
            popup.titleThree = titleThree;
            return this;
        }

        public Builder setTitleTwo(@StringRes int titleTwo) {
            popup.titleTwo = popup.activity.getText(titleTwo);
            return this;
        }

        public Builder setTitleTwo(@Nullable CharSequence titleTwo) {
            popup.titleTwo = titleTwo;
            return this;
        }

        /**
         * Also sets the default label in build(): "·" gives "全部学段", anything else gives "全国".
         */
        public Builder setDivider(String divider) {
            popup.divider = divider;
            return this;
        }

        /**
         * Changes the popup style value and allows the single-column height cap.
         */
        public Builder setFromCourse(boolean fromCourse) {
            popup.fromCourse = fromCourse;
            return this;
        }

        public Builder setHaveAd(boolean haveAd) {
            popup.haveAd = haveAd;
            return this;
        }

        /**
         * Also sets the two-column height from the same row formula: count 4 gives 23 + 3 * 54 =
         * 185 dp.
         */
        public Builder setCount(int count) {
            popup.count = count;
            // 按条数计算区域高度
            popup.areaHeight = AppRuntime.getInstance().dpToPx(popup.activity, 23 + (count - 1) * 54);
            return this;
        }

        /**
         * Allows the single-column height cap without fromCourse.
         */
        public Builder setMaxHigh(boolean maxHigh) {
            popup.isMaxHigh = maxHigh;
            return this;
        }

    }

    /**
     * Receives the value of each of the four filters, the new and old value of the one just
     * picked, and its filter tag; the first three carry the full two-level value when their list
     * has sub items.
     */
    public interface OnChooseChangeListener {

        void onChooseChanged(CharSequence oneText, CharSequence twoText, CharSequence threeText, CharSequence fourText, String newText, String oldText, String currentFilterTag);
    }

    /**
     * Called instead of opening a popup when the choose-target check in onClick fails.
     */
    public interface OnChooseTargetListener {

        void onChooseTarget();
    }
}
