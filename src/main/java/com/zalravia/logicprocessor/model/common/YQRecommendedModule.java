/*
 * Holds a Gson-mapped response with a result, a status and a list of submit-result ad entries, and
 * selects the entries of one type ordered by their sort value. getSubmitResultAd and
 * getTypeSubmitResultAd both replace a null list with an empty one stored in the field, so later
 * calls see that same list. getTypeSubmitResultAd copies the matching entries into a new list and
 * passes it to sortList, which leaves the stored list in the order it was received. The nested
 * beans each map one level of the JSON: an entry, its object and that object's time spans.
 */
package com.zalravia.logicprocessor.model.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQRecommendedModule {

    /**
     * Declared as Object, so the parsed value has no fixed bean type and callers must inspect or
     * cast it.
     */
    private Object result;
    private String status;
    /**
     * Filled from the JSON key submit_result_ad; it stays null when the key is absent, until one
     * of the getters below replaces it.
     */
    @SerializedName("submit_result_ad")
    private List<SubmitResultAdBean> submitResultAd;

    public Object getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Never returns null: a missing list becomes an empty list kept in the field, so anything the
     * caller adds to it stays in this object.
     */
    public List<SubmitResultAdBean> getSubmitResultAd() {
        if (submitResultAd == null) {
            submitResultAd = new ArrayList<>();
        }
        return submitResultAd;
    }

    /**
     * Returns a new list holding only entries whose type equals the argument, sorted by sort with
     * the highest first. For example, type-2 entries with sort 1, 5 and 3 come back as 5, 3, 1.
     * When nothing matches, the result is an empty list.
     */
    public List<SubmitResultAdBean> getTypeSubmitResultAd(int type) {
        List<SubmitResultAdBean> list = new ArrayList<>();
        if (submitResultAd == null) {
            submitResultAd = new ArrayList<>();
        }
        for (SubmitResultAdBean childBean : submitResultAd) {
            if (childBean.getType() == type) {
                list.add(childBean);
            }
        }
        // Only the copy is sorted, so the stored submitResultAd keeps its original order for other
        // callers.
        sortList(list);
        return list;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubmitResultAd(List<SubmitResultAdBean> submitResultAd) {
        this.submitResultAd = submitResultAd;
    }

    public static class ResultBean {
        private int id;

        private int map_id;        //地图id
        private int level_id;    //关卡id
        private int chapter_id;    //对应的地图的 章节id
    }

    /**
     * One ad entry: id, mapId and realLevelId arrive as strings, while sort and type are ints that
     * the filtering and ordering above rely on.
     */
    public static class SubmitResultAdBean {

        private String contents;
        private String id;
        @SerializedName("map_id")
        private String mapId;
        private ObjectBean object;
        @SerializedName("real_level_id")
        private String realLevelId;
        private int sort;
        private int type;

        public String getContents() {
            return contents;
        }

        public String getId() {
            return id;
        }

        public String getMapId() {
            return mapId;
        }

        /**
         * Like getSubmitResultAd, this replaces a missing object with an empty ObjectBean stored
         * on the entry, so callers can chain getters without a null check.
         */
        public ObjectBean getObject() {
            if (object == null) {
                object = new ObjectBean();
            }
            return object;
        }

        public String getRealLevelId() {
            return realLevelId;
        }

        public int getSort() {
            return sort;
        }

        public int getType() {
            return type;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMapId(String mapId) {
            this.mapId = mapId;
        }

        public void setObject(ObjectBean object) {
            this.object = object;
        }

        public void setRealLevelId(String realLevelId) {
            this.realLevelId = realLevelId;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setType(int type) {
            this.type = type;
        }

        public static class ObjectBean {

            @SerializedName("android_key")
            private String androidKey;
            @SerializedName("object_id")
            private String objectId;
            @SerializedName("object_type")
            private int objectType;
            private String param;
            @SerializedName("time_span")
            private List<TimeSpanBean> timeSpan;

            public String getAndroidKey() {
                return androidKey;
            }

            public String getObjectId() {
                return objectId;
            }

            public int getObjectType() {
                return objectType;
            }

            public String getParam() {
                return param;
            }

            /**
             * Unlike the lazy getters above, this returns null when time_span was absent from the
             * JSON.
             */
            public List<TimeSpanBean> getTimeSpan() {
                return timeSpan;
            }

            public void setAndroidKey(String androidKey) {
                this.androidKey = androidKey;
            }

            public void setObjectId(String objectId) {
                this.objectId = objectId;
            }

            public void setObjectType(int objectType) {
                this.objectType = objectType;
            }

            public void setParam(String param) {
                this.param = param;
            }

            public void setTimeSpan(List<TimeSpanBean> timeSpan) {
                this.timeSpan = timeSpan;
            }

            /**
             * One time window; hours and minutes are kept as the strings from the JSON, so any
             * comparison requires the caller to parse them first.
             */
            public static class TimeSpanBean {

                @SerializedName("end_hour")
                private String endHour;
                @SerializedName("end_minute")
                private String endMinute;
                @SerializedName("start_hour")
                private String startHour;
                @SerializedName("start_minute")
                private String startMinute;
                @SerializedName("time_span_object_id")
                private String timeSpanObjectId;

                public String getEndHour() {
                    return endHour;
                }

                public String getEndMinute() {
                    return endMinute;
                }

                public String getStartHour() {
                    return startHour;
                }

                public String getStartMinute() {
                    return startMinute;
                }

                public String getTimeSpanObjectId() {
                    return timeSpanObjectId;
                }

                public void setEndHour(String endHour) {
                    this.endHour = endHour;
                }

                public void setEndMinute(String endMinute) {
                    this.endMinute = endMinute;
                }

                public void setStartHour(String startHour) {
                    this.startHour = startHour;
                }

                public void setStartMinute(String startMinute) {
                    this.startMinute = startMinute;
                }

                public void setTimeSpanObjectId(String timeSpanObjectId) {
                    this.timeSpanObjectId = timeSpanObjectId;
                }
            }
        }
    }

    /**
     * Sorts the given list in place, in descending order of sort. Collections.sort is stable, so
     * entries with an equal sort value keep their relative order.
     */
    public void sortList(List<SubmitResultAdBean> listChild) {
        Collections.sort(listChild, new Comparator<SubmitResultAdBean>() {
            @Override
            public int compare(SubmitResultAdBean o1, SubmitResultAdBean o2) {
                return o2.getSort() - o1.getSort();
            }
        });
    }
}
