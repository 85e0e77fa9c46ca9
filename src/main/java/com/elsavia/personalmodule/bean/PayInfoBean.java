/*
 * Holds the mall page's pay request as nested plain objects: an action string, and a payload made
 * of a credential string and an order detail. Only OrderDetailBean implements Serializable, so it
 * alone can be put into an Intent or Bundle as a Serializable; the two outer classes are not
 * Serializable.
 */
package com.elsavia.personalmodule.bean;

import java.io.Serializable;

/**
 * What the mall page hands to AndroidJs.handleAppPay: an action ("ORDER_CANCEL" or a payment),
 * the payment credential and the order shown afterwards.
 */
public class PayInfoBean {
    private String action;
    private PayloadBean payload;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {
        /**
         * An opaque string; this class neither parses nor checks it.
         */
        private String credential;
        /**
         * Null when the message carried no order detail, because nothing here fills in a default.
         */
        private OrderDetailBean orderDetail;

        public String getCredential() {
            return credential;
        }

        public void setCredential(String credential) {
            this.credential = credential;
        }

        public OrderDetailBean getOrderDetail() {
            return orderDetail;
        }

        public void setOrderDetail(OrderDetailBean orderDetail) {
            this.orderDetail = orderDetail;
        }

        /**
         * Static and Serializable, and every field is a String, so serializing it needs nothing
         * more.
         */
        public static class OrderDetailBean implements Serializable {
            private String orderName;
            private String duration;
            private String durationUnit;
            private String extraInfo;
            /**
             * Prices, duration and unit are kept as the text they were given, so they can be shown
             * but not calculated with; any parsing is up to the caller.
             */
            private String showPrice;
            private String discountPrice;

            public String getOrderName() {
                return orderName;
            }

            public void setOrderName(String orderName) {
                this.orderName = orderName;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getDurationUnit() {
                return durationUnit;
            }

            public void setDurationUnit(String durationUnit) {
                this.durationUnit = durationUnit;
            }

            public String getExtraInfo() {
                return extraInfo;
            }

            public void setExtraInfo(String extraInfo) {
                this.extraInfo = extraInfo;
            }

            public String getShowPrice() {
                return showPrice;
            }

            public void setShowPrice(String showPrice) {
                this.showPrice = showPrice;
            }

            public String getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(String discountPrice) {
                this.discountPrice = discountPrice;
            }
        }
    }
}
