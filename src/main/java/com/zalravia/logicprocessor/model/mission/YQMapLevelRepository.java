/*
 * Routes map-level question, ranking, material and submission requests either to a remote data
 * source or to a local one, and holds both in one lazily created shared instance. Most calls check
 * network availability at call time: online goes remote and offline goes local. Three question
 * queries still go remote offline when the map has no positive cached version. On the remote path,
 * level questions are fetched, written to the question database and answer records, then read back
 * through the local source, so the caller receives the stored form. Successful purchases and
 * unlocks also update the session's crystal count, and unlocks also update the cached map and
 * level state.
 */
package com.zalravia.logicprocessor.model.mission;

import androidx.annotation.NonNull;

import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.api.YQMaterialListsModel;

import app.core2.error.ApiError;
import app.cache.AnswerRecordDao;
import app.cache.QuestionDatabase;
import app.user.UserSession;
import app.util.NetworkHelper;

import java.util.List;

import org.json.JSONArray;

public class YQMapLevelRepository implements YQMapLevelDataSource {

    /**
     * Shared instance; null until the first getInstance call, and null again after reset.
     */
    private static YQMapLevelRepository INSTANCE = null;
    /**
     * Both sources implement the same interface as this class, so each method can hand its
     * arguments and callback straight to either one.
     */
    private final YQMapLevelDataSource mMapLevelRemoteDataSource;
    private final YQMapLevelDataSource mMapLevelLocalDataSource;

    private YQMapLevelRepository(@NonNull YQMapLevelDataSource remoteDataSource,
                                 @NonNull YQMapLevelDataSource localDataSource) {
        mMapLevelRemoteDataSource = remoteDataSource;
        mMapLevelLocalDataSource = localDataSource;
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     *
     * @param remoteDataSource the backend data source
     * @param localDataSource  the device storage data source
     * @return the {@link YQMapLevelRepository} instance
     */
    public static YQMapLevelRepository getInstance(YQMapLevelDataSource remoteDataSource,
                                                   YQMapLevelDataSource localDataSource) {
        // While an instance exists, the sources passed on later calls are ignored; only the first
        // call's pair is kept, until reset clears it.
        if (INSTANCE == null) {
            INSTANCE = new YQMapLevelRepository(remoteDataSource, localDataSource);
        }
        return INSTANCE;
    }

    /**
     * Remote fetch for one level. On success it stores the level's time and every question, then
     * the question-to-level relations (only when needQuestion is true), then each exercise group
     * by type. Only after that does it ask the local source, so the callback sees what was just
     * stored. On failure the error is forwarded unchanged.
     */
    private void getMapLevelQuestionsFromRemote(final int mapId, final int realLevelId, final boolean needQuestion, final YQICourseCallback<YQMapLevelQuestions> callback) {
        mMapLevelRemoteDataSource.mapLevelQuestions(mapId, realLevelId, needQuestion, new YQICourseCallback<YQMapLevelQuestions>() {
            @Override
            public void onSuccess(YQMapLevelQuestions model) {
                QuestionDatabase.getInstance().saveLevelAttached(mapId, realLevelId, model.getTime());
                //保存answerData数据
                List<YQMapLevelQuestions.ExerciseBean> exercise = model.getExercise();
                QuestionDatabase.getInstance().saveQuestions(model.getQuestions());
                AnswerRecordDao answerRecordDao = new AnswerRecordDao();
                if (needQuestion) {
                    answerRecordDao.saveQuestionRelations(model.getQuestions(), mapId, realLevelId);
                }
                for (YQMapLevelQuestions.ExerciseBean exerciseBean : exercise) {
                    answerRecordDao.saveExercises(mapId, realLevelId, exerciseBean.getType(), exerciseBean.getData());
                }
                // Must stay after all the saves above; a local read done earlier would return the
                // state from before this response was stored.
                mMapLevelLocalDataSource.mapLevelQuestions(mapId, realLevelId, needQuestion, callback);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getPayQuestionByIds(JSONArray idArr, GetQuestionByIdsCallback callback) {
        // The source is chosen once per call from the network state, and the caller's callback
        // goes straight to that source without wrapping.
        if (NetworkHelper.isNetworkAvailable()) {
            mMapLevelRemoteDataSource.getPayQuestionByIds(idArr, callback);
        } else {
            mMapLevelLocalDataSource.getPayQuestionByIds(idArr, callback);
        }
    }

    @Override
    public void getPayQuestionQuery(YQMap map, YQChapter chapter, YQLevel level, int type, GetQuestionQueryCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapLevelRemoteDataSource.getPayQuestionQuery(map, chapter, level, type, callback);
        } else {
            // Offline, a positive stored version for this map is taken to mean it was cached; with
            // version 0 or less the remote source is still asked. For example, version 3 reads
            // locally and version 0 goes remote.
            int cacheMapVersion = QuestionDatabase.getInstance().getMapVersion(map.getId());
            if (cacheMapVersion > 0) {
                mMapLevelLocalDataSource.getPayQuestionQuery(map, chapter, level, type, callback);
            } else {
                mMapLevelRemoteDataSource.getPayQuestionQuery(map, chapter, level, type, callback);
            }
        }
    }

    @Override
    public void getQuestionByIds(JSONArray idArr, GetQuestionByIdsCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapLevelRemoteDataSource.getQuestionByIds(idArr, callback);
        } else {
            mMapLevelLocalDataSource.getQuestionByIds(idArr, callback);
        }
    }

    @Override
    public void getQuestionFeedback(int questionId, String feedback, YQResponseCallback callback) {
        // Feedback is only sent remotely, with no network check and no local fallback.
        mMapLevelRemoteDataSource.getQuestionFeedback(questionId, feedback, callback);
    }

    @Override
    public void getQuestionQuery(YQMap map, int type, GetQuestionQueryCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapLevelRemoteDataSource.getQuestionQuery(map, type, callback);
        } else {
            mMapLevelLocalDataSource.getQuestionQuery(map, type, callback);
        }
    }

    @Override
    public void mapChapterRank(int mapId, int chapterId, YQLevel level, int from, int realChapterId, final GetMapChapterRankCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            // The wrapper only relays both outcomes to the caller's callback and stores nothing.
            mMapLevelRemoteDataSource.mapChapterRank(mapId, chapterId, level, from, realChapterId, new GetMapChapterRankCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {
                    callback.onDataNotAvailable(error);
                }

                @Override
                public void onMapChapterRankLoaded(YQRank rank, List<YQRank> ranks) {
                    callback.onMapChapterRankLoaded(rank, ranks);
                }
            });
        } else {
            // No local rank data is used, so offline the caller gets onDataNotAvailable at once
            // with a newly built ApiError.
            ApiError error = new ApiError();
            callback.onDataNotAvailable(error);
        }
    }

