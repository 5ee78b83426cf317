/*
 * Mutable holder for one stored draft, with a getter and a setter for each field. It carries an
 * integer id, the answer value, naire and user identifiers, the user type, time, longitude,
 * latitude, a display name and a plan id.
 */
package com.dravevel.android.hainan.bean;

/**
 * 暂存问卷:sys_temp_answer 表的一行
 */
public class TempQuestion {
	/**
	 * The only numeric field; every other value, the coordinates included, is kept as a string.
	 */
	private int id;
	private String value;
	private String naireid;
	private String userid;
	private String usertype;
	private String time;
	private String lng;
	private String lat;
	private String name;
	private String plan_id;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getNaireid() {
		return naireid;
	}
	public void setNaireid(String naireid) {
		this.naireid = naireid;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsertype() {
		return usertype;
	}
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPlan_id() {
		return plan_id;
	}
	public void setPlan_id(String plan_id) {
		this.plan_id = plan_id;
	}
	@Override
	public String toString() {
		// Prints only id, naireid, name, time and value; the user fields, coordinates and plan_id
		// are left out.
		return "TempQuestion{id=" + id + ", naireid=" + naireid + ", name=" + name + ", time=" + time + ", value=" + value + "}";
	}
}
