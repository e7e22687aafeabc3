/*
 * Measures download speed by fetching a URL with GET on an AsyncTask background thread and
 * reporting to a SpeedListener on the main thread. download publishes SpeedProgress reports, and
 * onProgressUpdate turns each into one callback. The order is onResponse with the status, then
 * onProgress about every 200 ms while data arrives, then onFinish or onError. onStart comes from
 * onPreExecute and onCancel from onCancelled; the final result is also published as a report, so
 * onPostExecute does nothing.
 */
package com.calvatix.speedtest;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SpeedTestTask extends AsyncTask<Void, SpeedProgress, SpeedProgress> {

    /**
     * Serves as the read timeout and as the cap on body reading, counted from the response.
     */
    private long timeoutMs;

    private long intervalMs;

    private String url = null;

    private SpeedListener listener;

    protected SpeedTestTask(String url, SpeedListener listener) {
        this.url = url;
        this.timeoutMs = 10 * 1000;
        this.intervalMs = 200;
        this.listener = listener;
    }

    @Override
    protected final void onPreExecute() {
        if (this.listener != null)
            this.listener.onStart();
    }

    @Override
    protected final void onCancelled(SpeedProgress t) {
        if (this.listener != null)
            this.listener.onCancel();
    }

    @Override
    protected final SpeedProgress doInBackground(Void[] voids) {
        return this.download();
    }

    @Override
    protected final void onProgressUpdate(SpeedProgress[] values) {
        try {
            SpeedProgress progress = values[0];
            // The order of these checks tells reports apart. Only the response report has a status
            // code above 0; error and progress reports leave it at 0, and finished is set only on
            // the last report. A listener that throws has its exception printed, not passed up.
            if (this.listener != null && progress != null)
                if (progress.getStatusCode() > 0)
                    this.listener.onResponse(progress.getStatusCode(), progress.getElapsed());
                else if (progress.getError() != null)
                    this.listener.onError();
                else if (progress.finished)
                    this.listener.onFinish(progress.getBytes(), progress.getElapsed(), progress.getSpeed());
                else
                    this.listener.onProgress(progress.getBytes(), progress.getElapsed(), progress.getSpeed());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected final void onPostExecute(SpeedProgress result) {
    }

    private SpeedProgress download() {
        if (this.isCancelled())
            return null;

        InputStream inputStream = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new
                    URL(this.url).openConnection();
            conn.setRequestMethod("GET");
            // Connecting and each read have their own timeouts. The 10 s limit below is checked
            // only after read returns.
            conn.setConnectTimeout(5 *1000);
            conn.setReadTimeout((int) this.timeoutMs);

            long start = System.currentTimeMillis();

            conn.connect();


            int status = conn.getResponseCode();
            // respTime is the base for the 10 s cap and for progress times. start, taken before
            // connect, is used for the response time and the final speed.
            long respTime = System.currentTimeMillis();
            SpeedProgress respRet = new SpeedProgress();
            respRet.setStatusCode(status);
            respRet.setElapsed(respTime - start);
            super.publishProgress(respRet);
            // Any status other than 200 ends the test after onResponse as a failed download.
            if (status != HttpURLConnection.HTTP_OK) {
                SpeedProgress failed = new SpeedProgress();
                failed.setError(new IOException("HTTP " + status));
                super.publishProgress(failed);
                return null;
            }

            inputStream = conn.getInputStream();
            byte[] buffer = new byte[10 * 1024];
            long flash = 0;
            long lastBytes = 0;
            long bytes = 0;
            long lastFlash = 0;
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                // Cancellation is checked once per chunk; returning null here leaves the onCancel
                // call to AsyncTask.
                if (this.isCancelled())
                    return null;

                bytes += len;
                // Bytes are counted before this check, so the chunk that crosses the cap still
                // counts; crossing it ends the loop normally and leads to onFinish, not onError.
                if ((System.currentTimeMillis() - respTime) > this.timeoutMs)
                    break;

                // The first report is timed from the response, and later ones from the previous
                // report.
                if (lastFlash == 0)
                    flash = System.currentTimeMillis() - respTime;
                else
                    flash = System.currentTimeMillis() - lastFlash;

                // Chunks that arrive within 200 ms of the last report only add to bytes; this also
                // keeps flash at 200 or more when it is divided by below.
                if (flash < this.intervalMs)
                    continue;

                lastFlash = System.currentTimeMillis();
                // Example: 51,200 bytes since the last report over a flash of 250 ms gives 51200 *
                // 1000 / 250 = 204,800 bytes per second.
                SpeedProgress progress = new SpeedProgress();
                progress.setBytes(bytes);
                progress.setElapsed(System.currentTimeMillis() - respTime);
                // speed of the bytes received since the last report
                progress.setSpeed((bytes - lastBytes) * 1000 / flash);
                super.publishProgress(progress);
                lastBytes = bytes;
            }

            // Elapsed time is measured from before connect, so the final speed includes connection
            // and response time: 1,000,000 bytes over 4,000 ms gives 250,000 bytes per second.
            long elapsed = System.currentTimeMillis() - start;
            SpeedProgress result = new SpeedProgress();
            result.setBytes(bytes);
            result.setElapsed(elapsed);
            result.setSpeed(bytes * 1000 / elapsed);
            result.finished = true;
            super.publishProgress(result);
            return result;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            SpeedProgress progress = new SpeedProgress();
            progress.setError(ex);
            super.publishProgress(progress);
            return null;
        }
        catch (Error err) {
            err.printStackTrace();
            SpeedProgress progress = new SpeedProgress();
            progress.setError(err);
            super.publishProgress(progress);
            return null;
        }
        finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            if (conn != null)
                conn.disconnect();
        }
    }

}
