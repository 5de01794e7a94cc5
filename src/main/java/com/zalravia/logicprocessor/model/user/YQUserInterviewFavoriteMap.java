/*
 * Carries one interview map as read by Gson, with its chapters, name, favorite count and map type,
 * plus fields without a serialized name: the certificate, first and expand flags and a consult
 * object. The certificate flag is assigned by the count model from the source list the map came
 * from. Together with the map type, that flag decides how favorites are removed.
 */
package com.zalravia.logicprocessor.model.user;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.remote.YQRecruitmentConsult;

import java.util.ArrayList;

public class YQUserInterviewFavoriteMap {
    public static final int MAP_TYPE_CERTIFICATE = 2;
    public static final int TYPE_CERTIFICATE = 0;
    public static final int TYPE_RECRUIT = 1;
    @SerializedName("favorite_count") private int favoriteCount;
    /**
     * Accepts either "map_id" or "id" from the JSON.
     */
    @SerializedName(value = "map_id", alternate = {"id"}) private int mapId;
    @SerializedName("chapter_data") private ArrayList<YQChapter> chapterData;

    @SerializedName("map_name") private String mapName;

    private boolean isCertificate;
    private boolean isFirst;

    @SerializedName("ad_ids") private ArrayList<Integer> adIds;
    private boolean isExpand;
    private YQRecruitmentConsult consult;
    @SerializedName("map_type") private int mapType;

    public ArrayList<Integer> getAdIds() {
        return adIds;
    }

    /**
     * Returns the stored list itself, so the removals done by the favorite models change this
     * map's chapters.
     */
    public ArrayList<YQChapter> getChapterData() {
        return chapterData;
    }

    public YQRecruitmentConsult getConsult() {
        return consult;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getMapId() {
        return mapId;
    }

    public String getMapName() {
        return mapName;
    }

    public int getMapType() {
        return mapType;
    }

    public boolean isCertificate() {
        return isCertificate;
    }

    /**
     * True only when the map is flagged as certificate and its map type equals
     * MAP_TYPE_CERTIFICATE (2). For example, a map of type 2 flagged as recruitment gives false,
     * as does a certificate map of any other type.
     */
    public boolean isCertificateAndType() {
        if (isCertificate) {
            if (mapType == MAP_TYPE_CERTIFICATE) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setAdIds(ArrayList<Integer> adIds) {
        this.adIds = adIds;
    }

    public void setCertificate(boolean certificate) {
        isCertificate = certificate;
    }

    public void setChapterData(ArrayList<YQChapter> chapterData) {
        this.chapterData = chapterData;
    }

    public void setConsult(YQRecruitmentConsult consult) {
        this.consult = consult;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }
}
