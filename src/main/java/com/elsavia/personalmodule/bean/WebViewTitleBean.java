/*
 * Maps the page's message onto two levels of plain fields. A message without a payload leaves
 * payload null, so the title must be read with a null check.
 */
package com.elsavia.personalmodule.bean;

/**
 * A message from the web page: {"action": "UPDATE_PAGE_TITLE", "payload": {"title": ...}}.
 */
public class WebViewTitleBean {
    private String action;
    private Payload payload;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    /**
     * Static, so it needs no WebViewTitleBean instance.
     */
    public static class Payload {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
