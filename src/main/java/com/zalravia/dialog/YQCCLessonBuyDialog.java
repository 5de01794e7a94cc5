/*
 * Shows a lesson purchase prompt that offers paying with diamonds or with money, plus an optional
 * ad row. onCreateView reads the cost, validity time and ad from the arguments bundle, so
 * arguments must be set before the dialog is shown. It compares the cost with the user's diamond
 * balance and stores the result in enoughDiamond, which onClick reads later. On a purchase click,
 * a login-needed host starts login instead. Otherwise the click goes to the caller's
 * OnSelectedListener, or to the diamond-earning screen when diamonds are short.
 */
package com.zalravia.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.AttrRes;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.activity.mine.YQMakeDiamondActivity;
import app.util.ViewStyler;
import app.util.TimeUtils;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.R;

/**
 * Click handling assumes the host activity is a BaseActivity, because it casts to reach needLogin
 * and startLogin.
 */
public class YQCCLessonBuyDialog extends DialogFragment implements View.OnClickListener {
    public interface OnSelectedListener {
        void onSelected(View v);
    }
    /**
     * Kept as a field so onCreateView can hide it and attach the click handler after inflation.
     */
    private RelativeLayout adsLayout;

    private OnSelectedListener listener;

    /**
     * Set only in onCreateView, so onClick relies on the view having been created first.
     */
    private boolean enoughDiamond;

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public YQCCLessonBuyDialog() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.buy_diamond_dialog_style);
    }

    protected TypedValue getThemeColorValue() {
        return ViewStyler.getInstance().resolveAttrValue(getActivity(), R.attr.color_38b0fb_3c7ea8);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.diamond_buy:
                // A login-needed host gets a login request with code 997, and the dialog closes
                // without notifying the listener.
                if (((BaseActivity) (getActivity())).needLogin) {
                    ((BaseActivity) (getActivity())).startLogin(getActivity(), 997);

                    dismiss();
                    break;
                }
                // With enough diamonds the caller handles the purchase; otherwise the user is sent
                // to earn diamonds. The dialog closes in both cases.
                if (enoughDiamond) {
                    listener.onSelected(v);
                } else {
                    navigateToMakeDiamond();
                }
                dismiss();
                break;
            case R.id.rmb_buy:
                if (((BaseActivity) (getActivity())).needLogin) {
                    ((BaseActivity) (getActivity())).startLogin(getActivity(), 997);
                    dismiss();
                    break;
                }
                listener.onSelected(v);
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            // The ad row notifies the listener but leaves the dialog open.
            case R.id.layout_buy_ads:
                listener.onSelected(v);
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final Bundle bundle = getArguments();

        int diamond = bundle.getInt("ARG_COST_COUNT");
        long term = bundle.getLong("ARG_TIME");
        YQAd ad = bundle.getParcelable("ARG_ADS");

        // Read once here; updatePriceText reads the balance again for its subtitle.
        int hasDriamond = YQUserInfo.getInstance().getDiamond();

        View view = inflater.inflate(R.layout.dialog_cc_lesson_buy, container, false);
        enoughDiamond = hasDriamond >= diamond;
        // Fills the title with the cost; the second call fills the validity line from the ARG_TIME
        // timestamp.
        updatePriceText(view, diamond, true, true);
        updatePriceText(view, term, false, false);

        TextView diamondBuyBtn = (TextView) view.findViewById(R.id.diamond_buy);
        TextView rmbBuyBtn = (TextView) view.findViewById(R.id.rmb_buy);

        ImageView cancelBtn = (ImageView) view.findViewById(R.id.cancel);

        adsLayout = (RelativeLayout) view.findViewById(R.id.layout_buy_ads);

        View bottomView = view.findViewById(R.id.view_bottom);
        // The ad row and the view below it are hidden when there is no ad or its object id is
        // empty; a non-null ad is assumed to have a non-null object.
        if (ad == null || TextUtils.isEmpty(ad.getObject().getObjectId())) {
            adsLayout.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }

        diamondBuyBtn.setOnClickListener(this);
        rmbBuyBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        adsLayout.setOnClickListener(this);

        // The money price is the diamond cost divided by 100 with integer division, e.g. 250 gives
        // 2.
        rmbBuyBtn.setText(getActivity().getString(R.string.buy_lesson_use_money, diamond / 100));

        TypedValue confirmColor = getThemeColorValue();
        // Enough diamonds shows the balance subtitle and highlights the diamond button. Otherwise
        // the subtitle is replaced with a not-enough message and the money button is highlighted
        // instead.
        if (enoughDiamond) {
            updatePriceText(view, diamond, true, false);
            diamondBuyBtn.setText(getActivity().getString(R.string.to_buy));
            diamondBuyBtn.setTextColor(ContextCompat.getColor(getActivity(), confirmColor.resourceId));
        } else {
            final TextView diamondAmount = (TextView) view.findViewById(R.id.diamond_amount);
            diamondAmount.setText(R.string.current_diamond_not_enough);
            diamondBuyBtn.setText(getActivity().getString(R.string.to_make_diamond));
            rmbBuyBtn.setTextColor(ContextCompat.getColor(getActivity(), confirmColor.resourceId));
        }
        return view;
    }

    /**
     * 将 text 中 [start, end) 区间的文字设置为主题属性 colorRes 对应的颜色
     */
    protected Spannable createColoredText(String text, int start, int end, @AttrRes int colorRes) {
        // The attribute is resolved through the activity theme to a colour resource; start and end
        // must lie within the text, or setSpan throws.
        final TypedValue colorPrimaryResId = new TypedValue();
        getActivity().getTheme().resolveAttribute(colorRes, colorPrimaryResId, true);
        final Spannable span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(ContextCompat
                .getColor(getActivity(), colorPrimaryResId.resourceId)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Opens the diamond-earning activity with a fixed forward tag as the source marker.
     */
    protected void navigateToMakeDiamond() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), YQMakeDiamondActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQLessonBuyDialog_WelfareLesson");
        startActivity(intent);
    }

    /**
     * Picks one of three text views by the two flags. The diamond title shows the given cost and
     * colours it from index 8. The diamond subtitle ignores timeOrDiamond and shows the current
     * balance from index 6. The non-diamond branch shows the formatted date.
     */
    protected void updatePriceText(View view, long timeOrDiamond, boolean isDiamond, boolean isTitle) {
        int userDiamond = YQUserInfo.getInstance().getDiamond();
        if (isDiamond) {
            if (isTitle) {
                TextView title = (TextView) view.findViewById(R.id.diamond_price);
                String str = getActivity().getString(R.string.buy_lesson_dialog_title, timeOrDiamond);
                // The span covers exactly the digits of the value, e.g. a cost of 120 colours
                // indices 8 to 11.
                title.setText(createColoredText(str, 8, 8 + String.valueOf(timeOrDiamond).length(), R.attr.color_f8726c_e56c66));
            } else {
                TextView title = (TextView) view.findViewById(R.id.diamond_amount);
                String str = getActivity().getString(R.string.buy_lesson_dialog_subtitle, userDiamond);
                title.setText(createColoredText(str, 6, 6 + String.valueOf(userDiamond).length(), R.attr.color_f8726c_e56c66));
            }
        } else {
            TextView title = (TextView) view.findViewById(R.id.course_time);
            String dateTime = TimeUtils.getInstance().formatDate(timeOrDiamond);
            String str = getActivity().getString(R.string.course_term_of_validity, dateTime);
            // The span is a fixed 7 to 17 range, so the formatted string must be at least 17
            // characters long.
            title.setText(createColoredText(str, 7, 17, R.attr.color_38b0fb_3c7ea8));
        }
    }


}
