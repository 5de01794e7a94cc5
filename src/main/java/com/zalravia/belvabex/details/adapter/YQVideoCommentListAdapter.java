/*
 * Binds each top-level video comment row: author name and avatar, badges, like icon and capped
 * count, relative time, and a nested, non-scrolling reply list with its own adapter and a
 * load-more/close footer. Some clicks are registered as item-child clicks for the host, others go
 * to the CommentCallBack or ChildCommentCallBack given through the setters. View tags hand those
 * handlers the holder, the reply list and the reply adapter. likeComment toggles a reply's like on
 * the server and, on success, patches the reply model and its row. A first row flagged for
 * animation gets a two-step background highlight.
 */
package com.zalravia.belvabex.details.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.belvabex.repository.YQIBelvaBexCallback;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository;
import com.zalravia.logicprocessor.model.mission.api.YQComments;

import app.util.AppStateUtils;
import app.util.DelayedTrigger;
import app.util.TimeUtils;
import app.user.AppConfig;
import app.user.UserSession;
import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import com.plv.thirdpart.blankj.utilcode.util.ToastUtils;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Uses item_video_comment as the row layout for every CommentsBean.
 */
public class YQVideoCommentListAdapter extends BaseQuickAdapter<YQComments.CommentsBean, BaseViewHolder> {

    private CommentCallBack commentCallBack;

    private ChildCommentCallBack childCommentCallBack;

    /**
     * These four TypedValues are reused by every bind instead of being created per row. Each
     * resolveAttribute call overwrites them, so a value is read right after it is resolved.
     */
    private TypedValue iconTypedValue = new TypedValue();
    private TypedValue colorTypedValue = new TypedValue();
    /**
     * Shared with CommentBgCallback and CommentBgThemeCallback through getBackgroundTypedValue;
     * both resolve into it before applying its resourceId.
     */
    private TypedValue backgroundTypedValue = new TypedValue();
    private TypedValue headTypedValue = new TypedValue();

    public YQVideoCommentListAdapter(List<YQComments.CommentsBean> data) {
        super(R.layout.item_video_comment, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final YQComments.CommentsBean item) {
        // Offsets the holder's position by one: the row at adapter position 1 becomes 0, the only
        // value that allows the highlight at the end of this method.
        final int position = helper.getAdapterPosition() - 1;
        LinearLayout llCommentBg = helper.getView(R.id.ll_comment);
        final ImageView headView = helper.getView(R.id.iv_comment_head);
        ImageView ivLike = helper.getView(R.id.iv_comment_like);
        TextView tvLickCount = helper.getView(R.id.tv_comment_like_count);
        TextView tvTime = helper.getView(R.id.tv_comment_time);
        LinearLayout replyList = helper.getView(R.id.ll_comment_reply_list);
        RecyclerView rvReplys = helper.getView(R.id.reply_recycler_view);
        helper.addOnClickListener(R.id.iv_comment_like);
        helper.addOnClickListener(R.id.iv_comment_more);
        helper.addOnClickListener(R.id.tv_comment_content);
        helper.addOnClickListener(R.id.tv_comment_time);
        helper.addOnClickListener(R.id.tv_comment_reply);
        helper.addOnClickListener(R.id.iv_comment_head);
        // The same reply list is tagged on the content, time and reply views, so a handler given
        // only the clicked view can find this row's replies.
        helper.getView(R.id.tv_comment_content).setTag(R.id.tag_reply_view, replyList);
        helper.getView(R.id.tv_comment_time).setTag(R.id.tag_reply_view, replyList);
        helper.getView(R.id.tv_comment_reply).setTag(R.id.tag_reply_view, replyList);
        // setGone shows the reply button when the config flag is true and removes it from layout
        // otherwise.
        helper.setGone(R.id.tv_comment_reply, AppConfig.getInstance().isShowUgcCommentSpeak());
        // The placeholder head resource is resolved before branching because both the avatar load
        // and the deleted-user branch use it.
        mContext.getTheme().resolveAttribute(R.attr.course_ic_evaluate_head, headTypedValue, true);
        if (item.getUser() != null) {
            String name = item.getUser().getName();
            // An empty or null name shows the account-cancelled label instead of a blank nickname.
            if (TextUtils.isEmpty(name)) {
                helper.setText(R.id.tv_comment_nickname, "该用户已注销");
            } else {
                // Names that AppStateUtils says to mask are shown in their masked form; all others
                // are shown as-is.
                if (AppStateUtils.getInstance().shouldMaskName(name)) {
                    helper.setText(R.id.tv_comment_nickname, AppStateUtils.maskName(name));
                } else {
                    helper.setText(R.id.tv_comment_nickname, name);
                }
            }

            //是否vip
            helper.setVisible(R.id.iv_vip, false);
            // The badge is first set invisible, then shown only for VIP users. Without the reset,
            // a recycled holder would keep the previous row's badge.
            if (item.getUser().isVip()) {
                helper.setVisible(R.id.iv_vip, true);
            }

            //是否显示用户身份标识
            helper.setGone(R.id.iv_user_identity, false);
            if (item.getUser() != null) {
                if (item.getUser().isUserIdentity()) {
                    // Same reset-then-show pattern for the identity badge, but using setGone, so a
                    // hidden badge takes no space.
                    helper.setGone(R.id.iv_user_identity, true);
                }
            }

            //点击身份标识打开网页
            helper.getView(R.id.iv_user_identity).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the web view route with the configured identity URL. The listener is
                    // replaced on every bind.
                    ARouter.getInstance().build("/base/web_view").withString("INTENT_FORWARD_TAG", "短信链接").withString("URL", AppConfig.getInstance().getUserIdentityUrl1()).navigation();
                }
            });

