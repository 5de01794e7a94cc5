package com.calvivo.civilserviceexam.model;

import java.text.DecimalFormat;

public class DownloadedVideo {
	private String name;
	private long fileSize;
	private String filePath;
	private String sdkId;
	private int courseId;
	private int videoId;
	private boolean isSelected = false;
	private boolean isHomework;
	
	/**
	 * Only name, sdkId and size are set here; path, course, video and homework come from the
	 * setters, and courseId and videoId stay 0 until set.
	 */
	public DownloadedVideo(String name, String sdkId, long length){
		this.name = name;
		this.sdkId = sdkId;
		this.fileSize = length;
	}
	
	/**
	 * @return the courseId
	 */
	public int getCourseId() {
		return courseId;
	}

	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}
	
	/**
	 * @return the fileSize
	 */
	public String getFileSize() {
		// Bytes shown as megabytes with two decimals, e.g. 1572864 bytes gives "1.50 MB".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(fileSize/1024.0/1024.0) + " MB";
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @return the sdkId
	 */
	public String getSdkId() {
		return sdkId;
	}

	/**
	 * @return the videoId
	 */
	public int getVideoId() {
		return videoId;
	}

	/**
	 * @return the isHomework
	 */
	public boolean isHomework() {
		return isHomework;
	}

	/**
	 * @return the isSelected
	 */
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * @param courseId the courseId to set
	 */
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	/**
	 * @param filePath the filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * @param isHomework the isHomework to set
	 */
	public void setHomework(boolean isHomework) {
		this.isHomework = isHomework;
	}

	/**
	 * @param b the isSelected to set
	 */
	public void setIsSelected(boolean b) {
		this.isSelected = b;
	}

	/**
	 * @param videoId the videoId to set
	 */
	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}
	
}
