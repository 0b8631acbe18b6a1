/*
 * Connects BaseConsumer's sampling and batching upload loop to network exception records. Cached
 * rows come from LogStorage.queryExceptions, and each message is parsed into NetworkException.
 * Batches are wrapped in NetworkExceptionPackage and sent with parameters from
 * NetworkCallbacks.buildParams(null). Rows are removed through the LogStorage exception deletes.
 */
package com.priletor.android.monitor.consumer

import com.priletor.android.monitor.MonitorSdk
import com.priletor.android.monitor.db.LogRecord
import com.priletor.android.monitor.db.LogStorage
import com.priletor.android.monitor.domain.NetworkExceptionPackage
import com.priletor.android.monitor.domain.network.NetworkException
import com.priletor.android.monitor.domain.settings.BaseSetting
import com.priletor.android.monitor.network.NetworkCallbacks

class NetworkExceptionConsumer(exception: BaseSetting) : BaseConsumer<NetworkException>(exception) {

    override val tag: String get() = NetworkExceptionConsumer::class.java.simpleName
    override fun loadCachedData() = LogStorage.queryExceptions()
    override val dataClass: Class<NetworkException> get() = NetworkException::class.java

    /**
     * Reached only after uploadBatch has checked that the API service is not null.
     */
    override fun upload(dataList: List<NetworkException>) =
            MonitorSdk.getApiService()
                    .uploadNetworkException(NetworkExceptionPackage(dataList), NetworkCallbacks.buildParams(null))

    override fun delete(data: LogRecord) = LogStorage.deleteException(data)
    override fun clearUploaded(dataList: List<LogRecord>) = LogStorage.deleteExceptions(dataList)
}
