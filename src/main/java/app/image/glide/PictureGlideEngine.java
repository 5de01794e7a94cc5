/*
 * Loading for the picture picker goes through Glide. Plain, folder and grid thumbnails share one
 * simple load into the ImageView. The preview variant loads a Bitmap so it can go to either the
 * ImageView or a long-image view. It also hides the picker's loading indicator once the load
 * finishes or fails.
 */
package app.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * The picture picker's image loading: the served PictureSelector asks each picker for an
 * ImageEngine (it refuses to open without one); this one loads its pictures with Glide, as the app
 * loads its own.
 */
public final class PictureGlideEngine implements ImageEngine {
    /**
     * Single shared engine. It keeps no state, so every picker can be handed this same instance.
     */
    public static final PictureGlideEngine INSTANCE = new PictureGlideEngine();

    private PictureGlideEngine() {
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                          OnImageCompleteCallback callback) {
        // asBitmap is needed because SubsamplingScaleImageView takes a Bitmap source, not a
        // Drawable.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The loading indicator is hidden on failure too, so the preview does not spin
                // forever.
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            protected void setResource(Bitmap resource) {
                // A null result is ignored, and the loading indicator stays up.
                if (resource == null) {
                    return;
                }
                if (callback != null) {
                    callback.onHideLoading();
                }
                // The long-image view is used only while visible. Otherwise the bitmap goes into
                // the plain ImageView.
                if (longImageView != null && longImageView.getVisibility() == View.VISIBLE) {
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                } else {
                    imageView.setImageBitmap(resource);
                }
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers reuse the plain load, with no sizing or placeholder of their own.
        loadImage(context, url, imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }
}
