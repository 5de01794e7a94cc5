// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room or fetching a recording fails (reported through the listeners, on the main thread)
// and no media is decoded.
package com.gensee.vote;

import java.util.ArrayList;
import java.util.List;

public class VotePlayerGroup {
    private String voteType;
    private boolean m_bPublish;
    private boolean m_bPublishResult;
    private boolean m_bDeadline;
    private List<VotePlayerQuestion> m_questions = new ArrayList<>();

    public String getVoteType() {
        return voteType;
    }

    public void setVoteType(String voteType) {
        this.voteType = voteType;
    }

    public boolean isM_bPublish() {
        return m_bPublish;
    }

    public void setM_bPublish(boolean publish) {
        this.m_bPublish = publish;
    }

    public boolean isM_bPublishResult() {
        return m_bPublishResult;
    }

    public void setM_bPublishResult(boolean publishResult) {
        this.m_bPublishResult = publishResult;
    }

    public boolean isM_bDeadline() {
        return m_bDeadline;
    }

    public void setM_bDeadline(boolean deadline) {
        this.m_bDeadline = deadline;
    }

    public List<VotePlayerQuestion> getM_questions() {
        return m_questions;
    }

    public void setM_questions(List<VotePlayerQuestion> questions) {
        this.m_questions = questions;
    }
}
