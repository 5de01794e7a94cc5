/*
 * Plain data holder for one group: id, name, activity id, join status, start and end times as
 * ints, joined-user count and its list of exam entries; accessors neither check nor copy values.
 */
package com.calvivo.civilserviceexam.model;

import java.util.List;

public class MockModel$GroupsBean {

		private int id;
		private String name;
		private int activity_id;
		private int join_status;
		/**
		 * Times are stored as int, in whatever unit the data supplies.
		 */
		private int start_time;
		private int end_time;
		private int user_join_count;
		/**
		 * Holds the caller's list as given; it stays null until setExams is called.
		 */
		private List<MockModel$GroupsBean$ExamsBean> exams;

		public int getActivity_id() {
			return activity_id;
		}

		public int getEnd_time() {
			return end_time;
		}

		public List<MockModel$GroupsBean$ExamsBean> getExams() {
			return exams;
		}

		public int getId() {
			return id;
		}

		public int getJoin_status() {
			return join_status;
		}

		public String getName() {
			return name;
		}

		public int getStart_time() {
			return start_time;
		}

		public int getUser_join_count() {
			return user_join_count;
		}

		public void setActivity_id(int activity_id) {
			this.activity_id = activity_id;
		}

		public void setEnd_time(int end_time) {
			this.end_time = end_time;
		}

		public void setExams(List<MockModel$GroupsBean$ExamsBean> exams) {
			this.exams = exams;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setJoin_status(int join_status) {
			this.join_status = join_status;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setStart_time(int start_time) {
			this.start_time = start_time;
		}

		public void setUser_join_count(int user_join_count) {
			this.user_join_count = user_join_count;
		}
	}
