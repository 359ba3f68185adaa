/*
 * Checks the add-car query form: choosing province and city through their screens, querying with
 * and without saving the car, binding it to the account when logged in, and the form's checks on
 * missing or short fields. The fill helper performs the user's taps on the plate-prefix and brand
 * dialogs. Tests then tap the query button and read one of three things: the started
 * IllegalQueryResultActivity, the local car table through DBHelper, or the BackendStub's car list.
 */
package com.telvilio.weizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.telvilio.weizhang.activity.AddCarQueryActivity;
import com.telvilio.weizhang.activity.IllegalQueryResultActivity;
import com.telvilio.weizhang.activity.SelectCityActivity;
import com.telvilio.weizhang.activity.SelectProvinceActivity;
import com.telvilio.weizhang.dbhelper.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class AddCarTest extends AppTestSupport {

	/**
	 * Fills the form as a user would: plate prefix and brand from their dialogs, the rest typed; the
	 * city of a municipality, as SelectCityActivity hands it on.
	 */
	private static AddCarQueryActivity fill(int prefixIndex, String city, String number, String engine, String frame) {
		AddCarQueryActivity add = start(AddCarQueryActivity.class);
		click(add, R.id.addCarSelectProvinceBtn);
		// Index 0 gives the 京 prefix and index 2 gives the 沪 prefix, as the plate assertions below
		// show.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(prefixIndex);
		type(add, R.id.addCarBrandNumber, number);
		AddCarQueryActivity.selectProvince = city;
		type(add, R.id.addCarSelectCity, city);
		type(add, R.id.addCarEngineNumber, engine);
		type(add, R.id.addCarFrameNumber, frame);
		type(add, R.id.addCarRemarks, "家用");
		// The brand list loads in the background, so its dialog is opened only once
		// AddCarQueryActivity.brand has been set.
		waitFor("brands", () -> AddCarQueryActivity.brand != null);
		click(add, R.id.addCarSelectCarModelsBtn);
		// The first brand item is the one later saved as carbrand "1".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return add;
	}

	@Test
	public void provinceThenCityFillsTheCityField() {
		ActivityController<AddCarQueryActivity> controller = Robolectric.buildActivity(AddCarQueryActivity.class).setup();
		AddCarQueryActivity add = controller.get();
		click(add, R.id.addCarSelectCity);
		SelectProvinceActivity province = start(SelectProvinceActivity.class, waitForStart(add, SelectProvinceActivity.class));
		// Pausing now lets the later resume run onResume, which copies the chosen city into the
		// form.
		controller.pause();
		ListView provinces = (ListView) province.findViewById(R.id.selectProvinceList);
		assertEquals("山西", provinces.getAdapter().getItem(24));
		// Position 24 of the province list is 山西; the same number is passed as the row id.
		provinces.performItemClick(null, 24, 24);
		SelectCityActivity city = start(SelectCityActivity.class, waitForStart(province, SelectCityActivity.class));
		ListView cities = (ListView) city.findViewById(R.id.selectCityList);
		assertEquals("太原", cities.getAdapter().getItem(0));
		cities.performItemClick(null, 0, 0);
		// Choosing a city closes both the city screen and the province screen, returning straight
		// to the form.
		assertTrue(city.isFinishing());
		assertTrue(province.isFinishing());
		controller.resume();
		assertEquals("太原", text(add.getWindow().getDecorView(), R.id.addCarSelectCity));
		assertEquals("山西", AddCarQueryActivity.selectProvince);
	}

	@Test
	public void queryOpensResultsAndSavesTheUpperCasedCarLocally() {
		AddCarQueryActivity add = fill(0, "北京", "a12345", "001234", "123456");
		// The field upper-cases the plate as it is typed, before any query runs.
		assertEquals("A12345", text(add.getWindow().getDecorView(), R.id.addCarBrandNumber));
		click(add, R.id.addCarQueryBtn);
		Intent results = waitForStart(add, IllegalQueryResultActivity.class);
		assertEquals("京A12345", results.getStringExtra("carBrandMessage"));
		assertTrue(add.isFinishing());
		// The dialog prefix and the typed plate are joined into 京A12345 before saving, and the
		// first brand item is stored as "1".
		Cursor row = new DBHelper(context()).query();
		assertTrue(row.moveToNext());
		assertEquals("京A12345", row.getString(2));
		assertEquals("北京", row.getString(3));
		assertEquals("001234", row.getString(5));
		assertEquals("1", row.getString(7));
		assertEquals("家用", row.getString(8));
	}

	@Test
	public void toggleOffQueriesWithoutSaving() {
		AddCarQueryActivity add = fill(0, "北京", "A12345", "001234", "123456");
		((ToggleButton) add.findViewById(R.id.mTogBtn)).setChecked(false);
		click(add, R.id.addCarQueryBtn);
		waitForStart(add, IllegalQueryResultActivity.class);
		assertEquals(0, localCarCount());
	}

	@Test
	public void loggedInQueryBindsTheCarOnTheServer() {
		logIn();
		AddCarQueryActivity add = fill(2, "上海", "B67890", "567890", "654321");
		click(add, R.id.addCarQueryBtn);
		waitForStart(add, IllegalQueryResultActivity.class);
		// When logged in, the car goes only to the server, so the local table stays empty.
		assertTrue(backendCars().contains("\"carnum\":\"沪B67890\""));
		assertEquals(0, localCarCount());
	}

	@Test
	public void saveOrQueryThatCannotReachTheServerSaysSo() {
		logIn();
		// Only binding is blocked, so the failure shows as a save error.
		backend.unreachable.add("/car/bind");
		AddCarQueryActivity add = fill(2, "上海", "B67890", "567890", "654321");
		click(add, R.id.addCarQueryBtn);
		waitForToast("保存失败！");
		backend.unreachable.add("/car/search");
		// The second round also blocks /car/search while /car/bind stays blocked, and it expects
		// the query error as the latest toast.
		click(fill(2, "上海", "B67890", "567890", "654321"), R.id.addCarQueryBtn);
		waitForToast("查询失败！");
	}

	@Test
	public void missingOrShortFieldsAreRefusedWithAToast() {
		AddCarQueryActivity add = start(AddCarQueryActivity.class);
		click(add, R.id.addCarQueryBtn);
		waitForToast("请输入完整车牌号!");
		type(add, R.id.addCarBrandNumber, "A1234");
		click(add, R.id.addCarQueryBtn);
		// A plate with five characters after the prefix is refused; six, as in A12345, pass this
		// check.
		waitForToast("请输入正确的车牌号!");
		type(add, R.id.addCarBrandNumber, "A12345");
		type(add, R.id.addCarSelectCity, "北京");
		type(add, R.id.addCarEngineNumber, "1234");
		click(add, R.id.addCarQueryBtn);
		// Four engine digits are refused where the last six are required.
		waitForToast("请输入发动机号后6位!");
	}
}
