/*
 * Plain Robolectric tests, not built on AppTest, of static utilities: login state read from the
 * stored user info, version comparison with extra segments, weekday arithmetic and JSON detection.
 * The server is started before the sandbox's Application so its start has somewhere to send.
 */
package com.selledor.video.util;

import com.selledor.video.bean.ReLoginBean;
import com.selledor.video.support.LocalServer;
import com.selledor.video.volleynet.JsonUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The login state as LoginUtil reads it through SharePreUtils, the upgrade rule of
 * VersionUtils.canUpdate, and utilities no job of the app runs through yet.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    @BeforeClass
    public static void startServer() {
        // The app's start sends to the stand-in server.
        LocalServer.server();
    }

    @Test
    public void loginStateFollowsStoredUserInfo() {
        // In a fresh sandbox no user is stored, so the state is logged out and the guid reads as
        // an empty string.
        assertFalse(LoginUtil.isLogin());
        assertEquals("", LoginUtil.getGuid());

        ReLoginBean.UserinfoBean user = new ReLoginBean.UserinfoBean();
        user.setGuid("guid-1");
        user.setToken("token-1");
        user.setNickname("nick");
        ReLoginBean bean = new ReLoginBean();
        bean.setUserinfo(user);
        SharePreUtils.getInstance().setUserInfo(bean);

        assertTrue(LoginUtil.isLogin());
        assertEquals("guid-1", LoginUtil.getGuid());
        assertEquals("token-1", LoginUtil.getToken());
        assertEquals("nick", LoginUtil.getNickName());

        // Storing null clears the user; the token reads as an empty string again.
        SharePreUtils.getInstance().setUserInfo(null);

        assertFalse(LoginUtil.isLogin());
        assertEquals("", LoginUtil.getToken());
    }

    @Test
    public void longerNetVersionIsNewerWhenAnExtraSegmentIsAboveZero() {
        // An extra segment of 1 makes the net version newer; extra segments that are all 0 do not.
        assertTrue(VersionUtils.canUpdate("1.2.1.0", "1.2"));
        assertFalse(VersionUtils.canUpdate("1.2.0.0", "1.2"));
    }

    @Test
    public void aWeekdayManyDaysAheadWrapsRoundTheWeek() {
        Date saturday = new GregorianCalendar(2024, Calendar.JUNE, 1).getTime();
        // Nine days ahead is two days ahead plus one whole week, so both must give the same
        // weekday.
        assertEquals(DateUtils.getWeek(saturday, 2), DateUtils.getWeek(saturday, 9));
    }

    @Test
    public void anHtmlErrorPageIsNotJson() {
        // An HTML error body is rejected, while a JSON object is accepted.
        assertFalse(JsonUtils.isJson("<html>Not Found</html>"));
        assertTrue(JsonUtils.isJson("{\"code\":200}"));
    }
}
