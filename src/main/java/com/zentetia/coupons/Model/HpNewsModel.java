/*
 * Holds one news item from the news/hp response, which arrives as a JSON array parsed by Gson
 * through the @SerializedName keys.
 */
package com.zentetia.coupons.Model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This Jackson annotation does not affect Gson, which skips unknown keys by default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HpNewsModel {

	/**
	 * url has no setter, so it changes only through deserialization.
	 */
	@SerializedName("url")
	@Expose
	private String url;
	@SerializedName("newsContent")
	@Expose
	private String newsContent;
	@SerializedName("imageURL")
	@Expose
	private String imageURL;

	public String getImageURL() {
		return imageURL;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public String getUrl() {
		return url;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

}
