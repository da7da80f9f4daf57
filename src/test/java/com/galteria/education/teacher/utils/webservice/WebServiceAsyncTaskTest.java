/*
 * Tests the SOAP login round trip against a StandInServer started for each test. call() sends
 * LoginServiceImpl.userLogin with the given args through BaseWebservice.requestWebService and
 * waits until the callback has set a state. read() parses the reply with
 * WebserviceTools.getBeanList into a Result holding a list of SysUser. State 1 comes with a reply,
 * while -1 comes when nothing listens on the configured port.
 */
package com.galteria.education.teacher.utils.webservice;

import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.config.Settings;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The SOAP round trip: WebServiceAsyncTask over HTTP to the stand-in, its reply read by WebserviceTools. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceAsyncTaskTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object[] call(String... args) throws Exception {
        // Slot 0 holds the result and slot 1 the boxed state; the wait checks the state because
        // every callback sets it.
        final Object[] answer = new Object[2];
        BaseWebservice.requestWebService("LoginServiceImpl", "userLogin", args,
                new BaseWebservice.OnCallbackListener() {
                    @Override
                    public void onCallback(Object result, int state) {
                        answer[0] = result;
                        answer[1] = state;
                    }
                });
        StandInSupport.await(() -> answer[1] != null);
        return answer;
    }

    private static Result<SysUser> read(Object reply) throws Exception {
        // The anonymous TypeToken subclass carries List<SysUser> as its generic superclass, which
        // Gson reads as the target type.
        return WebserviceTools.getBeanList(new JSONObject(reply.toString()),
                new TypeToken<List<SysUser>>() {
                }.getType(), true);
    }

    @Test
    public void userLoginAnswersTheUserWithItsClassesAndRights() throws Exception {
        Object[] answer = call("13800000002", "123456");
        // State 1 means a reply came back.
        assertEquals(1, answer[1]);
        Result<SysUser> result = read(answer[0]);
        assertTrue(result.isSuccess());
        // The user is the first element of the data list.
        SysUser user = result.getData().get(0);
        assertEquals("李老师", user.getRealname());
        assertEquals(2, user.getClassesList().size());
        assertEquals("MAILBOX", user.getRoleMenuList().get(0).getModuleCode());
    }

    @Test
    public void aWrongPasswordIsNoSuccessAndNoServerIsStateMinusOne() throws Exception {
        // A wrong password still gets a reply, but its Result is not a success.
        assertFalse(read(call("13800000002", "000000")[0]).isSuccess());

        int free;
        // Binding port 0 and closing the socket yields a port with nothing listening, so
        // connecting to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            free = socket.getLocalPort();
        }
        // Changing "ws_port" sends the next call to that closed port, which the callback reports
        // as state -1.
        Settings.getSettingDb().edit().putString("ws_port", String.valueOf(free)).commit();
        assertEquals(-1, call("13800000002", "123456")[1]);
    }
}
