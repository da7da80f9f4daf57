/*
 * Tests the reset-password flow from LoginActivity's forgot-password link: CodeActivity asks the
 * StandInServer to text a code, then sends that code with a new password. Each test starts from a
 * fresh install, opens the login screen, clicks the link and builds CodeActivity from the intent
 * it started, so the login screen stays open behind it. askForACode reads the texted code from the
 * server's SMS outbox, and submit fills the code and both password fields and then clicks submit.
 * tearDown cancels the send button's timer before stopping the server.
 */
package com.galteria.education.teacher.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: a forgotten password, reset with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class CodeActivityTest {

    private StandInServer server;
    private LoginActivity login;
    private CodeActivity<?> code;

    @Before
    public void setUp() throws Exception {
        server = StandInSupport.startServer();
        StartSupport.freshInstall();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgetpassworld).performClick();
        Intent forget = shadowOf(login).getNextStartedActivity();
        code = Robolectric.buildActivity(CodeActivity.class, forget).setup().get();
    }

    @After
    public void tearDown() {
        // Cancelling the timer keeps it from ticking on into later tests.
        if (code.timer != null) {
            code.timer.cancel();
        }
        server.stop();
    }

    private void type(int id, String text) {
        ((EditText) code.findViewById(id)).setText(text);
    }

    private String askForACode(String mobile, String toast) throws Exception {
        type(R.id.username_tv, mobile);
        code.findViewById(R.id.btn_send_sms).performClick();
        // Waiting for the exact expected toast both times the request and checks its outcome.
        StandInSupport.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // Each outbox entry is an array whose second slot holds the code; the newest entry is
        // taken, and null is returned when nothing was ever sent.
        return server.store.smsOutbox.isEmpty() ? null : server.store.smsOutbox.get(server.store.smsOutbox.size() - 1)[1];
    }

    private void submit(String smsCode, String password) {
        type(R.id.auth_code_tv, smsCode);
        type(R.id.new_password_tv, password);
        // The same password goes into both the new and the confirm fields, so a refusal comes from
        // the code or the password format, not from a mismatch.
        type(R.id.ensure_password_tv, password);
        code.findViewById(R.id.submit_bt).performClick();
    }

    @Test
    public void anSmsCodeSetsANewPasswordThatLogsInInsteadOfTheOldOne() throws Exception {
        String sms = askForACode("13800000002", "验证码发送成功！");
        TextView send = (TextView) code.findViewById(R.id.btn_send_sms);
        // After a successful send the button stops taking clicks and shows a countdown ending in
        // (s).
        assertFalse(send.isClickable());
        assertTrue(send.getText().toString().endsWith("(s)"));

        submit(sms, "654321");
        StandInSupport.await(code::isFinishing);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        // A successful reset also finishes the login screen behind it and starts a new
        // LoginActivity.
        assertTrue(login.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(code).getNextStartedActivity().getComponent().getClassName());
        // The server stores the md5 of the new password.
        assertEquals(LoginActivity.md5("654321"),
                server.store.find("users", "mobile", "13800000002").getString("password"));

        // Logging in with the old password is refused, and the login screen stays open.
        LoginActivity old = StartSupport.typeAndLogIn("13800000002", "123456", false);
        StandInSupport.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());
        // The new password logs in through to HomeActivity.
        assertEquals(HomeActivity.class.getName(),
                StartSupport.logIn("13800000002", "654321", false).getComponent().getClassName());
    }

    @Test
    public void anUnknownMobileAWrongCodeAndAnExpiredCodeAreRefused() throws Exception {
        askForACode("13811111111", "此手机号尚未在平台上注册");
        String sms = askForACode("13800000002", "验证码发送成功！");

        // Picks a code that surely differs from the texted one: 111111 if the texted code happens
        // to be 000000, otherwise 000000.
        submit(sms.equals("000000") ? "111111" : "000000", "654321");
        StandInSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Moving the server's clock 11 minutes ahead makes the code just sent count as expired,
        // even though the correct code is submitted.
        server.store.clockSkew = 11 * 60 * 1000L;
        submit(sms, "654321");
        StandInSupport.await(() -> "该验证码已过期或不存在".equals(ShadowToast.getTextOfLatestToast()));

        // Neither refusal ends the screen or changes the stored password.
        assertFalse(code.isFinishing());
        assertEquals(LoginActivity.md5("123456"),
                server.store.find("users", "mobile", "13800000002").getString("password"));
    }

    @Test
    public void aNewPasswordWithASpaceIsRefusedAndTheOldOneIsKept() throws Exception {
        String sms = askForACode("13800000002", "验证码发送成功！");

        submit(sms, "12 3456");
        // Waits for the toast to change from the send-success one, then checks that it is the
        // format refusal caused by the space in the password.
        StandInSupport.await(() -> !"验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新密码格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(code.isFinishing());
        assertEquals(LoginActivity.md5("123456"),
                server.store.find("users", "mobile", "13800000002").getString("password"));
    }
}
