// Stand-in for the market-data SDK's WSClient: submits a web-service request as an HTTP form POST
// of the given parameters to the DCPConfig's URL (gzip, caches, timeout and proxy as configured)
// and answers the response body as the payload's raw buffer.
package com.mubasher.mmdi.contribution;

import com.mubasher.mmdi.omm.OMMMsgContext;
import com.mubasher.mmdi.util.HttpRequests;

import java.util.Map;

public class WSClient implements IWSClient {

    @Override
    public OMMMsgContext submitRequest(DCPConfig config, Map<String, String> params, boolean flag) throws Exception {
        String body = HttpRequests.fetch(config.url, HttpRequests.form(params), config.gzip, config.useCaches,
                config.timeout, config.proxy, null);
        return OMMMsgContext.ofRawBuffer(body);
    }
}
