/*
 * Serializable holder for one app comment: its id, the commenter's name and icon, the text and the
 * time, set and read through plain accessors.
 */
package com.lanveno.market.entity;

import java.io.Serializable;

/**
 * APP 评论 实体类
 */
public class AppCommentEntity implements Serializable {

	/**
	 * 服务器返回的评论id
	 */
	private int mCommentId;
	private String mUserIcon;
	private String mUserName;
	private String mComment;
	private String mCommentTime;
	private int mUserId;
	private static final long serialVersionUID = 1L;

	public int getCommentId() {
		return mCommentId;
	}

	public void setCommentId(int commentId) {
		this.mCommentId = commentId;
	}


	public String getUserIcon() {
		return mUserIcon;
	}

	public void setUserIcon(String userIcon) {
		// Concatenation with an empty string turns a null icon into the text "null" instead of
		// storing null.
		this.mUserIcon = ""+userIcon;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		this.mUserName = userName;
	}

	public String getComment() {
		return mComment;
	}

	public void setComment(String comment) {
		this.mComment = comment;
	}

	public String getCommentTime() {
		return mCommentTime;
	}

	public void setCommentTime(String commentTime) {
		this.mCommentTime = commentTime;
	}
}
