/*
 * Holds one piece of article content, as an element type, its data string and an optional image
 * URL. It is a plain bean with getters and setters that Java serialization can carry.
 */
package com.alvabex.news.detailed;

import java.io.Serializable;

public class Split implements Serializable {
	
	private String elementType;
	private String data;
	private String imageUrl;
	
	public Split(){
		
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

	public Split(String elementType, String data, String imageUrl) {
		super();
		this.elementType = elementType;
		this.data = data;
		this.imageUrl = imageUrl;
	}


}
