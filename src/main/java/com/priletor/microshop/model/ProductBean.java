package com.priletor.microshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * A product as the shop's pages know it: its shop and the shop's service, pictures, price, stock
 * and sale state, and which buttons its page shows.
 */
public class ProductBean implements Serializable {
    private String product_id;
    private String title;
    private String shop_id;
    private ShopInfo shop_info;
    private ShopBrand shop_brand;
    private List<String> image_urls_head;
    private int version;
    private String sales_price;
    private String share_url;
    private String status;
    private int stocks;
    private BtnCtrlShow btnCtrlShow;
    private boolean oversea;
    private boolean not_tg_period;
    private String description_similar;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShop_id() {
        return shop_id;
    }

    public ShopInfo getShop_info() {
        return shop_info;
    }

    public ShopBrand getShop_brand() {
        return shop_brand;
    }

    public List<String> getImage_urls_head() {
        return image_urls_head;
    }

    public int getVersion() {
        return version;
    }

    public String getSales_price() {
        return sales_price;
    }

    public String getShare_url() {
        return share_url;
    }

    /** "2": taken off sale. */
    public String getStatus() {
        return status;
    }

    public int getStocks() {
        return stocks;
    }

    public BtnCtrlShow getBtnCtrlShow() {
        return btnCtrlShow;
    }

    public boolean isOversea() {
        return oversea;
    }

    /** Out of the group-buying period. */
    public boolean isNotTGPeriod() {
        return not_tg_period;
    }

    /** The address of the product's web detail. */
    public String getDescription_similar() {
        return description_similar;
    }

    /** The shop's customer service: QQ numbers, web chat, native chat id and kind of service. */
    public static class ShopInfo implements Serializable {
        private String service_qq;
        private String chat_url;
        private String chat_native;
        private String service_type;

        public String getService_qq() {
            return service_qq;
        }

        public String getChat_url() {
            return chat_url;
        }

        public String getChat_native() {
            return chat_native;
        }

        public String getService_type() {
            return service_type;
        }
    }

    /** The shop's brand page. */
    public static class ShopBrand implements Serializable {
        private String name;
        private String jump_url;

        public String getName() {
            return name;
        }

        public String getJump_url() {
            return jump_url;
        }
    }

    /** Whether the page shows the cart button beside buy. */
    public static class BtnCtrlShow implements Serializable {
        private boolean cartBtn;

        public boolean isCartBtn() {
            return cartBtn;
        }
    }
}