            // The theme's head resource is passed along with the photo URL to the circle-image
            // loader.
            GlideImageLoader.loadCircleImage(mContext, item.getUser().getPhoto(), headView, headTypedValue.resourceId);
        } else {
            helper.setText(R.id.tv_comment_nickname, "该用户已注销");
            // With no user object, the theme's default head image is loaded directly.
            GlideImageLoader.loadResourceImage(mContext, headTypedValue.resourceId, headView);
        }

        boolean isLike = item.isLike();
        // Resolves the unliked icon and colour first, then overwrites both when the comment is
        // liked. Both TypedValues always end up holding a value for this row.
        mContext.getTheme().resolveAttribute(R.attr.ic_video_comment_lick, iconTypedValue, true);
        mContext.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, colorTypedValue, true);

        if (isLike) {
            mContext.getTheme().resolveAttribute(R.attr.ic_video_playback_thumbs_up_collected, iconTypedValue, true);
            mContext.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, colorTypedValue, true);
        }
        ivLike.setImageResource(iconTypedValue.resourceId);
        // The holder is tagged on the like icon and the count, so a handler receiving either view
        // can recover the row.
        ivLike.setTag(helper);
        int likeCount = item.getLikeCount();
        // Counts are capped for display: 1000 shows "999+", 999 shows "999".
        if (likeCount > 999) {
            tvLickCount.setText("999+");
        } else {
            tvLickCount.setText(likeCount + "");
        }
        tvLickCount.setTextColor(ContextCompat.getColor(mContext, colorTypedValue.resourceId));
        tvLickCount.setTag(helper);

        helper.setText(R.id.tv_comment_content, item.getComment());
        tvTime.setText(TimeUtils.formatRelativeTime(item.getCommentTime()));

        List<YQComments.CommentsBean> replys = item.getReplys();

        // A new reply adapter is built on each bind, so reply state does not survive rebinding the
        // row.
        final YQCommentReplyListAdapter replyListAdapter = new YQCommentReplyListAdapter();
        replyListAdapter.setAllReplies(replys);

        //底部加载更多布局
        View view = mLayoutInflater.inflate(R.layout.foot_reply_more, null);
        final LinearLayout llLoadMore = (LinearLayout) view.findViewById(R.id.ll_reply_more_look);
        final LinearLayout llCloseReply = (LinearLayout) view.findViewById(R.id.ll_reply_more_close);
        replyListAdapter.addFooterView(view);

        // Vertical scrolling is disabled so the nested list lays out fully and the outer list
        // handles scrolling.
        rvReplys.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        });
        rvReplys.setAdapter(replyListAdapter);
        // This is the same call the load-more footer makes, made once as soon as the adapter is
        // attached.
        replyListAdapter.loadMoreReplies();

        replyListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                // Position here is the reply adapter's, not the outer row's.
                YQComments.CommentsBean replysBean = (YQComments.CommentsBean) adapter.getData().get(position);
                if (commentCallBack != null) {
                    commentCallBack.onCommentClick(replysBean);
                }
                // Returning true consumes the event so the item click does not also fire.
                return true;
            }
        });

        replyListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The reply is forwarded with the parent comment's id, the holder's unadjusted
                // adapter position and the row's reply button.
                YQComments.CommentsBean replysBean = (YQComments.CommentsBean) adapter.getData().get(position);
                if (childCommentCallBack != null) {
                    childCommentCallBack.onReplyClick(item.getCommentId(), replysBean, helper.getAdapterPosition(), helper.getView(R.id.tv_comment_reply));
                }
            }
        });

        replyListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Users without a phone are intercepted with code 997 before any child click is
                // handled. This casts mContext, so the host context must be a YQBaseActivity.
                if (UserSession.getInstance().hasNoPhone()) {
                    ((YQBaseActivity) mContext).interceptFunctionForActivity((Activity) mContext, 997);
                    return;
                }
                // Only the reply like area is handled; other child clicks fall through with no
                // action.
                if (view.getId() == R.id.ll_reply_lick_count) {
                    //快速点击
                    if (FastClickChecker.isFastClick()) {
                        ToastUtils.showToast(R.string.fast_text);
                        return;
                    }

                    if (commentCallBack != null) {
                        // The click view and the reply adapter are handed to the host, which can
                        // pass them to likeComment with the same arguments.
                        commentCallBack.onReplyLikeClick(position, replyListAdapter, view);
                    }
                }
            }
        });

        //回复的评论数如果多于2条，显示加载更多
        llLoadMore.setVisibility(View.GONE);
        llCloseReply.setVisibility(View.GONE);

        llLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps only show a toast and do not trigger another load.
                if (FastClickChecker.isFastDoubleClick()) {
                    ToastUtils.showToast(mContext.getString(R.string.fast_text));
                    return;
                }
                replyListAdapter.loadMoreReplies();
            }
        });
        llCloseReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickChecker.isFastDoubleClick()) {
                    ToastUtils.showToast(mContext.getString(R.string.fast_text));
                    return;
                }
                // Clearing goes through the reply adapter, which reports back through the listener
                // below.
                replyListAdapter.clearReplies();
            }
        });

        //更新数据后判断是否显示
        replyListAdapter.setReplyDataChangeListener(new YQCommentReplyListAdapter.ReplyDataChangeListener() {
            @Override
            public void onReplyAdded() {
                // An added reply reveals the close control only when neither control is showing.
                // If load-more is already visible, it stays.
                if (llLoadMore.getVisibility() == View.GONE && llCloseReply.getVisibility() == View.GONE) {
                    llLoadMore.setVisibility(View.GONE);
                    llCloseReply.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHasMore() {
                llLoadMore.setVisibility(View.VISIBLE);
                llCloseReply.setVisibility(View.GONE);
            }

            @Override
            public void onClose() {
                llLoadMore.setVisibility(View.GONE);
                llCloseReply.setVisibility(View.VISIBLE);
            }
        });

        // The reply adapter is tagged on the same three views as the reply list, so click handlers
        // can reach both.
        helper.getView(R.id.tv_comment_content).setTag(R.id.tag_reply_adapter, replyListAdapter);
        helper.getView(R.id.tv_comment_time).setTag(R.id.tag_reply_adapter, replyListAdapter);
        helper.getView(R.id.tv_comment_reply).setTag(R.id.tag_reply_adapter, replyListAdapter);

        // Null or empty replies hide the whole reply block. Otherwise load-more shows only above
        // two replies: 3 replies show it, 2 leave it hidden.
        if (replys == null || replys.isEmpty()) {
            replyList.setVisibility(View.GONE);
        } else {

            replyList.setVisibility(View.VISIBLE);
            if (replys.size() > 2) {
                llLoadMore.setVisibility(View.VISIBLE);
            }
        }

        // The highlight runs once. Clearing the flag keeps a later rebind of the same item from
        // replaying it.
        if (position == 0 && item.isCommentAnimation()) {
            startBackgroundAnimation(llCommentBg);
            item.setCommentAnimation(false);
        }
    }

    private void startBackgroundAnimation(final LinearLayout llCommentBg) {
        // A new trigger is made per call with 0.5f, and CommentBgCallback is set as its listener.
        // That callback then starts the 1.0f stage.
        DelayedTrigger trigger = new DelayedTrigger();
        trigger.restartTrigger(0.5f);
        trigger.setListener(new CommentBgCallback(this, llCommentBg));

    }

    private void deleteComment(final List<YQComments.CommentsBean> data, final int position, BaseQuickAdapter adapter) {
        // Deletes by the id at the given index. On success it shows a toast, removes that element
        // from data and refreshes this whole adapter. On failure it passes the error to the
        // activity's handler.
        YQQuestionSceneRepository.getInstance().videoDelComment(data.get(position).getCommentId(), new YQICourseCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                ((YQBaseActivity) mContext).showToast("您的回复已删除");
                data.remove(data.get(position));
                YQVideoCommentListAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ApiError apiError) {
                ((YQBaseActivity) mContext).handleApiError(mContext, apiError);
            }
        });
    }

    /**
     * Toggles a reply's like. The view must carry its BaseViewHolder as its tag, because the
     * success path reads the reply icon and count from it.
     */
    public void likeComment(final int position, final YQCommentReplyListAdapter adapter, final View view) {
        final List<YQComments.CommentsBean> data = adapter.getData();

        YQComments.CommentsBean replysBean = data.get(position);
        if (replysBean == null) {
            return;
        }
        // The server flag is the opposite of the current state: a liked reply sends 0, an unliked
        // one sends 1.
        final int likeFlag = replysBean.isLike() ? 0 : 1;
        // The count is captured before the request, so the success path adjusts from this value
        // rather than re-reading it.
        final int likeCount = replysBean.getLikeCount();
        YQBelvaBexRepository.getInstance().videoLikeComment(
                replysBean.getCommentId(),
                likeFlag,
                new YQIBelvaBexCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        BaseViewHolder holder = (BaseViewHolder) view.getTag();
                        ImageView ivReplyLike = (ImageView) holder.getView(R.id.iv_reply_like);
                        TextView tvReplyLickCount = (TextView) holder.getView(R.id.tv_reply_like_count);
                        TypedValue valueIcon = new TypedValue();
                        TypedValue colorIcon = new TypedValue();
                        data.get(position).setIsLike(likeFlag);
                        mContext.getTheme().resolveAttribute(R.attr.ic_video_comment_lick, valueIcon, true);
                        mContext.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, colorIcon, true);

                        if (likeFlag != 0) {
                            // Example: 5 unliked becomes 6. 999 becomes 1000, which then displays
                            // as "999+".
                            data.get(position).setLikeCount(likeCount + 1);
                            mContext.getTheme().resolveAttribute(R.attr.ic_video_playback_thumbs_up_collected, valueIcon, true);
                            mContext.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, colorIcon, true);
                        } else {
                            // Unliking never drops below zero: a count of 0 stays 0, while 5
                            // becomes 4.
                            if (likeCount == 0) {
                                data.get(position).setLikeCount(0);
                            } else {
                                data.get(position).setLikeCount(likeCount - 1);
                            }
                        }
                        // This reads back the updated model count, shadowing the value captured
                        // before the request.
                        int likeCount = data.get(position).getLikeCount();
                        if (likeCount > 999) {
                            tvReplyLickCount.setText("999+");
                        } else {
                            tvReplyLickCount.setText(likeCount + "");
                        }
                        ivReplyLike.setImageResource(valueIcon.resourceId);
                        tvReplyLickCount.setTextColor(ContextCompat.getColor(mContext, colorIcon.resourceId));
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        // On failure, only a toast is shown; the model and the row are left
                        // unchanged.
                        ToastUtils.showToast(apiError.getMessage());
                    }
                }

        );
    }

    /**
     * The host supplies these handlers. Reply long-presses arrive as onCommentClick, and reply
     * like taps as onReplyLikeClick.
     */
    public interface CommentCallBack {
        void onReplyLikeClick(final int position, final YQCommentReplyListAdapter adapter, final View view);

        void onCommentClick(YQComments.CommentsBean replysBean);
    }

    public void setCommentCallBack(CommentCallBack commentCallBack) {
        this.commentCallBack = commentCallBack;
    }

    /**
     * The boolean result is not used by the reply item click that calls it.
     */
    public interface ChildCommentCallBack {
        //点击回复条目监听
        boolean onReplyClick(int commentId, YQComments.CommentsBean item, int position, View v);
    }

    public void setChildCommentCallBack(ChildCommentCallBack childCommentCallBack) {
        this.childCommentCallBack = childCommentCallBack;
    }

    /**
     * Package-visible so both highlight callbacks resolve into this adapter's single TypedValue.
     */
    TypedValue getBackgroundTypedValue() {
        return backgroundTypedValue;
    }

    /**
     * Both context accessors return the same mContext.
     */
    Context contextForBackgroundColor() {
        return mContext;
    }

    Context contextForBackgroundAnimation() {
        return mContext;
    }
}
