package com.priletor.core.mvp.model;

/**
 * What a model reports its results to; each model's callback names its own results.
 */
public interface ModelCallBack {
}
