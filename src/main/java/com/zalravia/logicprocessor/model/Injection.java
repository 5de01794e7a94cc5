/*
 * Static access point for the app's repositories: each provide method hands back the instance from
 * that type's getInstance. The course, lesson and map repositories are obtained by passing in the
 * matching remote and local data-source singletons. rest() calls reset on the remote sources, on
 * every repository and on the upload helper, reaching the paired repositories through the same
 * source pairs that the provide methods use, so both paths name the same arguments.
 */
package com.zalravia.logicprocessor.model;

import com.zalravia.logicprocessor.model.activitys.api.YQActivityRepository;
import com.zalravia.logicprocessor.model.batch.YQBatchRepository;
import com.zalravia.logicprocessor.model.book.YQBookRepository;
import com.zalravia.logicprocessor.model.commodity.YQCommodityRepository;
import com.zalravia.logicprocessor.model.config.YQCenterDotRepository;
import com.zalravia.logicprocessor.model.config.YQConfigRepository;
import com.zalravia.logicprocessor.model.course.local.YQCourseLocalDataSource;
import com.zalravia.logicprocessor.model.course.local.YQLessonLocalDataSource;
import com.zalravia.logicprocessor.model.course.remote.YQCourseRemoteDataSource;
import com.zalravia.logicprocessor.model.course.remote.YQLessonRemoteDataSource;
import com.zalravia.logicprocessor.model.course.repository.YQCourseRepository;
import com.zalravia.logicprocessor.model.course.repository.YQCourseShowRepository;
import com.zalravia.logicprocessor.model.course.repository.YQLessonRepository;
import com.zalravia.logicprocessor.model.crystal.YQCrystalRepository;
import com.zalravia.logicprocessor.model.decoration.YQDecorationRepository;
import com.zalravia.logicprocessor.model.exchange.YQCardExchangeRepository;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;
import com.zalravia.logicprocessor.model.message.YQMessageRepository;
import com.zalravia.logicprocessor.model.mission.YQMapEntryRepository;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository;
import com.zalravia.logicprocessor.model.mission.YQMapLevelRepository;
import com.zalravia.logicprocessor.model.mission.YQMapPracticeRepository;
import com.zalravia.logicprocessor.model.mission.YQMapsRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository;
import com.zalravia.logicprocessor.model.mission.local.YQMapEntryLocalDataSource;
import com.zalravia.logicprocessor.model.mission.local.YQMapFunctionLocalDataSource;
import com.zalravia.logicprocessor.model.mission.local.YQMapLevelLocalDataSource;
import com.zalravia.logicprocessor.model.mission.local.YQMapPracticeLocalDataSource;
import com.zalravia.logicprocessor.model.mission.local.YQMapsLocalDataSource;
import com.zalravia.logicprocessor.model.mission.remote.YQMapEntryRemoteDataSource;
import com.zalravia.logicprocessor.model.mission.remote.YQMapFunctionRemoteDataSource;
import com.zalravia.logicprocessor.model.mission.remote.YQMapLevelRemoteDataSource;
import com.zalravia.logicprocessor.model.mission.remote.YQMapPracticeRemoteDataSource;
import com.zalravia.logicprocessor.model.mission.remote.YQMapsRemoteDataSource;
import com.zalravia.logicprocessor.model.order.YQOrderRepository;
import com.zalravia.logicprocessor.model.pay.YQBuyGoodsRepository;
import com.zalravia.logicprocessor.model.privilege.YQPrivilegeRepository;
import com.zalravia.logicprocessor.model.user.YQUserRepository;
import com.zalravia.logicprocessor.model.voucher.YQVoucherRepository;

import app.util.OssUploader2;

/**
 * Holds no fields, and all of its methods are static.
 */
public class Injection {

    /**
     * Calls reset across the model layer in one pass. Only remote sources, repositories and the
     * uploader are reset; the local data sources get no reset call here.
     */
    public static void rest() {
        // The five map-related remote sources are reset here, and their repositories are reset
        // further down, built from these same sources.
        YQMapsRemoteDataSource.getInstance().reset();
        YQMapFunctionRemoteDataSource.getInstance().reset();
        YQMapLevelRemoteDataSource.getInstance().reset();
        YQMapEntryRemoteDataSource.getInstance().reset();
        YQMapPracticeRemoteDataSource.getInstance().reset();
        // The course-show repository is reset straight from getInstance, with no data-source
        // arguments.
        YQCourseShowRepository.getInstance().reset();

        // The lesson and course remote sources are reset before the repositories that wrap them
        // further down.
        YQLessonRemoteDataSource.getInstance().reset();
        YQCourseRemoteDataSource.getInstance().reset();

        // These repositories take no data sources and are reset directly from their singletons.
        YQActivityRepository.getInstance().reset();
        YQBatchRepository.getInstance().reset();
        YQVoucherRepository.getInstance().reset();
        YQConfigRepository.getInstance().reset();
        YQCommodityRepository.getInstance().reset();
        YQCrystalRepository.getInstance().reset();
        YQMessageRepository.getInstance().reset();
        YQOrderRepository.getInstance().reset();
        YQCardExchangeRepository.getInstance().reset();
        YQPrivilegeRepository.getInstance().reset();
        YQBuyGoodsRepository.getInstance().reset();
        YQUserRepository.getInstance().reset();

        // Obtained with the same remote and local pair that provideMapsRepository passes.
        YQMapsRepository.getInstance(
                YQMapsRemoteDataSource.getInstance(),
                YQMapsLocalDataSource.getInstance()).reset();

        // Same remote and local pair as provideMapFunctionRepository.
        YQMapFunctionRepository.getInstance(
                YQMapFunctionRemoteDataSource.getInstance(),
                YQMapFunctionLocalDataSource.getInstance()).reset();

        // Same remote and local pair as provideMapLevelRepository.
        YQMapLevelRepository.getInstance(
                YQMapLevelRemoteDataSource.getInstance(),
                YQMapLevelLocalDataSource.getInstance()).reset();

        // Same remote and local pair as provideMapEntryRepository.
        YQMapEntryRepository.getInstance(
                YQMapEntryRemoteDataSource.getInstance(),
                YQMapEntryLocalDataSource.getInstance()).reset();

        // Same remote and local pair as provideMapPracticeRepository.
        YQMapPracticeRepository.getInstance(
                YQMapPracticeRemoteDataSource.getInstance(),
                YQMapPracticeLocalDataSource.getInstance()).reset();

        // The lesson and course repositories likewise take the pairs used by their provide
        // methods.
        YQLessonRepository.getInstance(
                YQLessonRemoteDataSource.getInstance(),
                YQLessonLocalDataSource.getInstance()).reset();

        YQCourseRepository.getInstance(
                YQCourseRemoteDataSource.getInstance(),
                YQCourseLocalDataSource.getInstance()).reset();
        YQBelvaBexRepository.getInstance().reset();

        YQCenterDotRepository.getInstance().reset();
        YQQuestionSceneRepository.getInstance().reset();
        // The uploader from app.util is reset together with the model-layer repositories.
        OssUploader2.getInstance().reset();

        // Only these two singletons are checked for null before reset.
        if (YQDecorationRepository.getInstance() != null)
            YQDecorationRepository.getInstance().reset();
        if (YQBookRepository.getInstance() != null)
            YQBookRepository.getInstance().reset();
    }

