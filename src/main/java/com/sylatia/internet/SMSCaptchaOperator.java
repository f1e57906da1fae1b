/*
 * Asks the server to send an SMS captcha to a phone and then checks a captcha the user entered,
 * posting a JSON SMSCaptchaRequest to /sms-captcha or /sms-captcha/verify. Each method first
 * copies only the fields its call needs into a new request object: phone and action when sending,
 * phone and smsCaptcha when verifying. The caller's other fields therefore never reach the
 * serialised copy.
 */
package com.sylatia.internet;

import com.sylatia.model.business.SMSCaptchaRequest;
import com.sylatia.model.business.SMSCaptchaResponse;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;
import com.google.gson.reflect.TypeToken;

public class SMSCaptchaOperator extends ServerObjectOperatorBase {

    public SMSCaptchaOperator(ServerAdapter server) {
        super(server);
    }

    public ResponseObject<SMSCaptchaResponse> sendSMSCaptcha(SMSCaptchaRequest request) throws RequestFailException {
        SMSCaptchaRequest captchaRequest = new SMSCaptchaRequest();
        captchaRequest.setPhone(request.getPhone());
        captchaRequest.setAction(request.getAction());
        InternetUtil.InternetResponse res = getServer().postObject("/sms-captcha", GsonUtil.getGsonObject().toJson(captchaRequest));
        // The raw reply body is logged before it is parsed.
        L.d("SMS_SEND", res.getResponseString());
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<SMSCaptchaResponse>>() {
        }.getType());
    }

    public ResponseObject<SMSCaptchaResponse> verifySMSCaptcha(SMSCaptchaRequest request) throws RequestFailException {
        SMSCaptchaRequest captchaRequest = new SMSCaptchaRequest();
        captchaRequest.setPhone(request.getPhone());
        captchaRequest.setSmsCaptcha(request.getSmsCaptcha());
        InternetUtil.InternetResponse res = getServer().postObject("/sms-captcha/verify", GsonUtil.getGsonObject().toJson(captchaRequest));
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<SMSCaptchaResponse>>() {
        }.getType());
    }

}
