/*
 * Injects ARouter's autowired field into AddContactsActivity: the canSelectParticipant boolean
 * extra is read from the launching intent, and the field's current value is kept as the default
 * when the extra is absent.
 */
package com.elsavia.meetingrecordmodule.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddContactsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddContactsActivity substitute = (AddContactsActivity)target;
    substitute.canSelectParticipant = substitute.getIntent().getBooleanExtra("canSelectParticipant", substitute.canSelectParticipant);
  }
}
