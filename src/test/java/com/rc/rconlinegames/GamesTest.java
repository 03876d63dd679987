/*
 * Covers the user side of Home: the number prompt, the games list with the wallet, pull to
 * refresh, refusal to play, the game status by time of day, and an unreachable server. AppTest
 * sets the clock to 12:00 unless a test changes it.
 */
package com.rc.rconlinegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rc.rconlinegames.user.Home;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServer;

public class GamesTest extends AppTest {

    /**
     * Fills the latest prompt and presses Save. Idling the looper then lets the repeated prompt or
     * the games page appear.
     */
    private static void answer(String mobile) {
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(mobile);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newUserGivesNumberAndSeesGamesWithWallet() {
        Activity home = start(Home.class, new Intent(Intent.ACTION_MAIN));
        answer("98765");
        assertEquals("Enter registered mob no.", ShadowToast.getTextOfLatestToast());
        answer(MOBILE);
        until(() -> screen(home.findViewById(R.id.recyclerView_frag_games)).contains("NIGHT"));
        until(() -> text(home, R.id.wb).equals("1000"));
        String games = screen(home.findViewById(R.id.recyclerView_frag_games));
        // At 12:00 MORNING STAR (close 10:00) is closed, and MILAN DAY (open 11:00) runs with a
        // partly masked result. NIGHT, closing at 01:30 am after midnight, still runs.
        assertTrue(games, games.contains("MORNING STAR\n123-68-459\nOpen 09:00 am\nClose 10:00 am\nGame is closed for today"));
        assertTrue(games, games.contains("MILAN DAY\n128-1*-***\nOpen 11:00 am\nClose 04:00 pm\nGame is running for today"));
        assertTrue(games, games.contains("SRIDEVI\n***-**-***\nOpen 01:00 pm\nClose 02:00 pm\nDeclared holiday"));
        assertTrue(games, games.contains("NIGHT\n***-**-***\nOpen 10:30 pm\nClose 01:30 am\nGame is running for today"));
    }

    @Test
    public void swipeToRefreshStartsHomeAgain() {
        Home home = home();
        SwipeRefreshLayout.OnRefreshListener page =
                (SwipeRefreshLayout.OnRefreshListener) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        // The refresh starts a new Home activity rather than reloading the page in place.
        page.onRefresh();
        Activity again = next();
        assertTrue(again instanceof Home);
        until(() -> screen(again.findViewById(R.id.recyclerView_frag_games)).contains("KALYAN"));
    }

    @Test
    public void playRefusesClosedAndHolidayGames() {
        Home home = home();
        View list = home.findViewById(R.id.recyclerView_frag_games);
        row(list, "MORNING STAR").findViewById(R.id.playnow).performClick();
        assertEquals("Game is closed", ShadowToast.getTextOfLatestToast());
        row(list, "SRIDEVI").findViewById(R.id.playnow).performClick();
        assertEquals("Game declared holiday", ShadowToast.getTextOfLatestToast());
        // A refused game must not start any activity.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void beforeSixTheGameDayOfYesterdayHasEnded() {
        // At 03:00, NIGHT (close 01:30 am) and KALYAN (later that day) both report closed for
        // today.
        clock(3, 0);
        String games = screen(home().findViewById(R.id.recyclerView_frag_games));
        assertTrue(games, games.contains("KALYAN\n***-**-***\nOpen 02:00 pm\nClose 03:00 pm\nGame is closed for today"));
        assertTrue(games, games.contains("NIGHT\n***-**-***\nOpen 10:30 pm\nClose 01:30 am\nGame is closed for today"));
    }

    @Test
    public void leavingTheGamesBeforeTheWalletComesIsSafe() {
        registered(MOBILE);
        Home home;
        synchronized (GameServer.class) { // the stand-in answers once the page is left
            home = start(Home.class, new Intent(Intent.ACTION_MAIN));
            shadowOf(home).clickMenuItem(1);
            home.getSupportFragmentManager().executePendingTransactions();
        }
        // The wallet reply is still stored under "walletbalance" after the games page has been
        // replaced by History.
        until(() -> "1000".equals(PreferenceManager.getDefaultSharedPreferences(home).getString("walletbalance", "")));
    }

    @Test
    public void aUserOpeningTheGamesInTheMorningClearsNoResults() throws Exception {
        // Opening the games at 07:30 as a user must not clear anything, so "459" must still be in
        // the server's list a second later.
        clock(7, 30);
        Home home = home();
        until(() -> !text(home, R.id.wb).isEmpty());
        Thread.sleep(1000);
        assertTrue(post("https://games-api.example/app/fragments/games.php").contains("459"));
    }

    @Test
    public void noAnswerFromTheServerIsToldToTheUser() {
        // With the server down every request fails, and the error toast must appear.
        GameServer.down = true;
        registered(MOBILE);
        start(Home.class, new Intent(Intent.ACTION_MAIN));
        untilToast("Slow/No internet connection");
    }
}
