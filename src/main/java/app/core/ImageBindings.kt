/*
 * Data binding adapters that load an ImageView from a url or a local drawable, using image alpha
 * to dim it in night mode; the avatar adapter also picks a default placeholder and persists it.
 */
package app.core

import android.text.TextUtils
import android.util.TypedValue
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import app.image.glide.GlideImageLoader
import app.user.UserSession
import app.util.AppRuntime
import app.util.AppSettings
import app.util.ImageUtils
import app.util.LocalStore
import com.zalravia.R

/**
 * 图片加载绑定
 */
class ImageBindings {
    companion object {

        /***
         * 夜间模式下调暗图片
         */
        fun setImageDimmed(view: ImageView) {
            // Alpha 165 of 255 leaves about 65% opacity; the else branch sets 255 so a view dimmed
            // on an earlier bind is restored.
            if (AppSettings.getInstance().isNightMode) {
                //设置透明度，0~255，透明到不透明
                view.setImageAlpha(165)
            } else {
                view.setImageAlpha(255)
            }
        }

        /**
         * 加载功能图标
         */
        @BindingAdapter(value = ["functionImg", "functionLocalImg"], requireAll = false)
        @JvmStatic
        fun loadFunctionImage(imageView: ImageView, url: String?, defaultPath: Int) {
            val typedValue: TypedValue = TypedValue()
            imageView.context.getTheme().resolveAttribute(R.attr.function_net_work_error,
                typedValue,
                true)
            // With requireAll = false, data binding passes null or 0 for an attribute that is
            // absent. The local drawable is used only when url is empty and a drawable was given;
            // otherwise the loader receives url or an empty string.
            if (url.isNullOrEmpty() && defaultPath != 0) {
                imageView.setImageResource(defaultPath)
            } else {
                GlideImageLoader.loadDefaultImage(imageView, url.orEmpty(), typedValue)
            }

        }

        /**
         * 加载图片，url为空时显示本地图片
         */
        @BindingAdapter(value = ["databindingImg", "localImg"], requireAll = false)
        @JvmStatic
        fun loadDatabindingImage(imageView: ImageView, url: String?, defaultPath: Int) {
            setImageDimmed(imageView)
            val typedValue: TypedValue = TypedValue()
            imageView.context.getTheme().resolveAttribute(R.attr.com_my_course_bg_course_place_image,
                typedValue,
                true)
            // Unlike loadFunctionImage, any empty url goes to setImageResource with defaultPath,
            // even when no local drawable was bound.
            if (!url.isNullOrEmpty()) {
                GlideImageLoader.loadDefaultImage(imageView, url, typedValue)
            } else {
                imageView.setImageResource(defaultPath)
            }
        }

        /**
         * 加载头像图片
         */
        @BindingAdapter(value = ["userImg"], requireAll = false)
        @JvmStatic
        fun loadUserAvatar(imageView: ImageView, url: String) {
            setImageDimmed(imageView)
            val newUrl: String = UserSession.getInstance().getPhotoUrl()
            // A stored 0 means no placeholder has been chosen yet. One is then picked: 0 gives
            // avatar1, 1 gives avatar2, anything else avatar3, and it is saved so later binds
            // reuse the same one.
            var defaultMipmapIcon: Int = LocalStore.getInstance().getInt2("PREFERENCE_DEFAULT_PHOTO", 0)
            if (defaultMipmapIcon == 0) {
                defaultMipmapIcon = when (AppRuntime.getInstance().randomInt(2)) {
                    0 -> R.drawable.bg_default_avatar1
                    1 -> R.drawable.bg_default_avatar2
                    else -> R.drawable.bg_default_avatar3
                }
                LocalStore.getInstance().putInt("PREFERENCE_DEFAULT_PHOTO", defaultMipmapIcon)
            }
            // The photo url comes from UserSession; the border is 2dp converted to pixels, drawn
            // in color_4dffffff.
            ImageUtils.loadUrlWithBorder(imageView,
                defaultMipmapIcon,
                newUrl,
                AppRuntime.getInstance().dpToPxFromApp(2f).toFloat(),
                imageView.getContext().getResources().getColor(R.color.color_4dffffff))

        }
    }
}
