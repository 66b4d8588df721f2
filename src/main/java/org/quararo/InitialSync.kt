package org.quararo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformWhile

import org.quararo.db.FlowUploadLocalData

/**
 * Uploads every local sutra, bookmark and note once, after the first sign-in. The upload sleeps
 * between rows, so it runs on the IO dispatcher; the flow stays open after its end marker -999,
 * so collecting stops there.
 */
@OptIn(ExperimentalCoroutinesApi::class)
suspend fun initialSync() {
    FlowUploadLocalData().start()
        .flowOn(Dispatchers.IO)
        .transformWhile { emit(it); it != -999 }
        .collect(SyncCountCollector)
}
