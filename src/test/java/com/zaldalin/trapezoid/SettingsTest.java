/*
 * Opens Settings as the board does, by tapping the info button and building the activity from the
 * intent it started, then works the settings fragment's views: the preference list, and the last
 * seven children counted from the end. Each link is read back from the next activity Settings
 * started.
 */
package com.zaldalin.trapezoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The settings screen, opened from the board's info button. */
public class SettingsTest extends AppTest {
    private Settings settings;

    /** The preference screen's own views and, after them, the promotions. */
    private ViewGroup openSettings() {
        start();
        tap(1100, 90);
        // The intent Entry started for the info tap carries the Settings component.
        Intent intent = shadowOf(entry).getNextStartedActivity();
        settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        return (ViewGroup) settings.getFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    @Test
    public void settingsWriteThePreferencesThatTheBoardReads() {
        ListView list = openSettings().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Clicking the show_labels row toggles it, and the write must land in the same default
            // preferences the board reads.
            if ("show_labels".equals(((Preference) list.getItemAtPosition(i)).getKey())) {
                list.performItemClick(null, i, i);
            }
        }
        assertTrue(entry.getPreferences().getBoolean("show_labels", false));
        // Pause and resume make the board read the preference and redraw with labels.
        controller.pause().resume();
        waitFor("labels", () -> screenPixel(600, 300) == assetPixel("skin_info.png", 600, 300));
    }

    @Test
    public void promotionsShowTheirTextsAndOpenTheirLinks() {
        ViewGroup views = openSettings();
        // Children are counted from the end: last-6 is the ad-free store link, last-4 and last-3
        // the first promotion's text and link, last-1 and last the second's.
        int last = views.getChildCount() - 1;
        assertEquals(settings.getString(R.string.thumb_jam_text), ((TextView) views.getChildAt(last - 4)).getText());
        assertEquals(settings.getString(R.string.appcordions_text), ((TextView) views.getChildAt(last - 1)).getText());
        views.getChildAt(last - 6).performClick();
        assertEquals(Uri.parse("market://details?id=com.zaldalin.trapezoid"), startedLink());
        views.getChildAt(last - 3).performClick();
        assertEquals(Uri.parse(settings.getString(R.string.thumb_jam_url)), startedLink());
        views.getChildAt(last).performClick();
        assertEquals(Uri.parse(settings.getString(R.string.appcordions_url)), startedLink());
    }

    @Test
    public void adFreeLinkFallsBackToTheWebPageWithoutAStore() {
        ViewGroup views = openSettings();
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.zaldalin.trapezoid");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With activity checks on, an intent nothing resolves fails to start, so the store link
        // fails and only the web page, resolved by the added browser, can open.
        shadowOf(settings.getApplication()).checkActivities(true);
        views.getChildAt(views.getChildCount() - 7).performClick();
        assertEquals(web, startedLink());
    }

    private Uri startedLink() {
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // Every link must open as a view intent; its data is the link.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }
}
