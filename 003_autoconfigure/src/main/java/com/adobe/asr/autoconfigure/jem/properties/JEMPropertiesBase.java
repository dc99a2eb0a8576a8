/*
 * Holds the URL and read timeout shared by the profile-specific JEM property classes, whose
 * constructors set the URL.
 */
package com.adobe.asr.autoconfigure.jem.properties;

public abstract class JEMPropertiesBase {
	/**
	 * Boxed Integer, so an unset timeout reads as null rather than zero.
	 */
	private Integer readtimeout;
	private String url;
	
	public Integer getReadtimeout() {
		return readtimeout;
	}
	
	public void setReadtimeout(Integer readtimeout) {
		this.readtimeout = readtimeout;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
}
