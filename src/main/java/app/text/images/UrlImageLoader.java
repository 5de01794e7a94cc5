/*
 * Loads an image from a URL for a TextView. loadDrawable returns an empty BitmapHolderDrawable at
 * once and starts an AsyncTask, whose background step asks GlideImageLoader for the bitmap. When
 * the bitmap arrives, the load callback copies it into the holder, sets matching bounds,
 * invalidates the TextView and sets its text again so the new size is laid out. The task returns
 * the holder right after starting the load, whether or not the bitmap has arrived.
 */
package app.text.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.image.glide.GlideImageLoader;

public class UrlImageLoader {
    private TextView textView;
    private Context context;
    private int imageWidth;
    private int imageHeight;

    public UrlImageLoader(TextView textView, Context context, int imageH , int imageW) {
        this.textView = textView;
        this.context = context;
    }

    public Drawable loadDrawable(String url){
        // Returned right away as a placeholder; the load callback fills in its bitmap and
        // bounds.
        BitmapHolderDrawable drawable = new BitmapHolderDrawable();
        // Each call starts a new task; the TextView goes in as the task argument, the context and
        // the URL through the constructor.
        DownloadImageTask downloadImageTask = new DownloadImageTask(context, url, drawable);
        downloadImageTask.execute(this.textView);
        return drawable;
    }

    /**
     * Both factors are new size over old with no change in size, so each is 1.0 and the copy keeps
     * the source's size, e.g. 300x200 stays 300x200.
     */
    private Bitmap cloneBitmap(Bitmap bitmap){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Log.e("width", "width:" + width);
        Log.e("height", "height:" + height);
        int newWidth = width;
        int newHeight = height;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        Log.e("newWidth", "newWidth" + width);
        Log.e("newHeight", "newHeight" + height);
        return bitmap;
    }
    /**
     * Non-static, so the load callback can call the outer cloneBitmap.
     */
    public class DownloadImageTask extends AsyncTask<TextView, Void, BitmapHolderDrawable> {
        private BitmapHolderDrawable urlDrawable;
        private Context context;
        private String source;
        private TextView textView;

        public DownloadImageTask(Context context, String source, BitmapHolderDrawable urlDrawable) {
            this.context = context;
            this.source = source;
            this.urlDrawable = urlDrawable;
        }

        @Override
        public BitmapHolderDrawable doInBackground(final TextView... params) {
            // Only the first TextView passed to execute is used.
            textView = params[0];
            try {
                // The drawable passed in the constructor receives the bitmap.
                GlideImageLoader.loadBitmap(context, source, new GlideImageLoader.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(@Nullable Bitmap bitmap) {
                        if (bitmap == null) {
                            return;
                        }
                        // The bitmap is set before the bounds, and each copy has the source's
                        // size, so the bounds match the drawn bitmap.
                        urlDrawable.bitmap = cloneBitmap(bitmap);
                        urlDrawable.setBounds(0, 0, cloneBitmap(bitmap).getWidth(), cloneBitmap(bitmap).getHeight());
                        // Invalidating redraws the view; setting the same text again makes the
                        // TextView measure the holder with its new bounds.
                        textView.invalidate();
                        CharSequence s = textView.getText();
                        textView.setText(s);
                    }
                });
                // An exception while starting the load gives null instead of the holder.
                return urlDrawable;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * The result is not used here; the load callback already updates the holder and the
         * TextView.
         */
        @Override
        public void onPostExecute(final BitmapHolderDrawable bitmap) {

        }
    }


}
