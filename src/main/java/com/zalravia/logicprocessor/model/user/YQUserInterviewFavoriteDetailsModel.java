/*
 * Holds one interview map plus a flat list of favorites, and turns them into a chapter-and-level
 * tree of favorite nodes. Either getChapterFavoriteList or getRecruitChapterFavoriteList first
 * sorts the flat favorites into levels by real level id. Both then call getInterviewFavoriteList,
 * which prunes empty chapters and levels and builds the nodes. removeLevelFavorites later deletes
 * favorites from the same levels and prunes again. All of these change the map's chapter data in
 * place, and the tree nodes point at the same map, chapter and level objects.
 */
package com.zalravia.logicprocessor.model.user;

import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQFavorite;
import com.zalravia.logicprocessor.model.mission.YQLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YQUserInterviewFavoriteDetailsModel {
    public static final int TYPE_CERTIFICATE = 0;
    public static final int TYPE_RECRUIT = 1;
    private YQUserInterviewFavoriteMap map;
    private List<YQFavorite> favorites;

    /**
     * Prunes first, so the first and last flags are set over what remains: with three chapters
     * left, k=0 is first and k=2 is last, and a single chapter is both. Each chapter becomes a
     * level-type-2 node whose children are level-type-3 nodes for its levels, and the level nodes
     * use the real level id as their id. The chapter node list is attached to rootFavorite and
     * also returned.
     */
    private List<YQUserInterviewFavorite> getInterviewFavoriteList(YQUserInterviewFavorite rootFavorite) {
        removeEmptyChapterOrLevel(map.getChapterData());
        List<YQUserInterviewFavorite> interviewFavorites = new ArrayList<>();
        int chapSize = map.getChapterData().size();
        for (int k = 0; k < chapSize; k++) {
            YQChapter chapter = map.getChapterData().get(k);
            YQUserInterviewFavorite favorite = new YQUserInterviewFavorite();
            favorite.setFirst(k == 0);
            favorite.setMap(map);
            favorite.setLevelType(2);
            favorite.setCount(chapter.getChapterFavoritesCount());
            favorite.setChapter(chapter);
            favorite.setName(chapter.getName());
            favorite.setId(chapter.getId());
            favorite.setLast(k == chapSize - 1);
            // The same list is set on the chapter node once per level, so a chapter with an empty
            // level list never has its children set here.
            List<YQUserInterviewFavorite> levelFavorites = new ArrayList<>();
            int levelSize = chapter.getLevels().size();
            for (int j = 0; j < levelSize; j++) {
                YQLevel level = chapter.getLevels().get(j);
                YQUserInterviewFavorite interviewFavorite = new YQUserInterviewFavorite();
                interviewFavorite.setFirst(j == 0);
                interviewFavorite.setId(level.getRealLevelId());
                interviewFavorite.setName(level.getName());
                interviewFavorite.setCount(level.getFavoritesCount());
                interviewFavorite.setLast(true);
                interviewFavorite.setLevelType(3);
                interviewFavorite.setLevel(level);
                interviewFavorite.setChapter(chapter);
                interviewFavorite.setMap(map);
                interviewFavorite.setLast(j == levelSize - 1);
                levelFavorites.add(interviewFavorite);
                favorite.setFavorites(levelFavorites);
            }
            interviewFavorites.add(favorite);
        }
        rootFavorite.setFavorites(interviewFavorites);
        return interviewFavorites;
    }

    /**
     * A chapter goes when its stored count is zero; otherwise its zero-count levels go. Counts are
     * not recomputed here, so the shown callers set level counts first.
     */
    private void removeEmptyChapterOrLevel(List<YQChapter> chapterData) {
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

    /**
     * Matches favorites to levels by real level id, replacing each level's favorite list and
     * count. For example, favorites with real level ids 5, 5 and 7 give level 5 two favorites,
     * level 7 one and level 9 none, so level 9 is pruned when the tree is built. Each level scans
     * the whole favorites list, so favorites must be set before this call.
     */
    public List<YQUserInterviewFavorite> getChapterFavoriteList(YQUserInterviewFavorite rootFavorite) {
        Iterator<YQChapter> chapterIterator = map.getChapterData().iterator();
        while (chapterIterator.hasNext()) {
            YQChapter chapter = chapterIterator.next();
            for (YQLevel level : chapter.getLevels()) {
                ArrayList<YQFavorite> levelFavorites = new ArrayList<>();
                for (YQFavorite favorite : getFavorites()) {
                    if (favorite.getRealLevelId() == level.getRealLevelId()) {
                        levelFavorites.add(favorite);
                    }
                }
                level.setFavorites(levelFavorites);
                level.setFavoritesCount(levelFavorites.size());
            }
        }
        return getInterviewFavoriteList(rootFavorite);
    }

    public List<YQFavorite> getFavorites() {
        return favorites;
    }

    public YQUserInterviewFavoriteMap getMap() {
        return map;
    }

    /**
     * Here the favorites sit under the recruitment interview sub-chapters of each chapter. Each
     * sub-chapter's levels get their favorites by real level id, and then all of them are gathered
     * in order and replace the outer chapter's own levels, so the tree shows them one step below
     * the chapter.
     */
    public List<YQUserInterviewFavorite> getRecruitChapterFavoriteList(YQUserInterviewFavorite rootFavorite) {
        for (YQChapter chapter : map.getChapterData()) {
            List<YQLevel> certificates = new ArrayList<>();
            for (YQChapter recruitChapter : chapter.getRecruitmentInterviewChapters()) {
                for (YQLevel level : recruitChapter.getLevels()) {
                    ArrayList<YQFavorite> levelFavorites = new ArrayList<>();
                    for (YQFavorite favorite : getFavorites()) {
                        if (favorite.getRealLevelId() == level.getRealLevelId()) {
                            levelFavorites.add(favorite);
                        }
                    }
                    level.setFavorites(levelFavorites);
                    level.setFavoritesCount(levelFavorites.size());
                }
                certificates.addAll(recruitChapter.getLevels());
            }
            chapter.setLevels(certificates);
        }
        return getInterviewFavoriteList(rootFavorite);
    }

    /**
     * Applies the count model's removal rule to this single map: for certificate-type maps,
     * favorites whose question ids are in favoriteId go; otherwise every favorite with the given
     * real level id goes. Level counts are then reset to the remaining size before pruning.
     */
    public void removeLevelFavorites(int realLevelId, List<Integer> favoriteId) {
        Iterator<YQChapter> chapterIterator = map.getChapterData().iterator();
        while (chapterIterator.hasNext()) {
            YQChapter chapter = chapterIterator.next();
            for (YQLevel level : chapter.getLevels()) {
                Iterator<YQFavorite> favoriteIterator = level.getFavorites().iterator();
                while (favoriteIterator.hasNext()) {
                    YQFavorite favorite = favoriteIterator.next();
                    if (map.isCertificateAndType()) {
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
        removeEmptyChapterOrLevel(map.getChapterData());
    }

    public void setFavorites(List<YQFavorite> favorites) {
        this.favorites = favorites;
    }

    public void setMap(YQUserInterviewFavoriteMap map) {
        this.map = map;
    }
}
