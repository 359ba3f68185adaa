/*
 * Lets the user enter a vehicle's plate, query city, engine and frame numbers and brand, then
 * posts them to the server's search endpoint and either opens the result screen or toasts the
 * server's message. Work is split between the main thread and two background threads: onCreate
 * starts a brand-list fetch at once, and the query button starts a query thread. Both threads
 * write into fields of this class, and the query thread reports back only through numbered
 * messages to illegalQueryHandler. When the save toggle is on, a query whose reply parses as JSON
 * also stores the car: on the server when the stored login flag is set, otherwise in the local
 * SQLite table.
 */
package com.telvilio.weizhang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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

public class AddCarQueryActivity extends Activity {

	private ImageView addCarBackBtn;

	private ImageView addCarSelectProvinceBtn;

	private EditText addCarSelectProvinceSimple;

	private EditText addCarBrandNumber;

	private EditText addCarSelectCity;

	private ImageView addCarSelectCityBtn;

	private EditText addCarEngineNumber;

	private EditText addCarFrameNumber;

	private EditText addCarSelectCarModels;

	private ImageView addCarSelectCarModelsBtn;

	private EditText addCarRemarks;

	private ToggleButton mTogBtn;

	private Button addCarQueryBtn;

	private String illegalQueryUri;
	private String carBrandUri;

	/**
	 * Text toasted by messages 3 and 4; the query thread writes it and the main thread reads it
	 * after the message arrives.
	 */
	private String message;
	/**
	 * Raw body of the last search reply, handed unparsed to the result screen by message 2.
	 */
	private String strResult;
	/**
	 * Shared by all three uppercase watchers below: 0 is idle, 1 means the field was just cleared
	 * and is waiting for the uppercased text, 2 means that text was just appended.
	 */
	private int changeCase;
	/**
	 * Uppercased copy of the field text held between the clear and the append steps of a watcher.
	 */
	private String strString;

	private static final String TAG = "AddCarQueryActivity";

	private ProgressDialog illegalQueryDialog = null;
	/**
	 * Login preferences; the "isLogin" flag picks where the car is saved and "loginKey" is sent as
	 * the "key" parameter of both requests.
	 */
	private SharedPreferences addCarSharedPreferences;
	public static String loginKey = "";

	/**
	 * Whether a successful query also saves the car; starts true and follows the toggle.
	 */
	private boolean isUserCar = true;

	/**
	 * Choices for the single-character plate prefix, 34 entries shown in this order in the picker.
	 */
	private String[] province = { "京", "津", "沪", "渝", "冀", "晋", "辽", "吉", "黑", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "琼", "川", "贵",
			"云", "陕", "甘", "青", "藏", "桂", "蒙", "宁", "新", "港", "澳", "台" };

	/**
	 * Set to the running instance in onCreate so it can be reached statically.
	 */
	public static Activity addCarQueryActivity;

	private String saveDataToServiceUri;

	/**
	 * Sent as the "province" parameter and stored in the local row; this class never assigns it
	 * beyond its empty start value.
	 */
	public static String selectProvince = "";

	public static String brands;

	/**
	 * Maps each brand name shown in the picker to its server id, so the id rather than the name is
	 * sent and stored as "carbrand". Static, so values from an earlier fetch stay until a new
	 * fetch replaces them.
	 */
	private static Map<String, String> brandsMap = null;

	/**
	 * Brand names in server order, used directly as the items of the brand picker.
	 */
	public static String[] brand;

	/**
	 * Read in onResume to fill the city field; this class only clears it.
	 */
	public static String hadSelectCity = null;

