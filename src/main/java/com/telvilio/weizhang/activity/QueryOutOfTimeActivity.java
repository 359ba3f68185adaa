/*
 * Displays the text passed in the "carBrandMessage" extra on the activity_outof_query_time layout.
 * Its back image and its button do exactly the same thing: finish the AddCarQueryActivity instance
 * held in that class's static field when one is set, then finish this activity, so neither screen
 * is left for the back key to reach.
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
 * 超过查询时间界面
 */
public class QueryOutOfTimeActivity extends Activity {

	private ImageView queryOutOfTimeBackBtn;
	private Button queryOutOfTimeBtn;
	private TextView queryOutOfTimeResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_outof_query_time);

		queryOutOfTimeBackBtn = (ImageView) findViewById(R.id.queryOutOfTimeBackBtn);
		queryOutOfTimeBtn = (Button) findViewById(R.id.queryOutOfTimeBtn);
		queryOutOfTimeResult = (TextView) findViewById(R.id.queryOutOfTimeResult);

		Intent intent = getIntent();

		String carBrandMessage = intent.getStringExtra("carBrandMessage");

		queryOutOfTimeResult.setText(carBrandMessage);

		queryOutOfTimeBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Finishing the form too keeps the user from landing on it again once this screen
				// closes; when no form instance is recorded, only this screen is finished.
				if (AddCarQueryActivity.addCarQueryActivity != null) {
					AddCarQueryActivity.addCarQueryActivity.finish();
				}
				QueryOutOfTimeActivity.this.finish();

			}
		});
		queryOutOfTimeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (AddCarQueryActivity.addCarQueryActivity != null) {

					AddCarQueryActivity.addCarQueryActivity.finish();
				}
				QueryOutOfTimeActivity.this.finish();
			}
		});

	}

}
