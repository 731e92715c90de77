/*
 * Carries the same three strings as Split (element type, data and image URL), but as a Parcelable
 * so it can travel in Intents and Bundles. writeToParcel writes the fields in a fixed order, and
 * the Parcel constructor reads them back in that same order. CREATOR is the hook Android uses to
 * rebuild single instances and arrays.
 */
package com.alvabex.news.detailed;

import android.os.Parcel;
import android.os.Parcelable;

public class SplitP implements Parcelable {
	
	private String elementType;
	private String data;
	private String imageUrl;
	
	public SplitP(){
		
	}

	public String getData() {
		return data;
	}


	public String getElementType() {
		return elementType;
	}

	public String getImageUrl() {
		return imageUrl;
	}


	public void setData(String data) {
		this.data = data;
	}


	public void setElementType(String elementType) {
		this.elementType = elementType;
	}


	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public void writeToParcel(Parcel pc, int flags){
		// This order must match the Parcel constructor. All three fields are strings, so swapping
		// two writes would silently swap their values on read.
		pc.writeString(elementType);
		pc.writeString(data);
		pc.writeString(imageUrl);

    }

	public SplitP(String elementType, String data, String imageUrl) {
		super();
		this.elementType = elementType;
		this.data = data;
		this.imageUrl = imageUrl;
	}


	@Override
	public int describeContents() {

		// No file descriptors are written, so no content flags are reported.
		return 0;
	}


	public SplitP(Parcel pc) {

		this.elementType = pc.readString();
		this.data = pc.readString();
		this.imageUrl = pc.readString();

	}


	public static final Creator<com.alvabex.news.detailed.SplitP> CREATOR = new Creator<com.alvabex.news.detailed.SplitP>() {
		@Override
		public com.alvabex.news.detailed.SplitP createFromParcel(Parcel in) {
			return new com.alvabex.news.detailed.SplitP(in);
		}

		@Override
		public com.alvabex.news.detailed.SplitP[] newArray(int size) {
			return new com.alvabex.news.detailed.SplitP[size];
		}
	};
}
