/*
 * Holds app-wide mutable state, such as the logged-in user, the last invoice, the map centre
 * coordinates and the located city, along with fixed string and integer constants. The selected
 * city is cached in a static field and saved under "select_city" through PreferencesUtil.
 * getSelectCity loads it lazily and falls back to a default CityBean, which it also saves.
 */
package com.jalrodex.ykc_by.fusion;

import android.content.Context;

import com.infrastructure.utils.PreferencesUtil;
import com.jalrodex.ykc_by.models.bean.InvoiceBean;
import com.jalrodex.ykc_by.models.bean.User;
import com.jalrodex.ykc_by.new_model.beans.CityBean;

/** 
* @ClassName: Finals 
*/

public class Finals {
	/**
	 * CrashHandler reads this to fill the crash report's uid, and MyApplication.controlClose sets
	 * it to null.
	 */
	public static User user;
	
	public static InvoiceBean lastInvoice;
	
	/**地图定位中心XY**/
	public static double Lbsx,Lbsy;
	
	public static final String PAGESIZE = "20";
	public static final String SITETYPE = "sitetype";	
	/**定位城市*/
	public static String city = "南京市";
	
	/**
	 * 取车类型标志
	 */
	public static final String getCarType = "1";
	/**
	 * 还车类型标志
	 */
	public static final String returnCarType = "0";
	
	public static final String FROM_2MyInvoice = "from_2myinvoice";
	
	public static final String FROM_2LOGTIN = "from_2logtin";
	
	public static final String ONLY_FINISH = "only_finish";
	
	public static final String ONLY_HISTORY = "only_history";
	
	
	public static final int LIVE_SUC = 98;
	
	public static final int CLOSE_PRO = 99;
	
	public static final int RES_SYS_PHOTO = 100;
	
	public static final int RES_SYS_VIDEO = 101;
	
	public static final int FILE_DOWN_CANCLE = 105;
	
	public static final int MOVE = 106;
	
	public static final int END = 107;
	
	public static final int RES_CROP_IMG = 108;
	
	public static final int RES_SYS_ALBUM = 109;
	
	public static final int NUMBER1024 = 1024;
	
	private static CityBean selectCity;
	
	/**
	 * Updates the cache and the saved copy together, so a later getSelectCity in a new process
	 * returns the same city.
	 */
	public static void setSelectCity(Context context, CityBean city) {
		Finals.selectCity = city;
		PreferencesUtil.saveObject(context, "select_city", Finals.selectCity);
	}
	
	/**
	 * Order of lookup: the static cache first, then the saved preference, then a built-in default.
	 */
	public static CityBean getSelectCity(Context context) {
		if(Finals.selectCity==null) {
			Finals.selectCity = (CityBean) PreferencesUtil.readObject(context, "select_city");
		}
		// When nothing is cached or saved, the default is written back, so the next call reads it
		// from preferences.
		if(selectCity==null) {
			selectCity = new CityBean("南京市", "320100");
			PreferencesUtil.saveObject(context, "select_city", selectCity);
		}
		return Finals.selectCity;
	}

}
