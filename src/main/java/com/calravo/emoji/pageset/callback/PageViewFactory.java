package com.calravo.emoji.pageset.callback;

/**
 * The page view factory under the name the page set factory uses; one interface with the base one.
 */
public interface PageViewFactory<T> extends com.calravo.emoji.pageset.base.PageViewFactory<T> {
}
