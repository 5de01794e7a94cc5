/*
 * Shows a comment's replies in item_video_reply rows, paged out of a full list. setAllReplies
 * supplies every reply, loadMoreReplies copies the next slice into the displayed list and tells
 * ReplyDataChangeListener whether any remain, and clearReplies starts again from the first slice.
 * Each row draws its like state, a highlight background and reply text styled with spans. A reply
 * to another reply shows both names, with the parent's name looked up in the full list. addReply
 * puts a new reply at the front of both lists.
 */
package com.zalravia.belvabex.details.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.api.YQComments;

import app.util.AppStateUtils;
import app.mission.popup.DrawableSpan;

import java.util.ArrayList;
import java.util.List;

public class YQCommentReplyListAdapter extends BaseQuickAdapter<YQComments.CommentsBean, BaseViewHolder> {
    private List<YQComments.CommentsBean> visibleReplies = new ArrayList<>();
    private List<YQComments.CommentsBean> allReplies;
    /**
     * Index into allReplies where the next loadMoreReplies pass resumes. While it is zero, the
     * pass uses the smaller first-page size, which is why clearReplies resets it.
     */
    private int visibleCount = 0;
    private TypedValue likeIconValue = new TypedValue();
    private TypedValue likeColorValue = new TypedValue();
    private TypedValue highlightBgValue = new TypedValue();
    private ReplyDataChangeListener replyListener;

    public YQCommentReplyListAdapter() {
        super(R.layout.item_video_reply);
        setNewData(visibleReplies);
    }

    /**
     * Linear search of allReplies that returns the first match's user. It returns null when the
     * list is unset or no id matches, and getDisplayName turns that null into the placeholder
     * name.
     */
    private YQComments.CommentsBean.UserBean findUserByCommentId(int commentId) {
        if (allReplies != null) {
            for (YQComments.CommentsBean comment : allReplies) {
                if (comment.getCommentId() == commentId) {
                    return comment.getUser();
                }
            }
        }
        return null;
    }

