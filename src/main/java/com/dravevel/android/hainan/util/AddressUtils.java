/*
 * Resolves a region code to its display name from the two-level address list held by
 * MyApplication, returning "" when the list is empty, the region fails Common.isNotNull, or
 * nothing matches.
 */
package com.dravevel.android.hainan.util;

import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.bean.Address;

import java.util.List;

public class AddressUtils {
	private static List<Address> dataList = MyApplication.addrList;

	public static String getName(String region) {
		String name = "";
		if (dataList.size() > 0&&Common.isNotNull(region)) {
			for (int i = 0; i < dataList.size(); i++) {
				// Substring check on the entry's toString is only a pre-filter; an exact region
				// match on the entry or one of its children is then required, and a later match
				// overwrites an earlier one.
				if(dataList.get(i).toString().contains(region)){
					Address add = dataList.get(i);
					if(add.getRegion().equals(region)){
						name = add.getName();
					}else{
						for(int j = 0; j<add.getList().size(); j++){
							Address addr = add.getList().get(j);
							if(addr.getRegion().equals(region)){
								name = addr.getName();
							}
						}
					}
				}
			}
		}
		return name;
	}
}
