/*
 * Converts images between forms and loads them into views. It decodes Base64, byte arrays, files
 * and content URIs into bitmaps, encodes bitmaps to PNG or JPEG bytes, center-crops them to an
 * aspect ratio, and hands view loads to GlideImageLoader or Glide with placeholder and border
 * options. File decoding runs in two passes: a bounds-only read, then calcSampleSize turns the
 * image area and the screen area from ConfigManager, capped by MAX_PIXEL_COUNT, into a
 * downsampling factor. The fixed-ratio crops work out a target size and leave the actual cutting
 * to cropToRatio. All methods are static and share no mutable state.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import app.util.AppRuntime;
import app.core.common.util.ConfigManager;
import app.image.glide.BorderCircleCrop;
import app.image.glide.GlideImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Caps the target area in calcSampleSize; a 1080x1920 screen (2,073,600 pixels) is clamped to
     * this, so sampling aims at about 680,000 pixels.
     */
    private static final long MAX_PIXEL_COUNT = 680000L;

    /**
     * base64 转Bitmap
     */
    public static Bitmap decodeBase64Bitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 逐步降低JPEG质量，直到数据长度不超过maxKb或质量降到10
     */
    public static byte[] compressToMaxKb(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first pass is lossless PNG, where quality is ignored, so when the PNG already fits
        // within maxKb those PNG bytes are returned; only otherwise does the loop switch to JPEG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        // Traced: qualities 100, 90 … 20 are written; after the pass at 20 options becomes 10 and
        // the loop exits, so the returned bytes can still exceed maxKb.
        while (baos.toByteArray().length > maxKb * 1024 && options != 10) {
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        return baos.toByteArray();
    }

    /**
     * 以JPEG质量100压缩图片
     */
    public static byte[] compressJpeg100(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compression must precede the optional recycle, because a recycled bitmap can no longer
        // be compressed.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);

        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the catch only satisfies the declared
            // IOException.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 传入一个bitmap 压缩程度85百分比
     *
     * @param bmp           bitmap图片
     * @param needRecycle   是否回收原图
     */
    public static byte[] compressJpeg85(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);

        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 裁剪bitmap到固定宽高比
     */
    public static Bitmap cropToRatio(Bitmap srcBitmap, int desWidth, int desHeight) {
        int srcW = srcBitmap.getWidth();
        int srcH = srcBitmap.getHeight();
        float desRatio = (float) desWidth / (float) desHeight;
        float srcRatio = (float) srcW / (float) srcH;
        // Exact float comparison returns the same Bitmap instance, so recycling the result also
        // recycles the input; nearly equal ratios still go through createBitmap.
        if (srcRatio == desRatio) {
            return srcBitmap;
        }

        int xOffset = 0;
        int yOffset = 0;
        // Example: 1920x1080 cropped to 1:1 has srcRatio 1.78 > 1, so newW = 1080 and xOffset =
        // (1920-1080)/2 = 420, keeping the centered square; narrower sources trim top and bottom
        // instead.
        if (srcRatio > desRatio) {
            int newW = (int) (srcH * desRatio);
            xOffset = (srcW - newW) / 2;
            srcW = newW;
        } else {
            int newH = (int) (srcW / desRatio);
            yOffset = (srcH - newH) / 2;
            srcH = newH;
        }
        // createBitmap needs positive sizes; desHeight 0 makes desRatio infinite, newH becomes 0
        // and this call throws IllegalArgumentException.
        return Bitmap.createBitmap(srcBitmap, xOffset, yOffset, srcW, srcH);
    }

    /**
     * 裁剪图片到16：9的比例
     */
    public static Bitmap cropTo16By9(Bitmap srcBitmap) {
        int srcW = srcBitmap.getWidth();
        int srcH = srcBitmap.getHeight();
        float srcRatio = (float) srcW / (float) srcH;
        // Only the ratio of the computed size matters to cropToRatio. Example: 1000x1000 gives
        // srcH = 1000*9/16 = 562 by integer division, so the full width and about 562 middle rows
        // are kept.
        if (srcRatio > 16.0f / 9.0f) {
            srcW = srcH * 16 / 9;
        } else {
            srcH = srcW * 9 / 16;
        }

        return cropToRatio(srcBitmap, srcW, srcH);
    }

    /**
     * 裁剪图片到宽：高为8：9的比例
     */
    public static Bitmap cropTo9By8(Bitmap srcBitmap) {
        int srcW = srcBitmap.getWidth();
        int srcH = srcBitmap.getHeight();
        float srcRatio = (float) srcW / (float) srcH;
        // Width to height here is 8:9. Example: 900x900 has ratio 1 > 0.889, so srcW = 900*8/9 =
        // 800 and an 800x900 region with xOffset 50 is kept.
        if (srcRatio > 8.0f / 9.0f) {
            srcW = srcH * 8 / 9;
        } else {
            srcH = srcW * 9 / 8;
        }

        return cropToRatio(srcBitmap, srcW, srcH);
    }

    /**
     * 解析字节流
     */
    public static Bitmap decodeBytes(byte[] pic, int offset, int length) {
        // With null options the first attempt decodes at full size; only an OutOfMemoryError leads
        // to a downsampled retry.
        return decodeBytesWithRetry(pic, offset, length, null);
    }

    /**
     * 解析字节流，可重试
     *
     * @param opts 图片加载参数
     */
    private static Bitmap decodeBytesWithRetry(byte[] pic, int offset, int length, BitmapFactory.Options opts) {
        Bitmap result = null;
        try {
            if (opts == null) {
                result = BitmapFactory.decodeByteArray(pic, offset, length);
            } else {
                result = BitmapFactory.decodeByteArray(pic, offset, length, opts);
            }
        } catch (OutOfMemoryError e) {
            // A new Options has inSampleSize 0, which takes the else branch and becomes 2; a
            // caller's 4 becomes 8. The caller's Options object is changed in place.
            if (opts == null) {
                opts = new BitmapFactory.Options();
            }
            //计算缩放比例，用来解析更小的bitmap
            if (opts.inSampleSize >= 1) {
                opts.inSampleSize = opts.inSampleSize * 2;
            } else {
                opts.inSampleSize = 2;
            }
            // There is one retry only; a second OutOfMemoryError is logged and null is returned.
            try {
                result = BitmapFactory.decodeByteArray(pic, offset, length, opts);
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
            }
        }

        return result;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the bitmap, or the drawable draws into whatever bounds it already had.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 从文件中加载图片，根据实际尺寸来进行缩放
     */
    public static Bitmap decodeFileSampled(String srcPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight and returns null, so result stays null
        // unless the second decode succeeds.
        opts.inJustDecodeBounds = true;
        Bitmap result = BitmapFactory.decodeFile(srcPath, opts);
        opts.inSampleSize = calcSampleSize(opts);
        opts.inJustDecodeBounds = false;

        try {
            result = BitmapFactory.decodeFile(srcPath, opts);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过content协议加载图片
     */
    public static Bitmap decodeUri(Context context, Uri uri) {
        Bitmap result = null;
        try {
            // An unknown URI makes openFileDescriptor throw FileNotFoundException, an IOException,
            // which yields null; exceptions of other types propagate.
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            result = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
            pfd.close();
        } catch (IllegalStateException ie) {
            ie.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return result;
    }

    private static int calcSampleSize(BitmapFactory.Options opts) {
        int screenPixel = ConfigManager.getInstance().getScreenWidth();
        long wantPixel = ConfigManager.getInstance().getScreenHeight() * screenPixel;
        float scaleNum = 1.f;
        if (wantPixel > 0) {
            if (wantPixel > MAX_PIXEL_COUNT) {
                wantPixel = MAX_PIXEL_COUNT;
            }

            long realPixelCount = opts.outHeight * opts.outWidth;
            // The long division truncates before the square root. Example: 4000x3000 (12,000,000)
            // against the 680,000 cap gives 17, sqrt 4.12, ceil 5; BitmapFactory rounds that down
            // to the power of two 4.
            scaleNum = (float) Math.sqrt(realPixelCount / wantPixel);
        }
        // A non-positive screen area leaves scaleNum at 1, and images already under the target
        // also decode at full size.
        return (scaleNum <= 1) ? 1 : (int) Math.ceil(scaleNum);
    }

    /**
     * 加载默认的图片
     */
    public static void loadDefault(ImageView imageView, int defaultResId) {
        GlideImageLoader.loadCroppedResourceImage(AppRuntime.getInstance().getContext(), imageView, defaultResId);
    }

    /**
     * 加载带有边框的默认图片
     */
    public static void loadDefaultWithBorder(ImageView imageView, int defaultResId, float borderWidth, int borderColor) {
        // The empty URL sends loadUrlWithBorder into its resource branch, so the border is drawn
        // around defaultResId.
        loadUrlWithBorder(imageView, defaultResId, "", borderWidth, borderColor);
    }

    /**
     * 加载URL图片
     */
    public static void loadUrl(ImageView imageView, int defaultResId, String url) {
        // TextUtils.isEmpty treats null and "" alike; a non-empty URL goes to loadCircleImage with
        // defaultResId as its fallback.
        if (TextUtils.isEmpty(url)) {
            loadDefault(imageView, defaultResId);
        } else {
            GlideImageLoader.loadCircleImage(AppRuntime.getInstance().getContext(), url, imageView, defaultResId);
        }
    }

    /**
     * 加载URL图片，加上边框
     */
    public static void loadUrlWithBorder(ImageView imageView, int defaultResId, String url, float borderWidth,
            int borderColor) {
        if (TextUtils.isEmpty(url)) {
            GlideImageLoader.loadBorderedResourceImage(AppRuntime.getInstance().getContext(), imageView, defaultResId,
                    borderWidth, borderColor);
        } else {
            GlideImageLoader.loadBorderedImage(AppRuntime.getInstance().getContext(), url, imageView, defaultResId,
                    borderWidth, borderColor);
        }
    }

    /**
     * 加载Bitmap
     */
    public static void loadBitmap(ImageView imageView, Bitmap bitmap, int defaultResId) {
        GlideImageLoader.loadBitmapIntoImage(AppRuntime.getInstance().getContext(), imageView, bitmap, defaultResId);
    }

    /**
     * 加载Bitmap，带边框
     */
    public static void loadBitmapWithBorder(ImageView imageView, Bitmap bitmap, int defaultResId, float borderWidth,
            int borderColor) {
        // The request is built here rather than in GlideImageLoader: defaultResId serves as both
        // placeholder and error image, and BorderCircleCrop gets the border width and color.
        Glide.with(AppRuntime.getInstance().getContext())
                .load(bitmap)
                .apply(new RequestOptions().placeholder(defaultResId).error(defaultResId)
                        .transform(new BorderCircleCrop(borderWidth, borderColor)))
                .into(imageView);
    }

    /**
     * 回收资源
     */
    public static void recycleIfNeeded(Bitmap bm) {
        // Skips null and already recycled bitmaps, so calling this twice on one bitmap is
        // harmless.
        if ((bm != null) && !bm.isRecycled()) {
            bm.recycle();
        }
    }

}
