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
	private Map<String,Integer> maps;
	private String some;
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
		some=intent.getStringExtra("nameId");
		selectProvince = intent.getStringExtra("selectProvince");
		// 把省份传值给查询界面
		AddCarQueryActivity.selectProvince = selectProvince;
		ModifyCarActivity.hadSelectProvince = selectProvince;
		//  传过来的字符串跟省份结合成id
		maps=new HashMap<String,Integer>();
		// Each index must name the city array for the province at the same position in
		// R.array.province. Reordering either list pairs provinces with the wrong cities. The map
		// ends up holding at most this one key.
		if(some.equals("0")){
			maps.put(some, R.array.anhui);
		}
		if(some.equals("1")){
			maps.put(some, R.array.beijing);
		}
		if(some.equals("2")){
			maps.put(some, R.array.chongqing);
		}
		if(some.equals("3")){
			maps.put(some, R.array.fujiansheng);
		}if(some.equals("4")){
			maps.put(some, R.array.guangdongsheng);
		}
		if(some.equals("5")){
			maps.put(some, R.array.guangxi);
		}
		if(some.equals("6")){
			maps.put(some, R.array.guizhousheng);
		}
		if(some.equals("7")){
			maps.put(some, R.array.gansgusheng);
		}
		if(some.equals("8")){
			maps.put(some, R.array.hainansheng);
		}
		if(some.equals("9")){
			maps.put(some, R.array.henansheng);
		}
		if(some.equals("10")){
			maps.put(some, R.array.hubeisheng);
		}
		if(some.equals("11")){
			maps.put(some, R.array.hunansheng);
		}
		if(some.equals("12")){
			maps.put(some, R.array.hebeisheng);
		}
		if(some.equals("13")){
			maps.put(some, R.array.heilongjiang);
		}
		if(some.equals("14")){
			maps.put(some, R.array.jiangsusheng);
		}
		if(some.equals("15")){
			maps.put(some, R.array.jiangxisheng);
		}
		if(some.equals("16")){
			maps.put(some, R.array.jilinsheng);
		}
		if(some.equals("17")){
			maps.put(some, R.array.liaoningsheng);
		}
		if(some.equals("18")){
			maps.put(some, R.array.neimenggu);
		}
		if(some.equals("19")){
			maps.put(some, R.array.ningxia);
		}
		if(some.equals("20")){
			maps.put(some, R.array.qinghaisheng);
		}
		if(some.equals("21")){
			maps.put(some, R.array.shangxisheng);
		}
		if(some.equals("22")){
			maps.put(some, R.array.sichuansheng);
		}
		if(some.equals("23")){
			maps.put(some, R.array.shanghai);
		}
		if(some.equals("24")){
			maps.put(some, R.array.shanxisheng);
		}
		if(some.equals("25")){
			maps.put(some, R.array.shandongsheng);
		}
		if(some.equals("26")){
			maps.put(some, R.array.tianjin);
		}
		if(some.equals("27")){
			maps.put(some, R.array.xinjiang);
		}
		if(some.equals("28")){
			maps.put(some, R.array.xizang);
		}
		if(some.equals("29")){
			maps.put(some, R.array.yunnansheng);
		}
		if(some.equals("30")){
			maps.put(some, R.array.zhejiangsheng);
		}
		if(some.equals("31")){
			maps.put(some, R.array.xianggang);
		}
		if(some.equals("32")){
			maps.put(some, R.array.aomen);
		}
		if(some.equals("33")){
			maps.put(some, R.array.taiwan);
		}
		
		   // If "nameId" is outside "0" to "33", maps.get returns null and unboxing it throws
		   // NullPointerException. If the extra is missing, some.equals throws first.
		   ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
			     		android.R.layout.simple_list_item_1,getResources().getStringArray(maps.get(some)));
		   selectCityList.setAdapter(adapter);
		      
		   
			selectCityList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						
						
						// The position indexes the same array the adapter shows. Both screens'
						// static fields get the same city name.
						AddCarQueryActivity.hadSelectCity = String.valueOf(getResources().getStringArray((maps.get(some)))[position]);
						ModifyCarActivity.hadSelectCity =String.valueOf(getResources().getStringArray((maps.get(some)))[position]);
						// 如果省份界面不为空，则结束该界面
						if (SelectProvinceActivity.SelectProvinceActivity != null) 
						  SelectProvinceActivity.SelectProvinceActivity.finish();
			
						                       
						SelectCityActivity.this.finish();
					}
				});
		
		
	}


}
