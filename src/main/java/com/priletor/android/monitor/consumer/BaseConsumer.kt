/*
 * Periodically uploads cached log records of one record type to the server, sampling and batching
 * them to limit network use. start arms a timer whose ticks call consume. consume checks the
 * allowed network type and connectivity, samples the cache with loadSamples, splits the sample
 * with buildRequests and merges the batch uploads. Each batch goes through uploadBatch, which
 * parses records into T through dataClass and calls the subclass's upload. Subclasses supply the
 * storage queries, the deletes and the API call.
 */
package com.priletor.android.monitor.consumer

import com.priletor.android.monitor.MonitorSdk
import com.priletor.android.monitor.db.LogRecord
import com.priletor.android.monitor.domain.CommonResponse
import com.priletor.android.monitor.domain.settings.BaseSetting
import com.priletor.android.monitor.exception.NoUploadPackageException
import com.priletor.android.monitor.network.RetryPolicy
import com.priletor.android.monitor.util.NetworkTypeUtils
import com.priletor.core.json.JsonUtils
import com.calravo.core.utils.net.NetworkUtils
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.schedulers.Schedulers
import logging.core.Logger
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

/**
 * 消费者，用于上传缓存的数据到服务端
 * 实现数据的抽样上传 减少网络资源的消耗
 */

abstract class BaseConsumer<T>(private val baseSetting: BaseSetting) : Consumer {

    /**
     * Timer subscription set by start and disposed by stop; the upload subscriptions created
     * inside consume are not held here.
     */
    private var disposable: Disposable? = null

