/*
 * Holds one ad or operation entry as delivered by the server, with Gson mapping the snake_case
 * JSON keys onto fields through SerializedName, and implements Parcelable so an entry can be
 * passed between Android components. Most members are plain accessors; the derived ones are the
 * is* predicates, which classify jumpType (and, for links, the link path), and getJumpTypeInt,
 * which turns those predicates into one numeric code. getCornerMarkTitle can replace the stored
 * title with a count kept in UserSession. The Parcel constructor and writeToParcel must read and
 * write the same fields in the same order.
 */
package com.zalravia.logicprocessor.model.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.user.UserSession;

public class YQAd implements Parcelable {

  /**
   * Android calls this to rebuild instances on the receiving side, through the Parcel constructor,
   * and to allocate typed arrays.
   */
  public static final Parcelable.Creator<YQAd> CREATOR = new Parcelable.Creator<YQAd>() {
    @Override
    public YQAd createFromParcel(Parcel source) {
      return new YQAd(source);
    }

    @Override
    public YQAd[] newArray(int size) {
      return new YQAd[size];
    }
  };

  /**
   * Named values for the target field; neither constant is referenced in this class, and isVideoAd
   * compares target with its own literal instead.
   */
  public static final String TARGET_COURSE_NEW = "course_new";
  public static final String TARGET_COURSE_MAIN = "course_main";

  //服务器下发数据
  private int id;
  @SerializedName("version")
  private int version;
  private String title;
  private String content;
  @SerializedName("bg_url")
  private String bgUrl;
  private String target;
  private String link;
  @SerializedName("jump_type")
  private String jumpType;
  @SerializedName("jump_obj")
  private String jumpObj;
  @SerializedName("jump_param")
  private String jumpParam;
  /**
   * May be null after parsing or unparcelling; getObject creates an empty instance on first
   * access.
   */
  private YQObjectInAd object;
  //是否已读
  private boolean isRead;
  @SerializedName("start_time")
  private long startTime;
  @SerializedName("end_time")
  private long endTime;
  @SerializedName("qq_group_number")
  private String qqGroupNumber;
  @SerializedName("qq_group_validate")
  private String qqGroupValidate;
  @SerializedName("qq_group_android_key")
  private String qqGroupAndroidKey;
  /**
   * YQMetaAdsModel sorts ads by this value, highest first.
   */
  private long priority;
  private String device;
  /**
   * Starts true; only the (int, int) constructor sets it to false.
   */
  private boolean isAd = true;
  // 角标类型，为1时角标展示次数
  @SerializedName("corner_mark_type")
  private int cornerMarkType = -1;
  // 角标内容
  @SerializedName("corner_mark_title")
  private String cornerMarkTitle;
  // 是否新手运营标志
  @SerializedName("is_novice")
  private int isNovice;
  // 用户来源
  private int newComerSource;
  //微信号
  @SerializedName("wx_number")
  private String wxNumber;
  //视频精品课
  @SerializedName("course_store_live_image")
  private String courseStoreLiveImage;
  //视频课售卖弹窗
  private boolean videoCourseSaleDialog = false;
  //精品课AB模式，-1为默认
  @SerializedName("ab_test_model")
  private int abTestModel = -1;
  //跳转对象id
  @SerializedName("jump_object_id")
  private int jumpObjectId;
  //广告id
  @SerializedName("adsense_id")
  private int adsenseId;

  //是否展示广告
  private boolean isShowAd;

  //需要跳转的地图id
  private int mapId;

  private String appVersion;

  //页面id
  private String pageId;

  //广告优化AB测试模式
  private int optimizeAbTestMode;

  /**
   * Builds an entry that carries only a WeChat number; every other field keeps its initializer or
   * default, so isAd stays true.
   */
  public YQAd(String wxNumber) {
    this.wxNumber = wxNumber;
  }

  public int getAbTestModel() {
    return abTestModel;
  }

