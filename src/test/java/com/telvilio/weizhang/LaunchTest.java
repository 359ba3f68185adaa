package com.telvilio.weizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.telvilio.weizhang.activity.HomeActivity;
import com.telvilio.weizhang.activity.WelcomeActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTestSupport {

	private Intent launch() {
		Intent main = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		WelcomeActivity welcome = start(WelcomeActivity.class, main);
		Intent home = waitForStart(welcome, HomeActivity.class);
		assertTrue(welcome.isFinishing());
		return home;
	}

	@Test
	public void welcomeFetchesTheWeatherAndOpensHome() {
		launch();
		assertTrue(WelcomeActivity.weatherResult.contains("\"city\":\"北京\""));
	}

	@Test
	public void homeShowsTodaysWeatherWithIconAndAirQualityWords() {
		HomeActivity home = start(HomeActivity.class, launch());
		View screen = home.getWindow().getDecorView();
		waitFor("weather", () -> text(screen, R.id.homeCity).equals("北京"));
		assertEquals(LocalDate.now().toString(), text(screen, R.id.homeDate));
		assertTrue(text(screen, R.id.homeWeed).startsWith("星期"));
		assertEquals("2C", text(screen, R.id.homeCurrentTemperature));
		assertEquals("-6~4℃", text(screen, R.id.homeTemperature));
		assertEquals("良", text(screen, R.id.homeAirQuality));
		assertEquals("良", text(screen, R.id.homePMTwoPointFive));
		assertNotNull(((ImageView) home.findViewById(R.id.homeWeatherIcon)).getDrawable());
	}

	@Test
	public void backTwiceOnHomeExits() {
		HomeActivity home = start(HomeActivity.class);
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序！", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void homeOffersANewerVersionForDownload() {
		backend.latestVersion = "1.1";
		HomeActivity home = start(HomeActivity.class);
		waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1:8090/download/weizhang.apk", download.getDataString());
	}
}
