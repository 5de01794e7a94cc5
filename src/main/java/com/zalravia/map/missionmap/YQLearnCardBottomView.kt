/*
 * Shows the footer under a learning card: the user's avatar, a comment entry, a one-comment
 * preview with a link to all comments, three feedback buttons and an optional ad banner.
 * bindMaterial wires these for one YQMaterial and hands the comment preview to bindComments, which
 * sets the data-binding visibility flags and feeds the YQDiscussView. Loaded and deleted comments
 * are written back to material.commentsBeans, and the chosen feedback to material.feedbackIndex,
 * so rebinding the same material restores the view. Outside events go to one BottomActionListener
 * that is kept across rebinds unless replaced.
 */
package com.zalravia.map.missionmap

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.image.glide.GlideImageLoader
import app.user.AppConfig
import app.user.UserSession
import app.util.AppSettings
import app.util.ImageUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.view.discussview.YQDiscussView
import com.zalravia.databinding.LayoutItemLearnCardBottomViewBinding
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.mission.YQMaterial
import com.zalravia.logicprocessor.model.mission.api.YQComments

class YQLearnCardBottomView : LinearLayout {
    lateinit var mContext: Context
    lateinit var activity: YQBaseActivity
    private var listener: BottomActionListener? = null
    /**
     * Holds only views that were found; entries persist until clearViewCache is called.
     */
    val viewCache = mutableMapOf<Int, View>()
    val binding:LayoutItemLearnCardBottomViewBinding
    private val photoImage: ImageView
    private val sendCommentView: TextView
    private val discussView: YQDiscussView
    private val allCommentView: TextView
    private val notUnderstandLayout: LinearLayout
    private val itIsFineLayout: LinearLayout
    private val goodForHelpLayout: LinearLayout
    private val moreSuggestionView: TextView
    private val materialAdImage: ImageView
    private var themeValue = TypedValue()
    /**
     * Holds AppSettings' isNightMode read once at construction, so a later mode change does not
     * reach an existing instance.
     */
    private val isDayMode = AppSettings.getInstance().isNightMode //日夜间模式开关

