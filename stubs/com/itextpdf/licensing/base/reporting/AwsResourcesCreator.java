// Stand-in for a type of iText's licensing add-on (not served here), written from the vendored
// licensing code that uses it. It loads no licence and reaches no licence server.
package com.itextpdf.licensing.base.reporting;

import com.itextpdf.licensing.remote.apigateway.ApiGatewayClient;
import com.itextpdf.licensing.remote.kinesis.KinesisDataSender;

public final class AwsResourcesCreator {
    private AwsResourcesCreator() {
    }

    public static ApiGatewayClient createApiGatewayClient(String host, String path) {
        return new ApiGatewayClient(host, path);
    }

    public static KinesisDataSender createKinesisDataSender(int maxRecordSize, String streamName) {
        return new KinesisDataSender(maxRecordSize, streamName);
    }
}
