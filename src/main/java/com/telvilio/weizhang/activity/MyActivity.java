/*
 * Shows the logged-in account from the "loginIfon" preferences and the avatar named in the
 * "headImage" preferences, and sends taps to avatar selection, the message list and logout. The
 * avatar is loaded once in onCreate. onResume loads it again only after HeadSelectActivity raises
 * its static isSelectHead flag, and then lowers that flag. Logout removes the login keys before it
 * starts LoginActivity and finishes, so any screen that reads "isLogin" afterwards sees the user
 * as logged out.
 */
package com.telvilio.weizhang.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvilio.weizhang.R;

/**
 * 个人页面: 头像, 帐号, 我的消息, 退出登录
 */
public class MyActivity extends Activity {

	public static String loginKey = "";
	private ImageView myBackBtn;
	private ImageView myHeadImage;
	private TextView myNiceName;
	private TextView mynew;
	private View outToLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my);

		myBackBtn = (ImageView) findViewById(R.id.myBackBtn);
		myHeadImage = (ImageView) findViewById(R.id.myHeadImage);
		myNiceName = (TextView) findViewById(R.id.myNiceName);
		mynew = (TextView) findViewById(R.id.mynew);
		outToLogin = findViewById(R.id.out_to_login);

		// Declared final so the logout listener below can edit the same preferences object; when
		// no "account" is stored, the name shows as an empty string.
		final SharedPreferences loginSharedPreferences = getSharedPreferences("loginIfon", MODE_PRIVATE);
		myNiceName.setText(loginSharedPreferences.getString("account", ""));
		showHeadImage();

		myBackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/*选择头像*/
		myHeadImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyActivity.this, HeadSelectActivity.class));
			}
		});

		/*我的消息*/
		mynew.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyActivity.this, MyMessageActivity.class));
			}
		});

		/*退出登录*/
		outToLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only "isLogin" and "loginKey" are removed, so "account" stays stored; commit
				// writes synchronously, which means the keys are gone before LoginActivity starts.
				Editor editor = loginSharedPreferences.edit();
				editor.remove("isLogin");
				editor.remove("loginKey");
				editor.commit();
				startActivity(new Intent(MyActivity.this, LoginActivity.class));
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从头像选择页面返回时重新加载头像
		if (HeadSelectActivity.isSelectHead) {
			showHeadImage();
			// Lowering the flag means later resumes, such as returning from the message list, skip
			// the reload.
			HeadSelectActivity.isSelectHead = false;
		}
	}

	/* 显示 "headImage" 中保存的头像 */
	private void showHeadImage() {
		// The stored value is a drawable resource name that is resolved by name at run time; when
		// nothing has been saved, it falls back to "headimageone".
		String headImage = getSharedPreferences("headImage", MODE_PRIVATE).getString("headImage", "headimageone");
		myHeadImage.setImageResource(getResources().getIdentifier(headImage, "drawable", getPackageName()));
	}
}
