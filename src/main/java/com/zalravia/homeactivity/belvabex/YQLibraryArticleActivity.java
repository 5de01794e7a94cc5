/*
 * Shows one library article with its comment section. onCreate reads the article and resource ids
 * from the intent and calls loadRecords, which may fetch a read count before loadArticle runs. The
 * article response then feeds bindCommentView and bindArticle, which turns each styled content
 * element into TextViews, dividers and ImageViews appended to one container. The comment count
 * flows through commentCountData into a label. A scroll listener shows a rolling comment strip
 * while the comments are off screen and records the scroll position, so the count label can jump
 * to the comments and back.
 */
package com.zalravia.homeactivity.belvabex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.SingleLiveData;
import com.zalravia.base.dialog.YQFollowCommentProtocolDialog;
import com.zalravia.base.dialog.YQImgViewPageDialog;
import com.zalravia.base.view.YQAutoTextView;
import com.zalravia.base.view.discussview.YQDiscussView;
import com.zalravia.logicprocessor.model.common.YQCommentShareBean;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.api.YQComment;
import com.zalravia.logicprocessor.model.mission.api.YQComments;
import com.zalravia.logicprocessor.model.user.YQAutoBean;
import com.zalravia.logicprocessor.model.user.YQLibraryArticleBean;
import com.zalravia.logicprocessor.model.user.YQStyleProperties;
import com.zalravia.logicprocessor.model.user.YQUserRepository;

import app.abtest.AbTestManager;
import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.DeviceInfo;
import app.util.TimeUtils;
import app.util.AppStateUtils;
import app.util.ViewStyler;
import app.util.ImageUtils;
import app.util.AppSettings;
import app.user.AppConfig;
import app.albedor.AlbeDorManager;
import app.albedor.ActiveLogHelper;
import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * @describe: 通用-文章
 */
@Route(path = "/library/article")
public class YQLibraryArticleActivity extends ShareBaseActivity implements View.OnClickListener {

    // 内容
    private LinearLayout contentContainer;
    /**
     * articleId keys every article, like and comment request. resourceId defaults to 0 when the
     * extra is absent, and loadRecords then skips the read-count request.
     */
    private int articleId, resourceId;
    /**
     * Set from the document name in bindArticle and reused as the article name in the comment
     * share dialog title.
     */
    private String articleTitle;

    // 文章
    private ImageView articleImageView;
    /**
     * likeView's selected state is the live liked flag that toggleLike reads and flips.
     */
    private TextView articleNameView, publishedTimeView, likeView;
    /**
     * likeCount and isLiked keep the server values from the last bind. toggleLike derives the
     * shown number from them rather than from the label. articleType is 7 or 6, chosen in
     * loadArticle, and handed to the discuss view.
     */
    private int likeCount, readCount, articleType;
    /**
     * Baseline liked state from the server, so repeated local toggles never drift the count by
     * more than one.
     */
    private boolean isLiked;

    //评论
    private YQDiscussView discussView;
    /**
     * Hidden while comments are loading, failing or disabled. Its top edge is the scroll target
     * for jumping to the comments, and its visibility on screen drives the rolling strip and the
     * count label.
     */
    private LinearLayout commentContainer;
    /**
     * Container of the rolling comment strip, shown or hidden only through autoVisibleData.
     */
    private ConstraintLayout autoLayout;
    /**
     * Built once on the first comment load and never rebuilt, so later loads leave the strip's
     * entries unchanged. It holds at most three entries.
     */
    private ArrayList<YQAutoBean> autoBeans;
    /**
     * Used when the first load returns two or more comments. With exactly one, onlyOneCommentView
     * is used instead.
     */
    private YQAutoTextView autoCommentView;
    private TextView commentCountView;
    private TextView onlyOneCommentView;
    /**
     * Latest list from the discuss view. If it is already set when bindCommentView runs, it is
     * bound directly and the loading row is skipped.
     */
    private List<YQComments.CommentsBean> comments;
    private Observer<String> commentCountObserver;
    private Observer<Boolean> autoVisibleObserver;
    /**
     * Page-forwarding JSON fetched at the end of onCreate and sent with both comment-protocol
     * reports.
     */
    private JSONObject requestParams;

    /**
     * Cleared at the start of each bindArticle, then filled in document order, one URL per image
     * unit. The image viewer pages through this list.
     */
    public final ArrayList<String> imageUrls = new ArrayList<>();

    private NestedScrollView scrollView;

    /**
     * Alpha used for every rgb text and background colour from the article styles: 255 by day, 153
     * (60%) in night mode.
     */
    private int textAlpha = 255;

    /**
     * Defaults to true when the intent carries no flag. It is passed to the discuss view to show
     * or hide its share action.
     */
    private boolean showCommentShare = true;

    private static final int STATE_NONE = 1;
    private static final int STATE_AGREED = 2;
    private static final int STATE_LOADING = 3;
    private static final int TYPE_ARTICLE = 1;
    private static final int TYPE_COMMENT = 2;
    //评论协议状态
    private static final int FOLLOW_REJECTED = 0;
    /**
     * The like observer in onClick acts only on 1 and 2. Accepting the protocol, or needing no
     * dialog at all, leads to a like; rejecting it (0) or the dialog still being open (3) does
     * not.
     */
    private static final int FOLLOW_ACCEPTED = 1;
    private static final int FOLLOW_PENDING = 2;
    private static final int FOLLOW_DIALOG = 3;

    /**
     * Holds the text of the comment count label: either the number or the continue-read string.
     * Every write reaches the label through setCommentCountText.
     */
    private final SingleLiveData<String> commentCountData = new SingleLiveData<>();
    /**
     * Gates the strip updates in the scroll listener. It is true only after a load with at least
     * one comment, and becomes false for the rest of the page once the user closes the strip or
     * taps a strip item.
     */
    private boolean hasComments = false;
    /**
     * Scroll position to return to when the continue-read label is tapped. It is reset to -1 after
     * use.
     */
    private int savedScrollY = -1;
    /**
     * Last scrollY reported by the scroll listener, copied into savedScrollY before each jump to
     * the comments.
     */
    private int lastScrollY = -1;
    /**
     * Top of the comment container, measured in a posted runnable after the first comment load. It
     * stays -1 until then, and the strip's slide-in check requires it to be set.
     */
    private int autoOffset = -1;
    private final SingleLiveData<Boolean> autoVisibleData = new SingleLiveData<>();
    private int commentCount = 0;
    /**
     * True when the comment container was at least partly on screen at the last scroll event. A
     * jump from there does not switch the label to continue-read.
     */
    private boolean scrolledPast = false;


