/*
 * Tree node for a region, holding a name, a region code and its child nodes. The child list starts
 * empty, so getList returns a usable list unless setList was given null. toString prints the
 * children recursively.
 */
package com.dravevel.android.hainan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区树节点:省、市、区县
 */
public class Address {
	private String name;
	private String region;
	private List<Address> list = new ArrayList<>();
	public Address() {
	}
	public Address(String name, String region) {
		this.name = name;
		this.region = region;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public List<Address> getList() {
		return list;
	}
	public void setList(List<Address> list) {
		this.list = list;
	}
	// 含下级地区编码,AddressUtils 按编码查找所属省份
	@Override
	public String toString() {
		return "Address{name=" + name + ", region=" + region + ", list=" + list + "}";
	}
}
