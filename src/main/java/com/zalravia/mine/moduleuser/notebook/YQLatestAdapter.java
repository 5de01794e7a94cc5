/*
 * Binds one note entry per row: an update time shown relative to today, the note text, and up to
 * three thumbnails. Image URLs that are bare paths get the environment's CDN base added before
 * loading, and taps on the tv_next child are passed on to the hosting list.
 */
package com.zalravia.mine.moduleuser.notebook;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;

import app.image.glide.GlideImageLoader;
import app.net.url.ApiUrls;
import app.util.TimeUtils;

import java.text.ParseException;
import java.util.List;

public class YQLatestAdapter extends BaseQuickAdapter<NotesBookListModel, BaseViewHolder> {
    public YQLatestAdapter(@Nullable List<NotesBookListModel> data) {
        super(R.layout.item_note_book_latest, data);
    }


    @Override
    public void convert(BaseViewHolder helper, NotesBookListModel item) {
        // The yesterday and today checks parse this formatted string, not the raw update time. If
        // parsing fails, the stack trace is printed and the time text is not set.
        String time = TimeUtils.getInstance().formatIsoDate(item.getUpdateTime());
        try {
            if (TimeUtils.getInstance().isYesterday(time)) {
                helper.setText(R.id.tv_time, mContext.getResources().getString(R.string.yesterday));
            } else if (TimeUtils.getInstance().isToday(time)) {
                helper.setText(R.id.tv_time, TimeUtils.getInstance().formatHourMinute(item.getUpdateTime()));
            } else {
                helper.setText(R.id.tv_time, time);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        helper.setText(R.id.tv_content, item.getNote());

        // All three thumbnails are hidden first because row holders are reused, so only the slots
        // that receive a URL below become visible again.
        helper.setVisible(R.id.iv_content1, false);
        helper.setVisible(R.id.iv_content2, false);
        helper.setVisible(R.id.iv_content3, false);

        if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
            // In this adapter library setGone(id, true) makes the view visible, so this shows the
            // image row; the false in the else branch removes it from layout.
            helper.setGone(R.id.ll_img, true);
            ImageView iv1 = helper.getView(R.id.iv_content1);
            ImageView iv2 = helper.getView(R.id.iv_content2);
            ImageView iv3 = helper.getView(R.id.iv_content3);
            // The loop walks every URL, but only indices 0 to 2 have a view, so a fourth or later
            // URL is built and then not shown.
            for (int i = 0; i < item.getImageUrl().size(); i++) {
                String imgUrl2;
                // A string containing neither "note_book_img_" nor "http" is treated as a relative
                // path; for example "n/1.png" becomes the CDN base followed by "n/1.png".
                if (!item.getImageUrl().get(i).contains("note_book_img_") && !item.getImageUrl().get(i).contains("http")) {
                    imgUrl2 = ApiUrls.getCdnUrlForEnv() + item.getImageUrl().get(i);
                }else {
                    imgUrl2=item.getImageUrl().get(i);
                }
                if (i == 0) {
                    iv1.setVisibility(View.VISIBLE);
                    GlideImageLoader.loadImageWithDefault(mContext, imgUrl2, iv1, R.drawable.bg_placeholder_notebook);
                } else if (i == 1) {
                    iv2.setVisibility(View.VISIBLE);
                    GlideImageLoader.loadImageWithDefault(mContext, imgUrl2, iv2, R.drawable.bg_placeholder_notebook);
                } else if (i == 2) {
                    iv3.setVisibility(View.VISIBLE);
                    GlideImageLoader.loadImageWithDefault(mContext, imgUrl2, iv3, R.drawable.bg_placeholder_notebook);

                }
            }
        } else {
            helper.setGone(R.id.ll_img, false);
        }
        helper.addOnClickListener(R.id.tv_next);
    }

    /**
     * Resolves the theme attribute into a fresh TypedValue; passing true follows references to the
     * final value.
     */
    private TypedValue resolvePlaceImageAttr() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = this.mContext.getTheme();
        int data = R.attr.com_my_course_bg_course_place_image;
        theme.resolveAttribute(data, typedValue, true);
        return typedValue;
    }
}
