/*
 * Groups a catalog list, express data and target info with a remark. Each getter except getRemark
 * creates an empty default on first call when its field is null, so those getters never return
 * null. Setting one of these fields to null lasts only until the next get.
 */
package com.calvivo.civilserviceexam.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExeraInforBean implements Serializable{
	private List<Catelog> catelogs;
	private Express express;
	private String remark;
	private TargetInfoGress target_info;
	public List<Catelog> getCatelogs() {
		if(catelogs == null){
			catelogs = new ArrayList<Catelog>();
		}
		return catelogs;
	}
	public Express getExpress() {
		if(express == null){
			express = new Express();
		}
		return express;
	}
	public String getRemark() {
		return remark;
	}
	public TargetInfoGress getTarget_info() {
		if(target_info == null){
			target_info = new TargetInfoGress();
		}
		return target_info;
	}
	public void setCatelogs(List<Catelog> catelogs) {
		this.catelogs = catelogs;
	}
	public void setExpress(Express express) {
		this.express = express;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setTarget_info(TargetInfoGress target_info) {
		this.target_info = target_info;
	}
	
}
