package com.elsavia.cloudmeetingsdk.entity;

/**
 * 跳转购买页
 */
public class GotoBuyEvent {
}
