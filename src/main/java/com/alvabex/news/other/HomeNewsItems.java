/*
 * Holds one genre's block of home-feed data: its posts, genre name and id, two batch ids, an item
 * type and a freshness flag. cloneGenre builds an item from a Genres object, and compareTo orders
 * items by numeric genre id. equals and hashCode both cover all seven fields, so they agree when
 * items are used in hash collections.
 */
package com.alvabex.news.other;

import com.alvabex.news.appdb.NewsDistillNewsEvent;
import com.alvabex.news.core.Genres;
import com.alvabex.news.core.Post;

import java.util.Arrays;
import java.util.List;

public class HomeNewsItems implements NewsDistillNewsEvent,Comparable {
	private String latestBatchId;
	private String batchId;
	 private List<Post> posts;;


	private int itemType;
	 private String genreName;;
	  private String genreId;;
	private boolean isFresh;
	public HomeNewsItems() {
	}



	public HomeNewsItems(int itemType, List<Post> posts,  String genreName,String latestBatchId,  String genreId,String batchId,boolean isFresh) {
		super();
		this.itemType = itemType;
		this.posts = posts;
		this.genreName = genreName;
		this.latestBatchId = latestBatchId;
		this.genreId = genreId;
		this.batchId = batchId;
		this.isFresh = isFresh;

	}

	/**
	 * Returns null when there is no genre or it has no id, so callers must check the result;
	 * otherwise the posts array is wrapped with Arrays.asList, giving a fixed-size list backed by
	 * that array.
	 */
	public static HomeNewsItems cloneGenre(int itemType, Genres genres,boolean isFresh) {
		if (genres == null || genres.getGenreId() == null)
			return null;
		return new HomeNewsItems(itemType, Arrays.asList(genres.getPosts()),  genres.getGenreName(),genres.getLatestBatchId(), genres.getGenreId(),genres.getBatchId(),isFresh);
	}


	@Override
	public int compareTo(Object o) {
		int comparison = 0;
		if (o == null) {
		} else if (getGenreId() != null && ((HomeNewsItems) o).getGenreId() != null) {
			HomeNewsItems homeNewsItems = (HomeNewsItems) o;
			int b = Integer.valueOf(getGenreId());
			int a = Integer.valueOf(homeNewsItems.getGenreId());
			if (b == a) {
				comparison = 0;
			} else if (b > a) {
				comparison = 1;
			} else {
				comparison = -1;
			}
		}
		return comparison;
	}
	@Override
	public boolean equals(Object o) {

		if (this == o) {return true;}
		if (!(o instanceof HomeNewsItems)) {return false;}
		HomeNewsItems m1 =(HomeNewsItems)o;
		if(getItemType() != m1.getItemType()) {return false;}
		if(isFresh() != m1.isFresh())  {return false;}
		if (getPosts() != null ? !getPosts().equals(m1.getPosts()) : m1.getPosts() != null) {return false;}
		if (getGenreName() != null ? !getGenreName().equals(m1.getGenreName()) : m1.getGenreName() != null) {return false;}
		if (getGenreId() != null ? !getGenreId().equals(m1.getGenreId()) : m1.getGenreId() != null) {return false;}
		if (getBatchId() != null ? !getBatchId().equals(m1.getBatchId()) : m1.getBatchId() != null) {return false;}
		return (getLatestBatchId() != null ? !getLatestBatchId().equals(m1.getLatestBatchId()) : m1.getLatestBatchId() != null) ? false : true;

	}

	public String getBatchId() {
		return batchId;
	}

	/**
	 * @return the genreId
	 */
	public String getGenreId() {
		return genreId;
	}
	/**
	 * @return the genreName
	 */
	public String getGenreName() {
		return genreName;
	}
	public int getItemType() {
		return itemType;
	}

	/**
	 * @return the latestBatchId
	 */
	public String getLatestBatchId() {
		return latestBatchId;
	}
	/**
	 * @return the mapValue
	 */
	public String getMapValue() {
		return genreId + "-" + latestBatchId;
	}

	public List<Post> getPosts() {
		return posts;
	}

	@Override
	public int hashCode() {
		int result = getItemType();
		result = 31 * result + (getPosts() != null ? getPosts().hashCode() : 0);
		result = 31 * result + (getGenreName() != null ? getGenreName().hashCode() : 0);
		result = 31 * result + (getGenreId() != null ? getGenreId().hashCode() : 0);
		result = 31 * result + (getBatchId() != null ? getBatchId().hashCode() : 0);
		result = 31 * result + (getLatestBatchId() != null ? getLatestBatchId().hashCode() : 0);
		result = 31 * result + (isFresh() ? 1 : 0);
		return result;
	}

	public boolean isFresh() {
		return isFresh;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	/**
	 * @param genreId
	 *            the genreId to set
	 */
	public void setGenreId(String genreId) {
		this.genreId = genreId;
	}
	/**
	 * @param genreName
	 *            the genreName to set
	 */
	public void setGenreName(String genreName) {
		this.genreName = genreName;
	}

	public void setIsFresh(boolean isFresh)
	{
		this.isFresh = isFresh;
	}
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * @param latestBatchId
	 *            the latestBatchId to set
	 */
	public void setLatestBatchId(String latestBatchId) {
		this.latestBatchId = latestBatchId;
	}


	/**
	 * @param posts
	 *            the posts to set
	 */
	public void setPosts(List<Post> posts) {
		this.posts = posts;
	}

	@Override
	public String toString() {
		return "HomeNewsItems{" +
				"latestBatchId='" + latestBatchId + '\'' +
				", batchId='" + batchId + '\'' +
				", genreName='" + genreName + '\'' +
				", genreId='" + genreId + '\'' +
				'}';
	}
}
