/*
 * Shows the violation records of one vehicle, parsed from a JSON string in the launching Intent.
 * When the user is not logged in, it also writes the summed fines, points and record count back
 * onto that vehicle's row in the local database. onCreate turns the "list" array into five
 * parallel String arrays and totals "fee" and "score". It then finds the first database row whose
 * plate equals the "carBrandMessage" extra and replaces it with a copy that carries those totals.
 * MyAdapter reads the parallel arrays by position to build one list row per record.
 */
package com.telvilio.weizhang.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvilio.weizhang.R;
import com.telvilio.weizhang.dbhelper.DBHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IllegalQueryResultActivity extends Activity {
	private final static String TAG = "IllegalQueryResultActivity";
	private ImageView queryResultBackBtn;
	private TextView queryResultBrandMessage;
	private ListView illegalMessageList;
	/**
	 * The five arrays are parallel: index i in each holds one field of the i-th element of "list".
	 * They stay null if parsing fails before they are allocated.
	 */
	public String[] illegalWhere;
	public String[] illegalContent;
	public String[] illegalTime;
	public String[] illegalMoney;
	public String[] illegalScore;
	private JSONArray illegalMessageInfo = null;
	/**
	 * Running totals of "score" and "fee" across all records; they start at zero, so an empty list
	 * stores zeros.
	 */
	private int koufenCount = 0;
	private int fakuanCount = 0;
	private SharedPreferences illegalQueryResultSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_illegal_query_result);

		queryResultBackBtn = (ImageView) findViewById(R.id.queryResultBackBtn);
		queryResultBrandMessage = (TextView) findViewById(R.id.queryResultBrandMessage);
		illegalMessageList = (ListView) findViewById(R.id.illegalMessageList);

		Intent intent = getIntent();
		String illegalMessage = intent.getStringExtra("illegalMessage");
		String carBrandMessage = intent.getStringExtra("carBrandMessage");
		queryResultBrandMessage.setText(carBrandMessage);
		try {
			// A malformed extra or a missing "list" throws JSONException, which is caught below,
			// so the screen still opens.
			JSONObject jsonObject = new JSONObject(illegalMessage);
			illegalMessageInfo = jsonObject.getJSONArray("list");
			Log.i(TAG, "长度为：" + illegalMessageInfo.length());
			illegalWhere = new String[illegalMessageInfo.length()];
			illegalContent = new String[illegalMessageInfo.length()];
			illegalTime = new String[illegalMessageInfo.length()];
			illegalMoney = new String[illegalMessageInfo.length()];
			illegalScore = new String[illegalMessageInfo.length()];
			int i;
			for (i = 0; i < illegalMessageInfo.length(); i++) {
				illegalWhere[i] = illegalMessageInfo.getJSONObject(i).getString("area");
				illegalContent[i] = illegalMessageInfo.getJSONObject(i).getString("act");
				illegalTime[i] = illegalMessageInfo.getJSONObject(i).getString("time");
				illegalMoney[i] = illegalMessageInfo.getJSONObject(i).getString("fee");
				illegalScore[i] = illegalMessageInfo.getJSONObject(i).getString("score");
				// fee and score must be plain integer strings; for example, fees "200" and "50"
				// give fakuanCount 250. A non-numeric value throws NumberFormatException, which
				// the JSONException handler does not catch.
				fakuanCount += Integer.parseInt(illegalMoney[i]);
				koufenCount += Integer.parseInt(illegalScore[i]);
			}

			illegalQueryResultSharedPreferences = getSharedPreferences("loginIfon", MODE_PRIVATE);
			boolean isLogin = illegalQueryResultSharedPreferences.getBoolean("isLogin", false);
			// The login flag comes from the "loginIfon" preferences that LoginActivity writes;
			// only the logged-out case touches the local table.
			if (!isLogin) {
				DBHelper helper = new DBHelper(getApplicationContext());
				Cursor c = helper.query();
				// Columns are read by index: 0 is _id and 2 to 8 run from plate to remark, while
				// column 1 is not read. Starting i at -1 and incrementing first puts the first row
				// at index 0.
				String[] carNumber = new String[c.getCount()];
				String[] _id = new String[c.getCount()];
				String[] province = new String[c.getCount()];
				String[] city = new String[c.getCount()];
				String[] enginnum = new String[c.getCount()];
				String[] racknum = new String[c.getCount()];
				String[] carbrand = new String[c.getCount()];
				String[] beizhu = new String[c.getCount()];
				i = -1;
				while (c.moveToNext()) {
					i++;
					_id[i] = c.getString(0);
					carNumber[i] = c.getString(2);
					province[i] = c.getString(3);
					city[i] = c.getString(4);
					enginnum[i] = c.getString(5);
					racknum[i] = c.getString(6);
					carbrand[i] = c.getString(7);
					beizhu[i] = c.getString(8);
				}
				c.close();

				// The break means only the first row with a matching plate is rewritten.
				for (int j = 0; j < carNumber.length; j++) {
					if (carNumber[j].equals(carBrandMessage)) {
						// The row is deleted and reinserted under the same _id, so every other
						// column must be copied back from the arrays. For example, fees 100, 200
						// and 0 with scores 3, 6 and 0 store fakuan 300, koufen 9 and weichuli 3.
						helper.del(Integer.parseInt(_id[j]));
						ContentValues values = new ContentValues();
						values.put("_id", _id[j]);
						values.put("carnameNumber", carNumber[j]);
						values.put("province", province[j]);
						values.put("city", city[j]);
						values.put("enginnum", enginnum[j]);
						values.put("racknum", racknum[j]);
						values.put("carbrand", carbrand[j]);
						values.put("beizhu", beizhu[j]);
						values.put("koufen", koufenCount);
						values.put("fakuan", fakuanCount);
						values.put("weichuli", illegalMessageInfo.length());
						helper.insert(values);// 更新车牌信息,覆盖原有车牌信息
						break;
					}
				}
				helper.close();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The adapter is set after parsing, so getCount sees the filled arrays, or zero rows if
		// they were never allocated.
		illegalMessageList.setAdapter(new MyAdapter());

		queryResultBackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing the static AddCarQueryActivity instance too means going back skips
				// that screen as well.
				if (AddCarQueryActivity.addCarQueryActivity != null) {
					AddCarQueryActivity.addCarQueryActivity.finish();
				}
				finish();
			}
		});
	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return illegalWhere == null ? 0 : illegalWhere.length;
		}

		@Override
		public Object getItem(int position) {
			// getView reads the arrays directly by position, so no item object is needed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				// A recycled row is reused when given. Otherwise the row is inflated with no
				// parent, so the item root's layout params are not applied.
				v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_illegal_result, null);
			}

			TextView whereIllegal = (TextView) v.findViewById(R.id.whereIllegal);
			TextView illegalContent = (TextView) v.findViewById(R.id.illegalContent);
			TextView illegalTime = (TextView) v.findViewById(R.id.illegalTime);
			TextView illegalMoney = (TextView) v.findViewById(R.id.illegalMoney);
			TextView illegalScore = (TextView) v.findViewById(R.id.illegalScore);
			whereIllegal.setText(IllegalQueryResultActivity.this.illegalWhere[position]);
			illegalContent.setText(IllegalQueryResultActivity.this.illegalContent[position]);
			illegalTime.setText(IllegalQueryResultActivity.this.illegalTime[position]);
			// The units are appended only for display; the arrays keep the bare numbers.
			illegalMoney.setText(IllegalQueryResultActivity.this.illegalMoney[position] + "元");
			illegalScore.setText(IllegalQueryResultActivity.this.illegalScore[position] + "分");
			return v;
		}
	}
}
