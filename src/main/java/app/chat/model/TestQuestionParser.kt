/*
 * Reads a test-question socket event held in json and builds the reply message once an answer is
 * submitted. Both json and initVideo are lateinit, so they must be set before the methods that
 * read them. The event type, answer type, correct answers and option count all branch on the EVENT
 * field. For GET_TEST_QUESTION_CONTENT they read top-level fields; for GET_TEST_QUESTION_RESULT
 * they read the nested content object. submitAnswer records the user's picks and stores an
 * outgoing envelope in eventJson, which getData converts to a PLVJSBridgeSocketMessageVO.
 */
package app.chat.model

import app.sytato.RoomState
import com.plv.foundationsdk.utils.PLVGsonUtil
import com.plv.livescenes.model.jsbridge.PLVJSBridgeSocketMessageVO
import org.json.JSONObject

class TestQuestionParser : TestQuestionProcessor {
    lateinit var json: JSONObject
    /**
     * submitAnswer appends here without clearing, so submitting twice keeps both sets of picks.
     */
    val answers = ArrayList<String>()
    /**
     * This stays null until submitAnswer runs.
     */
    private var eventJson: JSONObject? = null

    lateinit var initVideo: RoomState

    override fun getEventType(): Int {
        val event = json.optString("EVENT")
        // A missing EVENT reads as an empty string and, like GET_TEST_QUESTION_RESULT, maps to
        // TYPE_OTHER.
        return when (event) {
            "GET_TEST_QUESTION_CONTENT" -> TestQuestionProcessor.TYPE_CONTENT
            "STOP_TEST_QUESTION" -> TestQuestionProcessor.TYPE_STOP
            "GET_TEST_QUESTION_RESULT" -> TestQuestionProcessor.TYPE_OTHER
            else -> TestQuestionProcessor.TYPE_OTHER
        }
    }

    override fun submitAnswer(userAnswers: List<String>) {
        answers.addAll(userAnswers)

        // The envelope holds event "message", and its value is the inner object serialized as a
        // string rather than nested as an object.
        eventJson = JSONObject()
        eventJson?.put("event", "message")

        val value = JSONObject()
        value.put("roomId", initVideo.liveId)
        value.put("avatar", "")
        value.put("nick", initVideo.displayName)
        value.put("userId", initVideo.userId.toString())
        value.put("questionId", json.optString("questionId"))
        value.put("EVENT", "ANSWER_TEST_QUESTION")

        // Options are joined with no separator, so ["A", "C"] becomes "AC".
        val strAnswers = StringBuilder()
        for (answer in userAnswers) {
            strAnswers.append(answer)
        }
        value.put("option", strAnswers.toString())

        eventJson?.put("value", value.toString())
    }

    override fun getUserAnswers(): MutableList<String> {
        return answers
    }

    override fun getAnswerType(): Int {
        var type = 1 //单选
        val event = json.optString("EVENT")
        if (event == "GET_TEST_QUESTION_CONTENT") {
            val answer = json.optString("answer")
            // The answer length decides the type, so "AB" gives 2 and "A" or an empty answer gives
            // 1.
            if (answer.length > 1)
                type = 2 //多选
        } else if (event == "GET_TEST_QUESTION_RESULT") {
            val contentJson = json.optJSONObject("content")
            val answer = contentJson?.optString("answer")
            if (answer != null && answer.length > 1)
                type = 2
        }

        return type
    }

    override fun getAnswerList(): List<String> {
        // This local list shadows the answers field and is rebuilt on each call.
        val answers = mutableListOf<String>()

        val event = json.optString("EVENT")
        if (event == "GET_TEST_QUESTION_CONTENT") {
            val answer = json.optString("answer")
            // Each character becomes one entry, so "AC" yields ["A", "C"].
            for (i in answer.indices) {
                answers.add(answer[i].toString())
            }
        } else if (event == "GET_TEST_QUESTION_RESULT") {
            val contentJson = json.optJSONObject("content")
            val answer = contentJson?.optString("answer")
            if (answer != null) {
                for (i in answer.indices) {
                    answers.add(answer[i].toString())
                }
            }
        }

        return answers
    }

    override fun getOptionCount(): Int {
        val event = json.optString("EVENT")
        if (event == "GET_TEST_QUESTION_CONTENT") {
            // Keys are checked from option6 downward, so the highest present key wins even with
            // gaps: option1 plus option4 gives 4.
            if(json.has("option6"))
                return 6
            if(json.has("option5"))
                return 5
            if(json.has("option4"))
                return 4
            if(json.has("option3"))
                return 3
            if(json.has("option2"))
                return 2
            if(json.has("option1"))
                return 1
        } else if (event == "GET_TEST_QUESTION_RESULT") {
            val contentJson = json.optJSONObject("content")

            if(contentJson != null) {
                if(contentJson.has("option6"))
                    return 6
                if(contentJson.has("option5"))
                    return 5
                if(contentJson.has("option4"))
                    return 4
                if(contentJson.has("option3"))
                    return 3
                if(contentJson.has("option2"))
                    return 2
                if(contentJson.has("option1"))
                    return 1
            }
        }

        // The result is 0 when no option key exists or for any other event.
        return 0
    }

    override fun getData(): PLVJSBridgeSocketMessageVO {
        // Before submitAnswer, eventJson is null and its toString() yields "null". Whenever the
        // parse returns null, an empty VO is returned instead.
        val getJSBridgeSocketMessageBean =
            PLVGsonUtil.fromJson(PLVJSBridgeSocketMessageVO::class.java, eventJson.toString())
        return getJSBridgeSocketMessageBean ?: PLVJSBridgeSocketMessageVO()
    }
}
