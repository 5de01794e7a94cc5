// Stand-in for the Easemob customer-service (Kefu helpdesk) SDK (com.hyphenate, no served artifact). No chat
// service is reachable here: an account the app hands over signs in locally; a message or rating the app sends is taken as
// sent and kept, with the messages it creates or saves, in memory; nothing is received.
package com.hyphenate.helpdesk.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** Asks for a given agent: added to a message as "weichat"."agentUsername". */
public class AgentIdentityInfo implements Content, Serializable {
    private String agentName;

    public AgentIdentityInfo setAgentName(String agentName) {
        this.agentName = agentName;
        return this;
    }

    public String getAgentName() {
        return agentName;
    }

    @Override
    public String getParentName() {
        return "agentUsername";
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", agentName);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
