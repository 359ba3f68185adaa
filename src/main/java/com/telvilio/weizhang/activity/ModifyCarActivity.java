/*
 * Edits one saved car, whose plate, city, engine and frame numbers, brand, note and id arrive as
 * intent extras and are shown in editable fields. The car can be deleted, or saved and then
 * queried for violations. Network work runs on plain background threads, which report back only by
 * sending message codes to modifyCarHandler; the handler shows or closes the shared progress
 * dialog, shows toasts and moves on to the result or home screen. When the stored isLogin flag is
 * true, saves and deletes go to server endpoints under the test_app_host string; otherwise they go
 * to the local DBHelper database. The chosen city comes back through the static hadSelectCity,
 * read in onResume, and brand names map to server ids through static brand data loaded by a thread
 * started in onCreate.
 */
package com.telvilio.weizhang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.telvilio.weizhang.R;
import com.telvilio.weizhang.dbhelper.DBHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*************************************************
 * 修改常用车辆信息的Activity
 *************************************************/

public class ModifyCarActivity extends Activity {

	// ==项目专属访问域名==
	private String carBrandUri;	//获取车型
	/**
	 * Each URI is rebuilt inside the thread that uses it, from the test_app_host string plus a
	 * path such as /car/search, so these fields only keep the last value built.
	 */
	private String illegalQueryUri;	//违章查询
	private String editCarUri;	//修改常用车辆
	private String deleteCarUri;	//删除常用车
	
	// === 违章查询 --- LOG标识符
	private static final String TAG = "ModifyCarActivity";	//调试Log标识

	/**
	 * One dialog reference serves both the violation query (code 1) and the delete (code 7), so
	 * each cancel closes whichever dialog was shown last.
	 */
	private ProgressDialog illegalQueryDialog = null;	//违章查询LoadDialog对象	
	/**
	 * Preferences file "loginIfon"; this class reads the boolean "isLogin" (default false) and the
	 * string "loginKey" (default empty).
	 */
	private SharedPreferences modifySharedPreferences;	//登录信息对象
	/**
	 * Three-state counter shared by the three upper-casing TextWatchers: 0 means idle, 1 means the
	 * field was just cleared, 2 means the upper-cased text was just appended back.
	 */
	private int changeCase;	//为输入中的英文切换大小写
	/**
	 * Holds the upper-cased text between clearing a field and appending it back.
	 */
	private String strString;
	
	public static String loginKey = "";	//登录凭证Key值
	
	/**
	 * Written only by the query thread with the raw response body, then handed to the result
	 * screen by handler case 2.
	 */
	public String strResult;	//违章查询数据解析
	/**
	 * Text shown by handler cases 3 and 4: the server's "message" value, or the default set just
	 * before each query.
	 */
	private String message;	//违章查询消息解析
	
	//接收传过来的车辆属性
	private String id, carName, carNameNumber, enginnum, racknum, province, city, remark, carbrand;
	
	/**
	 * This class only clears these and reads them; a non-empty value replaces the car's original
	 * province or city in the save and in the query.
	 */
	public static String hadSelectProvince = "";	//已选择的省份
	public static String hadSelectCity = "";	//已选择的城市
	
	/**
	 * Static, so a map loaded by an earlier instance stays in place until the brand thread of this
	 * instance replaces it; a name missing from the map yields null.
	 */
	private static Map<String, String> brandsMap = null;	//存取车型ID
	private static String brands;	//服务器返回的JSON获取的车型数组数据
	/**
	 * Brand names in the order the server listed them; both brand pickers show this array.
	 */
	private static String[] brand;	//车型数组

	// === layout控件对象
	private ImageView modifyBackBtn;	//返回
	private TextView modifyCarDelete;	//删除
	private EditText modifyCarSelectProvinceSimple;	//简称选择省份
	private ImageView modifySelectProvinceBtn;	//简称选择省份按钮
	private EditText modifyCarBrandNumber;	//车牌号码
	private EditText modifyCarSelectCity;	//选择城市
	private ImageView modifyCarSelectCityBtn;	//选择城市按钮
	private EditText modifyCarEngineNumber;	//发动机号
	private EditText modifyCarFrameNumber;	//车架号
	private EditText modifyCarSelectCarModels;	//选择车型
	private ImageView modifyCarSelectCarModelsBtn;	//选择车型按钮
	private EditText modifyCarRemarks;	//备注
	private ToggleButton mTogBtn;	//Toggle按钮
	private Button modifyCarQueryAndSaveBtn;	//查询并保存到常用车辆按钮