    @Override
    public void mapExerciseRandomQuestion(int mapId, Integer[] realLevelId, int needSubmitId, int type, int limit, int onlyNewQuestion, GetQuestionQueryCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            // The level ids array is passed unchanged to whichever source is chosen.
            mMapLevelRemoteDataSource.mapExerciseRandomQuestion(mapId, realLevelId, needSubmitId, type, limit, onlyNewQuestion, callback);
        } else {
            mMapLevelLocalDataSource.mapExerciseRandomQuestion(mapId, realLevelId, needSubmitId, type, limit, onlyNewQuestion, callback);
        }
    }

    @Override
    public void mapLevelQuestions(final int mapId, final int realLevelId, final boolean needQuestion, final YQICourseCallback<YQMapLevelQuestions> callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            // Online with needQuestion true, the local cache is skipped and the remote fetch
            // always runs.
            if (needQuestion) {
                getMapLevelQuestionsFromRemote(mapId, realLevelId, true, callback);
            } else {
                // Online without questions, the cached level is tried first, and the network is
                // used only when that level has no exercises.
                mMapLevelLocalDataSource.mapLevelQuestions(mapId, realLevelId, false, new YQICourseCallback<YQMapLevelQuestions>() {
                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onSuccess(YQMapLevelQuestions mapLevelModel) {
                        List<YQMapLevelQuestions.ExerciseBean> exercise = mapLevelModel.getExercise();
                        // A null or empty exercise list counts as not cached. A level with two
                        // stored exercise groups is returned directly; one with none triggers the
                        // remote fetch, which again ends in a local read.
                        if (exercise == null || exercise.isEmpty()) {
                            getMapLevelQuestionsFromRemote(mapId, realLevelId, false, callback);
                        } else {
                            callback.onSuccess(mapLevelModel);
                        }
                    }
                });
            }
        } else {
            // Offline, needQuestion is passed through and whatever the local source holds is
            // returned.
            mMapLevelLocalDataSource.mapLevelQuestions(mapId, realLevelId, needQuestion, callback);
        }
    }

    @Override
    public void mapRoundLevelQuestion(YQMap map, List<Integer> ignoreQuestionIds, YQChapter chapter, YQLevel level, int type, GetQuestionQueryCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapLevelRemoteDataSource.mapRoundLevelQuestion(map, ignoreQuestionIds, chapter, level, type, callback);
        } else {
            // Same cached-version rule as getPayQuestionQuery: a positive version reads locally,
            // otherwise the remote source is asked.
            int cacheMapVersion = QuestionDatabase.getInstance().getMapVersion(map.getId());
            if (cacheMapVersion > 0) {
                mMapLevelLocalDataSource.mapRoundLevelQuestion(map, ignoreQuestionIds, chapter, level, type, callback);
            } else {
                mMapLevelRemoteDataSource.mapRoundLevelQuestion(map, ignoreQuestionIds, chapter, level, type, callback);
            }
        }
    }

    @Override
    public void materialBuy(int materialId, final GetMaterialBuyCallback callback) {
        // Purchases go to the server only; no network check is made here.
        mMapLevelRemoteDataSource.materialBuy(materialId, new GetMaterialBuyCallback() {
            @Override
            public void onDataNotAvailable(ApiError error) {
                callback.onDataNotAvailable(error);
            }

            @Override
            public void onMaterialBuyLoaded(int userCrystals) {
                // Session crystals are updated before the caller hears of success, so its handler
                // already sees the new balance.
                UserSession.getInstance().setCrystals(userCrystals);
                callback.onMaterialBuyLoaded(userCrystals);
            }
        });
    }

    @Override
    public void materialLists(int courseId, final int mapId, final int realLevelId, final GetMaterialListCallback callback) {
        // Remote only; the wrapper relays both outcomes without caching the list.
        mMapLevelRemoteDataSource.materialLists(courseId, mapId, realLevelId, new GetMaterialListCallback() {
            @Override
            public void onDataNotAvailable(ApiError error) {
                callback.onDataNotAvailable(error);
            }

            @Override
            public void onMaterialListLoaded(YQMaterialListsModel materialModel) {
                callback.onMaterialListLoaded(materialModel);
            }
        });
    }

    @Override
    public void materialLive(int materialId, String liveCode, GetMaterialLiveCallback callback) {
        // Remote only, with the caller's callback passed on as is.
        mMapLevelRemoteDataSource.materialLive(materialId, liveCode, callback);
    }

    @Override
    public void materialQuery(int materialId, final GetMaterialQueryCallback callback) {
        // Remote only; the wrapper forwards the material or the error unchanged.
        mMapLevelRemoteDataSource.materialQuery(materialId, new GetMaterialQueryCallback() {
            @Override
            public void onDataNotAvailable(ApiError error) {
                callback.onDataNotAvailable(error);
            }

            @Override
            public void onMaterialQueryLoaded(final YQMaterial material) {
                callback.onMaterialQueryLoaded(material);
            }
        });
    }

    @Override
    public void questionQuery(YQMap map, YQChapter chapter, YQLevel level, int type, GetQuestionQueryCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapLevelRemoteDataSource.questionQuery(map, chapter, level, type, callback);
        } else {
            // Same cached-version rule as getPayQuestionQuery.
            int cacheMapVersion = QuestionDatabase.getInstance().getMapVersion(map.getId());
            if (cacheMapVersion > 0) {
                mMapLevelLocalDataSource.questionQuery(map, chapter, level, type, callback);
            } else {
                mMapLevelRemoteDataSource.questionQuery(map, chapter, level, type, callback);
            }
        }
    }

    @Override
    public void questionRelatedQaComments(String text, int questionId, RelatedQACommentsCallback callback) {
        // Related comments come from the local source whenever the network is down.
        if (NetworkHelper.isNetworkAvailable()) {
            mMapLevelRemoteDataSource.questionRelatedQaComments(text, questionId, callback);
        } else {
            mMapLevelLocalDataSource.questionRelatedQaComments(text, questionId, callback);
        }
    }

    /**
     * Clears the shared instance, so the next getInstance call builds a new one from the sources
     * it is given; objects already holding the old instance keep using it.
     */
    public void reset() {
        INSTANCE = null;
    }

    @Override
    public void userRandomPracticeSubmit(int mapId, int chapterId, int stars, YQLevel level, JSONArray answerArray, int curProgress, int questionCount, int type, final GetUserSubmit2Callback callback) {
        // Practice answers are submitted remotely when online; otherwise they are handed to the
        // local source with the same arguments.
        if (NetworkHelper.isNetworkAvailable()) {
            mMapLevelRemoteDataSource.userRandomPracticeSubmit(mapId, chapterId, stars, level, answerArray, curProgress, questionCount, type, callback);
        } else {
            mMapLevelLocalDataSource.userRandomPracticeSubmit(mapId, chapterId, stars, level, answerArray, curProgress, questionCount, type, callback);
        }
    }

    @Override
    public void userSubmit2(int mapId, int chapterId, int stars, YQLevel level, JSONArray answerArray, int curProgress, int questionCount, int submitId, int realChapterId, final GetUserSubmit2Callback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapLevelRemoteDataSource.userSubmit2(mapId, chapterId, stars, level, answerArray, curProgress, questionCount, submitId, realChapterId, callback);
        } else {
            mMapLevelLocalDataSource.userSubmit2(mapId, chapterId, stars, level, answerArray, curProgress, questionCount, submitId, realChapterId, callback);
        }
    }

    @Override
    public void userSubmitStatus(int submitId) {
        // Has no callback, so the caller gets no result from either source.
        if (NetworkHelper.isNetworkAvailable()) {
            mMapLevelRemoteDataSource.userSubmitStatus(submitId);
        } else {
            mMapLevelLocalDataSource.userSubmitStatus(submitId);
        }
    }

    @Override
    public void userUnlockLevel(final YQMap map, final YQChapter chapter, final YQLevel level, final UserUnlockLevelCallback callback) {
        // Only the server unlocks a level; local state changes only after it reports success.
        mMapLevelRemoteDataSource.userUnlockLevel(map, chapter, level, new UserUnlockLevelCallback() {
            @Override
            public void onUserUnlockLevelLoaded(int userCrystals) {
                //关卡状态设置为已解锁
                level.setUnlocked(1);
                //更新本地数据
                QuestionDatabase.getInstance().saveLevelUnlocked(map.getId(), chapter.getRealChapterId(), level.getRealLevelId(), 1);
                //更新current_level, unlocked_level_count
                map.getProgress().setCurLevel(level.getId());
                // Both counters go up by one from their current values and are kept apart: a map
                // count of 4 and a progress count of 3 become 5 and 4. Only the map count is
                // written to the database.
                int progressUnlockedCount = map.getProgress().getUnlockedLevelCount() + 1;
                int unlockedCount = map.getUnlockedLevelCount() + 1;
                //更新缓存
                QuestionDatabase.getInstance().saveUnlockLevelCount(map.getId(), unlockedCount);

                map.setUnlockedLevelCount(unlockedCount);
                map.getProgress().setUnlockedLevelCount(progressUnlockedCount);

                level.setPlanBLevelUnlocked(true);

                // The crystal balance from the response is stored in the session before the caller
                // is told.
                UserSession.getInstance().setCrystals(userCrystals);
                callback.onUserUnlockLevelLoaded(userCrystals);
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    @Override
    public void userRandomPracticeSubmit(int mapId, Integer[] realLevelId, JSONArray answerArray, int submitId, int onlyNewQuestion, int isAllLevel, GetUserSubmit2Callback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            // Multi-level random practice overload, with the same online/offline split as the
            // other submit calls.
            mMapLevelRemoteDataSource.userRandomPracticeSubmit(mapId, realLevelId, answerArray, submitId, onlyNewQuestion, isAllLevel, callback);
        } else {
            mMapLevelLocalDataSource.userRandomPracticeSubmit(mapId, realLevelId, answerArray, submitId, onlyNewQuestion, isAllLevel, callback);
        }
    }
}
