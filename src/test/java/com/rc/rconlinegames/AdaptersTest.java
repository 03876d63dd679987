/*
 * Checks the text that each adapter renders for given rows. Each adapter is attached to a list
 * inside a plain AppCompatActivity, and the visible text is read back one line per TextView. It
 * covers SUT with four kinds of transaction, TAM and TWM with the same points row, and TWL with
 * one winner row.
 */
package com.rc.rconlinegames;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rc.rconlinegames.adapter.SUT;
import com.rc.rconlinegames.adapter.TAM;
import com.rc.rconlinegames.adapter.TWL;
import com.rc.rconlinegames.adapter.TWM;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The rows that the adapters for other screens bind. */
public class AdaptersTest extends AppTest {

    /**
     * The list is made the content view so that it gets laid out. The wait ends once every item
     * has a child view, which happens only when all rows fit on screen.
     */
    private static String shown(RecyclerView.Adapter<?> adapter, Activity host) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        until(() -> list.getChildCount() == adapter.getItemCount());
        return screen(list);
    }

    @Test
    public void eachAdapterBindsItsColumns() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Judging by the expected text, index 4 chooses the description line. "0" gives added
        // money, "1" withdrawn money, "3" a win, and "2" shows index 5, the game name. Index 6 is
        // shown after a leading space.
        String[] paid = {"100", "(Credit)", "Added", "01/12", "0", "", ""};
        String[] taken = {"40", "(Debit)", "Withdraw", "02/12", "1", "", ""};
        String[] won = {"950", "(Credit)", "Won", "03/12", "3", "", "45"};
        String[] played = {"10", "(Debit)", "Jodi", "04/12", "2", "KALYAN - Open", "45"};
        // An empty number still yields a line holding a single space, as in the first two rows.
        assertEquals("100\n(Credit)\nAdded\nMoney added by admin\n \n01/12\n"
                        + "40\n(Debit)\nWithdraw\nMoney withdrwan by admin\n \n02/12\n"
                        + "950\n(Credit)\nWon\nWon against game\n 45\n03/12\n"
                        + "10\n(Debit)\nJodi\nKALYAN - Open\n 45\n04/12\n",
                shown(new SUT(host, List.of(paid, taken, won, played)), host));

        List<String[]> points = List.<String[]>of(new String[]{"70", "13/12 12:00", "Ravi Kumar", "7"});
        assertEquals("Amount : \n70\nNumber : 7\nName : Ravi Kumar\nDate : 13/12 12:00\n", shown(new TAM(host, points), host));
        // TWM's text differs from TAM's only in the lowercase "number" label.
        assertEquals("Amount : \n70\nnumber : 7\nName : Ravi Kumar\nDate : 13/12 12:00\n", shown(new TWM(host, points), host));

        // The display order differs from the column order: name, then mobile (index 2), date (1),
        // type (3), number (4), points (5), previous (6), won (7) and after (8).
        String[] winner = {"Ravi Kumar", "13/12", "9876543210", "Jodi", "45", "10", "1000", "950", "1950"};
        assertEquals("Name : Ravi Kumar\nMobile : 9876543210\nDate : 13/12\nGame Type : Jodi\nAnk 45 ---> Points : 10\n"
                        + "Previous Balance : 1000\nWinning Amount : 950\nAfter winning Amount : 1950\n",
                shown(new TWL(host, List.<String[]>of(winner)), host));
    }
}
