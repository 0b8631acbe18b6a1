/*
 * An answer bean that uses only the public part and ignores "pri".
 */
package com.tormedex.bean;

public class BookAddBeanInfo extends BaseBean<BookAddBeanInfo> {
}
