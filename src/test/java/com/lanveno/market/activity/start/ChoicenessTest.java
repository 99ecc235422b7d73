/*
 * Robolectric tests of the featured page on the main screen. RequestService is run by hand, the
 * way SplashActivity starts it. The service fetches the page's data and caches it in preferences,
 * and MainActivity then builds the page from that cache. The tests check that the page uses the
 * cache without asking the server again, that it hides the daily pick when its app is missing, and
 * that a refused prefetch leaves the page to load its own data.
 */
package com.lanveno.market.activity.start;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.MainActivity;
import com.lanveno.market.activity.utils.RequestService;
import com.lanveno.market.activity.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class ChoicenessTest extends StartTestBase {

    /** Runs RequestService, which SplashActivity starts. */
    private static void prefetch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RequestService.class);
        // Builds the service and delivers one start command directly. The start ID is 1, so it
        // runs like a first start.
        Robolectric.buildService(RequestService.class, intent).create().startCommand(0, 1);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void featuredPageShowsTheDataPrefetchedAtTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        prefetch();
        // The stored subject list serves as the sign that the prefetch has finished.
        waitFor(() -> !SPUtil.getString(app, "Service_MulSubject", "").isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(main, R.id.tvRecom4).length() > 0);
        // The loading view is gone, because the page built itself from the cache.
        assertEquals(View.GONE, main.findViewById(R.id.llProgress).getVisibility());
        assertEquals("puzzle", text(main, R.id.tvSearch));
        assertEquals("Daily picks", text(main, R.id.tvDayRecomend));
        // the first four picks, none installed, names cut at four letters
        assertEquals(Arrays.asList("Tune...", "Sky ...", "Phot...", "ABC ..."), Arrays.asList(text(main, R.id.tvRecom1),
                text(main, R.id.tvRecom2), text(main, R.id.tvRecom3), text(main, R.id.tvRecom4)));
        // the page asked for nothing itself
        assertEquals(1, server.getRequests("Selected/getSelectedAd").size());
        assertEquals(1, server.getRequests("AppReco/getRecoList").size());
        assertEquals(1, server.getRequests("appSubject/getSubList").size());
    }

    @Test
    public void pickOfTheDayWithoutItsAppIsHidden() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        prefetch();
        waitFor(() -> !SPUtil.getString(app, "Service_MulSubject", "").isEmpty());
        // Edits the cached daily pick before MainActivity is built, so the page reads the altered
        // data.
        JsonObject reco = JsonParser.parseString(SPUtil.getString(app, "Service_DayRecomData")).getAsJsonObject();
        reco.getAsJsonObject("data").getAsJsonObject("sigle").remove("app_info");
        SPUtil.putString(app, "Service_DayRecomData", reco.toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(main, R.id.tvRecom4).length() > 0);
        assertEquals(View.GONE, main.findViewById(R.id.rlSingle).getVisibility());
    }

    @Test
    public void failedPrefetchLeavesThePageToAskAndStopLoading() throws Exception {
        // The page is opened before any prefetch, so it first waits on the service.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View progress = main.findViewById(R.id.llProgress);
        // Waits until the app has contacted the server, so the token expiry below hits the
        // prefetch.
        waitFor(() -> server.getCalls().contains("login/checklogin"));
        assertEquals(View.VISIBLE, progress.getVisibility());
        // the server forgets the app's token: the prefetch is refused
        server.expireTokens();
        prefetch();
        waitFor(() -> progress.getVisibility() == View.GONE);
        // The default is true, so reading false proves the service stored its failure.
        assertEquals(false, SPUtil.getBoolean(RuntimeEnvironment.getApplication(), "isServiceRequestSuccess", true));
        // refused for the service, then asked by the page
        assertEquals(2, Collections.frequency(server.getCalls(), "Selected/getSelectedAd"));
    }
}
