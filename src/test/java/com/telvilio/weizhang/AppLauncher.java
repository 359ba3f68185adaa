/*
 * Runs the app from its launch intent against the BackendStub with one car saved on the device. It
 * follows WelcomeActivity into HomeActivity and prints the home screen's weather fields and each
 * car row to standard output. Apart from the waits it asserts nothing, so it fails only when a
 * screen never opens or the home screen never fills.
 */
package com.telvilio.weizhang;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telvilio.weizhang.activity.HomeActivity;
import com.telvilio.weizhang.activity.WelcomeActivity;

import org.junit.Test;

/**
 * Starts the app in its host, Robolectric, against the backend stand-in: the phone holds one saved
 * car, the launcher activity is started as Android would start it, and what the home screen it
 * reaches shows is printed. Run by the README's start command; not part of the test suite.
 */
public class AppLauncher extends AppTestSupport {

	@Test
	public void launch() {
		saveLocalCar("京A12345", "EN2023001234", "LSVAU2180N2123456", "北京", "北京");
		// This is the launch intent the package manager resolves for the app, the same one a home
		// screen would send.
		Intent main = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		WelcomeActivity welcome = start(WelcomeActivity.class, main);
		HomeActivity home = start(HomeActivity.class, waitForStart(welcome, HomeActivity.class));
		View screen = home.getWindow().getDecorView();
		ListView cars = (ListView) home.findViewById(R.id.homeCarListView);
		// The city text comes from the weather reply and the adapter from the car load; both
		// arrive through the main looper, so waitFor keeps running it until both are present.
		waitFor("weather and cars", () -> !text(screen, R.id.homeCity).isEmpty() && cars.getAdapter() != null);
		System.out.println("== 首页 ==");
		System.out.println("城市: " + text(screen, R.id.homeCity) + "  日期: " + text(screen, R.id.homeDate) + " "
				+ text(screen, R.id.homeWeed));
		System.out.println("当前气温: " + text(screen, R.id.homeCurrentTemperature) + "  气温: "
				+ text(screen, R.id.homeTemperature));
		System.out.println("空气质量: " + text(screen, R.id.homeAirQuality) + "  PM2.5: "
				+ text(screen, R.id.homePMTwoPointFive));
		ListAdapter adapter = cars.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh from the adapter, so every car is printed even if the list
			// has not been laid out.
			View row = adapter.getView(i, null, cars);
			System.out.println("车辆: " + text(row, R.id.carNameNumber) + "  城市: " + text(row, R.id.carName) + "  备注: "
					+ text(row, R.id.beizhu) + "  违章: " + text(row, R.id.times) + " 次, 罚款 " + text(row, R.id.totalfee)
					+ " 元, 扣分 " + text(row, R.id.totalscore));
		}
	}
}
