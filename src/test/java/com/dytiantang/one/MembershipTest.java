package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import app.equity.EquityManager;
import com.galvivo.MainTabActivity;
import com.galvivo.module.integral.IntegralTaskManager;
import com.galvivo.module.personal.ActivitySuccess;
import com.galvivo.module.vips.ActivityJoinVip;
import com.galvivo.views.VipTipLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The VIP tab's tip bar opens the VIP shop; an order is created and stays unpaid until the billing service says otherwise. */
public class MembershipTest extends MemberJob {

    /** The buyer's orders, as the billing service sees them. */
    private static List<JsonObject> orders() throws Exception {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement order : JsonParser.parseString(MemberSteps.server("GET", "/billing/orders")).getAsJsonObject().getAsJsonArray("data")) {
            if (order.getAsJsonObject().get("userId").getAsInt() == 1006) {
                orders.add(order.getAsJsonObject());
            }
        }
        return orders;
    }

    @Test
    @Override
    public void launch() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        ViewGroup bar = main.findViewById(R.id.main_tab_container);
        bar.findViewWithTag("f3").performClick();
        settle();
        MemberSteps.login("buyer", "buyer123");
        MemberSteps.find(main.getWindow().getDecorView(), VipTipLayout.class).performClick();
        Activity shop = MemberSteps.open(main, ActivityJoinVip.class);
        List<String> texts = MemberSteps.texts(shop);
        assertTrue(texts.toString(), texts.containsAll(List.of("月卡会员", "15元", "季卡会员", "40元", "年卡会员", "128元")));

        // the quarter card; the first "pay" is cancelled in the dialog: nothing is ordered
        ((ViewGroup) shop.findViewById(R.id.layout_content)).getChildAt(1).performClick();
        shop.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative).performClick();
        settle();
        assertEquals(0, orders().size());
        shop.findViewById(R.id.btn_submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        settle();
        Activity result = MemberSteps.open(shop, ActivitySuccess.class);
        assertTrue(MemberSteps.texts(result).contains("支付成功"));

        // the order reached the server for product 2 and stays unpaid: no membership
        JsonObject order = orders().get(0);
        assertEquals(2, order.get("productId").getAsInt());
        assertEquals(0, order.get("status").getAsInt());
        IntegralTaskManager.Companion.getInstance().loadUserPowers(null);
        settle();
        assertFalse(EquityManager.getInstance().hasPermissionType());

        // only the billing service's notice (the test's own call) makes it paid: 90 days of membership
        MemberSteps.server("POST", "/billing/notify?orderId=" + order.get("orderId").getAsString());
        IntegralTaskManager.Companion.getInstance().loadUserPowers(null);
        settle();
        assertTrue(EquityManager.getInstance().hasPermissionType());
        String in90Days = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 90 * 86400_000L));
        assertEquals(in90Days, EquityManager.getInstance().getExpireDate());
    }
}
