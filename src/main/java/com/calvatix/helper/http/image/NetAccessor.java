/*
 * Wraps HttpURLConnection to send GET and POST requests and read a UTF-8 text body into a
 * ResponseBuffer that is returned as an ImagePayload. Each public method first rejects a blank
 * URL, then opens a connection and adds the same headers taken from the static HttpConfig fields.
 * It reads the status code and appends the body line by line only on HTTP 200. Network failures
 * are not thrown but mapped to negative state values, -100 for a socket timeout and -200 for some
 * other failures, and the connection is disconnected in a finally block. Where a method checks the
 * aborted flag, it does so before the response is fetched and before each appended line, so a
 * request can stop between those steps.
 */
package com.calvatix.helper.http.image;

import android.text.TextUtils;
import android.util.Log;

import com.calvatix.helper.http.HttpConfig;
import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.MiscUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * 对网络访问进行一层封装，方便请求和取消请求。
 */
public final class NetAccessor {
    /** 本对象是否已经被放弃，被放弃时不再发起或继续读取请求 */
    private boolean aborted = false;

    /** 访问超时时间设置，单位毫秒 */
    private int timeoutMillis = 5000;

    /** 服务器返回的日期时间戳 */
    private long serverDate = 0;

    /**
     * The constructor sets nothing, so the fields keep their declared values: not aborted, a 5000
     * ms timeout and serverDate 0.
     */
    public NetAccessor() {
    }

