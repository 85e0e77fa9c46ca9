package org.greenrobot.eventbus.meta;

/**
 * 订阅者信息索引接口，提供订阅信息的快速获取
 */
public interface SubscriberInfoIndex {

    /**
     * 索引通过订阅者反射对象获取订阅者信息
     * @param subscriberClass 订阅者反射对象
     */
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
