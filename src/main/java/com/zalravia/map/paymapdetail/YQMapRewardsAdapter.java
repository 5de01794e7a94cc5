/*
 * Lists reward entries, showing each reward's description next to a type label. The label comes
 * from the reward's type string through a fixed set of cases. Rows are inflated from the rewards
 * item layout and hold their views in RewardViewHolder.
 */
package com.zalravia.map.paymapdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.common.YQReward;

public class YQMapRewardsAdapter extends YQRecyclerViewAdapter<YQReward, YQMapRewardsAdapter.RewardViewHolder> {

    public YQMapRewardsAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RewardViewHolder viewHolder, int position) {
        // dataList comes from the base adapter, and position indexes straight into it.
        YQReward reward = dataList.get(position);
        viewHolder.description.setText(reward.getDesc());
        // The switch is on the string value, so the match is exact and case-sensitive: "Course"
        // falls to the default. A null type would throw here.
        switch (reward.getType()) {
            case "course":
                viewHolder.typeLabel.setText(R.string.course);
                break;
            case "privileges":
                viewHolder.typeLabel.setText(R.string.vip_reward_study_card);
                break;
            case "crystal":
                viewHolder.typeLabel.setText(R.string.crystal);
                break;
            case "voucher":
                viewHolder.typeLabel.setText(R.string.voucher);
                break;
            case "attachment":
                viewHolder.typeLabel.setText(R.string.exclusive_materials);
                break;
            // Any unlisted type, for example "coupon", is shown with the generic "other" label.
            default:
                viewHolder.typeLabel.setText(R.string.other);
                break;
        }
        viewHolder.arrow.setVisibility(TextUtils.isEmpty(reward.getLink()) ? View.GONE : View.GONE);
    }

    @Override
    public RewardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int index) {
        // The row layout is inflated without attaching it, leaving placement to the RecyclerView.
        return new RewardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_detail_rewards, viewGroup, false));
    }

    //赠品 详情视图
    public class RewardViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {

        /**
         * Shows the localised name of the reward type, filled by the switch in onBindViewHolder.
         */
        public TextView typeLabel;
        public TextView description;
        public ImageView arrow;

        public View rootView;

        public RewardViewHolder(View itemView) {
            super(itemView);

            // The description goes into the view with id content and the type label into
            // icon_type.
            description = itemView.findViewById(R.id.content);
            arrow = itemView.findViewById(R.id.image_right);
            typeLabel = itemView.findViewById(R.id.icon_type);
            rootView = itemView;
        }
    }
}
