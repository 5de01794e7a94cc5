/*
 * Bottom-anchored dialog with up to three scroll pickers, one for each list of YQCourseScannerData
 * given in the arguments. setArguments stores the lists and the default titles. bindViews later
 * builds a picker only for each non-empty list and starts it at the item whose title matches that
 * column's default. Scrolling replaces the stored titles, and confirm passes all three to the
 * callback. The arguments therefore have to be set before the view is created.
 */
package com.zalravia.base.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalravia.R;
import com.zalravia.base.view.picker.adapter.ScrollPickerAdapter;
import com.zalravia.base.view.picker.view.ScrollPickerView;
import com.zalravia.logicprocessor.model.course.YQCourseScannerData;

import app.util.AppSettings;

import java.util.List;

@SuppressLint("ValidFragment")
public class YQBottomChoiceDialog extends YQBaseDialogFragment implements View.OnClickListener {
    /**
     * Tags that tell the shared helpers which of the three columns they are working on.
     */
    private static final String KEY_FILTER_ONE = "FILTER0";
    private static final String KEY_FILTER_TWO = "FILTER1";
    private static final String KEY_FILTER_THREE = "FILTER2";
    /**
     * Start positions for the three pickers; markSelectedIndex sets them from the default titles.
     */
    private int indexOne = 0;
    private int indexTwo = 0;
    private int indexThree = 0;
    private Activity activity;
    private List<YQCourseScannerData> listOne;
    private List<YQCourseScannerData> listTwo;
    private List<YQCourseScannerData> listThree;

    /**
     * They start as the default names from the arguments and are replaced as the user scrolls. A
     * column with no list keeps its default, which may be null, and that value goes to the
     * callback unchanged.
     */
    private CharSequence selectedOne;
    private CharSequence selectedTwo;
    private CharSequence selectedThree;
    private ChoiceCallback callback;
    /**
     * Number of the last non-empty column, from 1 to 3, or 0 if all are empty; passed to each
     * adapter as its display count.
     */
    private int lastListIndex;
    private boolean darkMode;
    private ScrollPickerView pickerLeft;
    private ScrollPickerView pickerCenter;
    private ScrollPickerView pickerRight;


    /**
     * The activity is used as the context for the layout managers and picker adapters.
     */
    public YQBottomChoiceDialog(Activity context) {
        this.activity = context;
    }

    @Override public void bindViews(DialogViewHolder dialog, final YQBaseDialogFragment dialogFragment) {
        // These run inside onCreateView, before onStart applies the window settings, so the bottom
        // placement takes effect.
        dialogFragment.setShowBottom(true);
        dialogFragment.setOutCancel(true);
        // Night mode is read once per view creation and decides the highlight color in
        // setupPicker.
        darkMode = AppSettings.getInstance().isNightMode();

        final TextView cancel = dialog.findView(R.id.tv_cancel);
        final TextView confirm = dialog.findView(R.id.tv_confirm_ok);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        // A null or empty list skips its column completely, so its picker field stays null.
        if (listOne != null && listOne.size() > 0) {
            pickerLeft = dialog.findView(R.id.scroll_picker_view_left);
            pickerLeft.setLayoutManager(new LinearLayoutManager(activity));
            // The index has to be matched first so that setupPicker receives the matched start
            // position.
            markSelectedIndex(KEY_FILTER_ONE, listOne);
            setupPicker(selectedOne, indexOne, listOne, pickerLeft, KEY_FILTER_ONE);
        }

        if (listTwo != null && listTwo.size() > 0) {
            pickerCenter = dialog.findView(R.id.scroll_picker_view_center);
            pickerCenter.setLayoutManager(new LinearLayoutManager(activity));
            markSelectedIndex(KEY_FILTER_TWO, listTwo);
            setupPicker(selectedTwo, indexTwo, listTwo, pickerCenter, KEY_FILTER_TWO);
        }

        if (listThree != null && listThree.size() > 0) {
            pickerRight = dialog.findView(R.id.scroll_picker_view_right);
            pickerRight.setLayoutManager(new LinearLayoutManager(activity));
            markSelectedIndex(KEY_FILTER_THREE, listThree);
            setupPicker(selectedThree, indexThree, listThree, pickerRight, KEY_FILTER_THREE);
        }
    }


