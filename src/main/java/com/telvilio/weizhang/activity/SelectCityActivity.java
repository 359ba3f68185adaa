/*
 * Lists the cities of one province and records the tapped city for the car forms. The starting
 * intent carries the province's list position as the string "nameId" and its display name as
 * "selectProvince". The name is written at once into static fields of AddCarQueryActivity and
 * ModifyCarActivity, and the position picks a city string-array resource through the maps table.
 * Tapping a city stores its name in the same two classes, finishes the province screen through its
 * static reference, and then finishes this screen.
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

import java.util.HashMap;
import java.util.Map;

/**
 * 选择城市
 */
public class SelectCityActivity extends Activity {

	
	private ListView selectCityList;
	private ImageView selectCityBackBtn;
	/**
	 * Holds at most one entry, mapping provinceIndex to its city array resource id. Both the
	 * adapter and the click handler look it up again by that key.
	 */
	private Map<String,Integer> maps;
	private String provinceIndex;
	private String selectProvince;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_city);

		selectCityList = (ListView) findViewById(R.id.selectCityList);
		selectCityBackBtn = (ImageView) findViewById(R.id.selectCityBackBtn);

		selectCityBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SelectCityActivity.this.finish();

			}
		});

		Intent intent = getIntent();
		// 把选择的省份传过来
		provinceIndex=intent.getStringExtra("nameId");
		// The province name is stored before any city is chosen, so leaving with the back button
		// still leaves the new province set in both forms.
		selectProvince = intent.getStringExtra("selectProvince");
		// 把省份传值给查询界面
		AddCarQueryActivity.selectProvince = selectProvince;
		ModifyCarActivity.hadSelectProvince = selectProvince;
		//  传过来的字符串跟省份结合成id
		maps=new HashMap<String,Integer>();
		// The numbers are list positions from the province screen, so this table has to follow the
		// order of R.array.province. Each test runs on its own, and since the values differ at
		// most one matches; for example, "4" maps key "4" to R.array.guangdongsheng.
		if(provinceIndex.equals("0")){
			maps.put(provinceIndex, R.array.anhui);
		}
		if(provinceIndex.equals("1")){
			maps.put(provinceIndex, R.array.beijing);
		}
		if(provinceIndex.equals("2")){
			maps.put(provinceIndex, R.array.chongqing);
		}
		if(provinceIndex.equals("3")){
			maps.put(provinceIndex, R.array.fujiansheng);
		}if(provinceIndex.equals("4")){
			maps.put(provinceIndex, R.array.guangdongsheng);
		}
		if(provinceIndex.equals("5")){
			maps.put(provinceIndex, R.array.guangxi);
		}
		if(provinceIndex.equals("6")){
			maps.put(provinceIndex, R.array.guizhousheng);
		}
		if(provinceIndex.equals("7")){
			maps.put(provinceIndex, R.array.gansgusheng);
		}
		if(provinceIndex.equals("8")){
			maps.put(provinceIndex, R.array.hainansheng);
		}
		if(provinceIndex.equals("9")){
			maps.put(provinceIndex, R.array.henansheng);
		}
		if(provinceIndex.equals("10")){
			maps.put(provinceIndex, R.array.hubeisheng);
		}
		if(provinceIndex.equals("11")){
			maps.put(provinceIndex, R.array.hunansheng);
		}
		if(provinceIndex.equals("12")){
			maps.put(provinceIndex, R.array.hebeisheng);
		}
		if(provinceIndex.equals("13")){
			maps.put(provinceIndex, R.array.heilongjiang);
		}
		if(provinceIndex.equals("14")){
			maps.put(provinceIndex, R.array.jiangsusheng);
		}
		if(provinceIndex.equals("15")){
			maps.put(provinceIndex, R.array.jiangxisheng);
		}
		if(provinceIndex.equals("16")){
			maps.put(provinceIndex, R.array.jilinsheng);
		}
		if(provinceIndex.equals("17")){
			maps.put(provinceIndex, R.array.liaoningsheng);
		}
		if(provinceIndex.equals("18")){
			maps.put(provinceIndex, R.array.neimenggu);
		}
		if(provinceIndex.equals("19")){
			maps.put(provinceIndex, R.array.ningxia);
		}
		if(provinceIndex.equals("20")){
			maps.put(provinceIndex, R.array.qinghaisheng);
		}
		if(provinceIndex.equals("21")){
			maps.put(provinceIndex, R.array.shangxisheng);
		}
		if(provinceIndex.equals("22")){
			maps.put(provinceIndex, R.array.sichuansheng);
		}
		if(provinceIndex.equals("23")){
			maps.put(provinceIndex, R.array.shanghai);
		}
		if(provinceIndex.equals("24")){
			maps.put(provinceIndex, R.array.shanxisheng);
		}
		if(provinceIndex.equals("25")){
			maps.put(provinceIndex, R.array.shandongsheng);
		}
		if(provinceIndex.equals("26")){
			maps.put(provinceIndex, R.array.tianjin);
		}
		if(provinceIndex.equals("27")){
			maps.put(provinceIndex, R.array.xinjiang);
		}
		if(provinceIndex.equals("28")){
			maps.put(provinceIndex, R.array.xizang);
		}
		if(provinceIndex.equals("29")){
			maps.put(provinceIndex, R.array.yunnansheng);
		}
		if(provinceIndex.equals("30")){
			maps.put(provinceIndex, R.array.zhejiangsheng);
		}
		if(provinceIndex.equals("31")){
			maps.put(provinceIndex, R.array.xianggang);
		}
		if(provinceIndex.equals("32")){
			maps.put(provinceIndex, R.array.aomen);
		}
		if(provinceIndex.equals("33")){
			maps.put(provinceIndex, R.array.taiwan);
		}
		
		   // If "nameId" is outside "0" to "33", maps.get returns null and unboxing it throws
		   // NullPointerException. If the extra is missing, provinceIndex.equals throws first.
		   ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
			     		android.R.layout.simple_list_item_1,getResources().getStringArray(maps.get(provinceIndex)));
		   selectCityList.setAdapter(adapter);
		      
		   
			selectCityList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						
						
						// position indexes the same array the adapter shows, so it is always in
						// range. The array is fetched from resources again for each of the two
						// assignments.
						AddCarQueryActivity.hadSelectCity = getResources().getStringArray(maps.get(provinceIndex))[position];
						ModifyCarActivity.hadSelectCity = getResources().getStringArray(maps.get(provinceIndex))[position];
						// 如果省份界面不为空，则结束该界面
						if (SelectProvinceActivity.selectProvinceActivity != null) 
						  SelectProvinceActivity.selectProvinceActivity.finish();
			
						                       
						// With both screens finished, the user returns to the screen below the
						// province list.
						SelectCityActivity.this.finish();
					}
				});
		
		
	}


}
