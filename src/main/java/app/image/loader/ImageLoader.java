/*
 * Downloads an image over HTTP with OkHttp and hands the decoded Bitmap, or an ApiError, to an
 * ImageCallback. Either constructor stores the request settings in fields and enqueues the call at
 * once. OkHttp's worker thread then runs decodeAndDeliver, which decodes the body, optionally
 * shrinking it to the bounds through calculateTargetSize and calculateSampleSize, and posts a
 * Message to the handler. The handler forwards it to the listener on the thread that built the
 * object, so that thread must have a Looper.
 */
package app.image.loader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView.ScaleType;

import androidx.annotation.NonNull;

import app.core2.error.ApiError;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/***
 * 异步显示网络图片control类，目前支持的config为Alpha8、RGB8888、RGB565等，根据不同的config输出对应的bitmap
 *
 */
public class ImageLoader
{
    /**
     * Codes stored in Message.arg1, not what: 1 means obj is a Bitmap for onSuccess, and 2 means
     * obj is an ApiError for onError.
     */
    private final static int WHAT_BITMAP = 1;

    private final static int WHAT_ERROR = 2;

    /**
     * Upper bounds in pixels. A 0 leaves that side unbounded, and both 0 skips resizing entirely.
     */
    private int maxHeight, maxWidth;

    private String url;

    /**
     * Picks how calculateTargetSize fits the image: FIT_XY takes the bounds as given, CENTER_CROP
     * keeps the aspect and covers both bounds, and anything else, null included, keeps the aspect
     * and fits inside them.
     */
    private ScaleType scaleType;

    /**
     * Applied only on the full-size path; null leaves BitmapFactory's default config.
     */
    private Bitmap.Config decodeConfig;

    /**
     * The no-argument Handler binds to the Looper of the thread constructing the ImageLoader, so
     * every listener call runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.arg1)
            {
                case WHAT_BITMAP:
                    listener.onSuccess((Bitmap) msg.obj);
                    break;

                case WHAT_ERROR:
                    listener.onError((ApiError) msg.obj);
                    break;
            }
        }
    };

    private ImageCallback listener;

    /**
     * Full-size load: zero bounds skip resizing, and a null config uses the decoder default.
     */
    public ImageLoader(String url, ImageCallback listener)
    {
        startRequest(url, listener, 0, 0, null, null);
    }

    /**
     * Runs on OkHttp's callback thread and fills the given Message for the handler instead of
     * calling the listener directly.
     */
    private void decodeAndDeliver(Response response, Message msg)
    {
        Options decodeOptions = new Options();

        InputStream inputStream = response.body().byteStream();

        Bitmap bitmap = null;
        // Compute the expected size so we don't double allocte
        int actualWidth, actualHeight, desiredWidth, desiredHeight;

        // Without bounds the stream is decoded in one pass. Otherwise the data is read twice, once
        // for bounds and once for pixels, so it is buffered into a byte array.
        if (maxWidth == 0 && maxHeight == 0)
        {
            decodeOptions.inPreferredConfig = decodeConfig;

            bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
        }
        else
        {
            // If we have to resize this image, first get the natural bounds.
            decodeOptions.inJustDecodeBounds = true;

            byte[] data;
            try
            {
                data = response.body().bytes();
            }
            catch (IOException e)
            {
                // A read failure is treated as empty data instead of propagating.
                data = new byte[0];
            }

            BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);

            actualWidth = decodeOptions.outWidth;

            actualHeight = decodeOptions.outHeight;

            // Then compute the dimensions we would ideally like to decode to.
            desiredWidth = calculateTargetSize(maxWidth, maxHeight, actualWidth,
                                               actualHeight, scaleType
            );

            desiredHeight = calculateTargetSize(maxHeight, maxWidth, actualHeight,
                                                actualWidth, scaleType
            );

            decodeOptions.inJustDecodeBounds = false;

            // Continuing the example, both ratios are 4, so the sample size is 4 and the decoder
            // returns 250x200 with no extra scaling.
            decodeOptions.inSampleSize = calculateSampleSize(actualWidth,
                                                             actualHeight, desiredWidth, desiredHeight
            );

            Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);

