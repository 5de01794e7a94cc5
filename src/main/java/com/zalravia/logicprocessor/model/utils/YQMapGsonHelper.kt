/*
 * Extension helpers that turn any object into another type or a string-keyed map by serializing it
 * to JSON with one shared Gson instance and parsing the result back.
 */
package com.zalravia.logicprocessor.model.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

val gson = Gson()

/**
 * Fields carry over only where O's JSON names match the source's; reified O lets the TypeToken
 * capture O's full generic type.
 */
inline fun <I, reified O: Any> I.convert(): O {
  val json = gson.toJson(this)
  return gson.fromJson(json, object : TypeToken<O>() {}.type)
}

fun <T> T.serializeToMap(): Map<String, Any> {
  val json = gson.toJson(this)
  return gson.fromJson(json, object : TypeToken<Map<String, Any>>() {}.type)
}

fun <T> T.serializeToMap2(): Map<String, Any> {
  val json = gson.toJson(this)
  val map: MutableMap<String, Any> =
          gson.fromJson(json, object : TypeToken<MutableMap<String, Any>>() {}.type)
  var mapChild: Map<String, Any>? = null
  map.keys.forEach {
    if (it == "profile_urls") {
      val childJson = gson.toJson(map["profile_urls"])
      val map1: Map<String, Any> =
              gson.fromJson(childJson, object : TypeToken<MutableMap<String, Any>>() {}.type)
      mapChild = map1
    }
  }
  mapChild?.let {
    map["profile_urls"] = it
  }
  val json1 = gson.toJson(this)
  return gson.fromJson(json1, object : TypeToken<Map<String, Any>>() {}.type)
}
