/*
 * Opens each of the three query info screens with a carBrandMessage extra and checks that it shows
 * the text and that its button finishes it. An AddCarQueryActivity is started before each one,
 * because closing the no-violation or out-of-time screen also finishes that form, while the error
 * screen leaves it running.
 */
package com.telvilio.weizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.telvilio.weizhang.activity.AddCarQueryActivity;
import com.telvilio.weizhang.activity.IllegalQueryMessageErrorActivity;
import com.telvilio.weizhang.activity.QueryNoIllegalActivity;
import com.telvilio.weizhang.activity.QueryOutOfTimeActivity;

import org.junit.Test;

public class InfoScreensTest extends AppTestSupport {

	private static <T extends Activity> T show(Class<T> type, String message) {
		return start(type, new Intent(context(), type).putExtra("carBrandMessage", message));
	}

	@Test
	public void infoScreensShowTheMessageAndTheirButtonsCloseThem() {
		// The form is started before the info screen so that there is a form for the info screen
		// to close.
		AddCarQueryActivity addCar = start(AddCarQueryActivity.class);
		QueryNoIllegalActivity noIllegal = show(QueryNoIllegalActivity.class, "京A12345 暂无违章");
		assertEquals("京A12345 暂无违章", text(noIllegal.getWindow().getDecorView(), R.id.queryOutOfTimeResult));
		click(noIllegal, R.id.queryOutOfTimeBtn);
		assertTrue(noIllegal.isFinishing());
		assertTrue(addCar.isFinishing());

		addCar = start(AddCarQueryActivity.class);
		QueryOutOfTimeActivity outOfTime = show(QueryOutOfTimeActivity.class, "超出查询时间");
		assertEquals("超出查询时间", text(outOfTime.getWindow().getDecorView(), R.id.queryOutOfTimeResult));
		click(outOfTime, R.id.queryOutOfTimeBackBtn);
		assertTrue(outOfTime.isFinishing());
		assertTrue(addCar.isFinishing());

		addCar = start(AddCarQueryActivity.class);
		IllegalQueryMessageErrorActivity error = show(IllegalQueryMessageErrorActivity.class, "车辆信息有误");
		assertEquals("车辆信息有误", text(error.getWindow().getDecorView(), R.id.queryMessageErrorResult));
		click(error, R.id.queryMessageErrorBtn);
		assertTrue(error.isFinishing());
		// The error screen's button closes only the error screen itself.
		assertFalse(addCar.isFinishing());
	}
}