            // If necessary, scale down to the maximal acceptable size.
            if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth ||
                    tempBitmap.getHeight() > desiredHeight))
            {
                // Sampling only divides by powers of two, so an exact resize is still needed when
                // the sampled bitmap is larger; the intermediate is recycled to free its pixels.
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth,
                                                   desiredHeight, true
                );

                tempBitmap.recycle();
            }
            else
            {
                bitmap = tempBitmap;
            }
        }

        // A null result from either path is reported as an error rather than a Bitmap.
        if (bitmap == null)
        {
            msg.arg1 = WHAT_ERROR;

            msg.obj = new ApiError("图片获取异常");
        }
        else
        {
            msg.obj = bitmap;

            msg.arg1 = WHAT_BITMAP;
        }

        handler.sendMessage(msg);
    }

    /**
     * Returns the largest power of two not above the smaller shrink ratio, so neither side drops
     * below its target. Example: 1000x800 to 300x200 gives ratios 3.33 and 4, and n stops at 2.
     * Ratios under 2 give 1.
     */
    private static int calculateSampleSize(int actualWidth, int actualHeight,
                                           int desiredWidth, int desiredHeight)
    {
        double wr = (double) actualWidth / desiredWidth;

        double hr = (double) actualHeight / desiredHeight;

        double ratio = Math.min(wr, hr);

        float n = 1.0f;

        while ((n * 2) <= ratio)
        {
            n *= 2;
        }

        return (int) n;
    }

    /**
     * Computes one side (primary) of the target from both bounds and the image size; it is called
     * once for width and once for height with the roles swapped.
     */
    private static int calculateTargetSize(int primaryBound,
                                           int secondaryBound, int actualPrimary, int actualSecondary,
                                           ScaleType scaleType)
    {
        // If no dominant value at all, just return the actual.
        if (primaryBound == 0 && secondaryBound == 0)
        {
            return actualPrimary;
        }

        // If ScaleType.FIT_XY fill the primary second.
        if (scaleType == ScaleType.FIT_XY)
        {
            if (primaryBound == 0)
            {
                return actualPrimary;
            }

            return primaryBound;
        }

        // If primary is unspecified, scale primary to match secondary's
        // scaling ratio.
        if (primaryBound == 0)
        {
            // Example: maxWidth 0, maxHeight 100 and a 400x200 image give ratio 0.5 and width 200.
            double ratio = (double) secondaryBound / (double) actualSecondary;

            return (int) (actualPrimary * ratio);
        }

        if (secondaryBound == 0)
        {
            return primaryBound;
        }

        double mOldBoundRatio = (double) actualSecondary / actualPrimary;

        // Grows this side when needed so the other side still reaches its bound. Example: bounds
        // 200x200 and a 400x100 image give width 800 and height 200.
        if (scaleType == ScaleType.CENTER_CROP)
        {
            if (primaryBound * mOldBoundRatio < secondaryBound)
            {
                return (int) (secondaryBound / mOldBoundRatio);
            }
            else
            {
                return primaryBound;
            }
        }

        // Shrinks this side when keeping the aspect would overflow the other bound. Example:
        // bounds 200x200 and a 400x100 image give width 200 and height 200/4 = 50.
        if (primaryBound * mOldBoundRatio > secondaryBound)
        {
            return (int) (secondaryBound / mOldBoundRatio);
        }

        return primaryBound;
    }

    private void startRequest(String url, ImageCallback listener, int maxWidth,
                              int maxHeight, ScaleType scaleType, Bitmap.Config decodeConfig)
    {
        try
        {
            // Fields are set before enqueueing because the callback reads them later on another
            // thread.
            this.decodeConfig = decodeConfig;

            this.maxWidth = maxWidth;

            this.maxHeight = maxHeight;

            this.scaleType = scaleType;

            this.listener = listener;

            this.url = url;

            final Request request = new Request.Builder().get().url(url).build();

            // A new OkHttpClient is built per request. Enqueue returns at once, and the callbacks
            // run on OkHttp's worker threads.
            new OkHttpClient().newCall(request).enqueue(new Callback()
            {
                // One Message per request, shared by both callbacks; only one of them runs for a
                // given call.
                public Message message = Message.obtain();

                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e)
                {
                    message.arg1 = WHAT_ERROR;

                    message.obj = new ApiError(e);

                    handler.sendMessage(message);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response)
                {
                    try
                    {
                        decodeAndDeliver(response, message);
                    }
                    catch (OutOfMemoryError e)
                    {
                    }
                    finally
                    {
                        // Closing in finally releases the response even when decoding throws.
                        response.close();
                    }
                }
            });
        }
        catch (Exception e)
        {
        }
    }

    public ImageLoader(String url, ImageCallback listener, int maxWidth,
                       int maxHeight, ScaleType scaleType, Bitmap.Config decodeConfig)
    {
        startRequest(url, listener, maxWidth, maxHeight, scaleType, decodeConfig);
    }

    /**
     * Runs on the handler's thread, with at most one of the two methods called per request.
     */
    public interface ImageCallback
    {
        void onSuccess(Bitmap bitmap);

        void onError(ApiError error);
    }
}
