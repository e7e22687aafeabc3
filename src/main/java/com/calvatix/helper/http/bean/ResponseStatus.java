package com.calvatix.helper.http.bean;

import org.json.JSONObject;

/**
 * The status part of a server reply: {"code": n}.
 */
public class ResponseStatus {
    public int code = -1;

    /** Reads the code from the reply body and returns the code. */
    public int parseCode(String body) throws Exception {
        JSONObject object = new JSONObject(body);
        code = object.optInt("code", -1);
        return code;
    }
}
