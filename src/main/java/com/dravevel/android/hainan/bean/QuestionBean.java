/*
 * Serializable id and name pair with getters only; nothing here sets them.
 */
package com.dravevel.android.hainan.bean;

import java.io.Serializable;

public class QuestionBean implements Serializable {
	private String id;
	private String name;
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
