/*
 * Builds the lesson and homework view of one course from a course query. loadLessons drops lessons
 * aimed at other targets, restores finished and commented flags from progress, reads download
 * state, and splits lessons into folders, open lessons and leaf lessons. It then numbers the
 * children of each folder, attaches homework, groups homework by start time and prunes stored PDF
 * records. All lists and counters are shared fields filled by that pass, so getters return data
 * from the last load. getExpiredLessons must run before either expired-folder getter, and only
 * part of the state crosses a Parcel.
 */
package com.zalravia.activity.course.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import app.cache.CourseDatabase;
import app.cache.HomeworkDao;
import app.cache.RoomCache;
import com.zalravia.data.file.FileHelper;
import app.download.DownloadTask;
import com.zalravia.transfer.download.filter.DownloadFilter;
import com.zalravia.base.common.init.DownloadMatcher;
import com.zalravia.transfer.download.query.DownloadQuery;
import com.zalravia.transfer.download.query.DownloadQueryBuilder;
import app.chat.role.ChatStatus;
import com.zalravia.transfer.upload.UploadTask;
import app.homework.cache.DownloadTaskRegistry;
import app.util.TimeUtils;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.YQCourseData;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.YQProgressInCourse;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQLessonDataInProgress;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQReservation;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfoInLesson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YQLessonsDataModel implements Parcelable {
  
  /**
   * Android uses this creator to rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator<YQLessonsDataModel> CREATOR = new LessonsDataModelCreator();
  /**
   * Set once any lesson is a folder and never cleared by a later load; it picks the grouped path
   * in loadLessons and getSortedLessons.
   */
  private boolean hasFolder;
  private YQCourseData courseData;
  private YQProgressInCourse progress;
  private YQMyCourseQuery courseQuery;
  private List<YQHomework> homeworkList;
  private ArrayList<YQHomework> homeworkGroups;
  /**
   * Reference time taken at construction and restored from a Parcel; classifyLesson compares
   * lesson and reservation end times against it, and a reload does not refresh it.
   */
  private long now;
  private ArrayList<YQLesson> allLessons;
  /**
   * Lesson id to finished flag from progress; stays null until loadProgressMaps runs with non-null
   * progress.
   */
  private SparseBooleanArray finishedMap;
  private SparseBooleanArray commentedMap;
  private ArrayList<YQLesson> folderLessons;
  private ArrayList<YQLesson> openLessons;
  private ArrayList<YQLesson> leafLessons;
  /**
   * One inner list per non-empty folder, in folder order, holding that folder's sorted children.
   */
  private ArrayList<ArrayList<YQLesson>> groupedLessons;
  private ArrayList<YQLesson> expiredLessons;
  /**
   * Yields downloadTaskMap, keyed by live id; downloadQueryBuilder yields the plain downloadTasks
   * list.
   */
  private DownloadQuery downloadFilterQuery;
  private DownloadQuery downloadQueryBuilder;
  private YQLesson lastWatchLesson;
  private int lastWatchId;
  /**
   * Finished lessons among those counted; in folder mode only children of non-empty folders are
   * counted.
   */
  private int finishedCount;
  /**
   * In folder mode, the last sequence number given out across all folders; in flat mode, the
   * number of leaf lessons.
   */
  private int sortCount;
  private Map<String, DownloadTask> downloadTaskMap;
  private List<DownloadTask> downloadTasks;
  
  /**
   * With notInit true only the three course fields are set and every list stays null, so getters
   * return null until getLeafLessons(true) runs loadLessons.
   */
  public YQLessonsDataModel(YQMyCourseQuery courseQuery, boolean notInit) {
    this.courseData = courseQuery.getCourseData();
    this.progress = courseQuery.getProgress();
    this.courseQuery = courseQuery;
    
    if (!notInit) {
      // The download queries and last-watch id must be ready before loadLessons, which reads them
      // for each lesson.
      this.now = TimeUtils.getInstance().getCurrentTime();
      this.downloadQueryBuilder = new DownloadQueryBuilder().build("");
      this.downloadFilterQuery = new DownloadQueryBuilder().build((DownloadFilter) null);
      this.lastWatchId = CourseDatabase.getInstance().getLastWatchLessonId(courseQuery.getCourseId());
      loadLessons();
    }
  }
  
  /**
   * Never clears a flag the lesson already has. Otherwise the flag comes from finishedMap, and a
   * missing map or an id with no entry gives false.
   */
  private void restoreFinished(YQLesson lesson) {
    if (lesson.isFinished()) {
      return;
    }
    
    if (finishedMap == null) {
      lesson.setFinished(false);
      return;
    }
    
    if (finishedMap.indexOfKey(lesson.getId()) == -1) {
      lesson.setFinished(false);
    } else {
      lesson.setFinished(finishedMap.get(lesson.getId()));
    }
  }
  
  /**
   * Compares PDF records stored for this course with the PDFs of current leaf lessons. Records
   * that no longer match are deleted from the database and their local files removed.
   */
  private void syncPdfInfos() {
    List<YQPdfInfo> syncedList = new ArrayList<>();
    List<YQPdfInfo> deletedList = CourseDatabase.getInstance().getPdfInfos(courseData.getId());
    for (int i = 0; i < deletedList.size(); i++) {
      YQPdfInfo deleted = deletedList.get(i);
      // Stays true only when no leaf lesson has the record's lesson id, which marks the record for
      // removal.
      boolean deleteIt = true;
      for (YQLesson lesson : leafLessons) {
        if (lesson.getId() == deleted.getLessonId()) {
          List<YQPdfInfo> pdfInfoList = lesson.getPdfInfoList();
          // The lesson now has no PDFs, so any stored record for it is stale.
          if (pdfInfoList == null || pdfInfoList.isEmpty()) {
            syncedList.add(deleted);
          } else {
            boolean isSameType = true;
            for (YQPdfInfo item : pdfInfoList) {
              if (item.getType() == deleted.getType()) {
                // A stored record survives only if a PDF of the same type has the same id and URL.
                // For example, stored type 1, id 5, URL A is kept when the lesson lists type 1, id
                // 5, URL A, and dropped when that URL is B.
                if (!(item.getId() == deleted.getId() && item.getPdfUrl().equals(deleted.getPdfUrl()))) {
                  syncedList.add(deleted);
                }
                isSameType = false;
              }
            }
            // No PDF of the stored record's type remains on the lesson, so the record is stale.
            if (isSameType) {
              syncedList.add(deleted);
            }
          }
          deleteIt = false;
        }
      }
      if (deleteIt) {
        syncedList.add(deleted);
      }
    }
    // Nothing stale was found, so the database and files are not touched.
    if (syncedList.isEmpty()) {
      return;
    }
    
    CourseDatabase.getInstance().deletePdfInfos(courseData.getId(), syncedList);
    
    FileHelper fileUtil = new FileHelper();
    for (YQPdfInfo pdfInfo : syncedList) {
      fileUtil.deleteFile(pdfInfo.getFilePath());
    }
  }
  
  /**
   * Called only when the course has folders, after the loop in loadLessons has filled leafLessons.
   * It appends to groupedLessons, which loadLessons resets beforehand.
   */
  private void buildFolderGroups() {
    finishedCount = 0;
    sortCount = 0;
    // Reorders folders by start time, with class, targeted and general folders in that order
    // within one start time.
    folderLessons = groupByStartTime(folderLessons);//文件夹分组
    ArrayList<ArrayList<YQLesson>> allGroups = new ArrayList<>();
    for (int j = 0; j < folderLessons.size(); j++) {//遍历每一个文件夹，给每个文件夹内的子课程分组
      ArrayList<YQLesson> group = new ArrayList<>();
      for (YQLesson child : leafLessons) {
        if (folderLessons.get(j).getId() == child.getParentId()) {
          group.add(child);
        }
      }
      // Removing the empty folder shifts the next one into index j, so j is stepped back to visit
      // it.
      if (group.isEmpty()) { //如果子课程列表为空，则移除此文件夹
        folderLessons.remove(j);
        j--;
        continue;
      }
      Collections.sort(group, new SortShownComparator(this));//如果不为空，就给每个子课程分组
      // Numbering runs on across folders. If the first folder has three children and the second
      // has two, the children get 1 to 3 and then 4 and 5.
      if (group.size() > 0) {
        for (YQLesson child : group) {//给文件夹下的课程加上序号
          child.setSortShown(String.valueOf(++sortCount));
          if (child.isFinished()) {
            finishedCount += 1;
          }
        }
        groupedLessons.add(group);
      }
    }
  
    // Only children whose folder survived the pruning above take part in attachHomework, so
    // homework for lessons in missing or empty folders is dropped.
    ArrayList<YQLesson> fatherLessons = new ArrayList<>();
    for (YQLesson child : leafLessons) {
      boolean hasFather = false;
      for (YQLesson father : folderLessons) {
        if (child.getParentId() == father.getId()) {
          hasFather = true;
        }
      }
      if (hasFather) {
        fatherLessons.add(child);
      }
    }
    attachHomework(fatherLessons);
  }
  
  /**
   * With null progress it returns at once, leaving the maps as they were, which is null on a first
   * load. With progress but no lesson data it leaves fresh empty maps, so every lesson reads as
   * not finished and not commented.
   */
  private void loadProgressMaps() {
    if (progress == null) {
      return;
    }
    finishedMap = new SparseBooleanArray();
    commentedMap = new SparseBooleanArray();
    List<YQLessonDataInProgress> lessonsData = progress.getLessonsData();
    if (lessonsData == null || lessonsData.isEmpty()) {
      return;
    }
    for (YQLessonDataInProgress data : lessonsData) {
      finishedMap.put(data.getId(), data.isFinished());
      commentedMap.put(data.getId(), data.isCommented());
    }
  }
  
  /**
   * Rebuilds every derived list from courseData. The order matters: the target filter and progress
   * maps come before the per-lesson loop, and homework attachment comes before homework grouping
   * because it sets the target flags that partitionHomework reads.
   */
  private void loadLessons() {
    folderLessons = new ArrayList<>();
    leafLessons = new ArrayList<>();
    openLessons = new ArrayList<>();
    groupedLessons = new ArrayList<>();
    
    allLessons = courseData.getLessons();
    if (courseQuery != null) {
      homeworkList = courseQuery.getHomework();
    }
    if (progress != null && progress.getTargetInfo() != null) {
      filterByTarget(progress.getTargetInfo());
    }
    loadProgressMaps();
    
    // Instances restored from a Parcel or built with notInit have no queries yet, so they are
    // created here before the task lists are read.
    if (downloadQueryBuilder == null) {
      downloadQueryBuilder = new DownloadQueryBuilder().build("");
      downloadFilterQuery = new DownloadQueryBuilder().build((DownloadFilter) null);
    }
    downloadTasks = downloadQueryBuilder.queryList();
    downloadTaskMap = downloadFilterQuery.queryMap();
    for (YQLesson lesson : courseData.getLessons()) {
      if (lesson.isTypeFolder()) {
        hasFolder = true;
        lesson.setTypeName(lesson.getName());
        folderLessons.add(lesson);
        continue;
      }
      // Trial lessons are skipped entirely and appear in none of the lists.
      if (lesson.isCanTry()) {
        continue;
      }
      updateDownloadStatus(lesson);
      restoreFinished(lesson);
      restoreCommented(lesson);
      classifyLesson(lesson);
      markLastWatch(lesson);
    }
    // Open lessons are ordered by LessonComparator; leaf lessons are ordered later by the folder
    // or flat path.
    sortLessons(openLessons);
    if (hasFolder) {
      buildFolderGroups();
    } else {
      computeCounts(leafLessons);
      attachHomework(leafLessons);
    }
    groupHomework();
    // Runs last because it needs the final leafLessons to decide which stored PDF records are
    // stale.
    syncPdfInfos();
  }
  
  /**
   * Rebuilds homeworkGroups from homeworkList, sorted with HomeworkComparator. Runs of equal start
   * time pass through partitionHomework, so within one start time class homework comes first, then
   * targeted, then general. A null list leaves the groups empty.
   */
  private void groupHomework() {
    ArrayList<YQHomework> aList = new ArrayList<>();
    homeworkGroups = new ArrayList<>();
    if (homeworkList == null) {
      return;
    }
    Collections.sort(homeworkList, new HomeworkComparator(this));
    // Holds the start time of the run being collected in aList; it is set from the first item.
    long currentTime = 0;
    for (int i = 0; i < homeworkList.size(); i++) {
      // parentId is used as a done marker: 1 for commented homework, or for subjective homework
      // that is finished, and 0 otherwise.
      if (homeworkList.get(i).isCommented()) {
        homeworkList.get(i).setParentId(1);
      } else if (homeworkList.get(i).isTypeSubjective()) {
        // The locally stored copy decides whether subjective homework is finished; the server
        // copy's flag is used only when no local record exists.
        YQHomework homework = new HomeworkDao().getHomework(homeworkList.get(i).getId());
        if (homework != null) {
          if (homework.isFinished()) {
            homeworkList.get(i).setParentId(1);
          } else {
            homeworkList.get(i).setParentId(0);
          }
        } else {
          if (homeworkList.get(i).isFinished()) {
            homeworkList.get(i).setParentId(1);
          } else {
            homeworkList.get(i).setParentId(0);
          }
        }
      } else {
        homeworkList.get(i).setParentId(0);
      }
      if (i == 0) {
        currentTime = homeworkList.get(0).getStartTime();
      }
      if (homeworkList.get(i).getStartTime() == currentTime) {
        aList.add(homeworkList.get(i));
        // The last item closes the current run, so that run is flushed here.
        if (i == homeworkList.size() - 1) {
          partitionHomework(aList, homeworkGroups);
        }
      } else {
        currentTime = homeworkList.get(i).getStartTime();
        // The start time changed, so the previous run is flushed before a new run starts with this
        // item.
        partitionHomework(aList, homeworkGroups);
        // A final item that starts its own run is appended directly, because the loop ends before
        // it could be flushed.
        if (i == homeworkList.size() - 1) {
          homeworkGroups.add(homeworkList.get(i));
        }
        // Safe to clear, since partitionHomework copied the run's items into homeworkGroups.
        aList.clear();
        aList.add(homeworkList.get(i));
      }
    }
  }
  
  /**
   * Passing true reruns loadLessons, which rebuilds every derived list and counter, not only the
   * leaf list.
   */
  public ArrayList<YQLesson> getLeafLessons(boolean needRefresh) {
    if (needRefresh) {
      loadLessons();
    }
    return leafLessons;
  }
  
  /**
   * Returns a new list with folders first and then leaf lessons. Trial lessons and lessons removed
   * by the target filter are left out.
   */
  public ArrayList<YQLesson> getAllLessons() {
    ArrayList<YQLesson> total = new ArrayList<>();
    total.addAll(folderLessons);
    total.addAll(leafLessons);
    return total;
  }
  
  /**
   * Joins the non-null profile photos with commas; a lesson with no teacher info gives an empty
   * string.
   */
  public String getTeacherPhotos(YQLesson lesson) {
    StringBuilder result = new StringBuilder();
    if (lesson.getTeacherInfo() == null) {
      return result.toString();
    }
    int count = lesson.getTeacherInfo().size();
    for (int i = 0; i < count; i++) {
      if (((YQTeacherInfoInLesson) lesson.getTeacherInfo().get(i)).getProfilePhoto() != null) {
        result.append(((YQTeacherInfoInLesson) lesson.getTeacherInfo().get(i)).getProfilePhoto());
        if (i != count - 1) {
          result.append(",");
        }
      }
    }
    return result.toString();
  }
  
  /**
   * Reads expiredLessons, which only getExpiredLessons fills. It collects each folder that has an
   * expired child once, then orders the folders as groupByStartTime does.
   */
  public ArrayList<YQLesson> getExpiredFolderLessons() {
    ArrayList<YQLesson> folders = new ArrayList<>();
    ArrayList<YQLesson> allFolders = getFolderLessons();
    for (YQLesson lesson : expiredLessons) {
      for (YQLesson folder : allFolders) {
        if (lesson.getParentId() == folder.getId() && !folders.contains(folder)) {
          folders.add(folder);
        }
      }
    }
    return groupByStartTime(folders);
  }
  
  /**
   * Also replaces the expiredLessons field that the two expired-folder getters read.
   */
  public ArrayList<YQLesson> getExpiredLessons() {
    expiredLessons = new ArrayList<>();
    ArrayList<YQLesson> lessons = leafLessons;
    long now = TimeUtils.getInstance().getCurrentTime();
    for (YQLesson lesson : lessons) {
      if (!lesson.isTypeFolder()) {
        // Reads the clock again rather than using the field now. For example, an end time of 1000
        // is expired at 4601 (1000 + 3600 < 4601) but not at 4600.
        if (lesson.getEndTime() + 3600 < now) {
          expiredLessons.add(lesson);
        }
      }
    }
    Collections.sort(expiredLessons);
    return expiredLessons;
  }
  
  public int getFinishedCount() {
    return finishedCount;
  }
  
  public ArrayList<YQLesson> getFolderLessons() {
    return folderLessons;
  }
  
  public ArrayList<YQHomework> getHomeworkGroups() {
    return homeworkGroups;
  }
  
  /**
   * Re-reads the last-watched id from the database each call. If no leaf lesson has that id, the
   * previously found lesson is returned, or null if none was found.
   */
  public YQLesson getLastWatchLesson() {
    lastWatchId = CourseDatabase.getInstance().getLastWatchLessonId(courseData.getId());
    for (YQLesson lesson : leafLessons) {
      if (lesson.getId() == lastWatchId) {
        lastWatchLesson = lesson;
      }
    }
    return lastWatchLesson;
  }
  
  /**
   * Reads the database directly and does not update lastWatchId.
   */
  public int getLastWatchId() {
    return CourseDatabase.getInstance().getLastWatchLessonId(courseData.getId());
  }
  
  public ArrayList<ArrayList<YQLesson>> getGroupedLessons() {
    return groupedLessons;
  }
  
  public int getOpenLessonCount() {
    return openLessons.size();
  }
  
  public ArrayList<YQLesson> getOpenLessons() {
    return openLessons;
  }
  
  public boolean isFolderPresent() {
    return hasFolder;
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  /**
   * Field order here must match the Parcel constructor exactly. courseQuery, homework groups,
   * grouped lessons and download state are not written, so they are null after restore until
   * loadLessons runs.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte(this.hasFolder ? (byte) 1 : (byte) 0);
    dest.writeParcelable(this.courseData, flags);
    dest.writeParcelable(this.progress, flags);
    dest.writeTypedList(this.homeworkList);
    dest.writeLong(this.now);
    dest.writeTypedList(this.allLessons);
    dest.writeSparseBooleanArray(this.finishedMap);
    dest.writeSparseBooleanArray(this.commentedMap);
    dest.writeTypedList(this.folderLessons);
    dest.writeTypedList(this.openLessons);
    dest.writeTypedList(this.leafLessons);
    dest.writeInt(this.lastWatchId);
    dest.writeParcelable(this.lastWatchLesson, flags);
    dest.writeInt(this.sortCount);
    dest.writeInt(this.finishedCount);
    dest.writeTypedList(this.expiredLessons);
  }
  
  /**
   * Reads fields in the same order writeToParcel wrote them; a mismatch would shift every later
   * value.
   */
  protected YQLessonsDataModel(Parcel in) {
    this.hasFolder = in.readByte() != 0;
    this.courseData = in.readParcelable(YQCourseData.class.getClassLoader());
    this.progress = in.readParcelable(YQProgressInCourse.class.getClassLoader());
    this.homeworkList = in.createTypedArrayList(YQHomework.CREATOR);
    this.now = in.readLong();
    this.allLessons = in.createTypedArrayList(YQLesson.CREATOR);
    this.finishedMap = in.readSparseBooleanArray();
    this.commentedMap = in.readSparseBooleanArray();
    this.folderLessons = in.createTypedArrayList(YQLesson.CREATOR);
    this.openLessons = in.createTypedArrayList(YQLesson.CREATOR);
    this.leafLessons = in.createTypedArrayList(YQLesson.CREATOR);
    this.lastWatchId = in.readInt();
    this.lastWatchLesson = in.readParcelable(YQLesson.class.getClassLoader());
    this.sortCount = in.readInt();
    this.finishedCount = in.readInt();
    this.expiredLessons = in.createTypedArrayList(YQLesson.CREATOR);
  }
  
  /**
   * Flags the lesson whose id matches the last-watched id read from the database; if ids repeat,
   * the last match wins.
   */
  private void markLastWatch(YQLesson lesson) {
    if (lesson.getId() == lastWatchId) {
      lesson.setLastWatch(true);
      lastWatchLesson = lesson;
    }
  }
  
  /**
   * A lesson goes into open and leaf lists when its reservation or its own end time is still after
   * now. It goes into the leaf list only when it has ended. A reserved lesson with no reservation
   * record is dropped once it has ended.
   */
  private void classifyLesson(YQLesson lesson) {
  
    long reservationTime = 0;
    
    long endTime = lesson.getEndTime();
    
    boolean isReservation = false;
    // Only reserved lessons with progress look at reservations; for the others reservationTime
    // stays 0 and the lesson's own end time decides.
    if (lesson.getIsReserved() == 1 && progress != null) {
      YQLessonDataInProgress dataInProgress = progress.getLessonDataById(lesson.getId());
      YQReservation reservation = null;
      if (dataInProgress != null) {
        reservation = dataInProgress.getReservation();
      }
      if (reservation != null) {
        reservationTime = reservation.getEndTime();
      } else {
        // Marks a reserved lesson that has no reservation record.
        isReservation = true;
      }
    }
    
    // Example: with now at 500, a reservation ending at 600 keeps a lesson open even if the lesson
    // itself ended at 400.
    if (reservationTime > now) {
      openLessons.add(lesson);
      leafLessons.add(lesson);
    } else if (endTime > now) {
      openLessons.add(lesson);
      leafLessons.add(lesson);
    } else if (!isReservation) {
      leafLessons.add(lesson);
    }
  }
  
  public int getSortCount() {
    return sortCount;
  }
  
  /**
   * Joins teacher ids with commas, skipping any id of 0; a lesson with no teacher info gives an
   * empty string.
   */
  public String getTeacherIds(YQLesson lesson) {
    StringBuilder result = new StringBuilder();
    if (lesson.getTeacherInfo() == null) {
      return result.toString();
    }
    int count = lesson.getTeacherInfo().size();
    for (int i = 0; i < count; i++) {
      if (((YQTeacherInfoInLesson) lesson.getTeacherInfo().get(i)).getId() == 0) {
      } else {
        result.append(((YQTeacherInfoInLesson) lesson.getTeacherInfo().get(i)).getId());
        if (i != count - 1) {
          result.append(",");
        }
      }
    }
    return result.toString();
  }
  
  /**
   * Joins the non-null teacher names with commas; a lesson with no teacher info gives an empty
   * string.
   */
  public String getTeacherNames(YQLesson lesson) {
    StringBuilder result = new StringBuilder();
    if (lesson.getTeacherInfo() == null) {
      return result.toString();
    }
    int count = lesson.getTeacherInfo().size();
    for (int i = 0; i < count; i++) {
      if (((YQTeacherInfoInLesson) lesson.getTeacherInfo().get(i)).getName() != null) {
        result.append(((YQTeacherInfoInLesson) lesson.getTeacherInfo().get(i)).getName());
        if (i != count - 1) {
          result.append(",");
        }
      }
    }
    return result.toString();
  }
  
  private void sortLessons(ArrayList<YQLesson> target) {
    Collections.sort(target, new LessonComparator(this));
  }
  
  /**
   * Builds a flat ordered list without touching the leaf, open or folder fields. It does not
   * restore finished flags or download state, and it replaces homeworkList with the homework
   * matching the course's lessons when progress carries target info.
   */
  public ArrayList<YQLesson> getSortedLessons() {
    ArrayList<YQLesson> sortedLessons = new ArrayList<>();
    
    if (progress != null && progress.getTargetInfo() != null) {
      filterByTarget(progress.getTargetInfo());
      attachHomework(courseData.getLessons());
    }
    loadProgressMaps();
    
    ArrayList<YQLesson> folders = new ArrayList<>();
    ArrayList<YQLesson> leafNodes = new ArrayList<>();
    for (YQLesson lesson : courseData.getLessons()) {
      if (lesson.isTypeFolder()) {
        hasFolder = true;
        folders.add(lesson);
        continue;
      }
      if (lesson.isCanTry()) {
        continue;
      }
      restoreCommented(lesson);
      markLastWatch(lesson);
      leafNodes.add(lesson);
    }
    
    if (hasFolder) {
      // Folders are put in their natural order here, not in the start-time grouping that
      // buildFolderGroups uses.
      Collections.sort(folders);
      for (int i = 0; i < folders.size(); i++) {
        ArrayList<YQLesson> children = new ArrayList<>();
        for (YQLesson child : leafNodes) {
          if (folders.get(i).getId() == child.getParentId()) {
            children.add(child);
          }
        }
        // The folder is removed and i is stepped back so the next folder, now at index i, is not
        // skipped.
        if (children.isEmpty()) {
          folders.remove(i);
          i--;
          continue;
        }
        Collections.sort(children);
        if (children.size() > 0) {
          sortedLessons.addAll(children);
        }
      }
    } else {
      // Without folders every non-trial lesson is returned in natural order.
      sortedLessons.addAll(leafNodes);
      Collections.sort(sortedLessons);
    }
    
    return sortedLessons;
  }
  
  /**
   * Never clears a flag the lesson already has. Otherwise the flag comes from commentedMap, and a
   * missing map or an id with no entry gives false.
   */
  private void restoreCommented(YQLesson lesson) {
    if (lesson.isCommented()) {
      return;
    }
    
    if (commentedMap == null) {
      lesson.setCommented(false);
      return;
    }
    
    if (commentedMap.indexOfKey(lesson.getId()) == -1) {
      lesson.setCommented(false);
    } else {
      lesson.setCommented(commentedMap.get(lesson.getId()));
    }
  }
  
  /**
   * Reads expiredLessons, so getExpiredLessons must run first. It returns one list of expired
   * children per folder, in the folder order produced by groupByStartTime.
   */
  public ArrayList<ArrayList<YQLesson>> getExpiredGroups() {
    ArrayList<ArrayList<YQLesson>> groups = new ArrayList<>();
    ArrayList<YQLesson> allFolders = getFolderLessons();
    ArrayList<YQLesson> folders = new ArrayList<>();
    for (YQLesson lesson : expiredLessons) {
      for (YQLesson folder : allFolders) {
        if (lesson.getParentId() == folder.getId() && !folders.contains(folder)) {
          folders.add(folder);
        }
      }
    }
    folders = groupByStartTime(folders);
    for (int i = 0; i < folders.size(); i++) {
      ArrayList<YQLesson> group = new ArrayList<>();
      for (YQLesson child : expiredLessons) {
        if (folders.get(i).getId() == child.getParentId()) {
          group.add(child);
        }
      }
      if (group.isEmpty()) {
        folders.remove(i);
        i--;
      } else {
        groups.add(group);
      }
    }
    return groups;
  }
  
  /**
   * Starts from status 400 and upgrades it from a matching download task. The checks map finished
   * to 100, not initialised to 600, paused to 200, downloading to 300 and anything else to 400.
   * Paused and downloading tasks also copy their percentage.
   */
  private void updateDownloadStatus(YQLesson lesson) {
    lesson.setDownloadStatus(400);
    YQRoom room = new RoomCache().getRoom(courseData.getId(), lesson.getId());
    if (lesson.isCCDriver()) {
      // This branch looks up the task by the room's live id in downloadTaskMap and also requires
      // the task's room id to match the room.
      if (downloadTaskMap.isEmpty() || room.getLiveId() == null) {
        return;
      }
      DownloadTask task = downloadTaskMap.get(room.getLiveId());
      if (task != null && task.getRoomId() == room.getId()) {
        if (ChatStatus.isFinished(task.getStatus())) {
          lesson.setDownloadStatus(100);
        } else if (ChatStatus.isUnInit(task.getStatus())) {
          lesson.setDownloadStatus(600);
        } else if (ChatStatus.isPaused(task.getStatus())) {
          lesson.setDownloadStatus(200);
          lesson.setPercent(task.getPercent());
        } else if (ChatStatus.isDownloading(task.getStatus())) {
          lesson.setDownloadStatus(300);
          lesson.setPercent(task.getPercent());
        } else {
          lesson.setDownloadStatus(400);
        }
      } else {
        return;
      }
    } else {
      if (downloadTasks.isEmpty() || room.getLiveId() == null) {
        return;
      }
      // This branch scans the whole task list for a task with the same room id and live id; if
      // several match, the last one sets the status.
      for (DownloadTask task : downloadTasks) {
        if (room.getId() == task.getRoomId() && room.getLiveId().equals(task.getLiveId())) {
          if (ChatStatus.isFinished(task.getStatus())) {
            lesson.setDownloadStatus(100);
          } else if (ChatStatus.isUnInit(task.getStatus())) {
            lesson.setDownloadStatus(600);
          } else if (ChatStatus.isPaused(task.getStatus())) {
            lesson.setDownloadStatus(200);
            lesson.setPercent(task.getPercent());
          } else if (ChatStatus.isDownloading(task.getStatus())) {
            lesson.setDownloadStatus(300);
            lesson.setPercent(task.getPercent());
          } else {
            lesson.setDownloadStatus(400);
          }
        }
      }
    }
  }
  
  /**
   * Removes lessons from the course's lesson list through the iterator. An empty target list on a
   * lesson means it applies to all, and an empty value in the user's target skips that check. For
   * example, a user course of "A" removes a lesson listing only "B", but keeps one listing no
   * courses.
   */
  private void filterByTarget(YQTargetInfoInProgress targetInfo) {
    String course = targetInfo.getCourse();
    String segment = targetInfo.getSegment();
    String province = targetInfo.getProvince();
    Iterator<YQLesson> iterator = courseData.getLessons().iterator();
    while (iterator.hasNext()) {
      YQLesson lesson = iterator.next();
      List<String> coursesInLesson = lesson.getTargetInfo().getCourses();
      List<String> segmentsInLesson = lesson.getTargetInfo().getSegments();
      List<String> provincesInLesson = lesson.getTargetInfo().getProvinces();
      if (!TextUtils.isEmpty(course) && !coursesInLesson.isEmpty() && !coursesInLesson.contains(course)) {
        iterator.remove();
      } else if (!TextUtils.isEmpty(segment) && !segmentsInLesson.isEmpty() && !segmentsInLesson
          .contains(segment)) {
        iterator.remove();
      } else if (!TextUtils.isEmpty(province) && !provincesInLesson.isEmpty() && !provincesInLesson
          .contains(province)) {
        iterator.remove();
      }
    }
  }
  
  /**
   * Sorts the given list in place by natural order, then splits it into runs of equal start time.
   * Each run goes through partitionLessons, so the new list orders each run as class, targeted,
   * then general. An empty input gives an empty list.
   */
  private ArrayList<YQLesson> groupByStartTime(ArrayList<YQLesson> lessons) {
    ArrayList<YQLesson> folder = new ArrayList<>();
    ArrayList<YQLesson> goourpedFolder = new ArrayList<>();
    Collections.sort(lessons);
    long change = 0;
    for (int i = 0; i < lessons.size(); i++) {
      if (i == 0) {
        change = lessons.get(i).getStartTime();
      }
      if (lessons.get(i).getStartTime() == change) {
        folder.add(lessons.get(i));
        // The last element ends the current run, so the run is flushed here.
        if (i == lessons.size() - 1) {
          partitionLessons(folder, goourpedFolder);
        }
      } else {
        change = lessons.get(i).getStartTime();
        partitionLessons(folder, goourpedFolder);
        folder.clear();
        folder.add(lessons.get(i));
        // A final element with a new start time forms a run of one and is appended directly.
        if (i == lessons.size() - 1) {
          goourpedFolder.add(lessons.get(i));
        }
      }
    }
    return goourpedFolder;
  }
  
  /**
   * Used in flat mode: sorts the list in place and counts every lesson and every finished lesson.
   */
  private void computeCounts(ArrayList<YQLesson> source) {
    sortCount = 0;
    finishedCount = 0;
    Collections.sort(source);
    sortCount = source.size();
    for (YQLesson lesson : source) {
      if (lesson.isFinished()) {
        finishedCount += 1;
      }
    }
  }
  
  /**
   * Appends source to target in three stable buckets: class lessons (class id not 0) first, then
   * lessons with any target list, then general lessons. Within each bucket the source order is
   * kept.
   */
  private void partitionLessons(ArrayList<YQLesson> source, ArrayList<YQLesson> target) {
    ArrayList<YQLesson> classLessons = new ArrayList<>();
    ArrayList<YQLesson> targetLesson = new ArrayList<>();
    ArrayList<YQLesson> generalLessons = new ArrayList<>();
    for (int i = 0; i < source.size(); i++) {
      YQLesson lesson = source.get(i);
      if (lesson.getClassId() != 0) {
        classLessons.add(source.get(i));
      } else {
        if (lesson.getTargetInfo().getCourses().size() == 0 && lesson.getTargetInfo()
            .getProvinces().size() == 0 && lesson.getTargetInfo().getSegments().size() == 0) {
          generalLessons.add(lesson);
        } else {
          targetLesson.add(source.get(i));
        }
      }
    }
    target.addAll(classLessons);
    target.addAll(targetLesson);
    target.addAll(generalLessons);
    classLessons.clear();
    generalLessons.clear();
  }
  
  /**
   * Keeps only homework whose lesson id matches one of the given lessons and replaces homeworkList
   * with that subset. If homeworkList is null or empty it stays unchanged.
   */
  private void attachHomework(ArrayList<YQLesson> lessons) {
    SparseArray<UploadTask> uploadTasks = DownloadTaskRegistry.getTasks();
    List<YQHomework> homeworkInFolder = new ArrayList<>();
    if (homeworkList == null || homeworkList.isEmpty()) {
      return;
    }
    for (int hwIndex = 0; hwIndex < homeworkList.size(); hwIndex++) {
      YQHomework homework = homeworkList.get(hwIndex);
      for (YQLesson lesson : lessons) {
        if (homework.getLessonId() == lesson.getId()) {
          // Objective homework never takes upload progress; other homework copies status, local
          // path and percent from a pending upload task with the same id.
          if (!homework.isTypeObjective() && uploadTasks.indexOfKey(homework.getId()) >= 0) {
            UploadTask uploadTask = uploadTasks.get(homework.getId());
            homework.setUploadStatus(uploadTask.getUploadStatus());
            homework.setLocalFilePath(uploadTask.getLocalFilePath());
            homework.setPercent(uploadTask.getPercent());
          }
          // Homework counts as targeted when its lesson has any course, province or segment list
          // entry; partitionHomework reads this flag.
          if (lesson.getTargetInfo().getCourses().size() == 0 && lesson.getTargetInfo()
              .getProvinces().size() == 0 && lesson.getTargetInfo().getSegments().size() == 0) {
            homework.setTarget(false);
          } else {
            homework.setTarget(true);
          }
          homework.setSort(lesson.getSort());
          homework.setSequence(lesson.getSequence());
          homeworkInFolder.add(homework);
        }
      }
    }
    homeworkList = homeworkInFolder;
  }
  
  /**
   * Appends source to target in three stable buckets: class homework (class id not 0) first, then
   * targeted, then general. Within each bucket the source order is kept.
   */
  private void partitionHomework(ArrayList<YQHomework> source, ArrayList<YQHomework> target) {
    ArrayList<YQHomework> classHw = new ArrayList<>();
    ArrayList<YQHomework> targetHw = new ArrayList<>();
    ArrayList<YQHomework> generalHw = new ArrayList<>();
    for (int i = 0; i < source.size(); i++) {
      if (source.get(i).getClassId() != 0) {
        classHw.add(source.get(i));
      } else {
        if (source.get(i).isTarget()) {
          targetHw.add(source.get(i));
        } else {
          generalHw.add(source.get(i));
        }
      }
    }
    target.addAll(classHw);
    target.addAll(targetHw);
    target.addAll(generalHw);
    classHw.clear();
    generalHw.clear();
  }
  
  /**
   * Delegates to DownloadMatcher to compare a lesson download status with a status value.
   */
  public boolean isMatch(int downloadStatus, int status) {
    return DownloadMatcher.matches(downloadStatus, status);
  }
}