    override fun start() {
        // An interval of 100 ms or less leaves the consumer idle: no timer is created, so a later
        // stop only logs.
        if (baseSetting.timeInterval <= 100) {
            Logger.debug("%s timeInterval must great than100", tag)
            return
        }
        // interval first fires after one full timeInterval, not at once, and observeOn moves each
        // tick onto the io scheduler. If consume throws, RxJava sends the error to the handler
        // below and the timer ends, so no more ticks run until start is called again.
        disposable = Observable.interval(baseSetting.timeInterval, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe({
                    consume()
                }, { e ->
                    Logger.error("%s consume exception:%s", tag, if (e is CompositeException) e.exceptions.toString() else e.message.toString())
                })
    }

    override fun stop() {
        disposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        Logger.debug("%s consume stop", tag)
    }

    /**
     * 消费者消费数据，数据的消费需要满足一定的上传条件
     * 1.上传网络类型在设置的指定范围内
     * 2.必须要在网络连通时才能进行数据的上传
     * 3.上传数据为缓存的数据的一定比例，为1即为上传全部数据
     * 4.上传失败时按设置的次数和间隔进行重试
     */
    override fun consume() {
        Logger.debug("%s consume start", tag)
        //判断是否可以进行上传
        if (!NetworkTypeUtils.isUploadAllowed(baseSetting.uploadNetworkType)) {
            Logger.debug("%s current network type can't upload log, uploadNetworkType:%s", tag, baseSetting.uploadNetworkType)
            return
        }

        //判断是否有网络连接
        if (!NetworkUtils.isNetworkAvailable(MonitorSdk.getContext())) {
            Logger.debug("%s consume paused, network unreachable.", tag)
            return
        }

        //抽取出来的数据
        val dataList = loadSamples()

        // An empty sample returns here, so buildRequests never receives an empty list.
        if (dataList.isEmpty()) {
            return
        }

        val requests = buildRequests(dataList)

        // At most two batch uploads run at a time. merge stops at the first batch error and
        // cancels the others; records of batches that never succeeded stay in storage for a later
        // tick.
        Flowable.merge<CommonResponse>(requests, 2)
                .observeOn(Schedulers.io())
                .subscribe({ response ->
                    Logger.debug("%s consume response:%s, result:%s", tag, response.toString(), response.isSuccess)
                }, { e ->
                    Logger.error("%s consume exception:%s", tag, if (e is CompositeException) e.cause else e.message)
                }, {
                    Logger.debug("%s consume finished", tag)
                })
        // Logged right after subscribing; the uploads are asynchronous, so this does not mean they
        // have finished.
        Logger.debug("%s consume end", tag)
    }

    /**
     * Prefix of every log line written by this consumer.
     */
    abstract val tag: String

    abstract fun loadCachedData(): List<LogRecord>

    /**
     * Target type for JsonUtils.fromJson when uploadBatch parses each record's message.
     */
    abstract val dataClass: Class<T>

    /**
     * 构建请求逻辑
     * 根据客户端的设置 构建请求单
     */
    private fun buildRequests(dataList: List<LogRecord>): List<Flowable<CommonResponse>> {
        //每个包含有数据的个数
        val limitCount = if (baseSetting.limitUploadCount >= 1) baseSetting.limitUploadCount else 20

        //最后一个请求包含的数据个数
        val lastSize = (dataList.size - 1) % limitCount + 1
        //最终构建出的请求数
        val requestCount = ceil(dataList.size.toDouble() / limitCount).toInt()
        // Example with 45 records and limit 20: lastSize = 44 % 20 + 1 = 5 and requestCount =
        // ceil(2.25) = 3, giving sublists [0,20), [20,40) and [40,45). With exactly 40 records,
        // lastSize is 20, so the last batch is full and never empty. A limit below 1 falls back to
        // 20.
        Logger.debug("%s consume need send request count:%s", tag, requestCount)

        val requests = ArrayList<Flowable<CommonResponse>>()
        (0 until requestCount).mapTo(requests) { uploadBatch(dataList.subList(it * limitCount, if (it == requestCount - 1) it * limitCount + lastSize else it * limitCount + limitCount)) }
        return requests
    }

    /**
     * 从数据缓存库里边抽样加载出来需要上传的数据
     */
    private fun loadSamples(): List<LogRecord> {
        val sampleList = ArrayList<LogRecord>()
        Logger.debug("%s consume simpling rate:%s", tag, baseSetting.simplingRate)
        // A rate outside (0, 1] returns an empty sample before storage is read, so nothing is
        // uploaded.
        if (baseSetting.simplingRate <= 0 || baseSetting.simplingRate > 1) {
            return sampleList
        }

        // Copied into a mutable list because sampling removes each pick from it.
        val cachedList = ArrayList(loadCachedData())
        Logger.debug("%s consume query db data size:%s", tag, cachedList.size)

        //首先查询数据库当前的缓存数据，如果为空那么不需要进行数据的抽取工作
        if (cachedList.isEmpty()) {
            return sampleList
        }

        //如果采样率为100%那么可以把全部缓存数据作为采样数据，如果少于100%那么需要做适当的采样
        if (baseSetting.simplingRate == 1.0) {
            sampleList.addAll(cachedList)
        } else {
            // Example: 10 cached records at rate 0.25 give ceil(2.5) = 3 picks. removeAt draws
            // without replacement, so no record is picked twice. The 7 records left over go to
            // clearUploaded and are dropped, not kept for a later tick.
            val sampleCount = ceil(cachedList.size * baseSetting.simplingRate).toInt()
            val random = Random()
            for (i in 0 until sampleCount) {
                sampleList.add(cachedList.removeAt(random.nextInt(cachedList.size)))
            }
            //没被抽取中的数据列表将被清除
            clearUploaded(cachedList)
        }
        Logger.debug("%s consume, simpling data size:%s", tag, sampleList.size)
        return sampleList
    }

    private fun uploadBatch(dataList: List<LogRecord>): Flowable<CommonResponse> {
        // Without an API service the batch is an error, which ends the whole merged round in
        // consume.
        if (MonitorSdk.getApiService() == null) {
            return Flowable.error(IllegalStateException("please init sdk first!"));
        }
        //组装requestBody的data字段
        val dataArray = ArrayList<T>()
        // A record whose message does not parse into T is deleted at once, so it is not loaded
        // again on every tick.
        dataList.forEach {
            val data = JsonUtils.fromJson(it.message, dataClass)
            if (data != null) {
                dataArray.add(data)
            } else {
                delete(it)
            }
        }
        //抛出异常提交埋点
        if (dataArray.isEmpty()) {
            // The batch fails as an error Flowable, so the merged upload reports it like any other
            // failed batch.
            return Flowable.error(NoUploadPackageException(" no data to upload"))
        }

        // Only a response with isSuccess true clears this batch's records; otherwise they stay
        // stored for a later round. Errors from upload go to RetryPolicy through retryWhen, which
        // decides from retryCount and retryDelayTime whether and when to resubscribe.
        return upload(dataArray).doOnNext({
            //请求成功的逻辑处理
            if (it.isSuccess) {
                clearUploaded(dataList)
            }
        }).retryWhen(RetryPolicy(baseSetting.retryCount, baseSetting.retryDelayTime))

    }

    abstract fun upload(dataList: List<T>): Flowable<CommonResponse>

    /**
     * Removes a single record that failed to parse; uploadBatch calls it once per such record.
     */
    abstract fun delete(data: LogRecord)

    /**
     * 删除已经上传的数据
     */
    abstract fun clearUploaded(dataList: List<LogRecord>)

}
