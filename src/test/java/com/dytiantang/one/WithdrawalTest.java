/*
 * Drives the app under Robolectric as a signed-in member, from the task center to the balance
 * page, and checks each screen by the texts it shows. The member adds two payout accounts and
 * picks the second. An amount above the balance is refused, and a smaller one is submitted through
 * a confirm dialog. The success page, the lower balance and the pending record are then checked.
 * The private helper adds one account per call, and the flow calls it from the accounts screen.
 */
package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import com.galvivo.MainTabActivity;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.module.personal.ActivityBalance;
import com.galvivo.module.personal.ActivitySuccess;
import java.util.List;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The coin balance, payout accounts and a withdrawal, which the server keeps pending. */
public class WithdrawalTest extends MemberJob {

    /**
     * Opens the add form from the accounts list and picks the account type by its child position:
     * 0 is shown as 支付宝 and 2 as 银行 in the list checked later. It then fills number, bank and
     * holder name and submits. Closing the form brings the accounts screen back.
     */
    private static void addAccount(ActivityController<? extends Activity> accounts, int type, String number, String bank) throws Exception {
        accounts.get().findViewById(R.id.iv_add).performClick();
        Activity form = MemberSteps.open(accounts.get());
        ((ViewGroup) form.findViewById(R.id.account_types)).getChildAt(type).performClick();
        ((EditText) form.findViewById(R.id.edit_account)).setText(number);
        ((EditText) form.findViewById(R.id.edit_bank_name)).setText(bank);
        ((EditText) form.findViewById(R.id.edit_name)).setText("李四");
        form.findViewById(R.id.btn_submit).performClick();
        // Lets the submit's pending work finish before the form is closed, so the new account is
        // already in the list when it is counted.
        settle();
        MemberSteps.close(form, accounts);
    }

    @Test
    @Override
    public void launch() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        // The saver member's balance is checked below as 3500 coins.
        MemberSteps.login("saver", "saver123");
        FragmentTaskCenter.start(main);
        Activity tasks = MemberSteps.open(main);
        tasks.findViewById(R.id.tv_withdraw).performClick();
        ActivityController<? extends Activity> balance = MemberSteps.start(tasks);
        assertTrue(balance.get() instanceof ActivityBalance);
        List<String> texts = MemberSteps.texts(balance.get());
        // 3500 coins at 100 coins a yuan is the 35 yuan the page shows beside them.
        assertTrue(texts.toString(), texts.containsAll(List.of("3500", "35")));

        // two payout accounts are added; the bank one is chosen
        ((ViewGroup) balance.get().findViewById(R.id.layout_account)).getChildAt(0).performClick();
        ActivityController<? extends Activity> accounts = MemberSteps.start(balance.get());
        addAccount(accounts, 0, "alipay@example.com", "");
        addAccount(accounts, 2, "6222000011112222", "示例银行");
        ViewGroup list = accounts.get().findViewById(R.id.list);
        assertEquals(2, list.getChildCount());
        assertTrue(MemberSteps.texts(list).containsAll(List.of("支付宝", "alipay@example.com", "银行", "6222000011112222", " | 示例银行")));
        // Child 1 is the bank account, the second one added.
        list.getChildAt(1).performClick();
        MemberSteps.close(accounts.get(), balance);
        assertTrue(MemberSteps.texts(balance.get()).contains("6222000011112222"));

        // back with the account (the page chooses 10 yuan again): 50 yuan is more than the 35 the
        // coins are worth, refused; 30 is chosen
        ViewGroup amounts = balance.get().findViewById(R.id.layout_grid);
        // Child 2 is the 50 yuan option; 50 is more than 35, so a toast saying the coins are not
        // enough is expected.
        amounts.getChildAt(2).performClick();
        settle();
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        // Child 1 is 30 yuan, within the 35 available, so it stays selected.
        amounts.getChildAt(1).performClick();
        assertTrue(amounts.getChildAt(1).isSelected());

        // the withdrawal: 30 yuan is 3000 coins at 100 coins a yuan; it stays pending
        balance.get().findViewById(R.id.btn_submit).performClick();
        // The submit only asks for confirmation; the positive button sends the request, and settle
        // lets it finish before the success page is looked for.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        settle();
        Activity result = MemberSteps.open(balance.get(), ActivitySuccess.class);
        assertTrue(MemberSteps.texts(result).contains("提现申请已提交"));
        MemberSteps.back(balance);
        // 3500 − 3000 = 500 coins remain, even though the withdrawal is only pending.
        assertTrue(MemberSteps.texts(balance.get()).contains("500"));

        // The button with id btn_invite opens the withdrawal records.
        balance.get().findViewById(R.id.btn_invite).performClick();
        Activity records = MemberSteps.open(balance.get());
        texts = MemberSteps.texts(records);
        // The record shows 申请中 (pending) status, the 30 yuan amount and the chosen bank account
        // number.
        assertTrue(texts.toString(), texts.containsAll(List.of("申请中", "30.0元", "6222000011112222")));
    }
}
