/*
 * Holds a list of Bannerinfo entries, each made of four strings and an int handleSource, with
 * nothing beyond getters and setters; banners stays null until it is set.
 */
package com.elsavia.personalmodule.bean;

import java.util.List;

/**
 * Banners of the personal page.
 */
public class BannerInfoVo {
    private List<Bannerinfo> banners;

    /**
     * Hands out the stored list itself, so changes made through it show in this object.
     */
    public List<Bannerinfo> getBanners() {
        return banners;
    }

    public void setBanners(List<Bannerinfo> banners) {
        this.banners = banners;
    }

    /**
     * Static, so entries can be created without a BannerInfoVo instance.
     */
    public static class Bannerinfo {
        private String bannerUrl;
        private String bannerDetailsUrl;
        private String bannerTitle;
        private String subTitle;
        // 2: opens nothing
        private int handleSource;

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public String getBannerDetailsUrl() {
            return bannerDetailsUrl;
        }

        public void setBannerDetailsUrl(String bannerDetailsUrl) {
            this.bannerDetailsUrl = bannerDetailsUrl;
        }

        public String getBannerTitle() {
            return bannerTitle;
        }

        public void setBannerTitle(String bannerTitle) {
            this.bannerTitle = bannerTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        /**
         * An int field starts at 0, so an entry whose value was never set reads 0, not 2.
         */
        public int getHandleSource() {
            return handleSource;
        }

        public void setHandleSource(int handleSource) {
            this.handleSource = handleSource;
        }
    }
}
