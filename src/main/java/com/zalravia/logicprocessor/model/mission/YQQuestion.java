/*
 * Holds one exam question as the server's JSON delivers it, mapped by Gson through the
 * @SerializedName names, together with the learner's answer, grading flags and per-screen view
 * state, and passes it between Android components as a Parcelable. The nested Answer, Controversy,
 * Selections, SourceDetail and UserAnswer types carry the sub-objects, and each one writes and
 * reads its own fields in a fixed order. Getters fill defaults for null or empty values, build and
 * cache RelativeLayout params on first use, and derive option flags and the list item type from
 * the stored fields. The grading value and the user's answer text are kept both on the question
 * and inside its UserAnswer, and setCorrect and setUserAnswer update both copies.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.google.gson.annotations.SerializedName;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.mission.api.YQComments;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import app.util.QuestionSelector;
import app.util.AppSettings;
import app.util.AppConstants;
import app.context.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements MultiItemEntity so that a multi-type list adapter can choose a row layout from
 * getItemType, and Parcelable so that whole question objects can travel in Intents or Bundles.
 */
public class YQQuestion implements Parcelable, MultiItemEntity {
    /**
     * Question type labels grouped by how the question is answered. Arrays.asList gives fixed-size
     * lists, so calling add or remove on any of these shared constants throws
     * UnsupportedOperationException.
     */
    public static final List<String> SINGLE_SELECTION_QUESTION = Arrays.asList("不定项题", "判断题", "单选题", "调式分析题");

    public static final List<String> MULTIPLE_SELECTION_QUESTION = Arrays.asList("多选题");

    /**
     * The plain 填空题 label belongs to this subjective group, while the objective fill-in label
     * 填空题(客观) sits alone in GAP_FILLING_QUESTION, so the two must stay distinct strings for the
     * groups to stay apart.
     */
    public static final List<String> SUBJECTIVITY_QUESTION = Arrays.asList(
            "书面表达",
            "作品分析题",
            "写作题",
            "判断说理题",
            "古诗文背默题",
            "名词解释题",
            "填空题",
            "完型填空题",
            "技能创作题",
            "教学基本功",
            "教学设计二选一",
            "教学设计题",
            "教育写作题",
            "文言文阅读题",
            "材料分析题",
            "案例分析题",
            "活动设计题",
            "现代文阅读题",
            "简答题",
            "简述题",
            "综合分析题",
            "综合应用题",
            "翻译题",
            "解答题",
            "计算题",
            "论述题",
            "证明题",
            "诗歌鉴赏题",
            "辨析题",
            "阅读理解题"
    );

    public static final List<String> MATCHING_QUESTION = Arrays.asList("连线题");

    public static final List<String> GAP_FILLING_QUESTION = Arrays.asList("填空题(客观)");

    // 是否是测试服数据
    private boolean debug_mode = AppSettings.getInstance().isTestEnvironment();
    /**
     * Starts non-null, but the Parcel constructor can restore it as null and setUser_answer can
     * store null. That is why getUser_answer, setCorrect and setUserAnswer each recreate it before
     * use.
     */
    private UserAnswer user_answer = new UserAnswer();
    private int id;
    private int status;
    private Answer answer;
    private String type;
    /**
     * The value 1 marks a subjective question, as isSubjective reads it. Every other value,
     * including the default 0, counts as objective.
     */
    private int subjective;
    @SerializedName("real_level_id")
    private int realLevelId;
    private String knowledge;
    private String source;
    private List<String> sources;
    @SerializedName("sources_detail")
    private List<SourceDetail> sourceDetail;
    // 总分
    private String score;
    private int index;
    private String difficulty;
    @SerializedName("answer_number")
    private int answerNumber;
    @SerializedName("correct_number")
    private int correctNumber;
    @SerializedName("average_time")
    private double averageTime;
    @SerializedName("most_wrong")
    private String mostWrong;
    private List<Selections> selections;
    private String category;
    private Controversy controversy;
    @SerializedName("question_note")
    private NotesBookListModel questionNote;
    // 用户选择答案
    private String userAnswer;
    // 用户分数
    @SerializedName("user_score")
    private String userScore;
    @SerializedName("update_time")
    private long updateTime;
    @SerializedName("from_type")
    private int fromType;
    /**
     * Grading result for the user's answer. Which value means correct depends on the source type
     * passed to isCorrect: 2 for sources 10 and 11, and 1 for all others. setCorrect mirrors it
     * into user_answer.
     */
    private int correct;
    private int tempCorrect;
    @SerializedName("average_score")
    private String averageScore;
    private int answerSheetSort;
    private long answerTime;
    private int is_clear;
    // 是否收藏
    private int is_favorite;
    // 图片url
    private String image_path;
    private int version;
    @SerializedName("material_id")
    private int materialId;
    // 服务器的材料
    private String material;
    // 针对性材料
    @SerializedName("targeted_material")
    private String targetedMaterial;
    @SerializedName("question_trunk")
    private String questionTrunk;
    @SerializedName("current_num")
    private int currentNum;
    @SerializedName("total_num")
    private int totalNum;
    private boolean hasDoubt;
    private int timePassed;
    // 是否大数据收藏，默认是false，不收藏
    private boolean isBigFavorite;
    // 大数据收藏的知识点id
    private int favoriteKnowledgeId;
    // 大数据收藏
    private int favorite;
    private int is_short;
    private int eliminate;
    // 渲染方式 1-单选题 2-多选题
    @SerializedName("render_mode")
    private int renderMode;
    private List<Selections> answerSelections;
    // 视频讲解的vid
    @SerializedName("parse_video_id")
    private int parseVideoId;
    @SerializedName("parse_video_version")
    private String parseVideoVersion;
    // 当前试题的其他信息
    private String others;
    /**
     * A value of -1 means setUnderstand has not been called yet. The value survives a Parcel round
     * trip.
     */
    private int isUnderstand = -1;
    /**
     * These start false. isSubmit, isAnswerSubmit and isShowAllCommentButton are written to the
     * Parcel. The five exposure flags below are not written, so a copy rebuilt from a Parcel
     * always has them false again.
     */
    private boolean isSubmit = false;
    private boolean isAnswerSubmit = false;
    private List<YQComments.CommentsBean> commentsBeans;
    private boolean isShowAllCommentButton;
    private boolean parseExposure = false;
    private boolean discussExposure = false;
    private boolean isGoToStudyCardExposure = false;
    private boolean isQuestionNewAdExposure = false;
    private boolean isQuestionNewAdPlanCExposure = false;
    // 接受挑战回答的答案
    private List<YQChallengeAnswer> challengeAnswers;
    /**
     * The two material counters and the three layout params below are never written to the Parcel.
     * A copy rebuilt from a Parcel therefore starts with zero counters and builds fresh params on
     * first access.
     */
    private int materialCurrentIndex;
    private int materialTotalCount;
    private RelativeLayout.LayoutParams webViewParams;
    private RelativeLayout.LayoutParams materialWebViewLayoutParams;
    private RelativeLayout.LayoutParams sliderViewLayoutParams;
    private int answerUpdateStatus;
    private YQVideoGroupBean video;
    private boolean isShowMultipleErrorAnswer;
    // 多选题是否是错选
    private boolean errorselect;

