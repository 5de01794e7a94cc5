/*
 * Holds live-room data as a JSON object, plus two local fields, percent and status, that are not
 * part of the JSON. JSONObject is not Serializable, so the JSON is transient and
 * writeObject/readObject carry it as text after the default fields. Getters read keys from the
 * JSON on each call.
 */
package com.calvivo.civilserviceexam.model;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于存储直播间信息
 */
public class RoomInfo implements Serializable {
  /**
   * 直播间的json
   */
  private transient JSONObject dataJson;

  /**
   * 学习进度
   */
  private int percent;

  /**
   * 信息状态
   */
  private int status;

  /**
   * Leaves dataJson null, so the JSON getters need the other constructor or deserialization first.
   */
  public RoomInfo() {

  }

  public RoomInfo(JSONObject dataJson) {
    // A null argument becomes an empty object, so getters return defaults instead of failing.
    if (null != dataJson) {
      this.dataJson = dataJson;
    } else {
      this.dataJson = new JSONObject();
    }
  }

  public String getClientCode() {
    return dataJson.optString("client_code");
  }

  public JSONObject getDataJson() {
    return dataJson;
  }

  public int getId() {
    return dataJson.optInt("id");
  }

  public String getLiveId() {
    return dataJson.optString("live_id");
  }

  public int getPercent() {
    return percent;
  }

  public int getStatus() {
    return status;
  }

  public int getType() {
    return dataJson.optInt("type");
  }

  public String getWebCode() {
    // Returns an empty string when web_code is absent.
    return dataJson.has("web_code") ? dataJson.optString("web_code") : "";
  }

  public void setPercent(int percent) {
    this.percent = percent;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    // Written after the default fields, and readObject must read in the same order. A null JSON is
    // written as null and stays null on read.
    out.writeObject(dataJson == null ? null : dataJson.toString());
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    String json = (String) in.readObject();
    if (json != null) {
      try {
        dataJson = new JSONObject(json);
      } catch (JSONException e) {
        // Malformed JSON text fails deserialization as an InvalidObjectException instead of
        // yielding a room with no data.
        throw new InvalidObjectException(e.getMessage());
      }
    }
  }
}
