/*
 * Serializable middle level between DataInfoBean and QuestionInfoBean: a named group with String
 * attributes and its own list of QuestionInfoBean items. Every field is set and read directly,
 * with no checks.
 */
package com.dravevel.android.hainan.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionInfoEntity implements Serializable {
	private String nlevel;
	private String name;
	private String typeName;
	/**
	 * A String field, not a collection; the nested items live in itemList.
	 */
	private String child;
	private String isSame;
	private String id;
	private String type;
	/**
	 * setItemList stores the given list by reference, and it stays null until set, so readers must
	 * handle a missing list.
	 */
	private ArrayList<QuestionInfoBean> itemList;
	public void setItemList(ArrayList<QuestionInfoBean> itemList) {
		this.itemList = itemList;
	}
	public ArrayList<QuestionInfoBean> getItemList() {
		return itemList;
	}

	public void setNlevel(String nlevel) {
		this.nlevel = nlevel;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public void setIsSame(String isSame) {
		this.isSame = isSame;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setChild(String child) {
		this.child = child;
	}
	public String getNlevel() {
		return nlevel;
	}
	public String getName() {
		return name;
	}
	public String getTypeName() {
		return typeName;
	}
	public String getIsSame() {
		return isSame;
	}
	public String getId() {
		return id;
	}
	public String getType() {
		return type;
	}
	public String getChild() {
		return child;
	}

}
