/*
 * Copies the "intentQrResult" string extra from the target QrLoginActivity's launch intent into
 * its qrResult field when ARouter injects it. If the intent has no extras, or the key is absent,
 * the field keeps its current value.
 */
package com.elsavia.personalmodule.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QrLoginActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        QrLoginActivity substitute = (QrLoginActivity)target;
        substitute.qrResult = substitute.getIntent().getExtras() == null ? substitute.qrResult : substitute.getIntent().getExtras().getString("intentQrResult", substitute.qrResult);
    }
}
