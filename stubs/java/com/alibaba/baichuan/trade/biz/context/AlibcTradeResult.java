package com.alibaba.baichuan.trade.biz.context;

import java.util.List;

/** Stand-in for the Baichuan trade SDK's trade result. */
public class AlibcTradeResult {
    public AlibcResultType resultType;
    public PayResult payResult;

    public static class PayResult {
        public List<String> paySuccessOrders;
    }
}
