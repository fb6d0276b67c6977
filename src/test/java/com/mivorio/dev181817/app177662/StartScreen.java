/*
 * Runs as a test to launch one screen by its class name. It builds and sets up the activity and
 * runs its queued services, pointing them at an optional feed. It then walks the visible view tree
 * to print its text, list rows and web page, and draws the decor view into a PNG file. Native
 * graphics mode is what makes the drawing produce real pixels.
 */
package com.mivorio.dev181817.app177662;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start command: mvn test -Dtest=StartScreen -Dscreen=Flickr2689 -Dfeed=http://127.0.0.1:8000/feed.xml
 * starts the launcher screen, runs the feed service against the feed, prints what the screen
 * shows and writes target/<screen>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "Flickr2689");
        // screen must be a simple class name in this package, so "Flickr2689" becomes
        // "com.mivorio.dev181817.app177662.Flickr2689". An unknown name throws
        // ClassNotFoundException, and a class that is not an Activity makes asSubclass throw
        // ClassCastException.
        Class<?> type = Class.forName(getClass().getPackage().getName() + "." + screen);
        // setup() takes the activity through create, start, resume and visible, so the window is
        // laid out before it is drawn.
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
        // Without -Dfeed the property is null and the intents keep their own URLs.
        Host.runServices(activity, System.getProperty("feed"));
        System.out.println("== " + screen + ": " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        print(root);

        // createBitmap throws if the decor view has zero width or height.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target", screen + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // Invisible and gone views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof WebView) {
            // Only the last loadDataWithBaseURL call is kept, so a page loaded by loadUrl prints
            // nothing.
            ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            if (page != null)
                System.out.println("page: " + page.data);
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                // Rows are read through the adapter, so rows that are off screen print too. Each
                // item must be a Cursor with a "title" column, or getColumnIndexOrThrow throws.
                Cursor row = (Cursor) list.getItemAtPosition(i);
                System.out.println("item: " + row.getString(row.getColumnIndexOrThrow("title")));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Buttons are TextViews, so their labels print here. An empty TextView falls through
            // to the ViewGroup test, fails it, and prints nothing.
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        }
    }
}
