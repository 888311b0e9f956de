/*
 * Runs the main screen. The user types a word and taps the speaker icon; the word is saved to a
 * Room database, spoken aloud, and the saved-word list is rebuilt from the database. Language
 * ("flag") and speech rate ("speech") are read once from the "settings" preferences in onCreate
 * and applied when the activity's TextToSpeech engine finishes initialising. Changing the flag
 * rewrites the preference and restarts the activity so the values are read again. The activity's
 * engine is released in onPause and rebuilt in onResume with the same listener, while each
 * AdapterHome holds a separate engine for the row icons. A navigation drawer leads to settings,
 * sharing, clearing all words and a privacy page.
 */
package com.tortator.pronunciationapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.tortator.pronunciationapp.Room.MyDatabase;
import com.tortator.pronunciationapp.Room.Student;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeActivity extends AppCompatActivity {
    /**
     * The database is built in onCreate with main-thread queries allowed, so every dao call in
     * this class runs synchronously on the UI thread.
     */
    MyDatabase myDatabase;
    List<Student> savedWords = new ArrayList<>();
    RecyclerView recyclerViewShow;
    private EditText etText;
    private ConstraintLayout constraintLayout;
    private ImageView pronunciation,
            usFlag,
            ukFlag;
    SharedPreferences sharedPreferences;
    /**
     * One editor is reused by both flag buttons to write the "flag" key.
     */
    SharedPreferences.Editor editor;

    // Intialization for Speech Class
    TextToSpeech textToSpeech;
    // Kept so that onResume can build a new engine with the same settings.
    TextToSpeech.OnInitListener onInitListener;

    //For Recycler Show
    AdapterHome adapter;

    //Add Banner Variable
    private AdView mAdView;
    //Intialization of NavigationView

    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    private NavigationView mNavigationView;

    //Speech Rate Variable for get value
    String getSpeech,getFlags;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Intializ ID here
        recyclerViewShow = findViewById(R.id.recyclerShowAc);
        constraintLayout = findViewById(R.id.layoutId);
        etText = findViewById(R.id.etTextID);
        pronunciation = findViewById(R.id.pronunciationID);
        mToolbar = findViewById(R.id.toolbar);
        mDrawerLayout = findViewById(R.id.drawerLayout);
        mNavigationView = findViewById(R.id.nav_view);
        usFlag = findViewById(R.id.usFlagID);
        ukFlag = findViewById(R.id.ukFlagID);


        ActionBarDrawerToggle mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
        mActionBarDrawerToggle.syncState();
        mToolbar.setTitle("Pronunciation");
        mToolbar.setNavigationIcon(R.drawable.ic_nagation_menu);


        sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // These values are read once per activity instance and used by the onInit listener, so a
        // new value only takes effect after this activity restarts. The flag buttons and both of
        // SettingActivity's exits start a fresh HomeActivity for that reason.
        getSpeech = sharedPreferences.getString("speech", "0");
        getFlags  = sharedPreferences.getString("flag", "0");

        // The chosen flag is marked with a black background. A "us" or "uk" value marks exactly
        // one icon.
        if (getFlags.equals("us")) {
            usFlag.setBackgroundColor(Color.BLACK);
        }
        if (getFlags.equals("uk")) {
            ukFlag.setBackgroundColor(Color.BLACK);
        }
        if (getFlags == "0") {
            ukFlag.setBackgroundColor(Color.BLACK);
        }

        // Each branch handles one menu id. Every path ends by closing the drawer and returning
        // true, which shows the item as selected.
        mNavigationView.setNavigationItemSelectedListener(menuItem -> {
            int id = menuItem.getItemId();

            if (id == R.id.nav_pronunciation) {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
            if (id == R.id.nav_setting) {
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                // Finishing here leaves no HomeActivity behind. SettingActivity returns by
                // starting a new one, and that new instance's onCreate picks up the updated speech
                // setting.
                finish();
                mDrawerLayout.closeDrawer(Gravity.START);
            }
            if (id == R.id.nav_share) {
                // Any exception while building or launching the share chooser is swallowed, and
                // the drawer still closes below.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String sAux = "\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID + "\n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                }
            }
            if (id == R.id.nav_deleted) {
                // Clears every saved word, then restarts this screen so the list is rebuilt from
                // the now empty table.
                myDatabase.dao().deleteAll();
                Toast.makeText(HomeActivity.this, "Delete all", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
            }
            if (id == R.id.nav_privacy) {
                Uri uriUrl = Uri.parse("https://docs.example/privacy-policy");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);

            }
            // Runs after every branch, including branches that already closed the drawer or
            // finished the activity.
            mDrawerLayout.closeDrawer(Gravity.START);
            return true;
        });

        //region Build for Speech Speak
        textToSpeech = new TextToSpeech(getApplicationContext(), onInitListener = new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The callback reads the textToSpeech field rather than a captured engine. When
                // onResume reuses this listener for a new engine, that new engine is the one
                // configured. Example: flag "us" with speech "5" gives Locale.US at rate 2.0,
                // twice the normal rate. Speech "0", or any flag other than "us" or "uk", leaves
                // the engine's defaults.
                if (status != TextToSpeech.ERROR){
                    if (getFlags.equals("us")) {
                    if (getSpeech.equals("1")) {
                        textToSpeech.setLanguage(Locale.US);
                        textToSpeech.setSpeechRate(0.1f);
                    } else if (getSpeech.equals("2")) {
                        textToSpeech.setLanguage(Locale.US);
                        textToSpeech.setSpeechRate(0.3f);
                    } else if (getSpeech.equals("3")) {
                        textToSpeech.setLanguage(Locale.US);
                        textToSpeech.setSpeechRate(0.7f);
                    } else if (getSpeech.equals("4")) {
                        textToSpeech.setLanguage(Locale.US);
                        textToSpeech.setSpeechRate(0.9f);
                    } else if (getSpeech.equals("5")) {
                        textToSpeech.setLanguage(Locale.US);
                        textToSpeech.setSpeechRate(2.0f);
                    }
                    } if (getFlags.equals("uk")) {
                        if (getSpeech.equals("1")) {
                            textToSpeech.setLanguage(Locale.UK);
                            textToSpeech.setSpeechRate(0.1f);
                        } else if (getSpeech.equals("2")) {
                            textToSpeech.setLanguage(Locale.UK);
                            textToSpeech.setSpeechRate(0.3f);
                        } else if (getSpeech.equals("3")) {
                            textToSpeech.setLanguage(Locale.UK);
                            textToSpeech.setSpeechRate(0.7f);
                        } else if (getSpeech.equals("4")) {
                            textToSpeech.setLanguage(Locale.UK);
                            textToSpeech.setSpeechRate(0.9f);
                        } else if (getSpeech.equals("5")) {
                            textToSpeech.setLanguage(Locale.UK);
                            textToSpeech.setSpeechRate(2.0f);
                        }
                    }
                }
            }
        });


        //endregion

        // region for Room
        // Here we create the database
        myDatabase =
                Room.databaseBuilder(this, MyDatabase.class, "studentDB")
                        .allowMainThreadQueries()
                        .build();
        //endregion

        //get here Data for Show
        savedWords = myDatabase.dao().showData();


        // Reverse layout draws the list's last element first, at the top, and earlier elements
        // below it.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        recyclerViewShow.setLayoutManager(mLayoutManager);
        // This first adapter holds its own engine. Replacing the adapter later detaches it, and
        // that shuts its engine down.
        adapter = new AdapterHome(HomeActivity.this, savedWords);
        recyclerViewShow.setAdapter(adapter);


        // We Create OnClick OnCliclk
        findViewById(R.id.pronunciationID).setOnClickListener(v -> {
            // With empty input nothing is saved or spoken, but the field is still cleared at the
            // end of the handler.
            if(!(etText.getText().toString().isEmpty())){
                Student student = new Student(etText.getText().toString());
                // The text is read again for speech before the field is cleared at the end of this
                // handler, so the spoken word matches the stored one.
                myDatabase.dao().studentInsertion(student);
                // It's reade text with speech
                textToSpeech.speak(etText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                // Because queries run synchronously, this list already holds the new word. The
                // adapter swap is posted 100 ms later on the main thread, and the replaced
                // adapter's engine is shut down when it is detached.
                List<Student> list = myDatabase.dao().showData();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new AdapterHome(HomeActivity.this,list);
                        recyclerViewShow.setAdapter(adapter);
                    }
                }, 100);
            }
            etText.setText("");

        });

        // region Banner Ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The ads SDK initialisation is started with an empty callback, and the banner request is
        // made right after without waiting for it.
        mAdView = findViewById(R.id.adViewHome);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //endregion

        // region Add Flags
           usFlag.setOnClickListener(v -> {
               // The flag is saved before the restart, so the new instance's onCreate reads it,
               // marks the matching icon and sets its engine to that locale.
               editor.putString("flag", "us");
               editor.commit();
               editor.apply();
               Log.e("121", getFlags);
               startActivity(new Intent(getApplicationContext(),HomeActivity.class));
               finish();
           });
           ukFlag.setOnClickListener(v -> {
               editor.putString("flag", "uk");
               editor.commit();
               editor.apply();
               Log.e("121", getFlags);
               startActivity(new Intent(getApplicationContext(),HomeActivity.class));
               finish();
           });
        // endregion


    } //-------------- OnCreate Method end

    // region DrawerBackHold
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does it leave the
        // screen.
        if(mDrawerLayout.isDrawerOpen(GravityCompat.START)){
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else
            super.onBackPressed();
    }

    //endregion

    // region Speech On Pause
    @Override
    public void onPause() {
        // Stops the current utterance and releases the engine when the screen leaves the
        // foreground. onResume creates a new one.
        if(textToSpeech != null){
            textToSpeech.stop();
            textToSpeech.shutdown();
            // Setting the field to null is what tells onResume to build a replacement.
            textToSpeech = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (textToSpeech == null) {
            // Reuses the listener saved in onCreate. onResume also runs right after onCreate, when
            // the engine already exists, so the null check keeps a second engine from being
            // created then.
            textToSpeech = new TextToSpeech(getApplicationContext(), onInitListener);
        }
    }

    /**
     * The activity's own engine isn't handled here, because onPause runs before onDestroy and has
     * already released it.
     */
    @Override
    protected void onDestroy() {
        // Detaching the list's adapter releases its engine.
        recyclerViewShow.setAdapter(null);
        myDatabase.close();
        super.onDestroy();
    }

    //endregion
}
