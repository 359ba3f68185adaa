/*
 * Resets a forgotten password in two server exchanges. The code button sends a GET asking for an
 * SMS code for the typed phone number and starts a 60-second countdown that locks the button. The
 * finish button checks the form and POSTs phone, code and new password. Both requests run on
 * short-lived worker threads and report back only through integer messages to
 * forgetPassWordHandler. The handler runs on the main thread and turns each message into a dialog
 * change, a toast or, on success, a jump to LoginActivity.
 */
package com.telvilio.weizhang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
 * 实现忘记密码 
 */  
public class ForgetPassWordActivity extends Activity{
	
	private static final String TAG = "ForgetPassWordActivity";
	
	private ImageView forgetPassWordBackBtn;
	private EditText forgetPassWordPhoneNumber;
	private EditText forgetPassWordIdentifyingCode;
	private Button forgetPassWordGetIdentifyingCodeBtn;
	private EditText forgetPassWordNewPassWord;
	private EditText forgetPassWordTruePassWord;
	private Button forgetPassWordFinshBtn;
	/**
	 * Progress dialog shown while the reset request runs; it is null until the first reset attempt
	 * and is replaced on each later one.
	 */
	private ProgressDialog forgetPassWordDialog = null;
	/**
	 * Both URLs are rebuilt on every request from the test_app_host string resource plus a fixed
	 * path.
	 */
	private String forgetPassWordUri;
	private String getIdentifyCodeUri;
	
