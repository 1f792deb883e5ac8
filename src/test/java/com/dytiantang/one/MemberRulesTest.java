package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;
import app.url.FileUtils;
import app.url2.UrlManager;
import com.galvivo.MainTabActivity;
import com.galvivo.card.FunctionEnterItemCardImpl;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.module.task.TaskHelper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import crypto.HashUtils;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Rules the membership jobs rest on: a finished task is credited once and shows in the coins; the invite code, link and QR code. */
public class MemberRulesTest extends MemberJob {

    /** A task (here feedback, as the feedback page reports it) is credited once a day, and the coins shown follow. */
    @Test
    @Override
    public void launch() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        MemberSteps.login("tasker", "tasker123");
        FragmentTaskCenter.start(main);
        ActivityController<? extends Activity> tasks = MemberSteps.start(main);
        assertTrue(MemberSteps.texts(tasks.get()).contains("总金币 10"));
        TaskHelper.getInstance().completeTask(TaskHelper.TaskType.FEEDBACK);
        settle();
        TaskHelper.getInstance().completeTask(TaskHelper.TaskType.FEEDBACK);
        settle();
        MemberSteps.back(tasks);
        assertTrue(MemberSteps.texts(tasks.get()).toString(), MemberSteps.texts(tasks.get()).contains("总金币 20"));
    }

    /** The member page (the discover tab's entry of tag f6, config.function.list) shows the code, the link and its QR code. */
    @Test
    public void inviteCodeLinkAndQrCode() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        MemberSteps.login("tasker", "tasker123");
        RankTest.tab(main, "f10").performClick();
        settle();
        Screens.up(Screens.find(main.getCurrentFragment().getView(), "我的邀请"), FunctionEnterItemCardImpl.class).performClick();
        Activity member = MemberSteps.open(main);
        assertEquals("INV1008", ((TextView) member.findViewById(R.id.tv_invite_code)).getText().toString());
        String link = ((TextView) member.findViewById(R.id.tv_link)).getText().toString();
        // the link carries the code of the user, who logged in by name
        assertTrue(link, link.startsWith(UrlManager.getInstance().getServerUrl() + "/static/index.html?code=INV1008&"));
        assertTrue(MemberSteps.texts(member).containsAll(List.of("中级会员", "初级会员", "终极会员")));

        Bitmap qr = BitmapFactory.decodeFile(new File(FileUtils.getCacheDir(), HashUtils.md5(link) + ".jpg").getPath());
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(link, new QRCodeReader().decode(image).getText());
    }
}
