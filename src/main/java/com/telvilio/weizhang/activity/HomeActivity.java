/*
 * Runs the home screen: a weather panel filled from text another activity fetched, a list of the
 * user's cars, and buttons to the login, profile and add-car screens. Worker threads do all
 * network and database work and report to homeHandler with a numeric code. They check for a newer
 * app version, load brand names and then car rows (from the local database when logged out, from
 * the server when logged in), and post one car's details to the violation search. The car data
 * sits in parallel string arrays indexed by list row, read by the handler, the adapter and the
 * click listeners. onResume starts the thread that rebuilds these arrays each time the screen
 * resumes.
 */
package com.telvilio.weizhang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvilio.weizhang.R;
import com.telvilio.weizhang.dbhelper.DBHelper;
import com.telvilio.weizhang.receiver.PushDemoReceiver;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**主页
 */
public class HomeActivity extends Activity {
	
	private TextView homeCity; //首页城市名称
	private ImageView homeWeatherIcon; //首页天气图标
	private TextView homeCurrentTemperature; //首页当前气温
	private TextView homeDate; //首页日期
	private TextView homeWeed; //首页星期几
	private TextView homeTemperature; //首页气温
	private TextView homeAirQuality; //首页空气质量
	private TextView homePMTwoPointFive; //首页PM2.5指数
	private ImageView illegalQueryToMyBtn; //首页到个人页面按钮
	private ImageView illegalQueryAddCarBtn; //首页到添加车辆页面按钮
	private String getCarUri;  //服务器上获取绑定的车辆信息的地址
	private String illegalQueryUri; //服务器地址，用于查询违章情况
	private String carBrandUri; //服务器地址，用于获取所有汽车品牌及对应编号
	private ListView homeCarListView;  //汽车列表的 ListView
	private Button homeAddCarSelectBtn;  //首页添加车辆列表按钮
	private static final String TAG = "HomeActivity"; //调试时用的TAG
	/**
	 * Maps brand id to brand name; it is rebuilt from the brand endpoint before any car rows are
	 * read, so a car whose brand id is absent here gets a null name.
	 */
	private Map<String,String> brandsMaps = null;  //存放品牌编号和对应品牌名称的映射
	/**
	 * Public static, so it keeps the last server "list" array of bound cars after this activity
	 * goes away; it is only set in the logged-in refresh.
	 */
	public static JSONArray carMessageList;
	public static String[] brands; 
	/**
	 * The twelve arrays from here to timesList are always reallocated together with one shared
	 * length, and index i in every one describes the same car; the adapter takes its row count
	 * from carNameNumberList.
	 */
	public String[] carNameList;  //车辆品牌名称
	public String[] carNameNumberList;  //车牌号
	public String[] carLogoIdList; //车辆品牌编号
	public String[] beizhuList;  //备注
	public String[] enginNum; //发动机号
	public String[] citys; //查询城市
	public String[] provinces; //查询车辆所在省
	public String[] rackNum;  //车架号
	public String[] carId; //车辆ID号
	public String[] totalScoreList; //违章扣分
	public String[] totalFeeList;  //总罚款 
	public String[] timesList;    //总次数
	/**
	 * Holds the full body of the last violation search; code 3 passes it unchanged to the result
	 * screen.
	 */
	public String strResult; //保存服务器返回的状态消息
	public static String loginKey = "";
	public static Activity homeActivity;
	private SharedPreferences homeSharedPreferences; //本地登录信息文件
	/**
	 * Created by code 6 and cancelled by codes 3, 4 and 5, so those codes rely on code 6 having
	 * been handled first.
	 */
	private ProgressDialog homeDialog = null;// 处理等待时dialog
	/**
	 * Reset to a fixed failure text at the start of each search and replaced by the server's
	 * "message" once the body parses; codes 4 and 5 toast it.
	 */
	private String message;
	/**
	 * Row index of the last tapped list item; the search thread reads it to build the form and
	 * code 3 reads it again for the plate it passes on.
	 */
	public int positions = 0;
	/**
	 * Row index of the last tapped edit button, read back from that button's tag.
	 */
	public int pos = 0;
	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * always shows the hint because the elapsed time is far over 2000 ms.
	 */
	private long mExitTime;
	/**
	 * Update base URL from resources joined with the server's "apkurl" path; the code 8 dialog
	 * opens it.
	 */
	private String apkurl;
	/**
	 * Weather values written by the weather threads just before they send code 1, which copies
	 * them into the views.
	 */
	private String current_temperature, temperature, weathers, date, week, city, pm_two_Point_five, air_quality;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/*去除应用的标题*/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		/*保存当前Activity的引用*/
		homeActivity = this;
		
