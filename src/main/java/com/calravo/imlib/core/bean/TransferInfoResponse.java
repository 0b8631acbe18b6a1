/*
 * Reads where a user was routed: data's waiter carries the session id and the waiter as a
 * BasicUserInfo, beside the shop's id and ShopModel. isDataLegal requires only the waiter and its
 * sessionRecent, so shopId, shopModel and sessionId may still be null.
 */
package com.calravo.imlib.core.bean;

/**
 * The customer service a user was routed to: the waiter and session, and the shop.
 */
public class TransferInfoResponse extends BaseResponse {
    private TransferInfoData data;

    public TransferInfoData getData() {
        return data;
    }

    public boolean isDataLegal() {
        // Checks each level in turn, so a missing data or waiter returns false instead of
        // throwing.
        return data != null && data.waiter != null && data.waiter.sessionRecent != null;
    }

    public static class TransferInfoData {
        private Waiter waiter;
        private String shopId;
        private ShopModel shopModel;

        public Waiter getWaiter() {
            return waiter;
        }

        public String getShopId() {
            return shopId;
        }

        public ShopModel getShopModel() {
            return shopModel;
        }

        public static class Waiter {
            private BasicUserInfo sessionRecent;
            private String sessionId;

            public BasicUserInfo getSessionRecent() {
                return sessionRecent;
            }

            public String getSessionId() {
                return sessionId;
            }
        }

        /**
         * Also the type of ConversationListResponse entries' shopModel, so changing its fields
         * changes how both answers are read.
         */
        public static class ShopModel {
            private String cnName;
            private String shopHeaderImageUrl;

            public String getCnName() {
                return cnName;
            }

            public String getShopHeaderImageUrl() {
                return shopHeaderImageUrl;
            }
        }
    }
}
