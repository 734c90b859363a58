/*
 * One saved search entry, the text typed and the time it was typed, stored through LitePal's
 * DataSupport. TagAdapter shows inputInfo and passes it back on a tap.
 */
package com.umeng.community.example.bean;

import org.litepal.crud.DataSupport;

public class HistoryInfo extends DataSupport {

	private long inputTime;
	private String inputInfo;

	public long getInputTime() {
		return inputTime;
	}

	public void setInputTime(long inputTime) {
		this.inputTime = inputTime;
	}

	public String getInputInfo() {
		return inputInfo;
	}

	public void setInputInfo(String inputInfo) {
		this.inputInfo = inputInfo;
	}

}