	/**
	 * Created on the main thread with no explicit Looper, so it binds to the main looper and every
	 * handleMessage call runs on the UI thread, which lets the worker threads open dialogs, show
	 * toasts and navigate. Messages 1 to 5, 9 and 10 belong to the reset flow, and all of them
	 * except 1 close the dialog; messages 6 to 8 belong to the SMS flow and leave the dialog
	 * alone.
	 */
	private Handler forgetPassWordHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);
			
			switch (msg.what) 
			{
				case 1:
					// A second tap before the first answer replaces the dialog, so the first is closed.
					if (forgetPassWordDialog != null) forgetPassWordDialog.cancel();
					forgetPassWordDialog = ProgressDialog.show(ForgetPassWordActivity.this, "提示", "正在处理...");
					break;
				case 2:
					forgetPassWordDialog.cancel();
					Toast.makeText(ForgetPassWordActivity.this, "密码修改成功！", Toast.LENGTH_SHORT).show();
					// LoginActivity is opened and this screen is finished, so pressing Back on the
					// login screen does not return to the reset form.
					startActivity(new Intent(ForgetPassWordActivity.this, LoginActivity.class));
					finish();
					break;
				case 3:
					forgetPassWordDialog.cancel();
					Toast.makeText(ForgetPassWordActivity.this, "验证码过期！", Toast.LENGTH_SHORT).show();
					break;
				case 4:
					forgetPassWordDialog.cancel();
					Toast.makeText(ForgetPassWordActivity.this, "验证码错误！", Toast.LENGTH_SHORT).show();
					break;
				case 5:
					forgetPassWordDialog.cancel();
					Toast.makeText(ForgetPassWordActivity.this, "密码修改失败！", Toast.LENGTH_SHORT).show();
					break;
				case 6:
					Toast.makeText(ForgetPassWordActivity.this,"短信发送成功！",Toast.LENGTH_SHORT).show();
					break;
				case 7:
					Toast.makeText(ForgetPassWordActivity.this,"短信次数超出限制！",Toast.LENGTH_SHORT).show();
					break;
				case 8:
					Toast.makeText(ForgetPassWordActivity.this,"短信发送失败！",Toast.LENGTH_SHORT).show();
					break;
				case 9:
					forgetPassWordDialog.cancel();
					Toast.makeText(ForgetPassWordActivity.this, "服务器异常！", Toast.LENGTH_SHORT).show();
					break;
				case 10:
					forgetPassWordDialog.cancel();
					Toast.makeText(ForgetPassWordActivity.this, "手机号未注册！", Toast.LENGTH_SHORT).show();
					break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgetpassword);
		
		forgetPassWordBackBtn = (ImageView) findViewById(R.id.forgetPassWordBackBtn);
		forgetPassWordPhoneNumber = (EditText) findViewById(R.id.forgetPassWordPhoneNumber);
		forgetPassWordIdentifyingCode = (EditText) findViewById(R.id.forgetPassWordIdentifyingCode);
		forgetPassWordGetIdentifyingCodeBtn = (Button) findViewById(R.id.forgetPassWordGetIdentifyingCodeBtn);
		forgetPassWordNewPassWord = (EditText) findViewById(R.id.forgetPassWordNewPassWord);
		forgetPassWordTruePassWord = (EditText) findViewById(R.id.forgetPassWordTruePassWord);
		forgetPassWordFinshBtn = (Button) findViewById(R.id.forgetPassWordFinshBtn);
		
		forgetPassWordFinshBtn.setOnClickListener(new android.view.View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Checks run in order and only the first failure is shown. For example, a
				// 10-character phone such as 1381234567 stops at the length check even if every
				// other field is empty. All inputs are trimmed, so spaces around a password are
				// dropped before the six-character check and before the two passwords are
				// compared.
				final String forgetPassWordPhone = forgetPassWordPhoneNumber.getText().toString().trim();
				String forgetPassWordCode = forgetPassWordIdentifyingCode.getText().toString().trim();
				String forgetPassWordNew = forgetPassWordNewPassWord.getText().toString().trim();
				String forgetPassWordTrue = forgetPassWordTruePassWord.getText().toString().trim();
				if(TextUtils.isEmpty(forgetPassWordPhone))
				{
					Toast.makeText(ForgetPassWordActivity.this,"请输入手机号", Toast.LENGTH_SHORT).show();
				}
				else if(forgetPassWordPhone.length() < 11)
				{
					Toast.makeText(ForgetPassWordActivity.this,"请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
				else if(TextUtils.isEmpty(forgetPassWordCode))
				{
					Toast.makeText(ForgetPassWordActivity.this,"请输入验证码", Toast.LENGTH_SHORT).show();
				}
				else if(TextUtils.isEmpty(forgetPassWordNew))
				{
					Toast.makeText(ForgetPassWordActivity.this,"请输入新密码", Toast.LENGTH_SHORT).show();
				}
				else if(forgetPassWordNew.length() < 6)
				{
					Toast.makeText(ForgetPassWordActivity.this,"请输入至少六位数的密码", Toast.LENGTH_SHORT).show();
				}
				else if(TextUtils.isEmpty(forgetPassWordTrue))
				{
					Toast.makeText(ForgetPassWordActivity.this,"请输入确认密码", Toast.LENGTH_SHORT).show();
				}
				else 
				{
					// The match check comes last, so a mismatch is reported only once both
					// password fields are filled and the new one has at least six characters.
					if(forgetPassWordNew.equals(forgetPassWordTrue))
					{
						new Thread(new Runnable() 
						{
							public void run() 
							{
								// Message 1 is posted before any network work. Messages from one
								// thread are handled in order, so the dialog is open before the
								// result message below tries to cancel it.
								forgetPassWordHandler.sendEmptyMessage(1);
								Log.i(TAG, "找回密码中...");
								forgetPassWordUri = getResources().getString(R.string.test_app_host) + "/auth/editpwd";
								HttpPost httpRequest = new HttpPost(forgetPassWordUri);
								List<NameValuePair> params = new ArrayList<NameValuePair>();
								// The values are read again from the EditTexts and sent as
								// URL-encoded UTF-8 form fields named mobile, smscode and pwd.
								params.add(new BasicNameValuePair("mobile", forgetPassWordPhoneNumber.getText().toString().trim()));
								params.add(new BasicNameValuePair("smscode", forgetPassWordIdentifyingCode.getText().toString().trim()));
								params.add(new BasicNameValuePair("pwd", forgetPassWordNewPassWord.getText().toString().trim()));
								try 
								{
									httpRequest.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
									HttpClient httpClient = new DefaultHttpClient();
									HttpResponse httpResponse = httpClient.execute(httpRequest);
									// The body is read for every status because a 400 answer
									// carries a JSON object whose errorcode selects the message.
									String strResult = EntityUtils.toString(httpResponse.getEntity());
									int code = httpResponse.getStatusLine().getStatusCode();
									Log.i(TAG, httpResponse.toString());
									Log.i(TAG,strResult);
									Log.i(TAG,"状态码：" + code);
									if(code == 200)
									{
										forgetPassWordHandler.sendEmptyMessage(2);
									}
									else if(code == 400)
									{
										// For a 400 answer, errorcode 107 maps to message 3 (code
										// expired), 108 to 4 (wrong code), 110 to 10 (phone not
										// registered) and any other value to 5 (change failed). A
										// body that is not JSON or has no errorcode ends in the
										// JSONException branch and is shown as a server error.
										JSONObject jsonObject = new JSONObject(strResult);
										if(jsonObject.getInt("errorcode") == 107)
										{
											forgetPassWordHandler.sendEmptyMessage(3);
										}
										else if(jsonObject.getInt("errorcode") == 108)
										{
											forgetPassWordHandler.sendEmptyMessage(4);
										}
										else if(jsonObject.getInt("errorcode") == 110)
										{
											forgetPassWordHandler.sendEmptyMessage(10);
										}
										else
										{
											forgetPassWordHandler.sendEmptyMessage(5);
										}
									}
									else
									{
										// Any status other than 200 or 400, for example 500, is
										// shown as a server error.
										forgetPassWordHandler.sendEmptyMessage(9);
									}
								}
								catch (UnsupportedEncodingException e)
								{
									e.printStackTrace();
								} 
								catch (ClientProtocolException e) 
								{
									forgetPassWordHandler.sendEmptyMessage(9);
									e.printStackTrace();
								} 
								catch (IOException e) 
								{
									// No answer from the server is reported like a server error.
									forgetPassWordHandler.sendEmptyMessage(9);
									e.printStackTrace();
								} 
								catch (JSONException e) 
								{
									forgetPassWordHandler.sendEmptyMessage(9);
									e.printStackTrace();
								}
								
							}
						}).start();
					}
					else
					{
						Toast.makeText(ForgetPassWordActivity.this,"两次输入的密码不一致", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		forgetPassWordBackBtn.setOnClickListener(new android.view.View.OnClickListener() 
		{ 
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		// The countdown runs for 60000 ms in 1000 ms steps. It is built once here so that the code
		// button's listener and onDestroy share the same instance.
		time = new TimeCount(60000,1000);
		forgetPassWordGetIdentifyingCodeBtn.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View arg0) 
			{
				if(TextUtils.isEmpty(forgetPassWordPhoneNumber.getText().toString().trim()))
				{
					Toast.makeText(ForgetPassWordActivity.this,"请输入手机号", Toast.LENGTH_SHORT).show();
				}
				else if(forgetPassWordPhoneNumber.getText().toString().trim().length() < 11)
				{
					Toast.makeText(ForgetPassWordActivity.this,"请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The countdown starts before the request is sent, so the button stays locked
					// for the full minute whether or not the SMS goes out.
					time.start();
					new Thread(new Runnable()
					{
						@Override
						public void run() 
						{
							Log.i(TAG, "获取验证码中");
							// The phone number is percent-encoded with Uri.encode before it is put
							// into the query string together with type=1.
							getIdentifyCodeUri = getResources().getString(R.string.test_app_host) + "/auth/sms?mobile=" + Uri.encode(forgetPassWordPhoneNumber.getText().toString().trim()) + "&type=1";
							HttpClient httpClient = new DefaultHttpClient();
							HttpGet getCode = new HttpGet(getIdentifyCodeUri);
							try
							{
								HttpResponse httpResponse = httpClient.execute(getCode);
								String strResult = EntityUtils.toString(httpResponse.getEntity());
								int statusCode = httpResponse.getStatusLine().getStatusCode();
								Log.i(TAG,"服务器返回的状态：" +  strResult);
								// 200 means sent. A 400 with errorcode 105 means the SMS limit was
								// reached; any other answer, or none, is a send failure.
								if(statusCode == 200)
								{
									forgetPassWordHandler.sendEmptyMessage(6);
								}					
								else if(statusCode == 400)
								{
									JSONObject jsonObject = new JSONObject(strResult);
									if(jsonObject.getInt("errorcode") == 105)
									{
										forgetPassWordHandler.sendEmptyMessage(7);
									}
									else
									{
										forgetPassWordHandler.sendEmptyMessage(8);
									}
								}
								else
								{
									forgetPassWordHandler.sendEmptyMessage(8);
								}
								
							} catch (ClientProtocolException e) 
							{
								forgetPassWordHandler.sendEmptyMessage(8);
								e.printStackTrace();
							} catch (IOException e) 
							{
								forgetPassWordHandler.sendEmptyMessage(8);
								e.printStackTrace();
							} catch (JSONException e) 
							{
								forgetPassWordHandler.sendEmptyMessage(8);
								e.printStackTrace();
							}
		
						}
					}).start();
				}
			}
		});
	}
	
	/**
	 * Cancelling stops further onTick and onFinish calls, so they do not keep updating the button
	 * after the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开页面时停止倒计时
		time.cancel();
	}

	/**
	 * Shared countdown, assigned in onCreate before any click can start it and cancelled in
	 * onDestroy.
	 */
	private TimeCount time;
	/** 
	 * 定制了一个内部类，用于完成时间的倒数 
	 * 内部需要实现的方法有 onFinsh()：当倒数完成后需要做的事情，  
	 * onTick(long millisUntilFinished)：每次倒数一个间隔需要做的事情，参数为距离结束还有多久， 
	 * 参数millisInFuture：要多久完成，以毫秒为单位，  
	 * countDownInterval完成的过程中每隔一段时间的空余，在onTick函数中使用 
	 *
	 */  
	class TimeCount extends CountDownTimer{// 继承自CountDownTimer      
		
		public TimeCount(long millisInFuture, long countDownInterval) {  
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
		}  
		/**
		 * Ends the lockout started in the code button's listener by restoring the label, the
		 * smaller text size of 10 and clickability.
		 */
		@Override  
		public void onFinish() {//计时完毕时触发  
			forgetPassWordGetIdentifyingCodeBtn.setText("获取验证码");
			forgetPassWordGetIdentifyingCodeBtn.setTextSize(10);
			forgetPassWordGetIdentifyingCodeBtn.setClickable(true);
		}
        @Override  
        public void onTick(long millisUntilFinished){//计时过程显示  
        	// Clickability is cleared again on every tick. The seconds label uses integer
        	// division, so 59400 ms left shows as 59s and 1500 ms shows as 1s.
        	forgetPassWordGetIdentifyingCodeBtn.setClickable(false); 
            forgetPassWordGetIdentifyingCodeBtn.setTextSize(12);
            forgetPassWordGetIdentifyingCodeBtn.setText(millisUntilFinished / 1000 + "s");

        }     
    }
}
