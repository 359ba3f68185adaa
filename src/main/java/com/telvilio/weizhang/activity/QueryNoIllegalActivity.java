/*
 * Shows a result screen whose one line of text comes from the "carBrandMessage" string extra of
 * the starting intent. The back image and the button act the same way: each closes this screen
 * and, when AddCarQueryActivity has recorded an instance in its static addCarQueryActivity field,
 * closes that screen as well, so the user goes back past the query form.
 */
package com.telvilio.weizhang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvilio.weizhang.R;

/**
 * 无违章查询结果界面
 */
public class QueryNoIllegalActivity extends Activity {

	private ImageView queryNoIllegalBackBtn;
	private TextView queryOutOfTimeResult;
	private Button queryOutOfTimeBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_query_no_illegal);

		queryNoIllegalBackBtn = (ImageView) findViewById(R.id.queryNoIllegalBackBtn);
		queryOutOfTimeResult = (TextView) findViewById(R.id.queryOutOfTimeResult);
		queryOutOfTimeBtn = (Button) findViewById(R.id.queryOutOfTimeBtn);

		Intent intent = getIntent();

		String carBrandMessage = intent.getStringExtra("carBrandMessage");

		queryOutOfTimeResult.setText(carBrandMessage);

		queryNoIllegalBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The null check skips the extra finish when no form instance is recorded; the
				// button's listener below repeats this same close-both step.
				if (AddCarQueryActivity.addCarQueryActivity != null) {
					AddCarQueryActivity.addCarQueryActivity.finish();
				}
					QueryNoIllegalActivity.this.finish();

			}
		});
		queryOutOfTimeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (AddCarQueryActivity.addCarQueryActivity != null) {
					AddCarQueryActivity.addCarQueryActivity.finish();
				}
				QueryNoIllegalActivity.this.finish();

			}
		});

	}
	
	
}
