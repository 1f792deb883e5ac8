package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import com.galvivo.MainTabActivity;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.views.MovieInfoDialog;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** H4: a long press on a title of the home grid shows its quick info; a tap on the cover opens its play page. */
public class MovieInfoTest extends LaunchApp {
    @Test
    @Override
    public void launch() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        View home = main.getCurrentFragment().getView();
        ((View) Screens.find(home, "雨夜来客").getParent()).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MovieInfoDialog && dialog.isShowing());
        View info = dialog.findViewById(R.id.layout_info);
        List<String> texts = Screens.texts(info);
        System.out.println("info: " + texts);
        // name, actors, score and brief of 102 from the stand-in; the director waits for a tap
        assertTrue(texts.containsAll(List.of("雨夜来客", "演员：何晴", "暴雨夜，一位陌生人敲开了小旅馆的门。")));
        assertFalse(texts.contains("导演：梁远"));
        info.performClick();
        assertTrue(Screens.texts(info).contains("导演：梁远"));

        dialog.findViewById(R.id.layout_wrapper).performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayDetailActvity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("movieId", 0));
    }
}
