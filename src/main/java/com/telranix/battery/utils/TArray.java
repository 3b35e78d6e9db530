/*
 * Membership tests on arrays: each overload wraps the array as a List and uses contains, so
 * strings match by equals and ints by their boxed Integer value.
 */
package com.telranix.battery.utils;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class TArray {

	public static boolean isBelongList(String[] list,String item){
		boolean bResult = false;
		List<String> fauCodeList = Arrays.asList(list);
		if(fauCodeList.contains(item)){
			bResult = true;
		}
		return bResult;
	}

	public static boolean isBelongList(int[] list,int value){
		boolean bResult = false;
		List<Integer> fauCodeList = Arrays.asList(ArrayUtils.toObject(list));
		if(fauCodeList.contains(value)){
			bResult = true;
		}
		return bResult;
	}
}
