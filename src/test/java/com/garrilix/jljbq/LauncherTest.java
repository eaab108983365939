/*
 * Binds the polling service, launches the main activity, renders its decor view with native
 * graphics into a PNG, and gathers its visible texts. It then clicks each entry and checks that
 * the intent started names the screen at the same index and that this screen builds with a content
 * view.
 */
package com.garrilix.jljbq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.jljbq.activity.ToolMobileFlowActivity;
import com.garrilix.jljbq.activity.ToolSetBodyDataActivity;
import com.garrilix.jljbq.activity.ToolSetTargetActivity;
import com.garrilix.jljbq.activity.ToolSettingActivity;
import com.garrilix.jljbq.activity.ToolSleepPlayAddActivity;
import com.garrilix.jljbq.service.PollingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts the app's launcher: saves target/launcher.png, prints its texts, opens each entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherTest {

    @Test
    public void launcherShowsTasksOpensScreensAndBindsService() throws Exception {
        // The host hands the bound service's binder to the launcher, as Android does.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PollingService.class),
                Robolectric.setupService(PollingService.class).onBind(null));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The qualifiers make the window 360 by 640 dp at xhdpi, that is 720 by 1280 pixels, and
        // setup has already laid the view out to that size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The directory is made relative to the working directory, so the PNG lands beside the
        // build output.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Launcher shows: " + texts);
        assertTrue(texts.contains("每天跑步三公里"));

        int[] entries = {R.id.healthTv, R.id.targetTv, R.id.settingTv, R.id.mobileFlowTv, R.id.sleepTv};
        List<Class<? extends Activity>> screens = Arrays.asList(ToolSetBodyDataActivity.class, ToolSetTargetActivity.class,
                ToolSettingActivity.class, ToolMobileFlowActivity.class, ToolSleepPlayAddActivity.class);
        // Entries and screens pair by index, so both arrays must stay in the same order.
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            // Reading the next started activity consumes it, so each click's intent is checked
            // exactly once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), next.getComponent().getClassName());
            assertNotNull(Robolectric.buildActivity(screens.get(i), next).setup().get()
                    .findViewById(R.id.content));
        }
        // Exactly one service connection is recorded for the launcher.
        assertEquals(1, shadowOf(activity.getApplication()).getBoundServiceConnections().size());
    }

    /**
     * Walks the tree depth first and records only TextViews that are shown, including buttons; a
     * hidden ViewGroup is still walked, but none of its children counts as shown.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
