/*
 * Holds the string keys that name ad placements, a fixed priority number for most of them, and a
 * per-key flag saying whether each placement is enabled. Priorities are filled once in the init
 * block. Enabled flags start empty and are written through setSenseEnabled or through the map that
 * getAdEmptyMap returns. Both getters hand out the live maps, so any change a caller makes is seen
 * by every other user of the object.
 */
package app.ad.sense

object AdSenseRegistry {
    const val MAIN = "main"
    const val NEWS = "news"

    /** 启动页 */
    const val SPLASH_SCREEN= "splash_screen"

    /** 题库题目页 */
    const val QUESTION_NEW= "question_new"

    const val MATERIAL_NEW= "material_new"

    /** 首页的主题杂志轮播图   */
    const val MAP_CAROUSEL= "map_carousel"

    /** 首页功能图标-免费直播   */
    const val FREE_LIVE_BROADCAST= "free_live_broadcast"

    /** 首页功能图标-精品课   */
    const val COURSE_MALL= "course_mall"

    const val HOME_FLOAT_ICON= "home_float_icon"

    const val EXERCISE_PAGE= "exercise_page"

    /** 功能域测试 */
    const val FUNCTIONAL_DOMAIN_TEST= "functional_domain_test"

    /** 随心练 */
    const val RANDOM_EXERCISE_PAGE= "random_exercise_page"

    /** 域测试 */
    const val ACTIVITY_DOMAIN_FIRST = "activity_domain_first"


    /** 地图详情描述页    */
    const val MAP_DETAIL_DESC= "map_detail_desc"


    /**
     * Starts empty; a key never written here reads as disabled in isSenseEnabled.
     */
    private val adEmptyMap = HashMap<String, Boolean>()

    /** 广告位的优先级 */
    private val sensePriority = HashMap<String, Int>()

    /**
     * ACTIVITY_DOMAIN_FIRST and MAP_DETAIL_DESC get no entry here, so looking them up in the
     * priority map yields null.
     */
    init {

        // =========================== 贴片（置顶） =====================
        /** 此处充当主页的广告位   */
        sensePriority[MAIN] = 1

        // =========================== 资讯广告位 =====================
        sensePriority[NEWS] = 20
        
        // =========================== 题库广告位 =====================
        sensePriority[SPLASH_SCREEN] = 24
        sensePriority[QUESTION_NEW] = 25
        sensePriority[MATERIAL_NEW] = 26

        // =========================== 首页广告位 =====================
        sensePriority[MAP_CAROUSEL] = 30
        sensePriority[FREE_LIVE_BROADCAST] = 33
        sensePriority[COURSE_MALL] = 36
        sensePriority[HOME_FLOAT_ICON] = 39

        // =========================== 测试广告位 =====================

        sensePriority[EXERCISE_PAGE] = 51
        sensePriority[FUNCTIONAL_DOMAIN_TEST] = 58
        sensePriority[RANDOM_EXERCISE_PAGE] = 65
    }

    fun getSensePriority(): HashMap<String, Int> {
        return sensePriority
    }

    fun getAdEmptyMap():HashMap<String, Boolean>{
        return adEmptyMap
    }

    /**
     * A missing key or a stored false gives false; only a stored true gives true.
     */
    fun isSenseEnabled(sense: String):Boolean{
        if( adEmptyMap[sense]!= null && adEmptyMap[sense]!!){
            return true
        }
        return false
    }
    fun setSenseEnabled(sense: String, value:Boolean){

        adEmptyMap[sense] = value
    }
}
