/*
 * Gives fixed strings that name local database tables and columns, plus a few 0/1 integer codes
 * stored in flag and state fields, so every caller uses one spelling. There is no state and there
 * are no methods. Each member is a public static final primitive or String set from a literal,
 * which makes it a compile-time constant. The Java compiler copies that constant into every class
 * that uses it, so a changed value only reaches callers that are recompiled. Many constants from
 * different name groups hold the same string, such as "MAP_ID" or "_id". Such constants are told
 * apart only by the table they are used with.
 */
package app.config;

// 本地数据库的表名、列名和状态值常量
public class DatabaseSchema {
    /**
     * The value repeats the constant name character for character, as it does for many TABLE_
     * constants below, so a search for the name also finds the stored identifier. Renaming the
     * constant leaves the stored string unchanged. Editing the literal changes the identifier for
     * every caller that is recompiled, while data already stored under the old string stays there.
     */
    public static final String TABLE_DOWNLOADED_COURSE_VIDEO = "TABLE_DOWNLOADED_COURSE_VIDEO";
    /**
     * Holds the same literal as PENDING_ENTRY_MISSION_ID further down. The JVM interns identical
     * string literals, so ENTRY_MISSION_ID == PENDING_ENTRY_MISSION_ID evaluates to true and both
     * address one name. Editing only one of the two literals splits them into two different
     * identifiers without any compile error.
     */
    public static final String ENTRY_MISSION_ID = "ENTRY_MISSION_ID";
    /**
     * Nothing in this class ties a table constant to the column constants used with it. Groupings
     * such as this one with COURSE_RATE_JSON exist only through naming, so the code that builds
     * each statement decides which column strings go with which table string.
     */
    public static final String TABLE_PENDING_COURSE_RATE = "TABLE_PENDING_COURSE_RATE";
    public static final String ACTIVITIES_EXAM = "ACTIVITIES_EXAM";
    /**
     * The value drops the QUESTION_MAP_ prefix, so the stored name is
     * INTERVIEW_LEARN_QUESTION_COUNT. Every QUESTION_MAP_ constant in this class strips its prefix
     * the same way, including QUESTION_MAP_INTERVIEW_TOTAL_QUESTION_COUNT near the end. The
     * literal, not the constant name, must match what is stored.
     */
    public static final String QUESTION_MAP_INTERVIEW_LEARN_QUESTION_COUNT = "INTERVIEW_LEARN_QUESTION_COUNT";
    /**
     * Every QUESTION_ENTITY_ constant here stores its name without the prefix. CORRECT_MATERIAL
     * and QUESTION_ENTITY_CORRECT_MATERIAL_ID's value CORRECT_MATERIAL_ID differ only by the _ID
     * suffix, so picking the wrong one of the two constants still compiles and addresses the other
     * name.
     */
    public static final String QUESTION_ENTITY_CORRECT_MATERIAL = "CORRECT_MATERIAL";
    /**
     * Unlike the other LECTURE_ constants, whose values drop the prefix (LECTURE_COURSE_ID holds
     * COURSE_ID, LECTURE_SIZE holds SIZE), this value keeps it. The stored name is therefore
     * LECTURE_ID and not ID.
     */
    public static final String LECTURE_ID = "LECTURE_ID";
    public static final String COLUMN_IS_ERROR = "COLUMN_IS_ERROR";
    /**
     * IS_LIVE is also the value of FEED_IS_LIVE and QUALITY_FEEDBACK_IS_LIVE. Likewise, IS_ONLINE
     * on WATCH_LOG_IS_ONLINE below equals QUALITY_FEEDBACK_IS_ONLINE. At run time these constants
     * are interchangeable, and only the table each one is used with keeps them apart.
     */
    public static final String WATCH_LOG_IS_LIVE = "IS_LIVE";
    public static final String TABLE_INTERVIEW_FAVORITE_KNOWLEDGE_FAVORITES = "TABLE_INTERVIEW_FAVORITE_KNOWLEDGE_FAVORITES";
    /**
     * The TABLE_ prefix is part of the literal here. The same is true for
     * TABLE_LIGHT_VIDEO_PROGRESS_TIME, TABLE_EXPOSURE_AD_ID, TABLE_EXPOSURE_AD_VERSION,
     * TABLE_QUESTION_BANK_PLAN_MAP_ID and TABLE_LIGHT_VIDEO_JSON. The class alone does not show
     * whether such a string names a table or a column, so check the statements that use it before
     * changing the value.
     */
    public static final String TABLE_LIGHT_VIDEO_PROGRESS_GROUPS_ID = "TABLE_LIGHT_VIDEO_PROGRESS_GROUPS_ID";
    public static final String COLUMN_LESSON_CLOSE_TIME = "COLUMN_LESSON_CLOSE_TIME";
    public static final String TRACK_JSON = "TRACK_JSON";
    public static final String COLUMN_DOWNLOADED_VIDEO_COURSE_ID = "COLUMN_DOWNLOADED_VIDEO_COURSE_ID";
    public static final String ENTRY_TYPE = "ENTRY_TYPE";
    public static final String COURSE_RATE_JSON = "COURSE_RATE_JSON";
    public static final String ACTIVITIES_TEST_TYPE = "ACTIVITIES_TEST_TYPE";
    /**
     * META_DATA is also the value of QUESTION_LEVEL_META_DATA. The two constants are equal strings
     * and can be swapped at run time, so each one's meaning comes only from the table it is paired
     * with.
     */
    public static final String QUESTION_MAP_META_DATA = "META_DATA";
    public static final String QUESTION_ENTITY_CORRECT_QUESTION_TRUNK = "CORRECT_QUESTION_TRUNK";
    /**
     * COURSE_ID is shared with LESSON_COURSE_ID, ROOM_COURSE_ID, COURSE_MESSAGE_COURSE_ID and
     * PENDING_DELETE_COURSE_ID. By contrast, COLUMN_DOWNLOADED_VIDEO_COURSE_ID, HOMEWORK_COURSE_ID
     * and COLUMN_OBJECT_HOMEWORK_COURSE_ID keep their prefixes and hold distinct strings.
     */
    public static final String LECTURE_COURSE_ID = "COURSE_ID";
    /**
     * Neither the name nor the value carries a TABLE_ prefix, as with QUESTION_CHAPTER,
     * QUESTION_LEVEL and QUESTION_MAP. A search for TABLE_ alone does not find these literals.
     */
    public static final String INTERVIEW_QUESTION_ANSWER_RECORD = "INTERVIEW_QUESTION_ANSWER_RECORD";
    public static final String WATCH_LOG_IS_ONLINE = "IS_ONLINE";
    /**
     * This value keeps its INTERVIEW_FAVORITE_ prefix, while INTERVIEW_ANSWER_REAL_LEVEL_ID holds
     * plain REAL_LEVEL_ID. Two constants that look parallel therefore carry different stored
     * strings. The same split shows between INTERVIEW_FAVORITE_QUESTION_ID and
     * INTERVIEW_ANSWER_QUESTION_ID.
     */
    public static final String INTERVIEW_FAVORITE_REAL_LEVEL_ID = "INTERVIEW_FAVORITE_REAL_LEVEL_ID";
    public static final String TABLE_VIDEO_LIKE_RECORD = "TABLE_VIDEO_LIKE_RECORD";
    public static final String TABLE_MAP_PRACTICE_PROGRESS = "TABLE_MAP_PRACTICE_PROGRESS";
    public static final String COLUMN_DOWNLOADED_VIDEO_SDK_ID = "COLUMN_DOWNLOADED_VIDEO_SDK_ID";
    /**
     * ENTRY_LEARNT equals PENDING_ENTRY_LEARNT, and ENTRY_FAVORITE further down equals
     * PENDING_ENTRY_FAVORITE. Each pair resolves to one interned string, so code that reads a
     * value written through either constant of a pair sees the same identifier.
     */
    public static final String ENTRY_LEARNT = "ENTRY_LEARNT";
    public static final String TABLE_PENDING_MISSION_MAP_USED = "TABLE_PENDING_MISSION_MAP_USED";
    public static final String ACTIVITIES_DATA_JSON = "ACTIVITIES_DATA_JSON";
    public static final String MAP_METADATA = "MAP_METADATA";
    public static final String COLUMN_QUESTION_RENDER_MODE = "COLUMN_QUESTION_RENDER_MODE";
    public static final String LECTURE_LESSON_ID = "LESSON_ID";
    /**
     * MAP_ID is the most shared string in the class. It is also the value of
     * QUESTION_CHAPTER_MAP_ID, RELATION_SHIP_MAP_ID, ERROR_COLLECTION_MAP_ID,
     * QUESTION_LEVEL_MAP_ID, FAVORITE_COLLECTION_MAP_ID, RANDOM_DOUBT_SIGN_MAP_ID, EXAM_MAP_ID,
     * ANSWER_RECORD_MAP_ID, PRACTICE_EXERCISE_MAP_ID and VIDEO_WATCH_MAP_ID. Changing one of these
     * literals leaves the others as they are.
     */
    public static final String INTERVIEW_ANSWER_MAP_ID = "MAP_ID";
    /**
     * TIMES equals VIDEO_WATCH_TIMES, and WATCH_LOG_LENGTH further down equals VIDEO_WATCH_LENGTH.
     * The WATCH_LOG_ and VIDEO_WATCH_ groups therefore share these two stored names even though
     * their constants differ.
     */
    public static final String WATCH_LOG_TIMES = "TIMES";
    public static final String INTERVIEW_FAVORITE_QUESTION_ID = "INTERVIEW_FAVORITE_QUESTION_ID";
    public static final String LIKE_RECORD = "LIKE_RECORD";
    public static final String COLUMN_PROGRESS = "COLUMN_PROGRESS";
    public static final String TABLE_OBJECT_RESULTS = "TABLE_OBJECT_RESULTS";
    public static final String ENTRY_STRING = "ENTRY_STRING";
    public static final String TABLE_QUESTION_STATE = "TABLE_QUESTION_STATE";
    public static final String TABLE_EXAM_PROVINCE = "TABLE_EXAM_PROVINCE";
    public static final String QUESTION_CHAPTER = "QUESTION_CHAPTER";
    public static final String COLUMN_QUESTION_PARSE_VIDEO_ID = "COLUMN_QUESTION_PARSE_VIDEO_ID";
    public static final String LECTURE_SIZE = "SIZE";
    /**
     * REAL_LEVEL_ID is held by eight constants: this one and the RELATION_SHIP_,
     * ERROR_COLLECTION_, QUESTION_LEVEL_, FAVORITE_COLLECTION_, ANSWER_RECORD_, PRACTICE_EXERCISE_
     * and VIDEO_WATCH_ variants. COLUMN_TABLE_ERROR_COLLECT_REAL_LEVEL_ID and
     * INTERVIEW_FAVORITE_REAL_LEVEL_ID keep longer strings.
     */
    public static final String INTERVIEW_ANSWER_REAL_LEVEL_ID = "REAL_LEVEL_ID";
    public static final String WATCH_LOG_LENGTH = "LENGTH";
    public static final String TABLE_LIGHT_LEARN_VIDEO = "TABLE_LIGHT_LEARN_VIDEO";
    public static final String TABLE_VIDEO_COLLECT_RECORD = "TABLE_VIDEO_COLLECT_RECORD";
    public static final String TABLE_RANDOM_EXERCISE_QUESTION_RANGE = "TABLE_RANDOM_EXERCISE_QUESTION_RANGE";
    public static final String COLUMN_OBJECT_RESULTS_DATA = "COLUMN_OBJECT_RESULTS_DATA";
    public static final String ENTRY_FAVORITE = "ENTRY_FAVORITE";
    public static final String TABLE_PENDING_COURSE_WATCH_LOG = "TABLE_PENDING_COURSE_WATCH_LOG";
    public static final String PROVINCE_EXAM = "PROVINCE_EXAM";
    public static final String QUESTION_CHAPTER_MAP_ID = "MAP_ID";
    public static final String COLUMN_QUESTION_PARSE_VIDEO_VERSION = "COLUMN_QUESTION_PARSE_VIDEO_VERSION";
    public static final String LECTURE_START_TIME = "START_TIME";
    /**
     * QUESTION_ID is the value of many constants across the answer, collection, evaluation, watch
     * and pending groups. NOTE_BOOK_QUESTION_ID holds the lower-case question_id, which
     * String.equals treats as a different string.
     */
    public static final String INTERVIEW_ANSWER_QUESTION_ID = "QUESTION_ID";
    /**
     * START_TIME is shared by LECTURE_START_TIME, WATCH_LOG_START_TIME and REMINDER_START_TIME.
     * END_TIME is shared by WATCH_LOG_END_TIME and REMINDER_END_TIME. PRIVILEGE_START_TIME and
     * PRIVILEGE_END_TIME keep their prefix.
     */
    public static final String WATCH_LOG_START_TIME = "START_TIME";
    public static final String COLUMN_COVER_URL = "COLUMN_COVER_URL";
    public static final String COLLECT_RECORD = "COLLECT_RECORD";
    /**
     * The stored name is the bare COUNT, while the other count constants such as
     * PRACTICE_QUESTION_COUNT, FEED_COUNT and INTERVIEW_FAVORITE_COUNT hold longer, distinct
     * strings.
     */
    public static final String QUESTION_RANGE_COUNT = "COUNT";
    public static final String COLUMN_OBJECT_RESULTS_STATE = "COLUMN_OBJECT_RESULTS_STATE";
    public static final String ENTRY_CONTENT = "ENTRY_CONTENT";
    public static final String COURSE_WATCH_LOG_JSON = "COURSE_WATCH_LOG_JSON";
    public static final String PROVINCE_DATA_JSON = "PROVINCE_DATA_JSON";
    /**
     * CHAPTER_ID is also the value of QUESTION_LEVEL_CHAPTER_ID. REAL_CHAPTER_ID, two lines on, is
     * held by QUESTION_CHAPTER_REAL_CHAPTER_ID, QUESTION_LEVEL_REAL_CHAPTER_ID and
     * VIDEO_WATCH_REAL_CHAPTER_ID.
     */
    public static final String QUESTION_CHAPTER_CHAPTER_ID = "CHAPTER_ID";
    public static final String QUESTION_RELATION_SHIP = "QUESTION_RELATION_SHIP";
    public static final String LECTURE_DOWNLOAD_PATH = "DOWNLOAD_PATH";
    /**
     * ANSWER is the value of INTERVIEW_ANSWER_ANSWER, RANDOM_ANSWER_ANSWER, MOCK_ANSWER_ANSWER,
     * ERROR_COLLECTION_ANSWER, FAVORITE_COLLECTION_ANSWER, ANSWER_RECORD_ANSWER,
     * HOMEWORK_PENDING_ANSWER and QUESTION_ENTITY_ANSWER. ONE_BY_ONE_ANSWER keeps its prefix and
     * is a separate string.
     */
    public static final String INTERVIEW_ANSWER_ANSWER = "ANSWER";
    public static final String WATCH_LOG_END_TIME = "END_TIME";
    public static final String COLUMN_LIGHT_DRIVER = "COLUMN_LIGHT_DRIVER";
    public static final String TABLE_ENTRY_FAVORITE_GROUP = "TABLE_ENTRY_FAVORITE_GROUP";
    public static final String COLUMN_QUESTION_RANGE = "COLUMN_QUESTION_RANGE";
    public static final String COLUMN_OBJECT_LOCAL_RESULTS_DATA = "COLUMN_OBJECT_LOCAL_RESULTS_DATA";
    public static final String TABLE_ENTRY_NEW = "TABLE_ENTRY_NEW";
    public static final String TABLE_VIDEO_FEED = "TABLE_VIDEO_FEED";
    public static final String TABLE_NOTE_BOOK = "TABLE_NOTE_BOOK";
    public static final String QUESTION_CHAPTER_REAL_CHAPTER_ID = "REAL_CHAPTER_ID";
    public static final String RELATION_SHIP_MAP_ID = "MAP_ID";
    /**
     * TYPE is held by ten constants, among them LECTURE_TYPE, INTERVIEW_ANSWER_TYPE,
     * QUESTION_LEVEL_TYPE, QUESTION_MAP_TYPE, ANSWER_RECORD_TYPE, QUESTION_ENTITY_TYPE and
     * VIDEO_WATCH_TYPE. EXAM_TYPE, ENTRY_TYPE and EVALUATION_TYPE are distinct strings.
     */
    public static final String LECTURE_TYPE = "TYPE";
    /**
     * CORRECT is shared by the INTERVIEW_ANSWER_, RANDOM_ANSWER_, MOCK_ANSWER_, ANSWER_RECORD_,
     * HOMEWORK_PENDING_ and PRACTICE_EXERCISE_ constants. ONE_BY_ONE_CORRECT stores its full name
     * instead.
     */
    public static final String INTERVIEW_ANSWER_CORRECT = "CORRECT";
    /**
     * STATUS is also the value of INTERVIEW_ANSWER_STATUS, ERROR_COLLECTION_STATUS,
     * FAVORITE_COLLECTION_STATUS and one more constant. COURSE_STATUS, LESSON_STATUS and
     * HOMEWORK_VIDEO_STATUS keep their prefixes.
     */
    public static final String WATCH_LOG_STATUS = "STATUS";
    public static final String COLUMN_DURATION = "COLUMN_DURATION";
    public static final String FAVORITE_GROUP_MISSION_ID = "MISSION_ID";
    public static final String COLUMN_KNOWLEDGE_RANGE = "COLUMN_KNOWLEDGE_RANGE";
    /**
     * Starts the 0/1 state pair whose other half is OBJECT_RESULTS_STATE_COMPLETED. Zero is also
     * the value of VALUE_FALSE, VIDEO_FEED_FLAG_OFF, DOUBT_SIGN_OFF and USER_MESSAGE_UNREAD, so a
     * stored 0 carries no sign of which constant wrote it. Only the field it sits in gives it
     * meaning.
     */
    public static final int OBJECT_RESULTS_STATE_INITIAL = 0;
    public static final String TABLE_ENTRY_GROUP = "TABLE_ENTRY_GROUP";
    /**
     * The bare lower-case _id is the value of eight row-id constants: this one and COURSE_,
     * USER_MESSAGE_, POPUP_MESSAGE_, QUESTION_MAP_, QUESTION_ENTITY_, DOWNLOADED_MISSION_ and
     * ENTRY_ROW_ID. It breaks the upper-case pattern of the other values.
     */
    public static final String VIDEO_FEED_ROW_ID = "_id";
    /**
     * Each NOTE_BOOK_ constant holds a lower-case snake_case string: note_id, question_id, note,
     * knowledge_id, knowledge_text, update_time and image_url. These differ in case from the
     * upper-case values elsewhere, so a Java string comparison with, say, QUESTION_ID or
     * UPDATE_TIME does not match them.
     */
    public static final String NOTE_BOOK_NOTE_ID = "note_id";
    /**
     * NAME is shared with LECTURE_NAME, QUESTION_LEVEL_NAME and QUESTION_MAP_NAME. In the same
     * way, SORT and QUESTIONS on the next QUESTION_CHAPTER_ lines equal QUESTION_LEVEL_SORT and
     * QUESTION_LEVEL_QUESTIONS.
     */
    public static final String QUESTION_CHAPTER_NAME = "NAME";
    public static final String RELATION_SHIP_QUESTION_ID = "QUESTION_ID";
    public static final String LECTURE_NAME = "NAME";
    public static final String INTERVIEW_ANSWER_TYPE = "TYPE";
    public static final String WATCH_LOG_IS_VIP = "IS_VIP";
    public static final String COLUMN_GROUPS_JSON = "COLUMN_GROUPS_JSON";
    public static final String GROUP_STRING = "GROUP_STRING";
    public static final String COLUMN_KNOWLEDGE_RANGE_REALLEVELIDS_JSON = "COLUMN_KNOWLEDGE_RANGE_REALLEVELIDS_JSON";
    /**
     * Together with OBJECT_RESULTS_STATE_INITIAL this gives a two-value state. A record written as
     * 0 and later as 1 reads as initial and then completed. One also equals VALUE_TRUE,
     * VIDEO_FEED_FLAG_ON, DOUBT_SIGN_ON and USER_MESSAGE_HAS_READ.
     */
    public static final int OBJECT_RESULTS_STATE_COMPLETED = 1;
    public static final String ENTRY_GROUP_MISSION_ID = "ENTRY_GROUP_MISSION_ID";
    public static final String FEED_LESSON_ID = "FEED_LESSON_ID";
    public static final String NOTE_BOOK_QUESTION_ID = "question_id";
    public static final String QUESTION_CHAPTER_SORT = "SORT";
    public static final String RELATION_SHIP_REAL_LEVEL_ID = "REAL_LEVEL_ID";
    public static final String LECTURE_DOWNLOAD_URL = "DOWNLOAD_URL";
    /**
     * ELAPSED_TIME also backs QUESTION_LEVEL_ELAPSED_TIME. COLUMN_OBJECT_HOMEWORK_ELAPSED_TIME
     * keeps its full name and is a different string.
     */
    public static final String INTERVIEW_ANSWER_ELAPSED_TIME = "ELAPSED_TIME";
    public static final String COURSE_IS_STUDY_PLAN = "COURSE_IS_STUDY_PLAN";
    public static final String COLUMN_HAS_EXERCISE = "COLUMN_HAS_EXERCISE";
    public static final String TABLE_ENTRY_LAST_LEARNED_RECORD = "TABLE_ENTRY_LAST_LEARNED_RECORD";
    public static final String TABLE_RANDOM_EXERCISE_ANSWER_RECORD = "TABLE_RANDOM_EXERCISE_ANSWER_RECORD";
    public static final String TABLE_COURSE = "TABLE_COURSE";
    /**
     * The literal keeps the ENTER_ spelling of the constant name, as do ENTER_GROUP_LEARNT_COUNT
     * and ENTER_GROUP_FAVORITE_COUNT. Neighbouring ENTRY_GROUP_LEARNT and ENTRY_GROUP_STRING use
     * ENTRY_. A name typed by hand as ENTRY_GROUP_ENTRY_COUNT would therefore not match.
     */
    public static final String ENTER_GROUP_ENTRY_COUNT = "ENTER_GROUP_ENTRY_COUNT";
    public static final String FEED_CLASS_ROOM_ID = "FEED_CLASS_ROOM_ID";
    public static final String NOTE_BOOK_NOTE = "note";
    public static final String QUESTION_CHAPTER_QUESTIONS = "QUESTIONS";
    public static final String RELATION_SHIP_QUESTION_INDEX = "QUESTION_INDEX";
    public static final String LECTURE_CAN_DOWNLOAD = "CAN_DOWNLOAD";
    public static final String INTERVIEW_ANSWER_STATUS = "STATUS";
    public static final String TABLE_MY_ASSESS_HISTORY = "TABLE_MY_ASSESS_HISTORY";
    public static final String COLUMN_HAS_HANDOUT = "COLUMN_HAS_HANDOUT";
    /**
     * MISSION_ID is shared with FAVORITE_GROUP_MISSION_ID, PENDING_SUBMIT_MISSION_ID,
     * NOTIFY_MISSION_ID and PENDING_FAVORITE_MISSION_ID. GROUP_ID and ENTRY_ID, on the next
     * LAST_LEARNED_ lines, equal REMINDER_GROUP_ID and PENDING_ENTRY_ID.
     */
    public static final String LAST_LEARNED_MISSION_ID = "MISSION_ID";
    public static final String RANDOM_ANSWER_ANSWER = "ANSWER";
    public static final String COURSE_ROW_ID = "_id";
    public static final String ENTER_GROUP_LEARNT_COUNT = "ENTER_GROUP_LEARNT_COUNT";
    public static final String FEED_WATCH_LENGTH = "WATCH_LENGTH";
    public static final String NOTE_BOOK_KNOWLEDGE_ID = "knowledge_id";
    public static final String QUESTION_CHAPTER_UNLOCK_PATTERN = "UNLOCK_PATTERN";
    public static final String QUESTION_ERROR_COLLECTION = "QUESTION_ERROR_COLLECTION";
    public static final String TABLE_MOCK_EXAM_ANSWER_RECORD = "TABLE_MOCK_EXAM_ANSWER_RECORD";
    public static final String TABLE_QUESTION_MAP_ATTACHED = "TABLE_QUESTION_MAP_ATTACHED";
    public static final String ASSESS_FLAG = "ASSESS_FLAG";
    public static final String COLUMN_ID = "COLUMN_ID";
    public static final String LAST_LEARNED_GROUP_ID = "GROUP_ID";
    public static final String RANDOM_ANSWER_CORRECT = "CORRECT";
    public static final String COURSE_JSON = "COURSE_JSON";
    public static final String ENTER_GROUP_FAVORITE_COUNT = "ENTER_GROUP_FAVORITE_COUNT";
    /**
     * IS_CLEAR equals QUESTION_FEED_IS_CLEAR, so the FEED_ and QUESTION_FEED_ groups store the
     * same flag name.
     */
    public static final String FEED_IS_CLEAR = "IS_CLEAR";
    public static final String NOTE_BOOK_KNOWLEDGE_TEXT = "knowledge_text";
    public static final String QUESTION_LEVEL = "QUESTION_LEVEL";
    public static final String ERROR_COLLECTION_MAP_ID = "MAP_ID";
    public static final String MOCK_ANSWER_EXAM_ID = "EXAM_ID";
    public static final String TABLE_QUESTION_LEVEL_ATTACHED = "TABLE_QUESTION_LEVEL_ATTACHED";
    public static final String ASSESS_ID = "ASSESS_ID";
    public static final String COLUMN_LISTED = "COLUMN_LISTED";
    public static final String LAST_LEARNED_ENTRY_ID = "ENTRY_ID";
    public static final String RANDOM_ANSWER_QUESTION_ID = "QUESTION_ID";
    public static final String LAST_WATCH_LESSON_ID = "LAST_WATCH_LESSON_ID";
    public static final String ENTRY_GROUP_STRING = "ENTRY_GROUP_STRING";
    public static final String FEED_IS_LIVE = "IS_LIVE";
    public static final String NOTE_BOOK_UPDATE_TIME = "update_time";
    public static final String QUESTION_LEVEL_MAP_ID = "MAP_ID";
    public static final String ERROR_COLLECTION_REAL_LEVEL_ID = "REAL_LEVEL_ID";
    public static final String MOCK_ANSWER_ANSWER = "ANSWER";
    public static final String INTERVIEW_WELFARE_IDS = "INTERVIEW_WELFARE_IDS";
    public static final String HISTORY_JSON = "HISTORY_JSON";
    public static final String COLUMN_LISTED_TIME = "COLUMN_LISTED_TIME";
    public static final String TABLE_VIDEO_PARSE_FEEDBACK_BATCH = "TABLE_VIDEO_PARSE_FEEDBACK_BATCH";
    /**
     * SCORE is also held by MOCK_ANSWER_SCORE and QUESTION_ENTITY_SCORE. ANSWER_TIME, two
     * constants on, is shared by RANDOM_ANSWER_, MOCK_ANSWER_ and HOMEWORK_PENDING_ANSWER_TIME.
     * The ONE_BY_ONE_ equivalents hold their full names instead.
     */
    public static final String RANDOM_ANSWER_SCORE = "SCORE";
    public static final String COURSE_STATUS = "COURSE_STATUS";
    public static final String ENTRY_GROUP_LEARNT = "ENTRY_GROUP_LEARNT";
    public static final String FEED_COUNT = "FEED_COUNT";
    public static final String NOTE_BOOK_IMAGE_URL = "image_url";
    public static final String QUESTION_LEVEL_REAL_CHAPTER_ID = "REAL_CHAPTER_ID";
    public static final String ERROR_COLLECTION_QUESTION_ID = "QUESTION_ID";
    public static final String MOCK_ANSWER_CORRECT = "CORRECT";
    public static final String TABLE_SCENE_FEEDBACK = "TABLE_SCENE_FEEDBACK";
    public static final String TABLE_MY_ASSESS_DETAIL = "TABLE_MY_ASSESS_DETAIL";
    public static final String COLUMN_NAME = "COLUMN_NAME";
    public static final String COLUMN_QUESTION_ID = "COLUMN_QUESTION_ID";
    public static final String RANDOM_ANSWER_ANSWER_TIME = "ANSWER_TIME";
    public static final String COURSE_LATEST_TIME = "COURSE_LATEST_TIME";
    public static final String TABLE_PENDING_ENTRY_STATUS = "TABLE_PENDING_ENTRY_STATUS";
    /**
     * Forms a 0/1 pair with VIDEO_FEED_FLAG_ON. Comparing a stored value against these gives the
     * same result as comparing against VALUE_FALSE and VALUE_TRUE, since the numbers are equal.
     */
    public static final int VIDEO_FEED_FLAG_OFF = 0;
    public static final String TABLE_EXAM_DOUBT_SIGN = "TABLE_EXAM_DOUBT_SIGN";
    public static final String QUESTION_LEVEL_LEVEL_ID = "LEVEL_ID";
    public static final String ERROR_COLLECTION_ANSWER = "ANSWER";
    public static final String MOCK_ANSWER_QUESTION_ID = "QUESTION_ID";
    public static final String SCENE_ID = "SCENE_ID";
    public static final String USER_ASSESS_ID = "USER_ASSESS_ID";
    public static final String COLUMN_SDK_ID = "COLUMN_SDK_ID";
    /**
     * VIDEO_BATCH_VIDEO_ID further down holds this same literal, COLUMN_VIDEO_ID, so both
     * constants address one identical name.
     */
    public static final String COLUMN_VIDEO_ID = "COLUMN_VIDEO_ID";
    public static final String QUESTION_TIMEOUT = "QUESTION_TIMEOUT";
    public static final String COURSE_TOP_TIME = "COURSE_TOP_TIME";
    public static final String PENDING_ENTRY_ID = "ENTRY_ID";
    public static final int VIDEO_FEED_FLAG_ON = 1;
    public static final String DOUBT_SIGN_EXAM_ID = "DOUBT_SIGN_EXAM_ID";
    public static final String QUESTION_LEVEL_REAL_LEVEL_ID = "REAL_LEVEL_ID";
    public static final String ERROR_COLLECTION_UPDATE_TIME = "UPDATE_TIME";
    public static final String MOCK_ANSWER_SCORE = "SCORE";
    public static final String FEEDBACK_TIME = "FEEDBACK_TIME";
    public static final String NEED_RECOMMEND = "NEED_RECOMMEND";
    public static final String COLUMN_COLLECTED = "COLUMN_COLLECTED";
    public static final String COLUMN_VIDEO_ACTIVE = "COLUMN_VIDEO_ACTIVE";
    public static final String TABLE_RANDOM_EXERCISE_QUESTION_LIST = "TABLE_RANDOM_EXERCISE_QUESTION_LIST";
    public static final String COURSE_LAST_WATCH_TAB = "COURSE_LAST_WATCH_TAB";
    /**
     * Holds ENTRY_GROUP_ID, the same literal as the ENTRY_GROUP_ID constant near the end. The
     * pending and non-pending entry groups therefore share this identifier as they share mission,
     * learnt and favorite names.
     */
    public static final String PENDING_ENTRY_GROUP_ID = "ENTRY_GROUP_ID";
    public static final String TABLE_USER_MESSAGE = "TABLE_USER_MESSAGE";
    public static final String DOUBT_SIGN_QUESTION_ID = "DOUBT_SIGN_QUESTION_ID";
    public static final String QUESTION_LEVEL_CHAPTER_ID = "CHAPTER_ID";
    public static final String ERROR_COLLECTION_STATUS = "STATUS";
    public static final String MOCK_ANSWER_ANSWER_TIME = "ANSWER_TIME";
    public static final String TABLE_RECRUITMENT_MAP_ATTACHED = "TABLE_RECRUITMENT_MAP_ATTACHED";
    public static final String USER_ASSESS_DETAIL = "USER_ASSESS_DETAIL";
    public static final String COLUMN_LIKED = "COLUMN_LIKED";
    public static final String COLUMN_VIDEO_VERSION = "COLUMN_VIDEO_VERSION";
    public static final String COLUMN_QUESTION_JSON = "COLUMN_QUESTION_JSON";
    public static final String COURSE_LAST_WATCH_FOLDER_GROUP = "COURSE_LAST_WATCH_FOLDER_GROUP";
    public static final String PENDING_ENTRY_MISSION_ID = "ENTRY_MISSION_ID";
    public static final String USER_MESSAGE_ROW_ID = "_id";
    /**
     * DOUBT_SIGN_OFF and DOUBT_SIGN_ON give the 0/1 codes for a sign flag. As with the other
     * pairs, the numbers alone cannot be told apart from VALUE_FALSE and VALUE_TRUE.
     */
    public static final int DOUBT_SIGN_OFF = 0;
    public static final String QUESTION_LEVEL_NAME = "NAME";
    public static final String QUESTION_FAVORITE_COLLECTION = "QUESTION_FAVORITE_COLLECTION";
    public static final String MOCK_ANSWER_EXAM_USE = "EXAM_USE";
    public static final String TABLE_COURSE_HISTORY_SEARCH = "TABLE_COURSE_HISTORY_SEARCH";
    public static final String TABLE_LESSON_VIDEO_PDF_PAGE = "TABLE_LESSON_VIDEO_PDF_PAGE";
    public static final String TABLE_LIGHT_LEARN_TABS = "TABLE_LIGHT_LEARN_TABS";
    public static final String TABLE_VIDEO_PARSING_EVALUATION = "TABLE_VIDEO_PARSING_EVALUATION";
    public static final String TABLE_RANDOM_DOUBT_SIGN = "TABLE_RANDOM_DOUBT_SIGN";
    public static final String TABLE_COURSE_BROWSE_LOG = "TABLE_COURSE_BROWSE_LOG";
    public static final String PENDING_ENTRY_LEARNT = "ENTRY_LEARNT";
    /**
     * READ is also the value of POPUP_MESSAGE_READ. The codes written into a user-message READ
     * field are USER_MESSAGE_UNREAD (0) and USER_MESSAGE_HAS_READ (1), both defined below.
     */
    public static final String USER_MESSAGE_READ = "READ";
    public static final int DOUBT_SIGN_ON = 1;
    public static final String QUESTION_LEVEL_SORT = "SORT";
    public static final String FAVORITE_COLLECTION_MAP_ID = "MAP_ID";
    public static final String ONE_BY_ONE_ANSWER = "ONE_BY_ONE_ANSWER";
    public static final String SEARCH_CONTENT = "SEARCH_CONTENT";
    public static final String PDF_ID = "PDF_ID";
    public static final String COLUMN_LIGHT_LEARN_TABS_ID = "COLUMN_LIGHT_LEARN_TABS_ID";
    public static final String EVALUATION_PLAY = "PLAY";
    public static final String RANDOM_DOUBT_SIGN_QUESTION_ID = "QUESTION_ID";
    public static final String TABLE_COURSE_LOG = "TABLE_COURSE_LOG";
    public static final String PENDING_ENTRY_FAVORITE = "ENTRY_FAVORITE";
    public static final String USER_MESSAGE_JSON = "USER_MESSAGE_JSON";
    /**
     * VALUE_FALSE, VALUE_TRUE and VALUE_NONE form the generic code set. VALUE_NONE is also 0, so a
     * reader testing a field against VALUE_FALSE matches rows written with VALUE_NONE as well, and
     * the reverse holds too.
     */
    public static final int VALUE_FALSE = 0;
    public static final String QUESTION_LEVEL_QUESTIONS = "QUESTIONS";
    public static final String FAVORITE_COLLECTION_QUESTION_ID = "QUESTION_ID";
    public static final String ONE_BY_ONE_CORRECT = "ONE_BY_ONE_CORRECT";
    public static final String SEARCH_TIME = "SEARCH_TIME";
    public static final String PDF_PAGE = "PAGE";
    public static final String COLUMN_LIGHT_LEARN_TABS_NAME = "COLUMN_LIGHT_LEARN_TABS_NAME";
    public static final String EVALUATION_QUESTION_ID = "QUESTION_ID";
    public static final String RANDOM_DOUBT_SIGN_MAP_ID = "MAP_ID";
    public static final String COURSE_LOG_LESSON_ID = "LESSON_ID";
    public static final String TABLE_PENDING_ACTIVE_LOG = "TABLE_PENDING_ACTIVE_LOG";
    public static final int USER_MESSAGE_UNREAD = 0;
    public static final int VALUE_TRUE = 1;
    public static final String QUESTION_LEVEL_LEVEL_TIME = "LEVEL_TIME";
    public static final String FAVORITE_COLLECTION_REAL_LEVEL_ID = "REAL_LEVEL_ID";
    public static final String ONE_BY_ONE_SCORE = "ONE_BY_ONE_SCORE";
    public static final String TABLE_ERROR_KNOWLEDGE_TREE = "TABLE_ERROR_KNOWLEDGE_TREE";
    public static final String TABLE_MATERIAL_CARD_FEED = "TABLE_MATERIAL_CARD_FEED";
    public static final String COLUMN_LIGHT_LEARN_TABS_TYPE = "COLUMN_LIGHT_LEARN_TABS_TYPE";
    /**
     * VIDEO_ID is the value of EVALUATION_VIDEO_ID, VIDEO_WATCH_VIDEO_ID and AUDITION_VIDEO_ID.
     * VIDEO_VIDEO_ID, COLUMN_VIDEO_ID and COLUMN_QUESTION_PARSE_VIDEO_ID are distinct strings.
     */
    public static final String EVALUATION_VIDEO_ID = "VIDEO_ID";
    public static final String TABLE_ERROR_LIBRARY_CHOICE = "TABLE_ERROR_LIBRARY_CHOICE";
    public static final String COURSE_LOG_LESSON_JSON = "LESSON_JSON";
    public static final String ACTIVE_LOG_JSON = "ACTIVE_LOG_JSON";
    public static final int USER_MESSAGE_HAS_READ = 1;
    /**
     * The same 0 as VALUE_FALSE, so the value 0 cannot distinguish "none" from "false". For
     * example, a field set through VALUE_NONE reads back as 0, and a test written as ==
     * VALUE_FALSE is true for it.
     */
    public static final int VALUE_NONE = 0;
    public static final String QUESTION_LEVEL_LEVEL_DESC = "LEVEL_DESC";
    public static final String FAVORITE_COLLECTION_ANSWER = "ANSWER";
    public static final String ONE_BY_ONE_ANSWER_TIME = "ONE_BY_ONE_ANSWER_TIME";
    public static final String ERROR_KNOWLEDGE_ID = "ERROR_KNOWLEDGE_ID";
    public static final String CARD_ID = "CARD_ID";
    public static final String COLUMN_LIGHT_LEARN_TABS_SORT = "COLUMN_LIGHT_LEARN_TABS_SORT";
    public static final String EVALUATION_TYPE = "EVALUATION_TYPE";
    public static final String TIME_RANGE = "TIME_RANGE";
    public static final String COURSE_LESSON_TEACHER = "COURSE_LESSON_TEACHER";
    public static final String TABLE_PENDING_CRASH_EXCEPTION = "TABLE_PENDING_CRASH_EXCEPTION";
    public static final String TABLE_POPUP_ADS_MESSAGE = "TABLE_POPUP_ADS_MESSAGE";
    public static final String QUESTION_MAP = "QUESTION_MAP";
    public static final String QUESTION_LEVEL_HAS_MATERIALS = "HAS_MATERIALS";
    public static final String FAVORITE_COLLECTION_UPDATE_TIME = "UPDATE_TIME";
    public static final String ONE_BY_ONE_USE = "ONE_BY_ONE_USE";
    public static final String ERROR_KNOWLEDGE_ROOT_ID = "ERROR_KNOWLEDGE_ROOT_ID";
    public static final String CARD_VERSION = "CARD_VERSION";
    public static final String TABLE_RANDOM_SUBMIT = "TABLE_RANDOM_SUBMIT";
    public static final String QUESTION_PROGRESS_SCORE = "QUESTION_PROGRESS_SCORE";
    public static final String DEGREE_OF_DIFFICULTY = "DEGREE_OF_DIFFICULTY";
    /**
     * UPDATE_TIME is shared by the ERROR_COLLECTION_, FAVORITE_COLLECTION_, COURSE_LOG_, MISSION_,
     * QUESTION_MAP_ and LIGHT_BROWSE_ constants. NOTE_BOOK_UPDATE_TIME holds the lower-case
     * update_time.
     */
    public static final String COURSE_LOG_UPDATE_TIME = "UPDATE_TIME";
    public static final String CRASH_EXCEPTION_JSON = "CRASH_EXCEPTION_JSON";
    public static final String POPUP_MESSAGE_ROW_ID = "_id";
    public static final String QUESTION_MAP_ROW_ID = "_id";
    public static final String QUESTION_LEVEL_ELAPSED_TIME = "ELAPSED_TIME";
    public static final String FAVORITE_COLLECTION_STATUS = "STATUS";
    public static final String TABLE_MOCK_EXAM_REMINDER = "TABLE_MOCK_EXAM_REMINDER";
    public static final String ERROR_KNOWLEDGE_PARENT_ID = "ERROR_KNOWLEDGE_PARENT_ID";
    public static final String CARD_SCORE = "CARD_SCORE";
    public static final String COLUMN_RANDOM_SUBMIT_MISSION_ID = "COLUMN_RANDOM_SUBMIT_MISSION_ID";
    /**
     * LAST_REAL_LEVEL_ID is also the value of QUESTION_MAP_LAST_REAL_LEVEL_ID, so the PROGRESS_
     * and QUESTION_MAP_ groups carry the same stored name.
     */
    public static final String PROGRESS_LAST_REAL_LEVEL_ID = "LAST_REAL_LEVEL_ID";
    public static final String COLLECTION = "COLLECTION";
    public static final String COURSE_DATA_JSON = "COURSE_DATA_JSON";
    public static final String TABLE_PENDING_SET_TOP_COURSE = "TABLE_PENDING_SET_TOP_COURSE";
    public static final String POPUP_MESSAGE_READ = "READ";
    public static final String QUESTION_MAP_NAME = "NAME";
    public static final String QUESTION_LEVEL_STAR = "STAR";
    /**
     * SHOULD_SYNC equals QUESTION_MAP_SHOULD_SYNC, so both groups use one identifier for this
     * field.
     */
    public static final String FAVORITE_COLLECTION_SHOULD_SYNC = "SHOULD_SYNC";
    public static final String REMINDER_GROUP_ID = "GROUP_ID";
    public static final String ERROR_KNOWLEDGE_SORT = "ERROR_KNOWLEDGE_SORT";
    public static final String SECOND_SOURCE = "SECOND_SOURCE";
    public static final String COLUMN_RANDOM_SUBMIT_DATA = "COLUMN_RANDOM_SUBMIT_DATA";
    /**
     * The bare two-letter ID is used by no other constant here. It is separate from the _id row-id
     * string and from the many prefixed *_ID values.
     */
    public static final String PROGRESS_ID = "ID";
    public static final String REPEAT_WRONG = "REPEAT_WRONG";
    public static final String COURSE_TOGETHER_DATA_JSON = "COURSE_TOGETHER_DATA_JSON";
    public static final String TABLE_EXPOSURE = "TABLE_EXPOSURE";
    public static final String POPUP_MESSAGE_TIMESTAMP = "TIMESTAMP";
    public static final String QUESTION_MAP_EXAM = "EXAM";
    public static final String QUESTION_LEVEL_MAX_CORRECT = "MAX_CORRECT";
    public static final String SCENE = "SCENE";
    public static final String REMINDER_ACTIVITY_ID = "ACTIVITY_ID";
    public static final String ERROR_KNOWLEDGE_NAME = "ERROR_KNOWLEDGE_NAME";
    public static final String TABLE_WRITE_FAVORITE_KNOWLEDGE_TREE = "TABLE_WRITE_FAVORITE_KNOWLEDGE_TREE";
    public static final String TABLE_VIDEO_BATCH = "TABLE_VIDEO_BATCH";
    public static final String TABLE_QUESTION_BANK_PLAN = "TABLE_QUESTION_BANK_PLAN";
    public static final String TABLE_ERROR_KNOWLEDGE_INDEX = "TABLE_ERROR_KNOWLEDGE_INDEX";
    public static final String TABLE_MISSION = "TABLE_MISSION";
    public static final String COURSE_IS_VISITER = "COURSE_IS_VISITER";
    public static final String TABLE_EXPOSURE_AD_ID = "TABLE_EXPOSURE_AD_ID";
    public static final String POPUP_MESSAGE_JSON = "POPUP_MESSAGE_JSON";
    public static final String QUESTION_MAP_PROVINCE = "PROVINCE";
    public static final String QUESTION_LEVEL_TYPE = "TYPE";
    /**
     * HOMEWORK_ID is also the literal of the HOMEWORK_ID constant further down. SCENE_EXAM_ID
     * likewise equals EXAM_ID and MOCK_ANSWER_EXAM_ID.
     */
    public static final String SCENE_HOMEWORK_ID = "HOMEWORK_ID";
    public static final String REMINDER_START_TIME = "START_TIME";
    public static final String ERROR_KNOWLEDGE_IS_ROOT = "ERROR_KNOWLEDGE_IS_ROOT";
    public static final String WRITE_FAVORITE_KNOWLEDGE_ID = "WRITE_FAVORITE_KNOWLEDGE_ID";
    /**
     * The literal is COLUMN_VIDEO_ID, not a VIDEO_BATCH_ string. It is therefore identical to the
     * COLUMN_VIDEO_ID constant, and editing either literal alone makes them diverge.
     */
    public static final String VIDEO_BATCH_VIDEO_ID = "COLUMN_VIDEO_ID";
    public static final String TABLE_QUESTION_BANK_PLAN_MAP_ID = "TABLE_QUESTION_BANK_PLAN_MAP_ID";
    public static final String COLUMN_ERROR_KNOWLEDGE_INDEX = "COLUMN_ERROR_KNOWLEDGE_INDEX";
    public static final String MISSION_UPDATE_TIME = "UPDATE_TIME";
    public static final String TABLE_LESSON = "TABLE_LESSON";
    public static final String TABLE_EXPOSURE_AD_VERSION = "TABLE_EXPOSURE_AD_VERSION";
    public static final String TABLE_EXAM = "TABLE_EXAM";
    public static final String QUESTION_MAP_TYPE = "TYPE";
    public static final String QUESTION_LEVEL_UNLOCKED = "UNLOCKED";
    public static final String SCENE_EXAM_ID = "EXAM_ID";
    public static final String REMINDER_END_TIME = "END_TIME";
    public static final String TABLE_ERROR_KNOWLEDGE_QUESTION = "TABLE_ERROR_KNOWLEDGE_QUESTION";
    public static final String WRITE_FAVORITE_KNOWLEDGE_ROOT_ID = "WRITE_FAVORITE_KNOWLEDGE_ROOT_ID";
    public static final String COLUMN_VIDEO_TYPE = "COLUMN_VIDEO_TYPE";
    public static final String TABLE_QUESTION_BANK_PLAN_MAP_JSON = "TABLE_QUESTION_BANK_PLAN_MAP_JSON";
    public static final String TABLE_SET_ERROR_KNOWLEDGE_INDEX = "TABLE_SET_ERROR_KNOWLEDGE_INDEX";
    public static final String TABLE_CHAPTER = "TABLE_CHAPTER";
    /**
     * LESSON_ID is shared with LECTURE_LESSON_ID, ROOM_LESSON_ID and COURSE_LOG_LESSON_ID.
     * HOMEWORK_LESSON_ID, COLUMN_OBJECT_HOMEWORK_LESSON_ID and FEED_LESSON_ID keep longer strings.
     */
    public static final String LESSON_ID = "LESSON_ID";
    public static final String AD_JSON = "AD_JSON";
    public static final String EXAM_ID = "EXAM_ID";
    public static final String QUESTION_MAP_QUESTION_TYPES = "QUESTION_TYPES";
    public static final String QUESTION_LEVEL_TOTAL_QUESTION_COUNT = "TOTAL_QUESTION_COUNT";
    public static final String SCENE_MOCK_ID = "MOCK_ID";
    public static final String REMINDER_EXAM_AND_TEST_TYPE = "EXAM_AND_TEST_TYPE";
    public static final String ERROR_KNOWLEDGE_QUESTION_ID = "ERROR_KNOWLEDGE_QUESTION_ID";
    public static final String WRITE_FAVORITE_KNOWLEDGE_PARENT_ID = "WRITE_FAVORITE_KNOWLEDGE_PARENT_ID";
    public static final String TABLE_OBJECT_HOMEWORK_RECORD = "TABLE_OBJECT_HOMEWORK_RECORD";
    public static final String TABLE_ALL_COMMENT_CONTENT_LIST = "TABLE_ALL_COMMENT_CONTENT_LIST";
    public static final String COLUMN_ERROR_KNOWLEDGE_TYPE = "COLUMN_ERROR_KNOWLEDGE_TYPE";
    public static final String TABLE_LEVEL = "TABLE_LEVEL";
    public static final String LESSON_COURSE_ID = "COURSE_ID";
    public static final String TABLE_VIDEO_QUALITY_FEEDBACK = "TABLE_VIDEO_QUALITY_FEEDBACK";
    public static final String EXAM_MAP_ID = "MAP_ID";
    public static final String QUESTION_MAP_SKIP_DIAMOND = "SKIP_DIAMOND";
    public static final String QUESTION_LEVEL_LEARN_QUESTION_COUNT = "LEARN_QUESTION_COUNT";
    public static final String SCENE_MAP_TYPE = "MAP_TYPE";
    public static final String MOCK_ACTIVITY_TITLE_NAME = "MOCK_ACTIVITY_TITLE_NAME";
    public static final String ERROR_KNOWLEDGE_QUESTION_TIME = "ERROR_KNOWLEDGE_QUESTION_TIME";
    public static final String WRITE_FAVORITE_KNOWLEDGE_SORT = "WRITE_FAVORITE_KNOWLEDGE_SORT";
    public static final String COLUMN_OBJECT_HOMEWORK_RECORD_ID = "COLUMN_OBJECT_HOMEWORK_RECORD_ID";
    public static final String COLUMN_COMMENT_ID = "COLUMN_COMMENT_ID";
    public static final String TABLE_MAP_VIDEO_ID_FILE_ID = "TABLE_MAP_VIDEO_ID_FILE_ID";
    public static final String TABLE_QUESTION = "TABLE_QUESTION";
    /**
     * LESSON_JSON equals COURSE_LOG_LESSON_JSON, so the two groups store their serialized lesson
     * field under one name.
     */
    public static final String LESSON_JSON = "LESSON_JSON";
    public static final String QUALITY_FEEDBACK_IS_ONLINE = "IS_ONLINE";
    public static final String EXAM_IS_REAL = "EXAM_IS_REAL";
    public static final String QUESTION_MAP_HAS_ENTRY = "HAS_ENTRY";
    public static final String QUESTION_LEVEL_BUY_COURSE_UNLOCK = "BUY_COURSE_UNLOCK";
    public static final String SUB_SCENE = "SUB_SCENE";
    public static final String TABLE_LOCAL_JPUSH_MESSAGE = "TABLE_LOCAL_JPUSH_MESSAGE";
    public static final String COLUMN_ERROR_KNOWLEDGE_MISTAKE_COUNT = "COLUMN_ERROR_KNOWLEDGE_MISTAKE_COUNT";
    public static final String WRITE_FAVORITE_KNOWLEDGE_NAME = "WRITE_FAVORITE_KNOWLEDGE_NAME";
    public static final String COLUMN_OBJECT_HOMEWORK_RECORD_JSON = "COLUMN_OBJECT_HOMEWORK_RECORD_JSON";
    public static final String COLUMN_COMMENT_REPLAY_ID = "COLUMN_COMMENT_REPLAY_ID";
    public static final String COLUMN_POLYV_CHANNEL_ID = "COLUMN_POLYV_CHANNEL_ID";
    public static final String TABLE_PENDING_SUBMIT = "TABLE_PENDING_SUBMIT";
    public static final String LESSON_STATUS = "LESSON_STATUS";
    public static final String QUALITY_FEEDBACK_CLASSROOM_ID = "CLASSROOM_ID";
    public static final String EXAM_FINISHED = "EXAM_FINISHED";
    public static final String QUESTION_MAP_HAS_HISTORY_EXAM = "HAS_HISTORY_EXAM";
    public static final String QUESTION_LEVEL_VIDEO_EXPLAIN_COURSE_ID = "VIDEO_EXPLAIN_COURSE_ID";
    public static final String QUESTION_EXERCISE_ANSWER_RECORD = "QUESTION_EXERCISE_ANSWER_RECORD";
    public static final String JPUSH_GOODS_ID = "GOODS_ID";
    public static final String COLUMN_ERROR_KNOWLEDGE_IS_FAVORITE = "COLUMN_ERROR_KNOWLEDGE_IS_FAVORITE";
    public static final String WRITE_FAVORITE_KNOWLEDGE_IS_ROOT = "WRITE_FAVORITE_KNOWLEDGE_IS_ROOT";
    public static final String TABLE_ERROR_COLLECT_RECORD = "TABLE_ERROR_COLLECT_RECORD";
    public static final String COLUMN_COMMENT_REPLAY_CONTENT = "COLUMN_COMMENT_REPLAY_CONTENT";
    public static final String VIDEO_VIDEO_ID = "VIDEO_VIDEO_ID";
    public static final String PENDING_SUBMIT_MISSION_ID = "MISSION_ID";
    public static final String TABLE_ROOM = "TABLE_ROOM";
    public static final String QUALITY_FEEDBACK_CREATE_TIME = "CREATE_TIME";
    public static final String EXAM_JSON = "EXAM_JSON";
    public static final String QUESTION_MAP_ALLOW_DOWNLOAD = "ALLOW_DOWNLOAD";
    public static final String QUESTION_LEVEL_IMPROVE_SCORE_COURSE_ID = "IMPROVE_SCORE_COURSE_ID";
    public static final String ANSWER_RECORD_MAP_ID = "MAP_ID";
    public static final String JPUSH_TYPE = "TYPE";
    public static final String TABLE_ERROR_KNOWLEDGE_TYPE_INDEX = "TABLE_ERROR_KNOWLEDGE_TYPE_INDEX";
    public static final String TABLE_WRITE_FAVORITE_KNOWLEDGE_FAVORITE = "TABLE_WRITE_FAVORITE_KNOWLEDGE_FAVORITE";
    public static final String COLUMN_TABLE_ERROR_COLLECT_RECORD_MAP_ID = "COLUMN_TABLE_ERROR_COLLECT_RECORD_MAP_ID";
    public static final String COLUMN_COMMENT_ROOT_ID = "COLUMN_COMMENT_ROOT_ID";
    public static final String VIDEO_TEMP_ID = "VIDEO_TEMP_ID";
    public static final String PENDING_SUBMIT_DATA = "DATA";
    public static final String ROOM_ID = "ROOM_ID";
    public static final String QUALITY_FEEDBACK_IS_LIVE = "IS_LIVE";
    public static final String EXAM_TYPE = "EXAM_TYPE";
    public static final String QUESTION_MAP_IS_NEW = "IS_NEW";
    public static final String QUESTION_LEVEL_LATEST_TIME = "LATEST_TIME";
    public static final String ANSWER_RECORD_REAL_LEVEL_ID = "REAL_LEVEL_ID";
    public static final String JPUSH_STATUS = "STATUS";
    /**
     * Both this constant and WRITE_FAVORITE_QUESTION_ID hold ERROR_KNOWLEDGE_QUESTION_ID, the same
     * string as the ERROR_KNOWLEDGE_QUESTION_ID constant. Three differently named constants
     * therefore address one identical name.
     */
    public static final String TYPE_INDEX_QUESTION_ID = "ERROR_KNOWLEDGE_QUESTION_ID";
    public static final String WRITE_FAVORITE_QUESTION_ID = "ERROR_KNOWLEDGE_QUESTION_ID";
    public static final String COLUMN_TABLE_ERROR_COLLECT_RECORD_TYPE = "COLUMN_TABLE_ERROR_COLLECT_RECORD_TYPE";
    public static final String COLUMN_COMMENT_IMAGES = "COLUMN_COMMENT_IMAGES";
    public static final String TABLE_NOTIFY_PAY_MISSION_PRACTICE_QUESTION_CLICK = "TABLE_NOTIFY_PAY_MISSION_PRACTICE_QUESTION_CLICK";
    public static final String PENDING_SUBMIT_USER_ID = "USER_ID";
    public static final String ROOM_LESSON_ID = "LESSON_ID";
    public static final String QUALITY_FEEDBACK_ADDRESS = "ADDRESS";
    public static final String EXAM_DIMENSION = "EXAM_DIMENSION";
    public static final String QUESTION_MAP_TAGS = "TAGS";
    public static final String QUESTION_LEVEL_META_DATA = "META_DATA";
    public static final String ANSWER_RECORD_QUESTION_ID = "QUESTION_ID";
    public static final String JPUSH_TITLE = "TITLE";
    public static final String COLUMN_ERROR_KNOWLEDGE_TYPE_INDEX = "COLUMN_ERROR_KNOWLEDGE_TYPE_INDEX";
    public static final String TABLE_DRAFT_RECORD = "TABLE_DRAFT_RECORD";
    public static final String COLUMN_TABLE_ERROR_COLLECT_RECORD_DATA = "COLUMN_TABLE_ERROR_COLLECT_RECORD_DATA";
    public static final String TABLE_SUBJECT_QUESTION_ANSWER = "TABLE_SUBJECT_QUESTION_ANSWER";
    public static final String NOTIFY_MISSION_ID = "MISSION_ID";
    public static final String TABLE_FAVORITE_QUESTION = "TABLE_FAVORITE_QUESTION";
    public static final String ROOM_COURSE_ID = "COURSE_ID";
    public static final String QUALITY_FEEDBACK_IP = "IP";
    public static final String EXAM_PROVINCE_SEGMENT = "EXAM_PROVINCE_SEGMENT";
    public static final String QUESTION_MAP_URL = "URL";
    public static final String QUESTION_ENTITY = "QUESTION_ENTITY";
    public static final String ANSWER_RECORD_ANSWER = "ANSWER";
    public static final String JPUSH_CONTENT = "CONTENT";
    public static final String TABLE_PRACTICE_EXERCISE_DATA = "TABLE_PRACTICE_EXERCISE_DATA";
    public static final String COLUMN_DRAFT_ID = "COLUMN_DRAFT_ID";
    public static final String COLUMN_TABLE_ERROR_COLLECT_REAL_LEVEL_ID = "COLUMN_TABLE_ERROR_COLLECT_REAL_LEVEL_ID";
    public static final String COLUMN_SUBJECT_QUESTION_ID = "COLUMN_SUBJECT_QUESTION_ID";
    public static final String NOTIFY_TIME = "NOTIFY_TIME";
    /**
     * Zero, the same number as VALUE_NONE and VALUE_FALSE. It is the only code defined here for
     * favorite questions.
     */
    public static final int FAVORITE_QUESTION_DEFAULT = 0;
    public static final String ROOM_JSON = "ROOM_JSON";
    public static final String QUALITY_FEEDBACK_TYPE = "TYPE";
    public static final String TABLE_EXAM_QUESTION = "TABLE_EXAM_QUESTION";
    public static final String QUESTION_MAP_OFFLINE_DOWNLOAD = "OFFLINE_DOWNLOAD";
    public static final String QUESTION_ENTITY_ROW_ID = "_id";
    public static final String ANSWER_RECORD_CORRECT = "CORRECT";
    public static final String JPUSH_EXTRA = "EXTRA";
    public static final String PRACTICE_EXERCISE_REAL_LEVEL_ID = "REAL_LEVEL_ID";
    public static final String COLUMN_DRAFT_TYPE = "COLUMN_DRAFT_TYPE";
    public static final String TABLE_VIDEO_WATCH_LOG = "TABLE_VIDEO_WATCH_LOG";
    public static final String COLUMN_SUBJECT_QUESTION_TYPE = "COLUMN_SUBJECT_QUESTION_TYPE";
    public static final String TABLE_NOTIFY_FREE_MISSION_PRACTICE_QUESTION_CLICK = "TABLE_NOTIFY_FREE_MISSION_PRACTICE_QUESTION_CLICK";
    public static final String TABLE_DOWNLOADED_MISSION = "TABLE_DOWNLOADED_MISSION";
    public static final String ROOM_WATCH_POSITION = "ROOM_WATCH_POSITION";
    public static final String QUALITY_FEEDBACK_IS_WIFI = "IS_WIFI";
    public static final String COLUMN_EXAM_QUESTION_ID = "COLUMN_EXAM_QUESTION_ID";
    public static final String QUESTION_MAP_SHOULD_SYNC = "SHOULD_SYNC";
    /**
     * SUBJECTIVE is also the value of PRACTICE_QUESTION_SUBJECTIVE. The COLUMN_SUBJECT_QUESTION_
     * constants keep their full names and are separate strings.
     */
    public static final String QUESTION_ENTITY_SUBJECTIVE = "SUBJECTIVE";
    public static final String ANSWER_RECORD_TYPE = "TYPE";
    public static final String JPUSH_PUSH_TIME = "PUSH_TIME";
    public static final String PRACTICE_EXERCISE_MAP_ID = "MAP_ID";
    public static final String COLUMN_DRAW_JSON = "COLUMN_DRAW_JSON";
    public static final String VIDEO_WATCH_VIDEO_ID = "VIDEO_ID";
    public static final String COLUMN_SUBJECT_QUESTION_LONG_ANSWER = "COLUMN_SUBJECT_QUESTION_LONG_ANSWER";
    public static final String TABLE_MISSION_AD = "TABLE_MISSION_AD";
    public static final String DOWNLOADED_MISSION_ROW_ID = "_id";
    public static final String ROOM_LIVE_ID = "ROOM_LIVE_ID";
    public static final String QUALITY_FEEDBACK_NETWORK_AGENT = "NETWORK_AGENT";
    public static final String EXAM_QUESTION_JSON = "EXAM_QUESTION_JSON";
    public static final String QUESTION_MAP_SORT_TIME = "SORT_TIME";
    public static final String QUESTION_ENTITY_TYPE = "TYPE";
    public static final String QUESTION_EXERCISE_ANSWER_STATS = "QUESTION_EXERCISE_ANSWER_STATS";
    public static final String JPUSH_IS_SINGLE = "IS_SINGLE";
    public static final String PRACTICE_EXERCISE_WRONG = "WRONG";
    public static final String COLUMN_REMOVE_JSON = "COLUMN_REMOVE_JSON";
    public static final String VIDEO_WATCH_TIMES = "TIMES";
    public static final String COLUMN_SUBJECT_QUESTION_IMG = "COLUMN_SUBJECT_QUESTION_IMG";
    public static final String MISSION_AD_TYPE = "MISSION_AD_TYPE";
    public static final String DOWNLOADED_MISSION_MAP_VERSION = "MAP_VERSION";
    public static final String ROOM_LOCAL_PATH = "ROOM_LOCAL_PATH";
    public static final String QUALITY_FEEDBACK_ERROR_REASON = "ERROR_REASON";
    public static final String TABLE_COURSE_NOTE = "TABLE_COURSE_NOTE";
    public static final String QUESTION_MAP_FAVORITE_TIME = "FAVORITE_TIME";
    public static final String QUESTION_ENTITY_QUESTION = "QUESTION";
    public static final String ANSWER_STATS_CURRENT_INDEX = "CURRENT_INDEX";
    public static final String TABLE_OBJECT_HOMEWORK_PENDING_RECORD = "TABLE_OBJECT_HOMEWORK_PENDING_RECORD";
    public static final String PRACTICE_EXERCISE_CORRECT = "CORRECT";
    public static final String COLUMN_COORDINATES_JSON = "COLUMN_COORDINATES_JSON";
    public static final String VIDEO_WATCH_LENGTH = "LENGTH";
    public static final String COLUMN_SUBJECT_QUESTION_SUBMIT = "COLUMN_SUBJECT_QUESTION_SUBMIT";
    public static final String AD_ID_JSON = "AD_ID_JSON";
    public static final String TABLE_MISTAKE = "TABLE_MISTAKE";
    public static final String TABLE_COURSE_MESSAGE = "TABLE_COURSE_MESSAGE";
    public static final String QUALITY_FEEDBACK_BUFFER_COUNT = "BUFFER_COUNT";
    public static final String TABLE_OBJECT_HOMEWORK_QUESTION = "TABLE_OBJECT_HOMEWORK_QUESTION";
    public static final String QUESTION_MAP_ZIP_CREATE_TIME = "ZIP_CREATE_TIME";
    public static final String QUESTION_ENTITY_SELECTIONS = "SELECTIONS";
    public static final String PENDING_EXERCISE_ANSWER_RECORD = "PENDING_EXERCISE_ANSWER_RECORD";
    public static final String HOMEWORK_PENDING_ANSWER = "ANSWER";
    public static final String PRACTICE_EXERCISE_TYPE = "TYPE";
    public static final String TABLE_INTERVIEW_FAVORITE_KNOWLEDGE_TREE = "TABLE_INTERVIEW_FAVORITE_KNOWLEDGE_TREE";
    public static final String VIDEO_WATCH_QUESTION_ID = "QUESTION_ID";
    public static final String COLUMN_SUBJECT_QUESTION_UPLOAD = "COLUMN_SUBJECT_QUESTION_UPLOAD";
    public static final String TABLE_AD_ROCK_OVER = "TABLE_AD_ROCK_OVER";
    public static final String MISTAKE_TIME_STAMP = "TIME_STAMP";
    public static final String COURSE_MESSAGE_COURSE_ID = "COURSE_ID";
    public static final String QUALITY_FEEDBACK_BUFFER_TIME = "BUFFER_TIME";
    public static final String TABLE_OBJECT_HOMEWORK_QUESTION_ID = "TABLE_OBJECT_HOMEWORK_QUESTION_ID";
    public static final String QUESTION_MAP_HAS_FLAG = "HAS_FLAG";
    public static final String QUESTION_ENTITY_ANSWER = "ANSWER";
    /**
     * DATA_JSON is shared with TRACK_DATA_JSON at the end of the class. Many other JSON constants
     * here carry prefixed, distinct strings instead.
     */
    public static final String PENDING_ANSWER_RECORD_DATA_JSON = "DATA_JSON";
    public static final String HOMEWORK_PENDING_CORRECT = "CORRECT";
    public static final String TABLE_PRACTICE_QUESTION_DATA = "TABLE_PRACTICE_QUESTION_DATA";
    public static final String INTERVIEW_FAVORITE_MAP_ID = "INTERVIEW_FAVORITE_MAP_ID";
    public static final String VIDEO_WATCH_REAL_LEVEL_ID = "REAL_LEVEL_ID";
    public static final String TABLE_VIP_E_BOOK_LAST_READ = "TABLE_VIP_E_BOOK_LAST_READ";
    public static final String AD_COUNT_JSON = "AD_COUNT_JSON";
    public static final String TABLE_PENDING_FAVORITE = "TABLE_PENDING_FAVORITE";
    public static final String COURSE_MESSAGE_ID = "COURSE_MESSAGE_ID";
    public static final String QUALITY_FEEDBACK_IDENTIFIER = "IDENTIFIER";
    public static final String TABLE_OBJECT_HOMEWORK_QUESTION_JSON = "TABLE_OBJECT_HOMEWORK_QUESTION_JSON";
    public static final String QUESTION_MAP_LAST_REAL_LEVEL_ID = "LAST_REAL_LEVEL_ID";
    public static final String QUESTION_ENTITY_SCORE = "SCORE";
    public static final String PENDING_ANSWER_RECORD_STATS = "STATS";
    public static final String HOMEWORK_PENDING_QUESTION_ID = "QUESTION_ID";
    public static final String PRACTICE_QUESTION_COUNT = "QUESTION_COUNT";
    public static final String INTERVIEW_FAVORITE_MAP_NAME = "INTERVIEW_FAVORITE_MAP_NAME";
    public static final String VIDEO_WATCH_MAP_ID = "MAP_ID";
    public static final String VIP_E_BOOK_PAGE = "VIP_E_BOOK_PAGE";
    public static final String TABLE_TRACK_EXPOSURE = "TABLE_TRACK_EXPOSURE";
    public static final String PENDING_FAVORITE_MISSION_ID = "MISSION_ID";
    public static final String COURSE_MESSAGE_JSON = "COURSE_MESSAGE_JSON";
    public static final String QUALITY_FEEDBACK_DRIVER = "DRIVER";
    public static final String TABLE_OBJECT_HOMEWORK = "TABLE_OBJECT_HOMEWORK";
    public static final String QUESTION_MAP_USER_ERROR_COUNT_UPDATE_TIME = "USER_ERROR_COUNT_UPDATE_TIME";
    public static final String QUESTION_ENTITY_KNOWLEDGE = "KNOWLEDGE";
    public static final String PENDING_ANSWER_RECORD_INCREMENT_DATA = "INCREMENT_DATA";
    public static final String HOMEWORK_PENDING_ANSWER_TIME = "ANSWER_TIME";
    public static final String PRACTICE_QUESTION_SUBJECTIVE = "SUBJECTIVE";
    public static final String INTERVIEW_FAVORITE_MAP_TYPE = "INTERVIEW_FAVORITE_MAP_TYPE";
    public static final String VIDEO_WATCH_REAL_CHAPTER_ID = "REAL_CHAPTER_ID";
    /**
     * The literal is COLUMN_COMMENT_REPLAY_ID, equal to the COLUMN_COMMENT_REPLAY_ID constant.
     * E_BOOK_COMMENT_REPLAY_CONTENT likewise equals COLUMN_COMMENT_REPLAY_CONTENT.
     */
    public static final String E_BOOK_COMMENT_REPLAY_ID = "COLUMN_COMMENT_REPLAY_ID";
    public static final String TRACK_VERSION = "VERSION";
    public static final String PENDING_FAVORITE_QUESTION_ID = "QUESTION_ID";
    public static final String TABLE_PENDING_ROOM_DATA = "TABLE_PENDING_ROOM_DATA";
    public static final String TABLE_HOMEWORK = "TABLE_HOMEWORK";
    public static final String COLUMN_OBJECT_HOMEWORK_ID = "COLUMN_OBJECT_HOMEWORK_ID";
    public static final String QUESTION_MAP_LAST_USER_ERROR_COUNT = "LAST_USER_ERROR_COUNT";
    public static final String QUESTION_ENTITY_KNOWLEDGE_ID = "KNOWLEDGE_ID";
    public static final String PENDING_ANSWER_RECORD_INCREMENT_UID = "INCREMENT_UID";
    public static final String HOMEWORK_PENDING_TIME_OUT = "TIME_OUT";
    public static final String TABLE_NOTE_KNOWLEDGE_TREE = "TABLE_NOTE_KNOWLEDGE_TREE";
    public static final String INTERVIEW_FAVORITE_CHAPTER_DATA = "INTERVIEW_FAVORITE_CHAPTER_DATA";
    public static final String VIDEO_WATCH_LOG_SCOURE = "LOG_SCOURE";
    public static final String E_BOOK_COMMENT_REPLAY_CONTENT = "COLUMN_COMMENT_REPLAY_CONTENT";
    /**
     * The value DEVICEID has no underscore, while TRACK_DEVICE_TYPE and TRACK_DEVICE_VERSION hold
     * DEVICE_TYPE and DEVICE_VERSION. A name typed by hand as DEVICE_ID would not match.
     */
    public static final String TRACK_DEVICE_ID = "DEVICEID";
    public static final String PENDING_FAVORITE_IS_ADDED = "IS_ADDED";
    public static final String PENDING_ROOM_DATA_JSON = "PENDING_ROOM_DATA_JSON";
    public static final String HOMEWORK_COURSE_ID = "HOMEWORK_COURSE_ID";
    public static final String COLUMN_OBJECT_HOMEWORK_COURSE_ID = "COLUMN_OBJECT_HOMEWORK_COURSE_ID";
    public static final String QUESTION_MAP_UPDATE_TIME = "UPDATE_TIME";
    public static final String QUESTION_ENTITY_SOURCES = "SOURCES";
    public static final String PENDING_ANSWER_RECORD_LOCAL_UPDATE_TIME = "LOCAL_UPDATE_TIME";
    public static final String HOMEWORK_PENDING_TIME_PASSED = "TIME_PASSED";
    public static final String NOTE_KNOWLEDGE_ID = "NOTE_KNOWLEDGE_ID";
    public static final String WRITE_FAVORITE_KNOWLEDGE_IS_RECRUIT = "WRITE_FAVORITE_KNOWLEDGE_IS_RECRUIT";
    public static final String VIDEO_WATCH_TYPE = "TYPE";
    public static final String TABLE_VIDEO_AUDITION = "TABLE_VIDEO_AUDITION";
    public static final String TRACK_DEVICE_TYPE = "DEVICE_TYPE";
    public static final String TABLE_EXERCISE_DATA = "TABLE_EXERCISE_DATA";
    public static final String TABLE_PENDING_REMOVE_MISTAKE = "TABLE_PENDING_REMOVE_MISTAKE";
    public static final String HOMEWORK_LESSON_ID = "HOMEWORK_LESSON_ID";
    public static final String COLUMN_OBJECT_HOMEWORK_LESSON_ID = "COLUMN_OBJECT_HOMEWORK_LESSON_ID";
    public static final String QUESTION_MAP_POWER = "POWER";
    public static final String QUESTION_ENTITY_MOST_WRONG = "MOST_WRONG";
    public static final String TABLE_PRIVILEGE = "TABLE_PRIVILEGE";
    public static final String QUESTION_FEED = "QUESTION_FEED";
    public static final String NOTE_KNOWLEDGE_ROOT_ID = "NOTE_KNOWLEDGE_ROOT_ID";
    public static final String INTERVIEW_FAVORITE_COUNT = "INTERVIEW_FAVORITE_COUNT";
    public static final String TABLE_LIGHT_BROWSE_LOG = "TABLE_LIGHT_BROWSE_LOG";
    public static final String AUDITION_VIDEO_ID = "VIDEO_ID";
    public static final String TRACK_DEVICE_VERSION = "DEVICE_VERSION";
    public static final String TABLE_EXERCISE_STATE = "TABLE_EXERCISE_STATE";
    public static final String TABLE_PENDING_DELETE_COURSE = "TABLE_PENDING_DELETE_COURSE";
    public static final String HOMEWORK_ID = "HOMEWORK_ID";
    public static final String COLUMN_OBJECT_HOMEWORK_DATA_JSON = "COLUMN_OBJECT_HOMEWORK_DATA_JSON";
    public static final String QUESTION_MAP_PRACTICE = "PRACTICE";
    public static final String QUESTION_ENTITY_CONTROVERSY = "CONTROVERSY";
    public static final String PRIVILEGE_ID = "PRIVILEGE_ID";
    public static final String QUESTION_FEED_Q_ID = "Q_ID";
    public static final String NOTE_KNOWLEDGE_PARENT_ID = "NOTE_KNOWLEDGE_PARENT_ID";
    public static final String INTERVIEW_FAVORITE_KNOWLEDGE_DETAILS = "INTERVIEW_FAVORITE_KNOWLEDGE_DETAILS";
    public static final String TABLE_LIGHT_VIDEO_ID = "TABLE_LIGHT_VIDEO_ID";
    public static final String AUDITION_VARIABLE = "VARIABLE";
    public static final String TRACK_CHANNEL_ID = "CHANNEL_ID";
    public static final String TABLE_PENDING_EXERCISE = "TABLE_PENDING_EXERCISE";
    public static final String PENDING_DELETE_COURSE_ID = "COURSE_ID";
    public static final String HOMEWORK_STRING = "HOMEWORK_STRING";
    public static final String COLUMN_OBJECT_HOMEWORK_FINISHED = "COLUMN_OBJECT_HOMEWORK_FINISHED";
    public static final String QUESTION_MAP_LEVEL_COUNT = "LEVEL_COUNT";
    public static final String QUESTION_ENTITY_ANSWER_NUMBER = "ANSWER_NUMBER";
    public static final String PRIVILEGE_NAME = "PRIVILEGE_NAME";
    public static final String QUESTION_FEED_IS_CLEAR = "IS_CLEAR";
    public static final String NOTE_KNOWLEDGE_SORT = "NOTE_KNOWLEDGE_SORT";
    public static final String INTERVIEW_FAVORITE_UNLOCK_RELATE_COURSE_IDS = "INTERVIEW_FAVORITE_UNLOCK_RELATE_COURSE_IDS";
    public static final String TABLE_LIGHT_VIDEO_JSON = "TABLE_LIGHT_VIDEO_JSON";
    public static final String AUDITION_POSITION = "POSITION";
    public static final String TRACK_OPERATION_ID = "OPERATION_ID";
    public static final String TABLE_EXAM_RESULTS = "TABLE_EXAM_RESULTS";
    public static final String TABLE_ENTRY = "TABLE_ENTRY";
    public static final String HOMEWORK_VIDEO_LOCAL = "HOMEWORK_VIDEO_LOCAL";
    public static final String COLUMN_OBJECT_HOMEWORK_ELAPSED_TIME = "COLUMN_OBJECT_HOMEWORK_ELAPSED_TIME";
    public static final String QUESTION_MAP_TOTAL_STAR = "TOTAL_STAR";
    public static final String QUESTION_ENTITY_CORRECT_NUMBER = "CORRECT_NUMBER";
    public static final String PRIVILEGE_START_TIME = "PRIVILEGE_START_TIME";
    public static final String QUESTION_FEED_IS_COLLECT = "IS_COLLECT";
    public static final String NOTE_KNOWLEDGE_NAME = "NOTE_KNOWLEDGE_NAME";
    public static final String INTERVIEW_RECOMMEND_COURSE_IDS = "INTERVIEW_RECOMMEND_COURSE_IDS";
    public static final String LIGHT_BROWSE_UPDATE_TIME = "UPDATE_TIME";
    public static final String TABLE_MAP_LAST_STUDY = "TABLE_MAP_LAST_STUDY";
    public static final String TRACK_PAGE_ID = "PAGE_ID";
    public static final String EXAM_RESULTS_DATA = "EXAM_RESULTS_DATA";
    /**
     * The last of the eight constants whose value is _id. Within any one table, only the table it
     * is used with separates it from the other row-id constants.
     */
    public static final String ENTRY_ROW_ID = "_id";
    public static final String HOMEWORK_VIDEO_PATH = "HOMEWORK_VIDEO_PATH";
    public static final String COLUMN_OBJECT_HOMEWORK_LIMIT_TIME = "COLUMN_OBJECT_HOMEWORK_LIMIT_TIME";
    public static final String QUESTION_MAP_UNLOCK_LEVEL_COUNT = "UNLOCK_LEVEL_COUNT";
    public static final String QUESTION_ENTITY_CORRECT_VERSION = "CORRECT_VERSION";
    public static final String PRIVILEGE_END_TIME = "PRIVILEGE_END_TIME";
    public static final String QUESTION_FEED_QUESTION_VERSION = "QUESTION_VERSION";
    public static final String NOTE_KNOWLEDGE_IS_ROOT = "NOTE_KNOWLEDGE_IS_ROOT";
    public static final String INTERVIEW_FAVORITE_AD_IDS = "INTERVIEW_FAVORITE_AD_IDS";
    public static final String TABLE_LIGHT_VIDEO_PROGRESS = "TABLE_LIGHT_VIDEO_PROGRESS";
    public static final String COLUMN_LAST_TYPE = "COLUMN_LAST_TYPE";
    public static final String TRACK_SPAN_ID = "SPAN_ID";
    public static final String EXAM_RESULTS_STATE = "EXAM_RESULTS_STATE";
    /**
     * The value keeps the full ENTRY_GROUP_ID string, which PENDING_ENTRY_GROUP_ID also holds.
     * ENTRY_GROUP_MISSION_ID is a different, longer name.
     */
    public static final String ENTRY_GROUP_ID = "ENTRY_GROUP_ID";
    public static final String HOMEWORK_VIDEO_STATUS = "HOMEWORK_VIDEO_STATUS";
    public static final String TABLE_HOME_ACTIVITIES = "TABLE_HOME_ACTIVITIES";
    public static final String QUESTION_MAP_INTERVIEW_TOTAL_QUESTION_COUNT = "INTERVIEW_TOTAL_QUESTION_COUNT";
    /**
     * Differs from CORRECT_MATERIAL (QUESTION_ENTITY_CORRECT_MATERIAL) only by the _ID suffix.
     * Both follow the QUESTION_ENTITY_ rule of storing the name without the prefix.
     */
    public static final String QUESTION_ENTITY_CORRECT_MATERIAL_ID = "CORRECT_MATERIAL_ID";
    public static final String TABLE_LESSON_LECTURE = "TABLE_LESSON_LECTURE";
    public static final String TABLE_QUESTION_EXPOSURE = "TABLE_QUESTION_EXPOSURE";
    public static final String TABLE_LESSON_WATCH_LOG = "TABLE_LESSON_WATCH_LOG";
    public static final String INTERVIEW_FAVORITE_CONSULT = "INTERVIEW_FAVORITE_CONSULT";
    public static final String TABLE_LIGHT_VIDEO_PROGRESS_TIME = "TABLE_LIGHT_VIDEO_PROGRESS_TIME";
    public static final String TABLE_LESSON_CLOSE_RATE_DIALOG = "TABLE_LESSON_CLOSE_RATE_DIALOG";
    /**
     * Shares DATA_JSON with PENDING_ANSWER_RECORD_DATA_JSON. Most TRACK_ constants drop their
     * prefix in the same way, with VERSION, CHANNEL_ID, PAGE_ID and SPAN_ID, while TRACK_JSON
     * keeps it.
     */
    public static final String TRACK_DATA_JSON = "DATA_JSON";
}
