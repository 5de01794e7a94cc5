// Stand-in for the Easemob customer-service (Kefu helpdesk) SDK (com.hyphenate, no served artifact). No chat
// service is reachable here: an account the app hands over signs in locally; a message or rating the app sends is taken as
// sent and kept, with the messages it creates or saves, in memory; nothing is received.
package com.hyphenate.chat;

public class EMLocationMessageBody extends EMMessageBody {
    private final String address;
    private final double latitude;
    private final double longitude;

    public EMLocationMessageBody(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
