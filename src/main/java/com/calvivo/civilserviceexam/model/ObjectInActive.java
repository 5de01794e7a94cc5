/*
 * Bundles a url and an ads object so they can pass between Android components as a Parcelable.
 * writeToParcel writes the url and then the ads, and the Parcel constructor reads them back in
 * that same order, so the two must change together. getAds creates an empty ads object on first
 * request instead of returning null.
 */
package com.calvivo.civilserviceexam.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ObjectInActive implements Parcelable {
	
	private String url;
	private AdsInObjectInActive ads;
	
	
	public ObjectInActive(){
		
	}
	

	protected ObjectInActive(Parcel in) {
		url = in.readString();
		// Uses the ads class's own loader so the nested Parcelable can be recreated.
		ads = in.readParcelable(AdsInObjectInActive.class.getClassLoader());
	}

	public static final Creator<ObjectInActive> CREATOR = new Creator<ObjectInActive>() {
		@Override
		public ObjectInActive createFromParcel(Parcel in) {
			return new ObjectInActive(in);
		}

		@Override
		public ObjectInActive[] newArray(int size) {
			return new ObjectInActive[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeParcelable(ads, flags);
	}

	public AdsInObjectInActive getAds() {
		// Creates and keeps an empty object, so callers always get a usable ads instance.
		if (ads==null) {
			ads = new AdsInObjectInActive();
		}
		return ads;
	}

	public String getUrl() {
		return url;
	}

	public void setAds(AdsInObjectInActive ads) {
		this.ads = ads;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
