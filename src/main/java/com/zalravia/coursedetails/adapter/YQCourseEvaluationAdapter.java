/*
 * Binds each course comment into a list row with a shortened author name, a formatted date, the
 * comment text, an identity badge that opens a web page, an avatar, and up to three attached
 * images. The text's line count is measured by a one-shot pre-draw listener and cached on the
 * comment. PreDraw and OnClickExpanded then share the comment's expanded flag to switch the text
 * between a three-line clamp and a 100-line cap. convert zeroes the cached count on every bind, so
 * each bind measures again, while the expanded flag carries over between binds. Taps on the images
 * and the avatar are registered as child clicks for the adapter's listener to handle.
 */
package com.zalravia.coursedetails.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.coursedata.YQCourseDetailsComments;

import app.net.url.ApiUrls;
import app.user.AppConfig;
import app.util.TimeUtils;
import app.image.glide.GlideImageLoader;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;

import java.util.List;

public class YQCourseEvaluationAdapter extends BaseQuickAdapter<YQCourseDetailsComments, BaseViewHolder> {

    public YQCourseEvaluationAdapter(@Nullable List<YQCourseDetailsComments> data) {
        super(R.layout.item_evaluation, data);
    }

    private final RequestOptions requestOptions = new RequestOptions().centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.bg_placeholder_notebook)
            .error(R.drawable.bg_placeholder_notebook);
    /**
     * One TypedValue is shared by every bind, and resolveAttribute overwrites it each time, so
     * resourceId is only meaningful right after the resolve that fills it.
     */
    private final TypedValue typedValue = new TypedValue();

    @Override
    public void convert(BaseViewHolder helper, YQCourseDetailsComments item) {

        // Names longer than four characters keep their first four and gain "...": "abcdef" shows
        // as "abcd...", while "abcd" is shown unchanged.
        String name = (item.getUserName().length() > 4)
                ? item.getUserName().substring(0, 4) + "..."
                : item.getUserName();
        helper.setText(R.id.tv_name, name);
        helper.setText(R.id.tv_time, TimeUtils.getInstance().formatChineseDateShort(item.getCreateTime()));
        TextView contentView = helper.getView(R.id.tv_content);
        helper.setText(R.id.tv_content, item.getComments());
        // A recycled row may still hold an earlier comment's images, so all three slots are made
        // invisible first. Below, only as many slots are shown as this comment has URLs.
        helper.setVisible(R.id.iv_content1, false);
        helper.setVisible(R.id.iv_content2, false);
        helper.setVisible(R.id.iv_content3, false);
        // Here setGone(id, true) shows the view and false hides it with GONE. The badge is
        // therefore hidden by default and shown only when the identity string is non-empty.
        helper.setGone(R.id.iv_user_identity, false);
        if (!item.getUserIdentity().isEmpty()) {
            helper.setGone(R.id.iv_user_identity, true);
        }

        // The listener is set again on every bind and replaces the old one. It opens the web view
        // route with a fixed forward tag and the identity URL taken from AppConfig at the moment
        // of the tap.
        helper.getView(R.id.iv_user_identity).setOnClickListener(v -> {

            ARouter.getInstance().build("/base/web_view")
                    .withString("INTENT_FORWARD_TAG", "短信链接")
                    .withString("URL", AppConfig.getInstance().getUserIdentityUrl2())
                    .navigation();

        });

        // The theme's avatar attribute is resolved before the branch below because both branches
        // pass its resource id.
        mContext.getTheme().resolveAttribute(R.attr.course_ic_evaluate_head, typedValue, true);

        // With no photo URL, the theme's avatar resource itself is loaded cropped. Otherwise the
        // photo URL is loaded as a circle, with the same resource id passed alongside it.
        if (TextUtils.isEmpty(item.getPhotoUrl())) {
            GlideImageLoader.loadCroppedResourceImage(mContext, (ImageView) helper.getView(R.id.iv_title), typedValue.resourceId);
        } else {
            GlideImageLoader.loadCircleImage(mContext, item.getPhotoUrl(), (ImageView) helper.getView(R.id.iv_title), typedValue.resourceId);
        }

        // A null or empty list hides the whole image container with GONE. Otherwise the container
        // is shown and the slots are filled below.
        if (item.getImageUrls() != null && !item.getImageUrls().isEmpty()) {
            helper.setGone(R.id.ll_img, true);
            ImageView imageView1 = helper.getView(R.id.iv_content1);
            ImageView imageView2 = helper.getView(R.id.iv_content2);
            ImageView imageView3 = helper.getView(R.id.iv_content3);

            // Paths without "http" are relative and get the base URL prefix
            int s = item.getImageUrls().size();
            // Each slot checks s >= n, so a list of two URLs fills slots one and two and leaves
            // slot three invisible. URLs beyond the third are never shown.
            if (s >= 3) {
                // The check uses contains, so any string with "http" anywhere is used unchanged. A
                // path such as "img/a.png" gets the current environment's CDN base placed in
                // front.
                String image3 = item.getImageUrls().get(2).contains("http")
                        ? item.getImageUrls().get(2)
                        : ApiUrls.getCdnUrlForEnv() + item.getImageUrls().get(2);
                imageView3.setVisibility(View.VISIBLE);
                // The load is asynchronous, so each slot is tagged with its URL and a late bitmap
                // meant for an earlier comment is ignored.
                imageView3.setTag(R.id.iv_content3, image3);
                GlideImageLoader.loadBitmap(mContext, image3, bitmap -> {
                    if (image3.equals(imageView3.getTag(R.id.iv_content3))) {
                        imageView3.setImageBitmap(bitmap);
                    }
                });
            }
            if (s >= 2) {
                String image2 = item.getImageUrls().get(1).contains("http")
                        ? item.getImageUrls().get(1)
                        : ApiUrls.getCdnUrlForEnv() + item.getImageUrls().get(1);
                imageView2.setVisibility(View.VISIBLE);
                imageView2.setTag(R.id.iv_content2, image2);
                GlideImageLoader.loadBitmap(mContext, image2, bitmap -> {
                    if (image2.equals(imageView2.getTag(R.id.iv_content2))) {
                        imageView2.setImageBitmap(bitmap);
                    }
                });
            }
            if (s >= 1) {
                String image1 = item.getImageUrls().get(0).contains("http")
                        ? item.getImageUrls().get(0)
                        : ApiUrls.getCdnUrlForEnv() + item.getImageUrls().get(0);
                imageView1.setVisibility(View.VISIBLE);
                imageView1.setTag(R.id.iv_content1, image1);
                GlideImageLoader.loadBitmap(mContext, image1, bitmap -> {
                    if (image1.equals(imageView1.getTag(R.id.iv_content1))) {
                        imageView1.setImageBitmap(bitmap);
                    }
                });
            }

        }
        //不显示
        else {
            helper.setGone(R.id.ll_img, false);
        }


        // Zeroing the cached count makes PreDraw measure on this bind. Raising the cap to 100 lets
        // the full text lay out, so getLineCount reflects the whole comment rather than a clamp
        // left over from the previous item.
        item.setCommentLines(0);
        contentView.setMaxLines(100);
        // A new listener is added on each bind; it removes itself on its first call, so it does
        // not pile up on the view.
        contentView.getViewTreeObserver().addOnPreDrawListener(new PreDraw(helper, contentView, item));
        // The row's expand toggle gets a fresh listener bound to this item, replacing the one from
        // any earlier item.
        helper.getView(R.id.tv_expanded).setOnClickListener(
                new OnClickExpanded(helper, contentView, item));
        // Registering these ids routes their clicks to the adapter's item-child click listener
        // instead of handling them here.
        helper.addOnClickListener(R.id.iv_content1);
        helper.addOnClickListener(R.id.iv_content2);
        helper.addOnClickListener(R.id.iv_content3);
        helper.addOnClickListener(R.id.iv_title);
    }

    // Measures the comment's line count once before drawing to decide whether the expand toggle is shown
    private class PreDraw implements ViewTreeObserver.OnPreDrawListener {
        private TextView contentView;
        private BaseViewHolder helper;
        private YQCourseDetailsComments item;

        PreDraw(BaseViewHolder helper, TextView contentView, YQCourseDetailsComments item) {
            this.contentView = contentView;
            this.helper = helper;
            this.item = item;
        }

        /**
         * The listener removes itself first, so it acts once per registration. A count over three
         * shows the toggle and applies the item's expanded state: five lines collapsed means max
         * three lines, an unselected toggle and the open label. Three lines or fewer hides the
         * toggle. Returning false cancels this drawing pass, so the view is drawn again with the
         * new line limit.
         */
        @Override
        public boolean onPreDraw() {
            contentView.getViewTreeObserver().removeOnPreDrawListener(this);
            if (item.getCommentLines() == 0) {
                item.setCommentLines(contentView.getLineCount());
            }
            if (item.getCommentLines() > 3) {
                helper.setGone(R.id.tv_expanded, true);
                if (item.isExpanded()) {
                    contentView.setMaxLines(100);
                    helper.getView(R.id.tv_expanded).setSelected(true);
                    helper.setText(R.id.tv_expanded, mContext.getResources().getString(R.string.flow_close));
                } else {
                    contentView.setMaxLines(3);
                    helper.getView(R.id.tv_expanded).setSelected(false);
                    helper.setText(R.id.tv_expanded, mContext.getResources().getString(R.string.flow_open));
                }
            } else {
                helper.setGone(R.id.tv_expanded, false);
                contentView.setMaxLines(3);
            }
            return false;
        }

    }

    /**
     * Each tap flips the comment's expanded flag and applies the same line limit, selected state
     * and label that PreDraw uses for that state. Because the flag lives on the comment, a later
     * rebind restores the choice.
     */
    private class OnClickExpanded implements View.OnClickListener {
        private BaseViewHolder helper;
        private TextView contentView;
        private YQCourseDetailsComments item;

        OnClickExpanded(BaseViewHolder helper, TextView contentView, YQCourseDetailsComments item) {
            this.helper = helper;
            this.contentView = contentView;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (item.isExpanded()) {
                item.setExpanded(false);
                contentView.setMaxLines(3);
                helper.getView(R.id.tv_expanded).setSelected(false);
                helper.setText(R.id.tv_expanded, mContext.getResources().getString(R.string.flow_open));
            } else {
                item.setExpanded(true);
                contentView.setMaxLines(100);
                helper.getView(R.id.tv_expanded).setSelected(true);
                helper.setText(R.id.tv_expanded, mContext.getResources().getString(R.string.flow_close));
            }

        }
    }
}
