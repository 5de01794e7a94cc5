// Stand-in for the Easemob customer-service (Kefu helpdesk) SDK (com.hyphenate, no served artifact). No chat
// service is reachable here: an account the app hands over signs in locally; a message or rating the app sends is taken as
// sent and kept, with the messages it creates or saves, in memory; nothing is received.
package com.hyphenate.helpdesk.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** Asks for a skill group (queue): added to a message as "weichat"."queueName". */
public class QueueIdentityInfo implements Content, Serializable {
    private String name;

    public QueueIdentityInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getParentName() {
        return "queueName";
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
