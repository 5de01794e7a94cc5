/*
 * Binds each reward row with its description and a type label chosen from the reward's type
 * string. An arrow and the row's enabled state mark whether the reward leads anywhere. A row is
 * treated as linked when it has a non-empty link or is a voucher.
 */
package com.zalravia.coursedetails.adapter;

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

public class YQRewardsAdapter extends YQRecyclerViewAdapter<YQReward, YQRewardsAdapter.RewardViewHolder> {

    public YQRewardsAdapter(Context context) {

        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull YQRewardsAdapter.RewardViewHolder holder, int position) {

        YQReward reward = dataList.get(position);

        holder.contentView.setText(reward.getDesc());
        // Switching on a String throws when the type is null, so a null type is switched as an
        // empty string. Unknown types fall back to the "other" label.
        switch (reward.getType() == null ? "" : reward.getType()) {
            case "voucher":
                holder.typeView.setText(R.string.voucher);
                break;
            case "privileges":
                holder.typeView.setText(R.string.vip_reward_study_card);
                break;
            case "vip":
                holder.typeView.setText(R.string.vip_member);
                break;
            case "crystal":
                holder.typeView.setText(R.string.crystal);
                break;
            case "electronic_material":
                holder.typeView.setText(R.string.electronic_material);
                break;
            case "attachment":
                holder.typeView.setText(R.string.exclusive_materials);
                break;
            case "course":
                holder.typeView.setText(R.string.course);
                break;
            case "map":
                holder.typeView.setText(R.string.lesson_mission);
                break;
            default:
                holder.typeView.setText(R.string.other);
                break;
        }

        // A voucher with no link still counts as linked, so it gets the arrow and stays enabled.
        // The null check keeps equals from being called on a null type.
        boolean hasUrl = (!TextUtils.isEmpty(reward.getLink()))
                || (reward.getType() != null && reward.getType().equals("voucher"));
        holder.rightImageView.setVisibility(hasUrl ? View.VISIBLE : View.GONE);
        // A disabled root view does not respond to taps, so rows without a link stay inert.
        holder.rootView.setEnabled(hasUrl);
    }

    @Override
    public YQRewardsAdapter.RewardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row its layout params and
        // leaves attaching to the RecyclerView.
        return new YQRewardsAdapter.RewardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_detail_rewards, parent, false));
    }

    /**
     * Holds the reward row's views; rootView is the whole item, so enabling or disabling it
     * governs the entire row.
     */
    public class RewardViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {
        public TextView contentView;
        public ImageView rightImageView;
        public TextView typeView;
        public View rootView;

        public RewardViewHolder(View itemView) {
            super(itemView);
            this.contentView = itemView.findViewById(R.id.content);
            this.rightImageView = itemView.findViewById(R.id.image_right);
            this.typeView = itemView.findViewById(R.id.icon_type);
            this.rootView = itemView;
        }
    }
}
