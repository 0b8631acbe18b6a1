/*
 * Reads the server's list of recent conversations, one entry per shop with its unread count, last
 * message and shop details, reusing the transfer answer's ShopModel. isDataLegal guards against a
 * missing data block or list.
 */
package com.calravo.imlib.core.bean;

import java.util.List;

/**
 * The user's recent conversations at the chat server: the shop, its unread count and last message.
 */
public class ConversationListResponse extends BaseResponse {
    private ConversationListData data;

    public ConversationListData getData() {
        return data;
    }

    /**
     * An empty list still passes, and entries are not checked, so an entry's shopModel or msg can
     * be null.
     */
    public boolean isDataLegal() {
        return data != null && data.list != null;
    }

    public static class ConversationListData {
        private List<ConversationList> list;

        public List<ConversationList> getList() {
            return list;
        }

        public static class ConversationList {
            private String shopId;
            /**
             * Unread message count; 0 when the server omits it.
             */
            private int count;
            private String msg;
            private TransferInfoResponse.TransferInfoData.ShopModel shopModel;

            public String getShopId() {
                return shopId;
            }

            public int getCount() {
                return count;
            }

            public String getMsg() {
                return msg;
            }

            public TransferInfoResponse.TransferInfoData.ShopModel getShopModel() {
                return shopModel;
            }
        }
    }
}
