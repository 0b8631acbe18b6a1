/*
 * Sets process-wide static network settings for several business modules: the statistics report
 * address, the click-log upload address, and the debug flag of each repository or helper, which it
 * turns off.
 */
package com.calravo.chuchutui.business.http;

import com.priletor.basebusiness.statistic.StatisticConfig;
import com.priletor.basebusiness.statistic.StatisticService;
import com.priletor.imgroupchat.http.repository.IMRepository;
import com.calravo.imlib.core.http.HttpHelper;

/**
 * 配置各种业务 net 模块的配置
 */
public class HttpConfigurator {

    /**
     * Only writes static fields, so it must run before those modules read them; calling it again
     * just rewrites the same values.
     */
    public static void configure() {

        // 配置各个module分别调用
        StatisticService.statServerAddr = "http://reporting.example/stat_guwen.php";
        StatisticConfig.statisticsUrl = "https://logs.example/log-upload/app-raw-log/click";
        IMRepository.setDebug(false);
        HttpHelper.setDebug(false);
        com.priletor.microshop.business.repository.MicroShopRepository.setDebug(false);
        com.priletor.basebusiness.config.BaseConfig.setDebug(false);
    }
}
