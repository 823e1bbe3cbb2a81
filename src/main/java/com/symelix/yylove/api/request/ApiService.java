/*
 * Builds and starts the app's HTTP API requests and decides what happens to each one once its
 * response status is known. Each public request method packs its arguments into a String-to-String
 * map, adds upload files where the endpoint takes them, and hands the endpoint path, params,
 * callback, response model class and callbackId to a RequestTask, returning the started task.
 * handleResponse takes a RespBase and routes by status: too-frequent and failed auto-login notices
 * go out on EventBus, session loss starts one re-login, and network failures and errors go to
 * RequestQueue or are retried. The static sessionExpired flag links handleResponse with
 * handleRequestSuccess, so pending requests are replayed only after a login succeeds. buildSignUrl
 * builds sorted, optionally signed query strings, and toParamMap turns request model objects into
 * params by reflection.
 */
package com.symelix.yylove.api.request;

import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.callback.ApiHttpClient;
import com.symelix.yylove.api.model.NearFilterClass;
import com.symelix.yylove.api.model.ReqLogin;
import com.symelix.yylove.api.model.ReqReg;
import com.symelix.yylove.api.model.ReqVersion;
import com.symelix.yylove.api.model.RespAppVersion;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.model.RespCityListClass;
import com.symelix.yylove.api.model.RespJpushAuth;
import com.symelix.yylove.api.model.RespJpushSynchronData;
import com.symelix.yylove.api.model.RespMessageSend;
import com.symelix.yylove.api.model.RespMyInfoClass;
import com.symelix.yylove.api.model.RespPayBill;
import com.symelix.yylove.api.model.RespReg;
import com.symelix.yylove.api.model.RespSettingList;
import com.symelix.yylove.api.model.RespUserData;
import com.symelix.yylove.api.model.RespUserSearch;
import com.symelix.yylove.api.model.RespVipList;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ApiService extends ImageUrlBuilder {

    private static boolean initialized = false;
    /**
     * Shared by all requests. handleResponse sets it and handleRequestSuccess clears it.
     */
    private static boolean sessionExpired = false; // session刚过期标识


    /** 得到JPush IM认证参数 */
    public static RequestTask getAuthPlatform(ApiCallback callback,
                                              int callbackId) {
        // The params map stays empty; this request carries no arguments of its own.
        HashMap<String, String> params = new HashMap<String, String>();

        // The generic type and the class argument name the same model, RespJpushAuth, which is the
        // class the reply is parsed into.
        return new RequestTask<RespJpushAuth>(
                "/jpushim/getAuthPlatform", params, callback,
                RespJpushAuth.class, callbackId).start();
    }
    /**
     * 获取城市列表
     */
    public static RequestTask getProvinceCity(ApiCallback callback,
                                       int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();

        return new RequestTask<RespCityListClass>(
                "/base/province_city", params, callback,
                RespCityListClass.class, callbackId).start();
    }

    public static RequestTask getProvinceCityVersion(ApiCallback callback,
                                              int callbackId) {
        HashMap<String, String > params = new HashMap<>();
        // Like getProvinceCity, but the reply is parsed into ReqVersion rather than a Resp class.
        return new RequestTask<ReqVersion>("/base/province_city_version",params,callback,ReqVersion.class,callbackId).start();
    }


    /** 退出登录 */
    public static RequestTask logout(ApiCallback callback,
                                     int callbackId) {
        // Whatever the outcome, the HTTP session is cleared for this key: on status 0000 through
        // handleRequestSuccess, and on any other listed-as-default status through the /user/logout
        // branch of handleResponse.
        HashMap<String, String> params = new HashMap<String, String>();

        return new RequestTask<RespBase>(
                "/user/logout", params, callback,
                RespBase.class, callbackId).start();
    }
    /** 登录 */
    public static RequestTask login(ReqLogin login, ApiCallback callback,
                                    int callbackId) {
        // Each non-null field declared directly in ReqLogin becomes a param named after the field,
        // so renaming a field in ReqLogin renames the request parameter.
        HashMap<String, String> params = toParamMap(login);

        // handleResponse reads the auto param from this map: when it equals "1" and the login
        // fails, an EventBus notice is posted. A 0000 reply clears sessionExpired and replays
        // pending requests.
        return new RequestTask<RespReg>(
                "/user/login", params, callback,
                RespReg.class, callbackId).start();
    }

    /** 注册 */
    public static RequestTask register(String headPicFile, ReqReg req, ApiCallback callback,
                                       int callbackId) {
        // Params are reflected from ReqReg in the same way as login; the head picture goes in a
        // separate files map.
        HashMap<String, String> params = toParamMap(req);
        // The files map is raw-typed but holds only lists of File, keyed by the form field name.
        HashMap files = new HashMap<String, List<File>>();

        List<File> headFile = new ArrayList<File>();
        headFile.add(new File(headPicFile));
        files.put("headFile", headFile);

        // Passing the files map before params selects the RequestTask constructor used for
        // uploads.
        return new RequestTask<RespReg>(
                "/user/reg", files, params,
                callback, RespReg.class, callbackId).start();
    }

    /** 检查用户是否存在 */
    public static RequestTask checkAccountExists(String account, ApiCallback callback,
                                                 int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);

        // The reply is parsed as plain RespBase, so no endpoint-specific payload model is read.
        return new RequestTask<RespBase>(
                "/user/exists", params, callback,
                RespBase.class, callbackId).start();
    }

    /** 检查昵称是否存在 */
    public static RequestTask checkNickExists(String nick, ApiCallback callback,
                                              int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nick", nick);

        return new RequestTask<RespBase>(
                "/user/nick_exists", params, callback,
                RespBase.class, callbackId).start();
    }

    /** 核对验证码 */
    public static RequestTask checkValidCode(String account, String code, ApiCallback callback,
                                             int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        // The code is checked against the same account key that sendValidCode sends it to.
        params.put("code", code);

        return new RequestTask<RespBase>(
                "/validcode/check", params, callback,
                RespBase.class, callbackId).start();
    }

    /** 发送验证码 */
    public static RequestTask sendValidCode(String account, ApiCallback callback,
                                            int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);

        return new RequestTask<RespBase>(
                "/validcode/send", params, callback,
                RespBase.class, callbackId).start();
    }

    /** 身份认证 */
    public static RequestTask uploadAuthPhoto(String photoFile, String type, ApiCallback callback,
                                              int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        // The photo goes under the form field img and type as a plain param; the reply is parsed
        // as RespReg, the same model registration uses.
        HashMap files = new HashMap<String, List<File>>();

        List<File> authFile = new ArrayList<File>();
        authFile.add(new File(photoFile));
        files.put("img", authFile);

        return new RequestTask<RespReg>(
                "/my/auth", files, params,
                callback, RespReg.class, callbackId).start();
    }

    /** 多图上传 */
    public static RequestTask uploadPhotos(List<String> photoFiles, String type, ApiCallback callback,
                                              int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        HashMap files = new HashMap<String, List<File>>();

        List<File> uploadFiles = new ArrayList<File>();
        // Every path becomes a File in the order given, all under the single field photoFiles; an
        // empty list gives an empty photoFiles entry.
        for (int i = 0; i < photoFiles.size(); i++) {
            uploadFiles.add(new File(photoFiles.get(i)));
        }
        files.put("photoFiles", uploadFiles);

        return new RequestTask<RespBase>(
                "/my/upload", files, params,
                callback, RespBase.class, callbackId).start();
    }

    /** 照片删除 */
    public static RequestTask deletePhotos(String ids, ApiCallback callback,
                                           int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // ids is passed through as one string; any joining of several ids happens in the caller.
        params.put("ids", ids);

        return new RequestTask<RespBase>(
                "/my/photo_delete", params, callback,
                RespBase.class, callbackId).start();
    }

    /** 头像更换 */
    public static RequestTask changeHeadPhoto(String headPicFile, ApiCallback callback,
                                              int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // No text params are added; only the headFile list is sent, under the same field name
        // register uses.
        HashMap files = new HashMap<String, List<File>>();

        List<File> headFile = new ArrayList<File>();
        headFile.add(new File(headPicFile));
        files.put("headFile", headFile);

        return new RequestTask<RespBase>(
                "/user/head_change", files, params,
                callback, RespBase.class, callbackId).start();
    }

    /** 修改密码，code 与 oldpasswd 为空时不传 */
    public static RequestTask changePassword(String account, String code, String passwd, String oldpasswd, String type, ApiCallback callback,
                                             int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        // For example, with a non-empty code and an empty oldpasswd, the map holds account, code,
        // passwd and type, and passwd_old is absent.
        if (!StringUtils.isEmpty(code)) {
            params.put("code", code);
        }
        params.put("passwd", passwd);
        if (!StringUtils.isEmpty(oldpasswd)) {
            params.put("passwd_old", oldpasswd);
        }
        // The type argument is sent under the key type, not as a password field.
        params.put("type", type);

        return new RequestTask<RespBase>(
                "/user/change_passwd", params, callback,
                RespBase.class, callbackId).start();
    }

    /** 用户登录状态修改密码 */
    public static RequestTask changePasswordSet(String passwd, String oldpasswd,
                                                ApiCallback callback,
                                                int callbackId) {
        // Unlike changePassword, neither account, code nor type is sent; passwd_old is left out
        // when oldpasswd is null or empty.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("passwd", passwd);
        if (!StringUtils.isEmpty(oldpasswd)) {
            params.put("passwd_old", oldpasswd);
        }

        return new RequestTask<RespBase>(
                "/set/change_passwd_set", params, callback,
                RespBase.class, callbackId).start();
    }

    /** 加设置项 */
    public static RequestTask changeSetting(String thekey, String thevalue,
                                            ApiCallback callback,
                                            int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // One setting is changed per call, sent as the pair thekey and thevalue.
        params.put("thekey", thekey);
        params.put("thevalue", thevalue);

        return new RequestTask<RespBase>(
                "/user/setting", params, callback,
                RespBase.class, callbackId).start();
    }

    /** 获取设置项列表 */
    public static RequestTask getSettingList(ApiCallback callback,
                                             int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();

        return new RequestTask<RespSettingList>(
                "/user/setting_list", params, callback,
                RespSettingList.class, callbackId).start();
    }

    /** 帐户变更 */
    public static RequestTask changeAccount(String accountPhone, String accountPwd, String code,
                                            ApiCallback callback, int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // All three values are put unconditionally, unlike changePassword, which drops an empty
        // code.
        params.put("account", accountPhone);
        params.put("passwd", accountPwd);
        params.put("code", code);
        return new RequestTask<RespBase>(
                "/user/account_change", params, callback,
                RespBase.class, callbackId).start();
    }
    /** 注册帐号绑定 */
    public static RequestTask bindAccount(String accountPhone, String code,
                                      ApiCallback callback, int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();

        // Only account and code are sent; no password is part of a bind.
        params.put("account", accountPhone);
        params.put("code", code);
        return new RequestTask<RespBase>(
                "/user/account_bind", params, callback,
                RespBase.class, callbackId).start();
    }

    /** 用户反馈 */
    public static RequestTask addAdvice(String content, String email, ApiCallback callback, int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        params.put("email", email);
        // fid is a fixed value; only content and email come from the caller.
        params.put("fid", "0");

        return new RequestTask<RespBase>(
                "/advice/add", params, callback,
                RespBase.class, callbackId).start();
    }

    /** 获取我的信息 */
    public static RequestTask getMyInfo(ApiCallback callback,
                                        int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();

        return new RequestTask<RespMyInfoClass>(
                "/my/info", params, callback,
                RespMyInfoClass.class, callbackId).start();
    }

    /** 获取用户的信息 */
    public static RequestTask getUserInfo(long targetUserId, ApiCallback callback,
                                          int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The numeric id is sent as its decimal string under tuid, and the reply uses the same
        // RespMyInfoClass model as getMyInfo.
        params.put("tuid", String.valueOf(targetUserId));

        return new RequestTask<RespMyInfoClass>(
                "/user/info", params, callback,
                RespMyInfoClass.class, callbackId).start();
    }

    /** 获取vip列表 */
    public static RequestTask getVipList(ApiCallback callback,
                                         int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // client and currency are fixed, so the list is always requested for android in CNY.
        params.put("client", "android");
        params.put("currency", "CNY");

        return new RequestTask<RespVipList>(
                "/order/vip_list", params, callback,
                RespVipList.class, callbackId).start();
    }

    /** 创建订单 */
    public static RequestTask createOrder(String channelId, Integer totalFee, Integer vipId, ApiCallback callback,
                                          int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("channel", channelId);
        // The params are named price and vipid, not after the arguments; for example totalFee 1800
        // is sent as price=1800.
        params.put("price", String.valueOf(totalFee));
        params.put("vipid", String.valueOf(vipId));

        return new RequestTask<RespPayBill>(
                "/order/order", params, callback,
                RespPayBill.class, callbackId).start();
    }

    /** 获取订单信息 */
    public static RequestTask getOrderInfo(String orderId, ApiCallback callback,
                                           int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderid", orderId);

        return new RequestTask<RespPayBill>(
                "/order/info", params, callback,
                RespPayBill.class, callbackId).start();
    }

    /** 修改用户资料 */
    public static RequestTask changeUserInfo(String key, String value,
                                             ApiCallback callback, int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The caller's key becomes the param name itself, unlike changeUserInfoSingle, which sends
        // the name under key and the value under value.
        params.put(key, value);

        return new RequestTask<RespBase>(
                "/user/info_change", params, callback,
                RespBase.class, callbackId).start();
    }

    public static RequestTask changeUserInfoMap(HashMap<String, String> params,
                                                ApiCallback callback, int callbackId) {
        // A null map is replaced with an empty one, so RequestTask always receives a map.
        if (params == null) params = new HashMap<String, String>();

        return new RequestTask<RespBase>(
                "/user/info_change", params, callback,
                RespBase.class, callbackId).start();
    }

    /**
     * 单值修改用户信息接口
     *
     * @param key      需要修改的参数名
     * @param value    需要修改的参数值
     * @param callback 回调接口
     * @param callbackId 回调callbackId
     */
    public static RequestTask changeUserInfoSingle(String key, String value, ApiCallback callback,
                                                   int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("value", value);

        // Same change as changeUserInfo, but on a separate endpoint that takes the name and value
        // as data.
        return new RequestTask<RespBase>("/user/info_change_single", params, callback, RespBase.class,
                callbackId).start();
    }

    /** 用户搜索页面 */
    public static RequestTask searchUsers(NearFilterClass filter, int page,
                                          ApiCallback callback,
                                          int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // filter must be non-null, since its getters are called directly.
        params.put("page", String.valueOf(page));

        // auth is optional and omitted when getAuth returns null, while limit, near and order are
        // always sent.
        if (filter.getAuth() != null) {
            params.put("auth", String.valueOf(filter.getAuth()));
        }

        params.put("limit", String.valueOf(filter.getLimit()));
        params.put("near", String.valueOf(filter.getNear()));
        params.put("order", String.valueOf(filter.getOrder()));

        return new RequestTask<RespUserSearch>(
                "/user/search", params, callback,
                RespUserSearch.class, callbackId).start();
    }

    /**
     * JPUSH消息补齐
     */
    public static RequestTask getSyncInbox(Long maxId,
                                           ApiCallback callback,
                                           int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Without maxId the map stays empty and the request carries no bound.
        if (maxId != null) {
            params.put("maxId", String.valueOf(maxId));
        }

        return new RequestTask<RespJpushSynchronData>(
                "/jpushim/synchronousInbox", params, callback, RespJpushSynchronData.class, callbackId).start();
    }

    /**
     * 单方删除消息
     */
    public static RequestTask deleteMessages(Long tUid, ApiCallback callback,
                                             int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A null tUid leaves tuid out of the map rather than storing a null value; markMessageRead
        // follows the same rule.
        if (tUid != null) {
            params.put("tuid", String.valueOf(tUid));
        }

        return new RequestTask<RespBase>(
                "/message/unilateral_del", params, callback, RespBase.class, callbackId).start();
    }

    /**
     * 标为已读
     */
    public static RequestTask markMessageRead(Long tUid, ApiCallback callback,
                                              int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (tUid != null) {
            params.put("tuid", String.valueOf(tUid));
        }

        return new RequestTask<RespBase>(
                "/message/readMessage", params, callback, RespBase.class, callbackId).start();
    }

    /**
     * GPS 上报
     */
    public static RequestTask reportGeo(double lat, double lng, String location,
                                        ApiCallback callback, int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Coordinates use Double's default string form, for example 31.2 becomes "31.2".
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        params.put("location", String.valueOf(location));

        return new RequestTask<RespBase>(
                "/my/report_geo", params, callback, RespBase.class, callbackId).start();
    }

    /**
     * 喜欢列表
     */
    public static RequestTask getLikeList(long minId, int limit,
                                          ApiCallback callback,
                                          int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // minid is sent only when minId is positive, so passing 0 omits it; limit is always sent.
        // getLikeMeList and getVisitorList follow the same rule.
        if (minId > 0) {
            params.put("minid", String.valueOf(minId));
        }
        params.put("limit", String.valueOf(limit));

        return new RequestTask<RespUserData>(
                "/my/like_list", params, callback, RespUserData.class, callbackId).start();
    }

    /**
     * 喜欢我的列表
     */
    public static RequestTask getLikeMeList(long minId, int limit,
                                            ApiCallback callback,
                                            int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (minId > 0) {
            params.put("minid", String.valueOf(minId));
        }
        params.put("limit", String.valueOf(limit));

        return new RequestTask<RespUserData>(
                "/my/likeme_list", params, callback, RespUserData.class, callbackId).start();
    }

    /**
     * 我的黑名单
     */
    public static RequestTask getBlackList(int page, int size,
                                           ApiCallback callback,
                                           int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Paged by page number and size, not by minid like the like and visitor lists.
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));

        return new RequestTask<RespUserData>(
                "/black/list", params, callback, RespUserData.class, callbackId).start();
    }

    /**
     * 从黑名单删除
     */
    public static RequestTask removeBlack(Long buid, ApiCallback callback,
                                          int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // buid must not be null, because longValue is called on it directly, unlike the null
        // checks on tUid in deleteMessages.
        params.put("buid", String.valueOf(buid.longValue()));

        return new RequestTask<RespBase>(
                "/black/delBlack", params, callback, RespBase.class, callbackId).start();
    }

    /**
     * 谁看过我列表
     */
    public static RequestTask getVisitorList(long minId, int limit,
                                             ApiCallback callback,
                                             int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (minId > 0) {
            params.put("minid", String.valueOf(minId));
        }
        params.put("limit", String.valueOf(limit));

        return new RequestTask<RespUserData>(
                "/my/visitor_list", params, callback, RespUserData.class, callbackId).start();
    }

    /**
     * 查看照片（请求）
     */
    public static RequestTask requestPrivatePhoto(String targetUid, ApiCallback callback,
                                                  int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tuid", targetUid);

        return new RequestTask<RespMessageSend>(
                "/message/request_pri_photo", params, callback, RespMessageSend.class, callbackId).start();
    }

    /** 喜欢用户 */
    public static RequestTask likeUser(long luid, ApiCallback callback,
                                       int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A luid of zero or less is dropped and the request goes out without it; reportUser treats
        // ruid the same way.
        if (luid > 0) {
            params.put("luid", String.valueOf(luid));
        }

        return new RequestTask<RespBase>(
                "/user/like", params, callback, RespBase.class, callbackId).start();
    }

    /** 举报用户 */
    public static RequestTask reportUser(long ruid, ApiCallback callback,
                                         int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (ruid > 0) {
            params.put("ruid", String.valueOf(ruid));
        }
        return new RequestTask<RespBase>(
                "/user/report", params, callback, RespBase.class, callbackId).start();
    }

    /** 修改照片查看权限 */
    public static RequestTask changeUserPhotoPermission(long target_uid, int ask,
                                                        ApiCallback callback,
                                                        int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // ask is always sent, and tuid only when target_uid is positive.
        params.put("ask", String.valueOf(ask));
        if (target_uid > 0) {
            params.put("tuid", String.valueOf(target_uid));
        }
        return new RequestTask<RespMessageSend>(
                "/message/user_photo_change", params, callback, RespMessageSend.class, callbackId).start();
    }

    /** 检查升级 */
    public static RequestTask checkAppUpdate(ApiCallback callback, int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Only the fixed client value is sent.
        params.put("client", "android");

        return new RequestTask<RespAppVersion>(
                "/base/update", params, callback, RespAppVersion.class, callbackId).start();
    }

    /**
     * 发消息
     *  @param target_uid
     *            目标用户id，大于0时才传入
     * @param content 消息内容
     * @param callback 回调接口
     * @param callbackId 回调callbackId
     */
    public static RequestTask sendMessage(long target_uid, String content,
                                          ApiCallback callback, int callbackId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", String.valueOf(content));
        if (target_uid > 0) {
            params.put("tuid", String.valueOf(target_uid));
        }
        return new RequestTask<RespMessageSend>("/message/send", params, callback, RespMessageSend.class, callbackId).start();
    }


    /**
     * 根据响应状态码处理请求
     * <p/>
     * 结果：
     * 会话过期或已重新发起请求时返回 true，其余返回 false
     */
    static boolean handleResponse(RespBase resp, RequestHolder holder, HashMap<String, String> params) {
        // Status strings select the branch, and any status not listed here falls to the default
        // error handling. 0099, 0000 and fail_network break out and return false.
        switch (resp.getStatus()) {
            case "0099": // 操作过于频繁
                // The notice is an EventBus MessageEvent2 built with 2002 and 2; the request
                // itself is neither retried nor removed here.
                EventBus.getDefault().post(
                        new MessageEvent2<Integer>(2002, 2));
                break;
            case "0097": // session未登录
                // Only the first 0097 starts a login. Later ones just return true until
                // handleRequestSuccess clears the flag once /user/login comes back with 0000.
                if (!sessionExpired) {
                    sessionExpired = true;
                    UserManager.getInstance().login();
                }
                return true;
            case "0000":
                // After handleRequestSuccess the switch breaks, so a 0000 response returns false.
                handleRequestSuccess(holder);
                break;
            case "fail_network":
                // With a callback that reports itself available, the active model is updated.
                // Otherwise the holder joins the pending list, which handleRequestSuccess runs after
                // a successful login.
                if (holder.getCallback() != null && holder.getCallback().isAvailable()) {
                    RequestQueue.updateActiveModel(holder.model);
                } else {
                    RequestQueue.getPendingRequests().add(holder);
                }
                break;
            default:
                // Every other status, including an unknown one, first registers the holder with
                // RequestQueue.addActiveRequest before the key-specific handling.
                RequestQueue.addActiveRequest(holder);
                switch (holder.getKey()) {
                    case "/user/login":
                        // auto is compared as the string "1", so a missing auto param counts as
                        // not automatic and posts nothing.
                        if ("1".equals(params.get("auto"))) { // 自动登录失败时发出通知
                            EventBus.getDefault().post(
                                    new MessageEvent2<Integer>(2002, 3));
                        }
                        return false;
                    case "/user/logout":
                        // 无论登出成功与否，都要清除本地Session
                        ApiHttpClient.clear();
                        return false;

                    default:
                        if (holder.getCallback() != null) {
                            // For example, with a request count of 1 and a maximum of 3, a new
                            // RequestTask is started from the same holder and true is returned; at
                            // 3 of 3 the code falls through.
                            if (holder.getCallback().getRequestCount() < holder.getCallback().getMaxRetries()) {
                                new RequestTask(holder).start();
                                return true;
                            }
                        }
                        // When no retry is left or the holder has no callback, its files go to
                        // deleteRequestFiles and the holder is removed before false is returned.
                        RequestQueue.deleteRequestFiles(holder);
                        RequestQueue.removeRequest(holder);
                        return false;
                }
        }

        return false;
    }

    /**
     * 请求成功后的处理
     */
    private static void handleRequestSuccess(RequestHolder holder) {
        // Login and logout take their own branches and do not call removeRequest here; any other
        // key is removed from the queue once it succeeds.
        switch (holder.getKey()) {
            case "/user/logout": // 退出登录成功，清空Session
                ApiHttpClient.clear();
                break;
            case "/user/login":
                // Clearing the flag before replaying the pending list lets a 0097 met by one of
                // those replayed requests start a new login.
                sessionExpired = false;
                RequestQueue.runPendingRequests();
                break;
            default:
                RequestQueue.removeRequest(holder);
        }
    }

    /**
     * Keys are sorted, so the same params always give the same query. For example, "/x" with {b=2,
     * a=1} becomes "/x?a=1&b=2". For GET, sign is computed by buildSign over that query and
     * appended last, so it never covers itself. Null or empty params return the url unchanged,
     * with no sign.
     */
    static String buildSignUrl(String url, HashMap<String, String> params, boolean isGet) {
        if (params != null && params.size() > 0) {
            // Keys are copied into a list before sorting, so the caller's map is left unchanged.
            List<String> keys = new ArrayList<String>(params.keySet());
            Collections.sort(keys);

            StringBuffer tempUrl = new StringBuffer(url);
            tempUrl.append("?");
            int size = keys.size();
            String key = null;
            for (int i = 0; i < size; i++) {
                key = keys.get(i);
                if (i != 0) {
                    tempUrl.append("&");
                }
                tempUrl.append(key).append("=").append(params.get(key));
            }
            // For a non-GET call the sorted query is still built, but no sign is appended.
            if (isGet) {
                String sign = buildSign(tempUrl.toString());
                tempUrl.append("&").append("sign").append("=").append(sign);
            }
            url = tempUrl.toString();
        }
        return url;
    }

    /**
     * getDeclaredFields returns only fields declared in the object's own class, not inherited
     * ones, and includes static fields; setAccessible lets private fields be read. A null object
     * gives null.
     */
    private static Map<String, Object> toFieldMap(Object obj)
            throws IllegalAccessException {
        if (obj == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        Field[] fields = obj.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            map.put(field.getName(), field.get(obj));
        }
        return map;
    }


    public static HashMap<String, String> toParamMap(Object obj) {
        Map<String, Object> buffer = null;

        try {
            buffer = toFieldMap(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> bufferParams = new HashMap<String, String>();
        Iterator it = buffer.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            Object value = buffer.get(key);
            // Null field values are skipped, so an unset optional field is absent from the
            // request; other values go through toString, for example an Integer 3 becomes "3".
            if (value != null) {
                bufferParams.put(key, value.toString());
            }
        }
        return bufferParams;
    }
    /**
     * Empties the pending and active request lists as well as the HTTP session. The logout paths
     * in handleResponse and handleRequestSuccess only clear the session.
     */
    public static void clearSession() {
        // Both lists are emptied before the session, so nothing queued is replayed by a later
        // runPendingRequests.
        RequestQueue.getPendingRequests().clear();
        RequestQueue.getActiveRequests().clear();

        ApiHttpClient.clear();
    }
}
