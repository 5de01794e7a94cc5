/*
 * Shows one of two screens for the VIP record held by the YQUserPrivilege singleton: the purchase
 * history, or the management of automatic renewal. The FROM_TYPE intent extra picks the screen.
 * setupViews reads fromType and vipBean, shows or hides the matching cards and starts the network
 * load for that screen. In renewal mode with an active signing, loadSignDetail stores signId. The
 * cancel dialog later sends that signId to userUnSign. On a confirmed success the activity clears
 * vipBean.isSign and calls setupViews again, so the same views redraw in the not-renewed state.
 */
package com.zalravia.privilege.vipprivilegedetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.order.YQVipSignDetailModel;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.user.YQVIPBuyListModel;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;

import app.util.AppRuntime;
import app.util.ImageUtils;
import app.util.PreferenceStore;
import app.util.TimeUtils;
import app.user.UserSession;
import app.core2.error.ApiError;
import app.lib.base.core.ui.toast.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

@Route(path = "/privilege/pay_vip_detail")
public class YQPayPrivilegeDetailActivity extends YQBaseActivity implements View.OnClickListener {

    /**
     * Values of the FROM_TYPE extra: 1 selects the order-list layout, and every other value, 2
     * included, falls into the renewal-management branch of setupViews.
     */
    public static final int FROM_TYPE_ORDER_LIST = 1;
    public static final int FROM_TYPE_RENEWAL = 2;

