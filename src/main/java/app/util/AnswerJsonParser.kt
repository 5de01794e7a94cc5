package app.util

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

/**
 * Reads question ids and correctness flags from an answer `data` array.
 */
object AnswerJsonParser {

    /** Maps each question id to its correctness flag; stops at the first malformed entry. */
    fun buildQuestionMap(dataArray: JSONArray): HashMap<Int, Int> {
        val map = HashMap<Int, Int>()
        val count = dataArray.length()
        for (i in 0 until count) {
            val record = dataArray.optJSONObject(i) ?: break
            try {
                map[getQuestionId(record)] = getCorrectFlag(record)
            } catch (e: JSONException) {
                // Entries after the first failure are dropped; earlier ones stay in the map.
                break
            }
        }
        return map
    }

    /** Counts entries whose `correct` flag isn't 1. */
    fun countIncorrect(dataArray: JSONArray?): Int {
        if (dataArray == null) return 0
        var wrong = 0
        val count = dataArray.length()
        for (i in 0 until count) {
            // getJSONObject throws on a non-object entry; a missing flag reads as 0 and counts as
            // wrong.
            if (dataArray.getJSONObject(i).optInt("correct") != 1) wrong++
        }
        return wrong
    }

    fun getQuestionId(record: JSONObject): Int =
            if (record.has("id")) record.optInt("id") else record.optInt("question_id")

    fun getCorrectFlag(record: JSONObject): Int =
            if (record.has("correct")) record.optInt("correct") else record.optInt("is_correct")
}
