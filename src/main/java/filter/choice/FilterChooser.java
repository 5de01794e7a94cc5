/*
 * Builds a filter header with up to three labelled slots. When the header is tapped, it opens a
 * bottom choice dialog where the user picks a value for each slot. A Builder writes the three item
 * lists, their starting titles, a divider, colors and arrow icons into a private instance.
 * create() then calls refresh(), which inflates the header and decides which slots show and what
 * text each one carries. A tap swaps in the close arrow and hands the current texts and lists to a
 * new dialog. Confirming writes the picked values back into the labels, restores the open arrow
 * and notifies the registered listener.
 */
package filter.choice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentTransaction;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQBottomChoiceDialog;
import com.zalravia.logicprocessor.model.course.YQCourseScannerData;

import app.logging.interceptor.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, so a tap on the header container is routed to onClick.
 */
public class FilterChooser implements View.OnClickListener {

    public static final String EMPTY_TITLE = "";
    public static final String EMPTY_DIVIDER = "";
    /**
     * Used only as the starting value of filterKey, which appears in the onClick log message.
     */
    private static final String FILTER_ZERO = "FILTER0";
    private static final String FILTER_ONE = "FILTER1";
    private static final String FILTER_TWO = "FILTER2";
    private static final String FILTER_THREE = "FILTER3";

    private boolean isInitialized = false;
    private Activity activity;
    private ChooseChangeListener chooseChangeCallBack;
    private int chooseTextColor = 0;
    /**
     * Resource ids resolved from theme attributes by the Builder. Zero means unset, and every
     * place that applies one of these first checks for zero.
     */
    private int unChooseTextColor = 0;
    private int openIcon = 0;
    private int closeIcon = 0;
    /**
     * Starting titles for the three slots. A null title hides its slot. An empty title, or one not
     * found in its list, falls back to the list's first item.
     */
    private CharSequence titleOne;
    private CharSequence titleTwo;
    private CharSequence titleThree;
    private ArrayList<YQCourseScannerData> listOne;
    private ArrayList<YQCourseScannerData> listTwo;
    private ArrayList<YQCourseScannerData> listThere;
    private View rootView;
    private RelativeLayout filterZero;
    private RelativeLayout filterOne;
    private RelativeLayout filterTwo;
    private TextView textZero;
    private TextView textOne;
    private TextView textTwo;
    private ImageView ivOpen;
    private YQBottomChoiceDialog dialog;
    private int examType = 0;
    private String filterKey = FILTER_ZERO;
    /**
     * Holds the full two-part title whenever extractTitle splits one. Each refresh resets it to
     * empty.
     */
    private String lastTitle = EMPTY_TITLE;
    /**
     * Separates a parent title from a sub-item title, as in Math-Algebra. It is passed to
     * String.split, so it is read as a regular expression, not as plain text.
     */
    private String divider = "-";

