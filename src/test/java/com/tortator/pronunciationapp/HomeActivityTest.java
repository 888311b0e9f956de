/*
 * Robolectric tests that drive HomeActivity through its views and check its text-to-speech
 * engines, saved words, flag marking and drawer actions. Static helpers start a Home, advance the
 * main looper's clock, type and speak a word, tap drawer items and read the history list in screen
 * order. Values written by store go to the "settings" preferences file, and the tests expect a
 * Home built afterwards to read its flag and speech values from there. Rows saved through one
 * Home's DAO are seen by the next Home built in the same test, so several tests build a second
 * instance to check what persisted. Engine locale and rate are checked only after the test itself
 * fires the engine's init listener with SUCCESS.
 */
package com.tortator.pronunciationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.tortator.pronunciationapp.Room.Student;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * setup() takes a new activity through create, start, resume and visible, so each call gives a
     * separate Home that reads the current stored values and table.
     */
    static HomeActivity startHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static void idle(long millis) {
        // Robolectric's main looper is paused, so posted work such as list layout runs only when
        // this moves its clock forward by millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the drawer's slide run to its end: it moves only when the drawer computes its scroll. */
    static void settle(View drawer) {
        // Ten rounds of 100 ms each give the slide one simulated second to finish.
        for (int i = 0; i < 10; i++) {
            idle(100);
            // Without this call the drawer's scroller is never advanced, and isDrawerOpen would
            // still report the state from before the slide.
            drawer.computeScroll();
        }
    }

    static Intent nextStarted(Activity activity) {
        // Returns null when the activity started nothing, so callers that read getComponent() on
        // it would throw.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The new Home that {@code from} started as it finished. */
    static HomeActivity restartedHome(Activity from) {
        Intent next = nextStarted(from);
        // Restarting means starting a Home intent and finishing the current activity; both are
        // checked before the new Home is built.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        // Passing the captured intent builds the new Home with the same extras the old activity
        // sent.
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    static void store(String key, String value) {
        // commit() writes synchronously, so an activity started right after this call already sees
        // the value.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /** The history rows' words, top of the screen first. */
    static List<String> rows(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.recyclerShowAc);
        // The list lays out its rows on a posted pass; without idling, getChildCount() can still
        // be zero.
        idle(100);
        List<View> children = new ArrayList<>();
        // Only rows currently attached as children are read, which is every saved word as long as
        // they fit on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            children.add(list.getChildAt(i));
        }
        // Child index order need not match screen position, so children are sorted by their top
        // edge.
        children.sort((a, b) -> a.getTop() - b.getTop());
        List<String> words = new ArrayList<>();
        for (View row : children) {
            words.add(((TextView) row.findViewById(R.id.titleId)).getText().toString());
        }
        return words;
    }

    static void speak(HomeActivity home, String word) {
        ((EditText) home.findViewById(R.id.etTextID)).setText(word);
        // Uses the same button the user taps, so the click handler's speaking, saving and clearing
        // all run.
        home.findViewById(R.id.pronunciationID).performClick();
    }

    static void drawerItem(HomeActivity home, int id) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Runs the item's action as if it were selected in the drawer, with no extra flags.
        nav.getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void launcherIntentStartsHome() throws Exception {
        // The launcher activity is taken from the manifest's launch intent, not named directly, so
        // the test checks which activity the app opens first.
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName gives Class<?>, so the cast to an Activity class is unchecked.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(home instanceof HomeActivity);
        // isShown is true only if the ad view and all its ancestors are visible and attached.
        assertTrue(home.findViewById(R.id.adViewHome).isShown());
    }

    @Test
    public void typedWordsAreSpokenSavedAndListedNewestOnTop() {
        HomeActivity home = startHome();
        speak(home, "apple");
        speak(home, "pear");
        TextToSpeech engine = home.textToSpeech;
        assertEquals("pear", shadowOf(engine).getLastSpokenText());
        // QUEUE_FLUSH means a new word cuts off any word still being spoken instead of queuing
        // behind it.
        assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(engine).getQueueMode());
        assertEquals("", ((EditText) home.findViewById(R.id.etTextID)).getText().toString());
        assertEquals(Arrays.asList("pear", "apple"), rows(home));
        // A second, fresh Home lists the same two words, showing they were stored in the table and
        // not only in the first list.
        assertEquals(Arrays.asList("pear", "apple"), rows(startHome()));
    }

    @Test
    public void emptyFieldSavesAndSpeaksNothing() {
        HomeActivity home = startHome();
        speak(home, "");
        assertNull(shadowOf(home.textToSpeech).getLastSpokenText());
        assertTrue(home.myDatabase.dao().showData().isEmpty());
    }

    @Test
    public void historyRowSpeaksItsWordThroughTheAdaptersOneEngine() {
        // The word is saved through one Home's DAO before the tested Home is built, so its list
        // shows the row on creation.
        startHome().myDatabase.dao().studentInsertion(new Student("river"));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        assertEquals(Arrays.asList("river"), rows(home));
        RecyclerView list = home.findViewById(R.id.recyclerShowAc);
        // Each row has its own button with the same id as Home's button; searching inside the
        // row's view finds the row's button.
        list.getChildAt(0).findViewById(R.id.pronunciationID).performClick();
        TextToSpeech first = home.adapter.textToSpeech;
        assertEquals("river", shadowOf(first).getLastSpokenText());

        // A saved word swaps in a new adapter: the old engine is released, rebinding makes none.
        speak(home, "lake");
        assertEquals(Arrays.asList("lake", "river"), rows(home));
        // first belongs to the adapter that was replaced when lake was saved.
        assertTrue(shadowOf(first).isShutdown());
        TextToSpeech second = home.adapter.textToSpeech;
        home.adapter.notifyDataSetChanged();
        rows(home);
        // Rebinding rows of the same adapter keeps its engine, so speaking from rows never piles
        // up engines.
        assertSame(second, home.adapter.textToSpeech);
        // Destroying Home also shuts down the engine of the adapter it holds at that point.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(second).isShutdown());
    }

    @Test
    public void leavingHomeReleasesTheEngineAndReturningSpeaksAgain() {
        // Values are stored before the activity is built, because Home reads them while starting.
        store("flag", "us");
        store("speech", "2");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        TextToSpeech engine = controller.get().textToSpeech;
        // Pausing both stops any speech and shuts the engine down, so a paused Home holds no live
        // engine.
        controller.pause();
        assertTrue(shadowOf(engine).isStopped());
        assertTrue(shadowOf(engine).isShutdown());

        // Resuming must supply a new engine: speaking works and the engine in the field is not
        // shut down.
        HomeActivity home = controller.resume().get();
        speak(home, "back");
        assertFalse(shadowOf(home.textToSpeech).isShutdown());
        assertEquals("back", shadowOf(home.textToSpeech).getLastSpokenText());
        shadowOf(home.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.US, shadowOf(home.textToSpeech).getCurrentLanguage());
    }

    @Test
    public void ukFlagStoresUkAndRestartsHomeWithUkMarkedAndSpoken() {
        HomeActivity home = startHome();
        home.findViewById(R.id.ukFlagID).performClick();
        assertEquals("uk", home.sharedPreferences.getString("flag", null));
        // Stored after the click but before the restart, so only the new Home reads it.
        store("speech", "3");
        HomeActivity again = restartedHome(home);
        // The chosen flag is marked by a black background colour on its button.
        assertEquals(Color.BLACK,
                ((ColorDrawable) again.findViewById(R.id.ukFlagID).getBackground()).getColor());
        shadowOf(again.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.UK, shadowOf(again.textToSpeech).getCurrentLanguage());
    }

    static float rate(TextToSpeech engine) {
        // TextToSpeech keeps the rate in the private mParams bundle as an int percentage, so it is
        // read by reflection.
        Bundle params = ReflectionHelpers.getField(engine, "mParams");
        // setSpeechRate(0.7f) stores 70, read back here as 0.7; with no stored rate the default
        // 100 gives 1.0.
        return params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE, 100) / 100f;
    }

    @Test
    public void flagAndSpeechValueChooseLocaleAndRateOfBothEngines() {
        // Indexed by speech value minus one: speech 1 expects 0.1, speech 5 expects 2.0.
        float[] rates = {0.1f, 0.3f, 0.7f, 0.9f, 2.0f};
        for (String flag : new String[] {"us", "uk"}) {
            Locale locale = flag.equals("us") ? Locale.US : Locale.UK;
            store("flag", flag);
            for (int speech = 1; speech <= 5; speech++) {
                store("speech", String.valueOf(speech));
                // A new Home per combination, because the values are read when the activity
                // starts.
                HomeActivity home = startHome();
                TextToSpeech engine = home.textToSpeech;
                shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
                assertEquals(locale, shadowOf(engine).getCurrentLanguage());
                assertEquals(rates[speech - 1], rate(engine), 0.01f);
            }
        }
        // The list's engine follows the same table.
        startHome().myDatabase.dao().studentInsertion(new Student("word"));
        HomeActivity home = startHome();
        rows(home);
        TextToSpeech listEngine = home.adapter.textToSpeech;
        shadowOf(listEngine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.UK, shadowOf(listEngine).getCurrentLanguage());
        assertEquals(2.0f, rate(listEngine), 0.01f);
    }

    @Test
    public void withoutStoredValuesUkIsMarkedAndTheEngineKeepsItsDefaults() {
        HomeActivity home = startHome();
        assertEquals(Color.BLACK,
                ((ColorDrawable) home.findViewById(R.id.ukFlagID).getBackground()).getColor());
        // The unmarked flag has no background at all, not a different colour.
        assertNull(home.findViewById(R.id.usFlagID).getBackground());
        shadowOf(home.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertNull(shadowOf(home.textToSpeech).getCurrentLanguage());
        assertEquals(1.0f, rate(home.textToSpeech), 0.01f);

        // Storing us and 1 moves the mark to the US button for a Home started afterwards.
        store("flag", "us");
        store("speech", "1");
        home = startHome();
        assertEquals(Color.BLACK,
                ((ColorDrawable) home.findViewById(R.id.usFlagID).getBackground()).getColor());
        assertNull(home.findViewById(R.id.ukFlagID).getBackground());
    }

    @Test
    public void drawerOpensFromTheToolbarAndClosesOnPronunciationAndBack() {
        HomeActivity home = startHome();
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        View menuIcon = null;
        // The toolbar's navigation icon is an ImageButton child; if several exist the last one is
        // kept, and if none exist the click below throws.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                menuIcon = toolbar.getChildAt(i);
            }
        }
        menuIcon.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        drawerItem(home, R.id.nav_pronunciation);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Opened without animation, so the drawer is open at once and settle is not needed.
        drawer.openDrawer(GravityCompat.START, false);
        // The first back closes the open drawer and leaves Home running; only a second back
        // finishes it.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void settingsItemOpensSettingsAndFinishesHome() {
        HomeActivity home = startHome();
        drawerItem(home, R.id.nav_setting);
        assertEquals(SettingActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void shareItemSendsTheStoreLink() {
        HomeActivity home = startHome();
        drawerItem(home, R.id.nav_share);
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Pronunciation", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("/store/apps/details?id=com.tortator.pronunciationapp\n"));
    }

    @Test
    public void deleteItemEmptiesTheTableAndRestartsHome() {
        HomeActivity home = startHome();
        speak(home, "gone");
        drawerItem(home, R.id.nav_deleted);
        assertEquals("Delete all", ShadowToast.getTextOfLatestToast());
        HomeActivity again = restartedHome(home);
        assertTrue(again.myDatabase.dao().showData().isEmpty());
        assertTrue(rows(again).isEmpty());
    }

    @Test
    public void privacyItemViewsThePolicy() {
        HomeActivity home = startHome();
        drawerItem(home, R.id.nav_privacy);
        Intent view = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://docs.example/privacy-policy", view.getDataString());
    }
}
