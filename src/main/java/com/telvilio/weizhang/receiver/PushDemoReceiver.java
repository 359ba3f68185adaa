/*
 * Copies values out of push broadcasts into static fields that other screens read. The client id
 * goes to LoginActivity.clientID, and the payload's two values go to geTuiCarBrandNumber and date.
 * Each extra is handled on its own, so one intent may carry either or both.
 */
package com.telvilio.weizhang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telvilio.weizhang.activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收推送服务的广播: "clientid" 是本机的推送客户端 ID, 登录时上传; "payload" 是违章推送,
 * JSON 格式 {"carnum":…,"date":…}, 由首页保存后打开个人页面。
 */
public class PushDemoReceiver extends BroadcastReceiver {

	private static final String TAG = "PushDemoReceiver";
	public static String geTuiCarBrandNumber;
	public static String date;

	@Override
	public void onReceive(Context context, Intent intent) {
		String clientId = intent.getStringExtra("clientid");
		if (clientId != null) {
			LoginActivity.clientID = clientId;
		}
		String payload = intent.getStringExtra("payload");
		if (payload != null) {
			try {
				JSONObject jsonObject = new JSONObject(payload);
				geTuiCarBrandNumber = jsonObject.getString("carnum");
				// If "carnum" parses but "date" is missing, geTuiCarBrandNumber has already been
				// replaced while date keeps its earlier value.
				date = jsonObject.getString("date");
			} catch (JSONException e) {
				Log.i(TAG, "推送内容无法解析: " + payload);
			}
		}
	}
}