    /**
     * Used when the launching intent carries no FROM_TYPE extra.
     */
    private int fromType = FROM_TYPE_ORDER_LIST;
    private YQVIPStatusModel.VIPBean vipBean;
    /**
     * The same list instance is cleared and refilled on each successful load and then handed to
     * the adapter.
     */
    private List<YQVIPBuyListModel.ListBean> buyList = new ArrayList<>();
    private YQOrderBuyListAdapter orderBuyListAdapter;
    /**
     * Stays 0 until bindSignDetail receives at least one sign entry; the cancel dialog and
     * userUnSign use whatever value it holds when the button is tapped.
     */
    private int signId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 10700);
        setContentView(R.layout.activity_pay_privilege_vip_detail);

        fromType = getIntent().getIntExtra("FROM_TYPE", FROM_TYPE_ORDER_LIST);
        // vipBean is read once here; a later unsign success changes its isSign field in place
        // before the redraw.
        vipBean = YQUserPrivilege.getInstance().getModel().getVip();

        setupViews();
    }

    private void setupViews() {
        // Without a VIP record, none of the views are touched and the screen closes at once; this
        // check also runs on every redraw after an unsign.
        if(vipBean == null){
            finish();
            return;
        }

        if (fromType == FROM_TYPE_ORDER_LIST) {
            setTitleString(getString(R.string.vip_order_list));
        } else {
            setTitleString(getString(R.string.renewal_management));
        }

        String username;

        // Names longer than 9 characters are cut to their first 9, so a 12-character name shows
        // only characters 0 to 8.
        if (UserSession.getInstance().getUsername().length() > 9) {
            username = UserSession.getInstance().getUsername().substring(0, 9);
        } else {
            username = UserSession.getInstance().getUsername();
        }

        ImageView iv_back = findViewById(R.id.iv_back);
        CardView card_vip_detail = findViewById(R.id.card_vip_detail);
        CardView card_pay_ads = findViewById(R.id.card_pay_ads);
        CardView card_order_list = findViewById(R.id.card_order_list);
        TextView tv_user_name = findViewById(com.zalravia.R.id.tv_user_name);
        ImageView iv_user_header = findViewById(R.id.tv_user_header);
        TextView tv_user_vip_status = findViewById(R.id.tv_user_vip_status);
        ImageView iv_user_vip_status = findViewById(R.id.iv_user_vip_status);
        RelativeLayout rl_open_pay = findViewById(R.id.rl_open_pay);
        RelativeLayout rl_close_pay = findViewById(R.id.rl_close_pay);
        RecyclerView recyclerViewBuyList = findViewById(R.id.rv_other_buy_list);
        TextView tv_order_buy_foot = findViewById(R.id.tv_order_buy_foot);
        RelativeLayout rl_cancel_pay = findViewById(R.id.rl_cancel_pay);

        tv_user_name.setText(username);
        // Default badge; the order-list branch below replaces it based on vipStatus, and the
        // renewal branch hides it.
        iv_user_vip_status.setImageResource(R.drawable.ic_take_effect);

        loadHeaderAvatar(iv_user_header);

        // Order-list mode shows the purchase list and footer and hides the renewal detail, ads and
        // cancel row.
        if (fromType == FROM_TYPE_ORDER_LIST) {

            card_vip_detail.setVisibility(View.GONE);
            card_pay_ads.setVisibility(View.GONE);
            card_order_list.setVisibility(View.VISIBLE);
            tv_order_buy_foot.setVisibility(View.VISIBLE);
            rl_cancel_pay.setVisibility(View.GONE);

            // isSign 1 selects the end-time string, and any other value selects the
            // automatic-renewal variant; both format the same end time.
            if (vipBean.isSign == 1) {
                tv_user_vip_status.setText(getString(R.string.privilege_vip_end_time, TimeUtils.getInstance().formatChineseFullDate(vipBean.getEndTime())));
            } else {
                tv_user_vip_status.setText(getString(R.string.privilege_vip_end_time_automatic_renewal, TimeUtils.getInstance().formatChineseFullDate(vipBean.getEndTime())));
            }

            recyclerViewBuyList.setLayoutManager(new LinearLayoutManager(this));
            orderBuyListAdapter = new YQOrderBuyListAdapter();
            recyclerViewBuyList.setAdapter(orderBuyListAdapter);
            loadBuyList();
            iv_user_vip_status.setVisibility(View.VISIBLE);
            // A vipStatus of 2 shows the overdue badge; every other status shows the in-effect
            // badge.
            if(YQUserPrivilege.getInstance().getModel().getVipStatus() == 2) {
                iv_user_vip_status.setImageResource(R.drawable.ic_be_overdue);
            } else {
                iv_user_vip_status.setImageResource(R.drawable.ic_take_effect);
            }

        } else {
            // Renewal mode shows the detail and ads cards; the open, close and cancel rows then
            // follow isSign.
            iv_user_vip_status.setVisibility(View.GONE);
            card_vip_detail.setVisibility(View.VISIBLE);
            card_pay_ads.setVisibility(View.VISIBLE);
            card_order_list.setVisibility(View.GONE);
            tv_order_buy_foot.setVisibility(View.GONE);

            // Only an active signing (isSign 1) fetches sign detail and offers cancel. After a
            // successful unsign sets isSign to 0, the redraw takes the else branch and hides the
            // cancel row.
            if (vipBean.isSign == 1) {
                tv_user_vip_status.setText(getString(R.string.automatic_renewal_activated));
                rl_open_pay.setVisibility(View.VISIBLE);
                rl_close_pay.setVisibility(View.GONE);
                rl_cancel_pay.setVisibility(View.VISIBLE);
                loadSignDetail();
            } else {
                tv_user_vip_status.setText(getString(R.string.renewal_not_opened1));
                rl_open_pay.setVisibility(View.GONE);
                rl_close_pay.setVisibility(View.VISIBLE);
                rl_cancel_pay.setVisibility(View.GONE);
            }
        }

        // Listeners are set again on each setupViews call; each call replaces the previous
        // listener on the same views.
        findViewById(R.id.tv_cancel_pay).setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    /**
     * Loads the user's photo URL into the header with a 2dp border, using a stored default
     * drawable as the fallback image. The border colour and the image alpha depend on isNightMode.
     */
    private void loadHeaderAvatar(ImageView avatarIv) {
        String userIconUrl = UserSession.getInstance().getPhotoUrl();
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_ffffff_a0a0a0, typedValue, true);
        // 0 means no default has been chosen yet; any other stored value is reused as a drawable
        // id, so the same fallback appears across visits.
        int resId = PreferenceStore.getInstance().getInt2("PREFERENCE_DEFAULT_PHOTO",0);
        // Pick a random default avatar once and remember it
        if (resId == 0) {
            // A result of 0 or 1 picks the first or second avatar; any other value picks the
            // third.
            switch (AppRuntime.getInstance().randomInt(2)) {
                case 0:
                    resId = R.drawable.bg_default_avatar1;
                    break;
                case 1:
                    resId = R.drawable.bg_default_avatar2;
                    break;
                default:
                    resId = R.drawable.bg_default_avatar3;
                    break;
            }
            PreferenceStore.getInstance().putInt("PREFERENCE_DEFAULT_PHOTO", resId);
        }
        ImageUtils.loadUrlWithBorder(avatarIv, resId, userIconUrl,
                AppRuntime.getInstance().dpToPxFromApp(2F), getResources().getColor(isNightMode ? R.color.color_a0a0a0 : R.color.color_ffffff));
        // Night mode draws the avatar at alpha 165 of 255 (about 65%) to dim it; day mode restores
        // full opacity, since the same view may be redrawn after a mode change.
        if (isNightMode) {
            avatarIv.setImageAlpha(165);
        } else {
            avatarIv.setImageAlpha(255);
        }
    }

    /**
     * Shows loading until the repository answers; both callbacks hide it, and a failure leaves the
     * previous list on screen.
     */
    private void loadBuyList() {
        showLoading();
        Injection.provideUserRepository().vipBuyList(new YQICourseCallback<YQVIPBuyListModel>() {
            @Override
            public void onSuccess(YQVIPBuyListModel model) {
                // Clearing first keeps a reload from appending duplicates to entries from an
                // earlier load.
                buyList.clear();
                buyList.addAll(model.getList());
                orderBuyListAdapter.setNewData(buyList);
                hideLoading();
            }

            @Override
            public void onFailure(ApiError apiError) {
                hideLoading();
            }
        });
    }

    private void loadSignDetail() {
        Injection.provideUserRepository().vipSignDetail(new YQICourseCallback<YQVipSignDetailModel>() {
            @Override
            public void onSuccess(YQVipSignDetailModel yqVipSignDetailModel) {
                bindSignDetail(yqVipSignDetailModel);
            }

            // A failure leaves the detail texts as laid out and signId unchanged.
            @Override
            public void onFailure(ApiError apiError) {
            }
        });
    }

    /**
     * Only the first sign entry is used; a null or empty list changes nothing, so signId keeps its
     * earlier value.
     */
    private void bindSignDetail(YQVipSignDetailModel yqVipSignDetailModel) {
        if (yqVipSignDetailModel.getSign() != null && yqVipSignDetailModel.getSign().size() >= 1) {
            YQVipSignDetailModel.SignBean signBean = yqVipSignDetailModel.getSign().get(0);
            signId = signBean.getId();
            TextView tv_vip_detail_content1 = findViewById(R.id.tv_vip_detail_content1);
            TextView tv_vip_detail_content2 = findViewById(R.id.tv_vip_detail_content2);
            TextView tv_vip_detail_content3 = findViewById(R.id.tv_vip_detail_content3);
            // Price is divided by 100 using integer division, so 1999 displays as 19.
            tv_vip_detail_content1.setText(getString(R.string.rmb_price, String.valueOf(signBean.getPrice() / 100)));
            tv_vip_detail_content2.setText(signBean.getNextDeductionDate());
            // Type 1 shows the Alipay label; every other type shows WeChat.
            tv_vip_detail_content3.setText(signBean.getType() == 1
                    ? getString(R.string.alipay) : getString(R.string.wechat));
            // The title keeps its layout text unless the goods name is non-empty.
            if (!TextUtils.isEmpty(signBean.getGoodsName()))
                ((TextView) findViewById(R.id.tv_pay_manage_title)).setText(signBean.getGoodsName());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog's close callback performs the unsign with the current signId. Loading is
        // shown while the request is in flight.
        if (id == R.id.tv_cancel_pay) {
            YQCancelPayDialog dialog = YQCancelPayDialog.newInstance();
            dialog.setSignId(signId).setCloseClickListener(new YQCancelPayDialog.CloseClickListener() {
                @Override
                public void onClose() {
                    showLoading();
                    Injection.provideUserRepository().userUnSign(signId, new YQICourseCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            // The body is read as a JSON string. Only an is_success flag that is
                            // present and true marks the signing cancelled and redraws the screen;
                            // any other content leaves the screen as it was.
                            try {
                                if (responseBody != null) {
                                    String response = responseBody.string();
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.has("is_success") && jsonObject.optBoolean("is_success")) {
                                        vipBean.isSign = 0;
                                        setupViews();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            hideLoading();
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(ApiError apiError) {
                            // On failure the server's error message is shown, and loading and the
                            // dialog are cleared just as on success.
                            ToastUtils2.showToast(apiError.getMessage());
                            hideLoading();
                            dialog.dismiss();
                        }
                    });
                }
            }).setOutCancel(false).setDimAmount(0.6f)
                    .showDirect(getSupportFragmentManager());
        } else if (id == R.id.iv_back) {
            finish();
        }
    }
}
