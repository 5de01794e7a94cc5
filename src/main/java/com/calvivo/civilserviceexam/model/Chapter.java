/*
 * Serializable chapter made of Level objects that adds up exercise counts and stars across its
 * levels. populate fills the id, name and level list from JSON and accepts the array under either
 * "levels" or "level_data". The counting methods then walk that list, and getLevels creates an
 * empty list when none is set.
 */
package com.calvivo.civilserviceexam.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Chapter implements Serializable {
    private static final long serialVersionUID = -6728705279781623094L;

    private int id;
    private String name;
    private List<Level> levels;

    public Chapter() {
    }

    public Chapter(JSONObject jSON) {
        populate(jSON);
    }

    /**
     * Adds each level's total exercise count for the given mode. If an exception is thrown
     * mid-loop, it is printed and the partial sum reached so far is returned.
     */
    public int getChapterExerciseTotalCount(boolean online) {
        int count = 0;
        try {
            for (Level level : getLevels())
                count += level.getExercisesLevelTotalCount(online);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    public int getChapterExercisedCount(boolean online) {
        int count = 0;
        try {
            for (Level level : getLevels())
                count += level.getExercisedCount(online);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Scans from the last level backwards and returns the 1-based position of the highest unlocked
     * level. With [unlocked, unlocked, locked] it returns 2. A null list, or one with no unlocked
     * level, gives 0.
     */
    public int getCurLevel() {
        if (levels != null) {
            for (int i = levels.size() - 1; i >= 0; i--) {
                if (levels.get(i).isLevelUnlocked())
                    return i + 1;
            }
        }

        return 0;
    }

    public int getCurStar() {
        int res = 0;
        if (levels != null)
            for (Level l : levels) {
                res += l.getStar();
            }
        return res;
    }

    /**
     * Keeps, in their original order, only the levels that have at least one exercise in the given
     * mode.
     */
    public List<Level> getExerciseLevels(boolean online) {
        List<Level> list = new ArrayList<Level>();
        for (Level level : getLevels()) {
            if (level.getExercisesLevelTotalCount(online) > 0)
                list.add(level);
        }

        return list;
    }

    public int getId() {
        return id;
    }

    public Level getLevelById(int id) {
        // Linear search by level id that returns null when nothing matches.
        for (Level l : levels) {
            if (l.getId() == id)
                return l;
        }
        return null;
    }

    public List<Level> getLevels() {
        if (levels == null)
            levels = new ArrayList<Level>();

        return levels;
    }

    public String getName() {
        return name;
    }

    public int getTotalLevel() {
        return levels != null ? levels.size() : 0;
    }

    public int getTotalStar() {
        // Allows three stars per level, so four levels give 12; getCurStar sums the stars actually
        // earned.
        return levels != null ? levels.size() * 3 : 0;
    }

    /**
     * Populates from json object.
     */
    public void populate(JSONObject jSON) {
        try {
            this.id = jSON.optInt("id");
            this.name = jSON.optString("name");
            // The list is replaced before parsing. If parsing fails, for example when neither key
            // is present, the chapter keeps an empty or partly filled list and the exception is
            // swallowed.
            this.levels = new ArrayList<Level>();
            JSONArray levelArray;
            if (jSON.has("levels"))
                levelArray = jSON.getJSONArray("levels");
            else
                levelArray = jSON.getJSONArray("level_data");

            for (int i = 0; i < levelArray.length(); i++)
                this.levels.add(new Level(levelArray.optJSONObject(i)));
        } catch (Exception e) {
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevels(List<Level> levels) {
        this.levels = levels;
    }

    public void setName(String name) {
        this.name = name;
    }
}
