// Stand-in for the Easemob customer-service (Kefu helpdesk) SDK (com.hyphenate, no served artifact). No chat
// service is reachable here: an account the app hands over signs in locally; a message or rating the app sends is taken as
// sent and kept, with the messages it creates or saves, in memory; nothing is received.
package com.hyphenate.helpdesk.model;

/** Extra content a message carries (visitor, queue or agent details): its key in the message extension and its JSON. */
public interface Content {
    String getParentName();

    org.json.JSONObject toJson();
}
