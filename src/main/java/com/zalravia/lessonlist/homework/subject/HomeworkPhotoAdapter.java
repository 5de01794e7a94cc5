/*
 * Binds a list of relative image paths to photo cells: each path gets the environment's CDN base
 * prefixed, is loaded into the cell's image view with a dark color placeholder, and a tap routes
 * to the image viewer screen with the full address.
 */
package com.zalravia.lessonlist.homework.subject;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;

import app.net.url.ApiUrls;
import app.image.glide.GlideImageLoader;

public class HomeworkPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HomeworkPhotoAdapter() {
        super(R.layout.item_homework_photo);
    }

    @Override
    public void convert(BaseViewHolder helper, final String s) {
        ImageView imgContent = helper.getView(R.id.iv_homework_photo);
        GlideImageLoader.loadImageWithDefault(mContext, ApiUrls.getCdnUrlForEnv() + s, imgContent, R.color.color_121212);
        imgContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full address is rebuilt at tap time, so it uses the CDN base reported at
                // that moment rather than the one used when the cell was bound.
                String urlWithEnv = ApiUrls.getCdnUrlForEnv() + s;
                ARouter.getInstance().build("/question/image")
                        .withString("INTENT_FORWARD_TAG", "YQMyObjectiveActivity")
                        .withString("INTENT_IMAGE_URL", urlWithEnv).navigation();
            }
        });
    }
}
