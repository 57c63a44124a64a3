/*
 * Runs global startup and offers shared helpers for the app. onCreate registers the context and
 * version name in Globals, installs CrashHandler, starts the speech, push and image-loading
 * libraries, and caches the saved login data and the channel. Screen metrics and device details
 * are filled lazily from an Activity by getDeviceInfo, and the getters call it through the static
 * currentActivity, which other code must keep set. A private SharedPreferences file backs string,
 * int, boolean and Base64-serialised object storage, while separate files keep per-day counters.
 * controlClose ends the session and kills the process; CrashHandler calls it after each crash
 * upload.
 */
package com.jalrodex.ykc_by.fusion;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.alitelib.view.ALiteLoadingDialog;
import com.iflytek.cloud.SpeechUtility;
import com.infrastructure.model.Globals;
import com.infrastructure.utils.PreferencesUtil;
import com.infrastructure.utils.Util;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.common.MyGlobal;
import com.jalrodex.ykc_by.common.MyNavigate;
import com.jalrodex.ykc_by.common.PermissionsUtil;
import com.jalrodex.ykc_by.service.file.ImageCache;
import com.jalrodex.ykc_by.util.Base64;
import com.jalrodex.ykc_by.util.DateUtil;
import com.jalrodex.ykc_by.util.DialogUtil;
import com.jalrodex.ykc_by.util.TerminalRecorder;
import com.jalrodex.ykc_by.util.UtilLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** 
 * 程序入口类，全局配置
*/
public class MyApplication extends Application {
	
	private static final String TAG = "MyApplication";
	
	private static final String SHAREDNAME = "YunKuaiChong_Configuration";
	
	/**
	 * Assigned at the start of onCreate, so getInstance returns null before then.
	 */
	private static MyApplication application;
	    
    /**
     * A value of 0 means not yet measured; the getters re-measure while it stays 0.
     */
    private int s_w = 0;

    private int s_h = 0;

    private float density = 0;

    private float scaledDensity = 0;
    
    private int statusBarH = 0;
    
    public static String model = null;
    
    public static String release = null;
    /**设备IMEI*/
    public static String imei = null;
    /**当前手机网络，wap或net*/
    public static String netType = null;
    /**是否是移动wap*/
    public static boolean isCmwap = false;
    
    /**
     * -1 means not yet read from preferences; a null currUserId plays the same role.
     */
    private int rememberMe = -1;
    /**当前登录用户ID*/
    private String currUserId = null;
    
    public static boolean isBackgroud = false;
    
    /**
     * Used by the metric getters and by controlClose, so it must be non-null when they run.
     */
    public static Activity currentActivity;
    
    public static Context appContext;
    
    public static boolean sIsAppInited;
    
    private MyNavigate mNav;
    
    public static Activity sMainActivity;
    
    private Vibrator mVibrator;
   
    /**
     * Kept only when the manifest lookup in getChanel throws; a missing meta-data key replaces it
     * with null.
     */
    private String mCurrChanel = "C_HOME";
    
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so code reached from the later steps can use getInstance.
		application = MyApplication.this;
		
		Globals.setAppContext(this);
		Globals.setVersionName(Util.getVersionName(this));
		
		sIsAppInited = true;
		
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		
		SpeechUtility.createUtility(MyApplication.this, "appid=YOUR_IFLYTEK_APP_ID");
		
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		
		mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		
		// getRememberMe and getUid are called for their side effect of loading the saved login
		// fields into memory.
		initImageLoader();
		getRememberMe();
		getUid();
		getChanel();
		TerminalRecorder.init();
		
