package app.blur;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Singleton holding no state; every blur call builds its own RenderScript context, script and
 * allocations.
 */
public class BitmapBlur {
    private static BitmapBlur instance;
    // 默认降 16 倍采样
    private static final int DOWNSAMPLE_FACTOR = 16;

    public static BitmapBlur getInstance() {
        if(instance == null) {
            synchronized(BitmapBlur.class) {
                if(instance == null) {
                    instance = new BitmapBlur();
                }
            }
        }
        return instance;
    }

    private BitmapBlur() { }

    /**
     * 给 bitmap 添加模糊效果. 注意 {@link Build.VERSION_CODES}.JELLY_BEAN_MR1 以上才可用
     * @param context Activity/Application 上下文
     * @param origin 需要处理的 bitmap
     * @param blurRadius 模糊度 支持区间为：(0, 25f]
     * @param width bitmap 宽度
     * @param height bitmap 高度
     * @return 添加模糊效果后的新 bitmap
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap blurBitmap(Context context, Bitmap origin, float blurRadius, int width, int height) {
        // 获取降采样后的 bitmap
        Bitmap thumbImage = Bitmap.createScaledBitmap(origin,
                width / DOWNSAMPLE_FACTOR,
                height / DOWNSAMPLE_FACTOR,
                false);
        // Output bitmap copied from the thumbnail so the output allocation matches the input in
        // size and config, e.g. 1080x1920 gives 67x120.
        Bitmap bitmap = Bitmap.createBitmap(thumbImage); // 粗拷贝 bitmap
        // A new RenderScript context per call; it is destroyed before returning.
        RenderScript rs = RenderScript.create(context); // 交互接口
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(
                rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, thumbImage);
        Allocation allOut = Allocation.createFromBitmap(rs, bitmap);
        // 添加模糊效果
        blurScript.setRadius(blurRadius);
        blurScript.setInput(allIn);
        // Input and output must be separate allocations; the blur reads allIn and writes allOut.
        blurScript.forEach(allOut);
        // 传递内存并获取新 bitmap
        allOut.copyTo(bitmap);
        allIn.destroy();
        allOut.destroy();
        blurScript.destroy();
        rs.destroy();
        // Result stays at the downsampled size; the caller scales it up for display.
        return bitmap;
    }
}
