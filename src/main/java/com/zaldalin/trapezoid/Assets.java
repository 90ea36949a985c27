/*
 * Holds the shared images and note sounds as static fields that stay null until LoadScreen assigns
 * them; PlayScreen reads them to draw its screen and to build its note tables.
 */
package com.zaldalin.trapezoid;

import com.zaldalin.framework.Pixmap;
import com.zaldalin.framework.Sound;

public class Assets {
    /**
     * Each pixmap is loaded by LoadScreen from the .png file of the same name in RGB565 format.
     */
    public static Pixmap good;
    public static Pixmap loadscreen;
    public static Pixmap panic;
    public static Pixmap show_controls;
    public static Pixmap show_labels;
    public static Pixmap show_tab;
    public static Pixmap show_tab_m;
    public static Pixmap skin;
    public static Pixmap skin_info;
    public static Pixmap skin_info_m;
    public static Pixmap thumbjam;
    public static Pixmap touch_image;
    /**
     * Each sound is loaded by LoadScreen from the .ogg file of the same name. PlayScreen copies
     * these references into its tables when that class is first initialized.
     */
    public static Sound A2;
    public static Sound A3;
    public static Sound A4;
    public static Sound As4;
    public static Sound A5;
    public static Sound As5;
    public static Sound B2;
    public static Sound B3;
    public static Sound B4;
    public static Sound B5;
    public static Sound C4;
    public static Sound C5;
    public static Sound C6;
    public static Sound Cs3;
    public static Sound Cs4;
    public static Sound Cs5;
    public static Sound Cs6;
    public static Sound D3;
    public static Sound D4;
    public static Sound D5;
    public static Sound D6;
    public static Sound Ds5;
    public static Sound Ds6;
    public static Sound E3;
    public static Sound E4;
    public static Sound E5;
    public static Sound E6;
    public static Sound F4;
    public static Sound F5;
    public static Sound Fs3;
    public static Sound Fs4;
    public static Sound Fs5;
    public static Sound G3;
    public static Sound G4;
    public static Sound G5;
    public static Sound Gs4;
    public static Sound Gs5;
    public static Sound silence;
}
