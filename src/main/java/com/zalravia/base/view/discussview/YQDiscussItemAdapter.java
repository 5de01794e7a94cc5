/*
 * Binds each reply under one parent comment into a recycled row with a text line, a like icon and
 * a like count. Each row's text is built as one span-decorated string. It holds a display-name
 * prefix with placeholder characters that image spans later draw over, then the comment body, and
 * in the lesson scene clickable "[mm:ss]"-style time tags. Tapping like may first go through a
 * comment-protocol dialog, which reports its outcome through a per-click LiveData. A status of 1
 * or 2 flips the like state on the item, updates the row in place and sends the like request,
 * which then notifies the host with the parent comment.
 */
package com.zalravia.base.view.discussview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.base.SingleLiveData;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQFollowCommentProtocolDialog;
import com.zalravia.base.play.YQBaseVideoActivity;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository;
import com.zalravia.logicprocessor.model.mission.api.YQComments;

import app.util.AppStateUtils;
import app.util.AppSettings;
import app.mission.popup.DrawableSpan;
import app.mission.popup.CenterImageSpan;
import app.mission.popup.sort.ClickOrLongPressMovement;
import app.user.AppConfig;
import app.user.UserSession;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

public class YQDiscussItemAdapter extends BaseQuickAdapter<YQComments.CommentsBean, BaseViewHolder> {
    // 评论协议状态
    private static final int STATUS_DISAGREE = 0;
    /**
     * These values match the integer literals that showFollowProtocolDialog pushes through the
     * status LiveData: 0 disagreed, 1 agreed now, 2 already agreed or no protocol needed, 3 dialog
     * shown. The code uses the literals, not these names, so both must be changed together.
     */
    private static final int STATUS_AGREE = 1;
    private static final int STATUS_AGREED = 2;
    private static final int STATUS_DIALOG_SHOWN = 3;

    private int questionId;
    private String fromType;
    /**
     * Forwarded unchanged to the like request so the server can tell which comment source the like
     * belongs to.
     */
    private int commentSource;

    private List<YQComments.CommentsBean> commentList;

    /**
     * The parent's replies, searched by findReplyUser to find whom a second-level reply answers;
     * null makes every target show as a deleted user.
     */
    private List<YQComments.CommentsBean> replyList;
    /**
     * "lesson" turns on clickable time tags and the movement method that lets them receive taps;
     * the value is also sent with each like request.
     */
    private String fromScene;
    /**
     * True when the parent comment's type is 10; only then can a top-level reply get the "答 "
     * prefix.
     */
    private boolean isAuthorComment;
    private int questionUserId; // 作者id

    /**
     * Read once here, so rows bound later keep the night-mode choice made when the adapter was
     * created.
     */
    private final boolean isNightMode;
    /**
     * These theme attributes are resolved once in the constructor so convert can read resourceId
     * directly on every bind.
     */
    private final TypedValue likeIconDefault;
    private final TypedValue likeColorSelected;
    private final TypedValue likeColorDefault;
    /**
     * Scratch value shared by every convert call for the row background; it is overwritten on each
     * bind and is only meaningful inside one call.
     */
    private final TypedValue tempValue;
    private YQComments.CommentsBean parentItem;

