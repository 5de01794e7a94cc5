/*
 * Holds a video file's name, path, formatted duration and thumbnail. The duration and thumbnail
 * come from opening the file with MediaMetadataRetriever.
 */
package com.calvivo.civilserviceexam.model;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import app.util.TimeUtils;

public class VideoInfo {
	/**
	 * Holds the text from TimeUtils.formatDuration, not a raw number.
	 */
	private String length;
	private String name;

	private Bitmap thumb;
	private String path;

	/**
	 * update length field
	 * 
	 * @param videoName
	 *            the video file path
	 */
	public void formatLength(String videoName) {
		// The duration metadata is in milliseconds. If it is missing, Long.valueOf throws, the
		// exception is printed, and length keeps its previous value. The retriever is released in
		// every case.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoName);
			long videoLength = Long.valueOf(retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			this.setLength(TimeUtils.getInstance().formatDuration(videoLength));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * use MediaMetadataRetriever to get a frame.
	 */
	public void formatVideoThumb(String videoName) {
		// getFrameAtTime() with no argument returns a representative frame. On failure the
		// thumbnail is set to null, which replaces any earlier thumbnail.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			retriever.setDataSource(videoName);
			bitmap = retriever.getFrameAtTime();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			}
		}
		this.setThumb(bitmap);
	}

	public String getLength() {
		return length;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public Bitmap getThumb() {
		return thumb;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setThumb(Bitmap thumb) {
		this.thumb = thumb;
	}
}
