/*
 * Stand-in for com.coolerfall:android-http-download-manager, which is not served: the priority of a
 * DownloadRequest. Waiting requests with a higher priority are started first.
 */
package com.coolerfall.download;

public enum Priority {
    LOW,
    NORMAL,
    HIGH
}
