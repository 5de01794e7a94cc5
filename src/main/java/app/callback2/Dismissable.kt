/*
 * Lets a caller close whatever implements it through one dismiss call.
 */
package app.callback2

interface Dismissable {
    /** 消失 */
    fun dismiss()

}
