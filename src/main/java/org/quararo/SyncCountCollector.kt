/*
 * Logs sync progress: a positive count is logged as a count, -999 logs a finish message, and
 * anything else is ignored.
 */
package org.quararo

import kotlinx.coroutines.flow.FlowCollector

object SyncCountCollector : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        when {
            value > 0 -> App.d(App.TAG, "sync count = $value")
            value == -999 -> App.d(App.TAG, "sync finish !!!")
        }
    }

}
