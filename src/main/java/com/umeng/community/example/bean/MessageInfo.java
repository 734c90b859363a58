/*
 * Message payload made of two parts: config, with an id, a name, length limits and an image
 * setting, and msg_box, with an unread count for each kind of message plus a total and the user
 * id. Both nested classes are inner, non-static classes, so each instance is tied to an enclosing
 * MessageInfo.
 */
package com.umeng.community.example.bean;

import java.io.Serializable;

public class MessageInfo implements Serializable {

	public static final long serialVersionUID = -8866561934313837025L;

	public class config implements Serializable {
		public String id;
		public String name;
		public int feed_length;
		public int comment_length;
		public int image_setting;
	}

	public class msg_box implements Serializable {

		public int total;
		/**
		 * 未读赞数量
		 */
		public int like;
		/**
		 * 未读评论数量
		 */
		public int comment;
		/**
		 * 未读@提及数量
		 */
		public int at;
		/**
		 * 未读私信数量
		 */
		public int private_msg;
		/**
		 * 未读通知数量
		 */
		public int notice;
		public String user_id;

	}

	/**
	 * The field has the same name as its type, so the accessors write MessageInfo.msg_box to mean
	 * the type.
	 */
	public msg_box msg_box;

	public config config;

	public MessageInfo.msg_box getMsg_box() {
		return msg_box;
	}

	public void setMsg_box(MessageInfo.msg_box msg_box) {
		this.msg_box = msg_box;
	}

	public MessageInfo.config getConfig() {
		return config;
	}

	public void setConfig(MessageInfo.config config) {
		this.config = config;
	}
}
