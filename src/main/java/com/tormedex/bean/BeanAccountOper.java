/*
 * An answer bean carrying only BaseBean's public part; its "pri" is not read.
 */
package com.tormedex.bean;

public class BeanAccountOper extends BaseBean<BeanAccountOper> {
}
