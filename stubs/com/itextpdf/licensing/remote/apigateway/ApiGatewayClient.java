// Stand-in for a type of iText's licensing add-on (not served here), written from the vendored
// licensing code that uses it. It loads no licence and reaches no licence server.
package com.itextpdf.licensing.remote.apigateway;

import java.net.HttpURLConnection;

public class ApiGatewayClient {
    private final String host;
    private final String path;
    private int timeoutMillis;

    public ApiGatewayClient(String host, String path) {
        this.host = host;
        this.path = path;
    }

    public ApiGatewayClient setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    /** There is no licence server here: every request is refused, and no connection is opened. */
    public ApiGatewayResponse makePostRequest(String body) {
        return new ApiGatewayResponse(HttpURLConnection.HTTP_UNAVAILABLE, null);
    }

    public ApiGatewayResponse makePostRequest() {
        return makePostRequest("");
    }
}
