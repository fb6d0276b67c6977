/*
 * Gives every test the Robolectric application and its own Host, started before the test and
 * stopped after it. Each test therefore has a server on a new port, with no served paths left over
 * from earlier tests.
 */
package com.mivorio.dev181817.app177662;

import android.app.Application;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A test of the app under Robolectric with a feed server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
    Application app;
    Host host;

    @Before
    public void startHost() throws IOException {
        app = RuntimeEnvironment.getApplication();
        host = new Host();
    }

    @After
    public void stopHost() {
        host.stop();
    }
}
