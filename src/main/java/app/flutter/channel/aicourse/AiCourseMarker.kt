package app.flutter.channel.aicourse

/**
 * AI 首页的空 marker 接口
 */
interface AiCourseMarker : AiCourseBaseDelegate
