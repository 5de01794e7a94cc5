// Stand-in for the Easemob customer-service (Kefu helpdesk) SDK (com.hyphenate, no served artifact). No chat
// service is reachable here: an account the app hands over signs in locally; a message or rating the app sends is taken as
// sent and kept, with the messages it creates or saves, in memory; nothing is received.
package com.hyphenate.helpdesk.model;

/** A product the visitor looked at (a "track" message). */
public class VisitorTrack {
    private final String title;
    private final String price;
    private final String desc;
    private final String imageUrl;

    public VisitorTrack(String title, String price, String desc, String imageUrl) {
        this.title = title;
        this.price = price;
        this.desc = desc;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
