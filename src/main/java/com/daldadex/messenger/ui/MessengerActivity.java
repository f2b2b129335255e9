/*
 * Adds a ChatFragment built on the intent's params as the whole content, under the chat title,
 * with an up arrow that closes the activity.
 */
package com.daldadex.messenger.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.daldadex.messenger.model.ModelParams;
import com.norlevik.activity.R;

/**
 * Hosts the native chat: a ChatFragment built on the ModelParams the launcher put in the intent.
 */
public class MessengerActivity extends AppCompatActivity {
    public static final String EXTRA_PARAMS = "com.daldadex.messenger.params";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.chat);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // On recreation the fragment manager restores the fragment it already holds, so adding one
        // again would stack a second chat.
        if (savedInstanceState == null) {
            // The extra is the Serializable ModelParams put in the intent by MessengerLauncher.
            ModelParams params = (ModelParams) getIntent().getSerializableExtra(EXTRA_PARAMS);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ChatFragment(params))
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only finishes this activity, returning to the screen below it.
        finish();
        return true;
    }
}
