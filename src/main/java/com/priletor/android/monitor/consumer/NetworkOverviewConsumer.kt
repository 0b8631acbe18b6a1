/*
 * Connects BaseConsumer's sampling and batching upload loop to network overview records. Cached
 * rows come from LogStorage.queryOverviews, and each message is parsed into NetworkOverview.
 * Batches are wrapped in NetworkOverviewPackage and sent with parameters from
 * NetworkCallbacks.buildParams(null). Rows are removed through the LogStorage overview deletes.
 */
package com.priletor.android.monitor.consumer

import com.priletor.android.monitor.MonitorSdk
import com.priletor.android.monitor.db.LogRecord
import com.priletor.android.monitor.db.LogStorage
import com.priletor.android.monitor.domain.NetworkOverviewPackage
import com.priletor.android.monitor.domain.network.NetworkOverview
import com.priletor.android.monitor.domain.settings.BaseSetting
import com.priletor.android.monitor.network.NetworkCallbacks

class NetworkOverviewConsumer(overview: BaseSetting) : BaseConsumer<NetworkOverview>(overview) {

    override val tag: String get() = NetworkOverviewConsumer::class.java.simpleName
    override fun loadCachedData() = LogStorage.queryOverviews()

    override val dataClass: Class<NetworkOverview> get() = NetworkOverview::class.java

    /**
     * Reached only after uploadBatch has checked that the API service is not null.
     */
    override fun upload(dataList: List<NetworkOverview>) =
            MonitorSdk.getApiService()
                    .uploadNetworkOverview(NetworkOverviewPackage(dataList), NetworkCallbacks.buildParams(null))

    override fun delete(data: LogRecord) = LogStorage.deleteOverview(data)
    override fun clearUploaded(dataList: List<LogRecord>) = LogStorage.deleteOverviews(dataList)
}
