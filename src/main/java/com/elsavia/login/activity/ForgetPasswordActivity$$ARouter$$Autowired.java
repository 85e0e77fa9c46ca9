/*
 * Fills ForgetPasswordActivity.intentType from the "intentType" string extra of the launch Intent
 * when ARouter injection runs.
 */
package com.elsavia.login.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ForgetPasswordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ForgetPasswordActivity substitute = (ForgetPasswordActivity)target;
    // With no extras bundle, or no such key in it, the field keeps its current value as the
    // default.
    substitute.intentType = substitute.getIntent().getExtras() == null ? substitute.intentType : substitute.getIntent().getExtras().getString("intentType", substitute.intentType);
  }
}
