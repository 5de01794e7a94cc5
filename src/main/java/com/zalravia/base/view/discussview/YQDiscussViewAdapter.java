/*
 * Binds a mixed list of discussion comments and ad rows into one RecyclerView: the constructor
 * registers a layout per item type, and convert fills each row by its type. Comment rows pass
 * through bindComment and bindImages. Outside FROM_QUESTION lists they also pass through
 * bindReplies, which builds a nested YQDiscussItemAdapter and a footer that pages replies ten at a
 * time. A like goes through showFollowProtocolDialog, which feeds a SingleLiveData that
 * onLikeClicked observes before it flips the row and calls requestLikeComment. Hosts set fromType
 * and fromScene before rows are bound, because the bind code calls equals on them, and they get
 * results through the callback interfaces set on the adapter.
 */
package com.zalravia.base.view.discussview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.base.SingleLiveData;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQCommunityBlockUserDialog;
import com.zalravia.base.dialog.YQFollowCommentProtocolDialog;
import com.zalravia.base.play.YQBaseVideoActivity;
import com.zalravia.logicprocessor.model.common.UserBean;
import com.zalravia.logicprocessor.model.common.YQCommentShareBean;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository;
import com.zalravia.logicprocessor.model.mission.api.YQComments;

import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;
import app.net.url.ApiUrls;
import app.common.click.FastClickChecker;
import app.abtest.AbTestManager;
import app.user.AppConfig;
import app.user.UserSession;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.FormatUtilsKtKt;
import app.util.ImageUtils;
import app.util.TimeUtils;
import app.mission.popup.CommentActionPopup;
import app.mission.popup.DrawableSpan;
import app.mission.popup.PopupActionCallback;
import app.mission.popup.sort.ClickOrLongPressMovement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

/**
 * Adapter话题和习题的评论列表的Adapter
 */
public class YQDiscussViewAdapter extends BaseMultiItemQuickAdapter<YQComments.CommentsBean, BaseViewHolder> {
    /**
     * 未知类型
     */
    private static final int VIEW_TYPE_UNKNOWN = 0;
    /**
     * 普通评论
     */
    private static final int VIEW_TYPE_COMMENT = 1;
    /**
     * 普通广告
     */
    private static final int VIEW_TYPE_AD = 2;
    /**
     * 穿山甲广告
     */
    private static final int VIEW_TYPE_CSJ_AD = 3;

    /**
     * 剪切板
     */
    private final static String COPY_LABEL = "KEY_COPY";
    /**
     * 来源类型
     */
    private int commentSource = 0;

    /**
     * 是否显示分享
     */
    private boolean showShare = true;

    /**
     * Scene key compared with "lesson", "exam", "question" and "material". It decides how comment
     * text is decorated, which like icons are used, and which options the long-press dialog
     * offers. It is also passed to the nested adapters and to the delete and like requests.
     */
    private String fromScene;
    /**
     * 来源从哪里来的
     */
    private String fromType;

    /**
     * Only passed on, unchanged, to each nested reply adapter built in bindReplies; nothing else
     * in this class reads it.
     */
    private int questionId;

    public String getFromType() {
        return fromType;
    }

    /**
     * Call this before any row is bound. convert, bindReplies and the long-press dialog call
     * equals on this value, with FROM_DETAIL, FROM_QUESTION and FROM_LINK_DETAIL as the values
     * they check for.
     */
    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    /**
     * Receives events from the follow-comment protocol dialog, both this adapter's own and the
     * nested adapters'. onLikeChanged gets 1 from this adapter on both agree and disagree, and
     * gets the nested adapter's close value unchanged. onLikeCancelled fires when such a dialog is
     * shown.
     */
    public interface DiscussLikeCallBack {
        /**
         * 发表回复/点赞/取消点赞，回调刷新数据
         */
        void onLikeChanged(int time);

        void onLikeCancelled();
    }

    /**
     * 点击回复的回调
     */
    public interface DiscussDetailCallBack {
        /**
         * @param sectionId 所属评论的id
         * @param content   被点击的回复
         * @param position  最近绑定的条目位置
         */
        boolean onReplyClicked(int sectionId, YQComments.CommentsBean content, int position);

    }

    /**
     * 保存至随堂笔记回调
     */
    public interface DiscussDetailNoteCallBack {
        /**
         * Receives the raw text of the reply for which Save to notes was chosen in the long-press
         * dialog.
         */
        void onSaveNote(String content);
    }

    public interface DeleteItemCallBack {
        /**
         * Called only after the server accepted a reply deletion and the reply was removed
         * locally, with the parent comment whose reply list just shrank.
         */
        void onDeleted(YQComments.CommentsBean comment);
    }

    /**
     * Told after a like or unlike request for a top-level comment succeeds. It also receives likes
     * that the nested reply adapters report.
     */
    public interface DiscussLikeListener {
        /**
         * 发送点赞
         */
        void onLiked(YQComments.CommentsBean comment);
    }

    public interface ShareDialogCallBack {
        /**
         * Receives a new bean holding only a reply's text, like state, counts, and its author's
         * name and photo.
         */
        void onShare(YQCommentShareBean commentShareBean);
    }

    public interface AdControllerCallBack {
        /**
         * Receives the id of the ad the user hid from the ad menu; by the time this is called,
         * showAdMenu has already hidden the row on screen.
         */
        void onTodayHide(int adId);

        void onPermanentHide(int adId);
    }


    /**
     * Every callback is optional: each call site checks for null first, so an unset listener
     * simply drops its event.
     */
    private DiscussLikeCallBack likeCallBack;
    private DiscussDetailCallBack discussDetailCallBack;
    private DiscussDetailNoteCallBack discussDetailNoteCallBack;
    private DeleteItemCallBack deleteItemCallBack;
    private ShareDialogCallBack shareDialogCallBack;
    private AdControllerCallBack adControllerCallBack;
    private DiscussLikeListener discussLikeListener;

    /**
     * Together with hasIdentityThree, which the constructor reads once from the user session, this
     * flag must be false for the answer medal to show in convert.
     */
    private boolean isAnswerLocked = false;
    private boolean hasIdentityThree = false;
    /**
     * -1, the default, hides the answer medal on every row. Any other value lets only the comment
     * with that id show rl_qa_medal, and only when showAnswerMedal also holds.
     */
    public int continueQaMedalId = -1;