	/**
	 * Built with the default constructor while the activity is constructed on the main thread, so
	 * every message below is handled on the UI thread even though the worker threads send them.
	 */
	private Handler illegalQueryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages from the query thread. 1 shows the progress dialog, 2 opens the result
			// screen, 3 and 4 toast the server message. 5 says the server save failed and leaves
			// the dialog to the query's own answer; 2, 3 and 4 dismiss it first.
			switch (msg.what) {
			case 1:
				// Kept in the field so cases 2, 3 and 4 can close it.
				illegalQueryDialog = ProgressDialog.show(AddCarQueryActivity.this, "违章查询", "正在查询...");
				break;
			case 2:
				if (illegalQueryDialog != null) {
					illegalQueryDialog.cancel();
				}
				Intent intent = new Intent();
				intent.setClass(AddCarQueryActivity.this, IllegalQueryResultActivity.class);
				intent.putExtra("illegalMessage", strResult);
				// The plate label is built from the trimmed field texts and is not uppercased,
				// unlike the "carnum" sent to the server; finish() then removes this form from the
				// back stack.
				intent.putExtra("carBrandMessage", addCarSelectProvinceSimple.getText().toString().trim() + addCarBrandNumber.getText().toString().trim());
				startActivity(intent);
				finish();
				break;
			case 3:
				if (illegalQueryDialog != null) {
					illegalQueryDialog.cancel();
				}
				// An empty result stays visible longer than other messages.
				Toast.makeText(AddCarQueryActivity.this, message, Toast.LENGTH_LONG).show();
				break;
			case 4:
				if (illegalQueryDialog != null) {
					illegalQueryDialog.cancel();
				}
				Toast.makeText(AddCarQueryActivity.this, message, Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(AddCarQueryActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		addCarQueryActivity = this;
		setContentView(R.layout.activity_add_car_query);
		addCarBackBtn = (ImageView) findViewById(R.id.addCarBackBtn);
		addCarSelectProvinceBtn = (ImageView) findViewById(R.id.addCarSelectProvinceBtn);
		addCarSelectProvinceSimple = (EditText) findViewById(R.id.addCarSelectProvinceSimple);
		addCarBrandNumber = (EditText) findViewById(R.id.addCarBrandNumber);
		addCarSelectCity = (EditText) findViewById(R.id.addCarSelectCity);
		addCarSelectCityBtn = (ImageView) findViewById(R.id.addCarSelectCityBtn);
		addCarEngineNumber = (EditText) findViewById(R.id.addCarEngineNumber);
		addCarFrameNumber = (EditText) findViewById(R.id.addCarFrameNumber);
		addCarSelectCarModels = (EditText) findViewById(R.id.addCarSelectCarModels);
		addCarSelectCarModelsBtn = (ImageView) findViewById(R.id.addCarSelectCarModelsBtn);
		addCarRemarks = (EditText) findViewById(R.id.addCarRemarks);
		mTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
		addCarQueryBtn = (Button) findViewById(R.id.addCarQueryBtn);

		// Preference file name must match the one the login code writes, or both keys read their
		// defaults (not logged in, empty key).
		addCarSharedPreferences = this.getSharedPreferences("loginIfon", MODE_PRIVATE);

		// 弹出省份选择对话框
		addCarSelectProvinceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same picker as the text field below; choosing an item replaces the prefix with
				// that single character.
				new AlertDialog.Builder(AddCarQueryActivity.this).setTitle("请选择省份").setItems(province, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						addCarSelectProvinceSimple.setText(province[which]);
					}
				}).show();
			}
		});

		// 弹出省份选择对话框
		addCarSelectProvinceSimple.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(AddCarQueryActivity.this).setTitle("请选择省份").setItems(province, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						addCarSelectProvinceSimple.setText(province[which]);
					}
				}).show();
			}
		});

		addCarSelectCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// City is chosen in another screen; the pick comes back through hadSelectCity when
				// this one resumes.
				startActivity(new Intent(AddCarQueryActivity.this, SelectProvinceActivity.class));
			}

		});

		addCarSelectCityBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AddCarQueryActivity.this, SelectProvinceActivity.class));
			}
		});

		// 返回主页面
		addCarBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddCarQueryActivity.this.finish();
			}
		});

		// 设置是否保存车辆信息
		mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isUserCar = true;
				} else {
					isUserCar = false;
				}
			}
		});

		// 弹出品牌选择对话框
		addCarSelectCarModels.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Items come from the brand array filled by the fetch thread started at the end of
				// onCreate.
				new AlertDialog.Builder(AddCarQueryActivity.this).setTitle("请选择汽车品牌").setItems(brand, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						addCarSelectCarModels.setText(brand[which]);
					}
				}).show();
			}
		});

		// 弹出品牌选择对话框
		addCarSelectCarModelsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(AddCarQueryActivity.this).setTitle("请选择汽车品牌").setItems(brand, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						addCarSelectCarModels.setText(brand[which]);
					}
				}).show();
			}
		});

		// 自动将小写转为大写
		addCarBrandNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Replaces the text with its uppercase in three passes, because clear() and
				// append() each fire this callback again. Typing "a": pass one stores "A", sets 1
				// and clears; pass two sees 1, sets 2 and appends "A"; pass three sees 2 and
				// resets to 0. An empty field leaves the state at 0.
				if (changeCase == 0) {
					strString = s.toString().toUpperCase();
					if (s.toString().equals("")) {
						changeCase = 0;
					} else {
						changeCase = 1;
					}
					s.clear();
				} else if (changeCase == 1) {
					changeCase = 2;
					s.append(strString);
				} else {
					changeCase = 0;
				}
			}
		});

		// Same three-pass routine as the plate field, sharing the same changeCase and strString.
		addCarEngineNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (changeCase == 0) {
					strString = s.toString().toUpperCase();
					if (s.toString().equals("")) {
						changeCase = 0;
					} else {
						changeCase = 1;
					}
					s.clear();
				} else if (changeCase == 1) {
					changeCase = 2;
					s.append(strString);
				} else {
					changeCase = 0;
				}
			}
		});

		addCarFrameNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (changeCase == 0) {
					strString = s.toString().toUpperCase();
					if (s.toString().equals("")) {
						changeCase = 0;
					} else {
						changeCase = 1;
					}
					s.clear();
				} else if (changeCase == 1) {
					changeCase = 2;
					s.append(strString);
				} else {
					changeCase = 0;
				}
			}
		});

		addCarQueryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and only the first failing one is toasted; the query starts
				// only when all pass.
				final String addCarBrandNumbers = addCarBrandNumber.getText().toString().trim();
				final String addCarSelectCitys = addCarSelectCity.getText().toString().trim();
				final String addCarEngineNumbers = addCarEngineNumber.getText().toString().trim();
				final String addCarFrameNumbers = addCarFrameNumber.getText().toString().trim();
				String addCarSelectCarModel = addCarSelectCarModels.getText().toString().trim();

				if (TextUtils.isEmpty(addCarBrandNumbers)) {
					Toast.makeText(AddCarQueryActivity.this, "请输入完整车牌号!", Toast.LENGTH_SHORT).show();
				} else if (addCarBrandNumbers.length() < 6) {
					Toast.makeText(AddCarQueryActivity.this, "请输入正确的车牌号!", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(addCarSelectCitys)) {
					Toast.makeText(AddCarQueryActivity.this, "请选择查询城市!", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(addCarEngineNumbers)) {
					Toast.makeText(AddCarQueryActivity.this, "请输入发动机号后6位!", Toast.LENGTH_SHORT).show();
				} else if (addCarEngineNumbers.length() < 6) {
					Toast.makeText(AddCarQueryActivity.this, "请输入发动机号后6位!", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(addCarFrameNumbers)) {
					Toast.makeText(AddCarQueryActivity.this, "请输入车架号后6位!", Toast.LENGTH_SHORT).show();
				} else if (addCarFrameNumbers.length() < 6) {
					Toast.makeText(AddCarQueryActivity.this, "请输入车架号后6位!", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(addCarSelectCarModel)) {
					Toast.makeText(AddCarQueryActivity.this, "请选择汽车品牌!", Toast.LENGTH_SHORT).show();
				} else {
					// Network calls run off the UI thread; results reach the screen only through
					// illegalQueryHandler messages.
					new Thread(new Runnable() {
						@Override
						public void run() {
							illegalQueryHandler.sendEmptyMessage(1);
							Log.i(TAG, "违章查询中...");
							illegalQueryUri = getResources().getString(R.string.test_app_host) + "/car/search";
							HttpPost httpRequest = new HttpPost(illegalQueryUri);
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							// carnum joins the prefix and the uppercased plate, for example a
							// prefix "X" and "ab1234" give "XAB1234"; engine and frame numbers are
							// uppercased the same way.
							params.add(new BasicNameValuePair("carnum", addCarSelectProvinceSimple.getText().toString().trim()
									+ addCarBrandNumber.getText().toString().trim().toUpperCase()));
							params.add(new BasicNameValuePair("enginnum", addCarEngineNumber.getText().toString().trim().toUpperCase()));
							params.add(new BasicNameValuePair("racknum", addCarFrameNumber.getText().toString().trim().toUpperCase()));
							params.add(new BasicNameValuePair("province", selectProvince));
							params.add(new BasicNameValuePair("city", addCarSelectCity.getText().toString().trim()));
							params.add(new BasicNameValuePair("key", addCarSharedPreferences.getString("loginKey", "")));
							// Shown by message 4 when no answer, or no readable one, comes back.
							message = "查询失败！";
							try {
								httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
								HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
								strResult = EntityUtils.toString(httpResponse.getEntity());
								int statusCode = httpResponse.getStatusLine().getStatusCode();
								Log.i(TAG, "状态码为：" + statusCode);
								Log.i(TAG, httpResponse.toString());
								Log.i(TAG, strResult);

								// Parsing before the save means a reply that is not JSON jumps to
								// the catch and sends message 4, and the car is not saved.
								JSONObject jsonObject = new JSONObject(strResult);
								Log.i(TAG, "这是违章信息:" + jsonObject);
								// With the toggle on, the login flag picks the server bind or the
								// local table; with it off nothing is saved. The bind runs on this
								// same thread, so the search result is shown only after it
								// returns.
								if (isUserCar && addCarSharedPreferences.getBoolean("isLogin", false)) {// "isLogin"="true"
									saveDataToService();
								} else if (isUserCar && !addCarSharedPreferences.getBoolean("isLogin", false)) {// "isLogin"="false"
									saveDataToSQLiteDB();
								}

								// If the reply has no "message" key this throws, message keeps its
								// default and message 4 is sent.
								message = jsonObject.getString("message");

								// A 200 reply whose body contains "list" opens the result screen
								// unless the list is empty: for {"message":"...","list":[]}
								// getString("list") returns "[]", so message 3 toasts the server
								// message instead. Any other status, or a body without "list",
								// gives message 4.
								if (statusCode == 200 && strResult.contains("list")) {
									if (jsonObject.getString("list").equals("[]") && jsonObject.getString("list").length() <= 5) {
										illegalQueryHandler.sendEmptyMessage(3);
									} else {
										illegalQueryHandler.sendEmptyMessage(2);
									}
								} else {
									illegalQueryHandler.sendEmptyMessage(4);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (ClientProtocolException e) {
								e.printStackTrace();
								illegalQueryHandler.sendEmptyMessage(4);
							} catch (IOException e) {
								e.printStackTrace();
								illegalQueryHandler.sendEmptyMessage(4);
							} catch (JSONException e) {
								e.printStackTrace();
								illegalQueryHandler.sendEmptyMessage(4);
							}
						}

						// 本地
						private void saveDataToSQLiteDB() {
							// Stores the car locally, replacing an existing row with the same
							// plate rather than adding a second one.
							DBHelper helper = new DBHelper(getApplicationContext());
							Cursor c = helper.query();
							String[] carNumber = new String[c.getCount()];
							String[] _id = new String[c.getCount()];

							// Starts at -1 so the first increment fills index 0; both arrays were
							// sized from the cursor's row count.
							int i = -1;
							int j;
							while (c.moveToNext()) {
								i++;
								_id[i] = c.getString(0);
								carNumber[i] = c.getString(2);
							}
							c.close();
							Log.i(TAG, "汽车的ID为:" + Arrays.toString(_id));
							Log.i(TAG, "汽车的品牌为:" + Arrays.toString(carNumber));

							// Column 2 holds the stored plate; the match ignores case, so a row
							// saved as "XAB1234" matches typed "ab1234" with prefix "X".
							for (j = 0; j < carNumber.length; j++) {
								if (carNumber[j].equalsIgnoreCase(addCarSelectProvinceSimple.getText().toString().trim() + addCarBrandNumber.getText().toString().trim())) {
									// 更新数据
									helper.del(Integer.parseInt(_id[j]));
									ContentValues values = new ContentValues();
									values.put("carnameNumber", addCarSelectProvinceSimple.getText().toString().trim()
											+ addCarBrandNumber.getText().toString().trim().toUpperCase());
									values.put("province", selectProvince);
									values.put("city", addCarSelectCity.getText().toString().trim());
									values.put("enginnum", addCarEngineNumber.getText().toString().trim().toUpperCase());
									values.put("racknum", addCarFrameNumber.getText().toString().trim().toUpperCase());
									values.put("beizhu", addCarRemarks.getText().toString().trim());
									// Stores the brand id looked up by the picked name, not the
									// name itself.
									values.put("carbrand", brandsMap.get(addCarSelectCarModels.getText().toString().trim()));
									helper.insert(values);
									break;
								}
							}

							// j equals the length only when the loop ended without a match; with
							// an empty table the length is 0, the loop never runs and j is 0, so
							// the car is inserted.
							if (j == carNumber.length) {
								// 插入数据库
								ContentValues values = new ContentValues();
								values.put("carnameNumber", addCarSelectProvinceSimple.getText().toString().trim()
										+ addCarBrandNumber.getText().toString().trim().toUpperCase());
								values.put("province", selectProvince);
								values.put("city", addCarSelectCity.getText().toString().trim());
								values.put("enginnum", addCarEngineNumber.getText().toString().trim().toUpperCase());
								values.put("racknum", addCarFrameNumber.getText().toString().trim().toUpperCase());
								values.put("beizhu", addCarRemarks.getText().toString().trim());
								values.put("carbrand", brandsMap.get(addCarSelectCarModels.getText().toString().trim()));
								helper.insert(values);
							}
							helper.close();
						}

						// 服务器
						private void saveDataToService() throws JSONException {
							// Binds the car to the logged-in account using the same fields as the
							// search plus brand id and remark.
							saveDataToServiceUri = getResources().getString(R.string.test_app_host) + "/car/bind";
							HttpPost httpRequest = new HttpPost(saveDataToServiceUri);
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("carnum", addCarSelectProvinceSimple.getText().toString().trim()
									+ addCarBrandNumber.getText().toString().trim().toUpperCase()));
							params.add(new BasicNameValuePair("enginnum", addCarEngineNumber.getText().toString().trim().toUpperCase()));
							params.add(new BasicNameValuePair("racknum", addCarFrameNumber.getText().toString().trim().toUpperCase()));
							params.add(new BasicNameValuePair("carbrand", brandsMap.get(addCarSelectCarModels.getText().toString().trim())));
							params.add(new BasicNameValuePair("remark", addCarRemarks.getText().toString().trim()));
							params.add(new BasicNameValuePair("province", selectProvince));
							params.add(new BasicNameValuePair("city", addCarSelectCity.getText().toString().trim()));
							params.add(new BasicNameValuePair("key", addCarSharedPreferences.getString("loginKey", "")));
							try {
								httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
								HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
								String strResults = EntityUtils.toString(httpResponse.getEntity());
								int statusCode = httpResponse.getStatusLine().getStatusCode();
								Log.i(TAG, httpResponse.toString());
								Log.i(TAG, strResults);
								// A failed bind only toasts through message 5 and does not close
								// the dialog; the search result still follows on the calling
								// thread.
								if (statusCode != 200) illegalQueryHandler.sendEmptyMessage(5);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (ClientProtocolException e) {
								e.printStackTrace();
								illegalQueryHandler.sendEmptyMessage(5);
							} catch (IOException e) {
								e.printStackTrace();
								illegalQueryHandler.sendEmptyMessage(5);
							}
						}
					}).start();
				}
			}

		});

		// 获取汽车品牌
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "获取车型...");
				// Fetched once per onCreate; until it finishes the brand pickers use whatever
				// brand holds.
				carBrandUri = getResources().getString(R.string.test_app_host) + "/car/getcarbrand";
				String result = "";
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet request = new HttpGet(carBrandUri);
				try {
					HttpResponse response = httpClient.execute(request);
					result = EntityUtils.toString(response.getEntity());
					int statusCode = response.getStatusLine().getStatusCode();
					Log.i(TAG, "服务器返回的状态：" + result);
					Log.i(TAG, "状态码为:" + statusCode);

					JSONObject jsonObject = new JSONObject(result);
					// The reply's "list" value is read as a string and parsed again as an array of
					// objects with "brand" and "id".
					brands = jsonObject.getString("list");

					JSONArray jsonArray = new JSONArray(brands);
					brand = new String[jsonArray.length()];
					brandsMap = new HashMap<String, String>();

					// Fills the picker array and the name-to-id map together; if two entries share
					// a name, both appear in the picker but the map keeps the later id.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject tempObject = jsonArray.getJSONObject(i);
						brand[i] = tempObject.getString("brand");
						brandsMap.put(tempObject.getString("brand"), tempObject.getString("id"));
					}
					Log.i(TAG, "数组为：" + brandsMap.toString());
					Log.i(TAG, "品牌为：" + Arrays.toString(brand));
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Copies the city picked in the other screen into the field each time this screen comes
		// back to the front.
		if(hadSelectCity != null) {
			addCarSelectCity.setText(hadSelectCity);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing on pause makes each pick apply to one resume only, so a later return does not
		// overwrite a city edited by hand.
		if(hadSelectCity != null) {
			hadSelectCity = null;
		}
	}
}
