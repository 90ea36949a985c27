package com.zaldalin.trapezoid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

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
        View screen = entry.getWindow().getDecorView();
        Bitmap shown = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shown));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
        System.out.println("current screen: " + entry.getCurrentScreen().getClass().getName());
    }
}
