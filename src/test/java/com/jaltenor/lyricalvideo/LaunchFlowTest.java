package com.jaltenor.lyricalvideo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiServer;

import static org.junit.Assert.assertEquals;

/** The README's start command: launcher, start-up against the API stand-in, then the screen the app rests on. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = Api.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startAndPrintScreen() {
        Application app = Host.prepare();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Driver.follow(Driver.open(launch), 3000, 60000);
        Driver.idle(1000);
        System.out.println(Driver.describe(screen));
        assertEquals(MainActivity.class, screen.getClass());
    }
}
