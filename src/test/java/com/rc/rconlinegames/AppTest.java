package com.rc.rconlinegames;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.rc.rconlinegames.user.Home;

import stubs.GameServer;

/** Runs the app under Robolectric against a fresh stand-in server, with the wall clock at 12:00. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The registered number; the server starts it with a wallet of 1000.
     */
    protected static final String MOBILE = "9876543210";

    /**
     * Runs before each test: GameServer is started afresh, the clock is set to 12:00, and
     * automatic time is switched on in system settings.
     */
    @Before
    public void freshServer() {
        GameServer.start();
        clock(12, 0);
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
    }

    /** Sets the time of day that the app reads (new Date() in the default time zone) to hh:mm. */
    protected static void clock(int hour, int minute) {
        long day = 86_400_000L;
        // The zone offset that makes local time hh:mm now. At 06:30 UTC, a target of 12:00 gives
        // 5.5 h, and 03:00 gives 20.5 h after floorMod. It is always under 24 h, so it fits an
        // int. Time then runs on from hh:mm.
        long offset = Math.floorMod(hour * 3_600_000L + minute * 60_000L - new Date().getTime() % day, day);
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "clock"));
    }

    protected static void registered(String mobile) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("mobile", mobile).commit();
    }

    /** Home as the launcher starts it for a registered user, once the games have come. */
    protected static Home home() {
        registered(MOBILE);
        Home home = start(Home.class, new Intent(Intent.ACTION_MAIN));
        until(() -> screen(home.findViewById(R.id.recyclerView_frag_games)).contains("NIGHT"));
        return home;
    }

    /** The row of a list whose text holds the given line. */
    protected static View row(View list, String line) {
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The text must end a line, so "MILAN" does not match the row "MILAN DAY".
            if (screen(rows.getChildAt(i)).contains(line + "\n")) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + line + " in\n" + screen(list));
    }

    /** Runs the main looper until done holds; Volley and the push sender answer from other threads. */
    protected static void until(BooleanSupplier done) {
        // At most 500 rounds, each 20 ms of looper time and 20 ms of real sleep.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    protected static void untilToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the activity that the app asked for last, as the system would. */
    protected static Activity next() {
        // Taking the intent removes it, so each call starts a later request.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible text under a view, one line a TextView. */
    protected static String screen(View view) {
        // GONE and INVISIBLE views add nothing, and neither do their children.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder text = new StringBuilder();
        // Buttons and EditTexts are TextViews, so their text counts as a line too.
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screen(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Points that the registered user has played, sent to the server as the game form sends them. */
    protected static void played(String amount, String type, String number, String game) throws Exception {
        // A JSON array of one entry, with the field names the game form uses.
        post("https://games.example/api/user/addgames.php", "json", "[{\"amount\":\"" + amount + "\",\"type\":\"" + type
                + "\",\"mobile\":\"" + MOBILE + "\",\"gmnumber\":\"" + number + "\",\"gmname\":\"" + game + "\"}]");
    }

    /** Posts form fields to the stand-in server, as the app's screens do, and returns its reply. */
    protected static String post(String url, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            // Fields come in name/value pairs, and only the values are URL-encoded.
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // A reply that is not 2xx throws here instead of returning text.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
