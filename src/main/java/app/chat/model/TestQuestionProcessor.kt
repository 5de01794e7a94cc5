/*
 * Contract for test-question event handlers: classify the event, report the answer type, correct
 * answers and option count, and record user answers.
 */
package app.chat.model

interface TestQuestionProcessor {
    companion object {
        const val TYPE_CONTENT = 1
        const val TYPE_STOP = 2
        const val TYPE_OTHER = 3
    }

    fun getEventType(): Int
    fun getData(): Any

    fun submitAnswer(userAnswers: List<String>)
    fun getUserAnswers(): MutableList<String>
    fun getAnswerType(): Int

    fun getAnswerList(): List<String>
    fun getOptionCount(): Int
}
