/*
 * Binds the consecutive sign-in reward rows. Each ConsecutiveAwards item is drawn with one of two
 * layouts, chosen by its view type, and counts as signed in when its day is no later than the
 * consecutiveDay passed to the constructor. convert first applies the styling both layouts share.
 * A switch on the view type then sets the row background, reward image and reward text. Object
 * type 4 is treated as a crystal reward and every other type as a VIP reward. The small getters
 * return the drawable ids for each state.
 */
package com.zalravia.diamond;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.crystal.ConsecutiveAwards;

import app.util.AppSettings;

import java.util.List;

public class YQSignInContinuousAdapter extends BaseMultiItemQuickAdapter<ConsecutiveAwards, BaseViewHolder> {

    /**
     * Object type that marks a crystal reward. convert compares item.getObjectType() against it
     * and sends every other value down the VIP branch.
     */
    private static final int OBJECT_TYPE_DIAMOND = 4;

    /**
     * View types registered in the constructor: 0 maps to the normal day layout and 1 to the
     * last-day layout.
     */
    private static final int TYPE_DAY = 0;
    private static final int TYPE_LAST_DAY = 1;

    /**
     * Equal to TYPE_LAST_DAY, so the TYPE_DAY_ALT case in convert handles rows bound with the
     * last-day layout.
     */
    private static final int TYPE_DAY_ALT = 1;
    private static final int TYPE_LAST_DAY_ALT = 1;

    private static final int TYPE_DAY_ZERO = 0;
    /**
     * Highest day counted as signed in. It is fixed when the adapter is built.
     */
    private int consecutiveDay;
    private boolean isVip;

    public YQSignInContinuousAdapter(List<ConsecutiveAwards> data, int consecutiveDay) {
        super(data);
        addItemType(TYPE_DAY, R.layout.item_sign_in_continuous);
        addItemType(TYPE_LAST_DAY, R.layout.item_sign_in_continuous_last_day);
        // Read only once here, so a later change of the night-mode setting is not seen until a new
        // adapter is built.
        isVip = AppSettings.getInstance().isNightMode();
        this.consecutiveDay = consecutiveDay;
    }

    @Override
    public void convert(BaseViewHolder helper, ConsecutiveAwards item) {
        // Example: with consecutiveDay 3, the day-3 item is signed in and the day-4 item is not.
        boolean isSignedIn = item.getDay() <= consecutiveDay;
        // The shown number is the row position plus one, not item.getDay(). The label matches the
        // day only when rows run in day order from day 1.
        helper.setText(R.id.tv_day, String.valueOf(helper.getAdapterPosition() + 1));
        helper.setBackgroundRes(R.id.tv_day, isSignedIn ? getNumbersClickableBackground() : getNumbersReceivedBackground());
        helper.setBackgroundRes(R.id.ll_receive_count, isSignedIn ? getReceiveCountBackground() : getReceiveCountLockedBackground());
        // The sunlight layer and the receive icon are shown only for signed-in days, while the
        // night layer follows isVip.
        helper.setGone(R.id.ll_continuous_attendance_sunlight, isSignedIn);
        helper.setGone(R.id.ll_continuous_night, isVip);
        helper.setGone(R.id.iv_receive, isSignedIn);
        // The two cases key on the view type. Rows of any other type keep only the shared styling
        // above.
        switch (helper.getItemViewType()) {
            case TYPE_DAY_ZERO:
                helper.setBackgroundRes(R.id.rl_continuous, isSignedIn ? getClickableBackground() : getUnclickableBackground());
                helper.setBackgroundRes(R.id.ll_continuous_attendance_sunlight, getSunlightBackground());
                if (item.getObjectType() == OBJECT_TYPE_DIAMOND){
                    helper.setImageResource(R.id.iv_continuous_img, R.drawable.ic_continuous_attendance_diamonds);
                    // The crystal count is passed as a String, while the VIP branch passes the
                    // number itself to its format string.
                    helper.setText(R.id.tv_receive_count, mContext.getString(R.string.receive_count, String.valueOf(item.getObjectNum())));
                    helper.setText(R.id.tv_receive_type, R.string.crystal);
                } else {
                    helper.setImageResource(R.id.iv_continuous_img, R.drawable.ic_continuous_attendance_vip_1);
                    helper.setText(R.id.tv_receive_count, mContext.getString(R.string.vip_day, item.getObjectNum()));
                    helper.setText(R.id.tv_receive_type, R.string.vip);
                }
                break;
            case TYPE_DAY_ALT:
                helper.setBackgroundRes(R.id.rl_continuous, isSignedIn ? getBackground2() : getUnclickableBackground());
                helper.setBackgroundRes(R.id.ll_continuous_attendance_sunlight, getSunlight2Background());
                ImageView imageView = (ImageView) helper.getView(R.id.iv_continuous_img);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // topMargin starts at -7, then becomes -10 for crystal rewards or -5 for VIP
                // rewards. Only the VIP branch passes the edited params back through
                // setLayoutParams.
                layoutParams.topMargin = -7;
                imageView.setLayoutParams(imageView.getLayoutParams());
                if (item.getObjectType() == OBJECT_TYPE_DIAMOND){
                    layoutParams.topMargin = -10;
                    helper.setImageResource(R.id.iv_continuous_img, R.drawable.ic_continuous_attendance_diamonds);
                    // The last-day layout writes the amount into tv_vip_day instead of
                    // tv_receive_count.
                    helper.setText(R.id.tv_vip_day, mContext.getString(R.string.receive_count, String.valueOf(item.getObjectNum())));
                    helper.setText(R.id.tv_receive_type, R.string.crystal);
                } else {
                    layoutParams.topMargin = -5;
                    imageView.setLayoutParams(layoutParams);
                    helper.setImageResource(R.id.iv_continuous_img, R.drawable.ic_continuous_attendance_vip);
                    helper.setText(R.id.tv_vip_day, mContext.getString(R.string.vip_day, item.getObjectNum()));
                    helper.setText(R.id.tv_receive_type, R.string.vip);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drawable ids for the row states. The clickable variants are used for signed-in days, and the
     * unclickable, locked and received variants for days not yet reached.
     */
    public int getSunlightBackground() {
        return R.drawable.bg_continuous_attendance_sunlight;
    }

    public int getClickableBackground() {
        return R.drawable.bg_continuous_attendance_background_clickable;
    }

    public int getBackground2() {
        return R.drawable.bg_continuous_attendance_background_2;
    }

    public int getReceiveCountBackground() {
        return R.drawable.shape_corner_solid_fd7f79_5dp;
    }

    public int getNumbersClickableBackground() {
        return R.drawable.bg_continuous_attendance_numbers_corner_marker_clickable;
    }

    public int getSunlight2Background() {
        return R.drawable.bg_continuous_attendance_sunlight_2;
    }

    public int getUnclickableBackground() {
        return R.drawable.shape_corner_solid_ffdcb9_5dp;
    }

    public int getReceiveCountLockedBackground() {
        return R.drawable.shape_corner_solid_ffc5c3_5dp;
    }

    public int getNumbersReceivedBackground() {
        return R.drawable.bg_continuous_attendance_numbers_corner_marker_received;
    }
}
