// Stand-in for the Easemob customer-service (Kefu helpdesk) SDK (com.hyphenate, no served artifact). No chat
// service is reachable here: an account the app hands over signs in locally; a message or rating the app sends is taken as
// sent and kept, with the messages it creates or saves, in memory; nothing is received.
package com.hyphenate.helpdesk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A satisfaction survey: the degrees (1 to 5) a visitor may give, each with its tags. */
public class EvaluationInfo {
    private final List<Degree> degrees = new ArrayList<>();
    private final List<Object> resolutionParams = new ArrayList<>();

    public static class TagInfo {
        private final String id;
        private final String name;

        public TagInfo(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class Degree {
        private final int id;
        private final String name;
        private final int level;
        private final List<TagInfo> appraiseTag = new ArrayList<>();

        public Degree(int id, String name, int level) {
            this.id = id;
            this.name = name;
            this.level = level;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getLevel() {
            return level;
        }

        public List<TagInfo> getAppraiseTag() {
            return appraiseTag;
        }
    }

    public List<Degree> getDegrees() {
        return degrees;
    }

    /** The "resolved / not resolved" answers the survey offers, in the order of ctrlArgs' "resolutionParams". */
    public List<Object> getResolutionParams() {
        return resolutionParams;
    }

    /** The degree of a level (1 to 5), or null. */
    public Degree getDegree(int level) {
        for (Degree degree : degrees) {
            if (degree.getLevel() == level) {
                return degree;
            }
        }
        return null;
    }

    /** Reads the survey from an invitation's "ctrlArgs" ({"evaluationDegree": [{id, name, level, appraiseTags}]}). */
    public static EvaluationInfo fromJson(JSONObject ctrlArgs) {
        EvaluationInfo info = new EvaluationInfo();
        JSONArray resolutions = ctrlArgs == null ? null : ctrlArgs.optJSONArray("resolutionParams");
        if (resolutions != null) {
            for (int i = 0; i < resolutions.length(); i++) {
                info.resolutionParams.add(resolutions.opt(i));
            }
        }
        JSONArray degrees = ctrlArgs == null ? null : ctrlArgs.optJSONArray("evaluationDegree");
        if (degrees == null) {
            return info;
        }
        for (int i = 0; i < degrees.length(); i++) {
            JSONObject d = degrees.optJSONObject(i);
            if (d == null) {
                continue;
            }
            Degree degree = new Degree(d.optInt("id"), d.optString("name"), d.optInt("level"));
            JSONArray tags = d.optJSONArray("appraiseTags");
            if (tags != null) {
                for (int j = 0; j < tags.length(); j++) {
                    JSONObject t = tags.optJSONObject(j);
                    if (t != null) {
                        degree.getAppraiseTag().add(new TagInfo(t.optString("id"), t.optString("name")));
                    }
                }
            }
            info.degrees.add(degree);
        }
        return info;
    }
}
