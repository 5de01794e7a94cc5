// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room or fetching a recording fails (reported through the listeners, on the main thread)
// and no media is decoded.
package com.gensee.vote;

import java.util.ArrayList;
import java.util.List;

public class VotePlayerQuestion {
    private String m_strType;
    private List<VotePlayerAnswer> m_answers = new ArrayList<>();

    public String getM_strType() {
        return m_strType;
    }

    public void setM_strType(String type) {
        this.m_strType = type;
    }

    public List<VotePlayerAnswer> getM_answers() {
        return m_answers;
    }

    public void setM_answers(List<VotePlayerAnswer> answers) {
        this.m_answers = answers;
    }
}
