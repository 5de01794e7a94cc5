package app.core

/**
 * 内容类型与场景类型映射工具
 */
object SceneMapper {
    /**
     * 将字符串类型的内容类型转换为整数类型的场景类型
     * @param fromScene 内容类型字符串
     * @return 场景类型整数
     */
    fun toSceneType(fromScene: String): Int {
        return when (fromScene) {
            "article" -> 6 // 文章
            "lesson" -> 3   // 课程
            "exam" -> 4     // 考试
            "material" -> 9 // 材料
            else -> 1      // 默认
        }
    }
}
