/*
 * A centred single-choice list dialog built on the platform DialogFragment. onCreateView styles
 * and sizes the window, then reads a title and a parcelable list of YQOptionsBean from the
 * arguments and shows the options in a RecyclerView through YQAgreementChooseAdapter. Tapping an
 * item marks that option as the default and clears every other option. It then reports the item's
 * first child view, the position and the option's key to the listener set with setSelectedClick,
 * refreshes the list and dismisses.
 */
package com.zalravia.base.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQAgreementChooseAdapter;
import com.zalravia.base.view.YQDividerItemDecoration;
import com.zalravia.logicprocessor.model.course.YQOptionsBean;

import app.util.AppStateUtils;

import java.util.List;
import java.util.Objects;

public class YQAgreementChooseExamDialog extends DialogFragment {
    /**
     * The item handler calls this without a null check, so setSelectedClick must be called before
     * the user can pick an option.
     */
    private ItemSelectedListener selectedClickListener;
    private YQAgreementChooseAdapter adapter;
    private RecyclerView recyclerView;
    private List<YQOptionsBean> options;

    public YQAgreementChooseExamDialog() {
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.buy_diamond_dialog_style);
    }

    public void setSelectedClick(ItemSelectedListener selectedClick) {
        this.selectedClickListener = selectedClick;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Window features are set before the view is inflated and returned; requestFeature has to
        // run before the window's content is added.
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(attributes);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.agreement_choose_exam_dialog,
                (ViewGroup) getDialog().getWindow().findViewById(android.R.id.content), false);
        // Width is the screen width minus 50dp converted by AppStateUtils, and height is 35% of
        // the screen height. For example, on a screen 1920 px tall, the height is (int)(1920*0.35)
        // = 672 px.
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            double x = 0.35;
            getDialog().getWindow().setLayout(width - AppStateUtils.getInstance().dp2px((YQBaseActivity) getActivity(), 50.0F), (int) (height * x));

        }
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(false);

        TypedValue typedValue = new TypedValue();
        // Resolves the theme's divider shape attribute; its resourceId is passed to the item
        // decoration below. requireNonNull throws if the fragment is not attached to an activity.
        Objects.requireNonNull(getActivity()).getTheme().resolveAttribute(R.attr.com_fra_course_divider_line_horizontal_shape, typedValue, true);
        Bundle bundle = getArguments();
        // Arguments are required; a missing bundle throws NullPointerException here. The key names
        // must match the ones the caller used. The title is inserted into the please_choose
        // string.
        String title = bundle.getString("INTENT_AGREEMENT_COMPONENTS_CHOOSE_TITLE");
        options = bundle.getParcelableArrayList("INTENT_AGREEMENT_COMPONENTS");
        TextView titleView = view.findViewById(R.id.tv_agreement_choose_title);
        titleView.setText(getString(R.string.please_choose, title));
        recyclerView = view.findViewById(R.id.lv_agreement_choose);
        recyclerView.setLayoutManager(new LinearLayoutManager((YQBaseActivity) getActivity()));
        adapter = new YQAgreementChooseAdapter(options);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new YQDividerItemDecoration(getActivity(), typedValue.resourceId));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Example: with three options and a tap on position 1, options 0 and 2 get
                // setDefault(false) and option 1 gets setDefault(true), leaving exactly one
                // default.
                for (int j = 0; j < options.size(); j++) {
                    if (j == i) {
                        ((YQOptionsBean) options.get(j)).setDefault(true);
                    } else {
                        ((YQOptionsBean) options.get(j)).setDefault(false);
                    }
                }
                // Assumes each item's root is a LinearLayout whose first child is a TextView. The
                // listener, the refresh and the dismiss run only when that child exists.
                TextView contentView = (TextView) ((LinearLayout) view).getChildAt(0);
                if (contentView != null) {
                    selectedClickListener.onItemSelected(contentView, i, ((YQOptionsBean) options.get(i)).getKey());
                    baseQuickAdapter.notifyDataSetChanged();
                    dismiss();
                }
            }
        });
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public interface ItemSelectedListener {
        void onItemSelected(View v, int position, String key);
    }
}
