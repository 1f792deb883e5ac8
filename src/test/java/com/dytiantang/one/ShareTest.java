package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import com.galvivo.MainTabActivity;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.request.utils.DramaUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.lang.reflect.Field;
import app.common.CastClientConnection;
import app.common.ShareUrlHelper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import permission.PermissionChecker;

/** Sharing the app from the 我的 tab (config.share.setting.me) and the daily sign-in poster with its QR code. */
@Config(shadows = ShareTest.GalleryFromFile.class)
public class ShareTest extends MineUi {

    /**
     * The gallery of the device. Robolectric's legacy graphics cannot open a picture file with
     * ImageDecoder on SDK 35 (MediaStore's insertImage(path) then fails); here the picture is read
     * with BitmapFactory and handed to the gallery as a bitmap.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class GalleryFromFile {
        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String title, String description) {
            return MediaStore.Images.Media.insertImage(resolver, BitmapFactory.decodeFile(path), title, description);
        }
    }

    /** The share helpers are process singletons holding a Context; Robolectric keeps statics between tests. */
    @Before
    public void forgetTheContextOfEarlierTests() throws Exception {
        for (Class<?> helper : new Class<?>[]{ShareUrlHelper.class, CastClientConnection.class}) {
            Field instance = helper.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    static Intent sent() {
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareTheAppAsTextAndAsCopiedLink() throws Exception {
        MainTabActivity main = openMine("collector", "collect123");
        main.getCurrentFragment().getView().findViewById(R.id.layout_qrcode).performClick();
        Activity share = next(main).get();

        share.findViewById(R.id.iv_wechat).performClick();
        settle();
        String text = sent().getStringExtra(Intent.EXTRA_TEXT);
        // the link of the text is replaced by the short link the server made; it leads to the invite page, both with
        // the code of the user, who logged in by name
        assertTrue(text, text.startsWith("我在示例影院看片，填我的邀请码INV1004") && text.contains(LaunchApp.serverUrl() + "/s?c="));
        String shortLink = text.substring(text.indexOf("http://"));
        assertTrue(standIn(shortLink.substring(LaunchApp.serverUrl().length())).contains("/static/index.html?code=INV1004"));

        share.findViewById(R.id.iv_link).performClick();
        assertEquals("已复制分享内容到剪贴板！", toast());
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(share.isFinishing());
    }

    @Test
    public void signInPosterCarriesTheShareLinkAndSharesItsPicture() throws Exception {
        MainTabActivity main = openMine(null, null);
        main.getCurrentFragment().getView().findViewById(R.id.layout_tab_2).performClick();
        Activity poster = next(main).get();
        assertEquals("每日签到", text(poster, R.id.tv_title));
        assertTrue(text(poster, R.id.tv_date).contains("星期"));

        ImageView qr = poster.findViewById(R.id.iv_main_qr);
        await(() -> qr.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(DramaUtils.buildShareUrl(-1), link);

        // saving needs the storage permission: refused first, then granted
        poster.findViewById(R.id.tv_bottom_share).performClick();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        poster.onRequestPermissionsResult(PermissionChecker.REQUEST_CODE, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("获取保存权限失败！", toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        poster.findViewById(R.id.tv_bottom_share).performClick();
        assertEquals("保存成功！", toast());
        Activity share = next(poster).get();
        assertEquals(ActivityShare.class, share.getClass());
        share.findViewById(R.id.iv_more).performClick();
        settle();
        assertNotNull(sent().getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
