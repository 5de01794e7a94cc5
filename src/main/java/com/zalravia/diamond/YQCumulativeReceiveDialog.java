/*
 * Lets the user claim one reward from a list of cumulative sign-in awards passed in through the
 * fragment arguments. `onSetup` reads the awards, a dialog-wide status, the activity id and day,
 * and an end time. `bindViews` then stamps a status on every award and attaches
 * `YQCumulativeReceiveAdapter`. Tapping a claimable award's button sends a claim request. On
 * success the awards are re-marked in place and the caller is told through `ReceiveCallback`. Row
 * taps, and button taps on claimed awards, are forwarded to the callback's `onAwardClicked`.
 */
package com.zalravia.diamond;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.R;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.crystal.CumulativeAwards;
import com.zalravia.logicprocessor.model.crystal.YQCrystalRepository;

import app.util.NetworkHelper;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class YQCumulativeReceiveDialog extends YQBaseDialogFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Dialog-wide status from the arguments. It decides in `bindViews` whether all awards share
     * one status or each follows its own `isReceive` flag; set to `STATUS_SEE` after a successful
     * claim.
     */
    private int statusType;

    private static final int STATUS_NOT_RECEIVE = 1; // 1:不可领取
    private static final int STATUS_RECEIVED = 2; // 2:已领取
    private static final int STATUS_SEE = 3; // 3:查看
    private static final int STATUS_CAN_RECEIVE = 4; // 4:可领取
    /**
     * Sent with every claim request together with `activityDay` and the award id.
     */
    private int activityId;
    private int activityDay;

    private YQCumulativeReceiveAdapter adapter;
    private List<CumulativeAwards.Awards> awards = new ArrayList<>();
    private ReceiveCallback callBack;
    private String endTime = "";

    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment dialog) {
        setOutCancel(true);
        holder.setText(R.id.tv_receive_time, "需在" + endTime + "之前领取，过期失效");
        holder.setOnClick(R.id.iv_dialog_sign_in_close, this);

        RecyclerView rvCumulative = holder.findView(R.id.rv_cumulative);
        // `getParcelableArrayList` can return null when the key is absent, leaving no list to
        // show.
        if (awards == null) {
            return;
        }

        // Status 2 marks every award received and status 4 marks every award claimable. Any other
        // value, including 3 and the 0 from a missing key, sets each award from its own received
        // flag to 2 or 1.
        if (statusType == STATUS_RECEIVED) { // 已领取
            for (CumulativeAwards.Awards data : awards) {
                data.setStatusType(STATUS_RECEIVED);
            }
        } else if (statusType == STATUS_CAN_RECEIVE) { // 可领取
            for (CumulativeAwards.Awards data : awards) {
                data.setStatusType(STATUS_CAN_RECEIVE);
            }
        } else {
            for (CumulativeAwards.Awards data : awards) {
                if (data.isReceive()) {
                    data.setStatusType(STATUS_RECEIVED);
                } else {
                    data.setStatusType(STATUS_NOT_RECEIVE);
                }
            }
        }

        // The adapter is built on the same list whose statuses were just set, so the rows reflect
        // those values.
        adapter = new YQCumulativeReceiveAdapter(awards);
        rvCumulative.setLayoutManager(new LinearLayoutManager(hostContext));
        rvCumulative.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_cumulative_receive;
    }

    @Override
    public void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            // These keys must be supplied by the caller. `endTime` becomes null if its key is
            // missing.
            awards = extras.getParcelableArrayList("INTENT_SIGIN_IN_AWARDS");
            statusType = extras.getInt("INTENT_STATUS_TYPE");
            activityId = extras.getInt("INTENT_ACTIVITY_ID");
            activityDay = extras.getInt("INTENT_ACTIVITY_DAY");
            endTime = extras.getString("INTENT_ACTIVITY_END_TIME");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_dialog_sign_in_close) {
            dismiss();
        }
    }

    /**
     * A tap anywhere on a row forwards that award to the callback whatever its status; it never
     * claims.
     */
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        CumulativeAwards.Awards data = (CumulativeAwards.Awards) baseQuickAdapter.getData().get(position);
        if (data == null) {
            return;
        }

        if (callBack != null) {
            callBack.onAwardClicked(data);
        }
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter baseQuickAdapter, View view, final int position) {
        int id = view.getId();
        if (id == R.id.tv_receive) { // 领取按钮点击
            final List<CumulativeAwards.Awards> items = baseQuickAdapter.getData();
            final CumulativeAwards.Awards data = (CumulativeAwards.Awards) baseQuickAdapter.getData().get(position);
            if (data == null) {
                return;
            }

            // Only status 4 sends a request. Without a network connection it shows the failure
            // toast and stops before calling the repository.
            if (data.getStatusType() == STATUS_CAN_RECEIVE) { // 可领取
                if (!NetworkHelper.isNetworkAvailable()) { // 没有网络
                    Toast.makeText(hostContext, getString(R.string.exchange_failed), Toast.LENGTH_SHORT).show();
                    return;
                }
                YQCrystalRepository.getInstance().signInReceiveAward(activityId, activityDay, data.getId(), new YQICourseCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) { // 成功
                        // A claim grants only the tapped award: it becomes status 2 and every
                        // other row becomes status 1. For example, three awards with index 1
                        // claimed end as 1, 2, 1. `statusType` becomes `STATUS_SEE`, so a later
                        // `bindViews` takes the per-award branch.
                        statusType = STATUS_SEE;
                        for (int i = 0; i < items.size(); i++) {
                            if (i == position) {
                                items.get(i).setStatusType(STATUS_RECEIVED);
                            } else {
                                items.get(i).setStatusType(STATUS_NOT_RECEIVE);
                            }
                        }
                        baseQuickAdapter.notifyDataSetChanged();

                        if (callBack != null) {
                            callBack.onReceiveSuccess();
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) { // 失败
                        // The failure toast needs a host context, so it is skipped once the dialog
                        // has lost it.
                        if (hostContext == null) {
                            return;
                        }
                        Toast.makeText(hostContext, getString(R.string.exchange_failed), Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (data.getStatusType() == STATUS_NOT_RECEIVE) { // 不可领取

            } else { // 已领取，查看
                // Statuses 2 and 3 open the award through the callback instead of claiming again.
                if (callBack != null) {
                    callBack.onAwardClicked(data);
                }
            }
        }
    }

    /**
     * Implemented by the caller: `onReceiveSuccess` after a claim succeeds, `onAwardClicked` when
     * an award is opened.
     */
    public interface ReceiveCallback {
        void onReceiveSuccess();

        void onAwardClicked(CumulativeAwards.Awards data);
    }

    /**
     * Callback may stay unset; every use checks it for null first.
     */
    public void setCallBack(ReceiveCallback callBack) {
        this.callBack = callBack;
    }
}
