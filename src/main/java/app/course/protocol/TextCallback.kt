/*
 * Delivers a single string value to a listener through one method.
 */
package app.course.protocol

interface TextCallback {
    fun onText(text: String)
}
