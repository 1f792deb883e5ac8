/*
 * Drives the 我的 tab's favourites entry from start to finish. A guest's tap must lead to the login
 * page. After login, three titles are added through the API client, and the entry opens a list
 * that is read row by row. A tap on a row must start the play page. Edit mode then deletes one
 * selected row and then all rows, and after each deletion the account's favourites list is checked
 * as well as the screen.
 */
package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.galvivo.MainTabActivity;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.user.UserLoginActivity;
import app.api.ApiClient;
import org.junit.Test;

/** Favourites: login first, the list newest first, a card opens the play page, edit mode deletes one, then all. */
public class FavoritesTest extends MineUi {

    @Test
    public void favouritesListOpensAndDeletes() throws Exception {
        MainTabActivity main = openMine(null, null);
        View mine = main.getCurrentFragment().getView();
        mine.findViewById(R.id.layout_favorite).performClick();
        // next(main) yields the page this tap started, which must be the login page because no one
        // is logged in yet.
        assertEquals(UserLoginActivity.class, next(main).get().getClass());

        login("demo", "demo123");
        // kept from the play page's collect button, which sends addFavorite
        for (String id : new String[]{"101", "104", "105"}) {
            // blockingFirst waits for each add to finish, so the list fetched below already holds
            // all three.
            ApiClient.getApi().addFavorite(id).blockingFirst();
        }
        mine.findViewById(R.id.layout_favorite).performClick();
        Activity favourites = next(main).get();
        RecyclerView list = favourites.findViewById(R.id.list);
        // Newest first, so the order is the reverse of the adds: 105 (纸飞机), 104 (午夜电台), 101
        // (星海归途).
        assertEquals("纸飞机|午夜电台|星海归途", rows(list, R.id.tv_name));

        row(list, "午夜电台").performClick();
        // getNextStartedActivity takes the intent off the queue, so any later check sees only
        // later starts.
        Intent play = shadowOf(favourites).getNextStartedActivity();
        assertEquals(PlayDetailActvity.class.getName(), play.getComponent().getClassName());

        favourites.findViewById(R.id.iv_edit).performClick();
        // Lets edit mode take effect before the row tap, which must then select the row for
        // deletion.
        settle();
        row(list, "纸飞机").performClick();
        favourites.findViewById(R.id.tv_btn_delete).performClick();
        // The deletion completes asynchronously, so the test waits until only the other two titles
        // remain on screen.
        await(() -> "午夜电台|星海归途".equals(rows(list, R.id.tv_name)));
        String account = standIn("/api/v3/favorites/getFavorites");
        assertTrue(account.contains("星海归途") && account.contains("午夜电台"));
        assertFalse(account.contains("纸飞机"));
        favourites.findViewById(R.id.tv_btn_all).performClick();
        favourites.findViewById(R.id.tv_btn_delete).performClick();
        await(() -> rows(list, R.id.tv_name).isEmpty());
        // After select-all and delete, the last remaining title must be gone from the account too.
        assertFalse(standIn("/api/v3/favorites/getFavorites").contains("星海归途"));
    }
}
