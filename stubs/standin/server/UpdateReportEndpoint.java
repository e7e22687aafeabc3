package standin.server;

import java.io.IOException;

/**
 * Stands in for the update server's reports of the installed apps: the add and remove reports of
 * util/service PackageMonitor and PackageReceiver (POST http://updates.example/api/update/add and
 * /remove) and the list sync of util/update AppListUpdater (POST http://app.store.example/api/update/sync),
 * each a JSON array of {identifier, versionCode, versionName, system, updateTime}. The app only logs
 * the answer, so this takes the report and answers {"code":0}; the reports can be seen in
 * {@link VendorServer#requests()}.
 */
final class UpdateReportEndpoint implements VendorServer.Endpoint {

    @Override
    public void serve(Call call) throws IOException {
        call.body();
        call.json(200, "{\"code\":0}");
    }
}
