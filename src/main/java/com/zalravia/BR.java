/*
 * Gives each bindable property name a fixed int id, numbered without gaps from 0 for _all to 122
 * for vipStatusVisible. DataBinderMapperImpl's InnerBrLookup maps the same numbers back to the
 * same names, so a change here needs the matching change there.
 */
package com.zalravia;

/**
 * Holds only static final int constants. Java inlines compile-time constants at their use sites,
 * so code that reads an id gets the number itself, and renumbering means rebuilding every user as
 * well as editing the reverse table in InnerBrLookup.
 */
public class BR {
  /**
   * _all takes id 0, and every named property starts from 1; InnerBrLookup puts this same pair
   * first.
   */
  public static final int _all = 0;

  public static final int handler = 1;

  public static final int displayText = 2;

  public static final int ad = 3;

  public static final int averageScoreVisible = 4;

  public static final int bannerVisible = 5;

  /**
   * beforeMissionIdVisible (6) and beforeMissionIdVisibleBinding (102) are two distinct ids
   * despite the shared stem, so each must be referenced by its own constant.
   */
  public static final int beforeMissionIdVisible = 6;

  public static final int challengeAndProgressVisible = 7;

  public static final int click = 8;

  public static final int fragment = 9;

  public static final int isShowTryCount = 10;

  public static final int emptyFailViewVisible = 11;

  /**
   * Similar names stay separate ids: emptyViewVisible is 12, emptyViewShow 40, isEmptyViewVisible
   * 41 and isShowEmptyView 78. None of them stands in for another.
   */
  public static final int emptyViewVisible = 12;

  public static final int filterEmptyVisible = 13;

  public static final int planTabVisible = 14;

  public static final int allVisible = 15;

  public static final int functionVisible = 16;

  public static final int headlineVisible = 17;

  public static final int showContent = 18;

  public static final int hundredVisible = 19;

  public static final int enabled = 20;

  public static final int tagGroupShow = 21;

  public static final int isBanTourists = 22;

  public static final int beforeLevelVisible = 23;

  public static final int isLastBoughtVisible = 24;

  public static final int isBlockListEmpty = 25;

  public static final int bottomViewVisible = 26;

  public static final int categoryLabelVisible = 27;

  public static final int optionChecked = 28;

  public static final int planChecked = 29;

  public static final int showPractice = 30;

  public static final int showChallenge = 31;

  public static final int clipCopyViewVisible = 32;

  public static final int collectionGuideVisible = 33;

  public static final int courseLayoutVisible = 34;

  public static final int courseSegmentVisible = 35;

  public static final int isDefaultSpeechVisible = 36;

  /**
   * The checked-style names are all distinct ids: optionChecked 28, planChecked 29, levelChecked
   * 37, nightChecked 60, starChecked 98 and plain checked 120.
   */
  public static final int levelChecked = 37;

  public static final int starVisible = 38;

  public static final int downloadPdfShow = 39;

  public static final int emptyViewShow = 40;

  public static final int isEmptyViewVisible = 41;

  public static final int isExpirationEndShow = 42;

  public static final int isExpressListShow = 43;

  public static final int failViewShow = 44;

  public static final int fakeEditTextVisible = 45;

  public static final int forwardIconVisible = 46;

  public static final int headerViewVisible = 47;

  public static final int hiddenDivideShow = 48;

  public static final int finishedShow = 49;

  public static final int joinSuccess = 50;

  public static final int isGoVisible = 51;

  public static final int isLastExpiredVisible = 52;

  public static final int isLayoutCourseTryTipVisible = 53;

  public static final int layoutHiddenShow = 54;

  public static final int isLessonExpandableListVisible = 55;

  public static final int isLessonFolderGroupVisible = 56;

  public static final int isLessonListVisible = 57;

  public static final int isMapOwnedVisible = 58;

  public static final int beLearningShow = 59;

  public static final int nightChecked = 60;

  public static final int listShow = 61;

  public static final int numberViewVisible = 62;

  public static final int isOrderInfoShow = 63;

  public static final int isPdfFreeCountVisible = 64;

  public static final int isPdfNightCoverVisible = 65;

  public static final int isPdfViewerVisible = 66;

  public static final int showMaterialChallenge = 67;

  public static final int showBottom = 68;

  public static final int isProgressBarVisible = 69;

  public static final int emptyShow = 70;

  public static final int recyclerViewShow = 71;

  public static final int sendButtonVisible = 72;

  public static final int showASearch = 73;

  public static final int showBSearch = 74;

  public static final int isShowBottomView = 75;

  public static final int showGoodForHelp = 76;

  public static final int showHadComment = 77;

  public static final int isShowEmptyView = 78;

  public static final int isShowLoading = 79;

  public static final int isShowLoadingFail = 80;

  public static final int showEmptyComment = 81;

  public static final int showTryAgain = 82;

  public static final int showNotUnderstand = 83;

  /**
   * isShoreMoreVisible is spelled this way in both tables; convertBrIdToString returns the string
   * exactly as it was put, so any lookup by name must use this spelling.
   */
  public static final int isShoreMoreVisible = 84;

  public static final int showItIsFine = 85;

  public static final int isTvLineVisible = 86;

  public static final int showOneButton = 87;

  public static final int isShowPlaybackControlView = 88;

  public static final int isProgressVisible = 89;

  public static final int isKeepPracticingVisible = 90;

  public static final int showSettingAndFavorite = 91;

  public static final int isShowSubscribeView = 92;

  public static final int isShowTopView = 93;

  public static final int showTwoButton = 94;

  public static final int isSpeakingAndStopVisible = 95;

  public static final int isSpeakingVisible = 96;

  public static final int isStopSpeakingVisible = 97;

  public static final int starChecked = 98;

  public static final int subjectiveShow = 99;

  public static final int showNoComment = 100;

  public static final int topGitVisible = 101;

  public static final int beforeMissionIdVisibleBinding = 102;

  public static final int expandedFlag = 103;

  public static final int isUserInputShow = 104;

  /**
   * isVipStatusVisible (105) and vipStatusVisible (122) are separate ids with separate entries in
   * InnerBrLookup.
   */
  public static final int isVipStatusVisible = 105;

  public static final int wannaSpeakVisible = 106;

  public static final int lineVisible = 107;

  public static final int map = 108;

  public static final int viewModel = 109;

  public static final int newAddVisible = 110;

  public static final int category = 111;

  public static final int missionTabVisible = 112;

  public static final int showData = 113;

  public static final int permission = 114;

  public static final int recyclerViewVisible = 115;

  public static final int scene = 116;

  public static final int studyCardTabVisible = 117;

  public static final int showDoAgain = 118;

  public static final int showWrongParsing = 119;

  public static final int checked = 120;

  public static final int showPersonalAchievement = 121;

  /**
   * 122 is the highest id. InnerBrLookup is sized for 123 entries, one for each id from 0 to 122,
   * so a new property would take 123 here and would also need a put with that number there.
   */
  public static final int vipStatusVisible = 122;
}
