package app.main.common.util;

import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.privilege.VipDetailBean;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;

import java.util.ArrayList;

import app.util.MissionSession;

/**
 * State of the challenge in progress (questions, submit id, wrong answers) shared between the
 * challenge screen and what follows it, and the VIP the challenge is judged against.
 */
public class ChallengeDataManager {

    private static final ChallengeDataManager INSTANCE = new ChallengeDataManager();

    private int submitId;
    private int wrongCount;

    public static ChallengeDataManager getInstance() {
        return INSTANCE;
    }

    /** The loaded questions as the challenge's own list, so later changes to the response stay out. */
    public ArrayList<YQQuestion> prepareQuestions(ArrayList<YQQuestion> response) {
        ArrayList<YQQuestion> prepared = new ArrayList<>();
        if (response != null) {
            prepared.addAll(response);
        }
        return prepared;
    }

    /** The questions are the mission session's, where the screens that open a challenge put them. */
    public void setQuestions(ArrayList<YQQuestion> questions) {
        MissionSession.getInstance().setQuestions(questions);
    }

    public ArrayList<YQQuestion> getQuestions() {
        return MissionSession.getInstance().copyQuestions();
    }

    public void setSubmitId(int submitId) {
        this.submitId = submitId;
    }

    public int getSubmitId() {
        return submitId;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    /** The challenge was submitted: its submit id is used up. */
    public void onSubmitSuccess() {
        submitId = 0;
    }

    /** Whether the user holds a VIP that is still valid. */
    public boolean isVip() {
        return YQUserPrivilege.getInstance().getModel() != null
                && YQUserPrivilege.getInstance().getModel().getMaxEndTimeValidVip() != null;
    }

    /** The VIP that fits the current map (or the user's exam). */
    public VipDetailBean getVipDetail() {
        return MissionSession.getInstance().getCurrentVip();
    }
}
