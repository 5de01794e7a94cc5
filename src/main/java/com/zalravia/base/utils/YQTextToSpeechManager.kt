/*
 * Reads text aloud through Android TextToSpeech and lets it be paused and resumed by estimating
 * from elapsed time how many characters were already spoken. loadContent splits text of 400
 * characters or more into pages keyed "0", "1", and so on, then speaks the first page. The
 * progress listener's onDone speaks each following page until the last one reports finish. pause
 * trims residenceContent to the unspoken part, and play speaks that remainder under the current
 * utteranceId, so paging carries on. setOnSpeechListener must be called before speech starts, and
 * loadContent before pause or play.
 */
package com.zalravia.base.utils

import android.content.Context
import android.os.Build
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.TextUtils
import java.util.Locale

class YQTextToSpeechManager(mContext: Context) {
    @Volatile
    private lateinit var speech: TextToSpeech
    /**
     * "UniqueID" marks a single unpaged utterance; otherwise this holds the key of the page being
     * spoken, which onDone parses as an Int.
     */
    private var utteranceId = "UniqueID"
    /**
     * Keys are decimal indices from "0", so pages.size - 1 is the key of the last page.
     */
    private var pages: HashMap<String, String> = HashMap()
    private val pageSize = 400
    private lateinit var onSpeechListener: OnSpeechListener

    // 已经停留多久
    private var elapsedTime = 0L
    /**
     * Reset at every speak call, so pause measures time from the start of the current page or
     * resume, not from the start of the whole text.
     */
    private var startTime = 0L;
    /**
     * Maps a sentence index to its cumulative end time in ms; buildSentenceSteps fills it and
     * findSentenceIndex reads it.
     */
    private val sentenceStep = HashMap<Int, Long>()

    /**
     * 当前待播放的剩余文字
     */
    private lateinit var residenceContent: String

    /**
     * tts 播放一个字的时候总耗时, 可以根据这个来计算总共播放了多少个字
     */
    private var charDurationMs: Long = 225

    /**
     * 每句中间停顿300ms
     */
    private val pauseMs: Long = 300

