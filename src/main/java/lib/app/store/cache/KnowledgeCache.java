package lib.app.store.cache;

import app.util.MmkvPrefs;

/**
 * Keeps the knowledge-point name shown on a note, by note id, so the note screen can show it when
 * it is opened offline.
 */
public class KnowledgeCache {

    private static final String KEY_PREFIX = "KEY_NOTE_KNOWLEDGE_NAME_";

    private static volatile KnowledgeCache instance;

    public static KnowledgeCache getInstance() {
        if (instance == null) {
            synchronized (KnowledgeCache.class) {
                if (instance == null) {
                    instance = new KnowledgeCache();
                }
            }
        }
        return instance;
    }

    public void saveKnowledgeName(int noteId, String name) {
        MmkvPrefs.getInstance().putString(KEY_PREFIX + noteId, name);
    }

    /** The name saved for the note, or null when none was saved. */
    public String getKnowledgeName(int noteId) {
        return MmkvPrefs.getInstance().getString(KEY_PREFIX + noteId);
    }
}
