/*
 * Shows a paged list of comments for a question, lesson, article, exam or other scene in a
 * RecyclerView, and lets the user reply, report, copy, delete, block, share, save a comment to
 * notes and open ads placed among the comments. Callers first call bindData or bindDataWithFlow,
 * which store the page type and scene, configure the adapter and either take a given list or fetch
 * pages through loadComments and loadMoreComments. loadMoreComments, addCommentAt and bindData
 * with a given list run prepareComments and setCommentTop, which sort replies, move pinned and
 * official comments up and insert the flow-ad placeholder before the adapter is notified and
 * trackExposure observes the rows. The view and its adapter share one comments list, so every
 * change is made in place and followed by notifyDataSetChanged, and results reach the host through
 * the listener interfaces at the end. initView already casts the context to YQBaseActivity, so the
 * view must be created inside such an activity.
 */
package com.zalravia.base.view.discussview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQCommunityBlockUserDialog;
import com.zalravia.base.dialog.YQFollowCommentProtocolDialog;
import com.zalravia.base.dialog.YQFreeWechatDialog;
import com.zalravia.base.dialog.YQImgViewPageDialog;
import com.zalravia.base.view.YQDiscussRecyclerView;
import com.zalravia.base.view.YQLifecycleBanner;
import com.zalravia.lessonlist.lessonlist.view.YQImageDialogFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQKeyValueBean;
import com.zalravia.logicprocessor.model.common.UserBean;
import com.zalravia.logicprocessor.model.common.YQCommentShareBean;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository;
import com.zalravia.logicprocessor.model.mission.api.YQComment;
import com.zalravia.logicprocessor.model.mission.api.YQComments;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.user.YQAddNoteEntity;

import app.core2.error.ApiError;
import app.net.url.ApiUrls;
import app.common.click.FastClickChecker;
import com.plv.thirdpart.blankj.utilcode.util.ToastUtils;
import app.abtest.AbTestManager;
import app.user.AppConfig;
import app.user.UserSession;
import app.albedor.AlbeDorManager;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.MaterialStats;
import app.util.MmkvPrefs;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.mission.popup.ExposeTracker;
import app.mission.popup.LoadMoreFooterIds;
import app.mission.popup.SoftKeyboardWatcher;
import app.mission.popup.ad.AdBannerListener;
import app.mission.popup.ad.AdBannerLoader;
import app.mission.popup.sort.KeyValueSorter;
import app.cache.NoteCache;
import app.context.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Clicks on comment rows reach this view through the adapter's child click hook set in initView,
 * which calls onItemChildClick, not through the View.OnClickListener method it implements.
 */
public class YQDiscussView extends LinearLayout implements View.OnClickListener {
    /**
     * Label of the plain-text ClipData that the copy action of the more dialog puts on the
     * clipboard.
     */
    private static final String KEY_COPY_LABEL = "KEY_COPY";

    /**
     * Values of fromType: FROM_QUESTION trims loaded pages to two comments and opens replies on a
     * separate comments page, FROM_DETAIL enables load-more paging and exposure tracking, and
     * FROM_LINK_DETAIL puts highlighted replies first and hides sharing and save-to-notes.
     */
    public static final String FROM_QUESTION = "FROM_QUESTION";
    public static final String FROM_DETAIL = "FROM_DETAIL";
    public static final String FROM_LINK_DETAIL = "FROM_LINK_DETAIL";

    /**
     * Values of fromScene, which is sent with every repository call and mapped by getFromSceneCode
     * to the numeric type used in tracking events.
     */
    public static final String SCENE_EXAM = "exam";
    public static final String SCENE_QUESTION = "question";
    public static final String SCENE_LESSON = "lesson";
    public static final String SCENE_ARTICLE = "article";
    public static final String SCENE_COMMUNITY = "community";
    public static final String SCENE_COMMUNITY_DETAIL = "community_detail";
    public static final String SCENE_MATERIAL = "material";

    private static final int ITEM_TYPE_NORMAL = 0;
    private static final int ITEM_TYPE_BANNER = 1;


    private Context context;
    private YQDiscussViewAdapter adapter;
    /**
     * Banner inside headerView; it is looked up only when setShowBanner(true) adds the header to
     * the adapter.
     */
    private YQLifecycleBanner bannerView;
    private ArrayList<YQAd> questionCommentAds;
    private boolean showBanner = false;
    private YQCommentDialog commentDialog;

    /**
     * Whether the current comment dialog answers an existing comment; together with
     * currentPosition it decides whether the keyboard callbacks report the top of the answered
     * row.
     */
    private boolean isReplay;

    private boolean isNight;
    private boolean isTeacher;

    /**
     * Passed unchanged with every comment request, report page and reply page; set by bindData.
     */
    private int commentSource = 0;

    private int questionId;
    private String fromType = FROM_DETAIL;
    private String levelName;
    private String fromScene = YQDiscussView.SCENE_QUESTION;

    private boolean understandSubmit = false;

    /**
     * Created in bindData only for the exam scene, for detail pages with flow ads, or for detail
     * pages while the scene-39 test is on; while it is null, trackExposure does nothing.
     */
    private ExposeTracker<YQComments.CommentsBean> exposeTracker;
    /**
     * Filled only in the exam scene, each id at most once and never id -1, and read through
     * getExposeListSize.
     */
    private List<Integer> exposeIds = new ArrayList<>();//ids of exposed comments

    /**
     * Set by setCommentTop once an official comment has been moved to index 0; addCommentOrReply
     * then inserts a new comment at index 1 so the official one stays above it.
     */
    public boolean hasOfficialTop = false;
    /**
     * Adapter position of the comment being answered, stored after the reply dialog is opened and
     * read by onKeyboardShown to find that row.
     */
    private int currentPosition;

    /**
     * Read when the more dialog and the reply pages are opened; onItemChildClick also sets it to
     * false for link-detail pages and the material scene.
     */
    private boolean showShare = true;

    /**
     * Forwarded as INTENT_IS_CORRECT to every comments page opened from here.
     */
    private int correct;

    /**
     * Paging window for questionComments. Each load-more request adds pageSize to offset unless
     * the last load failed, so a failed page is asked for again with the same offset; for example
     * two successful load-more calls after the first page leave offset at 40.
     */
    private int pageSize = 20;
    private int offset = 0;
    /**
     * Id of the comment that setCommentTop pins at index 0; 0 means no pinned comment. Only
     * bindDataWithFlow sets it.
     */
    private int qaId = 0;
    /**
     * When true on a detail page, setCommentTop inserts an ad placeholder and trackExposure counts
     * its exposures; handed to the adapter in bindData.
     */
    private boolean showCommentsFlowAd = false;

    /**
     * Set when loadMoreComments fails on a detail page and cleared by its next success; while set,
     * neither the load-more listener nor the retry frame advances offset.
     */
    private boolean isLoadFailed = false;

    /**
     * Sent unchanged as the request type of questionComments.
     */
    private int requestType = 1;

    /**
     * Sent with questionComments; with value 1 an empty first page is reported to
     * qaCommentCallBack, and only with value 0 does setCommentTop pick selectedKeyId.
     */
    private int requestQAType = 0;

    public YQDiscussRecyclerView recyclerView;

    /**
     * Set to true when a question page receives more comments than it shows, e.g. five fetched and
     * two kept; passed to requestListener with each result.
     */
    public boolean hasMoreComments = false;

    /**
     * The list the adapter renders; the adapter received this same instance in initView, so the
     * list is only cleared and refilled, never reassigned.
     */
    private List<YQComments.CommentsBean> comments = new ArrayList<>();
    /**
     * getCommentsBeans returns this list instead of comments whenever it is not empty.
     */
    private List<YQComments.CommentsBean> pendingComments = new ArrayList<>();

    private boolean isCurrentQuestionHaveNote;//decides whether a note is added or updated

    /**
     * Text, id and image URLs of the question's current note. submitNote appends to noteContent
     * and resends noteImageUrls when updating, and both note requests overwrite all three after a
     * successful save.
     */
    private String noteContent;

    private int noteId;

    private List<String> noteImageUrls;

    private View headerView;
    private View emptyView;
    private FrameLayout loadFailView;

    private CommentRequestListener requestListener;
    private ClickLikeListener clickLikeListener;
    private CommentShareListener shareListener;
    private CommentNoteListener noteListener;
    private PostCommentListener postCommentListener;
    private DeleteEmptyListener deleteEmptyListener;
    private QaCommentCallBack qaCommentCallBack;

    /**
     * Ads for the placeholder row among the comments; setCommentTop inserts the placeholder only
     * when this list is non-empty, and the teaching-assistant button acts on its first element.
     */
    private ArrayList<YQAd> commentsFlowAds;


    public YQDiscussView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Comment type 10 counts as a reply for the delete and post listeners; prepareComments also
     * records type-10 comments as keys on detail pages.
     */
    private boolean isReplyType(int commentType) {
        return commentType == 10;
    }


    public boolean isShowShare() {
        return showShare;
    }

    public boolean isUnderstandSubmit() {
        return understandSubmit;
    }

