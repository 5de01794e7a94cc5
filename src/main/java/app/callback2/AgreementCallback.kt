/*
 * Two hooks, one for an agree click and one for a disagree click.
 */
package app.callback2

interface AgreementCallback {
    fun onClickAgree()
    fun onClickDisagree()
}