    /**
     * Each provide method below returns the result of the type's getInstance as it is, with no
     * caching or checks of its own.
     */
    public static YQActivityRepository provideActivityRepository() {
        return YQActivityRepository.getInstance();
    }

    public static YQBatchRepository provideBatchRepository() {
        return YQBatchRepository.getInstance();
    }

    /**
     * rest() guards this same getInstance call against null, so a caller here may need the same
     * check.
     */
    public static YQBookRepository provideBookRepository() {
        return YQBookRepository.getInstance();
    }

    public static YQBuyGoodsRepository provideBuyGoodsRespoitory(){
        return YQBuyGoodsRepository.getInstance();
    }

    public static YQCardExchangeRepository provideCardExchangeRepository() {
        return YQCardExchangeRepository.getInstance();
    }

    public static YQCenterDotRepository provideCenterConfigRepository() {
        return YQCenterDotRepository.getInstance();
    }

    public static YQCommodityRepository provideCommdityRepository() {
        return YQCommodityRepository.getInstance();
    }

    public static YQConfigRepository provideConfigRepository() {
        return YQConfigRepository.getInstance();
    }

    /**
     * Passes the course remote and local sources, the same pair rest() uses when resetting.
     */
    public static YQCourseRepository provideCourseRepository() {
        return YQCourseRepository.getInstance(
                YQCourseRemoteDataSource.getInstance(),
                YQCourseLocalDataSource.getInstance());
    }

    /**
     * Unlike provideCourseRepository, this takes no data-source arguments.
     */
    public static YQCourseShowRepository provideCourseShowRepository() {
        return YQCourseShowRepository.getInstance();
    }

    public static YQCrystalRepository provideCrystalRepository() {
        return YQCrystalRepository.getInstance();
    }

    /**
     * As with provideBookRepository, rest() checks this getInstance call for null.
     */
    public static YQDecorationRepository provideDecorationRepository() {
        return YQDecorationRepository.getInstance();
    }

    /**
     * Pairs the lesson remote and local sources, matching the call in rest().
     */
    public static YQLessonRepository provideLessonRepository() {
        return YQLessonRepository.getInstance(
                YQLessonRemoteDataSource.getInstance(),
                YQLessonLocalDataSource.getInstance());
    }

    /**
     * Each map provider below pairs its matching remote and local sources, in the same way as the
     * calls in rest().
     */
    public static YQMapEntryRepository provideMapEntryRepository() {
        return YQMapEntryRepository.getInstance(
                YQMapEntryRemoteDataSource.getInstance(),
                YQMapEntryLocalDataSource.getInstance());
    }

    public static YQMapFunctionRepository provideMapFunctionRepository() {
        return YQMapFunctionRepository.getInstance(
                YQMapFunctionRemoteDataSource.getInstance(),
                YQMapFunctionLocalDataSource.getInstance());
    }

    public static YQMapLevelRepository provideMapLevelRepository() {
        return YQMapLevelRepository.getInstance(
                YQMapLevelRemoteDataSource.getInstance(),
                YQMapLevelLocalDataSource.getInstance());
    }

    public static YQMapPracticeRepository provideMapPracticeRepository() {
        return YQMapPracticeRepository.getInstance(
                YQMapPracticeRemoteDataSource.getInstance(),
                YQMapPracticeLocalDataSource.getInstance());
    }

    public static YQMapsRepository provideMapsRepository() {
        return YQMapsRepository.getInstance(
                YQMapsRemoteDataSource.getInstance(),
                YQMapsLocalDataSource.getInstance());
    }

    public static YQMessageRepository provideMessageRepository() {
        return YQMessageRepository.getInstance();
    }

    public static YQOrderRepository provideOrderRepository() {
        return YQOrderRepository.getInstance();
    }

    public static YQPrivilegeRepository providePrivilegeRepository() {
        return YQPrivilegeRepository.getInstance();
    }


    public static YQUserRepository provideUserRepository() {
        return YQUserRepository.getInstance();
    }

    public static YQVoucherRepository provideVoucherRepository() {
        return YQVoucherRepository.getInstance();
    }

}
