package standin.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the device report of the app's server (ApiRequests.reportDeviceInfo, which
 * DeviceInfoAct sends): GET http://app.helper.example/api/device/info with the device's facts as
 * query parameters (manufacturer, model, android, sdk, cpu, type, cache = RAM bytes, gpu, internal and
 * external = storage bytes). It answers the DeviceReport JSON computed from those facts, an object
 * {"text": ...} for each fact given: name (manufacturer and model), os_version, cpu, ram (GB),
 * gpu, storage (internal plus external, GB). Facts left empty get no entry.
 */
final class DeviceInfoEndpoint implements VendorServer.Endpoint {

    @Override
    public void serve(Call call) throws IOException {
        Map<String, String> p = call.params();
        JSONObject answer = new JSONObject();
        try {
            put(answer, "name", join(p.get("manufacturer"), p.get("model")));
            put(answer, "os_version", isEmpty(p.get("android")) ? null : "Android " + p.get("android").trim());
            put(answer, "cpu", p.get("cpu"));
            put(answer, "ram", gigabytes(bytes(p.get("cache"))));
            put(answer, "gpu", p.get("gpu"));
            put(answer, "storage", gigabytes(bytes(p.get("internal")) + bytes(p.get("external"))));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        call.json(200, answer.toString());
    }

    private static void put(JSONObject answer, String key, String text) throws JSONException {
        if (!isEmpty(text)) {
            answer.put(key, new JSONObject().put("text", text.trim()));
        }
    }

    private static String join(String a, String b) {
        return ((isEmpty(a) ? "" : a.trim()) + " " + (isEmpty(b) ? "" : b.trim())).trim();
    }

    private static long bytes(String s) {
        try {
            return isEmpty(s) ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String gigabytes(long bytes) {
        return bytes <= 0 ? null : String.format(Locale.US, "%.1fGB", bytes / (1024.0 * 1024 * 1024));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
