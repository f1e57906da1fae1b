/*
 * Builds and sends HTTP requests with OkHttp and wraps each outcome in an InternetResponse.
 * JSON-body, form-field and multipart requests all end in communicateServer. It adds an optional
 * bearer Authorization header, device and app headers from MetaData and a User-Agent, then runs
 * the call synchronously on a new client. The convenience performCall overloads first turn a map
 * or any object into a JSON string and fall through to the token-less JSON overload. Failures come
 * back as responses with code 500 rather than as exceptions.
 */
package com.sylatia.internet;

import android.text.TextUtils;

import com.sylatia.data.MetaData;
import com.sylatia.util.SylaTiaApplication;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class InternetUtil {
    public static final String POST = "POST";
    public static final String GET = "GET";
    public static final String PUT = "PUT";
    public static final String PATCH = "PATCH";
    public static final String DELETE = "DELETE";
    /**
     * The trailing space separates scheme and token, so token "abc" gives the header value "Bearer
     * abc".
     */
    public static final String TOKEN_TYPE = "Bearer ";

    public static final MediaType JSON = MediaType.parse("Application/json; Charset=utf-8");

    public static String getFileMimeType(String fileName) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String type = fileNameMap.getContentTypeFor("file://" + fileName);
        return type;
    }

    /**
     * Added as a network interceptor on each client; it passes the request down the chain and
     * returns the response unchanged.
     */
    private static class LoggingInterceptor implements Interceptor {
        @Override public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();

            Response response = chain.proceed(request);

            return response;
        }
    }

    public interface OnResponseListener {
        void onResponse(int responseCode, String responseString);
    }

    /**
     * Result of one request: status code, body text and, when the call reached the server, the
     * OkHttp Response it came from.
     */
    public static class InternetResponse {
        private int responseCode;
        private String responseString;
        private Response okHttpResponse;

        /**
         * Used where no OkHttp response exists, so getOkHttpResponse returns null for these.
         */
        public InternetResponse(int responseCode, String responseString) {
            setResponseCode(responseCode);
            setResponseString(responseString);
            this.okHttpResponse = null;
        }

        public InternetResponse(int responseCode, String responseString, Response okHttpResponse) {
            setResponseCode(responseCode);
            setResponseString(responseString);
            this.okHttpResponse = okHttpResponse;
        }

        /**
         * The body has already been read into responseString, and OkHttp bodies can be read only
         * once, so use this for status or headers only.
         */
        public Response getOkHttpResponse() {
            return okHttpResponse;
        }

        public void setOkHttpResponse(Response okHttpResponse) {
            this.okHttpResponse = okHttpResponse;
        }

        public void setResponseCode(int responseCode) {
            this.responseCode = responseCode;
        }

        public void setResponseString(String responseString) {
            this.responseString = responseString;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public String getResponseString() {
            return responseString;
        }

        /**
         * Parses the body text as a JSON object; any parse failure, including a null body, yields
         * null instead of throwing.
         */
        public JSONObject getResponseJSON() {
            JSONObject ret = null;
            try {
                ret = new JSONObject(responseString);
            } catch (Exception ex) {
            }
            return ret;
        }

    }

    /**
     * One file for a multipart form: the form field name, the local path and the MIME type of its
     * part.
     */
    public static class FileNameType {
        private String fieldName; //form field name
        private String fileName; //Absolute path in your phone
        private String fileType; //mime

        public FileNameType(String filedName, String fileName, String fileType) {
            setFieldName(filedName);
            setFileName(fileName);
            setFileType(fileType);
        }

        public String getFileType() {
            return this.fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getFileName(){
            return this.fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFieldName(){
            return this.fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }
    }

    /**
     * Sends the map as a JSON object string, not as form fields; form encoding is the
     * four-argument overload that takes a token. Any exception becomes code 500 with a null body.
     */
    public static InternetResponse performCall(
            String serverUrl, HashMap<String, String> params, String method) {
        InternetResponse ret;
        try {
            ret = performCall(serverUrl, getPostDataString(params), method);
        } catch (Exception ex) {
            ex.printStackTrace();
            ret = new InternetResponse(500, null);
        }
        return ret;
    }

    /**
     * Serializes any object to JSON before sending; failures become code 500 with a null body.
     */
    public static InternetResponse performCall(
            String serverUrl, Object data, String method) {
        InternetResponse ret;
        try {
            ret = performCall(serverUrl, GsonUtil.getGsonObject().toJson(data), method);
        } catch (Exception ex) {
            ex.printStackTrace();
            ret = new InternetResponse(500, null);
        }
        return ret;
    }

    public static InternetResponse performCall(
            String serverUrl, String jsonPostDataString, String method) {
        return performCall(serverUrl, jsonPostDataString, null, method);
    }

    private static InternetResponse communicateServer(Request.Builder builder, String token) {

        // A new client is made for each request, so interceptors and settings never carry over
        // between calls.
        OkHttpClient client = new OkHttpClient();

        client.networkInterceptors().add(new LoggingInterceptor());

        if (token != null && token.length() != 0) {
            builder = builder.addHeader("Authorization", TOKEN_TYPE + token);
        }

        MetaData md = MetaData.getInstance();
        builder =
                builder
                        .addHeader("qd-manufacturer", md.getManuFacturer())
                        .addHeader("qd-model", md.getModel())
                        .addHeader("qd-os", md.getOs())
                        .addHeader("qd-os-version", md.getOsVersion())
                        .addHeader("qd-screen-width", md.getScreenWidth())
                        .addHeader("qd-screen-height", md.getScreenHeight())
                        .addHeader("qd-carrier", md.getCarrier())
                        .addHeader("qd-network-type", md.getNetworkType())
                        .addHeader("qd-app-id", md.getAppId())
                        .addHeader("qd-app-version", md.getAppVersion())
                        .addHeader("qd-app-channel", md.getAppChannel())
                        .addHeader("qd-track-device-id", md.getTrackDeviceId())
        ;
        // The user-tracking header is sent only when a user id is present; the device headers
        // above go on every request.
        String userId = md.getTrackUserId();
        if(!TextUtils.isEmpty(userId)) {
            builder = builder.addHeader("qd-track-user-id", userId);
        }
        // header() replaces any User-Agent already set, while the addHeader calls above append.
        builder.header("User-Agent", "SylaTia/" + SylaTiaApplication.versionName + " (Android; " + "okhttp/2.4.0)");

        Request request = builder.build();

        InternetResponse ret;
        try {
            // Runs on the calling thread and reads the whole body into a string before returning.
            Response response = client.newCall(request).execute();
            ret = new InternetResponse(response.code(), response.body().string(), response);
        } catch (Exception ex) {
            // Network or other failures come back as code 500 with the exception message as body
            // text, so 500 alone does not tell a server error from a local one.
            ret = new InternetResponse(500, ex.getMessage());
        }
        return ret;
    }

    /**
     * Adds the file parts first and records their field names. Each top-level key of json then
     * becomes a text part unless a file already uses that name. For a file field "avatar" and json
     * {"avatar":"x","name":"n"}, the body holds the file under avatar and one text part name=n.
     * Only the last path segment is sent as the file name, so "/sdcard/pic/a.jpg" uploads as
     * "a.jpg".
     */
    private static RequestBody getMultipartRequestBody(String json, ArrayList<FileNameType> fileNameTypes){
        MultipartBuilder multipartBuilder =
                new MultipartBuilder().type(MultipartBuilder.FORM);
        ArrayList<String> keys = new ArrayList<>();
        for(FileNameType fileNameType : fileNameTypes) {
            File aFile = new File(fileNameType.getFileName());
            multipartBuilder =
                    multipartBuilder.addFormDataPart(fileNameType.getFieldName(), aFile.getName(),
                            RequestBody.create(MediaType.parse(fileNameType.getFileType()), aFile));
            keys.add(fileNameType.getFieldName());
        }

        if(json != null) {
            // put all the key-values in the json that are not already used as file fields
            try {
                // If json does not parse or a value cannot be read, the remaining keys are skipped
                // and the parts added so far are still sent.
                JSONObject jObject = new JSONObject(json);
                Iterator<String> iterator = jObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (!keys.contains(key)) {
                        multipartBuilder.addFormDataPart(key, jObject.getString(key));
                    }
                }
            } catch(Exception ex) {}
        }
        RequestBody requestBody = multipartBuilder.build();
        return requestBody;
    }

    public static InternetResponse postMultipart(String urlString, String token, String json, ArrayList<FileNameType> fileNameTypes) {
        L.d("Request Multipart", urlString);

        RequestBody requestBody = getMultipartRequestBody(json, fileNameTypes);

        Request.Builder b = new Request.Builder().url(urlString).post(requestBody);
        return communicateServer(b, token);
    }

    public static InternetResponse updateMultipart(String urlString, String token, String json, ArrayList<FileNameType> fileNameTypes) {
        RequestBody requestBody = getMultipartRequestBody(json, fileNameTypes);
        // Same body as postMultipart, sent with PATCH.
        Request.Builder b = new Request.Builder().url(urlString).patch(requestBody);
        return communicateServer(b, token);
    }



    // Post JSON
    public static InternetResponse performCall(
            String serverUrl, String jsonPostDataString, String token, String method) {

        L.d("Request", serverUrl + " " + jsonPostDataString + " " + method);

        OkHttpClient client = new OkHttpClient();

        // The body is built for every method but attached only for POST, PATCH, DELETE and PUT.
        // GET, or a value matching none of the constants, keeps the builder's default GET.
        RequestBody body = RequestBody.create(JSON, jsonPostDataString);
        Request.Builder b = new Request.Builder().url(serverUrl);
        if (method == POST) {
            b = b.post(body);
        } else if (method == GET) {
            // GET sends no body
        } else if (method == PATCH) {
            b = b.patch(body);
        } else if (method == DELETE) {
            b = b.delete(body);
        } else if (method == PUT) {
            b = b.put(body);
        }

        return communicateServer(b, token);
    }

    // Post Form Data
    public static InternetResponse performCall(
            String serverUrl, HashMap<String, String> params, String token, String method) {

        // Each map entry becomes one URL-encoded form field, in the map's iteration order.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        Iterator<Map.Entry<String, String>> it;

        // Post form
        it = params.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            builder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = builder.build();
        Request.Builder b = new Request.Builder().url(serverUrl);
        if (method == POST) {
            b = b.post(body);
        } else if (method == GET) {
            // GET sends no body
        } else if (method == PATCH) {
            b = b.patch(body);
        } else if (method == DELETE) {
            b = b.delete(body);
        } else if (method == PUT) {
            b = b.put(body);
        }
        return communicateServer(b, token);
    }

    private static String getPostDataString(HashMap<String, String> params) throws Exception {
        // Turns the map into a JSON object string with one string member per entry, so {a=1}
        // becomes {"a":"1"}.
        return new JSONObject(params).toString();
    }
}
