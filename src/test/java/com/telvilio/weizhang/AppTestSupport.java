/*
 * Shared base for the Robolectric tests. It keeps one BackendStub server for the whole run and
 * gives tests short helpers to start activities, type, click and wait, and to read the
 * preferences, the local car table and the server's car list. The app's screens pass data to each
 * other through static fields, which survive between tests in one process, so resetState clears
 * them and the BackendStub before each test. All waiting goes through waitFor, which turns the
 * main looper by hand so that messages posted by the app's worker threads get delivered.
 */
package com.telvilio.weizhang;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;

import com.telvilio.weizhang.activity.AddCarQueryActivity;
import com.telvilio.weizhang.activity.HeadSelectActivity;
import com.telvilio.weizhang.activity.HomeActivity;
import com.telvilio.weizhang.activity.LoginActivity;
import com.telvilio.weizhang.activity.ModifyCarActivity;
import com.telvilio.weizhang.activity.WelcomeActivity;
import com.telvilio.weizhang.dbhelper.DBHelper;
import com.telvilio.weizhang.receiver.PushDemoReceiver;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the backend stand-in once, resets it and the app's static state before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	protected static BackendStub backend;

	@Before
	public void resetState() throws IOException {
		// Created on first use and then kept, so the port is bound only once for every subclass;
		// reset gives each test fresh server data.
		if (backend == null) {
			backend = new BackendStub(BackendStub.PORT);
		}
		backend.reset();
		// Each of these lines returns a static field shared between screens to null or an empty
		// string, so one test's login, selection or push cannot reach the next test.
		WelcomeActivity.weatherResult = null;
		PushDemoReceiver.geTuiCarBrandNumber = null;
		HeadSelectActivity.isSelectHead = false;
		HomeActivity.homeActivity = null;
		AddCarQueryActivity.addCarQueryActivity = null;
		AddCarQueryActivity.hadSelectCity = null;
		AddCarQueryActivity.selectProvince = "";
		AddCarQueryActivity.brand = null;
		ModifyCarActivity.hadSelectProvince = "";
		ModifyCarActivity.hadSelectCity = "";
		LoginActivity.clientID = "";
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, as the worker threads post to it. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// The wait allows 20 seconds in all, polled every 50 ms. The condition is tested right
		// after each idle, so a result that is already posted passes on the first pass without any
		// sleep.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Once the deadline passes, this fails the test with the name of what was being waited
			// for.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the activity to start another one of the given class and returns its intent. */
	protected static Intent waitForStart(Activity from, Class<? extends Activity> target) {
		// A one-element array gives the lambda a slot it can write to.
		Intent[] started = new Intent[1];
		waitFor("start of " + target.getSimpleName(), () -> {
			// Each call takes the next started intent off the queue. Intents for other classes
			// that come before the target are dropped along the way, and polling stops once the
			// target has been found.
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null && next.getComponent().getClassName().equals(target.getName())) {
				started[0] = next;
			}
			return started[0] != null;
		});
		return started[0];
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs create, start, post-create and resume and then makes the window visible, so
		// views can be clicked right away.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(context(), type));
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(View view, int id) {
		return String.valueOf(((TextView) view.findViewById(id)).getText());
	}

	protected static void click(Activity activity, int id) {
		// performClick returns false when no listener is attached, so a missing listener fails
		// here instead of passing silently.
		assertTrue(activity.findViewById(id).performClick());
	}

	protected static void saveLocalCar(String plate, String engine, String frame, String province, String city) {
		ContentValues values = new ContentValues();
		values.put("carnameNumber", plate);
		values.put("province", province);
		values.put("city", city);
		values.put("enginnum", engine);
		values.put("racknum", frame);
		// Every saved car gets brand "1" and the same remarks, which the car-list tests read back.
		values.put("carbrand", "1");
		values.put("beizhu", "上班用车");
		DBHelper helper = new DBHelper(context());
		helper.insert(values);
		helper.close();
	}

	/** Logs in through LoginActivity and returns the Home intent it starts. */
	protected static Intent logIn() {
		return logIn("13800138000", "123456");
	}

	protected static Intent logIn(String account, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.loginPhoneNumber, account);
		type(login, R.id.loginPassWord, password);
		click(login, R.id.loginBtn);
		Intent home = waitForStart(login, HomeActivity.class);
		// A stored loginKey shows that the server accepted the login; reaching Home alone is not
		// enough.
		assertNotNull(loginKey());
		return home;
	}

	protected static int localCarCount() {
		// Counts every row in the local car table, giving 0 when no car is saved.
		return new DBHelper(context()).query().getCount();
	}

	/** Opens Home and waits for its car list. */
	protected static HomeActivity openHome(Intent intent) {
		HomeActivity home = start(HomeActivity.class, intent);
		waitFor("car list", () -> ((ListView) home.findViewById(R.id.homeCarListView)).getAdapter() != null);
		return home;
	}

	protected static View carRow(HomeActivity home, int position) {
		ListView list = (ListView) home.findViewById(R.id.homeCarListView);
		// Builds the row view for one position directly, without a recycled view.
		return list.getAdapter().getView(position, null, list);
	}

	protected static String loginKey() {
		return context().getSharedPreferences("loginIfon", Context.MODE_PRIVATE).getString("loginKey", null);
	}

	/** Reads the logged-in account's cars from the backend stand-in, to see what the app stored there. */
	protected static String backendCars() {
		// Calls the BackendStub over HTTP with the stored loginKey, bypassing the app, and returns
		// the raw response body.
		try (InputStream in = new URL("http://127.0.0.1:" + BackendStub.PORT + "/car/getcar?key=" + loginKey()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
