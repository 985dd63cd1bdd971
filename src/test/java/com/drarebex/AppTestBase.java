/*
 * Shared setup for the Robolectric app tests. Before each test it builds a Backend from
 * stubs/seed.tsv and starts it, unless the backend.given property names another server. It then
 * writes the address into the backend.url property, which TO_BACKEND reads on every socket the
 * app's default AsyncHttpClient opens. Tests drive screens through startApp, follow, open and
 * signIn, pumping the main looper with idle or waitFor while the client's threads answer. serveAll
 * can swap in a one-answer server mid-test by rewriting backend.url, and stopBackend shuts both
 * servers down after each test.
 */
package com.drarebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.future.Cancellable;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.SimpleMiddleware;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Starts the stand-in backend with the shipped seed and points the app's client at it. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h4000dp")
public abstract class AppTestBase {
    /**
     * Phone of the seeded branch account, stored as the signed-in branch and used as the sign-in
     * phone.
     */
    static final String BRANCH = "09120000001";
    protected Backend backend;
    /**
     * Server started by serveAll; static so stopBackend can stop it, and null when none runs.
     */
    static com.sun.net.httpserver.HttpServer other;

    /** Sends each of the app's requests, whatever host it names, over plain HTTP to the server that "backend.url" names. */
    static final SimpleMiddleware TO_BACKEND = new SimpleMiddleware() {
        @Override
        public Cancellable getSocket(GetSocketData data) {
            // Read on every connection rather than once, so a test that rewrites backend.url
            // (serveAll, or an address that refuses) redirects the very next socket.
            Uri backendUrl = Uri.parse(System.getProperty("backend.url"));
            // Only the socket target changes: the host and port in data are ignored in favour of
            // those parsed from backend.url.
            return AsyncServer.getDefault().connectSocket(backendUrl.getHost(), backendUrl.getPort(), data.connectCallback);
        }
    };

    @Before
    public void startBackend() throws Exception {
        // A fresh Backend each test, so rows one test changes never reach the next.
        backend = new Backend();
        backend.seed(new String(Files.readAllBytes(Paths.get("stubs/seed.tsv")), StandardCharsets.UTF_8));
        // With backend.given set, tests run against that server, no local one starts, and
        // stopBackend leaves it running.
        String given = System.getProperty("backend.given");
        if (given == null) {
            backend.start(0);
            System.setProperty("backend.url", backend.url());
        } else {
            System.setProperty("backend.url", given);
        }
        // The default client is process-wide and outlives each test, so the middleware is added
        // only once; without the check every test would stack another copy.
        if (!AsyncHttpClient.getDefaultInstance().getMiddleware().contains(TO_BACKEND)) {
            AsyncHttpClient.getDefaultInstance().insertMiddleware(TO_BACKEND);
        }
    }

    @After
    public void stopBackend() throws InterruptedException {
        // Stopped first so serveAll's server never stays bound into the next test.
        if (other != null) {
            other.stop(0);
            other = null;
        }
        if (System.getProperty("backend.given") == null) {
            backend.stop();
        }
        // a request still open when the servers stop reports its error now, not in the next test's start
        Thread.sleep(200);
        // Runs what the failed requests' callbacks posted to the main looper while this test's
        // activities are still the current ones.
        idle();
    }

    /** Points the app's client at a server on this machine that answers every request with the body after the delay. */
    static void serveAll(String body, long delayMillis) throws java.io.IOException {
        // A second call replaces the earlier server; backend.url then moves to the new one's port.
        if (other != null) {
            other.stop(0);
        }
        // Port 0 lets the system choose a free port, read back below to build backend.url.
        other = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            try {
                // The delay runs on the server's thread, so the app's request stays open meanwhile
                // and a test can act before the reply lands.
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                // On interrupt the exchange returns with no reply sent.
                return;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, so Persian text in body
            // arrives whole.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        System.setProperty("backend.url", "http://127.0.0.1:" + other.getAddress().getPort());
    }

    static SharedPreferences prefs() {
        // The same preference file whose values the screens under test react to; the name must
        // match exactly or stored values go unseen.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sefarshe_ghaza_new_adm_loc", Context.MODE_PRIVATE);
    }

    /** Stores values before the start, as an earlier sign-in or screen would have. */
    static void store(String... pairs) {
        // Arguments alternate key and value; an odd count throws at the last key.
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = 0; i < pairs.length; i += 2) {
            editor.putString(pairs[i], pairs[i + 1]);
        }
        // commit writes synchronously, so the values are in place before the next screen reads
        // them.
        editor.commit();
    }

