/*
 * Holds static shared data: a map of string arrays that stays null until a caller assigns it, and
 * two fixed label arrays.
 */
package com.jalrodex.ykc_by.fusion;

import java.util.HashMap;

/** 
* @ClassName: DataShare 
*/

public class DataShare {
	
	public static HashMap<String, String[]> values = null;
	
	public static String[] quYu = new String[]{"附近网点","常用网点","浦口区","鼓楼区 ","白下区","玄武区",
		"建邺区","下关区","栖霞区","秦淮区","六合区","雨花区","江宁区"};
	
	public static String[] testcity = new String[]{"南京市"};
}
