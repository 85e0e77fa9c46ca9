/*
 * Collects the result codes that server responses use, as string constants, plus a few int values
 * for a calibration state. The codes are text, not numbers: leading zeros count, and four-digit
 * codes such as "0000" are different strings from six-digit ones such as "000000". Several names
 * share one value, for example LOGIN_INVALID_CODE and PAY_CODE_SUCCESS are both 300009. So a test
 * against one name also matches every other name with that string.
 */
package com.elsavia.meetingrecordmodule.entity.response;

/**
 * Fields of an interface are implicitly public, static and final, so each name is a compile-time
 * constant that can be read directly or inherited by implementing the interface.
 */
public interface OperationResponseCode {

    String CODE_NOACCESS = "900015";
    //    登陆错误
    String ERROR_0013 = "0013";
    // 未登录
    String ERROR_0012 = "0012";
    // 登录1小时
    String ERROR_0015 = "0015";
    // 验证码已失效
    String LOGIN_INVALID_CODE = "300009";
    // 绑定邀请卡功能未开启
    String CARD_EXCEPTION = "900008";
    // 绑定邀请卡功能未开启2 新增逻辑
    String CARD_EXCEPTION_NEW = "300006";
    // 失败次数过多,请您两分钟后重新操作
    String PAY_CODE_DOING = "300008";
    // 该付费卡尚未使用,您已获赠100分钟会议服务时长
    String PAY_CODE_SUCCESS = "300009";
    /**
     * CARD_HAS_BOUND has the same value, 300005, as CODE_CRRE_CARD_DISABILITY_BINDING further
     * down, so a response code cannot tell the two apart.
     */
    String CARD_HAS_BOUND = "300005";
    // 该账户已购买过会议服务
    String SESSION_ID_NOEXIST_CORP = "302001";
    // 群组已达到邀请上限
    String SESSION_ID_NOEXIST_CORP2 = "302002";
    // 群组未购买
    String SESSION_ID_NOEXIST_CORP3 = "302003";
    // 审批用户没有应急功能权限
    String SESSION_ID_NOEXIST_CORP4 = "100002";

    // 应急会议不存在
    String SESSION_ID_NOEXIST_CORP5 = "100004";
    // 手机号格式不正确
    String PHONE_FORMATTER_INVALID = "102001";
    /**
     * 验证码为空
     */
    String CODE_CAPATCHA_ISEMPTY = "000001";

    /**
     * 验证码已经失效
     */
    String CODE_CODE_ISUSED = "000004";
    /**
     * 服务器错误
     */
    String CODE_SERVER_ERROR = "999999";
    /**
     * 手机号错误
     */
    String CODE_CRRE_CARD_PHONE_NO = "100004";
    /**
     * 付费码过期
     */
    String CARD_OVER_TIME = "300004";
    /**
     * 该付费卡状态异常
     */
    String CARD_HAS_PARTICIED = "300003";
    /**
     * 付费卡已使用
     */
    String CARD_USEQUOTA = "300006";
    /**
     * 付费卡不存在
     */
    String CODE_CRRE_CARD_FILE_NO = "300002";


    /**
     * 付费卡未生效
     */
    String CODE_CRRE_CARD_STARUS_NO = "300001";
    /**
     * 付费卡已过期
     */
    String CODE_CRRE_CARD_FILE_OUT = "300003";
    /**
     * 付费卡已绑定身份
     */
    String CODE_CRRE_CARD_IDENTITY_BINDING = "300004";
    /**
     * 已绑定该用户
     */
    String CODE_CRRE_CARD_DISABILITY_BINDING = "300005";

    /**
     * 验证码为空
     */
    String CODE_NOEMPTY = "300007";

    /**
     * 操作成功，无反馈
     */
    String CODE_SUCCESS = "000000";
    /**
     * 暂不支持查询该本地视频
     */
    String CODE_CRRE_CARD_SQLITE_QUERY = "200001";

    /**
     * 视频信息不存在
     */
    String CODE_CRRE_CARD_SQLITE_BC = "200002";
    /**
     * 视频删除失败
     */
    String CODE_CRRE_CARD_SQLITE_DELETE = "200003";

    /**
     * 账号已停用
     */
    String CODE_ACCOUNT_FORBIDDEN_SHORT = "103001";

    /**
     * 账号已停用
     */
    String CODE_ACCOUNT_FORBIDDEN_LONG = "103002";

    /**
     * 密码错误
     */
    String CODE_NAME_OR_PASSWORD_ERROR = "100001";
    /**
     * 密用户名/密码不合法
     */
    String CODE_NAME_OR_PASSWORD_ILLEGAL = "100007";
    /**
     * 已存在申请转换不完全的订单
     */
    String CODE_EXIST_WAIT_ORDER = "500001";
    /**
     * 此赠送码不支持赠送该转写服务，请重新选择
     */
    String CODE_GIFT_FAILURE = "500002";
    /**
     * Unlike the codes around it this is an int, so String.equals against a code string never
     * matches it; it can only be compared with ints.
     */
    int CODE_ERROR = -1;

    /**
     * Declared as Object though it holds a String: equals against a code string still compares the
     * text, but using it where a String is required needs a cast.
     */
    Object CODE_EXIST_TRANSFER_ORDER = "500010";
    /**
     * 该号码已注册尚未激活，需要重新校验登录
     */
    String USER_REGISTERED = "100005";
    /**
     * 该号码已注册尚未激活，需要重新校验登录
     */
    String USER_REGISTERED_NEW = "100005";
    /**
     * session无效
     */
    String SESSION_ID_INVALID = "999997";


    /**
     * session过期
     */
    String SESSION_ID_OVERTIME = "100003";
    String CODE_NO_EXIST_TRANSFER_ORDER = "800012";

