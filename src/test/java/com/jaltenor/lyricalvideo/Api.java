package com.jaltenor.lyricalvideo;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.net.BindException;

import apistub.ApiServer;

/**
 * Starts the API stand-in on the port R.string.api_link names, waiting while another run holds it; as a rule
 * (`@Rule public final Api api = new Api();`), it runs through each test as api.server.
 */
public final class Api extends ExternalResource {
    ApiServer server;

    @Override
    protected void before() {
        server = start();
    }

    @Override
    protected void after() {
        server.stop();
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
