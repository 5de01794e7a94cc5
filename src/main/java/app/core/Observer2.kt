/*
 * Declares an empty marker interface with no members, so any class may implement it.
 */
package app.core

interface Observer2
