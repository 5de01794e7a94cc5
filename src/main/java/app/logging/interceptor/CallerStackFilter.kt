/*
 * Returns the current thread's stack frames after the first three, minus exact-match blacklisted
 * class names, formatted as Class.method(file:line).
 */
package app.logging.interceptor

/**
 * 跳过前三帧，返回类名不在黑名单中的调用栈描述
 */
fun getCallerStack(blackList: List<String>): List<String> {
    val all = Thread.currentThread().stackTrace.drop(3)
    val needly = mutableListOf<StackTraceElement>()
    all.forEach {
        if (blackList.contains(it.className).not()) {
            needly.add(it)
        }
    }
    return needly.map {
        "${it.className}.${it.methodName}(${it.fileName}:${it.lineNumber})"
    }
}
