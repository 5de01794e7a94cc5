/*
 * String constants that serve as event payloads and tags on the shared RxBus. EventPoster posts
 * most of them as bare strings, and a subscriber to String events compares each received value
 * against these constants to decide how to react. The two address order view keys are not posted
 * alone; they are stored in the addressState field of a YQAddressOrderEvent. A posted string
 * carries no data beyond its own value, so every constant here must keep a distinct value, or two
 * events become indistinguishable to subscribers.
 */
package app.event;

/**
 * Most values equal their constant name, but READY_EXPORT, CANCEL_EXPORT and READY_REMOVE use
 * lower-case values, so a subscriber must compare against the constant rather than its spelled-out
 * name.
 */
public class EventKeys {

    //地图-exercise刷新数据
    public static final String MAP_REFRESH_EXERCISE_DATA = "MAP_REFRESH_EXERCISE_DATA";
    //地图-完成一个模块Exam
    public static final String MAP_FINISH_ONE_EXAM = "MAP_FINISH_ONE_EXAM";
    //地图-完成一个模块 (Exercise)
    public static final String MAP_FINISH_ONE_EXERCISE = "MAP_FINISH_ONE_EXERCISE";
    //地图-完成一个模块 (Error Exercise)
    public static final String MAP_FINISH_ONE_ERROR_EXERCISE = "MAP_FINISH_ONE_ERROR_EXERCISE";
    //地图-背诵完成一个模块 (Recite)
    public static final String MAP_FINISH_ONE_RECITE = "MAP_FINISH_ONE_RECITE";
    //地图-完成一个模块（MOCK）
    public static final String MAP_FINISH_ONE_MOCK = "MAP_FINISH_ONE_MOCK";
    //地图-完成一个模块（Challenge）
    public static final String MAP_FINISH_ONE_CHALLENGE = "MAP_FINISH_ONE_CHALLENGE";

    //背诵-已看过讲解刷新数据
    public static final String INTERVIEW_SEE_EXPLAIN_REFRESH = "INTERVIEW_SEE_EXPLAIN_REFRESH";
    //背诵-刷新数据
    public static final String INTERVIEW_REFRESH_DATA = "INTERVIEW_REFRESH_DATA";

    /**
     * EventPoster has no method that posts this key by name, so a sender passes it as a plain
     * string, for example through postTypeEvent.
     */
    public static final String USER_ERROR_KNOWLEDGE_REFRESH_DATA = "USER_ERROR_KNOWLEDGE_REFRESH_DATA";

    //领取易错知识完成
    public static final String USER_ERROR_KNOWLEDGE_CLAIM = "USER_ERROR_KNOWLEDGE_CLAIM";

    //我的刷新数据
    public static final String MINE_REFRESH_DATA = "MINE_REFRESH_DATA";

    //轻课刷新数据
    public static final String LIGHT_WATCH_LOG_REFRESH = "LIGHT_WATCH_LOG_REFRESH";

    /* 随机刷题-刷新数据 */
    public static final String REFRESH_EXERCISE_DATA = "REFRESH_EXERCISE_DATA";
    /* 随机刷题-备考计划b刷新数据 */
    public static final String REFRESH_RANDOM_EXERCISE_PLAN_B = "REFRESH_RANDOM_EXERCISE_PLAN_B";

    /* 修改随机题组件范围 */
    public static final String REFRESH_RANDOM_RANGE = "REFRESH_RANDOM_RANGE";

    /* 清除练习题的数据 */
    public static final String CLEAN_PRACTICE_DATA = "CLEAN_PRACTICE_DATA";

    /**
     * 显示地址订单填写的View
     */
    public static final String KEY_SHOW_ADDRESS_ORDER_VIEW = "KEY_SHOW_ADDRESS_ORDER_VIEW";
    /**
     * 隐藏地址订单填写的View
     */
    public static final String KEY_HIDE_ADDRESS_ORDER_VIEW = "KEY_HIDE_ADDRESS_ORDER_VIEW";


    /**
     * 发送数据Map的key
     */
    public static final String POST_DATA_MAP_KEY = "POST_DATA_MAP_KEY";