    /**
     * The engine may report init after construction, so the rate and the Chinese locale apply only
     * when it reports SUCCESS.
     */
    private fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            setSpeechRate(1f)
            speech.language = Locale.CHINESE
        }
    }

    init {
        speech = TextToSpeech(mContext) {
            onInit(it)
        }
        speech.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(p0: String) {
                onSpeechListener.onStart()
            }

            // "UniqueID" or the last page key finishes. Any other id speaks the next page with
            // QUEUE_FLUSH and restarts startTime. For example, with pages "0" to "2", done "1"
            // speaks "2" and done "2" calls onFinish.
            override fun onDone(id: String) {
                if (TextUtils.equals(id, "UniqueID")) {
                    onSpeechListener.onFinish()
                } else {
                    if (id.toInt() == pages.size - 1) {
                        onSpeechListener.onFinish()
                    } else {
                        utteranceId = (id.toInt() + 1).toString()
                        residenceContent = pages[utteranceId] ?: ""
                        startTime = System.currentTimeMillis()
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            speech.speak(
                                residenceContent,
                                TextToSpeech.QUEUE_FLUSH,
                                null,
                                utteranceId
                            )
                        }
                    }
                }
            }

            override fun onError(p0: String) {

            }
        })
    }

    interface OnSpeechListener {
        fun onStart()
        fun onFinish()
    }

    /**
     * 根据剩余时间判断进入那个分句
     */
    private fun findSentenceIndex(residenceTime: Long): Int {
        // Returns index+1 for the first window [step[index], step[index+1]] that holds the time,
        // -1 past the last step and -2 otherwise; with steps {0:750, 1:1725}, 1000 ms gives 1.
        var time = residenceTime
        for (index in 0 until sentenceStep.size - 1) {
            if (time <= sentenceStep[index + 1]!! && time >= sentenceStep[index]!!) {
                return index + 1
            }
        }
        if (time > sentenceStep[sentenceStep.size - 1]!!) {
            return -1
        }
        return -2
    }

    /**
     * 从 residenceTime 对应的位置截取文字提供下次tts播放
     */
    private fun getRemainingContent(residenceTime: Long): String {
        // Characters spoken are about time / charDurationMs. At 225 ms per character, 1000 ms
        // gives 4, and the remainder starts at substring(3), which repeats one character.
        var time = residenceTime
        // 已经停留过的文字数量
        var residenceWords: Int = (time / charDurationMs).toInt()

        if (time > charDurationMs * residenceContent.length) {
            return ""
        }
        // This also overwrites residenceContent, so a second pause trims the earlier remainder; an
        // estimate of 0 characters keeps the text whole.
        residenceContent = if (residenceWords <= 0) {
            residenceContent
        } else {
            val stopWords = residenceContent.substring(residenceWords - 1)
            stopWords
        }
        return residenceContent
    }

    /**
     * 分句时处理间隔
     */
    private fun buildSentenceSteps() {
        // Splits only on the full-width comma, and commas are not counted in the lengths; text
        // with no comma leaves sentenceStep empty.
        val sentences = residenceContent.split("，")
        if (sentences.size <= 1) {
            return
        }
        for (index in sentences.indices) {
            var charSize: Long = 0
            var deep = 0
            while (deep <= index) {
                charSize += sentences[deep].length
                deep++
            }
            // End time is the characters in sentences 0..index times charDurationMs, plus one
            // pause per sentence; "ab，cde" at 225 ms gives 0→750 and 1→1725.
            sentenceStep[index] = charSize * charDurationMs + (index + 1) * pauseMs
        }
    }

    fun pause() {
        // residenceContent is first set by loadContent, so a pause before any load does nothing.
        if (!this::residenceContent.isInitialized) {
            return
        }
        elapsedTime = System.currentTimeMillis() - startTime
        residenceContent = getRemainingContent(elapsedTime)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            speech.stop()
        }
    }

    fun shutdown() {
        speech.shutdown()
        speech.stop()
    }

    fun play() {
        startTime = System.currentTimeMillis()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // QUEUE_FLUSH with the current utteranceId keeps onDone advancing from the paused
            // page.
            speech.speak(residenceContent, TextToSpeech.QUEUE_FLUSH, null, utteranceId)
        }
    }

    fun setOnSpeechListener(listener: OnSpeechListener) {
        onSpeechListener = listener
    }

    fun setSpeechRate(speed: Float) {
        speech.setSpeechRate(speed)
        // Keeps the timing estimate in step with the rate: speed 1.5 gives 150 ms per character
        // and 0.5 gives 450.
        charDurationMs = (225 / speed).toLong()
    }

    /**
     * 每超过400个字则分页
     */
    fun loadContent(content: String) {
        pages.clear()
        sentenceStep.clear()
        // Integer division: 950 characters give pages "0" and "1" plus "2" for the 150 left over,
        // 399 gives 0 and takes the single-utterance path, and 800 gives exactly two pages.
        val pageCount: Int = content.length / pageSize
        if (pageCount < 1) {
            utteranceId = "UniqueID"
            residenceContent = content
            startTime = System.currentTimeMillis()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                speech.speak(content, TextToSpeech.QUEUE_FLUSH, null, "UniqueID")
            }
            return
        }
        val remainder: Int = content.length % pageSize
        for (index in 0 until pageCount) {
            pages[index.toString()] =
                content.subSequence(index * pageSize, pageSize * (index + 1)).toString()
        }
        if (remainder > 0) {
            pages[pageCount.toString()] = content.subSequence(pageCount * pageSize, content.length)
                .toString()
        }
        utteranceId = "0"
        val page = pages["0"]
        residenceContent = if (page == null) {
            ""
        } else {
            page
        }
        startTime = System.currentTimeMillis()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            speech.speak(residenceContent, TextToSpeech.QUEUE_FLUSH, null, utteranceId)
        }
    }

    /**
     * Unlike setSpeechRate, this leaves charDurationMs unchanged, so pause estimates keep the
     * earlier rate.
     */
    fun setSpeed(speed: Float) {
        speech.setSpeechRate(speed)
    }

    /**
     * 停止播放
     */
    fun stop() {
        // Leaves residenceContent as it is, so a later play speaks it again from its start.
        speech.stop()
    }
}
