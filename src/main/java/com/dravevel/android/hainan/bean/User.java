/*
 * Serializable record of the id, name, login account, phone, region code, region name and user
 * type, so it can travel in a Bundle. Only userType has a setter, so it is the one field callers
 * can change afterwards.
 */
package com.dravevel.android.hainan.bean;

import java.io.Serializable;

public class User implements Serializable {
	private String id;
	private String name;
	private String account;
	private String phone;
	private String region;
	private String regionName;
	private String userType;
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getAccount() {
		return account;
	}
	public String getPhone() {
		return phone;
	}
	public String getRegion() {
		return region;
	}
	public String getRegionName() {
		return regionName;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
}
