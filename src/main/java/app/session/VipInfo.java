/*
 * Holds one cached VIP entry: a type id and its expiry text.
 */
package app.session;

/**
 * 会员信息
 */
public final class VipInfo {

	public static final String VIP_ID = "vip_id";
	public static final String EXPIRES = "expires";
	// 类型
	public int vipId;
	// 会员到期时间
	public String expires;

	public VipInfo() {
	}
}
