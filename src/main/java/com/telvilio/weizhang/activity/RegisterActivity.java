/*
 * Registers a new account from a phone number, an SMS code and a password, and asks the server to
 * send that SMS code. Each network call runs on a new background thread and reports its outcome to
 * registerHandler as a message number from 1 to 9; the handler shows dialogs and toasts on the
 * main thread and, on success, opens LoginActivity and closes this screen. Message 1 opens
 * registerDialog and messages 2 to 6 cancel it, and the register thread sends 1 before it starts
 * any network work. A TimeCount countdown locks the get-code button for 60 seconds after each code
 * request.
 */
package com.telvilio.weizhang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.telvilio.weizhang.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegisterActivity extends Activity {

	/** 返回按钮 **/
	private ImageView registerBackBtn;
	/** 注册进度dialog **/
	private ProgressDialog registerDialog = null;
	/**
	 * These inputs are read once for validation on the click and read again from the worker thread
	 * when the form body is built.
	 */
	private EditText registerPhoneNumber;
	private EditText registerIdentifyingCode;
	private EditText registerPassWord;
	private Button registerBtn;
	private Button registerGetIdentifyingCode;
	/**
	 * Built on each register attempt from the test_app_host string resource followed by the path
	 * /auth/regist.
	 */
	private String registerUri;

	/** 日志标签 **/
	private static final String TAG = "RegisterActivity";

	// 60秒计时器
	private TimeCount time;

	/**
	 * Rebuilt on each code request, with the trimmed phone number in the mobile parameter and type
	 * fixed at 0; it is set before the worker thread that reads it starts.
	 */
	private String getIdentifyingCodeUri;

	/**
	 * A Handler created with no arguments binds to the looper of the thread that creates it, here
	 * the main thread, so workers can post to it and every UI change it makes stays on the main
	 * thread.
	 */
	private Handler registerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// registerDialog starts null and is set only by message 1, so messages 2 to 6, which
			// cancel it, depend on 1 having been handled first; messages 7 to 9 report the SMS
			// request and do not touch the dialog.
			switch (msg.what) {
			case 1:
				registerDialog = ProgressDialog.show(RegisterActivity.this,
						"注册", "正在注册...");
				break;
			case 2:
				registerDialog.cancel();
				Toast.makeText(RegisterActivity.this, "注册成功！",
						Toast.LENGTH_SHORT).show();
				// On success the app opens LoginActivity and finishes this screen, so the back key
				// does not lead to the filled-in form.
				RegisterActivity.this.startActivity(new Intent(
						RegisterActivity.this, LoginActivity.class));
				RegisterActivity.this.finish();
				break;
			case 3:
				registerDialog.cancel();
				Toast.makeText(RegisterActivity.this, "验证码错误！",
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				registerDialog.cancel();
				Toast.makeText(RegisterActivity.this, "手机号已被注册！",
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				registerDialog.cancel();
				Toast.makeText(RegisterActivity.this, "短信验证码过期！",
						Toast.LENGTH_SHORT).show();
				break;
			case 6:
				registerDialog.cancel();
				Toast.makeText(RegisterActivity.this, "注册失败！",
						Toast.LENGTH_SHORT).show();
				break;
			case 7:
				Toast.makeText(RegisterActivity.this, "短信发送成功！",
						Toast.LENGTH_SHORT).show();
				break;
			case 8:
				Toast.makeText(RegisterActivity.this, "短信次数超出限制！",
						Toast.LENGTH_SHORT).show();
				break;
			case 9:
				Toast.makeText(RegisterActivity.this, "短信发送失败！",
						Toast.LENGTH_SHORT).show();
				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);

		registerBackBtn = (ImageView) findViewById(R.id.registerBackBtn);
		registerPhoneNumber = (EditText) findViewById(R.id.registerPhoneNumber);
		registerGetIdentifyingCode = (Button) findViewById(R.id.registerGetIdentifyingCode);
		registerIdentifyingCode = (EditText) findViewById(R.id.registerIdentifyingCode);
		registerPassWord = (EditText) findViewById(R.id.registerPassWord);
		registerBtn = (Button) findViewById(R.id.registerBtn);

		// The checks run in order and only the first failure shows a toast. For example, a
		// 10-digit number gives the wrong-number toast even when the other fields are empty. Any
		// number of 11 or more characters passes; there is no upper bound and no digit check.
		registerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String phoneNumber = registerPhoneNumber.getText().toString()
						.trim();
				String identifyingCode = registerIdentifyingCode.getText()
						.toString().trim();
				String passWord = registerPassWord.getText().toString().trim();

				if (TextUtils.isEmpty(phoneNumber)) {
					Toast.makeText(RegisterActivity.this, "请输入手机号",
							Toast.LENGTH_SHORT).show();
				} else if (phoneNumber.length() < 11) {
					Toast.makeText(RegisterActivity.this, "请输入正确的手机号",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(identifyingCode)) {
					Toast.makeText(RegisterActivity.this, "请输入验证码",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(passWord)) {
					Toast.makeText(RegisterActivity.this, "请输入密码",
							Toast.LENGTH_SHORT).show();
				} else if (passWord.length() < 6) {
					Toast.makeText(RegisterActivity.this, "请输入至少六位数的密码",
							Toast.LENGTH_SHORT).show();
				} else {

					// The request runs off the main thread because the platform does not allow
					// network calls there; results come back only through registerHandler.
					new Thread(new Runnable() {

						@Override
						public void run() {
							// This message is sent before the network work starts, so the dialog
							// is queued ahead of the result message that cancels it.
							registerHandler.sendEmptyMessage(1);
							Log.i(TAG, "注册中...");
							registerUri = getResources().getString(
									R.string.test_app_host)
									+ "/auth/regist";
							HttpPost httpRequest = new HttpPost(registerUri);
							// These fields are read again here instead of reusing the validated
							// locals, so they send whatever text the inputs hold when the thread
							// runs.
							List<NameValuePair> params = new ArrayList<NameValuePair>();

							// account(string) - 用户帐号（手机号）
							params.add(new BasicNameValuePair("account",
									registerPhoneNumber.getText().toString()
											.trim()));

							// pwd(string) - 用户密码
							params.add(new BasicNameValuePair("pwd",
									registerPassWord.getText().toString()
											.trim()));
							// head(string) - 用户头像
							params.add(new BasicNameValuePair("head", "1"));
							// smscode(string) - 短信验证码
							params.add(new BasicNameValuePair("smscode",
									registerIdentifyingCode.getText()
											.toString().trim()));
							try {

								// The parameters are sent as a UTF-8, URL-encoded form body.
								httpRequest.setEntity(new UrlEncodedFormEntity(
										params, HTTP.UTF_8));

								HttpClient httpClient = new DefaultHttpClient();

								HttpResponse httpResponse = httpClient
										.execute(httpRequest);
								// The body is read before the status is checked because the 400
								// branch parses it as JSON.
								final String strResult = EntityUtils
										.toString(httpResponse.getEntity());

								final int statusCode = httpResponse
										.getStatusLine().getStatusCode();
								Log.i(TAG, httpResponse.toString());
								Log.i(TAG, strResult);
								// 200 means registered. 400 carries a JSON body whose "errorcode"
								// picks the message: 108 gives 3 (wrong code), 103 gives 4 (number
								// already registered), 107 gives 5 (code expired), and anything
								// else gives 6. Any other status, or no answer, also gives 6.
								if (statusCode == 200) {
									registerHandler.sendEmptyMessage(2);

								} else if (statusCode == 400) {
									// A body that is not JSON, or has no "errorcode", throws
									// JSONException, which gives 6 below.
									JSONObject js = new JSONObject(strResult);

									int errorcode = js.getInt("errorcode");

									if (errorcode == 108) {

										registerHandler.sendEmptyMessage(3);
									} else if (errorcode == 103) {
										registerHandler.sendEmptyMessage(4);
									} else if (errorcode == 107) {
										registerHandler.sendEmptyMessage(5);
									} else {
										registerHandler.sendEmptyMessage(6);
									}

								} else {
									registerHandler.sendEmptyMessage(6);
								}

							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (ClientProtocolException e) {
								e.printStackTrace();
								registerHandler.sendEmptyMessage(6);
							} catch (IOException e) {
								e.printStackTrace();
								registerHandler.sendEmptyMessage(6);
							} catch (JSONException e) {
								e.printStackTrace();
								registerHandler.sendEmptyMessage(6);
							}
						}
					}).start();

				}
			}
		});

		registerBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RegisterActivity.this.finish();
			}
		});

		// 初始化一个Time对象，并设置倒计时时间总长为60S,每秒执行一次
		time = new TimeCount(60000, 1000);

		// 获取验证码
		registerGetIdentifyingCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// These are the same empty and 11-character checks the register button uses. The
				// countdown starts before the request is sent, so the button stays locked even
				// when sending fails.
				if (TextUtils.isEmpty(registerPhoneNumber.getText().toString()
						.trim())) {
					Toast.makeText(RegisterActivity.this, "请输入手机号",
							Toast.LENGTH_SHORT).show();
				} else if (registerPhoneNumber.getText().toString().trim()
						.length() < 11) {
					Toast.makeText(RegisterActivity.this, "请输入正确的手机号",
							Toast.LENGTH_SHORT).show();
				} else {
					time.start();

					// Uri.encode stops characters such as + or & in the typed number from changing
					// the query string.
					getIdentifyingCodeUri = getResources().getString(
							R.string.test_app_host)
							+ "/auth/sms?mobile="
							+ Uri.encode(registerPhoneNumber.getText().toString().trim())
							+ "&type=0";
					new Thread(new Runnable() {

						@Override
						public void run() {
							Log.i(TAG, "获取验证码中");
							DefaultHttpClient httpClient = new DefaultHttpClient();
							HttpGet request = new HttpGet(
									getIdentifyingCodeUri);
							try {
								HttpResponse response = httpClient.execute(request);
								String result = EntityUtils.toString(response
										.getEntity());
								int statusCode = response.getStatusLine().getStatusCode();
								Log.i(TAG, "服务器返回的状态：" + result);
								if (statusCode == 200) {
									registerHandler.sendEmptyMessage(7);

								} else if (statusCode == 400) {
									// Under status 400, a body that is not JSON, or has no
									// "errorcode", throws JSONException, which also ends in
									// message 9.
									JSONObject json = new JSONObject(result);
									int errorcode = json.getInt("errorcode");
									// Error code 105 gives message 8 (SMS limit exceeded). Any
									// other code under status 400, any other status, or no answer
									// gives 9.
									if (errorcode == 105) {
										registerHandler.sendEmptyMessage(8);
									} else {
										registerHandler.sendEmptyMessage(9);
									}
								} else {
									registerHandler.sendEmptyMessage(9);
								}
							} catch (ClientProtocolException e) {
								e.printStackTrace();
								registerHandler.sendEmptyMessage(9);
							} catch (IOException e) {
								e.printStackTrace();
								registerHandler.sendEmptyMessage(9);
							} catch (JSONException e) {
								e.printStackTrace();
								registerHandler.sendEmptyMessage(9);
							}

						}

					}).start();

				}

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开页面时停止倒计时
		time.cancel();
	}

	// 定义一个倒计时的内部类
	class TimeCount extends CountDownTimer {
		/**
		 * The arguments are the total time and the tick interval in milliseconds. The timer is
		 * built in onCreate on the main thread, so both callbacks run there and may change the
		 * button directly.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// 计时完毕时触发
			registerGetIdentifyingCode.setText("获取验证码");
			// The finished label goes back to 10sp text, while ticks use 12sp.
			registerGetIdentifyingCode.setTextSize(10f);
			registerGetIdentifyingCode.setClickable(true);

		}

		/**
		 * Each tick clears clickable again, so the button stays locked until onFinish turns it
		 * back on.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			// 计时过程显示

			registerGetIdentifyingCode.setClickable(false);
			registerGetIdentifyingCode.setTextSize(12f);
			// Integer division drops the fraction: 30500 ms left shows as "30s".
			registerGetIdentifyingCode.setText(millisUntilFinished / 1000
					+ "s");
		}
	}

}
