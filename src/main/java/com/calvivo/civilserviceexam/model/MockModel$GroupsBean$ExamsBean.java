/*
 * Plain data holder for one exam inside a group: id, submit status, course and total score, set
 * and read through getters and setters with no checks.
 */
package com.calvivo.civilserviceexam.model;

public class MockModel$GroupsBean$ExamsBean {
	private int id;
	private int submit_status;
	private String course;
	private int total_score;

	public String getCourse() {
		return course;
	}

	public int getId() {
		return id;
	}

	public int getSubmit_status() {
		return submit_status;
	}

	public int getTotal_score() {
		return total_score;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSubmit_status(int submit_status) {
		this.submit_status = submit_status;
	}

	public void setTotal_score(int total_score) {
		this.total_score = total_score;
	}
}
