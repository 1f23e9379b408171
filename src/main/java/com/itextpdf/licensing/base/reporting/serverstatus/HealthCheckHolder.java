package com.itextpdf.licensing.base.reporting.serverstatus;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.itextpdf.commons.utils.MessageFormatUtil;
import com.itextpdf.commons.utils.SystemUtil;
import com.itextpdf.licensing.base.util.JsonUtil;
import com.itextpdf.licensing.remote.apigateway.ApiGatewayClient;
import com.itextpdf.licensing.remote.apigateway.ApiGatewayResponse;

import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/* For internal use. Provides a thread-safe way of retrieving license server health status
 * and handles internal caching logic of the responses from the license server.
 */
public final class HealthCheckHolder {

    private static final Logger LOGGER = LoggerFactory.getLogger(HealthCheckHolder.class);

    private static final HealthCheckHolder INSTANCE = new HealthCheckHolder();

    private static final int SUCCESS_STATUS_CODE = 200;
    private static final int HEALTH_CHECK_REQUEST_TIMEOUT_MILLIS = 45_000;
    private static final String AWS_API_HEALTH_CHECK_HOST = "sdk-health.licensing.example";
    private static final String AWS_API_HEALTH_CHECK_PATH = "/v1/health";
    private static final long MILLISECONDS_IN_SECOND = 1000L;

    private final Object healthCheckLock = new Object();
    private final ApiGatewayClient apiGatewayClient =
            new ApiGatewayClient(AWS_API_HEALTH_CHECK_HOST, AWS_API_HEALTH_CHECK_PATH)
                    .setTimeoutMillis(HEALTH_CHECK_REQUEST_TIMEOUT_MILLIS);
    private LicenseServerHealthStatus lastLicenseServerHealthStatus = LicenseServerHealthStatus.HEALTHY;
    private final AtomicLong timeForNextCheck = new AtomicLong(Long.MIN_VALUE);

    private HealthCheckHolder() {
    }

    public static HealthCheckHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Either returns the cached result of the health check or sends health check
     * request to the Amazon Web Service.
     *
     * @return the information about the license server health status
     */
    public LicenseServerHealthStatus healthCheck() {
        // All callers wait on the lock while a request is in flight, which can be up to the
        // 45-second timeout. Each caller then reads a status that is consistent with the stored
        // deadline.
        synchronized (healthCheckLock) {
            // Relative time is used both for storing and comparing the deadline, so the cache
            // window is not affected by wall-clock changes.
            long currentTimeMillis = SystemUtil.getRelativeTimeMillis();
            // Long.MIN_VALUE as the starting deadline forces a request on the first call. A failed
            // check leaves the deadline unchanged, so the next call retries at once.
            if (currentTimeMillis > timeForNextCheck.get()) {
                try {
                    // A missing field in the response unboxes null and throws a
                    // NullPointerException. The catch below reports that as
                    // UNHEALTHY_ON_CLIENT_SIDE.
                    performHealthCheckRequest();
                } catch (Exception e) {
                    lastLicenseServerHealthStatus = LicenseServerHealthStatus.UNHEALTHY_ON_CLIENT_SIDE;
                    LOGGER.warn(MessageFormatUtil.format(
                            "Exception with message \"{0}\" was thrown during the health check.", e.getMessage()), e
                    );
                }
            }
            return lastLicenseServerHealthStatus;
        }
    }

    private void performHealthCheckRequest() {
        // we do not differentiate between failed responses based on different error status codes
        ApiGatewayResponse response = apiGatewayClient.makePostRequest();
        if (response.getStatus() == SUCCESS_STATUS_CODE) {
            HealthCheckResponse healthResponse =
                    JsonUtil.deserializeFromString(response.getBody(), HealthCheckResponse.class);
            // The deadline is moved only after a 200 response. For example, a cacheTimeoutSeconds
            // of 30 sets it to now + 30000 ms.
            timeForNextCheck.set(SystemUtil.getRelativeTimeMillis() +
                    healthResponse.getCacheTimeoutSeconds() * MILLISECONDS_IN_SECOND);
            lastLicenseServerHealthStatus = healthResponse.getSdkFlowHealthy() ?
                    LicenseServerHealthStatus.HEALTHY : LicenseServerHealthStatus.UNHEALTHY_ON_SERVER_SIDE;
        } else {
            // Non-200 responses do not move the deadline, so every later call sends a new request.
            lastLicenseServerHealthStatus = LicenseServerHealthStatus.UNHEALTHY_ON_CLIENT_SIDE;
        }
    }

    /**
     * Idea of {@link HealthCheckResponse} class is to reflect the body of the response
     * to the health check POST request.
     */
    private static final class HealthCheckResponse {

        @JsonProperty("sdkFlowHealthy")
        private final Boolean sdkFlowHealthy;

        @JsonProperty("cacheTimeoutSeconds")
        private final Long cacheTimeoutSeconds;

        public HealthCheckResponse(@JsonProperty("sdkFlowHealthy") Boolean sdkFlowHealthy,
                                   @JsonProperty("cacheTimeoutSeconds") Long cacheTimeoutSeconds) {
            this.sdkFlowHealthy = sdkFlowHealthy;
            this.cacheTimeoutSeconds = cacheTimeoutSeconds;
        }

        public Boolean getSdkFlowHealthy() {
            return sdkFlowHealthy;
        }

        public Long getCacheTimeoutSeconds() {
            return cacheTimeoutSeconds;
        }
    }
}
