/*
 * Checks the main screen. Each tab from 1 to 4 shows or hides certain title-bar parts, and the
 * search bar and download icon start their screens. The self-update banner shows only when the
 * server reports a version newer than the code_ver the app sends.
 */
package com.lanveno.market.activity.start;

import android.view.View;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.DownloadActivity;
import com.lanveno.market.activity.ui.activity.MainActivity;
import com.lanveno.market.activity.ui.activity.SearchActivity;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends StartTestBase {

    @Test
    public void tabsSwitchThePageAndTheTitleBar() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EasyNavigationBar bar = (EasyNavigationBar) main.findViewById(R.id.navigationBar);
        View rlTitleBar = main.findViewById(R.id.rlTitleBar);
        View rlSearch = main.findViewById(R.id.rlSearch);
        View ivDownIcon = main.findViewById(R.id.ivDownIcon);
        View tvRank = main.findViewById(R.id.tvRank);
        View tvAppManager = main.findViewById(R.id.tvAppManager);

        // Tab 2 hides the search bar and shows tvRank, tab 3 hides ivDownIcon and shows
        // tvAppManager, and tab 4 hides the whole title bar.
        tab(main, 2);
        assertEquals(2, bar.getmViewPager().getCurrentItem());
        assertEquals(View.GONE, rlSearch.getVisibility());
        assertEquals(View.VISIBLE, tvRank.getVisibility());
        tab(main, 3);
        assertEquals(3, bar.getmViewPager().getCurrentItem());
        assertEquals(View.GONE, ivDownIcon.getVisibility());
        assertEquals(View.VISIBLE, tvAppManager.getVisibility());
        tab(main, 4);
        assertEquals(4, bar.getmViewPager().getCurrentItem());
        assertEquals(View.GONE, rlTitleBar.getVisibility());
        // Returning to tab 1 must restore every part the other tabs hid, and tvRank must be hidden
        // again.
        tab(main, 1);
        assertEquals(1, bar.getmViewPager().getCurrentItem());
        assertEquals(View.VISIBLE, rlTitleBar.getVisibility());
        assertEquals(View.VISIBLE, rlSearch.getVisibility());
        assertEquals(View.VISIBLE, ivDownIcon.getVisibility());
        assertEquals(View.GONE, tvRank.getVisibility());
    }

    @Test
    public void searchBarAndDownloadIconOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rlSearch));
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.findViewById(R.id.ivDownIcon));
        assertEquals(DownloadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selfUpdateBannerShowsOnlyWhenTheServerHasANewerVersion() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = main.findViewById(R.id.ll_show_update);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("Version 1.1.0: faster downloads and a new ranking page",
                ((TextView) banner.findViewById(R.id.tv_content)).getText().toString());
        // The app sends version code 1 as code_ver, and the server's newer version is what makes
        // the banner show.
        assertEquals("1", server.getRequests("app/update").get(0).get("code_ver"));

        // the same version: "检查更新" on the My tab says so, no banner
        server.setMarketVerCode(1);
        MainActivity current = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(current, 4);
        click(current.findViewById(R.id.btn_detection));
        waitFor(() -> "当前已为最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, current.findViewById(R.id.ll_show_update).getVisibility());
    }
}
