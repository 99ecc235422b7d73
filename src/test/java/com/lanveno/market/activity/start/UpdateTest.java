/*
 * Robolectric test of the update tab. It registers packages in Robolectric's package manager and
 * opens the tab. It then checks the names in the update rows and the package list the app sent in
 * its update/index request.
 */
package com.lanveno.market.activity.start;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends StartTestBase {

    /**
     * versionName is derived as "v" plus the code, so install(name, 200) gives "v200".
     * applicationInfo carries the same package name, so code reading it from the PackageInfo does
     * not get null.
     */
    private static void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = "v" + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void updateTabListsOnlyInstalledAppsWithANewerVersion() throws Exception {
        // the catalogue has Block Puzzle 231, Tune Box 741, Clean Box 601
        install("com.example.blockpuzzle", 200);
        install("com.example.tunebox", 740);
        install("com.example.cleanbox", 601);
        install("org.other.notes", 3);
        // Against the catalogue, Block Puzzle 200 < 231 and Tune Box 740 < 741 are older, while
        // Clean Box 601 equals 601. So only the first two may be listed, and org.other.notes must
        // not appear.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, 3);
        View section = main.findViewById(R.id.ll_showupdate);
        // The section turns visible once the reply is handled; settle(100) gives the RecyclerView
        // time to lay out its rows.
        waitFor(() -> section.getVisibility() == View.VISIBLE);
        settle(100);
        RecyclerView rows = (RecyclerView) section.findViewById(R.id.rv_update);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Block Puzzle", "Tune Box"), names);

        // all four are asked about, the market itself is not
        String asked = server.getRequests("update/index").get(0).get("package_name_info");
        // package_name_info is JSON text with ver_code sent as a string. It must hold every
        // package installed here, including ones the catalogue lacks, but not the market's own
        // package.
        assertTrue(asked.contains("{\"app_apk_name\":\"com.example.cleanbox\",\"ver_code\":\"601\"}"));
        assertTrue(asked.contains("org.other.notes"));
        assertFalse(asked.contains("com.lanveno.market.activity"));
    }
}
