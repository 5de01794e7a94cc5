/*
 * Holds integer codes as compile-time constants on one object; the ten-digit values fall in two
 * series, one from 1000000001 and one from 2000000001, and the page codes below use four digits.
 */
package app.community.flutter

object ChannelCodes {
    const val NOTICE_CODE = 1000000001//消息推送
    const val PAY_CODE = 1000000002//支付
    const val CONSULT_CODE = 1000000003//微信
    const val SHARE_CODE = 1000000004//分享
    const val MINI_PROGRAM_CODE = 1000000005//小程序
    const val AI_HOME_CODE = 2000000001//AI首页
    const val COURSE_CODE = 1000000006//点播
    const val LIVE_CODE = 1000000007//直播
    const val REPLAY_CODE = 1000000008//回放
    const val TEST_CODE = 1000000009//试题
    const val TOPIC_CODE = 1000000010//话题
    const val SQUARE_CODE = 2000000002//广场

    const val CHAT_CODE = 2000000003//聊一聊

    // 发送跳转到学习规划页面code
    const val LEVEL_PAGE = 3001
    const val MAP_PAGE = 3002
    const val DETAIL_PAGE = 3003
    const val SEARCH_PAGE = 4001
    const val PLAN_PAGE = 5001
}
