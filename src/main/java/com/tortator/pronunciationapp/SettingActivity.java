/*
 * Lets the user pick a speech rate and a pitch, each from a single-choice dialog, and stores every
 * pick at once in the "settings" preferences. Rates are stored as "0" to "5" under "speech" and
 * pitches as "0" to "3" under "pitch". The saved values are read in onCreate, shown as labels, and
 * kept in two int fields that also preselect the dialogs. HomeActivity and AdapterHome turn
 * "speech" 1 to 5 into rates 0.1, 0.3, 0.7, 0.9 and 2.0, while 0 leaves the engine's default.
 * Leaving by back or the toolbar's up arrow starts a new HomeActivity and finishes this one, so
 * Home reads the new values in its onCreate.
 */
package com.tortator.pronunciationapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingActivity extends AppCompatActivity {
    //Add Toolbar
    private Toolbar mToolbar;

    // Add Views
    private LinearLayout pitchLayout, speechRateLayout;
    private TextView speechRatePosition, pitchPosition;


    // add Ads
    private AdView mAdView;

    // Shared Preferences
    SharedPreferences sharedpreferences;
    /**
     * One editor is shared by both dialogs, and every tap in either dialog writes through it
     * straight away.
     */
    SharedPreferences.Editor editor;

    // Default Values for Pitch and speech Rate
    int getSpeechRatPosition, getPitchPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        //Tool Bar
        mToolbar = findViewById(R.id.toolbar_settings);
        mToolbar.setTitle("Settings");
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns this toolbar's action bar only because setSupportActionBar
        // ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        //region Banner Ad
        mAdView = findViewById(R.id.adViewSetting);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //endregion

        // Recall Shared Preferences
        sharedpreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        pitchLayout = findViewById(R.id.pitchLayoutID);
        speechRateLayout = findViewById(R.id.speechRateLayoutID);
        speechRatePosition = findViewById(R.id.speechRatePositionID);
        pitchPosition = findViewById(R.id.pitchPositionID);


//        Getting values of pitch and speech rate
        String getSpeech = sharedpreferences.getString("speech", "0");
        String getPitch = sharedpreferences.getString("pitch","0");
        // parseInt throws NumberFormatException on a non-numeric string. A missing key falls back
        // to "0", and the dialogs in this class only write the digits "0" to "5".
        getSpeechRatPosition = Integer.parseInt(getSpeech);
        getPitchPosition = Integer.parseInt(getPitch);

        // Example: a stored "3" parses to 3 and shows "Normal". The default 0, or any value
        // outside 1 to 5, shows the placeholder text.
        switch (getSpeechRatPosition) {
            case 1:
                speechRatePosition.setText("Very slow");
                break;
            case 2:
                speechRatePosition.setText("slow");
                break;
            case 3:
                speechRatePosition.setText("Normal");
                break;
            case 4:
                speechRatePosition.setText("Fast");
                break;
            case 5:
                speechRatePosition.setText("Very Fast");
                break;
            default:
                speechRatePosition.setText("Speed at which word is spoken");
        }

        // Same mapping for pitch. 1 to 3 get labels, while 0 and anything outside that range show
        // the placeholder.
        switch (getPitchPosition) {
            case 1:
                pitchPosition.setText("Low");
                break;
            case 2:
                pitchPosition.setText("Normal");
                break;
            case 3:
                pitchPosition.setText("High");
                break;
            default:
                pitchPosition.setText("Pitch at which word is spoken");
        }


        pitchLayout.setOnClickListener(v -> showAlertDialogPitch());
        // Each tap builds a fresh dialog, which reads the current position fields for its
        // preselected row.
        speechRateLayout.setOnClickListener(v -> showAlertDialogSpeechRate());

    } // OnCreate Close

    // ------------------ Show Alert Dialog For Speech Rate ----------------------------
    private void showAlertDialogSpeechRate() {
        AlertDialog.Builder speechRate = new AlertDialog.Builder(SettingActivity.this);
        // Row index equals the stored value, so the dialog's index can be written straight to
        // preferences and read back as the preselected row. The placeholder at row 0 is what puts
        // "Very slow" on 1.
        String[] items = {"Selected option", // To store position 0 in Shared Preferences
                "Very slow", // Speech = 1
                "Slow", // Speech = 2
                "Normal", // Speech = 3
                "fast", // Speech = 4
                "Very fast", // Speech = 5
        };
        // Cancel only closes the dialog. A row already tapped has already been saved and stays
        // saved.
        speechRate.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        // Preselects the stored row: the one read in onCreate or the latest pick.
        speechRate.setSingleChoiceItems(items, getSpeechRatPosition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                getSpeechRatPosition = item;
                // Tapping a row does not close the dialog. Each tap overwrites "speech" at once,
                // so the last tap before Cancel is the one kept.
                switch (item) {
                    case 0:
                        // Row 0 stores "0". Home's engines read that as no rate choice, and
                        // onCreate here shows it as the placeholder.
                        editor.putString("speech", "0");
                        editor.commit();
                        editor.apply();
                        speechRatePosition.setText("Speed at which word is spoken");
                        // Logs the row just chosen.
                        Log.e("121", getSpeechRatPosition + "");
                        break;
                    case 1:
                        editor.putString("speech", "1");
                        editor.commit();
                        editor.apply();
                        speechRatePosition.setText("Very slow");
                        Log.e("121", getSpeechRatPosition + "");
                        break;
                    case 2:
                        editor.putString("speech", "2");
                        editor.commit();
                        editor.apply();
                        speechRatePosition.setText("slow");
                        Log.e("121", getSpeechRatPosition + "");
                        break;
                    case 3:
                        editor.putString("speech", "3");
                        editor.commit();
                        editor.apply();
                        speechRatePosition.setText("Normal");
                        Log.e("121", getSpeechRatPosition + "");
                        break;
                    case 4:
                        editor.putString("speech", "4");
                        editor.commit();
                        editor.apply();
                        speechRatePosition.setText("Fast");
                        Log.e("121", getSpeechRatPosition + "");
                        break;
                    case 5:
                        editor.putString("speech", "5");
                        editor.commit();
                        editor.apply();
                        speechRatePosition.setText("Very Fast");
                        Log.e("121", getSpeechRatPosition + "");
                }
            }
        });

        AlertDialog alertDialog = speechRate.create();
        // Touching outside won't dismiss the dialog, so Cancel or the back key is the only way
        // out.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    // ------------------ Show Alert Dialog For Pitch ----------------------------
    private void showAlertDialogPitch() {
        AlertDialog.Builder pitch = new AlertDialog.Builder(SettingActivity.this);
        pitch.setTitle("Pitch");
        // Uses the same index-equals-value layout as the rate dialog, with values 0 to 3 stored
        // under "pitch".
        String[] items = {"Selected option", // To store position 0 in Shared Preferences
                "Low", // Pitch = 1
                "Normal", // Pitch = 2
                "High", // Pitch = 3
        };
        pitch.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        pitch.setSingleChoiceItems(items, getPitchPosition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                // The field is updated before the switch, so reopening the dialog starts on this
                // row.
                getPitchPosition = item;
                switch (item) {
                    case 1:
                        editor.putString("pitch", "1");
                        editor.commit();
                        editor.apply();
                        pitchPosition.setText("low");
                        break;
                    case 2:
                        editor.putString("pitch", "2");
                        editor.commit();
                        editor.apply();
                        pitchPosition.setText("Normal");
                        break;
                    case 3:
                        editor.putString("pitch", "3");
                        editor.commit();
                        editor.apply();
                        pitchPosition.setText("High");
                        break;
                    case 0:
                        editor.putString("pitch", "0");
                        editor.commit();
                        editor.apply();
                        // Choosing the placeholder row stores "0", which onCreate later shows as
                        // the placeholder text.
                        pitchPosition.setText("Pitch at which word is spoken");

                }
            }
        });
        AlertDialog alertDialog = pitch.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow starts a fresh HomeActivity instead of returning to an earlier screen. Home
        // finished itself when it opened this one, so no earlier instance is left to return to.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
        }  // if use this condition then not affect item multiple menu
        // super still runs for every item, including the home item after finish has been called.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back works like the up arrow. super isn't called, so finish below is what closes this
        // screen after Home is started.
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
    }
}
