/*
 * Builds the exam and exercise tabs' data from two sources: checkMockAvailable turns
 * app.base.ApiRequest's result into a MockStatus flag, and getUserInfo fills qqGroup on
 * UserManager's user info from request.AppStatusCache.
 */
package account;

import app.session.UserInfo;
import app.session.UserManager;

/**
 * Mock-paper availability and the current user's info for the exam and exercise tabs.
 */
public class ApiRequest {

    public static final class MockStatus {
        public final boolean available;

        public MockStatus(boolean available) {
            this.available = available;
        }

        public boolean isAvailable() {
            return available;
        }
    }

    /** Asks the server (network: call off the UI thread). */
    public MockStatus checkMockAvailable() {
        // Each call builds a new app.base.ApiRequest, so the flag is true only when that fetch
        // finds mock_open set to 1.
        return new MockStatus(new app.base.ApiRequest().execute().isSuccess());
    }

    /** A copy of the cached user info with the stored QQ group, or null when none is cached. */
    public UserInfo getUserInfo() {
        UserInfo info = UserManager.getInstance().getUserInfo();
        if (info != null) {
            // qqGroup is set again on every call, so it follows the latest stored status.
            info.qqGroup = new request.AppStatusCache().getConfig().groupNumber;
        }
        return info;
    }
}
