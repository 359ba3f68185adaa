/*
 * Drives the account screens end to end against the BackendStub: registering with an SMS code,
 * logging in, resetting a forgotten password, choosing an avatar and logging out. Failures are
 * caused by adding a path to backend.unreachable or by shortening codeLifetimeMillis. Each outcome
 * is read from the latest toast, the next started activity or the "loginIfon" preferences. The
 * helpers register and resetPassword only fill and submit the form, and each test then waits for
 * the toast it expects.
 */
package com.telvilio.weizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.telvilio.weizhang.activity.ForgetPassWordActivity;
import com.telvilio.weizhang.activity.HeadSelectActivity;
import com.telvilio.weizhang.activity.HomeActivity;
import com.telvilio.weizhang.activity.LoginActivity;
import com.telvilio.weizhang.activity.MyActivity;
import com.telvilio.weizhang.activity.MyMessageActivity;
import com.telvilio.weizhang.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestSupport {

	/**
	 * With a null code, the code the BackendStub last issued for the phone is used; it is read
	 * only after the SMS toast shows that the code was sent.
	 */
	private static RegisterActivity register(String phone, String code, String password) {
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.registerPhoneNumber, phone);
		click(register, R.id.registerGetIdentifyingCode);
		waitForToast("短信发送成功！");
		type(register, R.id.registerIdentifyingCode, code != null ? code : backend.lastCode(phone, "0"));
		type(register, R.id.registerPassWord, password);
		click(register, R.id.registerBtn);
		return register;
	}

	@Test
	public void registerWithTheSmsCodeOpensLogin() {
		// Registration is proven by logging in with the new password, which must reach Home and
		// store a loginKey.
		RegisterActivity register = register("13900000001", null, "abcdef");
		waitForToast("注册成功！");
		waitForStart(register, LoginActivity.class);
		logIn("13900000001", "abcdef");
	}

	@Test
	public void registerRefusesAWrongOrExpiredCodeAndAKnownPhone() {
		register("13900000002", "0000000", "abcdef");
		waitForToast("验证码错误！");
		// A negative lifetime makes every newly issued code already expired by the time it is
		// submitted.
		backend.codeLifetimeMillis = -1;
		register("13900000003", null, "abcdef");
		waitForToast("短信验证码过期！");
		// 13800138000 is the account that logIn() uses by default, so the BackendStub already
		// knows it.
		register("13800138000", null, "abcdef");
		waitForToast("手机号已被注册！");
	}

	@Test
	public void registerThatCannotReachTheServerSaysSo() {
		// Blocking the register path still lets the SMS request through, so only the final step
		// fails.
		backend.unreachable.add("/auth/regist");
		register("13900000006", null, "abcdef");
		waitForToast("注册失败！");
	}

	@Test
	public void smsCodesStopAfterFiveADay() {
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.registerPhoneNumber, "13900000004");
		for (int i = 0; i < 5; i++) {
			// Each click shows the same toast text, so the old toast is cleared first; otherwise
			// waitForToast would pass at once on the previous one. After five successful requests,
			// the sixth click for the same phone is refused.
			ShadowToast.reset();
			click(register, R.id.registerGetIdentifyingCode);
			waitForToast("短信发送成功！");
		}
		click(register, R.id.registerGetIdentifyingCode);
		waitForToast("短信次数超出限制！");
	}

	@Test
	public void loginMovesLocalCarsToTheServerAndHomeListsThem() {
		saveLocalCar("京A12345", "EN2023001234", "LSVAU2180N2123456", "北京", "北京");
		Intent homeIntent = logIn();
		// Binding and local removal are polled, because they may finish after Home has been
		// started.
		waitFor("bound car", () -> backendCars().contains("京A12345"));
		waitFor("local car removed", () -> localCarCount() == 0);
		// The password must not stay in the preferences after login.
		assertFalse(context().getSharedPreferences("loginIfon", Context.MODE_PRIVATE).contains("pwd"));
		HomeActivity home = openHome(homeIntent);
		assertEquals(R.drawable.had_login_my_selecter,
				shadowOf(home.findViewById(R.id.illegalQueryToMyBtn).getBackground()).getCreatedFromResId());
		View row = carRow(home, 0);
		assertEquals("京A12345", text(row, R.id.carNameNumber));
		// These are the BackendStub's totals for this plate: two violations, one of 200 and 6
		// points, which add up to 300 and 9 as CarListTest also reads.
		assertEquals("2", text(row, R.id.times));
		assertEquals("300", text(row, R.id.totalfee));
		assertEquals("9", text(row, R.id.totalscore));
	}

	@Test
	public void loginWithAWrongPasswordIsRefused() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.loginPhoneNumber, "13800138000");
		type(login, R.id.loginPassWord, "654321");
		click(login, R.id.loginBtn);
		waitForToast("手机号或者密码有误，请核对后再试！");
		// A refused login must not set isLogin.
		assertFalse(context().getSharedPreferences("loginIfon", Context.MODE_PRIVATE).getBoolean("isLogin", false));
	}

	@Test
	public void loginThatCannotReachTheServerSaysSoAndKeepsTheLocalCars() {
		saveLocalCar("京A12345", "EN2023001234", "LSVAU2180N2123456", "北京", "北京");
		backend.unreachable.add("/auth/login");
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.loginPhoneNumber, "13800138000");
		type(login, R.id.loginPassWord, "123456");
		click(login, R.id.loginBtn);
		waitForToast("登录失败！");
		backend.unreachable.remove("/auth/login");
		// With login reachable again but binding blocked, login still reaches Home, and the local
		// car must stay because it was never stored on the server.
		backend.unreachable.add("/car/bind");
		logIn();
		assertEquals(1, localCarCount());
	}

	private static ForgetPassWordActivity resetPassword(String phone, String password) {
		ForgetPassWordActivity forget = start(ForgetPassWordActivity.class);
		type(forget, R.id.forgetPassWordPhoneNumber, phone);
		click(forget, R.id.forgetPassWordGetIdentifyingCodeBtn);
		waitForToast("短信发送成功！");
		type(forget, R.id.forgetPassWordIdentifyingCode, String.valueOf(backend.lastCode(phone, "1")));
		type(forget, R.id.forgetPassWordNewPassWord, password);
		type(forget, R.id.forgetPassWordTruePassWord, password);
		click(forget, R.id.forgetPassWordFinshBtn);
		return forget;
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		ForgetPassWordActivity forget = resetPassword("13800138000", "newpass");
		waitForToast("密码修改成功！");
		waitForStart(forget, LoginActivity.class);
		logIn("13800138000", "newpass");
	}

	@Test
	public void forgottenPasswordOfAnUnregisteredPhoneIsRefused() {
		resetPassword("13900000005", "newpass");
		waitForToast("手机号未注册！");
	}

	@Test
	public void forgottenPasswordCodeTakesASpacedPhoneAndAnUnreachableResetSaysSo() {
		ForgetPassWordActivity forget = start(ForgetPassWordActivity.class);
		// A phone number typed with spaces still gets the SMS-sent toast; the reset below then
		// uses the plain number.
		type(forget, R.id.forgetPassWordPhoneNumber, "138 0013 8000");
		click(forget, R.id.forgetPassWordGetIdentifyingCodeBtn);
		waitForToast("短信发送成功！");
		// Cleared so that resetPassword waits for its own SMS toast instead of matching this one.
		ShadowToast.reset();
		backend.unreachable.add("/auth/editpwd");
		resetPassword("13800138000", "newpass");
		waitForToast("服务器异常！");
	}

	@Test
	public void chosenAvatarIsShownOnThePersonalPage() {
		// A controller is kept so the page can be paused and resumed by hand, which is what makes
		// onResume reload the avatar.
		ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
		MyActivity my = controller.get();
		click(my, R.id.myHeadImage);
		HeadSelectActivity heads = start(HeadSelectActivity.class, waitForStart(my, HeadSelectActivity.class));
		click(heads, R.id.headThree);
		assertTrue(heads.isFinishing());
		// Resuming while HeadSelectActivity.isSelectHead is set reloads headImage, and the flag
		// must be lowered afterwards.
		controller.pause().resume();
		ImageView avatar = (ImageView) my.findViewById(R.id.myHeadImage);
		assertEquals(R.drawable.headimagethree, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		assertFalse(HeadSelectActivity.isSelectHead);
	}

	@Test
	public void personalPageShowsTheAccountAndLogsOut() {
		HomeActivity home = start(HomeActivity.class, logIn());
		click(home, R.id.illegalQueryToMyBtn);
		MyActivity my = start(MyActivity.class, waitForStart(home, MyActivity.class));
		assertEquals("13800138000", text(my.getWindow().getDecorView(), R.id.myNiceName));
		click(my, R.id.mynew);
		start(MyMessageActivity.class, waitForStart(my, MyMessageActivity.class));
		waitForToast("恭喜您，暂无新的违章消息！");
		// Logout must drop isLogin and loginKey and also finish the page, not only open
		// LoginActivity.
		click(my, R.id.out_to_login);
		waitForStart(my, LoginActivity.class);
		SharedPreferences login = context().getSharedPreferences("loginIfon", Context.MODE_PRIVATE);
		assertFalse(login.contains("isLogin"));
		assertFalse(login.contains("loginKey"));
		assertTrue(my.isFinishing());
	}
}
