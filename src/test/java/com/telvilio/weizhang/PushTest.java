package com.telvilio.weizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.telvilio.weizhang.activity.HomeActivity;
import com.telvilio.weizhang.activity.IllegalQueryResultActivity;
import com.telvilio.weizhang.activity.LoginActivity;
import com.telvilio.weizhang.activity.MyActivity;
import com.telvilio.weizhang.activity.MyMessageActivity;
import com.telvilio.weizhang.receiver.PushDemoReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PushTest extends AppTestSupport {

	/** What the push service would broadcast: this phone's client id and a violation notice. */
	private static void push(String plate) {
		context().sendBroadcast(new Intent("com.telvilio.weizhang.action.PUSH").putExtra("clientid", "client-42")
				.putExtra("payload", "{\"carnum\":\"" + plate + "\",\"date\":\"2026-12-16\"}"));
		idle();
	}

	@Test
	public void pushedViolationLeadsFromHomeThroughMyMessagesToTheResults() {
		Intent homeIntent = logIn();
		push("京A12345");
		assertEquals("client-42", LoginActivity.clientID);
		HomeActivity home = start(HomeActivity.class, homeIntent);
		MyActivity my = start(MyActivity.class, waitForStart(home, MyActivity.class));
		assertEquals("京A12345", context().getSharedPreferences("geTui", Context.MODE_PRIVATE).getString("carNumber", null));
		click(my, R.id.mynew);
		MyMessageActivity messages = start(MyMessageActivity.class, waitForStart(my, MyMessageActivity.class));
		Intent results = waitForStart(messages, IllegalQueryResultActivity.class);
		assertEquals("京A12345", results.getStringExtra("carBrandMessage"));
		IllegalQueryResultActivity shown = start(IllegalQueryResultActivity.class, results);
		assertEquals(2, ((ListView) shown.findViewById(R.id.illegalMessageList)).getAdapter().getCount());
	}

	@Test
	public void homeOpensThePersonalPageOnlyOncePerPush() {
		push("沪B67890");
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		waitForStart(controller.get(), MyActivity.class);
		assertNull(PushDemoReceiver.geTuiCarBrandNumber);
		controller.pause().resume();
		idle();
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
