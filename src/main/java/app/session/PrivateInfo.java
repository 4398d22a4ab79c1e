/*
 * Carries a user's profile: nickname, avatar URL and its locally saved copy, sex, and school,
 * major and year details. The string constants are the keys UserManager uses for the cached
 * profile file. The int ids are read only by the profile upload and are not written to the cache.
 */
package app.session;

/**
 * 用户个人信息
 */
public final class PrivateInfo {

	public static final String NICKNAME = "nickname";
	public static final String HEADIMGURL = "headimgurl";
	public static final String HEADIMGURLLOCAL = "headimgurllocal";
	public static final String SEX = "sex";
	/**
	 * These school keys are used for the local cache only; parseUserInfo reads the server reply
	 * with different school key names.
	 */
	public static final String POSTGRADUATE_SCHOOL = "postgraduate_college";
	public static final String POSTGRADUATE_YEAR = "postgraduate_year";
	public static final String POSTGRADUATE_MAJOR = "postgraduate_major";
	public static final String UNDERGRADUATE_SCHOOL = "undergraduate_college";
	public static final String UNDERGRADUATE_MAJOR = "undergraduate_major";

	// 昵称
	public String nickname;
	// 头像地址
	public String headImgUrl;
	// 本地头像文件存储路径
	public String headImgUrlLocal;
	// 性别
	public int sex;


	// 研究生所在学校
	public String postgraduateSchool;
	// 研究生所在专业
	public String postgraduateMajor;
	// 研究生入学年份
	public String postgraduateYear;
	
	public String undergraduateSchool;
	public String undergraduateMajor;
	
	/**
	 * Numeric ids for the chosen schools and majors; updateUserInfo sends each one only when it is
	 * not 0.
	 */
	public int postgraduateSchoolId;
	public int postgraduateMajorId;
	public int undergraduateSchoolId;
	public int undergraduateMajorId;

	public PrivateInfo() {
	}

	public PrivateInfo(PrivateInfo privateInfo) {
		this.nickname = privateInfo.nickname;
		this.sex = privateInfo.sex;
		this.headImgUrl = privateInfo.headImgUrl;
		this.headImgUrlLocal = privateInfo.headImgUrlLocal;
		
		this.undergraduateSchool = privateInfo.undergraduateSchool;
		this.undergraduateMajor = privateInfo.undergraduateMajor;
	
		this.postgraduateSchool = privateInfo.postgraduateSchool;
		this.postgraduateMajor = privateInfo.postgraduateMajor;
		this.postgraduateYear = privateInfo.postgraduateYear;
	}

}