    /**
     * 是否展示评论流广告
     */
    private boolean showCommentsFlowAd = false;

    /**
     * 评论流广告
     */
    private ArrayList<YQAd> commentsFlowAd;

    /**
     * Read once when the adapter is built, so every later bind uses the night-mode state of that
     * moment to pick the night or day like animation.
     */
    private final boolean isNightMode;
    /**
     * These theme attributes are resolved once into holders, and their resourceId is reused on
     * every bind and on every like tap instead of being resolved again.
     */
    private final TypedValue iconThumbsUpDefault;
    private final TypedValue likeColorSelected;
    private final TypedValue likeColorDefault;
    private final TypedValue iconCornerDown;
    private final TypedValue iconRetractDefault;

    public void setLikeCallBack(DiscussLikeCallBack likeCallBack) {
        this.likeCallBack = likeCallBack;
    }

    public void setDiscussDetailCallBack(DiscussDetailCallBack discussDetailCallBack) {
        this.discussDetailCallBack = discussDetailCallBack;
    }

    /**
     * 回调函数
     */
    public void setDiscussDetailNoteCallBack(DiscussDetailNoteCallBack discussDetailNoteCallBack) {
        this.discussDetailNoteCallBack = discussDetailNoteCallBack;
    }

    public void setDeleteItemCallBack(DeleteItemCallBack deleteItemCallBack) {
        this.deleteItemCallBack = deleteItemCallBack;
    }

    public void setShareDialogCallBack(ShareDialogCallBack shareDialogCallBack) {
        this.shareDialogCallBack = shareDialogCallBack;
    }

    public void setAdControllerCallBack(AdControllerCallBack adControllerCallBack) {
        this.adControllerCallBack = adControllerCallBack;
    }

    public void setDiscussLikeListener(DiscussLikeListener discussLikeCallBack) {
        this.discussLikeListener = discussLikeCallBack;
    }

    /**
     * Passed unchanged to the nested reply adapters and to the delete and like requests; it is 0
     * unless the host sets it.
     */
    public void setCommentSource(int commentSource) {
        this.commentSource = commentSource;
    }

    /**
     * 最近绑定的条目位置
     */
    private int adapterPosition;

