package org.cocos2dx.lib.push;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotification {
	
	static Context context;
	/**
	 * Must run before addNoticfy, which reads this static context.
	 */
	public static void init(Context ctx){
		context = ctx;
	}

	public static void addNoticfy(String title, byte[] content, int delaltTime, int keyIndex, int repeatTime){
		
		
		//封装成字符串传给 Cocos2dxAlarmManager.alarmNotify
		JSONObject j = new JSONObject();
		try {
			// Content bytes are decoded as UTF-8 and stored as both ticker and body text.
			String srt2 = new String(content, "UTF-8");
			j.put("content", srt2);
			j.put("title", title);
			j.put("text", srt2);
			// delaltTime is in seconds. repeatTime is never read.
			j.put("delalt", delaltTime);
			j.put("id", keyIndex);
			j.put("packageName", context.getPackageName());
			
			Cocos2dxAlarmManager.alarmNotify(context, j.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
