/*
 * Connects BaseConsumer's sampling and batching upload loop to network image records. Cached rows
 * come from LogStorage.queryImages, and each message is parsed into NetworkImage. Batches are
 * wrapped in NetworkImagePackage and sent through uploadNetworImage with parameters from
 * NetworkCallbacks.buildParams(null). Rows are removed through the LogStorage image deletes.
 */
package com.priletor.android.monitor.consumer

import com.priletor.android.monitor.MonitorSdk
import com.priletor.android.monitor.db.LogRecord
import com.priletor.android.monitor.db.LogStorage
import com.priletor.android.monitor.domain.NetworkImagePackage
import com.priletor.android.monitor.domain.network.NetworkImage
import com.priletor.android.monitor.domain.settings.BaseSetting
import com.priletor.android.monitor.network.NetworkCallbacks

class NetworkImageConsumer(image: BaseSetting) : BaseConsumer<NetworkImage>(image) {

    override val tag: String get() = NetworkImageConsumer::class.java.simpleName
    override fun loadCachedData() = LogStorage.queryImages()
    override val dataClass: Class<NetworkImage> get() = NetworkImage::class.java

    /**
     * Reached only after uploadBatch has checked that the API service is not null.
     */
    override fun upload(dataList: List<NetworkImage>) =
            MonitorSdk.getApiService()
                    .uploadNetworImage(NetworkImagePackage(dataList), NetworkCallbacks.buildParams(null))

    override fun delete(data: LogRecord) = LogStorage.deleteImage(data)
    override fun clearUploaded(dataList: List<LogRecord>) = LogStorage.deleteImages(dataList)
}