    private String getDisplayName(YQComments.CommentsBean.UserBean user) {
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            String originalName = user.getName();
            return AppStateUtils.getInstance().needsMasking(originalName) ? 
                    AppStateUtils.maskName(originalName) : originalName;
        }
        return "该用户已注销";
    }

    /**
     * Builds commenter name, reply connector, parent name, colon and reply text. The first span
     * covers the three characters after the commenter name (the space and the two-character
     * connector); the second covers the reply text, so neither name gets a color span. Example:
     * for "Ann" and "Bob", replyPart " 回复 Bob：" has length 8, so the spans run 3 to 6 and 11 to
     * the end.
     */
    private SpannableStringBuilder buildReplyText(YQComments.CommentsBean.UserBean commentUser, 
                                                   YQComments.CommentsBean.UserBean replyUser, 
                                                   String commentText) {
        String userName = getDisplayName(commentUser);
        String replyUserName = getDisplayName(replyUser);
        
        // The colon is part of userName, so both span offsets move one place along when it is
        // added.
        if (commentUser != null && commentUser.getUserIdentity() != null && !commentUser.getUserIdentity().isEmpty()) {
            userName += "：";
        }

        String replyPart = " 回复 " + replyUserName + "：";
        String fullText = userName + replyPart + commentText;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullText);
        TypedValue textColorValue = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, textColorValue, true);
        
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(mContext, textColorValue.resourceId)),
                userName.length(),
                userName.length() + 3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(mContext, textColorValue.resourceId)),
                userName.length() + replyPart.length(),
                fullText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * Needs setAllReplies to have supplied a non-null, modifiable list, because the reply is also
     * inserted into allReplies. Raising visibleCount by one keeps the resume index on the same
     * reply after both lists shift. onReplyAdded fires only once more than two replies are
     * displayed.
     */
    public void addReply(@NonNull YQComments.CommentsBean replyBean) {
        if (visibleReplies != null) {
            visibleCount++;
            visibleReplies.add(0, replyBean);
            allReplies.add(0, replyBean);
            notifyDataSetChanged();

            if (visibleReplies.size() > 2) {
                if (replyListener != null) {
                    replyListener.onReplyAdded();
                }
            }
        }
    }

    @Override
    public void convert(BaseViewHolder helper, YQComments.CommentsBean item) {
        RelativeLayout highlightLayout = helper.getView(R.id.ll_reply_bg_highlight);
        ImageView ivLike = helper.getView(R.id.iv_reply_like);
        TextView tvLikeCount = helper.getView(R.id.tv_reply_like_count);
        TextView textView = helper.getView(R.id.tv_reply_content);
        helper.addOnClickListener(R.id.ll_reply_lick_count);
        helper.setTag(R.id.ll_reply_lick_count, helper);
        // Both the like area and the content view carry the holder as a tag, so either view's
        // handler can find its row. Only the like area is registered for child clicks here.
        helper.setTag(R.id.tv_reply_content, helper);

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

        // 999 itself shows "999"; only 1000 and above show "999+".
        if (currentLikeCount > 999) {
            tvLikeCount.setText("999+");
        } else {
            tvLikeCount.setText(currentLikeCount + "");
        }

        tvLikeCount.setTextColor(ContextCompat.getColor(mContext, likeColorValue.resourceId));

        String reply = item.getComment();
        
        // A reply whose parent is not the root comment answers another reply, so the parent's user
        // is looked up among allReplies. A direct reply to the root shows only its own author.
        if (item.getCommentRootId() != item.getParentId()) {
            YQComments.CommentsBean.UserBean parentUser = findUserByCommentId(item.getParentId());
            
            textView.setText(buildReplyText(item.getUser(), parentUser, reply));
        } else if (item.getUser() != null) {
            boolean isVip = item.getUser().isVip();
            String originalName = item.getUser().getName();
            String displayName = TextUtils.isEmpty(originalName) ? "该用户已注销" :
                    (AppStateUtils.getInstance().needsMasking(originalName) ?
                     AppStateUtils.maskName(originalName) : originalName);
            String userName = displayName;

            // the leading character is a placeholder covered by the VIP tag image
            if (isVip) {
                userName = "：" + userName;
            }
            
            // With a non-empty identity the name gets two colons, and the first is the slot the
            // identity tag may cover below. Other names get one colon.
            if (item.getUser() != null && item.getUser().getUserIdentity() != null && !item.getUser().getUserIdentity().isEmpty()) {
                userName += "：：";
            } else {
                userName += "：";
            }
            
            String fullContent = userName + reply;
            
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullContent);
            TypedValue textColorValue = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, textColorValue, true);
            
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(mContext, textColorValue.resourceId)),
                    userName.length(),
                    fullContent.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (isVip) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_tag_vip_in_force_3);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                DrawableSpan span = new DrawableSpan(drawable);
                spannableStringBuilder.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (item.getUser() != null && item.getUser().isUserIdentity()) {
                TypedValue typedValue = new TypedValue();
                mContext.getTheme().resolveAttribute(R.attr.ic_tag_my_classprefect, typedValue, true);
                Drawable drawable = mContext.getResources().getDrawable(typedValue.resourceId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                DrawableSpan span = new DrawableSpan(drawable);
                if (isVip) {
                    // With VIP the name starts at index 1, so the tag shifts by one. For "Ann" the
                    // prefix is "：Ann：：": the VIP tag spans 0 to 1, the identity tag 4 to 5, and
                    // the reply text is colored from 6.
                    spannableStringBuilder.setSpan(span, displayName.length() + 1, displayName.length() + 2,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableStringBuilder.setSpan(span, displayName.length(), displayName
                                    .length() +
                                    1,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            textView.setText(spannableStringBuilder);
        } else {
            String userName = "该用户已注销";
            String content = userName + "：" + reply;
            // The split index counts the placeholder name plus its colon.
            textView.setText(AppStateUtils.getInstance().buildColoredText(mContext, content, userName.length() + 1, R.attr.color_222222_e0e0e0));
        }

        // The normal background is resolved on every bind and replaced only for highlighted
        // replies, so a highlight does not stay on a recycled row.
        mContext.getTheme().resolveAttribute(R.attr.color_f8f8f8_242424, highlightBgValue,
                true);

        if (item.isHighlight()) {
            mContext.getTheme().resolveAttribute(R.attr.e8faf8_a0a0a0_ebf9ff_a0a0a0, highlightBgValue,
                    true);
        }

        highlightLayout.setBackgroundResource(highlightBgValue.resourceId);
    }

    /**
     * Empties the displayed list and refills the first page of two. Does nothing until
     * setAllReplies has supplied a list.
     */
    public void clearReplies() {
        if (allReplies != null && visibleReplies != null) {
            visibleCount = 0;
            visibleReplies.clear();
            loadMoreReplies();
        }
    }

    /**
     * Each pass copies up to offset replies starting at visibleCount. With five replies, the first
     * pass adds indices 0 and 1, stops at 2 and calls onHasMore. The second pass adds 2 to 4,
     * leaves visibleCount at 4 and calls onClose. A further call finds both lists the same size,
     * calls onClose and returns without redrawing.
     */
    public void loadMoreReplies() {
        if (allReplies != null && !allReplies.isEmpty()) {
            if (visibleReplies != null) {
                // the first page shows two replies, later pages ten
                int offset = this.visibleCount == 0 ? 2 : 10;
                int addCount = 0;

                if (visibleReplies.size() == allReplies.size()) {
                    if (replyListener != null) {
                        replyListener.onClose();
                    }

                    return;
                }

                for (int index = visibleCount; index < allReplies.size(); index++) {
                    // Set before the break test, so after a break it names the first reply not yet
                    // shown. When the loop runs out, it names the last index instead.
                    visibleCount = index;

                    if (offset == addCount) {
                        break;
                    }

                    visibleReplies.add(allReplies.get(index));
                    addCount++;
                }

                if (replyListener != null) {
                    if (visibleReplies.size() == allReplies.size()) {
                        replyListener.onClose();
                    } else {
                        replyListener.onHasMore();
                    }
                }

                notifyDataSetChanged();
            }
        }
    }

    public void setAllReplies(List<YQComments.CommentsBean> allReplyData) {
        this.allReplies = allReplyData;
    }

    public void setReplyDataChangeListener(ReplyDataChangeListener replyDataChangeListener) {
        this.replyListener = replyDataChangeListener;
    }

    /**
     * onReplyAdded comes from addReply. onHasMore and onClose come from loadMoreReplies: the first
     * while replies remain hidden, the second once all are displayed.
     */
    public interface ReplyDataChangeListener {
        void onReplyAdded();

        void onHasMore();

        void onClose();
    }
}
