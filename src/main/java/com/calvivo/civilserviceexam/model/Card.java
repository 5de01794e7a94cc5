/*
 * Serializable goods card holding an id, subject, price, importance, start and end times, a paid
 * flag and an order number. The JSON constructor reads every field except order from a JSONObject;
 * order is set only through setOrder.
 */
package com.calvivo.civilserviceexam.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Card implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized cards readable as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = -5425187107080437584L;

	private int id;// ----------id 物品id,
	private String subject;// ----------subject 标题,
	private int price;// ----------price 价格,
	private int importance;// ----------importance 重要度,
	private long startTime;// ----------start_time 开始时间,
	private long endTime;// ----------end_time 结束时间,
	private int paid;// ----------paid 是否已购买 ,
	private String order;// order 订单号

	public Card() {
	}

	/**
	 * Uses the opt getters, so a missing or mistyped key leaves a number at 0 or the subject empty
	 * instead of throwing. For example, no "paid" key gives paid = 0. The start_time and end_time
	 * keys are read as longs.
	 */
	public Card(JSONObject goodSON) {
		this.id = goodSON.optInt("id");
		this.subject = goodSON.optString("subject");
		this.price = goodSON.optInt("price");
		this.importance = goodSON.optInt("importance");
		this.startTime = goodSON.optLong("start_time");
		this.endTime = goodSON.optLong("end_time");
		this.paid = goodSON.optInt("paid");
	}

	public long getEndTime() {
		return endTime;
	}

	public int getId() {
		return id;
	}

	public int getImportance() {
		return importance;
	}

	public String getOrder() {
		return order;
	}

	public int getPaid() {
		return paid;
	}

	public int getPrice() {
		return price;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getSubject() {
		return subject;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImportance(int importance) {
		this.importance = importance;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setPaid(int paid) {
		this.paid = paid;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

}
