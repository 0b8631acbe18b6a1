/*
 * Only the public part is parsed; "pri" is ignored, as BaseBean's parsePri does nothing.
 */
package com.tormedex.bean;

public class BeanSmsVerifyCode extends BaseBean<BeanSmsVerifyCode> {
}
