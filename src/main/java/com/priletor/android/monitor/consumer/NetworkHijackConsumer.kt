/*
 * Connects BaseConsumer's sampling and batching upload loop to network hijack records. Cached rows
 * come from LogStorage.queryHijacks, and each message is parsed into NetworkHijack. Batches are
 * wrapped in NetworkHijackPackage and sent with parameters from
 * NetworkCallbacks.buildParams(null). Rows are removed through the LogStorage hijack deletes.
 */
package com.priletor.android.monitor.consumer

import com.priletor.android.monitor.MonitorSdk
import com.priletor.android.monitor.db.LogRecord
import com.priletor.android.monitor.db.LogStorage
import com.priletor.android.monitor.domain.NetworkHijackPackage
import com.priletor.android.monitor.domain.network.NetworkHijack
import com.priletor.android.monitor.domain.settings.BaseSetting
import com.priletor.android.monitor.network.NetworkCallbacks

class NetworkHijackConsumer(hijack: BaseSetting) : BaseConsumer<NetworkHijack>(hijack) {

    override val tag: String get() = NetworkHijackConsumer::class.java.simpleName
    override fun loadCachedData() = LogStorage.queryHijacks()
    override val dataClass: Class<NetworkHijack> get() = NetworkHijack::class.java

    /**
     * Reached only after uploadBatch has checked that the API service is not null.
     */
    override fun upload(dataList: List<NetworkHijack>) =
            MonitorSdk.getApiService()
                    .uploadNetworkHijack(NetworkHijackPackage(dataList), NetworkCallbacks.buildParams(null))

    override fun delete(data: LogRecord) = LogStorage.deleteHijack(data)
    override fun clearUploaded(dataList: List<LogRecord>) = LogStorage.deleteHijacks(dataList)
}
