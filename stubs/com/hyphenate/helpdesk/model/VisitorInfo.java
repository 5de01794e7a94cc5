// Stand-in for the Easemob customer-service (Kefu helpdesk) SDK (com.hyphenate, no served artifact). No chat
// service is reachable here: an account the app hands over signs in locally; a message or rating the app sends is taken as
// sent and kept, with the messages it creates or saves, in memory; nothing is received.
package com.hyphenate.helpdesk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Who the visitor is: added to a message as "weichat"."visitor". */
public class VisitorInfo implements Content, Serializable {
    private String nickName;
    private String name;
    private ArrayList<String> tags;

    public VisitorInfo nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public VisitorInfo name(String name) {
        this.name = name;
        return this;
    }

    public VisitorInfo vip(List<String> tags) {
        this.tags = tags == null ? null : new ArrayList<>(tags);
        return this;
    }

    @Override
    public String getParentName() {
        return "visitor";
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("userNickname", nickName);
            json.put("trueName", name);
            if (tags != null) {
                json.put("tags", new JSONArray(tags));
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