    /**
     * Sends param as the POST body and returns the status and text; a null param sends no body and
     * a Content-Length of 0. Both the connect and read timeouts come from timeoutMillis, and
     * serverDate is refreshed from each response that arrives.
     */
    public final ImagePayload post(String url, String param) {
        Logger.log("NetAccess", "postToGetResponse");
        // Only a blank URL is rejected, and this exception is the only failure meant to reach the
        // caller; failures inside the try below are caught.
        if (MiscUtils.isBlank(url)) {
            throw new IllegalArgumentException("can not use empty path or parameter to request!");
        }

        ResponseBuffer response = ResponseBuffer.create();
        System.currentTimeMillis();

        BufferedReader bufferedReader = null;
        OutputStream outputStream = null;
        HttpURLConnection connection = null;
        try {
            URL urler = new URL(url);
            connection = (HttpURLConnection) urler.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(timeoutMillis);
            connection.setUseCaches(false);
            connection.setReadTimeout(timeoutMillis);
            connection.addRequestProperty("Referer", "http://app.example");
            connection.addRequestProperty("X-Device", HttpConfig.device);
            connection.addRequestProperty("X-VersionName", HttpConfig.versionName);
            connection.addRequestProperty("X-VersionCode", HttpConfig.versionCode);
            connection.addRequestProperty("X-Channel", HttpConfig.channel);
            // Connection: close asks the server not to keep the socket alive, which matches the
            // disconnect in finally, so each call uses its own connection.
            connection.addRequestProperty("Connection", "close");
            Logger.log("NetAccess", "set do output true");
            if (param == null) {
                connection.addRequestProperty("Content-Length", "0");
            } else {
                // getBytes uses the platform default charset (UTF-8 on Android), so Content-Length
                // counts bytes, not characters: "中" is one character but three bytes.
                byte[] outputBytes = param.getBytes();
                connection.addRequestProperty("Content-Length", outputBytes.length + "");
                // Getting the output stream opens the connection and the write sends the body;
                // this has to happen before getResponseCode, which finishes the exchange.
                outputStream = connection.getOutputStream();
                outputStream.write(outputBytes);
            }

            // getResponseCode sends the request if it has not been sent yet and blocks until the
            // status line arrives, bounded by the read timeout.
            response.state = connection.getResponseCode();
            // getDate gives the Date header in milliseconds since the epoch, or 0 when the header
            // is absent.
            serverDate = connection.getDate();
            Logger.log("NetAccess", ">>>>>>>>> get response code " + response.state);
            // The body is read only for 200; for statuses such as 204 or 404 nothing is appended
            // and the caller sees just the status.
            if (response.state == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String temp;
                // readLine drops line terminators, so a body of "a\nb" is stored as "ab", without
                // its line breaks.
                while ((temp = bufferedReader.readLine()) != null) {
                    response.text.append(temp);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // -200 marks a URL that could not be parsed or a host that did not resolve; -100 below
            // marks a connect or read timeout.
            response.state = -200;
        } catch (SocketTimeoutException e) {
            response.state = -100;
            e.printStackTrace();
        } catch (UnknownHostException e) {
            response.state = -200;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each resource is closed in its own try, so a failure closing the reader still lets
            // the stream be closed and the connection disconnected.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        // The response is returned in every caught case, so callers must inspect state rather than
        // expect an exception.
        return response;
    }

    /**
     * Builds a GET URL from url and an optional query string; unlike get, it uses timeoutMillis
     * for both the connect and read timeouts.
     */
    public final ImagePayload getWithParams(String url, String param) {
        Logger.log("NetAccess", "getToGetResponse");
        if (MiscUtils.isBlank(url)) {
            throw new IllegalArgumentException("can not use empty path or parameter to request!");
        }

        ResponseBuffer response = ResponseBuffer.create();

        BufferedReader bufferedReader = null;
        HttpURLConnection connection = null;
        if (!aborted) {
            try {
                URL aurl;
                if (TextUtils.isEmpty(param)) {
                    aurl = new URL(url);
                } else {
                    aurl = new URL(url + "?" + param);
                }
                Log.i("testt", ">>>>>>>>>>>>>:  " + aurl);
                Log.v("NetAccess", "access " + url + "?" + param);
                connection = (HttpURLConnection) aurl.openConnection();

                connection.setRequestMethod("GET");
                connection.setConnectTimeout(timeoutMillis);
                connection.setReadTimeout(timeoutMillis);
                connection.addRequestProperty("Referer", "http://app.example");
                connection.addRequestProperty("X-Device", HttpConfig.device);
                connection.addRequestProperty("X-VersionName", HttpConfig.versionName);
                connection.addRequestProperty("X-VersionCode", HttpConfig.versionCode);
                connection.addRequestProperty("X-Channel", HttpConfig.channel);
                connection.addRequestProperty("Connection", "close");

                // Checked after setup but before getResponseCode, where the network exchange
                // starts, so an abort here sends no traffic; returning from inside the try still
                // runs finally.
                if (aborted)
                    return response;

                response.state = connection.getResponseCode();
                Logger.log("NetAccess", "get response code " + response.state);
                if (response.state == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    String temp;
                    while ((temp = bufferedReader.readLine()) != null) {
                        // Checked per line, so an abort during a long body stops reading; the
                        // returned text then holds only the lines read so far, and state still
                        // holds the HTTP code.
                        if (aborted) {
                            return response;
                        }
                        response.text.append(temp);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                response.state = -200;
            } catch (SocketTimeoutException e) {
                response.state = -100;
                e.printStackTrace();
            } catch (UnknownHostException e) {
                // Failures not listed here leave state unchanged, as in post.
                response.state = -200;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        return response;
    }

    /**
     * Fetches a complete URL with no separate query handling and fixed timeouts of 5000 ms to
     * connect and 6000 ms to read, so timeoutMillis has no effect here.
     */
    public final ImagePayload get(String path) {
        Logger.log("NetAccess", "getToGetResponse");
        // Both checks test path, so only a blank path is rejected.
        if (MiscUtils.isBlank(path) || MiscUtils.isBlank(path)) {
            throw new IllegalArgumentException("can not use empty path or parameter to request!");
        }

        ResponseBuffer response = ResponseBuffer.create();

        BufferedReader bufferedReader = null;
        HttpURLConnection connection = null;
        if (!aborted) {
            try {
                URL url = new URL(path);
                Log.v("NetAccess", "access " + path);
                connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(6000);
                connection.addRequestProperty("Referer", "http://app.example");
                connection.addRequestProperty("X-Device", HttpConfig.device);
                connection.addRequestProperty("X-VersionName", HttpConfig.versionName);
                connection.addRequestProperty("X-VersionCode", HttpConfig.versionCode);
                connection.addRequestProperty("X-Channel", HttpConfig.channel);
                connection.addRequestProperty("Connection", "close");

                if (aborted) {
                    return response;
                }
                response.state = connection.getResponseCode();
                Logger.log("NetAccess", "get response code " + response.state);
                if (response.state == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    String temp;
                    while ((temp = bufferedReader.readLine()) != null) {
                        if (aborted) {
                            return response;
                        }
                        response.text.append(temp);
                    }
                }
            } catch (MalformedURLException e) {
                // Here a malformed URL does not set -200, and an unknown host falls into the
                // IOException branch, so in both cases state keeps its earlier value; only a
                // timeout gets a negative code.
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                response.state = -100;
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        return response;
    }

    /**
     * Sends GET when getMethod is true and POST otherwise, with param always placed in the query
     * string and no body written. A null getMethod throws a NullPointerException on unboxing
     * inside the try; catch (Exception) absorbs it and finally disconnects.
     */
    public final ImagePayload request(Boolean getMethod, String url, String param) {
        Logger.log("NetAccess", "getToGetResponse");
        if (MiscUtils.isBlank(url) || MiscUtils.isBlank(url)) {
            throw new IllegalArgumentException("can not use empty path or parameter to request!");
        }

        ResponseBuffer response = ResponseBuffer.create();

        BufferedReader bufferedReader = null;
        HttpURLConnection connection = null;
        if (!aborted) {
            try {
                URL baseUrl = new URL(url + "?" + param);
                Log.v("NetAccess", "access " + url + "?" + param);
                connection = (HttpURLConnection) baseUrl.openConnection();

                if (getMethod) {
                    connection.setRequestMethod("GET");
                } else {
                    connection.setRequestMethod("POST");
                }
                // The fixed 5000 ms and 6000 ms timeouts match get, not timeoutMillis.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(6000);
                connection.addRequestProperty("Referer", "http://app.example");
                connection.addRequestProperty("X-Device", HttpConfig.device);
                connection.addRequestProperty("X-VersionName", HttpConfig.versionName);
                connection.addRequestProperty("X-VersionCode", HttpConfig.versionCode);
                connection.addRequestProperty("X-Channel", HttpConfig.channel);
                connection.addRequestProperty("Connection", "close");

                if (aborted) {
                    return response;
                }
                response.state = connection.getResponseCode();
                Logger.log("NetAccess", "get response code " + response.state);
                if (response.state == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    String temp;
                    while ((temp = bufferedReader.readLine()) != null) {
                        if (aborted) {
                            return response;
                        }
                        response.text.append(temp);
                    }
                }
            } catch (MalformedURLException e) {
                response.state = -200;
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                response.state = -100;
                e.printStackTrace();
            } catch (IOException e) {
                // Every other IOException, unknown host included, sets -200 here, so after an I/O
                // failure state is -100 for a timeout and -200 otherwise.
                response.state = -200;
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        return response;
    }
}
