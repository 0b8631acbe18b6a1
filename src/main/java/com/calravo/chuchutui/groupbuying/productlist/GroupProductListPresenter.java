package com.calravo.chuchutui.groupbuying.productlist;

/**
 * The presenter of a tab's product list, under the name its fragment and the router's injection
 * (GroupProductListPresenter$$ARouter$$Autowired, which sets the share service) know it by.
 */
public class GroupProductListPresenter extends ProductListFragment {
}
