/*
 * Holds one level's metadata and turns its time limit and judge dimension, each from 1 to 3, into
 * a single challenge type from 1 to 9, and also passes the two raw values through. setLevel must
 * run before any getter, because every getter reads the stored metadata and would otherwise hit a
 * null reference.
 */
package app.challenge.pager;

import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQLevelMetaData;

public class LevelTypeMapper {

    // constant.
    public static final int TIME_LIMIT_1 = 1;
    public static final int TIME_LIMIT_2 = 2;
    public static final int TIME_LIMIT_3 = 3;

    public static final int JUDGE_DIMENSION_1 = 1;
    public static final int JUDGE_DIMENSION_3 = 3;
    public static final int JUDGE_DIMENSION_2 = 2;

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;


    // variable.
    private YQLevelMetaData metadata;

    // methods.
    public void setLevel(YQLevel level) {
        // Only the metadata reference is kept, not the level.
        this.metadata = level.getMetadata();
    }

    /**
     * The time limit picks a group of three types and the judge dimension picks the position
     * within it: limit 1 gives types 1 to 3, limit 3 gives 4 to 6, and limit 2 gives 7 to 9. For
     * example, limit 2 with dimension 3 gives TYPE_9. Any other pair falls back to TYPE_1.
     */
    public int getChallengeType(){
        if (metadata.getTimeLimit() == TIME_LIMIT_1 && metadata.getJudgeDimension() == JUDGE_DIMENSION_1) {
            return TYPE_1;
        }
        if (metadata.getTimeLimit() == TIME_LIMIT_1 && metadata.getJudgeDimension() == JUDGE_DIMENSION_2) {
            return TYPE_2;
        }
        if (metadata.getTimeLimit() == TIME_LIMIT_1 && metadata.getJudgeDimension() == JUDGE_DIMENSION_3) {
            return TYPE_3;
        }
        if (metadata.getTimeLimit() == TIME_LIMIT_3 && metadata.getJudgeDimension() == JUDGE_DIMENSION_1) {
            return TYPE_4;
        }
        if (metadata.getTimeLimit() == TIME_LIMIT_3 && metadata.getJudgeDimension() == JUDGE_DIMENSION_2) {
            return TYPE_5;
        }
        if (metadata.getTimeLimit() == TIME_LIMIT_3 && metadata.getJudgeDimension() == JUDGE_DIMENSION_3) {
            return TYPE_6;
        }
        if (metadata.getTimeLimit() == TIME_LIMIT_2 && metadata.getJudgeDimension() == JUDGE_DIMENSION_1) {
            return TYPE_7;
        }
        if (metadata.getTimeLimit() == TIME_LIMIT_2 && metadata.getJudgeDimension() == JUDGE_DIMENSION_2) {
            return TYPE_8;
        }
        if (metadata.getTimeLimit() == TIME_LIMIT_2 && metadata.getJudgeDimension() == JUDGE_DIMENSION_3) {
            return TYPE_9;
        }
        return TYPE_1;
    }

    public int getJudgeDimension() {
        return metadata.getJudgeDimension();
    }

    public int getTimeLimit() {
        return metadata.getTimeLimit();
    }
}
