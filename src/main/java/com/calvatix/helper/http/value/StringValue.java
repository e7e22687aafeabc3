package com.calvatix.helper.http.value;

import com.calvatix.helper.http.HttpTask;

/**
 * The plain HttpTask: a url and nothing else.
 */
public class StringValue implements HttpTask {
    private String url;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }
}
