/*
 * Shows an explanation dialog with a "got it" button and three possible contents: the mock
 * variant, the retest variant, or the layout's default text. The flags are set through setters
 * before showing, and onCreateView reads them once to fill the title, the two messages and their
 * icons. On the button, a retest dialog closes at once; otherwise the rule image fades while the
 * content layout shrinks toward the bottom right, and AnimationDismissListener dismisses the
 * dialog when that animator ends. The button background and the message backgrounds come from
 * protected hooks, so subclasses can restyle them.
 */
package com.zalravia.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import com.zalravia.util.ScreenUtil;
import app.util.ViewStyler;
import app.util.TimeUtils;
import com.zalravia.R;

public class YQAnimationScaleDialog extends DialogFragment implements View.OnClickListener {
    private ImageView ruleImage;
    private View adLayout;
    /**
     * Package-visible and set through setMockMode; onCreateView checks it before retest.
     */
    boolean mockMode = false;
    /**
     * Changes both the content built in onCreateView and how onClick closes the dialog.
     */
    private boolean retest = false;

    public YQAnimationScaleDialog() {
        this.setStyle(DialogFragment.STYLE_NO_FRAME,
                android.R.style.Theme_Translucent);
    }

    /**
     * Read only in onCreateView, so it must be set before the view is created.
     */
    private boolean hideLayer = false;

    /**
     * 关闭
     */
    private void dismissWithAnimation() {
        // Only the rule image fades here; the content layout is handled by the animator in
        // playBellAnimation.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        ruleImage.startAnimation(animation);
        playBellAnimation();
    }

    public void setRetest(boolean retest) {
        this.retest = retest;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.getInstance().trackClick(v);
        if (v.getId() == R.id.got_it) {
            // A retest dialog closes immediately without the shrink animation, even when mockMode
            // also chose its text.
            if (retest) {
                dismissAllowingStateLoss();

            } else
                dismissWithAnimation();
        }
    }

