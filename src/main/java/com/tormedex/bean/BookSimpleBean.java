package com.tormedex.bean;

import java.io.Serializable;

/**
 * A book as the store's lists give it: id, name and author.
 */
public class BookSimpleBean implements Serializable {
    public String bookId;
    public String bookName;
    public String author;
}
