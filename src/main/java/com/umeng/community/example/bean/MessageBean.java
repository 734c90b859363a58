/*
 * Response wrapper holding one MessageInfo under data, on top of RequestBean.
 */
package com.umeng.community.example.bean;

import com.cynemex.base.request.RequestBean;

/**
 * 消息响应内容
 * @ClassName: MessageBean
 */
public class MessageBean extends RequestBean {
	/**
	 * Package-private, so code in this package can read the field without the getter.
	 */
	MessageInfo data;

	public MessageInfo getData() {
		return data;
	}

	public void setData(MessageInfo data) {
		this.data = data;
	}
}
