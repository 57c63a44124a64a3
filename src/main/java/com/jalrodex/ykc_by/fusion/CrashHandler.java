/*
 * Installs itself as the default uncaught-exception handler for every thread and turns a crash
 * into a form POST to the crash record endpoint under PAction.HOST. The singleton is created
 * eagerly, but it takes effect only after init is called. On a crash, uncaughtException builds the
 * trace text and device details on the failing thread. sendCrashMessage then starts a worker
 * thread that packs them into a PostEntry, turns its key-value map into URL-encoded form pairs and
 * posts them with 3-second timeouts. The worker ends by calling MyApplication.controlClose.
 */
package com.jalrodex.ykc_by.fusion;

import android.content.Context;

import com.infrastructure.model.Globals;
import com.jalrodex.ykc_by.models.entry.PostEntry;
import com.jalrodex.ykc_by.models.entry.Response;
import com.jalrodex.ykc_by.service.action.PAction;
import com.jalrodex.ykc_by.util.Util;
import com.jalrodex.ykc_by.util.UtilLog;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/** 
* @ClassName: CrashHandler 
*/
public class CrashHandler implements Thread.UncaughtExceptionHandler{
    /**
     * Created at class load, so getInstance never returns null.
     */
    private static CrashHandler instance = new CrashHandler();  
    private Context mContext;     
      
    private CrashHandler(){}  
      
    /**
     * Registers this instance globally; calling it again only re-registers the same object and
     * replaces mContext.
     */
    public void init(Context ctx){  
        mContext = ctx;  
        Thread.setDefaultUncaughtExceptionHandler(this);  
    }  
      
    public static CrashHandler getInstance(){  
        return instance;  
    }  
      
    /**
     * Default handler for uncaught exceptions. It builds a report from the trace plus device and
     * user info, then hands it to a background upload. It never chains to an earlier handler: the
     * upload closes the process with controlClose, whether it succeeds or fails.
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        // A null throwable returns at once, with no report sent and no close.
        if(ex == null){  
                return;  
        }  
        final StackTraceElement[] stack = ex.getStackTrace();  
        // 下面的代码是应用发生异常时，获取一些系统及设备信息  
        StringBuffer buffer = new StringBuffer(ex.toString());
        for (StackTraceElement stackTraceElement : stack) {
			buffer.append("\n");
			buffer.append(stackTraceElement.toString());
		}
        // Every single quote becomes a space, so "can't" is sent as "can t".
        String detailsMsg = buffer.toString().replace("'", " ");
        String device = android.os.Build.MODEL;  
        String os = "android";
        String osVersion = android.os.Build.VERSION.RELEASE;
        String appVersion = Globals.getVersionName();
        // The uid is null when no user is logged in, and the worker then omits the "uid"
        // parameter.
        sendCrashMessage(Finals.user!=null?Finals.user.getId():null,device, os, osVersion, appVersion, detailsMsg);
  
    }

	/**
	 * The work runs on a new thread, so uncaughtException returns as soon as the thread is
	 * started.
	 */
	private void sendCrashMessage(final String uid,final String device,final String osType,final String osVersion,final String appVersion,final String crashContent) {
		new Thread(new Runnable() {
			
			public void run() {
				PostEntry postEntry = new PostEntry();
				postEntry.setCommon(1, 0);

				// A field is added only when Util.isStringEmpty reports it non-empty, so empty
				// device or version strings are left out.
				if (!Util.isStringEmpty(uid)) {
					postEntry.addParam("uid", uid);
				}

				if (!Util.isStringEmpty(device)) {
					postEntry.addParam("device", device);
				}
				if (!Util.isStringEmpty(osType)) {
					postEntry.addParam("osType", osType);
				}
				if (!Util.isStringEmpty(osVersion)) {
					postEntry.addParam("osVersion", osVersion);
				}
				if (!Util.isStringEmpty(appVersion)) {
					postEntry.addParam("appVersion", appVersion);
				}
				if (!Util.isStringEmpty(crashContent)) {
					postEntry.addParam("crashContent", crashContent);
				}
				
				// The collected parameters are also sent as one text value under "SvcCont", built
				// from getParam_values().toString().
				postEntry.addSvcContValue("SvcCont", postEntry.getParam_values().toString());
				DefaultHttpClient httpClient = null;
				Response response = new Response();
				
				HttpParams httpParams = new BasicHttpParams();
				// Both the connect and read timeouts are 3000 ms, which limits how long the worker
				// waits before the finally block closes the app.
				HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
				HttpConnectionParams.setSoTimeout(httpParams, 3000);
				httpClient = new DefaultHttpClient(httpParams);
				String url = PAction.HOST + "/client/crashRecord.do";
				HttpPost httpPost = new HttpPost(url);
				List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
				Map<String, String> map = postEntry.getKey_values();
				Set<Entry<String, String>> set = map.entrySet();
				Iterator<Entry<String, String>> it = set.iterator();
				BasicNameValuePair nameValuePair = null;
				// Entries with a null value are skipped, so only non-null pairs become form
				// fields.
				while (it.hasNext()) {
					Entry<String, String> entry = it.next();
					if (entry.getValue() == null) {
						continue;
					}
					nameValuePair = new BasicNameValuePair(entry.getKey(),
							entry.getValue());
					nvps.add(nameValuePair);
				}

				// If UTF-8 encoding is refused, the exception is printed and the request is
				// executed with no entity set.
				try {
					httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The server response is not read, and every failure, including an Error, is only
				// logged, so control always reaches finally.
				try {
					httpClient.execute(httpPost);
				} catch (InterruptedIOException e) {
					UtilLog.log("","InterruptedIOException: " + e.getMessage());
					response.exceptionMsg = "InterruptedIOException: "
							+ e.getMessage();
				} catch (final IOException e) {
					UtilLog.log("","IOException: " + e.getLocalizedMessage() + "--"+ e.getMessage());
					response.exceptionMsg = "IOException: " + e.getMessage();
				} catch (Error e) {
					UtilLog.log("", "Error: " + e.getMessage());
					response.exceptionMsg = "Error: " + e.getMessage();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on every path, so the request is aborted, the connection manager
					// shut down and the app closed even after a failed upload.
					httpPost.abort();
					if (httpClient != null) {
						httpClient.getConnectionManager().shutdown();
					}
					MyApplication.controlClose();
				}
			
			}
		}).start();
	}
  
  
    
}
