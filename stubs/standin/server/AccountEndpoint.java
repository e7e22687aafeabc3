package standin.server;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * Stands in for the account server of com.calvatix.helper.account.AccountManager
 * (http://account.calvatix.example/account/...), a sign-in service, so it is plain: it signs in the
 * name given, with any password, and answers that user's info. The session token names the user
 * ({@link #tokenFor}), so the backup stand-in ({@link BackupEndpoint}) knows whose list it serves.
 * Paths: POST login (name, password, device_id), POST authcode (authcode: the user name the QR page
 * signed in), GET oauth (device_id: the QR page address), GET qrcode (that page), GET userinfo
 * (token), POST logout and download (token). Answers are JSON with "code" 0, or another code and
 * "msg" (1 no name, 401 unknown token).
 */
final class AccountEndpoint implements VendorServer.Endpoint {

    @Override
    public void serve(Call call) throws IOException {
        Map<String, String> p = call.params();
        String op = call.path.substring("/account/".length());
        JSONObject answer = new JSONObject();
        try {
            if (op.equals("login") || op.equals("authcode")) {
                String name = op.equals("login") ? p.get("name") : p.get("authcode");
                if (name == null || name.isEmpty()) {
                    answer.put("code", 1).put("msg", "no user name");
                } else {
                    answer.put("code", 0).put("token", tokenFor(name));
                    user(answer, name, op.equals("login") ? "password" : "weixin");
                }
            } else if (op.equals("oauth")) {
                answer.put("code", 0).put("url", "http://" + call.host + "/account/qrcode?device_id="
                        + java.net.URLEncoder.encode(String.valueOf(p.get("device_id")), "UTF-8"));
            } else if (op.equals("qrcode")) {
                call.send(200, "text/html; charset=utf-8", ("<html><body><p>Scan to log in</p>"
                        + "<button onclick=\"js2java.back()\">Done</button></body></html>").getBytes("UTF-8"));
                return;
            } else if (op.equals("userinfo") || op.equals("logout") || op.equals("download")) {
                String name = userOf(p.get("token"));
                if (name == null) {
                    answer.put("code", 401).put("msg", "unknown token");
                } else {
                    answer.put("code", 0);
                    if (op.equals("userinfo")) {
                        user(answer, name, "password");
                    }
                }
            } else {
                call.notFound();
                return;
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        call.json(200, answer.toString());
    }

    private static void user(JSONObject answer, String name, String loginType) throws org.json.JSONException {
        answer.put("name", name).put("icon", "").put("login_type", loginType);
    }

    /** The token of a signed-in user: "tk" and the UTF-8 bytes of the name in hex. */
    static String tokenFor(String name) {
        StringBuilder sb = new StringBuilder("tk");
        try {
            for (byte b : name.getBytes("UTF-8")) {
                sb.append(String.format("%02x", b & 0xff));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** The user a token names, or null for no token or one not made by {@link #tokenFor}. */
    static String userOf(String token) {
        if (token == null || !token.startsWith("tk") || token.length() < 4 || token.length() % 2 != 0) {
            return null;
        }
        try {
            byte[] bytes = new byte[(token.length() - 2) / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(token.substring(2 + 2 * i, 4 + 2 * i), 16);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
