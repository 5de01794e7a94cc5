/*
 * Builds a YQUserErrorKnowledgeTreeModel with Gson from two roots, three knowledge nodes and five
 * error questions, and calls initKnowledgeTree once in setUp. Tests then query the model by a time
 * window and a filter type. getKnowledgeTree returns root nodes with nested children, each with a
 * level and a count of its subtree's questions. getErrorQuestions returns the matching questions
 * directly. Question times are offsets from the current server time, so each window is checked
 * relative to now.
 */
package com.zalravia.logicprocessor.model.user;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.util.TimeUtils;

import com.google.gson.Gson;
import com.zalravia.logicprocessor.model.user.YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean;
import com.zalravia.logicprocessor.model.user.YQUserErrorKnowledgeTreeModel.KnowledgeListBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The error book's knowledge tree: time windows, repeated/favourite filters and per-node counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YQUserErrorKnowledgeTreeModelTest {
    /**
     * One day in seconds, the unit of the error_time offsets below.
     */
    private static final int DAY = 24 * 60 * 60;
    private YQUserErrorKnowledgeTreeModel model;

    private static String question(int id, int knowledgeId, long time, int mistakes, int favorite) {
        return "{\"question_id\":" + id + ",\"knowledge_id\":" + knowledgeId + ",\"error_time\":" + time
                + ",\"mistake_count\":" + mistakes + ",\"is_favorite\":" + favorite + "}";
    }

    @Before
    public void setUp() {
        // Times are set relative to the server clock, so each question stays in the same window
        // whenever the test runs.
        long now = TimeUtils.getInstance().getCurrentServerTime();
        // Root 0 collects questions with knowledge id 0, and root 10 holds A with children A1 and
        // A2. Question 1 is on A1 an hour ago with two mistakes. Question 2 is on A ten days ago
        // and is a favourite. Question 3 has no knowledge and is an hour old. Question 4 is on A1
        // sixty days ago, and question 5 is on A2 a hundred days ago.
        String json = "{\"knowledge_root_list\":[{\"id\":0,\"name\":\"none\"},{\"id\":10,\"name\":\"verbal\"}],"
                + "\"knowledge_list\":["
                + "{\"id\":1,\"parent_id\":0,\"root_id\":10,\"sort\":1,\"name\":\"A\"},"
                + "{\"id\":2,\"parent_id\":1,\"root_id\":10,\"sort\":2,\"name\":\"A1\"},"
                + "{\"id\":3,\"parent_id\":1,\"root_id\":10,\"sort\":3,\"name\":\"A2\"}],"
                + "\"error_questions\":["
                + question(1, 2, now - 3600, 2, 0) + ","
                + question(2, 1, now - 10 * DAY, 1, 1) + ","
                + question(3, 0, now - 3600, 1, 0) + ","
                + question(4, 2, now - 60 * DAY, 1, 0) + ","
                + question(5, 3, now - 100 * DAY, 1, 0) + "]}";
        model = new Gson().fromJson(json, YQUserErrorKnowledgeTreeModel.class);
        // The tree is built once here, and each test queries this built model.
        model.initKnowledgeTree();
    }

    private static List<Integer> ids(List<ErrorQuestionsBean> questions) {
        List<Integer> ids = new ArrayList<>();
        for (ErrorQuestionsBean q : questions) ids.add(q.getQuestionId());
        return ids;
    }

    @Test
    public void wholeTreeCountsEachNodesSubtree() {
        List<KnowledgeListBean> tree = model.getKnowledgeTree(
                YQUserErrorKnowledgeTreeModel.ERROR_KNOWLEDGE_TYPE_ALL, YQUserErrorKnowledgeTreeModel.ERROR_KNOWLEDGE_TYPE_NORMAL);
        // Both roots appear, and root 0 holds only question 3.
        assertEquals(2, tree.size());
        assertEquals(1, tree.get(0).getCount());
        assertEquals(List.of(3), ids(tree.get(0).getErrorQuestions()));
        KnowledgeListBean verbal = tree.get(1);
        // Root 10 and node A each count 4 (questions 1, 2, 4 and 5), since a node counts its
        // children's questions as well as its own.
        assertEquals(4, verbal.getCount());
        // A root is level 1, and each deeper node is one level higher.
        assertEquals(1, verbal.getLevel());
        KnowledgeListBean a = verbal.getKnowledgeList().get(0);
        assertEquals(2, a.getLevel());
        assertEquals(4, a.getCount());
        assertEquals(2, a.getKnowledgeList().size());
        assertEquals(3, a.getKnowledgeList().get(0).getLevel());
    }

    @Test
    public void weekWindowPrunesEmptyNodes() {
        List<KnowledgeListBean> tree = model.getKnowledgeTree(
                YQUserErrorKnowledgeTreeModel.ERROR_KNOWLEDGE_TYPE_WEEK, YQUserErrorKnowledgeTreeModel.ERROR_KNOWLEDGE_TYPE_NORMAL);
        // Within a week only questions 1 and 3 remain. A counts 1 and keeps only A1 (id 2), while
        // A2 has nothing left and is dropped.
        KnowledgeListBean a = tree.get(1).getKnowledgeList().get(0);
        assertEquals(1, a.getCount());
        assertEquals(1, a.getKnowledgeList().size());
        assertEquals(2, a.getKnowledgeList().get(0).getId());
    }

    @Test
    public void windowsNestAndFiltersNarrowThem() {
        // The quarter window takes the 60-day question 4 but not the 100-day question 5. ALL with
        // REPEATEDLY keeps only question 1, the one with two mistakes. The month window with
        // COLLECTION keeps the favourite question 2.
        assertEquals(List.of(1, 2, 3, 4), ids(model.getErrorQuestions(
                YQUserErrorKnowledgeTreeModel.ERROR_KNOWLEDGE_TYPE_QUARTER, YQUserErrorKnowledgeTreeModel.ERROR_KNOWLEDGE_TYPE_NORMAL)));
        assertEquals(List.of(1), ids(model.getErrorQuestions(
                YQUserErrorKnowledgeTreeModel.ERROR_KNOWLEDGE_TYPE_ALL, YQUserErrorKnowledgeTreeModel.ERROR_KNOWLEDGE_TYPE_REPEATEDLY)));
        assertEquals(List.of(2), ids(model.getErrorQuestions(
                YQUserErrorKnowledgeTreeModel.ERROR_KNOWLEDGE_TYPE_MONTH, YQUserErrorKnowledgeTreeModel.ERROR_KNOWLEDGE_TYPE_COLLECTION)));
        // One favourite exists, question 2.
        assertEquals(1, model.getCollectCount());
    }
}
