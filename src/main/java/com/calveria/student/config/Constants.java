/*
 * Collects shared string keys, request codes and storage paths as static fields that other code
 * reads by name. Most are final constants, but FROM, REQUEST_PERMISSION, the directory paths,
 * photesize and the keys on the last two lines are plain statics that any code can reassign at run
 * time.
 */
package com.calveria.student.config;

import android.os.Environment;

/**
 * 常量
 */
public class Constants {

    public final static String UID = "uid";
    public final static String STUDENT_NAME ="student_name";
    public final static String STUDENT_AVATAR = "student_avatar";
    public final static String STUDENT_AGE = "student_age";
    public final static String STUDENT_SEX = "student_sex";
    public final static String WORD_PASS = "word_pass";

    public static final int REQUEST_PERMISSION_CODE_1 = 4;
    // 权限requestCode
    public static final int REQUEST_PERMISSION_CODE = 3;

    public static String FROM = "from";

    /**
     * This is a string, so a code must be held as the text "200" for equals to match it; a numeric
     * 200 never equals it.
     */
    public static final String REQUEST_SUCCESS_CODE = "200";
    public static final String FileProviderValue = "com.calveria.student.fileprovider";
    public static int REQUEST_PERMISSION = 3;
    public static final int PERMISSION_REQUESTCODE = 1;
    // 蓝牙开启requestCode
    public static final int REQUEST_ENABLE_BT_CODE = 10001;
    // 相册选择requestCode
    public static final int REQUEST_CHOOSE_PHOTO_CODE = 10002;
    // 开启拍照requestCode
    public static final int REQUEST_TACKPIC_CODE = 10003;
    // 图片裁剪requestCode
    public static final int REQUEST_CROP_IMAGE_CODE = 10004;
    /**
     * Each path is built once, when the class is first loaded, by appending a fixed suffix to the
     * external storage root's path. A later change to that root does not change these strings.
     */
    public static String sampleDir = Environment.getExternalStorageDirectory() + "/zrodo/sample/";
    public static String marketDir = Environment.getExternalStorageDirectory() + "/zrodo/market/";
    public static String spszDir = Environment.getExternalStorageDirectory() + "/zrodo/spsz/";
    public static String down_path = Environment.getExternalStorageDirectory() + "/zrodo/zrodo_download";

    public static String user_info_dir = Environment.getExternalStorageDirectory() + "/zrodo/user_info/";
    public static  int photesize = 100;

    public final static String BOOTH = "Booth";
    public final static String SAMPLE_TYPE = "SampleProduct";
    public final static String SAMPLE_NAME = "SampleName";
    public static final String SAMPLE_REA = "SampleRea";
    public static String SETTING_ACTIVITY = "setting", BASEDATA = "Base_Data", SHARE_CONFIG = "config";
    public static String LOGIN_NAME = "login", LOGIN_PWD = "pwd", DEVICE_TOKEN = "devices_token", SCHOOL_ID = "school_id";


}
