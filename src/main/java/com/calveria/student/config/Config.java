package com.calveria.student.config;

/**
 * 请求API 接口 配置
 *
 */
public class Config {

    /**
     * Every endpoint below is concatenated from BASE_URL once, when the class loads. They are
     * final, so reassigning BASE_URL later does not change any of them. BASE_URL comes from the
     * JVM setting calveria.base_url when it is given (a run or test pointing the app at the
     * backend stand-in), else the school's address.
     */
    private static String BASE_URL = System.getProperty("calveria.base_url", "https://api.example/api/");
    public static final String LOGIN = BASE_URL +"login";//登陆
    public static final String GET_CODE = BASE_URL +"getcode";//验证码
    public static final String SET_CONFIRM_PWD = BASE_URL +"setConfirmPwd";
    public static final String SIGN_AGREEMENT = BASE_URL+"singAgreement";
    public static final String CHECK_PWD = BASE_URL+"checkPwd";
    public static final String UPLOAD = BASE_URL+"upload";
    public static final String GET_TODAY_COURSE = BASE_URL+"getTodayCourse";//获取今天的课程表
    public static final String GET_TODAY_QJ_COURSE = BASE_URL+"getTodayQjCourse";
    public static final String GET_SAFE_SCHOOL = BASE_URL+"getSafeschool";
    public static final String SAVE_SAFE_SCHOOL = BASE_URL+"saveSafeschool";

    public static final String APPLY_FOR_LEAVE = BASE_URL+"applyForLeave";
    public static final String GET_USER_INFO = BASE_URL+"getUserInfo";//获取用户信息
    public static final String CANCEL_LEAVE_SELF = BASE_URL+"chanelLeaveSelf";
    public static final String SET_LEAVE_SELF = BASE_URL+"setLeaveSelf";
    public static final String SAVE_USER_INFO = BASE_URL+"saveUserInfo";//存储用户信息
    public static final String DEL_PARENT_PIC = BASE_URL+"delParentPic";
    public static final String LOG_OUT = BASE_URL+"logout";//退出登陆
    public static final String CHECK = BASE_URL+"check";
    public static final String EDIT_TOUXIANG = BASE_URL+"edittouxiang";//编辑学生头像
    public static final String GET_AGREEMENT = BASE_URL+"getAgreement";//获取协议内容

}