    /**
     * All three constructors inflate the same layout attached to this view and take the same child
     * views from the binding; a change to one must be mirrored in the others.
     */
    constructor(context: Context) : super(context) {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_item_learn_card_bottom_view, this, true
        )
        photoImage = binding.ivPhoto
        sendCommentView = binding.tvSendComment
        discussView = binding.commentView
        allCommentView = binding.tvAllComment
        notUnderstandLayout = binding.llNotUnderstand
        itIsFineLayout = binding.llItIsFine
        goodForHelpLayout = binding.llGoodForHelp
        moreSuggestionView = binding.tvMoreSuggestion
        materialAdImage = binding.ivMaterialAd
        initContext(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_item_learn_card_bottom_view, this, true
        )
        photoImage = binding.ivPhoto
        sendCommentView = binding.tvSendComment
        discussView = binding.commentView
        allCommentView = binding.tvAllComment
        notUnderstandLayout = binding.llNotUnderstand
        itIsFineLayout = binding.llItIsFine
        goodForHelpLayout = binding.llGoodForHelp
        moreSuggestionView = binding.tvMoreSuggestion
        materialAdImage = binding.ivMaterialAd
        initContext(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_item_learn_card_bottom_view, this, true
        )
        photoImage = binding.ivPhoto
        sendCommentView = binding.tvSendComment
        discussView = binding.commentView
        allCommentView = binding.tvAllComment
        notUnderstandLayout = binding.llNotUnderstand
        itIsFineLayout = binding.llItIsFine
        goodForHelpLayout = binding.llGoodForHelp
        moreSuggestionView = binding.tvMoreSuggestion
        materialAdImage = binding.ivMaterialAd
        initContext(context)
    }

    /**
     * Writes load results back into the material, so the fetched comments survive a rebind. An
     * empty list shows the had-comment state. A non-empty list shows good-for-help and notifies
     * the listener. showItIsFine is true only for more than one comment, e.g. 2 comments give true
     * and 1 gives false.
     */
    class CommentRequestListener(
        val material: YQMaterial,
        val view: YQLearnCardBottomView,
        val listener: BottomActionListener?
    ) : YQDiscussView.CommentRequestListener {
        override fun onCommentsLoaded(isRefresh: Boolean, commentsBeans: List<YQComments.CommentsBean>) {
            material.setCommentsBeans(commentsBeans)
            view.binding.showEmptyComment = false
            view.binding.showTryAgain = false
            if (commentsBeans.isEmpty()) {
                view.binding.showHadComment = true
                view.binding.showGoodForHelp = false
            } else {
                view.binding.showGoodForHelp = true
                view.binding.showHadComment = false
                listener?.onCommentsLoaded()
            }
            view.binding.showItIsFine = (commentsBeans.size > 1)
        }

        /**
         * On failure only the try-again flag is raised; showItIsFine and the material's comments
         * keep their previous values.
         */
        override fun onRequestError() {
            view.binding.showEmptyComment = false
            view.binding.showTryAgain = true
            view.binding.showGoodForHelp = false
            view.binding.showHadComment = false
        }
    }

    private fun initContext(context: Context) {
        mContext = context
    }

    /**
     * A null commentsBeans means nothing is fetched yet: the empty state is shown and null is
     * passed to bindData. An empty list shows the had-comment state without calling bindData. A
     * non-empty list binds only its first comment through subList(0, 1). Both listeners are
     * replaced on every call, so they refer to the latest material.
     */
    private fun bindComments(material: YQMaterial, actionListener: BottomActionListener?) {
        if (material.commentsBeans == null) {
            binding.showEmptyComment = true
            binding.showTryAgain = false
            binding.showGoodForHelp = false
            binding.showHadComment = false
            binding.showItIsFine = false
            discussView.bindData("FROM_QUESTION", "material", material.material.id, material.commentsBeans, 0)
        } else {
            if (material.commentsBeans.isEmpty()) {
                binding.showEmptyComment = false
                binding.showTryAgain = false
                binding.showGoodForHelp = false
                binding.showHadComment = true
                binding.showItIsFine = false
            } else {
                binding.showEmptyComment = false
                binding.showTryAgain = false
                binding.showGoodForHelp = true
                binding.showHadComment = false
                binding.showItIsFine = (material.commentsBeans.size > 1)
                discussView.bindData("FROM_QUESTION", "material", material.material.id, material.commentsBeans.subList(0, 1), 0)
            }

        }
        discussView.setRequestListener(CommentRequestListener(material, this, actionListener))

        discussView.setDeleteEmptyListener(object : YQDiscussView.DeleteEmptyListener {
            override fun onCommentDeleted(
                commentId: Int,
                isReply: Boolean,
                parentCommentId: Int,
                isParentCommentDeleted: Boolean,
                parentCommentsBean: YQComments.CommentsBean?
            ) {
                // Removes every entry matching the deleted id from the material's own list,
                // keeping the preview and later rebinds in step; this requires commentsBeans to be
                // a non-null mutable list.
                val iterator = material.commentsBeans.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().commentId == commentId) {
                        iterator.remove()
                    }
                }

                // When the list empties, nothing is rebound and showItIsFine keeps its previous
                // value; otherwise the new first comment is bound.
                if (material.commentsBeans.isEmpty()) {
                    binding.showHadComment = true
                    binding.showGoodForHelp = false
                } else {
                    binding.showGoodForHelp = true
                    binding.showHadComment = false
                    binding.showItIsFine = (material.commentsBeans.size > 1)
                    discussView.bindData("FROM_QUESTION", "material", material.material.id, material.commentsBeans.subList(0, 1), 0)
                }
            }
        })
    }

    fun bindMaterial(activity: YQBaseActivity,
        ad: YQAd?,
        material: YQMaterial,
        listener:BottomActionListener? = this.listener
    ) {
        this.listener = listener
        // Resolves an avatar attribute from the activity's theme and passes its resource to
        // ImageUtils.loadUrl together with the session photo URL.
        activity.theme.resolveAttribute(R.attr.course_ic_evaluate_head, themeValue, true)
        ImageUtils.loadUrl(photoImage, themeValue.resourceId, UserSession.getInstance().photoUrl)//用户头像
        //写评论入口文案配置化异常处理
        if(AppConfig.getInstance().isShowUgcCommentSpeak){
            sendCommentView.setText(R.string.share_your_remember_technique)
        } else {
            sendCommentView.setText(R.string.share_your_remember_technique_forbidden)
        }
        // The phone check runs first, so a user without a phone goes to the intercept flow even
        // when commenting is disabled. The config is read again at click time and may differ from
        // the value that chose the label.
        sendCommentView.setOnClickListener {
            //点击写评论
            if (UserSession.getInstance().hasNoPhone()) {
                activity.interceptFunctionWithNavigate(activity, 998)
            }else {
                //写评论入口文案配置化异常处理
                if(!AppConfig.getInstance().isShowUgcCommentSpeak){
                    activity.showToast(R.string.only_browse)
                    return@setOnClickListener
                }
                discussView.openCommentDialog(false, -1, -1, material.material.id, "")
            }
        }

        bindComments(material, listener)
        // Users without a phone go to interceptFunctionFromActivity instead. Others open the
        // comments route for this material, started for a result with request code 97.
        allCommentView.setOnClickListener {
            if (UserSession.getInstance().hasNoPhone()){
                activity.interceptFunctionFromActivity(activity, 997)

            }else {
                ARouter.getInstance().build("/base/comments")
                    .withString("FROM_TYPE", "FROM_DETAIL")
                    .withString("INTENT_FROM_SCENE", "material")
                    .withInt("INTENT_QUESTION_ID", material.material.id)
                    .navigation(activity, 97)
            }
        }

        //反馈按钮状态
        binding.showNoComment = material.feedbackIndex >= 0
        // A feedbackIndex below 0 means none is chosen yet. Each button reports its index 0, 1 or
        // 2, stores it on the material and sets showNoComment, matching the >= 0 check on the next
        // bind.
        notUnderstandLayout.setOnClickListener {
            listener?.onFeedbackSelected(0)
            material.feedbackIndex = 0
            binding.showNoComment = true
        }
        itIsFineLayout.setOnClickListener {
            listener?.onFeedbackSelected(1)
            material.feedbackIndex = 1
            binding.showNoComment = true
        }
        goodForHelpLayout.setOnClickListener {
            listener?.onFeedbackSelected(2)
            material.feedbackIndex = 2
            binding.showNoComment = true
        }
        // Passes the stored index, which is still below 0 if no feedback button was tapped.
        moreSuggestionView.setOnClickListener {
            listener?.onMoreSuggestion(material.feedbackIndex)
        }

        //广告栏展示
        if(ad != null && !TextUtils.isEmpty(ad.bgUrl)){
            // Reached only with a non-null ad whose bgUrl is neither null nor empty, since
            // TextUtils.isEmpty checks both; showNotUnderstand is the flag raised for the banner.
            binding.showNotUnderstand = true
            val placeHolderImageResourceId = if (isDayMode) R.drawable.banner_loading_day else R.drawable.banner_loading_night
            // Loads with a corner radius of 10 and the placeholder picked from isDayMode; a tap
            // only forwards to the listener.
            GlideImageLoader.loadRoundedImageWithPlaceholder(activity, ad.bgUrl, materialAdImage, 10, placeHolderImageResourceId)
            materialAdImage.setOnClickListener{
                listener?.onAdClick()
            }
        } else {
            binding.showNotUnderstand = false
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun getCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) {
            // The return exits getCachedView from inside the getOrPut lambda, so a missing id
            // yields null without caching anything and is searched again next time.
            findViewById(viewId) ?: return null // 如果未找到，返回null
        }
    }

    /**
     * onCommentsLoaded fires only after a non-empty load reported by YQDiscussView,
     * onFeedbackSelected gets 0, 1 or 2, and onMoreSuggestion gets the stored index.
     */
    interface BottomActionListener {
        fun onCommentsLoaded()
        fun onFeedbackSelected(feedbackIndex: Int)
        fun onMoreSuggestion(feedbackIndex: Int)
        fun onAdClick()
    }
}