    public Answer getAnswer() {
        return answer;
    }

    public int getAnswerNumber() {
        return answerNumber;
    }

    /**
     * Marks which options are correct by setting isAnswer on the Selections objects held in
     * selections, then returns that same list. Callers therefore see the flags change on the
     * shared option objects, not on copies. Flags are only ever set to true here and never
     * cleared, so a flag stays set even if the stored answer later changes.
     */
    public List<Selections> getAnswerSelections() {
        String question_answer = getAnswer().getAnswer();
        List<Selections> curr_answerSelections = getSelections();

        // If the answer text is empty or there are no options, nothing is flagged. The method then
        // returns getSelections(), which may be a new empty list.
        if (!question_answer.isEmpty() && !curr_answerSelections.isEmpty()) {
            for (int i = 0; i < curr_answerSelections.size(); i++) {
                // In render mode 2, each character of the answer is one option mark. For example,
                // answer "AC" with marks A, B, C and D flags A and C. Marks longer than one
                // character can never match in this mode.
                if (renderMode == 2) {
                    // 多选：答案中的每个字符对应一个选项标记
                    for (int j = 0; j < question_answer.length(); j++) {
                        String key = question_answer.substring(j, j + 1);
                        if (curr_answerSelections.get(i).getMark().equals(key)) {
                            curr_answerSelections.get(i).setAnswer(true);
                        }
                    }
                } else if (renderMode == 1 || getType().equals("判断题")) {
                    if (curr_answerSelections.get(i).getMark().equals(question_answer)) {
                        curr_answerSelections.get(i).setAnswer(true);
                    }
                }
            }
            return curr_answerSelections;
        } else {
            return getSelections();
        }
    }

