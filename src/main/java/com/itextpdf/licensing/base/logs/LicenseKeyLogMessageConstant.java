/*
 * Holds the message templates that the licensing code passes to its logger, as public String
 * constants in a class that can never be instantiated. Templates with {0} and {1} placeholders are
 * filled by MessageFormatUtil.format before logging; AbstractLocalFileServer does this with an
 * exception message for its read, write, init and compression failures, and with the directory
 * path. Templates without placeholders are logged as they stand. The serialization messages take
 * an exception name and its message, the license and limit messages take a limit and a product
 * name, and the reporting messages take an event or limit and a product. A placeholder index may
 * appear more than once in one template, and every occurrence then gets the same argument.
 * LOCAL_FILE_SYSTEM_GOT_TEMPERED has a second use: AbstractLocalFileServer serializes it with a
 * "WARNING: " prefix into a report file's disclaimer line, so editing its text changes the report
 * files as well as the logs.
 */
package com.itextpdf.licensing.base.logs;

/**
 * The constant class which contains all licensing library log messages
 */
public final class LicenseKeyLogMessageConstant {
    /**
     * Message to log for the case if "licensing-remote" library is required for sending statistics to AWS server.
     * Please, note, this module can be missing or outdated and requires updating.
     */
    public static final String AWS_STATISTICS_SERVER_MISSING_REMOTE_MODULE =
     "The 'licensing-remote' library is required for sending statistics to AWS server, but it is missing or outdated. "
     + "Please add or update this library.";

    /**
     * Message to log when trying to serialize object, but an exception was thrown
     */
    public static final String UNABLE_TO_SERIALIZE_OBJECT =
            "Unable to serialize object. Exception {0} was thrown with the message: {1}.";

    /**
     * Message to log when trying to deserialize object, but an exception was thrown
     */
    public static final String UNABLE_TO_DESERIALIZE_STRING =
            "Unable to deserialize string. Exception {0} was thrown with the message: {1}.";

    /**
     * Message to log when a license file for the specific product has expired.
     */
    public static final String LICENSE_FILE_HAS_EXPIRED =
            "A license file which corresponds to \"{0}\" product has expired.";

    /**
     * Message to log when a set of used product limits for a specific product has exceed its allowed values.
     */
    public static final String LIMIT_HAS_EXCEEDED =
            "A \"{0}\" limit for product \"{1}\" has exceed.";

    /**
     * Message to log when a set of used product limits for a specific product has exceed its allowed values,
     * a product has switched to an AGPL  version
     */
    public static final String PRODUCT_SWITCHED_TO_AGPL_VERSION_BECAUSE_EXCEED_LIMIT =
            "A \"{0}\" limit for \"{1}\" product has exceed. Product \"{0}\" has been switched to AGPL version.";

    /**
     * Message to log when a license file for the specific product has expired, a product has switched to an
     * AGPL version.
     */
    public static final String PRODUCT_SWITCHED_TO_AGPL_VERSION =
            "A license file which corresponds to \"{0}\" product has expired. Product \"{0}\" has been switched to AGPL version.";

    /**
     * Message to log when it was impossible to connect to a server during the events reporting.
     */
    public static final String UNABLE_TO_CONNECT_SERVER_DURING_REPORTING =
            "Unable to connect to server during the event reporting. A \"{0}\" event for \"{1}\" product was not reported.";

    /**
     * Message to log when it was impossible to connect to a server during a limit updating.
     */
    public static final String UNABLE_TO_CONNECT_SERVER_DURING_LIMIT_UPDATING =
            "Unable to connect to server during the limit updating. A \"{0}\" limit for \"{1}\" product was not updated.";

    /** Message to log when a license for a specific product was successfully loaded */
    public static final String LICENSE_WAS_LOADED = "A license for the product \"{0}\" was loaded successfully!";

    /** Message to log when a request for unloading a license for a specific product was made, but the license
     * wasn't loaded previously.
     */
    public static final String LICENSE_WAS_NOT_SET_FOR_A_PRODUCT =
            "There was a request to unload a license for the product \"{0}\". However license was not loaded for the product.";

