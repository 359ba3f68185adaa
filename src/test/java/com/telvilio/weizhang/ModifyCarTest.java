package com.telvilio.weizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.telvilio.weizhang.activity.HomeActivity;
import com.telvilio.weizhang.activity.IllegalQueryResultActivity;
import com.telvilio.weizhang.activity.ModifyCarActivity;
import com.telvilio.weizhang.activity.SelectCityActivity;
import com.telvilio.weizhang.dbhelper.DBHelper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ModifyCarTest extends AppTestSupport {

	/** Opens the edit screen from the first row's edit button on Home. */
	private static ModifyCarActivity editFirstCar(Intent homeIntent) {
		HomeActivity home = openHome(homeIntent);
		carRow(home, 0).findViewById(R.id.editBtn).performClick();
		return start(ModifyCarActivity.class, waitForStart(home, ModifyCarActivity.class));
	}

	private static void pickBrand(ModifyCarActivity modify, int index) {
		waitFor("brands", () -> {
			click(modify, R.id.modifyCarSelectCarModelsBtn);
			return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems() != null;
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	private static void saveAndQuery(ModifyCarActivity modify, String remark) {
		pickBrand(modify, 1);
		type(modify, R.id.modifyCarRemarks, remark);
		click(modify, R.id.modifyCarQueryAndSaveBtn);
		waitForStart(modify, IllegalQueryResultActivity.class);
	}

	private static void delete(ModifyCarActivity modify) {
		click(modify, R.id.modifyCarDelete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static Cursor onlyLocalCar() {
		Cursor row = new DBHelper(context()).query();
		assertEquals(1, row.getCount());
		row.moveToNext();
		return row;
	}

	@Test
	public void editingALocalCarSavesItAndQueries() {
		saveLocalCar("京A12345", "EN2023001234", "LSVAU2180N2123456", "北京", "北京");
		ModifyCarActivity modify = editFirstCar(new Intent(context(), HomeActivity.class));
		assertEquals("A12345", text(modify.getWindow().getDecorView(), R.id.modifyCarBrandNumber));
		saveAndQuery(modify, "周末用车");
		waitFor("saved edit", () -> onlyLocalCar().getString(8).equals("周末用车"));
		assertEquals("2", onlyLocalCar().getString(7));
	}

	@Test
	public void editingIgnoresAProvinceAndCityPickedOnAnotherScreen() {
		saveLocalCar("京A12345", "EN2023001234", "LSVAU2180N2123456", "北京", "北京");
		SelectCityActivity city = start(SelectCityActivity.class,
				new Intent(context(), SelectCityActivity.class).putExtra("nameId", "24").putExtra("selectProvince", "山西"));
		((ListView) city.findViewById(R.id.selectCityList)).performItemClick(null, 0, 0);
		ModifyCarActivity modify = editFirstCar(new Intent(context(), HomeActivity.class));
		saveAndQuery(modify, "周末用车");
		waitFor("saved edit", () -> onlyLocalCar().getString(8).equals("周末用车"));
		assertEquals("北京", onlyLocalCar().getString(3));
		assertEquals("北京", onlyLocalCar().getString(4));
	}

	@Test
	public void editingWhenLoggedInUpdatesTheServerCar() {
		saveLocalCar("京A12345", "EN2023001234", "LSVAU2180N2123456", "北京", "北京");
		Intent home = logIn();
		waitFor("bound car", () -> backendCars().contains("京A12345"));
		saveAndQuery(editFirstCar(home), "周末用车");
		waitFor("edited car", () -> backendCars().contains("\"remark\":\"周末用车\""));
		assertTrue(backendCars().contains("\"carbrand\":\"2\""));
		backend.unreachable.add("/car/editcar");
		saveAndQuery(editFirstCar(home), "出差用车");
		waitForToast("修改失败！");
	}

	@Test
	public void savingBeforeTheBrandsLoadKeepsTheCarsBrandAndAFailedQuerySaysSo() throws Exception {
		saveLocalCar("京A12345", "EN2023001234", "LSVAU2180N2123456", "北京", "北京");
		HomeActivity home = openHome(new Intent(context(), HomeActivity.class));
		Field brandsMap = ModifyCarActivity.class.getDeclaredField("brandsMap");
		brandsMap.setAccessible(true);
		brandsMap.set(null, null);
		backend.unreachable.add("/car/getcarbrand");
		backend.unreachable.add("/car/search");
		carRow(home, 0).findViewById(R.id.editBtn).performClick();
		ModifyCarActivity modify = start(ModifyCarActivity.class, waitForStart(home, ModifyCarActivity.class));
		type(modify, R.id.modifyCarRemarks, "周末用车");
		click(modify, R.id.modifyCarQueryAndSaveBtn);
		waitForToast("查询失败！");
		waitFor("saved edit", () -> onlyLocalCar().getString(8).equals("周末用车"));
		assertEquals("1", onlyLocalCar().getString(7));
	}

	@Test
	public void deletingALocalCarRemovesItAndReturnsHome() {
		saveLocalCar("京A12345", "EN2023001234", "LSVAU2180N2123456", "北京", "北京");
		ModifyCarActivity modify = editFirstCar(new Intent(context(), HomeActivity.class));
		delete(modify);
		waitForToast("删除成功！");
		assertEquals(0, localCarCount());
		waitForStart(modify, HomeActivity.class);
	}

	@Test
	public void deletingWhenLoggedInRemovesTheServerCarOrSaysItFailed() {
		saveLocalCar("京A12345", "EN2023001234", "LSVAU2180N2123456", "北京", "北京");
		Intent home = logIn();
		waitFor("bound car", () -> backendCars().contains("京A12345"));
		ModifyCarActivity modify = editFirstCar(home);
		delete(modify);
		waitForToast("删除成功！");
		assertEquals("{\"list\":[]}", backendCars());
		ModifyCarActivity again = start(ModifyCarActivity.class, modify.getIntent());
		delete(again);
		waitForToast("删除失败！");
		ShadowToast.reset();
		backend.unreachable.add("/car/delcar");
		delete(start(ModifyCarActivity.class, modify.getIntent()));
		waitForToast("删除失败！");
	}
}
