/*
 * Shows an error text that the caller passes in the Intent extra carBrandMessage. It offers two
 * ways out, the back image and a button, and both of them just finish the activity.
 */
package com.telvilio.weizhang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvilio.weizhang.R;

public class IllegalQueryMessageErrorActivity extends Activity {

	private ImageView queryMessageErrorBackBtn;
	private TextView queryMessageErrorResult;
	private Button queryMessageErrorBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_illegal_query_meaasge_error);
		
		queryMessageErrorBackBtn = (ImageView) findViewById(R.id.queryMessageErrorBackBtn);
		queryMessageErrorResult = (TextView) findViewById(R.id.queryMessageErrorResult);
		queryMessageErrorBtn = (Button) findViewById(R.id.queryMessageErrorBtn);
		
		Intent intent = getIntent();
		// The text comes only from the launching Intent. If the caller omits the extra, this is
		// null, and TextView.setText shows null as empty text.
		String carBrandMessageString = intent.getStringExtra("carBrandMessage");
		
		queryMessageErrorResult.setText(carBrandMessageString);
		
		queryMessageErrorBackBtn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		// This button does the same as the back image and offers no retry of its own.
		queryMessageErrorBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
