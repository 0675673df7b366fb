// Stand-in for the market-data SDK's IWSClient: a client that submits a web-service request.
package com.mubasher.mmdi.contribution;

import com.mubasher.mmdi.omm.OMMMsgContext;

import java.util.Map;

public interface IWSClient {

    OMMMsgContext submitRequest(DCPConfig config, Map<String, String> params, boolean flag) throws Exception;
}
