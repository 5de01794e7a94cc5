/*
 * Keeps the signed-in user's session as one shared instance: a JSON user object with a nested
 * "extend" object for profile answers, a token, a dot token, and several in-memory UI flags. The
 * first call to getInstance runs the constructor, which decrypts the stored "user_info" string
 * from the "USER" preferences and loads it through updateFromJson. Most setters write one key into
 * the JSON and then call saveUserInfo, which encrypts user, token and dotToken and writes them
 * back under that key. saveLogin and saveJson instead store the whole incoming JSON. The
 * eligibility, category and recent-registration checks read extend fields and create_time, and
 * isAddressValid matches an address level by level against XML assets.
 */
package app.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.order.YQAddress;
import com.zalravia.logicprocessor.model.user.YQUserDecoration;
import com.zalravia.logicprocessor.model.user.YQUserLogin;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.abtest.AbTestManager;
import app.context.AppContext;
import app.util.AppRuntime;
import app.util.AppSettings;
import app.util.PreferenceStore;
import app.util.TimeUtils;
import crypto.aes.AesDecryptor;
import crypto.aes.AesEncryptor;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Only the user JSON and the two tokens reach preferences. The loaded markers, tab positions,
 * inChat, registered and the avatar bitmap live only in memory and start from their defaults in
 * each process.
 */
public class UserSession {
    //用户主信息
    private boolean registered;
    /**
     * Only applyJson and updateFromJson set this, and only to true when the user's status is 1.
     * Only clear sets it back to false.
     */
    private boolean active = false;
    /**
     * May be null after applyJson or updateFromJson if the input has no "user" object. Readers go
     * through getUserObject, which replaces null with an empty object.
     */
    private JSONObject user;
    private String token;
    private String dotToken;
    private boolean firstRegister;
    /**
     * -1 means unset. getTabPosition returns a position only when both this and otherTabPosition
     * are set.
     */
    private int mapTabPosition = -1;
    private int mapCurrentTabPosition = 0;
    private int otherTabPosition = -1;
    private Bitmap avatarBitmap;
    private static final String SEGMENT_KINDERGARTEN = "幼儿园";
    private static final String CERT_TEACHER = "教师资格证";
    private static final String RECRUIT_TEACHER = "教师招聘";
    /**
     * In-memory flag, separate from the per-index values that saveRalreRexFilterSelect writes to
     * the preference store. resetTabPositions sets it to true.
     */
    private boolean ralreRexFilterSelect = false;
    /**
     * clear resets this flag, courseLoaded and ralreRexLoaded to false, so loaders run again for
     * the next user.
     */
    private boolean myMissionLoaded = false;
    private  boolean ralreRexLoaded = false;
    private boolean courseLoaded = false;
    private boolean inChat = false;
    private String defaultFlag = "false";
    private static final String EXAM_NATIONAL = "国考";
    private static final String SEGMENT_INSTITUTION = "事业单位";
    private static final String EXAM_CIVIL_SERVANT = "公务员";

    public boolean isMyMissionLoaded() {
        return myMissionLoaded;
    }

    public void setMyMissionLoaded(boolean myMissionLoaded) {
        this.myMissionLoaded = myMissionLoaded;
    }

    public boolean isRalreRexFilterSelect() {
        return ralreRexFilterSelect;
    }

    public void setRalreRexFilterSelect(boolean ralreRexFilterSelect) {
        this.ralreRexFilterSelect = ralreRexFilterSelect;
    }

    /**
     * Stored per index in the shared preference store. isRalreRexFilterSelectedAt reads the same
     * key and defaults to false.
     */
    public void saveRalreRexFilterSelect(boolean ralreRexFilterSelect, int index){
        PreferenceStore.getInstance().putBoolean("FREE_LIVE_FILTER_SELECT"+index,ralreRexFilterSelect);
    }
    /**
     * The holder class is initialised on the first getInstance call. The constructor's preference
     * read therefore happens lazily and once, and class initialisation makes it run on a single
     * thread.
     */
    private static class SingletonHolder {
        private static final UserSession INSTANCE = new UserSession();
    }