    /**
     * Written by showFollowProtocolIfNeeded and the protocol dialog callbacks, and read by the
     * like observer in onClick.
     */
    private SingleLiveData<Integer> followState = new SingleLiveData<>();

    /**
     * Maps three hex colours to their rgb arrays. In night mode findColorKey uses it to turn an
     * rgb text colour back into a hex key that adaptDarkColor can lighten.
     */
    public Map<String, Integer[]> colorMap = new HashMap<>();

    // 按需显示评论协议弹窗
    private void showFollowProtocolIfNeeded() {
        // A dialog is only needed when the protocol is switched on and the user has not agreed
        // yet. In both other cases PENDING is emitted at once, which the caller treats as
        // permission to like.
        boolean agreed = AppStateUtils.getInstance().isAgreeDisCuss();
        boolean isFollow = AppConfig.getInstance().isFollowCommentProtocol();

        if (!isFollow) {
            followState.setValue(FOLLOW_PENDING);
        } else if (agreed) {
            followState.setValue(FOLLOW_PENDING);
        } else {
            followState.setValue(FOLLOW_DIALOG);

            FragmentManager fragmentManager = getSupportFragmentManager();
            YQFollowCommentProtocolDialog followDialog = new YQFollowCommentProtocolDialog();
            // Not cancelable, so the dialog can only close through its agree or disagree choices,
            // and one of the two states always follows the DIALOG state.
            followDialog.setCancelable(false);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(followDialog, "followDialog");
            // commitAllowingStateLoss does not throw if the activity state was already saved, but
            // the dialog can then be dropped on recreation.
            ft.commitAllowingStateLoss();

            followDialog.setFollowCallBack(new YQFollowCommentProtocolDialog.FollowProtocolCallback() {
                @Override
                public void onShow() {
                    reportCommentProtocol();
                }

                @Override
                public void onClickAgree() {
                    // Stores the agreement so the agreed branch above skips the dialog next time.
                    // The state is then set to ACCEPTED, which lets the pending like go through.
                    AppStateUtils.getInstance().setAgreeDisCuss(true);
                    reportAgreement(1);
                    followState.setValue(FOLLOW_ACCEPTED);
                }

                @Override
                public void onClickDisagree() {
                    // Disagreeing is only reported and not stored, so the next like tap shows the
                    // dialog again.
                    reportAgreement(0);
                    followState.setValue(FOLLOW_REJECTED);
                }
            });
        }
    }

    /**
     * Logged with type 1 from a strip or single-comment tap, and type 2 from the count label.
     */
    private void trackCommentAction(int from) {
        Map<String, String> trackParams = getTrackParams();
        trackParams.put("type", String.valueOf(from));
        ActiveLogHelper.logOperation(12701, trackParams);
    }

    /**
     * Logged when the user closes the rolling strip.
     */
    private void trackCloseAuto() {
        ActiveLogHelper.logOperation(12702, getTrackParams());
    }

    /**
     * Returns whether any part of view is currently drawn. getLocalVisibleRect overwrites the
     * screen-sized rect with the view's visible part and returns false when the view is fully
     * clipped, for example scrolled out of the NestedScrollView. As a side effect it stores the
     * view's window y coordinate as the view's tag. It runs twice on every scroll event, so it
     * must stay cheap.
     */
    public static boolean isViewVisible(Activity context, View view, int deviation) {
        // 获得屏幕宽高
        Point point = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(point);

        int screenWidth = point.x;
        int screenHeight = point.y;
        //屏幕的尺寸
        Rect rect = new Rect(0, 0, screenWidth, screenHeight);

        int[] location = new int[2];

        location[1] += AppStateUtils.getInstance().dpToPxFromApp(83);

        // 获得view在窗口中的坐标
        view.getLocationInWindow(location);
        view.setTag(location[1]);
        if (view.getLocalVisibleRect(rect)) {
            //View 可见
            return true;
        } else {
            //View 不可见
            return false;
        }
    }

