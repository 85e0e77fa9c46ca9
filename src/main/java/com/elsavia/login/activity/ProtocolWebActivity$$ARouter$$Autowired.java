/*
 * Copies the "title" and "weburl" intent extras into a ProtocolWebActivity. It runs when
 * ARouter.inject is called. A field keeps its current value when the intent has no extras or the
 * key is missing.
 */
package com.elsavia.login.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProtocolWebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ProtocolWebActivity substitute = (ProtocolWebActivity)target;
    // The fields are assigned directly, which is why they must not be private in
    // ProtocolWebActivity.
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    substitute.weburl = substitute.getIntent().getExtras() == null ? substitute.weburl : substitute.getIntent().getExtras().getString("weburl", substitute.weburl);
  }
}
