/*
 * Supplies drawables for images in HTML rendered into a TextView. getDrawable returns an empty
 * LevelListDrawable at once and asks GlideImageLoader for the bitmap. When the bitmap arrives it
 * is rescaled, wrapped, sized to the TextView width and added as level 1, and then the TextView's
 * text is set again so it lays out anew. Answer options are fitted to a fixed width, other images
 * use size bands, and with no network a themed failure icon is returned instead. The last height
 * factor used is kept in one static field shared by all getters.
 */
package app.text.images;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalravia.R;

import app.image.glide.GlideImageLoader;
import app.logging.interceptor.Logger;
import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.NetworkHelper;
import app.common.click.FastClickChecker;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/**
 * 决定题目或者选项使用哪种图片类型展示的工具类
 */

public class HtmlImageHelper {


    /**
     * Images whose rescaled size is under 145 px wide or 35 px tall get bounds whose top starts 6
     * px above the origin; larger ones start at 0.
     */
    private static final int MIN_WIDTH = 145;
    private static final int MIN_HEIGHT = 35;
    private static final int BASELINE_OFFSET  = -6;
    /**
     * Static, so each call to scaleBitmapByRules, in any getter, overwrites the same value.
     */
    private static float heightScale;
    public static float getHeightScale() {
        return heightScale;
    }
    public static float setHeightScale(float scale) {
        heightScale = scale;
        return scale;
    }
    /**
     * Html.ImageGetter tied to one TextView; the context supplies the theme, the resources and the
     * no-network toast.
     */
    public static class HtmlImageGetter implements Html.ImageGetter {


        private TextView textView;
        private Context context;
        /**
         * When true, loaded bitmaps go through fitBitmapToWidth instead of scaleBitmapByRules;
         * only the three-argument constructor sets it.
         */
        private boolean answerOptions = false;
        private OverlayBitmapDrawable overlay = null;
        /**
         * Pixel sizes for 30, 36 and 10 dp, read when the getter is created; fitBitmapToWidth
         * takes their 76 dp sum off the screen width.
         */
        private int sidePadding = AppStateUtils.getInstance().dpToPxFromApp(30.0F);
        private int rightMargin = AppStateUtils.getInstance().dpToPxFromApp(36.0F);
        private int gap = AppStateUtils.getInstance().dpToPxFromApp(10.0F);
        private int screenWidth = DeviceInfo.getInstance().getScreenWidth();

        @SuppressLint("ShowToast")
        public HtmlImageGetter(Context context, TextView textView, boolean answerOptions) {
            this.textView = textView;
            this.context = context;
            this.answerOptions = answerOptions;
            // When offline, a no-network toast is shown unless FastClickChecker counts this call
            // as a fast click, in which case the constructor returns early without it.
            if (!NetworkHelper.isNetworkAvailable()) {
                if (FastClickChecker.isFastClick()) {
                    return;
                }
                Toast.makeText(context,
                        context.getString(R.string.no_network_message),
                        Toast.LENGTH_SHORT).show();
            }


        }

