/*
 * Opens the subject page with an int subId extra and checks what subject 301 shows. That covers
 * the app's name, the size and downloads line, the version line, the labels, the four other picks,
 * the folding subject text and the see-all link. Subject 311 supplies a short text, to check the
 * case with no toggle.
 */
package com.lanveno.market.activity.pages;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.ui.activity.SimilarAppActivity;
import com.lanveno.market.activity.ui.activity.SubjectActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class SubjectTest extends PageTestBase {
    /**
     * DESC runs past 80 letters, so the page must fold it; the folded form is its first 80 letters
     * plus "...".
     */
    private static final String DESC = "Chess Master teaches the game from the first move: ten computer levels, a puzzle "
            + "every day and famous games to replay. A good way to end the day without a timer ticking.";

    /** Opened as the featured page's subject card opens it. */
    private SubjectActivity openSubject(int subId) throws Exception {
        SubjectActivity page = open(SubjectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class).putExtra("subId", subId));
        // Returns once tvRecom1 has text, so the checks that follow read a loaded page.
        waitFor(() -> text(page, R.id.tvRecom1).length() > 0);
        return page;
    }

    private static String text(SubjectActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSubjectAndItsApp() throws Exception {
        SubjectActivity page = openSubject(301);
        // One getSubAppOne request is made, and the int 301 arrives as "301".
        assertEquals(Arrays.asList("301"), sent("AppSubject/getSubAppOne", "sub_id"));
        assertEquals("Chess Master", text(page, R.id.tvName));
        assertEquals("8.4M   43.0万次下载", text(page, R.id.tvArg));
        assertEquals("版本：4.2.0   更新时间：2024-02-14", text(page, R.id.tvInfo));
        assertEquals(Arrays.asList("board", "puzzle", "strategy"), texts(page.findViewById(R.id.flLabel)));
        // the other games, without the subject's own app
        assertEquals(Arrays.asList("Tank...", "Bloc...", "Sky ...", "Word..."), Arrays.asList(text(page, R.id.tvRecom1),
                text(page, R.id.tvRecom2), text(page, R.id.tvRecom3), text(page, R.id.tvRecom4)));
        page.findViewById(R.id.ivRecom1).performClick();
        assertEquals("104", nextStarted(AppDetailActivity.class).getStringExtra("appId"));
    }

    @Test
    public void longTextsFoldAndUnfold() throws Exception {
        SubjectActivity page = openSubject(301);
        // the subject text is cut at 80 letters, the app's description at 95
        assertEquals(DESC.substring(0, 80) + "...", text(page, R.id.tvComment));
        assertEquals("展开", text(page, R.id.tvCommentOpen));
        // Only the length of the description is checked: 95 kept letters plus three dots, 98 in
        // all.
        assertEquals(95 + "...".length(), text(page, R.id.tvDescribe).length());
        // Each tap flips the text between folded and whole and the label between 展开 and 收起; settle
        // runs before each read.
        page.findViewById(R.id.tvCommentOpen).performClick();
        settle(50);
        assertEquals(DESC, text(page, R.id.tvComment));
        assertEquals("收起", text(page, R.id.tvCommentOpen));
        page.findViewById(R.id.tvCommentOpen).performClick();
        settle(50);
        assertEquals(DESC.substring(0, 80) + "...", text(page, R.id.tvComment));
        assertEquals("展开", text(page, R.id.tvCommentOpen));
        // a short subject text is shown whole, without the toggle
        SubjectActivity shortText = openSubject(311);
        assertEquals("Three puzzle games to train your brain.", text(shortText, R.id.tvComment));
        assertEquals(View.GONE, shortText.findViewById(R.id.tvCommentOpen).getVisibility());
    }

    /** Slip: "查看全部" was bound to the click handler, which had no case for it. */
    @Test
    public void seeAllOpensTheSimilarApps() throws Exception {
        SubjectActivity page = openSubject(301);
        page.findViewById(R.id.tvSimilarAll).performClick();
        Intent all = nextStarted(SimilarAppActivity.class);
        // See-all passes the subject app's id (105) and its category (1) to SimilarAppActivity as
        // string extras.
        assertEquals("105", all.getStringExtra("appId"));
        assertEquals("1", all.getStringExtra("categoryId"));
    }
}
