/*
 * Packs notification data into the JSON read by Cocos2dxAlarmManager and
 * Cocos2dxBroadcastReceiver, using the context stored by init, which must run before addNoticfy.
 */
package org.cocos2dx.lib.push;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotification {
	
	static Context context;
	public static void init(Context ctx){
		context = ctx;
	}

	public static void addNoticfy(String title, byte[] content, int deltaTime, int keyIndex, int repeatTime){
		
		
		//封装成字符串传给 Cocos2dxAlarmManager.alarmNotify
		JSONObject json = new JSONObject();
		try {
			// The same decoded text fills both "content", shown as the ticker, and "text", shown
			// as the body.
			String text = new String(content, "UTF-8");
			json.put("content", text);
			json.put("title", title);
			json.put("text", text);
			// deltaTime is in seconds. repeatTime is never read.
			json.put("delalt", deltaTime);
			json.put("id", keyIndex);
			json.put("packageName", context.getPackageName());
			
			Cocos2dxAlarmManager.alarmNotify(context, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
