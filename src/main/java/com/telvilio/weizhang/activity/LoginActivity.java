/*
 * Logs a user in with phone number and password, saves the login state and server key, then
 * uploads the locally saved vehicles to the server. The login button validates input on the UI
 * thread. A worker thread then posts the form to "/auth/login" and reports through loginHandler
 * with codes 1 (show dialog), 2 (success), 3 (non-200 reply) and 4 (network or JSON error). On
 * code 2 the handler loads every local car row into the parallel array fields. It then starts a
 * second thread that posts each car through saveToService and deletes the local row only when that
 * post returns 200.
 */
package com.telvilio.weizhang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvilio.weizhang.R;
import com.telvilio.weizhang.dbhelper.DBHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	private ImageView loginBackBtn;
	private TextView loginToRegisterBtn;
	private Button loginBtn;
	private TextView loginPhoneNumber;
	private TextView loginPassWord;
	private TextView loginToForgetPassWordBtn;
	/**
	 * Set to true on a 200 reply. This is separate from the "isLogin" preference that other
	 * screens read.
	 */
	public static boolean isLogin;
	private String loginUri;
	private final static String TAG = "LoginActivity";
	public static String key = "";
	public static String clientID = "";
	/**
	 * Parallel arrays filled by saveCarMessageToService; the same index in each belongs to one
	 * database row.
	 */
	private String[] carNumber;
	private String[] _id;
	private String[] province;
	private String[] city;
	private String[] enginnum;
	private String[] racknum;
	private String[] carbrand;
	private String[] beizhu;
	private ProgressDialog loginDialog = null;
	/**
	 * Holds the parsed login reply. saveToService reads its "key" for every bind request, so it
	 * must be set on the success path before the upload thread runs.
	 */
	private JSONObject jsonObject;
	/**
	 * The upload loop sets this index and saveToService reads it, so each call must follow the
	 * loop setting j.
	 */
	private int j = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		loginBackBtn = (ImageView) findViewById(R.id.loginBackBtn);
		loginToRegisterBtn = (TextView) findViewById(R.id.loginToRegisterBtn);
		loginPhoneNumber = (TextView) findViewById(R.id.loginPhoneNumber);
		loginPassWord = (TextView) findViewById(R.id.loginPassWord);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		loginToForgetPassWordBtn = (TextView) findViewById(R.id.loginToForgetPassWordBtn);

		loginBackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The existing HomeActivity is finished through its static reference before a
				// fresh one starts, so only one stays in the back stack.
				if (HomeActivity.homeActivity != null) {
					HomeActivity.homeActivity.finish();
				}
				startActivity(new Intent(LoginActivity.this, HomeActivity.class));
				finish();
			}
		});

		loginToRegisterBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			}
		});

		loginToForgetPassWordBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, ForgetPassWordActivity.class));
			}
		});

		loginBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String phoneNumber = loginPhoneNumber.getText().toString().trim();
				final String passWord = loginPassWord.getText().toString().trim();
				// Checks run in order: phone empty, phone under 11 characters, password empty,
				// password under 6. Only lengths are checked, so a 12-character phone passes. The
				// first failing check shows a toast and no request is sent.
				if (TextUtils.isEmpty(phoneNumber)) {
					Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				} else if (phoneNumber.length() < 11) {
					Toast.makeText(LoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(passWord)) {
					Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else if (passWord.length() < 6) {
					Toast.makeText(LoginActivity.this, "请输入至少六位数的密码", Toast.LENGTH_SHORT).show();
				} else {
					new Thread(new Runnable() {

						@Override
						public void run() {
							Log.i(TAG, "登录中...");
							// Code 1 shows the progress dialog on the main thread. Messages are
							// handled in order, so the dialog exists before codes 2 to 4 cancel
							// it.
							loginHandler.sendEmptyMessage(1);
							loginUri = getResources().getString(R.string.test_app_host) + "/auth/login";
							HttpPost httpRequest = new HttpPost(loginUri);
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("account", loginPhoneNumber.getText().toString().trim()));
							params.add(new BasicNameValuePair("pwd", loginPassWord.getText().toString().trim()));
							params.add(new BasicNameValuePair("devicetoken", ""));// 传空
							params.add(new BasicNameValuePair("dtype", "0"));
							params.add(new BasicNameValuePair("clientid", LoginActivity.clientID));
							try {
								// The fields are form-encoded as UTF-8. The values are reread from
								// the views, not taken from the validated finals.
								httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
								HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
								String strResult = EntityUtils.toString(httpResponse.getEntity());
								int statusCode = httpResponse.getStatusLine().getStatusCode();
								Log.i(TAG, httpResponse.toString());
								// Only status 200 counts as success; any other status, including
								// one caused by a wrong password, leads to code 3.
								if (statusCode == 200) {
									// 登录成功后的程序流程
									isLogin = true;
									// The reply must be JSON with a "key" entry. If "key" is
									// missing, code 4 is sent after isLogin is already true but
									// before the preferences are committed.
									jsonObject = new JSONObject(strResult);
									SharedPreferences loginSharedPreferences = getSharedPreferences("loginIfon",
											MODE_PRIVATE);
									Editor editor = loginSharedPreferences.edit();
									editor.putBoolean("isLogin", true);
									editor.putString("account", loginPhoneNumber.getText().toString().trim());
									// Only the account and key are saved; any stored password is
									// removed.
									editor.remove("pwd");// 密码不保存在本地
									editor.putString("loginKey", jsonObject.getString("key"));
									editor.commit();
									// The key is copied into the static loginKey of four other
									// activities so they can use it without reading preferences.
									MyActivity.loginKey = jsonObject.getString("key");
									AddCarQueryActivity.loginKey = jsonObject.getString("key");
									HomeActivity.loginKey = jsonObject.getString("key");
									ModifyCarActivity.loginKey = jsonObject.getString("key");
									loginHandler.sendEmptyMessage(2);
								} else {
									loginHandler.sendEmptyMessage(3);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (ClientProtocolException e) {
								e.printStackTrace();
								loginHandler.sendEmptyMessage(4);
							} catch (IOException e) {
								e.printStackTrace();
								loginHandler.sendEmptyMessage(4);
							} catch (JSONException e) {
								e.printStackTrace();
								loginHandler.sendEmptyMessage(4);
							}

						}
					}).start();
				}
			}
		});
	}

	private Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				loginDialog = ProgressDialog.show(LoginActivity.this, "登录", "正在登录...");
				break;
			case 2:
				// The database is read here on the main thread, but the posting runs on its own
				// thread, so Home opens without waiting for the uploads.
				saveCarMessageToService();
				loginDialog.cancel();
				if (HomeActivity.homeActivity != null) {
					HomeActivity.homeActivity.finish();
				}
				startActivity(new Intent(LoginActivity.this, HomeActivity.class));
				finish();
				break;
			case 3:
				loginDialog.cancel();
				Toast.makeText(LoginActivity.this, "手机号或者密码有误，请核对后再试！", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				loginDialog.cancel();
				Toast.makeText(LoginActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
				break;
			}
		};

		// Snapshots all local car rows into the array fields, then uploads them one by one on a
		// background thread.
		private void saveCarMessageToService() {
			final DBHelper helper = new DBHelper(getApplicationContext());
			Cursor c = helper.query();
			carNumber = new String[c.getCount()];
			_id = new String[c.getCount()];
			province = new String[c.getCount()];
			city = new String[c.getCount()];
			enginnum = new String[c.getCount()];
			racknum = new String[c.getCount()];
			carbrand = new String[c.getCount()];
			beizhu = new String[c.getCount()];
			// i starts at -1 and is incremented before each write, so the first row lands at index
			// 0.
			int i = -1;
			while (c.moveToNext()) {
				i++;
				_id[i] = c.getString(0);
				carNumber[i] = c.getString(2);
				province[i] = c.getString(3);
				city[i] = c.getString(4);
				enginnum[i] = c.getString(5);
				racknum[i] = c.getString(6);
				carbrand[i] = c.getString(7);
				beizhu[i] = c.getString(8);
			}
			c.close();

			new Thread(new Runnable() {

				@Override
				public void run() {
					// Cars whose bind request fails stay in the local table. The helper is closed
					// on this worker thread only after the loop ends.
					for (j = 0; j < carNumber.length; j++) {
						// 只删除已保存至服务器的车辆, 其余留在本地
						if (saveToService()) {// 将各项车牌信息保存至车牌信息服务器
							helper.del(Integer.parseInt(_id[j]));
						}
					}
					helper.close();
				}
			}).start();
		}

		// Posts the car at index j, with the login key, to "/car/bind" and returns true only for
		// status 200. Any exception returns false, so that car's row is kept locally.
		private boolean saveToService() {
			String saveDataToServiceUri = getResources().getString(R.string.test_app_host) + "/car/bind";
			HttpPost httpRequest = new HttpPost(saveDataToServiceUri);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			try {
				params.add(new BasicNameValuePair("carnum", carNumber[j]));
				params.add(new BasicNameValuePair("enginnum", enginnum[j]));
				params.add(new BasicNameValuePair("racknum", racknum[j]));
				params.add(new BasicNameValuePair("carbrand", carbrand[j]));
				params.add(new BasicNameValuePair("remark", beizhu[j]));
				params.add(new BasicNameValuePair("province", province[j]));
				params.add(new BasicNameValuePair("city", city[j]));
				params.add(new BasicNameValuePair("key", jsonObject.getString("key")));
				httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
				// The body is read and thrown away; only the status code decides the result.
				EntityUtils.toString(httpResponse.getEntity());
				return httpResponse.getStatusLine().getStatusCode() == 200;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
	};
}
