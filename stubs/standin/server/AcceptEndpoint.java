package standin.server;

import java.io.IOException;

/**
 * Stands in for analytics endpoints (the stats pings of com.calvatix.helper.stats to
 * stats.apphub.example): accepts the ping with 200 and a short text naming what it got. The pings
 * can be seen in {@link VendorServer#requests()}.
 */
final class AcceptEndpoint implements VendorServer.Endpoint {

    @Override
    public void serve(Call call) throws IOException {
        call.body();
        call.text(200, "ok " + call.path);
    }
}
