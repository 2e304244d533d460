package com.mibevan.libsdk.service.Aps;

/**
 * Amazon Publisher Services ad error codes.
 */
public enum ApsErrorCode {
    /**
     * Error code indicating that there was an unknown error.
     */
    UNKNOWN,
    /**
     * Error code indicating that there was an issue with server side request.
     */
    BAD_REQUEST,
    /**
     * Error code indicating that there was an networking error which prevented server side request.
     */
    NETWORK_ERROR,
    /**
     * Error code indicating that there was no suitable ad to serve at the moment.
     */
    NO_INVENTORY
}
