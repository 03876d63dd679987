/*
 * Checks each page that Home's menu opens. Before each test, a Jodi play of 50 points on 45 in
 * KALYAN Open is recorded.
 */
package com.rc.rconlinegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rc.rconlinegames.user.Home;

import org.junit.Before;
import org.junit.Test;

/** The pages that Home's menu switches to. */
public class PagesTest extends AppTest {

    /**
     * The wait ends when the page has set the activity title, and the result is the container's
     * visible text.
     */
    private static String page(Home home, int item, String title) {
        shadowOf(home).clickMenuItem(item);
        until(() -> title.equals(home.getTitle().toString()));
        return screen(home.findViewById(R.id.home_container));
    }

    private static int rows(Home home, int list) {
        // The list and its adapter exist only after the server replies, and the adapter's item
        // count is used instead of the visible children.
        until(() -> home.findViewById(list) != null && ((RecyclerView) home.findViewById(list)).getAdapter() != null);
        return ((RecyclerView) home.findViewById(list)).getAdapter().getItemCount();
    }

    @Before
    public void onePlayed() throws Exception {
        played("50", "Jodi", "45", "KALYAN - Open");
    }

    @Test
    public void historyListsThePointsPlayed() {
        Home home = home();
        page(home, 1, "History");
        until(() -> screen(home.findViewById(R.id.recycler_his)).contains("Number : 45"));
        String history = screen(home.findViewById(R.id.recycler_his));
        assertTrue(history, history.startsWith("Game Type : KALYAN - Open\nType : Jodi\nNumber : 45\nPoint : 50\nDate : "));
    }

    @Test
    public void transactionsTellEachKindApart() {
        Home home = home();
        page(home, 2, "Transaction Details");
        until(() -> screen(home.findViewById(R.id.recyclerView_frag)).contains("Money added by admin"));
        String transactions = screen(home.findViewById(R.id.recyclerView_frag));
        // The new debit is listed first, and the starting credit of 1000 comes after it.
        assertTrue(transactions, transactions.startsWith("50\n(Debit)\nJodi\nKALYAN - Open\n 45\n"));
        assertTrue(transactions, transactions.contains("1000\n(Credit)\nAdded\nMoney added by admin\n \n01/12/2026 10:00:00\n"));
    }

    @Test
    public void aPageShownAgainListsEachRowOnce() {
        Home home = home();
        FragmentManager pages = home.getSupportFragmentManager();
        // Each entry is {menu index, list id, row count}: 5 games, 1 history row and 2
        // transactions. The counts must stay the same after detach and attach rebuild the view, so
        // rows must not be added twice.
        int[][] lists = {{0, R.id.recyclerView_frag_games, 5}, {1, R.id.recycler_his, 1}, {2, R.id.recyclerView_frag, 2}};
        for (int[] list : lists) {
            shadowOf(home).clickMenuItem(list[0]);
            assertEquals(list[2], rows(home, list[1]));
            Fragment page = pages.findFragmentById(R.id.home_container);
            pages.beginTransaction().detach(page).commitNow();
            pages.beginTransaction().attach(page).commitNow();
            assertEquals(list[2], rows(home, list[1]));
        }
    }

    @Test
    public void profileShowsTheRegisteredUser() {
        Home home = home();
        // The profile page sets the title "Menu".
        page(home, 3, "Menu");
        until(() -> screen(home.findViewById(R.id.home_container)).contains("Unique ID"));
        assertEquals("Name -> Ravi Kumar\nMobile -> 9876543210\nEmail -> ravi@mail.example\nUnique ID -> hY1v7J\n",
                screen(home.findViewById(R.id.home_container)));
    }

    @Test
    public void rateChartShowsTheFiveGameTypes() {
        String rates = page(home(), 4, "Rate Chart");
        assertTrue(rates, rates.contains("Single Digit : 10 ka 95\nJodi : 10 ka 950\nSingle Pana : 10 ka 1400\n"
                + "Double Pana : 10 ka 2800\nTriple Pana : 10 ka 6000\n"));
    }
}
