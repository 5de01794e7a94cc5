/*
 * Empty class whose only member is an empty companion object.
 */
package app.logging.interceptor

class LogConfig {
    companion object
}
