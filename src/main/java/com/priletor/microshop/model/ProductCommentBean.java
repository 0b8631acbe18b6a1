/*
 * Two read-only strings with no setters or constructor, so they stay null unless filled by
 * reflection.
 */
package com.priletor.microshop.model;

import java.io.Serializable;

/**
 * A buyer's comment on a product.
 */
public class ProductCommentBean implements Serializable {
    private String nick_name;
    private String content;

    public String getNick_name() {
        return nick_name;
    }

    public String getContent() {
        return content;
    }
}
