/*
 * Callbacks for NPS text edits and for score picks tagged by type.
 */
package app.lessonlist.nps

interface NpsActionListener {
    fun onTextChanged(text: String)

    fun onScoreSelected(type: Int, score: Int, text: String)
}
