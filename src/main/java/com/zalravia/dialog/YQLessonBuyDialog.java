/*
 * Offers a lesson purchase with diamonds or money, showing the price, the user's diamond balance
 * and the course term. onCreateView reads a cost and a time from the arguments, compares the cost
 * with the balance from YQUserInfo to set canAfford, and fills the texts through bindPriceText and
 * highlightText. canAfford then decides what the diamond button does: it either hands the tap to
 * OnBuyListener or opens YQMakeDiamondActivity. Both buy buttons first send users whose activity
 * reports needLogin to the intercept login with target 997 and close the dialog. The activity must
 * be a BaseActivity and the listener must be set before a buy tap.
 */
package com.zalravia.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.activity.mine.YQMakeDiamondActivity;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import app.util.ViewStyler;
import app.util.TimeUtils;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.R;

public class YQLessonBuyDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set once in onCreateView and read by onClick for the diamond button.
     */
    private boolean canAfford;
    private OnBuyListener listener;

    public YQLessonBuyDialog() {
        super();
        setStyle(DialogFragment.STYLE_NORMAL, R.style.buy_diamond_dialog_style);
    }

    /**
     * isDiamond chooses between diamond text and course-term text, and isDialog then chooses
     * between the price title and the balance subtitle; priceCount is the cost, or the time for
     * the term.
     */
    protected void bindPriceText(View rootView, long priceCount, boolean isDiamond, boolean isDialog) {
        int diamondCount = YQUserInfo.getInstance().getDiamond();
        String priceText;
        if (isDiamond) {
            if (isDialog) {
                // For the price title the span starts at character 8 and covers the price's
                // digits, e.g. a price of 120 highlights characters 8 to 11.
                priceText = getActivity().getString(R.string.buy_lesson_dialog_title, priceCount);
                //highlight the price number
                ((TextView) rootView.findViewById(R.id.diamond_price)).setText(
                        highlightText(priceText,
                                8,
                                8 + String.valueOf(priceCount).length(),
                                R.attr.color_ff8f64_cc7250_f8726c_e56c66));
            } else {
                // The subtitle uses the user's current diamonds rather than priceCount; the span
                // starts at 6 and covers the balance's digits, e.g. 45 diamonds highlights
                // characters 6 to 8.
                priceText = getActivity().getString(R.string.buy_lesson_dialog_subtitle, diamondCount);
                //highlight the diamond amount
                ((TextView) rootView.findViewById(R.id.diamond_amount)).setText(
                        highlightText(priceText,
                                6,
                                6 + String.valueOf(diamondCount).length(),
                                R.attr.color_ff8f64_cc7250_f8726c_e56c66));
            }
        } else {
            // The term text is built from the formatted time, and characters 7 to 17 are
            // highlighted whatever the formatted length.
            priceText = getActivity().getString(R.string.course_term_of_validity, TimeUtils.getInstance().formatDate(priceCount));
            //highlight the course term
            ((TextView) rootView.findViewById(R.id.course_time)).setText(
                    highlightText(priceText,
                            7,
                            17,
                            R.attr.color_27c2b2_3ca298_38b0fb_3586b9));
        }
    }

    /**
     * Theme accent colour for the text of the button that is highlighted.
     */
    protected TypedValue resolveTextColor() {
        return ViewStyler.getInstance().resolveAttribute(getActivity(), R.attr.color_27c2b2_3ca298_38b0fb_3586b9);
    }

    public interface OnBuyListener {
        /**
         * Called when a buy option is chosen.
         * @param view the view that has been clicked.
         */
        void onSelected(View view);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        ClickTracker.getInstance().trackClick(view);
        switch (view.getId()) {
            case R.id.diamond_buy:
                // Fast repeat taps on the diamond button show a toast and do nothing else; the
                // dialog stays open.
                if (FastClickChecker.isFastClick()) {
                    if (getActivity() != null) ((BaseActivity) getActivity()).showToast(R.string.fast_text);
                    return;
                }
                // Users who need to log in go to the intercept login instead of buying.
                if (((BaseActivity) getActivity()).needLogin) {
                    ((BaseActivity) getActivity()).startInterceptLogin(getActivity(), 997);
                    dismiss();
                    return;
                }
                // With enough diamonds the listener handles the purchase; otherwise the user is
                // sent to earn diamonds. In both cases the dialog then closes.
                if (canAfford) {
                    listener.onSelected(view);
                } else {
                    openMakeDiamond();
                }
                dismiss();
                break;
            case R.id.rmb_buy:
                // The money button checks only login; there is no fast-click or balance check.
                if (((BaseActivity) getActivity()).needLogin) {
                    ((BaseActivity) getActivity()).startInterceptLogin(getActivity(), 997);
                    dismiss();
                    return;
                }
                listener.onSelected(view);
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        ClickTracker.getInstance().onPageStart("YQLessonBuyDialog");
        // Missing keys read as 0, so with no cost given canAfford is true for any balance of 0 or
        // more.
        int costCount = bundle.getInt("ARG_COST_COUNT");
        long time = bundle.getLong("ARG_TIME");

        int diamondCount = YQUserInfo.getInstance().getDiamond();

        View view = inflater.inflate(R.layout.dialog_lesson_buy, container, false);

        // E.g. a balance of 50 against a cost of 60 gives false.
        canAfford = diamondCount >= costCount;

        // The title always shows the price, and the second call fills in the course term.
        bindPriceText(view, costCount, true, true);
        bindPriceText(view, time, false, false);

        TextView diamondBuyButton = (TextView) view.findViewById(R.id.diamond_buy);
        TextView rmbBuyButton = (TextView) view.findViewById(R.id.rmb_buy);
        TextView cancelButton = (TextView) view.findViewById(R.id.cancel);

        diamondBuyButton.setOnClickListener(this);
        rmbBuyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Integer division drops the remainder, e.g. a cost of 250 shows 2.
        rmbBuyButton.setText(getActivity().getString(R.string.buy_lesson_use_money, costCount / 100));

        TypedValue typedValue = resolveTextColor();

        // When affordable, the balance subtitle is filled and the diamond button is highlighted as
        // the buy action; otherwise the balance line says there are not enough diamonds, the
        // diamond button offers earning more, and the money button is highlighted instead.
        if (canAfford) {
            //can afford
            bindPriceText(view, costCount, true, false);
            diamondBuyButton.setText(getActivity().getString(R.string.to_buy));
            diamondBuyButton.setTextColor(ContextCompat.getColor(getActivity(), typedValue.resourceId));
        } else {
            //can not afford
            ((TextView) view.findViewById(R.id.diamond_amount)).setText(R.string.current_diamond_not_enough);
            diamondBuyButton.setText(getActivity().getString(R.string.to_make_diamond));
            rmbBuyButton.setTextColor(ContextCompat.getColor(getActivity(), typedValue.resourceId));
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ClickTracker.getInstance().onPageEnd("YQLessonBuyDialog");
    }

    protected void openMakeDiamond() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), YQMakeDiamondActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQLessonBuyDialog_WelfareLesson");
        startActivity(intent);
    }

    /**
     * Resolves colorId as a theme attribute to a colour and applies it from start (inclusive) to
     * end (exclusive); start and end must lie within the text, or setSpan throws.
     */
    protected Spannable highlightText(String text, int start, int end, int colorId) {
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(colorId, typedValue, true);
        Spannable spannable = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), typedValue.resourceId));
        spannable.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
