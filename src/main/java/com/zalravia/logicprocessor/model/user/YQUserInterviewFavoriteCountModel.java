/*
 * Turns the certificate and recruitment interview lists read from JSON into one flat list of
 * top-level favorite entries, and later removes favorites from the maps behind those entries.
 * getMapFavoriteList must run before removeLevelFavorites1: it builds mapsFavorite, which the
 * removal walks, and it sets each map's certificate flag, which decides how the removal matches
 * favorites. Entries hold the same map objects as the source lists, so removals change those maps'
 * chapter data in place. After removing favorites, level counts are recounted, and chapters or
 * levels whose count is zero are pruned.
 */
package com.zalravia.logicprocessor.model.user;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQFavorite;
import com.zalravia.logicprocessor.model.mission.YQLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YQUserInterviewFavoriteCountModel {
    @SerializedName("certificate_interview") private List<YQUserInterviewFavoriteMap> certificateInterviews;
    @SerializedName("recruit_interview") private List<YQUserInterviewFavoriteMap> recruitInterviews;
    /**
     * Assigned only by getMapFavoriteList and read by removeLevelFavorites1; it stays null until
     * the first build.
     */
    private List<YQUserInterviewFavorite> mapsFavorite;


    /**
     * Drops chapters whose stored favorite count is zero and, in the remaining chapters, drops
     * levels whose count is zero. Removal goes through the iterators so the lists can shrink while
     * being walked. The chapter count is read as stored and is not recomputed from its levels.
     */
    private void removeEmptyChapterOrLevel1(List<YQChapter> chapterData) {
        Iterator<YQChapter> chapterIterator = chapterData.iterator();
        while (chapterIterator.hasNext()) {
            YQChapter chapter = chapterIterator.next();
            if (chapter.getChapterFavoritesCount() == 0) {
                chapterIterator.remove();
            } else {
                Iterator<YQLevel> levelIterator = chapter.getLevels().iterator();
                while (levelIterator.hasNext()) {
                    YQLevel level = levelIterator.next();
                    if (level.getFavoritesCount() == 0) {
                        levelIterator.remove();
                    }
                }
            }
        }
    }

    private void removeEmptyMap(YQUserInterviewFavoriteMap map, Iterator<YQUserInterviewFavoriteMap> mapIterator) {
        if (map.getFavoriteCount() == 0) {
            mapIterator.remove();
        }

    }

    public List<YQUserInterviewFavoriteMap> getCertificateInterviews() {
        return certificateInterviews;
    }

    /**
     * Rebuilds the list from scratch on each call, with certificate maps first and recruitment
     * maps after; a null or empty source list adds nothing. Each entry is a top-level node (level
     * type 1) carrying the map's id, name and count. For example, two certificate maps and one
     * recruitment map give three entries, and the first and third are marked first, one per group.
     */
    public List<YQUserInterviewFavorite> getMapFavoriteList() {
        mapsFavorite = new ArrayList<>();
        if (certificateInterviews != null && !certificateInterviews.isEmpty()) {
            List<YQUserInterviewFavorite> interviewFavoritesList = new ArrayList<>();
            for (YQUserInterviewFavoriteMap favoriteMap : certificateInterviews) {
                YQUserInterviewFavorite favorite = new YQUserInterviewFavorite();
                // Recording the group on the map itself is what later lets isCertificateAndType
                // choose question-id matching in removeLevelFavorites1.
                favoriteMap.setCertificate(true);
                favorite.setId(favoriteMap.getMapId());
                favorite.setName(favoriteMap.getMapName());
                favorite.setLevelType(1);
                favorite.setCount(favoriteMap.getFavoriteCount());
                favorite.setMap(favoriteMap);
                favorite.setMapFavorite(true);
                interviewFavoritesList.add(favorite);
            }
            if (!interviewFavoritesList.isEmpty()) {
                interviewFavoritesList.get(0).setFirst(true);
                mapsFavorite.addAll(interviewFavoritesList);
            }
        }
        if (recruitInterviews != null && !recruitInterviews.isEmpty()) {
            List<YQUserInterviewFavorite> interviewFavoritesList = new ArrayList<>();
            for (YQUserInterviewFavoriteMap favoriteMap : recruitInterviews) {
                YQUserInterviewFavorite favorite = new YQUserInterviewFavorite();
                favoriteMap.setCertificate(false);
                favorite.setId(favoriteMap.getMapId());
                favorite.setName(favoriteMap.getMapName());
                favorite.setLevelType(1);
                favorite.setCount(favoriteMap.getFavoriteCount());
                favorite.setMap(favoriteMap);
                favorite.setMapFavorite(true);
                interviewFavoritesList.add(favorite);
            }
            if (!interviewFavoritesList.isEmpty()) {
                interviewFavoritesList.get(0).setFirst(true);
                mapsFavorite.addAll(interviewFavoritesList);
            }
        }
        return mapsFavorite;
    }

    public List<YQUserInterviewFavoriteMap> getRecruitInterviews() {
        return recruitInterviews;
    }

    /**
     * Removes favorites from every level of every map in mapsFavorite, then sets each level's
     * count to what is left and prunes empty chapters and levels. For a certificate map of the
     * certificate type, a favorite goes when its question id is in favoriteId, and a null
     * favoriteId removes none. For every other map, a favorite goes when its real level id equals
     * realLevelId, and favoriteId is ignored.
     */
    public void removeLevelFavorites1(int realLevelId, List<Integer> favoriteId) {
        for (YQUserInterviewFavorite favoriteMap : mapsFavorite) {
            Iterator<YQChapter> chapterIterator = favoriteMap.getMap().getChapterData().iterator();
            while (chapterIterator.hasNext()) {
                YQChapter chapter = chapterIterator.next();
                for (YQLevel level : chapter.getLevels()) {
                    Iterator<YQFavorite> favoriteIterator = level.getFavorites().iterator();
                    while (favoriteIterator.hasNext()) {
                        YQFavorite favorite = favoriteIterator.next();
                        if (favoriteMap.getMap().isCertificateAndType()) {
                            if (favoriteId != null) {
                                if (favoriteId.contains(favorite.getQuestionId())) {
                                    favoriteIterator.remove();
                                }
                            }
                        } else {
                            if (favorite.getRealLevelId() == realLevelId) {
                                favoriteIterator.remove();
                            }
                        }
                    }
                    level.setFavoritesCount(level.getFavorites().size());
                }
            }
            removeEmptyChapterOrLevel1(favoriteMap.getMap().getChapterData());
        }
    }

    public void setCertificateInterviews(List<YQUserInterviewFavoriteMap> certificateInterviews) {
        this.certificateInterviews = certificateInterviews;
    }

    public void setRecruitInterviews(List<YQUserInterviewFavoriteMap> recruitInterviews) {
        this.recruitInterviews = recruitInterviews;
    }
}
