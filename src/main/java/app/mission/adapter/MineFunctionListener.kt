/*
 * Single-method callback that receives the YQMineFunctionBean a click refers to.
 */
package app.mission.adapter

import com.zalravia.logicprocessor.model.YQMineFunctionBean

interface MineFunctionListener{
    fun onFunctionClicked(model:YQMineFunctionBean)
}
