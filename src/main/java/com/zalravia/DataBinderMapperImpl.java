/*
 * Turns a layout resource id and an inflated root view into the matching ViewDataBinding for 200
 * layouts, and translates layout tags and property ids to and from strings. getDataBinder looks
 * the resource id up in INTERNAL_LAYOUT_ID_LOOKUP to get a local id from 1 to 200 and requires the
 * root view to carry a tag. It then sends the call to one of four internalGetViewDataBinding
 * methods that hold fifty cases each. Each case compares the tag with one exact string and either
 * builds that layout's BindingImpl or throws IllegalArgumentException. getLayoutId and
 * convertBrIdToString read two nested tables that fill on first use, and collectDependencies
 * returns the base adapters mapper.
 */
package com.zalravia;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.zalravia.databinding.ActivityAbTestSettingBindingImpl;
import com.zalravia.databinding.ActivityCommentsBindingImpl;
import com.zalravia.databinding.ActivityCourseDetailWebviewBindingImpl;
import com.zalravia.databinding.ActivityExamHomeworkResultBindingImpl;
import com.zalravia.databinding.ActivityExamResultPlanBBindingImpl;
import com.zalravia.databinding.ActivityHelpCenterBindingImpl;
import com.zalravia.databinding.ActivityKnowledgeRandomExerciseBindingImpl;
import com.zalravia.databinding.ActivityLearnCardDeeplinkBindingImpl;
import com.zalravia.databinding.ActivityLearnCardDetailsPlanBBindingImpl;
import com.zalravia.databinding.ActivityLearnCardListDetailsBindingImpl;
import com.zalravia.databinding.ActivityLearningDashboardBindingImpl;
import com.zalravia.databinding.ActivityLibraryCardDetailPlanBBindingImpl;
import com.zalravia.databinding.ActivityLiveSaleBindingImpl;
import com.zalravia.databinding.ActivityMarketingSmsBindingImpl;
import com.zalravia.databinding.ActivityMissionNewPlanCBindingImpl;
import com.zalravia.databinding.ActivityMultipleQuestionsBindingImpl;
import com.zalravia.databinding.ActivityPermissionManagerBindingImpl;
import com.zalravia.databinding.ActivityPersonalCourseListBindingImpl;
import com.zalravia.databinding.ActivityPersonalizedServiceBindingImpl;
import com.zalravia.databinding.ActivityPracticeResultPlanBBindingImpl;
import com.zalravia.databinding.ActivityPunishBindingImpl;
import com.zalravia.databinding.ActivityRandomResultPlanBBindingImpl;
import com.zalravia.databinding.ActivityRangeSettingBindingImpl;
import com.zalravia.databinding.ActivityStudyCardListBindingImpl;
import com.zalravia.databinding.ActivityStudyWeeklyBindingImpl;
import com.zalravia.databinding.ActivityUserBlockListBindingImpl;
import com.zalravia.databinding.ActivityUserErrorKnowledgePlanBBindingImpl;
import com.zalravia.databinding.ActivityVideoPlanBBindingImpl;
import com.zalravia.databinding.ActivityVipAllCoursesBindingImpl;
import com.zalravia.databinding.AddressBottomButtonBindingImpl;
import com.zalravia.databinding.AddressInfoListBindingImpl;
import com.zalravia.databinding.AddressOrderInfoBindingImpl;
import com.zalravia.databinding.AddressUserInfoBindingImpl;
import com.zalravia.databinding.DialogBrushQuestionTargetBindingImpl;
import com.zalravia.databinding.DialogCalendaBottomBindingImpl;
import com.zalravia.databinding.DialogCalendaMapBottomBindingImpl;
import com.zalravia.databinding.DialogOrderConfirmationBindingImpl;
import com.zalravia.databinding.DialogVolumeBrightnessBindingImpl;
import com.zalravia.databinding.EmptyViewFailBindingImpl;
import com.zalravia.databinding.FragmentChooseCareerBindingImpl;
import com.zalravia.databinding.FragmentCommentsBindingImpl;
import com.zalravia.databinding.FragmentContainersBindingImpl;
import com.zalravia.databinding.FragmentCourseMallPlanBBindingImpl;
import com.zalravia.databinding.FragmentErrorLibraryPlanBBindingImpl;
import com.zalravia.databinding.FragmentHomeChallengeBindingImpl;
import com.zalravia.databinding.FragmentHomePaperPracticeBindingImpl;
import com.zalravia.databinding.FragmentHomePracticeBindingImpl;
import com.zalravia.databinding.FragmentHomeworkBindingImpl;
import com.zalravia.databinding.FragmentHomeworkListBindingImpl;
import com.zalravia.databinding.FragmentLearnCardFavoriteListBindingImpl;
import com.zalravia.databinding.FragmentLearningRangeBindingImpl;
import com.zalravia.databinding.FragmentLessonHomeworkPdfListBindingImpl;
import com.zalravia.databinding.FragmentLessonListBindingImpl;
import com.zalravia.databinding.FragmentLessonMissionBindingImpl;
import com.zalravia.databinding.FragmentMineCourseBindingImpl;
import com.zalravia.databinding.FragmentMineCourseWatchLogBindingImpl;
import com.zalravia.databinding.FragmentMineHistoryBindingImpl;
import com.zalravia.databinding.FragmentMineLightWatchLogBindingImpl;
import com.zalravia.databinding.FragmentMinePlanBBindingImpl;
import com.zalravia.databinding.FragmentMissionDetailTypeBindingImpl;
import com.zalravia.databinding.FragmentMissionEmptyViewBindingImpl;
import com.zalravia.databinding.FragmentVideoCurriculumBindingImpl;
import com.zalravia.databinding.FragmentVideoMicPlanBBindingImpl;
import com.zalravia.databinding.FragmentVideoPdfListPlanBBindingImpl;
import com.zalravia.databinding.FragmentVideoTimeAxisBindingImpl;
import com.zalravia.databinding.FragmentVipAllCoursesBindingImpl;
import com.zalravia.databinding.ItemAbTestInfoBindingImpl;
import com.zalravia.databinding.ItemAddressListOrderSetBindingImpl;
import com.zalravia.databinding.ItemAddressListPlanBBindingImpl;
import com.zalravia.databinding.ItemAssociateBindingImpl;
import com.zalravia.databinding.ItemCourseNoviceListBindingImpl;
import com.zalravia.databinding.ItemCourseOneLevelBindingImpl;
import com.zalravia.databinding.ItemDecorationGoodsBindingImpl;
import com.zalravia.databinding.ItemExamResultKnowledgeChildListBindingImpl;
import com.zalravia.databinding.ItemExamResultKnowledgeListBindingImpl;
import com.zalravia.databinding.ItemExamResultQuestionTypeListBindingImpl;
import com.zalravia.databinding.ItemFunctionBindingImpl;
import com.zalravia.databinding.ItemHomeChapterListBindingImpl;
import com.zalravia.databinding.ItemHomePaperPracticeListBindingImpl;
import com.zalravia.databinding.ItemInterviewListPlanBBindingImpl;
import com.zalravia.databinding.ItemInterviewListPlanCBindingImpl;
import com.zalravia.databinding.ItemLessionMissionBindingImpl;
import com.zalravia.databinding.ItemLessonHomeworkListBindingImpl;
import com.zalravia.databinding.ItemLibraryCardDetailPlanBBindingImpl;
import com.zalravia.databinding.ItemLibraryCardDetailPlanBNewBindingImpl;
import com.zalravia.databinding.ItemLiveSaleChatListBindingImpl;
import com.zalravia.databinding.ItemMineCourseListBindingImpl;
import com.zalravia.databinding.ItemMineHistoryTabBindingImpl;
import com.zalravia.databinding.ItemMineLightBindingImpl;
import com.zalravia.databinding.ItemMineVipCourseBindingImpl;
import com.zalravia.databinding.ItemMissionListPlanBBindingImpl;
import com.zalravia.databinding.ItemMissionListPlanCBindingImpl;
import com.zalravia.databinding.ItemMissionStudyCardBindingImpl;
import com.zalravia.databinding.ItemMyAiCourseListBindingImpl;
import com.zalravia.databinding.ItemMyFavoriteMaterialListBindingImpl;
import com.zalravia.databinding.ItemNormalPopBindingImpl;
import com.zalravia.databinding.ItemPermissionManagerBindingImpl;
import com.zalravia.databinding.ItemQuestionLevelListPlanBBindingImpl;
import com.zalravia.databinding.ItemReceivingMessageNotificationBindingImpl;
import com.zalravia.databinding.ItemReciteListPlanBBindingImpl;
import com.zalravia.databinding.ItemReciteListPlanCBindingImpl;
import com.zalravia.databinding.ItemSceneBindingImpl;
import com.zalravia.databinding.ItemSpeedListBindingImpl;
import com.zalravia.databinding.ItemSpeedListPlanBBindingImpl;
import com.zalravia.databinding.ItemUserBlockListBindingImpl;
import com.zalravia.databinding.ItemVideoChatListPlanBBindingImpl;
import com.zalravia.databinding.ItemVideoNoteRecordListPlanBBindingImpl;
import com.zalravia.databinding.ItemVideoPageConsultPlanBBindingImpl;
import com.zalravia.databinding.ItemVipMapBindingImpl;
import com.zalravia.databinding.ItemWeekBindingImpl;
import com.zalravia.databinding.LayoutAddressBindingImpl;
import com.zalravia.databinding.LayoutAddressOrderMineViewBindingImpl;
import com.zalravia.databinding.LayoutAddressOrderReceiveBindingImpl;
import com.zalravia.databinding.LayoutAiTipViewBindingImpl;
import com.zalravia.databinding.LayoutBrushStudyProgressBindingImpl;
import com.zalravia.databinding.LayoutCardGuideBindingImpl;
import com.zalravia.databinding.LayoutChatEditPlanBBindingImpl;
import com.zalravia.databinding.LayoutCourseEmptyBindingImpl;
import com.zalravia.databinding.LayoutCourseItemTagViewBindingImpl;
import com.zalravia.databinding.LayoutErrorMultipleAnswerViewBindingImpl;
import com.zalravia.databinding.LayoutErrorRangeChoiceBindingImpl;
import com.zalravia.databinding.LayoutRalreRexDocViewBindingImpl;
import com.zalravia.databinding.LayoutGuideScrollLeftRightBindingImpl;
import com.zalravia.databinding.LayoutHomeTabViewBindingImpl;
import com.zalravia.databinding.LayoutItemCourseListBindingImpl;
import com.zalravia.databinding.LayoutItemLearnCardBottomTipViewBindingImpl;
import com.zalravia.databinding.LayoutItemLearnCardBottomViewBindingImpl;
import com.zalravia.databinding.LayoutLearnCardChapterTransitionPlanBBindingImpl;
import com.zalravia.databinding.LayoutLearnToWinGiftsBindingImpl;
import com.zalravia.databinding.LayoutLearningAttendLectureBindingImpl;
import com.zalravia.databinding.LayoutLearningBrushQuestionBindingImpl;
import com.zalravia.databinding.LayoutLearningStudyBindingImpl;
import com.zalravia.databinding.LayoutLifecycleBannerBindingImpl;
import com.zalravia.databinding.LayoutLightGenstureBindingImpl;
import com.zalravia.databinding.LayoutLiveSaleChangeLineBindingImpl;
import com.zalravia.databinding.LayoutLiveSaleCourseBindingImpl;
import com.zalravia.databinding.LayoutLiveSaleParentViewBindingImpl;
import com.zalravia.databinding.LayoutLiveSalePlayFeedbackBindingImpl;
import com.zalravia.databinding.LayoutLiveSalePlayTipsBindingImpl;
import com.zalravia.databinding.LayoutLiveSaleWechatBindingImpl;
import com.zalravia.databinding.LayoutMineCourseStatusViewBindingImpl;
import com.zalravia.databinding.LayoutMineUserBindingImpl;
import com.zalravia.databinding.LayoutMissionAdViewBindingImpl;
import com.zalravia.databinding.LayoutMissionPlanAHeaderBindingImpl;
import com.zalravia.databinding.LayoutMissionPlanBHeaderBindingImpl;
import com.zalravia.databinding.LayoutMissionTabBindingImpl;
import com.zalravia.databinding.LayoutNewUserCheckExamTargetBindingImpl;
import com.zalravia.databinding.LayoutNewUserPracticeGiftBindingImpl;
import com.zalravia.databinding.LayoutNewUserPracticeProgressBindingImpl;
import com.zalravia.databinding.LayoutNoCourseBindingImpl;
import com.zalravia.databinding.LayoutNoticeNewViewBindingImpl;
import com.zalravia.databinding.LayoutNoticeSettingBindingImpl;
import com.zalravia.databinding.LayoutOrderComfirmAddressInfoBindingImpl;
import com.zalravia.databinding.LayoutOrderComfirmCourseInfoBindingImpl;
import com.zalravia.databinding.LayoutOrderComfirmCoursePeriodOfValidityBindingImpl;
import com.zalravia.databinding.LayoutOrderComfirmCoursePriceInfoBindingImpl;
import com.zalravia.databinding.LayoutOrderComfirmPayChannelInfoBindingImpl;
import com.zalravia.databinding.LayoutOrderComfirmPayViewBindingImpl;
import com.zalravia.databinding.LayoutOrderComfirmTargetInfoBindingImpl;
import com.zalravia.databinding.LayoutPlayHorizontalTipBindingImpl;
import com.zalravia.databinding.LayoutPlayVerticalTipBindingImpl;
import com.zalravia.databinding.LayoutPracticeRhythmAnimationBindingImpl;
import com.zalravia.databinding.LayoutScrollMineBindingImpl;
import com.zalravia.databinding.LayoutStudyProgressBindingImpl;
import com.zalravia.databinding.LayoutSwitchLineItemBindingImpl;
import com.zalravia.databinding.LayoutUserErrorRangeChoiceBindingImpl;
import com.zalravia.databinding.LayoutVideoAdBindingImpl;
import com.zalravia.databinding.LayoutVideoAdjustBindingImpl;
import com.zalravia.databinding.LayoutVideoCourseEvaluationBindingImpl;
import com.zalravia.databinding.LayoutVideoFeedbackBindingImpl;
import com.zalravia.databinding.LayoutVideoHorizontalFeedbackBindingImpl;
import com.zalravia.databinding.LayoutVideoHorizontalMoreBindingImpl;
import com.zalravia.databinding.LayoutVideoLoadingViewBindingImpl;
import com.zalravia.databinding.LayoutVideoMoreBindingImpl;
import com.zalravia.databinding.LayoutVideoNoPlayBindingImpl;
import com.zalravia.databinding.LayoutVideoPlayBindingImpl;
import com.zalravia.databinding.LayoutVideoPlayCenterBindingImpl;
import com.zalravia.databinding.LayoutVideoPlayerViewPlanBBindingImpl;
import com.zalravia.databinding.LayoutVideoPrivacyBindingImpl;
import com.zalravia.databinding.LayoutVideoStartBindingImpl;
import com.zalravia.databinding.LayoutVideoStateViewBindingImpl;
import com.zalravia.databinding.LayoutVideoTipBindingImpl;
import com.zalravia.databinding.LayoutVideoVerticalFeedbackBindingImpl;
import com.zalravia.databinding.LayoutVideoVerticalMoreBindingImpl;
import com.zalravia.databinding.LayoutWeekRecommendBindingImpl;
import com.zalravia.databinding.MissionEmptyViewPlanCBindingImpl;
import com.zalravia.databinding.ReciteEmptyViewBindingImpl;
import com.zalravia.databinding.ReciteEmptyViewPlanBBindingImpl;
import com.zalravia.databinding.ReciteEmptyViewPlanCBindingImpl;
import com.zalravia.databinding.TitleBarNewBindingImpl;
import com.zalravia.databinding.TogetherVideoLiveShareVerticalBindingImpl;
import com.zalravia.databinding.VideoBuyLayoutBindingImpl;
import com.zalravia.databinding.VideoFinishViewBindingImpl;
import com.zalravia.databinding.VideoGuideLayoutBindingImpl;
import com.zalravia.databinding.VideoHorizontalSpeedBindingImpl;
import com.zalravia.databinding.VideoLessonEvaluationHoriBindingImpl;
import com.zalravia.databinding.VideoPlayErrorLayoutBindingImpl;
import com.zalravia.databinding.VideoPlayFunctionControllBindingImpl;
import com.zalravia.databinding.VideoToastViewBindingImpl;
import com.zalravia.databinding.ViewCourseSliderAdBindingImpl;

