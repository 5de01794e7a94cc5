/*
 * Wraps Glide so callers can load images from URLs, URIs, bitmaps and drawable resources with one
 * static call, each method fixing its own placeholder, error image, disk-cache policy and crop,
 * rounding, border, blur or scale transform. Most entry points first check that the host Activity,
 * Context or Fragment can still take a request. They then build a RequestOptions chain and hand
 * the result either straight to an ImageView or to an anonymous SimpleTarget that forwards it to
 * one of the four callback interfaces. The object holds no state, so calls are independent and may
 * come in any order. The two methods ending in Sync block on Glide's future and must run off the
 * main thread.
 */
package app.image.glide

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.TypedValue
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.zhihu.android.feature.yqk_image.YQKBlurTransformation
import java.io.File
import java.util.concurrent.ExecutionException

@Suppress("unused")
object GlideImageLoader {

    /**
     * Receives the decoded bitmap from the SimpleTarget-based loaders. It is invoked only from
     * onResourceReady, where Glide hands over a non-null Bitmap despite the nullable parameter. On
     * a failed load it is never called, so the caller hears nothing unless it used
     * loadBitmapWithFailure.
     */
    interface BitmapCallback {
        fun onBitmapLoaded(resource: Bitmap?)
    }

    /**
     * Receives the finished Drawable from loadDrawable and loadBorderedDrawable; like the bitmap
     * callback it fires only on success.
     */
    interface DrawableCallback {
        fun onDrawableReady(drawable: Drawable?)
    }

    /**
     * Failure side of loadBitmapWithFailure, the only method here that reports a failed load. It
     * gets whatever error drawable Glide supplies, which is null when no error image was set in
     * the options.
     */
    interface DrawableErrorCallback {
        fun onDrawableFailed(drawable: Drawable?)
    }

    /**
     * Receives the File produced by the download methods; that file lives in Glide's disk cache,
     * not in a location the caller chose.
     */
    interface FileCallback {
        fun onFileReady(file: File?)
    }