		// Comes after requestWindowFeature, because Android only accepts window features before
		// the content view is set.
		setContentView(R.layout.activity_home);
		
		/*根据id 初始化对象*/
		illegalQueryToMyBtn = (ImageView) findViewById(R.id.illegalQueryToMyBtn);
		illegalQueryAddCarBtn = (ImageView) findViewById(R.id.illegalQueryAddCarBtn);
		homeCity = (TextView) findViewById(R.id.homeCity);
		homeWeatherIcon = (ImageView) findViewById(R.id.homeWeatherIcon);
		homeCurrentTemperature = (TextView) findViewById(R.id.homeCurrentTemperature);
		homeDate = (TextView) findViewById(R.id.homeDate);
		homeWeed = (TextView) findViewById(R.id.homeWeed);
		homeTemperature = (TextView) findViewById(R.id.homeTemperature);
		homeAirQuality = (TextView) findViewById(R.id.homeAirQuality);
		homePMTwoPointFive = (TextView) findViewById(R.id.homePMTwoPointFive);
		homeCarListView = (ListView) findViewById(R.id.homeCarListView);
		homeAddCarSelectBtn = (Button) findViewById(R.id.homeAddCarSelectBtn);
		
		/*检查网络链接*/
		if(isNetworkConnected() == false)
		{
			// Only warns; setup continues and the threads still start, and their network errors
			// are caught and printed.
			Toast.makeText(this, "暂无网络，请检查网络设置!", Toast.LENGTH_SHORT).show();
		}
		
		/*隐藏ListView头部和底部的分割线*/
		homeCarListView.setHeaderDividersEnabled(false);
		homeCarListView.setFooterDividersEnabled(false);
		
		/*获取本地登录信息文件*/
		homeSharedPreferences = getSharedPreferences("loginIfon", MODE_PRIVATE);
		
