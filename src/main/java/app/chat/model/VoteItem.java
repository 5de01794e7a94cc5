/*
 * Adapts a Gensee VotePlayerGroup to TestQuestionProcessor and answers every query from the
 * group's first question only. With no group set, each query falls back to a default: event type
 * 3, answer type 1, zero options and no correct answers. A missing first question gives the same
 * defaults for answer type, option count and correct answers. submitAnswer records the user's
 * picks and flags matching options on the group itself, and getUserAnswers returns the picks as a
 * copy.
 */
package app.chat.model;

import android.text.TextUtils;

import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VoteItem implements TestQuestionProcessor {

    private VotePlayerGroup vote;
    private List<String> userAnswers;

    @Override
    public int getEventType() {
        // Flags are tested in priority order. A published result gives 3 even when the deadline or
        // publish flag is also set; a deadline gives 2; publish alone gives 1; no flag gives 3.
        if (vote == null) {
            return 3;
        } else if (vote.isM_bPublishResult()) {
            return 3;
        } else if (vote.isM_bDeadline()) {
            return 2;
        } else if (vote.isM_bPublish()) {
            return 1;
        }
        return 3;
    }

    @Override
    @NotNull
    public VotePlayerGroup getData() {
        return vote;
    }

    @Override
    public void submitAnswer(@NotNull List<String> answers) {
        // The picks are stored before any check, so getUserAnswers returns them even when there is
        // no question to mark.
        this.userAnswers = answers;
        if (vote == null) {
            return;
        }
        List<VotePlayerQuestion> mQuestions = vote.getM_questions();
        if (mQuestions == null || mQuestions.isEmpty()) {
            return;
        }
        VotePlayerQuestion question = mQuestions.get(0);
        if (question == null) {
            return;
        }
        List<VotePlayerAnswer> answers1 = question.getM_answers();
        if (answers1 == null || answers1.isEmpty()) {
            return;
        }
        if (answers.isEmpty()) {
            return;
        }
        // Matching uses the exact option text, so for picks [A, C] and options A, B, C, options A
        // and C are flagged. Only true is ever written, so options flagged by an earlier call stay
        // flagged.
        for (VotePlayerAnswer answer : answers1) {
            if (answers.contains(answer.getM_strText())) {
                answer.setM_bChoose(true);
            }
        }
    }

    @Override
    public List<String> getUserAnswers() {
        // Returns a new list on every call, so callers can change it without touching the stored
        // picks.
        if (userAnswers == null || userAnswers.isEmpty()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(userAnswers);
    }

    @Override
    public int getAnswerType() {

        if (vote == null) {
            return 1;
        }
        if (vote.getM_questions() == null || vote.getM_questions().isEmpty()) {
            return 1;
        }
        VotePlayerQuestion votePlayerQuestion = vote.getM_questions().get(0);
        if (votePlayerQuestion == null) {
            return 1;
        }
        // TextUtils.equals accepts a null type, and a null type falls through to 1.
        if (TextUtils.equals(votePlayerQuestion.getM_strType(), "multi")) {
            return 2;
        }
        return 1;
    }

    @Override
    public List<String> getAnswerList() {
        List<String> answers = new ArrayList<>();
        if (vote == null) {
            return answers;
        }
        if (vote.getM_questions() == null || vote.getM_questions().isEmpty()) {
            return answers;
        }
        VotePlayerQuestion votePlayerQuestion = vote.getM_questions().get(0);
        if (votePlayerQuestion == null) {
            return answers;
        }
        List<VotePlayerAnswer> mAnswers = votePlayerQuestion.getM_answers();
        // Collects the text of each option flagged correct, in option order; if none is flagged,
        // the list is empty.
        for (VotePlayerAnswer answer : mAnswers) {
            if (answer.isM_bCorrect()) {
                answers.add(answer.getM_strText());
            }
        }
        return answers;
    }

    @Override
    public int getOptionCount() {
        if (vote == null) {
            return 0;
        }
        if (vote.getM_questions() == null || vote.getM_questions().isEmpty()) {
            return 0;
        }
        VotePlayerQuestion votePlayerQuestion = vote.getM_questions().get(0);
        if (votePlayerQuestion == null) {
            return 0;
        }
        List<VotePlayerAnswer> mAnswers = votePlayerQuestion.getM_answers();
        return mAnswers.size();
    }

    public VotePlayerGroup getVoteGroup() {
        return vote;
    }

    public void setVote(VotePlayerGroup vote) {
        this.vote = vote;
    }
}
