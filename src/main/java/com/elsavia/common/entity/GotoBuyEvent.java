package com.elsavia.common.entity;

/**
 * 跳转到购物界面的事件
 */

public class GotoBuyEvent {
}
