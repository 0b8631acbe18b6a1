package com.tormedex.view.PageView;

/**
 * A paged list's state: another page may load, one is loading, the last failed, or none is left.
 */
public enum PageState {
    Loadable, Loading, Failed, End
}
