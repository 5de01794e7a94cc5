/*
 * Declares an empty class with no members, state or behavior.
 */
package app.course.listener.placeholder

class Placeholder
