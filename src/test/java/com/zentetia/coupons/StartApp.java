/*
 * Launches PromoActivity once, follows it to RegistrationActivity if it finishes, then renders the
 * window to a PNG and prints its visible text. Unless registered=false is given, the logged-in
 * flag is set in prefs first, so the promo screens open directly.
 */
package com.zentetia.coupons;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

// The app's start as a phone would run it: PromoActivity from the manifest, in Robolectric, with the
// stand-in servers (-Dfeeds=<folder> serves feed files). Saves a screenshot and prints what the screen shows.
// Not a test: run it with `mvn test -Dtest=StartApp [-Dfeeds=DIR] [-Dscreenshot=FILE] [-Dregistered=false]`.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String feeds = System.getProperty("feeds");
        StandInServer server = new StandInServer(feeds == null ? null : new File(feeds));
        // Any value other than the exact string false, an unset property included, marks the user
        // logged in.
        if (!"false".equals(System.getProperty("registered"))) {
            new com.zentetia.coupons.Utils.AppPrefrences(org.robolectric.RuntimeEnvironment.getApplication()).setIsLogined(true);
        }
        android.app.Activity activity = Robolectric.buildActivity(PromoActivity.class).setup().get();
        // Three seconds of idle time let startup loading and any redirect happen before the
        // finishing check.
        AppScreen.idle(3000);
        if (activity.isFinishing()) {
            android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            System.out.println("PromoActivity sent the user on: " + next.getComponent().getClassName());
            // The intent PromoActivity started is reused, so RegistrationActivity receives the
            // same extras.
            activity = Robolectric.buildActivity(RegistrationActivity.class, next).setup().get();
            AppScreen.idle(1000);
        }
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at exactly 1080 by 1920 pixels before
        // drawing, matching the bitmap so the whole window fits.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Defaults to target/screenshot.png; try-with-resources closes the stream even if compress
        // throws.
        File file = new File(System.getProperty("screenshot", "target/screenshot.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        System.out.println("Screen shows:");
        print(root);
        server.stop();
    }

    /**
     * Prints every visible non-empty TextView depth first; a view that is not VISIBLE hides its
     * whole subtree, because the method returns before reaching its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
