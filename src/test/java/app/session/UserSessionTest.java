/*
 * Robolectric tests of the UserManager singleton against a local BackendServer on port 8765. Every
 * test starts a fresh server and clears any login first, because the singleton outlives individual
 * tests. The static login helper feeds the server's user JSON to both parsers, as a phone login
 * would. The tests then check that refreshUserInfo copies the VIP level, that an ended session
 * wipes the stored account, that signing in pulls the four mode settings into ConfigManager, and
 * that buildAuthParams signs its query.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiConstants;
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
        // A login left behind by an earlier test in the same JVM would otherwise carry over into
        // this one.
        UserManager.getInstance().clearLogin();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in with the server's login data: the profile, then the account, which tells the listeners. */
    static UserManager login(BackendServer server, BackendServer.Session session) {
        UserManager manager = UserManager.getInstance();
        // One JSON document from the server serves both parseUserInfo and parseAccount.
        String data = server.userJson(session.uid).toString();
        manager.saveUserInfo(manager.parseUserInfo(data));
        manager.saveAccount(manager.parseAccount(data));
        return manager;
    }

    @Test
    public void refreshReadsVipLevelFromTheServer() {
        BackendServer.Session session = server.createUser("13700000001");
        UserManager manager = login(server, session);

        // Code 0 means success. A new user refreshes to vipLevel 1, which isVip reports as not a
        // VIP.
        assertEquals(0, manager.refreshUserInfo().code);
        assertEquals(1, manager.getUserInfo().vipLevel);
        assertFalse(manager.getUserInfo().isVip());

        // After the server marks the user VIP with flag "1" and an end date, the next refresh
        // gives level 2 and isVip true.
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

        // An ended session does more than fail with -1: it drops the login, leaving no account in
        // memory and the "account" file emptied to "".
        assertEquals(-1, manager.refreshUserInfo().code);
        assertFalse(manager.isLoggedIn());
        assertNull(manager.getAccount());
        assertEquals("", FileUtil.readString("account"));
    }

    @Test
    public void loginSyncsTheFourModes() throws Exception {
        // The config rows are changed in the server's store before login, so the sync that login
        // sets off reads these values.
        JSONArray config = server.store.array("app_config");
        for (int i = 0; i < config.length(); i++) {
            // config_id "1".."4" get values 11..14, so a swapped mode shows.
            config.getJSONObject(i).put("config_value", String.valueOf(10 + config.getJSONObject(i).getInt("config_id")));
        }
        login(server, server.createUser("13700000003"));

        UserSettings settings = ConfigManager.getInstance().copyConfig();
        // The mode sync finishes on its own thread. This polls at most 100 times 50 ms (about 5 s)
        // and takes errorMode leaving 0 as the sign the sync has landed.
        for (int wait = 0; wait < 100 && settings.errorMode == 0; wait++) {
            Thread.sleep(50);
            settings = ConfigManager.getInstance().copyConfig();
        }
        assertEquals(11, settings.exerciseMode);
        assertEquals(12, settings.examMode);
        assertEquals(13, settings.noteSynMode);
        assertEquals(14, settings.errorMode);
        // The synced modes are also written to the "persioninfo" file as JSON.
        assertTrue(FileUtil.readString("persioninfo").contains("\"error_mode\":14"));
    }

    @Test
    public void authQueryIsSignedOverTheSortedFields() throws Exception {
        String query = UserManager.getInstance().buildAuthParams("42", "100");
        // The query order is uid, expires, token, t. The token must be 32 lowercase hex digits,
        // and t a whole number of seconds.
        Matcher m = Pattern.compile("uid=42&expires=100&token=([0-9a-f]{32})&t=(\\d+)").matcher(query);
        assertTrue(query, m.matches());
        // The expected token is recomputed independently. The day comes from t in the local zone.
        // The MD5 covers the non-token fields sorted by key ("expires=100&t=<t>&uid=42"), then the
        // shared key, then that day.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(m.group(2)) * 1000));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("expires=100&t=" + m.group(2) + "&uid=42"
                + ApiConstants.sharedKey + day).getBytes(StandardCharsets.UTF_8));
        // "%032x" pads with leading zeros. BigInteger's own hex string would drop them whenever
        // the digest starts with a zero nibble.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), m.group(1));
    }
}
