/*
 * Decodes image assets into RGB_565 bitmaps wrapped as pixmaps and draws them through one Canvas
 * made over the frame buffer, so every draw lands in the buffer the render view shows.
 */
package com.zaldalin.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.zaldalin.framework.Graphics;
import com.zaldalin.framework.Pixmap;

import java.io.IOException;
import java.io.InputStream;

/** Loads pixmaps from the assets and draws them onto the frame buffer. */
class AndroidGraphics implements Graphics {
    private final AssetManager assets;
    private final Canvas canvas;
    /**
     * Reused by each scaled draw instead of allocated per call.
     */
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.canvas = new Canvas(frameBuffer);
    }

    @Override
    public Pixmap newPixmap(String fileName, PixmapFormat format) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB565 is the one format there is.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try (InputStream in = assets.open(fileName)) {
            // The stream is closed by try-with-resources once decoded; a failed open becomes an
            // unchecked exception naming the asset.
            return new AndroidPixmap(BitmapFactory.decodeStream(in, null, options));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load asset '" + fileName + "'", e);
        }
    }

    @Override
    public void drawPixmap(Pixmap pixmap, int x, int y) {
        // Only pixmaps made by newPixmap can be drawn; any other Pixmap fails the cast.
        canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, null);
    }

    @Override
    public void drawPixmap(Pixmap pixmap, int x, int y, int width, int height,
                           int srcX, int srcY, int srcWidth, int srcHeight) {
        // Width and height become right and bottom edges: srcX 10 with srcWidth 20 gives 10 to 30,
        // which the canvas scales into the destination rectangle.
        src.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
        dst.set(x, y, x + width, y + height);
        canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, src, dst, null);
    }

    private static class AndroidPixmap implements Pixmap {
        final Bitmap bitmap;

        AndroidPixmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