		// One-time step: on the first launch without the flag, "s_city" is cleared and the flag is
		// saved, so later launches skip it.
		boolean hasCleanCity = PreferencesUtil.readBoolean(this, "has_clean_city", false); 
		if(!hasCleanCity) {
			PreferencesUtil.saveObject(this, "s_city", null);
			PreferencesUtil.saveBoolean(this, "has_clean_city", true);
		}
	}
	
	/**
	 * Disk cache sits in the app's own cache directory with no size limit, and downloads use three
	 * threads.
	 */
	private void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "yunkuaichong/image/cache");

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.threadPoolSize(3)
		.diskCache(new UnlimitedDiscCache(cacheDir))
		.memoryCacheSize(2*1024)
		.imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间               
		.build();
		ImageLoader.getInstance().init(config);
	}
	
	public static MyApplication getInstance(){
		return application;
	}
	
	/**
	 * Touches the ImageCache singleton so it exists, and registers this context in Globals again.
	 */
	public void init() {
		ImageCache.getInstance();
		Globals.setAppContext(this);
	}
	
    /**
     * Fills the screen metrics only while s_w or s_h is still 0 or less. Any exception, including
     * a refused device-id read, is logged and swallowed. Fields not yet set stay 0, so the next
     * getter call tries again; the loading dialog width is set with s_w, before the device id.
     */
    public final void getDeviceInfo(Activity activity){
    	if(s_w <= 0 || s_h <= 0){
    		try {
    			DisplayMetrics dm = new DisplayMetrics();
        		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        		density = dm.density;
        		scaledDensity = dm.scaledDensity;
        		s_w = dm.widthPixels;
        		// The loading dialog is a fraction of the screen width, truncated to int, e.g.
        		// 1080 / 3.5 = 308.
        		ALiteLoadingDialog.setsWidth((int)(s_w/3.5));
        		statusBarH = getStatusBarH(activity);
        		UtilLog.log(TAG, "DefaultDisplay-->"+dm.toString()+"s_bar: " + statusBarH);
        		// Height excludes the status bar, e.g. 1920 - 72 = 1848; when getStatusBarH
        		// returns 0, it is the full height.
        		s_h  = dm.heightPixels - statusBarH;
        		
        		final ConnectivityManager conn = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo mNetworkInfo = conn.getActiveNetworkInfo();
                if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                    // netType starts as the type name and is replaced by the extra info when both
                    // are present. isCmwap becomes true only for type "MOBILE" (any case) with
                    // extra "cmwap", and nothing here sets it back to false.
                    netType = mNetworkInfo.getTypeName();
                    if(mNetworkInfo.getTypeName() != null && mNetworkInfo.getExtraInfo() != null){
                    	netType = mNetworkInfo.getExtraInfo();
                    	if (mNetworkInfo.getTypeName().toUpperCase().equals("MOBILE") && mNetworkInfo.getExtraInfo().equals("cmwap")) {  
                    		isCmwap = true;
                        } 
                    }
                }  
                
                TelephonyManager mTelephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                // s_w and s_h are already set at this point, so a throw here leaves imei, model
                // and release unset, and later calls skip the whole block.
                imei = mTelephonyManager.getDeviceId();
                model = android.os.Build.MODEL;
                release = android.os.Build.VERSION.RELEASE;
                UtilLog.log(TAG, "model-->"+model+":"+release+":"+android.os.Build.PRODUCT);
    		} catch (Exception e) {
    			UtilLog.log(TAG, e.getLocalizedMessage());
			}
    	}
    }
    
    /**
     * Reads the internal status_bar_height resource id by reflection and converts it to pixels;
     * any failure returns 0.
     */
    private static final int getStatusBarH(final Activity activity) {
    	try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");  
			Object obj = c.newInstance();  
			Field field = c.getField("status_bar_height");  
			int x = Integer.parseInt(field.get(obj).toString());  
			int s_bar = activity.getResources().getDimensionPixelSize(x);  
			UtilLog.log(TAG, "status bar: " + s_bar);
			return s_bar;
		} catch (Exception e) {
			UtilLog.log(TAG, "status barget status bar height fail");
			e.printStackTrace();
		} 
		return 0;
    }
    
    /**
     * Order: clear cached photos, drop the user, bring up the home screen, kill background
     * processes for the package, then kill this process and exit. On API 7 and below it uses
     * restartPackage; otherwise it calls killBackgroundProcesses by reflection and ignores any
     * failure.
     */
    public static final void controlClose(){
    	ImageCache.getInstance().clearAllPhoto();
    	Finals.user = null;
    	Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		currentActivity.startActivity(i);
		
		int currentapiVersion=android.os.Build.VERSION.SDK_INT;

		ActivityManager activityMgr= (ActivityManager) currentActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		if(currentapiVersion<=android.os.Build.VERSION_CODES.ECLAIR_MR1){
			activityMgr.restartPackage(currentActivity.getPackageName());
		}else{
			try {
				Method get = activityMgr.getClass().getMethod("killBackgroundProcesses", String.class);
				get.invoke(activityMgr, currentActivity.getPackageName());
			} catch (Exception e) {
			}
		}
		
		Process.killProcess(Process.myPid());
		System.exit(0);
	}
    
	/**
	 * Only shows the confirmation dialog, with a message built from the app_name resource; the
	 * exit itself happens in DialogUtil.
	 */
	public final static void closeApplication(final Context context){
		DialogUtil.exitDialog(context, 0, "退出应用", "确认退出"+context.getResources().getString(R.string.app_name)+"?", null);
	}
    
	/**
	 * Each metric getter measures lazily through currentActivity when its value is still 0 or
	 * less.
	 */
	public int getS_w() {
		if(s_w <= 0){
			getDeviceInfo(currentActivity);
		}
		return s_w;
	}

	public int getS_h() {
		if(s_h <= 0){
			getDeviceInfo(currentActivity);
		}
		return s_h;
	}

	public float getDensity() {
		if(density <= 0){
			getDeviceInfo(currentActivity);
		}
		return density;
	}

	public float getScaledDensity() {
		if(scaledDensity <= 0){
			getDeviceInfo(currentActivity);
		}
		return scaledDensity;
	}

	public int getStatusBarH() {
		if(statusBarH <= 0) {
			getDeviceInfo(currentActivity);
		}
		return statusBarH;
	}
	
	/**
	 * All of these helpers use the private SHAREDNAME file and commit synchronously, so the value
	 * is on disk when they return.
	 */
	public void saveString(String key,String value){
		SharedPreferences settings = getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
		Editor edit = settings.edit();
		edit.putString(key, value);
		edit.commit();
	}
	
	public String readString(String key,String defValue){
		SharedPreferences SharedP = getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
		return SharedP.getString(key, defValue);
	}
	
	public void saveBoolean(String key,Boolean value){
		SharedPreferences settings = getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
		Editor edit = settings.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	
	public boolean readBoolean(String key,Boolean defValue){
		SharedPreferences SharedP = getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
		return SharedP.getBoolean(key, defValue);
	}
		
	public void saveInt(String key,int value){
		SharedPreferences settings = getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
		Editor edit = settings.edit();
		edit.putInt(key, value);
		edit.commit();
	}
	
	public int readInt(String key,int defValue){
		SharedPreferences SharedP = getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
		return SharedP.getInt(key, defValue);
	}
	
	/**
	 * A null value is stored as "", which readObject treats as absent. Anything else is
	 * Java-serialised and Base64-encoded, and an IOException, e.g. from a non-Serializable value,
	 * is swallowed with nothing written.
	 */
	public void saveObject(String key, Object value){
		SharedPreferences settings = getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
		Editor edit = settings.edit();
		if(edit==null) {
			return;
		}
		
		if(value==null) {
			edit.putString(key, "");
			edit.commit();
			return;
		}
		
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();  
		ObjectOutputStream outputStream;
		
		try {
			outputStream = new ObjectOutputStream(byteArrayOutputStream);
			outputStream.writeObject(value);
			String string = new String(Base64.encode(byteArrayOutputStream.toByteArray()));
			edit.putString(key, string);
			edit.commit();
		} catch (IOException e){
		}
	}
	
	/**
	 * Returns null for a missing or empty entry, an unknown class, a corrupt stream or any other
	 * Throwable.
	 */
	public Object readObject(String key, Object value){
		SharedPreferences SharedP = getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
		String data = SharedP.getString(key, "");
		if(com.jalrodex.ykc_by.util.Util.isStringEmpty(data)){
			return null;
		}
		byte[] mbyte = Base64.decode(data.getBytes());
		ByteArrayInputStream byteArrayInputStream = null;
		ObjectInputStream inputStream;
		try {
			byteArrayInputStream = new ByteArrayInputStream(mbyte);
			inputStream = new ObjectInputStream(byteArrayInputStream);
			try {
				return inputStream.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		} catch (StreamCorruptedException e1) {
			e1.printStackTrace();
			return null;
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		} catch (Throwable e1) {
		}
		return null;
	}
	
	/**
	 * The key is today's date string from DateUtil, so each day's count starts at 0.
	 */
	public static void increaseRegisterTimes(Context context) {
		String key = DateUtil.getCurrentDay();
		SharedPreferences sp = context.getSharedPreferences("REGISTER_TIMES", Context.MODE_PRIVATE);
		int value = sp.getInt(key, 0);
		sp.edit().putInt(key, ++value).commit();
	}
	
	/**
	 * 获取当天的注册次数
	 * @param context
	 */
	public static int obtainRegisterTimes(Context context) {
		String key = DateUtil.getCurrentDay();
		SharedPreferences sp = context.getSharedPreferences("REGISTER_TIMES", Context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}
	
	/**
	 * Keeps only today's count: it reads it, clears the file, then writes it back, e.g. {earlier
	 * day: 3, today: 2} becomes {today: 2}.
	 */
	public static void clearOldRegisterTimes(Context context) {
		String key = DateUtil.getCurrentDay();
		SharedPreferences sp = context.getSharedPreferences("REGISTER_TIMES", Context.MODE_PRIVATE);
		int value = sp.getInt(key, 0);
		sp.edit().clear().commit();
		
		sp.edit().putInt(key, value).commit();
	}
	
	public static void increaseUpdateSMSTimes(Context context) {
		String key = DateUtil.getCurrentDay();
		SharedPreferences sp = context.getSharedPreferences("UPDATEPWD_TIMES", Context.MODE_PRIVATE);
		int value = sp.getInt(key, 0);
		sp.edit().putInt(key, ++value).commit();
	}
	
	/**
	 * 获取当天的验证码获取次数
	 * @param context
	 */
	public static int obtainUpdateSMSTimes(Context context) {
		String key = DateUtil.getCurrentDay();
		SharedPreferences sp = context.getSharedPreferences("UPDATEPWD_TIMES", Context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}
	
	public static void clearOldUpdateSMSTimes(Context context) {
		String key = DateUtil.getCurrentDay();
		SharedPreferences sp = context.getSharedPreferences("UPDATEPWD_TIMES", Context.MODE_PRIVATE);
		int value = sp.getInt(key, 0);
		sp.edit().clear().commit();
		
		sp.edit().putInt(key, value).commit();
	}
	
	/**
	 * Formats the trace the same way as CrashHandler, toString then one frame per line, and logs
	 * it.
	 */
	public void logMessage(final Throwable throwable, final Class<?> clazz){
		throwable.printStackTrace();
		if(throwable != null){
            StackTraceElement[] stack = throwable.getStackTrace();  
            StringBuffer buffer = new StringBuffer(throwable.toString());
            for (StackTraceElement stackTraceElement : stack) {
    			buffer.append("\n");
    			buffer.append(stackTraceElement.toString());
    		}
            UtilLog.log(">>logMessage>>>", buffer.toString());
        }
	}
	
	/**
	 * Normalises -1 to 0 and a null uid to "", then persists both, so the lazy getters no longer
	 * re-read preferences.
	 */
	public void saveUserInfo(final int rememMe,final String uid){
		rememberMe = rememMe;
		currUserId = uid;
		if(rememberMe == -1){
			rememberMe = 0;
		}
		if(currUserId == null){
			currUserId = "";
		}
		saveInt("remember_me", rememberMe);
		saveString("curr_user_id", currUserId);
	}
	
	public int getRememberMe(){
		if(rememberMe == -1){
			rememberMe = readInt("remember_me", 0);
		}
		return rememberMe;
	}
	
	public String getUid(){
		if(currUserId == null){
			currUserId = readString("curr_user_id", "");
		}
		return currUserId;
	}
	
	/**
	 * Persists rememberMe 0 and an empty uid, and stores "curr_user" as "", so readObject returns
	 * null for it.
	 */
	public void resetUser(){
		saveUserInfo(0, "");
		saveObject("curr_user", null);
		MyGlobal.setDeviceId("");
		PermissionsUtil.reset();
	}
	
	private void getChanel() {
		try {
			ApplicationInfo app = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			if (app != null) {
				// Bundle.getString returns null when the key is missing, and that null replaces
				// the default channel.
				mCurrChanel = app.metaData.getString("BaiduMobAd_CHANNEL");
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	
	public String getCurrChanel(){
		return mCurrChanel;
	}
	
	public void uninitNavigate() {
	}
	
	/**
	 * Rejects any target or current coordinate of 0 or less with a toast. MyNavigate is created
	 * only once sMainActivity is set; before that the call does nothing.
	 */
	public void startNavigate(final Activity activity,final double detX,final double detY,int type) {
		
		if(detX<=0 || detY<=0 || Finals.Lbsx<=0 || Finals.Lbsy<=0){
			com.jalrodex.ykc_by.util.Util.tipToask(activity, "定位信息错误");
			return;
		}
		if(mNav==null && sMainActivity!=null) {
			mNav = new MyNavigate();
		}
		
		if(mNav!=null) {
			mNav.startNavigate(activity, detX, detY, type);
		}
	}
	
	public boolean isLoactionAllowed(Context context) {
		// Returns true when the secure setting "mock_location" is greater than 0, and false when
		// it is 0 or unset.
		int i = Settings.Secure.getInt(context.getContentResolver(), "mock_location",  0); 
		if(i > 0){
			return true; 
		}else{
			return false;
		}
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
    	// Exits the process right after the framework callback.
    	System.exit(0);
	}
}