    /**
     * Registers layouts for item types 1, 2 and 3, resolves the theme values used while binding,
     * and reads the identity flag. Type 0 has no layout registered here.
     */
    public YQDiscussViewAdapter(Context context, @Nullable List<YQComments.CommentsBean> data) {
        super(data);
        addItemType(VIEW_TYPE_COMMENT, R.layout.item_discuss_view);
        addItemType(VIEW_TYPE_AD, R.layout.item_discuss_ad_view);
        addItemType(VIEW_TYPE_CSJ_AD, R.layout.item_discuss_csj_ad_view);

        isNightMode = AppSettings.getInstance().isNightMode();
        // Replaces the base adapter's context. The bind and dialog code cast it to YQBaseActivity,
        // and the lesson timestamp spans check it for YQBaseVideoActivity, so it must be the
        // hosting activity.
        mContext = context;
        iconThumbsUpDefault = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.ic_thumbs_up_default, iconThumbsUpDefault, true);
        likeColorSelected = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, likeColorSelected, true);
        likeColorDefault = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, likeColorDefault, true);
        iconCornerDown = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.icon_corner_down, iconCornerDown, true);
        iconRetractDefault = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.target_selection_close_default, iconRetractDefault, true);

        hasIdentityThree = UserSession.getInstance().hasIdentityThree();
    }

    /**
     * Tags the row with its bean, then fills it by view type. Comment rows get name, avatars,
     * badges, text, images, replies and like state; ad rows go to bindAd; type 3 rows get only the
     * tag here. The whole comment branch sits in one try block, so an exception leaves that row
     * partly bound and is only printed.
     */
    @Override
    public void convert(BaseViewHolder helper, YQComments.CommentsBean comment) {
        // Set before the switch, so rows of every view type carry their bean under this tag.
        helper.getConvertView().setTag(R.id.tag_knowledge_expose, comment);
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case VIEW_TYPE_COMMENT:
                try {
                    if (TextUtils.isEmpty(comment.getUser().getName())) {
                        helper.setText(R.id.tv_name, "该用户已注销");
                    } else if (!TextUtils.isEmpty(comment.getUser().getName()) && isPhoneNumber(comment.getUser().getName())) {
                        // isPhoneNumber only accepts 11-digit strings, so these cuts keep the
                        // first three and last four digits: 13812345678 is shown as 138****5678.
                        String phone = comment.getUser().getName();
                        phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                        helper.setText(R.id.tv_name, phone);
                    } else {
                        helper.setText(R.id.tv_name, comment.getUser().getName());
                    }
                    // In BaseViewHolder, setGone(id, true) shows a view and false makes it GONE.
                    // The top line shows on every row except adapter position 1 of a FROM_DETAIL
                    // list. The assignment also stores this position in adapterPosition, which the
                    // reply tap callback reads later.
                    helper.setGone(R.id.view_top_line, ((adapterPosition = helper.getAdapterPosition()) != 1 ||
                            !fromType.equals("FROM_DETAIL")));
                    // Visibility follows a switch in app config. setVisible hides with INVISIBLE,
                    // so the reply button keeps its space when hidden.
                    helper.setVisible(R.id.tv_reply, AppConfig.getInstance().isShowUgcCommentSpeak());
                    // Rows are recycled, so every avatar view is reset first. The plain avatar is
                    // the default, a VIP user swaps to the VIP avatar and badge, and the skin
                    // branch below can override both.
                    helper.setVisible(R.id.iv_vip, false);
                    helper.setVisible(R.id.tv_phone_vip, false);
                    helper.setVisible(R.id.tv_phone, true);
                    helper.setGone(R.id.tv_photo_with_skin, false);
                    helper.setGone(R.id.iv_header_skin, false);
                    if (comment.getUser().isVip()) {
                        helper.setVisible(R.id.iv_vip, true);
                        helper.setVisible(R.id.tv_phone_vip, true);
                        helper.setVisible(R.id.tv_phone, false);
                    }
                    //个性化头像处理
                    if (UserSession.getInstance().getProfileDecoration().getId() != 0 && (comment.getUser() != null && comment.getUser().getUserId() == (int) UserSession.getInstance().getDataCenterId())) {
                        String url = UserSession.getInstance().getProfileBgImg();
                        if (url != null) {
                            helper.setVisible(R.id.tv_phone_vip, false);
                            helper.setVisible(R.id.tv_phone, false);
                            helper.setGone(R.id.tv_photo_with_skin, true);
                            helper.setGone(R.id.iv_header_skin, true);
                            helper.setVisible(R.id.iv_vip, false);
                            GlideImageLoader.loadImageNoPlaceholder(mContext, url, (ImageView) helper.getView(R.id.iv_header_skin));
                        }
                    }
                    // Reset on each bind, then shown only when the user has the identity flag.
                    helper.setGone(R.id.iv_user_identity, false);
                    if (comment.getUser().isUserIdentity()) {
                        helper.setGone(R.id.iv_user_identity, true);
                    }
                    // Tapping the identity badge opens the web view route with the identity URL
                    // from app config.
                    helper.getView(R.id.iv_user_identity).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/base/web_view")
                                    .withString("INTENT_FORWARD_TAG", "短信链接")
                                    .withString("URL", AppConfig.getInstance().getUserIdentityUrl2()).navigation();
                        }
                    });

                    // Official comments show a badge. The medal corner shows only in the question
                    // scene, and only for users flagged as answering talent.
                    helper.setGone(R.id.iv_official, comment.isOfficial());
                    //答疑等级的角标
                    helper.setGone(R.id.iv_medal, comment.getUser().isQuestionAnsweringTalent() && fromScene.equals("question"));
                    bindComment(helper, comment);

                    bindImages(helper, comment);

                     // All three avatar views load the same photo, with the theme's default head
                     // image as placeholder. Whichever one the rules above left visible therefore
                     // shows the picture.
                     ImageView ivAvatar = (ImageView) helper.getView(R.id.tv_phone);
                     ImageView vipAvatar = (ImageView) helper.getView(R.id.tv_phone_vip);
                     ImageView skinAvatar = (ImageView) helper.getView(R.id.tv_photo_with_skin);
                     TextView likeCount = (TextView) helper.getView(R.id.tv_like_count);
                     // Counts above 999 show a fixed capped label instead of the number: 999 shows
                     // as 999, 1000 shows the label.
                     String countStr = comment.getLikeCount() > 999 ?
                             mContext.getString(R.string.like_count_top) :
                             String.valueOf(comment.getLikeCount());
                     likeCount.setText(countStr);
                     TypedValue typedValue = new TypedValue();
                     mContext.getTheme().resolveAttribute(R.attr.course_ic_evaluate_head,
                             typedValue, true);
                     ImageUtils.loadUrl(ivAvatar, typedValue.resourceId,
                             comment.getUser().getPhoto());
                     ImageUtils.loadUrl(vipAvatar, typedValue.resourceId,
                             comment.getUser().getPhoto());
                     ImageUtils.loadUrl(skinAvatar, typedValue.resourceId,
                             comment.getUser().getPhoto());
                     helper.setText(R.id.tv_time, TimeUtils.formatRelativeTime(comment.getCommentTime()));

                    // The divine badge replaces the time only when the comment is flagged and the
                    // A/B test returns the variant. Both views are set in each branch, so a
                    // recycled row cannot keep the other state.
                    if (comment.isDivineComment() && AbTestManager.isScene43Variant2()) {
                        helper.setGone(R.id.tv_time, false);
                        helper.setGone(R.id.iv_divine_commentary, true);
                    } else {
                        helper.setGone(R.id.tv_time, true);
                        helper.setGone(R.id.iv_divine_commentary, false);
                    }

                    // Reply area, nested list and reply count start hidden. The reply container
                    // comes back when replies exist, and bindReplies makes the nested list visible
                    // itself.
                    helper.setGone(R.id.ll_replay, false);
                    helper.setGone(R.id.rv_comments, false);
                    helper.setGone(R.id.tv_replay_count, false);
                    if (!comment.getReplys().isEmpty()) {
                        helper.setGone(R.id.ll_replay, true);
                    }
                    // FROM_QUESTION lists never expand replies inline. They only show a count
                    // label built from the full reply list size, and the tap on it reaches the
                    // host through the child click ids registered below.
                    if (fromType.equals("FROM_QUESTION")) {
                        //习题的评论跳到详情
                        helper.setGone(R.id.tv_replay_count, true);
                        helper.setText(R.id.tv_replay_count, mContext.getResources().getString(R.string.see_replay_count, comment.getReplys().size()));
                    } else
                        bindReplies(helper, comment);

                    //非身份3且未锁定时，详情页的答疑回答才展示勋章
                    boolean showAnswerMedal = !hasIdentityThree && !isAnswerLocked &&
                            comment.getCommentType() == 10 && fromType.equals("FROM_DETAIL");
                    // With several comments bound, at most the one whose id equals
                    // continueQaMedalId can show the medal; every other row is forced hidden.
                    if (continueQaMedalId != -1 && comment.getCommentId() == continueQaMedalId) {
                        helper.setGone(R.id.rl_qa_medal, showAnswerMedal);
                    } else {
                        helper.setGone(R.id.rl_qa_medal, false);
                    }
                    // Comments of type 10 get a different label on the reply button from ordinary
                    // comments.
                    helper.setText(R.id.tv_reply, mContext.getString(comment.getCommentType() ==
                            10 ? R.string.to_qa_answer :
                            R.string.note_reply));
                    ImageView ivLike = helper.getView(R.id.iv_like);
                    LinearLayout layoutLike = helper.getView(R.id.layout_like);

                    // The material scene uses static helpful icons. Other scenes set the thumbs-up
                    // animation drawable, but binding never starts the animation; only
                    // onLikeClicked does.
                    if (TextUtils.equals(fromScene, "material")) {
                        if (comment.isLike()) {
                            ivLike.setBackgroundResource(R.drawable.ic_helpful_select);
                            likeCount.setTextColor(ContextCompat.getColor(mContext,
                                    likeColorSelected.resourceId));
                        } else {
                            mContext.getTheme().resolveAttribute(R.attr.ic_helpful_default, iconThumbsUpDefault, true);
                            ivLike.setBackgroundResource(iconThumbsUpDefault.resourceId);
                            likeCount.setTextColor(ContextCompat.getColor(mContext, likeColorDefault.resourceId));
                        }
                    } else {
                        if (comment.isLike()) {
                            if (isNightMode) {
                                ivLike.setBackgroundResource(R.drawable.anim_ic_thumbs_select_night);
                            } else
                                ivLike.setBackgroundResource(R.drawable.anim_ic_thumbs_select);
                            likeCount.setTextColor(ContextCompat.getColor(mContext,
                                    likeColorSelected.resourceId));
                        } else {
                            ivLike.setBackgroundResource(iconThumbsUpDefault.resourceId);
                            likeCount.setTextColor(ContextCompat.getColor(mContext, likeColorDefault.resourceId));
                        }
                    }
                    // The like tap is handled inside the adapter, not through the child click ids,
                    // so the host never receives it as an item child click.
                    layoutLike.setOnClickListener(v ->
                            onLikeClicked(comment, likeCount, ivLike, v));
                    // Taps on these ids go to the host's item child click listener; the adapter
                    // itself does nothing more for them.
                    helper.addOnClickListener(R.id.iv_more);
                    helper.addOnClickListener(R.id.tv_reply);
                    helper.addOnClickListener(R.id.tv_comment);
                    helper.addOnClickListener(R.id.tv_time);
                    helper.addOnClickListener(R.id.tv_replay_count);
                    helper.addOnClickListener(R.id.tv_phone);
                    helper.addOnClickListener(R.id.tv_phone_vip);
                    helper.addOnClickListener(R.id.tv_photo_with_skin);
                    helper.addOnClickListener(R.id.iv_image1);
                    helper.addOnClickListener(R.id.iv_image2);
                    helper.addOnClickListener(R.id.iv_image3);
                    helper.addOnClickListener(R.id.rl_qa_medal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Ad rows also record their position. bindAd receives it, but it always shows the
            // first ad in the list.
            case VIEW_TYPE_AD:
                adapterPosition = helper.getAdapterPosition();
                bindAd(helper, adapterPosition);
                break;
        }

    }

    /**
     * 设置习题id
     */
    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    /**
     * 设置来自于什么场景，话题，问题等
     */
    public void setFromScene(String fromScene) {
        this.fromScene = fromScene;
    }

    /**
     * @param continueQAMedalID 如果连续回答获得勋章，设置此值，有此值的评论要展示勋章
     */
    public void setContinueQaMedalId(int continueQAMedalID) {
        // convert reads this value, so rows pick it up only when they are bound again; refresh the
        // list after changing it.
        this.continueQaMedalId = continueQAMedalID;
    }

    /**
     * 是否需要显示分享
     */
    public void setShowShare(boolean isShowShare) {
        this.showShare = isShowShare;
    }

    /**
     * 设置交流区广告和商单广告
     */
    public void setCommentsFlowAd(ArrayList<YQAd> commentsFlowAd) {
        // bindAd reads this list, so a change shows only after the ad row is bound again.
        this.commentsFlowAd = commentsFlowAd;
    }

    /**
     * 设置是否展示评论流广告
     */
    public void setShowCommentsFlowAd(boolean showCommentsFlowAd) {
        // Like the ad list, this flag takes effect on the next bind of an ad row.
        this.showCommentsFlowAd = showCommentsFlowAd;
    }

    /**
     * Sets tv_comment by scene. Lesson makes timestamps clickable, exam splits out a score,
     * question puts an icon before type 10 comments, and any other scene shows the plain text.
     */
    private void bindComment(BaseViewHolder helper, YQComments.CommentsBean comment) {
        // 课程视频交流区：评论中的时间点可点击跳转
        if (TextUtils.equals(fromScene, "lesson")) {
            String commentText = comment.getComment();
            // Matches a bracketed time such as [12:05] or [1:5]: one to three digits before the
            // colon and one or two after. [1234:00] does not match.
            final String pattern = "\\[[0-9]{1,3}:[0-9]{1,2}\\]";
            Pattern r = Pattern.compile(pattern);
            // 创建 matcher 对象
            Matcher m = r.matcher(commentText);
            SpannableString spannableString = new SpannableString(commentText);
            TextView tvComment = helper.getView(R.id.tv_comment);
            // Each match gets a click span that passes the matched text, brackets included, to the
            // video activity, plus a theme-colored span over the same range. When the context is
            // not a YQBaseVideoActivity, a tap does nothing.
            while (m.find()) {
                final String timestamp = m.group();
                int start = m.start();
                int end = m.end();
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (mContext instanceof YQBaseVideoActivity) {
                            ((YQBaseVideoActivity) mContext).onTimeUpdate(timestamp);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Drops the default link underline, so timestamps stand out by color only.
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // The same theme color is resolved again on each match; every timestamp in a
                // comment ends up with one color.
                TypedValue typedValue = new TypedValue();
                mContext.getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0,
                            typedValue, true);
                int defaultColor = ContextCompat.getColor(mContext, typedValue.resourceId);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(defaultColor);
                spannableString.setSpan(foregroundColorSpan, start, end, 0);
            }
            tvComment.setText(spannableString);
            // ClickableSpan only gets taps when the TextView has a movement method; this sets the
            // shared instance.
            tvComment.setMovementMethod(ClickOrLongPressMovement.getInstance());
            // Official lesson comments are set again with a pin icon drawn over the two leading
            // placeholder characters. This replaces the spannable set above, so their timestamps
            // are no longer clickable.
            if (comment.isOfficial()) {
                StringBuilder sb = new StringBuilder();
                sb.append("：： ").append(comment.getComment());

                SpannableStringBuilder spannableStringBuilder =
                        new SpannableStringBuilder(sb.toString());
                int imageId = R.drawable.ic_topping;
                Drawable image = mContext.getResources().getDrawable(imageId);
                // An image span draws nothing useful without bounds; here they are the drawable's
                // own size.
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                DrawableSpan imageSpan = new DrawableSpan(image);
                spannableStringBuilder.setSpan(imageSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_comment, spannableStringBuilder);
            }
        } else if (TextUtils.equals(fromScene, "exam")) {
            // A null comment returns before anything is set, so tv_comment and tv_current_score
            // keep whatever the recycled row showed last.
            if (comment.getComment() == null) {
                return;
            }
            // When the split yields exactly two parts, the first is shown as text and the second
            // in the score view. Any other size falls back to the full text and hides the score
            // view.
            ArrayList<String> splitResult = FormatUtilsKtKt.splitResultText(comment.getComment());
            if (splitResult.size() == 2) {
                //分数和文字分开展示
                helper.setText(R.id.tv_comment, splitResult.get(0));
                helper.setText(R.id.tv_current_score, splitResult.get(1));
                helper.setGone(R.id.tv_current_score, true);
            } else {
                helper.setText(R.id.tv_comment, comment.getComment());
                helper.setGone(R.id.tv_current_score, false);
            }
        } else if (fromScene.equals("question")) {
            // Type 10 comments in the question scene get the solution icon drawn over the three
            // leading placeholder characters, followed by a space and the text.
            if (comment.getCommentType() == 10) {
                StringBuilder sb = new StringBuilder();
                sb.append("：：： ").append(comment.getComment());
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sb.toString());
                int imageId = R.drawable.ic_comment_area_find_a_solution;
                Drawable image = mContext.getResources().getDrawable(imageId);
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                DrawableSpan imageSpan = new DrawableSpan(image);
                spannableStringBuilder.setSpan(imageSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_comment, spannableStringBuilder);

            } else {
                helper.setText(R.id.tv_comment, comment.getComment());
            }
        } else {
            helper.setText(R.id.tv_comment, comment.getComment());
        }
    }

    /**
     * Fills up to three fixed image slots in list order and skips any entry after the third. The
     * slots are hidden first, so a recycled row shows only this comment's images. A null or empty
     * list hides the whole image row.
     */
    private void bindImages(BaseViewHolder helper, YQComments.CommentsBean comment) {
        if (comment.getImageUrl() == null || comment.getImageUrl().isEmpty()) {
            helper.setGone(R.id.ll_images, false);
            return;
        }
        helper.setVisible(R.id.ll_images, true);
        helper.setGone(R.id.iv_image1, false);
        helper.setGone(R.id.iv_image2, false);
        helper.setGone(R.id.iv_image3, false);
        for (int i = 0; i < comment.getImageUrl().size(); i++) {
            String url;
            // An entry containing http anywhere is used as given. Any other entry is treated as a
            // path and placed after the CDN base for the current environment.
            if (comment.getImageUrl().get(i).contains("http")) {
                url = comment.getImageUrl().get(i);
            } else {
                url = ApiUrls.getCdnUrlForEnv() + comment.getImageUrl().get(i);
            }
            if (i == 0) {
                ImageView imageView = helper.getView(R.id.iv_image1);
                imageView.setVisibility(View.VISIBLE);
                GlideImageLoader.loadImageWithDefault(mContext, url, imageView,
                        R.drawable.bg_placeholder_notebook);
            } else if (i == 1) {
                ImageView imageView = helper.getView(R.id.iv_image2);
                imageView.setVisibility(View.VISIBLE);
                GlideImageLoader.loadImageWithDefault(mContext, url, imageView,
                        R.drawable.bg_placeholder_notebook);
            } else if (i == 2) {
                ImageView imageView = helper.getView(R.id.iv_image3);
                imageView.setVisibility(View.VISIBLE);
                GlideImageLoader.loadImageWithDefault(mContext, url, imageView,
                        R.drawable.bg_placeholder_notebook);
            }
        }
    }

    /**
     * On every bind, builds a new nested adapter over a new list of the replies to show. It routes
     * the nested adapter's long press, item tap and like events back to this adapter's callbacks,
     * and adds a footer when there are more than two replies. A comment with no replies returns
     * before anything is built.
     */
    private void bindReplies(BaseViewHolder helper, YQComments.CommentsBean comment) {
        if (comment.getReplys().isEmpty()) {
            return;
        }
        // 初始化绑定相应数据
        final List<YQComments.CommentsBean> list = new ArrayList<>();
        // A collapsed comment with more replies than openReplyCount shows only the first
        // openReplyCount; otherwise all replies show. With 7 replies and openReplyCount 2, that is
        // 2 replies, or 7 once isOpenReply is true.
        if (comment.getReplys().size() > comment.getOpenReplyCount() && !comment.isOpenReply()) {
            list.addAll(comment.getReplys().subList(0, comment.getOpenReplyCount()));
        } else {
            list.addAll(comment.getReplys());
        }
        RecyclerView rvComments = helper.getView(R.id.rv_comments);
        rvComments.setVisibility(View.VISIBLE);
        rvComments.setLayoutManager(new LinearLayoutManager(mContext));
        int commentUserId = comment.getUser().getUserId();
        // The nested adapter holds the same list object that the footer click later clears and
        // refills, so the footer only has to notify it.
        final YQDiscussItemAdapter adapter = new YQDiscussItemAdapter(mContext, questionId,
                fromType, list, commentSource, fromScene, commentUserId, comment);
        rvComments.setAdapter(adapter);
        // 长按弹框中处理所有操作
        adapter.setOnItemLongClickListener((BaseQuickAdapter.OnItemLongClickListener) (baseQuickAdapter, view, pos) -> {
            YQCommentsMoreDialog commentsMoreDialog = new YQCommentsMoreDialog();
            // Save to notes is offered only in the question scene and never from a link detail.
            commentsMoreDialog.setShowSaveToNotes(fromScene.equals("question") &&
                    !fromType.equals("FROM_LINK_DETAIL"));
            // This writes the adapter-wide showShare field, not a local, so dialogs opened later
            // from any row also see false until setShowShare is called again.
            if (fromType.equals("FROM_LINK_DETAIL") ||
                    TextUtils.equals(fromScene, "material")) {
                showShare = false;
            }
            commentsMoreDialog.setShowShareTo(showShare);
            commentsMoreDialog.setCommentUserId(list.get(pos).getUser().getUserId())
                    .setCallBack(new YQCommentsMoreDialog.MoreDialogCallback() {
                        @Override
                        public void onCopy() {
                            // When checkFastClick returns true, the copy is skipped.
                            if (((YQBaseActivity) mContext).checkFastClick()) {
                                return;
                            }
                            // Puts the reply's text on the system clipboard under COPY_LABEL and
                            // confirms with a toast.
                            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText(COPY_LABEL, list.get(pos).getComment());
                            cm.setPrimaryClip(mClipData);
                            ((YQBaseActivity) mContext).showToastRes(R.string.already_copy);
                        }

                        @Override
                        public void onBlock(int uid) {
                            YQCommunityBlockUserDialog commentsDialog =
                                    new YQCommunityBlockUserDialog().setActivity((YQBaseActivity) mContext).setUserId(uid);
                            // Once blocking is confirmed, deleteUserComments removes every comment
                            // and reply by uid from the data held here; no server call is made on
                            // this path.
                            commentsDialog.setCallBack(() -> deleteUserComments(list, uid, comment, baseQuickAdapter))
                                    .setUserId(uid).setDimAmount(0.6f).setShowBottom(true).
                                    showDirect(((YQBaseActivity) mContext).getSupportFragmentManager());


                        }

                        @Override
                        public void onReport() {
                            if (((YQBaseActivity) mContext).checkFastClick()) {
                                return;
                            }
                            // Visitors are sent to the intercept flow instead of the report page.
                            // Other users open the report screen with the reply's id, for a result
                            // under request code 101.
                            if (((YQBaseActivity) mContext).isVisitor) {
                                ((YQBaseActivity) mContext).interceptFunctionWithNavigate((Activity) mContext, 1002);
                            } else {
                                ARouter.getInstance().build("/report/result")
                                        .withInt("INTENT_COMMENT_ID", list.get(pos).getCommentId())
                                        .navigation((Activity) mContext, 101);
                            }
                        }

                        @Override
                        public void onSaveToNotes() {
                            if (discussDetailNoteCallBack != null) {
                                discussDetailNoteCallBack.onSaveNote(list.get(pos).getComment());
                            }
                        }

                        @Override
                        public void delete() {
                            String msg = ((YQBaseActivity) mContext).getString(R.string.delete_repaly_desc);
                            ((YQBaseActivity) mContext).showAlertDialog(0, msg, R.string.ok, R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Deletion starts only after the user confirms the
                                            // alert; deleteReply receives the parent comment and
                                            // pos.
                                            deleteReply(comment, pos, baseQuickAdapter);
                                        }
                                    }, null);
                        }

                        @Override
                        public void onShare() {
                            // Only the fields set below are copied, into a new bean and a new
                            // UserBean, so the share receives the text, like state, like and reply
                            // counts, name and photo.
                            YQCommentShareBean commentShareBean = new YQCommentShareBean();
                            YQComments.CommentsBean mCommentsBean = list.get(pos);
                            commentShareBean.setComment(mCommentsBean.getComment());
                            commentShareBean.setLike(mCommentsBean.getIsLike());
                            commentShareBean.setLikeCount(mCommentsBean.getLikeCount());
                            commentShareBean.setReplyCount(mCommentsBean.getReplyCount());
                            UserBean commentUserBean = new UserBean();
                            commentUserBean.setName(mCommentsBean.getUser().getName());
                            commentUserBean.setPhoto(mCommentsBean.getUser().getPhoto());
                            commentShareBean.setUser(commentUserBean);
                            if (shareDialogCallBack != null) {
                                shareDialogCallBack.onShare(commentShareBean);
                            }
                        }
                    }).setDimAmount(0.6f)
                    .setShowBottom(true).showDirect(((YQBaseActivity) mContext).getSupportFragmentManager());
            return false;
        });
        // Reports the parent comment's id, the tapped reply and adapterPosition. That field is
        // read at tap time, so it holds the row bound most recently.
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (baseQuickAdapter, view, i) -> {
            YQComments.CommentsBean itemComment = (YQComments.CommentsBean) baseQuickAdapter.getData().get(i);
            if (discussDetailCallBack != null) {
                discussDetailCallBack.onReplyClicked(comment.getCommentId(), itemComment, adapterPosition);
            }
        });
        // Protocol dialog events from the nested adapter reach likeCallBack the same way this
        // adapter's own dialog events do.
        adapter.setLikeCallBack(new YQDiscussItemAdapter.LikeCallBack() {
            @Override
            public void onProtocolDialogClose(int isLike) {
                if (likeCallBack != null) {
                    likeCallBack.onLikeChanged(isLike);
                }
            }

            @Override
            public void onProtocolDialogShow() {
                if (likeCallBack != null) {
                    likeCallBack.onLikeCancelled();
                }
            }
        });
        // Likes on replies are passed to discussLikeListener, which also hears about likes on
        // top-level comments.
        adapter.setDiscussLikeCallBack(new YQDiscussItemAdapter.DiscussLikeCallBack() {
            @Override
            public void onLiked(YQComments.CommentsBean reply) {
                if (discussLikeListener != null) {
                    discussLikeListener.onLiked(reply);
                }
            }
        });
        // 点击展开回复，每次多展开十条数据
        if (comment.getReplys().size() > 2) {
            //初始化footer
            final View view = LayoutInflater.from(mContext).inflate(R.layout.item_discuss_reply_footer, null);
            final TextView moreText = view.findViewById(R.id.tv_more);
            if (comment.isOpenReply()) {
                moreText.setText(mContext.getResources().getString(R.string.retract));
                moreText.setTextColor(ContextCompat.getColor(mContext,
                        likeColorSelected.resourceId));
                moreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(mContext, iconRetractDefault.resourceId), null);
            } else {
                moreText.setText(mContext.getResources().getString(R.string.see_more_reply));
                moreText.setTextColor(ContextCompat.getColor(mContext,
                        likeColorDefault.resourceId));
                moreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(mContext, iconCornerDown.resourceId), null);
            }
            moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared list is refilled in place, and notifyDataSetChanged on the nested
                    // adapter at the end redraws it. The outer row is not bound again.
                    list.clear();
                    if (comment.isOpenReply()) {
                        // 收起：恢复为只展示2条
                        comment.setOpenReplyCount(2);
                        comment.setOpenReply(false);
                        comment.setPage(1);
                        if (comment.getReplys().size() > 2) {
                            list.addAll(comment.getReplys().subList(0, 2));
                        } else {
                            list.addAll(comment.getReplys());
                        }
                        moreText.setText(mContext.getResources().getString(R.string.see_more_reply));
                        moreText.setTextColor(ContextCompat.getColor(mContext,
                                likeColorDefault.resourceId));
                        moreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                                ContextCompat.getDrawable(mContext, iconCornerDown.resourceId), null);
                    } else {
                        // Each expand shows 2 + page × 10 replies. With 30 replies and page 1, the
                        // first tap shows 12 and sets page 2, the next shows 22 and sets page 3.
                        // The third gives 32, which is more than 30, so all 30 show and the footer
                        // turns into retract. Because the test adds 1, a count equal to the total,
                        // such as 12 of 12, takes the show-all branch.
                        int commentPage = comment.getPage();
                        /*
                         * 初始化展示2条数据
                         * 每次点击加载更多，按每页有10条数据来展示
                         * */
                        int currentCount = 2 + commentPage * 10;
                        // 判断当前剩余数量 加载 单页数量还是剩余的数量
                        if (currentCount + 1 <= comment.getReplys().size()) {
                            list.addAll(comment.getReplys().subList(0, currentCount));
                            comment.setPage(comment.getPage() + 1);
                            moreText.setText(mContext.getResources().getString(R.string.see_more_reply));
                            moreText.setTextColor(ContextCompat.getColor(mContext,
                                    likeColorDefault.resourceId));
                            moreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                                    ContextCompat.getDrawable(mContext, iconCornerDown.resourceId), null);
                            comment.setOpenReply(false);
                        } else {
                            list.addAll(comment.getReplys());
                            comment.setPage(comment.getPage() + 1);
                            moreText.setText(mContext.getResources().getString(R.string.retract));
                            moreText.setTextColor(ContextCompat.getColor(mContext,
                                    likeColorSelected.resourceId));
                            moreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                                    ContextCompat.getDrawable(mContext, iconRetractDefault.resourceId), null);
                            comment.setOpenReply(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            // Clears any footer before adding this one, so the nested list has a single footer.
            adapter.removeAllFooterView();
            adapter.addFooterView(view);
        }
    }

    /**
     * Hides the ad container when ads are switched off or the list is null or empty. Otherwise it
     * shows the first ad's text and marks the comment-flow ad as exposed in app state, on every
     * bind of the row.
     */
    private void bindAd(BaseViewHolder helper, int position) {
        if (!showCommentsFlowAd || commentsFlowAd == null || commentsFlowAd.size() <= 0) {
            // 不展示或没有广告时隐藏
            helper.setGone(R.id.cl_ad, false);
            return;
        }
        YQAd item = commentsFlowAd.get(0);
        AppStateUtils.getInstance().setCommentFlowExpose(true);
        helper.setGone(R.id.cl_ad, true);
        helper.setText(R.id.tv_ad_content, item.getContent());
        ImageView imageIcon = helper.getView(R.id.image_icon);
        // The icon opens the hide menu anchored at the tapped view. The receive button is only
        // reported to the host as a child click.
        imageIcon.setOnClickListener(v -> showAdMenu(imageIcon, item, helper, v));
        helper.addOnClickListener(R.id.tv_add_teaching_assistant_to_receive);
    }

    private boolean isPhoneNumber(String text) {
        // This matches exactly 11 digits: a prefix of 13, 17, 18 or 19 followed by any digit, or
        // 15 followed by any digit except 4, and then eight more digits. Names of any other length
        // or prefix are shown as they are.
        String pattern = "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
        return Pattern.compile(pattern).matcher(text).matches();
    }

    /**
     * 删除用户所有评论
     */
    private void deleteUserComments(List<YQComments.CommentsBean> list, int uid,
                                    YQComments.CommentsBean comment, BaseQuickAdapter baseQuickAdapter) {
        // Removes uid's entries from three places: the nested adapter's list, the parent comment's
        // full reply list, then every top-level comment in this adapter's data together with its
        // replies. Iterators allow removal during the walk without a
        // ConcurrentModificationException.
        for (Iterator<YQComments.CommentsBean> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getUser().getUserId() == uid) {
                it.remove();
            }
        }
        // list was built with addAll and is a separate list, so pruning it leaves
        // comment.getReplys() unchanged; both have to be pruned.
        for (Iterator<YQComments.CommentsBean> it = comment.getReplys().iterator(); it.hasNext(); ) {
            if (it.next().getUser().getUserId() == uid) {
                it.remove();
            }
        }
        // A top-level comment by uid is removed, and replies by uid under each top-level comment
        // are removed as well.
        for (Iterator<YQComments.CommentsBean> it = getData().iterator(); it.hasNext(); ) {
            YQComments.CommentsBean bean = it.next();
            if (bean.getUser().getUserId() == uid) {
                it.remove();
            }
            for (Iterator<YQComments.CommentsBean> communityListIt = bean.getReplys().iterator();
                 communityListIt.hasNext(); ) {
                if (communityListIt.next().getUser().getUserId() == uid) {
                    communityListIt.remove();
                }
            }
        }
        // Data changed at both levels, so both the nested adapter and this one are refreshed.
        baseQuickAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    /**
     * 广告关闭菜单
     */
    private void showAdMenu(ImageView iconView, YQAd item,
                            BaseViewHolder helper, View anchor) {
        // The icon stays selected while the popup is open; the dismiss listener below clears it.
        iconView.setSelected(true);
        CommentActionPopup popup = new CommentActionPopup((YQBaseActivity) mContext, anchor, item.getId());
        popup.setActionCallback(new PopupActionCallback() {
            @Override
            public void onTodayHide() {
                ((YQBaseActivity) mContext).showToastText("今日将不再显示");
                // Hiding is done on the holder only. bindAd shows cl_ad again on the next bind
                // unless the host changes showCommentsFlowAd or the ad list.
                helper.setGone(R.id.cl_ad, false);
                if (adControllerCallBack != null) {
                    adControllerCallBack.onTodayHide(item.getId());
                }
            }

            @Override
            public void onPermanentHide() {
                ((YQBaseActivity) mContext).showToastText("今后将不再显示该内容");
                // Same as hiding for today: the row is hidden on the holder, and the host gets the
                // id.
                helper.setGone(R.id.cl_ad, false);
                if (adControllerCallBack != null) {
                    adControllerCallBack.onPermanentHide(item.getId());
                }
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iconView.setSelected(false);
            }
        });
        popup.showPopup();
    }

    /**
     * Drops fast repeat taps with a toast and sends visitors to the intercept flow. Otherwise it
     * asks showFollowProtocolDialog for consent through a LiveData value; only 1 or 2 flips the
     * like, updates this row's views and sends requestLikeComment.
     */
    private void onLikeClicked(YQComments.CommentsBean comment, TextView likeCount,
                               ImageView ivLike, View v) {
        if (FastClickChecker.isFastClick()) {
            ((YQBaseActivity) mContext).showToastRes(R.string.fast_text);
        } else {
            if (((YQBaseActivity) mContext).isVisitor) {
                ((YQBaseActivity) mContext).interceptFunctionWithNavigate((Activity) mContext, 1002);
                return;
            }
            // showFollowProtocolDialog may set a value before this observer is attached; the row
            // changes only if that value, or a later one from the dialog, reaches onChanged.
            SingleLiveData<Integer> needLike = new SingleLiveData<>();
            showFollowProtocolDialog(needLike);
            needLike.observe(((YQBaseActivity) mContext), new Observer<Integer>() {
                @Override
                public void onChanged(Integer state) {
                    // 2 is sent when no dialog is needed and 1 on agree. 3, sent when the dialog
                    // opens, and 0, sent on disagree, leave the like unchanged.
                    if (state == 1 || state == 2) {
                        //同意了 需要请求接口
                        comment.setLikeCount(comment.isLike() ? comment.getLikeCount() - 1 :
                                comment.getLikeCount() + 1);
                        comment.setIsLike(comment.isLike() ? 0 : 1);
                        String countStr = comment.getLikeCount() > 999 ?
                                mContext.getString(R.string.like_count_top) :
                                String.valueOf(comment.getLikeCount());
                        likeCount.setText(countStr);
                        if (TextUtils.equals(fromScene, "material")) {
                            //素材收藏的交流区处理
                            if (comment.isLike()) {
                                ivLike.setBackgroundResource(R.drawable.ic_helpful_select);
                                likeCount.setTextColor(ContextCompat.getColor(mContext,
                                        likeColorSelected.resourceId));
                            } else {
                                mContext.getTheme().resolveAttribute(R.attr.ic_helpful_default,
                                        iconThumbsUpDefault, true);
                                ivLike.setBackgroundResource(iconThumbsUpDefault.resourceId);
                                likeCount.setTextColor(ContextCompat.getColor(mContext,
                                        likeColorDefault.resourceId));
                            }
                        } else {
                            if (comment.isLike()) {
                                //点赞图片动画
                                if (isNightMode) {
                                    ivLike.setBackgroundResource(R.drawable.anim_ic_thumbs_select_night);
                                } else {
                                    ivLike.setBackgroundResource(R.drawable.anim_ic_thumbs_select);
                                }

                                likeCount.setTextColor(ContextCompat.getColor(mContext,
                                        likeColorSelected.resourceId));

                                //点赞后执行动画
                                AnimationDrawable animationDrawable =
                                        (AnimationDrawable) ivLike.getBackground();
                                // Stopping a running animation before start makes a quick second
                                // like replay it from the beginning.
                                if (animationDrawable.isRunning()) {
                                    animationDrawable.stop();
                                }
                                animationDrawable.start();
                            } else {
                                ivLike.setBackgroundResource(iconThumbsUpDefault.resourceId);
                                likeCount.setTextColor(ContextCompat.getColor(mContext, likeColorDefault.resourceId));
                            }
                        }
                        //异步请求喜欢
                        requestLikeComment(comment);
                    }
                }
            });
        }
    }

    /**
     * Sends 2 at once when the protocol is not required or was already agreed. Otherwise it sends
     * 3, adds the protocol dialog, which cannot be cancelled, and later sends 1 on agree or 0 on
     * disagree.
     */
    private void showFollowProtocolDialog(SingleLiveData<Integer> needLike) {
        boolean agreed = AppStateUtils.getInstance().isAgreeDisCuss();
        if (!AppConfig.getInstance().isFollowCommentProtocol() || agreed) {
            needLike.setValue(2);
        } else {
            needLike.setValue(3);
            FragmentManager fragmentManager = ((YQBaseActivity) mContext).getSupportFragmentManager();
            YQFollowCommentProtocolDialog yqFollowDialog = new YQFollowCommentProtocolDialog();
            yqFollowDialog.setCancelable(false);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(yqFollowDialog, "followDialog");
            // commitAllowingStateLoss lets the dialog be added even after the activity saved its
            // state; a transaction committed that way can be lost if the state is restored.
            fragmentTransaction.commitAllowingStateLoss();
            yqFollowDialog.setFollowCallBack(new YQFollowCommentProtocolDialog.FollowProtocolCallback() {
                @Override
                public void onShow() {
                    if (likeCallBack != null) {
                        likeCallBack.onLikeCancelled();
                    }
                }

                @Override
                public void onClickAgree() {
                    // The agreement is stored, so later likes skip the dialog. Disagreeing stores
                    // nothing, so the dialog shows again on the next like.
                    AppStateUtils.getInstance().setAgreeDisCuss(true);
                    if (likeCallBack != null) {
                        likeCallBack.onLikeChanged(1);
                    }
                    needLike.setValue(1);
                }

                @Override
                public void onClickDisagree() {
                    if (likeCallBack != null) {
                        likeCallBack.onLikeChanged(1);
                    }
                    needLike.setValue(0);
                }
            });
        }
    }

    /**
     * Deletes the reply at pos in the comment's full reply list on the server. On success it
     * removes that reply locally, refreshes this adapter and tells deleteItemCallBack the parent.
     * On failure the activity handles the error and nothing local changes.
     */
    private void deleteReply(YQComments.CommentsBean comment, int pos, BaseQuickAdapter adapter) {
        List<YQComments.CommentsBean> replies = comment.getReplys();
        YQQuestionSceneRepository.getInstance().questionDelComment(fromScene,
                replies.get(pos).getCommentId(), commentSource, new YQICourseCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        ((YQBaseActivity) mContext).showToastText("您的回复已删除");
                        // The reply is read again by index when the response arrives, so pos must
                        // still point at it then.
                        replies.remove(replies.get(pos));
                        // Refreshing the outer adapter binds the rows again, and each comment row
                        // builds a new nested adapter from the updated reply list.
                        notifyDataSetChanged();
                        if (deleteItemCallBack != null) {
                            deleteItemCallBack.onDeleted(comment);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        ((YQBaseActivity) mContext).handleApiError(mContext, error);
                    }
                });
    }

    /**
     * Sends the comment's current like state, 1 when liked and 0 otherwise, so it has to run after
     * the local flip. Success notifies discussLikeListener and failure is ignored.
     */
    public void requestLikeComment(YQComments.CommentsBean comment) {
        int commentId = comment.getCommentId();
        int isLike = comment.isLike() ? 1 : 0;
        YQQuestionSceneRepository.getInstance().questionLikeComments(fromScene, commentId, isLike,
                commentSource, new YQICourseCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        if (discussLikeListener != null) {
                            discussLikeListener.onLiked(comment);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // no op
                    }
                });
    }

}
