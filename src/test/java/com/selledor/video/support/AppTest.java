package com.selledor.video.support;

import com.selledor.stubserver.StubServer;
import com.selledor.video.database.FocusDAO;
import com.selledor.video.database.LikeDAO;
import com.selledor.video.helper.HomePageDataHelper;
import com.selledor.video.network.Repository;
import com.selledor.video.statistics.CommonPageRecordStatistics;
import com.selledor.video.statistics.CustomerStatistics;
import com.selledor.video.statistics.PageActionTracker;
import com.selledor.video.update.Rxbus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Base of the jobs' tests: the stand-in server, started once and reset before each test, and the app's
 * statics that outlive a test in the same sandbox put back as a fresh start of the app finds them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    /** Counts the tests run so far; work is tagged with the count at the time it is scheduled. */
    private static final AtomicInteger testsRun = new AtomicInteger();

    @BeforeClass
    public static void startServer() {
        server = LocalServer.server();
    }

    @Before
    public void freshStart() {
        server.reset();
        // Work an earlier test left scheduled (a login screen's code countdown runs on after the
        // screen, into whatever app is current) does nothing once that test is over.
        RxJavaPlugins.setScheduleHandler(task -> {
            int scheduledIn = testsRun.get();
            return () -> {
                if (testsRun.get() == scheduledIn) {
                    task.run();
                }
            };
        });
        // The DAOs keep the Application of the test that made them, the bus earlier subscribers, the
        // statistics the items they have seen, the home helper its lists.
        ReflectionHelpers.setStaticField(FocusDAO.class, "instance", null);
        ReflectionHelpers.setStaticField(LikeDAO.class, "instance", null);
        ReflectionHelpers.setStaticField(Rxbus.class, "sInstance", null);
        ReflectionHelpers.setStaticField(CommonPageRecordStatistics.class, "pageRecordStatistics", null);
        Repository.deleteInstance();
        HomePageDataHelper.wellData.clear();
        HomePageDataHelper.focusList.clear();
        HomePageDataHelper.subscribeList.clear();
        HomePageDataHelper.page = 1;
        CustomerStatistics.inType = "direct";
        CustomerStatistics.openId = null;
        PageActionTracker.lastPage = "";
    }

    @After
    public void endTest() {
        testsRun.incrementAndGet();
    }
}
