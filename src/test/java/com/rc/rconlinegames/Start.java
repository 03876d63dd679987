package com.rc.rconlinegames;

import com.rc.rconlinegames.user.Home;

import java.util.TimeZone;

import org.junit.Test;

/** The README's start command: Home against the stand-in server, printing the games page. */
public class Start extends AppTest {

    @Test
    public void showGames() {
        TimeZone.setDefault(null); // the machine's own clock
        Home home = home();
        until(() -> !text(home, R.id.wb).isEmpty());
        System.out.println("== " + home.getTitle() + " ==\n" + screen(home.findViewById(R.id.home_container)));
    }
}
