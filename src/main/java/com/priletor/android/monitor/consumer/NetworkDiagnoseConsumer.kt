/*
 * Connects BaseConsumer's sampling and batching upload loop to network diagnose records. Cached
 * rows come from LogStorage.queryDiagnoses, and each message is parsed into NetworkDiagnose.
 * Batches are wrapped in NetworkDiagnosePackage and sent with parameters from
 * NetworkCallbacks.buildParams(null). Rows are removed through the LogStorage diagnose deletes.
 */
package com.priletor.android.monitor.consumer

import com.priletor.android.monitor.MonitorSdk
import com.priletor.android.monitor.db.LogRecord
import com.priletor.android.monitor.db.LogStorage
import com.priletor.android.monitor.domain.NetworkDiagnosePackage
import com.priletor.android.monitor.domain.network.NetworkDiagnose
import com.priletor.android.monitor.domain.settings.BaseSetting
import com.priletor.android.monitor.network.NetworkCallbacks

class NetworkDiagnoseConsumer(overview: BaseSetting) : BaseConsumer<NetworkDiagnose>(overview) {

    override val tag: String get() = NetworkDiagnoseConsumer::class.java.simpleName
    override fun loadCachedData() = LogStorage.queryDiagnoses()
    override val dataClass: Class<NetworkDiagnose> get() = NetworkDiagnose::class.java

    /**
     * Reads the API service again; uploadBatch has already returned an error if it was null.
     */
    override fun upload(dataList: List<NetworkDiagnose>) =
            MonitorSdk.getApiService()
                    .uploadNetworkDiagnose(NetworkDiagnosePackage(dataList), NetworkCallbacks.buildParams(null))

    override fun delete(data: LogRecord) = LogStorage.deleteDiagnose(data)
    override fun clearUploaded(dataList: List<LogRecord>) = LogStorage.deleteDiagnoses(dataList)
}
