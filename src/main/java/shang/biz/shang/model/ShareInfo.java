/*
 * A plain holder for a content item's sharing details: its id, title, summary, outer link, author
 * nickname and image URL, each as a string with a getter and a setter.
 */
package shang.biz.shang.model;

public class ShareInfo {
	
	private String content_id;
	private String content_title;
	private String content_summary;
	private String content_outerlink;
	private String author_nicename;
	private String content_imageurl; 

	public String getContent_id() {
		return content_id;
	}
	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}
	public String getContent_title() {
		return content_title;
	}
	public void setContent_title(String content_title) {
		this.content_title = content_title;
	}
	public String getContent_summary() {
		return content_summary;
	}
	public void setContent_summary(String content_summary) {
		this.content_summary = content_summary;
	}
	public String getContent_outerlink() {
		return content_outerlink;
	}
	public void setContent_outerlink(String content_outerlink) {
		this.content_outerlink = content_outerlink;
	}
	public String getAuthor_nicename() {
		return author_nicename;
	}
	public void setAuthor_nicename(String author_nicename) {
		this.author_nicename = author_nicename;
	}
	public String getContent_imageurl() {
		return content_imageurl;
	}
	public void setContent_imageurl(String content_imageurl) {
		this.content_imageurl = content_imageurl;
	}
}
