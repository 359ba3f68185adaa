/*
 * Fetches violation records for the plate stored under "carNumber" in the "geTui" preferences and
 * opens IllegalQueryResultActivity with the raw reply. With no stored plate it only shows a toast.
 * Otherwise a worker thread sends a GET to "/car/getpeccancy" with the saved login key and the
 * plate, stores the body in illegalMessage, and signals myHandler. It sends 1 for a 200 reply
 * containing "message" and 2 for a network error. The handler runs on the main thread and passes
 * the reply and plate as the extras that the result screen parses.
 */
package com.telvilio.weizhang.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.telvilio.weizhang.R;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MyMessageActivity extends Activity {
	private ImageView myMessageBackBtn;
	private ListView myMessageList;
	private String illegalMessage;
	private final static String TAG = "MyMessageActivity";
	private String geTuiCarNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_message);

		myMessageBackBtn = (ImageView) findViewById(R.id.myMessageBackBtn);
		myMessageList = (ListView) findViewById(R.id.myMessageList);

		SharedPreferences geTuiSharedPreferences = getSharedPreferences("geTui", MODE_PRIVATE);
		geTuiCarNumber = geTuiSharedPreferences.getString("carNumber", "");
		// The empty-string default means no plate has been saved.
		if (!geTuiCarNumber.equals("")) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					SharedPreferences loginSharedPreferences = getSharedPreferences("loginIfon", MODE_PRIVATE);
					String loginKey = loginSharedPreferences.getString("loginKey", "");
					// The key and plate are concatenated into the query string exactly as stored.
					String getCarPeccancy = getResources().getString(R.string.test_app_host) + "/car/getpeccancy?key=" + loginKey + "&carnum=" + geTuiCarNumber;
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(getCarPeccancy);
					try {
						HttpResponse httpResponse = httpClient.execute(httpGet);
						illegalMessage = EntityUtils.toString(httpResponse.getEntity());
						// A non-200 reply, or a 200 reply without "message", sends no message, so
						// the screen stays empty with no toast.
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							if (illegalMessage.contains("message")) {
								myHandler.sendEmptyMessage(1);
							}
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						myHandler.sendEmptyMessage(2);
					} catch (IOException e) {
						e.printStackTrace();
						myHandler.sendEmptyMessage(2);
					}
				}
			}).start();
		} else {
			Toast.makeText(this, "恭喜您，暂无新的违章消息！", Toast.LENGTH_LONG).show();
		}

		myMessageBackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Intent intent = new Intent();
				intent.setClass(MyMessageActivity.this, IllegalQueryResultActivity.class);
				// illegalMessage is written on the worker thread before code 1 is sent, so it is
				// already set here. The result screen expects JSON with a "list" array.
				intent.putExtra("illegalMessage", illegalMessage);
				intent.putExtra("carBrandMessage", geTuiCarNumber);
				startActivity(intent);
				// The raw reply text is also shown in a long toast.
				Toast.makeText(MyMessageActivity.this, illegalMessage, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(MyMessageActivity.this, "获取违章消息失败！", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
}
