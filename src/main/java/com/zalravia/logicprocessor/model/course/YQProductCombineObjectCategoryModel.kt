/*
 * Maps course ids to category names and back. objectData ties each object id to its category ids,
 * and combineData supplies up to two levels of categories, using indexes 0 and 1. The getInit
 * methods resolve a course id to names and store them in selectFirstName and selectSecondName.
 * getCourseIdByCategoryIds and getTargetText later read those two fields, so the names must be
 * chosen first. The map field caches course queries by course id.
 */
package com.zalravia.logicprocessor.model.course

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress

class YQProductCombineObjectCategoryModel() : Parcelable {
    @SerializedName("object_data")
    var objectData: List<ObjectData> = ArrayList()

    @SerializedName("combine_data")
    var combineData: List<CombineData> = ArrayList()

    /**
     * Copies the category list of the first combine group; combineData[0] throws if combineData is
     * empty, so every caller needs at least one group.
     */
    private val firstCategoryList: ArrayList<CombineCategoryList>
        get() {
            val firstList = ArrayList<CombineCategoryList>()
            for (item in combineData[0].categoryList) {
                firstList.add(item)
            }
            return firstList
        }

    /**
     * Second-level categories come from the combine group at index 1; an empty list is returned
     * when there are fewer than two groups.
     */
    private val secondCategoryList: ArrayList<CombineCategoryList>
        get() {
            if (combineData.size <= 1) return ArrayList()
            val firstList = ArrayList<CombineCategoryList>()
            for (item in combineData[1].categoryList) {
                firstList.add(item)
            }
            return firstList
        }

    /**
     * Cache keyed by course id; saving the same id again replaces the earlier query.
     */
    val map = HashMap<Int, YQCourseQuery>()
    var selectFirstName = ""
    var selectSecondName = ""

    fun getCourseQueryInCache(courseId: Int): YQCourseQuery? {
        if (!map.isEmpty() && map.containsKey(courseId))
            return map[courseId]
        return null
    }

    fun saveCourseQueryInCache(courseId: Int, courseQuery: YQCourseQuery) {
        map.put(courseId, courseQuery)
    }

    /**
     * Takes the first object whose objectId equals courseId and returns the first first-level
     * category listed in its categoryIds. It also stores that name in selectFirstName; on no
     * match, "" is returned and selectFirstName keeps its old value.
     */
    fun getInitFirstNameByCourseId(courseId: Int): String {
        if (objectData.isEmpty()) return ""
        val firstList = firstCategoryList
        for (objectItem in objectData) {
            if (objectItem.objectId == courseId) {
                val idList = objectItem.categoryIds
                for (item in firstList) {
                    if (idList.contains(item.id)) {
                        selectFirstName = item.categoryName
                        return selectFirstName
                    }
                }
            }
        }
        return ""
    }

    /**
     * Same lookup as for the first name, but against the second level; it returns "" without
     * touching selectSecondName when there is no second group.
     */
    fun getInitSecondNameByCourseId(courseId: Int): String {
        if (objectData.isEmpty()) return ""
        if (combineData.size <= 1) return ""
        val secondList = secondCategoryList
        for (objectItem in objectData) {
            if (objectItem.objectId == courseId) {
                val idList = objectItem.categoryIds
                for (item in secondList) {
                    if (idList.contains(item.id)) {
                        selectSecondName = item.categoryName
                        return selectSecondName
                    }
                }
            }
        }
        return ""
    }

    /**
     * Names keep the order of combineData[0].categoryList; this throws when combineData is empty.
     */
    fun getFirstCategoryNameList(): ArrayList<String> {
        val firstList = ArrayList<String>()
        for (item in combineData[0].categoryList) {
            firstList.add(item.categoryName)
        }
        return firstList
    }

    /**
     * Example: first level {1:"A"}, second level {10:"X",11:"Y"}, objects [1,10], [1,11], [2,10].
     * For "A", pId is 1, the id lists [1,10] and [1,11] are kept, and the result is ["X","Y"]. A
     * name may appear more than once in the result if several objects share a second-level id.
     */
    fun getSecondListByProductName(name: String): ArrayList<String> {
        if (objectData.isEmpty()) {
            return arrayListOf()
        } else {
            val firstList = firstCategoryList
            // Stays 0 when no first-level name matches; if names repeat, the last match wins.
            var pId = 0
            firstList.forEach {
                if (it.categoryName == name) {
                    pId = it.id
                }
            }
            val allProductId = ArrayList<ArrayList<Int>>()
            objectData.forEach {
                if (it.categoryIds.size > 1 && it.categoryIds.contains(pId)) {
                    allProductId.add(it.categoryIds)
                }
            }
            val tempIds = ArrayList<CombineCategoryList>()
            val secondList = secondCategoryList

            allProductId.forEach { ids ->
                secondList.forEach { item ->
                    if (ids.contains(item.id)) {
                        tempIds.add(item)
                    }
                }
            }
            // Sorts ascending by category id, so the result order follows ids rather than list
            // order.
            tempIds.sortWith(Comparator { o1, o2 -> o1.id - o2.id })
            val strings = arrayListOf<String>()
            tempIds.forEach {
                strings.add(it.categoryName)
            }
            return strings
        }
    }

