/*
 * Serializable holder of a group of descriptive String fields plus a list of QuestionInfoEntity
 * entries. Every field is reached through a plain getter and setter, with no checks or
 * conversions. QuestionInfoEntity and QuestionInfoBean are Serializable too, so the whole nested
 * structure can go through Java serialization, for example as an Intent extra.
 */
package com.dravevel.android.hainan.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DataInfoBean implements Serializable{
	private String tabulatingAuthority;
	private String remark;
	private String approvalAuthority;
	private String approvalNumber;
	private String id;
	private String name;
	private String tableNumber;
	private String validUntil;
	/**
	 * Top of the nesting DataInfoBean, QuestionInfoEntity, QuestionInfoBean. setQuestions stores
	 * the given list itself, so later changes to that list show here, and it stays null until set.
	 */
	private ArrayList<QuestionInfoEntity> questions;
	public void setName(String name) {
		this.name = name;
	}
	public void setTabulatingAuthority(String tabulatingAuthority) {
		this.tabulatingAuthority = tabulatingAuthority;
	}
	public void setValidUntil(String validUntil) {
		this.validUntil = validUntil;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setApprovalAuthority(String approvalAuthority) {
		this.approvalAuthority = approvalAuthority;
	}
	public void setApprovalNumber(String approvalNumber) {
		this.approvalNumber = approvalNumber;
	}
	public void setTableNumber(String tableNumber) {
		this.tableNumber = tableNumber;
	}
	public String getName() {
		return name;
	}
	public String getTabulatingAuthority() {
		return tabulatingAuthority;
	}
	public String getValidUntil() {
		return validUntil;
	}
	public String getRemark() {
		return remark;
	}
	public String getApprovalAuthority() {
		return approvalAuthority;
	}
	public String getId() {
		return id;
	}
	public String getApprovalNumber() {
		return approvalNumber;
	}
	public String getTableNumber() {
		return tableNumber;
	}
	public void setQuestions(ArrayList<QuestionInfoEntity> questions) {
		this.questions = questions;
	}
	public ArrayList<QuestionInfoEntity> getQuestions() {
		return questions;
	}

}
