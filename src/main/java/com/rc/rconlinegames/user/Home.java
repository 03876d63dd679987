/*
 * Hosts the user's pages in home_container. If default preferences hold no "mobile", a dialog that
 * cannot be cancelled asks for one before any page is shown. Otherwise the games page is added on
 * first creation only. The options menu is built from PAGES, and choosing an item replaces the
 * hosted fragment.
 */
package com.rc.rconlinegames.user;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.rc.rconlinegames.R;
import com.rc.rconlinegames.fragment.games;
import com.rc.rconlinegames.fragment.history;
import com.rc.rconlinegames.fragment.profile;
import com.rc.rconlinegames.fragment.rate_chart;
import com.rc.rconlinegames.fragment.transaction_details;

public class Home extends AppCompatActivity {
    /**
     * Each title's index is its menu item id, its menu order and its case in
     * onOptionsItemSelected, so a reordering must change both places.
     */
    private static final String[] PAGES = {"Games", "History", "Transactions", "Profile", "Rate Chart"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (PreferenceManager.getDefaultSharedPreferences(this).getString("mobile", "").isEmpty()) {
            askMobile();
        } else if (savedInstanceState == null) {
            show(games.newInstance());
        }
    }

    // Nothing else stores the registered number that the pages read as "mobile"
    private void askMobile() {
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        input.setHint("Registered mobile number");
        new AlertDialog.Builder(this)
                .setTitle("Mobile number")
                .setView(input)
                .setCancelable(false)
                .setPositiveButton("Save", (dialog, which) -> {
                    String mobile = input.getText().toString().trim();
                    // Only the trimmed length is checked. "98765" (5 chars) shows the toast, while
                    // any input of 10 or more characters is accepted.
                    if (mobile.length() < 10) {
                        Toast.makeText(getApplicationContext(), "Enter registered mob no.", Toast.LENGTH_SHORT).show();
                        // The button has already dismissed this dialog, so a new one is opened in
                        // its place.
                        askMobile();
                    } else {
                        // apply writes to disk asynchronously, but the in-memory value is visible
                        // to the pages at once.
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("mobile", mobile).apply();
                        show(games.newInstance());
                    }
                })
                .show();
    }

    private void show(Fragment page) {
        // No back stack entry is added, so Back leaves the activity instead of returning to the
        // previous page.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, page).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < PAGES.length; i++) {
            menu.add(Menu.NONE, i, i, PAGES[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0: show(games.newInstance()); return true;
            case 1: show(history.newInstance()); return true;
            case 2: show(transaction_details.newInstance()); return true;
            case 3: show(new profile()); return true;
            case 4: show(new rate_chart()); return true;
        }
        // Item ids outside 0–4 fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
