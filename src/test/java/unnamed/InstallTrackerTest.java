/*
 * Checks the install tracker's one-time reports to the ads endpoints on the stub server. The first
 * is the list of installed packages; the second is a registration naming this game and its
 * platform. An accepted registration is detected through the debug line the tracker logs under its
 * tag. Restarting the host shows that accepted reports are not repeated, while a refused
 * registration is sent again on the next start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import host.RewardAnswers;
import host.StubServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowBuild;

/** The install tracker: on the first start, the installed packages and this install reach the ads server. */
@RunWith(RobolectricTestRunner.class)
public class InstallTrackerTest {
    private static final String PACKAGES = "/in_game_api/ads/add_initial_packages",
            REGISTER = "/in_game_api/ads/register_new_game_install";
    private GameHost g;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        if (g != null) g.finish();
        RewardAnswers.reset();
    }

    /** Whether the registration is logged within three seconds of its request. */
    private boolean registered() throws InterruptedException {
        // Waits up to five seconds for the registration request. It then scans the log every 20 ms
        // for up to three seconds and returns false if the debug line never appears, which is how
        // a refused registration shows.
        StubServer.await(REGISTER, 5000);
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InstallTracker")) {
                if (item.type == Log.DEBUG && item.msg.equals("(INSTALL) Package: com.aldaro.thecoloredpath")) return true;
            }
        }
        return false;
    }

    @Test
    public void firstStartSendsInstalledPackagesAndRegistersThisInstallOnce() throws Exception {
        g = GameHost.start();
        assertTrue(registered());
        StubServer.Request packages = StubServer.await(PACKAGES, 5000);
        assertEquals("POST", packages.method);
        // The package list is form-encoded and must include this game's own package.
        assertTrue(packages.body().matches("packages=.*com\\.aldaro\\.thecoloredpath.*"));
        assertEquals("for_game_package=com.aldaro.thecoloredpath&platform=android", StubServer.requests(REGISTER).get(0).body());

        g.finish();
        g = GameHost.start();
        // One simulated second plus a short real wait gives a second start time to send anything.
        // Both counts staying at one shows nothing is repeated.
        g.seconds(1);
        Thread.sleep(300);
        assertEquals(1, StubServer.requests(PACKAGES).size());
        assertEquals(1, StubServer.requests(REGISTER).size());
    }

    @Test
    public void amazonDevicesRegisterAsAmazonAndARefusedRegistrationIsSentAgainOnTheNextStart() throws Exception {
        ShadowBuild.setManufacturer("Amazon");
        // The manufacturer set above must make the platform field read amazon. Status 400 refuses
        // the registration, so no debug line is logged.
        RewardAnswers.installStatus = 400;
        g = GameHost.start();
        assertEquals(false, registered());
        assertEquals("for_game_package=com.aldaro.thecoloredpath&platform=amazon", StubServer.requests(REGISTER).get(0).body());

        RewardAnswers.installStatus = 200;
        g.finish();
        g = GameHost.start();
        assertTrue(registered());
        assertEquals(2, StubServer.requests(REGISTER).size());

        g.finish();
        g = GameHost.start();
        g.seconds(1);
        Thread.sleep(300);
        // Both reports went out on each of the first two starts. The third start, after an
        // accepted registration, sends neither.
        assertEquals(2, StubServer.requests(PACKAGES).size());
        assertEquals(2, StubServer.requests(REGISTER).size());
    }
}
