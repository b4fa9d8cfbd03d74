/*
 * Robolectric tests drive MainActivity through its launcher intent and check its window setup, its
 * two app buttons, touch-to-wake and the inactivity timer. The launch helper registers launcher
 * activities for both package names in the shadow package manager, so button clicks can resolve to
 * a started intent. The click and afterSeconds helpers return the next started activity, or null
 * when nothing was started. Tests set the static TimedActivity.SLEEPING_STATE first because it is
 * shared across activity instances and tests.
 */
package com.zalnebex.missionh.blindspot;

import static android.content.Intent.*;
import static android.provider.Settings.System.*;
import static android.view.WindowManager.LayoutParams.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.view.*;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> launch(Boolean locked) throws Exception {
        Intent intent = new Intent(ACTION_MAIN).addCategory(CATEGORY_LAUNCHER);
        // Passing null leaves the "locked" extra absent, so the activity uses its own default.
        if (locked != null) intent.putExtra("locked", locked);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        ShadowPackageManager pm = shadowOf(controller.get().getPackageManager());
        // Both packages are registered before setup() so they are resolvable when the activity is
        // created and its buttons are clicked.
        for (String app : new String[] {MainActivity.KATEGORIX, MainActivity.KAPITA}) {
            ComponentName main = new ComponentName(app, app + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(ACTION_MAIN);
            filter.addCategory(CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
        return controller.setup();
    }

    private static int setting(Activity activity, String name) {
        // Returns -1 when the setting is unset, which keeps a missing value distinct from a
        // brightness of 0.
        return getInt(activity.getContentResolver(), name, -1);
    }

    private static Intent click(Activity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent afterSeconds(Activity activity, long seconds) {
        // Advancing the main looper runs any delayed callbacks that are due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsFullScreenWithBothButtons() throws Exception {
        MainActivity activity = launch(null).get();
        int flags = FLAG_FULLSCREEN | FLAG_KEEP_SCREEN_ON;
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals(flags, activity.getWindow().getAttributes().flags & flags);
        assertEquals(SCREEN_BRIGHTNESS_MODE_MANUAL, setting(activity, SCREEN_BRIGHTNESS_MODE));
        assertTrue(activity.findViewById(R.id.btn_kategorix).isShown());
        assertTrue(activity.findViewById(R.id.btn_kapita).isShown());
    }

    @Test
    public void kategorixButtonOpensKategorix() throws Exception {
        // setupActivity registers neither package, so the same click starts nothing. The launch
        // helper's registration is what lets the Kategorix intent appear.
        assertNull(click(Robolectric.setupActivity(MainActivity.class), R.id.btn_kategorix));
        assertEquals(MainActivity.KATEGORIX, click(launch(null).get(), R.id.btn_kategorix).getPackage());
    }

    @Test
    public void kapitaButtonOpensKapitaOnlyWhenUnlocked() throws Exception {
        // Without the extra the Kapita click starts nothing; only an explicit locked=false opens
        // it.
        assertNull(click(launch(null).get(), R.id.btn_kapita));
        assertEquals(MainActivity.KAPITA, click(launch(false).get(), R.id.btn_kapita).getPackage());
    }

    @Test
    public void touchOutsideButtonsWakesScreen() throws Exception {
        MainActivity activity = launch(null).get();
        TimedActivity.SLEEPING_STATE = true;
        View root = activity.findViewById(android.R.id.content);
        // The touch lands on the bottom-right pixel of the content root. The test expects it to
        // restore full brightness (255) and clear the sleeping flag.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, root.getWidth() - 1, root.getHeight() - 1, 0));
        assertEquals(255, setting(activity, SCREEN_BRIGHTNESS));
        assertFalse(TimedActivity.SLEEPING_STATE);
    }

    @Test
    public void inactivityDimsAndReturnsToMainScreen() throws Exception {
        TimedActivity.SLEEPING_STATE = false;
        MainActivity activity = launch(false).get();
        afterSeconds(activity, 60);
        // This interaction restarts the countdown. Nothing starts in the next 90 s, but a restart
        // of MainActivity has happened by 120 s.
        activity.onUserInteraction();
        assertNull(afterSeconds(activity, 90));
        Intent reset = afterSeconds(activity, 30);
        assertEquals(MainActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_NEW_TASK, reset.getFlags());
        assertEquals(0, setting(activity, SCREEN_BRIGHTNESS));
        assertTrue(TimedActivity.SLEEPING_STATE);
    }

    @Test
    public void timerNeitherFiresWhileSleepingNorAfterStop() throws Exception {
        TimedActivity.SLEEPING_STATE = true;
        // While sleeping, 180 s pass with no restart.
        assertNull(afterSeconds(launch(null).get(), 180));
        TimedActivity.SLEEPING_STATE = false;
        // After pause and stop, the timer must not fire, even with sleeping cleared.
        assertNull(afterSeconds(launch(null).pause().stop().get(), 180));
    }
}
