/*
 * Checks the home car list without a login. It covers rows built from cars saved in the local
 * table, what tapping a row leads to for each answer from the BackendStub, and the violation
 * totals the result screen writes back into the saved row.
 */
package com.telvilio.weizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.telvilio.weizhang.activity.HomeActivity;
import com.telvilio.weizhang.activity.IllegalQueryResultActivity;
import com.telvilio.weizhang.dbhelper.DBHelper;

import org.junit.Test;

public class CarListTest extends AppTestSupport {

	/**
	 * The position is also passed as the row id.
	 */
	private static void tap(HomeActivity home, int position) {
		((ListView) home.findViewById(R.id.homeCarListView)).performItemClick(null, position, position);
	}

	@Test
	public void loggedOutHomeListsTheLocalCarsWithBrandLogo() {
		saveLocalCar("京A12345", "EN2023001234", "LSVAU2180N2123456", "北京", "北京");
		View row = carRow(openHome(new Intent(context(), HomeActivity.class)), 0);
		assertEquals("京A12345", text(row, R.id.carNameNumber));
		assertEquals("北京", text(row, R.id.carName));
		assertEquals("上班用车", text(row, R.id.beizhu));
		// A logo drawable is set for carbrand "1", the brand that saveLocalCar always stores.
		assertNotNull(((ImageView) row.findViewById(R.id.imgUserPhoto)).getDrawable());
	}

	@Test
	public void tappingACarQueriesItAndOpensResultsOrTellsWhy() {
		saveLocalCar("京A12345", "EN2023001234", "LSVAU2180N2123456", "北京", "北京");
		saveLocalCar("粤C24680", "EN2021246802", "LGHL69N64AX991323", "广东", "广州");
		saveLocalCar("沪B67890", "EN0000000000", "LFI3E63C5R1627038", "上海", "上海");
		HomeActivity home = openHome(new Intent(context(), HomeActivity.class));
		// The BackendStub gives a different answer for each of the three plates: the first has
		// violations and opens the result screen, the second has none and gives a toast, and the
		// third's engine number is refused.
		tap(home, 0);
		Intent results = waitForStart(home, IllegalQueryResultActivity.class);
		assertEquals("京A12345", results.getStringExtra("carBrandMessage"));
		tap(home, 1);
		waitForToast("恭喜您，该车暂无违章记录！");
		tap(home, 2);
		waitForToast("发动机号或车架号不正确");
		// With searches blocked, tapping the first car again shows the query error instead of
		// opening the results.
		backend.unreachable.add("/car/search");
		tap(home, 0);
		waitForToast("查询失败！");
	}

	@Test
	public void resultsListTheViolationsAndWriteTotalsToTheLocalRow() {
		saveLocalCar("京A12345", "EN2023001234", "LSVAU2180N2123456", "北京", "北京");
		HomeActivity home = openHome(new Intent(context(), HomeActivity.class));
		tap(home, 0);
		IllegalQueryResultActivity results = start(IllegalQueryResultActivity.class,
				waitForStart(home, IllegalQueryResultActivity.class));
		ListView list = (ListView) results.findViewById(R.id.illegalMessageList);
		// There are two violations, and the first is 200 and 6 points; the totals below of 300 and
		// 9 leave 100 and 3 for the second.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("闯红灯", text(first, R.id.illegalContent));
		assertEquals("200元", text(first, R.id.illegalMoney));
		assertEquals("6分", text(first, R.id.illegalScore));
		Cursor row = new DBHelper(context()).query();
		row.moveToNext();
		assertEquals("京A12345", row.getString(2));
		// Indexes 9, 10 and 11 hold koufen, fakuan and weichuli, so the saved row now reads 9, 300
		// and 2, the same values the logged-in home row shows.
		assertEquals("9", row.getString(9));
		assertEquals("300", row.getString(10));
		assertEquals("2", row.getString(11));
	}
}
