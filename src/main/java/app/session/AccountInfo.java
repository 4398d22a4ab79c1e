/*
 * Holds the signed-in account's identity and token fields, plus the JSON key names used to store
 * it and to sign requests; the copy constructor gives callers a separate snapshot.
 */
package app.session;

/**
 * 用户基本信息
 */
public final class AccountInfo {

	/**
	 * ID, USER_NAME and EXPIRES are the keys UserManager reads back from its stored account file.
	 */
	public static final String ID = "id";
	public static final String USER_NAME = "username";
	public static final String EXPIRES = "expires";
	public static final String ACCESS_TOKEN = "accessToken";
	public static final String REFRESH_TOKEN = "refreshToken";

	public static final String MOBILE = "mobile";
	public static final String TOKEN = "token";
	public static final String TIMESTAMP = "t";

	public String username;
	public String id;
	// token过期时间
	public String expires;
	// accesstoken
	public String accessToken;
	// refreshtoken
	public String refreshToken;

	public AccountInfo() {
	}

	public AccountInfo(AccountInfo accountInfo) {
		this.username = accountInfo.username;
		this.id = accountInfo.id;
		this.expires = accountInfo.expires;
		this.accessToken = accountInfo.accessToken;
		this.refreshToken = accountInfo.refreshToken;
	}
}
