/*
 * Shows the sign-in result dialog. onSetup reads the activity list from the arguments. bindViews
 * then wires the close and continue views, loads the portrait and the success animation, and fills
 * the bonus area for today. It keeps the award lists and day counts of the type 1 (consecutive)
 * and type 2 (cumulative) entries. It then shows each bonus whose award matches the current day
 * count. Tapping the continuous-day text dismisses the dialog and hands the whole list to the
 * registered ReceiveCallback.
 */
package com.zalravia.diamond;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.view.RadioImageView;
import com.zalravia.logicprocessor.model.crystal.ConsecutiveAwards;
import com.zalravia.logicprocessor.model.crystal.CumulativeAwards;
import com.zalravia.logicprocessor.model.crystal.YQSignInActivityListModel;

import app.util.ExamUrls;
import app.util.AppSettings;
import app.image.glide.GlideImageLoader;
import app.user.UserSession;

import java.util.ArrayList;
import java.util.List;

public class YQSignInReceiveDialog extends YQBaseDialogFragment implements View.OnClickListener {

    private LinearLayout signInLayout;
    private RelativeLayout contentLayout;
    private RadioImageView exclusiveImage;
    /**
     * Set in bindViews when an award matches the current count. Together they decide whether the
     * divider and the bonus area are visible.
     */
    private boolean hasTodayAward = false;
    private boolean hasCumulativeAward = false;
    private List<YQSignInActivityListModel.ActivityLists> activityLists;
    private boolean isVip;
    private ReceiveCallback receiveCallback;

