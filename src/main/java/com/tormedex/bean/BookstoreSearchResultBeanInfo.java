package com.tormedex.bean;

public class BookstoreSearchResultBeanInfo extends BaseBean<BookstoreSearchResultBeanInfo> {
}
