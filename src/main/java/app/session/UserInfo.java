/*
 * Holds the logged-in user's cached profile, WeChat binding flag and VIP data, with the JSON keys
 * used for the local cache. The copy constructor makes a new PrivateInfo and a new list, though
 * the VipInfo elements stay shared.
 */
package app.session;

import java.util.ArrayList;

/**
 * 登录用户信息
 */
public final class UserInfo {

	public static final String ID = "id";
	public static final String PRIVATE_INFO = "private_info";
	public static final String VIP_INFO = "vip_info";
	public static final String VIP_LEVEL = "vip";
	public static final String BAND_WECHAT = "band_wechat";

	public String id;
	// 个人信息
	public PrivateInfo privateInfo;
	
	public int bandWechat;

	// vip等级
	public int vipLevel;
	// vip信息数组
	public ArrayList<VipInfo> vipList;

	// QQ group number to join, or null when none was given.
	public String qqGroup;
	
	

	public UserInfo() {
	}

	public UserInfo(UserInfo userInfo) {
		this.id = userInfo.id;
		if (null != userInfo.privateInfo) {
			this.privateInfo = new PrivateInfo(userInfo.privateInfo);
		}

		this.vipLevel = userInfo.vipLevel;
		if (null != userInfo.vipList) {
			this.vipList = new ArrayList<VipInfo>(userInfo.vipList);
		}
		this.bandWechat = userInfo.bandWechat;;
		this.qqGroup = userInfo.qqGroup;
	}

	public final boolean isValid() {
		return null != this.id && !"".equals(this.id);
	}

	public final boolean isWechatBound() {
		return 1 == this.bandWechat;
	}

	/**
	 * Only level 2 counts. refreshUserInfo sets 2 when the server's VIP list is non-empty and 1
	 * otherwise, and a cache without the key loads as -1.
	 */
	public final boolean isVip() {
		return 2 == this.vipLevel;
	}
}
