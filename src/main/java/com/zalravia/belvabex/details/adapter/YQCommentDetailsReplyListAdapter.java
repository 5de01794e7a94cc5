/*
 * Binds comment replies into item_video_reply rows. Each row shows a like icon and count, styled
 * from theme attributes by whether the reply is liked, and the replier's name plus a full-width
 * colon joined to the reply text. addReply puts a new reply at the top of the same list given to
 * setNewData and then redraws every row.
 */
package com.zalravia.belvabex.details.adapter;

import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.api.YQComments;

import app.util.AppStateUtils;

import java.util.ArrayList;
import java.util.List;

public class YQCommentDetailsReplyListAdapter extends BaseQuickAdapter<YQComments.CommentsBean, BaseViewHolder> {
    private List<YQComments.CommentsBean> replyList = new ArrayList<>();
    /**
     * Reused across every bind. convert first resolves the unliked values into these fields and
     * overwrites them only for liked replies, so a recycled row never keeps an earlier row's liked
     * style.
     */
    private TypedValue likeIconValue = new TypedValue();
    private TypedValue likeColorValue = new TypedValue();

    public YQCommentDetailsReplyListAdapter() {
        super(R.layout.item_video_reply);
        setNewData(replyList);
    }

    public void addReply(@NonNull YQComments.CommentsBean replyBean) {
        if (replyList != null) {
            replyList.add(0, replyBean);
            notifyDataSetChanged();
        }
    }

    @Override
    public void convert(BaseViewHolder helper, YQComments.CommentsBean item) {
        ImageView ivLike = helper.getView(R.id.iv_reply_like);
        TextView tvLikeCount = helper.getView(R.id.tv_reply_like_count);
        TextView textView = helper.getView(R.id.tv_reply_content);
        // Sends taps on the like area to the adapter's child-click listener; the holder stored as
        // that view's tag lets the handler reach its row.
        helper.addOnClickListener(R.id.ll_reply_lick_count);
        helper.setTag(R.id.ll_reply_lick_count, helper);

        boolean isLike = item.isLike();

        mContext.getTheme().resolveAttribute(R.attr.ic_video_comment_lick, likeIconValue,
                true);
        mContext.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, likeColorValue,
                true);

        if (isLike) {
            mContext.getTheme().resolveAttribute(R.attr.ic_video_playback_thumbs_up_collected,
                    likeIconValue,
                    true);
            mContext.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe,
                    likeColorValue,
                    true);
        }

        ivLike.setImageResource(likeIconValue.resourceId);

        int currentLikeCount = item.getLikeCount();

        // Counts of 999 and above show as "999+": 998 shows "998", 999 shows "999+".
        if (currentLikeCount >= 999) {
            tvLikeCount.setText("999+");
        } else {
            tvLikeCount.setText(currentLikeCount + "");
        }

        tvLikeCount.setTextColor(ContextCompat.getColor(mContext, likeColorValue.resourceId));

        if (item.getUser() != null) {
            String userName = item.getUser().getName() + "：";
            String content = item.getComment();
            String commentText = userName + content;

            // The split index passed to buildColoredText is the name length including its colon;
            // for "Ann：" followed by "hi" it is 4.
            textView.setText(AppStateUtils.getInstance().buildColoredText(mContext, commentText, userName.length(), R.attr.color_222222_e0e0e0));
        }
    }
}
