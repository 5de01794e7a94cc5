/*
 * Presents a post's more-actions menu whose entries depend on ownership. Owners get delete and a
 * visibility toggle; other users get report and, when blockUserId is nonzero, block. State comes
 * in through chained setters called before showing, and bindViews turns it into visibility, labels
 * and icons. Every click that passes the fast-click check is forwarded to MoreCallback and then
 * dismisses the dialog. The visibility and collect entries first flip their local flag and redraw
 * before reporting the new value.
 */
package com.zalravia.base.dialog

import android.view.View
import android.widget.TextView
import app.util.ViewStyler
import com.zalravia.R
import app.common.click.FastClickChecker

class YQCommunityMoreDialog : YQBaseDialogFragment(), View.OnClickListener {

    /**
     * lateinit, so setMoreCallBack must be called before any click reaches onClick; otherwise
     * accessing it throws.
     */
    private lateinit var callBack: MoreCallback
    private var isOwner: Boolean = false
    private var isPublic: Boolean = false
    /**
     * Assigned in bindViews and read by updateHideView and updateCollectView, so those methods
     * work only after the views are bound.
     */
    private lateinit var hideView: TextView
    private lateinit var collectView: TextView
    private var source: String = ""
    private var isCollected: Boolean = false
    private var blockUserId: Int = 0

    interface MoreCallback {
        fun onReport()
        fun onBlock(userId: Int)
        fun onHideChanged(isPublic: Boolean)
        fun delete()
        fun onCollectChanged(isCollected: Boolean)
        fun showToast(res: Int)
    }

    /**
     * A click flagged as too fast only shows a toast and returns before dismiss, so the menu stays
     * open.
     */
    override fun onClick(v: View?) {
        val isFast = FastClickChecker.isFastClick()
        if (isFast) {
            callBack?.showToast(R.string.fast_text)
            return
        }
        when (v?.id) {
            R.id.ll_delete -> {
                callBack?.delete()
            }
            R.id.ll_hide -> {
                // Flipping before the callback means onHideChanged gets the new state; a private
                // post with isPublic false becomes public, and the callback receives true.
                isPublic = !isPublic
                updateHideView()
                callBack?.onHideChanged(isPublic)
            }
            R.id.ll_report -> {
                callBack?.onReport()
            }
            R.id.ll_collect -> {
                isCollected = !isCollected
                updateCollectView()
                callBack?.onCollectChanged(isCollected)
            }
            R.id.ll_block -> {
                callBack?.onBlock(blockUserId)
            }
        }
        // Runs for every id, including ones the when does not match.
        dismiss()
    }

    override fun bindViews(holder: DialogViewHolder?, dialog: YQBaseDialogFragment?) {
        if (holder == null) {
            return
        }

        val delete = holder.getView(R.id.ll_delete) as TextView
        // hideView has to be assigned here before updateHideView runs below, because it is
        // lateinit.
        hideView = holder.getView(R.id.ll_hide) as TextView
        collectView = holder.getView(R.id.ll_collect) as TextView
        val reportView = holder.getView(R.id.ll_report) as TextView

        delete.setOnClickListener(this)
        hideView.setOnClickListener(this)
        collectView.setOnClickListener(this)
        reportView.setOnClickListener(this)

        updateHideView()

        // Only the matching entries are made visible here; the rest keep the visibility the layout
        // gives them.
        if (isOwner) {
            delete.visibility = View.VISIBLE
            hideView.visibility = View.VISIBLE
        } else {
            reportView.visibility = View.VISIBLE
        }
        // The collect entry is hidden, though its label and icon are still prepared from
        // isCollected.
        collectView.visibility = View.GONE
        collectView.text = if (isCollected) "取消收藏" else "收藏"
        collectView.setCompoundDrawablesWithIntrinsicBounds(
            0,
            if (isCollected) R.drawable.ic_comment_dialog_collect_activation else ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_comment_dialog_collect).resourceId,
            0,
            0
        )

        val blockView = holder.getView(R.id.ll_block) as TextView

        // With isOwner false and blockUserId 42, the entry shows and gets the listener; with 0, it
        // is hidden and never wired.
        if (isOwner || blockUserId == 0) {
            blockView.visibility = View.GONE
        } else {
            blockView.visibility = View.VISIBLE
            blockView.setOnClickListener(this)
        }

    }

    private fun updateCollectView() {
        collectView.text = if (isCollected) "收藏" else "取消收藏"
        collectView.setCompoundDrawablesWithIntrinsicBounds(
            0,
            if (isCollected) ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_comment_dialog_collect).resourceId else R.drawable.ic_comment_dialog_collect_activation,
            0,
            0
        )
    }

    /**
     * The private state shows the self-only label with the hide icon, and the public state shows
     * the everyone label with the show icon; both icons are top drawables resolved from theme
     * attributes.
     */
    private fun updateHideView() {
        if (!isPublic) {
            hideView.text = "仅自己可见"
            hideView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_hide).resourceId,
                0,
                0
            )
        } else {
            hideView.text = "所有人可见"
            hideView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_my_posts_show).resourceId,
                0,
                0
            )
        }
    }

    /**
     * These setters only store state, so call them before the views are bound for bindViews to
     * pick it up.
     */
    fun setOwner(owner: Boolean): YQCommunityMoreDialog {
        isOwner = owner
        return this
    }

    fun setPublic(isPublic: Boolean): YQCommunityMoreDialog {
        this.isPublic = isPublic
        return this
    }

    fun setMoreCallBack(moreBack: MoreCallback): YQCommunityMoreDialog {
        this.callBack = moreBack
        return this
    }

    fun setCollected(isCollected: Boolean): YQCommunityMoreDialog {
        this.isCollected = isCollected
        return this
    }

    fun setBlockUserId(blockUserId: Int): YQCommunityMoreDialog {
        this.blockUserId = blockUserId
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_community_more
    }

    // Views looked up by id, cleared when the view is destroyed
    private val viewCache = mutableMapOf<Int, View?>()

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Caches only non-null lookups and returns null while no view exists.
     */
    fun getViewById(id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            getView()?.apply {
                view = findViewById(id)
                if (view != null) {
                    viewCache[id] = view
                }
            }
        }
        return view
    }
}
