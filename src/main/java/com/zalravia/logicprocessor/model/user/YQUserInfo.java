/*
 * Holds the signed-in user as one process-wide object: a token, a JSON user record whose nested
 * "extend" object carries profile answers, and an in-memory photo bitmap. The private constructor
 * loads the last AES-encrypted copy from the "USER" preferences, and most setters write one field
 * and then call updateUserInfo, which re-encrypts the whole record and stores it again. Getters
 * read the record through lenient opt-style lookups, so a missing field yields 0, false, "" or
 * null rather than an exception. compareAddress separately checks a delivery address against four
 * bundled XML assets, walking province, city, section and village through parent ids.
 */
package com.zalravia.logicprocessor.model.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import crypto.aes.AesDecryptor;
import crypto.aes.AesEncryptor;
import app.context.AppContext;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.order.YQAddress;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YQUserInfo {

  private static final String CIVIL_SERVANT = "公务员";
  private static final String NATIONAL = "国考";
  private static final String KINDERGARTEN = "幼儿园";
  private static final String GOV_INSTITUTIONS = "事业单位";
  private static final String RECRUITMENT = "教师招聘";
  private static final String CERTIFICATION = "教师资格证";

  private String token;
  private JSONObject user;
  private Bitmap userPhoto;
  private boolean isLoggedIn = false;
  /**
   * Linear scan returning the first record whose name equals the given one, or null when none
   * matches or the list is empty.
   */
  private YQAddress getAddressByName(List<YQAddress> list, String name) {
    for (YQAddress yqAddress : list) {
      if (yqAddress.getName().equals(name)) {
        return yqAddress;
      }
    }
    return null;
  }

  /**
   * Re-parses the whole asset on every call and reads attributes by position: 0 is the id, 1 the
   * name, 2 the parent id and 3 the type. A pId of 0 means no parent filter, so every Address
   * element is kept and attribute 2 is never read; any other pId keeps only elements whose
   * attribute 2 equals it. On an I/O or parse error the records collected so far are returned, and
   * the stream is closed in the finally block either way.
   */
  private List<YQAddress> getData(String assets, int pId) {
    List<YQAddress> list = new ArrayList<>();
    InputStream inputStream = null;
    try {
      inputStream = AppContext.getInstance().getAppContext().getAssets().open(assets);
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      factory.setNamespaceAware(true);
      XmlPullParser xpp = factory.newPullParser();
      xpp.setInput(inputStream, "UTF-8");
      int eventType = xpp.getEventType();
      while (eventType != XmlPullParser.END_DOCUMENT) {
        switch (eventType) {
          case XmlPullParser.START_DOCUMENT:
            break;
          case XmlPullParser.START_TAG:
            if (xpp.getName().equals("Address")) {
              if (pId == 0) {
                YQAddress yqAddress = new YQAddress();
                yqAddress.setId(Integer.valueOf(xpp.getAttributeValue(0)));
                yqAddress.setName(xpp.getAttributeValue(1));
                yqAddress.setpId(0);
                yqAddress.setType(Integer.valueOf(xpp.getAttributeValue(3)));
                list.add(yqAddress);
              } else {
                int i = Integer.valueOf(xpp.getAttributeValue(2));
                if (i == pId) {
                  YQAddress yqAddress = new YQAddress();
                  yqAddress.setId(Integer.valueOf(xpp.getAttributeValue(0)));
                  yqAddress.setName(xpp.getAttributeValue(1));
                  yqAddress.setpId(i);
                  yqAddress.setType(Integer.valueOf(xpp.getAttributeValue(3)));
                  list.add(yqAddress);
                }
              }
            }
            break;
        }
        eventType = xpp.next();
      }
    } catch (IOException | XmlPullParserException e) {
      e.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return list;
  }

  /**
   * Maps both a missing key and a value that optString renders as the text "null" (as org.json
   * does for a JSON null) to a Java null, so callers can test with a plain null or
   * TextUtils.isEmpty check.
   */
  private String getExtendValueByKey(String key) {
    if (!getExtend().has(key) || getExtend().optString(key).equals("null")) {
      return null;
    } else {
      return getExtend().optString(key);
    }
  }

  /**
   * The holder class is only initialised on first access, so the preferences are read once,
   * lazily, under the JVM's class-initialisation guarantee.
   */
  public static YQUserInfo getInstance() {
    return UserInfoHolder.instance;
  }

  /**
   * Stores the record as {"user": ..., "token": ...}, the same shape the constructor and populate
   * read back; apply() writes asynchronously, and any failure is only printed.
   */
  private void updateUserInfo() {
    try {
      JSONObject jo = new JSONObject();
      jo.put("user", getUser());
      jo.put("token", getToken());
      SharedPreferences sharedPreferences =
          AppContext.getInstance().getAppContext().getSharedPreferences("USER", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString("user_info", AesEncryptor.encrypt(jo.toString()));
      editor.apply();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Resets memory before wiping the whole "USER" preferences file, so the cleared instance is not
   * written back; the privilege singleton is cleared too.
   */
  public void clear() {
    token = null;
    isLoggedIn = false;
    user = null;
    recycleOldBitmap();
    userPhoto = null;

    SharedPreferences sharedPreferences =
        AppContext.getInstance().getAppContext().getSharedPreferences("USER", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.clear();
    editor.apply();

    YQUserPrivilege.getInstance().clear();
  }

  /**
   * Each level narrows the next lookup by the id found at the level above: for example a province
   * with id 5 restricts cities.xml to entries whose parent id is 5. A section with no villages
   * counts as a match; otherwise the village must be non-empty and present under that section.
   */
  public boolean compareAddress(YQExpress yqExpress) {
    boolean isSuccess = true;
    YQAddress provinces = getAddressByName(getData("provinces.xml", 0), yqExpress.getExpressProvince());
    if (provinces == null) {
      return false;
    }
    YQAddress cities = getAddressByName(getData("cities.xml", provinces.getId()), yqExpress.getExpressCity());
    if (cities == null) {
      return false;
    }
    YQAddress sections = getAddressByName(getData("sections.xml", cities.getId()), yqExpress.getExpressSection());
    if (sections == null) {
      return false;
    }
    List<YQAddress> villages = getData("villages.xml", sections.getId());
    if (villages.size() == 0) {
      return true;
    }
    if (TextUtils.isEmpty(yqExpress.getExpressVillage())
        || getAddressByName(villages, yqExpress.getExpressVillage()) == null) {
      isSuccess = false;
    }
    return isSuccess;
  }

  /**
   * Returns 0 both when the key is absent and when the stored value cannot be read as a long, so 0
   * means "not set" to isUserInfoSuccess.
   */
  public long getBirthday() {
    if (getExtend().has("birthday")) {
      try {
        return getExtend().getLong("birthday");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return 0;
  }

  public String getCollege() {
    return getExtendValueByKey("college");
  }

  public String getCourse() {
    return getExtendValueByKey("course");
  }

  public long getCreateTime() {
    // Unlike the profile getters, this and the other top-level fields are read straight from the
    // user object, not from extend.
    return getUser().optLong("create_time");
  }

  public int getDiamond() {
    return getUser().optInt("crystals");
  }

  public String getEducation() {
    return getExtendValueByKey("education");
  }

  public String getExam() {
    return getExtendValueByKey("exam");
  }

  public String getExamDate() {
    return getExtendValueByKey("exam_date");
  }

  public boolean getExamFinish() {
    return getExtend().optBoolean("exam_finish");
  }

  /**
   * Joins the two parts with a dash even when only one is set: exam "X" with no test type gives
   * "X-", and both missing gives "".
   */
  public String getExamType() {
    String exam = getExam() == null ? "" : getExam();
    String testType = getTestType() == null ? "" : getTestType();
    return (exam + testType).length() == 0 ? "" : exam + '-' + testType;
  }

  /**
   * Creating the empty extend goes through setExtend, which persists the record, so a plain read
   * can trigger a preferences write the first time.
   */
  public JSONObject getExtend() {
    if (getUser().optJSONObject("extend") == null) {
      setExtend(new JSONObject());
    }
    return getUser().optJSONObject("extend");
  }

  public int getGender() {
    return getUser().optInt("gender");
  }

  public String getGraduateDate() {
    return getExtendValueByKey("graduate_date");
  }

  /**
   * Null means the key was never set; a present but non-integer value is also reported as null.
   */
  public Integer getHasAttend() {
    try {
      if (getExtend().has("has_attend")) {
        return getExtend().getInt("has_attend");
      } else {
        return null;
      }
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  public long getId() {
    return getUser().optLong("id");
  }

  public String getMajor() {
    return getExtendValueByKey("major");
  }

  public String getName() {
    return getUser().optString("username");
  }

  public Integer getPartTime() {
    try {
      if (getExtend().has("parttime")) {
        return getExtend().getInt("parttime");
      } else {
        return null;
      }
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  public String getPhoneNumber() {
    return getUser().optString("phone");
  }

  public String getPhotoUrl() {
    return getUser().optString("photo_url");
  }

  public String getProvince() {
    return getExtendValueByKey("province");
  }

  public String getSegment() {
    return getExtendValueByKey("segment");
  }

  public boolean getSegmentEqualsKid() {
    // Uses the same literal as KINDERGARTEN, and looks the key up twice so the null check guards
    // the equals call.
    return getExtendValueByKey("segment") != null && getExtendValueByKey("segment").equals("幼儿园");
  }

  public String getTestType() {
    return getExtendValueByKey("test_type");
  }

  public String getToken() {
    return token;
  }

  /**
   * Lazily creates an empty record so every getter works before populate or after clear, returning
   * the opt defaults.
   */
  public JSONObject getUser() {
    if (user == null) {
      user = new JSONObject();
    }

    return user;
  }

  public boolean getUserInfoFinish() {
    return getExtend().optInt("userinfo_finish") == 1;
  }

  public Bitmap getUserPhoto() {
    return userPhoto;
  }

  public String getWorkerStudent() {
    return getExtendValueByKey("worker_student");
  }

  /**
   * Needs exam, test type and segment all non-empty; the CIVIL_SERVANT exam paired with the
   * NATIONAL segment is complete without a province, while every other combination also needs a
   * province.
   */
  public boolean isCiviFinished() {
    String segment = getSegment();
    String province = getProvince();
    String exam = getExam();
    String testType = getTestType();
    if (!TextUtils.isEmpty(exam) && !TextUtils.isEmpty(testType) && !TextUtils.isEmpty(segment)) {
      if (exam.equals(CIVIL_SERVANT) && segment.equals(NATIONAL)) {
        return true;
      }

      if (!TextUtils.isEmpty(province)) {
        return true;
      } else {
        return false;
      }
    }
      return false;

  }

  /**
   * With the CERTIFICATION exam, the KINDERGARTEN segment sets result true, and any other segment
   * returns true at once when a course is given. With RECRUITMENT, a province is always required,
   * plus either the KINDERGARTEN segment or a course. Any other exam leaves the result false.
   */
  public boolean isExamFinished() {
    boolean result = false;
    String course = getCourse();
    String province = getProvince();
    String segment = getSegment();
    String exam = getExam();
    String testType = getTestType();
    if (!TextUtils.isEmpty(exam)
        && !TextUtils.isEmpty(testType)
        && !TextUtils.isEmpty(segment)) {
      if (exam.equals(CERTIFICATION)) {
        if (segment.equals(KINDERGARTEN)) {
          result = true;
        } else if (!TextUtils.isEmpty(course)) {
          return true;
        }
      }

      if (exam.equals(RECRUITMENT)
          && ((segment.equals(KINDERGARTEN) && !TextUtils.isEmpty(province))
              || (!TextUtils.isEmpty(course) && !TextUtils.isEmpty(province)))) {
        result = true;
      }
    }

    return result;
  }

  /**
   * Only populate sets this to true and only clear sets it back to false.
   */
  public boolean isLoggedIn() {
    return isLoggedIn;
  }

  public boolean isMale() {
    return getUser().optInt("gender") == 1;
  }

  /**
   * All seven answers must be present; a birthday of 0 counts as missing.
   */
  public boolean isUserInfoSuccess() {
    return getBirthday() != 0
        && !TextUtils.isEmpty(getWorkerStudent())
        && getPartTime() != null
        && !TextUtils.isEmpty(getEducation())
        && !TextUtils.isEmpty(getCollege())
        && !TextUtils.isEmpty(getMajor())
        && !TextUtils.isEmpty(getGraduateDate());
  }

  /**
   * A null argument resets the record but keeps the token and login flag. The token falls back to
   * the current value when the key is absent, and a status of 1 marks the user as logged in but
   * never logs them out.
   */
  public void populate(JSONObject jo) {
    if (jo == null) {
      user = new JSONObject();
      return;
    }

    try {
      token = jo.optString("token", token);
      user = jo.optJSONObject("user");
      if (user.optInt("status") == 1) {
        isLoggedIn = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The reference is only nulled here when a live bitmap was recycled; setUserPhoto swaps the
   * reference without recycling the previous bitmap.
   */
  public void recycleOldBitmap() {
    if (userPhoto != null && !userPhoto.isRecycled()) {
      userPhoto.recycle();
      userPhoto = null;
    }
  }

  /**
   * Unlike updateUserInfo, this stores the serialized login object as-is, so it is expected to
   * carry its own "user" and "token" keys. A missing token is filled from the current one before
   * populate runs, so the stored copy and memory keep the same token.
   */
  public void saveUserInfo(YQUserLogin yqUserLogin) {
    try {
      JSONObject userJo = new JSONObject(YQGsonUtils.toJson(yqUserLogin));
      if (userJo.isNull("token")) {
        userJo.put("token", getToken());
      }
      populate(userJo);

      SharedPreferences sharedPreferences =
          AppContext.getInstance().getAppContext().getSharedPreferences("USER", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString("user_info", AesEncryptor.encrypt(userJo.toString()));
      editor.apply();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setBirthday(Long birthday) {
    try {
      getExtend().put("birthday", birthday);
      updateUserInfo();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void setCollege(String college) {
    try {
      getExtend().put("college", college);
      updateUserInfo();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void setCourse(String course) {
    try {
      getExtend().put("course", course);
      updateUserInfo();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * The crystals count lives on the top-level user object, matching getDiamond.
   */
  public void setDiamond(int diamond) {
    try {
      getUser().put("crystals", diamond);
      updateUserInfo();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setEducation(String education) {
    try {
      getExtend().put("education", education);
      updateUserInfo();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void setExam(String exam) {
    try {
      getExtend().put("exam", exam);
      updateUserInfo();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void setExamDate(String examDate) {
    try {
      getExtend().put("exam_date", examDate);
      updateUserInfo();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void setExamFinish(boolean examFinish) {
    try {
      getExtend().put("exam_finish", examFinish);
      updateUserInfo();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Replaces the whole extend object, dropping every profile answer that was stored before.
   */
  public void setExtend(JSONObject extend) {
    try {
      getUser().put("extend", extend);
      updateUserInfo();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Unlike the named setters, this does not call updateUserInfo, so the value stays in memory
   * until a later setter or setToken persists the record.
   */
  public void setExtendKeyValue(String key, String value) {
    try {
      getExtend().put(key, value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void setGender(int gender) {
    try {
      getUser().put("gender", gender);
      updateUserInfo();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setGraduateDate(String graduateDate) {
    try {
      getExtend().put("graduate_date", graduateDate);
      updateUserInfo();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void setHasAttend(int value) {
    try {
      getExtend().put("has_attend", value);
      updateUserInfo();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void setMajor(String major) {
    try {
      getExtend().put("major", major);
      updateUserInfo();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void setName(String name) {
    try {
      getUser().put("username", name);
      updateUserInfo();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setPartTime(int partTime) {
    try {
      getExtend().put("parttime", partTime);
      updateUserInfo();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void setPhotoUrl(String url) {
    try {
      getUser().put("photo_url", url);
      updateUserInfo();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setProvince(String province) {
    try {
      getExtend().put("province", province);
      updateUserInfo();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void setSegment(String segment) {
    try {
      getExtend().put("segment", segment);
      updateUserInfo();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void setTestType(String testType) {
    try {
      getExtend().put("test_type", testType);
      updateUserInfo();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Persists immediately, so the stored token follows the in-memory one.
   */
  public void setToken(String token) {
    this.token = token;
    updateUserInfo();
  }

  /**
   * getUserInfoFinish treats only the value 1 as finished.
   */
  public void setUserInfoFinish(int userInfoFinish) {
    try {
      getExtend().put("userinfo_finish", userInfoFinish);
      updateUserInfo();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Kept in memory only; the photo is never written to preferences.
   */
  public void setUserPhoto(Bitmap userPhoto) {
    this.userPhoto = userPhoto;
  }

  public void setWorkerStudent(String workerStudent) {
    try {
      getExtend().put("worker_student", workerStudent);
      updateUserInfo();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Any decrypt or JSON error is printed and leaves an empty record, so the app starts logged out
   * rather than failing.
   */
  private YQUserInfo() {
    try {
      SharedPreferences sharedPreferences = AppContext.getInstance()
          .getAppContext().getSharedPreferences("USER", Context.MODE_PRIVATE);
      String value = sharedPreferences.getString("user_info", null);
      if (value != null) {
        String str = AesDecryptor.decrypt(value);
        populate(new JSONObject(str));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Holder idiom: instance is built when this class is first loaded by getInstance.
   */
  private static class UserInfoHolder {
    static final YQUserInfo instance = new YQUserInfo();
  }
}