    public int getAnswerSheetSort() {
        return answerSheetSort;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public int getAnswerUpdateStatus() {
        return answerUpdateStatus;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public double getAverageTime() {
        return averageTime;
    }

    /**
     * Falls back to the question type when no category was supplied, so the result is null only if
     * both values are null.
     */
    public String getCategory() {
        if (TextUtils.isEmpty(category)) {
            return type;
        } else {
            return category;
        }
    }

    public List<YQChallengeAnswer> getChallengeAnswers() {
        return challengeAnswers;
    }

    public List<YQComments.CommentsBean> getCommentsBeans() {
        return commentsBeans;
    }

    public Controversy getControversy() {
        return controversy;
    }

    public int getCorrect() {
        return correct;
    }

    public int getCorrectNumber() {
        return correctNumber;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public int getEliminate() {
        return eliminate;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getFavoriteKnowledgeId() {
        return favoriteKnowledgeId;
    }

    public int getFromType() {
        return fromType;
    }

    public int getId() {
        return id;
    }

    public String getImagePath() {
        return image_path;
    }

    public int getIndex() {
        return index;
    }

    public int getIs_clear() {
        return is_clear;
    }

    public int getIs_short() {
        return is_short;
    }

    @Override
    public int getItemType() {
        // Item type 1 means the question shows separate material: the material is non-empty and
        // differs from the question trunk. Otherwise the type is 2. For example, material "M" with
        // trunk "Q" gives 1, while an empty material, or material equal to the trunk, gives 2.
        int result = 2;
        if (!TextUtils.isEmpty(getMaterial()) && !getQuestionTrunk().equals(getMaterial())) {
            result = 1;
        }
        return result;
    }

    public String getKnowledge() {
        return knowledge;
    }

    public String getMaterial() {
        return material;
    }

    public int getMaterialCurrentIndex() {
        return materialCurrentIndex;
    }

    public int getMaterialId() {
        return materialId;
    }

    public int getMaterialTotalCount() {
        return materialTotalCount;
    }

    public RelativeLayout.LayoutParams getMaterialWebViewLayoutParams() {
        // Built once on first call with full width and a fixed height taken from AppConstants,
        // then cached. Callers share and may mutate this instance until
        // setMaterialWebViewLayoutParams replaces it.
        if (materialWebViewLayoutParams == null) {
            materialWebViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            materialWebViewLayoutParams.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
        }

        return materialWebViewLayoutParams;
    }

    public String getMostWrong() {
        return mostWrong;
    }

    public String getOthers() {
        return others;
    }

    public int getParseVideoId() {
        return parseVideoId;
    }

    public String getParseVideoVersion() {
        return parseVideoVersion;
    }

    public String getQuestion() {
        return getQuestionTrunk();
    }

    public NotesBookListModel getQuestionNote() {
        return questionNote;
    }

    public String getQuestionTrunk() {
        return questionTrunk;
    }

    public int getRealLevelId() {
        return realLevelId;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public String getScore() {
        // Replaces a null or empty score with "" and stores that value, so later reads of the
        // field see "" instead of null.
        if (TextUtils.isEmpty(score)) {
            score = "";
        }
        return score;
    }

    public List<Selections> getSelections() {
        // A null list yields a fresh empty list that is not stored. Anything added to the returned
        // list is lost, unlike getSources and getSourceDetail, which keep the list they create.
        return selections == null ? new ArrayList<>() : selections;
    }

    public String getShowMaterial() {
        // The teacher service always shows the server material. Every other service prefers the
        // targeted material, and only a null targeted material falls back to material, so an empty
        // targeted string still wins.
        if (AppContext.getInstance().isTeacherService()) {
            return material;
        }
        return targetedMaterial == null ? material : targetedMaterial;
    }

    public RelativeLayout.LayoutParams getSliderViewLayoutParams() {
        // Built once with wrap-content size, centered horizontally and with a top margin from
        // AppConstants, then cached until setSliderViewLayoutParams replaces it.
        if (sliderViewLayoutParams == null) {
            sliderViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            sliderViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            sliderViewLayoutParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
        }
        return sliderViewLayoutParams;
    }

    public String getSource() {
        return source;
    }

    public List<SourceDetail> getSourceDetail() {
        // Creates and stores an empty list when none is held, so callers may add to the result and
        // the additions remain on this question.
        if (sourceDetail == null) {
            sourceDetail = new ArrayList<>();
        }
        return sourceDetail;
    }

    public List<String> getSources() {
        if (sources == null) {
            sources = new ArrayList<>();
        }
        return sources;
    }

    public int getStatus() {
        return status;
    }

    public int getSubjective() {
        return subjective;
    }

    public int getTempCorrect() {
        return tempCorrect;
    }

    public int getTimePassed() {
        return timePassed;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public String getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserAnswer() {
        // Null and empty both come back as "", so callers can compare the result without null
        // checks.
        if (TextUtils.isEmpty(userAnswer)) {
            return "";
        } else {
            return userAnswer;
        }
    }

    public String getUserScore() {
        // Maps a missing score, or the literal text "NaN", to "0". Any other text, including "",
        // is returned unchanged.
        return (userScore == null || userScore.equals("NaN")) ? "0" : userScore;
    }

    public UserAnswer getUser_answer() {
        // Creates and keeps a fresh UserAnswer when none is held, so this getter never returns
        // null.
        if (user_answer == null) {
            user_answer = new UserAnswer();
        }

        return user_answer;
    }

    public int getVersion() {
        return version;
    }

    public YQVideoGroupBean getVideo() {
        return video;
    }

    public RelativeLayout.LayoutParams getWebViewParams() {
        // Full-size params whose top margin is the same AppConstants value that
        // getMaterialWebViewLayoutParams uses as its height. Built once and then cached.
        if (webViewParams == null) {
            webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            webViewParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
        }

        return webViewParams;
    }

    public boolean isAnswerSubmit() {
        return isAnswerSubmit;
    }

    public boolean isBigFavorite() {
        return isBigFavorite;
    }

    /**
     * The argument selects the rule; the stored fromType field is not consulted. Plain questions,
     * as QuestionSelector decides, are never reported correct. For example, with correct equal to
     * 2, source 10 gives true while source 0 gives false.
     */
    public boolean isCorrect(int fromType) {
        if (QuestionSelector.getInstance().isPlainQuestion(this)) {
            return false;
        }

        switch (fromType) {
            case 10:
            case 11:
                return this.correct == 2;
            default:
                return this.correct == 1;
        }
    }

    public boolean isDebugMode() {
        return debug_mode;
    }

    public boolean isDiscussExposure() {
        return discussExposure;
    }

    public boolean isErrorselect() {
        return errorselect;
    }

    public int isFavorite() {
        return is_favorite;
    }

    public boolean isGoToStudyCardExposure() {
        return isGoToStudyCardExposure;
    }

    public boolean isHasDoubt() {
        return hasDoubt;
    }

    public boolean isParseExposure() {
        return parseExposure;
    }

    public boolean isQuestionNewAdExposure() {
        return isQuestionNewAdExposure;
    }

    public boolean isQuestionNewAdPlanCExposure() {
        return isQuestionNewAdPlanCExposure;
    }

    public boolean isShowAllCommentButton() {
        return isShowAllCommentButton;
    }

    public boolean isShowMultipleErrorAnswer() {
        return isShowMultipleErrorAnswer;
    }

    /**
     * True only for the value 1. Values such as 0 or 2 are all treated as not subjective.
     */
    public boolean isSubjective() {
        // 1是主观
        if (subjective == 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public int isUnderstand() {
        return isUnderstand;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public void setAnswerNumber(int answerNumber) {
        this.answerNumber = answerNumber;
    }

    public void setAnswerSelections(List<Selections> answerSelections) {
        this.answerSelections = answerSelections;
    }

    public void setAnswerSheetSort(int answerSheetSort) {
        this.answerSheetSort = answerSheetSort;
    }

    public void setAnswerSubmit(boolean answerSubmit) {
        isAnswerSubmit = answerSubmit;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    public void setAnswerUpdateStatus(int answerUpdateStatus) {
        this.answerUpdateStatus = answerUpdateStatus;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }

    public void setAverageTime(double averageTime) {
        this.averageTime = averageTime;
    }

    public void setBigFavorite(boolean bigFavorite) {
        isBigFavorite = bigFavorite;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChallengeAnswers(List<YQChallengeAnswer> challengeAnswers) {
        this.challengeAnswers = challengeAnswers;
    }

    public void setCommentsBeans(List<YQComments.CommentsBean> commentsBeans) {
        // Copies the given items into a list this question owns, so later changes to the caller's
        // list are not seen here. The argument must not be null, because addAll on null throws.
        if (this.commentsBeans == null) {
            this.commentsBeans = new ArrayList<>();
        }
        this.commentsBeans.clear();
        this.commentsBeans.addAll(commentsBeans);
    }

    public void setControversy(Controversy controversy) {
        this.controversy = controversy;
    }

    public void setCorrect(int correct) {
        // Writes the grading value to both user_answer and the correct field. This keeps the two
        // in step for code that reads either one.
        if (user_answer == null) {
            user_answer = new UserAnswer();
        }
        user_answer.setCorrect(correct);

        this.correct = correct;
    }

    public void setCorrectNumber(int correctNumber) {
        this.correctNumber = correctNumber;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public void setDebugMode(boolean debugMode) {
        debug_mode = debugMode;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public void setDiscussExposure(boolean discussExposure) {
        this.discussExposure = discussExposure;
    }

    public void setEliminate(int eliminate) {
        this.eliminate = eliminate;
    }

    public void setErrorselect(boolean errorselect) {
        this.errorselect = errorselect;
    }

    /**
     * Writes is_favorite, which isFavorite returns. The separate favorite field is written only by
     * setFavoriteSync and read by getFavorite.
     */
    public void setFavorite(int favorite) {
        is_favorite = favorite;
    }

    public void setFavoriteKnowledgeId(int favoriteKnowledgeId) {
        this.favoriteKnowledgeId = favoriteKnowledgeId;
    }

    public void setFavoriteSync(int favorite) {
        this.favorite = favorite;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setGoToStudyCardExposure(boolean goToStudyCardExposure) {
        isGoToStudyCardExposure = goToStudyCardExposure;
    }

    public void setHasDoubt(boolean hasDoubt) {
        this.hasDoubt = hasDoubt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        image_path = imagePath;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIs_clear(int understand) {
        is_clear = understand;
    }

    public void setIs_short(int is_short) {
        this.is_short = is_short;
    }

    public void setKnowledge(String konwledge) {
        this.knowledge = konwledge;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setMaterialCurrentIndex(int materialCurrentIndex) {
        this.materialCurrentIndex = materialCurrentIndex;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setMaterialTotalCount(int materialTotalCount) {
        this.materialTotalCount = materialTotalCount;
    }

    public void setMaterialWebViewLayoutParams(RelativeLayout.LayoutParams materialWebViewLayoutParams) {
        this.materialWebViewLayoutParams = materialWebViewLayoutParams;
    }

    public void setMostWrong(String mostWrong) {
        this.mostWrong = mostWrong;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public void setParseExposure(boolean parseExposure) {
        this.parseExposure = parseExposure;
    }

    public void setParseVideoId(int parseVideoId) {
        this.parseVideoId = parseVideoId;
    }

    public void setParseVideoVersion(String parseVideoVersion) {
        this.parseVideoVersion = parseVideoVersion;
    }

    /**
     * Alias of setQuestionTrunk, matching getQuestion, which also reads questionTrunk.
     */
    public void setQuestion(String question) {
        this.questionTrunk = question;
    }

    public void setQuestionNewAdExposure(boolean questionNewAdExposure) {
        isQuestionNewAdExposure = questionNewAdExposure;
    }

    public void setQuestionNewAdPlanCExposure(boolean questionNewAdPlanCExposure) {
        isQuestionNewAdPlanCExposure = questionNewAdPlanCExposure;
    }

    public void setQuestionNote(NotesBookListModel questionNote) {
        this.questionNote = questionNote;
    }

    public void setQuestionTrunk(String questionTrunk) {
        this.questionTrunk = questionTrunk;
    }

    public void setRealLevelId(int realLevelId) {
        this.realLevelId = realLevelId;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSelections(List<Selections> selections) {
        this.selections = selections;
    }

    public void setShowAllCommentButton(boolean showAllCommentButton) {
        isShowAllCommentButton = showAllCommentButton;
    }

    public void setShowMultipleErrorAnswer(boolean showMultipleErrorAnswer) {
        isShowMultipleErrorAnswer = showMultipleErrorAnswer;
    }

    public void setSliderViewLayoutParams(RelativeLayout.LayoutParams sliderViewLayoutParams) {
        this.sliderViewLayoutParams = sliderViewLayoutParams;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceDetail(List<SourceDetail> sourceDetail) {
        this.sourceDetail = sourceDetail;
    }

    public void setSources(List<String> sources) {
        this.sources = sources;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubjective(int subjective) {
        this.subjective = subjective;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    public void setTempCorrect(int tempCorrect) {
        this.tempCorrect = tempCorrect;
    }

    public void setTimePassed(int timePassed) {
        this.timePassed = timePassed;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnderstand(int understand) {
        isUnderstand = understand;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserAnswer(String userAnswer) {
        // Mirrors the answer text into user_answer, creating that object if needed, and then
        // stores it on the question. getUserAnswer and UserAnswer.getUser_answer therefore agree
        // after this call.
        if (user_answer == null) {
            user_answer = new UserAnswer();
        }

        user_answer.setUser_answer(userAnswer);

        this.userAnswer = userAnswer;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    /**
     * Replaces the whole answer object without touching the question's own correct or userAnswer
     * fields, so the two copies can differ afterwards.
     */
    public void setUser_answer(UserAnswer user_answer) {
        this.user_answer = user_answer;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVideo(YQVideoGroupBean video) {
        this.video = video;
    }

    public void setWebViewParams(RelativeLayout.LayoutParams webViewParams) {
        this.webViewParams = webViewParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.status);
        dest.writeParcelable(this.answer, flags);
        dest.writeString(this.type);
        dest.writeInt(this.subjective);
        dest.writeInt(this.realLevelId);
        dest.writeString(this.knowledge);
        dest.writeString(this.source);
        dest.writeStringList(this.sources);
        dest.writeTypedList(this.sourceDetail);
        dest.writeString(this.score);
        dest.writeInt(this.index);
        dest.writeString(this.difficulty);
        dest.writeInt(this.answerNumber);
        dest.writeInt(this.correctNumber);
        dest.writeDouble(this.averageTime);
        dest.writeString(this.mostWrong);
        dest.writeTypedList(this.selections);
        dest.writeString(this.category);
        dest.writeParcelable(this.controversy, flags);
        dest.writeParcelable(this.questionNote, flags);
        dest.writeString(this.userAnswer);
        dest.writeString(this.userScore);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.fromType);
        dest.writeInt(this.correct);
        dest.writeInt(this.tempCorrect);
        dest.writeString(this.averageScore);
        dest.writeInt(this.answerSheetSort);
        dest.writeLong(this.answerTime);
        dest.writeInt(this.is_clear);
        // Booleans travel as a single byte, 1 for true and 0 for false. The reader turns any
        // non-zero byte back into true.
        dest.writeByte(this.debug_mode ? (byte) 1 : (byte) 0);
        dest.writeInt(this.is_favorite);
        dest.writeString(this.image_path);
        // writeParcelable accepts null and records a null marker, so a null user_answer comes back
        // as null. getUser_answer covers that case.
        dest.writeParcelable(this.user_answer, flags);
        dest.writeInt(this.version);
        dest.writeInt(this.materialId);
        dest.writeString(this.material);
        dest.writeString(this.targetedMaterial);
        dest.writeString(this.questionTrunk);
        dest.writeInt(this.currentNum);
        dest.writeInt(this.totalNum);
        dest.writeByte(this.hasDoubt ? (byte) 1 : (byte) 0);
        dest.writeInt(this.timePassed);
        dest.writeByte(this.isBigFavorite ? (byte) 1 : (byte) 0);
        dest.writeInt(this.favoriteKnowledgeId);
        dest.writeInt(this.favorite);
        dest.writeInt(this.is_short);
        dest.writeInt(this.eliminate);
        dest.writeInt(this.renderMode);
        // The list nullness is preserved: createTypedArrayList returns null for a list written as
        // null.
        dest.writeTypedList(this.answerSelections);
        dest.writeInt(this.parseVideoId);
        dest.writeString(this.parseVideoVersion);
        dest.writeString(this.others);
        dest.writeInt(this.isUnderstand);
        dest.writeByte(this.isSubmit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAnswerSubmit ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.commentsBeans);
        dest.writeByte(this.isShowAllCommentButton ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.challengeAnswers);
        dest.writeInt(this.answerUpdateStatus);
        dest.writeParcelable(this.video, flags);
        dest.writeByte(this.isShowMultipleErrorAnswer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.errorselect ? (byte) 1 : (byte) 0);
    }

    public YQQuestion() {
        // These resets repeat the field initializers. The field initializers still run first, so
        // debug_mode is taken from AppSettings and user_answer starts as an empty UserAnswer.
        isSubmit = false;
        isAnswerSubmit = false;
        parseExposure = false;
        discussExposure = false;
        isGoToStudyCardExposure = false;
        isQuestionNewAdExposure = false;
        isQuestionNewAdPlanCExposure = false;
        answerUpdateStatus = 0;
        isShowMultipleErrorAnswer = false;
        errorselect = false;
    }

    public YQQuestion(Parcel in) {
        // The flags start false just as in the no-arg constructor. Reads then follow writeToParcel
        // field by field, and values that are not parceled keep their initial values.
        isSubmit = false;
        isAnswerSubmit = false;
        parseExposure = false;
        discussExposure = false;
        isGoToStudyCardExposure = false;
        isQuestionNewAdExposure = false;
        isQuestionNewAdPlanCExposure = false;
        answerUpdateStatus = 0;
        isShowMultipleErrorAnswer = false;
        errorselect = false;
        this.id = in.readInt();
        this.status = in.readInt();
        this.answer = in.readParcelable(Answer.class.getClassLoader());
        this.type = in.readString();
        this.subjective = in.readInt();
        this.realLevelId = in.readInt();
        this.knowledge = in.readString();
        this.source = in.readString();
        this.sources = in.createStringArrayList();
        this.sourceDetail = in.createTypedArrayList(SourceDetail.CREATOR);
        this.score = in.readString();
        this.index = in.readInt();
        this.difficulty = in.readString();
        this.answerNumber = in.readInt();
        this.correctNumber = in.readInt();
        this.averageTime = in.readDouble();
        this.mostWrong = in.readString();
        this.selections = in.createTypedArrayList(Selections.CREATOR);
        this.category = in.readString();
        this.controversy = in.readParcelable(Controversy.class.getClassLoader());
        this.questionNote = in.readParcelable(NotesBookListModel.class.getClassLoader());
        this.userAnswer = in.readString();
        this.userScore = in.readString();
        this.updateTime = in.readLong();
        this.fromType = in.readInt();
        this.correct = in.readInt();
        this.tempCorrect = in.readInt();
        this.averageScore = in.readString();
        this.answerSheetSort = in.readInt();
        this.answerTime = in.readLong();
        this.is_clear = in.readInt();
        // This overwrites the AppSettings value the field initializer set, so the copy keeps the
        // sender's test-environment flag, not the current setting.
        this.debug_mode = in.readByte() != 0;
        this.is_favorite = in.readInt();
        this.image_path = in.readString();
        // May be null when the sender's user_answer was null.
        this.user_answer = in.readParcelable(UserAnswer.class.getClassLoader());
        this.version = in.readInt();
        this.materialId = in.readInt();
        this.material = in.readString();
        this.targetedMaterial = in.readString();
        this.questionTrunk = in.readString();
        this.currentNum = in.readInt();
        this.totalNum = in.readInt();
        this.hasDoubt = in.readByte() != 0;
        this.timePassed = in.readInt();
        this.isBigFavorite = in.readByte() != 0;
        this.favoriteKnowledgeId = in.readInt();
        this.favorite = in.readInt();
        this.is_short = in.readInt();
        this.eliminate = in.readInt();
        this.renderMode = in.readInt();
        this.answerSelections = in.createTypedArrayList(Selections.CREATOR);
        this.parseVideoId = in.readInt();
        this.parseVideoVersion = in.readString();
        this.others = in.readString();
        this.isUnderstand = in.readInt();
        this.isSubmit = in.readByte() != 0;
        this.isAnswerSubmit = in.readByte() != 0;
        this.commentsBeans = in.createTypedArrayList(YQComments.CommentsBean.CREATOR);
        this.isShowAllCommentButton = in.readByte() != 0;
        this.challengeAnswers = in.createTypedArrayList(YQChallengeAnswer.CREATOR);
        this.answerUpdateStatus = in.readInt();
        this.video = in.readParcelable(YQVideoGroupBean.class.getClassLoader());
        this.isShowMultipleErrorAnswer = in.readByte() != 0;
        this.errorselect = in.readByte() != 0;
    }

    /**
     * Required by Parcelable. Android calls createFromParcel to rebuild a question and newArray
     * when reading arrays of questions.
     */
    public static final Creator<YQQuestion> CREATOR = new Creator<YQQuestion>() {
        @Override
        public YQQuestion createFromParcel(Parcel source) {
            return new YQQuestion(source);
        }

        @Override
        public YQQuestion[] newArray(int size) {
            return new YQQuestion[size];
        }
    };

    /**
     * The correct answer text plus its explanation (parse), extra text, baselines and keywords.
     * Only the five string fields are parceled; parseArray is not.
     */
    public static class Answer implements Parcelable {
        private String answer;
        private String extra;
        private String parse;
        private String baselines;
        private List<String> keywords;
        private String[] parseArray;

        public Answer() {
        }

        public String getAnswer() {
            // Returns "" for a null or empty answer. getAnswerSelections relies on this for its
            // isEmpty check.
            if (TextUtils.isEmpty(answer)) {
                return "";
            } else {
                return answer;
            }
        }

        public String getBaselines() {
            return baselines;
        }

        public String getExtra() {
            return extra;
        }

        public List<String> getKeywords() {
            return keywords;
        }

        public String getParse() {
            return parse;
        }

        public String[] getParseArray() {
            // Splits the parse HTML into sections that begin with 【. Returns null when parse is
            // null, and also when no "<br/>【" boundary exists after normalizing, so callers must
            // handle null even for non-null parse text.
            String parse = this.parse;
            String[] parseArray = null;
            if (parse == null) {
                return null;
            }
            // replaceAll takes a regular expression, but these patterns hold no regex
            // metacharacters, so they match literally. Red markers around the bracket are removed
            // first, so "<red>【" becomes "【" and a red tag directly after a break cannot hide the
            // boundary.
            if (parse.contains("<red>【")) {
                parse = parse.replaceAll("<red>【", "【");
            }
            if (parse.contains("】</red>")) {
                parse = parse.replaceAll("】</red>", "】");
            }
            // Normalizes "<br>" to "<br/>", so both break spellings are caught by the boundary
            // check that follows.
            if (parse.contains("<br>")) {
                parse = parse.replaceAll("<br>", "<br/>");
            }
            if (parse.contains("<br/>【")) {
                // For example, "【A】x<br>【B】y" becomes "【A】x\n【B】y" and splits into "【A】x" and
                // "B】y". The split consumes the 【 of every section after the first.
                parse = parse.replaceAll("<br/>", "\n");
                parseArray = parse.split("\n【");
            }

            return parseArray;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setBaselines(String baselines) {
            this.baselines = baselines;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setKeywords(List<String> keywords) {
            this.keywords = keywords;
        }

        public void setParse(String parse) {
            this.parse = parse;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.answer);
            dest.writeString(this.extra);
            dest.writeString(this.parse);
            dest.writeString(this.baselines);
            dest.writeStringList(this.keywords);
        }

        public Answer(Parcel in) {
            this.answer = in.readString();
            this.extra = in.readString();
            this.parse = in.readString();
            this.baselines = in.readString();
            this.keywords = in.createStringArrayList();
        }

        public static final Creator<Answer> CREATOR = new Creator<Answer>() {
            @Override
            public Answer createFromParcel(Parcel source) {
                return new Answer(source);
            }

            @Override
            public Answer[] newArray(int size) {
                return new Answer[size];
            }
        };
    }

    /**
     * Wraps a single note string. It is parceled on its own and embedded in the question's Parcel
     * through writeParcelable.
     */
    public static class Controversy implements Parcelable {
        private String note;

        public Controversy() {
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.note);
        }

        public Controversy(Parcel in) {
            this.note = in.readString();
        }

        public static final Creator<Controversy> CREATOR = new Creator<Controversy>() {
            @Override
            public Controversy createFromParcel(Parcel source) {
                return new Controversy(source);
            }

            @Override
            public Controversy[] newArray(int size) {
                return new Controversy[size];
            }
        };
    }

    /**
     * One answer option: its display value, its mark such as a letter, an isAnswer flag that
     * getAnswerSelections sets for correct marks, and a status integer. All four fields are
     * parceled, so flags set before parceling survive the trip.
     */
    public static class Selections implements Parcelable {
        private String value;
        private String mark;
        private boolean isAnswer = false;
        private int status = 0;

        public Selections() {
        }

        public String getMark() {
            return mark;
        }

        public int getStatus() {
            return status;
        }

        public String getValue() {
            return value;
        }

        public boolean isAnswer() {
            return isAnswer;
        }

        public void setAnswer(boolean answer) {
            isAnswer = answer;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.value);
            dest.writeString(this.mark);
            // isAnswer travels as one byte, mirrored by the non-zero check in Selections(Parcel).
            dest.writeByte(this.isAnswer ? (byte) 1 : (byte) 0);
            dest.writeInt(this.status);
        }

        public Selections(Parcel in) {
            this.value = in.readString();
            this.mark = in.readString();
            this.isAnswer = in.readByte() != 0;
            this.status = in.readInt();
        }

        public static final Creator<Selections> CREATOR = new Creator<Selections>() {
            @Override
            public Selections createFromParcel(Parcel source) {
                return new Selections(source);
            }

            @Override
            public Selections[] newArray(int size) {
                return new Selections[size];
            }
        };
    }

    /**
     * Where a question came from: name, test type, area and year, with year kept as text.
     */
    public static class SourceDetail implements Parcelable {
        private String name;
        @SerializedName("test_type")
        private String testType;
        private String area;
        private String year;

        public SourceDetail() {
        }

        public String getArea() {
            return area;
        }

        public String getName() {
            return name;
        }

        public String getTestType() {
            // Returns "" instead of null or empty, so callers can concatenate or compare the test
            // type directly.
            if (TextUtils.isEmpty(testType)) {
                return "";
            } else {
                return testType;
            }
        }

        public String getYear() {
            return year;
        }

        public int getYearNumber() {
            // Parses the year text and falls back to 0 when it is null or not a whole number,
            // because Integer.parseInt throws NumberFormatException in both cases. For example,
            // "abc" gives 0, and the stack trace is printed but not rethrown.
            int result = 0;
            try {
                result = Integer.parseInt(year);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            return result;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTestType(String testType) {
            this.testType = testType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.testType);
            dest.writeString(this.year);
            dest.writeString(this.area);
        }

        public SourceDetail(Parcel in) {
            this.name = in.readString();
            this.testType = in.readString();
            this.year = in.readString();
            this.area = in.readString();
        }

        public static final Creator<SourceDetail> CREATOR = new Creator<SourceDetail>() {
            @Override
            public SourceDetail createFromParcel(Parcel source) {
                return new SourceDetail(source);
            }

            @Override
            public SourceDetail[] newArray(int size) {
                return new SourceDetail[size];
            }
        };
    }

    /**
     * The learner's answer: the chosen text, a grading value, a timeout flag, elapsed time,
     * long-form text, uploaded image paths and locally picked photos. Every field is parceled,
     * including the LocalMedia list.
     */
    public static class UserAnswer implements Parcelable {
        private String answer;
        private int correct;
        private int timeout;
        @SerializedName("elapsed_time")
        private int elapsedTime;
        @SerializedName("long_answer")
        private String longAnswer;
        private List<String> imgs;
        private List<LocalMedia> selectPhoto;

        public int getCorrect() {
            return correct;
        }

        public int getElapsedTime() {
            return elapsedTime;
        }

        public List<String> getImgs() {
            // Creates and stores an empty list on first access, so callers can add image paths
            // straight to the result.
            if (imgs == null) {
                imgs = new ArrayList<>();
            }

            return imgs;
        }

        public String getLongAnswer() {
            // Maps null to "" without storing it, so the field itself stays null until
            // setLongAnswer is called.
            if (longAnswer == null) {
                return "";
            } else {
                return longAnswer;
            }
        }

        public List<LocalMedia> getSelectPhoto() {
            // Same lazy create-and-store rule as getImgs, so photos added to the result stay on
            // this answer.
            if (selectPhoto == null) {
                selectPhoto = new ArrayList<>();
            }

            return selectPhoto;
        }

        public int getTimeout() {
            return timeout;
        }

        public String getUser_answer() {
            // Returns the answer field, which may be null; unlike YQQuestion.getUserAnswer, it
            // does not turn null into "".
            return answer;
        }

        public boolean isTimeout() {
            // Only the value 1 counts as timed out; 0 and every other value mean no timeout.
            if (timeout == 1) {
                return true;
            } else {
                return false;
            }
        }

        public void setCorrect(int correct) {
            this.correct = correct;
        }

        public void setElapsedTime(int elapsedTime) {
            this.elapsedTime = elapsedTime;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public void setLongAnswer(String longAnswer) {
            this.longAnswer = longAnswer;
        }

        public void setSelectPhoto(List<LocalMedia> selectPhoto) {
            this.selectPhoto = selectPhoto;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public void setUser_answer(String user_answer) {
            this.answer = user_answer;
        }

        public UserAnswer() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.answer);
            dest.writeInt(this.correct);
            dest.writeInt(this.timeout);
            dest.writeInt(this.elapsedTime);
            dest.writeString(this.longAnswer);
            dest.writeStringList(this.imgs);
            dest.writeTypedList(this.selectPhoto);
        }

        public UserAnswer(Parcel in) {
            this.answer = in.readString();
            this.correct = in.readInt();
            this.timeout = in.readInt();
            this.elapsedTime = in.readInt();
            this.longAnswer = in.readString();
            this.imgs = in.createStringArrayList();
            this.selectPhoto = in.createTypedArrayList(LocalMedia.CREATOR);
        }

        public static final Creator<UserAnswer> CREATOR = new Creator<UserAnswer>() {
            @Override
            public UserAnswer createFromParcel(Parcel source) {
                return new UserAnswer(source);
            }

            @Override
            public UserAnswer[] newArray(int size) {
                return new UserAnswer[size];
            }
        };
    }
}
