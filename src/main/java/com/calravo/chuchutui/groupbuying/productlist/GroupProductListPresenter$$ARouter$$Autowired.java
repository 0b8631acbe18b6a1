/*
 * Sets GroupProductListPresenter's shareService by resolving the "/service/share" route through
 * ARouter when inject is called on a presenter.
 */
package com.calravo.chuchutui.groupbuying.productlist;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.service.ShareProvider;

public class GroupProductListPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast fails with ClassCastException if the target is not a GroupProductListPresenter.
    GroupProductListPresenter substitute = (GroupProductListPresenter)target;
    substitute.shareService = (ShareProvider) ARouter.getInstance().build("/service/share").navigation();
  }
}