    /**
     * Returns false when the title matches an item in the list, so refresh keeps it, and true
     * otherwise, so refresh falls back to the first item. For items with sub-items, only the part
     * before the divider is compared. With divider - and an item Math that has sub-items,
     * Math-Algebra matches. Items without sub-items need an exact match. A null or empty list
     * gives true.
     */
    private boolean isNewTitle(List<YQCourseScannerData> data, CharSequence title) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                boolean addSecondLabels = data.get(i).getSubItems() != null && data.get(i).getSubItems().size() > 0;
                if (addSecondLabels) {
                    if (title.toString().split(divider)[0].equals(data.get(i).getTitle())) {
                        return false;
                    }
                } else {
                    if (title.equals(data.get(i).getTitle())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private boolean hasItems(List<YQCourseScannerData> data) {
        return data != null && !data.isEmpty();
    }

    private boolean hasSubItems(List<YQCourseScannerData> data) {
        if (data != null && data.size() > 0) {
            for (YQCourseScannerData datum : data) {
                if (datum.getSubItems() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Callers pass only non-zero ids, because each checks that the icon is set first.
     */
    private void updateArrowIcon(int icon) {
        ivOpen.setImageResource(icon);
    }

    // For a title made of two parts joined by the divider, picks the part to display
    private String extractTitle(String title) {
        // Math-Algebra splits into two parts, so lastTitle records the whole string and the label
        // shows Algebra. -Algebra also shows Algebra. A title with no divider, or with three parts
        // such as A-B-C, comes back unchanged.
        if (title.split(divider).length == 2) {
            lastTitle = title;
            if (divider.equals("-")) {
                if (title.split(divider)[1].equals("")) {
                    title = title.split(divider)[0];
                } else {
                    title = title.split(divider)[1];
                }
            } else if (divider.equals(EMPTY_DIVIDER)) {
                if (title.split(divider)[0].equals("") || title.split(divider)[0].equals("") || title.split(divider)[1].equals("")) {
                    title = title.split(divider)[0];
                }
            }
        }
        return title;
    }

    /**
     * Does nothing if the activity is missing or finishing. Each call builds a fresh dialog and
     * stores it in the dialog field. It passes the current label texts as the default names and
     * the three lists under fixed argument keys.
     */
    private void showChooseDialog(String nameOne, String nameTwo, String nameThere, ArrayList<YQCourseScannerData> listOne, ArrayList<YQCourseScannerData> listTwo, ArrayList<YQCourseScannerData> listThere) {
        if (activity != null && !activity.isFinishing()) {
            dialog = new YQBottomChoiceDialog(activity);

            Bundle bundle = new Bundle();

            bundle.putString("FILTER_DEFAULT_NAME_ONE", nameOne);
            bundle.putString("FILTER_DEFAULT_NAME_TWO", nameTwo);
            bundle.putString("FILTER_DEFAULT_NAME_THREE", nameThere);
            bundle.putParcelableArrayList("FILTER_LIST_ONE", listOne);
            bundle.putParcelableArrayList("FILTER_LIST_TWO", listTwo);
            bundle.putParcelableArrayList("FILTER_LIST_THREE", listThere);

            dialog.setArguments(bundle);
            // On confirm, the picked values replace the label texts in the order they were passed
            // in and the arrow returns to the open icon. Only then is the listener told, so a
            // listener that reads the labels sees the new values.
            dialog.setCallback(new YQBottomChoiceDialog.ChoiceCallback() {
                @Override
                public void onConfirm(CharSequence fliterOne, CharSequence filterTwo, CharSequence filterThere) {
                    if (textZero != null) {
                        textZero.setText(fliterOne);
                    }
                    if (textOne != null) {
                        textOne.setText(filterTwo);
                    }
                    if (textTwo != null) {
                        textTwo.setText(filterThere);
                    }
                    if (openIcon != 0) {
                        updateArrowIcon(openIcon);
                    }
                    if (chooseChangeCallBack != null) {
                        chooseChangeCallBack.onChoose(fliterOne, filterTwo, filterThere);
                    }
                }
            });
            // The activity must be a YQBaseActivity, or this cast throws. commitAllowingStateLoss
            // lets the dialog be added even after the activity has saved its state, but the
            // addition may then be lost if the activity is recreated.
            FragmentTransaction transaction = ((YQBaseActivity) activity).getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, "YQBottomChoiceDialog");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Only the Builder creates instances. Views are inflated here at once, so the Builder's view
     * getter has something to return even before create().
     */
    private FilterChooser(Activity activity) {
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so the root's layout parameters are not applied until the
        // caller adds the view to a container.
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_choose_dialog_helper, null);
        filterZero = rootView.findViewById(R.id.filter0);
        filterOne = rootView.findViewById(R.id.filter1);
        filterTwo = rootView.findViewById(R.id.filter2);
        textZero = rootView.findViewById(R.id.text0);
        textOne = rootView.findViewById(R.id.text1);
        textTwo = rootView.findViewById(R.id.text2);
        // This is the only view this code registers the listener on.
        rootView.findViewById(R.id.ll_choose_dialog).setOnClickListener(this);
        ivOpen = rootView.findViewById(R.id.iv_open);
    }

    public void setOnChooseChangeListener(ChooseChangeListener callBack) {
        chooseChangeCallBack = callBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_dialog:
                if (closeIcon != 0) {
                    updateArrowIcon(closeIcon);
                }
                // Passes the texts now on screen, so the dialog opens on the last confirmed values
                // or on the defaults chosen by refresh.
                showChooseDialog(textZero.getText().toString(), textOne.getText().toString(), textTwo.getText().toString(), listOne, listTwo, listThere);
                break;
            default:
                // filterKey is never reassigned here, so this message always names FILTER0.
                Logger.e("The list" + filterKey + " empty.");
                break;
        }
    }

    public void refresh() {
        // Re-inflates the header. Any view taken from getRootView before this call is no longer
        // the one being updated, so callers should fetch the view after create().
        initViews();
        if (divider != null) {
            if (divider.equals(EMPTY_DIVIDER)) {
                lastTitle = EMPTY_TITLE;
            } else {
                lastTitle = EMPTY_TITLE;
            }
        }
        // A slot is shown only when its title is non-null and its list has items; otherwise both
        // its text and its container are hidden. An empty title, or one isNewTitle cannot find in
        // the list, shows the list's first item instead. That item's title goes through
        // extractTitle just like a kept title.
        boolean isFilterZeroVisiable = titleOne != null && hasItems(listOne);
        if (isFilterZeroVisiable) {
            textZero.setVisibility(View.VISIBLE);
            if (TextUtils.equals(titleOne, EMPTY_TITLE) || isNewTitle(listOne, titleOne)) {
                if (listOne != null && listOne.size() > 0) {
                    textZero.setText(extractTitle(listOne.get(0).getTitle()));
                }
            } else {
                textZero.setText(extractTitle(titleOne.toString()));
            }
        } else {
            textZero.setVisibility(View.GONE);
            filterZero.setVisibility(View.GONE);
        }

        // Same rule as the first slot, applied to titleTwo and listTwo.
        boolean isFilterOneVisiable = titleTwo != null && hasItems(listTwo);
        if (isFilterOneVisiable) {
            textOne.setVisibility(View.VISIBLE);
            if (TextUtils.equals(titleTwo, EMPTY_TITLE) || isNewTitle(listTwo, titleTwo)) {
                if (listTwo != null && listTwo.size() > 0) {
                    textOne.setText(extractTitle(listTwo.get(0).getTitle()));
                }
            } else {

                textOne.setText(extractTitle(titleTwo.toString()));
            }
        } else {
            textOne.setVisibility(View.GONE);
            filterOne.setVisibility(View.GONE);
        }
        // Same rule again, for titleThree and listThere.
        boolean isFilterTwoVisiable = titleThree != null && hasItems(listThere);
        if (isFilterTwoVisiable) {
            textTwo.setVisibility(View.VISIBLE);
            if (TextUtils.equals(titleThree, EMPTY_TITLE) || isNewTitle(listThere, titleThree)) {
                if (listThere != null && listThere.size() > 0) {
                    textTwo.setText(extractTitle(listThere.get(0).getTitle()));
                }
            } else {
                textTwo.setText(extractTitle(titleThree.toString()));
            }
        } else {
            textTwo.setVisibility(View.GONE);
            filterTwo.setVisibility(View.GONE);
        }
        // All three labels start in the unchosen color. getColor receives the resource id the
        // Builder resolved from the theme.
        if (unChooseTextColor != 0) {
            textZero.setTextColor(activity.getResources().getColor(unChooseTextColor));
            textOne.setTextColor(activity.getResources().getColor(unChooseTextColor));
            textTwo.setTextColor(activity.getResources().getColor(unChooseTextColor));
        }
        if (openIcon != 0) {
            updateArrowIcon(openIcon);
        }
        // Hides the containers for lists that were never set. A non-null but empty list was
        // already hidden by the visibility checks above.
        if (listOne == null) {
            filterZero.setVisibility(View.GONE);
        }
        if (listTwo == null) {
            filterOne.setVisibility(View.GONE);
        }
        if (listThere == null) {
            filterTwo.setVisibility(View.GONE);
        }
        if (chooseChangeCallBack != null) {
            setOnChooseChangeListener(chooseChangeCallBack);
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Receives the three confirmed values in slot order, after the labels have already been
     * updated.
     */
    public interface ChooseChangeListener {
        void onChoose(CharSequence one, CharSequence two, CharSequence there);
    }

    /**
     * Each setter writes straight into the wrapped instance and returns the builder for chaining.
     * Nothing is shown until create() runs refresh.
     */
    public static class Builder {
        private final FilterChooser chooseHelper;

        public Builder(Activity activity) {
            chooseHelper = new FilterChooser(activity);
        }

        public Builder create() {
            chooseHelper.refresh();
            return this;
        }

        /**
         * Null until the header has been tapped, and replaced by a new dialog on every tap.
         */
        public YQBottomChoiceDialog getDialog() {
            return chooseHelper.dialog;
        }

        @NonNull
        public Context getContext() {
            return chooseHelper.activity;
        }

        @NonNull
        public View getView() {
            return chooseHelper.getRootView();
        }

        public Builder setOnChooseChangeListener(ChooseChangeListener listener) {
            chooseHelper.chooseChangeCallBack = listener;
            return this;
        }

        public Builder setListOne(ArrayList<YQCourseScannerData> listOne) {
            chooseHelper.listOne = listOne;
            return this;
        }

        public Builder setListThree(ArrayList<YQCourseScannerData> listThere) {
            chooseHelper.listThere = listThere;
            return this;
        }

        public Builder setListTwo(ArrayList<YQCourseScannerData> listTwo) {
            chooseHelper.listTwo = listTwo;
            return this;
        }

        public Builder setChooseTextColor(@AttrRes int resId) {
            final TypedValue typedValue = new TypedValue();
            chooseHelper.activity.getTheme().resolveAttribute(resId, typedValue, true);
            chooseHelper.chooseTextColor = typedValue.resourceId;
            return this;
        }

        /**
         * Resolves the theme attribute to the resource it refers to. If the attribute holds a
         * literal value rather than a resource reference, resourceId stays 0 and the icon counts
         * as unset.
         */
        public Builder setCloseIcon(@AttrRes int resId) {
            final TypedValue typedValue = new TypedValue();
            chooseHelper.activity.getTheme().resolveAttribute(resId, typedValue, true);
            chooseHelper.closeIcon = typedValue.resourceId;
            return this;
        }

        /**
         * getText keeps any styling in the string resource, which getString would drop.
         */
        public Builder setTitleOne(@StringRes int resId) {
            chooseHelper.titleOne = chooseHelper.activity.getText(resId);
            return this;
        }

        public Builder setTitleOne(@Nullable CharSequence title) {
            chooseHelper.titleOne = title;
            return this;
        }

        public Builder setTitleThree(@StringRes int resId) {
            chooseHelper.titleThree = chooseHelper.activity.getText(resId);
            return this;
        }

        public Builder setTitleThree(@Nullable CharSequence title) {
            chooseHelper.titleThree = title;
            return this;
        }

        public Builder setTitleTwo(@StringRes int resId) {
            chooseHelper.titleTwo = chooseHelper.activity.getText(resId);
            return this;
        }

        public Builder setTitleTwo(@Nullable CharSequence title) {
            chooseHelper.titleTwo = title;
            return this;
        }

        /**
         * Must not be null whenever a slot is shown, because isNewTitle and extractTitle split on
         * it without a null check.
         */
        public Builder setDivider(String divider) {
            chooseHelper.divider = divider;
            return this;
        }

        public Builder setExamType(int examType) {
            chooseHelper.examType = examType;
            return this;
        }

        /**
         * Resolved the same way as setCloseIcon. An unresolved attribute leaves the open arrow
         * unchanged.
         */
        public Builder setOpenIcon(@AttrRes int resId) {
            final TypedValue typedValue = new TypedValue();
            chooseHelper.activity.getTheme().resolveAttribute(resId, typedValue, true);
            chooseHelper.openIcon = typedValue.resourceId;
            return this;
        }

        /**
         * Resolved the same way as setCloseIcon. Zero leaves the labels in their layout color
         * during refresh.
         */
        public Builder setUnChooseTextColor(@AttrRes int resId) {
            final TypedValue typedValue = new TypedValue();
            chooseHelper.activity.getTheme().resolveAttribute(resId, typedValue, true);
            chooseHelper.unChooseTextColor = typedValue.resourceId;
            return this;
        }
    }
}
