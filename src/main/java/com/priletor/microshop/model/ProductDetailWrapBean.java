/*
 * An immutable holder that lets the four responses travel as one object once all have loaded. The
 * constructor stores the references as given and each getter returns its own.
 */
package com.priletor.microshop.model;

import com.priletor.basebusiness.userlevel.UserLevelResponse;
import com.priletor.microshop.productdetail.fragment.domain.ButtonStyleResponse;

/**
 * The four answers a product detail page loads together.
 */
public class ProductDetailWrapBean implements java.io.Serializable {
    /**
     * The class is Serializable, but serializing it succeeds only if all four held responses are
     * serializable too.
     */
    private final ProductDetailBean productDetailBean;
    /**
     * Holds a UserLevelResponse even though the field is named bindResponse.
     */
    private final UserLevelResponse bindResponse;
    private final ButtonStyleResponse buttonStyleResponse;
    private final ProductStatusResponse productStatusResponse;

    /**
     * No argument is checked for null; a null comes back unchanged from its getter.
     */
    public ProductDetailWrapBean(ProductDetailBean productDetailBean, UserLevelResponse bindResponse,
                                 ButtonStyleResponse buttonStyleResponse, ProductStatusResponse productStatusResponse) {
        this.productDetailBean = productDetailBean;
        this.bindResponse = bindResponse;
        this.buttonStyleResponse = buttonStyleResponse;
        this.productStatusResponse = productStatusResponse;
    }

    public ProductDetailBean getProductDetailBean() {
        return productDetailBean;
    }

    public UserLevelResponse getBindResponse() {
        return bindResponse;
    }

    public ButtonStyleResponse getButtonStyleResponse() {
        return buttonStyleResponse;
    }

    public ProductStatusResponse getProductStatusResponse() {
        return productStatusResponse;
    }
}
