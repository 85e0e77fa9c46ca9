/*
 * Fills OrderDetailsActivity's @Autowired fields from its launch intent when ARouter.inject is
 * called. The serializable extra "intent_order_bean" becomes orderDetail, and the string extra
 * "intent_order_type" becomes orderType.
 */
package com.elsavia.personalmodule.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.elsavia.personalmodule.bean.PayInfoBean;

public class OrderDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderDetailsActivity substitute = (OrderDetailsActivity)target;
    substitute.orderDetail = (PayInfoBean.PayloadBean.OrderDetailBean) substitute.getIntent().getSerializableExtra("intent_order_bean");
    // When the extras bundle is null or the key is absent, orderType keeps its current value.
    substitute.orderType = substitute.getIntent().getExtras() == null ? substitute.orderType : substitute.getIntent().getExtras().getString("intent_order_type", substitute.orderType);
  }
}
