/*
 * Models a three-level region tree: a province, its cities, and each city's counties. Every level
 * carries a display name, an id, a matchValue string and a public index. Callers build the tree
 * top-down through setCities and setCounties. The classes only store and return values and hold no
 * lookup logic.
 */
package com.zalravia.logicprocessor.model.user;

import java.util.List;

public class YQParseProvinceCityArea {
    //省级名字
    private String areaName;

    private String matchValue;

    public int index;
    //省级编码
    private String areaId;

    /**
     * The province's child cities. This is null until setCities is called, and getCities returns
     * this same list object.
     */
    private List<CitiesBean> cities;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<CitiesBean> getCities() {
        return cities;
    }

    public String getMatchValue() {
        return matchValue;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCities(List<CitiesBean> cities) {
        this.cities = cities;
    }

    public void setMatchValue(String matchValue) {
        this.matchValue = matchValue;
    }

    /**
     * One city node. areaName and areaId play the same roles as at province level, and counties
     * holds its children.
     */
    public static class CitiesBean {
        private String areaName;

        private String matchValue;

        private String areaId;

        //地区
        private List<CountiesBean> counties;

        public int index;

        public String getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        /**
         * Returns the stored county list itself, which is null if it was never set.
         */
        public List<CountiesBean> getCounties() {
            return counties;
        }

        public String getMatchValue() {
            return matchValue;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setCounties(List<CountiesBean> counties) {
            this.counties = counties;
        }

        /**
         * The leaf level of the tree: a county or district with a name, an id and a matchValue,
         * and no child list.
         */
        public static class CountiesBean {
            private String areaName;

            private String areaId;

            private String matchValue;

            public int index;

            public String getAreaId() {
                return areaId;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getMatchValue() {
                return matchValue;
            }

            public void setAreaId(String areaId) {
                this.areaId = areaId;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public void setMatchValue(String matchValue) {
                this.matchValue = matchValue;
            }
        }
    }
}
