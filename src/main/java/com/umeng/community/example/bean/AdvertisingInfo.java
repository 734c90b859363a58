/*
 * Serializable record of one advertising entry: an id, a load_page string, a link, a play time, a
 * show flag, an ordering number and a creation time kept as text. Getters and setters copy fields
 * unchanged, and toString prints every field, with strings in quotes, for logging.
 */
package com.umeng.community.example.bean;

import java.io.Serializable;

public class AdvertisingInfo implements Serializable {

	/**
	 * The fixed id keeps serialized copies readable across builds as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = -8866561934313837025L;

	private int rowid;

	private String load_page;
	private String link;
	private int play_time;
	/**
	 * Read through isIsshow, which adds an is-prefix to the field name.
	 */
	private boolean isshow;
	/**
	 * Ordering number; no method in this class sorts by it.
	 */
	private int orderby;
	private String create_time;

	public int getRowid() {
		return rowid;
	}

	public void setRowid(int rowid) {
		this.rowid = rowid;
	}

	public String getLoad_page() {
		return load_page;
	}

	public void setLoad_page(String load_page) {
		this.load_page = load_page;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getPlay_time() {
		return play_time;
	}

	public void setPlay_time(int play_time) {
		this.play_time = play_time;
	}

	public boolean isIsshow() {
		return isshow;
	}

	public void setIsshow(boolean isshow) {
		this.isshow = isshow;
	}

	public int getOrderby() {
		return orderby;
	}

	public void setOrderby(int orderby) {
		this.orderby = orderby;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	@Override
	public String toString() {
		return "AdvertisingInfo{" +
				"rowid=" + rowid +
				", load_page='" + load_page + '\'' +
				", link='" + link + '\'' +
				", play_time=" + play_time +
				", isshow=" + isshow +
				", orderby=" + orderby +
				", create_time='" + create_time + '\'' +
				'}';
	}
}