	// === 各省份简称数组
	private String[] provinceSimple = { "京", "津", "沪", "渝", "冀", "晋", "辽", "吉", "黑",
			"苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "琼", "川", "贵",
			"云", "陕", "甘", "青", "藏", "桂", "蒙", "宁", "新","港","澳","台"};

	// === Handler动态异步显示消息提示框
	private Handler modifyCarHandler = new Handler() {
		// Background threads only send codes; every dialog, toast and screen change happens here,
		// because the handler was created together with the activity on the main thread.
		@Override
		public void handleMessage(Message msg) {// 此方法在ui线程运行
			super.handleMessage(msg);
			// These are the message codes. 1 shows the query dialog, 2 means the query returned
			// violations, 3 means an empty list, and 4 means the query failed. 5 means the server
			// edit failed. 7 shows the delete dialog, 8 means the delete succeeded, and 9 means it
			// failed.
			switch (msg.what) {
			// A second query started before this dialog closes replaces the reference, so only the
			// newest dialog is cancelled later.
			case 1:
				illegalQueryDialog = ProgressDialog.show(ModifyCarActivity.this, "违章查询", "正在查询...");// 查询时显示等待框
				break;
			case 2://查询违章成功
				if (illegalQueryDialog != null) {
					illegalQueryDialog.cancel();// 关闭progressDialog
				}

				//跳转到违章查询结果显示界面
				Intent intent = new Intent();
				intent.setClass(ModifyCarActivity.this,IllegalQueryResultActivity.class);
				// strResult was set by the query thread before it sent code 2; the delete and edit
				// threads declare their own local strResult, which shadows this field and never
				// changes what is passed here.
				intent.putExtra("illegalMessage", strResult);	//传递查询到的违章信息
				// The plate is rebuilt from the fields as they read now: abbreviation plus trimmed
				// number, without upper-casing.
				intent.putExtra("carBrandMessage", modifyCarSelectProvinceSimple.getText().toString().trim() + modifyCarBrandNumber.getText().toString().trim());	//传递车牌号码
				startActivity(intent);
				// Finishing here means going back from the result screen skips this edit screen.
				finish();
				

				break;
			case 3: //查询到的违章结果真的为空
				if (illegalQueryDialog != null) {
					illegalQueryDialog.cancel();// 关闭progressDialog
				}

				// On an empty list the server's own message is shown for the longer toast
				// duration.
				Toast.makeText(ModifyCarActivity.this, message, Toast.LENGTH_LONG).show();//提示查询的违章为空
				break;
			case 4: //查询违章失败
				if (illegalQueryDialog != null) {
					illegalQueryDialog.cancel();// 关闭progressDialog
				}

				Toast.makeText(ModifyCarActivity.this, message, Toast.LENGTH_SHORT).show();//提示查询违章失败

				break;
			case 5: //修改失败
				Toast.makeText(ModifyCarActivity.this, "修改失败！", Toast.LENGTH_SHORT).show();
				break;
			
			case 7: //删除
				illegalQueryDialog = ProgressDialog.show(ModifyCarActivity.this, "删除", "正在删除...");// 删除时显示等待框
				break;
			// Success and failure (case 9) both close the existing home screen through its static
			// reference and start a new one, so the home screen is rebuilt.
			case 8: //删除成功
				if (illegalQueryDialog != null) {
					illegalQueryDialog.cancel();// 关闭progressDialog
				}
				
				if(HomeActivity.homeActivity != null) HomeActivity.homeActivity.finish();
				
				Toast.makeText(ModifyCarActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();//提示删除成功
				//跳转
				startActivity(new Intent(ModifyCarActivity.this, HomeActivity.class));
				finish();
				break;
			case 9: //删除失败
				if (illegalQueryDialog != null) {
					illegalQueryDialog.cancel();// 关闭progressDialog
				}

				if(HomeActivity.homeActivity != null) HomeActivity.homeActivity.finish();
				
				Toast.makeText(ModifyCarActivity.this, "删除失败！", Toast.LENGTH_SHORT).show();//提示删除失败
				//跳转
				startActivity(new Intent(ModifyCarActivity.this, HomeActivity.class));
				finish();
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_modify_car);

		//关联layout布局
		modifyBackBtn = (ImageView) findViewById(R.id.modifyBackBtn);
		modifyCarDelete = (TextView) findViewById(R.id.modifyCarDelete);
		modifyCarSelectProvinceSimple = (EditText) findViewById(R.id.modifyCarSelectProvinceSimple);
		modifySelectProvinceBtn = (ImageView) findViewById(R.id.modifySelectProvinceBtn);
		modifyCarBrandNumber = (EditText) findViewById(R.id.modifyCarBrandNumber);
		modifyCarSelectCity = (EditText) findViewById(R.id.modifyCarSelectCity);
		modifyCarSelectCityBtn = (ImageView) findViewById(R.id.modifyCarSelectCityBtn);
		modifyCarEngineNumber = (EditText) findViewById(R.id.modifyCarEngineNumber);
		modifyCarFrameNumber = (EditText) findViewById(R.id.modifyCarFrameNumber);
		modifyCarSelectCarModels = (EditText) findViewById(R.id.modifyCarSelectCarModels);
		modifyCarSelectCarModelsBtn = (ImageView) findViewById(R.id.modifyCarSelectCarModelsBtn);
		modifyCarRemarks = (EditText) findViewById(R.id.modifyCarRemarks);
		mTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
		modifyCarQueryAndSaveBtn = (Button) findViewById(R.id.modifyCarQueryAndSaveBtn);
		
		//接收从常用车辆中点击传过来的车辆信息并显示
		Intent intent = getIntent();
		// carNameNumber must be present and at least one character long, since it is split into
		// abbreviation and number below.
		carName = intent.getStringExtra("carName");
		carNameNumber = intent.getStringExtra("carNameNumber");
		enginnum = intent.getStringExtra("enginnum");
		racknum = intent.getStringExtra("racknum");
		province = intent.getStringExtra("province");
		id = intent.getStringExtra("id");
		city = intent.getStringExtra("city");
		remark = intent.getStringExtra("remark");
		carbrand = intent.getStringExtra("carbrand");
		
		//登录信息对象
		modifySharedPreferences = getSharedPreferences("loginIfon",
				Context.MODE_PRIVATE);

		// 返回按钮监听器
		modifyBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭Activity
				finish();
			}
		});
		
