/*
 * Drives the four admin screens against GameServer through the AppTest helpers. It covers saving a
 * result and pushing it to users, clearing results in the morning, blocking and unblocking, the
 * played-games list and its details, and withdrawal with its balance checks. Each screen is
 * started with a MAIN intent, and the tests poll the main looper until the server's replies show.
 */
package com.rc.rconlinegames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.rc.rconlinegames.admin.update_result;
import com.rc.rconlinegames.admin.user_block_unblock;
import com.rc.rconlinegames.admin.view_played_games;
import com.rc.rconlinegames.admin.withdrawal_money;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServer;

/** The four admin screens, each started from its own launcher entry. */
public class AdminTest extends AppTest {

    private static <T extends Activity> T admin(Class<T> screen) {
        return start(screen, new Intent(Intent.ACTION_MAIN));
    }

    /**
     * isShown is true only when the view and all its ancestors are visible and attached.
     */
    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).isShown();
    }

    /** update_result with a game chosen from the list that the server gives. */
    private static update_result resultFor(int game) {
        update_result screen = admin(update_result.class);
        Spinner games = screen.findViewById(R.id.title_spinner);
        // The spinner fills from the server's game list, which has six entries. After a selection
        // the save button appears; index 2 is MILAN, as the next test shows.
        until(() -> games.getCount() == 6);
        games.setSelection(game);
        until(() -> shown(screen, R.id.btn_updater));
        return screen;
    }

    @Test
    public void savedResultIsPushedToEveryUser() {
        update_result screen = resultFor(2);
        // Choosing the close session is what puts "Close" into the dialog title and the push
        // title.
        screen.findViewById(R.id.ur_close).performClick();
        type(screen, R.id.result_1, "5");
        type(screen, R.id.result_3, "456");
        screen.findViewById(R.id.btn_updater).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[ MILAN Close ]", ((android.widget.TextView) confirm.findViewById(R.id.title_dialog)).getText().toString());
        // The save button starts hidden, and idling five seconds of looper time makes it appear.
        assertFalse(confirm.findViewById(R.id.btn_save).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        confirm.findViewById(R.id.btn_save).performClick();
        untilToast("Result updated");
        // The three pushes include the blocked user's token, so a result reaches blocked accounts
        // too. The body " 5 - 456" keeps a leading space.
        until(() -> GameServer.pushes().size() == 3);
        List<String[]> pushes = GameServer.pushes();
        for (String[] push : pushes) {
            assertEquals("MILAN Close result", push[1]);
            assertEquals(" 5 - 456", push[2]);
        }
        assertEquals(List.of("token-asha", "token-blocked", "token-ravi"), pushes.stream().map(p -> p[0]).sorted().toList());
    }

    @Test
    public void resultNeedsAnkAndAThreeDigitPanel() {
        update_result screen = resultFor(3);
        type(screen, R.id.result_1, "5");
        // A two-digit panel such as "45" is refused with a toast, and the save button stays
        // enabled.
        type(screen, R.id.result_3, "45");
        screen.findViewById(R.id.btn_updater).performClick();
        assertEquals("Enter valid result", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.btn_updater).isEnabled());
    }

    @Test
    public void unreadableGameListLeavesTheScreenUsable() {
        // A reply that is not JSON must still let the progress dialog close.
        GameServer.replies.put("/games/admin/getgmlist.php", "Server busy");
        admin(update_result.class);
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void resultsAreClearedInTheMorning() throws Exception {
        // At the default 12:00 the clear button is hidden, while at 08:00 it shows. After
        // clearing, the games list no longer holds "123", part of the morning result.
        assertFalse(shown(admin(update_result.class), R.id.clearr));
        clock(8, 0);
        update_result screen = admin(update_result.class);
        screen.findViewById(R.id.clearr).performClick();
        untilToast("Cleared");
        assertFalse(post("https://games-api.example/app/fragments/games.php").contains("123"));
    }

    @Test
    public void userIsBlockedAndUnblocked() throws Exception {
        user_block_unblock screen = admin(user_block_unblock.class);
        type(screen, R.id.mobile_num, "9123456780");
        screen.findViewById(R.id.search_user).performClick();
        until(() -> shown(screen, R.id.search_details));
        assertEquals("Name : Asha Patil\nMobile : 9123456780\nEmail : asha@mail.example\nAmount : 500\nBlock\n",
                screen(screen.findViewById(R.id.search_details)));
        // The field is retyped before blocking, yet the server check below is made on the searched
        // number. This shows that blocking acts on the searched user, not on the current field
        // text.
        type(screen, R.id.mobile_num, MOBILE);
        screen.findViewById(R.id.block_button).performClick();
        untilToast("Account Blocked");
        // Searching again returns the record with "blocked":"1", confirming the server stored the
        // block.
        assertTrue(post("https://admin-host.example/games/admin/blockuser.php", "mobile", "9123456780", "type", "search")
                .contains("\"blocked\":\"1\""));
        assertEquals("Unblock", text(screen, R.id.block_button));
        screen.findViewById(R.id.block_button).performClick();
        untilToast("Account UnBlocked");
        assertEquals("Block", text(screen, R.id.block_button));
    }

    @Test
    public void searchShowsTheServersShortReply() {
        user_block_unblock screen = admin(user_block_unblock.class);
        type(screen, R.id.mobile_num, "9999999999");
        screen.findViewById(R.id.search_user).performClick();
        // The server's short reply is shown as a toast, and the details stay hidden.
        untilToast("User not found");
        assertFalse(shown(screen, R.id.search_details));
    }

    @Test
    public void playedGameOpensThePointsOfItsSession() throws Exception {
        played("70", "Single Digit", "7", "KALYAN - Close");
        view_played_games screen = admin(view_played_games.class);
        until(() -> screen(screen.findViewById(R.id.recyclerView_frag_games_vpg)).contains("KALYAN"));
        // Choosing close before tapping the row is what makes the details screen receive opcl "1".
        screen.findViewById(R.id.rb_closeVPG).performClick();
        row(screen.findViewById(R.id.recyclerView_frag_games_vpg), "KALYAN").performClick();
        Activity details = next();
        assertEquals("KALYAN", details.getIntent().getStringExtra("position"));
        assertEquals("1", details.getIntent().getStringExtra("opcl"));
        until(() -> screen(details.findViewById(R.id.recyclerView_played_details)).contains("Ravi Kumar"));
        assertTrue(screen(details.findViewById(R.id.recyclerView_played_details))
                .matches("Amount : \n70\nNumber : 7\nName : Ravi Kumar\nDate : .*\n"));
    }

    @Test
    public void playedGamesMaskResultsNotYetDue() {
        // At 10:59, MORNING STAR (close 10:00) shows its full result, while MILAN DAY (open 11:00)
        // is masked with stars.
        clock(10, 59);
        view_played_games screen = admin(view_played_games.class);
        until(() -> screen(screen.findViewById(R.id.recyclerView_frag_games_vpg)).contains("NIGHT"));
        String games = screen(screen.findViewById(R.id.recyclerView_frag_games_vpg));
        assertTrue(games, games.contains("MORNING STAR\n123-68-459\nOpen time 09:00 am\nClose time 10:00 am\n"));
        assertTrue(games, games.contains("MILAN DAY\n***-**-***\nOpen time 11:00 am\nClose time 04:00 pm\n"));
    }

    @Test
    public void withdrawalTakesMoneyFromTheSearchedUserAndTellsThem() throws Exception {
        withdrawal_money screen = admin(withdrawal_money.class);
        type(screen, R.id.w_mobile_num, MOBILE);
        screen.findViewById(R.id.w_search_user).performClick();
        until(() -> shown(screen, R.id.w_ll_money));
        assertTrue(screen(screen.findViewById(R.id.w_search_details)).contains("Amount : 1000\nIs Blocked : NO\n"));
        // As with blocking, the withdrawal goes to the searched user: that balance goes from 1000
        // to 800, while the retyped number keeps 500.
        type(screen, R.id.w_mobile_num, "9123456780");
        type(screen, R.id.w_money_amt, "200");
        screen.findViewById(R.id.btn_withdraw_money_to_wallet).performClick();
        untilToast("Money withdrawn");
        until(() -> GameServer.pushes().size() == 1);
        assertArrayEquals(new String[]{"token-ravi", "Money Withdrawn by admin", "Amount - 200"}, GameServer.pushes().get(0));
        assertEquals("Amount : 800", text(screen, R.id.amount));
        assertEquals("800", post("https://games-api.example/app/user/getwallet.php", "mobile", MOBILE));
        assertEquals("500", post("https://games-api.example/app/user/getwallet.php", "mobile", "9123456780"));

        // Playing 750 leaves 800 − 750 = 50 on the server, so a withdrawal of 100 is refused there
        // even though the screen still shows 800.
        played("750", "Jodi", "45", "KALYAN - Open");
        type(screen, R.id.w_money_amt, "100");
        screen.findViewById(R.id.btn_withdraw_money_to_wallet).performClick();
        untilToast("Insufficient wallet balance");
        assertEquals("Amount : 800", text(screen, R.id.amount));
        // The wait gives any wrongly sent push time to arrive before the count is checked.
        Thread.sleep(500);
        assertEquals(1, GameServer.pushes().size());
    }

    @Test
    public void withdrawalShowsTheBalanceLeftAndNeedsANumber() {
        withdrawal_money screen = admin(withdrawal_money.class);
        type(screen, R.id.w_mobile_num, "98765");
        // A five-digit number is refused by a toast without waiting on the server.
        screen.findViewById(R.id.w_search_user).performClick();
        assertEquals("Enter registered mob no.", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.w_mobile_num, MOBILE);
        screen.findViewById(R.id.w_search_user).performClick();
        until(() -> shown(screen, R.id.w_ll_money));
        type(screen, R.id.w_money_amt, "300");
        // The balance is worked out as the amount is typed: 1000 − 300 = 700, and 1000 − 1200 =
        // −200, which also hides the withdraw button.
        assertEquals("Balance : 700", text(screen, R.id.balance));
        type(screen, R.id.w_money_amt, "1200");
        assertEquals("Balance : -200", text(screen, R.id.balance));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_withdraw_money_to_wallet).getVisibility());
    }
}
