/*
 * Shows a dialog for buying a lesson with crystals. It reads the price, a validity timestamp and
 * an exam type from its arguments, fills colored price, balance and validity lines, and wires the
 * buy, cancel and open-VIP buttons. onCreateView compares the balance with the price once and
 * keeps the result in enoughDiamonds. That field sets the buy button's label and picks onClick's
 * branch. Clicks are passed to a SelectedClickListener set by the caller, and onStart sizes the
 * window to the screen width minus fixed side margins.
 */
package com.zalravia.base.dialog;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;

import app.user.UserSession;
import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.TimeUtils;
import app.util.ViewStyler;

public class YQCCLessonBuyDialog extends DialogFragment implements View.OnClickListener {
    private SelectedClickListener selectedClickListener;
    /**
     * Computed once in onCreateView from the balance at that moment, and not refreshed while the
     * dialog is open.
     */
    private boolean enoughDiamonds;

    public YQCCLessonBuyDialog() {
        setStyle(STYLE_NORMAL, R.style.buy_diamond_dialog_style);
    }

    public interface SelectedClickListener {
        void onSelected(View view);
    }

    /**
     * 创建部分字体有颜色的TextView
     *
     * @param textStr    字符串
     * @param startIndex 颜色开始索引
     * @param endIndex   颜色结束索引
     * @param resId      颜色属性
     */
    public Spannable createColoredText(String textStr, int startIndex, int endIndex, int resId) {
        // Resolves the theme attribute to a color resource id so the highlight follows the active
        // theme; resId must point at a color resource, since typedValue.resourceId goes straight
        // to getColor.
        TypedValue typedValue = new TypedValue();
        this.getActivity().getTheme().resolveAttribute(resId, typedValue, true);

        Spannable spannable = new SpannableString(textStr);
        // 设置高亮样式一
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), typedValue.resourceId)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public void navigateToMakeDiamond() {
        ARouter.getInstance().build("/diamond/make_diamond").withString("INTENT_FORWARD_TAG",
                "YQLessonBuyDialog_WelfareLesson").navigation();
    }

    /**
     * With isCrystalText false, cost is a timestamp and the validity line highlights a fixed ten
     * characters starting at index 7; isFF8F64 only chooses between the price and balance lines.
     */
    public void setCostText(View rootView, long cost, boolean isCrystalText, boolean isFF8F64) {
        int currentCrystals = UserSession.getInstance().getCrystals();
        if (isCrystalText) {
            // The price line highlights from index 8 over the digits of cost, so cost 120 gives
            // indices 8 to 11; the balance line does the same from index 6 for currentCrystals.
            if (isFF8F64) {
                ((TextView) rootView.findViewById(R.id.diamond_price)).setText(createColoredText(getActivity().getString(R.string.buy_lesson_dialog_title, cost), 8, String.valueOf(cost).length() + 8, R.attr.color_f8726c_fd6060));
            } else {
                ((TextView) rootView.findViewById(R.id.diamond_amount)).setText(createColoredText(getActivity().getString(R.string.buy_lesson_dialog_subtitle, currentCrystals), 6, String.valueOf(currentCrystals).length() + 6, R.attr.color_f8726c_fd6060));
            }
        } else {
            ((TextView) rootView.findViewById(R.id.course_time)).setText(createColoredText(getActivity().getString(R.string.course_term_of_validity, TimeUtils.getInstance().formatDotFullDate(cost)), 7, 17, R.attr.color_4bcbbe_27c2b2_38b0fb_44b6fe));
        }
    }

    public TypedValue getThemeColor() {
        return ViewStyler.getInstance().resolveAttrValue(getActivity(), R.attr.color_4bcbbe_27c2b2_38b0fb_44b6fe);
    }

    /**
     * 设置点击事件监听
     */
    public void setSelectedClickListener(SelectedClickListener click) {
        this.selectedClickListener = click;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, any click only closes the dialog.
        if (this.selectedClickListener == null) {
            dismiss();
            return;
        }
        int id = v.getId();
        if (id == R.id.diamond_buy) {
            // Visitors go to the host activity's intercept handler with code 997 and the listener
            // is not called; the host must be a YQBaseActivity for this cast to work.
            if (((YQBaseActivity) getActivity()).isVisitor) {
                ((YQBaseActivity) getActivity()).interceptFunctionForActivity(getActivity(),
                        997);
                dismiss();
                return;
            }
            // Too few crystals skip the listener and open the make-diamond screen instead; either
            // way the dialog then closes.
            if (enoughDiamonds) {
                this.selectedClickListener.onSelected(v);
            } else {
                navigateToMakeDiamond();
            }
            dismiss();
        } else if (id == R.id.cancel) {
            this.selectedClickListener.onSelected(v);
            dismiss();
        } else if (id == R.id.open_vip) {
            this.selectedClickListener.onSelected(v);
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        // Arguments must be set before the dialog is shown; missing keys read as 0 or null.
        Bundle bundle = getArguments();
        int cost = bundle.getInt("ARG_COST_COUNT");
        long time = bundle.getLong("ARG_TIME");
        String examTestType = bundle.getString("ARG_EXAM_TEST_TYPE");
        YQAd ads = (YQAd) bundle.getParcelable("ARG_ADS");

        int currentCrystals = UserSession.getInstance().getCrystals();

        View rootView = inflater.inflate(R.layout.dialog_cc_lesson_buy, container, false);
        // Example: a balance of 50 against a cost of 80 gives false, so the button offers to make
        // diamonds and a click navigates there.
        enoughDiamonds = currentCrystals >= cost;
        setCostText(rootView, cost, true, true);
        setCostText(rootView, time, false, false);
        TextView diamondBuyView = (TextView) rootView.findViewById(R.id.diamond_buy);
        ImageView cancelView = (ImageView) rootView.findViewById(R.id.cancel);
        TextView openVipView = (TextView) rootView.findViewById(R.id.open_vip);
        openVipView.setOnClickListener(this);
        diamondBuyView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        openVipView.setVisibility(View.VISIBLE);
        String examName =
                YQUserPrivilege.getInstance().getVipListModel().getVipName(examTestType);
        openVipView.setText(getActivity().getString(R.string.vip_open_see_all, examName));
        TypedValue typedValue = getThemeColor();
        if (enoughDiamonds) {
            diamondBuyView.setText(getActivity().getString(R.string.buy_with_diamonds));
        } else {
            diamondBuyView.setText(getActivity().getString(R.string.make_diamonds));
        }
        // When hasNoPhone() is true, the balance line shows a fixed string instead of the colored
        // balance.
        if (UserSession.getInstance().hasNoPhone()) {
            ((TextView) rootView.findViewById(R.id.diamond_amount)).setText(R.string
                    .current_diamond_not_enough);
        } else {
            setCostText(rootView, cost, true, false);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            if (getActivity() != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // Example: a 1080 px screen at 3x density gives a 135 px margin, so the dialog is
                // 1080 minus 270, or 810 px wide.
                int margin = AppStateUtils.getInstance().dpToPx(getActivity(), 45.0F);
                params.width = DeviceInfo.getInstance().getScreenWidth() - 2 * margin;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }
    }
}
