package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stands in for the backup server of com.calvatix.helper.back.BackAppManager
 * (http://backup.calvatix.example/backup/...): it keeps each account's list of backed-up apps for
 * real, in the file DATA/backup.calvatix.example/lists/TOKEN.json (the token of AccountEndpoint names
 * the account). Paths: GET list?token= answers {"code":0,"apps":[...]}; POST add with the JSON body
 * {"token","apps":[{package_name,title,version_code,version_name}]} adds or replaces entries; POST
 * delete with {"token","packages":[...]} removes them. Each entry also gets app_id (the package),
 * icon_url and download_url on this host (/icon/PKG.png, /apk/PKG.apk), which the server serves from
 * the data folder when a test puts files there. An unknown token gets code 401.
 */
final class BackupEndpoint implements VendorServer.Endpoint {

    @Override
    public void serve(Call call) throws IOException {
        try {
            String op = call.path.substring("/backup/".length());
            JSONObject body = "POST".equals(call.method) ? new JSONObject(call.bodyText()) : new JSONObject();
            String token = "POST".equals(call.method) ? body.optString("token", null) : call.query.get("token");
            if (AccountEndpoint.userOf(token) == null) {
                call.json(200, new JSONObject().put("code", 401).put("msg", "unknown token").toString());
                return;
            }
            synchronized (BackupEndpoint.class) {
                File file = call.data("lists/" + token + ".json");
                JSONArray apps = file.isFile()
                        ? new JSONArray(new String(Files.readAllBytes(file.toPath()), "UTF-8")) : new JSONArray();
                if (op.equals("add")) {
                    JSONArray added = body.getJSONArray("apps");
                    for (int i = 0; i < added.length(); i++) {
                        JSONObject app = added.getJSONObject(i);
                        String pkg = app.getString("package_name");
                        remove(apps, pkg);
                        app.put("app_id", pkg);
                        app.put("icon_url", "http://" + call.host + "/icon/" + pkg + ".png");
                        app.put("download_url", "http://" + call.host + "/apk/" + pkg + ".apk");
                        apps.put(app);
                    }
                    save(file, apps);
                } else if (op.equals("delete")) {
                    JSONArray packages = body.getJSONArray("packages");
                    for (int i = 0; i < packages.length(); i++) {
                        remove(apps, packages.getString(i));
                    }
                    save(file, apps);
                } else if (!op.equals("list")) {
                    call.notFound();
                    return;
                }
                call.json(200, new JSONObject().put("code", 0).put("apps", apps).toString());
            }
        } catch (JSONException e) {
            call.json(400, "{\"code\":400,\"msg\":\"bad request\"}");
        }
    }

    private static void remove(JSONArray apps, String pkg) throws JSONException {
        for (int i = apps.length() - 1; i >= 0; i--) {
            if (pkg.equals(apps.getJSONObject(i).optString("package_name"))) {
                apps.remove(i);
            }
        }
    }

    private static void save(File file, JSONArray apps) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(apps.toString().getBytes("UTF-8"));
        }
    }
}
