/*
 * Contract for the screen that plays video beside chat and notes: the caller switches chat and
 * notes on or off, pushes messages, participants and notes, shows quiz answers from a
 * TestQuestionProcessor with the LivePlayer2, and forwards video size and progress.
 */
package app.video.player

import app.chat.model.ChatMessage
import app.chat.model.PageEntry
import app.chat.model.TestQuestionProcessor
import app.sytato.polyv.LivePlayer2
import com.zalravia.logicprocessor.model.course.YQCourseNote

interface VideoPlaybackView {
    fun setChatEnabled(enabled: Boolean)
    fun setNoteEnabled(enabled: Boolean)
    fun showPlaceholder()
    fun hidePlaceholder()
    fun addChatMessage(message: ChatMessage)
    fun clearChat()
    /**
     * Accepts null, so implementations must handle a missing message.
     */
    fun showPendingMessage(message: ChatMessage?)
    fun setParticipants(list: List<PageEntry>)
    fun showAnswerResult(
            processor: TestQuestionProcessor,
            player: LivePlayer2
    )

    fun showAnswerDetail(
            processor: TestQuestionProcessor,
            player: LivePlayer2
    )

    fun showNotePanel()
    fun hideNotePanel()
    fun addNote(note: YQCourseNote)
    fun refreshNotes()
    fun refreshChatView()
    fun onVideoSizeChange(width: Int, height: Int)
    fun setVideoProgress(cur: Int, total: Int)
}
