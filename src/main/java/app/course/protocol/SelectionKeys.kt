/*
 * Holds shared string key constants, and each constant's value is exactly its own name.
 */
package app.course.protocol

object SelectionKeys {
    const val TARGET_INFO = "TARGET_INFO"
    const val KEY_SEGMENT = "KEY_SEGMENT"
    const val KEY_COURSE = "KEY_COURSE"
    const val KEY_PROVINCE = "KEY_PROVINCE"
    const val KEY_CITY = "KEY_CITY"
    const val INTENT_USER_EXPRESS = "INTENT_USER_EXPRESS"
}