    public int getNoteId() {
        return noteId;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public List<String> getNoteImageUrls() {
        return noteImageUrls;
    }

    private UserHeaderListener userHeaderListener;


    /**
     * Shared by all three constructors: inflates the layout, builds the adapter on the comments
     * list, wires its callbacks, the empty view and the keyboard watcher. The night mode and
     * teacher flags and the forward-pages tracking JSON are read once here, at construction, not
     * on later use.
     */
    private void initView(final Context context) {
        trackJson = AlbeDorManager.getInstance().getForwardPagesJson(1);
        this.context = context;
        isNight = AppSettings.getInstance().isNightMode();
        isTeacher = AppContext.getInstance().isTeacherService();

        View view = LayoutInflater.from(context).inflate(R.layout.view_discuss, this, true);

        // Inflated without attaching; it becomes an adapter header only when setShowBanner(true)
        // is called.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_comments_banner, this, false);

        recyclerView = view.findViewById(R.id.rv_question_comments);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Swipes on the list are passed to touchListener only on detail and link-detail pages.
        recyclerView.setTouchCallback(new YQDiscussRecyclerView.TouchCallback() {
            @Override
            public void onSwipe() {
                if (fromType.equals(FROM_DETAIL) || fromType.equals(FROM_LINK_DETAIL)) {
                    if (touchListener != null) {
                        touchListener.onTouchMove();
                    }
                }
            }
        });
        // The adapter shares the comments list with this view, so any in-place change appears
        // after the next notifyDataSetChanged.
        adapter = new YQDiscussViewAdapter(context, comments);
        adapter.setDiscussDetailNoteCallBack(new YQDiscussViewAdapter.DiscussDetailNoteCallBack() {
            @Override
            public void onSaveNote(String notesTxt) {
                // Visitors get the intercept navigation with request code 1002 instead of a saved
                // note.
                if (((YQBaseActivity) context).isVisitor) {
                    ((YQBaseActivity) context).interceptFunctionWithNavigate((Activity) context, 1002);
                } else {
                    submitNote(notesTxt);
                }
            }
        });
        adapter.setShareDialogCallBack(new YQDiscussViewAdapter.ShareDialogCallBack() {
            @Override
            public void onShare(YQCommentShareBean data) {
                if (shareListener != null) {
                    shareListener.onShare(data);
                }
            }
        });
        // The adapter's delete callback only informs deleteEmptyListener through
        // onCommentItemClick; no delete request is sent from this path.
        adapter.setDeleteItemCallBack(commentsBean -> {
            onCommentItemClick(commentsBean);
        });
        // A changed like reports event 1805 with the agree value; a cancelled like reports the
        // comment-open event 1804 instead.
        adapter.setLikeCallBack(new YQDiscussViewAdapter.DiscussLikeCallBack() {
            @Override
            public void onLikeChanged(int isAgree) {
                reportAgree(isAgree);
            }

            @Override
            public void onLikeCancelled() {
                reportCommentOpen();
            }
        });

        // Hiding an ad for today reports event 1810 and hiding it for good reports 1811, both
        // carrying the ad id.
        adapter.setAdControllerCallBack(new YQDiscussViewAdapter.AdControllerCallBack() {
            @Override
            public void onTodayHide(int adID) {
                reportAdClick(true, adID);
            }

            @Override
            public void onPermanentHide(int adID) {
                reportAdClick(false, adID);
            }
        });

        // Like clicks are only forwarded to clickLikeListener; no like request is made in this
        // view.
        adapter.setDiscussLikeListener(new YQDiscussViewAdapter.DiscussLikeListener() {
            @Override
            public void onLiked(YQComments.CommentsBean data) {
                if (clickLikeListener != null) {
                    clickLikeListener.onLikeClick(data);
                }
            }
        });
        // The empty view includes the load-fail frame, shown only when no network is available at
        // construction time.
        emptyView = View.inflate(context, R.layout.view_discuss_empty, null);
        loadFailView = emptyView.findViewById(R.id.load_more_load_fail_view);

        if (!NetworkHelper.isNetworkAvailable()) {
            loadFailView.setVisibility(View.VISIBLE);
        } else {
            loadFailView.setVisibility(View.GONE);
        }
        loadFailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry after a failure, or with no comments loaded, requests the same page again.
                // Otherwise the offset moves forward by one page of 20 first, for example from 0 to 20.
                if (!isLoadFailed && !comments.isEmpty()) {
                    offset = offset + pageSize;
                }
                loadMoreComments();
            }
        });

        // The empty view is set before the adapter is attached, so an empty list shows it from the
        // first layout.
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        adapter.setDiscussDetailCallBack(detailCallBack);
        adapter.setOnItemChildClickListener((adapter, childView, position) -> onItemChildClick(context, adapter, childView, position));
        // Keyboard show and hide events of the host activity are forwarded to keyBoardListener, if
        // one is set.
        SoftKeyboardWatcher.attach(((YQBaseActivity) context), new SoftKeyboardWatcher.SoftKeyboardListener() {
            @Override
            public void onKeyboardHidden(int screenHeight) {

                if (keyBoardListener != null) {
                    keyBoardListener.onKeyboardHidden();
                }
                if (keyBoardListener != null) {
                    if (isReplay && currentPosition > 1) {
                        keyBoardListener.onKeyboardHidden();
                    }
                }
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if (keyBoardListener != null) {
                    if (isReplay && currentPosition >= 0) {
                        //pass the top of the clicked item when the keyboard shows
                        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                        // findViewByPosition returns null for a row that is not laid out, so
                        // nothing is reported when the answered row has scrolled away.
                        if (lm != null) {
                            View v = lm.findViewByPosition(currentPosition);
                            if (v != null) {
                                keyBoardListener.onKeyboardShown(v.getTop());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles clicks on child views of a comment row by view id: the more button opens the action
     * sheet, reply, text and time start a reply, the reply count opens the reply page, avatars
     * open the photo viewer, images open full size, the medal opens the ad page, and the assistant
     * button handles the first flow ad. position indexes the comments list directly.
     */
    private void onItemChildClick(Context context, BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_more) {
            YQCommentsMoreDialog dialog = new YQCommentsMoreDialog();
            // Save to notes is offered only in the question scene and never from a link-detail
            // page.
            dialog.setShowSaveToNotes(fromScene.equals(YQDiscussView.SCENE_QUESTION) && !fromType.equals(FROM_LINK_DETAIL));
            // Both checks write the showShare field itself, so after one link-detail or material
            // dialog sharing stays off for later dialogs and reply pages of this view until
            // setShowShare is called again.
            if (fromType.equals(FROM_LINK_DETAIL)) {
                showShare = false;
            }
            if (TextUtils.equals(fromScene, SCENE_MATERIAL)) {
                showShare = false;
            }
            dialog.setShowShareTo(showShare);

            // The commenter id is 0 when the comment has no user; the dialog receives it with
            // onBlock.
            dialog.setCommentUserId(comments.get(position).getUser() != null ? comments.get(position).getUser().getUserId() : 0)
                    .setCallBack(new YQCommentsMoreDialog.MoreDialogCallback() {
                        @Override
                        public void onReport() {
                            // checkFastClick returning true drops a repeated tap before any report
                            // page opens.
                            if (((YQBaseActivity) context).checkFastClick()) {
                                return;
                            }
                            if (((YQBaseActivity) context).isVisitor) {
                                ((YQBaseActivity) context).interceptFunctionWithNavigate((Activity) context, 1002);
                            } else {
                                // Opens the report page for the clicked comment with request code
                                // 101, passing the scene and comment source.
                                ARouter.getInstance().build("/report/result")
                                        .withInt("INTENT_COMMENT_ID", comments.get(position).getCommentId())
                                        .withString("INTENT_FROM_SCENE", fromScene)
                                        .withInt("INTENT_COMMENT_SOURCE", commentSource)
                                        .navigation((Activity) context, 101);
                            }
                        }

                        @Override
                        public void onCopy() {
                            if (((YQBaseActivity) context).checkFastClick()) {
                                return;
                            }
                            // Copies the raw comment text and confirms with the already_copy
                            // toast.
                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setPrimaryClip(ClipData.newPlainText(KEY_COPY_LABEL, comments.get(position).getComment()));
                            ((YQBaseActivity) context).showToastById(R.string.already_copy);
                        }

                        @Override
                        public void onSaveToNotes() {
                            if (((YQBaseActivity) context).isVisitor) {
                                ((YQBaseActivity) context).interceptFunctionWithNavigate((Activity) context, 1002);
                            } else {
                                submitNote(comments.get(position).getComment());
                            }
                        }

                        @Override
                        public void onShare() {
                            // Builds the share data from the clicked comment; when the comment has
                            // no user, the user bean is sent without name or photo.
                            YQComments.CommentsBean commentsBean = comments.get(position);
                            YQCommentShareBean commentShareBean = new YQCommentShareBean();
                            commentShareBean.setComment(commentsBean.getComment());
                            commentShareBean.setLike(commentsBean.getIsLike());
                            commentShareBean.setLikeCount(commentsBean.getLikeCount());
                            commentShareBean.setReplyCount(commentsBean.getReplyCount());
                            commentShareBean.setImageUrls(commentsBean.getImageUrl());
                            UserBean userBean = new UserBean();
                            if (commentsBean.getUser() != null) {
                                userBean.setName(commentsBean.getUser().getName());
                                userBean.setPhoto(commentsBean.getUser().getPhoto());
                            }
                            commentShareBean.setUser(userBean);
                            if (shareListener != null) {
                                shareListener.onShare(commentShareBean);
                            }
                        }

                        // The delete request runs only after the alert's OK button; the cancel
                        // button has a null listener and does nothing.
                        @Override
                        public void delete() {
                            ((YQBaseActivity) context).showAlertDialog(R.string.delete_comment_title, ((YQBaseActivity) context).getString(R.string.delete_comment_desc),
                                    R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestDeleteComment(comments, position);
                                        }
                                    }, null);
                        }

                        @Override
                        public void onBlock(int userId) {
                            // After the block dialog confirms, the blocked user's comments are
                            // removed through the iterator so the list instance shared with the
                            // adapter is kept, then every row is redrawn.
                            YQCommunityBlockUserDialog dialog = new YQCommunityBlockUserDialog();
                            dialog.setActivity((YQBaseActivity) context)
                                    .setUserId(userId)
                                    .setCallBack(() -> {
                                        //drop every comment of the blocked user
                                        Iterator<YQComments.CommentsBean> commentsBeanIterator = comments.iterator();
                                        while (commentsBeanIterator.hasNext()) {
                                            YQComments.CommentsBean commentsBean = commentsBeanIterator.next();
                                            if (commentsBean.getUser().getUserId() == userId) {
                                                commentsBeanIterator.remove();
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                    }).setUserId(userId).setDimAmount(0.6f).setShowBottom(true).showDirect(((YQBaseActivity) context).getSupportFragmentManager());
                        }
                    }).setDimAmount(0.6f).setShowBottom(true).showDirect(((YQBaseActivity) context).getSupportFragmentManager());
        } else if (view.getId() == R.id.tv_reply || (view.getId() == R.id.tv_comment && ((TextView) view).getSelectionStart() == -1 && ((TextView) view).getSelectionEnd() == -1) || view.getId() == R.id.tv_time) {
            // A tap on the comment text counts as a reply only when no text is selected (both
            // selection ends -1), so selecting text does not open a reply. When UserSession
            // reports hasNoPhone, the intercept navigation runs instead.
            if (UserSession.getInstance().hasNoPhone()) {
                ((YQBaseActivity) context).interceptFunctionWithNavigate((Activity) context, 1002);
                return;
            }
            // On the question list, replies are written on a separate comments page opened with
            // request code 97; the clicked comment id is passed both as the reply id and as the
            // reply room id.
            if (fromType.equals(FROM_QUESTION)) {
                MaterialStats.getInstance().reportClick(0);
                ARouter.getInstance().build("/base/comments").withString("FROM_TYPE", YQDiscussView.FROM_DETAIL).withString("INTENT_FROM_SCENE", fromScene)
                        .withInt("INTENT_QUESTION_ID", questionId).withInt("INTENT_REPLAY_ID", comments.get(position).getCommentId())
                        .withInt("INTENT_IS_CORRECT", correct)
                        .withString("INTENT_REPLAY_NAME", comments.get(position).getUser().getName())
                        .withBoolean("INTENT_IS_SUBMIT", understandSubmit)
                        .withBoolean("INTENT_CURRENT_QUESTION_IS_HAVE_NOTE", isCurrentQuestionHaveNote())
                        .withInt("INTENT_NOTE_DELETE_IDS", getNoteId())
                        .withString("LEVEL_NAME", getLevelName())
                        .withInt("INTENT_COMMENT_SOURCE", commentSource)
                        .withInt("INTENT_EXAM_ID", questionId)
                        .withInt("INTENT_REPLAY_ROOM_ID", comments.get(position).getCommentId())
                        .withBoolean("INTENT_SHOW_COMMENT_SHARE", isShowShare())
                        .navigation((Activity) context, 97);
            } else {

                // Elsewhere the reply dialog opens in this view, but only if commenting is
                // allowed: the lesson scene checks isVideoComment, every other scene
                // isShowUgcCommentSpeak, and a closed setting shows the only_browse toast.
                if (fromScene.equals(YQDiscussView.SCENE_LESSON)) {
                    boolean isVideoComment = AppStateUtils.getInstance().isVideoComment();
                    if (!isVideoComment) {
                        ((YQBaseActivity) context).showToastById(R.string.only_browse);
                        return;
                    }
                } else {

                    boolean isUgcCommentOpen = AppConfig.getInstance().isShowUgcCommentSpeak();
                    if (!isUgcCommentOpen) {
                        ((YQBaseActivity) context).showToastById(R.string.only_browse);
                        return;
                    }
                }
                // A top-level comment is its own root, so its id is passed as both commentId and
                // commentRootId.
                openCommentDialogWithType(true, comments.get(position).getCommentId(), comments.get(position).getCommentId(), questionId,
                        comments.get(position).getUser().getName(), comments.get(position).getCommentType());
                // Stored after the dialog is requested so onKeyboardShown can find this row once
                // the keyboard appears.
                currentPosition = position;
            }
        } else if (view.getId() == R.id.tv_replay_count) {
            //opens the reply page of the clicked comment
            ARouter.getInstance().build("/base/comments").withString("FROM_TYPE", YQDiscussView.FROM_DETAIL).withString("INTENT_FROM_SCENE", fromScene).withInt("INTENT_QUESTION_ID", questionId)
                    .withInt("INTENT_IS_CORRECT", correct).withBoolean("INTENT_IS_SUBMIT", understandSubmit)
                    .withBoolean("INTENT_CURRENT_QUESTION_IS_HAVE_NOTE", isCurrentQuestionHaveNote())
                    .withInt("INTENT_NOTE_DELETE_IDS", getNoteId())
                    .withString("LEVEL_NAME", getLevelName())
                    .withInt("INTENT_COMMENT_SOURCE", commentSource)
                    .withInt("INTENT_EXAM_ID", questionId)
                    .withInt("INTENT_REPLAY_ROOM_ID", comments.get(position).getCommentId())
                    .withBoolean("INTENT_SHOW_COMMENT_SHARE", isShowShare())
                    .navigation((Activity) context, 97);
        } else if (view.getId() == R.id.tv_phone || view.getId() == R.id.tv_phone_vip || view.getId() == R.id.tv_photo_with_skin) {
            //click on the user's avatar
            if (userHeaderListener != null && fromType.equals(FROM_DETAIL)) {
                // On a detail page with userHeaderListener set, the host handles the avatar click;
                // in all other cases event 1801 is reported. The photo viewer or the user page
                // opens in both cases.
                userHeaderListener.onUserHeaderClick();
            } else {
                reportCommentLoad();
            }

            // Tapping one's own avatar while isShowUserInfo is off opens the user info page with
            // request code 102 instead of the photo viewer.
            if (comments.get(position).getUser() != null && comments.get(position).getUser().getUserId() == UserSession.getInstance().getDataCenterId() && !AppConfig.getInstance().isShowUserInfo()) {
                ARouter.getInstance().build("/mine/user_info_test").navigation((Activity) context, 102);
                return;
            }
            ArrayList<String> imgList = new ArrayList<>();
            // A comment without a user still opens the viewer, with a single empty URL.
            if (comments.get(position).getUser() == null) {
                imgList.add("");
            } else {
                imgList.add(comments.get(position).getUser().getPhoto());
            }
            YQImgViewPageDialog.newInstance()
                    .setImgList(imgList)
                    .setCurrentPage(1)
                    .setDimAmount(0.9f)
                    .showDirect(((YQBaseActivity) context).getSupportFragmentManager());
        } else if (view.getId() == R.id.iv_image1 || view.getId() == R.id.iv_image2 || view.getId() == R.id.iv_image3) {
            //click on a comment image, shows it enlarged

            YQComments.CommentsBean commentsBean = comments.get(position);
            String imgUrl = "";
            // The three image views map to indexes 0, 1 and 2 of getImageUrl; a tap on a slot with
            // no URL returns, e.g. iv_image3 on a comment with two URLs.
            if (view.getId() == R.id.iv_image1) {
                if (commentsBean.getImageUrl().isEmpty() || commentsBean.getImageUrl().size() < 1) {
                    return;
                }
                imgUrl = commentsBean.getImageUrl().get(0);
            } else if (view.getId() == R.id.iv_image2) {
                if (commentsBean.getImageUrl().isEmpty() || commentsBean.getImageUrl().size() < 2) {
                    return;
                }
                imgUrl = commentsBean.getImageUrl().get(1);
            } else if (view.getId() == R.id.iv_image3) {
                if (commentsBean.getImageUrl().isEmpty() || commentsBean.getImageUrl().size() < 3) {
                    return;
                }
                imgUrl = commentsBean.getImageUrl().get(2);
            }
            if (TextUtils.isEmpty(imgUrl))
                return;

            // A URL without "http" is taken as a path and prefixed with the CDN base of the
            // current environment.
            if (!imgUrl.contains("http")) {
                imgUrl = ApiUrls.getCdnUrlForEnv() + imgUrl;
            }

            // commitAllowingStateLoss keeps a tap after the activity saved its state from
            // throwing; the dialog may then be lost on restore.
            FragmentTransaction ft = ((YQBaseActivity) context).getSupportFragmentManager().beginTransaction();
            YQImageDialogFragment fragment = new YQImageDialogFragment();
            Bundle args = new Bundle();
            args.putString("ARG_PARAM1", imgUrl);
            fragment.setArguments(args);
            ft.add(fragment, "YQImageDialogFragment");
            ft.commitAllowingStateLoss();
        } else if (view.getId() == R.id.rl_qa_medal) {
            ARouter.getInstance().build("/flutter/ad").withString("TYPE", "INTENT_FROM_COMMENT").navigation();
        } else if (view.getId() == R.id.tv_add_teaching_assistant_to_receive) {
            // Acts on the first flow ad only: a wx_number ad with a number opens the free dialog,
            // a mini_program ad launches through the activity, a group ad shows the group dialog,
            // and any other ad opens its link.
            YQAd yqAd = commentsFlowAds.get(0);
            if (yqAd.getJumpType().equals("wx_number") && !TextUtils.isEmpty(yqAd.getWxNumber())) {
                ((YQBaseActivity) context).trackAdOperated(yqAd);
                FragmentTransaction fragmentTransaction = ((YQBaseActivity) context).getSupportFragmentManager().beginTransaction();
                YQFreeWechatDialog yqFreeWechatDialog = new YQFreeWechatDialog("2");
                Bundle bundle = new Bundle();
                bundle.putString("wxNumber", yqAd.getWxNumber());
                yqFreeWechatDialog.setArguments(bundle);
                fragmentTransaction.add(yqFreeWechatDialog, "freeWechat");
                fragmentTransaction.commitAllowingStateLoss();
            } else if (TextUtils.equals(yqAd.getJumpType(), "mini_program")) {
                ((YQBaseActivity) context).trackAdOperated(yqAd);
                ((YQBaseActivity) context).launchWechatMiniProgramCheck(context, yqAd.getJumpObj(), yqAd.getJumpParam());
            } else if (yqAd.isQQGroup()) {
                ((YQBaseActivity) context).trackAdOperated(yqAd);
                ((YQBaseActivity) context).showQqGroupDialog(yqAd, "2");
            } else {
                openAdLink(yqAd.getLink(), yqAd.getTitle(), yqAd);
            }

        }
    }

    /**
     * Maps the scene to the type code sent with tracking events: article 2, lesson 4, exam 6, and
     * any other scene, such as question or community, 1.
     */
    private int getFromSceneCode() {
        if (fromScene.equals(YQDiscussView.SCENE_ARTICLE)) {
            return 2;
        } else if (fromScene.equals(YQDiscussView.SCENE_LESSON)) {
            return 4;
        } else if (fromScene.equals(YQDiscussView.SCENE_EXAM)) {
            return 6;
        } else {
            return 1;
        }

    }

    /**
     * Called by the adapter when a reply inside a comment is tapped. Returns true only when the
     * reply dialog opened in this view; a missing phone, a closed comment setting or the
     * navigation from the question list return false. Unlike the row click, rootId comes from the
     * adapter, so a reply to a reply is filed under the root comment.
     */
    private YQDiscussViewAdapter.DiscussDetailCallBack detailCallBack = new YQDiscussViewAdapter.DiscussDetailCallBack() {
        @Override
        public boolean onReplyClicked(int rootId, YQComments.CommentsBean bean, int position) {
            if (UserSession.getInstance().hasNoPhone()) {
                ((YQBaseActivity) context).interceptFunctionWithNavigate((Activity) context, 997);
                return false;
            }
            if (fromType.equals(FROM_QUESTION)) {
                MaterialStats.getInstance().reportClick(0);
                ARouter.getInstance().build("/base/comments")
                        .withString("FROM_TYPE", YQDiscussView.FROM_DETAIL)
                        .withString("INTENT_FROM_SCENE", fromScene)
                        .withInt("INTENT_QUESTION_ID", questionId)
                        .withInt("INTENT_REPLAY_ID", bean.getCommentId())
                        .withInt("INTENT_IS_CORRECT", correct)
                        .withString("INTENT_REPLAY_NAME", bean.getUser().getName())
                        .withBoolean("INTENT_IS_SUBMIT", understandSubmit)
                        .withBoolean("INTENT_CURRENT_QUESTION_IS_HAVE_NOTE", isCurrentQuestionHaveNote())
                        .withInt("INTENT_NOTE_DELETE_IDS", getNoteId())
                        .withString("LEVEL_NAME", getLevelName())
                        .withInt("INTENT_COMMENT_SOURCE", commentSource)
                        .withInt("INTENT_EXAM_ID", questionId)
                        .withInt("INTENT_REPLAY_ROOM_ID", bean.getCommentId())
                        .withBoolean("INTENT_SHOW_COMMENT_SHARE", showShare)
                        .navigation((Activity) context, 97);
            } else {

                if (fromScene.equals(YQDiscussView.SCENE_LESSON)) {
                    if (!AppStateUtils.getInstance().isVideoComment()) {
                        ((YQBaseActivity) context).showToastById(R.string.only_browse);
                        return false;
                    }
                } else {

                    boolean isUgcCommentOpen = AppConfig.getInstance().isShowUgcCommentSpeak();
                    if (!isUgcCommentOpen) {
                        ((YQBaseActivity) context).showToastById(R.string.only_browse);
                        return false;
                    }
                }
                openCommentDialogWithType(true, bean.getCommentId(), rootId, questionId, bean.getUser().getName(), bean.getCommentType());
                currentPosition = position;
                return true;
            }
            return false;
        }
    };
    private KeyBoardListener keyBoardListener;
    private TouchListener touchListener;

    /**
     * Forward-pages JSON read once in initView; the report methods use it in every scene except
     * lesson, where they read the previous-page JSON at call time.
     */
    private JSONObject trackJson;

    public YQDiscussView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YQDiscussView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * -1 until setCommentTop picks a key from keyValueBeans; while it holds a key, later calls
     * keep it.
     */
    private int selectedKeyId = -1;

    /**
     * Clears the chosen key so the next setCommentTop picks one again, then reloads through
     * loadComments.
     */
    public void resetAndLoad() {
        selectedKeyId = -1;
        loadComments();
    }

    /**
     * Must run before any load: stores page type, scene, question id and source, and copies them
     * with the flow-ad settings to the adapter. bindDataWithFlow sets qaId and the ads first so
     * they are already in place when this runs.
     */
    public void bindData(String fromType, String type, int questionId, List<YQComments.CommentsBean> newComments, int commentSource) {

        this.fromType = fromType;
        this.fromScene = type;
        this.questionId = questionId;
        this.commentSource = commentSource;

        adapter.setFromType(fromType);
        adapter.setQuestionId(questionId);
        adapter.setCommentSource(commentSource);
        adapter.setFromScene(type);
        adapter.setShowCommentsFlowAd(showCommentsFlowAd);
        adapter.setCommentsFlowAd(commentsFlowAds);

        // Exposure tracking is set up for exams, for detail pages showing flow ads, and for detail
        // pages while the scene-39 test is on.
        if (type.equals(YQDiscussView.SCENE_EXAM) || (showCommentsFlowAd && fromType.equals(FROM_DETAIL)) || (!AbTestManager.isScene39Off() && TextUtils.equals(fromType, FROM_DETAIL))) {
            exposeTracker = new ExposeTracker<>(R.id.tag_knowledge_expose);
        }

        // Only detail pages get paging; each load-more request adds pageSize to offset unless the
        // last load failed, e.g. 0 becomes 20, while after a failure the same offset is requested
        // again.
        if (fromType.equals(FROM_DETAIL)) {
            if (type.equals(YQDiscussView.SCENE_ARTICLE)) {//articles get no load more
                adapter.setEnableLoadMore(false);
            } else {
                adapter.setEnableLoadMore(true);
            }
            LoadMoreFooterIds loadMoreFooterIds = new LoadMoreFooterIds();
            adapter.setLoadMoreView(loadMoreFooterIds);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (!isLoadFailed) {
                        offset = offset + pageSize;
                    }
                    loadMoreComments();
                }
            }, recyclerView);
        }

        // Without a given list, a detail page in the question scene fetches its first page
        // straight through loadMoreComments at offset 0 and every other case goes through
        // loadComments; a given list replaces the content and gets the same preparation as a
        // fetched page.
        if (newComments == null) {
            if (fromType.equals(FROM_DETAIL) && type.equals(YQDiscussView.SCENE_QUESTION)) {
                loadMoreComments();
            } else {
                loadComments();
            }
        } else {
            comments.clear();
            comments.addAll(newComments);
            prepareComments();
            setCommentTop(comments);
            trackExposure(comments);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posted to the RecyclerView so it runs after the pending layout, then hands the comment ids
     * to exposeTracker and starts observing the list. Nothing happens without a tracker or a list,
     * and an empty list returns before observe is called.
     */
    public void trackExposure(final List<YQComments.CommentsBean> comments) {
        if (exposeTracker != null && recyclerView != null && comments != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    List<Integer> commentsList = new ArrayList<>();
                    for (YQComments.CommentsBean commentsBean : comments) {
                        commentsList.add(commentsBean.getCommentId());
                    }

                    if (commentsList.size() == 0) {
                        return;
                    }

                    exposeTracker.setIds(commentsList);

                    exposeTracker.observe(recyclerView, new ExposeTracker.ExposeCallback<YQComments.CommentsBean>() {
                        @Override
                        public void onExpose(YQComments.CommentsBean comment) {
                            // For the flow-ad placeholder on detail pages, the ads' exposure is
                            // reported and a counter in MMKV is raised; its key is
                            // COMMENT_FLOW_TIME_COUNT plus the server date, so each date keeps its
                            // own count starting at 0.
                            if (showCommentsFlowAd && fromType.equals(FROM_DETAIL) && comment.getCommentType() == 19998) {
                                if (commentsFlowAds != null && commentsFlowAds.size() > 0) {
                                    if (context instanceof YQBaseActivity) {
                                        ((YQBaseActivity) context).reportAdListExposure(commentsFlowAds);
                                    }
                                    //counts the exposures of the flow ad per day
                                    String key = "COMMENT_FLOW_TIME_COUNT" + TimeUtils.getInstance().formatIsoDate(TimeUtils.getInstance().getCurrentServerTime());
                                    int currentCount = MmkvPrefs.getInstance().getIntOrDefault(key, 0);
                                    currentCount++;
                                    MmkvPrefs.getInstance().putInt(key, currentCount);
                                }
                            }

                            // Only the exam scene collects exposed ids.
                            if (!fromScene.equals(YQDiscussView.SCENE_EXAM)) {
                                return;
                            }
                            if (comment.getCommentId() != -1) {
                                if (!exposeIds.contains(comment.getCommentId())) {
                                    exposeIds.add(comment.getCommentId());
                                }
                            }
                        }
                    });
                }
            });

        }
    }

    /**
     * Sets the pinned comment id, the flow-ad switch and the ads before bindData reads them.
     */
    public void bindDataWithFlow(String fromType, String type, int questionId, List<YQComments.CommentsBean> newComments, int commentSource, int qaId, boolean showCommentsFlowAd, ArrayList<YQAd> ads) {
        this.qaId = qaId;
        this.showCommentsFlowAd = showCommentsFlowAd;
        this.commentsFlowAds = ads;
        bindData(fromType, type, questionId, newComments, commentSource);
    }

    /**
     * Returns pendingComments when it holds entries; otherwise the displayed list itself, not a
     * copy.
     */
    public List<YQComments.CommentsBean> getCommentsBeans() {
        if (!pendingComments.isEmpty()) {
            return pendingComments;
        } else {
            return this.comments;
        }
    }


    public int getCommentsSize() {
        return comments != null ? comments.size() : 0;
    }

    public YQCommentDialog getDialog() {
        return commentDialog;
    }

    public int getExposeListSize() {
        return exposeIds != null ? exposeIds.size() : 0;
    }

    public String getFromType() {
        return fromType;
    }

    public String getLevelName() {
        return levelName;
    }

    public boolean isCurrentQuestionHaveNote() {
        return isCurrentQuestionHaveNote;
    }

    /**
     * Returns the top of the explain_parent view in the row at position, or 0 when that row or
     * view is not laid out.
     */
    public int getExplainTop(int position) {
        if (recyclerView != null) {
            View view = adapter.getViewByPosition(position, R.id.explain_parent);
            if (view != null) {
                return view.getTop();
            }
        }
        return 0;
    }

    /**
     * YQAdsDeepLinkActivity tries the link first; only when handleUrl returns false does the
     * in-app web view open, with sharing on, the ad id and request code 83.
     */
    private void openAdLink(String link, String title, YQAd ad) {
        YQAdsDeepLinkActivity adsDeepLinkActivity = new YQAdsDeepLinkActivity((Activity) context, "题目评论也页轮播广告", ad);
        boolean isOpen = adsDeepLinkActivity.handleUrl(link);
        if (!isOpen) {
            ARouter.getInstance().build("/base/web_view")
                    .withString("URL", link)
                    .withString("INTENT_FORWARD_TAG", "题目评论也页轮播广告")
                    .withString("INTENT_WEBVIEW_TITLE", title)
                    .withBoolean("INTENT_SHARE", true)
                    .withInt("INTENT_AD_ID", ad.getId())
                    .navigation((Activity) context, 83);
        }
    }

    /**
     * Event 1805 with is_agree and the scene type code. Params start from the activity's track
     * params when the context is a YQBaseActivity and from a new map otherwise.
     */
    public void reportAgree(int agree) {
        Map<String, String> params = new HashMap<>();
        if (context instanceof YQBaseActivity) {
            params = ((YQBaseActivity) context).getTrackParams();
        }
        // In the lesson scene the previous page's tracking JSON is used instead of the one read in
        // initView.
        JSONObject trackJson = TextUtils.equals(fromScene, YQDiscussView.SCENE_LESSON) ? AlbeDorManager.getInstance().getPreviousPageJson(1) : this.trackJson;
        params.put("is_agree", String.valueOf(agree));
        params.put("type", String.valueOf(getFromSceneCode()));

        AlbeDorManager.getInstance().reportOperationWithTrack(1805, params, trackJson);
    }

    /**
     * Event 1809; related_id is added only when the context is a YQBaseActivity, otherwise the
     * event goes out with an empty map.
     */
    public void reportRelatedClick(int qa_id) {
        Map<String, String> params = new HashMap<>();
        JSONObject trackJson = TextUtils.equals(fromScene, YQDiscussView.SCENE_LESSON) ? AlbeDorManager.getInstance().getPreviousPageJson(1) : this.trackJson;
        if (context instanceof YQBaseActivity) {
            params = ((YQBaseActivity) context).getTrackParams();
            params.put("related_id", String.valueOf(qa_id));
        }
        AlbeDorManager.getInstance().reportOperationWithTrack(1809, params, trackJson);
    }

    /**
     * Event 1804 with the scene type code; sent when the protocol dialog shows and when a like is
     * cancelled.
     */
    public void reportCommentOpen() {
        Map<String, String> params = new HashMap<>();
        JSONObject trackJson = TextUtils.equals(fromScene, YQDiscussView.SCENE_LESSON) ? AlbeDorManager.getInstance().getPreviousPageJson(1) : this.trackJson;
        if (context instanceof YQBaseActivity) {
            params = ((YQBaseActivity) context).getTrackParams();
        }
        params.put("type", String.valueOf(getFromSceneCode()));
        AlbeDorManager.getInstance().reportOperationWithTrack(1804, params, trackJson);
    }

    /**
     * Event 1808 with the typed text and the related ids as JSON text; both are added only for a
     * YQBaseActivity context.
     */
    public void reportInputSubmit(String inputText, JSONArray mKeyIds) {
        Map<String, String> params = new HashMap<>();
        JSONObject trackJson = TextUtils.equals(fromScene, YQDiscussView.SCENE_LESSON) ? AlbeDorManager.getInstance().getPreviousPageJson(1) : this.trackJson;
        if (context instanceof YQBaseActivity) {
            params = ((YQBaseActivity) context).getTrackParams();
            params.put("input_str", inputText);
            params.put("related_ids", mKeyIds.toString());
        }
        AlbeDorManager.getInstance().reportOperationWithTrack(1808, params, trackJson);
    }

    /**
     * Event 1806 with is_check "1" or "0".
     */
    public void reportCheckState(boolean isChecked) {
        Map<String, String> params = new HashMap<>();
        JSONObject trackJson = TextUtils.equals(fromScene, YQDiscussView.SCENE_LESSON) ? AlbeDorManager.getInstance().getPreviousPageJson(1) : this.trackJson;
        if (context instanceof YQBaseActivity) {
            params = ((YQBaseActivity) context).getTrackParams();
            params.put("is_check", isChecked ? "1" : "0");
        }
        AlbeDorManager.getInstance().reportOperationWithTrack(1806, params, trackJson);
    }

    public void reportCommentStart() {
        Map<String, String> params = new HashMap<>();
        JSONObject trackJson = TextUtils.equals(fromScene, YQDiscussView.SCENE_LESSON) ? AlbeDorManager.getInstance().getPreviousPageJson(1) : this.trackJson;
        if (context instanceof YQBaseActivity) {
            params = ((YQBaseActivity) context).getTrackParams();
        }
        AlbeDorManager.getInstance().reportOperationWithTrack(1802, params, trackJson);
    }

    public void reportCommentLoad() {
        //reported on a click on a user's avatar
        Map<String, String> params = new HashMap<>();
        JSONObject trackJson = TextUtils.equals(fromScene, YQDiscussView.SCENE_LESSON) ? AlbeDorManager.getInstance().getPreviousPageJson(1) : this.trackJson;
        if (context instanceof YQBaseActivity) {
            params = ((YQBaseActivity) context).getTrackParams();
        }
        AlbeDorManager.getInstance().reportOperationWithTrack(1801, params, trackJson);
    }

    /**
     * Event 1810 when isOnScreen is true, 1811 otherwise, with ad_id added only for a
     * YQBaseActivity context.
     */
    public void reportAdClick(boolean isOnScreen, int adId) {
        Map<String, String> params = new HashMap<>();
        JSONObject trackJson = TextUtils.equals(fromScene, YQDiscussView.SCENE_LESSON) ? AlbeDorManager.getInstance().getPreviousPageJson(1) : this.trackJson;
        if (context instanceof YQBaseActivity) {
            params = ((YQBaseActivity) context).getTrackParams();
            params.put("ad_id", String.valueOf(adId));
        }
        int eventID;
        if (isOnScreen) {
            eventID = 1810;
        } else {
            eventID = 1811;
        }
        AlbeDorManager.getInstance().reportOperationWithTrack(eventID, params, trackJson);
    }

    /**
     * replyId 0 replaces the comment with the same id, any other value removes it
     */
    public void updateOrRemoveComment(int replyId, YQComments.CommentsBean data) {
        // The loops below check every entry, so all entries sharing the id are replaced or
        // removed, not just the first.
        if (comments == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        if (replyId == 0) {
            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i).getCommentId() == data.getCommentId()) {
                    comments.set(i, data);
                }
            }
        } else {
            Iterator<YQComments.CommentsBean> iterator = comments.iterator();
            while (iterator.hasNext()) {
                YQComments.CommentsBean commentsBean = iterator.next();
                if (commentsBean.getCommentId() == data.getCommentId()) {
                    iterator.remove();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * replaces the comment with the same id
     */
    public void replaceComment(YQComments.CommentsBean data) {
        if (comments == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // Same as the replyId 0 case of updateOrRemoveComment: each entry with the same id is
        // replaced and every row redrawn.
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getCommentId() == data.getCommentId()) {
                comments.set(i, data);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * @param replyId -1 adds a new comment, otherwise the comment is added as a reply to its root
     */
    public void addCommentOrReply(int replyId, YQComment data) {
        // A reply is put first among the replies of the loaded comment whose id equals its root
        // id, and that comment's open reply count rises by one; if no loaded comment matches, only
        // the redraw happens. A new comment goes to index 1 when an official comment is pinned,
        // else 0, e.g. [official, a, b] becomes [official, new, a, b] before setCommentTop
        // reorders.
        if (replyId != -1) {
            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i).getCommentId() == data.getComment().getCommentRootId()) {
                    comments.get(i).getReplys().add(0, data.getComment());
                    comments.get(i).setOpenReplyCount(comments.get(i).getOpenReplyCount() + 1);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            addCommentAt(hasOfficialTop ? 1 : 0, data.getComment());

            if (requestListener != null) {
                // The listener receives the whole displayed list here, not only the new comment.
                requestListener.onCommentsLoaded(hasMoreComments, comments);
            }
        }
    }

    /**
     * collects the keywords and sorts the replies of every comment
     */
    public void prepareComments() {

        // On detail pages, each type-10 comment is recorded with its id and time so setCommentTop
        // can choose selectedKeyId.
        for (YQComments.CommentsBean commentsBean : comments) {
            if (fromType.equals(FROM_DETAIL)) {
                if (commentsBean.getCommentType() == 10) {
                    keyValueBeans.add(new YQKeyValueBean(commentsBean.getCommentId(), commentsBean.getCommentTime()));
                }
            }
            // Replies are ordered by ascending comment time, oldest first.
            Collections.sort(commentsBean.getReplys(), new Comparator<YQComments.CommentsBean>() {
                @Override
                public int compare(YQComments.CommentsBean c1, YQComments.CommentsBean c2) {
                    return (int) (c1.getCommentTime() - c2.getCommentTime());
                }
            });
            if (fromType.equals(FROM_LINK_DETAIL)) {
                //highlighted replies go first
                List<YQComments.CommentsBean> replys = new ArrayList<>();
                List<YQComments.CommentsBean> replysData = commentsBean.getReplys();
                // Each highlighted reply is inserted at index 0, so several highlighted replies
                // end up in reverse time order ahead of the rest: times 1, 2, 3 with 1 and 3
                // highlighted become 3, 1, 2.
                for (int i = 0; i < replysData.size(); i++) {
                    YQComments.CommentsBean reply = replysData.get(i);
                    if (reply.isHighlight()) {
                        replys.add(0, reply);
                    } else {
                        replys.add(reply);
                    }
                }
                commentsBean.setReplys(replys);
            }

        }
    }

    /**
     * Id and time pairs collected by prepareComments; setCommentTop sorts them with KeyValueSorter
     * and takes the first key.
     */
    private List<YQKeyValueBean> keyValueBeans = new ArrayList<>();

    /**
     * loads the comments from the server
     */
    public void loadComments() {
        // Fetches the page at the current offset and trims it by page type: the material question
        // page keeps one comment, other question pages two, and detail, article and lesson pages
        // three before fetching the same offset again through loadMoreComments. Unlike
        // loadMoreComments it does not run prepareComments or setCommentTop.
        YQQuestionSceneRepository.getInstance().questionComments(
                fromScene,
                pageSize,
                offset,
                questionId,
                requestType,
                commentSource,
                requestQAType,
                new YQICourseCallback<YQComments>() {
                    @Override
                    public void onSuccess(YQComments comments) {
                        // The listener is called with the untrimmed page before trimming: with
                        // four comments fetched it receives four, one is shown, and
                        // hasMoreComments turns true only after the call.
                        if (TextUtils.equals(fromType, FROM_QUESTION) && TextUtils.equals(fromScene, SCENE_MATERIAL)) {

                            if (requestListener != null) {
                                requestListener.onCommentsLoaded(hasMoreComments, comments.getComments());
                            }

                            if (comments.getComments().size() > 1) {
                                hasMoreComments = true;
                                comments.setComments(comments.getComments().subList(0, 1));
                            }
                            YQDiscussView.this.comments.clear();
                            YQDiscussView.this.comments.addAll(comments.getComments());
                            adapter.notifyDataSetChanged();
                        } else if (fromType.equals(FROM_QUESTION)) {
                            if (comments.getComments().size() > 2) {
                                hasMoreComments = true;
                                comments.setComments(comments.getComments().subList(0, 2));
                            }
                            if (requestListener != null) {
                                requestListener.onCommentsLoaded(hasMoreComments, comments.getComments());
                            }
                            YQDiscussView.this.comments.clear();
                            YQDiscussView.this.comments.addAll(comments.getComments());
                            adapter.notifyDataSetChanged();
                        } else if (fromType.equals(FROM_DETAIL) || TextUtils.equals(fromScene, YQDiscussView.SCENE_ARTICLE) || TextUtils.equals(fromScene, YQDiscussView.SCENE_LESSON)) {

                            // Only a page of more than three replaces the shown list with its
                            // first three; a smaller page leaves comments unchanged here, and the
                            // following loadMoreComments merges it in without duplicates.
                            if (comments.getComments().size() > 3) {
                                comments.setComments(comments.getComments().subList(0, 3));
                                YQDiscussView.this.comments.clear();
                                YQDiscussView.this.comments.addAll(comments.getComments());
                            }

                            // With requestQAType 1, an empty page is reported to
                            // qaCommentCallBack.
                            if (requestQAType == 1 && comments.getComments().size() == 0 && qaCommentCallBack != null) {
                                qaCommentCallBack.onEmptyComments();
                            }

                            if (requestListener != null) {
                                requestListener.onCommentsLoaded(hasMoreComments, comments.getComments());
                            }
                            adapter.notifyDataSetChanged();
                            loadMoreComments();
                        } else {
                            // Other page types trim the same way but hand the listener the view's
                            // own list.
                            if (comments.getComments().size() > 3) {
                                comments.setComments(comments.getComments().subList(0, 3));
                                YQDiscussView.this.comments.clear();
                                YQDiscussView.this.comments.addAll(comments.getComments());
                            }

                            if (requestListener != null) {
                                requestListener.onCommentsLoaded(hasMoreComments, YQDiscussView.this.comments);
                            }
                            adapter.notifyDataSetChanged();
                        }

                        trackExposure(YQDiscussView.this.comments);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // On detail pages a failure is not shown; loadMoreComments tries the same
                        // offset instead. Other pages show the error through handleError, and
                        // requestListener hears of the failure in both cases.
                        if (fromType.equals(FROM_DETAIL)) {
                            loadMoreComments();
                        } else {
                            ((YQBaseActivity) context).handleError(context, error);
                        }

                        if (requestListener != null) {
                            requestListener.onRequestError();
                        }
                    }
                }
        );
    }

    /**
     * Fetches the single comment rootId and puts it at index 0 of the given list; setCommentTop
     * uses it when the pinned qaId comment is not among the loaded ones. A failure leaves the list
     * unchanged.
     */
    private void loadSingleComment(List<YQComments.CommentsBean> comments, int rootId) {
        YQQuestionSceneRepository.getInstance().questionSingleComment(
                fromScene,
                rootId,
                commentSource,
                new YQICourseCallback<YQComments.CommentsBean>() {
                    @Override
                    public void onSuccess(YQComments.CommentsBean singleComment) {
                        comments.add(0, singleComment);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ApiError errorCode) {

                    }
                }
        );
    }

    /**
     * loads the next page and appends the comments not yet in the list
     */
    public void loadMoreComments() {
        // Appends instead of replacing: returned comments whose id is not yet loaded are added at
        // the end, then the whole list is prepared and reordered, so pinned, official and
        // placeholder entries keep their places.
        YQQuestionSceneRepository.getInstance().questionComments(
                fromScene,
                pageSize,
                offset,
                questionId,
                requestType,
                commentSource,
                requestQAType,
                new YQICourseCallback<YQComments>() {
                    @Override
                    public void onSuccess(YQComments comments) {

                        // Clearing the failure flag lets the next load-more advance offset again.
                        isLoadFailed = false;
                        if (fromType.equals(FROM_QUESTION)) {
                            if (comments.getComments().size() > 2) {
                                hasMoreComments = true;
                                comments.setComments(comments.getComments().subList(0, 2));
                            }
                        }

                        //skip comments that are already in the list
                        for (YQComments.CommentsBean newCommentBean : comments.getComments()) {
                            boolean isAdded = false;
                            for (YQComments.CommentsBean bean : YQDiscussView.this.comments) {
                                if (newCommentBean.getCommentId() == bean.getCommentId()) {
                                    isAdded = true;
                                    break;
                                }
                            }
                            if (!isAdded) {
                                YQDiscussView.this.comments.add(newCommentBean);
                            }
                        }
                        prepareComments();
                        setCommentTop(YQDiscussView.this.comments);
                        if (requestListener != null) {
                            requestListener.onCommentsLoaded(hasMoreComments, comments.getComments());
                        }

                        // A page shorter than pageSize ends paging, e.g. 13 of 20 calls
                        // loadMoreEnd; a full page of 20 completes this load and keeps load-more
                        // on. The returned size counts comments that were skipped as already
                        // loaded.
                        if (fromType.equals(FROM_DETAIL)) {
                            if (comments.getComments().size() != pageSize) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                                adapter.setEnableLoadMore(true);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        trackExposure(YQDiscussView.this.comments);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        ((YQBaseActivity) context).handleError(context, error);
                        // On detail pages the flag keeps offset for the retry; the adapter's
                        // load-more failure state is set only when comments are already shown.
                        if (fromType.equals(FROM_DETAIL)) {
                            isLoadFailed = true;
                            if (!YQDiscussView.this.comments.isEmpty()) {
                                adapter.loadMoreFail();
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if (requestListener != null) {
                            requestListener.onRequestError();
                        }
                    }
                }
        );
    }

    public void setQaCommentCallBack(QaCommentCallBack qaCommentCallBack) {
        this.qaCommentCallBack = qaCommentCallBack;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setRequestQAType(int requestQAType) {
        this.requestQAType = requestQAType;
    }

    public void setDeleteEmptyListener(DeleteEmptyListener deleteEmptyListener) {
        this.deleteEmptyListener = deleteEmptyListener;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public void setNoteImageUrls(List<String> noteImageUrls) {
        this.noteImageUrls = noteImageUrls;
    }

    public void setCurrentQuestionIsHaveNote(boolean currentQuestionIsHaveNote) {
        this.isCurrentQuestionHaveNote = currentQuestionIsHaveNote;
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    /**
     * Also copies the value to the adapter, which draws the share entry on its own.
     */
    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
        if (this.adapter != null) {
            this.adapter.setShowShare(this.showShare);
        }
    }

    /**
     * Only true has an effect: the header is added and bound to the question comment ads held by
     * AppStateUtils when there are any. Passing false does not remove a header added earlier.
     */
    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
        if (showBanner) {
            this.adapter.addHeaderView(headerView);
            bannerView = headerView.findViewById(R.id.banner);
            if (AppStateUtils.getInstance().getQuestionCommentAds() != null) {
                bindBannerAds(AppStateUtils.getInstance().getQuestionCommentAds());
            }
        }
    }

    /**
     * Hides the banner when the ads have no background URLs; otherwise shows it and lets
     * AdBannerLoader fill it, sending each ad click to handleAdClick.
     */
    private void bindBannerAds(ArrayList<YQAd> adList) {
        questionCommentAds = adList;
        List bgUrls = AppStateUtils.getInstance().getBgUrls(adList);
        if (bgUrls == null || bgUrls.size() == 0 || bannerView == null) {
            bannerView.setVisibility(GONE);
            return;
        }
        bannerView.setVisibility(VISIBLE);

        new AdBannerLoader().load(((YQBaseActivity) context), "MINE_PLAN_A", bannerView, adList, new AdBannerListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onAdClick(@NonNull YQAd yqAd) {
                handleAdClick(yqAd);
            }
        });
    }

    /**
     * Checks in order: a fast repeated click shows the fast_text toast, no network shows the
     * no-network toast, a null ad is ignored. A wx_number ad with a number opens the free dialog,
     * a group ad the group dialog, and any other ad, mini_program ones included, goes to
     * openAdLink titled with the app name.
     */
    public void handleAdClick(YQAd yqAd) {
        if (FastClickChecker.isFastClick()) {
            ((YQBaseActivity) context).showToastById(R.string.fast_text);
            return;
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            ((YQBaseActivity) context).showNoNetworkToast();
            return;
        }
        if (yqAd == null) {
            return;
        }

        if (TextUtils.equals(yqAd.getJumpType(), "wx_number") && !TextUtils.isEmpty(yqAd.getWxNumber())) {
            ((YQBaseActivity) context).trackAdOperated(yqAd);
            FragmentTransaction fragmentTransaction = ((YQBaseActivity) context).getSupportFragmentManager().beginTransaction();

            YQFreeWechatDialog yqFreeWechatDialog = new YQFreeWechatDialog("3");
            Bundle bundle = new Bundle();
            bundle.putString("wxNumber", yqAd.getWxNumber());
            yqFreeWechatDialog.setArguments(bundle);
            fragmentTransaction.add(yqFreeWechatDialog, "freeWechat");

            fragmentTransaction.commitAllowingStateLoss();
        } else if (yqAd.isQQGroup()) {
            ((YQBaseActivity) context).trackAdOperated(yqAd);
            ((YQBaseActivity) context).showQqGroupDialog(yqAd, "YQMyMissionFragment");
        } else {
            openAdLink(yqAd.getLink(), context.getString(R.string.app_name), yqAd);
        }
    }

    public void setClickUserHeaderCallBack(UserHeaderListener clickUserHeaderCallBack) {
        this.userHeaderListener = clickUserHeaderCallBack;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public void setNoteListener(CommentNoteListener listener) {
        this.noteListener = listener;
    }

    public void setOnPostComment(PostCommentListener onPostComment) {
        this.postCommentListener = onPostComment;
    }

    private void addNoteRequest(final JSONArray jsonArray, final String notesTxt) {

        ((YQBaseActivity) context).showLoading();

        // On success the saved note is cached in NoteCache and its id, the text and the sent
        // images become the view's note state, so the next submitNote updates instead of adding;
        // noteListener is then told. The loading indicator shown first is hidden on both outcomes.
        Injection.provideUserRepository().questionAddNote(jsonArray, notesTxt, questionId, new YQICourseCallback<YQAddNoteEntity.BodyBean>() {
            @Override
            public void onSuccess(YQAddNoteEntity.BodyBean bodyBean) {
                NotesBookListModel mNote = new NotesBookListModel();
                mNote.setId(bodyBean.getNote().getId());
                mNote.setImageUrl(bodyBean.getNote().getImage_url());
                mNote.setKnowledgeId(bodyBean.getNote().getKnowledge_id());
                mNote.setNote(bodyBean.getNote().getNote());
                mNote.setUpdateTime(bodyBean.getNote().getUpdate_time());
                mNote.setQuestionId(bodyBean.getNote().getQuestion_id());
                NoteCache.getInstance().saveNoteBook(mNote);

                setNoteId(bodyBean.getNote().getId());
                setCurrentQuestionIsHaveNote(true);

                setNoteContent(notesTxt);
                List<String> imgUrls = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    imgUrls.add(jsonArray.optString(i));
                }
                setNoteImageUrls(imgUrls);

                if (noteListener != null) {
                    noteListener.onNoteSaved(mNote);
                }

                ((YQBaseActivity) context).showToast(getResources().getString(R.string.already_save));
                ((YQBaseActivity) context).hideLoading();
            }

            @Override
            public void onFailure(ApiError error) {
                ((YQBaseActivity) context).hideLoading();
                ((YQBaseActivity) context).showToast(error.getMessage());
            }
        });
    }


    /**
     * updates the existing note with the new content
     */
    private void updateNoteRequest(final JSONArray jsonArray, int noteId, final String notesTxt) {

        ((YQBaseActivity) context).showLoading();

        // Handles the result like addNoteRequest, but sends the existing noteId and hides the
        // loading indicator before processing the saved note.
        Injection.provideUserRepository().questionUpdateNote(noteId, jsonArray, notesTxt, questionId, new YQICourseCallback<YQAddNoteEntity.BodyBean>() {
            @Override
            public void onSuccess(YQAddNoteEntity.BodyBean bodyBean) {
                ((YQBaseActivity) context).hideLoading();
                NotesBookListModel mNote = new NotesBookListModel();
                mNote.setId(bodyBean.getNote().getId());
                mNote.setImageUrl(bodyBean.getNote().getImage_url());
                mNote.setKnowledgeId(bodyBean.getNote().getKnowledge_id());
                mNote.setNote(bodyBean.getNote().getNote());
                mNote.setUpdateTime(bodyBean.getNote().getUpdate_time());
                mNote.setQuestionId(bodyBean.getNote().getQuestion_id());
                NoteCache.getInstance().saveNoteBook(mNote);


                setNoteId(bodyBean.getNote().getId());
                setCurrentQuestionIsHaveNote(true);

                setNoteContent(notesTxt);
                List<String> imgUrls = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    imgUrls.add(jsonArray.optString(i));
                }
                setNoteImageUrls(imgUrls);

                if (noteListener != null) {
                    noteListener.onNoteSaved(mNote);
                }
                ((YQBaseActivity) context).showToast(getResources().getString(R.string.already_save));
            }

            @Override
            public void onFailure(ApiError error) {
                ((YQBaseActivity) context).hideLoading();
                ((YQBaseActivity) context).showToast(error.getMessage());
            }
        });
    }

    /**
     * Inserts at position, which must lie between 0 and the list size, then runs the full
     * preparation, so setCommentTop may still place the pinned or official comment above the new
     * one and insert the ad placeholder again.
     */
    public void addCommentAt(int position, YQComments.CommentsBean comment) {
        comments.add(position, comment);
        prepareComments();
        setCommentTop(comments);
        this.adapter.notifyDataSetChanged();
        trackExposure(comments);
    }

    /**
     * Reports an adapter-side delete with reply id 0, not empty, count 1 and not a reply; the list
     * itself is not changed here.
     */
    private void onCommentItemClick(YQComments.CommentsBean bean) {
        if (deleteEmptyListener != null) {
            deleteEmptyListener.onCommentDeleted(0, false, 1, false, bean);
        }
    }

    private void submitNote(String notesTxt) {

        // Without a network a toast shows and nothing is saved; otherwise event 1802 is reported
        // before the request.
        if (!NetworkHelper.isNetworkAvailable()) {
            ((YQBaseActivity) context).showToast(getResources().getString(R.string.connect_fail_toast));
            return;
        }
        reportCommentStart();
        JSONArray jsonArray = new JSONArray();

        //an existing note gets the text appended, otherwise a new note is added
        if (isCurrentQuestionHaveNote()) {
            long serverTime = TimeUtils.getInstance().getCurrentServerTime();
            String noticeTime = TimeUtils.getInstance().formatDotFullDate(serverTime);
            // The new entry carries the server time in dotted date form: it becomes the whole note
            // through comments_to_note when the old text is empty, or is appended to it through
            // comments_to_note_divider.
            String newText = TextUtils.isEmpty(noteContent) ?
                    context.getString(R.string.comments_to_note, noticeTime, notesTxt) :
                    noteContent + context.getString(R.string.comments_to_note_divider, noticeTime, notesTxt);

            // The existing images are sent again so updating the text keeps them; a new note is
            // sent with an empty image array.
            if (noteImageUrls != null && !noteImageUrls.isEmpty()) {
                for (String url : noteImageUrls) {
                    jsonArray.put(url);
                }
            }
            updateNoteRequest(jsonArray, noteId, newText);

        } else {
            addNoteRequest(jsonArray, notesTxt);
        }
    }


    private void requestDeleteComment(final List<YQComments.CommentsBean> comments, final int position) {
        // position is read when the request starts and again on success, so it must still point at
        // the same comment when the response arrives.
        YQQuestionSceneRepository.getInstance().questionDelComment(fromScene, comments.get(position).getCommentId(), commentSource, new YQICourseCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                if (TextUtils.equals(YQDiscussView.this.fromScene, SCENE_MATERIAL)) {
                    ((YQBaseActivity) context).showToast("您的记忆口诀已删除");
                } else {
                    ((YQBaseActivity) context).showToast("您的评论已删除");
                }
                YQComments.CommentsBean bean = comments.get(position);
                // A non-zero comment id passed as replyId sends updateOrRemoveComment down its
                // removal branch. The listener then learns whether the list is now empty and how
                // many entries went, the comment plus its replies, e.g. three replies give 4.
                updateOrRemoveComment(bean.getCommentId(), bean);
                if (deleteEmptyListener != null) {
                    deleteEmptyListener.onCommentDeleted(bean.getCommentId(), comments.isEmpty(),
                            bean.getReplys().size() + 1, isReplyType(bean.getCommentType()), bean);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                ((YQBaseActivity) context).handleError(context, error);
            }
        });
    }

    public void setRequestListener(CommentRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void setShareListener(CommentShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void openCommentDialog(boolean isReplay, int commentId, int commentRootId, int questionId, String replyName) {
        // The plain open uses comment type 1 and an empty fromType.
        showCommentDialog(isReplay, commentId, commentRootId, questionId, replyName, "", 1);
    }

    public void openCommentDialogWithType(boolean isReplay, int commentId, int commentRootId, int questionId, String replyName, int commentType) {
        showCommentDialog(isReplay, commentId, commentRootId, questionId, replyName, "", commentType);
    }

    public void setClickLikeView(ClickLikeListener listener) {
        this.clickLikeListener = listener;
    }

    /**
     * sends the comment; the scene of the request is always the view's current scene
     */
    private void submitCommentRequest(final YQCommentDialog dialog, final boolean isReplay, final int commentId, final int commentRootId, final String comment, final int questionId,
                                      final String type, final JSONArray imgArray, final boolean forwardCommentToSorry, final int commentType) {
        // The request always uses the view's current scene and source. A success whose body has
        // error code 6 only shows its message and closes the dialog; any other success adds the
        // comment or reply, closes the dialog, shows a centered toast and tells
        // postCommentListener.
        YQQuestionSceneRepository.getInstance().questionSubmitComment(fromScene, commentId, commentRootId, comment, questionId, commentSource, imgArray, forwardCommentToSorry, false, false, commentType, new YQICourseCallback<YQComment>() {
            @Override
            public void onSuccess(YQComment data) {

                if (data.getErrorCode() == 6) {
                    ((YQBaseActivity) context).hideLoading();
                    if (!TextUtils.isEmpty(data.getMessage())) {
                        ((YQBaseActivity) context).showToast(data.getMessage());
                    }
                    dialog.dismiss();
                } else {
                    // commentId -1 marks a new top-level comment both here and in
                    // addCommentOrReply, where it decides between inserting a comment and adding a
                    // reply.
                    addCommentOrReply(commentId, data);
                    ((YQBaseActivity) context).hideLoading();
                    dialog.dismiss();
                    ToastUtils.showWithGravity(forwardCommentToSorry ? R.string.comment_published_successfully_to_square : R.string.comment_published_successfully, Gravity.CENTER);

                    if (postCommentListener != null) {
                        postCommentListener.onCommentPosted(
                                commentId == -1,
                                commentId,
                                isReplyType(commentType),
                                data);
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {
                ((YQBaseActivity) context).hideLoading();
                // Failure code 690 shows the server message and closes the dialog; any other
                // failure re-enables sending so the text can be sent again, and goes to
                // handleError.
                if (error.getCode() == 690) {
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        ((YQBaseActivity) context).showToast(error.getMessage());
                    }
                    dialog.dismiss();
                } else {
                    dialog.resetSending();
                    ((YQBaseActivity) context).handleError((YQBaseActivity) context, error);
                }
            }
        });
    }

    /**
     * True when the config does not require the comment protocol or the user already agreed; then
     * sending skips showFollowProtocol.
     */
    private boolean needsNoFollowProtocol() {
        boolean isAgreeDisCuss = AppStateUtils.getInstance().isAgreeDisCuss();
        return !AppConfig.getInstance().isFollowCommentProtocol() || isAgreeDisCuss;
    }

    //asks the user to agree to the comment protocol before sending
    private void showFollowProtocol(final YQCommentDialog dialog, final boolean isReplay, final int commentId, final int commentRootId, final String comment, final int questionId, final String fromType, final JSONArray imagesArray, final boolean forwardCommentToSorry, final int commentType) {
        // The dialog cannot be cancelled, so the user must pick one button. Agreeing stores the
        // consent in AppStateUtils, which makes needsNoFollowProtocol skip this dialog afterwards,
        // reports 1805 with 1 and sends; a null image array means the plain path was chosen.
        // Disagreeing reports 1805 with 0 and re-enables sending.
        FragmentManager fm = ((YQBaseActivity) context).getSupportFragmentManager();
        YQFollowCommentProtocolDialog protocolDialog = new YQFollowCommentProtocolDialog();
        protocolDialog.setCancelable(false);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(protocolDialog, "followDialog");
        ft.commitAllowingStateLoss();
        protocolDialog.setFollowCallBack(new YQFollowCommentProtocolDialog.FollowProtocolCallback() {
            @Override
            public void onShow() {
                reportCommentOpen();
            }

            @Override
            public void onClickAgree() {
                AppStateUtils.getInstance().setAgreeDisCuss(true);
                reportAgree(1);

                YQDiscussView.this.isReplay = isReplay;

                if (imagesArray == null) {
                    submitCommentPlain(dialog, isReplay, commentId, commentRootId, comment, questionId, YQDiscussView.this.fromType, forwardCommentToSorry, commentType);
                } else {
                    submitCommentRequest(dialog, isReplay, commentId, commentRootId, comment, questionId, YQDiscussView.this.fromType, imagesArray, false, commentType);
                }
            }

            @Override
            public void onClickDisagree() {
                reportAgree(0);
                dialog.resetSending();
            }
        });

    }

    private void submitCommentPlain(final YQCommentDialog dialog, final boolean isReplay, final int commentId, final int commentRootId, final String comment, final int questionId, final String fromType, final boolean forwardCommentToSorry, final int commentType) {
        ((YQBaseActivity) context).showLoading();
        // Shows loading and sends an empty image array; submitCommentRequest's callbacks hide the
        // loading again.
        final JSONArray imagesArray = new JSONArray();
        submitCommentRequest(dialog, isReplay, commentId, commentRootId, comment, questionId, fromType, imagesArray, forwardCommentToSorry, commentType);
    }

    public void showCommentDialog(boolean isReplay, int commentId, int commentRootId, int questionId, String replyName, final String fromType, int commentType) {
        // Creates a new dialog on each call and keeps it in commentDialog for getDialog. The ids,
        // text and type sent by the dialog are used for the request, not the ones given here, and
        // each send passes needsNoFollowProtocol first.
        this.isReplay = isReplay;
        commentDialog = YQCommentDialog.newInstance();
        commentDialog.setSendListener(new YQCommentDialog.CommentSendListener() {
            @Override
            public void sendCommentWithPhotos(int commentId, int commentRootId, String comment, int questionId, JSONArray keyIds, int commentType) {
                if (needsNoFollowProtocol()) {
                    submitCommentRequest(commentDialog, isReplay, commentId, commentRootId, comment, questionId, fromType, keyIds, false, commentType);
                } else {
                    showFollowProtocol(commentDialog, isReplay, commentId, commentRootId, comment, questionId, fromType, keyIds, false, commentType);
                }
            }

            @Override
            public void sendCommentPlain(int commentId, int commentRootId, String comment, int questionId, boolean forwardCommentToSorry, int commentType) {
                if (needsNoFollowProtocol()) {
                    submitCommentPlain(commentDialog, isReplay, commentId, commentRootId, comment, questionId, fromType, forwardCommentToSorry, commentType);
                } else {
                    showFollowProtocol(commentDialog, isReplay, commentId, commentRootId, comment, questionId, fromType, null, forwardCommentToSorry, commentType);
                }
            }

            @Override
            public void onAssociateClick(int qa_id) {
                // Choosing an associated item opens the comments page with INTENT_QA_TOP_ID and
                // request code 97, then reports event 1809.
                ARouter.getInstance().build("/base/comments").withString("FROM_TYPE", FROM_DETAIL).withInt("INTENT_QUESTION_ID", YQDiscussView.this.questionId)
                        .withInt("INTENT_IS_CORRECT", correct).withBoolean("INTENT_IS_SUBMIT", understandSubmit)
                        .withBoolean("INTENT_CURRENT_QUESTION_IS_HAVE_NOTE", isCurrentQuestionHaveNote())
                        .withInt("INTENT_NOTE_DELETE_IDS", getNoteId())
                        .withString("LEVEL_NAME", getLevelName())
                        .withInt("INTENT_QA_TOP_ID", qa_id)
                        .navigation((Activity) context, 97);
                reportRelatedClick(qa_id);
            }
        }).setExposeListener(new YQCommentDialog.CommentExposeListener() {
            @Override
            public void onCommentIdsExposed(String inputText, JSONArray keyIds) {
                reportInputSubmit(inputText, keyIds);
            }

            @Override
            public void onExposeChanged(boolean expose) {
                reportCheckState(expose);
            }
        }).setActivity(((YQBaseActivity) context))
                .setReplay(isReplay)
                .setCommentId(commentId)
                .setCommentRootId(commentRootId)
                .setQuestionId(questionId)
                .setReplayName(replyName)
                .setFromScene(fromScene)
                .setCommentType(commentType)
                .setShowBottom(true)
                .setDimAmount(0.8f)
                .showDirect(((YQBaseActivity) context).getSupportFragmentManager());
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * moves the pinned and the official comment to the top and inserts the flow ad placeholder
     */
    public void setCommentTop(List<YQComments.CommentsBean> list) {
        // Reorders the list in place in one pass: the comment with id qaId, when qaId is not 0,
        // and the first official comment are taken out, and type-19998 entries are dropped.
        YQComments.CommentsBean officialComment = null;
        YQComments.CommentsBean qaComment = null;
        Iterator<YQComments.CommentsBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            YQComments.CommentsBean commentBean = iterator.next();
            if (qaId != 0 && commentBean.getCommentId() == qaId) {
                iterator.remove();
                qaComment = commentBean;
            } else if (commentBean.isOfficial() && officialComment == null) {
                iterator.remove();
                officialComment = commentBean;
            }
            if (commentBean.getCommentType() == 19998) {
                //old flow ad placeholders are removed and inserted again below
                iterator.remove();
            }
        }
        // The official comment goes to index 0 first and the qa comment then goes in front of it,
        // giving [qa, official, ...]; a qaId that is set but not loaded is fetched and put at
        // index 0 once it arrives.
        if (officialComment != null) {
            hasOfficialTop = true;
            list.add(0, officialComment);
        }
        if (qaComment != null) {
            list.add(0, qaComment);
        } else {
            if (qaId != 0) {
                loadSingleComment(list, qaId);
            }
        }
        // A key is chosen only when requestQAType is 0, keys exist and none has been chosen since
        // the last reset.
        if (requestQAType == 0 && !keyValueBeans.isEmpty() && selectedKeyId == -1) {
            List sortedKeyValueBeans = KeyValueSorter.sortByTime(keyValueBeans);
            selectedKeyId = ((YQKeyValueBean) sortedKeyValueBeans.get(0)).getKey();
            adapter.setContinueQaMedalId(selectedKeyId);
        }

        // On a detail page with at least ten entries and flow ads present, a placeholder is
        // inserted at index 9, e.g. twelve entries become thirteen with the placeholder as the
        // tenth row.
        if (fromType.equals(FROM_DETAIL) && list.size() >= 10) {
            if (commentsFlowAds != null && commentsFlowAds.size() > 0) {
                list.add(9, new YQComments.CommentsBean(19998, 19998));
            }
        }
    }

    public void setUnderstandSubmit(boolean understandSubmit) {
        this.understandSubmit = understandSubmit;
    }

    public void setTouchCallback(TouchListener touchCallback) {
        this.touchListener = touchCallback;
    }

    /**
     * Refreshes name and photo from UserSession in place on the current user's comments and then
     * redraws every row.
     */
    public void refreshUserInfo() {

        if (comments != null) {
            for (YQComments.CommentsBean comment : comments) {
                // The user's own replies under their own comment also get the current name and
                // photo.
                if (comment.getUser() != null && comment.getUser().getUserId() == UserSession.getInstance().getDataCenterId()) {
                    comment.getUser().setName(UserSession.getInstance().getUsername());
                    comment.getUser().setPhoto(UserSession.getInstance().getPhotoUrl());
                    if (comment.getReplys() != null) {
                        for (YQComments.CommentsBean reply : comment.getReplys()) {
                            if (reply.getUser() != null && reply.getUser().getUserId() == UserSession.getInstance().getDataCenterId()) {
                                reply.getUser().setName(UserSession.getInstance().getUsername());
                                reply.getUser().setPhoto(UserSession.getInstance().getPhotoUrl());
                            }
                        }
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();

    }

    //moves the window while the keyboard is shown
    public interface KeyBoardListener {
        /**
         * top is the answered row's top edge as View.getTop gives it, relative to the
         * RecyclerView.
         */
        void onKeyboardShown(int top);

        void onKeyboardHidden();
    }

    /**
     * Called on avatar taps on detail pages; when it is set there, event 1801 is not reported.
     */
    public interface UserHeaderListener {
        void onUserHeaderClick();
    }

    /**
     * Receives swipes on the list, only on detail and link-detail pages.
     */
    public interface TouchListener {
        void onTouchMove();
    }

    /**
     * Told when a request with requestQAType 1 returns an empty first page on a detail, article or
     * lesson page.
     */
    public interface QaCommentCallBack {
        void onEmptyComments();
    }

    /**
     * Receives the liked comment from the adapter; the view sends no like request itself.
     */
    public interface ClickLikeListener {
        void onLikeClick(YQComments.CommentsBean data);
    }

    /**
     * isAddComment is true when the dialog sent commentId -1, replyId is that commentId, and
     * isReply is true for comment type 10.
     */
    public interface PostCommentListener {
        void onCommentPosted(boolean isAddComment, int replyId, boolean isReply, YQComment comment);
    }

    /**
     * After a server delete replyId is the deleted id and deleteCount the comment plus its
     * replies; from the adapter's delete callback the values are 0, false, 1 and false.
     */
    public interface DeleteEmptyListener {
        void onCommentDeleted(int replyId, boolean isEmpty, int deleteCount, boolean isReply, YQComments.CommentsBean data);
    }

    /**
     * Receives share data built from a comment, either by the adapter or by the more dialog.
     */
    public interface CommentShareListener {
        void onShare(YQCommentShareBean data);
    }

    /**
     * Receives the note after addNoteRequest or updateNoteRequest succeeds, once the view's note
     * state is updated.
     */
    public interface CommentNoteListener {
        void onNoteSaved(NotesBookListModel data);
    }

    /**
     * Depending on the caller, onCommentsLoaded gets the trimmed page, the untrimmed material
     * page, the returned page or the whole displayed list; onRequestError follows each failed list
     * load.
     */
    public interface CommentRequestListener {
        void onCommentsLoaded(boolean hasMore, List<YQComments.CommentsBean> response);

        void onRequestError();
    }
}
