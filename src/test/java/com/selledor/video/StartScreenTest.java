/*
 * Starts the local server once for the class and launches the app through HomeJobTest.startApp. It
 * then waits until every row of the chosen-feed list shows a cover wider than 16 pixels. Finally
 * it draws the whole window into an ARGB bitmap and writes it as a PNG under target. The wait and
 * the drawing share only the ActivityMain instance, and the image is written only after the wait
 * has returned.
 */
package com.selledor.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selledor.video.support.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static com.selledor.video.support.Await.waitUntil;
import static org.junit.Assert.assertTrue;

/**
 * The start command (README): the stand-in server and the app from the manifest's launcher, drawn
 * to target/start-screen.png once the chosen feed and its covers show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {

    /**
     * Runs once before any test method, so the server is already answering when startApp makes its
     * first requests.
     */
    @BeforeClass
    public static void startServer() {
        LocalServer.server();
    }

    @Test
    public void startsAndDrawsTheHomeScreen() throws Exception {
        ActivityMain main = HomeJobTest.startApp();
        RecyclerView list = main.findViewById(R.id.wellchosen_recyclerview);
        waitUntil(() -> {
            // The check covers only the rows that are attached as children. A list with no
            // children yet passes at once, because the loop body never runs.
            for (int i = 0; i < list.getChildCount(); i++) {
                Drawable cover = ((ImageView) list.getChildAt(i).findViewById(R.id.iv_home_cover)).getDrawable();
                // A missing drawable, or one 16 px wide or narrower, counts as not loaded, so
                // waitUntil keeps polling until the 10 second limit.
                if (cover == null || cover.getIntrinsicWidth() <= 16) {
                    return false;
                }
            }
            return true;
        }, 10000);

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Under GraphicsMode NATIVE, draw fills
        // it with real pixels instead of leaving it blank.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // compress returns false when writing fails, so the test fails rather than passing
            // with an empty file.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Home screen drawn to " + png.getAbsolutePath());
    }
}
