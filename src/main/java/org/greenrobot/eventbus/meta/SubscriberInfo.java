package org.greenrobot.eventbus.meta;

import org.greenrobot.eventbus.SubscriberMethod;

/**
 * 订阅者信息接口，记录订阅者的信息，包含哪些方法订阅事件
 */
public interface SubscriberInfo {

    /**
     * 获取订阅者反射对象
     */
    Class<?> getSubscriberClass();

    /**
     * 获取订阅方法
     */
    SubscriberMethod[] getSubscriberMethods();

    /**
     * 获取父类的订阅信息
     */
    SubscriberInfo getSuperSubscriberInfo();
}
