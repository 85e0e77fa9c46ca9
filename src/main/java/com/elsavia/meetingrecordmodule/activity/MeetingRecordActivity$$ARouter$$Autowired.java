/*
 * Copies the string extras "saveRecordKey" and "saveRecordId" from the launching intent into the
 * matching MeetingRecordActivity fields when ARouter injects the activity.
 */
package com.elsavia.meetingrecordmodule.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MeetingRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MeetingRecordActivity substitute = (MeetingRecordActivity)target;
    // When the intent has no extras bundle, or a key is absent, the field keeps its current value
    // instead of becoming null.
    substitute.saveRecordKey = substitute.getIntent().getExtras() == null ? substitute.saveRecordKey : substitute.getIntent().getExtras().getString("saveRecordKey", substitute.saveRecordKey);
    substitute.saveRecordId = substitute.getIntent().getExtras() == null ? substitute.saveRecordId : substitute.getIntent().getExtras().getString("saveRecordId", substitute.saveRecordId);
  }
}
