/*
 * Holds the immutable settings used to open a camera: context, requested size, lens facing, an
 * optional render view and an open-request flag. The nested Builder starts from 1280x720 and the
 * front lens and lets callers override each field. build() throws IllegalArgumentException unless
 * setContext was called first.
 */
package camera.config

import android.content.Context
import android.view.View

data class CameraConfig(
    val context: Context,
    val width: Int,
    val height: Int,

    val facing: CameraFacing,
    /**
     *  渲染输出对象
     */
    val renderView: View?,
    val requestOpen: Boolean,
) {
    companion object {
        const val DEFAULT_WIDTH = 1280
        const val DEFAULT_HEIGHT = 720
        private val DEFAULT_FACING = CameraFacing.FRONT
        val defaultFacing: CameraFacing
            get() = DEFAULT_FACING

    }

    class Builder {
        private var context: Context? = null
        private var width: Int = DEFAULT_WIDTH
        private var height: Int = DEFAULT_HEIGHT
        private var facing: CameraFacing = defaultFacing
        private var renderView: View? = null
        private var requestOpen: Boolean = false

        fun build(): CameraConfig = CameraConfig(
            context = requireNotNull(context),
            width, height, facing, renderView, requestOpen
        )

        fun setContext(context: Context): Builder = apply {
            // Stores the application context instead of the given one, so the config holds no
            // reference to a short-lived Activity context.
            this.context = context.applicationContext
        }

        fun setFacing(facing: CameraFacing): Builder = apply {
            this.facing = facing
        }

        fun setRenderView(renderView: View?): Builder = apply {
            this.renderView = renderView
        }

        fun setRequestOpen(requestOpen: Boolean): Builder = apply {
            this.requestOpen = requestOpen
        }

        /**
         * Values are stored as given, without checks, and later serve as the target size.
         */
        fun setSize(width: Int, height: Int): Builder = apply {
            this.width = width
            this.height = height
        }
    }


}
