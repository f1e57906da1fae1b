/*
 * A checked exception that carries the InternetResponse of a failed call, so catchers can read its
 * status and body.
 */
package com.sylatia.internet;

public class RequestFailException extends Exception {
    InternetUtil.InternetResponse response;

    public RequestFailException() {
        super("unknown");
        // Even without a real reply, a response is set with status 500 and body unknown, so
        // getResponse is not null.
        response = new InternetUtil.InternetResponse(500, "unknown");
    }

    public RequestFailException(InternetUtil.InternetResponse response) {
        super(response.getResponseCode() + " " + response.getResponseString());
        this.response = response;
    }

    public InternetUtil.InternetResponse getResponse() {
        return this.response;
    }

    public void setResponse(InternetUtil.InternetResponse response) {
        this.response = response;
    }
}