    /**
     * View.setBackground below needs API level 16.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_animation_scale, container);

        ClickTracker.getInstance().onPageStart("YQAnimationScaleDialog");

        setDialogBackground(root);

        root.findViewById(R.id.got_it).setOnClickListener(this);
        // The drawable id comes from getButtonBackground, so an override changes the button
        // without touching this method.
        root.findViewById(R.id.got_it).setBackground(ContextCompat.getDrawable(getActivity(), getButtonBackground(getActivity()).resourceId));

        ruleImage = (ImageView) root.findViewById(R.id.image_rule);
        adLayout = root.findViewById(R.id.layout_ad);
        View layerView = root.findViewById(R.id.layer_view);
        if (hideLayer) {
            layerView.setVisibility(View.GONE);
        }
        TextView title = root.findViewById(R.id.title);
        TextView messageOneTextView = root.findViewById(R.id.message_one);
        TextView messageTwoTextView = root.findViewById(R.id.message_two);

        // Mock content takes priority; when both flags are set the mock text shows, but onClick
        // still follows retest.
        if (mockMode) {
            TypedValue typedValue = new TypedValue();

            title.setText(R.string.mock_dialog_title);

            messageOneTextView.setText(R.string.mock_dialog_message_one);
            messageTwoTextView.setText(R.string.mock_dialog_message_two);


            // One TypedValue is reused for the three theme attributes, each resolved just before
            // its resourceId is used.
            getActivity().getTheme().resolveAttribute(R.attr.com_mock_help_dialog_diamond_icon, typedValue, true);
            messageOneTextView.setCompoundDrawablesWithIntrinsicBounds(typedValue.resourceId, 0, 0, 0);

            getActivity().getTheme().resolveAttribute(R.attr.com_mock_help_dialog_introduce_icon, typedValue, true);
            messageTwoTextView.setCompoundDrawablesWithIntrinsicBounds(typedValue.resourceId, 0, 0, 0);

            getActivity().getTheme().resolveAttribute(R.attr.com_mock_dialog_help_line_icon, typedValue, true);
            ruleImage.setImageResource(typedValue.resourceId);
        } else if (retest) {
            // The retest branch needs arguments holding ARG_COST_COUNT and ARG_TIME; the time goes
            // through TimeUtils and the cost fills the second message.
            int cost = getArguments().getInt("ARG_COST_COUNT");
            long time = getArguments().getLong("ARG_TIME");
            ruleImage.setVisibility(View.GONE);
            title.setText(R.string.join_retest);
            messageOneTextView.setText(getActivity().getString(R.string.retest_message_one, formatTime(time)));
            messageTwoTextView.setText(getActivity().getString(R.string.retest_message_two, cost));

            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.START;
            ((LinearLayout.LayoutParams) layoutParams).setMargins(0, AppStateUtils.getInstance()
                    .dpToPx(20f), 0, 0);
            messageOneTextView.setLayoutParams(layoutParams);

            ((LinearLayout.LayoutParams) layoutParams).setMargins(0, AppStateUtils.getInstance()
                    .dpToPx(13f), 0, 0);
            messageTwoTextView.setLayoutParams(layoutParams);

            // The retest messages carry no left icons, unlike the default and mock layouts.
            messageOneTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            messageTwoTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ClickTracker.getInstance().onPageEnd("YQAnimationScaleDialog");
    }

    /**
     * Resolves the button selector from the current theme; subclasses may return a different
     * attribute value.
     */
    protected TypedValue getButtonBackground(Context context) {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.act_login_button_selector);
    }

    @SuppressLint("NewApi")
    protected void setDialogBackground(View root) {
        ViewStyler.getInstance()
                .setBackgroundInViewFromAttr(this.getActivity(), root, R.id.message_one, R.attr.dialog_bg_round_green_color_6dp_shape);

        ViewStyler.getInstance()
                .setBackgroundInViewFromAttr(this.getActivity(), root, R.id.message_two, R.attr.dialog_bg_round_green_color_6dp_shape);
    }

    public void setHideLayer(boolean hideLayer) {
        this.hideLayer = hideLayer;
    }

    private String formatTime(long time) {
        return TimeUtils.getInstance()
                .formatTime(time);
    }

    /**
     * 缩小并移向屏幕右侧的动画
     */
    private void playBellAnimation() {
        // Uses the same geometry as the ad dialog; for example, a 1080x1920 screen, 48px gap and a
        // 600x400 layout give endX 432, targetX 732 and targetY 1720.
        int sideHeight = (int) AppStateUtils.getInstance().dpToPx(16f);
        int endX = ScreenUtil.getInstance().getScreenWidth() - sideHeight - adLayout.getWidth();
        float targetX = endX + adLayout.getWidth() / 2;
        float targetY = ScreenUtil.getInstance().getScreenHeight() - adLayout.getHeight() / 2;

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(adLayout, View.SCALE_X, 0))
                .with(ObjectAnimator.ofFloat(adLayout, View.SCALE_Y, 0))
                .with(ObjectAnimator.ofFloat(adLayout, View.X, targetX))
                .with(ObjectAnimator.ofFloat(adLayout, View.Y, targetY));

        animatorSet.setDuration(500);
        // Dismissal happens only when the animator ends, through the listener below.
        animatorSet.addListener(new AnimationDismissListener(this));
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    public void setMockMode(boolean isMockMode) {
        this.mockMode = isMockMode;
    }

    /** Dismisses the dialog once the shrink-away animation has ended. */
    static class AnimationDismissListener extends AnimatorListenerAdapter {
        private final YQAnimationScaleDialog dialog;

        AnimationDismissListener(YQAnimationScaleDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The state-loss variant lets the dismissal go through even if the activity saved its
            // state during the 500ms animation.
            dialog.dismissAllowingStateLoss();
        }
    }
}
