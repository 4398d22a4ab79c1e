package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ConfigManager;
import app.config.UserSettings;
import server.BackendServer;
import util.FileUtil;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
    BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(8765);
        server.log = false;
        UserManager.getInstance().clearLogin();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in with the server's login data: the profile, then the account, which tells the listeners. */
    static UserManager login(BackendServer server, BackendServer.Session session) {
        UserManager manager = UserManager.getInstance();
        String data = server.userJson(session.uid).toString();
        manager.saveUserInfo(manager.parseUserInfo(data));
        manager.saveAccount(manager.parseAccount(data));
        return manager;
    }

    @Test
    public void refreshReadsVipLevelFromTheServer() {
        BackendServer.Session session = server.createUser("13700000001");
        UserManager manager = login(server, session);

        assertEquals(0, manager.refreshUserInfo().code);
        assertEquals(1, manager.getUserInfo().vipLevel);
        assertFalse(manager.getUserInfo().isVip());

        server.setVip(session.uid, "1", "2030-12-31");
        assertEquals(0, manager.refreshUserInfo().code);
        assertEquals(2, manager.getUserInfo().vipLevel);
        assertTrue(manager.getUserInfo().isVip());
        // The profile survives a restart through the "userinfo" file.
        assertTrue(FileUtil.readString("userinfo").contains(session.uid));
    }

    @Test
    public void invalidSessionClearsLogin() {
        BackendServer.Session session = server.createUser("13700000002");
        UserManager manager = login(server, session);
        server.expire(session.uid);

        assertEquals(-1, manager.refreshUserInfo().code);
        assertFalse(manager.isLoggedIn());
        assertNull(manager.getAccount());
        assertEquals("", FileUtil.readString("account"));
    }

    @Test
    public void loginSyncsTheFourModes() throws Exception {
        JSONArray config = server.store.array("app_config");
        for (int i = 0; i < config.length(); i++) {
            // config_id "1".."4" get values 11..14, so a swapped mode shows.
            config.getJSONObject(i).put("config_value", String.valueOf(10 + config.getJSONObject(i).getInt("config_id")));
        }
        login(server, server.createUser("13700000003"));

        UserSettings settings = ConfigManager.getInstance().copyConfig();
        for (int wait = 0; wait < 100 && settings.errorMode == 0; wait++) {
            Thread.sleep(50);
            settings = ConfigManager.getInstance().copyConfig();
        }
        assertEquals(11, settings.exerciseMode);
        assertEquals(12, settings.examMode);
        assertEquals(13, settings.noteSynMode);
        assertEquals(14, settings.errorMode);
        assertTrue(FileUtil.readString("persioninfo").contains("\"error_mode\":14"));
    }
}