/**
 * Has no instance fields: every table is static, so all instances give the same answers. Four
 * places must agree for each layout: its LAYOUT_* constant, its put in the static block, its case
 * in the method picked by the constant's value, and its tag key in InnerLayoutIdLookup. A layout
 * listed in the lookup but lacking a case, or the reverse, comes back as null, and a wrong tag
 * string throws.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 200 without gaps. 0 is left unused because SparseIntArray.get returns
   * 0 for a missing key, and getDataBinder treats any result not above 0 as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYABTESTSETTING = 1;

  /**
   * Each LAYOUT_* value is a local id, not a resource id. The value alone decides which
   * internalGetViewDataBinding method holds the case, through (id - 1) / 50; here (2 - 1) / 50 =
   * 0.
   */
  private static final int LAYOUT_ACTIVITYCOMMENTS = 2;

  private static final int LAYOUT_ACTIVITYCOURSEDETAILWEBVIEW = 3;

  private static final int LAYOUT_ACTIVITYEXAMHOMEWORKRESULT = 4;

  private static final int LAYOUT_ACTIVITYEXAMRESULTPLANB = 5;

  private static final int LAYOUT_ACTIVITYHELPCENTER = 6;

  private static final int LAYOUT_ACTIVITYKNOWLEDGERANDOMEXERCISE = 7;

  private static final int LAYOUT_ACTIVITYLEARNCARDDEEPLINK = 8;

  private static final int LAYOUT_ACTIVITYLEARNCARDDETAILSPLANB = 9;

  private static final int LAYOUT_ACTIVITYLEARNCARDLISTDETAILS = 10;

  private static final int LAYOUT_ACTIVITYLEARNINGDASHBOARD = 11;

  private static final int LAYOUT_ACTIVITYLIBRARYCARDDETAILPLANB = 12;

  private static final int LAYOUT_ACTIVITYLIVESALE = 13;

  private static final int LAYOUT_ACTIVITYMARKETINGSMS = 14;

  private static final int LAYOUT_ACTIVITYMISSIONNEWPLANC = 15;

  private static final int LAYOUT_ACTIVITYMULTIPLEQUESTIONS = 16;

  private static final int LAYOUT_ACTIVITYPERMISSIONMANAGER = 17;

  private static final int LAYOUT_ACTIVITYPERSONALCOURSELIST = 18;

  private static final int LAYOUT_ACTIVITYPERSONALIZEDSERVICE = 19;

  private static final int LAYOUT_ACTIVITYPRACTICERESULTPLANB = 20;

  private static final int LAYOUT_ACTIVITYPUNISH = 21;

  private static final int LAYOUT_ACTIVITYRANDOMRESULTPLANB = 22;

  private static final int LAYOUT_ACTIVITYRANGESETTING = 23;

  private static final int LAYOUT_ACTIVITYSTUDYCARDLIST = 24;

  private static final int LAYOUT_ACTIVITYSTUDYWEEKLY = 25;

  private static final int LAYOUT_ACTIVITYUSERBLOCKLIST = 26;

  private static final int LAYOUT_ACTIVITYUSERERRORKNOWLEDGEPLANB = 27;

  private static final int LAYOUT_ACTIVITYVIDEOPLANB = 28;

  private static final int LAYOUT_ACTIVITYVIPALLCOURSES = 29;

  /**
   * Ids follow the alphabetical order of the layout names with no gap between name prefixes: the
   * activity_ layouts end at 29 and the address_ layouts begin at 30.
   */
  private static final int LAYOUT_ADDRESSBOTTOMBUTTON = 30;

  private static final int LAYOUT_ADDRESSINFOLIST = 31;

  private static final int LAYOUT_ADDRESSORDERINFO = 32;

  private static final int LAYOUT_ADDRESSUSERINFO = 33;

  private static final int LAYOUT_DIALOGBRUSHQUESTIONTARGET = 34;

  private static final int LAYOUT_DIALOGCALENDABOTTOM = 35;

  private static final int LAYOUT_DIALOGCALENDAMAPBOTTOM = 36;

  private static final int LAYOUT_DIALOGORDERCONFIRMATION = 37;

  private static final int LAYOUT_DIALOGVOLUMEBRIGHTNESS = 38;

  private static final int LAYOUT_EMPTYVIEWFAIL = 39;

  private static final int LAYOUT_FRAGMENTCHOOSECAREER = 40;

  private static final int LAYOUT_FRAGMENTCOMMENTS = 41;

  private static final int LAYOUT_FRAGMENTCONTAINERS = 42;

  private static final int LAYOUT_FRAGMENTCOURSEMALLPLANB = 43;

  private static final int LAYOUT_FRAGMENTERRORLIBRARYPLANB = 44;

  private static final int LAYOUT_FRAGMENTHOMECHALLENGE = 45;

  private static final int LAYOUT_FRAGMENTHOMEPAPERPRACTICE = 46;

  private static final int LAYOUT_FRAGMENTHOMEPRACTICE = 47;

  private static final int LAYOUT_FRAGMENTHOMEWORK = 48;

  private static final int LAYOUT_FRAGMENTHOMEWORKLIST = 49;

  /**
   * 50 is the last id of the first block: (50 - 1) / 50 = 0, so this layout is served by
   * internalGetViewDataBinding0, whose final case it is.
   */
  private static final int LAYOUT_FRAGMENTLEARNCARDFAVORITELIST = 50;

  /**
   * 51 opens the second block: (51 - 1) / 50 = 1 routes it to internalGetViewDataBinding1.
   * Changing this value to 50 or below would send the call to a method that has no case for it,
   * and the result would be null.
   */
  private static final int LAYOUT_FRAGMENTLEARNINGRANGE = 51;

  private static final int LAYOUT_FRAGMENTLESSONHOMEWORKPDFLIST = 52;

  private static final int LAYOUT_FRAGMENTLESSONLIST = 53;

  private static final int LAYOUT_FRAGMENTLESSONMISSION = 54;

  private static final int LAYOUT_FRAGMENTMINECOURSE = 55;

  private static final int LAYOUT_FRAGMENTMINECOURSEWATCHLOG = 56;

  private static final int LAYOUT_FRAGMENTMINEHISTORY = 57;

  private static final int LAYOUT_FRAGMENTMINELIGHTWATCHLOG = 58;

  private static final int LAYOUT_FRAGMENTMINEPLANB = 59;

  private static final int LAYOUT_FRAGMENTMISSIONDETAILTYPE = 60;

  private static final int LAYOUT_FRAGMENTMISSIONEMPTYVIEW = 61;

  private static final int LAYOUT_FRAGMENTVIDEOCURRICULUM = 62;

  private static final int LAYOUT_FRAGMENTVIDEOMICPLANB = 63;

  private static final int LAYOUT_FRAGMENTVIDEOPDFLISTPLANB = 64;

  private static final int LAYOUT_FRAGMENTVIDEOTIMEAXIS = 65;

  private static final int LAYOUT_FRAGMENTVIPALLCOURSES = 66;

  private static final int LAYOUT_ITEMABTESTINFO = 67;

  private static final int LAYOUT_ITEMADDRESSLISTORDERSET = 68;

  private static final int LAYOUT_ITEMADDRESSLISTPLANB = 69;

  private static final int LAYOUT_ITEMASSOCIATE = 70;

  private static final int LAYOUT_ITEMCOURSENOVICELIST = 71;

  private static final int LAYOUT_ITEMCOURSEONELEVEL = 72;

  private static final int LAYOUT_ITEMDECORATIONGOODS = 73;

  private static final int LAYOUT_ITEMEXAMRESULTKNOWLEDGECHILDLIST = 74;

  private static final int LAYOUT_ITEMEXAMRESULTKNOWLEDGELIST = 75;

  private static final int LAYOUT_ITEMEXAMRESULTQUESTIONTYPELIST = 76;

  private static final int LAYOUT_ITEMFUNCTION = 77;

  private static final int LAYOUT_ITEMHOMECHAPTERLIST = 78;

  private static final int LAYOUT_ITEMHOMEPAPERPRACTICELIST = 79;

  /**
   * item_interview_list_plan_b (80) and item_interview_list_plan_c (81) are separate layouts with
   * separate ids, cases and tag strings.
   */
  private static final int LAYOUT_ITEMINTERVIEWLISTPLANB = 80;

  private static final int LAYOUT_ITEMINTERVIEWLISTPLANC = 81;

  private static final int LAYOUT_ITEMLESSIONMISSION = 82;

  private static final int LAYOUT_ITEMLESSONHOMEWORKLIST = 83;

  private static final int LAYOUT_ITEMLIBRARYCARDDETAILPLANB = 84;

  private static final int LAYOUT_ITEMLIBRARYCARDDETAILPLANBNEW = 85;

  private static final int LAYOUT_ITEMLIVESALECHATLIST = 86;

  private static final int LAYOUT_ITEMMINECOURSELIST = 87;

  private static final int LAYOUT_ITEMMINEHISTORYTAB = 88;

  private static final int LAYOUT_ITEMMINELIGHT = 89;

  private static final int LAYOUT_ITEMMINEVIPCOURSE = 90;

  private static final int LAYOUT_ITEMMISSIONLISTPLANB = 91;

  private static final int LAYOUT_ITEMMISSIONLISTPLANC = 92;

  private static final int LAYOUT_ITEMMISSIONSTUDYCARD = 93;

  private static final int LAYOUT_ITEMMYAICOURSELIST = 94;

  private static final int LAYOUT_ITEMMYFAVORITEMATERIALLIST = 95;

  private static final int LAYOUT_ITEMNORMALPOP = 96;

  private static final int LAYOUT_ITEMPERMISSIONMANAGER = 97;

  private static final int LAYOUT_ITEMQUESTIONLEVELLISTPLANB = 98;

  private static final int LAYOUT_ITEMRECEIVINGMESSAGENOTIFICATION = 99;

  /**
   * 100 closes the second block: (100 - 1) / 50 = 1, so it is the last case of
   * internalGetViewDataBinding1.
   */
  private static final int LAYOUT_ITEMRECITELISTPLANB = 100;

  /**
   * 101 opens the third block: (101 - 1) / 50 = 2 routes it to internalGetViewDataBinding2.
   */
  private static final int LAYOUT_ITEMRECITELISTPLANC = 101;

  private static final int LAYOUT_ITEMSCENE = 102;

  private static final int LAYOUT_ITEMSPEEDLIST = 103;

  private static final int LAYOUT_ITEMSPEEDLISTPLANB = 104;

  private static final int LAYOUT_ITEMUSERBLOCKLIST = 105;

  private static final int LAYOUT_ITEMVIDEOCHATLISTPLANB = 106;

  private static final int LAYOUT_ITEMVIDEONOTERECORDLISTPLANB = 107;

  private static final int LAYOUT_ITEMVIDEOPAGECONSULTPLANB = 108;

  private static final int LAYOUT_ITEMVIPMAP = 109;

  private static final int LAYOUT_ITEMWEEK = 110;

  private static final int LAYOUT_LAYOUTADDRESS = 111;

  private static final int LAYOUT_LAYOUTADDRESSORDERMINEVIEW = 112;

  private static final int LAYOUT_LAYOUTADDRESSORDERRECEIVE = 113;

  private static final int LAYOUT_LAYOUTAITIPVIEW = 114;

  private static final int LAYOUT_LAYOUTBRUSHSTUDYPROGRESS = 115;

  private static final int LAYOUT_LAYOUTCARDGUIDE = 116;

  private static final int LAYOUT_LAYOUTCHATEDITPLANB = 117;

  private static final int LAYOUT_LAYOUTCOURSEEMPTY = 118;

  private static final int LAYOUT_LAYOUTCOURSEITEMTAGVIEW = 119;

  private static final int LAYOUT_LAYOUTERRORMULTIPLEANSWERVIEW = 120;

  private static final int LAYOUT_LAYOUTERRORRANGECHOICE = 121;

  /**
   * Named after the layout layout_free_live_doc_view, and its put, tag string and error message
   * use that layout name too. Its case in internalGetViewDataBinding2 builds
   * LayoutRalreRexDocViewBindingImpl, the class imported above.
   */
  private static final int LAYOUT_LAYOUTFREELIVEDOCVIEW = 122;

  private static final int LAYOUT_LAYOUTGUIDESCROLLLEFTRIGHT = 123;

  private static final int LAYOUT_LAYOUTHOMETABVIEW = 124;

  private static final int LAYOUT_LAYOUTITEMCOURSELIST = 125;

  private static final int LAYOUT_LAYOUTITEMLEARNCARDBOTTOMTIPVIEW = 126;

  private static final int LAYOUT_LAYOUTITEMLEARNCARDBOTTOMVIEW = 127;

  private static final int LAYOUT_LAYOUTLEARNCARDCHAPTERTRANSITIONPLANB = 128;

  private static final int LAYOUT_LAYOUTLEARNTOWINGIFTS = 129;

  private static final int LAYOUT_LAYOUTLEARNINGATTENDLECTURE = 130;

  private static final int LAYOUT_LAYOUTLEARNINGBRUSHQUESTION = 131;

  private static final int LAYOUT_LAYOUTLEARNINGSTUDY = 132;

  private static final int LAYOUT_LAYOUTLIFECYCLEBANNER = 133;

  private static final int LAYOUT_LAYOUTLIGHTGENSTURE = 134;

  private static final int LAYOUT_LAYOUTLIVESALECHANGELINE = 135;

  private static final int LAYOUT_LAYOUTLIVESALECOURSE = 136;

  private static final int LAYOUT_LAYOUTLIVESALEPARENTVIEW = 137;

  private static final int LAYOUT_LAYOUTLIVESALEPLAYFEEDBACK = 138;

  private static final int LAYOUT_LAYOUTLIVESALEPLAYTIPS = 139;

  private static final int LAYOUT_LAYOUTLIVESALEWECHAT = 140;

  private static final int LAYOUT_LAYOUTMINECOURSESTATUSVIEW = 141;

  private static final int LAYOUT_LAYOUTMINEUSER = 142;

  private static final int LAYOUT_LAYOUTMISSIONADVIEW = 143;

  private static final int LAYOUT_LAYOUTMISSIONPLANAHEADER = 144;

  private static final int LAYOUT_LAYOUTMISSIONPLANBHEADER = 145;

  private static final int LAYOUT_LAYOUTMISSIONTAB = 146;

  private static final int LAYOUT_LAYOUTNEWUSERCHECKEXAMTARGET = 147;

  private static final int LAYOUT_LAYOUTNEWUSERPRACTICEGIFT = 148;

  private static final int LAYOUT_LAYOUTNEWUSERPRACTICEPROGRESS = 149;

  /**
   * 150 closes the third block: (150 - 1) / 50 = 2 keeps it in internalGetViewDataBinding2 as that
   * method's last case.
   */
  private static final int LAYOUT_LAYOUTNOCOURSE = 150;

  /**
   * 151 opens the fourth block: (151 - 1) / 50 = 3 sends it to internalGetViewDataBinding3.
   */
  private static final int LAYOUT_LAYOUTNOTICENEWVIEW = 151;

  private static final int LAYOUT_LAYOUTNOTICESETTING = 152;

  private static final int LAYOUT_LAYOUTORDERCOMFIRMADDRESSINFO = 153;

  private static final int LAYOUT_LAYOUTORDERCOMFIRMCOURSEINFO = 154;

  private static final int LAYOUT_LAYOUTORDERCOMFIRMCOURSEPERIODOFVALIDITY = 155;

  private static final int LAYOUT_LAYOUTORDERCOMFIRMCOURSEPRICEINFO = 156;

  private static final int LAYOUT_LAYOUTORDERCOMFIRMPAYCHANNELINFO = 157;

  private static final int LAYOUT_LAYOUTORDERCOMFIRMPAYVIEW = 158;

  private static final int LAYOUT_LAYOUTORDERCOMFIRMTARGETINFO = 159;

  private static final int LAYOUT_LAYOUTPLAYHORIZONTALTIP = 160;

  private static final int LAYOUT_LAYOUTPLAYVERTICALTIP = 161;

  private static final int LAYOUT_LAYOUTPRACTICERHYTHMANIMATION = 162;

  private static final int LAYOUT_LAYOUTSCROLLMINE = 163;

  private static final int LAYOUT_LAYOUTSTUDYPROGRESS = 164;

  private static final int LAYOUT_LAYOUTSWITCHLINEITEM = 165;

  private static final int LAYOUT_LAYOUTUSERERRORRANGECHOICE = 166;

  private static final int LAYOUT_LAYOUTVIDEOAD = 167;

  private static final int LAYOUT_LAYOUTVIDEOADJUST = 168;

  private static final int LAYOUT_LAYOUTVIDEOCOURSEEVALUATION = 169;

  private static final int LAYOUT_LAYOUTVIDEOFEEDBACK = 170;

  private static final int LAYOUT_LAYOUTVIDEOHORIZONTALFEEDBACK = 171;

  private static final int LAYOUT_LAYOUTVIDEOHORIZONTALMORE = 172;

  private static final int LAYOUT_LAYOUTVIDEOLOADINGVIEW = 173;

  private static final int LAYOUT_LAYOUTVIDEOMORE = 174;

  private static final int LAYOUT_LAYOUTVIDEONOPLAY = 175;

  private static final int LAYOUT_LAYOUTVIDEOPLAY = 176;

  private static final int LAYOUT_LAYOUTVIDEOPLAYCENTER = 177;

  private static final int LAYOUT_LAYOUTVIDEOPLAYERVIEWPLANB = 178;

  private static final int LAYOUT_LAYOUTVIDEOPRIVACY = 179;

  private static final int LAYOUT_LAYOUTVIDEOSTART = 180;

  private static final int LAYOUT_LAYOUTVIDEOSTATEVIEW = 181;

  private static final int LAYOUT_LAYOUTVIDEOTIP = 182;

  private static final int LAYOUT_LAYOUTVIDEOVERTICALFEEDBACK = 183;

  private static final int LAYOUT_LAYOUTVIDEOVERTICALMORE = 184;

  private static final int LAYOUT_LAYOUTWEEKRECOMMEND = 185;

  private static final int LAYOUT_MISSIONEMPTYVIEWPLANC = 186;

  private static final int LAYOUT_RECITEEMPTYVIEW = 187;

  private static final int LAYOUT_RECITEEMPTYVIEWPLANB = 188;

  private static final int LAYOUT_RECITEEMPTYVIEWPLANC = 189;

  private static final int LAYOUT_TITLEBARNEW = 190;

  private static final int LAYOUT_TOGETHERVIDEOLIVESHAREVERTICAL = 191;

  private static final int LAYOUT_VIDEOBUYLAYOUT = 192;

  private static final int LAYOUT_VIDEOFINISHVIEW = 193;

  private static final int LAYOUT_VIDEOGUIDELAYOUT = 194;

  private static final int LAYOUT_VIDEOHORIZONTALSPEED = 195;

  private static final int LAYOUT_VIDEOLESSONEVALUATIONHORI = 196;

  private static final int LAYOUT_VIDEOPLAYERRORLAYOUT = 197;

  private static final int LAYOUT_VIDEOPLAYFUNCTIONCONTROLL = 198;

  private static final int LAYOUT_VIDEOTOASTVIEW = 199;

  /**
   * 200 is the highest local id, and (200 - 1) / 50 = 3 is the last methodIndex the switch in
   * getDataBinder handles. A 201st layout would give (201 - 1) / 50 = 4, which matches no case
   * there, so it would need a new method and a new case as well as a constant.
   */
  private static final int LAYOUT_VIEWCOURSESLIDERAD = 200;

  /**
   * Translates R.layout resource ids, whose values are not contiguous, into the dense local ids 1
   * to 200 that the switches use as case labels. Its capacity hint equals the 200 puts below. It
   * is filled once during class initialization, which the JVM runs once per class, and only read
   * afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(200);

  static {
    // Each put pairs one resource id with one local id. SparseIntArray.put replaces an existing
    // key, so if two R.layout values were ever equal, the later put would win and the earlier
    // layout would look up as the other's local id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_ab_test_setting, LAYOUT_ACTIVITYABTESTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_comments, LAYOUT_ACTIVITYCOMMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_course_detail_webview, LAYOUT_ACTIVITYCOURSEDETAILWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_exam_homework_result, LAYOUT_ACTIVITYEXAMHOMEWORKRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_exam_result_plan_b, LAYOUT_ACTIVITYEXAMRESULTPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_help_center, LAYOUT_ACTIVITYHELPCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_knowledge_random_exercise, LAYOUT_ACTIVITYKNOWLEDGERANDOMEXERCISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_learn_card_deeplink, LAYOUT_ACTIVITYLEARNCARDDEEPLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_learn_card_details_plan_b, LAYOUT_ACTIVITYLEARNCARDDETAILSPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_learn_card_list_details, LAYOUT_ACTIVITYLEARNCARDLISTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_learning_dashboard, LAYOUT_ACTIVITYLEARNINGDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_library_card_detail_plan_b, LAYOUT_ACTIVITYLIBRARYCARDDETAILPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_live_sale, LAYOUT_ACTIVITYLIVESALE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_marketing_sms, LAYOUT_ACTIVITYMARKETINGSMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_mission_new_plan_c, LAYOUT_ACTIVITYMISSIONNEWPLANC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_multiple_questions, LAYOUT_ACTIVITYMULTIPLEQUESTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_permission_manager, LAYOUT_ACTIVITYPERMISSIONMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_personal_course_list, LAYOUT_ACTIVITYPERSONALCOURSELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_personalized_service, LAYOUT_ACTIVITYPERSONALIZEDSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_practice_result_plan_b, LAYOUT_ACTIVITYPRACTICERESULTPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_punish, LAYOUT_ACTIVITYPUNISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_random_result_plan_b, LAYOUT_ACTIVITYRANDOMRESULTPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_range_setting, LAYOUT_ACTIVITYRANGESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_study_card_list, LAYOUT_ACTIVITYSTUDYCARDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_study_weekly, LAYOUT_ACTIVITYSTUDYWEEKLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_user_block_list, LAYOUT_ACTIVITYUSERBLOCKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_user_error_knowledge_plan_b, LAYOUT_ACTIVITYUSERERRORKNOWLEDGEPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_video_plan_b, LAYOUT_ACTIVITYVIDEOPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.activity_vip_all_courses, LAYOUT_ACTIVITYVIPALLCOURSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.address_bottom_button, LAYOUT_ADDRESSBOTTOMBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.address_info_list, LAYOUT_ADDRESSINFOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.address_order_info, LAYOUT_ADDRESSORDERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.address_user_info, LAYOUT_ADDRESSUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.dialog_brush_question_target, LAYOUT_DIALOGBRUSHQUESTIONTARGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.dialog_calenda_bottom, LAYOUT_DIALOGCALENDABOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.dialog_calenda_map_bottom, LAYOUT_DIALOGCALENDAMAPBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.dialog_order_confirmation, LAYOUT_DIALOGORDERCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.dialog_volume_brightness, LAYOUT_DIALOGVOLUMEBRIGHTNESS);
    // Worked example: the resource id of empty_view_fail resolves to 39, and (39 - 1) / 50 = 0.
    // internalGetViewDataBinding0 then compares the tag with "layout/empty_view_fail_0" before
    // building EmptyViewFailBindingImpl.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.empty_view_fail, LAYOUT_EMPTYVIEWFAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_choose_career, LAYOUT_FRAGMENTCHOOSECAREER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_comments, LAYOUT_FRAGMENTCOMMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_containers, LAYOUT_FRAGMENTCONTAINERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_course_mall_plan_b, LAYOUT_FRAGMENTCOURSEMALLPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_error_library_plan_b, LAYOUT_FRAGMENTERRORLIBRARYPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_home_challenge, LAYOUT_FRAGMENTHOMECHALLENGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_home_paper_practice, LAYOUT_FRAGMENTHOMEPAPERPRACTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_home_practice, LAYOUT_FRAGMENTHOMEPRACTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_homework, LAYOUT_FRAGMENTHOMEWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_homework_list, LAYOUT_FRAGMENTHOMEWORKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_learn_card_favorite_list, LAYOUT_FRAGMENTLEARNCARDFAVORITELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_learning_range, LAYOUT_FRAGMENTLEARNINGRANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_lesson_homework_pdf_list, LAYOUT_FRAGMENTLESSONHOMEWORKPDFLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_lesson_list, LAYOUT_FRAGMENTLESSONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_lesson_mission, LAYOUT_FRAGMENTLESSONMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_mine_course, LAYOUT_FRAGMENTMINECOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_mine_course_watch_log, LAYOUT_FRAGMENTMINECOURSEWATCHLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_mine_history, LAYOUT_FRAGMENTMINEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_mine_light_watch_log, LAYOUT_FRAGMENTMINELIGHTWATCHLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_mine_plan_b, LAYOUT_FRAGMENTMINEPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_mission_detail_type, LAYOUT_FRAGMENTMISSIONDETAILTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_mission_empty_view, LAYOUT_FRAGMENTMISSIONEMPTYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_video_curriculum, LAYOUT_FRAGMENTVIDEOCURRICULUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_video_mic_plan_b, LAYOUT_FRAGMENTVIDEOMICPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_video_pdf_list_plan_b, LAYOUT_FRAGMENTVIDEOPDFLISTPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_video_time_axis, LAYOUT_FRAGMENTVIDEOTIMEAXIS);
    // fragment_vip_all_courses resolves to 66, and (66 - 1) / 50 = 1, so its case sits in
    // internalGetViewDataBinding1. This is a different layout from activity_vip_all_courses, which
    // resolves to 29 and is handled in block 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.fragment_vip_all_courses, LAYOUT_FRAGMENTVIPALLCOURSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_ab_test_info, LAYOUT_ITEMABTESTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_address_list_order_set, LAYOUT_ITEMADDRESSLISTORDERSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_address_list_plan_b, LAYOUT_ITEMADDRESSLISTPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_associate, LAYOUT_ITEMASSOCIATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_course_novice_list, LAYOUT_ITEMCOURSENOVICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_course_one_level, LAYOUT_ITEMCOURSEONELEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_decoration_goods, LAYOUT_ITEMDECORATIONGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_exam_result_knowledge_child_list, LAYOUT_ITEMEXAMRESULTKNOWLEDGECHILDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_exam_result_knowledge_list, LAYOUT_ITEMEXAMRESULTKNOWLEDGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_exam_result_question_type_list, LAYOUT_ITEMEXAMRESULTQUESTIONTYPELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_function, LAYOUT_ITEMFUNCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_home_chapter_list, LAYOUT_ITEMHOMECHAPTERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_home_paper_practice_list, LAYOUT_ITEMHOMEPAPERPRACTICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_interview_list_plan_b, LAYOUT_ITEMINTERVIEWLISTPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_interview_list_plan_c, LAYOUT_ITEMINTERVIEWLISTPLANC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_lession_mission, LAYOUT_ITEMLESSIONMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_lesson_homework_list, LAYOUT_ITEMLESSONHOMEWORKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_library_card_detail_plan_b, LAYOUT_ITEMLIBRARYCARDDETAILPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_library_card_detail_plan_b_new, LAYOUT_ITEMLIBRARYCARDDETAILPLANBNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_live_sale_chat_list, LAYOUT_ITEMLIVESALECHATLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_mine_course_list, LAYOUT_ITEMMINECOURSELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_mine_history_tab, LAYOUT_ITEMMINEHISTORYTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_mine_light, LAYOUT_ITEMMINELIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_mine_vip_course, LAYOUT_ITEMMINEVIPCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_mission_list_plan_b, LAYOUT_ITEMMISSIONLISTPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_mission_list_plan_c, LAYOUT_ITEMMISSIONLISTPLANC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_mission_study_card, LAYOUT_ITEMMISSIONSTUDYCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_my_ai_course_list, LAYOUT_ITEMMYAICOURSELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_my_favorite_material_list, LAYOUT_ITEMMYFAVORITEMATERIALLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_normal_pop, LAYOUT_ITEMNORMALPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_permission_manager, LAYOUT_ITEMPERMISSIONMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_question_level_list_plan_b, LAYOUT_ITEMQUESTIONLEVELLISTPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_receiving_message_notification, LAYOUT_ITEMRECEIVINGMESSAGENOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_recite_list_plan_b, LAYOUT_ITEMRECITELISTPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_recite_list_plan_c, LAYOUT_ITEMRECITELISTPLANC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_scene, LAYOUT_ITEMSCENE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_speed_list, LAYOUT_ITEMSPEEDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_speed_list_plan_b, LAYOUT_ITEMSPEEDLISTPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_user_block_list, LAYOUT_ITEMUSERBLOCKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_video_chat_list_plan_b, LAYOUT_ITEMVIDEOCHATLISTPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_video_note_record_list_plan_b, LAYOUT_ITEMVIDEONOTERECORDLISTPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_video_page_consult_plan_b, LAYOUT_ITEMVIDEOPAGECONSULTPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_vip_map, LAYOUT_ITEMVIPMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.item_week, LAYOUT_ITEMWEEK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_address, LAYOUT_LAYOUTADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_address_order_mine_view, LAYOUT_LAYOUTADDRESSORDERMINEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_address_order_receive, LAYOUT_LAYOUTADDRESSORDERRECEIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_ai_tip_view, LAYOUT_LAYOUTAITIPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_brush_study_progress, LAYOUT_LAYOUTBRUSHSTUDYPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_card_guide, LAYOUT_LAYOUTCARDGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_chat_edit_plan_b, LAYOUT_LAYOUTCHATEDITPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_course_empty, LAYOUT_LAYOUTCOURSEEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_course_item_tag_view, LAYOUT_LAYOUTCOURSEITEMTAGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_error_multiple_answer_view, LAYOUT_LAYOUTERRORMULTIPLEANSWERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_error_range_choice, LAYOUT_LAYOUTERRORRANGECHOICE);
    // layout_free_live_doc_view resolves to 122, and (122 - 1) / 50 = 2, so the case that builds
    // LayoutRalreRexDocViewBindingImpl is found in internalGetViewDataBinding2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_free_live_doc_view, LAYOUT_LAYOUTFREELIVEDOCVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_guide_scroll_left_right, LAYOUT_LAYOUTGUIDESCROLLLEFTRIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_home_tab_view, LAYOUT_LAYOUTHOMETABVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_item_course_list, LAYOUT_LAYOUTITEMCOURSELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_item_learn_card_bottom_tip_view, LAYOUT_LAYOUTITEMLEARNCARDBOTTOMTIPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_item_learn_card_bottom_view, LAYOUT_LAYOUTITEMLEARNCARDBOTTOMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_learn_card_chapter_transition_plan_b, LAYOUT_LAYOUTLEARNCARDCHAPTERTRANSITIONPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_learn_to_win_gifts, LAYOUT_LAYOUTLEARNTOWINGIFTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_learning_attend_lecture, LAYOUT_LAYOUTLEARNINGATTENDLECTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_learning_brush_question, LAYOUT_LAYOUTLEARNINGBRUSHQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_learning_study, LAYOUT_LAYOUTLEARNINGSTUDY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_lifecycle_banner, LAYOUT_LAYOUTLIFECYCLEBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_light_gensture, LAYOUT_LAYOUTLIGHTGENSTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_live_sale_change_line, LAYOUT_LAYOUTLIVESALECHANGELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_live_sale_course, LAYOUT_LAYOUTLIVESALECOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_live_sale_parent_view, LAYOUT_LAYOUTLIVESALEPARENTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_live_sale_play_feedback, LAYOUT_LAYOUTLIVESALEPLAYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_live_sale_play_tips, LAYOUT_LAYOUTLIVESALEPLAYTIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_live_sale_wechat, LAYOUT_LAYOUTLIVESALEWECHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_mine_course_status_view, LAYOUT_LAYOUTMINECOURSESTATUSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_mine_user, LAYOUT_LAYOUTMINEUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_mission_ad_view, LAYOUT_LAYOUTMISSIONADVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_mission_plan_a_header, LAYOUT_LAYOUTMISSIONPLANAHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_mission_plan_b_header, LAYOUT_LAYOUTMISSIONPLANBHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_mission_tab, LAYOUT_LAYOUTMISSIONTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_new_user_check_exam_target, LAYOUT_LAYOUTNEWUSERCHECKEXAMTARGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_new_user_practice_gift, LAYOUT_LAYOUTNEWUSERPRACTICEGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_new_user_practice_progress, LAYOUT_LAYOUTNEWUSERPRACTICEPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_no_course, LAYOUT_LAYOUTNOCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_notice_new_view, LAYOUT_LAYOUTNOTICENEWVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_notice_setting, LAYOUT_LAYOUTNOTICESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_order_comfirm_address_info, LAYOUT_LAYOUTORDERCOMFIRMADDRESSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_order_comfirm_course_info, LAYOUT_LAYOUTORDERCOMFIRMCOURSEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_order_comfirm_course_period_of_validity, LAYOUT_LAYOUTORDERCOMFIRMCOURSEPERIODOFVALIDITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_order_comfirm_course_price_info, LAYOUT_LAYOUTORDERCOMFIRMCOURSEPRICEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_order_comfirm_pay_channel_info, LAYOUT_LAYOUTORDERCOMFIRMPAYCHANNELINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_order_comfirm_pay_view, LAYOUT_LAYOUTORDERCOMFIRMPAYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_order_comfirm_target_info, LAYOUT_LAYOUTORDERCOMFIRMTARGETINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_play_horizontal_tip, LAYOUT_LAYOUTPLAYHORIZONTALTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_play_vertical_tip, LAYOUT_LAYOUTPLAYVERTICALTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_practice_rhythm_animation, LAYOUT_LAYOUTPRACTICERHYTHMANIMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_scroll_mine, LAYOUT_LAYOUTSCROLLMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_study_progress, LAYOUT_LAYOUTSTUDYPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_switch_line_item, LAYOUT_LAYOUTSWITCHLINEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_user_error_range_choice, LAYOUT_LAYOUTUSERERRORRANGECHOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_video_ad, LAYOUT_LAYOUTVIDEOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_video_adjust, LAYOUT_LAYOUTVIDEOADJUST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_video_course_evaluation, LAYOUT_LAYOUTVIDEOCOURSEEVALUATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_video_feedback, LAYOUT_LAYOUTVIDEOFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_video_horizontal_feedback, LAYOUT_LAYOUTVIDEOHORIZONTALFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_video_horizontal_more, LAYOUT_LAYOUTVIDEOHORIZONTALMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_video_loading_view, LAYOUT_LAYOUTVIDEOLOADINGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_video_more, LAYOUT_LAYOUTVIDEOMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_video_no_play, LAYOUT_LAYOUTVIDEONOPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_video_play, LAYOUT_LAYOUTVIDEOPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_video_play_center, LAYOUT_LAYOUTVIDEOPLAYCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_video_player_view_plan_b, LAYOUT_LAYOUTVIDEOPLAYERVIEWPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_video_privacy, LAYOUT_LAYOUTVIDEOPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_video_start, LAYOUT_LAYOUTVIDEOSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_video_state_view, LAYOUT_LAYOUTVIDEOSTATEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_video_tip, LAYOUT_LAYOUTVIDEOTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_video_vertical_feedback, LAYOUT_LAYOUTVIDEOVERTICALFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_video_vertical_more, LAYOUT_LAYOUTVIDEOVERTICALMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.layout_week_recommend, LAYOUT_LAYOUTWEEKRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.mission_empty_view_plan_c, LAYOUT_MISSIONEMPTYVIEWPLANC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.recite_empty_view, LAYOUT_RECITEEMPTYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.recite_empty_view_plan_b, LAYOUT_RECITEEMPTYVIEWPLANB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.recite_empty_view_plan_c, LAYOUT_RECITEEMPTYVIEWPLANC);
    // title_bar_new resolves to 190, and (190 - 1) / 50 = 3, so the fourth method handles it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.title_bar_new, LAYOUT_TITLEBARNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.together_video_live_share_vertical, LAYOUT_TOGETHERVIDEOLIVESHAREVERTICAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.video_buy_layout, LAYOUT_VIDEOBUYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.video_finish_view, LAYOUT_VIDEOFINISHVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.video_guide_layout, LAYOUT_VIDEOGUIDELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.video_horizontal_speed, LAYOUT_VIDEOHORIZONTALSPEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.video_lesson_evaluation_hori, LAYOUT_VIDEOLESSONEVALUATIONHORI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.video_play_error_layout, LAYOUT_VIDEOPLAYERRORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.video_play_function_controll, LAYOUT_VIDEOPLAYFUNCTIONCONTROLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.video_toast_view, LAYOUT_VIDEOTOASTVIEW);
    // Last of the 200 puts. view_course_slider_ad takes local id 200, the end of the fourth block.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalravia.R.layout.view_course_slider_ad, LAYOUT_VIEWCOURSESLIDERAD);
  }

  /**
   * Handles local ids 1 through 50. Every case has one shape: the tag must equal the string made
   * of "layout/", the layout name and "_0", which is also that layout's key in
   * InnerLayoutIdLookup. A match builds the BindingImpl from the given component and view;
   * anything else throws IllegalArgumentException naming the layout and the tag received. The tag
   * is never null here, because getDataBinder throws on a null tag before calling in.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view, int internalId, Object tag) {
    // internalId is the local id from INTERNAL_LAYOUT_ID_LOOKUP, not the R.layout value. Passing a
    // resource id here would match no case and fall through to null.
    switch(internalId) {
      // Id 1, the lowest local id: (1 - 1) / 50 = 0 sends it here.
      case  LAYOUT_ACTIVITYABTESTSETTING: {
        // equals is called on the string literal, so a tag of another type, such as an Integer,
        // fails the test and reaches the throw instead of raising ClassCastException.
        if ("layout/activity_ab_test_setting_0".equals(tag)) {
          // A new binding object is built on every call; this method keeps no cache, so two calls
          // for the same view give two instances.
          return new ActivityAbTestSettingBindingImpl(component, view);
        }
        // The message appends the tag's string form, so a view bound under the wrong layout shows
        // which layout it really came from, for example "layout/activity_comments_0" arriving for
        // activity_ab_test_setting.
        throw new IllegalArgumentException("The tag for activity_ab_test_setting is invalid. Received: " + tag);
      }
      // Id 2: (2 - 1) / 50 = 0. activity_comments and fragment_comments (41) are different
      // layouts, and each case accepts only its own tag.
      case  LAYOUT_ACTIVITYCOMMENTS: {
        if ("layout/activity_comments_0".equals(tag)) {
          return new ActivityCommentsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_comments is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOURSEDETAILWEBVIEW: {
        if ("layout/activity_course_detail_webview_0".equals(tag)) {
          return new ActivityCourseDetailWebviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_course_detail_webview is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEXAMHOMEWORKRESULT: {
        if ("layout/activity_exam_homework_result_0".equals(tag)) {
          return new ActivityExamHomeworkResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_exam_homework_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEXAMRESULTPLANB: {
        if ("layout/activity_exam_result_plan_b_0".equals(tag)) {
          return new ActivityExamResultPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_exam_result_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHELPCENTER: {
        if ("layout/activity_help_center_0".equals(tag)) {
          return new ActivityHelpCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_help_center is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYKNOWLEDGERANDOMEXERCISE: {
        if ("layout/activity_knowledge_random_exercise_0".equals(tag)) {
          return new ActivityKnowledgeRandomExerciseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_knowledge_random_exercise is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLEARNCARDDEEPLINK: {
        if ("layout/activity_learn_card_deeplink_0".equals(tag)) {
          return new ActivityLearnCardDeeplinkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_learn_card_deeplink is invalid. Received: " + tag);
      }
      // Id 9 for activity_learn_card_details_plan_b, with id 10 for
      // activity_learn_card_list_details next to it. The two tag strings share a prefix, but exact
      // equality keeps a view of one from being accepted as the other.
      case  LAYOUT_ACTIVITYLEARNCARDDETAILSPLANB: {
        if ("layout/activity_learn_card_details_plan_b_0".equals(tag)) {
          return new ActivityLearnCardDetailsPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_learn_card_details_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLEARNCARDLISTDETAILS: {
        if ("layout/activity_learn_card_list_details_0".equals(tag)) {
          return new ActivityLearnCardListDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_learn_card_list_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLEARNINGDASHBOARD: {
        if ("layout/activity_learning_dashboard_0".equals(tag)) {
          return new ActivityLearningDashboardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_learning_dashboard is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLIBRARYCARDDETAILPLANB: {
        if ("layout/activity_library_card_detail_plan_b_0".equals(tag)) {
          return new ActivityLibraryCardDetailPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_library_card_detail_plan_b is invalid. Received: " + tag);
      }
      // Id 13: (13 - 1) / 50 = 0. The tag "layout/activity_live_sale_0" is also the key
      // getLayoutId reads, so both directions name the same layout.
      case  LAYOUT_ACTIVITYLIVESALE: {
        if ("layout/activity_live_sale_0".equals(tag)) {
          return new ActivityLiveSaleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_live_sale is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMARKETINGSMS: {
        if ("layout/activity_marketing_sms_0".equals(tag)) {
          return new ActivityMarketingSmsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_marketing_sms is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMISSIONNEWPLANC: {
        if ("layout/activity_mission_new_plan_c_0".equals(tag)) {
          return new ActivityMissionNewPlanCBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_mission_new_plan_c is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMULTIPLEQUESTIONS: {
        if ("layout/activity_multiple_questions_0".equals(tag)) {
          return new ActivityMultipleQuestionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_multiple_questions is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPERMISSIONMANAGER: {
        if ("layout/activity_permission_manager_0".equals(tag)) {
          return new ActivityPermissionManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_permission_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPERSONALCOURSELIST: {
        if ("layout/activity_personal_course_list_0".equals(tag)) {
          return new ActivityPersonalCourseListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_course_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPERSONALIZEDSERVICE: {
        if ("layout/activity_personalized_service_0".equals(tag)) {
          return new ActivityPersonalizedServiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_personalized_service is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPRACTICERESULTPLANB: {
        if ("layout/activity_practice_result_plan_b_0".equals(tag)) {
          return new ActivityPracticeResultPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_practice_result_plan_b is invalid. Received: " + tag);
      }
      // Id 21: the check is exact and case-sensitive, so a tag such as "layout/Activity_punish_0"
      // or one without the "_0" ending is rejected with the exception below.
      case  LAYOUT_ACTIVITYPUNISH: {
        if ("layout/activity_punish_0".equals(tag)) {
          return new ActivityPunishBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_punish is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRANDOMRESULTPLANB: {
        if ("layout/activity_random_result_plan_b_0".equals(tag)) {
          return new ActivityRandomResultPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_random_result_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRANGESETTING: {
        if ("layout/activity_range_setting_0".equals(tag)) {
          return new ActivityRangeSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_range_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTUDYCARDLIST: {
        if ("layout/activity_study_card_list_0".equals(tag)) {
          return new ActivityStudyCardListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_study_card_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTUDYWEEKLY: {
        if ("layout/activity_study_weekly_0".equals(tag)) {
          return new ActivityStudyWeeklyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_study_weekly is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERBLOCKLIST: {
        if ("layout/activity_user_block_list_0".equals(tag)) {
          return new ActivityUserBlockListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_block_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERERRORKNOWLEDGEPLANB: {
        if ("layout/activity_user_error_knowledge_plan_b_0".equals(tag)) {
          return new ActivityUserErrorKnowledgePlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_error_knowledge_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIDEOPLANB: {
        if ("layout/activity_video_plan_b_0".equals(tag)) {
          return new ActivityVideoPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIPALLCOURSES: {
        if ("layout/activity_vip_all_courses_0".equals(tag)) {
          return new ActivityVipAllCoursesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_vip_all_courses is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDRESSBOTTOMBUTTON: {
        if ("layout/address_bottom_button_0".equals(tag)) {
          return new AddressBottomButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for address_bottom_button is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDRESSINFOLIST: {
        if ("layout/address_info_list_0".equals(tag)) {
          return new AddressInfoListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for address_info_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDRESSORDERINFO: {
        if ("layout/address_order_info_0".equals(tag)) {
          return new AddressOrderInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for address_order_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDRESSUSERINFO: {
        if ("layout/address_user_info_0".equals(tag)) {
          return new AddressUserInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for address_user_info is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBRUSHQUESTIONTARGET: {
        if ("layout/dialog_brush_question_target_0".equals(tag)) {
          return new DialogBrushQuestionTargetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_brush_question_target is invalid. Received: " + tag);
      }
      // dialog_calenda_bottom (35) and dialog_calenda_map_bottom (36) sit next to each other.
      // Neither tag is a prefix of the other, and the exact check below keeps them apart anyway.
      case  LAYOUT_DIALOGCALENDABOTTOM: {
        if ("layout/dialog_calenda_bottom_0".equals(tag)) {
          return new DialogCalendaBottomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_calenda_bottom is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCALENDAMAPBOTTOM: {
        if ("layout/dialog_calenda_map_bottom_0".equals(tag)) {
          return new DialogCalendaMapBottomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_calenda_map_bottom is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGORDERCONFIRMATION: {
        if ("layout/dialog_order_confirmation_0".equals(tag)) {
          return new DialogOrderConfirmationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_order_confirmation is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGVOLUMEBRIGHTNESS: {
        if ("layout/dialog_volume_brightness_0".equals(tag)) {
          return new DialogVolumeBrightnessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_volume_brightness is invalid. Received: " + tag);
      }
      case  LAYOUT_EMPTYVIEWFAIL: {
        if ("layout/empty_view_fail_0".equals(tag)) {
          return new EmptyViewFailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_view_fail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHOOSECAREER: {
        if ("layout/fragment_choose_career_0".equals(tag)) {
          return new FragmentChooseCareerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_choose_career is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMMENTS: {
        if ("layout/fragment_comments_0".equals(tag)) {
          return new FragmentCommentsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_comments is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTAINERS: {
        if ("layout/fragment_containers_0".equals(tag)) {
          return new FragmentContainersBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_containers is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOURSEMALLPLANB: {
        if ("layout/fragment_course_mall_plan_b_0".equals(tag)) {
          return new FragmentCourseMallPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_course_mall_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTERRORLIBRARYPLANB: {
        if ("layout/fragment_error_library_plan_b_0".equals(tag)) {
          return new FragmentErrorLibraryPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_error_library_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOMECHALLENGE: {
        if ("layout/fragment_home_challenge_0".equals(tag)) {
          return new FragmentHomeChallengeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_challenge is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOMEPAPERPRACTICE: {
        if ("layout/fragment_home_paper_practice_0".equals(tag)) {
          return new FragmentHomePaperPracticeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_paper_practice is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOMEPRACTICE: {
        if ("layout/fragment_home_practice_0".equals(tag)) {
          return new FragmentHomePracticeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_practice is invalid. Received: " + tag);
      }
      // fragment_homework is 48 and fragment_homework_list is 49. The second tag starts with most
      // of the first, so only the exact equality check tells the two views apart.
      case  LAYOUT_FRAGMENTHOMEWORK: {
        if ("layout/fragment_homework_0".equals(tag)) {
          return new FragmentHomeworkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_homework is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOMEWORKLIST: {
        if ("layout/fragment_homework_list_0".equals(tag)) {
          return new FragmentHomeworkListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_homework_list is invalid. Received: " + tag);
      }
      // Id 50, the last case of this method: (50 - 1) / 50 = 0. Id 51 is handled in
      // internalGetViewDataBinding1, not here.
      case  LAYOUT_FRAGMENTLEARNCARDFAVORITELIST: {
        if ("layout/fragment_learn_card_favorite_list_0".equals(tag)) {
          return new FragmentLearnCardFavoriteListBindingImpl(component, view);
        }
        // As in every case, no other layout is tried after a mismatch: a wrong tag for a known id
        // throws rather than returning null.
        throw new IllegalArgumentException("The tag for fragment_learn_card_favorite_list is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case here, such as 0 or 51; for each id from 1 to 50 a
    // case either returns or throws first.
    return null;
  }

  /**
   * Handles local ids 51 through 100, chosen by getDataBinder when (id - 1) / 50 is 1. The cases
   * follow the same tag rule as internalGetViewDataBinding0.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view, int internalId, Object tag) {
    // Only ids 51 to 100 have cases; ids from other blocks fall through to the null at the end.
    switch(internalId) {
      // Id 51, first of this block: (51 - 1) / 50 = 1.
      case  LAYOUT_FRAGMENTLEARNINGRANGE: {
        if ("layout/fragment_learning_range_0".equals(tag)) {
          return new FragmentLearningRangeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_learning_range is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLESSONHOMEWORKPDFLIST: {
        if ("layout/fragment_lesson_homework_pdf_list_0".equals(tag)) {
          return new FragmentLessonHomeworkPdfListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lesson_homework_pdf_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLESSONLIST: {
        if ("layout/fragment_lesson_list_0".equals(tag)) {
          return new FragmentLessonListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lesson_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLESSONMISSION: {
        if ("layout/fragment_lesson_mission_0".equals(tag)) {
          return new FragmentLessonMissionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lesson_mission is invalid. Received: " + tag);
      }
      // fragment_mine_course (55) and fragment_mine_course_watch_log (56) share a name stem. Each
      // case accepts only its own full tag.
      case  LAYOUT_FRAGMENTMINECOURSE: {
        if ("layout/fragment_mine_course_0".equals(tag)) {
          return new FragmentMineCourseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mine_course is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMINECOURSEWATCHLOG: {
        if ("layout/fragment_mine_course_watch_log_0".equals(tag)) {
          return new FragmentMineCourseWatchLogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mine_course_watch_log is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMINEHISTORY: {
        if ("layout/fragment_mine_history_0".equals(tag)) {
          return new FragmentMineHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mine_history is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMINELIGHTWATCHLOG: {
        if ("layout/fragment_mine_light_watch_log_0".equals(tag)) {
          return new FragmentMineLightWatchLogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mine_light_watch_log is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMINEPLANB: {
        if ("layout/fragment_mine_plan_b_0".equals(tag)) {
          return new FragmentMinePlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mine_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMISSIONDETAILTYPE: {
        if ("layout/fragment_mission_detail_type_0".equals(tag)) {
          return new FragmentMissionDetailTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mission_detail_type is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMISSIONEMPTYVIEW: {
        if ("layout/fragment_mission_empty_view_0".equals(tag)) {
          return new FragmentMissionEmptyViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mission_empty_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVIDEOCURRICULUM: {
        if ("layout/fragment_video_curriculum_0".equals(tag)) {
          return new FragmentVideoCurriculumBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_curriculum is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVIDEOMICPLANB: {
        if ("layout/fragment_video_mic_plan_b_0".equals(tag)) {
          return new FragmentVideoMicPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_mic_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVIDEOPDFLISTPLANB: {
        if ("layout/fragment_video_pdf_list_plan_b_0".equals(tag)) {
          return new FragmentVideoPdfListPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_pdf_list_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVIDEOTIMEAXIS: {
        if ("layout/fragment_video_time_axis_0".equals(tag)) {
          return new FragmentVideoTimeAxisBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_time_axis is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVIPALLCOURSES: {
        if ("layout/fragment_vip_all_courses_0".equals(tag)) {
          return new FragmentVipAllCoursesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vip_all_courses is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMABTESTINFO: {
        if ("layout/item_ab_test_info_0".equals(tag)) {
          return new ItemAbTestInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ab_test_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMADDRESSLISTORDERSET: {
        if ("layout/item_address_list_order_set_0".equals(tag)) {
          return new ItemAddressListOrderSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_address_list_order_set is invalid. Received: " + tag);
      }
      // Id 69 for item_address_list_plan_b, next to item_address_list_order_set at 68; each builds
      // its own binding class from its own tag.
      case  LAYOUT_ITEMADDRESSLISTPLANB: {
        if ("layout/item_address_list_plan_b_0".equals(tag)) {
          return new ItemAddressListPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_address_list_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMASSOCIATE: {
        if ("layout/item_associate_0".equals(tag)) {
          return new ItemAssociateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_associate is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOURSENOVICELIST: {
        if ("layout/item_course_novice_list_0".equals(tag)) {
          return new ItemCourseNoviceListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_course_novice_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOURSEONELEVEL: {
        if ("layout/item_course_one_level_0".equals(tag)) {
          return new ItemCourseOneLevelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_course_one_level is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDECORATIONGOODS: {
        if ("layout/item_decoration_goods_0".equals(tag)) {
          return new ItemDecorationGoodsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_decoration_goods is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEXAMRESULTKNOWLEDGECHILDLIST: {
        if ("layout/item_exam_result_knowledge_child_list_0".equals(tag)) {
          return new ItemExamResultKnowledgeChildListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_exam_result_knowledge_child_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEXAMRESULTKNOWLEDGELIST: {
        if ("layout/item_exam_result_knowledge_list_0".equals(tag)) {
          return new ItemExamResultKnowledgeListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_exam_result_knowledge_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEXAMRESULTQUESTIONTYPELIST: {
        if ("layout/item_exam_result_question_type_list_0".equals(tag)) {
          return new ItemExamResultQuestionTypeListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_exam_result_question_type_list is invalid. Received: " + tag);
      }
      // Id 77: (77 - 1) / 50 = 1. A view of item_function whose tag is missing never reaches here,
      // because getDataBinder throws first.
      case  LAYOUT_ITEMFUNCTION: {
        if ("layout/item_function_0".equals(tag)) {
          return new ItemFunctionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_function is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMECHAPTERLIST: {
        if ("layout/item_home_chapter_list_0".equals(tag)) {
          return new ItemHomeChapterListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_chapter_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMEPAPERPRACTICELIST: {
        if ("layout/item_home_paper_practice_list_0".equals(tag)) {
          return new ItemHomePaperPracticeListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_paper_practice_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERVIEWLISTPLANB: {
        if ("layout/item_interview_list_plan_b_0".equals(tag)) {
          return new ItemInterviewListPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interview_list_plan_b is invalid. Received: " + tag);
      }
      // item_interview_list_plan_c (81) follows item_interview_list_plan_b (80); the tags differ
      // in one letter, and equals compares every character.
      case  LAYOUT_ITEMINTERVIEWLISTPLANC: {
        if ("layout/item_interview_list_plan_c_0".equals(tag)) {
          return new ItemInterviewListPlanCBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interview_list_plan_c is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLESSIONMISSION: {
        if ("layout/item_lession_mission_0".equals(tag)) {
          return new ItemLessionMissionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_lession_mission is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLESSONHOMEWORKLIST: {
        if ("layout/item_lesson_homework_list_0".equals(tag)) {
          return new ItemLessonHomeworkListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_lesson_homework_list is invalid. Received: " + tag);
      }
      // item_library_card_detail_plan_b (84) is checked against its own tag, so a view from
      // item_library_card_detail_plan_b_new (85), whose tag only adds "_new" before the "_0"
      // ending, does not pass here.
      case  LAYOUT_ITEMLIBRARYCARDDETAILPLANB: {
        if ("layout/item_library_card_detail_plan_b_0".equals(tag)) {
          return new ItemLibraryCardDetailPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_library_card_detail_plan_b is invalid. Received: " + tag);
      }
      // Id 85: the "_new" layout gets its own binding class,
      // ItemLibraryCardDetailPlanBNewBindingImpl.
      case  LAYOUT_ITEMLIBRARYCARDDETAILPLANBNEW: {
        if ("layout/item_library_card_detail_plan_b_new_0".equals(tag)) {
          return new ItemLibraryCardDetailPlanBNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_library_card_detail_plan_b_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLIVESALECHATLIST: {
        if ("layout/item_live_sale_chat_list_0".equals(tag)) {
          return new ItemLiveSaleChatListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_live_sale_chat_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMINECOURSELIST: {
        if ("layout/item_mine_course_list_0".equals(tag)) {
          return new ItemMineCourseListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mine_course_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMINEHISTORYTAB: {
        if ("layout/item_mine_history_tab_0".equals(tag)) {
          return new ItemMineHistoryTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mine_history_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMINELIGHT: {
        if ("layout/item_mine_light_0".equals(tag)) {
          return new ItemMineLightBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mine_light is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMINEVIPCOURSE: {
        if ("layout/item_mine_vip_course_0".equals(tag)) {
          return new ItemMineVipCourseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mine_vip_course is invalid. Received: " + tag);
      }
      // item_mission_list_plan_b (91) and item_mission_list_plan_c (92) build different binding
      // classes; the exact tag decides which one a view may get.
      case  LAYOUT_ITEMMISSIONLISTPLANB: {
        if ("layout/item_mission_list_plan_b_0".equals(tag)) {
          return new ItemMissionListPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mission_list_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMISSIONLISTPLANC: {
        if ("layout/item_mission_list_plan_c_0".equals(tag)) {
          return new ItemMissionListPlanCBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mission_list_plan_c is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMISSIONSTUDYCARD: {
        if ("layout/item_mission_study_card_0".equals(tag)) {
          return new ItemMissionStudyCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mission_study_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMYAICOURSELIST: {
        if ("layout/item_my_ai_course_list_0".equals(tag)) {
          return new ItemMyAiCourseListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_ai_course_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMYFAVORITEMATERIALLIST: {
        if ("layout/item_my_favorite_material_list_0".equals(tag)) {
          return new ItemMyFavoriteMaterialListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_favorite_material_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNORMALPOP: {
        if ("layout/item_normal_pop_0".equals(tag)) {
          return new ItemNormalPopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_normal_pop is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPERMISSIONMANAGER: {
        if ("layout/item_permission_manager_0".equals(tag)) {
          return new ItemPermissionManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_permission_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMQUESTIONLEVELLISTPLANB: {
        if ("layout/item_question_level_list_plan_b_0".equals(tag)) {
          return new ItemQuestionLevelListPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_question_level_list_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECEIVINGMESSAGENOTIFICATION: {
        if ("layout/item_receiving_message_notification_0".equals(tag)) {
          return new ItemReceivingMessageNotificationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_receiving_message_notification is invalid. Received: " + tag);
      }
      // Id 100, last of this method: (100 - 1) / 50 = 1. Its sibling item_recite_list_plan_c is
      // 101 and lives in internalGetViewDataBinding2.
      case  LAYOUT_ITEMRECITELISTPLANB: {
        if ("layout/item_recite_list_plan_b_0".equals(tag)) {
          return new ItemReciteListPlanBBindingImpl(component, view);
        }
        // On a mismatch the message shows the tag received, for example
        // "layout/item_recite_list_plan_c_0" for a plan_c view bound as plan_b.
        throw new IllegalArgumentException("The tag for item_recite_list_plan_b is invalid. Received: " + tag);
      }
    }
    // Reached only for an internalId outside 51 to 100; each id inside the range has a case that
    // returns or throws.
    return null;
  }

  /**
   * Handles local ids 101 through 150, chosen when (id - 1) / 50 is 2, with the same tag rule as
   * the other blocks.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component, View view, int internalId, Object tag) {
    // Ids from 101 to 150 each have a case here; any other value reaches the final null.
    switch(internalId) {
      // Id 101: (101 - 1) / 50 = 2. Its sibling plan_b (100) is served by the previous method, so
      // the two split across blocks.
      case  LAYOUT_ITEMRECITELISTPLANC: {
        if ("layout/item_recite_list_plan_c_0".equals(tag)) {
          return new ItemReciteListPlanCBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recite_list_plan_c is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSCENE: {
        if ("layout/item_scene_0".equals(tag)) {
          return new ItemSceneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_scene is invalid. Received: " + tag);
      }
      // item_speed_list (103) and item_speed_list_plan_b (104) are different layouts. Only a tag
      // of exactly "layout/item_speed_list_0" builds ItemSpeedListBindingImpl.
      case  LAYOUT_ITEMSPEEDLIST: {
        if ("layout/item_speed_list_0".equals(tag)) {
          return new ItemSpeedListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_speed_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPEEDLISTPLANB: {
        if ("layout/item_speed_list_plan_b_0".equals(tag)) {
          return new ItemSpeedListPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_speed_list_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUSERBLOCKLIST: {
        if ("layout/item_user_block_list_0".equals(tag)) {
          return new ItemUserBlockListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user_block_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIDEOCHATLISTPLANB: {
        if ("layout/item_video_chat_list_plan_b_0".equals(tag)) {
          return new ItemVideoChatListPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_video_chat_list_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIDEONOTERECORDLISTPLANB: {
        if ("layout/item_video_note_record_list_plan_b_0".equals(tag)) {
          return new ItemVideoNoteRecordListPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_video_note_record_list_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIDEOPAGECONSULTPLANB: {
        if ("layout/item_video_page_consult_plan_b_0".equals(tag)) {
          return new ItemVideoPageConsultPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_video_page_consult_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIPMAP: {
        if ("layout/item_vip_map_0".equals(tag)) {
          return new ItemVipMapBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_vip_map is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMWEEK: {
        if ("layout/item_week_0".equals(tag)) {
          return new ItemWeekBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_week is invalid. Received: " + tag);
      }
      // layout_address is 111 and layout_address_order_mine_view is 112. The tag
      // "layout/layout_address_0" is not a prefix of the longer one, and the comparison is exact
      // anyway.
      case  LAYOUT_LAYOUTADDRESS: {
        if ("layout/layout_address_0".equals(tag)) {
          return new LayoutAddressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_address is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTADDRESSORDERMINEVIEW: {
        if ("layout/layout_address_order_mine_view_0".equals(tag)) {
          return new LayoutAddressOrderMineViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_address_order_mine_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTADDRESSORDERRECEIVE: {
        if ("layout/layout_address_order_receive_0".equals(tag)) {
          return new LayoutAddressOrderReceiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_address_order_receive is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTAITIPVIEW: {
        if ("layout/layout_ai_tip_view_0".equals(tag)) {
          return new LayoutAiTipViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_ai_tip_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTBRUSHSTUDYPROGRESS: {
        if ("layout/layout_brush_study_progress_0".equals(tag)) {
          return new LayoutBrushStudyProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_brush_study_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCARDGUIDE: {
        if ("layout/layout_card_guide_0".equals(tag)) {
          return new LayoutCardGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_card_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCHATEDITPLANB: {
        if ("layout/layout_chat_edit_plan_b_0".equals(tag)) {
          return new LayoutChatEditPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_chat_edit_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCOURSEEMPTY: {
        if ("layout/layout_course_empty_0".equals(tag)) {
          return new LayoutCourseEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_course_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCOURSEITEMTAGVIEW: {
        if ("layout/layout_course_item_tag_view_0".equals(tag)) {
          return new LayoutCourseItemTagViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_course_item_tag_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTERRORMULTIPLEANSWERVIEW: {
        if ("layout/layout_error_multiple_answer_view_0".equals(tag)) {
          return new LayoutErrorMultipleAnswerViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_error_multiple_answer_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTERRORRANGECHOICE: {
        if ("layout/layout_error_range_choice_0".equals(tag)) {
          return new LayoutErrorRangeChoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_error_range_choice is invalid. Received: " + tag);
      }
      // Local id 122. The tag and the message use the layout name layout_free_live_doc_view, while
      // the binding built is LayoutRalreRexDocViewBindingImpl.
      case  LAYOUT_LAYOUTFREELIVEDOCVIEW: {
        if ("layout/layout_free_live_doc_view_0".equals(tag)) {
          // Construction gets the same component and root view as every other case; nothing here
          // depends on the class name differing from the layout name.
          return new LayoutRalreRexDocViewBindingImpl(component, view);
        }
        // Names the layout, not the binding class, so the message reads
        // "layout_free_live_doc_view" followed by the received tag.
        throw new IllegalArgumentException("The tag for layout_free_live_doc_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTGUIDESCROLLLEFTRIGHT: {
        if ("layout/layout_guide_scroll_left_right_0".equals(tag)) {
          return new LayoutGuideScrollLeftRightBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_guide_scroll_left_right is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTHOMETABVIEW: {
        if ("layout/layout_home_tab_view_0".equals(tag)) {
          return new LayoutHomeTabViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_home_tab_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTITEMCOURSELIST: {
        if ("layout/layout_item_course_list_0".equals(tag)) {
          return new LayoutItemCourseListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_course_list is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTITEMLEARNCARDBOTTOMTIPVIEW: {
        if ("layout/layout_item_learn_card_bottom_tip_view_0".equals(tag)) {
          return new LayoutItemLearnCardBottomTipViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_learn_card_bottom_tip_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTITEMLEARNCARDBOTTOMVIEW: {
        if ("layout/layout_item_learn_card_bottom_view_0".equals(tag)) {
          return new LayoutItemLearnCardBottomViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_learn_card_bottom_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLEARNCARDCHAPTERTRANSITIONPLANB: {
        if ("layout/layout_learn_card_chapter_transition_plan_b_0".equals(tag)) {
          return new LayoutLearnCardChapterTransitionPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_learn_card_chapter_transition_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLEARNTOWINGIFTS: {
        if ("layout/layout_learn_to_win_gifts_0".equals(tag)) {
          return new LayoutLearnToWinGiftsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_learn_to_win_gifts is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLEARNINGATTENDLECTURE: {
        if ("layout/layout_learning_attend_lecture_0".equals(tag)) {
          return new LayoutLearningAttendLectureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_learning_attend_lecture is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLEARNINGBRUSHQUESTION: {
        if ("layout/layout_learning_brush_question_0".equals(tag)) {
          return new LayoutLearningBrushQuestionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_learning_brush_question is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLEARNINGSTUDY: {
        if ("layout/layout_learning_study_0".equals(tag)) {
          return new LayoutLearningStudyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_learning_study is invalid. Received: " + tag);
      }
      // Id 133: (133 - 1) / 50 = 2. layout_lifecycle_banner is accepted only with its own tag.
      case  LAYOUT_LAYOUTLIFECYCLEBANNER: {
        if ("layout/layout_lifecycle_banner_0".equals(tag)) {
          return new LayoutLifecycleBannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_lifecycle_banner is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLIGHTGENSTURE: {
        if ("layout/layout_light_gensture_0".equals(tag)) {
          return new LayoutLightGenstureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_light_gensture is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLIVESALECHANGELINE: {
        if ("layout/layout_live_sale_change_line_0".equals(tag)) {
          return new LayoutLiveSaleChangeLineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_live_sale_change_line is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLIVESALECOURSE: {
        if ("layout/layout_live_sale_course_0".equals(tag)) {
          return new LayoutLiveSaleCourseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_live_sale_course is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLIVESALEPARENTVIEW: {
        if ("layout/layout_live_sale_parent_view_0".equals(tag)) {
          return new LayoutLiveSaleParentViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_live_sale_parent_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLIVESALEPLAYFEEDBACK: {
        if ("layout/layout_live_sale_play_feedback_0".equals(tag)) {
          return new LayoutLiveSalePlayFeedbackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_live_sale_play_feedback is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLIVESALEPLAYTIPS: {
        if ("layout/layout_live_sale_play_tips_0".equals(tag)) {
          return new LayoutLiveSalePlayTipsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_live_sale_play_tips is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLIVESALEWECHAT: {
        if ("layout/layout_live_sale_wechat_0".equals(tag)) {
          return new LayoutLiveSaleWechatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_live_sale_wechat is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMINECOURSESTATUSVIEW: {
        if ("layout/layout_mine_course_status_view_0".equals(tag)) {
          return new LayoutMineCourseStatusViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_mine_course_status_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMINEUSER: {
        if ("layout/layout_mine_user_0".equals(tag)) {
          return new LayoutMineUserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_mine_user is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMISSIONADVIEW: {
        if ("layout/layout_mission_ad_view_0".equals(tag)) {
          return new LayoutMissionAdViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_mission_ad_view is invalid. Received: " + tag);
      }
      // layout_mission_plan_a_header (144) and layout_mission_plan_b_header (145) differ by one
      // letter in the tag. Each accepts only its own string.
      case  LAYOUT_LAYOUTMISSIONPLANAHEADER: {
        if ("layout/layout_mission_plan_a_header_0".equals(tag)) {
          return new LayoutMissionPlanAHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_mission_plan_a_header is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMISSIONPLANBHEADER: {
        if ("layout/layout_mission_plan_b_header_0".equals(tag)) {
          return new LayoutMissionPlanBHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_mission_plan_b_header is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMISSIONTAB: {
        if ("layout/layout_mission_tab_0".equals(tag)) {
          return new LayoutMissionTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_mission_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTNEWUSERCHECKEXAMTARGET: {
        if ("layout/layout_new_user_check_exam_target_0".equals(tag)) {
          return new LayoutNewUserCheckExamTargetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_new_user_check_exam_target is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTNEWUSERPRACTICEGIFT: {
        if ("layout/layout_new_user_practice_gift_0".equals(tag)) {
          return new LayoutNewUserPracticeGiftBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_new_user_practice_gift is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTNEWUSERPRACTICEPROGRESS: {
        if ("layout/layout_new_user_practice_progress_0".equals(tag)) {
          return new LayoutNewUserPracticeProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_new_user_practice_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTNOCOURSE: {
        if ("layout/layout_no_course_0".equals(tag)) {
          return new LayoutNoCourseBindingImpl(component, view);
        }
        // Id 150, last of this method: (150 - 1) / 50 = 2.
        throw new IllegalArgumentException("The tag for layout_no_course is invalid. Received: " + tag);
      }
    }
    // Reached only for an internalId outside 101 to 150.
    return null;
  }

  /**
   * Handles local ids 151 through 200, chosen when (id - 1) / 50 is 3, the highest methodIndex
   * getDataBinder handles.
   */
  private final ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component, View view, int internalId, Object tag) {
    // A value above 200, if one were ever passed, would match nothing here and return null.
    switch(internalId) {
      // Id 151: (151 - 1) / 50 = 3.
      case  LAYOUT_LAYOUTNOTICENEWVIEW: {
        if ("layout/layout_notice_new_view_0".equals(tag)) {
          return new LayoutNoticeNewViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_notice_new_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTNOTICESETTING: {
        if ("layout/layout_notice_setting_0".equals(tag)) {
          return new LayoutNoticeSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_notice_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTORDERCOMFIRMADDRESSINFO: {
        if ("layout/layout_order_comfirm_address_info_0".equals(tag)) {
          return new LayoutOrderComfirmAddressInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_comfirm_address_info is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTORDERCOMFIRMCOURSEINFO: {
        if ("layout/layout_order_comfirm_course_info_0".equals(tag)) {
          return new LayoutOrderComfirmCourseInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_comfirm_course_info is invalid. Received: " + tag);
      }
      // Id 155, which has the longest tag in the table; the literal must match the
      // InnerLayoutIdLookup key character for character, including the "comfirm" spelling.
      case  LAYOUT_LAYOUTORDERCOMFIRMCOURSEPERIODOFVALIDITY: {
        if ("layout/layout_order_comfirm_course_period_of_validity_0".equals(tag)) {
          return new LayoutOrderComfirmCoursePeriodOfValidityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_comfirm_course_period_of_validity is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTORDERCOMFIRMCOURSEPRICEINFO: {
        if ("layout/layout_order_comfirm_course_price_info_0".equals(tag)) {
          return new LayoutOrderComfirmCoursePriceInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_comfirm_course_price_info is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTORDERCOMFIRMPAYCHANNELINFO: {
        if ("layout/layout_order_comfirm_pay_channel_info_0".equals(tag)) {
          return new LayoutOrderComfirmPayChannelInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_comfirm_pay_channel_info is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTORDERCOMFIRMPAYVIEW: {
        if ("layout/layout_order_comfirm_pay_view_0".equals(tag)) {
          return new LayoutOrderComfirmPayViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_comfirm_pay_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTORDERCOMFIRMTARGETINFO: {
        if ("layout/layout_order_comfirm_target_info_0".equals(tag)) {
          return new LayoutOrderComfirmTargetInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_comfirm_target_info is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPLAYHORIZONTALTIP: {
        if ("layout/layout_play_horizontal_tip_0".equals(tag)) {
          return new LayoutPlayHorizontalTipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_play_horizontal_tip is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPLAYVERTICALTIP: {
        if ("layout/layout_play_vertical_tip_0".equals(tag)) {
          return new LayoutPlayVerticalTipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_play_vertical_tip is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPRACTICERHYTHMANIMATION: {
        if ("layout/layout_practice_rhythm_animation_0".equals(tag)) {
          return new LayoutPracticeRhythmAnimationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_practice_rhythm_animation is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSCROLLMINE: {
        if ("layout/layout_scroll_mine_0".equals(tag)) {
          return new LayoutScrollMineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_scroll_mine is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSTUDYPROGRESS: {
        if ("layout/layout_study_progress_0".equals(tag)) {
          return new LayoutStudyProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_study_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSWITCHLINEITEM: {
        if ("layout/layout_switch_line_item_0".equals(tag)) {
          return new LayoutSwitchLineItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_switch_line_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUSERERRORRANGECHOICE: {
        if ("layout/layout_user_error_range_choice_0".equals(tag)) {
          return new LayoutUserErrorRangeChoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_user_error_range_choice is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEOAD: {
        if ("layout/layout_video_ad_0".equals(tag)) {
          return new LayoutVideoAdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_ad is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEOADJUST: {
        if ("layout/layout_video_adjust_0".equals(tag)) {
          return new LayoutVideoAdjustBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_adjust is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEOCOURSEEVALUATION: {
        if ("layout/layout_video_course_evaluation_0".equals(tag)) {
          return new LayoutVideoCourseEvaluationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_course_evaluation is invalid. Received: " + tag);
      }
      // layout_video_feedback (170), layout_video_horizontal_feedback (171) and
      // layout_video_vertical_feedback (183) are three separate layouts, and each accepts only its
      // own tag.
      case  LAYOUT_LAYOUTVIDEOFEEDBACK: {
        if ("layout/layout_video_feedback_0".equals(tag)) {
          return new LayoutVideoFeedbackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_feedback is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEOHORIZONTALFEEDBACK: {
        if ("layout/layout_video_horizontal_feedback_0".equals(tag)) {
          return new LayoutVideoHorizontalFeedbackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_horizontal_feedback is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEOHORIZONTALMORE: {
        if ("layout/layout_video_horizontal_more_0".equals(tag)) {
          return new LayoutVideoHorizontalMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_horizontal_more is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEOLOADINGVIEW: {
        if ("layout/layout_video_loading_view_0".equals(tag)) {
          return new LayoutVideoLoadingViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_loading_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEOMORE: {
        if ("layout/layout_video_more_0".equals(tag)) {
          return new LayoutVideoMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_more is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEONOPLAY: {
        if ("layout/layout_video_no_play_0".equals(tag)) {
          return new LayoutVideoNoPlayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_no_play is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEOPLAY: {
        if ("layout/layout_video_play_0".equals(tag)) {
          return new LayoutVideoPlayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_play is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEOPLAYCENTER: {
        if ("layout/layout_video_play_center_0".equals(tag)) {
          return new LayoutVideoPlayCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_play_center is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEOPLAYERVIEWPLANB: {
        if ("layout/layout_video_player_view_plan_b_0".equals(tag)) {
          return new LayoutVideoPlayerViewPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_player_view_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEOPRIVACY: {
        if ("layout/layout_video_privacy_0".equals(tag)) {
          return new LayoutVideoPrivacyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_privacy is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEOSTART: {
        if ("layout/layout_video_start_0".equals(tag)) {
          return new LayoutVideoStartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_start is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEOSTATEVIEW: {
        if ("layout/layout_video_state_view_0".equals(tag)) {
          return new LayoutVideoStateViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_state_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEOTIP: {
        if ("layout/layout_video_tip_0".equals(tag)) {
          return new LayoutVideoTipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_tip is invalid. Received: " + tag);
      }
      // Id 183: the vertical feedback layout is checked in this same method as its horizontal
      // sibling at 171, since both fall between 151 and 200.
      case  LAYOUT_LAYOUTVIDEOVERTICALFEEDBACK: {
        if ("layout/layout_video_vertical_feedback_0".equals(tag)) {
          return new LayoutVideoVerticalFeedbackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_vertical_feedback is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEOVERTICALMORE: {
        if ("layout/layout_video_vertical_more_0".equals(tag)) {
          return new LayoutVideoVerticalMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_vertical_more is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTWEEKRECOMMEND: {
        if ("layout/layout_week_recommend_0".equals(tag)) {
          return new LayoutWeekRecommendBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_week_recommend is invalid. Received: " + tag);
      }
      case  LAYOUT_MISSIONEMPTYVIEWPLANC: {
        if ("layout/mission_empty_view_plan_c_0".equals(tag)) {
          return new MissionEmptyViewPlanCBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for mission_empty_view_plan_c is invalid. Received: " + tag);
      }
      // recite_empty_view (187), recite_empty_view_plan_b (188) and recite_empty_view_plan_c (189)
      // are distinct. The plain tag ends in "_view_0", so a plan_b view fails here and throws.
      case  LAYOUT_RECITEEMPTYVIEW: {
        if ("layout/recite_empty_view_0".equals(tag)) {
          return new ReciteEmptyViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recite_empty_view is invalid. Received: " + tag);
      }
      case  LAYOUT_RECITEEMPTYVIEWPLANB: {
        if ("layout/recite_empty_view_plan_b_0".equals(tag)) {
          return new ReciteEmptyViewPlanBBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recite_empty_view_plan_b is invalid. Received: " + tag);
      }
      case  LAYOUT_RECITEEMPTYVIEWPLANC: {
        if ("layout/recite_empty_view_plan_c_0".equals(tag)) {
          return new ReciteEmptyViewPlanCBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recite_empty_view_plan_c is invalid. Received: " + tag);
      }
      // Id 190: (190 - 1) / 50 = 3.
      case  LAYOUT_TITLEBARNEW: {
        if ("layout/title_bar_new_0".equals(tag)) {
          return new TitleBarNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for title_bar_new is invalid. Received: " + tag);
      }
      case  LAYOUT_TOGETHERVIDEOLIVESHAREVERTICAL: {
        if ("layout/together_video_live_share_vertical_0".equals(tag)) {
          return new TogetherVideoLiveShareVerticalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for together_video_live_share_vertical is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOBUYLAYOUT: {
        if ("layout/video_buy_layout_0".equals(tag)) {
          return new VideoBuyLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_buy_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOFINISHVIEW: {
        if ("layout/video_finish_view_0".equals(tag)) {
          return new VideoFinishViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_finish_view is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOGUIDELAYOUT: {
        if ("layout/video_guide_layout_0".equals(tag)) {
          return new VideoGuideLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_guide_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOHORIZONTALSPEED: {
        if ("layout/video_horizontal_speed_0".equals(tag)) {
          return new VideoHorizontalSpeedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_horizontal_speed is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOLESSONEVALUATIONHORI: {
        if ("layout/video_lesson_evaluation_hori_0".equals(tag)) {
          return new VideoLessonEvaluationHoriBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_lesson_evaluation_hori is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOPLAYERRORLAYOUT: {
        if ("layout/video_play_error_layout_0".equals(tag)) {
          return new VideoPlayErrorLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_play_error_layout is invalid. Received: " + tag);
      }
      // Id 198: the tag keeps the layout's "controll" spelling, which must match the key in
      // InnerLayoutIdLookup exactly.
      case  LAYOUT_VIDEOPLAYFUNCTIONCONTROLL: {
        if ("layout/video_play_function_controll_0".equals(tag)) {
          return new VideoPlayFunctionControllBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_play_function_controll is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOTOASTVIEW: {
        if ("layout/video_toast_view_0".equals(tag)) {
          return new VideoToastViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_toast_view is invalid. Received: " + tag);
      }
      // Id 200, the last local id and the last case of the last method.
      case  LAYOUT_VIEWCOURSESLIDERAD: {
        if ("layout/view_course_slider_ad_0".equals(tag)) {
          return new ViewCourseSliderAdBindingImpl(component, view);
        }
        // Like every case, a tag mismatch throws IllegalArgumentException instead of falling
        // through to the null below.
        throw new IllegalArgumentException("The tag for view_course_slider_ad is invalid. Received: " + tag);
      }
    }
    // Reached only for an internalId outside 151 to 200.
    return null;
  }

  /**
   * Worked example: for the resource id of layout_video_tip the lookup gives 182, (182 - 1) / 50 =
   * 3, and internalGetViewDataBinding3 checks "layout/layout_video_tip_0" before building
   * LayoutVideoTipBindingImpl. A resource id not in the table returns null, a known one with a
   * null tag throws RuntimeException, and a known one with a wrong tag throws
   * IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when the key is absent, which is why no LAYOUT_* constant uses
    // 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown layouts skip the tag check altogether and end in null rather than an exception.
    if(localizedLayoutId > 0) {
      // The root view's tag is read once and passed down; every case compares against this one
      // value.
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails here, before any case runs, which is why the
      // case methods never see a null tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // find which method will have it. -1 is necessary becausefirst id starts with 1;
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Worked numbers: ids 50 and 51 give 49 / 50 = 0 and 50 / 50 = 1, and 200 gives 3. Four
      // cases cover the 200 ids at 50 per method; a methodIndex outside 0 to 3 matches none and
      // drops to the final null.
      switch(methodIndex) {
        // methodIndex 0: local ids 1 to 50.
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        // methodIndex 1: local ids 51 to 100.
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        // methodIndex 2: local ids 101 to 150.
        case 2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
        // methodIndex 3: local ids 151 to 200.
        case 3: {
          return internalGetViewDataBinding3(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Returned for a resource id missing from INTERNAL_LAYOUT_ID_LOOKUP; for a known id the
    // dispatch above returns or throws first.
    return null;
  }

  /**
   * The array form, used when a layout inflates to several root views; it reads the tag from
   * views[0] only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so no tag is read.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same resource-to-local lookup as the single-view form, with 0 meaning unknown.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not read.
      final Object tag = views[0].getTag();
      // A known layout with an untagged first view still throws here, even though nothing below
      // would use the tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so after the checks above every call ends in null: none of the
      // 200 layouts here is bound through the array form.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check: maps a root tag such as "layout/item_week_0" to the R.layout id of
   * item_week, or to 0 when the tag is null or unknown. A non-null tag is what first causes
   * InnerLayoutIdLookup to fill.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning before the lookup means a null tag never initializes InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a missing key, so the result must be checked before unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Checking for null here avoids the NullPointerException that unboxing a missing Integer would
    // raise; unknown tags give 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a bindable property id back into its name: ids 0 to 122 each have a name, any other id
   * gives null, since SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initializes InnerBrLookup and runs its 123 puts; later calls only read.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list on each call, holding a fresh instance of the base adapters
   * mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single element added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The package-qualified name is needed because that class is also called DataBinderMapperImpl.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class, so its static block runs only when sKeys is first read, on the first
   * convertBrIdToString call. Its numbers and names repeat BR's constants one for one.
   */
  private static class InnerBrLookup {
    /**
     * 123 covers ids 0 through 122, one entry per BR constant.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(123);

    static {
      // _all is id 0, the same value as BR._all.
      sKeys.put(0, "_all");
      sKeys.put(1, "handler");
      sKeys.put(2, "displayText");
      sKeys.put(3, "ad");
      sKeys.put(4, "averageScoreVisible");
      sKeys.put(5, "bannerVisible");
      sKeys.put(6, "beforeMissionIdVisible");
      sKeys.put(7, "challengeAndProgressVisible");
      sKeys.put(8, "click");
      sKeys.put(9, "fragment");
      sKeys.put(10, "isShowTryCount");
      sKeys.put(11, "emptyFailViewVisible");
      sKeys.put(12, "emptyViewVisible");
      sKeys.put(13, "filterEmptyVisible");
      sKeys.put(14, "planTabVisible");
      sKeys.put(15, "allVisible");
      sKeys.put(16, "functionVisible");
      sKeys.put(17, "headlineVisible");
      sKeys.put(18, "showContent");
      sKeys.put(19, "hundredVisible");
      sKeys.put(20, "enabled");
      sKeys.put(21, "tagGroupShow");
      sKeys.put(22, "isBanTourists");
      sKeys.put(23, "beforeLevelVisible");
      sKeys.put(24, "isLastBoughtVisible");
      sKeys.put(25, "isBlockListEmpty");
      sKeys.put(26, "bottomViewVisible");
      sKeys.put(27, "categoryLabelVisible");
      sKeys.put(28, "optionChecked");
      sKeys.put(29, "planChecked");
      sKeys.put(30, "showPractice");
      sKeys.put(31, "showChallenge");
      sKeys.put(32, "clipCopyViewVisible");
      sKeys.put(33, "collectionGuideVisible");
      sKeys.put(34, "courseLayoutVisible");
      sKeys.put(35, "courseSegmentVisible");
      sKeys.put(36, "isDefaultSpeechVisible");
      sKeys.put(37, "levelChecked");
      sKeys.put(38, "starVisible");
      sKeys.put(39, "downloadPdfShow");
      sKeys.put(40, "emptyViewShow");
      sKeys.put(41, "isEmptyViewVisible");
      sKeys.put(42, "isExpirationEndShow");
      sKeys.put(43, "isExpressListShow");
      sKeys.put(44, "failViewShow");
      sKeys.put(45, "fakeEditTextVisible");
      sKeys.put(46, "forwardIconVisible");
      sKeys.put(47, "headerViewVisible");
      sKeys.put(48, "hiddenDivideShow");
      sKeys.put(49, "finishedShow");
      // Id 50: like every entry, its number must equal the one BR gives joinSuccess, or
      // convertBrIdToString would name the wrong property.
      sKeys.put(50, "joinSuccess");
      sKeys.put(51, "isGoVisible");
      sKeys.put(52, "isLastExpiredVisible");
      sKeys.put(53, "isLayoutCourseTryTipVisible");
      sKeys.put(54, "layoutHiddenShow");
      sKeys.put(55, "isLessonExpandableListVisible");
      sKeys.put(56, "isLessonFolderGroupVisible");
      sKeys.put(57, "isLessonListVisible");
      sKeys.put(58, "isMapOwnedVisible");
      sKeys.put(59, "beLearningShow");
      sKeys.put(60, "nightChecked");
      sKeys.put(61, "listShow");
      sKeys.put(62, "numberViewVisible");
      sKeys.put(63, "isOrderInfoShow");
      sKeys.put(64, "isPdfFreeCountVisible");
      sKeys.put(65, "isPdfNightCoverVisible");
      sKeys.put(66, "isPdfViewerVisible");
      sKeys.put(67, "showMaterialChallenge");
      sKeys.put(68, "showBottom");
      sKeys.put(69, "isProgressBarVisible");
      sKeys.put(70, "emptyShow");
      sKeys.put(71, "recyclerViewShow");
      sKeys.put(72, "sendButtonVisible");
      sKeys.put(73, "showASearch");
      sKeys.put(74, "showBSearch");
      sKeys.put(75, "isShowBottomView");
      sKeys.put(76, "showGoodForHelp");
      sKeys.put(77, "showHadComment");
      sKeys.put(78, "isShowEmptyView");
      sKeys.put(79, "isShowLoading");
      sKeys.put(80, "isShowLoadingFail");
      sKeys.put(81, "showEmptyComment");
      sKeys.put(82, "showTryAgain");
      sKeys.put(83, "showNotUnderstand");
      sKeys.put(84, "isShoreMoreVisible");
      sKeys.put(85, "showItIsFine");
      sKeys.put(86, "isTvLineVisible");
      sKeys.put(87, "showOneButton");
      sKeys.put(88, "isShowPlaybackControlView");
      sKeys.put(89, "isProgressVisible");
      sKeys.put(90, "isKeepPracticingVisible");
      sKeys.put(91, "showSettingAndFavorite");
      sKeys.put(92, "isShowSubscribeView");
      sKeys.put(93, "isShowTopView");
      sKeys.put(94, "showTwoButton");
      sKeys.put(95, "isSpeakingAndStopVisible");
      sKeys.put(96, "isSpeakingVisible");
      sKeys.put(97, "isStopSpeakingVisible");
      sKeys.put(98, "starChecked");
      sKeys.put(99, "subjectiveShow");
      sKeys.put(100, "showNoComment");
      sKeys.put(101, "topGitVisible");
      // beforeMissionIdVisibleBinding keeps its own entry at 102, apart from
      // beforeMissionIdVisible at 6.
      sKeys.put(102, "beforeMissionIdVisibleBinding");
      sKeys.put(103, "expandedFlag");
      sKeys.put(104, "isUserInputShow");
      sKeys.put(105, "isVipStatusVisible");
      sKeys.put(106, "wannaSpeakVisible");
      sKeys.put(107, "lineVisible");
      sKeys.put(108, "map");
      sKeys.put(109, "viewModel");
      sKeys.put(110, "newAddVisible");
      sKeys.put(111, "category");
      sKeys.put(112, "missionTabVisible");
      sKeys.put(113, "showData");
      sKeys.put(114, "permission");
      sKeys.put(115, "recyclerViewVisible");
      sKeys.put(116, "scene");
      sKeys.put(117, "studyCardTabVisible");
      sKeys.put(118, "showDoAgain");
      sKeys.put(119, "showWrongParsing");
      sKeys.put(120, "checked");
      sKeys.put(121, "showPersonalAchievement");
      // Last entry. A new BR id would need both a constant in BR and a put here with the same
      // number, or convertBrIdToString would return null for it.
      sKeys.put(122, "vipStatusVisible");
    }
  }

  /**
   * Filled on the first getLayoutId call with a non-null tag, like InnerBrLookup, by the JVM's
   * one-time class initialization. Holds the same 200 layouts as INTERNAL_LAYOUT_ID_LOOKUP, but
   * keyed by tag string and giving the R.layout id rather than the local id.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity hint of 200 equals the number of keys put below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(200);

    static {
      // Each key is the exact string that the matching case compares the tag with. Editing one
      // side alone makes getLayoutId and getDataBinder disagree about the same view.
      sKeys.put("layout/activity_ab_test_setting_0", com.zalravia.R.layout.activity_ab_test_setting);
      sKeys.put("layout/activity_comments_0", com.zalravia.R.layout.activity_comments);
      sKeys.put("layout/activity_course_detail_webview_0", com.zalravia.R.layout.activity_course_detail_webview);
      sKeys.put("layout/activity_exam_homework_result_0", com.zalravia.R.layout.activity_exam_homework_result);
      sKeys.put("layout/activity_exam_result_plan_b_0", com.zalravia.R.layout.activity_exam_result_plan_b);
      sKeys.put("layout/activity_help_center_0", com.zalravia.R.layout.activity_help_center);
      sKeys.put("layout/activity_knowledge_random_exercise_0", com.zalravia.R.layout.activity_knowledge_random_exercise);
      sKeys.put("layout/activity_learn_card_deeplink_0", com.zalravia.R.layout.activity_learn_card_deeplink);
      sKeys.put("layout/activity_learn_card_details_plan_b_0", com.zalravia.R.layout.activity_learn_card_details_plan_b);
      sKeys.put("layout/activity_learn_card_list_details_0", com.zalravia.R.layout.activity_learn_card_list_details);
      sKeys.put("layout/activity_learning_dashboard_0", com.zalravia.R.layout.activity_learning_dashboard);
      sKeys.put("layout/activity_library_card_detail_plan_b_0", com.zalravia.R.layout.activity_library_card_detail_plan_b);
      sKeys.put("layout/activity_live_sale_0", com.zalravia.R.layout.activity_live_sale);
      sKeys.put("layout/activity_marketing_sms_0", com.zalravia.R.layout.activity_marketing_sms);
      sKeys.put("layout/activity_mission_new_plan_c_0", com.zalravia.R.layout.activity_mission_new_plan_c);
      sKeys.put("layout/activity_multiple_questions_0", com.zalravia.R.layout.activity_multiple_questions);
      sKeys.put("layout/activity_permission_manager_0", com.zalravia.R.layout.activity_permission_manager);
      sKeys.put("layout/activity_personal_course_list_0", com.zalravia.R.layout.activity_personal_course_list);
      sKeys.put("layout/activity_personalized_service_0", com.zalravia.R.layout.activity_personalized_service);
      sKeys.put("layout/activity_practice_result_plan_b_0", com.zalravia.R.layout.activity_practice_result_plan_b);
      sKeys.put("layout/activity_punish_0", com.zalravia.R.layout.activity_punish);
      sKeys.put("layout/activity_random_result_plan_b_0", com.zalravia.R.layout.activity_random_result_plan_b);
      sKeys.put("layout/activity_range_setting_0", com.zalravia.R.layout.activity_range_setting);
      sKeys.put("layout/activity_study_card_list_0", com.zalravia.R.layout.activity_study_card_list);
      sKeys.put("layout/activity_study_weekly_0", com.zalravia.R.layout.activity_study_weekly);
      sKeys.put("layout/activity_user_block_list_0", com.zalravia.R.layout.activity_user_block_list);
      sKeys.put("layout/activity_user_error_knowledge_plan_b_0", com.zalravia.R.layout.activity_user_error_knowledge_plan_b);
      sKeys.put("layout/activity_video_plan_b_0", com.zalravia.R.layout.activity_video_plan_b);
      sKeys.put("layout/activity_vip_all_courses_0", com.zalravia.R.layout.activity_vip_all_courses);
      sKeys.put("layout/address_bottom_button_0", com.zalravia.R.layout.address_bottom_button);
      sKeys.put("layout/address_info_list_0", com.zalravia.R.layout.address_info_list);
      sKeys.put("layout/address_order_info_0", com.zalravia.R.layout.address_order_info);
      sKeys.put("layout/address_user_info_0", com.zalravia.R.layout.address_user_info);
      sKeys.put("layout/dialog_brush_question_target_0", com.zalravia.R.layout.dialog_brush_question_target);
      sKeys.put("layout/dialog_calenda_bottom_0", com.zalravia.R.layout.dialog_calenda_bottom);
      sKeys.put("layout/dialog_calenda_map_bottom_0", com.zalravia.R.layout.dialog_calenda_map_bottom);
      sKeys.put("layout/dialog_order_confirmation_0", com.zalravia.R.layout.dialog_order_confirmation);
      sKeys.put("layout/dialog_volume_brightness_0", com.zalravia.R.layout.dialog_volume_brightness);
      sKeys.put("layout/empty_view_fail_0", com.zalravia.R.layout.empty_view_fail);
      sKeys.put("layout/fragment_choose_career_0", com.zalravia.R.layout.fragment_choose_career);
      sKeys.put("layout/fragment_comments_0", com.zalravia.R.layout.fragment_comments);
      sKeys.put("layout/fragment_containers_0", com.zalravia.R.layout.fragment_containers);
      sKeys.put("layout/fragment_course_mall_plan_b_0", com.zalravia.R.layout.fragment_course_mall_plan_b);
      sKeys.put("layout/fragment_error_library_plan_b_0", com.zalravia.R.layout.fragment_error_library_plan_b);
      sKeys.put("layout/fragment_home_challenge_0", com.zalravia.R.layout.fragment_home_challenge);
      sKeys.put("layout/fragment_home_paper_practice_0", com.zalravia.R.layout.fragment_home_paper_practice);
      sKeys.put("layout/fragment_home_practice_0", com.zalravia.R.layout.fragment_home_practice);
      sKeys.put("layout/fragment_homework_0", com.zalravia.R.layout.fragment_homework);
      sKeys.put("layout/fragment_homework_list_0", com.zalravia.R.layout.fragment_homework_list);
      sKeys.put("layout/fragment_learn_card_favorite_list_0", com.zalravia.R.layout.fragment_learn_card_favorite_list);
      sKeys.put("layout/fragment_learning_range_0", com.zalravia.R.layout.fragment_learning_range);
      sKeys.put("layout/fragment_lesson_homework_pdf_list_0", com.zalravia.R.layout.fragment_lesson_homework_pdf_list);
      sKeys.put("layout/fragment_lesson_list_0", com.zalravia.R.layout.fragment_lesson_list);
      sKeys.put("layout/fragment_lesson_mission_0", com.zalravia.R.layout.fragment_lesson_mission);
      sKeys.put("layout/fragment_mine_course_0", com.zalravia.R.layout.fragment_mine_course);
      sKeys.put("layout/fragment_mine_course_watch_log_0", com.zalravia.R.layout.fragment_mine_course_watch_log);
      sKeys.put("layout/fragment_mine_history_0", com.zalravia.R.layout.fragment_mine_history);
      sKeys.put("layout/fragment_mine_light_watch_log_0", com.zalravia.R.layout.fragment_mine_light_watch_log);
      sKeys.put("layout/fragment_mine_plan_b_0", com.zalravia.R.layout.fragment_mine_plan_b);
      sKeys.put("layout/fragment_mission_detail_type_0", com.zalravia.R.layout.fragment_mission_detail_type);
      sKeys.put("layout/fragment_mission_empty_view_0", com.zalravia.R.layout.fragment_mission_empty_view);
      sKeys.put("layout/fragment_video_curriculum_0", com.zalravia.R.layout.fragment_video_curriculum);
      sKeys.put("layout/fragment_video_mic_plan_b_0", com.zalravia.R.layout.fragment_video_mic_plan_b);
      sKeys.put("layout/fragment_video_pdf_list_plan_b_0", com.zalravia.R.layout.fragment_video_pdf_list_plan_b);
      sKeys.put("layout/fragment_video_time_axis_0", com.zalravia.R.layout.fragment_video_time_axis);
      sKeys.put("layout/fragment_vip_all_courses_0", com.zalravia.R.layout.fragment_vip_all_courses);
      sKeys.put("layout/item_ab_test_info_0", com.zalravia.R.layout.item_ab_test_info);
      sKeys.put("layout/item_address_list_order_set_0", com.zalravia.R.layout.item_address_list_order_set);
      sKeys.put("layout/item_address_list_plan_b_0", com.zalravia.R.layout.item_address_list_plan_b);
      sKeys.put("layout/item_associate_0", com.zalravia.R.layout.item_associate);
      sKeys.put("layout/item_course_novice_list_0", com.zalravia.R.layout.item_course_novice_list);
      sKeys.put("layout/item_course_one_level_0", com.zalravia.R.layout.item_course_one_level);
      sKeys.put("layout/item_decoration_goods_0", com.zalravia.R.layout.item_decoration_goods);
      sKeys.put("layout/item_exam_result_knowledge_child_list_0", com.zalravia.R.layout.item_exam_result_knowledge_child_list);
      sKeys.put("layout/item_exam_result_knowledge_list_0", com.zalravia.R.layout.item_exam_result_knowledge_list);
      sKeys.put("layout/item_exam_result_question_type_list_0", com.zalravia.R.layout.item_exam_result_question_type_list);
      sKeys.put("layout/item_function_0", com.zalravia.R.layout.item_function);
      sKeys.put("layout/item_home_chapter_list_0", com.zalravia.R.layout.item_home_chapter_list);
      sKeys.put("layout/item_home_paper_practice_list_0", com.zalravia.R.layout.item_home_paper_practice_list);
      sKeys.put("layout/item_interview_list_plan_b_0", com.zalravia.R.layout.item_interview_list_plan_b);
      sKeys.put("layout/item_interview_list_plan_c_0", com.zalravia.R.layout.item_interview_list_plan_c);
      sKeys.put("layout/item_lession_mission_0", com.zalravia.R.layout.item_lession_mission);
      sKeys.put("layout/item_lesson_homework_list_0", com.zalravia.R.layout.item_lesson_homework_list);
      sKeys.put("layout/item_library_card_detail_plan_b_0", com.zalravia.R.layout.item_library_card_detail_plan_b);
      sKeys.put("layout/item_library_card_detail_plan_b_new_0", com.zalravia.R.layout.item_library_card_detail_plan_b_new);
      sKeys.put("layout/item_live_sale_chat_list_0", com.zalravia.R.layout.item_live_sale_chat_list);
      sKeys.put("layout/item_mine_course_list_0", com.zalravia.R.layout.item_mine_course_list);
      sKeys.put("layout/item_mine_history_tab_0", com.zalravia.R.layout.item_mine_history_tab);
      sKeys.put("layout/item_mine_light_0", com.zalravia.R.layout.item_mine_light);
      sKeys.put("layout/item_mine_vip_course_0", com.zalravia.R.layout.item_mine_vip_course);
      sKeys.put("layout/item_mission_list_plan_b_0", com.zalravia.R.layout.item_mission_list_plan_b);
      sKeys.put("layout/item_mission_list_plan_c_0", com.zalravia.R.layout.item_mission_list_plan_c);
      sKeys.put("layout/item_mission_study_card_0", com.zalravia.R.layout.item_mission_study_card);
      sKeys.put("layout/item_my_ai_course_list_0", com.zalravia.R.layout.item_my_ai_course_list);
      sKeys.put("layout/item_my_favorite_material_list_0", com.zalravia.R.layout.item_my_favorite_material_list);
      sKeys.put("layout/item_normal_pop_0", com.zalravia.R.layout.item_normal_pop);
      sKeys.put("layout/item_permission_manager_0", com.zalravia.R.layout.item_permission_manager);
      sKeys.put("layout/item_question_level_list_plan_b_0", com.zalravia.R.layout.item_question_level_list_plan_b);
      sKeys.put("layout/item_receiving_message_notification_0", com.zalravia.R.layout.item_receiving_message_notification);
      sKeys.put("layout/item_recite_list_plan_b_0", com.zalravia.R.layout.item_recite_list_plan_b);
      sKeys.put("layout/item_recite_list_plan_c_0", com.zalravia.R.layout.item_recite_list_plan_c);
      sKeys.put("layout/item_scene_0", com.zalravia.R.layout.item_scene);
      sKeys.put("layout/item_speed_list_0", com.zalravia.R.layout.item_speed_list);
      sKeys.put("layout/item_speed_list_plan_b_0", com.zalravia.R.layout.item_speed_list_plan_b);
      sKeys.put("layout/item_user_block_list_0", com.zalravia.R.layout.item_user_block_list);
      sKeys.put("layout/item_video_chat_list_plan_b_0", com.zalravia.R.layout.item_video_chat_list_plan_b);
      sKeys.put("layout/item_video_note_record_list_plan_b_0", com.zalravia.R.layout.item_video_note_record_list_plan_b);
      sKeys.put("layout/item_video_page_consult_plan_b_0", com.zalravia.R.layout.item_video_page_consult_plan_b);
      sKeys.put("layout/item_vip_map_0", com.zalravia.R.layout.item_vip_map);
      sKeys.put("layout/item_week_0", com.zalravia.R.layout.item_week);
      sKeys.put("layout/layout_address_0", com.zalravia.R.layout.layout_address);
      sKeys.put("layout/layout_address_order_mine_view_0", com.zalravia.R.layout.layout_address_order_mine_view);
      sKeys.put("layout/layout_address_order_receive_0", com.zalravia.R.layout.layout_address_order_receive);
      sKeys.put("layout/layout_ai_tip_view_0", com.zalravia.R.layout.layout_ai_tip_view);
      sKeys.put("layout/layout_brush_study_progress_0", com.zalravia.R.layout.layout_brush_study_progress);
      sKeys.put("layout/layout_card_guide_0", com.zalravia.R.layout.layout_card_guide);
      sKeys.put("layout/layout_chat_edit_plan_b_0", com.zalravia.R.layout.layout_chat_edit_plan_b);
      sKeys.put("layout/layout_course_empty_0", com.zalravia.R.layout.layout_course_empty);
      sKeys.put("layout/layout_course_item_tag_view_0", com.zalravia.R.layout.layout_course_item_tag_view);
      sKeys.put("layout/layout_error_multiple_answer_view_0", com.zalravia.R.layout.layout_error_multiple_answer_view);
      sKeys.put("layout/layout_error_range_choice_0", com.zalravia.R.layout.layout_error_range_choice);
      // The key uses the layout name layout_free_live_doc_view, matching the tag checked in the
      // case for local id 122.
      sKeys.put("layout/layout_free_live_doc_view_0", com.zalravia.R.layout.layout_free_live_doc_view);
      sKeys.put("layout/layout_guide_scroll_left_right_0", com.zalravia.R.layout.layout_guide_scroll_left_right);
      sKeys.put("layout/layout_home_tab_view_0", com.zalravia.R.layout.layout_home_tab_view);
      sKeys.put("layout/layout_item_course_list_0", com.zalravia.R.layout.layout_item_course_list);
      sKeys.put("layout/layout_item_learn_card_bottom_tip_view_0", com.zalravia.R.layout.layout_item_learn_card_bottom_tip_view);
      sKeys.put("layout/layout_item_learn_card_bottom_view_0", com.zalravia.R.layout.layout_item_learn_card_bottom_view);
      sKeys.put("layout/layout_learn_card_chapter_transition_plan_b_0", com.zalravia.R.layout.layout_learn_card_chapter_transition_plan_b);
      sKeys.put("layout/layout_learn_to_win_gifts_0", com.zalravia.R.layout.layout_learn_to_win_gifts);
      sKeys.put("layout/layout_learning_attend_lecture_0", com.zalravia.R.layout.layout_learning_attend_lecture);
      sKeys.put("layout/layout_learning_brush_question_0", com.zalravia.R.layout.layout_learning_brush_question);
      sKeys.put("layout/layout_learning_study_0", com.zalravia.R.layout.layout_learning_study);
      sKeys.put("layout/layout_lifecycle_banner_0", com.zalravia.R.layout.layout_lifecycle_banner);
      sKeys.put("layout/layout_light_gensture_0", com.zalravia.R.layout.layout_light_gensture);
      sKeys.put("layout/layout_live_sale_change_line_0", com.zalravia.R.layout.layout_live_sale_change_line);
      sKeys.put("layout/layout_live_sale_course_0", com.zalravia.R.layout.layout_live_sale_course);
      sKeys.put("layout/layout_live_sale_parent_view_0", com.zalravia.R.layout.layout_live_sale_parent_view);
      sKeys.put("layout/layout_live_sale_play_feedback_0", com.zalravia.R.layout.layout_live_sale_play_feedback);
      sKeys.put("layout/layout_live_sale_play_tips_0", com.zalravia.R.layout.layout_live_sale_play_tips);
      sKeys.put("layout/layout_live_sale_wechat_0", com.zalravia.R.layout.layout_live_sale_wechat);
      sKeys.put("layout/layout_mine_course_status_view_0", com.zalravia.R.layout.layout_mine_course_status_view);
      sKeys.put("layout/layout_mine_user_0", com.zalravia.R.layout.layout_mine_user);
      sKeys.put("layout/layout_mission_ad_view_0", com.zalravia.R.layout.layout_mission_ad_view);
      sKeys.put("layout/layout_mission_plan_a_header_0", com.zalravia.R.layout.layout_mission_plan_a_header);
      sKeys.put("layout/layout_mission_plan_b_header_0", com.zalravia.R.layout.layout_mission_plan_b_header);
      sKeys.put("layout/layout_mission_tab_0", com.zalravia.R.layout.layout_mission_tab);
      sKeys.put("layout/layout_new_user_check_exam_target_0", com.zalravia.R.layout.layout_new_user_check_exam_target);
      sKeys.put("layout/layout_new_user_practice_gift_0", com.zalravia.R.layout.layout_new_user_practice_gift);
      sKeys.put("layout/layout_new_user_practice_progress_0", com.zalravia.R.layout.layout_new_user_practice_progress);
      sKeys.put("layout/layout_no_course_0", com.zalravia.R.layout.layout_no_course);
      sKeys.put("layout/layout_notice_new_view_0", com.zalravia.R.layout.layout_notice_new_view);
      sKeys.put("layout/layout_notice_setting_0", com.zalravia.R.layout.layout_notice_setting);
      sKeys.put("layout/layout_order_comfirm_address_info_0", com.zalravia.R.layout.layout_order_comfirm_address_info);
      sKeys.put("layout/layout_order_comfirm_course_info_0", com.zalravia.R.layout.layout_order_comfirm_course_info);
      sKeys.put("layout/layout_order_comfirm_course_period_of_validity_0", com.zalravia.R.layout.layout_order_comfirm_course_period_of_validity);
      sKeys.put("layout/layout_order_comfirm_course_price_info_0", com.zalravia.R.layout.layout_order_comfirm_course_price_info);
      sKeys.put("layout/layout_order_comfirm_pay_channel_info_0", com.zalravia.R.layout.layout_order_comfirm_pay_channel_info);
      sKeys.put("layout/layout_order_comfirm_pay_view_0", com.zalravia.R.layout.layout_order_comfirm_pay_view);
      sKeys.put("layout/layout_order_comfirm_target_info_0", com.zalravia.R.layout.layout_order_comfirm_target_info);
      sKeys.put("layout/layout_play_horizontal_tip_0", com.zalravia.R.layout.layout_play_horizontal_tip);
      sKeys.put("layout/layout_play_vertical_tip_0", com.zalravia.R.layout.layout_play_vertical_tip);
      sKeys.put("layout/layout_practice_rhythm_animation_0", com.zalravia.R.layout.layout_practice_rhythm_animation);
      sKeys.put("layout/layout_scroll_mine_0", com.zalravia.R.layout.layout_scroll_mine);
      sKeys.put("layout/layout_study_progress_0", com.zalravia.R.layout.layout_study_progress);
      sKeys.put("layout/layout_switch_line_item_0", com.zalravia.R.layout.layout_switch_line_item);
      sKeys.put("layout/layout_user_error_range_choice_0", com.zalravia.R.layout.layout_user_error_range_choice);
      sKeys.put("layout/layout_video_ad_0", com.zalravia.R.layout.layout_video_ad);
      sKeys.put("layout/layout_video_adjust_0", com.zalravia.R.layout.layout_video_adjust);
      sKeys.put("layout/layout_video_course_evaluation_0", com.zalravia.R.layout.layout_video_course_evaluation);
      sKeys.put("layout/layout_video_feedback_0", com.zalravia.R.layout.layout_video_feedback);
      sKeys.put("layout/layout_video_horizontal_feedback_0", com.zalravia.R.layout.layout_video_horizontal_feedback);
      sKeys.put("layout/layout_video_horizontal_more_0", com.zalravia.R.layout.layout_video_horizontal_more);
      sKeys.put("layout/layout_video_loading_view_0", com.zalravia.R.layout.layout_video_loading_view);
      sKeys.put("layout/layout_video_more_0", com.zalravia.R.layout.layout_video_more);
      sKeys.put("layout/layout_video_no_play_0", com.zalravia.R.layout.layout_video_no_play);
      sKeys.put("layout/layout_video_play_0", com.zalravia.R.layout.layout_video_play);
      sKeys.put("layout/layout_video_play_center_0", com.zalravia.R.layout.layout_video_play_center);
      sKeys.put("layout/layout_video_player_view_plan_b_0", com.zalravia.R.layout.layout_video_player_view_plan_b);
      sKeys.put("layout/layout_video_privacy_0", com.zalravia.R.layout.layout_video_privacy);
      sKeys.put("layout/layout_video_start_0", com.zalravia.R.layout.layout_video_start);
      sKeys.put("layout/layout_video_state_view_0", com.zalravia.R.layout.layout_video_state_view);
      sKeys.put("layout/layout_video_tip_0", com.zalravia.R.layout.layout_video_tip);
      sKeys.put("layout/layout_video_vertical_feedback_0", com.zalravia.R.layout.layout_video_vertical_feedback);
      sKeys.put("layout/layout_video_vertical_more_0", com.zalravia.R.layout.layout_video_vertical_more);
      sKeys.put("layout/layout_week_recommend_0", com.zalravia.R.layout.layout_week_recommend);
      sKeys.put("layout/mission_empty_view_plan_c_0", com.zalravia.R.layout.mission_empty_view_plan_c);
      sKeys.put("layout/recite_empty_view_0", com.zalravia.R.layout.recite_empty_view);
      sKeys.put("layout/recite_empty_view_plan_b_0", com.zalravia.R.layout.recite_empty_view_plan_b);
      sKeys.put("layout/recite_empty_view_plan_c_0", com.zalravia.R.layout.recite_empty_view_plan_c);
      sKeys.put("layout/title_bar_new_0", com.zalravia.R.layout.title_bar_new);
      sKeys.put("layout/together_video_live_share_vertical_0", com.zalravia.R.layout.together_video_live_share_vertical);
      sKeys.put("layout/video_buy_layout_0", com.zalravia.R.layout.video_buy_layout);
      sKeys.put("layout/video_finish_view_0", com.zalravia.R.layout.video_finish_view);
      sKeys.put("layout/video_guide_layout_0", com.zalravia.R.layout.video_guide_layout);
      sKeys.put("layout/video_horizontal_speed_0", com.zalravia.R.layout.video_horizontal_speed);
      sKeys.put("layout/video_lesson_evaluation_hori_0", com.zalravia.R.layout.video_lesson_evaluation_hori);
      sKeys.put("layout/video_play_error_layout_0", com.zalravia.R.layout.video_play_error_layout);
      sKeys.put("layout/video_play_function_controll_0", com.zalravia.R.layout.video_play_function_controll);
      sKeys.put("layout/video_toast_view_0", com.zalravia.R.layout.video_toast_view);
      // Last of the 200 keys; it pairs with case LAYOUT_VIEWCOURSESLIDERAD, local id 200.
      sKeys.put("layout/view_course_slider_ad_0", com.zalravia.R.layout.view_course_slider_ad);
    }
  }
}
