/*
 * Robolectric tests for SettingActivity's speech rate and pitch rows, each opening a dialog whose
 * picked option index is stored as a string and shown as a label. The pick helper taps a row,
 * takes the latest dialog and clicks an option by position. A Settings built later in the same
 * test shows labels for values an earlier one stored, and both the up arrow and back start a new
 * Home while finishing Settings.
 */
package com.tortator.pronunciationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    static SettingActivity startSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Reads the text of the label view with the given id.
     */
    static String label(SettingActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /** Taps a row, then picks an option of the dialog that it opens. */
    static void pick(SettingActivity settings, int row, int option) {
        settings.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // performItemClick takes the option's position and id, both set to option; options count
        // from 0, and the view argument is not needed here.
        dialog.getListView().performItemClick(null, option, option);
    }

    static void assertStartsHome(SettingActivity settings) {
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void pickStoresTheValueAndSetsItsLabel() {
        SettingActivity settings = startSettings();
        assertTrue(settings.findViewById(R.id.adViewSetting).isShown());
        // Option 4 stores "4" and sets the label to Fast.
        pick(settings, R.id.speechRateLayoutID, 4);
        assertEquals("4", settings.sharedpreferences.getString("speech", null));
        assertEquals("Fast", label(settings, R.id.speechRatePositionID));
        pick(settings, R.id.pitchLayoutID, 3);
        assertEquals("3", settings.sharedpreferences.getString("pitch", null));
        assertEquals("High", label(settings, R.id.pitchPositionID));
    }

    @Test
    public void labelsFollowTheStoredValuesAndFirstOptionShowsTheHint() {
        SettingActivity settings = startSettings();
        // With nothing stored, each label shows a hint sentence instead of a level name.
        assertEquals("Speed at which word is spoken", label(settings, R.id.speechRatePositionID));
        assertEquals("Pitch at which word is spoken", label(settings, R.id.pitchPositionID));
        pick(settings, R.id.speechRateLayoutID, 5);
        pick(settings, R.id.pitchLayoutID, 1);

        // A fresh Settings reads speech 5 and pitch 1 back as Very Fast and Low.
        SettingActivity again = startSettings();
        assertEquals("Very Fast", label(again, R.id.speechRatePositionID));
        assertEquals("Low", label(again, R.id.pitchPositionID));
        // Option 0 still stores "0" but brings back the hint text instead of a level name.
        pick(again, R.id.speechRateLayoutID, 0);
        pick(again, R.id.pitchLayoutID, 0);
        assertEquals("0", again.sharedpreferences.getString("speech", null));
        assertEquals("0", again.sharedpreferences.getString("pitch", null));
        assertEquals("Speed at which word is spoken", label(again, R.id.speechRatePositionID));
        assertEquals("Pitch at which word is spoken", label(again, R.id.pitchPositionID));
    }

    @Test
    public void upAndBackStartANewHome() {
        SettingActivity settings = startSettings();
        // clickMenuItem with android.R.id.home acts as the toolbar's up arrow.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertStartsHome(settings);

        settings = startSettings();
        // Back behaves like up: it starts a new Home instead of only returning to an earlier one.
        settings.onBackPressed();
        assertStartsHome(settings);
    }
}