    /**
     * parentItem must not be null, since its replies and comment type are read here; data may be
     * null.
     */
    public YQDiscussItemAdapter(Context context, int questionId, String fromType, @Nullable List<YQComments.CommentsBean> data, int commentSource, String fromScene, int questionUserId, YQComments.CommentsBean parentItem) {
        super(R.layout.item_discuss_reply, data);
        // Set before the theme lookups below, which need a context at construction.
        mContext = context;
        this.questionId = questionId;
        this.fromType = fromType;
        this.commentList = data;
        this.commentSource = commentSource;
        this.fromScene = fromScene;
        this.replyList = parentItem.getReplys();
        this.parentItem = parentItem;
        this.questionUserId = questionUserId;
        isNightMode = AppSettings.getInstance().isNightMode();
        likeIconDefault = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.ic_thumbs_up_little_default, likeIconDefault, true);
        likeColorSelected = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, likeColorSelected, true);
        likeColorDefault = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, likeColorDefault, true);
        tempValue = new TypedValue();

        isAuthorComment = parentItem.getCommentType() == 10;
    }

    private LikeCallBack likeCallBack;
    private AdControllerCallBack adControllerCallBack;
    private DiscussLikeCallBack discussLikeCallBack;

    /**
     * Resets every piece of row state on each call, because holders are reused and would otherwise
     * keep the previous reply's icon, colour, text or background.
     */
    @Override
    public void convert(final BaseViewHolder helper, final YQComments.CommentsBean item) {

        final LinearLayout replyLayout = helper.getView(R.id.ll_replay);
        TextView tv_content = helper.getView(R.id.tv_content);
        final ImageView iv_like = helper.getView(R.id.iv_like);//点赞图
        final TextView tv_like_count = helper.getView(R.id.tv_like_count);//点赞数
        // Counts above 999 show a fixed string resource instead of the number; the same rule is
        // applied again after a like toggles.
        tv_like_count.setText(item.getLikeCount() > 999 ? mContext.getString(R.string.like_count_top) : String.valueOf(item.getLikeCount()));
        final LinearLayout layout_like = helper.getView(R.id.layout_like);// 点赞按钮
        //评论点赞判断
        if (item.getIsLike() == 1) {
            // Both branches set the icon and the count colour, so a recycled row never keeps the
            // other state.
            if (isNightMode) {
                iv_like.setBackgroundResource(R.drawable.anim_ic_thumbs_up_little_select_night);
            } else {
                iv_like.setBackgroundResource(R.drawable.anim_ic_thumbs_up_little_select);
            }
            tv_like_count.setTextColor(ContextCompat.getColor(mContext, likeColorSelected.resourceId));
        } else {
            iv_like.setBackgroundResource(likeIconDefault.resourceId);
            tv_like_count.setTextColor(ContextCompat.getColor(mContext, likeColorDefault.resourceId));
        }

        String comment = item.getComment();//内容
        // A reply whose parent differs from its root answers another reply, so it is shown as
        // "name 回复 target：content" instead of the prefix form below.
        if (item.getCommentRootId() != item.getParentId()) {//二级回复
            SpannableStringBuilder ssbQuestion = buildReplyText(item.getUser(), findReplyUser(item.getParentId()), comment);
            tv_content.setText(ssbQuestion);
        } else if (item.getUser() != null) {
            // True only when the replier is the question's author.
            boolean isReplyAuthor = !(item.getUser() == null || item.getUser().getUserId() != this.questionUserId);
            // The "答 " marker shows on replies under an author comment, except those written by
            // the question author.
            boolean isShow = isAuthorComment && !isReplyAuthor && item.getParentId() == item.getCommentRootId();
            // 是否是会员
            boolean isVip = item.getUser().isVip();
            // 用户名
            String name = item.getUser().getName();
            // Empty names become the deleted-user label; other names may be masked before display.
            if (TextUtils.isEmpty(name)) {
                name = "该用户已注销";
            } else if (AppStateUtils.getInstance().shouldMaskName(name)) {
                name = AppStateUtils.maskName(name);
            }
            String frontStr = isShow ? "答 " : "";
            // For VIP users a one-character "：" is put in front of the name as a slot that the VIP
            // image span covers later.
            String annotation = isVip ? frontStr + "：" + name : (frontStr + name);
            // With an identity, two "：" follow the name: the first is covered by the identity
            // drawable, the second stays as the separator. Example: non-VIP "Li" gives "Li：：", and
            // the drawable covers index 2.
            annotation = item.getUser().isUserIdentity() ? annotation + "：：" : (annotation + "：");
            String buffer = annotation + comment;
            // Matches a bracketed tag of 1–3 digits, a colon and 1–2 digits, such as "[12:05]".
            String tagIndicator = "\\[[0-9]{1,3}:[0-9]{1,2}\\]";
            // positionLayer..positionEnd marks the VIP slot, 0..1 by default; after "答 " it moves
            // two places to 2..3.
            int positionLayer = 0, positionEnd = 1;
            SpannableStringBuilder mSpStr = new SpannableStringBuilder(buffer);
            TypedValue color_222222_e0e0e0 = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, color_222222_e0e0e0, true);
            // Only the body after the prefix gets the main text colour; the prefix keeps the
            // view's default colour.
            mSpStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, color_222222_e0e0e0.resourceId)),
                    annotation.length(), buffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isShow) {
                TypedValue color27C2B2 = new TypedValue();
                mContext.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe, color27C2B2, true);
                // Colours just the "答" character at index 0, not the following space.
                mSpStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, color27C2B2.resourceId)),
                        positionLayer, positionLayer + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                positionLayer += 2;
                positionEnd += 2;
            }
            if (isVip) {
                Drawable drawableStart = mContext.getResources().getDrawable(R.drawable.ic_tag_vip_in_force_3);
                drawableStart.setBounds(0, 0, drawableStart.getIntrinsicWidth(), drawableStart.getIntrinsicHeight());
                // Placed over the VIP slot so the drawable replaces that "：" on screen.
                mSpStr.setSpan(new CenterImageSpan(drawableStart, 0, 9),
                        positionLayer, positionEnd,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            //课程评论
            if (TextUtils.equals(fromScene, "lesson")) {
                Pattern pattern = Pattern.compile(tagIndicator);
                Matcher matcher = pattern.matcher(buffer);
                // Tags found inside the name prefix are not linked; linking starts at the body.
                int position = annotation.length();
                while (matcher.find()) {
                    String me = matcher.group();
                    // Uses the first occurrence of the matched text, so a tag whose text also
                    // appears earlier in the buffer is compared at that earlier index.
                    int findIndex = buffer.indexOf(me);
                    if (findIndex < position) {
                        continue;
                    }
                    final int start = matcher.start();
                    final int end = matcher.end();
                    final String time = me;
                    // Tapping a tag passes the tag text, brackets included, to the video activity;
                    // in any other context the tap does nothing.
                    mSpStr.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (mContext instanceof YQBaseVideoActivity) {
                                ((YQBaseVideoActivity) mContext).onTimeUpdate(time);
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // Keeps the default underline of a clickable span off, so tags differ
                            // only by colour.
                            ds.setUnderlineText(false);
                        }
                    }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    TypedValue ylBlueColor = new TypedValue();
                    mContext.getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, ylBlueColor, true);
                    // Colours the same tag range with the tag colour; flag 0 is used here rather
                    // than an inclusive or exclusive mode.
                    mSpStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, ylBlueColor.resourceId)),
                            start,
                            end,
                            0);
                }
            }
            if (item.getUser().isUserIdentity()) {
                TypedValue identityDrawable = new TypedValue();
                mContext.getTheme().resolveAttribute(R.attr.ic_tag_my_classprefect, identityDrawable, true);
                Drawable drawable = mContext.getResources().getDrawable(identityDrawable.resourceId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                DrawableSpan drawableSpan = new DrawableSpan(drawable);
                // 设置身份title span
                int identityStart;
                int identityEnd;
                if (isVip) {
                    // The identity slot sits right after the name: by default at name.length(),
                    // plus 1 for the VIP slot and plus 2 for "答 ". Example: VIP with "答 " and name
                    // "Li" gives index 3+2=5 in "答 ：Li：：".
                    identityStart = isShow ? 3 : 1;
                    identityEnd = isShow ? 4 : 2;
                } else {
                    identityStart = isShow ? 2 : 0;
                    identityEnd = isShow ? 3 : 1;
                }
                mSpStr.setSpan(drawableSpan, identityStart + name.length(), identityEnd + name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv_content.setText(mSpStr);
        } else {
            // 7 equals the length of the "该用户已注销：" prefix, the offset passed with the body colour
            // attribute.
            tv_content.setText(AppStateUtils.getInstance().createThemeColorSpan(mContext,
                    "该用户已注销：" + comment, 7, R.attr.color_222222_e0e0e0));
        }
        if (TextUtils.equals(fromScene, "lesson")) {
            // Without this movement method the ClickableSpan tags would not react to taps.
            tv_content.setMovementMethod(ClickOrLongPressMovement.getInstance());
        }
        // Resolves the normal background first, then overrides it for highlighted replies, so the
        // value left in tempValue is always the one wanted.
        mContext.getTheme().resolveAttribute(R.attr.color_f8f8f8_242424, tempValue, true);
        if (item.isHighlight()) {
            mContext.getTheme().resolveAttribute(R.attr.e8faf8_a0a0a0_ebf9ff_a0a0a0, tempValue, true);
        }
        replyLayout.setBackgroundResource(tempValue.resourceId);
        //点赞
        final TextView finalTv_like_count = tv_like_count;
        final ImageView finalIv_like = iv_like;
        // The listener captures this holder's views and item; each rebind replaces it, so taps act
        // on the current item.
        layout_like.setOnClickListener(v -> {
            // Rapid repeat taps only show a toast and change nothing.
            if (FastClickChecker.isFastClick()) {
                ((YQBaseActivity) mContext).showToast(R.string.fast_text);
                return;
            }
            // Users without a phone are sent to the activity's intercept flow and no like is
            // attempted.
            if (UserSession.getInstance().hasNoPhone()) {
                ((YQBaseActivity) mContext).interceptFunctionForActivity((Activity) mContext, 997);
            } else {
                // A fresh LiveData per tap keeps one tap's dialog outcome from reaching an earlier
                // tap's observer.
                SingleLiveData<Integer> statusLiveData = new SingleLiveData<>();
                final YQComments.CommentsBean finalItem = item;
                // This may set the status synchronously, before observe runs below, when no dialog
                // is needed.
                showFollowProtocolDialog(statusLiveData);
                statusLiveData.observe((YQBaseActivity) mContext, new Observer<Integer>() {
                    @Override
                    public void onChanged(@Nullable Integer status) {
                        // Only 1 and 2 perform the like; 0 (disagreed) and 3 (dialog just shown)
                        // leave the row unchanged.
                        switch (status) {
                            case 1://同意
                            case 2://已经同意
                                // Updates count and flag locally before the request is sent, e.g.
                                // 5 liked becomes 4 unliked.
                                finalItem.setLikeCount(finalItem.isLike() ? finalItem.getLikeCount() - 1 : finalItem.getLikeCount() + 1);
                                //取反
                                finalItem.setIsLike(finalItem.isLike() ? 0 : 1);
                                finalTv_like_count.setText(finalItem.getLikeCount() > 999 ?
                                        mContext.getString(R.string.like_count_top) : String.valueOf(finalItem.getLikeCount()));
                                if (finalItem.isLike()) {
                                    if (isNightMode) {
                                        finalIv_like.setBackgroundResource(R.drawable.anim_ic_thumbs_up_little_select_night);
                                    } else {
                                        finalIv_like.setBackgroundResource(R.drawable.anim_ic_thumbs_up_little_select);
                                    }
                                    finalTv_like_count.setTextColor(ContextCompat.getColor(mContext, likeColorSelected.resourceId));
                                    // 点赞效果，要先停止，再执行
                                    AnimationDrawable drawLikeSelect = (AnimationDrawable) finalIv_like.getBackground();
                                    if (drawLikeSelect.isRunning()) {
                                        drawLikeSelect.stop();
                                    }
                                    drawLikeSelect.start();

                                } else {
                                    finalIv_like.setBackgroundResource(likeIconDefault.resourceId);
                                    finalTv_like_count.setTextColor(ContextCompat.getColor(mContext, likeColorDefault.resourceId));
                                }
                                // Sends the new state, 1 for liked and 0 for unliked, for this
                                // reply's id.
                                requestLikeComment(finalItem.getCommentId(), finalItem.isLike() ? 1 : 0);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Pushes 2 at once when the protocol is off or already accepted. Otherwise it pushes 3, shows
     * a non-cancelable protocol dialog, and later pushes 1 on agree or 0 on disagree.
     */
    private void showFollowProtocolDialog(final SingleLiveData<Integer> statusLiveData) {
        boolean hasAgree = AppStateUtils.getInstance().isAgreeDisCuss();
        boolean isFollow = AppConfig.getInstance().isFollowCommentProtocol();
        if (!isFollow) {
            statusLiveData.setValue(2);
            return;
        }
        if (hasAgree) {
            statusLiveData.setValue(2);
            return;
        }
        // Emitted before the dialog so the observer sees a non-like status while the user decides.
        statusLiveData.setValue(3);
        FragmentManager fragmentManager = ((YQBaseActivity) mContext).getSupportFragmentManager();
        YQFollowCommentProtocolDialog followCommentProtocolDialog = new YQFollowCommentProtocolDialog();
        followCommentProtocolDialog.setCancelable(false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(followCommentProtocolDialog, "followDialog");
        // Allowing state loss lets the dialog be added even after the activity saved its state;
        // the commit is queued, not run at once.
        transaction.commitAllowingStateLoss();
        // Set after commit but before the queued transaction runs, so the dialog already has its
        // callback when it shows.
        followCommentProtocolDialog.setFollowCallBack(new YQFollowCommentProtocolDialog.FollowProtocolCallback() {
            @Override
            public void onShow() {
                if (likeCallBack != null) {
                    likeCallBack.onProtocolDialogShow();
                }
            }

            @Override
            public void onClickAgree() {
                // Stored, so later likes skip the dialog and get status 2 immediately.
                AppStateUtils.getInstance().setAgreeDisCuss(true);
                if (likeCallBack != null) {
                    likeCallBack.onProtocolDialogClose(1);
                }
                // Emitted after the host is told the dialog closed, which then triggers the like
                // in the observer.
                statusLiveData.setValue(1);
            }

            @Override
            public void onClickDisagree() {
                if (likeCallBack != null) {
                    likeCallBack.onProtocolDialogClose(1);
                }
                // Disagree only closes the dialog; status 0 keeps the like from happening.
                statusLiveData.setValue(0);
            }
        });
    }

    /**
     * Linear search of the parent's replies for the comment with the given id; returns null when
     * none matches or the list is absent.
     */
    private YQComments.CommentsBean.UserBean findReplyUser(int parentId) {
        if (replyList != null) {
            for (YQComments.CommentsBean bean : replyList) {
                if (bean.getCommentId() == parentId) {
                    return bean.getUser();
                }
            }
        }
        return null;
    }

    /**
     * Null users and empty names give the deleted-user label; other names are masked when
     * AppStateUtils asks for it.
     */
    private String getDisplayName(YQComments.CommentsBean.UserBean userBean) {
        String displayName = "该用户已注销";
        if (userBean != null) {
            String name = userBean.getName();
            if (!TextUtils.isEmpty(name)) {
                displayName = AppStateUtils.getInstance().shouldMaskName(name) ? AppStateUtils.maskName(name) : name;
            }
        }
        return displayName;
    }

    /**
     * Unlike the top-level form, this text has no VIP or identity drawables; only a "：" is added
     * after the name when the user has an identity.
     */
    private SpannableStringBuilder buildReplyText(YQComments.CommentsBean.UserBean userBean, YQComments.CommentsBean.UserBean replayUserBean, String content) {
        String userName = getDisplayName(userBean);
        String replyName = getDisplayName(replayUserBean);
        if (userBean != null && !userBean.getUserIdentity().isEmpty()) {
            userName += "：";
        }

        String replyStr = " 回复 " + replyName + "：";
        // Example: users "A" and "B" with body "hi" give "A 回复 B：hi". The first colour span covers
        // indices 1..4 (" 回复"), the body span starts at 7, and "B：" keeps the default colour.
        String buffer = userName + replyStr + content;
        String tagIndicator = "\\[[0-9]{1,3}:[0-9]{1,2}\\]";

        SpannableStringBuilder ssbQuestion = new SpannableStringBuilder(buffer);
        TypedValue color222222 = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, color222222, true);
        // 设置“:”后的内容颜色及“ 回复 ”颜色
        ssbQuestion.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, color222222.resourceId)),
                userName.length(), userName.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssbQuestion.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, color222222.resourceId)),
                userName.length() + replyStr.length(), buffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (TextUtils.equals(fromScene, "lesson")) {
            Pattern questionPattern = Pattern.compile(tagIndicator);
            Matcher questionMatcher = questionPattern.matcher(buffer);
            // Time tags are linked only from the body onward, after the reply target.
            int questionPosition = userName.length() + replyStr.length();
            while (questionMatcher.find()) {
                final String me = questionMatcher.group();
                // Compared by the first index of the matched text, the same as in the top-level
                // branch.
                int findIndex = buffer.indexOf(me);
                if (findIndex < questionPosition) {
                    continue;
                }
                final int start = questionMatcher.start();
                final int end = questionMatcher.end();
                ssbQuestion.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (mContext instanceof YQBaseVideoActivity) {
                            ((YQBaseVideoActivity) mContext).onTimeUpdate(me);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                TypedValue ylBlueColor = new TypedValue();
                mContext.getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, ylBlueColor, true);
                ssbQuestion.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, ylBlueColor.resourceId)), start, end, 0);
            }
        }
        return ssbQuestion;
    }

    // 是否是真实手机号
    private boolean isPhoneNumber(String s) {
        // Needs a full-string match of eleven digits beginning with 13, 15 or 18 followed by the
        // allowed third character, so spaces or a country code return false.
        Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\" + "D])|(18[0,5-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(s);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * The result is not applied to the row, which was already updated before the call; success
     * only tells the host.
     */
    public void requestLikeComment(int itemId, int isLike) {
        YQQuestionSceneRepository.getInstance().questionLikeComments(fromScene, itemId, isLike, commentSource, new YQICourseCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // Reports the parent comment, not the liked reply, so the host can refresh the
                // whole thread entry.
                if (discussLikeCallBack != null) {
                    discussLikeCallBack.onLiked(parentItem);
                }
            }

            @Override
            public void onFailure(ApiError apiError) {

            }
        });
    }

    /**
     * Optional; stored for the host, and the rows above do not call it.
     */
    public void setAdControllerCallBack(AdControllerCallBack adControllerCallBack) {
        this.adControllerCallBack = adControllerCallBack;
    }

    public void setDiscussLikeCallBack(DiscussLikeCallBack discussLikeCallBack) {
        this.discussLikeCallBack = discussLikeCallBack;
    }

    /**
     * Receives a row position for ad show and hide events.
     */
    public interface AdControllerCallBack {
        void onAdShow(int pos);

        void onAdHide(int pos);
    }

    /**
     * Called after a like request succeeds, with the parent comment of the liked reply.
     */
    public interface DiscussLikeCallBack {
        void onLiked(YQComments.CommentsBean commentsBean);
    }

    /**
     * Optional; every call site checks it for null, so leaving it unset only disables the dialog
     * notifications.
     */
    public void setLikeCallBack(LikeCallBack likeCallBack) {
        this.likeCallBack = likeCallBack;
    }

    /**
     * 点赞回调
     */
    public interface LikeCallBack {

        /**
         * Called with 1 whether the user agreed or disagreed; onProtocolDialogShow fires when the
         * dialog reports that it is shown.
         */
        void onProtocolDialogClose(int dialogType);

        void onProtocolDialogShow();
    }
}
