/*
 * Plays a bundled sound through one MediaPlayer owned by a lazy singleton. Each play resets the
 * player, loads the asset on the ring stream, prepares synchronously and starts. Errors are
 * printed and swallowed. releasePlayer frees the player, but the singleton keeps it and creates no
 * new one.
 */
package app.util

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import com.zalravia.base.YQBaseApplication
import kotlin.properties.Delegates

/**
 * 震动音播放
 */
class VibrationPlayer {

    var mediaPlayer by Delegates.notNull<MediaPlayer>()

    init {
        mediaPlayer = MediaPlayer()
    }

    fun releasePlayer() {
        mediaPlayer.stop()
        mediaPlayer.release()
    }

    /**
     * 播放震动音
     */
    fun playVibrateSound() {
        try {
            mediaPlayer.reset()
            mediaPlayer.isLooping = false

            // A missing asset or a prepare failure throws here and lands in the catch, so nothing
            // plays.
            val fileDescriptor = appContext.assets.openFd("vibrateSound.wav")
            mediaPlayer.setDataSource(fileDescriptor.fileDescriptor, fileDescriptor.startOffset, fileDescriptor.length)
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING)
            mediaPlayer.prepare()

            mediaPlayer.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VibrationPlayer() }

        val instance: VibrationPlayer
            get() = lazyInstance.value

        val appContext: Context = YQBaseApplication.getAppContext()
    }
}
