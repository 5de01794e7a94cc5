/*
 * Pairs an exam id with a stored info string as one row of the TABLE_EXAM_INFO table through
 * xUtils annotations. The two-argument constructor fills both mapped columns, while id is set
 * separately.
 */
package com.calvivo.civilserviceexam.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "TABLE_EXAM_INFO")
public class ExamInfo {
	private int _id;
	
	@Column(column = "EXAM_ID")
	private int examId;
	
	@Column(column = "EXAM_INFO")
	private String examInfo;
	
	private int id;
	
	public ExamInfo(){}
	
	public ExamInfo(int examId, String examInfo){
		this.examId = examId;
		this.examInfo = examInfo;
	}
	
	public int getExamId() {
		return examId;
	}

	public String getExamInfo() {
		return examInfo;
	}
	
	public int getId(){
		return id;
	}
	
	public void setExamId(int examId) {
		this.examId = examId;
	}
	

	public void setExamInfo(String examInfo) {
		this.examInfo = examInfo;
	}
	
	public void setId(int id){
		this.id = id;
	}
	
}