		// hadSelectProvince and hadSelectCity are static and outlive earlier instances, so a
		// province and city chosen on a previous screen are cleared here. Otherwise this car would
		// be saved and queried with them in place of its own.
		if(hadSelectProvince != "") hadSelectProvince = "";
		if(hadSelectCity != "") hadSelectCity = "";
		
		//显示传过来的车辆信息
		modifyCarSelectProvinceSimple.setText(carNameNumber.substring(0,1)); //车牌简称
		modifyCarBrandNumber.setText(carNameNumber.substring(1,carNameNumber.length())); //车牌号码
		modifyCarSelectCity.setText(city); //城市
		modifyCarEngineNumber.setText(enginnum); //发动机号
		modifyCarFrameNumber.setText(racknum); //车架号
		modifyCarSelectCarModels.setText(carName); //车型
		modifyCarRemarks.setText(remark); //备注
		
		
		//点击删除弹出的监听器
		modifyCarDelete.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				
				//检测网络是否开启
				if (!isNetworkConnected()) {
					//提示用户手机没有网络，请连接网络
					Toast.makeText(ModifyCarActivity.this,
							"暂无网络，请检查网络设置！", Toast.LENGTH_SHORT).show();
				} else {
					
				// The confirmation is only offered with a network connection, even though a car
				// that is not logged in is deleted locally.
				new AlertDialog.Builder(ModifyCarActivity.this)
						  .setTitle("删除常用车")
				          .setMessage("确定要删除该常用车吗？")
				          .setNegativeButton("取消",null)
				          .setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									 //检测用户是否已经登录了，如果已经登录，从服务器删除该常用车
									 if(modifySharedPreferences.getBoolean("isLogin", false)==true){
											new Thread(new Runnable() {													
												
												@Override
												public void run() {												
													// Code 7 is sent before the request so the waiting
													// dialog shows while the POST is in flight; the
													// thread cannot show it itself.
													modifyCarHandler.sendEmptyMessage(7);
														
													deleteCarUri = getResources().getString(R.string.test_app_host) + "/car/delcar"; //删除常用车
												 		HttpPost httpRequest = new HttpPost(deleteCarUri);
												 		List<NameValuePair> params = new ArrayList<NameValuePair>();
												 		// The server identifies the user by the stored login
												 		// key (empty if none) and the car by its id.
												 		params.add(new BasicNameValuePair("key",modifySharedPreferences.getString("loginKey", "")));
												 		params.add(new BasicNameValuePair("id",id));
												 		try {
													 		httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
													 		HttpClient httpClient = new DefaultHttpClient();
													 		HttpResponse  httpResponse = httpClient.execute(httpRequest);															 		
														 
													 		// The body is read before the status is checked, so
													 		// a non-200 reply is still logged and parsed.
													 		String strResult = EntityUtils.toString(httpResponse.getEntity());
														 
													 		int statusCode = httpResponse.getStatusLine().getStatusCode();
														 
													 		Log.i(TAG,"状态码为：" + statusCode);//状态码 
													 		Log.i(TAG, httpResponse.toString());//获取响应消息													 
													 		Log.i(TAG, strResult);//获取到返回信息  
														 
													 		// A body that is not a JSON object, or that has no
													 		// "message" key, throws JSONException and ends in
													 		// code 9.
													 		JSONObject jsonObject = new JSONObject(strResult);//数据JSON解析
														 
													 		// Deletion succeeds only on status 200 with message
													 		// "success". Anything else, or no answer, is a
													 		// failure.
													 		if(statusCode == 200 && 
														 		jsonObject.getString("message").equals("success")) { //删除成功
													 			modifyCarHandler.sendEmptyMessage(8); 	
													 		} else { //删除失败
													 			modifyCarHandler.sendEmptyMessage(9);
													 		}								 
												 		} catch (UnsupportedEncodingException e) {
												 			e.printStackTrace();
												 		} catch (ClientProtocolException e) {
												 			e.printStackTrace();
												 			modifyCarHandler.sendEmptyMessage(9);
												 		} catch (IOException e) {
												 			e.printStackTrace();
												 			modifyCarHandler.sendEmptyMessage(9);
												 		} catch (JSONException e) {
												 			e.printStackTrace();
												 			modifyCarHandler.sendEmptyMessage(9);
												 		}
																														 
												}
											}).start();											
										}	
											
										//用户没有登录
										if(modifySharedPreferences.getBoolean("isLogin", false) == false) {								
											// The local row is removed by its numeric id, so id
											// must parse as an integer; code 8 then returns to a
											// new home screen as on the server path.
											DBHelper dHelper = new DBHelper(ModifyCarActivity.this);
											dHelper.del(Integer.parseInt(id));
											dHelper.close();
											modifyCarHandler.sendEmptyMessage(8);
										}
								}
				          }).show();
				}
			}
		});
		
		//选择省份简称弹出选框
		modifyCarSelectProvinceSimple
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The province picker shows the fixed abbreviation list; this field and
						// the button below open the same dialog.
						new AlertDialog.Builder(ModifyCarActivity.this)
								.setTitle("请选择省份")
								.setItems(
										provinceSimple,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Only the plate's abbreviation changes; the
												// province and city sent on save stay as they were
												// unless a new city is picked.
												modifyCarSelectProvinceSimple
														.setText(provinceSimple[which]);
											}
										}).show();

					}
				});

		//选择省份简称弹出选框
		modifySelectProvinceBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ModifyCarActivity.this)
						.setTitle("请选择省份")
						.setItems(provinceSimple,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										modifyCarSelectProvinceSimple
												.setText(provinceSimple[which]);
									}
								}).show();

			}
		});
		
		//选择城市监听器
		modifyCarSelectCity
				.setOnClickListener(new View.OnClickListener() {

					// City selection happens in SelectProvinceActivity, which is started without
					// requesting a result; the choice comes back through hadSelectCity and
					// onResume.
					@Override
					public void onClick(View v) {
						//跳转到选择城市界面
						startActivity(new Intent(
								ModifyCarActivity.this,
								SelectProvinceActivity.class));
					}
				});
		
		//选择城市监听器
		modifyCarSelectCityBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//跳转到选择城市界面
				startActivity(new Intent(ModifyCarActivity.this,
						SelectProvinceActivity.class));

			}
		});
		
		//选择车型弹出选框
		modifyCarSelectCarModels
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The list is the brand array filled by the brand-loading thread at the
						// end of onCreate.
						new AlertDialog.Builder(ModifyCarActivity.this)
								.setTitle("请选择汽车品牌")
								.setItems(brand,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Only the name is shown; the save path turns it
												// back into an id through brandsMap.
												modifyCarSelectCarModels
														.setText(brand[which]);
											}
										}).show();

					}
				});
		
		//选择车型弹出选框
		modifyCarSelectCarModelsBtn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(ModifyCarActivity.this)
								.setTitle("请选择汽车品牌")
								.setItems(brand,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												modifyCarSelectCarModels
														.setText(brand[which]);
											}
										}).show();

					}
				});
		
		//改变车牌号码的大小写
		modifyCarBrandNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Trace for typing "a": state 0 stores "A", sets 1 and clears the field; clear()
				// calls this method again, which sets 2 and appends "A"; append() calls it a third
				// time, which resets to 0, leaving "A" in the field.
				if(changeCase==0){
					strString = s.toString().toUpperCase(); //对内容进行大小写转换
					if(s.toString().equals("")){ //如果内容为空
						changeCase=0;
					}else{ //如果内容不为空，那么就把标识设为1，执行大小写转换
						changeCase=1;
					}								
					// clear() and the append below fire this watcher again before they return,
					// which is what drives states 1 and 2.
					s.clear(); //清空文本框内容					
				}else if(changeCase==1){
					changeCase=2;                   
					s.append(strString); //添加字符
				}else{
					changeCase=0;
				}				
			}
		});
		
		//改变发动机号大小
		modifyCarEngineNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Same cycle as the plate field, on the same shared counter; each cycle ends at 0,
				// so the next edit in any of the three fields starts fresh.
				if(changeCase==0){
					strString = s.toString().toUpperCase(); //对内容进行大小写转换
					if(s.toString().equals("")){ //如果内容为空
						changeCase=0;
					}else{ //如果内容不为空，那么就把标识设为1，执行大小写转换
						changeCase=1;
					}								
					s.clear(); //清空文本框内容					
				}else if(changeCase==1){
					changeCase=2;                   
					s.append(strString); //添加字符
				}else{
					changeCase=0;
				}		
			}
		});
		
		//改变车架号大小写
		modifyCarFrameNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Same clear-and-append cycle for the frame number.
				if(changeCase==0){
					strString = s.toString().toUpperCase(); //对内容进行大小写转换
					if(s.toString().equals("")){ //如果内容为空
						changeCase=0;
					}else{ //如果内容不为空，那么就把标识设为1，执行大小写转换
						changeCase=1;
					}								
					s.clear(); //清空文本框内容					
				}else if(changeCase==1){
					changeCase=2;                   
					s.append(strString); //添加字符
				}else{
					changeCase=0;
				}		
			}
		});
		

		//查询并保存到常用车辆按钮监听器
		modifyCarQueryAndSaveBtn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//检测网络是否开启
						if (!isNetworkConnected()) {
							//提示用户手机没有网络，请连接网络
							Toast.makeText(ModifyCarActivity.this,
									"暂无网络，请检查网络设置！", Toast.LENGTH_SHORT).show();
						} else {
							//检测车辆号牌是否为空
							if (TextUtils.isEmpty(modifyCarBrandNumber
									.getText().toString().trim())) {
								// Checks run in order and stop at the first failure: empty plate,
								// plate under 6 characters (for example "A1234"), then empty or
								// short engine number, then empty or short frame number.
								Toast.makeText(ModifyCarActivity.this,
										"请输入完整车牌号码！", Toast.LENGTH_SHORT)
										.show();
							} else if (modifyCarBrandNumber.getText().toString().trim().length()<6) { //车辆号牌不足6位
								Toast.makeText(ModifyCarActivity.this,
										"请输入正确的车牌号码！", Toast.LENGTH_SHORT)
										.show();
							} else if (TextUtils.isEmpty(modifyCarEngineNumber
									.getText().toString().trim())) {
								Toast.makeText(ModifyCarActivity.this,
										"请输入发动机号后6位！", Toast.LENGTH_SHORT)
										.show();
							} else if (modifyCarEngineNumber.getText().toString().trim().length()<6) { //发动机号不足6位
								Toast.makeText(ModifyCarActivity.this,
										"请输入发动机号后6位！", Toast.LENGTH_SHORT)
										.show();
							} else if (TextUtils.isEmpty(modifyCarFrameNumber
									.getText().toString().trim())) { //车架号为空
								Toast.makeText(ModifyCarActivity.this,
										"请输入车架号后6位！", Toast.LENGTH_SHORT)
										.show();
							} else if (modifyCarFrameNumber.getText().toString().trim().length()<6) { //车架号不足6位
								Toast.makeText(ModifyCarActivity.this,
										"请输入车架号后6位！", Toast.LENGTH_SHORT)
										.show();
							} else {
								
								//检测用户是否已经登录了，如果已经登录，在服务器上修改常用车辆信息，否则修改本地数据库
								new Thread(new Runnable() {									
									
									@Override
									public void run() {									
										 // The save thread and the query thread below are started
										 // together with no ordering between them, so the query
										 // does not wait for the save to finish.
										 if(modifySharedPreferences.getBoolean("isLogin", false)==true){
												editCarUri = getResources().getString(R.string.test_app_host) + "/car/editcar"; //修改常用车
											 		HttpPost httpRequest = new HttpPost(editCarUri);
											 		List<NameValuePair> params = new ArrayList<NameValuePair>();
											 		// The abbreviation is not trimmed; the number is
											 		// trimmed and upper-cased, so "京" and " a12345 " are
											 		// sent as "京A12345".
											 		params.add(new BasicNameValuePair("carnum",modifyCarSelectProvinceSimple.getText().toString()+modifyCarBrandNumber.getText().toString().trim().toUpperCase())); //车牌号
											 		params.add(new BasicNameValuePair("enginnum",modifyCarEngineNumber.getText().toString().trim().toUpperCase())); //发动机号
											 		params.add(new BasicNameValuePair("racknum",modifyCarFrameNumber.getText().toString().trim().toUpperCase())); //车架号
											 		// brandsMap turns the displayed brand name back into
											 		// its server id. It is filled by the brand-loading
											 		// thread at the end of onCreate; until then the car
											 		// keeps the brand id it was opened with.
											 		params.add(new BasicNameValuePair("carbrand",brandsMap == null ? carbrand : brandsMap.get(modifyCarSelectCarModels.getText().toString()))); //车型
											 		params.add(new BasicNameValuePair("remark",modifyCarRemarks.getText().toString().trim())); //备注
											 		// An empty static falls back to the value the car
											 		// was opened with.
											 		params.add(new BasicNameValuePair("province", hadSelectProvince=="" ? province : hadSelectProvince)); //省份
											 		params.add(new BasicNameValuePair("city", hadSelectCity=="" ? city : hadSelectCity)); //城市
											 		params.add(new BasicNameValuePair("id",id));
											 		
											 		// The server's reply to an edit is logged. Only a
											 		// failure sends a handler message (5); otherwise the
											 		// user sees only the query result.
											 		try {
												 		httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
												 		HttpClient httpClient = new DefaultHttpClient();
												 		HttpResponse  httpResponse = httpClient.execute(httpRequest);															 		
													 
												 		String strResult = EntityUtils.toString(httpResponse.getEntity());
													 
												 		int statusCode = httpResponse.getStatusLine().getStatusCode();
													 
												 		Log.i(TAG,"状态码为：" + statusCode);//状态码 
												 		Log.i(TAG, httpResponse.toString());//获取响应消息
												 
												 		Log.i(TAG, strResult);//获取到返回信息 
												 		// A reply with status 200 sends no message; any
												 		// other status shows the edit-failed toast.
												 		if (statusCode != 200) modifyCarHandler.sendEmptyMessage(5);
												 
											 		} catch (UnsupportedEncodingException e) {
											 			e.printStackTrace();
											 		} catch (ClientProtocolException e) {
											 			e.printStackTrace();
											 			modifyCarHandler.sendEmptyMessage(5);
											 		} catch (IOException e) {
											 			e.printStackTrace();
											 			modifyCarHandler.sendEmptyMessage(5);
											 		}
											 		
										}
										
										// The local edit is a delete followed by an insert: the
										// car's own row is removed and a new row is written with
										// the edited values.
										if(modifySharedPreferences.getBoolean("isLogin", false) == false ) {				
											
											//用户没有登录
											DBHelper dHelper = new DBHelper(getApplicationContext());
											dHelper.del(Integer.parseInt(id));
											
											//存放车辆号牌，省份，城市信息
											Cursor c = dHelper.query();
											// Both arrays are sized by the row count, and i starts
											// at -1 so the first row lands at index 0.
											String[] carNumber = new String[c.getCount()];
											String[] _id = new String[c.getCount()];
											int i = -1;										

											while (c.moveToNext()) {
												i++;
												// Column 0 is read as the row id and column 2 as the
												// plate.
												_id[i] = c.getString(0);  //车辆序号
												carNumber[i] = c.getString(2); //车辆号牌
												
											}
											c.close();
											
											
											// A remaining row with the same plate, ignoring case,
											// is replaced: editing row 3 to "京B67890" while row 5
											// holds "京b67890" deletes rows 3 and 5 and inserts one
											// row.
											for(int p=0;p<carNumber.length;p++) {
												if(carNumber[p].equalsIgnoreCase(modifyCarSelectProvinceSimple.getText().toString()+modifyCarBrandNumber.getText().toString().trim())) {
													//从数据库删除该车辆
													dHelper.del(Integer.parseInt(_id[p]));
													
													//更新车辆信息
													ContentValues values = new ContentValues();
													values.put("carnameNumber", modifyCarSelectProvinceSimple.getText().toString()+modifyCarBrandNumber.getText().toString().trim().toUpperCase()); //新车牌
													values.put("province", hadSelectProvince=="" ? province : hadSelectProvince); //新省份
													values.put("city", hadSelectCity=="" ? city : hadSelectCity); //新城市
													values.put("enginnum", modifyCarEngineNumber.getText().toString().trim().toUpperCase());
													values.put("racknum",modifyCarFrameNumber.getText().toString().trim().toUpperCase());
													values.put("beizhu",modifyCarRemarks.getText().toString().trim());
													values.put("carbrand",brandsMap == null ? carbrand : brandsMap.get(modifyCarSelectCarModels.getText().toString()));
													
													dHelper.insert(values);
													dHelper.close();
													// Returning here keeps the insert below from adding
													// a second copy of the car.
													return;
												}										
											}
											
											//如果修改时没有重复的车牌号码，则直接更新车辆信息
											ContentValues values = new ContentValues();
											values.put("carnameNumber", modifyCarSelectProvinceSimple.getText().toString()+modifyCarBrandNumber.getText().toString().trim().toUpperCase()); //新车牌
											values.put("province", hadSelectProvince=="" ? province : hadSelectProvince); //新省份
											values.put("city", hadSelectCity=="" ? city : hadSelectCity); //新城市
											values.put("enginnum", modifyCarEngineNumber.getText().toString().trim().toUpperCase());
											values.put("racknum",modifyCarFrameNumber.getText().toString().trim().toUpperCase());
											values.put("beizhu",modifyCarRemarks.getText().toString().trim());
											values.put("carbrand",brandsMap == null ? carbrand : brandsMap.get(modifyCarSelectCarModels.getText().toString()));
											
											dHelper.insert(values);
											dHelper.close();
											
										}
										
										
									}
								}).start();
								
								Log.i(TAG, "到违章查询了！");
								
								//访问服务器进行违章查询
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										// Code 1 shows the waiting dialog before the request
										// starts.
										modifyCarHandler.sendEmptyMessage(1);

										illegalQueryUri = getResources().getString(R.string.test_app_host) + "/car/search"; //违章查询
										HttpPost httpRequests = new HttpPost(illegalQueryUri);
										List<NameValuePair> param = new ArrayList<NameValuePair>();

										// Unlike the edit request, these values are trimmed but
										// not upper-cased.
										param.add(new BasicNameValuePair("carnum",modifyCarSelectProvinceSimple.getText().toString()+modifyCarBrandNumber.getText().toString().trim())); //车牌号码
										param.add(new BasicNameValuePair("enginnum",modifyCarEngineNumber.getText().toString().trim())); //发动机号
										param.add(new BasicNameValuePair("racknum",modifyCarFrameNumber.getText().toString().trim())); //车架号
										param.add(new BasicNameValuePair("province", hadSelectProvince=="" ? province : hadSelectProvince)); //省份
										param.add(new BasicNameValuePair("city", hadSelectCity=="" ? city : hadSelectCity)); //城市
										param.add(new BasicNameValuePair("key",modifySharedPreferences.getString("loginKey", ""))); //key

										// Shown by case 4 when no answer, or no readable one, comes back.
										message = "查询失败！";
										try {
											httpRequests
													.setEntity(new UrlEncodedFormEntity(
															param, "UTF-8"));
											HttpClient httpClients = new DefaultHttpClient();
											HttpResponse httpResponses = httpClients
													.execute(httpRequests);

											strResult = EntityUtils
													.toString(httpResponses.getEntity());

											int statusCode = httpResponses
													.getStatusLine()
													.getStatusCode();

											Log.i(TAG, "状态码为："
													+ statusCode);//状态码 
											Log.i(TAG,
													httpResponses.toString());//获取响应消息											
											Log.i(TAG, strResult);// 获取到返回信息  														
												
												JSONObject jsonObject = new JSONObject(strResult);//数据JSON解析
												// If "message" is missing, getString throws before
												// this assignment, so the default text stays and the
												// catch sends code 4.
												message = jsonObject.getString("message");
												
												// contains("list") checks the raw body text, not the
												// parsed keys.
												if (statusCode == 200
														&& strResult
																.contains("list")) { //请求成功，返回了违章列表
													// A "list" value of exactly "[]" means no violations
													// (code 3); any other list value, such as one with
													// entries, sends code 2.
													if(jsonObject.getString("list").equals("[]") && jsonObject.getString("list").length()<=5) {
														modifyCarHandler.sendEmptyMessage(3);
													} else {
														modifyCarHandler.sendEmptyMessage(2);
													}

												} else
													modifyCarHandler
															.sendEmptyMessage(4);
											

										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										} catch (ClientProtocolException e) {
											e.printStackTrace();
											modifyCarHandler.sendEmptyMessage(4);
										} catch (IOException e) {
											e.printStackTrace();
											modifyCarHandler.sendEmptyMessage(4);
										} catch (JSONException e) {
											e.printStackTrace();
											modifyCarHandler.sendEmptyMessage(4);
										}
									}
								}).start();
							}
						}
		
					}
				});

		//新启动一个线程来获取车型
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "获取车型...");
				// The brand list is loaded over GET once per onCreate; on any failure the static
				// brand data from before is left as it was.
				carBrandUri = getResources().getString(R.string.test_app_host) + "/car/getcarbrand"; //获取车型
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpGet request = new HttpGet(carBrandUri);

					 try {
					 HttpResponse response = httpClient.execute(request);
						 
					 String result = EntityUtils.toString(response.getEntity());
					 int statusCode = response.getStatusLine().getStatusCode();
		
					 Log.i(TAG, "服务器返回的状态：" + result);
						
					 Log.i(TAG, "状态码为:" + statusCode);							 

					 JSONObject jsonObject = new JSONObject(result);
					 // "list" holds a JSON array of objects, each with a "brand" name and an "id".
					 brands = jsonObject.getString("list"); //数组JSON
					 JSONArray jsonArray = new JSONArray(brands); //获取数组JSON		 	 
					 // The static array and map are replaced before the loop fills them.
					 brand = new String[jsonArray.length()];
					 brandsMap = new HashMap<String, String>();
						 
					 for(int i=0;i<jsonArray.length();i++) { 
					 JSONObject brandObject = jsonArray.getJSONObject(i);
					 brand[i] =  brandObject.getString("brand");						 
					 // With a repeated brand name, the array keeps every entry but the map keeps
					 // only the last id.
					 brandsMap.put(brandObject.getString("brand"),brandObject.getString("id"));
						 						 
					 }
					 
					 Log.i(TAG, "数组为：" + brandsMap);	
					 Log.i(TAG, "品牌为：" + Arrays.toString(brand));
						
					 } catch (ClientProtocolException e) {
					 e.printStackTrace();
					 }catch (IOException e) {
					 e.printStackTrace();
					 }catch (JSONException e) {
					 e.printStackTrace();
					 }
			}
		}).start();
	}

	//判断是否网络已连接
	public boolean isNetworkConnected() {
		//获取手机所有连接管理对象（包括WIFI,net等连接的管理）
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		//获取网络连接管理对象 
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// No active network counts as not connected.
		if (mNetworkInfo != null) {
			//判断当前是否有网络连接
			return mNetworkInfo.isAvailable();
		}
		return false;
	}
	
	//onResume 生命周期
	@Override
	protected void onResume() {
		super.onResume();
		// After returning from city selection the picked city is shown; since onCreate cleared the
		// static, the first resume keeps the car's own city.
		if(hadSelectCity != "") modifyCarSelectCity.setText(hadSelectCity);

	}

	
}
