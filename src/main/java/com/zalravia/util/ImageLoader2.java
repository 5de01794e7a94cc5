package com.zalravia.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * The older screens' image loading: a URL, resource id, file or uri loaded into an ImageView with
 * Glide, with the request options the caller gives.
 */
public final class ImageLoader2 {
    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    private ImageLoader2() {
    }

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).into(imageView);
    }

    public void loadImage(Context context, Object model, RequestOptions options, ImageView imageView) {
        Glide.with(context).load(model).apply(options).into(imageView);
    }

    public void display(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public void displayUrl(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public void displayFile(Context context, Uri uri, ImageView imageView) {
        loadImage(context, uri, imageView);
    }
}
