/*
 * Carries the WeChat profile fields that fetchWechatUser reads and loginWithWechat signs and
 * sends. The constants name both the WeChat reply keys and this app's login query keys, including
 * mobile, token and t.
 */
package app.session;

/**
 * 微信用户信息
 */
public final class WechatUserInfo {

	public static final String OPENID = "openid";
	public static final String NICKNAME = "nickname";
	public static final String CITY = "city";
	public static final String PROVINCE = "province";
	public static final String COUNTRY = "country";
	public static final String HEADIMGURL = "headimgurl";
	public static final String UNIONID = "unionid";
	public static final String SEX = "sex";
	public static final String TIMESTAMP = "t";
	public static final String MOBILE = "mobile";
	public static final String TOKEN = "token";

	// 微信openid
	public String openid;
	// 昵称
	public String nickname;
	// 性别
	public int sex;
	// 用户头像
	public String headImgUrl;
	// unionid
	public String unionId;

	public WechatUserInfo() {
	}
}
