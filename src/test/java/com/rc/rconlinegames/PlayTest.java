package com.rc.rconlinegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.provider.Settings;
import android.view.View;

import com.rc.rconlinegames.user.Home;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServer;

public class PlayTest extends AppTest {
    private static final int[] TYPES = {R.id.single_digit, R.id.jodi, R.id.single_pana, R.id.double_pana, R.id.triple_pana};

    /** Play on a game of the games page, once the wallet has come. */
    private static game_options play(String game) {
        Home home = home();
        until(() -> !text(home, R.id.wb).isEmpty());
        row(home.findViewById(R.id.recyclerView_frag_games), game).findViewById(R.id.playnow).performClick();
        return (game_options) next();
    }

    private static set_game_point form(game_options options, int type) {
        options.findViewById(TYPES[type]).performClick();
        return (set_game_point) next();
    }

    private static void add(Activity form, String number, String points) {
        type(form, R.id.editText_digit, number);
        type(form, R.id.editText_points, points);
        form.findViewById(R.id.btn_add).performClick();
    }

    private static String rows(Activity form) {
        until(() -> true);
        return screen(form.findViewById(R.id.game_list));
    }

    /** Submit, then Save in the dialog that sums the games up. */
    private static AlertDialog submit(Activity form) {
        form.findViewById(R.id.btn_submit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btn_save).performClick();
        return dialog;
    }

    @Test
    public void eachGameTypeOpensItsOwnForm() {
        game_options options = play("KALYAN");
        String[] types = {"Single Digit", "Jodi", "Single Pana", "Double Pana", "Triple Pana"};
        String[] typed = {"12345", "12345", "12345", "10000", "11111"};
        String[] kept = {"1", "12", "123", "100", "111"};
        for (int type = 0; type < 5; type++) {
            set_game_point form = form(options, type);
            assertEquals("KALYAN " + types[type], text(form, R.id.tooltitlegamepoint));
            type(form, R.id.editText_digit, typed[type]);
            assertEquals(kept[type], text(form, R.id.editText_digit));
        }
    }

    @Test
    public void pointsAreAddedDeletedCheckedAndSubmitted() throws Exception {
        set_game_point form = form(play("KALYAN"), 2);
        add(form, "123", "10");
        form.findViewById(R.id.rb_flex).performClick();
        add(form, "128", "20");
        add(form, "137", "30");
        assertEquals("Number : 123\nPoint : 10\nGame : Open\nNumber : 128\nPoint : 20\nGame : Close\n"
                + "Number : 137\nPoint : 30\nGame : Close\n", rows(form));
        row(form.findViewById(R.id.game_list), "Number : 128").findViewById(R.id.delete_data).performClick();
        assertEquals("Number : 123\nPoint : 10\nGame : Open\nNumber : 137\nPoint : 30\nGame : Close\n", rows(form));

        GameServer.down = true;
        submit(form);
        untilToast("Slow/No internet connection");
        assertEquals("Number : 123\nPoint : 10\nGame : Open\nNumber : 137\nPoint : 30\nGame : Close\n", rows(form));
        assertEquals("1000", text(form, R.id.wallet_balance_setGamept));
        GameServer.down = false;

        AlertDialog dialog = submit(form);
        assertEquals("2", ((android.widget.TextView) dialog.findViewById(R.id.no_of_game)).getText().toString());
        assertEquals("40", ((android.widget.TextView) dialog.findViewById(R.id.total_game_amount)).getText().toString());
        assertEquals("960", ((android.widget.TextView) dialog.findViewById(R.id.after_deduction)).getText().toString());
        untilToast("Games added successfully");
        assertEquals("", rows(form));
        assertEquals("960", text(form, R.id.wallet_balance_setGamept));
        assertEquals("960", post("https://games-api.example/app/user/getwallet.php", "mobile", MOBILE));
        String history = post("https://games.example/api/user/history.php", "mobile", MOBILE);
        assertTrue(history, history.contains("KALYAN - Open") && history.contains("KALYAN - Close"));
    }

    @Test
    public void addRefusesWhatCannotBePlayed() {
        game_options options = play("KALYAN");
        set_game_point form = form(options, 2);
        add(form, "", "10");
        assertEquals("Please add games or enter data.", ShadowToast.getTextOfLatestToast());
        add(form, "123", "4");
        assertEquals("Point should be greater than 5.", ShadowToast.getTextOfLatestToast());
        add(form, "123", "1001");
        assertEquals("Insufficient wallet balance", ShadowToast.getTextOfLatestToast());
        add(form, "123", "600");
        add(form, "124", "600");
        assertEquals("Insufficient wallet balance", ShadowToast.getTextOfLatestToast());
        type(form, R.id.editText_digit, "111");
        assertEquals("Invalid panel", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.editText_digit));
        assertEquals("Number : 123\nPoint : 600\nGame : Open\n", rows(form));

        set_game_point jodi = form(options, 1);
        assertEquals(View.GONE, jodi.findViewById(R.id.rg).getVisibility());
        add(jodi, "5", "10");
        assertEquals("Enter valid number..", ShadowToast.getTextOfLatestToast());
        assertEquals("", rows(jodi));
    }

    @Test
    public void submitIsRefusedOnceTheSessionHasStarted() {
        game_options options = play("KALYAN");
        set_game_point form = form(options, 0);
        add(form, "5", "10");
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, null);
        submit(form);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 0);
        submit(form);
        assertEquals("Please set updated Date & Time", ShadowToast.getTextOfLatestToast());
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        clock(14, 5);
        submit(form);
        assertEquals("Can't play open games, Game is closed", ShadowToast.getTextOfLatestToast());

        clock(12, 0);
        set_game_point close = form(options, 0);
        close.findViewById(R.id.rb_flex).performClick();
        add(close, "6", "10");
        clock(15, 5);
        submit(close);
        assertEquals("Can't play games, Games are closed", ShadowToast.getTextOfLatestToast());
        assertTrue(next() instanceof Home);
    }

    @Test
    public void afterTheOpenOnlyCloseCanBePlayed() {
        set_game_point form = form(play("MILAN DAY"), 2);
        assertEquals(View.GONE, form.findViewById(R.id.rb_coldfusion).getVisibility());
        add(form, "123", "10");
        assertEquals("Number : 123\nPoint : 10\nGame : Close\n", rows(form));
    }
}
