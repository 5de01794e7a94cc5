/*
 * Declares what a screen must implement to show a paged list of error logs: a date, a page index,
 * raw JSON logs, ids, counts, an empty state, a loading flag and an error message.
 */
package app.errorlist

import com.zalravia.logicprocessor.model.mission.api.YQUserErrorListModel
import org.json.JSONArray

interface MissionErrorView {

    fun showDate(date: String)

    fun showPageIndex(pageIndex: Int)

    fun showErrorLogs(logData: JSONArray)

    fun showErrorMessage(message: String)

    fun showIds(ids: List<Int>)

    fun showErrorCount(count: Int)

    fun showCount(count: Int)

    fun showEmpty()

    fun setLoadingState(loading: Boolean)

    fun showErrorList(
        userErrorListModel: YQUserErrorListModel?,
        listModel: MutableList<YQUserErrorListModel.ErrorLogs>?,
        sliceJson: JSONArray,
        items: List<Int?>
    )

}
