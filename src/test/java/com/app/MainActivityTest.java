/*
 * Launches MainActivity under Robolectric and checks the region notice through toasts, the banner
 * through the content view, and banner clicks through started intents. Launch counts are counted
 * from the start of each test.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() takes the activity through create, start and resume, so each call runs the notifier
     * and the banner once.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ViewGroup content(MainActivity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    // Animations then advance only with the clock, as on a device.
    private MainActivity launchWithFrames() {
        // A paused choreographer fires frames only when the looper clock moves, here every 16 ms.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        return launch();
    }

    // One idle per frame, so that the animations advance as on a device.
    private void walk(int millis) {
        // Rounds up to whole frames: walk(990) runs 62 idles, 992 ms.
        for (int t = 0; t < millis; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The default locale is set before launch, so the toast is built for it.
     */
    private String noticeFor(Locale locale) {
        Locale.setDefault(locale);
        launch();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void regionNoticeFromThirdLaunchOn() {
        launch();
        launch();
        assertEquals(0, ShadowToast.shownToastCount());
        launch();
        assertEquals(1, ShadowToast.shownToastCount());
        launch();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void regionNoticeTextDependsOnCountry() {
        launch();
        launch();
        // Two earlier launches make this the third, the first to show a toast.
        String russia = noticeFor(new Locale("ru", "RU"));
        String ukraine = noticeFor(new Locale("uk", "ua"));
        String states = noticeFor(Locale.US);
        String none = noticeFor(new Locale("en"));
        // ru_RU and uk_ua give one text; US and a locale with no country give another.
        assertEquals(russia, ukraine);
        assertEquals(states, none);
        assertNotEquals(russia, states);
    }

    @Test
    public void bannerFadesInAndOutOnFirstLaunchOnly() {
        MainActivity activity = launchWithFrames();
        // At 992 ms nothing is added yet; two more idles, to 1024 ms, add the banner.
        walk(990);
        assertEquals(0, content(activity).getChildCount());
        walk(20);
        assertEquals(1, content(activity).getChildCount());
        ImageView banner = (ImageView) content(activity).getChildAt(0);
        Display display = activity.getDisplay();
        // Padding is one twentieth of the display's width and height.
        assertEquals(display.getWidth() / 20, banner.getPaddingLeft());
        assertEquals(display.getHeight() / 20, banner.getPaddingTop());
        // 94 idles, 1504 ms, bring the clock to 2528 ms, after the fade-in has finished.
        walk(1490);
        assertEquals(1f, banner.getAlpha(), 0f);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // 219 idles, 3504 ms, bring the clock to 6032 ms, when the fade-out has hidden the banner.
        walk(3500);
        assertEquals(View.GONE, banner.getVisibility());

        // A second launch adds no banner even after 2000 ms.
        MainActivity second = launch();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(0, content(second).getChildCount());
    }

    @Test
    public void bannerClickOpensPromoPageForLanguage() {
        MainActivity activity = launchWithFrames();
        walk(1500);
        View banner = content(activity).getChildAt(0);
        // Only the language picks the page; ru, uk and be share one.
        String[][] cases = {
            {"ru", "https://promo-ru.example/"},
            {"uk", "https://promo-ru.example/"},
            {"be", "https://promo-ru.example/"},
            {"zh", "https://promo-cn.example/"},
            {"en", "https://promo.example/"},
        };
        for (String[] c : cases) {
            // The banner is built once, so the locale must be read at click time.
            Locale.setDefault(new Locale(c[0]));
            banner.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(c[1], intent.getDataString());
        }
        // Each click started exactly one intent, so none is left after the five.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
