package com.tormedex.bean;

public class BookstoreSearchBeanInfo extends BaseBean<BookstoreSearchBeanInfo> {
}
