package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Properties;

/**
 * Stands in for the update server's check of the installed apps (util/baseappinfo UpdateCheckTask):
 * POST https://app.helper.example/api/update/check with a JSON array of the installed apps
 * {identifier, versionCode, versionName, system, updateTime}.
 *
 * It keeps a catalogue of the newest versions, one file per package that tests write:
 * DATA/app.helper.example/catalogue/PACKAGE.properties, keys versionCode, versionName, title, url (the
 * APK on the stand-in, DATA/host/path, which the server also serves) and, optionally, updateIdentifier,
 * iconUrl, description, changeLog, category, appId, publishTime, rating, needUpgrade, md5 and size.
 * Not given, md5 and size are computed from the APK file. The answer is {"list":[...]} with one entry
 * (the keys AppUpdateInfo.parse reads) for each posted app whose catalogue versionCode is higher than
 * the posted one; apps not in the catalogue or already at its version get none.
 */
final class UpdateCheckEndpoint implements VendorServer.Endpoint {

    @Override
    public void serve(Call call) throws IOException {
        try {
            JSONArray posted = new JSONArray(call.bodyText().isEmpty() ? "[]" : call.bodyText());
            JSONArray list = new JSONArray();
            for (int i = 0; i < posted.length(); i++) {
                JSONObject app = posted.optJSONObject(i);
                String pkg = app == null ? null : app.optString("identifier", null);
                Properties p = pkg == null || pkg.contains("/") ? null
                        : Call.readProperties(call.data("catalogue/" + pkg + ".properties"));
                if (p != null && Integer.parseInt(p.getProperty("versionCode", "0").trim()) > app.optInt("versionCode")) {
                    list.put(entry(call, pkg, p));
                }
            }
            call.json(200, new JSONObject().put("list", list).toString());
        } catch (JSONException e) {
            call.text(400, String.valueOf(e));
        }
    }

    private static JSONObject entry(Call call, String pkg, Properties p) throws JSONException, IOException {
        String url = p.getProperty("url");
        File apk = null;
        if (url != null) {
            URI u = URI.create(url.trim());
            apk = new File(new File(call.dataDir, u.getHost()), u.getPath().substring(1));
        }
        boolean hasApk = apk != null && apk.isFile();
        JSONObject e = new JSONObject().put("packageName", pkg).put("downloadUrl", url)
                .put("updateVersionCode", Integer.parseInt(p.getProperty("versionCode").trim()))
                .put("updateVersionName", p.getProperty("versionName"))
                .put("md5", p.getProperty("md5", hasApk ? UpdateVersionEndpoint.md5(apk) : null))
                .put("size", Long.parseLong(p.getProperty("size", String.valueOf(hasApk ? apk.length() : 0)).trim()));
        for (String key : new String[]{"title", "updateIdentifier", "iconUrl", "description", "changeLog", "category"}) {
            e.putOpt(key, p.getProperty(key));
        }
        for (String key : new String[]{"appId", "publishTime", "rating", "needUpgrade"}) {
            if (p.getProperty(key) != null) {
                e.put(key, new JSONTokener(p.getProperty(key).trim()).nextValue());
            }
        }
        return e;
    }
}