    public static UserSession getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Any failure in decrypting or parsing is caught and printed. The session then starts with
     * null tokens and no user, and isLoggedIn reports false.
     */
    private UserSession() {
        try {
            SharedPreferences preferences = AppRuntime.getInstance().getContext().getSharedPreferences("USER", Context.MODE_PRIVATE);
            String encryptStr = preferences.getString("user_info", null);
            if (encryptStr != null) {
                String infoStr = AesDecryptor.decrypt(encryptStr);
                JSONObject jsonObject = new JSONObject(infoStr);
                updateFromJson(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * editor.clear wipes every key in the "USER" preferences file, not only user_info. registered,
     * firstRegister, inChat and the tab positions keep their values.
     */
    public void clear() {
        token = null;
        dotToken = null;
        active = false;
        user = null;
        // recycleBitmap leaves the field set when the bitmap was already recycled, so the explicit
        // null assignment after it is what drops the reference in every case.
        recycleBitmap();
        avatarBitmap = null;
        SharedPreferences preferences = AppContext.getInstance().getAppContext().getSharedPreferences("USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
        myMissionLoaded = false;
        courseLoaded = false;
        ralreRexLoaded = false;
    }

    public boolean isWithin7Days(){
        // getCreateTime returns 0 when create_time is absent, and that 0 is passed on to TimeUtils
        // unchanged.
        return TimeUtils.dayDifferenceInclusive(getInstance().getCreateTime(), TimeUtils.getInstance().getCurrentServerTime())<=7;
    }

    public int getDaysSinceRegister() {
        return TimeUtils.dayDifference(getInstance().getCreateTime(), TimeUtils.getInstance().getCurrentServerTime());
    }

    /**
     * The stored layout is {user, token, dotToken}, which updateFromJson reads back on the next
     * start. getToken is used here, so in the test environment a test token is persisted as the
     * token. apply writes asynchronously, and failures are only printed.
     */
    private void saveUserInfo() {
        try {
            JSONObject userInfo = new JSONObject();
            userInfo.put("user", getUserObject());
            userInfo.put("token", getToken());
            userInfo.put("dotToken", getDotToken());
            SharedPreferences preferences = AppContext.getInstance().getAppContext().getSharedPreferences("USER", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("user_info", AesEncryptor.encrypt(userInfo.toString()));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDotToken() {
        return dotToken;
    }

    public String getToken() {
        //测试环境下优先使用测试token
        if (AppSettings.getInstance().isTestEnvironment()) {
            return AppRuntime.getInstance().getTestToken() == null ? token : AppRuntime.getInstance().getTestToken();
        } else {
            return token;
        }
    }

    /**
     * Persists at once. Because the whole blob is rewritten, the current user JSON and dotToken
     * are saved again with it.
     */
    public void setToken(String token) {
        this.token = token;
        saveUserInfo();
    }

    public void setDotToken(String dotToken) {
        this.dotToken = dotToken;
        saveUserInfo();
    }

    public long getId() {
        // optLong yields 0 when there is no id, so 0 also stands for "no user loaded".
        return getUserObject().optLong("id");
    }

    public long getDataCenterId() {
        return getUserObject().optLong("data_center_id");
    }

    public long getCreateTime() {
        return getUserObject().optLong("create_time");
    }

    public String getEncodeId() {
        return getUserObject().optString("encode_id");
    }

    public boolean isMale() {
        return getUserObject().optInt("gender") == 1;
    }

    //1-男
    public int getGender(){
        return getUserObject().optInt("gender");
    }

    public void setUsername(String username) {
        try {
            // getUserObject never returns null, so this put goes to the in-memory object even
            // before any login.
            getUserObject().put("username", username);
            saveUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPhotoUrl() {
        return getUserObject().optString("photo_url");
    }

    public void setPhotoUrl(String photoUrl) {
        try {
            getUserObject().put("photo_url", photoUrl);
            saveUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each extend setter writes one key and then persists the whole session. With Android's
     * JSONObject, passing a null value removes the key, so the matching getter then returns null.
     */
    public void setCity(String city) {
        try {
            getExtend().put("city", city);
            saveUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setHasAttend(int hasAttend) {
        try {
            getExtend().put("has_attend", hasAttend);
            saveUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCourse(String course) {
        try {
            getExtend().put("course", course);
            saveUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * A null datetime removes the key, and getBirthday then returns 0.
     */
    public void setBirthday(Long datetime) {
        try {
            getExtend().put("birthday", datetime);
            saveUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setEducation(String education) {
        try {
            getExtend().put("education", education);
            saveUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCollege(String college) {
        try {
            getExtend().put("college", college);
            saveUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setMajor(String major) {
        try {
            getExtend().put("major", major);
            saveUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setGraduateDate(String graduateDate) {
        try {
            getExtend().put("graduate_date", graduateDate);
            saveUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setProvince(String province) {
        try {
            getExtend().put("province", province);
            saveUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setPartTime(int canPartTime) {
        try {
            getExtend().put("parttime", canPartTime);
            saveUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setSegment(String segment) {
        try {
            getExtend().put("segment", segment);
            saveUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setExam(String exam) {
        try {
            getExtend().put("exam", exam);
            saveUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setTestType(String testType) {
        try {
            getExtend().put("test_type", testType);
            saveUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setExamDate(String examDate) {
        try {
            getExtend().put("exam_date", examDate);
            saveUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored as a boolean. isExamFinished accepts both this form and the integer 1.
     */
    public void setExamFinish(boolean examFinish) {
        try {
            getExtend().put("exam_finish", examFinish);
            saveUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setWorkerStudent(String workerStudent) {
        try {
            getExtend().put("worker_student", workerStudent);
            saveUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUserinfoFinished(int finished) {
        try {
            getExtend().put("userinfo_finish", finished);
            saveUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setPasswordFinished(int finished) {
        try {
            getExtend().put("userpassword_finish", finished);
            saveUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setGenderCode(int gender) {
        try {
            getUserObject().put("gender", gender);
            saveUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same "gender" key as setGenderCode.
     */
    public void setMale(int male) {
        try {
            getUserObject().put("gender", male);
            saveUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isUserInfoFinished() {
        // Any value other than 1, including a missing key, counts as unfinished.
        return getExtend().optInt("userinfo_finish") == 1;
    }

    public boolean isPasswordFinished() {
        return getExtend().optInt("userpassword_finish") == 1;
    }

    public boolean isExamFinished() {
        // The server sends exam_finish as 1 (YQUserLogin.ExtendBean), setExamFinish stores a boolean.
        return getExtend().optBoolean("exam_finish") || getExtend().optInt("exam_finish") == 1;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * Goes through getToken, so in the test environment a test token alone makes the user count as
     * logged in.
     */
    public boolean isLoggedIn() { return !android.text.TextUtils.isEmpty(getToken()); }

    public void save() { saveUserInfo(); }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public Bitmap getAvatarBitmap() {
        return avatarBitmap;
    }

    public void setAvatarBitmap(Bitmap avatarBitmap) {
        this.avatarBitmap = avatarBitmap;
    }

    /**
     * The field is nulled only inside the branch. A null bitmap or one already recycled stays as
     * it is.
     */
    public void recycleBitmap() {
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
    }

    public String getAssistantCode() {
        return getUserObject().optString("assistant_code");
    }

    public String getActivateId() {
        return getUserObject().optString("activate_id");
    }

    /**
     * The new empty object lives only in memory until some setter calls saveUserInfo.
     */
    public JSONObject getUserObject() {
        if (user == null) {
            user = new JSONObject();
        }
        return user;
    }

    /**
     * When "extend" is missing or is not an object, setExtend installs an empty one and persists
     * the session, so this read can also write to preferences.
     */
    public JSONObject getExtend() {
        if (getUserObject().optJSONObject("extend") == null) {
            setExtend(new JSONObject());
        }
        return getUserObject().optJSONObject("extend");
    }

    public String getUsername() {
        return getUserObject().optString("username");
    }

    public Boolean isTeacher() {
        return getUserObject().optBoolean("is_teacher");
    }

    public String getMobile() {
        return getUserObject().optString("phone");
    }

    /**
     * The input must be at least 11 characters. For example, "12345678901" becomes "123****8901".
     * A longer number keeps everything from index 7 on, so the part hidden is always the
     * characters at indices 3 to 6.
     */
    public String getMask() {
        String phone = getMobile();
        if (TextUtils.isEmpty(phone)) {
            return "";
        }

        if (phone.length() < 11) {
            return "";
        }

        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public String getPhone() {
        return getMobile();
    }

    public long getUserId() {
        return getId();
    }

    public boolean hasNoPhone(){
        return TextUtils.isEmpty(getMobile());
    }


    /**
     * Replaces the whole extend object, so keys not present in the new object are lost.
     */
    public void setExtend(JSONObject extend) {
        try {
            getUserObject().put("extend", extend);
            saveUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the named setters, this does not persist. A call to save() is needed to write the
     * change.
     */
    public void putExtend(String key, String value) {
        try {
            getExtend().put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getCrystals() {
        return getUserObject().optInt("crystals");
    }

    public void setCrystals(int crystals) {
        try {
            getUserObject().put("crystals", crystals);
            saveUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCancelled() {
        return getUserObject().optBoolean("is_cancel");
    }

    public boolean isRegisteredRecently() {
        try {
            // A ParseException from formatting or comparing create_time is rethrown unchecked, so
            // it reaches the caller as a crash rather than a false result.
            return TimeUtils.getInstance().isWithinDays(TimeUtils.getInstance().formatDate(getInstance().getCreateTime()), 14);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isRecentlyCreated() {
        try {
            // Same create_time path as isRegisteredRecently. Only the check differs: isRecentDate
            // here versus a 14-day window there.
            return TimeUtils.getInstance().isRecentDate(TimeUtils.getInstance().formatDate(getInstance().getCreateTime()));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public void setSignInGodPhotoUrl(String signInGodPhotoUrl){
        try {
            getUserObject().put("sign_in_god_photo_url", signInGodPhotoUrl);
            saveUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSignInGodPhotoUrl(){
        return getUserObject().optString("sign_in_god_photo_url");
    }

    /**
     * Android's optString turns a JSON null into the text "null", so {"city": null} yields null
     * here, the same as a missing key. A stored string "null" is treated the same way. Numbers and
     * booleans come back in their text form.
     */
    private String getExtendString(String string) {
        return getExtend().has(string) && !getExtend().optString(string).equals("null") ? getExtend().optString(string) : null;
    }

    public String getCity() {
        return getExtendString("city");
    }

    public Integer getHasAttend() {
        try {
            // has() is true for a JSON null or a non-numeric string, and getInt then throws. The
            // catch makes those cases return null as well.
            return getExtend().has("has_attend") ? getExtend().getInt("has_attend") : null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getProvince() {
        return getExtendString("province");
    }

    public boolean isKindergarten() {
        // Compares the extend segment with the kindergarten constant. A missing segment gives
        // false.
        return (getExtendString("segment") != null) && getExtendString("segment").equals(SEGMENT_KINDERGARTEN);
    }

    public Integer getPartTime() {
        try {
            return getExtend().has("parttime") ? getExtend().getInt("parttime") : null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCourse() {
        return getExtendString("course");
    }

    public String getEducation() {
        return getExtendString("education");
    }

    public String getMajor() {
        return getExtendString("major");
    }

    public String getCollege() {
        return getExtendString("college");
    }

    public String getGraduateDate() {
        return getExtendString("graduate_date");
    }

    public String getSegment() {
        return getExtendString("segment");
    }

    public String getExam() {
        return getExtendString("exam");
    }

    public String getTestType() {
        return getExtendString("test_type");
    }

    /**
     * Returns 0 both when birthday is absent and when it cannot be read as a long.
     * isProfileComplete treats 0 as "not set".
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

    public String getExamDate() {
        return getExtendString("exam_date");
    }

    public String getWorkerStudent() {
        return getExtendString("worker_student");
    }

    public boolean isProfileComplete() {
        // Requires birthday, worker_student, parttime, education, college, major and graduate_date
        // all to be present. Province, city, exam and segment play no part in this check.
        return ((getBirthday() != 0 && !TextUtils.isEmpty(getWorkerStudent()))
                && (getPartTime() != null && !TextUtils.isEmpty(getEducation())))
                && ((!TextUtils.isEmpty(getCollege()) && !TextUtils.isEmpty(getMajor())) && !TextUtils.isEmpty(getGraduateDate()));
    }


    public void setFirstRegister(boolean firstRegister) {
        this.firstRegister = firstRegister;
    }

    public boolean isFirstRegister() {
        return this.firstRegister;
    }

    /**
     * Has two modes. With hasDotToken set, only dotToken changes, and it keeps its old value when
     * the key is missing. Otherwise the token keeps its old value if absent, user is replaced
     * outright (null if absent), and registered becomes false when is_register is missing.
     */
    public void applyJson(JSONObject data, boolean hasDotToken) {
        if (!hasDotToken && data == null) {
            this.user = new JSONObject();
            return;
        }
        try {
            if (hasDotToken) {
                dotToken = data.optString("dotToken", dotToken);
            } else {
                token = data.optString("token", token);
                user = data.optJSONObject("user");
                registered = data.optBoolean("is_register");
                // The identity array read here is not stored. Identities are read from the user
                // object by hasIdentityOne, hasIdentityThree and getIdentities.
                JSONArray userIdentityArray = data.optJSONArray("user_identity");
                if (user != null && user.optInt("status") == 1) {
                    active = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isNull is also true when the key is absent, so {"token":"abc"} gains dotToken "abc". In
     * memory only dotToken is applied, but the whole object replaces user_info. The constructor of
     * the next process therefore loads its user and token from this object.
     */
    public void saveJson(JSONObject jsonObject) {
        try {
            if (jsonObject.isNull("dotToken")) {
                jsonObject.put("dotToken", jsonObject.optString("token"));
            }

            applyJson(jsonObject, true);
            SharedPreferences preferences = AppContext.getInstance().getAppContext().getSharedPreferences("USER", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("user_info", AesEncryptor.encrypt(jsonObject.toString()));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * saveUserInfo writes no is_register key, so after a restart from such a blob registered is
     * false. A null info clears the user but keeps both tokens.
     */
    public void updateFromJson(JSONObject info) {
        if (info == null) {
            user = new JSONObject();
            return;
        }
        try {
            dotToken = info.optString("dotToken", dotToken);
            token = info.optString("token", token);
            user = info.optJSONObject("user");
            registered = info.optBoolean("is_register");
            if (user != null && user.optInt("status") == 1) {
                active = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveLogin(YQUserLogin login) {
        // Resetting this runtime flag makes hasIdentityThree depend only on the stored identities
        // again.
        AppRuntime.getInstance().setQuestionAnsweringTalent(false);
        try {
            // The login model is turned into JSON through Gson so that applyJson and the stored
            // blob use the same keys as the rest of the class.
            JSONObject loginJo = new JSONObject(YQGsonUtils.toJson(login));
            // A login response without a token keeps the current session token. The same holds for
            // dotToken below.
            if (loginJo.isNull("token")) {
                loginJo.put("token", getToken());
            }
            if (loginJo.isNull("dotToken")) {
                loginJo.put("dotToken", getDotToken());
            }
            applyJson(loginJo, false);
            SharedPreferences preferences = AppContext.getInstance().getAppContext().getSharedPreferences("USER", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("user_info", AesEncryptor.encrypt(loginJo.toString()));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSessionActive() {
        try {
            // Checks whether create_time, formatted as a date and time, falls on the current day
            // according to TimeUtils. A ParseException is rethrown unchecked.
            return TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDateTime(getInstance().getCreateTime()));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public long getCornerMarkTime(String customDay) {
        // customDay must be a decimal integer. Integer.parseInt throws NumberFormatException for
        // null or non-numeric text, and nothing here catches it.
        return TimeUtils.getInstance().addClockOffset(getInstance().getCreateTime(), Integer.parseInt(customDay));
    }

    public void setInChat(boolean chat) {
        this.inChat = chat;
    }

    public boolean isInChat() {
        return inChat;
    }

    public boolean hasIdentityOne() {
        ArrayList<String> userIdentityList = new ArrayList<>();
        try{
            JSONArray array = getUserObject().optJSONArray("user_identity");
            if (array!=null){
               for (int i=0;i<array.length();i++){
                   // Android's getString coerces numbers, so an identity stored as 1 or as "1"
                   // both match the "1" check below.
                   userIdentityList.add(array.getString(i));
               }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return userIdentityList.contains("1");
    }

    public boolean hasIdentityThree() {
        // The runtime flag short-circuits the check, so it can grant identity 3 without any stored
        // identity.
        if(AppRuntime.getInstance().isQuestionAnsweringTalent()){
            return true;
        }
        ArrayList<String> userIdentityList = new ArrayList<>();
        try{
            JSONArray array = getUserObject().optJSONArray("user_identity");
            if (array!=null){
                for (int i=0;i<array.length();i++){
                    userIdentityList.add(array.getString(i));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        for (int i=0;i<userIdentityList.size();i++){
            if (userIdentityList.get(i).equals("3")){
                return true;
            }
        }
        return false;
    }

    public boolean isCourseLoaded() {
        return courseLoaded;
    }

    public void setCourseLoaded(boolean courseLoaded) {
        this.courseLoaded = courseLoaded;
    }

    public boolean isRalreRexLoaded() {
        return ralreRexLoaded;
    }

    public void setRalreRexLoaded(boolean ralreRexLoaded) {
        this.ralreRexLoaded = ralreRexLoaded;
    }

    public boolean isRalreRexFilterSelectedAt(int i) {
       return PreferenceStore.getInstance().getBoolean2("FREE_LIVE_FILTER_SELECT"+i,false);
    }

    /**
     * This sets ralreRexFilterSelect to true, not false.
     */
    public void resetTabPositions() {
        otherTabPosition = -1;
        mapTabPosition = -1;
        ralreRexFilterSelect = true;
    }

    public int getTabPosition() {
        // Both positions must be set. For example, map 2 and other 1 give 1, while map -1 and
        // other 1 give -1.
        if (otherTabPosition != -1 && mapTabPosition != -1) {
            return otherTabPosition;
        }
        return -1;
    }

    public int getMapTabPosition() {
        return mapTabPosition;
    }

    public void setMapTabPosition(int mapTabPosition) {
        this.mapTabPosition = mapTabPosition;
    }

    public int getMapCurrentTabPosition() {
        return mapCurrentTabPosition;
    }

    public void setMapCurrentTabPosition(int mapCurrentTabPosition) {
        this.mapCurrentTabPosition = mapCurrentTabPosition;
    }

    public int getOtherTabPosition() {
        return otherTabPosition;
    }

    public void setOtherTabPosition(int otherTabPosition) {
        this.otherTabPosition = otherTabPosition;
    }

    public boolean isFreeTrialAvailable() {
        String exam = getInstance().getExam() == null ? "" : getInstance().getExam();
        String testType = getInstance().getTestType() == null ? "" : getInstance().getTestType();

        // The exam must be the teacher-certificate exam and the test type must be the written
        // exam. Null values were turned into "" above, so they simply fail these checks.
        boolean isCertTeacherWrittenExam = (exam.equals(CERT_TEACHER)) && (testType.equals("笔试"));

        boolean is32SceneOn = AbTestManager.isScene32On();
        boolean is7DaysWithin = TimeUtils.dayDifferenceInclusive(getInstance().getCreateTime(), TimeUtils.getInstance().getCurrentServerTime()) <= 7;
        // All four conditions must hold: scene 32 on, account not cancelled, created within 7
        // inclusive days by server time, and cert-teacher written exam.
        return is32SceneOn && !getInstance().isCancelled() && is7DaysWithin && isCertTeacherWrittenExam;
    }

    public boolean isNewUserEligible() {
        String exam = getInstance().getExam() == null ? "" : getInstance().getExam();
        String testType = getInstance().getTestType() == null ? "" : getInstance().getTestType();

        boolean isCertTeacherWrittenExam = (exam.equals(CERT_TEACHER)) && (testType.equals("笔试"));
        // Same rule as isFreeTrialAvailable, except that the second scene-32 variant is also
        // accepted.
        boolean is32SceneOn = AbTestManager.isScene32On()||AbTestManager.isScene32Variant2();
        boolean is7DaysWithin = TimeUtils.dayDifferenceInclusive(getInstance().getCreateTime(), TimeUtils.getInstance().getCurrentServerTime()) <= 7;
        return is32SceneOn && !getInstance().isCancelled() && is7DaysWithin && isCertTeacherWrittenExam;
    }

    public boolean isTeacherRecruitEligible() {
        String course = getCourse();
        String province = getProvince();
        String segment = getSegment();
        String exam = getExam();
        String testType = getTestType();
        // Exam, test type and segment must all be non-empty. Course and province are optional at
        // this point.
        if (TextUtils.isEmpty(exam) || TextUtils.isEmpty(testType) || TextUtils.isEmpty(segment)) {
            return false;
        }

        boolean isCertTeacher = exam.equals(CERT_TEACHER);
        boolean isRecruitTeacher = exam.equals(RECRUIT_TEACHER);

        // A cert-teacher candidate passes with a kindergarten segment or any course, and province
        // is not needed. For example, exam = certificate, segment = kindergarten and course empty
        // returns true.
        if (isCertTeacher && (segment.equals(SEGMENT_KINDERGARTEN) || !TextUtils.isEmpty(course))) {
            return true;
        }

        // A recruit-teacher candidate always needs a province, plus either the kindergarten
        // segment or a course. Any other exam returns false.
        return isRecruitTeacher && ((segment.equals(SEGMENT_KINDERGARTEN) && !TextUtils.isEmpty(province)) || (!TextUtils.isEmpty(course) && !TextUtils.isEmpty(province)));

    }

    /**
     * When several entries have type 1, the last one wins. With none, a new empty decoration is
     * returned. An entry without an integer "type" throws JSONException, which is rethrown
     * unchecked.
     */
    public YQUserDecoration getSkinDecoration(){
        YQUserDecoration skinDecoration = new YQUserDecoration();
        try{
            JSONArray array = getUserObject().optJSONArray("user_decoration");
            if (array!=null){
                for (int i=0;i<array.length();i++){
                    if (array.getJSONObject(i).getInt("type")==1){
                        YQUserDecoration decoration = YQGsonUtils.fromJson(array.getJSONObject(i), YQUserDecoration.class);
                        skinDecoration = decoration;
                    }
                }
            }
        }catch (JSONException e){
            throw new RuntimeException(e);
        }
        return skinDecoration;
    }

    public boolean hasSkinHeadImg() {
        YQUserDecoration decoration = getSkinDecoration();
        // An empty head image string counts the same as a missing one.
        return decoration != null && decoration.getProfileUrls() != null
                && decoration.getProfileUrls().getHeadImg() != null
                && !decoration.getProfileUrls().getHeadImg().equals("");
    }

    /**
     * Same scan as getSkinDecoration, for type 2. The last matching entry wins, and an empty
     * decoration is returned when none match.
     */
    public YQUserDecoration getProfileDecoration(){
        YQUserDecoration decoration = new YQUserDecoration();
        try{
            JSONArray array = getUserObject().optJSONArray("user_decoration");
            if (array!=null){
                for (int i=0;i<array.length();i++){
                    if (array.getJSONObject(i).getInt("type")==2){
                        YQUserDecoration profileDecoration = YQGsonUtils.fromJson(array.getJSONObject(i), YQUserDecoration.class);
                        decoration = profileDecoration;
                    }
                }
            }
        }catch (JSONException e){
            throw new RuntimeException(e);
        }
        return decoration;
    }

    public String getProfileBgImg(){
        // Starts as "", which is returned when there is no type-2 entry or it has no profile URLs.
        String profileBgImg = "";
        try{
            JSONArray array = getUserObject().optJSONArray("user_decoration");
            if (array!=null){
                for (int i=0;i<array.length();i++){
                    if (array.getJSONObject(i).getInt("type")==2){
                        YQUserDecoration profileDecoration = YQGsonUtils.fromJson(array.getJSONObject(i), YQUserDecoration.class);
                        if (profileDecoration.getProfileUrls()!=null){
                            profileBgImg = profileDecoration.getProfileUrls().getBgImg();
                        }
                    }
                }
            }
        }catch (JSONException e){
            throw new RuntimeException(e);
        }
        return profileBgImg;
    }

    /**
     * Returns null when the user has no user_decoration array. Otherwise it returns that same
     * array after the loop.
     */
    public JSONArray removeType1Decorations() {
        JSONArray array=null;
        try {
            array = getUserObject().optJSONArray("user_decoration");
            if (array!=null){
                for (int i=0;i<array.length();i++){
                    if (array.getJSONObject(i).getInt("type")==1){
                        JSONObject jsonObject1 =new JSONObject(YQGsonUtils.toJson(array));
                        // The index steps back after each removal, so the element that shifts
                        // into slot i is checked as well.
                        // The method also changes the stored user object itself, not a copy, and
                        // nothing here persists the change.
                        array.remove(i);
                        i--;
                    }
                }
            }
        } catch (JSONException e) {
           throw new RuntimeException(e);
        }
        return array;
    }

    /**
     * Uses the same coercion to strings as hasIdentityOne. A read error keeps the entries
     * collected so far and returns them.
     */
    public ArrayList<String> getIdentities(){
        ArrayList<String> userIdentityList = new ArrayList<>();
        try{
            JSONArray array = getUserObject().optJSONArray("user_identity");
            if (array!=null){
                for (int i=0;i<array.length();i++){
                    userIdentityList.add(array.getString(i));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return userIdentityList;
    }

    public void setSkinDecoration(YQUserDecoration skinDecoration){
        try{
            int flag = 0;
            JSONArray userDecoration = getUserObject().optJSONArray("user_decoration");
            JSONObject jsonObject =new JSONObject(YQGsonUtils.toJson(skinDecoration));
            // An empty existing array is swapped for a new one holding only this decoration.
            if (userDecoration==null||userDecoration.length()==0){
                userDecoration = new JSONArray();
                userDecoration.put(jsonObject);
                getUserObject().put("user_decoration", userDecoration);
            }else {
                for (int i=0;i<userDecoration.length();i++){
                    // Each type-1 entry is removed and the new one is appended, so the replaced
                    // decoration ends up at the end of the array. The flag stops a second append
                    // after the loop.
                    if(userDecoration.getJSONObject(i).getInt("type")==1){
                        userDecoration.remove(i);
                        userDecoration.put(jsonObject);
                        flag = 1;
                    }
                }
                if(flag!=1){
                    // The change stays in memory. It reaches preferences only when a later call
                    // runs saveUserInfo.
                    userDecoration.put(jsonObject);
                }
            }
        }catch (JSONException e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Mirrors setSkinDecoration, but replaces or appends the type-2 entry.
     */
    public void setProfileDecoration(YQUserDecoration profileDecoration){
        try{
            int flag = 0;
            JSONArray userDecoration = getUserObject().optJSONArray("user_decoration");
            JSONObject jo =new JSONObject(YQGsonUtils.toJson(profileDecoration));
            if (userDecoration==null||userDecoration.length()==0){
                userDecoration = new JSONArray();
                userDecoration.put(jo);
                getUserObject().put("user_decoration", userDecoration);
            }else {
                for (int i=0;i<userDecoration.length();i++){
                    if(userDecoration.getJSONObject(i).getInt("type")==2){
                        userDecoration.remove(i);
                        userDecoration.put(jo);
                        flag = 1;
                    }
                }
                if(flag!=1){
                    userDecoration.put(jo);
                }
            }
        }catch (JSONException e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Codes are 0 for cert-teacher written, 1 for cert-teacher other, 2 for any other exam
     * written, and 3 otherwise. A null exam and a null test type give 3.
     */
    public int getUserCategory(){
        if (TextUtils.equals(getExam(),CERT_TEACHER)){
            if (TextUtils.equals(getTestType(),"笔试")){
                return 0;
            }else {
                return 1;
            }
        }else{
            if (TextUtils.equals(getTestType(),"笔试")){
                return 2;
            }else {
                return 3;
            }
        }
    }

    public boolean isCivilServantWithProvince() {
        String exam = getExam();
        String province = getProvince();
        String segment = getSegment();
        String testEnvironment = getTestType();
        // Uses the same presence rule as isTeacherRecruitEligible: exam, test type and segment
        // must all be set.
        if (TextUtils.isEmpty(exam)||TextUtils.isEmpty(testEnvironment)||TextUtils.isEmpty(segment)){
            return false;
        }
        if (exam.equals(EXAM_CIVIL_SERVANT)&&segment.equals(EXAM_NATIONAL)){
            return true;
        }
        // Apart from the civil-servant national case, any non-empty province passes, whatever the
        // exam. For example, a recruit-teacher exam with a province set returns true.
        return (!TextUtils.isEmpty(province));
    }

    public String getExamLabel() {
        String exam = getExam() == null ? "" : getExam();
        String testType = getTestType() == null ? "" : getTestType();
        String tag = "";
        // For example, exam "公务员" with no test type gives "公务员-", and both missing give "".
        if ((exam + testType).length() != 0) {
            tag = exam + "-" + testType;
        }
        return tag;
    }

    /**
     * Each level reloads and parses its asset file, filtered by the parent id found one level up.
     * When the section has no villages, the address is valid. Otherwise a non-empty village name
     * that matches is required, and an empty one falls through to false.
     */
    public boolean isAddressValid(YQExpress express) {
        final List<YQAddress> provinces = loadAddresses("provinces.xml", 0);
        YQAddress province = findAddressByName(provinces, express.getExpressProvince());
        if (province != null) {
            final List<YQAddress> cities = loadAddresses("cities.xml", province.getId());
            YQAddress city = findAddressByName(cities, express.getExpressCity());
            if (city != null) {
                final List<YQAddress> sections = loadAddresses("sections.xml", city.getId());
                YQAddress section = findAddressByName(sections, express.getExpressSection());
                if (section != null) {
                    final List<YQAddress> villages = loadAddresses("villages.xml", section.getId());
                    if (villages.size() == 0) {
                        return true;
                    } else if (!TextUtils.isEmpty(express.getExpressVillage())) {
                        YQAddress village = findAddressByName(villages, express.getExpressVillage());
                        return village != null;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A parentId of 0 keeps every Address element and ignores its pId attribute. Attributes are
     * read by position, not by name. A parse error returns the entries collected so far, while a
     * non-numeric id throws NumberFormatException, which is not caught here.
     */
    private List<YQAddress> loadAddresses(String fileName, int parentId) {
        final List<YQAddress> list = new ArrayList<>();
        InputStream inStream = null;
        try {
            inStream = AppContext.getInstance().getAppContext().getAssets().open(fileName);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser pullParser = factory.newPullParser();
            pullParser.setInput(inStream, "UTF-8");
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Address 属性依次为 id、name、pId、type
                        if (pullParser.getName().equals("Address")) {
                            if (parentId == 0) {
                                YQAddress address = new YQAddress();
                                address.setId(Integer.valueOf(pullParser.getAttributeValue(0)));
                                address.setName(pullParser.getAttributeValue(1));
                                address.setpId(0);
                                address.setType(Integer.valueOf(pullParser.getAttributeValue(3)));
                                list.add(address);
                            } else {
                                // Reads and compares pId only for child levels. Only matching
                                // entries are built.
                                int pId = Integer.valueOf(pullParser.getAttributeValue(2));
                                if (pId == parentId) {
                                    YQAddress address = new YQAddress();
                                    address.setId(Integer.valueOf(pullParser.getAttributeValue(0)));
                                    address.setName(pullParser.getAttributeValue(1));
                                    address.setpId(pId);
                                    address.setType(Integer.valueOf(pullParser.getAttributeValue(3)));
                                    list.add(address);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = pullParser.next();
            }
        } catch (IOException | XmlPullParserException ex) {
            ex.printStackTrace();
        } finally {
            // Closing in finally releases the asset stream after success and after a parse error
            // alike.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Returns the first exact, case-sensitive match, or null. A null name from the address model
     * matches nothing, so validation fails at that level.
     */
    private YQAddress findAddressByName(List<YQAddress> list, String address) {
        for (YQAddress item : list) {
            if (item.getName().equals(address)) {
                return item;
            }
        }
        return null;
    }


}
