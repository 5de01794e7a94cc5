/*
 * Dialog that asks the user to buy a lesson with diamonds. It reads the cost, an unlock time, a
 * product code and an ad from its arguments. It compares the user's crystal count with the cost
 * and shows the price, balance and validity date with parts colored from the theme. onClick sends
 * button presses to the selection listener, the diamond recharge screen or the visitor check. It
 * is based directly on DialogFragment, not on the base dialog class.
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;

import com.alibaba.android.arouter.launcher.ARouter;
import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.TimeUtils;
import app.util.ViewStyler;
import app.user.UserSession;

public class YQCCLessonBuy2Dialog extends DialogFragment implements View.OnClickListener {
    private SelectionListener selectionListener;
    /**
     * Set in onCreateView and read in onClick, so it reflects the balance at the time the view was
     * created.
     */
    private boolean canAfford;

    /**
     * The style is set in the constructor so it is in place before the dialog is created.
     */
    public YQCCLessonBuy2Dialog() {
        //noinspection ConstantConditions
        setStyle(STYLE_NORMAL, R.style.buy_diamond_dialog_style);
    }

    /**为指定的字符串中的一段上色*/
    public Spannable buildColoredText(String text, int start, int end, int attr) {
        TypedValue typedValue = new TypedValue();
        // The attribute is resolved to a resource id, which must point to a color for the getColor
        // call below.
        getActivity().getTheme().resolveAttribute(attr, typedValue, true);
        Spannable spannable = new SpannableString(text);
        // INCLUSIVE_EXCLUSIVE colors the characters from start up to end - 1.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), typedValue.resourceId)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }


    public void openDiamondRecharge() {
        ARouter.getInstance().build("/diamond/make_diamond")
                .withString("INTENT_FORWARD_TAG", "YQLessonBuyDialog_WelfareLesson")
                .navigation();
    }

    /**绑定钻石价格、钻石余额或课程有效期的文本*/
    public void bindCostText(View view, long data, boolean isDiamond, boolean isBuyOrUnlock) {
        // The crystal count is read again on each call rather than passed in.
        int crystals = UserSession.getInstance().getCrystals();
        // With isDiamond set, isBuyOrUnlock chooses between the price text and the balance text.
        // Without it, data is formatted as a date and isBuyOrUnlock is ignored.
        if (isDiamond) {
            if (isBuyOrUnlock) {
                ((TextView) view.findViewById(R.id.diamond_price)).setText(buildColoredText(
                        getActivity().getString(R.string.buy_lesson_dialog_title, data),
                        8, String.valueOf(data).length() + 8, R.attr.color_f8726c_fd6060
                ));

            } else {
                ((TextView) view.findViewById(R.id.diamond_amount)).setText(buildColoredText(
                        getActivity().getString(R.string.buy_lesson_dialog_subtitle, crystals),
                        6, String.valueOf(crystals).length() + 6, R.attr.color_f8726c_fd6060
                ));

            }

        } else {
            ((TextView) view.findViewById(R.id.course_time)).setText(buildColoredText(
                    getActivity().getString(R.string.course_term_of_validity,
                            TimeUtils.getInstance().formatDotFullDate(data)), 7, 17, R.attr
                            .color_4bcbbe_27c2b2_38b0fb_44b6fe
            ));
        }
    }

    /**
     * Resolves the theme's accent color attribute through ViewStyler and returns the raw
     * TypedValue.
     */
    public TypedValue resolveThemeColor() {
        return ViewStyler.getInstance().resolveAttrValue(getActivity(), R.attr.color_4bcbbe_27c2b2_38b0fb_44b6fe);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface SelectionListener {
        void onSelected(View v);
    }

    @Override public void onClick(View v) {
        // With no listener set, any button only closes the dialog, and the visitor check below is
        // skipped.
        if (selectionListener == null) {
            dismiss();
            return;
        }
        int id = v.getId();

        if (id == R.id.diamond_buy) {
            // A visitor is sent to the activity's interception flow and nothing is bought.
            if (((YQBaseActivity)getActivity()).isVisitor) {
                ((YQBaseActivity)getActivity()).interceptFunctionForActivity(getActivity(), 997);
                dismiss();
                return;
            }
            // Only an affordable purchase reaches the listener; otherwise the user is taken to the
            // recharge screen.
            if (canAfford) {
                selectionListener.onSelected(v);
            } else {
                openDiamondRecharge();

            }
            dismiss();

        } else if (id == R.id.cancel) {
            selectionListener.onSelected(v);
            dismiss();

        } else if (id == R.id.open_vip) {
            selectionListener.onSelected(v);
            dismiss();
        }
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //noinspection ConstantConditions
        getDialog().setCanceledOnTouchOutside(true);

        // The arguments must have been set before the view is created, because getArguments is
        // used without a null check.
        int costCount = getArguments().getInt("ARG_COST_COUNT");
        long unlockTime = getArguments().getLong("ARG_TIME");
        String productCode = getArguments().getString("ARG_EXAM_TEST_TYPE");
        YQAd ads = getArguments().getParcelable("ARG_ADS");

        int currentHaveDiamonds = UserSession.getInstance().getCrystals();

        View view = inflater.inflate(R.layout.dialog_cc_lesson_buy, container, false);
        TextView diamond = view.findViewById(R.id.diamond_buy);

        // The comparison includes equality. Example: 50 crystals for a cost of 50 counts as
        // affordable.
        canAfford = currentHaveDiamonds >= costCount;
        bindCostText(view, costCount, true, true);
        // The unlock time goes through the date branch of bindCostText.
        bindCostText(view, unlockTime, false, false);
        ImageView cancel = view.findViewById(R.id.cancel);
        TextView openVip = view.findViewById(R.id.open_vip);
        openVip.setOnClickListener(this);
        diamond.setOnClickListener(this);
        cancel.setOnClickListener(this);
        openVip.setVisibility(View.VISIBLE);

        String privilegeName = YQUserPrivilege.getInstance().getVipListModel().getVipName(productCode);
        openVip.setText(getActivity().getString(R.string.vip_open_see_all, privilegeName));

        resolveThemeColor();

        // The button label has to match canAfford, because onClick decides between buying and
        // recharging from the same flag.
        if (canAfford) {
            diamond.setText(getActivity().getString(R.string.buy_with_diamonds));
        } else {
            diamond.setText(getActivity().getString(R.string.make_diamonds));
        }

        // Users without a phone see a fixed message in place of their balance.
        if (UserSession.getInstance().hasNoPhone()) {
            ((TextView) view.findViewById(R.id.diamond_amount)).setText(R.string.current_diamond_not_enough);
        } else {
            bindCostText(view, costCount, true, false);
        }

        return view;
    }

    @Override public void onStart() {
        super.onStart();
        //noinspection ConstantConditions
        Window window = getDialog().getWindow();
        if (window != null && getActivity() != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is the screen width minus the pixel value of 45 dp on each side, and the
            // height wraps the content.
            params.width = DeviceInfo.getInstance().getScreenWidth() - AppStateUtils.getInstance().dpToPx(getActivity(), 45) * 2;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
