/*
 * Checks AnswerJsonParser.INSTANCE, which reads an org.json array of answer objects.
 * buildQuestionMap maps each question id to its correctness flag. countIncorrect counts the
 * entries not marked correct.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Reading question ids and correctness from an answer sheet's data array. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnswerJsonParserTest {

    @Test
    public void mapTakesEitherKeyNameForIdAndFlag() throws Exception {
        // The first entry uses id and correct, the second uses question_id and is_correct, and
        // both forms land in the map.
        JSONArray data = new JSONArray("[{\"id\":7,\"correct\":1},{\"question_id\":9,\"is_correct\":0}]");
        HashMap<Integer, Integer> map = AnswerJsonParser.INSTANCE.buildQuestionMap(data);
        assertEquals(2, map.size());
        assertEquals(Integer.valueOf(1), map.get(7));
        assertEquals(Integer.valueOf(0), map.get(9));
    }

    @Test
    public void mapStopsAtTheFirstMalformedEntry() throws Exception {
        // The bare number 5 is not an object, so building stops there without throwing. Entry 7 is
        // kept and entry 8 after it is never read.
        JSONArray data = new JSONArray("[{\"id\":7,\"correct\":1},5,{\"id\":8,\"correct\":1}]");
        HashMap<Integer, Integer> map = AnswerJsonParser.INSTANCE.buildQuestionMap(data);
        assertEquals(1, map.size());
        assertEquals(Integer.valueOf(1), map.get(7));
    }

    @Test
    public void everyFlagOtherThanOneCountsAsWrong() throws Exception {
        // Only correct 1 counts as right. A 0 and a missing flag both count as wrong, giving 2.
        assertEquals(2, AnswerJsonParser.INSTANCE.countIncorrect(
                new JSONArray("[{\"correct\":1},{\"correct\":0},{\"id\":3}]")));
        // A null array counts as zero wrong answers.
        assertEquals(0, AnswerJsonParser.INSTANCE.countIncorrect(null));
    }

    @Test(expected = JSONException.class)
    public void nonObjectEntryIsAnError() throws Exception {
        // Unlike buildQuestionMap, countIncorrect lets the JSONException from a non-object entry
        // propagate.
        AnswerJsonParser.INSTANCE.countIncorrect(new JSONArray("[{\"correct\":1},5]"));
    }
}
