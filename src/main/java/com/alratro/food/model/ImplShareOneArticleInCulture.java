/*
 * Read-only answer describing one article to share: a success string and a message, then the
 * article's URL, description, image path and title. All of them are kept as strings, and nothing
 * in the class assigns them.
 */
package com.alratro.food.model;

public class ImplShareOneArticleInCulture {
	private String success;
	private String message;
	private String articleUrl;
	private String articleDescription;
	private String articleImgHttpPath;
	private String articleTitle;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public String getArticleUrl() {
		return articleUrl;
	}

	public String getArticleDescription() {
		return articleDescription;
	}

	public String getArticleImgHttpPath() {
		return articleImgHttpPath;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

}
