/*
 * Holds the ad placements for one response as one list of YQAd per JSON key, filled by Gson and
 * passed between Android components as a Parcelable. Getters turn each raw list into what a screen
 * needs: a null-safe list, the first ad or null, a list capped at four, or pages of four or five
 * built by averageAssign from the merged functional lists. Several getters change the fields they
 * read, either storing a new empty list or replacing a list with a capped subList view, so a later
 * writeToParcel sends the changed lists. writeToParcel and both parcel readers share one fixed
 * order of 24 lists.
 */
package com.zalravia.logicprocessor.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.util.MmkvPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YQMetaAdsTargetsModel implements Parcelable {

    /**
     * Each annotated list takes the ads under one JSON key; a key missing from the JSON leaves its
     * field null, and every getter below handles that null.
     */
    @SerializedName("activity_domain")
    private ArrayList<YQAd> activityDomain;
    @SerializedName("map_carousel")
    private List<YQAd> mapCarousel;
    @SerializedName("news")
    private ArrayList<YQAd> news;
    @SerializedName("question_comment")
    private ArrayList<YQAd> questionComment;
    @SerializedName("functional_domain_test")
    private ArrayList<YQAd> functionalDomainTest;
    @SerializedName("product_group_word")
    private ArrayList<YQAd> productGroupWord;
    @SerializedName("course_mall")
    private ArrayList<YQAd> courseMall;
    @SerializedName("free_live_broadcast")
    private List<YQAd> ralreRexBroadcast;
    @SerializedName("novice_main")
    private ArrayList<YQAd> noviceMain;
    @SerializedName("comments_flow")
    private ArrayList<YQAd> commentsFlow;
    @SerializedName("main_free_live_guide")
    private ArrayList<YQAd> mainRalreRexGuide;
    @SerializedName("course_detail_live")
    private ArrayList<YQAd> courseDetailLive;
    @SerializedName("changxue_card")
    private List<YQAd> changxueCard;
    @SerializedName("course_store")
    private List<YQAd> courseStore;
    @SerializedName("random_exercise_page")
    private ArrayList<YQAd> randomExercisePage;

    @SerializedName("question_new")
    private ArrayList<YQAd> questionNew;
    @SerializedName("exercise_page")
    private ArrayList<YQAd> exercisePage;
    @SerializedName("material_new")
    private ArrayList<YQAd> materialNew;



    @SerializedName("map_detail_desc")
    private ArrayList<YQAd> mapDetailDesc;

    @SerializedName("course_store_live")
    private ArrayList<YQAd> courseStoreLive;
    @SerializedName("main")
    private ArrayList<YQAd> main;
    @SerializedName("activity_domain_first")
    private ArrayList<YQAd> activityDomainFirst;
    @SerializedName("home_float_icon")
    private ArrayList<YQAd> homeFloatIcon;

    @SerializedName("splash_screen")
    private ArrayList<YQAd> splashScreen;


    /**
     * Cache for getAllCourseMallAd; it has no SerializedName key and is never written to or read
     * from a parcel.
     */
    private List<YQAd> courseMallAds;

    public static final Creator<YQMetaAdsTargetsModel> CREATOR = new Creator<YQMetaAdsTargetsModel>() {
        @Override
        public YQMetaAdsTargetsModel createFromParcel(Parcel in) {
            return new YQMetaAdsTargetsModel(in);
        }

        @Override
        public YQMetaAdsTargetsModel[] newArray(int size) {
            return new YQMetaAdsTargetsModel[size];
        }
    };

    public YQMetaAdsTargetsModel() {
    }

    /**
     * Unlike the getters that return a new ArrayList directly, this stores the new empty list in
     * the field, so ads added to the returned list stay in the model; getCourseStoreLive,
     * getActivityDomain and getNews do the same.
     */
    private ArrayList<YQAd> getCourseMall() {
        if (courseMall == null) {
            courseMall = new ArrayList<>();
        }
        return courseMall;
    }

    private ArrayList<YQAd> getCourseStoreLive() {
        if (courseStoreLive == null) {
            courseStoreLive = new ArrayList<>();
        }
        return courseStoreLive;
    }

    /**
     * Sorts in place by priority, highest first, because o2 is compared before o1: priorities 1,
     * 5, 3 become 5, 3, 1.
     */
    private void sortLists(List<YQAd> awlList) {
        Collections.sort(awlList, (o1, o2) -> Long.compare(o2.getPriority(), o1.getPriority()));
    }

    /**
     * Returns 0 because the parcel holds only typed lists and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Splits source into consecutive chunks of n in source order, and returns null for a null or
     * empty source or an n of zero or less. It makes size / n + 1 passes and drops empty chunks: 9
     * items with n = 4 give [0-3], [4-7], [8], while 8 items also make 3 passes but the third
     * chunk is empty and skipped.
     */
    public <T> List<List<T>> averageAssign(List<T> source, int n) {
        if (source == null || source.size() == 0 || n <= 0) return null;
        List<List<T>> result = new ArrayList<>();
        int remaider = source.size();
        int size = (source.size() / n) + 1;
        for (int i = 0; i < size; i++) {
            List<T> subset = new ArrayList<>();
            for (int j = i * n; j < (i + 1) * n; j++) {
                if (j < remaider) {
                    subset.add(source.get(j));
                }
            }
            if (!subset.isEmpty()) {
                result.add(subset);
            }
        }
        return result;
    }

    public ArrayList<YQAd> getActivityDomain() {
        if (activityDomain == null) {
            activityDomain = new ArrayList<>();
        }
        return activityDomain;
    }

    /**
     * The cache is built only while null, from course store live ads followed by course mall ads,
     * and is then cut to a one-item subList view, so later calls find size 1 and return the same
     * single ad even if either source list changes.
     */
    public List<YQAd> getAllCourseMallAd() {
        if (courseMallAds == null) {
            courseMallAds = new ArrayList<>();
            courseMallAds.addAll(getCourseStoreLive());
            courseMallAds.addAll(getCourseMall());
        }
        if (courseMallAds.size() > 1) {
            courseMallAds = courseMallAds.subList(0, 1);
        }
        return courseMallAds;
    }

    /**
     * Returns the carousel without a cap, but once getMapCarousel has run the field itself is
     * already cut to four.
     */
    public List<YQAd> getAllMapCarousel() {
        if (mapCarousel == null) {
            mapCarousel = new ArrayList<>();
        }
        return mapCarousel;
    }

    /**
     * A missing list yields a new empty list that is not stored, so anything added to it is lost;
     * getCommentsFlow, getCourseStore, getExercisePage and the conditional-expression getters
     * behave the same way.
     */
    public List<YQAd> getChangxueCard() {
        if (changxueCard == null) {
            return new ArrayList<>();
        } else {
            return changxueCard;
        }
    }

    public ArrayList<YQAd> getCommentsFlow() {
        if (commentsFlow == null) {
            return new ArrayList<>();
        } else {
            return commentsFlow;
        }
    }

    /**
     * Only the first ad is used and the rest of the list is ignored; the float icon, main, novice
     * main and splash screen getters follow the same first-or-null rule.
     */
    public YQAd getCourseDetailLive() {
        if (courseDetailLive == null || courseDetailLive.isEmpty()) {
            return null;
        } else {
            return courseDetailLive.get(0);
        }
    }

    // First ad of the changxue cards followed by the course store ads
    public YQAd getCourseSliderAD() {
        // Neither getter returns null, so for example changxue [] with store [A, B] gives A, and
        // changxue [C] with store [A] gives C.
        List<YQAd> ads = new ArrayList<>();
        if (getChangxueCard() != null) {
            ads.addAll(getChangxueCard());
        }
        if (getCourseStore() != null) {
            ads.addAll(getCourseStore());
        }
        if (ads.size() > 0) {
            return ads.get(0);
        }
        return null;
    }

    public List<YQAd> getCourseStore() {
        if (courseStore == null) {
            return new ArrayList<>();
        } else {
            return courseStore;
        }
    }

    public ArrayList<YQAd> getExercisePage() {
        if (exercisePage == null) {
            return new ArrayList<>();
        } else {
            return exercisePage;
        }
    }

    /**
     * The cap replaces the field with a view of its first four ads, so it is permanent: six ads
     * give four now, on every later call, and in writeToParcel.
     */
    public List<YQAd> getRalreRexBroadcast() {
        if (ralreRexBroadcast == null) {
            ralreRexBroadcast = new ArrayList<>();
        }
        if (ralreRexBroadcast.size() > 4) {
            ralreRexBroadcast = ralreRexBroadcast.subList(0, 4);
        }
        return ralreRexBroadcast;
    }


    /**
     * Pages the merged functional ads in rows of four, with capacity set to the page count rounded
     * up: 9 ads give 3 pages of 4, 4 and 1. averageAssign cannot return null here because the
     * empty case has already returned.
     */
    public List<List<YQAd>> getFunction2() {
        if (getFunctionalDomainTest().isEmpty()) {
            return new ArrayList<>();
        }
        List<List<YQAd>> functionAd = new ArrayList<>(
                getFunctionalDomainTest().size() / 4 + (getFunctionalDomainTest().size() % 4 == 0 ? 0 : 1));
        functionAd.addAll(averageAssign(getFunctionalDomainTest(), 4));
        return functionAd;
    }

    /**
     * Uses the same paging as getFunction2 with five ads per page: 12 ads give 5, 5 and 2, while
     * 10 ads give exactly two pages.
     */
    public List<List<YQAd>> getFunctionPlanC() {
        if (getFunctionalDomainTest().isEmpty()) {
            return new ArrayList<>();
        }
        List<List<YQAd>> functionAd = new ArrayList<>(
                getFunctionalDomainTest().size() / 5 + (getFunctionalDomainTest().size() % 5 == 0 ? 0 : 1));
        functionAd.addAll(averageAssign(getFunctionalDomainTest(), 5));
        return functionAd;
    }

    /**
     * Puts activity domain first ads ahead of functional domain test ads in a new list on each
     * call, so changes to the result never reach the model.
     */
    public ArrayList<YQAd> getFunctionalDomainTest() {
        ArrayList<YQAd> ads = new ArrayList<>();
        if (activityDomainFirst != null) {
            ads.addAll(activityDomainFirst);
        }
        if (functionalDomainTest != null) {
            ads.addAll(functionalDomainTest);
        }
        return ads;
    }

    public YQAd getHomeFloatIcon() {
        if (homeFloatIcon == null || homeFloatIcon.isEmpty()) {
            return null;
        } else {
            return homeFloatIcon.get(0);
        }
    }

    public YQAd getMainAd() {
        if (main == null || main.isEmpty()) {
            return null;
        } else {
            return main.get(0);
        }
    }

    // The stored count selects which guide ad to show next
    public YQAd getMainRalreRexGuide() {
        // With no stored count the index is 0, which picks the first guide ad; once the count
        // reaches the list size, for example 3 with three guide ads, no guide is returned.
        int index = MmkvPrefs.getInstance().getIntOrDefault("KEY_NEW_HOME_FREE_LIVE_GUIDE_COUNT", 0);
        if (mainRalreRexGuide == null || mainRalreRexGuide.isEmpty()) {
            return null;
        } else {
            if (index > mainRalreRexGuide.size() - 1) {
                return null;
            }
            return mainRalreRexGuide.get(index);
        }
    }

    /**
     * Returns the second main ad, falling back to the first activity domain ad when there is
     * exactly one main ad: main [A] with activityDomain [X, Y] gives X. With no main ads it
     * returns null even if activity domain ads exist.
     */
    public YQAd getMainSecondAd() {
        if (main == null || main.isEmpty()) {
            return null;
        } else {
            if (main.size() < 2) {
                if (activityDomain == null || activityDomain.isEmpty()) {
                    return null;
                } else {
                    return activityDomain.get(0);
                }
            } else {
                return main.get(1);
            }
        }
    }

    /**
     * Cuts the field to its first four ads the same way getRalreRexBroadcast does, so every later
     * reader sees at most four.
     */
    public List<YQAd> getMapCarousel() {
        if (mapCarousel == null) {
            mapCarousel = new ArrayList<>();
        }
        if (mapCarousel.size() > 4) {
            mapCarousel = mapCarousel.subList(0, 4);
        }
        return mapCarousel;
    }

    /**
     * Collects background URLs in carousel order; because it goes through getMapCarousel, it
     * yields at most four and applies that cut to the field.
     */
    public ArrayList<String> getMapCarouselAdsUrl() {
        ArrayList<String> adsUrl = new ArrayList<>();
        for (YQAd ad : getMapCarousel()) {
            adsUrl.add(ad.getBgUrl());
        }
        return adsUrl;
    }

    public ArrayList<YQAd> getMapDetailDesc() {
        return mapDetailDesc == null ? new ArrayList<>() : mapDetailDesc;
    }

    public ArrayList<YQAd> getMaterialNew() {
        return materialNew == null ? new ArrayList<>() : materialNew;
    }

    public ArrayList<YQAd> getNews() {
        if (news == null) {
            news = new ArrayList<>();
        }
        return news;
    }

    public YQAd getNoviceMainAd() {
        if (noviceMain == null || noviceMain.isEmpty()) {
            return null;
        } else {
            return noviceMain.get(0);
        }
    }

    public ArrayList<YQAd> getProductGroupWord() {
        return productGroupWord == null ? new ArrayList<>() : productGroupWord;
    }

    public ArrayList<YQAd> getQuestionComment() {
        return questionComment == null ? new ArrayList<>() : questionComment;
    }

    public ArrayList<YQAd> getQuestionNews() {
        return questionNew == null ? new ArrayList<>() : questionNew;
    }

    public ArrayList<YQAd> getRandomExercisePage() {
        return randomExercisePage == null ? new ArrayList<>() : randomExercisePage;
    }

    public YQAd getSplashScreen() {
        if (splashScreen == null || splashScreen.isEmpty()) {
            return null;
        } else {
            return splashScreen.get(0);
        }
    }

    // Unknown scene names are reported as not empty
    public boolean isAdEmptyBySenseName(String senseName) {
        // senseName must not be null, because a switch on a null String throws
        // NullPointerException. The checks go through the getters, so map_carousel and
        // free_live_broadcast also cap their lists, and news and course_mall store empty lists.
        // course_mall looks only at course mall ads, not at course store live ads.
        boolean isEmpty = false;
        switch (senseName) {
            case "functional_domain_test":
                isEmpty = getFunctionalDomainTest().size() == 0;
                break;
            case "main":
                isEmpty = getMainAd() == null;
                break;
            case "splash_screen":
                isEmpty = getSplashScreen() == null;
                break;
            case "home_float_icon":
                isEmpty = getHomeFloatIcon() == null;
                break;
            case "map_carousel":
                isEmpty = getMapCarousel().size() == 0;
                break;
            case "free_live_broadcast":
                isEmpty = getRalreRexBroadcast().size() == 0;
                break;
            case "news":
                isEmpty = getNews().size() == 0;
                break;
            case "course_mall":
                isEmpty = getCourseMall().size() == 0;
                break;
            case "question_new":
                isEmpty = getQuestionNews().size() == 0;
                break;
            case "exercise_page":
                isEmpty = getExercisePage().size() == 0;
                break;
            case "random_exercise_page":
                isEmpty = getRandomExercisePage().size() == 0;
                break;
            case "material_new":
                isEmpty = getMaterialNew().size() == 0;
                break;
            default:
                break;
        }
        return isEmpty;
    }

    /**
     * True only when both sources of getAllCourseMallAd are empty; it reads the source lists
     * rather than the one-item cache, and stores empty lists in any null field.
     */
    public boolean isCourseMallAdEmpty() {
        return getCourseMall().isEmpty() && getCourseStoreLive().isEmpty();
    }

    public boolean isNoviceMain() {
        return noviceMain != null && !noviceMain.isEmpty();
    }

    /**
     * Must read the lists in exactly the order writeToParcel writes them.
     */
    public void readFromParcel(Parcel in) {
        // A list written as null is read back as null, so the getters' null handling still
        // applies; courseMallAds is left untouched, so a cache built before this call keeps its
        // old ad.
        activityDomain = in.createTypedArrayList(YQAd.CREATOR);
        mapCarousel = in.createTypedArrayList(YQAd.CREATOR);
        news = in.createTypedArrayList(YQAd.CREATOR);
        questionComment = in.createTypedArrayList(YQAd.CREATOR);
        functionalDomainTest = in.createTypedArrayList(YQAd.CREATOR);
        productGroupWord = in.createTypedArrayList(YQAd.CREATOR);
        courseMall = in.createTypedArrayList(YQAd.CREATOR);
        ralreRexBroadcast = in.createTypedArrayList(YQAd.CREATOR);
        noviceMain = in.createTypedArrayList(YQAd.CREATOR);
        commentsFlow = in.createTypedArrayList(YQAd.CREATOR);
        mainRalreRexGuide = in.createTypedArrayList(YQAd.CREATOR);
        courseDetailLive = in.createTypedArrayList(YQAd.CREATOR);
        courseStoreLive = in.createTypedArrayList(YQAd.CREATOR);
        changxueCard = in.createTypedArrayList(YQAd.CREATOR);
        courseStore = in.createTypedArrayList(YQAd.CREATOR);

        randomExercisePage = in.createTypedArrayList(YQAd.CREATOR);
        questionNew = in.createTypedArrayList(YQAd.CREATOR);
        exercisePage = in.createTypedArrayList(YQAd.CREATOR);
        materialNew = in.createTypedArrayList(YQAd.CREATOR);
        activityDomainFirst = in.createTypedArrayList(YQAd.CREATOR);
        main = in.createTypedArrayList(YQAd.CREATOR);
        homeFloatIcon = in.createTypedArrayList(YQAd.CREATOR);
        splashScreen = in.createTypedArrayList(YQAd.CREATOR);
        mapDetailDesc = in.createTypedArrayList(YQAd.CREATOR);
    }

    public void setChangxueCard(List<YQAd> changxueCard) {
        this.changxueCard = changxueCard;
    }

    public void setCourseDetailLive(ArrayList<YQAd> courseDetailLive) {
        this.courseDetailLive = courseDetailLive;
    }

    public void setCourseStore(List<YQAd> courseStore) {
        this.courseStore = courseStore;
    }

    public void setExercisePage(ArrayList<YQAd> exercisePage) {
        this.exercisePage = exercisePage;
    }

    public void setFunctionalDomainTest(ArrayList<YQAd> functionalDomainTest) {
        this.functionalDomainTest = functionalDomainTest;
    }

    public void setMaterialNew(ArrayList<YQAd> materialNew) {
        this.materialNew = materialNew;
    }

    public void setProductGroupWord(ArrayList<YQAd> productGroupWord) {
        this.productGroupWord = productGroupWord;
    }

    public void setQuestionNew(ArrayList<YQAd> questionNew) {
        this.questionNew = questionNew;
    }

    public void setRandomExercisePage(ArrayList<YQAd> randomExercisePage) {
        this.randomExercisePage = randomExercisePage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all 24 annotated lists, and any list a getter has capped is written already cut.
        // A new field must go at the same position here, in readFromParcel and in the Parcel
        // constructor.
        dest.writeTypedList(activityDomain);
        dest.writeTypedList(mapCarousel);
        dest.writeTypedList(news);
        dest.writeTypedList(questionComment);
        dest.writeTypedList(functionalDomainTest);
        dest.writeTypedList(productGroupWord);
        dest.writeTypedList(courseMall);
        dest.writeTypedList(ralreRexBroadcast);
        dest.writeTypedList(noviceMain);
        dest.writeTypedList(commentsFlow);
        dest.writeTypedList(mainRalreRexGuide);
        dest.writeTypedList(courseDetailLive);
        dest.writeTypedList(courseStoreLive);
        dest.writeTypedList(changxueCard);
        dest.writeTypedList(courseStore);

        dest.writeTypedList(randomExercisePage);
        dest.writeTypedList(questionNew);
        dest.writeTypedList(exercisePage);
        dest.writeTypedList(materialNew);
        dest.writeTypedList(activityDomainFirst);
        dest.writeTypedList(main);
        dest.writeTypedList(homeFloatIcon);
        dest.writeTypedList(splashScreen);
        dest.writeTypedList(mapDetailDesc);
    }

    /**
     * Uses the same order as readFromParcel; any mismatch with writeToParcel would load lists into
     * the wrong fields.
     */
    public YQMetaAdsTargetsModel(Parcel in) {

        activityDomain = in.createTypedArrayList(YQAd.CREATOR);
        mapCarousel = in.createTypedArrayList(YQAd.CREATOR);
        news = in.createTypedArrayList(YQAd.CREATOR);
        questionComment = in.createTypedArrayList(YQAd.CREATOR);
        functionalDomainTest = in.createTypedArrayList(YQAd.CREATOR);
        productGroupWord = in.createTypedArrayList(YQAd.CREATOR);
        courseMall = in.createTypedArrayList(YQAd.CREATOR);
        ralreRexBroadcast = in.createTypedArrayList(YQAd.CREATOR);
        noviceMain = in.createTypedArrayList(YQAd.CREATOR);
        commentsFlow = in.createTypedArrayList(YQAd.CREATOR);
        mainRalreRexGuide = in.createTypedArrayList(YQAd.CREATOR);
        courseDetailLive = in.createTypedArrayList(YQAd.CREATOR);
        courseStoreLive = in.createTypedArrayList(YQAd.CREATOR);
        changxueCard = in.createTypedArrayList(YQAd.CREATOR);
        courseStore = in.createTypedArrayList(YQAd.CREATOR);

        randomExercisePage = in.createTypedArrayList(YQAd.CREATOR);
        questionNew = in.createTypedArrayList(YQAd.CREATOR);
        exercisePage = in.createTypedArrayList(YQAd.CREATOR);
        materialNew = in.createTypedArrayList(YQAd.CREATOR);
        activityDomainFirst = in.createTypedArrayList(YQAd.CREATOR);
        main = in.createTypedArrayList(YQAd.CREATOR);
        homeFloatIcon = in.createTypedArrayList(YQAd.CREATOR);
        splashScreen = in.createTypedArrayList(YQAd.CREATOR);
        mapDetailDesc = in.createTypedArrayList(YQAd.CREATOR);
    }
}
