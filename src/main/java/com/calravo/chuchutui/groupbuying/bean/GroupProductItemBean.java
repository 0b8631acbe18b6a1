package com.calravo.chuchutui.groupbuying.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One product row of the group-buying product list. Everything except levelInfo and bannerTitle
 * is bound from the list response. Those two are filled in on the client after the response
 * arrives, from the response's level_info block and the tab that loaded the list.
 */
public class GroupProductItemBean implements Serializable {
    /**
     * With a fixed serialVersionUID, older serialized instances still load. Renaming or retyping
     * fields changes the serialized form and can drop or reject values on load.
     */
    private static final long serialVersionUID = -6015898457850609634L;

    /**
     * Field names act as keys for anything that binds by field name, so renaming one silently
     * leaves it unset. All prices and times are kept as the strings received, and callers parse
     * them and handle null or non-numeric text.
     */
    private String productId;
    private String title;
    private String description;
    /**
     * The cover image, shown in the price dialog. The images list below feeds the image grid.
     */
    private String imageUrl;
    private List<String> images;
    private TitleIconBean titleIcon;
    private String costPrice;
    /**
     * The shown price is basePrice plus commission, each parsed before adding.
     */
    private String basePrice;
    private String commission;
    private String lowestPrice;
    /**
     * The minimum retail price, also the upper limit of the markup in the price dialog.
     */
    private String minPrice;
    private String earnPrice;
    private String price;
    /**
     * "4" hides the countdown and the price button.
     */
    private String status;
    /**
     * Start and end of the group purchase, in seconds.
     */
    private String startTime;
    private String endTime;
    /**
     * Template and query of the product detail page.
     */
    private String template;
    private String query;
    private SalesAwardBean salesAward;
    private MarkUpButtonBean markUpButton;
    private List<ButtonBean> buttons;
    /**
     * Copied onto each item from the list response, not bound from the item itself.
     */
    private GroupProductListResponse.LevelInfoBean levelInfo;
    /**
     * The tab the item was loaded for, set when the items are shown.
     */
    private GroupBuyingData.BannerTitleBean bannerTitle;

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the stored list itself, not a copy. It may be null.
     */
    public List<String> getImages() {
        return images;
    }

    public TitleIconBean getTitleIcon() {
        return titleIcon;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public String getCommission() {
        return commission;
    }

    public String getLowestPrice() {
        return lowestPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getEarnPrice() {
        return earnPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTemplate() {
        return template;
    }

    public String getQuery() {
        return query;
    }

    public SalesAwardBean getSalesAward() {
        return salesAward;
    }

    /**
     * The viewer's identity for this item: the list's level info that setLevelInfo copied on.
     * Identity 0 shows the group price and hides the cost price and commission.
     */
    public GroupProductListResponse.LevelInfoBean getIdentityInfo() {
        return levelInfo;
    }

    public MarkUpButtonBean getMarkUpButton() {
        return markUpButton;
    }

    /**
     * Returns the stored list itself, not a copy. It may be null.
     */
    public List<ButtonBean> getButtons() {
        return buttons;
    }

    public GroupProductListResponse.LevelInfoBean getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(GroupProductListResponse.LevelInfoBean levelInfo) {
        this.levelInfo = levelInfo;
    }

    public GroupBuyingData.BannerTitleBean getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(GroupBuyingData.BannerTitleBean bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    /**
     * The label shown before the title.
     */
    public static class TitleIconBean implements Serializable {
        private static final long serialVersionUID = 831087847929843236L;

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * The share-to-earn entry. It is shown only when template is not empty. For "WEB" the query is
     * a JSON object whose "url" field is opened.
     */
    public static class SalesAwardBean implements Serializable {
        private static final long serialVersionUID = -8525818999634103839L;

        private String title;
        private String template;
        private String query;

        public String getTitle() {
            return title;
        }

        public String getTemplate() {
            return template;
        }

        public String getQuery() {
            return query;
        }
    }

    /**
     * The set-price button. Template "MARK_UP" opens the price dialog; any other template is
     * routed with its query.
     */
    public static class MarkUpButtonBean implements Serializable {
        private static final long serialVersionUID = 7309993286097210924L;

        private String name;
        private String template;
        private String query;

        public String getName() {
            return name;
        }

        public String getTemplate() {
            return template;
        }

        public String getQuery() {
            return query;
        }
    }

    /**
     * One group-buying action button. Template "GROUP_OPEN" opens the open-team dialog; any other
     * template is routed with its query. The color must be text Color.parseColor accepts, such as
     * "#FB205E".
     */
    public static class ButtonBean implements Serializable {
        private static final long serialVersionUID = -1468231879747106966L;

        private String name;
        private String color;
        private String template;
        private String query;

        public String getName() {
            return name;
        }

        public String getColor() {
            return color;
        }

        public String getTemplate() {
            return template;
        }

        public String getQuery() {
            return query;
        }
    }
}