    /**
     * Glide rejects a load started with a destroyed Activity, so both finishing and destroyed
     * activities are filtered out before Glide.with is reached.
     */
    private fun isActivityValid(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * Null is rejected, and an Activity goes through the finishing/destroyed test. Any other
     * Context, such as the application context, is accepted as is, and loads started from it
     * follow the application's lifecycle rather than a screen's.
     */
    private fun isContextValid(context: Context?): Boolean {
        return when (context) {
            null -> false
            is Activity -> isActivityValid(context)
            else -> true
        }
    }

    /**
     * A fragment must be added to its host and not detached, because Glide.with(fragment) needs
     * the fragment's context and host to attach its lifecycle.
     */
    private fun isFragmentValid(fragment: Fragment?): Boolean {
        return fragment != null && !fragment.isDetached && fragment.isAdded
    }

    @JvmStatic
    fun loadFragmentWithPlaceholder(fragment: Fragment, url: String?, imageView: ImageView, defaultRes: Int) {
        if (!isFragmentValid(fragment)) return
        // A null or empty URL returns before Glide is touched, so no request starts and the view
        // is left exactly as it was.
        if (url.isNullOrEmpty()) return

        // The same resource serves as placeholder while loading and as error image, so a failed
        // load leaves the default showing.
        val thisOptions = RequestOptions().placeholder(defaultRes).error(defaultRes)
        // Binding the request to the fragment lets Glide pause it when the fragment stops and
        // clear it when the fragment is destroyed.
        fragment.let { Glide.with(it).load(url).apply(thisOptions).into(imageView) }
    }

    @JvmStatic
    fun loadUriAsBitmap(context: Context, uri: Uri, callback: BitmapCallback) {
        // There is no emptiness check on the Uri; any Uri, including content or file URIs, is
        // passed straight to Glide.
        if (!isContextValid(context)) return

        // A SimpleTarget built with no size requests the original image size, so the callback gets
        // the full-resolution bitmap rather than one scaled to a view.
        val thisTarget: SimpleTarget<Bitmap> = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback.onBitmapLoaded(resource)
            }
        }
        // let only scopes the context as it. Glide.with(Context) takes its lifecycle from the
        // context type, tying the request to an Activity or to the application.
        context.let {
            Glide.with(it)
                .asBitmap()
                .load(uri)
                .into(thisTarget)
        }
    }

    @JvmStatic
    fun loadBitmap(context: Context, url: String?, callback: BitmapCallback) {
        if (!isContextValid(context)) return
        // An empty URL is rejected along with null, so no request and no callback happen for
        // either.
        if (url.isNullOrEmpty()) return

        val thisTarget: SimpleTarget<Bitmap> = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback.onBitmapLoaded(resource)
            }
        }
        context.let {
            Glide.with(it)
                .asBitmap()
                .load(url)
                .into(thisTarget)
        }
    }

    @JvmStatic
    fun loadBitmapWithFailure(context: Context, url: String?, callback: BitmapCallback, failCallback: DrawableErrorCallback) {
        if (!isContextValid(context)) return
        // The callbacks are not invoked when the URL is null or empty; neither success nor failure
        // is reported in that case.
        if (url.isNullOrEmpty()) return

        val thisTarget: SimpleTarget<Bitmap> = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback.onBitmapLoaded(resource)
            }

            // onLoadFailed is Glide's failure path. Without this override the load would end
            // silently, as it does in the other bitmap loaders.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                failCallback.onDrawableFailed(errorDrawable)
            }
        }
        context.let {
            Glide.with(it)
                .asBitmap()
                .load(url)
                .into(thisTarget)
        }
    }

    @JvmStatic
    fun loadFragmentUriAsBitmap(fragment: Fragment, uri: Uri, callback: BitmapCallback) {
        // This is the fragment-bound twin of loadUriAsBitmap: the request follows the fragment's
        // lifecycle and is cleared if the fragment is destroyed first, in which case the callback
        // never fires.
        if (!isFragmentValid(fragment)) {
            return
        }

        val thisTarget: SimpleTarget<Bitmap> = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback.onBitmapLoaded(resource)
            }
        }
        fragment.let {
            Glide.with(it)
                .asBitmap()
                .load(uri)
                .into(thisTarget)
        }
    }

    @JvmStatic
    fun loadFragmentBitmap(fragment: Fragment, url: String?, callback: BitmapCallback) {
        if (!isFragmentValid(fragment)) return
        // Same null-or-empty URL guard as loadBitmap, applied after the fragment check.
        if (url.isNullOrEmpty()) return

        val thisTarget: SimpleTarget<Bitmap> = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback.onBitmapLoaded(resource)
            }
        }
        fragment.let {
            Glide.with(it)
                .asBitmap()
                .load(url)
                .into(thisTarget)
        }
    }

    @JvmStatic
    fun loadRoundedBitmap(context: Context, url: String, radius: Int, callback: BitmapCallback) {
        if (!isContextValid(context)) return

        // RESOURCE caching stores the decoded and transformed bitmap on disk, so a repeat of the
        // same request is served without decoding and transforming the source again.
        val thisOptions = RequestOptions()
            .centerCrop()
            .transform(RoundedCornersTransform(radius))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        val thisTarget: SimpleTarget<Bitmap> = object : SimpleTarget<Bitmap>() {
            public override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback.onBitmapLoaded(resource)
            }
        }

        context.let {
            Glide.with(it)
                .asBitmap()
                .load(url)
                .apply(thisOptions)
                .into(thisTarget)
        }
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    @JvmStatic
    fun getDrawableSync(context: Context, url: String, screenWidth: Int, screenHeight: Int): Drawable {
        // call this method in background thread
        return context.let {
            // into(width, height) returns a FutureTarget sized to the given dimensions, and get()
            // blocks until the drawable is decoded. Glide throws if get() runs on the main thread,
            // and interruption or a failed load surfaces as the declared exceptions.
            Glide.with(it).load(url)
                .into(screenWidth, screenHeight)
                .get()
        }
    }

    @JvmStatic
    fun loadDrawable(context: Context, url: String, callback: DrawableCallback) {
        if (!isContextValid(context)) return

        // The target requests the original size. For an animated GIF the Drawable is a
        // GifDrawable, which a SimpleTarget does not start, so the callback receives it
        // unanimated.
        val thisTarget: SimpleTarget<Drawable> = object : SimpleTarget<Drawable>() {
            public override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                callback.onDrawableReady(resource)
            }
        }
        context.let {
            Glide.with(it).load(url).into(thisTarget)
        }
    }

    @JvmStatic
    fun loadCircleImage(context: Context, url: String?, imageView: ImageView, placeHolderAsset: Int) {
        if (!isContextValid(context)) return
        // Only null is rejected here, unlike the loaders that use isNullOrEmpty, so an empty URL
        // still starts a request.
        if (url == null) return

        // RESOURCE caching stores the transformed circle on disk rather than the downloaded
        // original.
        val thisOptions = RequestOptions().centerCrop()
            .placeholder(placeHolderAsset)
            .transform(CircleCropTransformation())
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        context.let {
            Glide.with(it)
                .load(url)
                .apply(thisOptions)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadFragmentCircleImage(fragment: Fragment, url: String?, imageView: ImageView, placeHolderAsset: Int) {
        if (!isFragmentValid(fragment)) {
            return
        }
        // Unlike loadCircleImage, an empty URL is also rejected here.
        if (url.isNullOrEmpty()) return

        val thisOptions = RequestOptions().centerCrop()
            .placeholder(placeHolderAsset)
            .transform(CircleCropTransformation())
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        fragment.let {
            Glide.with(it)
                .load(url)
                .apply(thisOptions)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadBorderedDrawable(context: Context, url: String, borderWidth: Float, broderColor: Int, callback: DrawableCallback) {
        if (!isContextValid(context)) return
        // BorderCircleCrop receives the border width and color exactly as given. No placeholder or
        // error image is set, and the callback fires only once the bordered drawable is ready.
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .transform(BorderCircleCrop(borderWidth, broderColor))
        val target: SimpleTarget<Drawable> = object : SimpleTarget<Drawable>() {
            public override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                callback.onDrawableReady(resource)
            }
        }
        context.let {
            Glide.with(it)
                .load(url)
                .apply(options)
                .into(target)
        }
    }

    @JvmStatic
    fun loadBorderedImage(context: Context, url: String, imageView: ImageView, defaultImage: Int, borderWidth: Float, broderColor: Int) {
        if (!isContextValid(context)) {
            return
        }

        // defaultImage serves as both placeholder and error image, so the view shows it while
        // loading and again after a failed load.
        val thisOptions = RequestOptions()
            .placeholder(defaultImage)
            .error(defaultImage)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .transform(BorderCircleCrop(borderWidth, broderColor))

        context.let {
            Glide.with(it)
                .load(url)
                .apply(thisOptions)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadFragmentBorderedImage(fragment: Fragment, url: String?, imageView: ImageView, defaultImage: Int, borderWidth: Float, broderColor: Int) {
        if (!isFragmentValid(fragment)) {
            return
        }
        // Only null is screened out; an empty URL still reaches Glide.
        if (url == null) return

        val thisOptions = RequestOptions()
            .placeholder(defaultImage)
            .error(defaultImage)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .transform(BorderCircleCrop(borderWidth, broderColor))

        fragment.let {
            Glide.with(it)
                .load(url)
                .apply(thisOptions)
                .into(imageView)
        }
    }
    @JvmStatic
    fun loadCircleBitmap(context: Context, url: String?, placeHolderAsset: Int, callback: BitmapCallback) {
        if (!isContextValid(context)) return
        if (url == null) return

        // DiskCacheStrategy.ALL keeps both the downloaded source and the circle-cropped result, so
        // a later request for the same URL with a different transform can reuse the source without
        // downloading it again.
        val thisOptions = RequestOptions().centerCrop()
            .placeholder(placeHolderAsset)
            .transform(CircleCropTransformation())
            .diskCacheStrategy(DiskCacheStrategy.ALL)

        val thisTarget: SimpleTarget<Bitmap> = object : SimpleTarget<Bitmap>() {
            public override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback.onBitmapLoaded(resource)
            }
        }

        context.let {
            Glide.with(it)
                .asBitmap()
                .load(url)
                .apply(thisOptions)
                .into(thisTarget)
        }
    }
    @JvmStatic
    fun loadCircleImageCached(context: Context, url: String?, imageView: ImageView, placeHolderAsset: Int) {
        if (!isContextValid(context)) return
        if (url == null) return

        // The only difference from loadCircleImage is DiskCacheStrategy.ALL, which also keeps the
        // original download on disk.
        val thisOptions = RequestOptions().centerCrop()
            .placeholder(placeHolderAsset)
            .transform(CircleCropTransformation())
            .diskCacheStrategy(DiskCacheStrategy.ALL)

        context.let {
            Glide.with(it)
                .load(url)
                .apply(thisOptions)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadFragmentCircleImageCached(fragment: Fragment, url: String?, imageView: ImageView, placeHolderAsset: Int) {
        if (!isFragmentValid(fragment)) {
            return
        }
        if (url == null) return

        // Same options as loadCircleImageCached; only the lifecycle owner differs.
        val thisOptions = RequestOptions().centerCrop()
            .placeholder(placeHolderAsset)
            .transform(CircleCropTransformation())
            .diskCacheStrategy(DiskCacheStrategy.ALL)

        fragment.let {
            Glide.with(it)
                .load(url)
                .apply(thisOptions)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadFitImageCached(context: Context, url: String?, imageView: ImageView) {
        if (!isContextValid(context)) return
        if (url.isNullOrEmpty()) return

        // fitCenter scales the whole image to fit inside the view while keeping its aspect ratio,
        // so nothing is cropped. ALL caches the source as well as the scaled result.
        val thisOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .fitCenter()

        context.let {
            Glide.with(it)
                .load(url)
                .apply(thisOptions)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadImageWithPlaceholderError(context: Context, url: String?, imageView: ImageView, placeHolderAsset: Int, errorImage: Int) {
        if (!isContextValid(context)) return
        if (url.isNullOrEmpty()) return

        // The error image is separate from the placeholder here, so a failed load looks different
        // from a load still in progress.
        val thisOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(placeHolderAsset)
            .fitCenter()
            .error(errorImage)

        context.let {
            Glide.with(it)
                .load(url)
                .apply(thisOptions)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadBlurredImage(context: Context, url: String, imageView: ImageView) {
        if (!isContextValid(context)) return
        // bitmapTransform builds options whose only transformation is the blur. A new
        // transformation instance, constructed with the context, is created on every call.
        val options = RequestOptions.bitmapTransform(YQKBlurTransformation(context))
        // A custom ViewTarget is used instead of into(imageView) so the view gets
        // resource.current, the drawable actually being drawn when the result is a state-based
        // container; for a plain drawable that is the drawable itself. Because the target is bound
        // to the view, a newer load into the same view cancels this one.
        val viewTarget: ViewTarget<ImageView, Drawable> = object : ViewTarget<ImageView, Drawable>(imageView) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val currentDrawable = resource.current
                imageView.setImageDrawable(currentDrawable)
            }
        }
        context.let {
            Glide.with(it)
                .load(url)
                .apply(options)
                .into(viewTarget)
        }
    }

    @JvmStatic
    fun loadBlurredBitmap(context: Context, url: String, imageBitmapCallback: BitmapCallback) {
        if (!isContextValid(context)) return
        // Same blur as loadBlurredImage, but decoded as a Bitmap at original size and handed to
        // the callback instead of a view.
        val options = RequestOptions.bitmapTransform(YQKBlurTransformation(context))
        val simpleTarget: SimpleTarget<Bitmap> = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                imageBitmapCallback.onBitmapLoaded(resource)
            }
        }
        context.let {
            Glide.with(it)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(simpleTarget)
        }
    }

    @JvmStatic
    fun loadImageWithDefault(context: Context, url: String, imageView: ImageView, defaultRes: Int) {
        if (!isContextValid(context)) {
            return
        }
        // centerCrop fills the view and trims the overflow, and defaultRes covers both the loading
        // and the failed states.
        val thisOptions = RequestOptions()
            .centerCrop()
            .placeholder(defaultRes)
            .error(defaultRes)

        context.let {
            Glide.with(it)
                .load(url)
                .apply(thisOptions)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadFragmentImageWithDefault(fragment: Fragment, url: String, imageView: ImageView, defaultRes: Int) {
        if (!isFragmentValid(fragment)) {
            return
        }
        // Fragment-bound version of loadImageWithDefault with identical options.
        val thisOptions = RequestOptions()
            .centerCrop()
            .placeholder(defaultRes)
            .error(defaultRes)

        fragment.let {
            Glide.with(it)
                .load(url)
                .apply(thisOptions)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadRoundedImage(context: Context, url: String, imageView: ImageView, radius: Int) {
        if (!isContextValid(context)) return

        // No placeholder is set. ImageView targets clear the view when a load starts, so the view
        // is blank until the rounded result arrives.
        val options = RequestOptions()
            .centerCrop()
            .transform(RoundedCornersTransform(radius))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        context.let {
            Glide.with(it)
                .load(url)
                .apply(options)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadRoundedImageWithPlaceholder(context: Context, url: String?, imageView: ImageView, radius: Int, placeHolderAsset: Int) {
        if (!isContextValid(context)) return
        // A null or empty URL returns early, leaving the view untouched and the placeholder
        // unused.
        if (url.isNullOrEmpty()) return

        val options = RequestOptions()
            .centerCrop()
            .placeholder(placeHolderAsset)
            .transform(RoundedCornersTransform(radius))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        context.let {
            Glide.with(it)
                .load(url)
                .apply(options)
                .into(imageView)
        }
    }
    @JvmStatic
    fun loadRoundedImageWithPlaceholderError(context: Context, url: String?, imageView: ImageView, radius: Int, placeHolderAsset: Int, errorAsset: Int) {
        if (!isContextValid(context)) return

        // The url is not filtered. Glide treats a null model as a failed load and, with no
        // fallback set, shows errorAsset.
        val options = RequestOptions()
            .centerCrop()
            .placeholder(placeHolderAsset)
            .error(errorAsset)
            .transform(RoundedCornersTransform(radius))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        context.let {
            Glide.with(it)
                .load(url)
                .apply(options)
                .into(imageView)
        }
    }

    @JvmStatic
    fun downloadFile(context: Context, url: String, fileCallback: FileCallback) {
        if (!isContextValid(context)) return

        // download(url) fetches the original bytes into Glide's disk cache without decoding them,
        // and the callback gets that cached File.
        val thisTarget: SimpleTarget<File> = object : SimpleTarget<File>() {
            public override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                fileCallback.onFileReady(resource)
            }
        }
        context.let {
            Glide.with(it)
                .download(url)
                .into(thisTarget)
        }
    }

    @JvmStatic
    fun loadFragmentRoundedImage(fragment: Fragment, url: String, imageView: ImageView, radius: Int, placeHolderAsset: Int) {
        if (!isFragmentValid(fragment)) {
            return
        }

        // Same options as loadRoundedImageWithPlaceholder, but there is no URL check and the
        // request follows the fragment's lifecycle.
        val options = RequestOptions()
            .centerCrop()
            .placeholder(placeHolderAsset)
            .transform(RoundedCornersTransform(radius))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        fragment.let {
            Glide.with(it)
                .load(url)
                .apply(options)
                .into(imageView)
        }
    }

    @JvmStatic
    fun downloadFragmentFile(fragment: Fragment, url: String, fileCallback: FileCallback) {
        if (!isFragmentValid(fragment)) {
            return
        }
        // As in downloadFile, except the request is cleared if the fragment is destroyed first, in
        // which case fileCallback never fires.
        val simpleTarget: SimpleTarget<File> = object : SimpleTarget<File>() {
            public override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                fileCallback.onFileReady(resource)
            }
        }
        fragment.let {
            Glide.with(it)
                .download(url)
                .into(simpleTarget)
        }
    }

    @JvmStatic
    fun downloadScaledFile(context: Context, url: String, fileCallback: FileCallback) {
        if (!isContextValid(context)) return

        // getScreenWidth gives the shorter screen side, or 0 if the window service cannot be read,
        // and that value is what ScaleToWidthTransform receives.
        val screenWidth = getScreenWidth(context)
        val options = RequestOptions().transform(ScaleToWidthTransform(screenWidth))

        val simpleTarget: SimpleTarget<File> = object : SimpleTarget<File>() {
            public override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                fileCallback.onFileReady(resource)
            }
        }
        // downloadOnly delivers the result through the given target as a File in Glide's cache.
        context.let {
            Glide.with(it)
                .load(url)
                .apply(options)
                .downloadOnly(simpleTarget)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class, ExecutionException::class)
    fun downloadFileSync(context: Context, url: String): File {
        // call this method in background thread
        return context.let {
            // Int.MIN_VALUE for both sides equals Glide's Target.SIZE_ORIGINAL, so the file is
            // fetched at its original size. get() blocks until the file is in the disk cache, and
            // a failure surfaces as ExecutionException.
            Glide.with(it).load(url)
                .downloadOnly(Int.MIN_VALUE, Int.MIN_VALUE)
                .get()
        }
    }

    @JvmStatic
    fun loadBitmapIntoImage(context: Context, imageView: ImageView, bitmap: Bitmap, placeHolderAsset: Int) {
        if (!isContextValid(context)) return

        val options = RequestOptions()
            .centerCrop()
            .placeholder(placeHolderAsset)
            .transform(CircleCropTransformation())
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        // The model is an in-memory Bitmap, so nothing is fetched; Glide still runs it through the
        // circle transform before showing it.
        context.let {
            Glide.with(it)
                .load(bitmap)
                .apply(options)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadGifResource(context: Context?, resourceId: Int, imageView: ImageView, loopCount: Int) {
        // Only a null context ends the call here; the Activity state test of isContextValid is not
        // applied.
        if (context != null) {
            val thisOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
            val thisTarget: SimpleTarget<Drawable> = object : SimpleTarget<Drawable>() {
                public override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // Only GifDrawable results are shown; a still image is dropped and the view is
                    // left untouched. A SimpleTarget does not start animations itself, so the loop
                    // count is set first, the drawable is attached to the view, and then start()
                    // is called by hand.
                    if (resource is GifDrawable) {
                        val gifDrawable = resource as GifDrawable
                        gifDrawable.setLoopCount(loopCount)
                        imageView.setImageDrawable(resource)
                        gifDrawable.start()
                    }
                }
            }
            context.let {
                Glide.with(it)
                    .load(resourceId)
                    .apply(thisOptions)
                    .into(thisTarget)
            }
        }
    }


    @JvmStatic
    fun loadResourceImage(context: Context, resourceId: Int, imageView: ImageView) {
        if (!isContextValid(context)) return
        // No options are applied, so Glide's defaults for an ImageView target decide the scaling.
        context.let {
            Glide.with(it)
                .load(resourceId)
                .into(imageView)
        }
    }


    @JvmStatic
    fun loadDefaultResourceImage(view: ImageView?, resourceId: Int, defaultImageValue: TypedValue) {
        // Glide.with(view) finds the hosting Fragment or Activity through the view, so no separate
        // context check is made. The resourceId held in defaultImageValue becomes both placeholder
        // and error image.
        if (view != null) {
            val thisOptions: RequestOptions = RequestOptions()
                .placeholder(defaultImageValue.resourceId)
                .error(defaultImageValue.resourceId)

            Glide.with(view)
                .load(resourceId)
                .apply(thisOptions)
                .into(view)
        }
    }

    @JvmStatic
    fun loadFragmentResourceImage(fragment: Fragment, resourceId: Int, imageView: ImageView) {
        if (!isFragmentValid(fragment)) {
            return
        }

        // Fragment-bound version of loadResourceImage with no options.
        fragment.let {
            Glide.with(it)
                .load(resourceId)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadCroppedResourceImage(context: Context, imageView: ImageView, resourceId: Int) {
        if (!isContextValid(context)) return
        // The same resource is both placeholder and image loaded, so the raw resource shows until
        // the circle-cropped copy replaces it.
        val options = RequestOptions()
            .centerCrop()
            .placeholder(resourceId)
            .transform(CircleCropTransformation())
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        context.let {
            Glide.with(it)
                .load(resourceId)
                .apply(options)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadFragmentCroppedResourceImage(fragment: Fragment, imageView: ImageView, resourceId: Int) {
        if (!isFragmentValid(fragment)) {
            return
        }

        // Same options as loadCroppedResourceImage, but bound to the fragment's lifecycle.
        val options = RequestOptions()
            .centerCrop()
            .placeholder(resourceId)
            .transform(CircleCropTransformation())
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        fragment.let {
            Glide.with(it)
                .load(resourceId)
                .apply(options)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadBorderedResourceImage(context: Context, imageView: ImageView, resourceId: Int, borderWidth: Float, broderColor: Int) {
        if (!isContextValid(context)) return

        // resourceId serves as placeholder and error image, so the unbordered resource shows while
        // loading and if the load fails.
        val thisOptions = RequestOptions()
            .placeholder(resourceId)
            .error(resourceId)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .transform(BorderCircleCrop(borderWidth, broderColor))

        context.let {
            Glide.with(it)
                .load(resourceId)
                .apply(thisOptions)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadFragmentBorderedResourceImage(fragment: Fragment, imageView: ImageView, resourceId: Int, borderWidth: Float, broderColor: Int) {
        if (!isFragmentValid(fragment)) {
            return
        }

        // Same options as loadBorderedResourceImage, but bound to the fragment's lifecycle.
        val thisOptions = RequestOptions()
            .placeholder(resourceId)
            .error(resourceId)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .transform(BorderCircleCrop(borderWidth, broderColor))

        fragment.let {
            Glide.with(it)
                .load(resourceId)
                .apply(thisOptions)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadBoxedResourceImage(context: Context, resId: Int?, imageView: ImageView) {
        if (!isContextValid(context)) return

        // A null resId reaches Glide as a null model, which Glide treats as a failed load. With no
        // error or fallback image set, the view ends up cleared.
        context.let {
            Glide.with(it)
                .load(resId)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter()
                )
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadRoundedResourceImage(context: Context, resourceId: Int, imageView: ImageView, radius: Int) {
        if (!isContextValid(context)) return
        // The raw resource is shown as placeholder until its rounded copy replaces it.
        val options = RequestOptions()
            .centerCrop()
            .placeholder(resourceId)
            .transform(RoundedCornersTransform(radius))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        context.let {
            Glide.with(it)
                .load(resourceId)
                .apply(options)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadSkinBitmap(context: Context?, skinUrl: String, defaultRes: Int, callback: BitmapCallback) {
        val target = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback.onBitmapLoaded(resource)
            }
        }
        // dontAnimate drops any transition when the result arrives, and ALL caching keeps the
        // downloaded source as well as the fitted bitmap.
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(defaultRes)
            .error(defaultRes)
            .dontAnimate()
            .fitCenter()
        // A null context throws NullPointerException from !! before any request is built.
        context!!.let {
            Glide.with(it)
                .asBitmap()
                .load(skinUrl)
                .apply(options)
                .into(target)
        }

    }

    @JvmStatic
    fun loadFitResourceImage(context: Context, resId: Int, imageView: ImageView) {
        if (!isContextValid(context)) return
        // A resource id of 0 is Android's "no resource" value, so the call returns before making a
        // request.
        if (resId == 0) return
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .fitCenter()
        context.let {
            Glide.with(it)
                .load(resId)
                .apply(options)
                .into(imageView)
        }

    }

    @JvmStatic
    fun loadGifFromUrl(context: Context?, url: String, imageView: ImageView, loopCount: Int) {
        if (context != null) {
            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
            val simpleTarget: SimpleTarget<Drawable> = object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // A URL that decodes to a still image yields a non-GIF drawable, which is
                    // ignored, so the view keeps its current content. For a GIF, the smart cast
                    // lets the loop count be set and the animation started directly on resource.
                    if (resource is GifDrawable) {
                        resource.setLoopCount(loopCount)
                        imageView.setImageDrawable(resource)
                        resource.start()
                    }
                }
            }
            context.let {
                Glide.with(it)
                    .load(url)
                    .apply(options)
                    .into(simpleTarget)
            }
        }
    }

    @JvmStatic
    fun loadImageNoPlaceholder(context: Context, url: String?, imageView: ImageView) {
        if (!isContextValid(context)) return
        // The URL is checked for null and empty; no options are applied, so Glide's defaults for
        // the view decide scaling.
        if (url.isNullOrEmpty()) return
        context.let {
            Glide.with(it)
                .load(url)
                .into(imageView)
        }
    }
    @JvmStatic
    fun loadImageWithError(context: Context, url: String?, imageView: ImageView, defaultRes: Int) {
        if (!isContextValid(context)) return
        if (url.isNullOrEmpty()) return
        // A single resource covers both the loading and failed states.
        val thisOptions = RequestOptions().placeholder(defaultRes).error(defaultRes)
        context.let {
            Glide.with(it)
                .load(url)
                .apply(thisOptions)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadDefaultImage(view: ImageView?, url: String?, defaultImageValue: TypedValue) {
        if (view != null) {
            val thisOptions: RequestOptions = RequestOptions()
                .placeholder(defaultImageValue.resourceId)
                .error(defaultImageValue.resourceId)
            // Unlike the other URL loaders, url is not screened. Glide treats a null url as a
            // failed load and shows the default resource as the error image.
            Glide.with(view)
                .load(url).apply(thisOptions)
                .into(view)
        }
    }

    @JvmStatic
    fun loadFragmentImage(fragment: Fragment, url: String?, imageView: ImageView) {
        if (!isFragmentValid(fragment)) {
            return
        }
        // Fragment check first, then the URL check, so an invalid fragment returns before the URL
        // is looked at.
        if (url.isNullOrEmpty()) return
        fragment.let {
            Glide.with(it)
                .load(url)
                .into(imageView)
        }
    }

    fun getScreenWidth(context: Context): Int {
        try {
            val systemService = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val size = Point()
            systemService.defaultDisplay.getSize(size)
            return size.x.coerceAtMost(size.y)
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }
}