		/**首页添加车辆按钮被点击**/
		homeAddCarSelectBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/*跳转到添加车辆页面*/
				Intent home = new Intent(HomeActivity.this,AddCarQueryActivity.class);  
			    startActivity(home);
			}
		});
		
		/**首页到个人页面的按钮被点击**/
		illegalQueryToMyBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is read at click time, so a login done on another screen takes effect
				// without recreating this activity.
				if (homeSharedPreferences.getBoolean("isLogin", false)) {
					Intent toMy = new Intent(HomeActivity.this, MyActivity.class);
					startActivity(toMy);
				} else {
					Intent toMy = new Intent(HomeActivity.this, LoginActivity.class);
					startActivity(toMy);
				}
				
			}
		});
		
		/**首页到添加车辆页面按钮被点击**/
		illegalQueryAddCarBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent toMy = new Intent(HomeActivity.this, AddCarQueryActivity.class);
				startActivity(toMy);
			}
		});
		
		/*开启显示天气的线程*/
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Waits eight seconds once, then reads the shared weather text; onResume,
					// which always follows onCreate, starts a three-second copy of this thread, so
					// on launch the panel is filled twice and this later pass redraws it with
					// whatever the text holds by then.
					Thread.sleep(8000);
					if (WelcomeActivity.weatherResult != null) {
						String weatherResultStr = WelcomeActivity.weatherResult;
						Log.i(TAG, weatherResultStr);
						// Any missing key throws JSONException, which is caught, so code 1 is not
						// sent and the panel keeps its earlier values.
						JSONObject weatherResultObject = new JSONObject(weatherResultStr);
						city = weatherResultObject.getString("city").trim();
						date = weatherResultObject.getString("date");
						temperature = weatherResultObject.getString("temperature");
						// A "C" is appended to the current temperature, so "25" is shown as "25C".
						current_temperature = weatherResultObject.getString("current_temperature") + "C";
						pm_two_Point_five = weatherResultObject.getString("pm25");
						air_quality = weatherResultObject.getString("air_quality");
						week = weatherResultObject.getString("week");
						weathers = weatherResultObject.getString("weather");
						homeHandler.sendEmptyMessage(1);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		/*检查应用是否有新版本*/
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Log.i(TAG, "检查更新的线程!");
				// The query URL is the host resource plus "/ver/check?version=" plus the app
				// version resource.
				String checkUpDataUri = getResources().getString(R.string.test_app_host)+"/ver/check?version="+getResources().getString(R.string.app_version);
				try {
					DefaultHttpClient httpClients = new DefaultHttpClient();
					HttpGet request = new HttpGet(checkUpDataUri);
					HttpResponse response = httpClients.execute(request);
					String results = EntityUtils.toString(response.getEntity());
					int codes = response.getStatusLine().getStatusCode();
					Log.i(TAG, "结果:" + results);
					Log.i(TAG, "状态码:" + codes);
					
					if (codes == 200) {
						// Decided by plain substring tests: a body containing "message" counts as
						// current and is tested first, so only a body with "url" but without
						// "message" is parsed for an update.
						if (results.contains("message")) {
							Log.i(TAG, "已经是最新版本");
						} else if (results.contains("url")) {
							Log.i(TAG, "有新版本可更新");
							JSONObject jsonObject = new JSONObject(results);
							apkurl = getResources().getString(R.string.app_update_url)+jsonObject.getString("apkurl");
							Log.i(TAG, apkurl);
							homeHandler.sendEmptyMessage(8);
						}
					} else {
						Log.i(TAG, "未知错误");
					}
					
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		/*点击列表项查询违章*/
		homeCarListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                positions = position; // 获得item索引
                
                /*如果没有网络连接*/
                if (isNetworkConnected() == false) {
                	Toast.makeText(HomeActivity.this, "暂无网络，请检查网络设置！", Toast.LENGTH_SHORT).show();
                } else { //有网络链接
                	new Thread(new Runnable() {

						@Override
						public void run() {
							// Sent before any result code from this same thread; the handler takes
							// one thread's messages in send order, so the dialog exists before
							// code 3, 4 or 5 cancels it.
							homeHandler.sendEmptyMessage(6);
					    	Log.i(TAG, "查违章"+carNameList[positions]);
							Log.i(TAG, "查违章"+carNameNumberList[positions]);
							Log.i(TAG, "查违章"+provinces[positions]);
							Log.i(TAG, "查违章"+citys[positions]);
							Log.i(TAG, "查违章"+rackNum[positions]);
							Log.i(TAG, "查违章"+enginNum[positions]);
							Log.i(TAG, "查违章"+carId[positions]);
						    
						    illegalQueryUri = getResources().getString(R.string.test_app_host) + "/car/search";
							HttpPost httpRequest = new HttpPost(illegalQueryUri);
							// Post运作传送变数用NameValuePair列表储存 
							List <NameValuePair> params = new ArrayList <NameValuePair>(); 
							// Form fields are the tapped car's plate, engine number, rack number,
							// province and city, plus the stored login key, which is "" when none
							// is saved.
							params.add(new BasicNameValuePair("carnum", carNameNumberList[positions])); 
							params.add(new BasicNameValuePair("enginnum", enginNum[positions]));
							params.add(new BasicNameValuePair("racknum", rackNum[positions]));
							params.add(new BasicNameValuePair("province", provinces[positions]));
							params.add(new BasicNameValuePair("city", citys[positions]));
							params.add(new BasicNameValuePair("key", homeSharedPreferences.getString("loginKey", "")));
							// Shown by code 5 when no answer, or no readable one, comes back.
							message = "查询失败！";
							try {
								httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
								HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
								strResult = EntityUtils.toString(httpResponse.getEntity());
								int statusCode = httpResponse.getStatusLine().getStatusCode();
								Log.i(TAG, "状态码为：" + statusCode);
								Log.i(TAG, httpResponse.toString());
								Log.i(TAG, strResult);
								// The body is parsed before the status is looked at; a body that
								// is not JSON or has no "message" key goes to the JSON catch and
								// sends code 5 with the default text.
								JSONObject jsonObject = new JSONObject(strResult);
								message = jsonObject.getString("message");
								// Success needs status 200 and the substring "list" anywhere in
								// the body; otherwise code 5 toasts the server's own message.
								if (statusCode == 200 && strResult.contains("list")) {
									// An empty array prints as "[]", so a body such as
									// {"message":"…","list":[]} takes code 4 and only toasts the
									// message, while any non-empty list takes code 3 and opens the
									// result screen.
									if (jsonObject.getString("list").equals("[]") && jsonObject.getString("list").length() <= 5) {
										homeHandler.sendEmptyMessage(4);
									} else {
										homeHandler.sendEmptyMessage(3);
									}
								} else {
									homeHandler.sendEmptyMessage(5);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (ClientProtocolException e) {
								e.printStackTrace();
								homeHandler.sendEmptyMessage(5);
							} catch (IOException e) {
								e.printStackTrace();
								homeHandler.sendEmptyMessage(5);
							} catch (JSONException e) {
								e.printStackTrace();
								homeHandler.sendEmptyMessage(5);
							}
						}
					}).start();
                	
                }
            }
        });
	}
	
	/*检查网络状态方法*/
	public boolean isNetworkConnected() {
		// Returns false when there is no active network, since getActiveNetworkInfo then gives
		// null; otherwise it reports that network's isAvailable.
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isAvailable();
		}
		return false;
	}
	
	/**
	 * This handler is created on the main thread as a field initializer, so it runs on the main
	 * looper. Worker threads only set fields and send a code here, and all view updates happen in
	 * handleMessage. Codes: 1 weather, 2 car list, 3 open results, 4 empty result, 5 failure, 6
	 * progress dialog, 8 newer version offered.
	 */
	private Handler homeHandler =  new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				/*显示天气信息*/
				case 1:
					// Copies the strings the weather thread set; they are read here on the main
					// thread after code 1 arrives.
					homeCity.setText(city);
					homeCurrentTemperature.setText(current_temperature);
					homeDate.setText(date);
					homeWeed.setText(week);
					homeTemperature.setText(temperature);
					try {
						// The weather text is tested against six substrings in this order and the
						// first match picks the asset; text matching none falls back to the same
						// asset as the third test.
						if (weathers.contains("\u6674")) {
							homeWeatherIcon.setImageBitmap(BitmapFactory.decodeStream(HomeActivity.this.getResources().getAssets().open("1111.png")));
						} else if (weathers.contains("\u9634")) {
							homeWeatherIcon.setImageBitmap(BitmapFactory.decodeStream(HomeActivity.this.getResources().getAssets().open("3333.png")));
						} else if (weathers.contains("\u591a\u4e91")) {
							homeWeatherIcon.setImageBitmap(BitmapFactory.decodeStream(HomeActivity.this.getResources().getAssets().open("2222.png")));
						} else if (weathers.contains("\u96e8")) {
							homeWeatherIcon.setImageBitmap(BitmapFactory.decodeStream(HomeActivity.this.getResources().getAssets().open("4444.png")));
						} else if (weathers.contains("\u96ea")) {
							homeWeatherIcon.setImageBitmap(BitmapFactory.decodeStream(HomeActivity.this.getResources().getAssets().open("5555.png")));
						} else if (weathers.contains("\u96fe")) {
							homeWeatherIcon.setImageBitmap(BitmapFactory.decodeStream(HomeActivity.this.getResources().getAssets().open("6666.png")));
						} else {
							homeWeatherIcon.setImageBitmap(BitmapFactory.decodeStream(HomeActivity.this.getResources().getAssets().open("2222.png")));
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					
					// The air quality text is parsed as an integer and placed in bands with
					// inclusive upper bounds 50, 100, 150, 200 and 300; for example "120" fails
					// the first two tests and gets the third label, and anything above 300 gets
					// the last.
					if (Integer.parseInt(air_quality) <= 50) {
						homeAirQuality.setText("优");
					} else if (Integer.parseInt(air_quality) <= 100) {
						homeAirQuality.setText("良");
					} else if (Integer.parseInt(air_quality) <= 150) {
						homeAirQuality.setText("轻度污染");
					} else if (Integer.parseInt(air_quality) <= 200) {
						homeAirQuality.setText("中度污染");
					} else if (Integer.parseInt(air_quality) <= 300) {
						homeAirQuality.setText("重度污染");
					} else {
						homeAirQuality.setText("严重污染");
					}
					
					// PM2.5 uses inclusive upper bounds 35, 75, 115, 150 and 250; for example "80"
					// is above 75 and at most 115, so it gets the third label.
					if (Integer.parseInt(pm_two_Point_five) <= 35) {
						homePMTwoPointFive.setText("优");
					} else if(Integer.parseInt(pm_two_Point_five) <= 75) {
						homePMTwoPointFive.setText("良");
					} else if(Integer.parseInt(pm_two_Point_five) <= 115) {
						homePMTwoPointFive.setText("轻度污染");
					} else if(Integer.parseInt(pm_two_Point_five) <= 150) {
						homePMTwoPointFive.setText("中度污染");
					} else if(Integer.parseInt(pm_two_Point_five) <= 250) {
						homePMTwoPointFive.setText("重度污染");
					} else {
						homePMTwoPointFive.setText("严重污染");
					}
					break;
				case 2:
					// A new adapter over the current arrays is set each time code 2 arrives, so
					// the list shows whatever the last refresh stored.
					homeCarListView.setAdapter(new MyAdapter());
					break;
				case 3:
					// Opens the result screen with the raw search body and the plate of the row at
					// positions.
					homeDialog.cancel();
					Intent carMessageIllegalQuery = new Intent();
					carMessageIllegalQuery.setClass(HomeActivity.this,IllegalQueryResultActivity.class);
					carMessageIllegalQuery.putExtra("illegalMessage", strResult);
					carMessageIllegalQuery.putExtra("carBrandMessage",carNameNumberList[positions]);
					startActivity(carMessageIllegalQuery);// 启动Activity切换
					break;
				// Codes 4 and 5 are handled the same way; they differ only in the branch of the
				// search thread that sent them.
				case 4:
					homeDialog.cancel();
					Toast.makeText(HomeActivity.this, message, Toast.LENGTH_LONG).show();
					break;
				case 5:
					homeDialog.cancel();
					Toast.makeText(HomeActivity.this, message, Toast.LENGTH_LONG).show();
					break;
				case 6:
					// The dialog is stored so that the later result code can cancel it.
					homeDialog = ProgressDialog.show(HomeActivity.this,"违章查询","正在查询...");
					break;
				case 8:
					// "Later" just closes the dialog; "Update now" opens apkurl with ACTION_VIEW,
					// leaving the system to choose an app for the link.
					new AlertDialog.Builder(HomeActivity.this).setTitle("版本更新").setMessage("发现新版本，是否下载更新？")
							.setNegativeButton("以后再说", null)
							.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkurl)));
								}
							}).show();
					break;
				default:
					break;
			}
		}
	};
	
	/*自定义适配器*/
	public class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// The adapter is set only by code 2, after a refresh has allocated the arrays, so this
			// length is the number of cars that refresh found.
			return carNameNumberList.length;
		}
		@Override
		public Object getItem(int position) {
			return carNameNumberList[position];  
		}
		
		@Override
		public long getItemId(int position) {
			return position; 
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not used; the holder kept
			// in the tag carries only the edit button.
			View view = View.inflate(HomeActivity.this, R.layout.item_home, null);
			ViewHolder holder = new ViewHolder();  //界面控件加载器
			ImageView imgUserPhoto = (ImageView) view.findViewById(R.id.imgUserPhoto);
			TextView carNameNumber = (TextView) view.findViewById(R.id.carNameNumber);
			TextView beizhu =(TextView) view.findViewById(R.id.beizhu);
			TextView carName = (TextView) view.findViewById(R.id.carName);
			TextView times = (TextView) view.findViewById(R.id.times);
			TextView totalfee = (TextView)view.findViewById(R.id.totalfee);
			TextView totalsore = (TextView)view.findViewById(R.id.totalscore);
			holder.editBtn = (ImageView) view.findViewById(R.id.editBtn);
			view.setTag(holder); 
			carNameNumber.setText(carNameNumberList[position]);
			// The view with id carName is given the city of this car.
			carName.setText(citys[position]);
			beizhu.setText(beizhuList[position]);
			times.setText(timesList[position]);
			totalfee.setText(totalFeeList[position]);
			totalsore.setText(totalScoreList[position]);
			Log.i(TAG, "车牌分别为:" + carNameNumberList[position]);
			try {
				// The logo asset name is the brand id plus ".png", so brand id "12" loads
				// "12.png"; a missing asset throws IOException, which is caught and leaves the
				// image empty.
				imgUserPhoto.setImageBitmap(BitmapFactory.decodeStream(getResources().getAssets().open(carLogoIdList[position]+".png")));
			} catch (IOException e) {
				e.printStackTrace();
			}
		    // The row position is stored on the button so its listener knows which car's data to
		    // send.
		    holder.editBtn.setTag(position);
		    holder.editBtn.setOnClickListener(new OnClickListener() {
		    	@Override
		    	public void onClick(View v) {
		    		pos = (Integer) v.getTag();
		    		Log.i(TAG, "查违章"+carNameList[pos]);
			    	Log.i(TAG, "查违章"+carNameNumberList[pos]);
					Log.i(TAG, "查违章"+provinces[pos]);
					Log.i(TAG, "查违章"+citys[pos]);
					Log.i(TAG, "查违章"+rackNum[pos]);
					Log.i(TAG, "查违章"+enginNum[pos]);
					Log.i(TAG, "查违章"+carId[pos]);
					Log.i(TAG,"查违章"+beizhuList[pos]);
					Intent modifyCarMessage = new Intent();
					modifyCarMessage.setClass(HomeActivity.this,ModifyCarActivity.class);
					// Passes nine fields of the chosen car, including the brand id under
					// "carbrand", to the edit screen.
					modifyCarMessage.putExtra("carName",carNameList[pos]);
					modifyCarMessage.putExtra("carNameNumber",carNameNumberList[pos]);
					modifyCarMessage.putExtra("enginnum",enginNum[pos]);
					modifyCarMessage.putExtra("racknum",rackNum[pos]);
					modifyCarMessage.putExtra("province",provinces[pos]);
					modifyCarMessage.putExtra("id",carId[pos]);
					modifyCarMessage.putExtra("city",citys[pos]);
					modifyCarMessage.putExtra("remark",beizhuList[pos]);
					modifyCarMessage.putExtra("carbrand",carLogoIdList[pos]);
					startActivity(modifyCarMessage);
		    	}
		    });
			return view;
		}
		
		/*界面控件加载器*/
		public class ViewHolder{
			/**
			 * The only view the holder keeps; the other row views are looked up on each call.
			 */
			public ImageView editBtn;
		}
	}
	
	
	/*双击退出应用*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press counts, not its auto-repeats; a second press within
		// 2000 ms of the hint finishes the activity, so presses at t and t+1500 exit while a press
		// at t+2500 shows the hint again and restarts the window.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
	        if ((System.currentTimeMillis() - mExitTime) > 2000) {  
	            Toast.makeText(HomeActivity.this, "再按一次退出程序！", Toast.LENGTH_SHORT).show();                                
	            mExitTime = System.currentTimeMillis();   
	        } else {
	            finish();
	        }
	        // Returning true here stops the default back handling, so back never closes the screen
	        // on its first press.
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (homeSharedPreferences.getBoolean("isLogin", false)) {
			// The profile button's background follows the login state again on every resume, so a
			// login or logout elsewhere shows on return.
			illegalQueryToMyBtn.setBackgroundResource(R.drawable.had_login_my_selecter);
		} else {
			illegalQueryToMyBtn.setBackgroundResource(R.drawable.my_selecter);
		}
		
		// The pushed plate is cleared once stored, so only the first resume after a push opens
		// MyActivity.
		if (PushDemoReceiver.geTuiCarBrandNumber != null) {
			// The pushed plate and date are saved to preferences before the field is cleared, so
			// the screen opened next can read them.
			SharedPreferences gSharedPreferences = getSharedPreferences("geTui", MODE_PRIVATE);
			Editor ge = gSharedPreferences.edit();
			ge.putString("carNumber", PushDemoReceiver.geTuiCarBrandNumber);
			ge.putString("date", PushDemoReceiver.date);
			ge.commit();
			PushDemoReceiver.geTuiCarBrandNumber = null;
			startActivity(new Intent(HomeActivity.this,MyActivity.class));
		}
		
		/*更新汽车列表的线程*/
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Log.i(TAG, "获取车型...");
				// The brand list is fetched first; if that request or its parsing fails, both car
				// branches and code 2 are skipped and the list keeps its old arrays.
				carBrandUri = getResources().getString(R.string.test_app_host) + "/car/getcarbrand";
				try {
					DefaultHttpClient httpClients = new DefaultHttpClient();
					HttpGet requests = new HttpGet(carBrandUri);
					HttpResponse responses = httpClients.execute(requests);
					String results = EntityUtils.toString(responses.getEntity());
					int codes = responses.getStatusLine().getStatusCode();
					Log.i(TAG, "车牌数据：" + results);
					Log.i(TAG, "车牌数据状态码为：" + codes);
					JSONObject brandJsonObject = new JSONObject(results);
					// The "list" value is read as a string and parsed again as an array.
					JSONArray jsonArray = new JSONArray(brandJsonObject.getString("list"));
					brands = new String[jsonArray.length()];
					// With a HashMap, a brand id that appears twice keeps the name from its last
					// entry.
					brandsMaps = new HashMap<String, String>();
					for(int i =  0; i < jsonArray.length(); i++) {
						JSONObject items = jsonArray.getJSONObject(i);
						brandsMaps.put(items.getString("id"), items.getString("brand"));
					}
					Log.i(TAG, "汽车品牌为" + brandsMaps);

					// Logged out, the cars come from the local database; columns read are 0 id, 2
					// plate, 3 province, 4 city, 5 engine number, 6 rack number, 7 brand id, 8
					// remark, and 9 to 11 score, fee and times.
					if (!homeSharedPreferences.getBoolean("isLogin", false)) {
						DBHelper dbHelper = new DBHelper(HomeActivity.this);
						Cursor cursor = dbHelper.query();
						beizhuList = new String[cursor.getCount()];
						provinces = new String[cursor.getCount()];
						citys = new String[cursor.getCount()];
						enginNum = new String[cursor.getCount()];
						carNameNumberList = new String[cursor.getCount()];
						carLogoIdList = new String[cursor.getCount()];
						beizhuList = new String[cursor.getCount()];
						rackNum = new String[cursor.getCount()];
						carNameList = new String[cursor.getCount()];
						carId = new String[cursor.getCount()];
						totalScoreList = new String[cursor.getCount()];
						totalFeeList = new String[cursor.getCount()];
						timesList = new String[cursor.getCount()];
						// Starts at -1 and is raised before each store, so the first row goes to
						// index 0 and the last to count minus one.
						int jj = -1;
						while (cursor.moveToNext()) {
							jj++;
							carNameNumberList[jj] = cursor.getString(2);
							provinces[jj] = cursor.getString(3);
							citys[jj] = cursor.getString(4);
							enginNum[jj] = cursor.getString(5);
							rackNum[jj] = cursor.getString(6);
							carLogoIdList[jj] = cursor.getString(7);
							beizhuList[jj] = cursor.getString(8);
							// The brand name comes from the map just built, looked up by the brand
							// id in column 7.
							carNameList[jj] = brandsMaps.get(cursor.getString(7));
							carId[jj] = cursor.getString(0);
							totalScoreList[jj] = cursor.getString(9);
							totalFeeList[jj] = cursor.getString(10);
							timesList[jj] = cursor.getString(11);
						}
						cursor.close();
						dbHelper.close();
					}
					
					// Logged in, the cars come from the server; the login key travels in the query
					// string.
					if (homeSharedPreferences.getBoolean("isLogin", false)) {
						Log.i(TAG, "获取绑定的信息！");
						getCarUri = getResources().getString(R.string.test_app_host) + "/car/getcar?key=" + homeSharedPreferences.getString("loginKey", "");
						DefaultHttpClient httpClient = new DefaultHttpClient();
						HttpGet request = new HttpGet(getCarUri);
						HttpResponse response = httpClient.execute(request);
						String result = EntityUtils.toString(response.getEntity());
						int statusCode = response.getStatusLine().getStatusCode();
						Log.i(TAG, "服务器返回的状态：" + result);
						Log.i(TAG, "状态码为:" + statusCode);
						JSONObject jsonObject = new JSONObject(result);
						// Every car field is read with getString, so a car missing any key throws
						// JSONException and the whole refresh stops before code 2.
						carMessageList = jsonObject.getJSONArray("list");
						Log.i(TAG, String.valueOf(carMessageList.length()));
						carLogoIdList = new String[carMessageList.length()];
						carNameList = new String[carMessageList.length()];
						carNameNumberList = new String[carMessageList.length()];
						beizhuList = new String[carMessageList.length()];
						provinces = new String[carMessageList.length()];
						citys = new String[carMessageList.length()];
						enginNum = new String[carMessageList.length()];
						rackNum = new String[carMessageList.length()];
						carId = new String[carMessageList.length()];
						totalFeeList = new String[carMessageList.length()];
						totalScoreList = new String[carMessageList.length()];
						timesList = new String[carMessageList.length()];
						for (int i = 0; i < carMessageList.length(); i++) {
							carLogoIdList[i] = carMessageList.getJSONObject(i).getString("carbrand");
							carNameList[i] = brandsMaps.get(carMessageList.getJSONObject(i).getString("carbrand"));
							carNameNumberList[i] = carMessageList.getJSONObject(i).getString("carnum");
							beizhuList[i] = carMessageList.getJSONObject(i).getString("remark");
							provinces[i] = carMessageList.getJSONObject(i).getString("province");
							citys[i] = carMessageList.getJSONObject(i).getString("city");
							enginNum[i] = carMessageList.getJSONObject(i).getString("enginnum");
							rackNum[i] = carMessageList.getJSONObject(i).getString("racknum");
							carId[i] = carMessageList.getJSONObject(i).getString("id");
							totalFeeList[i] = carMessageList.getJSONObject(i).getString("totalfee");
							totalScoreList[i] = carMessageList.getJSONObject(i).getString("totalscore");
							timesList[i] = carMessageList.getJSONObject(i).getString("times");
						}
					}
					// Sent after whichever branch ran; code 2 then sets a new adapter over the
					// arrays.
					homeHandler.sendEmptyMessage(2);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		/*开启显示天气的线程*/
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Waits three seconds, then fills the panel the same way as the eight-second
					// thread started in onCreate.
					Thread.sleep(3000);
					if (WelcomeActivity.weatherResult != null) {
						String weatherResultStr = WelcomeActivity.weatherResult;
						Log.i(TAG, weatherResultStr);
						JSONObject weatherResultObject = new JSONObject(weatherResultStr);
						city = weatherResultObject.getString("city").trim();
						date = weatherResultObject.getString("date");
						temperature = weatherResultObject.getString("temperature");
						current_temperature = weatherResultObject.getString("current_temperature") + "C";
						pm_two_Point_five = weatherResultObject.getString("pm25");
						air_quality = weatherResultObject.getString("air_quality");
						week = weatherResultObject.getString("week");
						weathers = weatherResultObject.getString("weather");
						homeHandler.sendEmptyMessage(1);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