    /**
     * Message to log when licensing library has failed to compress files
     */
    public static final String LOCAL_FILE_COMPRESSION_FAILED =
            "Files compression failed. Exception message: {0}.";

    /**
     * Message to log when licensing library starts writing lines to file in desired directory.
     */
    public static final String LOCAL_FILE_DIRECTORY_PATH_LOG =
                    "License Key Volume reports starts saving into {0}.";

    /**
     * Message to log when licensing library has failed to initialize a sequence of records to be stored in files.
     */
    public static final String LOCAL_FILE_INIT_FAILED =
            "Sequence initialization failed. Exception message: {0}.";

    /**
     * Message to log when licensing library has failed to read a line from a file.
     */
    public static final String LOCAL_FILE_READING_FAILED =
            "Reading from last file failed. Exception message: {0}.";

    /**
     * Message to log when a file for writing was removed during application runtime.
     */
    public static final String LOCAL_FILE_SYSTEM_GOT_TEMPERED =
            "Current file to write has been removed during runtime.";

    /**
     * Message to log when licensing library has failed to write a line to a file.
     */
    public static final String LOCAL_FILE_WRITING_FAILED =
            "Writing to file failed. Exception message: {0}.";

    /**
     * Message to log when AWS license server was created.
     */
    public static final String AWS_LICENSE_SERVER_WAS_CREATED =
             "AWS license server was created.";

    /**
     * Message to log when local file license server was created.
     */
    public static final String LOCAL_FILE_LICENSE_SERVER_WAS_CREATED =
            "Local file license server was created.";

    /**
     * Message to log when the local file statistics server was obtained for further processing. It
     * has no placeholders, so it is complete without format arguments. It is the local-file
     * counterpart of AWS_STATISTICS_SERVER_OBTAINED below, with one message for each kind of
     * statistics server.
     */
    public static final String LOCAL_FILE_STATISTICS_SERVER_OBTAINED =
            "Local file statistics server is obtained for further processing.";

    /**
     * Message to log when AWS statistics server was obtained.
     */
    public static final String AWS_STATISTICS_SERVER_OBTAINED =
            "AWS statistics server is obtained for further processing.";

    /**
     * Message to log when unable to register JVM shutdown hook.
     */
    public static final String UNABLE_TO_REGISTER_STATISTICS_EVENT_HANDLER_SHUTDOWN_HOOK =
            "Unable to register statistics event handler shutdown hook because of security reasons.";

    /**
     * Message to log when unable to register JVM shutdown hook.
     */
    public static final String UNABLE_TO_REGISTER_EVENT_DATA_HANDLER_SHUTDOWN_HOOK =
            "Unable to register event data handler shutdown hook because of security reasons.";

    /**
     * Message to log when unable to unregister JVM shutdown hook.
     */
    public static final String UNABLE_TO_UNREGISTER_STATISTICS_EVENT_HANDLER_SHUTDOWN_HOOK =
            "Unable to unregister statistics event handler shutdown hook because of security permissions.";

    /**
     * Message to log when unable to unregister JVM shutdown hook.
     */
    public static final String UNABLE_TO_UNREGISTER_EVENT_DATA_HANDLER_SHUTDOWN_HOOK =
            "Unable to unregister event data handler shutdown hook because of security permissions.";

    /**
     * Message to log when unable to interrupt a Thread.
     */
    public static final String UNABLE_TO_INTERRUPT_THREAD =
            "Unable to interrupt a thread.";

    /**
     * Message to log when unexpected exception was encountered by the service thread.
     */
    public static final String UNEXPECTED_EVENT_HANDLER_SERVICE_THREAD_EXCEPTION =
            "Unexpected exception encountered in service thread. Shutting it down.";

    /**
     * Message to log when an exception was thrown during the health check.
     */
    public static final String EXCEPTION_DURING_HEALTH_CHECK =
             "Exception with message \"{0}\" was thrown during the health check.";

    /**
     * Private, so this final class of static constants can be neither instantiated nor subclassed,
     * and every use goes through the static fields. Any new message belongs here as another public
     * static final String, and placeholders must be numbered from {0} to match the argument order
     * that MessageFormatUtil.format receives.
     */
    private LicenseKeyLogMessageConstant() { //empty constructor
    }
}
