/*
 * Checks LearnLabelCache, a singleton that keeps one YQLastLearnBean per card id through
 * PreferenceStore. addLastLearn inserts or replaces by card id, getByCardId looks a label up,
 * removeByCardId drops it, and loadList returns what is stored. setUp gives PreferenceStore the
 * application before any cache call.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zalravia.logicprocessor.model.learncard.YQLastLearnBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** "Continue where you left off" labels of learning cards, one per card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LearnLabelCacheTest {

    @Before
    public void setUp() {
        PreferenceStore.getInstance().setAppContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Only the card and chapter ids are set. The card id is the key, and the chapter id shows
     * which label won.
     */
    private static YQLastLearnBean label(int cardId, int chapterId) {
        YQLastLearnBean bean = new YQLastLearnBean();
        bean.setCardId(cardId);
        bean.setChapterId(chapterId);
        return bean;
    }

    @Test
    public void newLabelReplacesTheCardsOldOne() {
        LearnLabelCache cache = LearnLabelCache.getInstance();
        cache.addLastLearn(label(1, 10));
        cache.addLastLearn(label(2, 20));
        // A second label for card 1 replaces the first rather than adding a third entry, so two
        // remain and card 1 reads chapter 11.
        cache.addLastLearn(label(1, 11));

        assertEquals(2, cache.loadList().size());
        assertEquals(11, cache.getByCardId(1).getChapterId());
        assertEquals(20, cache.getByCardId(2).getChapterId());
    }

    @Test
    public void removedCardHasNoLabel() {
        LearnLabelCache cache = LearnLabelCache.getInstance();
        // The test starts with no label for card 1, and removal returns to that state with an
        // empty list.
        assertNull(cache.getByCardId(1));
        cache.addLastLearn(label(1, 10));
        cache.removeByCardId(1);
        assertNull(cache.getByCardId(1));
        assertEquals(0, cache.loadList().size());
    }
}