    /**
     * Example: selectFirstName "A" (id 1) and selectSecondName "X" (id 10) give allIds [1,10]. The
     * object [1,10] matches, while [1,10,20] is skipped by the size check. The first full match is
     * returned, and 0 means no match or no selection.
     */
    fun getCourseIdByCategoryIds(): Int {
        if (objectData.isEmpty()) return 0
        val allIds = ArrayList<Int>()
        val firstList = firstCategoryList
        firstList.forEach {
            if (it.categoryName == selectFirstName)
                allIds.add(it.id)
        }

        val secondList = secondCategoryList
        secondList.forEach {
            if (it.categoryName == selectSecondName)
                allIds.add(it.id)
        }
        val size = allIds.size
        if (size == 0) return 0
        objectData.forEach { dataObj ->
            var match = 0
            // Requiring equal size makes the match exact, so an object with extra categories is
            // not mistaken for this selection.
            if (dataObj.categoryIds.size == size) {
                allIds.forEachIndexed { index, i ->
                    if (dataObj.categoryIds.contains(allIds[index])) {
                        match += 1
                    }
                }
            }
            // size is never 0 here, so a match means every selected id was found.
            if (match == size) return dataObj.objectId
        }
        return 0
    }

    fun isShowSecondCategory(): Boolean {
        return combineData.size > 1
    }

    fun isCombineCourse(): Boolean {
        return combineData.isNotEmpty()
    }

    fun getFirstName(): String {
        return combineData[0].name
    }

    fun getSecondName(): String {
        if (combineData.size <= 1) return ""
        return combineData[1].name
    }


    /**
     * Returns true only if both lists are non-empty and some object's objectId equals courseId.
     */
    fun isCombineContainCurrentCourse(courseId: Int): Boolean {
        if (combineData.isEmpty()) return false
        if (objectData.isEmpty()) return false
        var isContain = false
        objectData.forEach {
            if (it.objectId == courseId) {
                isContain = true
            }
        }
        return isContain
    }

    /**
     * Joins the selected names and the non-empty target fields with a full-width comma. For
     * example, selectFirstName "A" with a null targetInfo gives "A，", which becomes "A".
     * TextUtils.isEmpty treats null as empty, so a null targetInfo skips its four fields.
     */
    fun getTargetText(targetInfo: YQTargetInfoInProgress?): String {
        val builder = StringBuilder()
        if (!TextUtils.isEmpty(selectFirstName)) {
            builder.append(selectFirstName)
            builder.append("，")
        }
        if (!TextUtils.isEmpty(selectSecondName)) {
            builder.append(selectSecondName)
            builder.append("，")
        }
        if (!TextUtils.isEmpty(targetInfo?.segment)) {
            builder.append(targetInfo?.segment)
            builder.append("，")
        }
        if (!TextUtils.isEmpty(targetInfo?.course)) {
            builder.append(targetInfo?.course)
            builder.append("，")
        }
        if (!TextUtils.isEmpty(targetInfo?.province)) {
            builder.append(targetInfo?.province)
            builder.append("，")
        }
        if (!TextUtils.isEmpty(targetInfo?.city)) {
            builder.append(targetInfo?.city)
        }
        val target = builder.toString()
        // drop the trailing separator
        if (target.endsWith("，")) {
            // Removes exactly one character, because the separator is a single full-width comma.
            builder.replace(builder.length - 1, builder.length, "")
        }
        return builder.toString()
    }

    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel creator: createFromParcel uses the Parcel constructor, and newArray returns an array
     * of nulls.
     */
    companion object CREATOR : Parcelable.Creator<YQProductCombineObjectCategoryModel> {
        override fun createFromParcel(parcel: Parcel): YQProductCombineObjectCategoryModel {
            return YQProductCombineObjectCategoryModel(parcel)
        }

        override fun newArray(size: Int): Array<YQProductCombineObjectCategoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
