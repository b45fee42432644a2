/*
 * Sends the app's requests to the driving-school server and decodes its replies, using one shared
 * RestTemplate set up when the class loads. Each request body is wrapped in a BaseMessageTemplate,
 * serialized to JSON, XORed with a generated key stream and Base64-encoded by getSendMessageJson.
 * Each reply goes through the same steps in reverse in json2GenericObject. The nested User, Order,
 * Coach, School and notice APIs are instances held by the singleton and reach the server only
 * through post and get. On a 401 those helpers fetch a new token, log in again and retry once. An
 * interceptor attaches the session token kept in SchoolOrderApp to every request.
 */
package com.evrotec.schooltrainorder.util;

import android.os.Build;
import android.util.Base64;

import cn.evrotec.android.common.util.DeviceIdentify;
import cn.evrotec.android.common.util.NetworkUtility;
import cn.evrotec.android.common.util.StringUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.evrotec.android.common.AndroidHelper;
import com.evrotec.drivingorder.beans.AppraisalInfo;
import com.evrotec.drivingorder.beans.AreaInfo;
import com.evrotec.drivingorder.beans.ChangePassMessage;
import com.evrotec.drivingorder.beans.CoachInfo;
import com.evrotec.drivingorder.beans.FeedBackMessage;
import com.evrotec.drivingorder.beans.LoginMessage;
import com.evrotec.drivingorder.beans.LoginResponseMessage;
import com.evrotec.drivingorder.beans.NoticeInfo;
import com.evrotec.drivingorder.beans.NoticeRequestMessage;
import com.evrotec.drivingorder.beans.OrderCancelMessage;
import com.evrotec.drivingorder.beans.OrderPlanMessage;
import com.evrotec.drivingorder.beans.PlanReleaseInfo;
import com.evrotec.drivingorder.beans.PlanReleaseRetriveArgs;
import com.evrotec.drivingorder.beans.RegisterMessage;
import com.evrotec.drivingorder.beans.ReservationInfo;
import com.evrotec.drivingorder.beans.SchoolCommentDetail;
import com.evrotec.drivingorder.beans.SchoolCommentInfo;
import com.evrotec.drivingorder.beans.SchoolContent;
import com.evrotec.drivingorder.beans.SchoolCourseInfo;
import com.evrotec.drivingorder.beans.SchoolImg;
import com.evrotec.drivingorder.beans.SchoolInfo;
import com.evrotec.drivingorder.beans.SchoolPlaceInfo;
import com.evrotec.drivingorder.beans.SchoolRequestMessage;
import com.evrotec.drivingorder.beans.SetPassMessage;
import com.evrotec.drivingorder.beans.StudentAccounts;
import com.evrotec.drivingorder.beans.StudentInfo;
import com.evrotec.drivingorder.beans.StudentOrderEntry;
import com.evrotec.drivingorder.beans.TokenMessage;
import com.evrotec.drivingorder.beans.TokenResponse;
import com.evrotec.drivingorder.beans.UserModifyMessage;
import com.evrotec.drivingorder.beans.ValidateMessage;
import com.evrotec.drivingorder.beans.VerificationMessage;
import com.evrotec.drivingorder.beans.VerificationResponseMessage;
import com.evrotec.message.BaseMessage;
import com.evrotec.message.BaseMessageTemplate;
import com.evrotec.message.ResultMessage;
import com.evrotec.schooltrainorder.activity.SchoolOrderApp;
import com.evrotec.schooltrainorder.app.Common;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.springframework.http.ContentCodingType;
import org.springframework.http.HttpRequest;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.client.support.HttpRequestWrapper;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class RestWebApi {

    /**
     * Bootstrap config URLs, read once at class load; a JVM system property of the same name
     * overrides the built-in value, and the second URL is only tried when the first request
     * throws.
     */
    static final String init_server_url = System.getProperty("init_server_url", "http://203.0.113.10:8085/down/order.json");
    static final String init_server_url2 = System.getProperty("init_server_url2", "http://203.0.113.11:8085/down/order.json");
    /**
     * Message ids sent in BaseMessageTemplate; ERROR is also the id json2GenericObject checks in
     * replies to turn a server error into an exception.
     */
    static final String ERROR = "ERROR";
    static final String LOGIN = "LOGIN";
    static final String ORDER = "ORDER";
    static final String RESERVATION_RATING = "RESERVATION_RATING";
    static final String CHANGE_PASS = "CHANGE_PASS";
    static final String ORDER_CANCEL = "ORDER_CANCEL";
    static final String Default_Recharge_Service = "http://pay.example:8989/record/service/update/";

    /**
     * Created during static initialization ahead of the static block; its constructor only builds
     * the nested API objects, so it does not need restTemplate to be ready yet.
     */
    static RestWebApi _api = new RestWebApi();

    /**
     * Shared by every call on every thread; all of its settings are made in the static block
     * below.
     */
    static RestTemplate restTemplate = null;
    static ClientHttpRequestInterceptor tokenHeader;

    static {
        // Clearing the default converters and adding only a UTF-8 StringHttpMessageConverter means
        // every body is sent and received as a String, so callers do their own JSON and encoding
        // work; both timeouts are 10000 ms.
        restTemplate = new RestTemplate();
        restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        restTemplate.getMessageConverters().clear();
        StringHttpMessageConverter converter;
        converter = new StringHttpMessageConverter(Charset.forName("utf-8"));
        restTemplate.getMessageConverters().add(converter);
        ((HttpComponentsClientHttpRequestFactory) restTemplate.getRequestFactory()).setReadTimeout(10000);
        ((HttpComponentsClientHttpRequestFactory) restTemplate.getRequestFactory()).setConnectTimeout(10000);

        // Installs the single header interceptor, so every request from restTemplate, the config
        // fetch included, passes through it.
        tokenHeader = new EvrotecHeaderHttpRequestInterceptor();
        List<ClientHttpRequestInterceptor> tokenHeaders = new ArrayList<ClientHttpRequestInterceptor>();
        tokenHeaders.add(tokenHeader);
        restTemplate.setInterceptors(tokenHeaders);
    }

    /**
     * Gives access to the one shared instance; the nested APIs are reached through its public
     * fields.
     */
    public static RestWebApi get() {
        return _api;
    }


    /**
     * Inner-class instances bound to this singleton; their methods use its post, get, checkResult
     * and json2GenericObject.
     */
    public UserApi User = new UserApi();
    public OrderApi Order = new OrderApi();
    public CoachApi Coach = new CoachApi();
    public SchoolApi School = new SchoolApi();
    public NoticeApi notice = new NoticeApi();

    ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Turns a server reply that reports failure into an Exception carrying the server's error
     * message; a null result would throw NullPointerException here.
     */
    private void checkResult(ResultMessage result)throws Exception{
        if (result.isResult() == false) {
            throw new Exception(result.getErrorMessage());
        }
    }

    /**
     * Fetches the bootstrap JSON, which is parsed as plain JSON, not through the Base64 and XOR
     * decoding used for API replies.
     */
    public AppConfig getAppConfig() throws Exception  {
        String datastring = null;
        try {
            datastring = restTemplate.getForObject(init_server_url, String.class);
        }catch (Exception ex){
            // Any failure on the first URL, including a timeout, falls back to the second; a
            // failure there propagates to the caller.
            datastring = restTemplate.getForObject(init_server_url2, String.class);
        }
        return objectMapper.readValue(datastring, AppConfig.class);
    }

    /**
     * Loads the list of areas, or of sub-areas when a parent city is given, and turns each
     * AreaInfo into a CityInfo linked to that parent.
     */
    public List<CityInfo> getCitys(CityInfo pcity) throws Exception {
        String cityListUrl = AppSetting.getAppConfig().getInitializeUrl();
        // Example: with a parent whose area_code is 3201 the request goes to the initialize URL
        // plus "?area_code=3201"; with null the base URL is used as is.
        if (pcity != null)
            cityListUrl = cityListUrl + "?area_code=" + pcity.getArea_code();

        // Fetched straight through restTemplate, not through get, so there is no app-service
        // prefix and no re-login retry; the reply is still decoded as an API message.
        String datastring = restTemplate.getForObject(cityListUrl, String.class);
         BaseMessageTemplate<List<AreaInfo>> serverlist = json2GenericObject(datastring,new TypeReference<BaseMessageTemplate<List<AreaInfo>>>(){});

        List<AreaInfo> list = serverlist.getData();
        List<CityInfo> cityList = new ArrayList<>();
        // With a parent, the returned list starts with the parent itself and the same list object
        // is set as its sub-cities, so later additions show up there as well.
        if (pcity != null) {
            cityList.add(pcity);
            pcity.setSubCities(cityList);
        }

        for(AreaInfo area :list ){
            CityInfo city = new CityInfo();
            city.setArea_code(area.getArea_code());
            city.setArea_name(area.getArea_name());
            city.setApp_service(area.getApp_service());
            city.setParentCity(pcity);
            cityList.add(city);
        }
        return cityList;
    }
    /**
     * Guard used before calls that read the logged-in student's id; it only checks that student
     * info is stored, not that the token is still valid.
     */
    public void checkLogin() throws Exception {
        if (SchoolOrderApp.getInstance().getStudentInfo() == null)
            throw new Exception("请先登录。");
    }
    /**
     * Always throws: any RestClientException becomes a generic network-error Exception, dropping
     * the original cause, and every other exception is rethrown unchanged.
     */
    void exceptionHandler(Exception ex) throws Exception {
        if(ex instanceof  RestClientException){
            throw new Exception("网络不给力，请重试");
        }
        else
            throw  ex;
    }
    /**
     * Wraps the message with its id, encodes it and POSTs it to the app-service base plus url,
     * returning the still-encoded reply text for json2GenericObject.
     */
    private String post(String message_id,Object message,String url) throws Exception {
        BaseMessageTemplate<Object> messagebean = new BaseMessageTemplate<Object>(message_id, message);
        // The base comes from AppSetting at call time; url is appended as given, whether or not it
        // starts with a slash.
        String post_url = AppSetting.getAppService()+url;
        String message_json = getSendMessageJson(messagebean);
        String data = null;

        try{
            data =  restTemplate.postForObject(post_url, message_json, String.class);
        }catch (HttpClientErrorException ex){
            // On 401 the session is renewed with a new token and login, then the same encoded body
            // is posted once more; a failure on that retry escapes as is, without
            // exceptionHandler.
            if(ex.getStatusCode() == HttpStatus.UNAUTHORIZED){
                this.User.reLogin();
                data =  restTemplate.postForObject(post_url, message_json, String.class);
            }
            else{
                exceptionHandler(ex);
            }
        }catch (Exception ex){
            exceptionHandler(ex);
        }
        return data;
    }

    /**
     * Encodes and posts like post but decodes the reply itself; it has no 401 re-login retry.
     */
    private <T extends BaseMessage> T post2(String message_id, Object message, String url) throws Exception {
        BaseMessageTemplate<Object> messagebean = new BaseMessageTemplate<Object>(message_id, message);
        String post_url = AppSetting.getAppService()+url;
        String message_json = getSendMessageJson(messagebean);
        T data= null;
        try{
            String json = restTemplate.postForObject(post_url, message_json, String.class);

            TypeReference<T> type=new TypeReference<T>(){};
            data = json2GenericObject(json,type);
        }catch (Exception ex){
            exceptionHandler(ex);
        }
        return data;

    }

    /**
     * GET counterpart of post: same base URL, same single re-login retry on 401, same error
     * mapping, and it returns the raw encoded reply.
     */
    String get(String url) throws Exception {
        String post_url =AppSetting.getAppService()+ url;
        String data;

        try{
            data = restTemplate.getForObject(post_url, String.class);
        }catch (HttpClientErrorException ex){
            if(ex.getStatusCode() == HttpStatus.UNAUTHORIZED){
                this.User.reLogin();
                data = restTemplate.getForObject(post_url, String.class);
            }
            else{
                exceptionHandler(ex);
                data =null;
            }
        }catch (Exception ex){
            exceptionHandler(ex);
            data =null;
        }
        return data;
    }

    /**
     * Account calls: token, login, SMS verification, password, profile and feedback. Login stores
     * student info in SchoolOrderApp, which the other nested APIs read.
     */
    public final class UserApi {
        public void passChange(ChangePassMessage passMessage) throws Exception {

          String sdata = post(CHANGE_PASS,passMessage,"/user/changepass");
          BaseMessageTemplate<ResultMessage> messagetemplate = json2GenericObject(sdata, new TypeReference<BaseMessageTemplate<ResultMessage>>(){});
          checkResult(messagetemplate.getData());
        }

        /**
         * Order matters: requestToken installs a new token first, so the login request that
         * follows carries it in its header. Login is skipped when no saved id or password exists,
         * leaving only an anonymous token.
         */
        public void reLogin() throws Exception {
            User.requestToken();
            if (StringUtils.isEmpty(AppSetting.getLogin_id()) == false &&
                    StringUtils.isEmpty(AppSetting.getLoginPassword()) == false) {
                User.userLogin(AppSetting.getLogin_id(), AppSetting.getLoginPassword());
            }
        }

        /**
         * Asks the server for a session token by describing the device, then stores the token and
         * the sort rules the server returns.
         */
        public void requestToken() throws Exception {

            String deviceId = DeviceIdentify.CombinedDeviceID(SchoolOrderApp.getInstance());
            TokenMessage message = new TokenMessage();
            message.setDeviceId(deviceId);
            message.setPlatform(Common.SOURCE);
            // The model string joins brand, model and OS release with '@', for example
            // "brand@model@10".
            message.setModel(Build.BRAND + "@" + android.os.Build.MODEL + "@" + Build.VERSION.RELEASE);
            message.setVersion(String.valueOf(AndroidHelper.getPackageInfo().versionCode));
            message.setNetwork(NetworkUtility.getNetWorkType(SchoolOrderApp.getInstance()));
            message.setLogin_type("student");
            // Clearing the token first makes the interceptor leave out the token header, so an old
            // or expired token is not sent with this request.
            SchoolOrderApp.getInstance().setToken(null);
            String data = post("TOKEN", message, "token");
            BaseMessageTemplate<TokenResponse> response = json2GenericObject(data, new TypeReference<BaseMessageTemplate<TokenResponse>>() {});
            // Any later request from any API picks this token up through the interceptor.
            SchoolOrderApp.getInstance().setToken(response.getData().getToken());
            SchoolOrderApp.getInstance().setSortRuleMessages(response.getData().getSortRules());
        }

        /**
         * Returns the server's response without calling checkResult, so the caller has to inspect
         * it for failure.
         */
        public VerificationResponseMessage requestSmsSend(String phone, int type) throws Exception {
            VerificationMessage message = new VerificationMessage();
            message.setPhone(phone);
            message.setType(type);
            String data = post("SMS_VERIFICATION", message, "user/sms");
            BaseMessageTemplate<VerificationResponseMessage> response = json2GenericObject(data, new TypeReference<BaseMessageTemplate<VerificationResponseMessage>>() {});
            return response.getData();
        }

        /**
         * Reports a failed validation as an Exception via checkResult; it returns nothing on
         * success.
         */
        public void requestSmsVerify(ValidateMessage message) throws Exception {
          String data = post("VALIDATE", message, "user/smsvalidate");
          BaseMessageTemplate<ResultMessage> response = json2GenericObject(data, new TypeReference<BaseMessageTemplate<ResultMessage>>() {
        });
        checkResult(response.getData());
        }

        /**
         * Same pattern as requestSmsVerify under a different message id and path.
         */
        public void validateUser(ValidateMessage message) throws Exception {
            String data = post("VALIDATE_STUDENT", message, "/user/validate");
            BaseMessageTemplate<ResultMessage> response = json2GenericObject(data, new TypeReference<BaseMessageTemplate<ResultMessage>>() {
        });
        checkResult(response.getData());
    }

        /**
         * Throws with the server's message if it refuses the new password.
         */
        public void setNewPassword(SetPassMessage message) throws Exception {
            String data = post("SET_PASS", message, "user/setpass");
            BaseMessageTemplate<ResultMessage> response = json2GenericObject(data, new TypeReference<BaseMessageTemplate<ResultMessage>>() {});
            checkResult(response.getData());
        }

        /**
         * Registration fails with the server's message through checkResult.
         */
        public void createUser(RegisterMessage message) throws Exception {
            String data = post("REGISTER", message, "/user/register");
            BaseMessageTemplate<ResultMessage> response = json2GenericObject(data, new TypeReference<BaseMessageTemplate<ResultMessage>>() {
        });
        checkResult(response.getData());
    }

        /**
         * Returns the student data without a result check, and it does not need a logged-in
         * session.
         */
        public StudentInfo queryUser(ValidateMessage message) throws Exception {
            String data = post("GET_STUDENT_INFO", message, "/user/query");
            BaseMessageTemplate<StudentInfo> response = json2GenericObject(data, new TypeReference<BaseMessageTemplate<StudentInfo>>() {
        });
        return response.getData();
    }

        /**
         * Logs in and, if it succeeds, stores the student info and settings that checkLogin and
         * the student-id calls rely on.
         */
        public void userLogin(String id, String password) throws Exception {

        LoginMessage login = new LoginMessage();
        login.setUserid(id);
        login.setPassword(password);
        String data = post(LOGIN, login, "login");
        BaseMessageTemplate<LoginResponseMessage> response = json2GenericObject(data, new TypeReference<BaseMessageTemplate<LoginResponseMessage>>() {
        });
        // Checked before anything is stored, so a refused login leaves the app's current student
        // info unchanged.
        checkResult(response.getData());
            SchoolOrderApp.getInstance().setStudentInfo(response.getData().getStudent_info());
            SchoolOrderApp.getInstance().setSetting(response.getData().getSetting());
            // Only when no city has been chosen yet, the student's own area code becomes the last
            // city and the user location is set up from it.
            if (CityManager.get().getLastCityId() == null) {
                CityManager.get().setLastCityId(response.getData().getStudent_info().getArea_code());
                CityManager.get().initUserLocation();
            }
        }

        //用户意见反馈接口
        public ResultMessage feedBack(String title, String note) throws Exception {
            // Must come first, because the student id is read from the stored student info.
            checkLogin();
            FeedBackMessage message = new FeedBackMessage();
            message.setStudent_id(SchoolOrderApp.getInstance().getStudentInfo().getStudent_id());
            message.setTitle(title);
            message.setNote(note);
            String data = post("FEEDBACK", message, "/user/feedback");
            BaseMessageTemplate<ResultMessage> response = json2GenericObject(data, new TypeReference<BaseMessageTemplate<ResultMessage>>() {});
            checkResult(response.getData());
            return response.getData();

        }
        //获取反馈列表
        public List<FeedBackMessage> getFeedBackList() throws Exception{
            // The student id is appended to the path, e.g. student 42 gives
            // "user/feedback/list/42".
            checkLogin();
            String data = get("user/feedback/list/" + SchoolOrderApp.getInstance().getStudentInfo().getStudent_id());
            BaseMessageTemplate<List<FeedBackMessage>> response = json2GenericObject(data,new TypeReference<BaseMessageTemplate<List<FeedBackMessage>>>(){});
            return response ==null ?null:response.getData();
        }

        //删除反馈
        public void deleteFeedBack(String feedback_id) throws Exception{
            // Needs a login but sends no student id; the server gets only the feedback id in the
            // path.
            checkLogin();
            String data = get("user/feedback/delete/" + feedback_id);
            BaseMessageTemplate<ResultMessage> response = json2GenericObject(data, new TypeReference<BaseMessageTemplate<ResultMessage>>() {
            });
            checkResult(response.getData());
        }

        /**
         * Posts the entry and reports a refusal through checkResult.
         */
        public void studentOrderEntry(StudentOrderEntry orderEntry) throws Exception {
            String data = post("STUDENTORDERENTRY", orderEntry, "/user/order/entry");
            BaseMessageTemplate<ResultMessage> result = json2GenericObject(data, new TypeReference<BaseMessageTemplate<ResultMessage>>() {
            });
            checkResult(result.getData());
        }

        /**
         * Concatenating with "" turns the student id into the path key; there is no checkLogin
         * here, so student info must already be set.
         */
        public List<StudentAccounts> StuAccount() throws Exception {
            String referKey = "" + SchoolOrderApp.getInstance().getStudentInfo().getStudent_id();
            String data = get("user/" + referKey);
            BaseMessageTemplate<List<StudentAccounts>> response = json2GenericObject(data,new TypeReference<BaseMessageTemplate<List<StudentAccounts>>>(){});
            return response ==null ?null:response.getData();
        }

        /**
         * Sends the logged-in student's id with the new nickname; a refusal is thrown through
         * checkResult.
         */
        public void setNickName(String nickName) throws Exception{
            UserModifyMessage message = new UserModifyMessage();
            message.setStudent_id(SchoolOrderApp.getInstance().getStudentInfo().getStudent_id());
            message.setNickname(nickName);
            String data = post("USER_MODIFY", message, "user/modify");
            BaseMessageTemplate<ResultMessage> response = json2GenericObject(data, new TypeReference<BaseMessageTemplate<ResultMessage>>() {});
            checkResult(response.getData());
        }

    }
    /**
     * Booking, cancellation, reservation and plan calls; the ones that act for the student call
     * checkLogin first.
     */
    public final class OrderApi {
        /**
         * The student id comes from the caller, not from the stored student info; checkLogin only
         * requires that someone is logged in.
         */
        public void requestOrder(int stuId, int planId) throws Exception {
            checkLogin();
            OrderPlanMessage planMsg = new OrderPlanMessage();
            planMsg.setPlan_id(planId);
            planMsg.setStudent_id(stuId);
            // The platform is always sent as "android" for bookings.
            planMsg.setPlatform("android");
            String data = post(ORDER, planMsg, "/order");
            BaseMessageTemplate<ResultMessage> response = json2GenericObject(data, new TypeReference<BaseMessageTemplate<ResultMessage>>() {
            });

            checkResult(response.getData());
        }

        /**
         * Cancels outright; checkOrderCancel can be used first to get the reason a cancellation
         * would be refused.
         */
        public void requestOrderCancel(int orderId) throws Exception{
            checkLogin();
            OrderCancelMessage orderCancel = new OrderCancelMessage();
            orderCancel.setOrder_id(orderId);
            String data = post(ORDER_CANCEL, orderCancel, "/ordercancel");
            BaseMessageTemplate<ResultMessage> response = json2GenericObject(data, new TypeReference<BaseMessageTemplate<ResultMessage>>() {
            });
            checkResult(response.getData());
        }

        //检查订单能否取消，不能取消时返回原因
        public String checkOrderCancel(int order_id) throws Exception {
            // Uses the ORDER_CANCEL message id but a different path, and reads the result instead
            // of throwing on it.
            checkLogin();
            OrderCancelMessage orderCancel = new OrderCancelMessage();
            orderCancel.setOrder_id(order_id);
            String data = post(RestWebApi.ORDER_CANCEL, orderCancel, "/checkOrderCancel");
            BaseMessageTemplate<ResultMessage> response = json2GenericObject(data, new TypeReference<BaseMessageTemplate<ResultMessage>>() {
            });
            // Returns null when the order can be cancelled, otherwise the server's reason text.
            return   !response.getData().isResult() ?response.getData().getErrorMessage():null;
        }

        /**
         * Lists the logged-in student's reservations by student id.
         */
        public List<ReservationInfo> ReservationList () throws Exception{
            checkLogin();
            String data = get("/reservations/" + SchoolOrderApp.getInstance().getStudentInfo().getStudent_id());
            BaseMessageTemplate<List<ReservationInfo>> response = json2GenericObject(data,new TypeReference<BaseMessageTemplate<List<ReservationInfo>>>(){});
            return response==null? null:response.getData();
        }


        /**
         * Posts the filter arguments as they are; no login check.
         */
        public List<PlanReleaseInfo> getPlanRelease(PlanReleaseRetriveArgs args) throws Exception {
            String data = post("PLAN_LIST", args, "/plan/list");
            BaseMessageTemplate<List<PlanReleaseInfo>> response = json2GenericObject(data,new TypeReference<BaseMessageTemplate<List<PlanReleaseInfo>>>(){});
            return response==null? null:response.getData();
        }

        /**
         * Asks the server for an order number; the value comes back inside a ResultMessage and is
         * not checked here.
         */
        public  ResultMessage getOrderNo() throws Exception {
            String data = get("getorderno/");
            BaseMessageTemplate<ResultMessage> response = json2GenericObject(data, new TypeReference<BaseMessageTemplate<ResultMessage>>() {
        });

        return response == null ? null : response.getData();
    }

    }

    /**
     * Coach lookup, rating and schedule calls.
     */
    public final class CoachApi {
        /**
         * Fetches the rating data for one reservation id.
         */
        public AppraisalInfo requestRate(int resId) throws Exception {
            String data = get("/rating/" + resId);
            BaseMessageTemplate<AppraisalInfo> response = json2GenericObject(data,new TypeReference<BaseMessageTemplate<AppraisalInfo>>(){});
            return response.getData();
        }

        /**
         * A refused rating is thrown through checkResult.
         */
        public void rateCoach(AppraisalInfo rate) throws Exception{
            String data = post(RESERVATION_RATING, rate, "/rating");
            BaseMessageTemplate<ResultMessage> response = json2GenericObject(data,new TypeReference<BaseMessageTemplate<ResultMessage>>(){});
            checkResult(response.getData());
        }

        /**
         * The coach id string is put into the path unchanged.
         */
        public CoachInfo requestCoach(String coachId) throws Exception {
            String data = get("/coach/" + coachId);
            BaseMessageTemplate<CoachInfo> response = json2GenericObject(data,new TypeReference<BaseMessageTemplate<CoachInfo>>(){});
            return response.getData();
        }

        /**
         * Lists the coaches linked to the logged-in student.
         */
        public List<CoachInfo> CoachList() throws Exception {
            checkLogin();
            String data = get("/coachlist/" + SchoolOrderApp.getInstance().getStudentInfo().getStudent_id());
            BaseMessageTemplate<List<CoachInfo>> response = json2GenericObject(data,new TypeReference<BaseMessageTemplate<List<CoachInfo>>>(){});
            return response==null? null:response.getData();
        }

        /**
         * Same reply type as getPlanRelease but sent to the coach plan path under the "PlanList"
         * message id.
         */
        public List<PlanReleaseInfo> CoachPlanList(PlanReleaseRetriveArgs args) throws Exception {
            String data = post("PlanList", args, "/coach/plan/list/");
            BaseMessageTemplate<List<PlanReleaseInfo>> response = json2GenericObject(data,new TypeReference<BaseMessageTemplate<List<PlanReleaseInfo>>>(){});
            return response==null? null:response.getData();

        }

    }
    /**
     * School detail, comment, content, place, image and list calls, plus a per-school hint cache.
     */
    public final class SchoolApi {

        /**
         * Example: school 7 gives "school/course/list/7".
         */
        public List<SchoolCourseInfo> getSchoolCourseList(int school_id) throws Exception {
            String data = get("school/course/list/" + school_id);
            BaseMessageTemplate<List<SchoolCourseInfo>> response = json2GenericObject(data,new TypeReference<BaseMessageTemplate<List<SchoolCourseInfo>>>(){});
            return response==null? null:response.getData();
        }

        /**
         * Loads one school's details by id.
         */
        public SchoolInfo getSchool(int school_id) throws Exception {

            String data = get("school/" + school_id);
            BaseMessageTemplate<SchoolInfo> response = json2GenericObject(data,new TypeReference<BaseMessageTemplate<SchoolInfo>>(){});
            return response==null? null:response.getData();
        }


        /**
         * Serves a hint from hint_cache after the first fetch for each school id, so a second call
         * for school 12 makes no request.
         */
        public String getSchoolHint(int school_id) throws Exception {
            // containsKey is checked instead of a null result, so a null hint from the server is
            // cached too and not fetched again.
            if (hint_cache.containsKey(school_id)){
                return hint_cache.get(school_id);
            }
            else {
                // Only reached on a cache miss; a failure here throws before anything is put in
                // the cache, so the next call tries again.
                String data = get("order/hint/" + school_id);
                BaseMessageTemplate<String> response = json2GenericObject(data, new TypeReference<BaseMessageTemplate<String>>() {
                });
                hint_cache.put(school_id,response.getData());
                return response.getData();
            }
        }
        /**
         * Lives as long as the singleton, so hints are kept for the whole process and entries are
         * never removed.
         */
        Map<Integer ,String> hint_cache = new HashMap<>();

        /**
         * Paged comment list for one school, filtered by evaluate.
         */
        public List<SchoolCommentDetail> getSchoolCommentList(int school_id,int evaluate,int pageSize,int pageNo) throws Exception {
            // Path segments follow the argument order, e.g. school 5, evaluate 1, pageSize 20,
            // pageNo 2 gives "school/commentary/list/5/1/20/2".
            String data = get("school/commentary/list/" + school_id +"/"+evaluate+"/"+pageSize+"/"+pageNo);
            BaseMessageTemplate<List<SchoolCommentDetail>> response = json2GenericObject(data,new TypeReference<BaseMessageTemplate<List<SchoolCommentDetail>>>(){});
            return response==null? null:response.getData();
        }

        /**
         * Summary comment data for one school.
         */
        public SchoolCommentInfo getSchoolCommentInfo(int school_id) throws Exception {
            String data = get("school/commentary/" + school_id);
            BaseMessageTemplate<SchoolCommentInfo> response = json2GenericObject(data,new TypeReference<BaseMessageTemplate<SchoolCommentInfo>>(){});
            return response==null? null:response.getData();
        }

        /**
         * The type string is appended as given, e.g. school 3 and type "intro" give
         * "school/content/3/intro".
         */
        public SchoolContent getSchoolContent(int school_id,String type) throws Exception {
            String data = get("school/content/" + school_id+"/"+ type);
            BaseMessageTemplate<SchoolContent> response = json2GenericObject(data,new TypeReference<BaseMessageTemplate<SchoolContent>>(){});
            return response==null? null:response.getData();
        }

        /**
         * Lists the training places of one school.
         */
        public List<SchoolPlaceInfo> getSchoolPlaceList(int school_id) throws Exception {
            String data = get("school/place/list/" + school_id);
            BaseMessageTemplate<List<SchoolPlaceInfo>> response = json2GenericObject(data,new TypeReference<BaseMessageTemplate<List<SchoolPlaceInfo>>>(){});
            return response==null? null:response.getData();
        }

        /**
         * Search and paging go in a posted message rather than the path.
         */
        public List<SchoolInfo> getSchoolList(String schoolName,String areaCode,int pageSize,int pageNo) throws Exception {
            SchoolRequestMessage message =new SchoolRequestMessage();
            message.setPageNo(pageNo);
            message.setSchoolName(schoolName);
            message.setPageSize(pageSize);
            message.setAreaCode(areaCode);
            String data = post("SCHOOLLIST", message,"school/list");
            BaseMessageTemplate<List<SchoolInfo>> response = json2GenericObject(data,new TypeReference<BaseMessageTemplate<List<SchoolInfo>>>(){});
            return response==null? null:response.getData();
        }

        /**
         * Image list for one school, filtered by the imgType path segment.
         */
        public List<SchoolImg> getSchoolImgList(int school_id,String imgType) throws Exception {
            String data = get("school/img/list/" + school_id +"/"+imgType);
            BaseMessageTemplate<List<SchoolImg>> response = json2GenericObject(data,new TypeReference<BaseMessageTemplate<List<SchoolImg>>>(){});
            return response==null? null:response.getData();
        }
    }

   /**
    * Notice list calls.
    */
   public final class NoticeApi {
       /**
        * Posts area and paging; the reply is a plain list with no result check.
        */
       public List<NoticeInfo> getNoticeList(String areaCode,int pageNo,int pageSize) throws Exception {
           NoticeRequestMessage message = new NoticeRequestMessage();
           message.setAreaCode(areaCode);
           message.setPageNo(pageNo);
           message.setPageSize(pageSize);
           String data = post("NoticeList",message,"/notice/list");
           BaseMessageTemplate<List<NoticeInfo>> response = json2GenericObject(data,new TypeReference<BaseMessageTemplate<List<NoticeInfo>>>(){});
           return response==null? null:response.getData();
       }
    }



    /**
     * Request encoding: JSON first, then UTF-8 bytes, then the in-place XOR, then Base64.
     * json2GenericObject undoes these steps in reverse order.
     */
    private String getSendMessageJson(BaseMessage message) throws JsonProcessingException,
                                                                 UnsupportedEncodingException {
        String json = objectMapper.writeValueAsString(message);
        byte[] buffer = json.getBytes("utf-8");
        // Changes the buffer in place; the whole buffer is covered because idx 0 and size
        // buffer.length are passed.
        encrypt(buffer, 0, buffer.length);
        // Android's Base64.DEFAULT breaks the output into lines, so the posted string contains
        // newlines.
        return Base64.encodeToString(buffer,Base64.DEFAULT);
    }


    <T extends BaseMessage>T json2GenericObject(String jsonString,TypeReference<T> tr) throws Exception {
        // A null or empty reply is reported as a missing-data Exception before any decoding
        // happens.
        if (StringUtils.isEmpty(jsonString))
            throw new Exception("服务器未返回数据，请重新登录。");
        // The key stream restarts from the same seed on every call, so running encrypt on the
        // decoded bytes restores the server's JSON.
        byte[] buffer = Base64.decode(jsonString,Base64.DEFAULT);
        encrypt(buffer, 0, buffer.length);
        // Decoded with the platform default charset, which is UTF-8 on Android, matching the UTF-8
        // used for requests.
        String json = new String(buffer);
        // The reply is parsed once with org.json only to read messageId; getString throws if that
        // field is missing.
        JSONObject obj = new JSONObject(json);
        // A reply whose id is ERROR carries the error text in data, and it is thrown as the
        // exception message.
        if(ERROR.equals(obj.getString("messageId"))){
            String error = obj.getString("data");
            throw new Exception(error);
        }
        // Only non-error replies reach Jackson, which maps the full JSON onto the requested
        // template type.
        return objectMapper.readValue(json,tr);
    }

    /**
     * Seed, modulus, multiplier and increment of the key stream; requests and replies use the same
     * four values.
     */
    int p_IA1 = 47911662;
    int p_IC1 = 1288287;
    int M_Key = 87345781;
    int ID_Key = 48943706;

    //线性同余生成密钥流，与数据逐字节异或；加密与解密为同一操作
    public void encrypt(byte[] buffer, int idx, int size){
        // A zero seed or modulus is replaced with 1, so the modulo below never divides by zero.
        int key = (M_Key == 0) ? 1 : M_Key;
        int idKey = (ID_Key == 0) ? 1
                : ID_Key;
        // size is an end index, not a count: bytes from idx up to size - 1 are changed, which is
        // the same thing when idx is 0, as both callers pass.
        while(idx < size){
            // int arithmetic wraps on overflow and % keeps the sign, so key can go negative; the
            // same wrapped values appear on both sides, so encoding and decoding still match.
            key = key % idKey * p_IA1
                    + p_IC1;

            // Because + binds tighter than &, 227 is added to the shifted key before the low 8
            // bits are kept.
            buffer[idx++] ^= (key >> 15) + 227 & 0xff;
        }
    }

    /**
     * Runs for every restTemplate request and sets the headers on a wrapper before passing it on.
     */
    static class EvrotecHeaderHttpRequestInterceptor implements ClientHttpRequestInterceptor {
        @Override
        public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
            HttpRequestWrapper requestWrapper = new HttpRequestWrapper(request);
            // The token header is added only when the app holds a non-empty token, which is why
            // requestToken clears the token before its own request.
            if (StringUtils.isEmpty(SchoolOrderApp.getInstance().getToken()) == false)
                requestWrapper.getHeaders().add("EvrotecToken", SchoolOrderApp.getInstance().getToken());
            // The Content-Type is always set to JSON, even though the body is the Base64 text from
            // getSendMessageJson.
            requestWrapper.getHeaders().setContentType(MediaType.APPLICATION_JSON);
            // The content-encoding header is set on both the wrapper and the request it wraps.
            requestWrapper.getHeaders().setContentEncoding(ContentCodingType.parseCodingType("UTF-8"));
            requestWrapper.getRequest().getHeaders().setContentEncoding(ContentCodingType.parseCodingType("UTF-8"));
            // Runs the request with the wrapper so the headers set above are sent.
            return execution.execute(requestWrapper, body);
        }
    }

}
