// Stand-in for ARouter's SerializationService (arouter-api). The tree has no implementation, so
// ARouter.navigation(SerializationService.class) answers null, which the syringes never use.
package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface SerializationService extends IProvider {
}
