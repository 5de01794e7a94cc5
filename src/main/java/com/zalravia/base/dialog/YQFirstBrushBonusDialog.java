/*
 * Full-screen bonus dialog with no dim; its background is picked by isFullBonus, which the
 * constructor sets to true. Clicks on the content, the receive button and the brush area all go to
 * onClick. A click whose touchables hit the content layout plays the animation and closes after
 * 800 ms. The receive button does the same once, calling onReceived before closing. Every
 * dismissal then calls the callback's dismiss hook.
 */
package com.zalravia.base.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalravia.R;

public class YQFirstBrushBonusDialog extends YQBaseDialogFragment implements View.OnClickListener {


    private LinearLayout brushLayout;
    private RelativeLayout contentLayout;
    //判断是否获取满额
    private boolean isFullBonus;
    private BonusCallback callback;
    /**
     * Set on the first receive tap and never cleared in this class, so later receive taps return
     * at once.
     */
    private boolean isReceiving;

    public YQFirstBrushBonusDialog() {
        isFullBonus = true;
        setStyle(STYLE_NO_FRAME, R.style.YQBaseDialogFragment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_first_brush_bonus;
    }

    /**
     * Static accessor for an instance's callback; the result may be null.
     */
    public static BonusCallback getCallback(YQFirstBrushBonusDialog instance) {
        return instance.callback;
    }

    @Override
    public void bindViews(DialogViewHolder holder, final YQBaseDialogFragment dialog) {
        dialog.setOutCancel(true);
        dialog.setDimAmount(0.0f);
        dialog.setAllScreen(true);
        holder.setOnClick(R.id.tv_receive_bonus, this);
        // The content id comes from com.hyphenate.helpdesk.R, so the layout must use that same id
        // for the click and findView to match.
        holder.setOnClick(com.hyphenate.helpdesk.R.id.rl_content, this);
        holder.setOnClick(R.id.ll_brush, this);
        //初始化控件
        contentLayout = (RelativeLayout) holder.findView(com.hyphenate.helpdesk.R.id.rl_content);
        ImageView mBonusBgImg = (ImageView) holder.findView(R.id.img);
        //设置红包背景
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getContext().getTheme();
        // Resolves the chosen attribute against the current theme; resolveRefs true lets
        // resourceId name the drawable itself.
        theme.resolveAttribute(isFullBonus ? R.attr.bg_send_diamonds_100 : R.attr.bg_send_diamonds_50, typedValue, true);
        mBonusBgImg.setImageResource(typedValue.resourceId);
        brushLayout = (LinearLayout) holder.findView(R.id.ll_brush);
    }

    @Override
    public void onClick(View view) {
        // brushLayout's on-screen position is compared against on-screen bounds.
        int[] brushLocation = new int[2];
        // Fills brushLocation with the brush area's top-left corner in screen pixels; that point,
        // not the tap position, is tested.
        brushLayout.getLocationOnScreen(brushLocation);
        // Searches the clicked view's touchables for the first whose screen bounds contain that
        // corner. It returns null when none do, and the code then falls through to the id check
        // below.
        View pressView = findTouchedView(view, brushLocation[0], brushLocation[1]);
        // The content test comes first, so a click is treated as a receive only when the corner
        // does not land on the content layout.
        if (pressView != null && pressView.getId() == contentLayout.getId()) {
            playAnimation();
            // The 800 ms delay matches the animation duration, so the dialog closes as the
            // animation ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                }
            }, 800);
        } else if (view.getId() == R.id.tv_receive_bonus) {
            if (isReceiving) {
                return;
            }
            isReceiving = true;
            playAnimation();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The callback is read when the delay ends, so a callback set or cleared
                    // during the animation is the one used.
                    if (getCallback(YQFirstBrushBonusDialog.this) != null) {
                        getCallback(YQFirstBrushBonusDialog.this).onReceived();
                    }
                    dismissAllowingStateLoss();
                }
            }, 800);
        }
    }

    //获取touch到的控件
    private View findTouchedView(View view, float x, float y) {
        // getTouchables may include the view itself, and the list order decides which match wins.
        for (View item : view.getTouchables()) {
            if (isPointInView(item, x, y)) {
                return item;
            }
        }
        return null;
    }

    //是否touch到控件
    private boolean isPointInView(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Bounds use measured size and are inclusive. For example, a view at (100, 200) sized
        // 50x40 contains x 100 to 150 and y 200 to 240.
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left
                && x <= right;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including after onReceived, so the dismiss hook always follows
        // any receive.
        if (callback != null) {
            callback.dismiss();
        }
    }

    private void playAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        //缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setDuration(800);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.start();
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f, 0.0f);
        alphaAnimation.setRepeatCount(1);
        alphaAnimation.setDuration(800);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.start();
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        // Only the content layout animates, and fill-after keeps it at the end state until
        // dismissal.
        contentLayout.startAnimation(animationSet);
    }

    public void setCallback(BonusCallback callBack) {
        this.callback = callBack;
    }

    public interface BonusCallback {
        void onReceived();

        void dismiss();
    }
}