    /**
     * Activity types read from ActivityLists.getType(). Entries of any other type are ignored.
     */
    private static final int ACTIVITY_TYPE_CONSECUTIVE = 1;
    private static final int ACTIVITY_TYPE_CUMULATIVE = 2;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sign_in_receive;
    }

    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment baseDialog) {
        signInLayout = (LinearLayout) holder.getView(R.id.ll_sign_in_dialog);
        contentLayout = (RelativeLayout) holder.getView(com.hyphenate.helpdesk.R.id.rl_content);
        isVip = AppSettings.getInstance().isNightMode();
        exclusiveImage = (RadioImageView) holder.getView(R.id.iv_sign_in_exclusive);
        holder.setOnClick(R.id.iv_dialog_sign_in_close, this);
        loadExclusiveImage();
        ImageView imageView = (ImageView) holder.getView(R.id.iv_gif_topic_result_success);
        GlideImageLoader.loadGifResource(hostContext, R.drawable.bg_gif_topic_result_success, imageView, 1);
        // With no list, the click on tv_continuous_day is never registered and the bonus views
        // keep their layout defaults.
        if (activityLists == null || activityLists.size() == 0) {
            return;
        }
        holder.setOnClick(R.id.tv_continuous_day, this);
        TextView continuousDayTextView = (TextView) holder.getView(R.id.tv_continuous_day);
        List<ConsecutiveAwards> consecutiveAwardsList = new ArrayList<>();
        List<CumulativeAwards> cumulativeAwardsList = new ArrayList<>();
        int continuousDay = 0;
        int cumulativeDay = 0;
        // When several entries share a type, the last one wins, because each match overwrites the
        // saved list and day.
        for (YQSignInActivityListModel.ActivityLists activityLists : activityLists) {
            if (activityLists.getType() == ACTIVITY_TYPE_CONSECUTIVE) {
                consecutiveAwardsList = activityLists.getConsecutiveAwards();
                continuousDay = activityLists.getConsecutiveDay();
                continuousDayTextView.setText(ExamUrls.fromHtml(hostContext.getString(R.string.continuous_sign_in, activityLists.getConsecutiveDay())));
            } else if (activityLists.getType() == ACTIVITY_TYPE_CUMULATIVE) {
                cumulativeAwardsList = activityLists.getCumulativeAwards();
                cumulativeDay = activityLists.getCumulativeDay();
            }
        }
        TextView receiveContinuousDay = (TextView) holder.getView(R.id.tv_consecutive_bonus);
        // Example: continuousDay 3 with a day-3 award shows the bonus. Object type 4 gets the
        // diamond icon and count, and any other type gets the VIP card and days.
        for (ConsecutiveAwards consecutiveAwards:consecutiveAwardsList){
            if (consecutiveAwards.getDay() == continuousDay){
                holder.setVisible(R.id.tv_consecutive_bonus, true);
                hasTodayAward = true;
                if (consecutiveAwards.getObjectType() == 4){
                    receiveContinuousDay.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_today_award_diamonds,0,0);
                    holder.setText(R.id.tv_consecutive_bonus, hostContext.getString(R.string.receive_diamond,consecutiveAwards.getObjectNum()));
                } else {
                    receiveContinuousDay.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_today_award_vip_card,0,0);
                    holder.setText(R.id.tv_consecutive_bonus, hostContext.getString(R.string.vip_days, consecutiveAwards.getObjectNum()));
                }
            }
        }

        for (CumulativeAwards cumulativeAwards:cumulativeAwardsList){
            if (cumulativeAwards.getDay() == cumulativeDay){
                hasCumulativeAward = true;
                holder.setVisible(R.id.tv_cumulative_bonus, true);
            }
        }
        // The divider shows only when both bonuses do, and the area shows when either does. A
        // consecutive match without a cumulative one hides the divider but keeps the area.
        holder.setVisible(R.id.view_line, hasTodayAward && hasCumulativeAward);
        holder.setVisible(R.id.today_bonus_view, hasTodayAward || hasCumulativeAward);
    }

    /**
     * Returns the first touchable of the given view, in getTouchables order, whose screen bounds
     * contain the point. Returns null if none does.
     */
    private View findTouchedView(View decorView, float x, float y) {
        View target = null;
        ArrayList<View> touchables = decorView.getTouchables();
        for (View touchable : touchables) {
            if (isPointInView(touchable, x, y)) {
                target = touchable;
                break;
            }
        }
        return target;
    }

    /**
     * Bounds come from the on-screen location and the measured size, with all four edges
     * inclusive.
     */
    private boolean isPointInView(View view, float x, float y) {
        if (view == null) {
            return false;
        }

        int[] viewPosition = new int[2];
        view.getLocationOnScreen(viewPosition);
        int left = viewPosition[0];
        int top = viewPosition[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();

        return y >= top && y <= bottom && x >= left && x <= right;
    }


    @Override
    public void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // activityLists stays null when the key is absent, and bindViews treats that as an
            // empty list.
            activityLists = bundle.getParcelableArrayList("INTENT_SIGIN_IN_RECEIVE");
        }
    }

    @Override
    public void onClick(View view) {
        // Looks for a touchable of the clicked view at the x and y of signInLayout. If that
        // touchable is the content layout, the dialog just closes.
        View target = findTouchedView(view, signInLayout.getX(), signInLayout.getY());
        if (target != null && target.getId() == contentLayout.getId()) {
            dismiss();
            return;
        }
        switch (view.getId()) {
            case R.id.iv_dialog_sign_in_close:
                dismiss();
                break;
            case R.id.tv_continuous_day:
                // The dialog is dismissed before the callback runs. With no callback set, the tap
                // only closes it.
                dismiss();
                if (receiveCallback != null) {
                    receiveCallback.onReceive(activityLists);
                }
            default:
                break;
        }
    }

    public void loadExclusiveImage() {
        // TextUtils.isEmpty covers both null and empty URLs, and both fall back to the bundled
        // drawable.
        if (TextUtils.isEmpty(UserSession.getInstance().getSignInGodPhotoUrl())) {
            GlideImageLoader.loadResourceImage(hostContext, com.zalravia.R.drawable.nomal_gad, exclusiveImage);
        } else {
            GlideImageLoader.loadImageNoPlaceholder(hostContext, UserSession.getInstance().getSignInGodPhotoUrl(), exclusiveImage);
        }
    }

    /**
     * Must be set before the continuous-day tap for the list to reach the caller.
     */
    public void setReceiveCallback(ReceiveCallback signInReceiveCallBack) {
        this.receiveCallback = signInReceiveCallBack;
    }


    public interface ReceiveCallback {
        void onReceive(List<YQSignInActivityListModel.ActivityLists> activityLists);
    }
}
