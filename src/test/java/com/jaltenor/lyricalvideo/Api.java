package com.jaltenor.lyricalvideo;

import java.io.File;
import java.io.IOException;
import java.net.BindException;

import apistub.ApiServer;

/** Starts the API stand-in on the port R.string.api_link names, waiting while another run holds it. */
public final class Api {
    private Api() {
    }

    public static ApiServer start() {
        long end = System.currentTimeMillis() + 180_000;
        while (true) {
            try {
                return ApiServer.start(ApiServer.DEFAULT_PORT, new File("stubs/api-data"));
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("port " + ApiServer.DEFAULT_PORT + " stays busy", e);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
