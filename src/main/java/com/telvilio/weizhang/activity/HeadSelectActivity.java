/*
 * Lets the user pick one of three head images. Tapping an image writes its name under the key
 * headImage in the private SharedPreferences file headImage, sets the static isSelectHead flag and
 * closes the screen. The back image closes the screen without writing anything.
 */
package com.telvilio.weizhang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.telvilio.weizhang.R;

public class HeadSelectActivity extends Activity {

	private ImageView headOne;
	private ImageView headTwo;
	private ImageView headThree;
	private ImageView headBackBtn;
	/**
	 * Because it is static, the flag outlives this activity, and nothing in this class ever sets
	 * it back to false.
	 */
	public static boolean isSelectHead = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_headselect);
		
		headOne = (ImageView) findViewById(R.id.headOne);
		headTwo = (ImageView) findViewById(R.id.headTwo);
		headThree = (ImageView) findViewById(R.id.headThree);
		headBackBtn = (ImageView) findViewById(R.id.headBackBtn);
		
		headBackBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		final SharedPreferences headSelectActivityShare = getSharedPreferences("headImage", Context.MODE_PRIVATE);
		// One Editor is shared by the three listeners. commit writes synchronously, so the choice
		// is stored before finish hands control back to the previous screen.
		final Editor editor = headSelectActivityShare.edit();
		headOne.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				editor.putString("headImage","headimageone");
				editor.commit();
				isSelectHead = true;
				finish();
			}
		});
		
		headTwo.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				editor.putString("headImage","headimagetwo");
				editor.commit();
				isSelectHead = true;
				finish();
			}
		});
		
		headThree.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				editor.putString("headImage","headimagethree");
				editor.commit();
				isSelectHead = true;
				finish();
			}
		});
	}
}
