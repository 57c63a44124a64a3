/*
 * Sends form POST requests to the app's server and maps the JSON answers to Response objects and
 * beans. post returns the code, message and data object, or an exception message if anything
 * failed; it never throws for a network or parsing error. toBean and toList then copy the String
 * fields of the data into bean classes through reflection.
 */
package com.jalrodex.ykc_by.service.action;

import com.jalrodex.ykc_by.models.entry.PostEntry;
import com.jalrodex.ykc_by.models.entry.Response;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Posts a form to the app's server (PAction.HOST) and reads its JSON answer. It blocks, so it
 * runs off the UI thread.
 */
public class HttpSender {

    /**
     * keyValues are the params, key and value in turn.
     */
    public static Response post(String path, String... keyValues) {
        // keyValues must come in pairs; each even index is a key and the next index is its value.
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        for (int i = 0; i < keyValues.length; i += 2) {
            entry.addParam(keyValues[i], keyValues[i + 1]);
        }
        Response response = new Response();
        HttpParams httpParams = new BasicHttpParams();
        // The connect and read timeouts are both 10000 ms, so a server that doesn't answer
        // produces a timeout exception message after about 10 seconds.
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        // Each call creates its own client and the finally block shuts it down, so no connection
        // is kept between calls.
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
        HttpPost httpPost = new HttpPost(PAction.HOST + path);
        List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        for (Map.Entry<String, String> field : entry.getKey_values().entrySet()) {
            // Parameters whose value is null are left out of the form rather than sent empty.
            if (field.getValue() != null) {
                nvps.add(new BasicNameValuePair(field.getKey(), field.getValue()));
            }
        }
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            JSONObject json = new JSONObject(EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8));
            // getInt throws when "code" is missing, and the catch below turns that into
            // exceptionMsg. "message" and "data" are optional.
            response.code = json.getInt("code");
            response.message = json.optString("message");
            // data is set only when "data" is a JSON object; a missing or non-object value leaves
            // the Response default.
            if (json.optJSONObject("data") != null) {
                response.data = json.getJSONObject("data");
            }
        } catch (Exception e) {
            // Any failure, whether network, HTTP entity or JSON, is reported as "SimpleClassName:
            // message", such as "SocketTimeoutException: ...".
            response.exceptionMsg = e.getClass().getSimpleName() + ": " + e.getMessage();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return response;
    }

    /**
     * Fills the bean's String fields from the keys of the same name; null without an object.
     */
    public static <T> T toBean(JSONObject json, Class<T> beanClass) {
        if (json == null) {
            return null;
        }
        try {
            // beanClass needs a no-argument constructor that newInstance can call; otherwise the
            // IllegalArgumentException below is thrown.
            T bean = beanClass.newInstance();
            for (Field field : beanClass.getDeclaredFields()) {
                // Only String fields declared on beanClass itself are filled, not those inherited
                // from a superclass. A missing key leaves the field unchanged, and a non-string
                // value such as 5 becomes "5".
                if (field.getType() == String.class && json.has(field.getName())) {
                    field.setAccessible(true);
                    field.set(bean, json.optString(field.getName()));
                }
            }
            return bean;
        } catch (Exception e) {
            throw new IllegalArgumentException(beanClass.getName(), e);
        }
    }

    /**
     * An empty list where the answer has no such array.
     */
    public static <T> ArrayList<T> toList(JSONArray array, Class<T> beanClass) {
        ArrayList<T> list = new ArrayList<T>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // An element that isn't an object gives toBean a null, so the list gets a null entry
            // at that index.
            list.add(toBean(array.optJSONObject(i), beanClass));
        }
        return list;
    }
}