        /**
         * Same as the three-argument constructor but leaves answerOptions false.
         */
        @SuppressLint("ShowToast")
        public HtmlImageGetter(Context context, TextView textView) {
            this.textView = textView;
            this.context = context;
            if (!NetworkHelper.isNetworkAvailable()) {

                if (FastClickChecker.isFastClick()) {
                    return;
                }
                Toast.makeText(context,
                        context.getString(R.string.no_network_message),
                        Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Picks a target size from width bands and returns a new bitmap scaled by new/old factors,
         * which may differ between the axes.
         */
        private Bitmap scaleBitmapByRules(Bitmap bitmap) {
            float density = context.getResources().getDisplayMetrics().density;
            int newWidth;
            int newHeight;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Log.e("width", "width:" + width);
            Log.e("height", "height:" + height);

            // Wide branch, e.g. screen 1080 and width 1000 (above 930): integer division gives
            // 1080*1000/1000 = 1080, so max = 1.08. newWidth = min(1005, 1080) = 1005 and
            // newHeight = height*1.08. Both are halved if the height then exceeds the screen
            // height.
            if (width > (DeviceInfo.getInstance().getScreenWidth() - 150)) {
                int maxosScreenWidth = DeviceInfo.getInstance().getScreenWidth();
                double max = Math.round(maxosScreenWidth * 1000 / width) / 1000.0;
                newWidth = Math.min(maxosScreenWidth - 75, (int) (width * max));
                newHeight = (int) (height * max);
                if (newHeight > DeviceInfo.getInstance().getScreenHeight()) {
                    newHeight = (int) (newHeight / 2.0);
                    newWidth = (int) (newWidth / 2.0);
                }
                // If the height truncated to 0, the original height is kept, so the height factor
                // is 1 instead of 0.
                if (newHeight == 0) newHeight = height;
                Logger.logInfo(newWidth + "" + "]]]]]]]" + newHeight);
            } else {
                // Under 130 px wide or 35 px tall, both axes grow by 1.8; e.g. 100x30 becomes
                // 180x54.
                if (width < 130 || height < 35) {
                    newWidth = (int) (width * 1.8);
                    newHeight = (int) (height * 1.8);
                } else {
                    // Widths strictly between 130 and 400 scale 1.7 wide and 2 tall, so 200x50
                    // becomes 340x100. Widths of exactly 130, 400 or 680, and those from 680 up to
                    // the wide limit, keep their size.
                    if (width > 130 && width < 400) {
                        newWidth = (int) (width * 1.7);
                        newHeight = height * 2;
                    } else {
                        // Widths strictly between 400 and 680 scale 1.5 wide and 1.8 tall, e.g.
                        // 500x100 becomes 750x180.
                        if (width > 400 && width < 680) {
                            newWidth = (int) (width * 1.5);
                            newHeight = (int) (height * 1.8);
                        } else {
                            newWidth = width;
                            newHeight = height;
                        }
                    }
                }
            }
            // The height factor is stored through setHeightScale and read back for the matrix, so
            // it stays in the static field after return.
            float scaleWidth = (float) (newWidth) / width;
            float scaleHeight =  (float) newHeight /height;
            setHeightScale(scaleHeight);
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, HtmlImageHelper.getHeightScale() );
            // Builds a new filtered bitmap through the matrix; the dimensions are read again only
            // for the log lines.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            Log.e("newWidth", "newWidth" + width);
            Log.e("newHeight", "newHeight" + height);
            return bitmap;
        }

        /**
         * If the width exceeds the screen width minus 76 dp, it scales both axes by
         * maxWidth/width, e.g. 870/1200 = 0.725. Smaller bitmaps go through scaleBitmapByRules
         * instead, which can enlarge them.
         */
        private Bitmap fitBitmapToWidth(Bitmap bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int result = rightMargin + gap + sidePadding;
            int maxWidth = screenWidth - result;
            if (width > maxWidth) {
                float ratio = (float) maxWidth / width;
                Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                return bitmap;
            } else {
                return scaleBitmapByRules(bitmap);
            }
        }

        /**
         * Parses the source as a URI, turns it into a URL and casts the object from getContent to
         * an InputStream.
         */
        private InputStream openStream(String source) throws IOException {
            InputStream is = (InputStream) URI.create(source).toURL().getContent();
            return is;
        }

        /**
         * TextView width over the drawable's intrinsic width, e.g. 1000/500 = 2.0; a TextView not
         * yet laid out has width 0, which gives a scale of 0.
         */
        private float computeDrawableScale(Drawable drawable) {
            int textViewWidth = textView.getWidth();
            int drawableWidth = drawable.getIntrinsicWidth();

            float scale = textViewWidth / (float) drawableWidth;
            return scale;
        }

        /**
         * Html calls this for each image source; the returned drawable must exist at once, so
         * loaded images arrive later through the level list.
         */
        @Override
        public Drawable getDrawable(String source) {
            final LevelListDrawable levelDrawable = new LevelListDrawable();
            // Offline: resolves the theme attribute to a drawable resource, sizes it to its
            // intrinsic bounds and returns it instead of the level list.
            if (!NetworkHelper.isNetworkAvailable()) {

                TypedValue typed_value = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.ic_picture_load_failed, typed_value, true);
                Drawable drawable = ContextCompat.getDrawable(context, typed_value.resourceId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CharSequence charSequence = this.textView.getText();
                this.textView.setText(charSequence);
                this.textView.refreshDrawableState();
                return drawable;
            }
            // An empty source skips loading, and the level list returned stays empty with no
            // bounds.
            if (!TextUtils.isEmpty(source)) {
                GlideImageLoader.loadBitmap(context, source, new GlideImageLoader.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(@Nullable final Bitmap bitmap) {
                        if (bitmap == null) {
                            return;
                        }
                        Bitmap newBitmap;
                        if (answerOptions) {
                            newBitmap = fitBitmapToWidth(bitmap);
                        } else {
                            newBitmap = scaleBitmapByRules(bitmap);
                        }
                        int width = newBitmap.getWidth();
                        int height = newBitmap.getHeight();
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), newBitmap);
                        // The scale stretches the drawable across the TextView width and keeps its
                        // aspect ratio: intrinsic W by H in a 2W-wide view gives bounds of 2W by
                        // 2H.
                        float drawableScale = computeDrawableScale(bitmapDrawable);
                        // The size test uses the rescaled bitmap's pixel size, not the scaled
                        // bounds.
                        if (width < MIN_WIDTH || height < MIN_HEIGHT) {
                            bitmapDrawable.setBounds(0, BASELINE_OFFSET, (int) (bitmapDrawable.getIntrinsicWidth() * drawableScale),
                                    (int) (bitmapDrawable.getIntrinsicHeight() * drawableScale));
                        } else {
                            bitmapDrawable.setBounds(0, 0,(int) ((bitmapDrawable.getIntrinsicWidth() * drawableScale)),
                                    (int) (bitmapDrawable.getIntrinsicHeight() * drawableScale));
                        }
                        textView.setGravity(Gravity.FILL);
                        // The loaded drawable fills level range 1 to 1; the level list draws
                        // nothing until setLevel(1) below selects it.
                        levelDrawable.addLevel(1, 1, bitmapDrawable);
                        if (width < MIN_WIDTH || height < MIN_HEIGHT) {
                            // The span sizes the image from the level list's own bounds, which are
                            // set here from the intrinsic size.
                            levelDrawable.setBounds(0, BASELINE_OFFSET, bitmapDrawable.getIntrinsicWidth(),
                                    bitmapDrawable.getIntrinsicHeight());
                        } else {
                            levelDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(),
                                    bitmapDrawable.getIntrinsicHeight());
                        }

                        levelDrawable.setLevel(1);
                        // Setting the same text again makes the TextView lay out anew and measure
                        // the image with its new bounds.
                        CharSequence charSequence = textView.getText();
                        textView.setText(charSequence);
                        textView.refreshDrawableState();
                    }
                });
            }
            return levelDrawable;
        }

        /**
         * Draws the base bitmap, then overlayDrawable if one is set, using the bounds that
         * drawable already has.
         */
        public static class OverlayBitmapDrawable extends BitmapDrawable {
            public Drawable overlayDrawable;

            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);

                // 覆盖内容
                if (overlayDrawable != null) {
                    overlayDrawable.draw(canvas);
                }
            }

        }

    }


    /**
     * Builds a getter with answerOptions false, so its images go through scaleBitmapByRules.
     */
    public static HtmlImageGetter createImageGetter(Context context, TextView textView) {
        HtmlImageGetter getter = new HtmlImageGetter(context, textView);
        return getter;

    }


}
