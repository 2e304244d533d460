package com.mibevan.libsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The game's side of an ad job: the static calls its script makes on one service class, and the
 * scripts that come back.
 */
public final class AdChecks {
    private AdChecks() {}

    /** One service class's static calls, as the script makes them. */
    public static final class Service {
        final Consumer<String> setListener;
        final Consumer<String> load;
        final Predicate<String> isReady;
        final Consumer<String> show;

        public Service(Consumer<String> setListener, Consumer<String> load, Predicate<String> isReady, Consumer<String> show) {
            this.setListener = setListener;
            this.load = load;
            this.isReady = isReady;
            this.show = show;
        }
    }

    /** A banner service's further calls. */
    public static final class Banner {
        final Service service;
        final BiConsumer<String, String> showWithPosition;
        final Consumer<String> hide;
        final Consumer<String> reshow;
        final Consumer<String> remove;

        public Banner(Consumer<String> setListener, Consumer<String> load, Predicate<String> isReady,
                      BiConsumer<String, String> showWithPosition, Consumer<String> hide, Consumer<String> reshow,
                      Consumer<String> remove) {
            this.service = new Service(setListener, load, isReady, null);
            this.showWithPosition = showWithPosition;
            this.hide = hide;
            this.reshow = reshow;
            this.remove = remove;
        }
    }

    private static final String[] EVENTS = {"Loaded", "LoadFail", "Show", "Click", "Close", "Reward", "FailedToShow", "PlayFailed"};

    /** Maps every event of the kind ("Banner", "Interstitial", ...) to a callback of the event's name without "on". */
    public static String listener(String kind) {
        StringBuilder json = new StringBuilder("{");
        for (String event : EVENTS) {
            json.append(json.length() > 1 ? "," : "").append("\"on").append(kind).append(event).append("\":\"")
                    .append(kind).append(event).append("\"");
        }
        return json.append("}").toString();
    }

    /** The script a plain callback gives, e.g. BannerLoaded('unit'); */
    public static String call(String callback, String unit) {
        return callback + "('" + unit + "');";
    }

    /** The view, among the activity's content, that was added over the game's view. */
    public static View adView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<View> added = new ArrayList<>();
        for (int i = 1; i < content.getChildCount(); i++) {
            added.add(content.getChildAt(i));
        }
        assertEquals(1, added.size());
        return added.get(0);
    }

    /**
     * Loads a full-screen ad and shows it, expecting the given callbacks (without the unit) from the
     * load on, the next ad's load included.
     */
    public static void loadAndShow(Service service, String kind, String unit, String... expected) {
        ShadowLog.clear();
        service.setListener.accept(listener(kind));
        service.load.accept(unit);
        GameHarness.idle();
        assertTrue(service.isReady.test(unit));
        service.show.accept(unit);
        GameHarness.idle();
        List<String> scripts = new ArrayList<>();
        for (String callback : expected) {
            scripts.add(call(callback, unit));
        }
        assertEquals(scripts, GameHarness.scripts());
    }

    /**
     * Loads a banner (not ready until the load has answered), shows it top then bottom, hides,
     * reshows and clicks it, then removes it.
     */
    public static View loadAndPlace(Activity activity, Banner banner, String unit) {
        ShadowLog.clear();
        banner.service.setListener.accept(listener("Banner"));
        banner.service.load.accept(unit);
        assertFalse(banner.service.isReady.test(unit));
        GameHarness.idle();
        assertEquals(List.of(call("BannerLoaded", unit)), GameHarness.scripts());
        assertTrue(banner.service.isReady.test(unit));

        banner.showWithPosition.accept(unit, "TOP");
        GameHarness.idle();
        View view = adView(activity);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        banner.showWithPosition.accept(unit, "BOTTOM");
        GameHarness.idle();
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) adView(activity).getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);

        banner.hide.accept(unit);
        GameHarness.idle();
        assertEquals(View.GONE, view.getVisibility());
        banner.reshow.accept(unit);
        GameHarness.idle();
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        GameHarness.idle();
        banner.remove.accept(unit);
        GameHarness.idle();
        assertNull(view.getParent());
        return view;
    }
}
