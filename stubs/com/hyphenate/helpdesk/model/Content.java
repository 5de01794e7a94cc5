// Stand-in for the Easemob customer-service (Kefu helpdesk) SDK (com.hyphenate, no served artifact). No chat
// service is reachable here: an account the app hands over signs in locally, nothing is sent or received; messages the app
// creates or saves are kept in memory only.
package com.hyphenate.helpdesk.model;

/** Extra content a message carries (visitor, queue or agent details): its key in the message extension and its JSON. */
public interface Content {
    String getParentName();

    org.json.JSONObject toJson();
}
