/*
 * Shows five game-type buttons, each of which opens set_game_point with its own index as the
 * string extra "gameType".
 */
package com.rc.rconlinegames;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class game_options extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_options);
        // The position of each button is the game type that set_game_point reads
        int[] types = {R.id.single_digit, R.id.jodi, R.id.single_pana, R.id.double_pana, R.id.triple_pana};
        for (int i = 0; i < types.length; i++) {
            // A fresh final string is made on each pass so that each lambda captures its own
            // index; for example, the jodi button sends "1".
            final String gameType = String.valueOf(i);
            findViewById(types[i]).setOnClickListener(v -> {
                Intent intent = new Intent(getApplicationContext(), set_game_point.class);
                intent.putExtra("gameType", gameType);
                startActivity(intent);
            });
        }
    }
}
