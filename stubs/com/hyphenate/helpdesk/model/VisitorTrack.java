/*
 * Stand-in for the helpdesk chat SDK (com.hyphenate, Easemob Kefu; not served by the registry).
 * No chat server is reachable here: the client keeps its session and conversations in memory.
 * Only the members the app calls.
 */
package com.hyphenate.helpdesk.model;

/** A product card the visitor sends: title, description, price and picture. */
public class VisitorTrack {
    private final String title;
    private final String desc;
    private final String price;
    private final String imageUrl;

    public VisitorTrack(String title, String desc, String price, String imageUrl) {
        this.title = title;
        this.desc = desc;
        this.price = price;
        this.imageUrl = imageUrl;
    }

    public String getTitle() { return title; }
    public String getDesc() { return desc; }
    public String getPrice() { return price; }
    public String getImageUrl() { return imageUrl; }
}
