/*
 * Shows a fixed-size, frameless dialog where the user picks one or more error descriptions and
 * sends them as feedback for a course lesson. onCreateView reads the course, lesson, room and
 * start-time arguments, then fills two rows with tappable items taken from two string arrays. Each
 * item's click reaches toggleItem through ItemClickListener. The selectedItems list is the shared
 * state: toggleItem adds and removes texts and enables the submit button while the list is
 * non-empty, and submitFeedback joins the list into one string for the repository call.
 * FeedbackCallback reports the outcome to the optional OnSubmitListener and closes the dialog on
 * success.
 */
package com.zalravia.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import app.util.NetworkHelper;
import com.zalravia.util.ScreenUtil;
import app.util.ViewStyler;
import app.util.TimeUtils;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQLessonRepository;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YQErrorMessageDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener{
    /**
     * Containers for the two item rows; populateColumns adds one item to each row on every loop
     * pass.
     */
    private LinearLayout columnOne, columnTwo;
    private Button submitButton;
    /**
     * Theme values resolved in populateColumns and used by toggleItem and createItemView; they
     * stay null until onCreateView has run.
     */
    private TypedValue selectedColor, unselectedColor, itemBackground;
    /**
     * Texts of the currently selected items in tap order, which is the order joinSelectedItems
     * writes them in.
     */
    private List<String> selectedItems;
    /**
     * Preferred width and fixed height in pixels, converted from dp when the fragment is built;
     * onStart may shrink the width on narrow screens.
     */
    private int maxWidth = AppStateUtils.getInstance().dp2px(340.0f), dialogHeight = AppStateUtils.getInstance().dp2px(219.5f);
    private View rootView;
    /**
     * Filled from the arguments in initViews; a startTime of 0 makes the reported duration 0.
     */
    private int startTime, roomId, courseId, lessonId;

    public YQErrorMessageDialog() {
        super();
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.error_message_dialog_style);
    }


    // Toggles the item's selection and updates the submit button state.
    final void toggleItem(View view) {
        // The tag holds the item's selected flag; createItemView sets it to false, so every item
        // starts unselected.
        boolean isSelected = (boolean) view.getTag();
        TextView item = view.findViewById(R.id.error_message_item_text);
        // The item becomes selected when it is unselected now or when nothing is selected at all;
        // otherwise it is deselected.
        if (selectedItems.size() == 0 || !isSelected) {
            view.setTag(true);
            // Any selection enables submit and gives it the highlighted text colour.
            setSubmitState(R.attr.color_ffffff_b2c0d4,true);
            item.setTextColor(ContextCompat.getColor(getContext(), selectedColor.resourceId));
            item.setSelected(true);
            selectedItems.add(item.getText().toString());
        } else {
            item.setTextColor(ContextCompat.getColor(getContext(), unselectedColor.resourceId));
            item.setSelected(false);
            view.setTag(false);
            // Removes one list entry equal to the item's text.
            selectedItems.remove(item.getText().toString());
            // When the last item is deselected, submit is disabled again and gets the dim colour.
            if (selectedItems.size() == 0) {
                setSubmitState(R.attr.color_ffffff_425371, false);
            }
        }
    }

    /**
     * Joins the selected texts with the comma string resource, e.g. ["A", "B"] gives "A" + comma +
     * "B"; with nothing selected it returns null.
     */
    private String joinSelectedItems() {
        String itemsString = null;
        for (String item : selectedItems) {
            if (TextUtils.isEmpty(itemsString)) {
                itemsString = item;
            } else {
                itemsString += getString(R.string.comma) + item;
            }
        }
        return itemsString;
    }

    private void initViews() {
        // getArguments must not be null here; each missing key falls back to 0.
        Bundle arguments = getArguments();
        courseId = arguments.getInt("INTENT_COURSE_ID", 0);
        lessonId = arguments.getInt("INTENT_LESSON_ID", 0);
        roomId = arguments.getInt("ROOM_ID", 0);
        startTime = arguments.getInt("START_TIME", 0);
        selectedItems = new ArrayList<>();
        columnOne = rootView.findViewById(R.id.error_message_fl_one);
        columnTwo = rootView.findViewById(R.id.error_message_fl_two);
        submitButton = rootView.findViewById(R.id.error_message_submit);
        // Submit stays disabled until toggleItem selects a first item.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        rootView.findViewById(R.id.error_message_close).setOnClickListener(this);
    }

    private void populateColumns() {
        selectedColor = ViewStyler.getInstance().resolveAttribute(getContext(), R.attr.color_ffffff_b2c0d4);
        unselectedColor = ViewStyler.getInstance().resolveAttribute(getContext(), R.attr.color_666666_4c6382);
        itemBackground = resolveItemBackground();
        // The two arrays are read in parallel by index, one per row.
        List<String> errorMessageListOne = Arrays.asList(getActivity().getResources().getStringArray(R.array.video_error_list_top));
        List<String> errorMessageListTwo = Arrays.asList(getActivity().getResources().getStringArray(R.array.video_error_list_bottom));
        // Every item is 90 by 35 dp with a 15 dp gap on its right, and all items share this one
        // params object.
        LinearLayout.LayoutParams itemLayoutParam = new LinearLayout.LayoutParams(AppStateUtils.getInstance().dp2px(90f), AppStateUtils.getInstance().dp2px(35f));
        itemLayoutParam.rightMargin = AppStateUtils.getInstance().dp2px(15f);

        // The loop runs for the first array's length, so the second array needs at least as many
        // entries; item i of each array goes into its row.
        for (int i = 0; i < errorMessageListOne.size(); i++) {
            View itemView = createItemView(errorMessageListOne.get(i), itemLayoutParam);
            columnOne.addView(itemView);
            itemView = createItemView(errorMessageListTwo.get(i), itemLayoutParam);
            columnTwo.addView(itemView);
        }
    }

    /**
     * Sends the feedback with the device brand and OS release. The duration is 0 when no start
     * time was passed; otherwise it is the current time minus the start time, e.g. a start of 1000
     * and a current time of 1060 give 60, in the units TimeUtils returns.
     */
    private void submitFeedback() {
        YQLessonRepository lessonRepository = Injection.provideLessonRepository();
        lessonRepository.courseFeedback(courseId, lessonId, roomId, startTime == 0 ? startTime : (int)(TimeUtils.getInstance().getCurrentTime()-this.startTime), joinSelectedItems(), Build.BRAND,
                Build.VERSION.RELEASE, false, new FeedbackCallback(this));
    }

    @SuppressLint("NewApi")
    protected TypedValue resolveItemBackground() {
        TypedValue backgroundColor = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.dialog_select_error_message_item, backgroundColor, true);
        return backgroundColor;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Rapid repeat taps are rejected with a toast before any tracking or action.
        if (FastClickChecker.isFastClick()) {
            Toast.makeText(getContext(), getString(R.string.fast_text), Toast.LENGTH_SHORT).show();
            return;
        }
        ClickTracker.getInstance().trackClick(view);
        switch (view.getId()) {
            case R.id.error_message_submit:
                // Without a network only a toast appears; the dialog stays open and the selection
                // is kept.
                if(!NetworkHelper.isNetworkAvailable()){
                    Toast.makeText(getContext(),getString(R.string.networking_submission),Toast.LENGTH_SHORT).show();
                }else{
                    // Sends only when something is selected, which matches the button being
                    // disabled while the list is empty.
                    if (selectedItems.size() > 0) {
                        submitFeedback();
                    }
                }
                break;
            case R.id.error_message_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.error_message_dialog_layout, container);
        ClickTracker.getInstance().onPageStart("YQErrorMessageDialog");
        // initViews must run first, because populateColumns and applyButtonTheme use the views and
        // fields it sets.
        initViews();
        populateColumns();
        applyButtonTheme(rootView);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ClickTracker.getInstance().onPageEnd("YQErrorMessageDialog");
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back closes the dialog; returning false still lets the dialog handle the key event
        // itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // A screen no wider than 340 dp gets the screen width minus 20 dp on each side, e.g. a
            // 320 dp screen gives 280 dp; wider screens keep 340 dp.
            int maxWidth = ScreenUtil.getInstance().getScreenWidth()<=this.maxWidth? ScreenUtil.getInstance().getScreenWidth()-AppStateUtils.getInstance().dp2px(20.0f)*2:this.maxWidth;
            dialog.getWindow().setLayout(maxWidth, dialogHeight);
            dialog.setOnKeyListener(this);
        }
    }

    /**
     * Optional; FeedbackCallback checks it for null before each use.
     */
    OnSubmitListener listener;

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    public interface OnSubmitListener {
        void onResult(boolean success);
    }

    /**
     * Inflates one item showing the given text; its tag starts false and its clicks go through
     * ItemClickListener to toggleItem.
     */
    private View createItemView(String tag, LinearLayout.LayoutParams layoutParams) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_error_message_linear_layout, null);

        ((TextView) itemView.findViewById(R.id.error_message_item_text)).setText(tag);

        // On API 16 and above the item gets the themed background, the unselected state and the
        // shared layout params; below that it keeps the layout's defaults.
        if (Build.VERSION.SDK_INT >= 16) {
            itemView.findViewById(R.id.error_message_item_text).setBackground(ContextCompat.getDrawable(getContext(), itemBackground.resourceId));
            itemView.setSelected(false);
            itemView.setLayoutParams(layoutParams);
        }

        itemView.setTag(false);
        itemView.setOnClickListener(new ItemClickListener(this));

        return itemView;
    }

    @SuppressLint("NewApi")
    protected void applyButtonTheme(View rootView) {
        ViewStyler.getInstance().setBackgroundInViewFromAttr((Context) getActivity(), rootView, R.id.error_message_submit, R.attr.dialog_select_error_message_button);
    }

    /**
     * Resolves the theme attribute to a colour for the submit text and sets whether the button
     * accepts clicks.
     */
    private void setSubmitState(int attrId,boolean enabled){
        TypedValue typedValue = ViewStyler.getInstance().resolveAttribute(getContext(), attrId);
        submitButton.setTextColor(ContextCompat.getColor(getActivity(), typedValue.resourceId));
        submitButton.setEnabled(enabled);
    }


    /** Sent: the dialog closes and the listener hears true; a failed send leaves it open and reports false. */
    static class FeedbackCallback implements com.zalravia.logicprocessor.model.YQResponseCallback {
        private final YQErrorMessageDialog dialog;

        FeedbackCallback(YQErrorMessageDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onSuccess() {
            if (dialog.listener != null) {
                dialog.listener.onResult(true);
            }
            dialog.dismissAllowingStateLoss();
        }

        @Override
        public void onFailure(app.core2.error.ApiError apiError) {
            if (dialog.listener != null) {
                dialog.listener.onResult(false);
            }
        }
    }

    /** A tap on an error item toggles its selection. */
    static class ItemClickListener implements View.OnClickListener {
        private final YQErrorMessageDialog dialog;

        ItemClickListener(YQErrorMessageDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.toggleItem(view);
        }
    }
}
