/*
 * Holds a day's lessons in three groups, live, back and preview, and sorts paid lessons into free
 * or paid buckets for display. getAllLessonsList joins the groups in that order, and the lazy
 * getters on the outer model and on LessonsBean keep nulls off that path. LessonsBean decides
 * which paid lessons count as free: filterFreeCourse runs each lesson through a fixed chain of
 * checks on price, trial progress, trial quota, purchase and end time, and ralreRexLive passes its
 * arguments straight to it. The nested bean writes and reads its three lists through a Parcel in
 * one fixed order.
 */
package com.zalravia.logicprocessor.model.activitys.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

import app.course.lesson.LessonStatusResolver;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class YQCourseTodayTimeModel implements Parcelable {

    /**
     * Created on first use by getLessons, so reads through the getter always get a bean, even
     * after the setter stored null.
     */
    private LessonsBean lessons;

    /**
     * Reads through getLessons(), so an unset lessons field yields an empty list.
     * Each sublist getter never returns null, so an empty group adds nothing.
     */
    public List<YQLesson> getAllLessonsList() {
        List<YQLesson> lessonModelArrayList = new ArrayList<>();
        // Result order is all live lessons, then back, then preview; 2 live and 3 preview lessons
        // give five entries with the live ones first.
        lessonModelArrayList.addAll(getLessons().getLive());
        lessonModelArrayList.addAll(getLessons().getBack());
        lessonModelArrayList.addAll(getLessons().getPreview());
        return lessonModelArrayList;
    }

    public LessonsBean getLessons() {
        if (lessons == null) {
            lessons = new LessonsBean();
        }
        return lessons;
    }

    public void setLessons(LessonsBean lessons) {
        this.lessons = lessons;
    }

    public YQCourseTodayTimeModel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<YQCourseTodayTimeModel> CREATOR = new Creator<YQCourseTodayTimeModel>() {
        @Override
        public YQCourseTodayTimeModel createFromParcel(Parcel in) {
            return new YQCourseTodayTimeModel(in);
        }

        @Override
        public YQCourseTodayTimeModel[] newArray(int size) {
            return new YQCourseTodayTimeModel[size];
        }
    };

    /**
     * Lesson groups plus the rules that split paid lessons into free or paid buckets; each list
     * getter creates its list on first read.
     */
    public static class LessonsBean implements Parcelable {
        private ArrayList<YQLesson> live;
        private ArrayList<YQLesson> back;
        private ArrayList<YQLesson> preview;

        public LessonsBean() {
        }

        /**
         * 查看免费试看权限的额度
         */
        private boolean isUserTry(YQLesson currentLesson) {
            //用户的可观看的总量
            int freeTryTotalNumber = getFreeTryTotalNumber(currentLesson);
            //用户当前已经观看的量
            int userTryWatchCount = currentLesson.getUserTryWatchCount();
            //判断用户可观看的总量是否大于用户已经观看的量
            if (freeTryTotalNumber > 0) {

                // The quota comes from the lesson's metadata try-watch count, 0 without metadata;
                // a total of 3 with 2 watched gives 1, so true, 3 watched gives false, and a total
                // of 0 is false whatever was watched.
                return (freeTryTotalNumber - userTryWatchCount) > 0;
            }
            return false;
        }

        /**
         * 为集合中的每节课标记用户是否还有免费试看的权限
         */
        private ArrayList<YQLesson> setFreeTryNumber(ArrayList<YQLesson> lessonList, String examCategory) {
            // A null or empty list is returned as given; otherwise each lesson's flag is set in
            // place on the same list object, judged against the whole list, which
            // getCoursePaidCount walks again for every lesson.
            if (lessonList != null && lessonList.size() != 0) {
                for (YQLesson currentLesson : lessonList) {
                    if (isUserFreeTryNumber(lessonList, currentLesson, examCategory)) {
                        currentLesson.setUserFreeTryNumber(true);
                    } else {
                        currentLesson.setUserFreeTryNumber(false);
                    }
                }
            }
            return lessonList;
        }

        /**
         * 获取当前课程的总的免费试看的量
         */
        public int getFreeTryTotalNumber(YQLesson currentLesson) {
            // Falls back to 0 when the lesson has no metadata, which isUserTry reads as no trial
            // quota.
            if (currentLesson.getMetadata() != null) {
                return currentLesson.getMetadata().getLessonTryWatchCount();
            }
            return 0;
        }

        /**
         * 判断当前课程用户还有没有免费试看的权限
         */
        public boolean isUserFreeTryNumber(List<YQLesson> coursePaidlist, YQLesson currentLesson, String examCategory) {

            int freeTryTotalNumber = currentLesson.getFreeTryTotalNumber();
            if (freeTryTotalNumber > 0) {
                int userFreeTryNumber = currentLesson.getUserFreeTryNumber();
                int coursePaidNumber = getCoursePaidCount(coursePaidlist, examCategory);
                //判断用户可观看的最大数量
                int userFreeWatchTotalNumber = Math.min(freeTryTotalNumber, coursePaidNumber);
                return (userFreeWatchTotalNumber - userFreeTryNumber) > 0;
            }
            return false;
        }

        /**
         * 获取用户当前已经购买或可以免费试看的课程数量
         */
        public int getCoursePaidCount(List<YQLesson> playBackLessons, String examCategory) {
            // The list must be non-null, since its size is read directly; each lesson's state is
            // judged for the given exam category.
            LessonStatusResolver lessonStatusResolver = new LessonStatusResolver(false);
            List<YQLesson> courseBought = new ArrayList<>();
            for (int i = 0; i < playBackLessons.size(); i++) {
                YQLesson currentLesson = playBackLessons.get(i);
                LessonStatusResolver.LessonState courseState = lessonStatusResolver.getLessonState(currentLesson, examCategory);
                if (courseState == LessonStatusResolver.LessonState.LESSON_PRICE || courseState == LessonStatusResolver.LessonState.LESSON_TRIED) {
                    courseBought.add(currentLesson);
                }
                // A state can match only one of the two tests, so no lesson is counted twice;
                // TODAY_RECORD lessons count only when their price is nonzero.
                if (courseState == LessonStatusResolver.LessonState.TODAY_RECORD && currentLesson.getPrice() != 0) {
                    courseBought.add(currentLesson);
                }
            }
            return courseBought.size();
        }

        /**
         * @param isFree           是否是免费的，用来区分已购课程与未购课程
         * @param todayPlayBackCap 待筛选的课程集合，可以为null
         * @return 返回一个经过筛选的List数据
         */
        public ArrayList<YQLesson> filterFreeCourse(boolean isFree, ArrayList<YQLesson> todayPlayBackCap) {
            // Both buckets are filled in one pass and isFree only picks which one is returned.
            ArrayList<YQLesson> freeLessonCap = new ArrayList<>();
            ArrayList<YQLesson> paidLessonCap = new ArrayList<>();
            long currentTimeStamp = TimeUtils.getInstance().getCurrentServerTime();
            //秒时间戳
            long todayStartStamp = TimeUtils.getInstance().getDayStartSeconds();
            // Day end is day start plus 86400, one day in seconds.
            long todayEndStamp = (TimeUtils.getInstance().getDayStartSeconds() + 86400);
            //需要做一个处理，today即属于点播，又属于直播
            if (todayPlayBackCap == null || todayPlayBackCap.size() == 0) {
                return isFree ? freeLessonCap : paidLessonCap;
            } else {
                for (YQLesson model : todayPlayBackCap) {
                    // Checks run in order and the first match wins: free price, an existing trial,
                    // remaining trial quota, purchase, and only then the timing test.
                    if (model.getPrice() == 0) {
                        // 如果是免费的
                        freeLessonCap.add(model);
                    } else {
                        //如果是付费的，则需要判断是否已经购买，以及是否是免费试看的课程
                        if (model.getProgress() != null && model.getProgress().getIsTry() != 0) {
                            //已试看，则当免费处理
                            freeLessonCap.add(model);
                        } else if (isUserTry(model)) {
                            //未试看，如果有免费试看名额，则当免费处理，否则当付费处理
                            freeLessonCap.add(model);
                        } else if (model.getProgress() != null && model.getProgress().isBought()) {
                            freeLessonCap.add(model);
                        } else {
                            // A paid lesson that has already ended counts as free only if it
                            // started at or after day start and ended before day end: with day
                            // start 1000, a lesson from 2000 to 5000 checked at 6000 goes to free,
                            // one starting at 900 goes to paid, and one not yet ended stays paid.
                            if (model.getEndTime() < currentTimeStamp) {
                                //直播时间已经过去
                                if (model.getEndTime() < todayEndStamp && model.getStartTime() >= todayStartStamp) {
                                    //是今天结束的直播课
                                    freeLessonCap.add(model);
                                } else {
                                    paidLessonCap.add(model);
                                }
                            } else {
                                paidLessonCap.add(model);
                            }
                        }
                    }
                }
                return isFree ? freeLessonCap : paidLessonCap;
            }
        }

        /**
         * 已购课程和未购课程处理集合
         *
         * @param isFree                  真为 已购课程 假为未购课程
         * @param timeSectionNumList      待筛选的课程集合
         */

        public ArrayList<YQLesson> ralreRexLive(boolean isFree, ArrayList<YQLesson> timeSectionNumList) {
            // The result is exactly filterFreeCourse's for the same flag and list.
            ArrayList<YQLesson> filterList = filterFreeCourse(isFree, timeSectionNumList);
            return filterList;
        }

        /**
         * Each group getter stores the new empty list, so items added to the returned list stay in
         * the bean.
         */
        public ArrayList<YQLesson> getLive() {
            if (live == null) {
                live = new ArrayList<>();
            }
            return live;
        }

        public void setLive(ArrayList<YQLesson> live) {
            this.live = live;
        }

        public ArrayList<YQLesson> getBack() {
            if (back == null) {
                back = new ArrayList<>();
            }
            return back;
        }

        public void setBack(ArrayList<YQLesson> back) {
            this.back = back;
        }

        public ArrayList<YQLesson> getPreview() {
            if (preview == null) {
                preview = new ArrayList<>();
            }
            return preview;
        }

        public void setPreview(ArrayList<YQLesson> preview) {
            this.preview = preview;
        }

        /**
         * Reads the lists in the order writeToParcel writes them; changing one order without the
         * other puts lessons in the wrong group. A list written as null comes back null and the
         * getters replace it.
         */
        public LessonsBean(Parcel in) {
            live = in.createTypedArrayList(YQLesson.CREATOR);
            back = in.createTypedArrayList(YQLesson.CREATOR);
            preview = in.createTypedArrayList(YQLesson.CREATOR);
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(live);
            dest.writeTypedList(back);
            dest.writeTypedList(preview);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LessonsBean> CREATOR = new Creator<LessonsBean>() {
            @Override
            public LessonsBean createFromParcel(Parcel in) {
                return new LessonsBean(in);
            }

            @Override
            public LessonsBean[] newArray(int size) {
                return new LessonsBean[size];
            }
        };
    }

}
