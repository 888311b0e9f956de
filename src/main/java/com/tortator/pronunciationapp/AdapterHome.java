/*
 * Shows the saved words in a RecyclerView, one row per Student with its last-name text, and speaks
 * a row's word when that row's speaker icon is tapped. The TextToSpeech engine is created on the
 * first bind. Its init callback sets the engine from the "settings" preferences: "flag" picks US
 * or UK English and "speech" 1 to 5 picks the rate. The engine lives as long as the adapter stays
 * attached. When the adapter is detached, either by being replaced or by setAdapter(null), the
 * engine is shut down.
 */
package com.tortator.pronunciationapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortator.pronunciationapp.Room.Student;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterHome extends RecyclerView.Adapter<AdapterHome.MainClass> {
    // region Variables
    private List<Student> savedWords = new ArrayList<>();
    /**
     * Used to inflate rows and to read the "settings" preferences on every bind.
     */
    Context context;
    TextToSpeech textToSpeech;

    // endregion

    // region Constructor and ViewHolder Class
    public AdapterHome(Context context, List<Student> savedWords) {
        this.context = context;
        this.savedWords = savedWords;
    }


    public class MainClass extends RecyclerView.ViewHolder {

        TextView itemName;
        ImageView pronunciation;

        public MainClass(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.titleId);
            pronunciation = itemView.findViewById(R.id.pronunciationID);
        }
    }

    @Override
    public MainClass onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.recycler_desing, parent, false);
        return new MainClass(view);
    }

    // endregion

    // region ONBindViewHolder Class
    @Override
    public void onBindViewHolder(MainClass holder, final int position) {
// this get is creatw for settings ---------------
        SharedPreferences sharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Both values default to "0" when unset. That matches no branch in onInit, so the engine
        // keeps its own default language and rate.
        final String getSpeech = sharedPreferences.getString("speech", "0");
        final String getFlags  = sharedPreferences.getString("flag", "0");

// --------------------------- Speech Work Start here --------------
        final Student student = savedWords.get(position);
        holder.itemName.setText(student.getStuLastName());
        // The first bind creates the engine that every row speaks through.
        if (textToSpeech == null)
        textToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Only the bind that created the engine reaches this callback, so it uses the
                // settings captured by that bind. Later binds re-read the preferences with no
                // effect, and a changed setting applies only once a new adapter builds a new
                // engine.
                if (status != TextToSpeech.ERROR){
                    // Example: flag "uk" with speech "3" skips this block, and the UK block below
                    // sets Locale.UK at rate 0.7, where 1.0 is the engine's normal rate.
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
                        // This block follows a separate if rather than an else-if. One string
                        // can't equal both "us" and "uk", so at most one block runs.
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

        // The listener reads the field when tapped, so it speaks through whichever engine the
        // adapter holds at that moment. QUEUE_FLUSH drops any word still being spoken, so the
        // tapped one starts at once.
        holder.pronunciation.setOnClickListener(v -> {
            textToSpeech.speak(student.getStuLastName(), TextToSpeech.QUEUE_FLUSH, null);
        });

    }

    // endregion

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Home swaps in a new adapter after each saved word and detaches it when destroyed.
        if (textToSpeech != null) {
            // An adapter that never bound a row never created an engine, which is why the null
            // check is needed.
            textToSpeech.shutdown();
        }
    }

    // region Recycler Items Count View
    @Override
    public int getItemCount() {
        // An empty list yields no rows, so onBindViewHolder never runs and no engine is created.
        return savedWords.size();
    }

    // endregion

}
