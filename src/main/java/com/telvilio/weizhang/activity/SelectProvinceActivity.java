/*
 * Shows the province names from R.array.province and, when one is tapped, opens SelectCityActivity
 * with its position as the string "nameId" and its name as "selectProvince". The static
 * selectProvinceActivity lets the city screen close this one after a city is chosen.
 */
package com.telvilio.weizhang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.telvilio.weizhang.R;

/**
 * 选择省份界面
 */
public class SelectProvinceActivity extends Activity {
	private ListView selectProvinceList;
	private ImageView selectProvinceBackBtn;
	// 使这个activity全局可见
	public static Activity selectProvinceActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// This is set before the layout loads. SelectCityActivity uses it to close this screen
		// once a city is picked. onDestroy clears it.
		selectProvinceActivity = this;
		setContentView(R.layout.activity_select_province);

		selectProvinceList = (ListView) findViewById(R.id.selectProvinceList);
		selectProvinceBackBtn = (ImageView) findViewById(R.id.selectProvinceBackBtn);
		
		selectProvinceBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SelectProvinceActivity.this.finish();
				
			}
		});
		
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, getResources()
						.getStringArray(R.array.province));
		selectProvinceList.setAdapter(adapter);
		
		selectProvinceList
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
			    Intent intent = new Intent();
			    intent.setClass(SelectProvinceActivity.this,SelectCityActivity.class);
			    // ArrayAdapter reports each item's id as its position, so id and position match
			    // here; for the first row both are 0 and nameId is "0".
			    intent.putExtra("nameId", String.valueOf(id));
			    intent.putExtra("selectProvince", getResources().getStringArray(R.array.province)[position]);
				// 把Intent传递给新的Activity
			    startActivity(intent); 
				
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared only when it still points at this instance, so a newer instance
		// that has already replaced it keeps its entry.
		if (selectProvinceActivity == this) selectProvinceActivity = null;
	}
}