  public int getAdsenseId() {
    return adsenseId;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public String getBgUrl() {
    return bgUrl;
  }

  /**
   * Returns "" in place of null so callers can use the text directly; isSpecialShaped still reads
   * the raw field.
   */
  public String getContent() {
    return content == null ? "" : content;
  }

  public String getCornerMarkTitle() {
    // With cornerMarkType 1 and a non-empty title, the title acts as a key into UserSession, and
    // the count found there is returned as text. For example, type 1 with a title "x" yields the
    // session's count for "x", while type -1 (the default) with title "x" yields "x". A null or
    // empty title always yields "".
    if (getCornerMarkType() == 1 && !TextUtils.isEmpty(cornerMarkTitle)) {
      return String.valueOf(UserSession.getInstance().getCornerMarkTime(cornerMarkTitle));
    }
    return TextUtils.isEmpty(cornerMarkTitle) ? "" : cornerMarkTitle;
  }

  public int getCornerMarkType() {
    return cornerMarkType;
  }

  public String getCourseStoreLiveImage() {
    return courseStoreLiveImage;
  }

  public String getDevice() {
    return device;
  }

  public long getEndTime() {
    return endTime;
  }

  public int getId() {
    return id;
  }

  public int getIsNovice() {
    return isNovice;
  }

  public String getJumpObj() {
    return jumpObj;
  }

  public int getJumpObjectId() {
    return jumpObjectId;
  }

  public String getJumpParam() {
    return jumpParam;
  }

  public String getJumpType() {
    return jumpType;
  }

  /**
   * Tests run in a fixed order and the first match wins, so the order decides the code when tests
   * overlap. jumpType "link" with a link containing "/qbweb/lessonad" gives 4, and "/h5/shelf/"
   * gives 5. A link that contains both paths gives 4, because isH5 is tested first. A "link" with
   * neither path, an unknown type, or a null jumpType gives 9.
   */
  public int getJumpTypeInt() {
    if (isShelf()) {
      return 1;
    } else if (isCourse()) {
      return 2;
    } else if (isMap()) {
      return 3;
    } else if (isH5()) {
      return 4;
    } else if (isH5Builder()) {
      return 5;
    } else if (isMiniProgram()) {
      return 6;
    } else if (isWeChatNumber()) {
      return 7;
    } else if (isQQGroup()) {
      return 8;
    }
    return 9;
  }

  public String getLink() {
    return (link == null) ? "" : link;
  }

  public int getMapId() {
    return mapId;
  }

  public int getNewComerSource() {
    return newComerSource;
  }

  /**
   * Lazily fills a null object, so this getter changes state: after it has been called,
   * writeToParcel writes a non-null object.
   */
  public YQObjectInAd getObject() {
    if (object == null) {
      object = new YQObjectInAd();
    }
    return object;
  }

  public int getOptimizeAbTestMode() {
    return optimizeAbTestMode;
  }

  public String getPageId() {
    return pageId;
  }

  public long getPriority() {
    return priority;
  }

  public String getQqGroupAndroidKey() {
    return qqGroupAndroidKey;
  }

  public String getQqGroupNumber() {
    return qqGroupNumber;
  }

  public String getQqGroupValidate() {
    return qqGroupValidate;
  }

  public long getStartTime() {
    return startTime;
  }

  public String getTarget() {
    return target;
  }

  public String getTitle() {
    return title;
  }

  public int getVersion() {
    return version;
  }

  public String getWxNumber() {
    return wxNumber;
  }

  public boolean isAd() {
    return isAd;
  }

  public boolean isAiCourse() {
    // Decided only by substrings in the link text, not by jumpType; getLink turns null into "", so
    // a missing link gives false.
    return !getLink().isEmpty() && (getLink().contains("t=aiCourse") || getLink().contains("t=aiDetail"));
  }

  public boolean isCourse() {
    return !TextUtils.isEmpty(jumpType) && jumpType.equals("course");
  }

  public boolean isH5() {
    // Needs both jumpType "link" and the lessonad path in link; a "link" entry without that path
    // is not H5.
    return !TextUtils.isEmpty(jumpType) && jumpType.equals("link") && !TextUtils.isEmpty(link) && link.contains("/qbweb/lessonad");
  }

  //h5 builder站内课跳转
  public boolean isH5Builder() {
    // Same "link" check as isH5, but looks for the "/h5/shelf/" path instead.
    return !TextUtils.isEmpty(jumpType) && jumpType.equals("link") && !TextUtils.isEmpty(link) && link.contains("/h5/shelf/");
  }

  public boolean isMap() {
    return !TextUtils.isEmpty(jumpType) && jumpType.equals("map");
  }

  public boolean isMiniProgram() {
    return !TextUtils.isEmpty(jumpType) && jumpType.equals("mini_program");
  }

  public boolean isQQGroup() {
    return !TextUtils.isEmpty(jumpType) && jumpType.equals("qq_group");
  }

  public boolean isRead() {
    return isRead;
  }

  public boolean isShelf() {
    return !TextUtils.isEmpty(jumpType) && jumpType.equals("shelf");
  }

  public boolean isShowAd() {
    return isShowAd;
  }

  public boolean isSpecialShaped() {
    // True when content is null or empty; uses the raw field, so it agrees with getContent
    // returning "".
    return content == null || content.isEmpty();
  }

  public boolean isVideoAd() {
    // TextUtils.equals accepts null, so a missing target simply gives false.
    return TextUtils.equals(target, "course_store_live");
  }

  public boolean isVideoCourseSaleDialog() {
    return videoCourseSaleDialog;
  }

  public boolean isWeChatNumber() {
    return !TextUtils.isEmpty(jumpType) && jumpType.equals("wx_number");
  }

  public void setAbTestModel(int abTestModel) {
    this.abTestModel = abTestModel;
  }

  public void setAdsenseId(int adsenseId) {
    this.adsenseId = adsenseId;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public void setBgUrl(String bgUrl) {
    this.bgUrl = bgUrl;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setCornerMarkTitle(String cornerMarkTitle) {
    this.cornerMarkTitle = cornerMarkTitle;
  }

  public void setCornerMarkType(int cornerMarkType) {
    this.cornerMarkType = cornerMarkType;
  }

  public void setDevice(String device) {
    this.device = device;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setIsNovice(int isNovice) {
    this.isNovice = isNovice;
  }

  public void setJumpObjectId(int jumpObjectId) {
    this.jumpObjectId = jumpObjectId;
  }

  public void setJumpType(String jumpType) {
    this.jumpType = jumpType;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public void setMapId(int mapId) {
    this.mapId = mapId;
  }

  public void setNewComerSource(int newComerSource) {
    this.newComerSource = newComerSource;
  }

  public void setObject(YQObjectInAd object) {
    this.object = object;
  }

  public void setOptimizeAbTestMode(int optimizeAbTestMode) {
    this.optimizeAbTestMode = optimizeAbTestMode;
  }

  public void setPageId(String pageId) {
    this.pageId = pageId;
  }

  public void setPriority(long priority) {
    this.priority = priority;
  }

  public void setQqGroupAndroidKey(String qqGroupAndroidKey) {
    this.qqGroupAndroidKey = qqGroupAndroidKey;
  }

  public void setQqGroupNumber(String qqGroupNumber) {
    this.qqGroupNumber = qqGroupNumber;
  }

  public void setQqGroupValidate(String qqGroupValidate) {
    this.qqGroupValidate = qqGroupValidate;
  }

  public void setRead(boolean read) {
    isRead = read;
  }

  public void setShowAd(boolean showAd) {
    isShowAd = showAd;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public void setTarget(String target) {
    this.target = target;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  public void setVideoCourseSaleDialog(boolean videoCourseSaleDialog) {
    this.videoCourseSaleDialog = videoCourseSaleDialog;
  }

  public void setWxNumber(String wxNumber) {
    this.wxNumber = wxNumber;
  }

  /**
   * Gson uses this no-arg constructor when it is present, so the field initializers (isAd true,
   * cornerMarkType -1, abTestModel -1) apply to parsed entries unless the JSON overrides them.
   */
  public YQAd() {
  }

  /**
   * Creates a non-ad entry that has only an id and a version; isAd is explicitly cleared.
   */
  public YQAd(int serverSourceId, int serverVersion) {
    this.id = serverSourceId;
    this.version = serverVersion;
    this.isAd = false;
  }

  /**
   * Reads must match writeToParcel exactly in order and type. Inserting, dropping or reordering a
   * field on only one side shifts every later read and corrupts the values.
   */
  public YQAd(Parcel in) {
    this.id = in.readInt();
    this.version = in.readInt();
    this.title = in.readString();
    this.content = in.readString();
    this.bgUrl = in.readString();
    this.target = in.readString();
    this.link = in.readString();
    this.device = in.readString();
    // Uses YQObjectInAd's class loader so the nested Parcelable can be resolved; a null that was
    // written comes back as null.
    this.object = in.readParcelable(YQObjectInAd.class.getClassLoader());
    // Booleans travel as one byte each; any nonzero byte reads back as true.
    this.isRead = in.readByte() != 0;
    this.startTime = in.readLong();
    this.endTime = in.readLong();
    this.jumpType = in.readString();
    this.jumpObj = in.readString();
    this.jumpParam = in.readString();
    this.qqGroupNumber = in.readString();
    this.qqGroupValidate = in.readString();
    this.qqGroupAndroidKey = in.readString();
    this.priority = in.readLong();
    this.isAd = in.readByte() != 0;
    this.cornerMarkType = in.readInt();
    this.cornerMarkTitle = in.readString();
    this.isNovice = in.readInt();
    this.newComerSource = in.readInt();
    this.videoCourseSaleDialog = in.readByte() != 0;
    this.abTestModel = in.readInt();
    this.jumpObjectId = in.readInt();
    this.adsenseId = in.readInt();
    this.isShowAd = in.readByte() != 0;
    this.mapId = in.readInt();
    this.appVersion = in.readString();
    this.pageId = in.readString();
    this.optimizeAbTestMode = in.readInt();
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.id);
    dest.writeInt(this.version);
    dest.writeString(this.title);
    dest.writeString(this.content);
    dest.writeString(this.bgUrl);
    dest.writeString(this.target);
    dest.writeString(this.link);
    dest.writeString(this.device);
    // The nested object is written as a Parcelable, with its class recorded, so it can be read
    // back by readParcelable.
    dest.writeParcelable(this.object, flags);
    dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
    dest.writeLong(this.startTime);
    dest.writeLong(this.endTime);
    dest.writeString(this.jumpType);
    dest.writeString(this.jumpObj);
    dest.writeString(this.jumpParam);
    dest.writeString(this.qqGroupNumber);
    dest.writeString(this.qqGroupValidate);
    dest.writeString(this.qqGroupAndroidKey);
    dest.writeLong(this.priority);
    dest.writeByte(this.isAd ? (byte) 1 : (byte) 0);
    dest.writeInt(this.cornerMarkType);
    dest.writeString(this.cornerMarkTitle);
    dest.writeInt(this.isNovice);
    dest.writeInt(this.newComerSource);
    dest.writeByte(this.videoCourseSaleDialog ? (byte) 1 : (byte) 0);
    dest.writeInt(this.abTestModel);
    dest.writeInt(this.jumpObjectId);
    dest.writeInt(this.adsenseId);
    dest.writeByte(this.isShowAd ? (byte) 1 : (byte) 0);
    dest.writeInt(this.mapId);
    dest.writeString(this.appVersion);
    dest.writeString(this.pageId);
    dest.writeInt(this.optimizeAbTestMode);
  }
}
