/*
 * Holds a user's course list and derives filtered, regrouped and sorted views of it for display by
 * exam and test type. setCourses supplies the source list. getCourses and getCoursesNew build
 * cached views from it on their first call, and the order, VIP and filter-string lists are derived
 * from those views, so the source must be set before any getter runs. Most getters return the
 * cached lists themselves or change shared course objects (tags, gather ids, set-top times), so
 * every caller sees the same state. The delete methods remove a course from the source and the
 * cached views, then rebuild the filter strings; changeCourseDeleteStatus syncs the local course
 * database with the current list.
 */
package com.zalravia.logicprocessor.model.course.api;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQGather;
import com.zalravia.logicprocessor.model.course.YQUserCourse;
import com.zalravia.logicprocessor.model.course.YQUserRewards;

import app.abtest.AbTestManager;
import app.util.TimeUtils;
import app.cache.CourseDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class YQUserCoursesModel {

  /**
   * Exam groups; getGather reorders this list in place on each call.
   */
  public List<YQGather> gather;
  /**
   * Label of the entry that matches every course; getFilterStrings puts it first, and the exam
   * getters treat it the same as a null exam.
   */
  private static final String ALL_COURSE = "全部考试";

  /**
   * Cache for getOrderAddCourseList, null until first built; the VIP delete and the single-id
   * delete update it in place.
   */
  private ArrayList<YQUserCourse> orderAddCourseList = null;
  /**
   * Cache for getVipCourse, null until first built.
   */
  private ArrayList<YQUserCourse> vipCourseList = null;

  /**
   * Source list set by setCourses; the cached views below are derived from it and are not rebuilt
   * when it is replaced.
   */
  private ArrayList<YQUserCourse> courses;

  /**
   * Cache for getCourses.
   */
  private ArrayList<YQUserCourse> filterCourses;

  /**
   * Cache for getCoursesNew.
   */
  private ArrayList<YQUserCourse> filterCoursesMainAndReward;

  /**
   * One list object, reused and refilled from scratch by every getFilterStrings call.
   */
  private List<String> filterStrings;

  public YQUserCoursesModel() {}

  public ArrayList<YQUserCourse> getCourses() {

    // Server time is the cutoff for deciding whether a refunded course has expired.
    long currentTime = TimeUtils.getInstance().getCurrentServerTime();

    // Built once and cached. Later changes to courses are not seen here, except the removals done
    // by deleteCourseById.
    if (filterCourses == null) {
      filterCourses = new ArrayList<>();
      // A course is dropped only when all three hold: it is refunding or refunded, its bought flag
      // is 1, and its expiration is before the server time. For example, at time 1000 a refunded,
      // bought course expiring at 900 is dropped, while the same course expiring at 1100 is kept.
      // setCourses must have run first, because iterating a null source list throws here.
      for (YQUserCourse course : this.courses) {
        // 退款中和退款成功（退款成功,但还未过期的课程）
        if (!(course.isCourseRefunding() || course.isCourseRefundSuccess())
            || course.getProgress().getIsBought() != 1
            || course.getProgress().getExpiration() >= currentTime) {
          filterCourses.add(course);
        }
      }
    }

    return filterCourses;
  }

  public ArrayList<YQUserCourse> getCoursesNew() {
    long currentTime = TimeUtils.getInstance().getCurrentServerTime();
    // Uses the same refund rule as getCourses and is also built only once; the map lets reward
    // entries find a kept course by its id.
    if (filterCoursesMainAndReward == null) {
      filterCoursesMainAndReward = new ArrayList<>();
      HashMap<Integer, YQUserCourse> mainMap = new HashMap<>();
      ArrayList<YQUserCourse> mainCourses = new ArrayList<>();
      // 退款中和退款成功（退款成功,但还未过期的课程）
      for (YQUserCourse course : this.courses) {
        if (!(course.isCourseRefunding() || course.isCourseRefundSuccess())
            || course.getProgress().getIsBought() != 1
            || course.getProgress().getExpiration() >= currentTime) {
          // A later course with the same id replaces the earlier one in the map, while both stay
          // in mainCourses.
          mainMap.put(course.getCourseData().getId(), course);
          mainCourses.add(course);
        }
      }

      // 关联奖励课程
      for (YQUserCourse course : mainCourses) {
        List<YQUserRewards> courseList = course.getProgress().getRewardCourses();
        // Each reward entry whose reward id names a kept course is linked to that course object,
        // and that course is flagged as a reward course; ids with no kept course are skipped.
        for (YQUserRewards rewardsCourse : courseList) {
          YQUserCourse rewardCourse = mainMap.get(rewardsCourse.getRewardId());
          if (rewardCourse != null) {
            // 设置奖励级联课标签
            rewardCourse.setRewardCourse(true);
            rewardsCourse.setRewardCourse(rewardCourse);
          }
        }
      }

      // 级联课不显示
      for (YQUserCourse course : mainCourses) {
        boolean isRewardCourse = course.isRewardCourse();
        List<YQUserCourse> courseList = course.getProgress().getRewardUserCourses();
        // A flagged reward course is listed on its own only when it has reward user courses of its
        // own; unflagged courses are always listed.
        if (!isRewardCourse || !courseList.isEmpty()) {
          filterCoursesMainAndReward.add(course);
        }
      }

      // Second pass: for each expired main course, its unexpired reward user courses are appended
      // after the main list, so they stay visible after their main course lapses.
      for (YQUserCourse mainCourse : mainCourses) {
        List<YQUserCourse> rewards = mainCourse.getProgress().getRewardUserCourses();
        // 主课程已过期时加入未过期的奖励课程
        if (mainCourse.isExpirationEnd()) {
          for (YQUserCourse rewardCourse : rewards) {
            if (!rewardCourse.isExpirationEnd()) {
              filterCoursesMainAndReward.add(rewardCourse);
            }
          }
        }
      }
    }
    return filterCoursesMainAndReward;
  }

  /**
   * Sorts the given list in place into this order: live courses, then set-top courses, then the
   * rest by newest update, then expired courses.
   */
  private void sortCourseByLiveSetTopTime(ArrayList<YQUserCourse> courses) {
    // The update-time sort runs first and sets the base order; the group moves below keep that
    // order inside each group.
    sortByUpdateTime(courses);

    ArrayList<YQUserCourse> topCourses = new ArrayList<>();
    ArrayList<YQUserCourse> liveCourses = new ArrayList<>();
    ArrayList<YQUserCourse> overTimeCourses = new ArrayList<>();
    // A course can land in more than one group, and the later moves win, so an expired live or
    // set-top course ends up at the end.
    for (YQUserCourse course : courses) {
      if (course.hasSetTopTime() && !course.isCourseLiveNow()) {
        topCourses.add(course);
      }
      // A course also counts as live when its reward course is live.
      if (course.isCourseLiveNow() || course.isRewardCourseLiveNow()) {
        liveCourses.add(course);
      }
      if (course.isExpirationEnd()) {
        overTimeCourses.add(course);
      }
    }

    // 直播 - 置顶 - 最新 - 过期
    if (!topCourses.isEmpty()) {
      courses.removeAll(topCourses);
      sortBySetTopTime(topCourses);
      courses.addAll(0, topCourses);
    }

    // Live courses are inserted at index 0 after the top group is placed, which puts them ahead of
    // the set-top courses.
    if (!liveCourses.isEmpty()) {
      courses.removeAll(liveCourses);
      courses.addAll(0, liveCourses);
    }

    // 对过期课程排序根据过期时间
    Collections.sort(
            overTimeCourses, (lhs, rhs) -> Long.compare(rhs.getProgress().getExpiration(), lhs.getProgress().getExpiration()));

    // Expired courses go last, latest expiration first; for example, expirations 500 and 800 put
    // the 800 course first.
    if (!overTimeCourses.isEmpty()) {
      courses.removeAll(overTimeCourses);
      courses.addAll(overTimeCourses);
    }
  }

  public void setGather(List<YQGather> gather) {
    this.gather = gather;
  }

  /**
   * Sorts the stored list in place by power, highest first, and returns that same list; a null or
   * empty list is returned unchanged.
   */
  public List<YQGather> getGather() {
    if (gather != null && !gather.isEmpty()) {
      Collections.sort(
          gather,
          new Comparator<YQGather>() {
            @Override
            @SuppressLint("NewApi")
            public int compare(YQGather lhs, YQGather rhs) {
              return Integer.compare(rhs.getPower(), lhs.getPower());
            }
          });
    }
    return gather;
  }

  /** 更新课包缓存 */
  public void changeCourseDeleteStatus() {
    // Saves the current all-exam view to the database, then syncs the stored course state against
    // it.
    CourseDatabase.getInstance().saveCourses(getCourse(ALL_COURSE, ALL_COURSE));
    // The copy lets the loops below work on a snapshot rather than on the cached view.
    List<YQUserCourse> mCourses = new ArrayList<>(getCourse(ALL_COURSE, ALL_COURSE));
    List<YQUserCourse> courseLogs = CourseDatabase.getInstance().getCourses(); // 获取本地数据库所有课包
    // Stored courses that are still in the current list are marked unfinished and removed from
    // courseLogs, which leaves only the stored courses the user no longer has.
    for (int i = 0; i < courseLogs.size(); i++) {
      for (int j = 0; j < mCourses.size(); j++) {
        if (courseLogs.get(i).getCourseData().getId() == mCourses.get(j).getCourseData().getId()) {
          CourseDatabase.getInstance()
              .markCourseUnfinished(courseLogs.get(i).getCourseData().getId());
          courseLogs.remove(i);
          // Stepping back after removing index i stops the next element, which has shifted into i,
          // from being skipped; the break ends the inner search at the first match.
          i--;
          break;
        }
      }
    }

    // For stored courses missing from the current list, the log is deleted when the query reports
    // the course bought, and every such course is marked finished.
    for (YQUserCourse course : courseLogs) {
      if (CourseDatabase.getInstance()
          .getMyCourseQuery(course.getCourseData().getId())
          .isBought()) {
        CourseDatabase.getInstance().deleteCourseLog(course.getCourseData().getId());
      }
      CourseDatabase.getInstance().markCourseFinished(course.getCourseData().getId());
    }

    // Every current course is marked unfinished, and its logs are restored when the query reports
    // it bought.
    for (YQUserCourse mCourse : mCourses) {
      CourseDatabase.getInstance().markCourseUnfinished(mCourse.getCourseData().getId());

      if (CourseDatabase.getInstance()
          .getMyCourseQuery(mCourse.getCourseData().getId())
          .isBought()) {
        CourseDatabase.getInstance().restoreCourseLogs(mCourse);
      }
    }
  }

  public List<String> getFilterStrings() {
    if (filterStrings == null) {
      filterStrings = new ArrayList<>();
    }
    // Clearing on every call keeps the result in step with the current views; callers always get
    // the same list object back.
    filterStrings.clear();

    filterStrings.add(ALL_COURSE);
    // The scene-19 switch picks the source view: getCourses when it is on, getCoursesNew
    // otherwise.
    List<YQUserCourse> list = AbTestManager.isScene19On() ? getCourses() : getCoursesNew();
    // Each entry is the exam name joined with one test type, added once in first-seen order; for
    // example, exam "A" with types "x" and "y" adds "Ax" and "Ay". Courses with null test types
    // add nothing.
    for (YQUserCourse course : list) {
      if (course.getCourseData().getTestType() != null) {
        for (String item : course.getCourseData().getTestType()) {
          if (!filterStrings.contains(course.getExam() + item)) {
            filterStrings.add(course.getExam() + item);
          }
        }
      }
    }
    return filterStrings;
  }

  /**
   * Replaces the source list but leaves the cached views as they were built.
   */
  public void setCourses(ArrayList<YQUserCourse> courses) {
    this.courses = courses;
  }

  /**
   * 根据考试名（包含全部考试）、考试类型名获取
   *
   * @param exam 考试名
   * @param type 考试类型名
   */
  public ArrayList<YQUserCourse> getCourse(String exam, String type) {
    // A null or all-exam name returns the cached getCourses list itself, so any change the caller
    // makes alters the cache; type is ignored in that case.
    if (exam == null || exam.equals(ALL_COURSE)) {
      return getCourses();
    }
    ArrayList<YQUserCourse> filterCourseList = new ArrayList<>();

    // Otherwise a new list holds the courses whose exam matches exactly and whose test types
    // include type; courses with null test types are skipped.
    for (YQUserCourse userCourse : getCourses()) {
      YQCourse course = userCourse;
      if (exam.equals(course.getCourseData().getExam())
          && course.getCourseData().getTestType() != null
          && course.getCourseData().getTestType().contains(type)) {
        filterCourseList.add(userCourse);
      }
    }
    return filterCourseList;
  }

  /**
   * 根据考试名（包含全部考试）、考试类型名获取
   *
   * @param exam 考试名
   * @param type 考试类型名
   */
  public ArrayList<YQUserCourse> getCourseExceptTopAndLive(
      String exam, String type, YQUserCourse topCourse) {
    ArrayList<YQUserCourse> filterCourseList = new ArrayList<>();

    if (exam == null || exam.equals(ALL_COURSE)) {
      // For all exams, the course whose id matches topCourse takes its set-top time, which changes
      // the shared cached course. Only courses with a set-top time of zero or less that are not
      // live are kept, and their tag is cleared.
      for (YQUserCourse userCourse : getCourses()) {
        YQUserCourse course = userCourse;
        if (topCourse != null && course.getCourseData().getId() == topCourse.getCourseData().getId()) {
          course.getProgress().setSetTopTime(topCourse.getProgress().getSetTopTime());
        }

        if (course.getProgress().getSetTopTime() <= 0 && !course.isCourseLiveNow()) {
          course.setTag(null);
          filterCourseList.add(userCourse);
        }
      }
      return filterCourseList;
    }

    for (YQUserCourse userCourse : getCourses()) {
      YQUserCourse course = userCourse;
      // The set-top time is copied before the exam check, so a matching course outside the filter
      // is still updated.
      if (topCourse != null && course.getCourseData().getId() == topCourse.getCourseData().getId()) {
        course.getProgress().setSetTopTime(topCourse.getProgress().getSetTopTime());
      }
      if (exam.equals(course.getCourseData().getExam())
          && course.getCourseData().getTestType() != null
          && course.getCourseData().getTestType().contains(type)
          && course.getProgress().getSetTopTime() <= 0
          && !course.isCourseLiveNow()) {
        course.setTag(null);
        filterCourseList.add(userCourse);
      }
    }
    return filterCourseList;
  }

  /**
   * Returns the live courses and raises each one's gather id by 100000000 on the shared course
   * object.
   */
  public ArrayList<YQUserCourse> getLiveCourse(String exam, String type) {
    ArrayList<YQUserCourse> filterCourseList = new ArrayList<>();

    if (exam == null || exam.equals(ALL_COURSE)) {
      for (YQUserCourse course : getCourses()) {
        if (course.isCourseLiveNow()) {
          // The offset is added only while the id is below it, so repeated calls never add it
          // twice; for example, 42 becomes 100000042 and stays there.
          if (course.getCourseData().getGatherId() < 100000000) {
            course.getCourseData().setGatherId(course.getCourseData().getGatherId() + 100000000);
          }
          filterCourseList.add(course);
        }
      }
      return filterCourseList;
    }

    // The filtered branch keeps only live courses that match the exam and test type, with the same
    // one-time offset.
    for (YQUserCourse course : getCourses()) {
      if (exam.equals(course.getCourseData().getExam())
          && course.getCourseData().getTestType() != null
          && course.getCourseData().getTestType().contains(type)) {
        if (course.isCourseLiveNow()) {
          if (course.getCourseData().getGatherId() < 100000000) {
            course.getCourseData().setGatherId(course.getCourseData().getGatherId() + 100000000);
          }
          filterCourseList.add(course);
        }
      }
    }
    return filterCourseList;
  }

  public void deleteCourseById(int id) {
    // This removes from courses and from every cached view that has been built.
    for (Iterator<YQUserCourse> iterator = courses.iterator(); iterator.hasNext(); ) {
      YQUserCourse course = iterator.next();
      if (course.getCourseData().getId() == id) {
        iterator.remove();
        if (filterCourses != null) filterCourses.remove(course);
        if (filterCoursesMainAndReward != null) filterCoursesMainAndReward.remove(course);
        if (orderAddCourseList != null) orderAddCourseList.remove(course);
        if (vipCourseList != null) vipCourseList.remove(course);
      }
    }

    // Rebuilding the filter strings drops any entry that only the removed course carried.
    getFilterStrings();
  }

  /** 重排置顶 */
  public List<YQUserCourse> getResortCourseTop(
      String exam, String type, boolean isTop, YQUserCourse topCourse) {

    // Starts from getCourse, so for all exams the changes below fall on the cached course objects.
    List<YQUserCourse> filterCourseList = getCourse(exam, type);

    List<YQUserCourse> filterCourseTopList = new ArrayList<>();

    for (YQUserCourse course : filterCourseList) {
      // 将置顶课程设置成当前课程
      if (topCourse != null && course.getCourseData().getId() == topCourse.getCourseData().getId()) {
        // The matching course takes the gather id and set-top time of topCourse.
        course.getCourseData().setGatherId(topCourse.getCourseData().getGatherId());
        course.getProgress().setSetTopTime(topCourse.getProgress().getSetTopTime());
      }
      // Only set-top courses that are not live are returned.
      if (course.hasSetTopTime() && !course.isCourseLiveNow()) {
        // 未点击置顶且未加偏移时，给分组id加偏移
        if (isTop || course.getCourseData().isAddGatherId()) {

        } else {
          // When isTop is false and the course has no offset yet, 214748364 is added to its gather
          // id and the flag is set so later calls skip it; for example, 7 becomes 214748371.
          course.getCourseData().setGatherId(course.getCourseData().getGatherId() + 214748364);
          course.getCourseData().setAddGatherId(true);
        }
        course.setTag(null);
        filterCourseTopList.add(course);
      }
    }

    // 置顶根据时间
    sortBySetTopTime(filterCourseTopList);

    // Sorted newest set-top time first.
    return filterCourseTopList;
  }

  @SuppressLint("NewApi")
  private void sortBySetTopTime(List<YQUserCourse> filterCourseTopList) {
    // Sorts by set-top time, descending; Collections.sort is stable, so courses with equal times
    // keep their order.
    Collections.sort(filterCourseTopList, new Comparator<YQUserCourse>() {
      @Override
      public int compare(YQUserCourse lhs, YQUserCourse rhs) {
        return Long.compare(rhs.getProgress().getSetTopTime(), lhs.getProgress().getSetTopTime());
      }
    });
  }

  /**
   * Keeps only the live courses of listBottom, newest update first, writes them back into the same
   * list and returns it; non-live courses are dropped.
   */
  public List<YQUserCourse> resortLiveCourseExceptTop(List<YQUserCourse> listBottom) {
    List<YQUserCourse> filterCourseList = new ArrayList<>();

    for (YQUserCourse course : listBottom) {
      // 直播课程
      if (course.isCourseLiveNow()) {
        filterCourseList.add(course);
      }
    }

    // 直播排序
    listBottom.clear();
    // Live courses are collected before the clear, because the clear empties the list being read.
    sortByUpdateTime(filterCourseList);
    listBottom.addAll(filterCourseList);
    return listBottom;
  }

  /**
   * Reorders listTop in place: live courses first, in their existing order, then the rest by
   * newest update.
   */
  public List<YQUserCourse> resortLiveCourseTop(List<YQUserCourse> listTop) {
    List<YQUserCourse> listTopSetTop = new ArrayList<>();
    List<YQUserCourse> listBottom = new ArrayList<>();

    /*==------------------直播课程排序移动------------------==*/
    for (YQUserCourse course : listTop) {
      // 直播课程
      if (course.isCourseLiveNow()) {
        listTopSetTop.add(course);
      } else {
        listBottom.add(course);
      }
    }
    listTop.clear();
    listTop.addAll(listTopSetTop);

    // 非直播课程按更新时间排序
    sortByUpdateTime(listBottom);
    listTop.addAll(listBottom);
    return listTop;
  }

  @SuppressLint("NewApi")
  private void sortByUpdateTime(List<YQUserCourse> listBottom) {
    // Sorts by update time, newest first; equal times keep their order.
    Collections.sort(
        listBottom,
        (lhs, rhs) ->
            Long.compare(rhs.getProgress().getUpdateTime(), lhs.getProgress().getUpdateTime()));
  }

  /**
   * 根据课包id删除课包
   *
   * @param id 课包id
   */
  public void deleteCourseById(int id, ArrayList<YQUserCourse> list) {
    // Every match is removed from list, and the last one is remembered.
    YQUserCourse userCourse = null;
    for (Iterator<YQUserCourse> iterator = list.iterator(); iterator.hasNext(); ) {
      YQUserCourse course = iterator.next();
      if (course.getCourseData().getId() == id) {
        iterator.remove();
        userCourse = course;
      }
    }

    // The remembered course is removed once from the source list and from both refund views; when
    // nothing matched, only the filter strings are rebuilt.
    if (userCourse != null) {
      courses.remove(userCourse);
      filterCourses.remove(userCourse);
      filterCoursesMainAndReward.remove(userCourse);
    }

    getFilterStrings();
  }

  /**
   * Same removal as the list-based deleteCourseById, but it also drops the course from the VIP
   * cache and from any order list already built.
   */
  public void deleteVipCourseById(int id, ArrayList<YQUserCourse> list) {
    YQUserCourse userCourse = null;
    for (Iterator<YQUserCourse> iterator = list.iterator(); iterator.hasNext(); ) {
      YQUserCourse course = iterator.next();
      if (course.getCourseData().getId() == id) {
        iterator.remove();
        userCourse = course;
      }
    }

    if (userCourse != null) {
      courses.remove(userCourse);
      filterCourses.remove(userCourse);
      // This also clears vipCourseList and any built regrouped and order lists. filterCourses must
      // already be built, or the call throws.
      vipCourseList.remove(userCourse);
      if (filterCoursesMainAndReward != null) filterCoursesMainAndReward.remove(userCourse);
      if (orderAddCourseList != null) orderAddCourseList.remove(userCourse);
    }

    getFilterStrings();
  }

  /**
   * Built once from getCoursesNew. It keeps every course except those that fail the VIP test used
   * by getVipCourse: having progress, not bought, status 0 and the VIP flag. A course with null
   * progress is kept.
   */
  public ArrayList<YQUserCourse> getOrderAddCourseList() {
    if (orderAddCourseList != null) {
      return orderAddCourseList;
    }
    orderAddCourseList = new ArrayList<>();
    if (getCoursesNew() == null) {
      return orderAddCourseList;
    }
    for (YQUserCourse course : getCoursesNew()) {
      if (course.getProgress() != null
          && course.getProgress().getIsBought() != 1
          && course.getProgress().getStatus() == 0
          && course.getProgress().isVip()) {

      } else {
        orderAddCourseList.add(course);
      }
    }
    return orderAddCourseList;
  }

  /**
   * 根据考试名、考试类型名获取订单课程列表
   *
   * @param exam 考试名
   * @param type 考试类型名
   */
  public ArrayList<YQUserCourse> getOrderAddCourseByExamTestType(String exam, String type) {
    if (orderAddCourseList == null) {
      getOrderAddCourseList();
    }
    // 点击全部考试 直接返回
    if (TextUtils.isEmpty(exam) || TextUtils.equals(exam, "全部考试")) {

      // For an empty or all-exam name, the cached list itself is sorted in place and returned.
      sortCourseByLiveSetTopTime(orderAddCourseList);

      return orderAddCourseList;
    }

    ArrayList<YQUserCourse> filterCourseList = new ArrayList<>();

    // Otherwise a new list holds the courses with a matching exam and test type, sorted the same
    // way.
    for (YQUserCourse userCourse : orderAddCourseList) {
      YQCourse course = userCourse;
      String exam1 = course.getCourseData().getExam();
      List<String> exam2 = course.getCourseData().getTestType();

      // 匹配考试名和考试类型
      if (TextUtils.equals(exam, exam1) && exam2.contains(type)) {
        filterCourseList.add(userCourse);
      }
    }

    // 直播 - 置顶 - 最新 -过期
    sortCourseByLiveSetTopTime(filterCourseList);
    return filterCourseList;
  }

  /**
   * Cached on first call; takes from getCourses the courses that have progress, are not bought,
   * have status 0 and carry the VIP flag.
   */
  public ArrayList<YQUserCourse> getVipCourse() {
    if (vipCourseList != null) {
      return vipCourseList;
    }
    vipCourseList = new ArrayList<>();
    if (getCourses() == null) {
      return vipCourseList;
    }

    for (YQUserCourse course : getCourses()) {
      if (course.getProgress() != null
          && course.getProgress().getIsBought() != 1
          && course.getProgress().getStatus() == 0
          && course.getProgress().isVip()) {
        vipCourseList.add(course);
      }
    }
    return vipCourseList;
  }

  /**
   * 根据考试名、考试类型名获取vip课程列表
   *
   * @param exam 考试名
   * @param type 考试类型名
   */
  public ArrayList<YQUserCourse> getVipCourseByExamTestType(String exam, String type) {

    if (vipCourseList == null) {
      getVipCourse();
    }
    // 点击全部考试 直接返回
    if (TextUtils.isEmpty(exam) || TextUtils.equals(exam, "全部考试")) {

      // For an empty or all-exam name, the shared cache is sorted in place and returned.
      sortCourseByLiveSetTopTime(vipCourseList);

      return vipCourseList;
    }

    ArrayList<YQUserCourse> filterCourseList = new ArrayList<>();

    for (YQUserCourse userCourse : vipCourseList) {
      YQCourse course = userCourse;
      String exam1 = course.getCourseData().getExam();
      List<String> exam2 = course.getCourseData().getTestType();

      // 匹配考试名和考试类型
      if (TextUtils.equals(exam, exam1) && exam2.contains(type)) {
        filterCourseList.add(userCourse);
      }
    }
    // 直播 - 置顶 - 最新 -过期
    sortCourseByLiveSetTopTime(filterCourseList);

    return filterCourseList;
  }

  /**
   * 根据考试名（包含全部考试）、考试类型名获取 过期的课程
   *
   * @param exam 考试名
   * @param type 考试类型名
   */
  public List<YQUserCourse> getExpiredCourse(String exam, String type) {
    // Collects expired courses from getCoursesNew into a new list on each call, so reward courses
    // appended there can appear as well.
    List<YQUserCourse> filterCourseList = new ArrayList<>();

    if (exam == null || exam.equals(ALL_COURSE)) {
      for (YQUserCourse course : getCoursesNew()) {
        if (course.isExpirationEnd()) {
          filterCourseList.add(course);
        }
      }
      return filterCourseList;
    }

    // Filtered branch: exam and test type must match, and the course must be expired.
    for (YQUserCourse course : getCoursesNew()) {
      String exam1 = course.getCourseData().getExam();
      List<String> typeL = course.getCourseData().getTestType();
      // 匹配考试名和考试类型
      if (TextUtils.equals(exam, exam1)
          && typeL.contains(type)
          && course.isExpirationEnd()) {
        filterCourseList.add(course);
      }
    }
    return filterCourseList;
  }

  /**
   * Courses of one entry of getFilterStrings (exam name joined with a test type). A null filter
   * or the all-courses entry returns the cached list itself, like getCourse(exam, type).
   */
  public ArrayList<YQUserCourse> getCourse(String filter) {
    if (filter == null || filter.equals(ALL_COURSE)) {
      return getCourses();
    }
    ArrayList<YQUserCourse> filterCourseList = new ArrayList<>();
    for (YQUserCourse userCourse : getCourses()) {
      List<String> testTypes = userCourse.getCourseData().getTestType();
      if (testTypes == null) {
        continue;
      }
      // The break adds a course only once, even when several of its test types produce the same
      // filter text.
      for (String type : testTypes) {
        if (filter.equals(userCourse.getExam() + type)) {
          filterCourseList.add(userCourse);
          break;
        }
      }
    }
    return filterCourseList;
  }
}
