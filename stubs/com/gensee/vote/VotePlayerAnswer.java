// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room or fetching a recording fails (reported through the listeners, on the main thread)
// and no media is decoded.
package com.gensee.vote;

public class VotePlayerAnswer {
    private String m_strText;
    private boolean m_bCorrect;
    private boolean m_bChoose;

    public String getM_strText() {
        return m_strText;
    }

    public void setM_strText(String text) {
        this.m_strText = text;
    }

    public boolean isM_bCorrect() {
        return m_bCorrect;
    }

    public void setM_bCorrect(boolean correct) {
        this.m_bCorrect = correct;
    }

    public boolean isM_bChoose() {
        return m_bChoose;
    }

    public void setM_bChoose(boolean choose) {
        this.m_bChoose = choose;
    }
}