    /**
     * PASSWORD_FORMAT_ERROR and ERROR_PASSWORD_FORMAT both equal 102002, and
     * USER_NAME_FORMATTER_INVALID below reuses 102001 from PHONE_FORMATTER_INVALID.
     */
    String PASSWORD_FORMAT_ERROR = "102002";
    String ERROR_PASSWORD_FORMAT = "102002";
    String USER_NAME_FORMATTER_INVALID = "102001";
    /**
     * CODE_ERROR_CODE shares 100004 with SESSION_ID_NOEXIST_CORP5 and CODE_CRRE_CARD_PHONE_NO.
     */
    String CODE_ERROR_CODE = "100004";
    /**
     * 付费码不存在
     */
    String CODE_OVERRATE = "300011";
    /**
     * 付费码已过期
     */
    String CODE_OVERTATE_2 = "300012";
    /**
     * 账户已停用
     */
    String CODE_REGISTERED_USER = "100010";

    /**
     * app文件与后台冲突
     */
    String ALTER_UPDATE = "000009";

    String UPLOAD_AUDIO_ERROR = "200008";
    String SESSION_TOKEN_LIMIT = "999995";
    /**
     * UPLOAD_AUDIO_BLOCK_ERROR and ERROR_200010 below hold the same string, 200010.
     */
    String UPLOAD_AUDIO_BLOCK_ERROR = "200010";
    /**
     * 重复转换
     */
    String ERROR_200010 = "200010";
    String ERROR_200012 = "200012";
    String ERROR_000001 = "000001";
    /**
     * ERROR_9999 has four digits and differs from CODE_SERVER_ERROR, 999999, both as a string and
     * as a number.
     */
    String ERROR_9999 = "9999";
    String RT_ORDER_ERROR = "999998";
    String RT_ORDER_ERROR_800010 = "800010";
    String RT_ORDER_ERROR_800011 = "800011";
    String CODE_NORIGHT = "100019";
    /**
     * 已存在转换完成订单
     */
    String CODE_GIVED = "500005";
    String UPLOAD_AUDIO_ALREADY = "200007";
    String ERROR_PASSWORD = "100009";
    // 账户不存在
    String CODE_ACOUNT_ISNOT_EXIST = "100006";
    String ERROR_USERNAME = "100008";


    String CODE_OVERDURATIONLIMIT = "200034";


    String CODE_UNPERFECTED = "500006";

    String VIP_PAY_ERROR_300017 = "300017";
    String ALREADY_BUG = "400011";

    //    SESSION_ID过期
    String SESSION_ID_EXCEPTION = "100001";
    //   上传音频等待超时
    String UPLOAD_AUIDO_NETERROR = "400001";
    // 上传音频100没钱
    String UPLOAD_AUIDO_NOENOUGH = "988888";

    //    超过操作限制,需要验证码
    String OVERTRY_NEEDCODE = "101001";

    //    登入错误过多
    String TRYLOGIN_OVERTIME = "304003";
    //    验证码错误多次
    String TRYLOGIN_OVERTIME_THREE = "304002";
    //    密码错误
    String ERROR_USER_PASSWORD = "304001";
    /**
     * From here the values 300003, 300002, 300004, 300001 and 300006 repeat ones already used by
     * the card constants above, so each of them appears under more than one name.
     */
    String LOGIN_CODE_OVERTRYTIME = "300003";
    //邀请码错误
    String ERROR_CODE = "300002";
    //邀请码已失效
    String INVALID_CODE = "300004";
    //获取邀请卡会议服务信息失败，请重试
    String LOGIN_ERROR_CODE = "300001";
    //绑定邀请卡失败，请重试
    String ERROR_CODE_INVALIED = "300006";
    //    密码错误过多
    String PASSWORD_NOCORRECT = "102006";

    //取消发起
    String CODE_CANCEL = "999404";
    /**
     * The calibration values form their own int set, not response codes: by their comments 0, 1
     * and 2 follow in order, and -1 marks failure.
     */
    int CAl_READY = 0;      // 校准开始
    int CAL_DOING = 1;      // 校准进行
    int CAL_DOWN = 2;       // 校准完成
    int CAL_FAIL = -1;      // 校准失败


    /**
     * LOGIN_USER_LOCK equals CODE_REGISTERED_USER (100010), and CODE_LOGIN_USER_LOCK below equals
     * ERROR_USERNAME (100008).
     */
    String LOGIN_USER_LOCK = "100010";
    //    账户被锁定
    String CODE_LOGIN_USER_LOCK = "100008";
    /**
     * 会议节点故障
     */
    String RTORDER_TIMEERROR = "500014";
    /**
     * Same value as ERROR_PASSWORD, 100009.
     */
    String CODE_ERROR_PHONE_NUMBER = "100009";
    String CODE_200026 = "200026";
    String ORDER_CANNOT_DELETE = "200039";
    String CODE_200025 = "200025";
    String PAY_CARD_MAX = "500011";
    String ORDER_ALREADY_DELETE = "400002";

    /**
     * ORDER_NOT_EXIT shares 200001 with CODE_CRRE_CARD_SQLITE_QUERY.
     */
    String ORDER_NOT_EXIT = "200001";
    String CODE_200028 = "200028";
    /**
     * 服务器错误/或者找不到
     */
    String CODE_200097 = "200097";
    String ERROR_0014 = "0014";
    /**
     * ERROR_0000 is "0000" and CODE_SUCCESS is "000000". Both parse to the int 0, so only a string
     * comparison keeps them apart.
     */
    String ERROR_0000 = "0000";
    String ORDER_EXCEPTION = "200004";
}
