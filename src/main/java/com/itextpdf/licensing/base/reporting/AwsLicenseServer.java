package com.itextpdf.licensing.base.reporting;

import com.itextpdf.licensing.base.LicenseFileService;
import com.itextpdf.licensing.base.LicenseKeyProductData;
import com.itextpdf.licensing.base.exceptions.LicenseKeyException;
import com.itextpdf.licensing.base.licensefile.LicenseFile;
import com.itextpdf.licensing.base.reporting.serverstatus.HealthCheckHolder;
import com.itextpdf.licensing.base.reporting.serverstatus.LicenseServerHealthStatus;
import com.itextpdf.licensing.base.reporting.volume.ProductUsage;
import com.itextpdf.licensing.base.reporting.volume.VolumeDataAggregator;
import com.itextpdf.licensing.base.util.JsonUtil;
import com.itextpdf.licensing.remote.apigateway.ApiGatewayClient;
import com.itextpdf.licensing.remote.apigateway.ApiGatewayResponse;
import com.itextpdf.licensing.remote.kinesis.KinesisDataSender;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The AWS based implementation of {@link ILicenseServer} that uses Kinesis for sending data and API Gateway to make requests for getting limits.
 */
final class AwsLicenseServer implements ILicenseServer {

    // Kinesis properties
    private static final String AWS_KINESIS_STREAM_NAME = "VolumeUsages";

    /**
     * Upper bound in bytes for one Kinesis record: 1 * 1024 * 1024 = 1048576.
     */
    private static final int AWS_RECORD_MAX_SIZE = 1 * 1024 * 1024;

    // Api gateway LimitsLeft properties
    private static final String AWS_API_LEFT_LIMITS_HOST = "sdk-requests.licensing.vendor.example";

    private static final String AWS_API_LEFT_LIMITS_PATH = "/v1/volume/limits-left";

    private static AwsLicenseServer instance;

    private final ApiGatewayClient leftLimitsRequestClient;

    private KinesisDataSender kinesisDataSender;

    private AwsLicenseServer() {
        leftLimitsRequestClient = AwsResourcesCreator.createApiGatewayClient(AWS_API_LEFT_LIMITS_HOST, AWS_API_LEFT_LIMITS_PATH);
    }


    /**
     * Returns instance of the {@link AwsLicenseServer}.
     * @return {@link AwsLicenseServer} instance
     *
     * @throws LicenseKeyException in case obtaining instance is failed
     */
    static AwsLicenseServer getInstance() {
        // The license key is looked up and the health-check usage built on every call, even when
        // the instance already exists, so a call with no loaded license file throws before the
        // cached instance is returned.
        String licenseKey = getSomeLoadedLicenseFileKey();
        List<ProductUsage> usages = createHealthCheckUsage(licenseKey);
        // The instance is created only once the health-check write succeeds or the server reports
        // itself unhealthy, so a failed attempt leaves it null and the next call tries again.
        if (instance == null) {
            instance = createInstanceWithHealthCheck(usages);
        }
        return instance;
    }

    /**
     * Writes usage data to AWS Kinesis as a minimal JSON representation of the {@link ProductUsage} list.
     *
     * @param usages the contains information about usage of specific products.
     * @return {@code true} if data is successfully sent, {@code false} otherwise.
     */
    @Override
    public boolean write(List<ProductUsage> usages) {
        // The Kinesis sender is created lazily on the first write, so the remote module classes
        // are only touched once data is actually sent.
        if (kinesisDataSender == null) {
            kinesisDataSender = AwsResourcesCreator.createKinesisDataSender(AWS_RECORD_MAX_SIZE, AWS_KINESIS_STREAM_NAME);
        }
        boolean result = false;
        String usagesContent = JsonUtil.serializeToMinimalString(usages);
        // When serialization yields null, nothing is sent and the result stays false.
        if (usagesContent != null) {
            byte[] data = usagesContent.getBytes(StandardCharsets.UTF_8);
            result = kinesisDataSender.sendRecord(data);
        }
        return result;
    }

    /**
     * Returns remaining events left for specified products. This method makes a POST request to the API server
     * with request body which contains JSON representation of the list of {@link ProductLimitsRequest} objects.
     *
     * @param requests objects containing the license key and list of the product names.
     * @return a {@link List} of {@link ProductLimitsResponse} which contains the number of remaining events for each product.
     * @throws LicenseKeyException if the server returns a non {@code Ok} response or the response has no body
     */
    @Override
    public List<ProductLimitsResponse> getRemainingEvents(List<ProductLimitsRequest> requests) {
        String requestBody = JsonUtil.serializeToMinimalString(requests);
        ApiGatewayResponse response = this.leftLimitsRequestClient.makePostRequest(requestBody);

        // Only HTTP 200 with a body counts as success; any other status, or an empty body, ends in
        // the exception below.
        if (response.getStatus() == HttpURLConnection.HTTP_OK  && response.getBody() != null) {
                String responseBody = response.getBody();
                ProductLimitsResponse[] deserialized = JsonUtil.deserializeFromString(responseBody, ProductLimitsResponse[].class);
                return Arrays.asList(deserialized);
        } else {
            throw new LicenseKeyException("Exception during http request execution.");
        }
    }

    @Override
    public LicenseServerHealthStatus healthCheck() {
        return HealthCheckHolder.getInstance().healthCheck();
    }

    /**
     * Sends one health-check usage through a new instance; creation fails unless that send
     * succeeds or the failure is reported as lying on the server side.
     */
    static AwsLicenseServer createInstanceWithHealthCheck(List<ProductUsage> usages) {
        AwsLicenseServer result = new AwsLicenseServer();
        boolean sendingSuccessed = false;
        try {
            sendingSuccessed = result.write(usages);
        } catch (NoClassDefFoundError e) {
            throw e;
        } catch (Exception e) {
            // Do nothing
        }
        // A server-side outage is accepted so that reporting is not blocked by a problem the
        // client cannot fix.
        if (sendingSuccessed || result.healthCheck() == LicenseServerHealthStatus.UNHEALTHY_ON_SERVER_SIDE) {
            return result;
        } else {
            throw new LicenseKeyException("Cannot send data to remote reporting server");
        }
    }

    private static List<ProductUsage> createHealthCheckUsage(String licenseKey) {
        String productName = LicenseKeyProductData.getInstance().getProductName();
        Map<String, Long> volumeData = new HashMap<>();
        // A single event of the health-check type with a count of 1 marks the probe record.
        volumeData.put(HEALTH_CHECK_EVENT_TYPE, 1L);
        String currentTime = VolumeDataAggregator.getCurrentTimeForSendUsage();

        return Collections.singletonList(new ProductUsage(licenseKey, productName, volumeData, currentTime));
    }

    private static String getSomeLoadedLicenseFileKey() {
        LicenseFile file = LicenseFileService.getSomeLoadedLicenseFileWithTryPreserveKey();
        if (file == null) {
            throw new LicenseKeyException("License file not loaded.");
        }
        return file.getKey();
    }

    /**
     * Event type name used for the probe usage sent when the instance is created.
     */
    static final String HEALTH_CHECK_EVENT_TYPE = "volume-health-check";
}
