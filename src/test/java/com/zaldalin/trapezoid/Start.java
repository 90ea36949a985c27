package com.zaldalin.trapezoid;

import android.graphics.Bitmap;

import org.junit.Test;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: opens the app in Robolectric, the host, waits for the board and writes what the
 * screen shows to target/screen.png. Run with mvn test -Dtest=Start.
 */
public class Start extends AppTest {
    @Test
    public void run() throws IOException {
        start();
        // target must already exist, as it does under mvn.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The decor view, so the whole window is captured and not only the content.
            drawn(entry.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
        System.out.println("current screen: " + entry.getCurrentScreen().getClass().getName());
    }
}
