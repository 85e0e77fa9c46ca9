/*
 * Copies the four WebviewActivity string fields from the launching intent's extras when ARouter
 * injects the activity, one field per extras key of the same name.
 */
package com.elsavia.personalmodule.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * ARouter finds this class by the activity's name plus the suffix and runs inject when the
 * activity calls ARouter's inject.
 */
public class WebviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebviewActivity substitute = (WebviewActivity)target;
    // With no extras the field keeps its value; with extras, getString uses the field as its
    // default, so an absent key also leaves it unchanged.
    substitute.intentType = substitute.getIntent().getExtras() == null ? substitute.intentType : substitute.getIntent().getExtras().getString("intentType", substitute.intentType);
    substitute.intentUrl = substitute.getIntent().getExtras() == null ? substitute.intentUrl : substitute.getIntent().getExtras().getString("intentUrl", substitute.intentUrl);
    substitute.intentTitle = substitute.getIntent().getExtras() == null ? substitute.intentTitle : substitute.getIntent().getExtras().getString("intentTitle", substitute.intentTitle);
    substitute.intentContentTitle = substitute.getIntent().getExtras() == null ? substitute.intentContentTitle : substitute.getIntent().getExtras().getString("intentContentTitle", substitute.intentContentTitle);
  }
}
