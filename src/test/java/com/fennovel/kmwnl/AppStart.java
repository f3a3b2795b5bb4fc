/*
 * Runs as a JUnit test with native graphics, so the window is really rendered. The tab key comes
 * from the system property tab and is null when unset, which gives the default tab.
 */
package com.fennovel.kmwnl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command, not a test: launches the app, saves a picture of the window to target/screen.png
 * and prints the texts on the screen. README says how to run it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        View window = start(System.getProperty("tab")).getWindow().getDecorView();
        // ARGB_8888 sized to the decor view; createBitmap throws if the window has zero width or
        // height.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so Android ignores the quality value of 100 here.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Each text ends with '|', so swapping in newlines prints one text per line and puts the
        // picture path on its own line.
        System.out.println(texts(window).replace('|', '\n') + "picture: target/screen.png");
    }
}
