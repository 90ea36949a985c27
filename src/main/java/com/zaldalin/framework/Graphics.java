package com.zaldalin.framework;

/** Draws onto the frame buffer, in the frame's own pixels. */
public interface Graphics {
    /**
     * The one format that newPixmap is given.
     */
    enum PixmapFormat {
        RGB565
    }

    Pixmap newPixmap(String fileName, PixmapFormat format);

    /**
     * Draws the pixmap at its own size, with its top left at x, y.
     */
    void drawPixmap(Pixmap pixmap, int x, int y);

    /** Draws the source rectangle of the pixmap scaled into the rectangle at x, y. */
    void drawPixmap(Pixmap pixmap, int x, int y, int width, int height,
                    int srcX, int srcY, int srcWidth, int srcHeight);
}