    /**
     * 准备开始批量导出
     */
    public static final String READY_EXPORT = "ready_export";
    /**
     * 取消批量导出
     */
    public static final String CANCEL_EXPORT = "cancel_export";
    /**
     * 准备移除选中文件
     */
    public static final String READY_REMOVE = "ready_remove";

    /**
     * 课程学习完一节，向外抛发的event
     */
    public static final String CURRICULUM_FINISH = "CURRICULUM_FINISH";

    /**
     * 抛出event更新无声卡片的完成进度
     */
    public static final String CURRICULUM_UPDATE = "CURRICULUM_UPDATE";
    /**
     * 隐藏时间轴，向外发送EVENT
     */
    public static final String HIDE_TIME_AXIS = "HIDE_TIME_AXIS";

    /**
     * 无声卡片订阅成功event
     */
    public static final String NO_PLAY_SUBSCRIPTION_SUCCESS ="NO_PLAY_SUBSCRIPTION_SUCCESS";
    /**
     * 无声卡片取消订阅成功event
     */
    public static final String NO_PLAY_SUBSCRIPTION_CANCEL ="NO_PLAY_SUBSCRIPTION_CANCEL";

    /**
     * Posted as a bare string by postRecitePlanRefresh; like the other plain string keys it is not
     * sticky, so only subscribers already listening at post time receive it.
     */
    public static final String RECITE_PLAN_REFRESH_DATA ="RECITE_PLAN_REFRESH_DATA";//背诵计划-刷新页面数据

    public static final String RECITE_PLAN_FINISH ="RECITE_PLAN_FINISH";//背诵计划-关闭当前计划步骤页面

    public static final String RECITE_PLAN_PAY_MAP_FINISH ="RECITE_PLAN_PAY_MAP_FINISH"; //背诵计划-关闭当前计划地图页面

    public static final String QUESTION_BANK_PLAN_REFRESH_DATA ="QUESTION_BANK_PLAN_REFRESH_DATA";//题库计划-刷新页面数据

    public static final String QUESTION_BANK_PLAN_AGAIN ="QUESTION_BANK_PLAN_AGAIN";//题库计划-外部重新测试

    public static final String QUESTION_BANK_PLAN_NEXT ="QUESTION_BANK_PLAN_NEXT";//题库计划-下一个

    public static final String QUESTION_BANK_PLAN_NEXT_CHAPTER ="QUESTION_BANK_PLAN_NEXT_CHAPTER";//题目计划-下一章

    /**
     * Posted by postDestroyActivity with nothing beyond the string, so any current String
     * subscriber that matches this value reacts to it.
     */
    public static final String DESTROY_ACTIVITY ="DESTROY_ACTIVITY";//要求销毁Activity

    public static final String QUESTION_BANK_PLAN_FINISH ="QUESTION_BANK_PLAN_FINISH";//题库计划-关闭当前计划步骤页面

    public static final String QUESTION_BANK_PLAN_NIGHT_MODE ="QUESTION_BANK_PLAN_NIGHT_MODE";//题库计划-夜间模式

    public static final String QUESTION_PRACTICE_FINISH = "QUESTION_PRACTICE_FINISH"; // 题目计划-关闭当前答题页面

    public static final String QUESTION_PRACTICE_HIDE_GUIDE = "QUESTION_PRACTICE_HIDE_GUIDE";//题目计划-隐藏章节引导

    /**
     * Posted by postQuestionPracticeError; the string itself carries no error detail, so a
     * subscriber only learns that this state occurred.
     */
    public static final String QUESTION_PRACTICE_ERROR_684 = "QUESTION_PRACTICE_ERROR_684"; //题目计划-684报错后页面显示

    public static final String CARD_TAB_LABEL_CHANGE = "CARD_TAB_LABEL_CHANGE"; //卡片修改Tab类型后，跳转对应页面

    public static final String BUY_SUCCESS_REFRESH = "BUY_SUCCESS_REFRESH";//购买成功后，刷新主页数据
}
