/*
 * Fetches the weather JSON from the host in the test_app_host string on a worker thread and keeps
 * it in the static weatherResult for the home screen. It then switches to HomeActivity through a
 * Handler bound to the main thread, so the activity change never runs on the worker thread.
 */
package com.telvilio.weizhang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import com.telvilio.weizhang.R;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 欢迎页: 获取天气后进入主页
 */
public class WelcomeActivity extends Activity {

	private static final String TAG = "WelcomeActivity";
	/* 天气接口返回的JSON, 主页读取 */
	public static String weatherResult;

	/**
	 * The message contents are ignored; any message opens HomeActivity and then finishes this
	 * screen, so Back does not return here.
	 */
	private Handler welcomeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);

		/*获取天气的线程*/
		new Thread(new Runnable() {

			@Override
			public void run() {
				String weatherUri = getResources().getString(R.string.test_app_host) + "/weather/get";
				try {
					HttpResponse response = new DefaultHttpClient().execute(new HttpGet(weatherUri));
					String result = EntityUtils.toString(response.getEntity());
					// The body is read before the status is checked; a reply other than 200 leaves
					// weatherResult as it was, which may still be null.
					if (response.getStatusLine().getStatusCode() == 200) {
						weatherResult = result;
					}
				} catch (IOException e) {
					Log.i(TAG, "获取天气失败: " + e);
				}
				// This is sent after the try block, so a failed request still reaches the home
				// screen, only without new weather.
				welcomeHandler.sendEmptyMessage(1);
			}
		}).start();
	}
}