    private void setupPicker(final CharSequence initialSelected, int defaultSelection, final List<YQCourseScannerData> bean, final ScrollPickerView view, final String tag) {
        // The adapter keeps 3 rows visible with an offset of 1 and starts at defaultSelection.
        view.setAdapter(new ScrollPickerAdapter.ScrollPickerAdapterBuilder<YQCourseScannerData>(activity)
                .setData(bean)
                .setOffset(1)
                .setVisibleCount(3)
                .setInitialPosition(defaultSelection)
                .setDisplayCount(lastListIndex)
                .setBackgroundAttr(R.attr.color_f3f3f3_121212)
                .setBackgroundAttr(R.attr.color_f3f3f3_121212)
                .setSelectedColor(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe)
                .setNormalColor(R.attr.color_d7d7d7_a0a0a0)
                .setSelectedSize(18)
                .setNormalSize(16)
                .setHighlightColor(darkMode ? "#11223A" : "#FFFFFF")
                .setClickListener(null)
                .setSelectListener(new ScrollPickerAdapter.OnSelectListener() {
                    @Override public void onSelect(View currentItemView) {
                        // Each item view carries its data object as its tag. The title goes to the
                        // field picked by the column tag, and any tag other than the first two
                        // counts as the third column.
                        YQCourseScannerData data = (YQCourseScannerData) currentItemView.getTag();
                        if (tag.equals(KEY_FILTER_ONE)) {
                            selectedOne = data.getTitle();
                        } else if (tag.equals(KEY_FILTER_TWO)) {
                            selectedTwo = data.getTitle();
                        } else {
                            selectedThree = data.getTitle();
                        }
                    }
                })
                .build());
    }

    private void markSelectedIndex(String tag, List<YQCourseScannerData> list) {
        switch (tag) {
            case KEY_FILTER_ONE:
                // If titles repeat, the last match wins. If none matches, the index stays at its
                // previous value, 0 by default. A null default name for this column matches
                // nothing.
                for (int i = 0; i < list.size(); i++) {
                    // Titles are compared with equals against toString of the default, so case and
                    // spacing must match exactly.
                    if (selectedOne != null && list.get(i).getTitle().equals(selectedOne.toString())) {
                        indexOne = i;
                    }
                }
                break;
            case KEY_FILTER_TWO:
                for (int i = 0; i < list.size(); i++) {
                    if (selectedTwo != null && list.get(i).getTitle().equals(selectedTwo.toString())) {
                        indexTwo = i;
                    }
                }
                break;
            case KEY_FILTER_THREE:
                for (int i = 0; i < list.size(); i++) {
                    if (selectedThree != null && list.get(i).getTitle().equals(selectedThree.toString())) {
                        indexThree = i;
                    }
                }

                break;
        }
    }


    @Override public void onClick(View v) {
        int id = v.getId();
        // Cancel closes without calling the callback. Confirm calls it only if one is set, and
        // closes either way.
        if (id == R.id.tv_cancel) {
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_confirm_ok) {
            if (callback != null) {
                callback.onConfirm(selectedOne, selectedTwo, selectedThree);
            }
            dismissAllowingStateLoss();
        }
    }

    @Override public int getLayoutId() {
        return R.layout.dialog_bottom_choice;
    }

    /**
     * The fields are filled when the arguments are set, not when the fragment is created, so the
     * lists are ready by the time bindViews runs. With null arguments the fields keep their old
     * values.
     */
    @Override @SuppressWarnings("unchecked") public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args == null) return;
        selectedOne = args.getString("FILTER_DEFAULT_NAME_ONE");
        selectedTwo = args.getString("FILTER_DEFAULT_NAME_TWO");
        selectedThree = args.getString("FILTER_DEFAULT_NAME_THREE");

        listOne = args.getParcelableArrayList("FILTER_LIST_ONE");
        listTwo = args.getParcelableArrayList("FILTER_LIST_TWO");
        listThree = args.getParcelableArrayList("FILTER_LIST_THREE");

        // Later checks overwrite earlier ones. Example: lists one and three are non-empty and list
        // two is empty, which gives 3.
        if (listOne != null && listOne.size() > 0) {
            lastListIndex = 1;
        }
        if (listTwo != null && listTwo.size() > 0) {
            lastListIndex = 2;
        }
        if (listThree != null && listThree.size() > 0) {
            lastListIndex = 3;
        }
    }

    public void setCallback(ChoiceCallback callBack) {
        callback = callBack;
    }

    /**
     * Any of the three values can be null when a column had no default name and the user did not
     * change it.
     */
    public interface ChoiceCallback {
        void onConfirm(CharSequence one, CharSequence two, CharSequence three);
    }
}
