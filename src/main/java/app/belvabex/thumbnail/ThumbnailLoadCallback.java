/*
 * Carries the arguments of a thumbnail request so that, once the image loader delivers a bitmap,
 * the video adapter's onThumbnailLoaded receives them together with that bitmap. The fields are
 * fixed at construction, so the position and holder passed back are the ones captured when the
 * load was started.
 */
package app.belvabex.thumbnail;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.homeactivity.belvabex.YQBelvaBexVideoAdapter;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

import app.image.glide.GlideImageLoader;

public final class ThumbnailLoadCallback implements GlideImageLoader.BitmapCallback {
    public final ImageView coverImage;
    public final YQBelvaBexVideoAdapter adapter;
    public final int position;
    public final BaseViewHolder holder;
    public final YQVideoGroupBean videoGroup;
    public final ImageView cover;

    /**
     * Stores each argument exactly as given, with no null check.
     */
    public ThumbnailLoadCallback(
            YQBelvaBexVideoAdapter adapter,
            YQVideoGroupBean videoGroup,
            ImageView coverImage,
            int position,
            BaseViewHolder holder,
            ImageView cover) {

        this.adapter = adapter;
        this.videoGroup = videoGroup;
        this.coverImage = coverImage;
        this.position = position;
        this.holder = holder;
        this.cover = cover;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        this.adapter.onThumbnailLoaded(
                this.videoGroup,
                this.coverImage,
                this.position,
                this.holder,
                this.cover,
                bitmap);
    }
}
