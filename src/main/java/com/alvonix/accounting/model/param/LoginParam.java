/*
 * Request body for the login calls, built by three static factories that each fill only the fields
 * their request needs and leave the rest null. ofSms sets phone and test, ofLogin sets phone, code
 * and app, and ofCancel sets customerId and app. The plain setters allow any other mix.
 */
package com.alvonix.accounting.model.param;

public class LoginParam {
    private String phone;
    private String code;
    private Integer app;
    private Integer test;
    private String customerId;

    /**
     * code, app and customerId stay null on the object returned here.
     */
    public static LoginParam ofSms(String phone, Integer test){
        LoginParam loginParam = new LoginParam();
        loginParam.setPhone(phone);
        loginParam.setTest(test);
        return loginParam;
    }

    public static LoginParam ofLogin(String phone, String code, Integer app){
        LoginParam loginParam = new LoginParam();
        loginParam.setPhone(phone);
        loginParam.setCode(code);
        loginParam.setApp(app);
        return loginParam;
    }

    /**
     * phone, code and test stay null, so only the customer id and app are carried.
     */
    public static LoginParam ofCancel(String customerId, Integer app){
        LoginParam loginParam = new LoginParam();
        loginParam.setCustomerId(customerId);
        loginParam.setApp(app);
        return loginParam;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getApp() {
        return app;
    }

    public void setApp(Integer app) {
        this.app = app;
    }

    public Integer getTest() {
        return test;
    }

    public void setTest(Integer test) {
        this.test = test;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
