/*
 * Logs in as an account holding 10 points, opens the points centre from the mine menu and reads
 * its goods cards in list order. An exchange the balance cannot cover must leave the balance and
 * membership unchanged, while one it covers must lower the balance and turn the membership on. The
 * details screen must then show that exchange as a row.
 */
package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import app.equity.EquityManager;
import com.galvivo.MainTabActivity;
import com.galvivo.card.IntegralCenterCardImpl;
import com.galvivo.card.IntegralDetailsCardImpl;
import com.galvivo.module.integral.IntegralCenterActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The points centre's goods, an exchange the points do not cover (refused) and one they do, and the details. */
public class PointsTest extends MemberJob {

    /**
     * Collects only the direct children of the list that are goods cards, in layout order, and
     * skips any other child; cards nested deeper are not found.
     */
    private static List<IntegralCenterCardImpl> goods(Activity centre) {
        List<IntegralCenterCardImpl> cards = new ArrayList<>();
        android.view.ViewGroup list = centre.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof IntegralCenterCardImpl) {
                cards.add((IntegralCenterCardImpl) list.getChildAt(i));
            }
        }
        return cards;
    }

    @Test
    @Override
    public void launch() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        MemberSteps.login("spender", "spender123");
        MemberSteps.mineMenu(main, "积分中心");
        ActivityController<? extends Activity> centre = MemberSteps.start(main);
        assertTrue(centre.get() instanceof IntegralCenterActivity);
        TextView points = centre.get().findViewById(R.id.integral_number);
        // The account starts with 10 points, and both later balance checks are measured from this.
        assertEquals("10", points.getText().toString());
        List<IntegralCenterCardImpl> cards = goods(centre.get());
        assertEquals(3, cards.size());
        // Index 1 is the 50-point, 7-day item refused below; index 0 is the item exchanged after
        // it.
        assertTrue(MemberSteps.texts(cards.get(1)).containsAll(List.of("50", "7天会员")));

        // 50 points for 7 days is more than the 10 there are: the server refuses, nothing changes
        cards.get(1).findViewById(R.id.integral_container).performClick();
        // Selecting a card and then pressing redeem is the order used for both exchanges; settle
        // lets the server's reply be handled before the balance is read.
        centre.get().findViewById(R.id.integral_redeem).performClick();
        settle();
        assertEquals("10", points.getText().toString());
        assertFalse(EquityManager.getInstance().hasPermissionType());

        // 8 points for a day of membership: exchanged, 2 points left, the membership is on
        cards.get(0).findViewById(R.id.integral_container).performClick();
        centre.get().findViewById(R.id.integral_redeem).performClick();
        settle();
        // 10 points minus the 8 spent leaves 2.
        assertEquals("2", points.getText().toString());
        assertTrue(EquityManager.getInstance().hasPermissionType());

        centre.get().findViewById(R.id.tv_title_more).performClick();
        Activity details = MemberSteps.open(centre.get());
        View row = MemberSteps.find(details.getWindow().getDecorView(), IntegralDetailsCardImpl.class);
        // The message argument prints the row's texts when the check fails; -8 is the 8 points
        // spent above.
        assertTrue(MemberSteps.texts(row).toString(), MemberSteps.texts(row).containsAll(List.of("兑换：1天会员", "-8")));
    }
}
