/*
 * Tests ManagerModel.login against a StandInServer started for each test. The login helper hashes
 * the password with LoginActivity.md5, waits until the Recorder has answered, and returns it so
 * its code, message and object can be checked.
 */
package com.galteria.education.teacher.utils.net.model;

import com.galteria.education.teacher.Recorder;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.bean.TeacherInfo;
import com.galteria.education.teacher.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ManagerModelTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Recorder<TeacherInfo> login(String account, String password) throws Exception {
        // The anonymous subclass keeps TeacherInfo as a type argument readable at runtime.
        final Recorder<TeacherInfo> callback = new Recorder<TeacherInfo>() {
        };
        new ManagerModel().login(account, LoginActivity.md5(password), callback);
        StandInSupport.await(callback::answered);
        return callback;
    }

    @Test
    public void loginWithTheRightPasswordGivesTheTeacherAndAToken() throws Exception {
        Recorder<TeacherInfo> callback = login("13800000002", "123456");
        // A null code marks success; the object then carries both the teacher and a token.
        assertNull(callback.code);
        assertEquals("李老师", callback.object.teacher.realname);
        assertEquals(2, callback.object.teacher.userId);
        assertNotNull(callback.object.token);
    }

    @Test
    public void aWrongPasswordAndAnUnknownAccountAreRefusedWithTheirCodes() throws Exception {
        Recorder<TeacherInfo> wrong = login("13800000002", "654321");
        // A refusal fills code and message and leaves object null; a wrong password gives 3003 and
        // an unknown account gives 2001.
        assertEquals(Integer.valueOf(3003), wrong.code);
        assertEquals("密码错误", wrong.message);
        assertNull(wrong.object);

        Recorder<TeacherInfo> unknown = login("13899999999", "123456");
        assertEquals(Integer.valueOf(2001), unknown.code);
        assertEquals("账户不存在！", unknown.message);
    }
}