    /**
     * Clears imageUrls, then fills the header: title, author and date, comment count, avatar and
     * like state. It then appends the body: for each element of each document block, a TextView
     * and a 15dp divider styled by the element's properties, built from its content units. Text
     * units are appended as spans to one builder. An image unit first flushes any pending text
     * into its own view, so text and images keep their order. Any exception ends the build, and
     * views already added stay on screen.
     */
    private void bindArticle(YQLibraryArticleBean libraryArticleBean) {
        if (libraryArticleBean == null) return;

        imageUrls.clear();

        YQLibraryArticleBean.ArticleBean article = libraryArticleBean.getArticle();
        YQLibraryArticleBean.MaterialsBean materialsBean = libraryArticleBean.getMaterials();

        if (article != null) {
            //标题
            if (article.getDocInArticleResp() != null) {
                if (article.getDocInArticleResp().getDocName() != null) {
                    articleTitle = article.getDocInArticleResp().getDocName();
                    setTitleString(articleTitle);

                    setTitleVisibility(View.VISIBLE);
                }
            }
            //文章信息
            if (article.getUsername() != null) {
                // The author row appears only when a username is present. Otherwise the row is
                // hidden, including its date.
                findViewById(R.id.rl_article).setVisibility(View.VISIBLE);

                articleNameView.setText(article.getUsername());
                publishedTimeView.setText(getString(R.string.published_by,
                        TimeUtils.getInstance().formatIsoDate(article.getCreatedAt() / 1000)));
            } else {
                findViewById(R.id.rl_article).setVisibility(View.GONE);
            }

            commentCount = article.getCommentCount();
            // Publishing the count through the LiveData updates the count label with the server
            // value.
            commentCountData.setValue(String.valueOf(commentCount));

            TypedValue typedValue = new TypedValue();
            // Resolves the theme's avatar placeholder so day and night themes get their own
            // drawable while the photo loads.
            getTheme().resolveAttribute(R.attr.course_ic_evaluate_head, typedValue, true);
            ImageUtils.loadUrl(articleImageView, typedValue.resourceId, article.getPhoneUrl());

            likeCount = article.getLikeCount();
            isLiked = article.isLike();
            likeView.setSelected(isLiked);

            // DOWN rounding truncates, e.g. 1,590 likes gives 1.59, shown as "1.5k" rather than
            // "1.6k".
            DecimalFormat df = new DecimalFormat("#.#");
            df.setRoundingMode(RoundingMode.DOWN);
            likeView.setText(formatCount(likeCount, df));
        }

        if (materialsBean != null) {
            try {
                for (YQLibraryArticleBean.MaterialsBean.DocumentContentListBean documentContentListBean :
                        materialsBean.getDocumentContentList()) {
                    // Blocks whose element list is null or empty add nothing, not even a divider.
                    if (documentContentListBean.getContentElementList() != null && documentContentListBean.getContentElementList().size() > 0) {
                        for (YQLibraryArticleBean.MaterialsBean.DocumentContentListBean.ContentElementListBean contentElementListBean : documentContentListBean.getContentElementList()) {
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                            TextView contentView = new TextView(this);
                            contentView.setLineSpacing(0f, 1.5f);
                            applyViewStyles(contentElementListBean.getStyleProperties(), contentView);

                            // The divider gets the element's own background, so the gap below a
                            // shaded paragraph keeps the same shade.
                            View divideView = new View(this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    AppStateUtils.getInstance().dpToPxFromApp(15));
                            divideView.setLayoutParams(layoutParams);
                            applyViewStyles(contentElementListBean.getStyleProperties(), divideView);

                            // When the element sets its own font size, the default 18dp and 15dp
                            // spans below are skipped, so the element's size from applyViewStyles
                            // is not overridden. Unit-level font-size spans still apply.
                            boolean hasFontSizeProperty = hasFontSizeProperty(contentElementListBean.getStyleProperties());
                            // 最后一项是否为图片
                            boolean hasImg = false;
                            // Only element type 1 reads content units. Other types leave an empty
                            // TextView, which is still added when the element has content.
                            if (contentElementListBean.getElementType() == 1) {
                                // index is the builder's current length. Each unit's spans cover
                                // index up to index plus its text length; e.g. units "Hi" then
                                // "there" get 0..2 and 2..7.
                                int index = 0;
                                // 上一项是否为图片（0/1）
                                int imgIndex = 0;
                                for (YQLibraryArticleBean.MaterialsBean.DocumentContentListBean.ContentElementListBean.ContentBean contentBean : contentElementListBean.getContent()) {
                                    //标题

                                    if (documentContentListBean.getType() == 1) {
                                        // Block type 1 is a heading: every unit is treated as
                                        // text, in the theme text colour, bold, 18dp unless the
                                        // element sets a size.
                                        spannableStringBuilder.append(contentBean.getText());
                                        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                                                        ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_222222_a0a0a0).resourceId)),
                                                index, index + contentBean.getText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                                        if (!hasFontSizeProperty) {
                                            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(AppStateUtils.getInstance().dpToPxFromApp(18)),
                                                    index, index + contentBean.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), index, index + contentBean.getText().length(),
                                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        // Unit styles are applied after the defaults over the same
                                        // range, so a unit colour or size is layered onto the
                                        // defaults.
                                        applyStyleSpans(contentBean.getStyleProperties(), spannableStringBuilder, index, index + contentBean.getText().length());
                                        index = index + contentBean.getText().length();
                                        hasImg = false;
                                        imgIndex = 0;
                                    }
                                    //正文
                                    else if (documentContentListBean.getType() == 2) {
                                        // Within body blocks, unit type 1 is text at the default
                                        // 15dp and unit type 2 is an image URL. Any other unit
                                        // type adds nothing but resets hasImg.
                                        if (contentBean.getUnitType() == 1) {
                                            spannableStringBuilder.append(contentBean.getText());
                                            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                                                            ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_222222_a0a0a0).resourceId)),
                                                    index, index + contentBean.getText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                            if (!hasFontSizeProperty) {
                                                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(AppStateUtils.getInstance().dpToPxFromApp(15)),
                                                        index, index + contentBean.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }
                                            applyStyleSpans(contentBean.getStyleProperties(), spannableStringBuilder, index, index + contentBean.getText().length());
                                            index = index + contentBean.getText().length();
                                            hasImg = false;
                                            imgIndex = 0;
                                        } else if (contentBean.getUnitType() == 2) {
                                            // An image unit with null text ends bindArticle at
                                            // once, so nothing after it in the article is shown.
                                            if (contentBean.getText() == null) return;
                                            // Only back-to-back images get this divider. A fresh
                                            // view is created each time because a view can have
                                            // only one parent.
                                            if (imgIndex != 0) {
                                                // 连续图片之间每次使用新的分隔视图
                                                View imageDivideView = new View(this);
                                                imageDivideView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                        AppStateUtils.getInstance().dpToPxFromApp(15)));
                                                applyViewStyles(contentElementListBean.getStyleProperties(), imageDivideView);
                                                contentContainer.addView(imageDivideView);
                                            }
                                            //图片
                                            ImageView imageView = new ImageView(this);
                                            imageView.setAdjustViewBounds(true);
                                            imageView.setPadding(0, 0, 0, 0);

                                            // Text collected before the image is flushed into its
                                            // own view first. A fresh TextView and builder with
                                            // the element's styles then take the text that
                                            // follows, and index restarts at 0.
                                            if (index != 0) {
                                                contentView.setText(spannableStringBuilder);
                                                contentContainer.addView(contentView);
                                                contentView = new TextView(this);
                                                spannableStringBuilder = new SpannableStringBuilder();
                                                applyViewStyles(contentElementListBean.getStyleProperties(), contentView);
                                                index = 0;
                                            }
                                            contentContainer.addView(imageView);

                                            // URLs containing ".gif" or ".GIF" are loaded straight
                                            // into the ImageView. All others are loaded as a
                                            // bitmap through the callback, which ignores a null
                                            // result.
                                            if (contentBean.getText().contains(".GIF") || contentBean.getText().contains(".gif")) {
                                                GlideImageLoader.loadImageNoPlaceholder(this, contentBean.getText(), imageView);
                                            }
                                            //非gif
                                            else {
                                                GlideImageLoader.loadBitmap(this, contentBean.getText(), new GlideImageLoader.BitmapCallback() {
                                                    @Override
                                                    public void onBitmapLoaded(@Nullable Bitmap resource) {
                                                        if (resource == null) return;
                                                        imageView.setImageBitmap(resource);
                                                    }
                                                });
                                            }

                                            // Added in document order, so each URL's list position
                                            // matches its page in the viewer.
                                            imageUrls.add(contentBean.getText());
                                            imageView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The list is read at click time, so the viewer gets
                                                    // every image bound by then. indexOfImage returns
                                                    // the first match, so a URL that appears twice opens
                                                    // at its first page.
                                                    if (imageUrls != null && imageUrls.size() > 0) {
                                                        YQImgViewPageDialog.newInstance()
                                                                .setImgList(imageUrls).setCurrentPage(indexOfImage(contentBean.getText())).setDimAmount(0.9f)
                                                                .showDirect(getSupportFragmentManager());
                                                    }

                                                }
                                            });
                                            // hasImg stays true only while the last unit is an
                                            // image. The trailing divider is then left out so the
                                            // next element sits directly under the picture.
                                            hasImg = true;
                                            imgIndex = 1;
                                        } else {
                                            hasImg = false;
                                        }
                                    } else {
                                        hasImg = false;
                                    }

                                }
                            }
                            // Whatever text remains after the last image, or the whole element if
                            // it had no image, goes into the last view. It is added only when the
                            // element has content units.
                            contentView.setText(spannableStringBuilder);
                            if (contentElementListBean.getContent() != null && contentElementListBean.getContent().size() > 0) {
                                contentContainer.addView(contentView);
                                if (!hasImg) contentContainer.addView(divideView);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The comment section is bound only when the response has an article. initPageCacheAndDebug
     * runs before the body is built. On failure only the empty-state layout is shown, and the
     * article and comments are not retried.
     */
    private void loadArticle() {
        YQUserRepository.getInstance().libraryArticleQuery(articleId, new YQICourseCallback<YQLibraryArticleBean>() {
            @Override
            public void onSuccess(YQLibraryArticleBean result) {
                setTrackParam("article_id",articleId);

                if (result != null && result.getArticle() != null){
                    setTrackParam("library_type",result.getArticle().getArticleTypeEnum());
                    // An article type enum of 2 maps to 7 and any other value maps to 6. The
                    // result is passed to the discuss view.
                    articleType = result.getArticle().getArticleTypeEnum() == 2 ? 7 : 6;

                    bindCommentView();
                }

                setChildControlTrack(false);

                initPageCacheAndDebug();

                bindArticle(result);
            }

            @Override
            public void onFailure(ApiError apiError) {
                findViewById(com.zalravia.R.id.ll_empty).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Does nothing beyond hiding the section when UGC comments are switched off. Otherwise it
     * reuses cached comments or shows the loading row until the discuss view reports success or
     * failure. It also registers the share, load, delete, post and retry listeners. Any exception
     * while wiring is caught and printed, which can leave the section half set up.
     */
    private void bindCommentView() {
        if (!AppConfig.getInstance().isShowUgcComment()) {
            commentContainer.setVisibility(View.GONE);
            return;
        }
        try {
            LinearLayout loadingMoreLayout = (LinearLayout) findViewById(R.id.ll_more_loading);
            LinearLayout tryAgainLayout = (LinearLayout) findViewById(R.id.ll_try_again);
            GifImageView loadingView = (GifImageView) findViewById(R.id.loading);
            YQDiscussView commentView = (YQDiscussView) findViewById(R.id.comment_view);
            // Stored so openCommentDialog and onCommentItemClick can reach the discuss view later.
            // Both depend on this method having run first.
            discussView = commentView;
            final RelativeLayout emptyCommentLayout = (RelativeLayout) findViewById(R.id.rl_empty_comment);
            TextView commentTextView = (TextView) findViewById(R.id.tv_comment);
            commentTextView.setOnClickListener(this);

            commentView.setShowShare(showCommentShare);
            commentView.setCorrect(0);

            if (comments != null){
                loadingMoreLayout.setVisibility(View.GONE);
                commentContainer.setVisibility(View.VISIBLE);
                commentView.bindData("FROM_DETAIL", "article", articleId, comments, articleType);
            }else {
                loadingMoreLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                tryAgainLayout.setVisibility(View.GONE);
                commentContainer.setVisibility(View.GONE);
                // With no cached list, the view is bound with null while the loading row is shown
                // and the section is hidden.
                commentView.bindData("FROM_DETAIL", "article", articleId, null, articleType);
            }

            TextView mostCommentView = (TextView) findViewById(R.id.tv_comment_click);
            mostCommentView.setText(R.string.comment_click_to);
            emptyCommentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCommentDialog();
                }
            });
            if (AppConfig.getInstance().isShowUgcCommentSpeak()) {
                // The prompt depends on whether posting is allowed. openCommentDialog applies the
                // same check before opening the editor.
                commentTextView.setText(R.string.write_your_comment);
            } else {
                commentTextView.setText(R.string.not_supported_comments);
            }
            commentView.setShareListener(new YQDiscussView.CommentShareListener() {
                @Override
                public void onShare(YQCommentShareBean shareBean) {
                    // Visitors are sent to interceptFunctionFromActivity with code 1006 instead of
                    // sharing. Signed-in users get the share dialog titled with the article name,
                    // with both callbacks left empty.
                    if (isVisitor) {
                        interceptFunctionFromActivity(YQLibraryArticleActivity.this, 1006);
                    } else {
                        showCommentsShareDialog(getString(R.string.article_name, articleTitle), shareBean, (clickSelectModel, modeTrackDataBean, criticalPath, currentTitle) -> {
                        }, () -> {
                        });
                    }
                }
            });

            commentView.setRequestListener(new YQDiscussView.CommentRequestListener() {
                @Override
                public void onCommentsLoaded(boolean firsts, List<YQComments.CommentsBean> list) {
                    // Keeping the list lets a later bindCommentView bind it without waiting for
                    // another load.
                    comments = list;
                    loadingMoreLayout.setVisibility(View.GONE);
                    commentContainer.setVisibility(View.VISIBLE);

                    // Any load that returns no comments also stops the scroll listener from
                    // showing the strip.
                    hasComments = commentView.getCommentsSize() != 0;

                    if (commentView.getCommentsSize() == 0) {
                        emptyCommentLayout.setVisibility(View.VISIBLE);
                        commentView.setVisibility(View.GONE);
                    }else{
                        emptyCommentLayout.setVisibility(View.GONE);
                        commentView.setVisibility(View.VISIBLE);
                    }

                    // Runs only on the first successful load, which both builds the strip entries
                    // and measures autoOffset. Later loads only update comments, hasComments and
                    // the empty view.
                    if (autoBeans == null) {
                        autoBeans = new ArrayList<>();
                        List<YQComments.CommentsBean> commentList = new ArrayList<>();
                        // Only the first three comments feed the strip, each as "name ：comment"
                        // together with its comment id for click handling.
                        if (commentView.getCommentsSize() > 3) {
                            commentList.addAll(comments.subList(0, 3));
                        } else {
                            commentList.addAll(comments);
                        }
                        for (int i = 0; i < commentList.size(); i++) {
                            if (i > 3) {
                                return;
                            }
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append(commentList.get(i).getUser().getName()).append(" ：").append(commentList.get(i).getComment());
                            autoBeans.add(new YQAutoBean(stringBuffer.toString(), commentList.get(i).getCommentId()));
                        }

                        // Posted so the container's top is read after layout. It becomes the
                        // scroll target for the count label and strip taps.
                        commentContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                autoOffset = commentContainer.getTop();
                            }
                        });

                        // No comments means no strip. Exactly one gives a static clickable line.
                        // Two or more start the rolling view.
                        if (commentView.getCommentsSize() == 0) {
                            return;
                        } else if (commentView.getCommentsSize() == 1) {
                            onlyOneCommentView.setText(autoBeans.get(0).getTitle());
                            onlyOneCommentView.setVisibility(View.VISIBLE);
                            onlyOneCommentView.setOnClickListener(view -> {
                                onCommentItemClick(0);
                            });
                        } else {
                            autoCommentView.setVisibility(View.VISIBLE);
                            autoCommentView.setData(autoBeans);
                            autoCommentView.startScrolling();

                            autoCommentView.setAutoVerticalClickListener(new YQAutoTextView.AutoVerticalClickListener() {
                                @Override
                                public void onCycleComplete() {
                                    // Usable screen height minus a 50dp margin; e.g. 2400 px
                                    // screen, 80 px status bar, 130 px nav bar and 150 px for 50dp
                                    // give 2040. The strip animates in after a cycle only when the
                                    // comments start at or below that height, that is, below the
                                    // first screen.
                                    int autoHeight = DeviceInfo.getInstance().getScreenHeight() - DeviceInfo.getInstance().getStatusBarHeight()
                                            - DeviceInfo.getInstance().getNavigationBarHeight() - AppStateUtils.getInstance().dpToPxFromApp(50);
                                    if (autoOffset != -1 && autoOffset >= autoHeight) {
                                        autoCommentView.applyInAnimation();
                                        autoVisibleData.setValue(commentView.getCommentsSize() != 0);
                                    }
                                }

                                @Override
                                public void onItemClick(int position) {
                                    onCommentItemClick(position);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onRequestError() {
                    // On error the retry row replaces the spinner, and tapping it calls loadComments
                    // on the discuss view.
                    loadingMoreLayout.setVisibility(View.VISIBLE);
                    tryAgainLayout.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    commentContainer.setVisibility(View.GONE);
                }
            });

            commentView.setDeleteEmptyListener((moveIndex, firsts, commentCount, hasReply, comment) ->
                    onCommentDeleted(emptyCommentLayout, commentView, moveIndex, firsts, commentCount, hasReply, comment)
            );

            // Posted so the reset to the top happens after this binding has changed the layout.
            commentContainer.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            });

            commentView.setOnPostComment((isSubset, position, isTeaPraise, comments) ->
                    onCommentPosted(isSubset, position, isTeaPraise, comments)
            );

            tryAgainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentView.loadComments();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When firsts is true, the empty placeholder replaces the list. The count drops by the number
     * of comments removed, which may include replies, but only if it would not go negative; e.g. 5
     * minus 3 gives 2, while 2 minus 3 leaves 2.
     */
    private void onCommentDeleted(RelativeLayout emptyCommentLayout, YQDiscussView commentView, int moveIndex, boolean firsts, int commentCount, boolean hasReply, YQComments.CommentsBean comment) {
        if (firsts) {
            emptyCommentLayout.setVisibility(View.VISIBLE);
            commentView.setVisibility(View.GONE);
        }
        if (this.commentCount >= commentCount) {
            this.commentCount = this.commentCount - commentCount;
            commentCountData.setValue( String.valueOf(this.commentCount));
        }
    }

    /**
     * Posted so the count and the scroll run after the discuss view has laid out the new comment.
     * Each post adds exactly one to the count, whatever its position, and scrolls to the top of
     * the comment section.
     */
    private void onCommentPosted(boolean isSubset, int position, boolean isTeaPraise, YQComment comments) {
        commentContainer.post(new Runnable() {
            @Override
            public void run() {
                commentCount++;

                commentCountData.setValue(String.valueOf(commentCount));

                scrollView.scrollTo(0, commentContainer.getTop());
            }
        });
    }

    private void setCommentCountText(String commentCountText) {
        commentCountView.setText(commentCountText);
    }

    private void setAutoViewVisible(Boolean visible) {
        autoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Visitors are intercepted with code 1000. Signed-in users get the editor only when posting is
     * allowed, and otherwise a browse-only toast.
     */
    private void openCommentDialog() {
        if (isVisitor) {
            interceptFunctionFromActivity(this, 1000);
            return;
        }
        if (AppConfig.getInstance().isShowUgcCommentSpeak()) {
            discussView.openCommentDialog(false, -1, -1, articleId, "");
        } else {
            showToast(R.string.only_browse);
        }
    }

    /**
     * A read count of -1 means unknown, and showReadCount then adds nothing. The article is loaded
     * after the record request whether it succeeds or fails, so a slow record request delays the
     * whole page.
     */
    public void loadRecords() {
        if (resourceId == 0) {
            readCount = -1;
            loadArticle();
            return;
        }

        YQUserRepository.getInstance().libraryRecords(resourceId, new YQICourseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // parseInt throws on a non-numeric body. If the request fails, the article is
                // loaded without a read count.
                readCount = Integer.parseInt(result);

                loadArticle();
            }

            @Override
            public void onFailure(ApiError apiError) {
                readCount = -1;
                loadArticle();
            }
        });
    }

    /**
     * Sends 1 to like when the button is not selected, and 0 to unlike. The shown number comes
     * from the server baseline: with isLiked false and likeCount 10, selecting shows 11 and
     * deselecting shows 10. With isLiked true, deselecting shows 9. On failure nothing changes.
     */
    public void toggleLike() {
        int isLike = !likeView.isSelected() ? 1 : 0;
        YQUserRepository.getInstance().libraryArticleLike(articleId, isLike, new YQICourseCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                likeView.setSelected(!likeView.isSelected());

                DecimalFormat df = new DecimalFormat("#.#");
                df.setRoundingMode(RoundingMode.DOWN);

                int likeNum;

                if (isLiked) {
                    likeNum = likeView.isSelected() ? likeCount : (likeCount - 1);
                } else {
                    likeNum = likeView.isSelected() ? (likeCount + 1) : likeCount;
                }

                // This local string shadows the likeCount field, so the field keeps the server
                // baseline.
                String likeCount = formatCount(likeNum, df);
                likeView.setText(likeCount);
            }

            @Override
            public void onFailure(ApiError apiError) {

            }
        });
    }

    /**
     * Without a network connection the comment list is left as it is.
     */
    public void refreshCommentView() {
        if (NetworkHelper.isNetworkAvailable()) {
            YQDiscussView commentView = (YQDiscussView) findViewById(R.id.comment_view);
            commentView.resetAndLoad();
        }
    }

    /**
     * Switches the label into continue-read mode. onClick tells the two modes apart by comparing
     * the label text with this string.
     */
    public void showContinueRead() {
        commentCountData.setValue( getString(R.string.continue_read));
        commentCountView.setCompoundDrawablesWithIntrinsicBounds(0, ViewStyler.getInstance().resolveAttrValue(this, R.attr.ic_read_on).resourceId, 0, 0);
    }

    /**
     * Restores the numeric label and its icon. The scroll listener calls it whenever the comments
     * leave the screen.
     */
    public void showCommentCountLabel() {

        commentCountData.setValue( String.valueOf(commentCount));
        commentCountView.setCompoundDrawablesWithIntrinsicBounds(0, ViewStyler.getInstance().resolveAttrValue(this, R.attr.ic_comment_default).resourceId, 0, 0);
    }

    /**
     * Logged when the protocol dialog is shown, with type 2 and the page-forwarding JSON.
     */
    public void reportCommentProtocol() {
        Map<String, String> trackParams = getTrackParams();
        trackParams.put("type", String.valueOf(2));
        AlbeDorManager.getInstance().reportOperationWithTrack(1804, trackParams, requestParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 101 only shows a thanks toast. Result 102 reloads the comment list, and any
        // exception from that is caught and printed.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            showToast(R.string.thank_you_for_your_report);
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            try {
                refreshCommentView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // checkFastClick filters rapid repeat taps on every view handled here.
        if (checkFastClick()) return;
        int id = v.getId();
        if (id == R.id.tv_thumbs_up) {
            if (isVisitor) {
                interceptFunctionFromActivity(this, 1000);
                return;
            }
            // A new followState observer is attached on each like tap. The like is toggled
            // whenever followState becomes 1 (accepted) or 2 (no dialog needed).
            showFollowProtocolIfNeeded();
            followState.observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer state) {
                    if (state == 1 || state == 2) {
                        toggleLike();
                    }
                }
            });

        } else if (id == R.id.tv_comment) {
            openCommentDialog();
        } else if (id == R.id.ll_close_auto) {
            trackCloseAuto();
            // Turning hasComments off keeps the scroll listener from showing the strip again on
            // this page.
            hasComments = false;
            autoVisibleData.setValue(false);
        } else if (id == R.id.tv_comment_count) {
            // In continue-read mode the tap returns to the position saved before the jump.
            // Otherwise the tap saves the current position and scrolls to the comment section. The
            // label switches to continue-read only if the comments were not already on screen.
            if (commentCountView.getText().equals(getString(R.string.continue_read))) {
                scrollView.scrollTo(0, savedScrollY);

                savedScrollY = -1;
                showCommentCountLabel();
            } else {
                trackCommentAction(2);

                savedScrollY = lastScrollY;
                if (!scrolledPast) showContinueRead();

                scrollView.scrollTo(0, autoOffset);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tracking page id and A/B group are set before the layout is inflated.
        setChildControlTrack(true);
        setTrackParam("page_id",12700);
        setTrackParam("map_ab_test", AbTestManager.getScene30Group());

        setContentView(R.layout.activity_library_article);

        // Both ids default to 0 when the intent lacks them.
        articleId = getIntent().getIntExtra("INTENT_ARTICLE_ID", 0);
        resourceId = getIntent().getIntExtra("INTENT_RESOURCE_ID", 0);
        showCommentShare = getIntent().getBooleanExtra("INTENT_SHOW_COMMENT_SHARE", true);

        scrollView = (NestedScrollView) findViewById(R.id.sc_library_article);

        contentContainer = findViewById(R.id.article_container);
        articleNameView = findViewById(R.id.tv_article_name);
        publishedTimeView = findViewById(R.id.tv_published_time);
        articleImageView = findViewById(R.id.iv_article_img);
        likeView = findViewById(R.id.tv_thumbs_up);

        commentContainer = findViewById(R.id.ll_comment);

        autoLayout = findViewById(R.id.cl_auto_view);
        autoCommentView = findViewById(R.id.auto_comment_view);

        commentCountView = findViewById(R.id.tv_comment_count);
        onlyOneCommentView = findViewById(R.id.only_one_comment_view);

        // Both observers are kept in fields so onDestroy can remove the same instances.
        commentCountObserver = this::setCommentCountText;
        commentCountData.observe(this, commentCountObserver);

        autoVisibleObserver = this::setAutoViewVisible;
        autoVisibleData.observe(this, autoVisibleObserver);

        likeView.setOnClickListener(this);
        commentCountView.setOnClickListener(this);
        findViewById(R.id.ll_close_auto).setOnClickListener(this);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // While comments exist and the strip has not been dismissed, the strip is shown
                // exactly when the comment section is off screen.
                if (hasComments)
                    autoVisibleData.setValue(!isViewVisible(YQLibraryArticleActivity.this, commentContainer, 0));

                // Scrolling the comments out of view also resets a continue-read label back to the
                // count, so the way back lasts only while the comments stay visible.
                if (!isViewVisible(YQLibraryArticleActivity.this, commentContainer, 0)) {
                    scrolledPast = false;
                    showCommentCountLabel();
                } else {
                    scrolledPast = true;
                }

                lastScrollY = scrollY;

            }
        });

        // 153 is 60% of 255, dimming article colours in night mode.
        if (isNightMode) {
            textAlpha = 153;
        }

        // The colour map must be filled before loadRecords, because findColorKey reads it while
        // the body is built.
        initColorMap();

        initToolbar();

        showHomeAsUp();

        loadRecords();

        requestParams = AlbeDorManager.getInstance().getForwardPagesJson(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentCountObserver != null && commentCountData != null) {
            commentCountData.removeObserver(commentCountObserver);
        }
        if (autoVisibleObserver != null && autoVisibleData != null) {
            autoVisibleData.removeObserver(autoVisibleObserver);
        }
    }

    //标题栏图标
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The share menu item is consumed here and does nothing else.
        if (item.getItemId() == R.id.share) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks the wording by range: under 1,000 the raw number; under 10,000 thousands with one
     * decimal (e.g. 2,340 shows 2.3); up to 100,000 ten-thousands (e.g. 45,000 shows 4.5); above
     * that a fixed 10 in a highlight colour. The line is added right-aligned at the end of the
     * container only when readCount is not -1.
     */
    public void showReadCount() {
        TextView textView = new TextView(this);
        textView.setTextSize(11f);
        DecimalFormat df = new DecimalFormat("#.#");
        int textColorResId = ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_9b9b9b_7c7c7c).resourceId;

        String line;
        if (readCount < 1000) {
            //几百人
            line = getString(R.string.library_people_read_has_normal, String.valueOf(readCount));
        } else if (readCount < 10000) {
            //几千
            line = getString(R.string.library_people_read_has_qian, String.valueOf(df.format((float) (readCount / 1000.0))));
        } else if (readCount <= 100000) {
            //几万
            line = getString(R.string.library_people_read_has_wan, String.valueOf(df.format((float) (readCount / 10000.0))));
        } else {
            //10万+
            textColorResId = ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_ffad04_e69c03).resourceId;
            line = getString(R.string.library_people_read_has_wan_nore, String.valueOf(10));
        }

        textView.setText(line);
        textView.setTextColor(ContextCompat.getColor(this, textColorResId));

        // Padding is 30dp above and below and 15dp on the right, so the line sits apart from the
        // body.
        textView.setPadding(AppStateUtils.getInstance().dpToPxFromApp(0),
                AppStateUtils.getInstance().dpToPxFromApp(30),
                AppStateUtils.getInstance().dpToPxFromApp(15),
                AppStateUtils.getInstance().dpToPxFromApp(30));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;
        textView.setLayoutParams(layoutParams);

        if (readCount != -1) contentContainer.addView(textView);
    }

    /**
     * Tapping a strip item hides the strip for good, saves the current position for continue-read,
     * and scrolls to the comment section's top plus that comment's offset within the discuss view.
     */
    public void onCommentItemClick(int position) {
        trackCommentAction(1);

        hasComments = false;
        autoVisibleData.setValue(false);
        savedScrollY = lastScrollY;
        scrollView.scrollTo(0, autoOffset + discussView.getExplainTop(position));
        showContinueRead();
    }

    /**
     * Applies name/value style pairs to the range start to end. A property with a null name or
     * value stops the loop, so later properties are skipped. Colours given as "rgb(r, g, b)" use
     * textAlpha by day. At night they are mapped to a known hex key and lightened, e.g. rgb(192,
     * 0, 0) becomes #FD6060. Hex colours go through adaptDarkColor. Backgrounds apply only by day,
     * and any font-weight value means bold.
     */
    public void applyStyleSpans(List<YQStyleProperties> styleProperties, SpannableStringBuilder spannableStringBuilder, int start, int end) {
        if (styleProperties != null && styleProperties.size() > 0) {
            for (YQStyleProperties bean : styleProperties) {

                if (bean.getName() == null || bean.getValue() == null) return;
                // 字号
                if (bean.getName().equals("font-size")) {
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(parseFontSizeDp(bean.getValue())), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // 颜色深浅
                else if (bean.getName().equals("color")) {
                    List<Integer> rgbList = parseRgbList(bean.getValue());
                    if (rgbList.size() > 2) {
                        //兼容黑夜模式
                        if (AppSettings.getInstance().isNightMode()) {
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(findColorKey(rgbList))), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else {
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.argb(textAlpha, rgbList.get(0), rgbList.get(1), rgbList.get(2))),
                                    start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    } else if (bean.getValue().contains("#")) {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(adaptDarkColor(bean.getValue()))),
                                start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                // 背景颜色
                else if (bean.getName().equals("background-color")) {
                    List<Integer> rgbList = parseRgbList(bean.getValue());
                    if (!AppSettings.getInstance().isNightMode()) {
                        if (rgbList.size() > 2) {
                            spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.argb(textAlpha, rgbList.get(0), rgbList.get(1), rgbList.get(2))),
                                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (bean.getValue().contains("#")) {
                            if (bean.getValue().length() == 7) {
                                // A seven-character "#RRGGBB" value becomes "#99RRGGBB", i.e. the
                                // same colour at alpha 0x99 (60%). Other hex lengths are parsed as
                                // given.
                                spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.parseColor(bean.getValue().replace("#", "#99"))),
                                        start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            } else {
                                spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.parseColor(bean.getValue())),
                                        start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
                //字体粗
                else if (bean.getName().equals("font-weight")) {
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                //下划线
                else if (bean.getName().equals("text-decoration")) {
                    if (isUnderline(bean.getValue())) {
                        spannableStringBuilder.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                //对齐方式
                else if (bean.getName().equals("text-align")) {
                    //不处理

                }
            }
        }
    }

    /**
     * Applies view-level style pairs: day-only background, text alignment and font size. Alignment
     * and size apply only when the view is a TextView, so dividers only take the background. As in
     * applyStyleSpans, a null name or value stops the loop.
     */
    public void applyViewStyles(List<YQStyleProperties> styleProperties, View textView) {
        if (styleProperties != null && styleProperties.size() > 0) {
            for (YQStyleProperties bean : styleProperties) {
                if (bean.getName() == null || bean.getValue() == null) return;
                //背景
                if (bean.getName().equals("background-color")) {
                    if (!AppSettings.getInstance().isNightMode()) {
                        List<Integer> rgbList = parseRgbList(bean.getValue());
                        if (rgbList.size() > 2) {
                            textView.setBackgroundColor(Color.argb(textAlpha, rgbList.get(0), rgbList.get(1), rgbList.get(2)));
                        } else if (bean.getValue().contains("#")) {
                            if (bean.getValue().length() == 7) {
                                textView.setBackgroundColor(Color.parseColor(bean.getValue().replace("#", "#99")));
                            } else {
                                textView.setBackgroundColor(Color.parseColor(bean.getValue()));
                            }
                        }
                    }
                }
                //对齐方式
                else if (bean.getName().equals("text-align")) {
                    // -100 marks an unrecognised alignment, which leaves the gravity unchanged.
                    if (parseGravity(bean.getValue()) != -100) {
                        if (textView instanceof TextView)
                            ((TextView) textView).setGravity(parseGravity(bean.getValue()));
                    }
                }
                //字号
                else if (bean.getName().equals("font-size")) {
                    // setTextSize(float) takes sp, so "16px" from the style becomes 16sp here.
                    // AbsoluteSizeSpan in the span path gets dp converted to pixels instead.
                    if (textView instanceof TextView)
                        ((TextView) textView).setTextSize(parseFontSizePx(bean.getValue()));
                }

            }
        }
    }

    /**
     * Logged with 1 for agree and 0 for disagree, with type 2 and the page-forwarding JSON.
     */
    public void reportAgreement(int isAgree) {
        Map<String, String> trackParams = getTrackParams();
        trackParams.put("is_agree", String.valueOf(isAgree));
        trackParams.put("type", String.valueOf(2));
        AlbeDorManager.getInstance().reportOperationWithTrack(1805, trackParams, requestParams);
    }

    /**
     * Only in night mode, and only on exact, case-sensitive matches, are the three dark colours
     * swapped for lighter ones; e.g. "#c00000" stays as given. Any other value passes through.
     */
    public String adaptDarkColor(String color) {
        if (AppSettings.getInstance().isNightMode()) {
            if ("#333333".equals(color)) {
                return "#A0A0A0";
            } else if ("#C00000".equals(color)) {
                return "#FD6060";
            } else if ("#FF0000".equals(color)) {
                return "#FD6060";
            }
        }
        return color;
    }

    /**
     * Returns the first colorMap key whose rgb array equals the given one, lightened for night
     * mode. Any other colour, or an exception, falls back to "#A0A0A0".
     */
    public String findColorKey(List<Integer> severColor) {
        try {
            for (Map.Entry<String, Integer[]> entry : colorMap.entrySet()) {
                if (entry.getKey() != null && TextSpanUtils.getInstance().colorEquals(entry.getValue(), severColor)) {
                    return adaptDarkColor(entry.getKey());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "#A0A0A0";
    }

    public void initColorMap() {
        colorMap.put("#333333", TextSpanUtils.getInstance().parseColorToRgb("#333333"));
        colorMap.put("#C00000", TextSpanUtils.getInstance().parseColorToRgb("#C00000"));
        colorMap.put("#FF0000", TextSpanUtils.getInstance().parseColorToRgb("#FF0000"));
    }

    /**
     * Shortens a count: 0 shows "0"; under 1,000 as is; thousands with "k" (e.g. 1,590 shows 1.5k
     * with DOWN rounding); 10,000 to 100,000 with "w" (e.g. 12,345 shows 1.2w); above that "10w+".
     * The rounding comes from the caller's format.
     */
    public String formatCount(float seeCount, DecimalFormat df) {
        String timers = null;
        if (seeCount == 0) {
            timers = "0";
        } else if (seeCount < 1000) {
            timers = df.format(seeCount);
        } else if (seeCount >= 1000 && seeCount < 10000) {
            timers = String.valueOf(df.format((float) (seeCount / 1000.0))) + "k";
        } else if (seeCount >= 10000 && seeCount <= 100000) {
            timers = String.valueOf(df.format((float) (seeCount / 10000.0))) + "w";
        } else if (seeCount > 100000) {
            timers = "10w+";
        } else {
            timers = df.format(seeCount);
        }
        return timers;
    }

    /**
     * Returns the position of the first equal URL, or 0 when none matches, so the viewer then
     * opens on the first image.
     */
    public int indexOfImage(String url) {
        if (imageUrls == null) return 0;
        for (int i = 0; i < imageUrls.size(); i++) {
            if (imageUrls.get(i).equals(url)) return i;
        }
        return 0;
    }

    /**
     * Checked by substring in this order, so a value containing both "center" and "left" gives
     * centre.
     */
    public int parseGravity(String gravity) {
        if (gravity.contains("center")) {
            return Gravity.CENTER;
        } else if (gravity.contains("right")) {
            return Gravity.RIGHT;
        } else if (gravity.contains("left")) {
            return Gravity.LEFT;
        } else {
            return -100;
        }
    }

    /**
     * Accepts only "rgb(r, g, b)" with comma-space separators; e.g. "rgb(51, 51, 51)" gives [51,
     * 51, 51]. "rgb(1,2,3)" splits into one piece and returns an empty list. A bad number keeps
     * the values parsed before it, so callers test size > 2 before using the result.
     */
    public List<Integer> parseRgbList(String rgb) {
        List<Integer> rgbInt = new ArrayList<>();
        try {
            if (rgb.contains("rgb")) {
                String string = rgb.replace("rgb(", "").replace(")", "");
                String[] rgbStr = string.split(", ");
                if (rgbStr.length > 2) {
                    for (String one : rgbStr) {
                        rgbInt.add(Integer.parseInt(one));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rgbInt;
    }

    /**
     * Treats the number before "px" as dp and returns pixels for AbsoluteSizeSpan; e.g. "14px"
     * gives 14dp in pixels. A value without "px", or one that fails to parse, gives 15dp.
     */
    public int parseFontSizeDp(String font) {
        int size = AppStateUtils.getInstance().dpToPxFromApp(15);
        try {
            if (font.contains("px")) {
                size = AppStateUtils.getInstance().dpToPxFromApp(Integer.parseInt(font.split("px")[0]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Returns the number before "px" unchanged for setTextSize. The fallback is the pixel value of
     * 15dp, not 15.
     */
    public int parseFontSizePx(String font) {
        int size = AppStateUtils.getInstance().dpToPxFromApp(15);
        try {
            if (font.contains("px")) {
                size = Integer.parseInt(font.split("px")[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public boolean isBold(String font) {
        if (font.contains("bold")) return true;
        else return false;
    }

    /**
     * True if a font-size entry appears before any entry with a null name or value. Such an entry
     * stops the search with false.
     */
    public boolean hasFontSizeProperty(List<YQStyleProperties> styleProperties) {
        if (styleProperties == null || styleProperties.size() <= 0) return false;
        else {
            for (YQStyleProperties bean : styleProperties) {
                if (bean.getName() == null || bean.getValue() == null) return false;
                if (bean.getName().equals("font-size")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any value containing "underline" counts, e.g. "underline solid".
     */
    public boolean isUnderline(String line) {
        if (line.contains("underline")) return true;
        else return false;
    }

}
