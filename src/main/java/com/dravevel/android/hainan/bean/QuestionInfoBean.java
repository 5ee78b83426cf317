/*
 * Serializable leaf of the question structure, held in a QuestionInfoEntity's itemList. It only
 * stores Strings, including fields such as regx, required, isOther and grade; nothing here parses,
 * validates or matches them, so any meaning is applied by the code that reads them. Each field has
 * one setter and one getter that assign or return it directly, and a field never set reads as
 * null.
 */
package com.dravevel.android.hainan.bean;

import java.io.Serializable;

public class QuestionInfoBean implements Serializable {
	private String regxMessage;
	private String grade;
	private String ruleType;
	private String paramName;
	private String name;
	private String id;
	private String isOther;
	/**
	 * Stored as text, so a flag value has to be compared as a String, not as a boolean.
	 */
	private String required;
	private String value;
	/**
	 * Kept as raw text; this class never compiles a Pattern from it or applies regxMessage.
	 */
	private String regx;
	private String dbName;
	private String rule;
	private String prefix;
	private String paramValue;

	private String suffix;
	private String message;
	private String appUrl;
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	public void setRegx(String regx) {
		this.regx = regx;
	}
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
	public void setRule(String rule) {
		this.rule = rule;
	}
	public void setRegxMessage(String regxMessage) {
		this.regxMessage = regxMessage;
	}
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
	public void setParamName(String paramName) {
		this.paramName = paramName;
	}
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setRequired(String required) {
		this.required = required;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsOther(String isOther) {
		this.isOther = isOther;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
	public String getPrefix() {
		return prefix;
	}
	public String getDbName() {
		return dbName;
	}
	public String getRule() {
		return rule;
	}
	public String getRegxMessage() {
		return regxMessage;
	}
	public String getAppUrl() {
		return appUrl;
	}
	public String getParamName() {
		return paramName;
	}
	public String getSuffix() {
		return suffix;
	}
	public String getMessage() {
		return message;
	}
	public String getRequired() {
		return required;
	}
	public String getRegx() {
		return regx;
	}
	public String getGrade() {
		return grade;
	}
	public String getRuleType() {
		return ruleType;
	}
	public String getName() {
		return name;
	}
	public String getId() {
		return id;
	}
	public String getIsOther() {
		return isOther;
	}
	public String getValue() {
		return value;
	}
	public String getParamValue() {
		return paramValue;
	}

}