    /** The app's start: Splash, then the MainActivity it starts once the branch's information is loaded. */
    static MainActivity startApp() {
        // setup runs Splash through create, start and resume; follow then waits, up to waitFor's
        // ten seconds, for it to start MainActivity.
        return follow(Robolectric.buildActivity(Splash.class).setup().get(), MainActivity.class);
    }

    /** Opens the activity that the screen starts, once it does. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // peek leaves the intent queued and getNextStartedActivity then takes it, so each started
        // activity is followed only once.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails if the screen started a different activity first.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Signs in from the profile page's login link with a known phone, and follows the restart to MainActivity. */
    static MainActivity signIn(MainActivity main, String phone, String password) {
        MainActivity.showProfilePage();
        main.profileFragment.rootView.findViewById(R.id.txt_login_pro).performClick();
        Login login = follow(main, Login.class);
        // The first submit, with an empty password, is expected to reveal the password field; the
        // second sends the password.
        submit(login, phone, "");
        waitFor(() -> shown(login.findViewById(R.id.edt_pass)));
        submit(login, phone, password);
        waitFor(() -> login.isFinishing());
        // A successful sign-in finishes Login and starts Splash, which loads the branch again and
        // starts MainActivity.
        return follow(follow(login, Splash.class), MainActivity.class);
    }

    static void submit(Login login, String phone, String password) {
        ((android.widget.EditText) login.findViewById(R.id.edt_login)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.edt_pass)).setText(password);
        login.findViewById(R.id.re_login).performClick();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // visible() attaches the window so views are laid out and get the sizes tap checks.
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs only tasks already due on the main looper without moving its clock, unlike waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the client's threads answer, running what they post to the main thread and moving the clock, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall-clock time; each round moves the looper's clock 50 ms, then sleeps
        // 20 ms of real time so the client's own threads can deliver replies.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException | AssertionError notYet) {
                // the screen is still between states
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last check after the time runs out; here an exception from the condition escapes
        // instead of being swallowed.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Taps a view as a finger would: once laid out, it must show with room for a finger (32dp a side). */
    static void tap(View view) {
        idle();
        // Minimum side in pixels, e.g. at density 2 a view needs at least 64 by 64 px.
        float min = 32 * view.getResources().getDisplayMetrics().density;
        assertTrue("can't be tapped: " + view.getWidth() + "x" + view.getHeight(), view.isShown() && view.getWidth() >= min && view.getHeight() >= min);
        view.performClick();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** All text shown inside a view, joined by new lines. */
    static String text(View view) {
        // A TextView, EditText included, gives its text whatever its own visibility; hidden ones
        // are skipped only as children below.
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        // Hidden groups and hidden children add nothing, so the result holds only what shows.
        if (view instanceof android.view.ViewGroup && view.getVisibility() == View.VISIBLE) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                    out.append(text(group.getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** The grid's row that shows the text. */
    static View row(android.widget.AdapterView<?> grid, String shows) {
        // Only attached children are searched, so a row the grid hasn't laid out is not found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i)).contains(shows)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + shows + " in " + text(grid));
    }

    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Pulls a pull-to-refresh layout, as a finger would. */
    static void pull(com.baoyz.widget.PullRefreshLayout layout) throws Exception {
        // The refresh listener sits in a private SwipeRefreshLayout field read by reflection, so
        // this needs PullRefreshLayout to extend it and the field to keep that name; setRefreshing
        // shows the spinner first, as a real pull would, then the listener runs on the test
        // thread.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
