package com.dytiantang.one;

import static com.dytiantang.one.LaunchApp.run;
import static com.dytiantang.one.LaunchApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.module.FragmentMine;
import com.galvivo.module.personal.ActivityAccountManager;
import com.galvivo.module.personal.ActivityLogin;
import com.galvivo.module.personal.ActivityMiniEditor;
import com.galvivo.module.personal.AvatarSelectorActivity;
import com.galvivo.module.personal.ScanActivity;
import com.galvivo.module.personal.UserInfoActivity;
import com.galvivo.user.UserBindActivity;
import com.galvivo.user.UserLoginActivity;
import com.galvivo.user.UserProvider;
import com.galvivo.user.UserRegisterActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import permission.PermissionChecker;

/**
 * The account jobs, each from the main tabs as a user goes, against the API stand-in (one
 * for the whole run: a job that changes a user works on one of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    static String api;
    /** What the app's process printed (the stand-in's log among it), for the SMS code. */
    final ByteArrayOutputStream log = new ByteArrayOutputStream();
    PrintStream out;
    Activity main;
    View mine;

    @BeforeClass
    public static void startServer() {
        LaunchApp.startServer();
        api = LaunchApp.serverUrl();
    }

    @Before
    public void start() throws Exception {
        out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                log.write(b);
            }
        }, true));
        main = run();
        mine = tab("f1");
    }

    @After
    public void stop() {
        System.setOut(out);
    }

    /** Clicks a main tab and returns the Mine page's view. */
    View tab(String tag) throws Exception {
        ViewGroup bar = main.findViewById(R.id.main_tab_container);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (tag.equals(bar.getChildAt(i).getTag())) bar.getChildAt(i).performClick();
        }
        settle();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMine && f.isVisible()) return f.getView();
        }
        throw new AssertionError("no Mine page");
    }

    static <T extends Activity> T open(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(from.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return activity;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) throws Exception {
        click(a.getWindow().getDecorView(), id);
    }

    static void click(View v, int id) throws Exception {
        v.findViewById(id).performClick();
        settle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The first view of this class (with this text, when given) under root. */
    static <T extends View> T find(View root, Class<T> cls, String text) {
        if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the dialog showing now; its confirm button is clicked when confirm. */
    static String dialog(boolean confirm) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View v = dialog.getWindow().getDecorView();
        String message = text(v, R.id.tv_message);
        if (confirm) click(v, R.id.btn_dialog_positive);
        return message;
    }

    /** Mine's header opens the login screen (when logged out); logs in there. */
    void login(String name, String password) throws Exception {
        click(mine, R.id.layout_info);
        UserLoginActivity login = open(main, UserLoginActivity.class);
        type(login, R.id.usernameInput, name);
        type(login, R.id.passwordInput, password);
        click(login, R.id.loginButton);
    }

    /** Mine's settings icon opens the settings page. */
    Activity settings() throws Exception {
        click(mine, R.id.iv_setting);
        return open(main, CommonFragmentActivity.class);
    }

    static String get(String path, String token) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(api + path).openConnection();
        if (token != null) c.setRequestProperty("token", token);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A user of this test's own, registered on the stand-in as from another device. */
    static void register(String name, String password) throws Exception {
        assertEquals(200, new JSONObject(get("/api/ex/v3/user/register?username=" + name + "&password=" + password, null)).getInt("code"));
    }

    /** Mine's header opens the login screen; a wrong password, then the right one; settings' switch account registers a second user. */
    @Test
    public void loginAndRegister() throws Exception {
        click(mine, R.id.layout_info);
        UserLoginActivity login = open(main, UserLoginActivity.class);
        click(login, R.id.loginButton);
        assertEquals("登录名不能为空", toast());
        type(login, R.id.usernameInput, "demo");
        type(login, R.id.passwordInput, "wrong12");
        click(login, R.id.loginButton);
        assertEquals("用户名或密码错误", toast());
        type(login, R.id.passwordInput, "demo123");
        click(login, R.id.loginButton);
        assertEquals("登录成功！", toast());
        assertTrue(login.isFinishing());
        assertEquals("演示用户", text(mine, R.id.tv_name));

        Activity settings = settings();
        click(settings, R.id.layout_login);
        UserLoginActivity switchLogin = open(settings, UserLoginActivity.class);
        click(switchLogin, R.id.registerLink);
        UserRegisterActivity register = open(switchLogin, UserRegisterActivity.class);
        type(register, R.id.usernameInput, "newbie");
        type(register, R.id.passwordInput, "pass1234");
        type(register, R.id.confirmPasswordInput, "pass1234");
        click(register, R.id.registerLink);
        assertEquals("注册成功！", toast());
        assertEquals(1000, shadowOf(register).getResultCode());
        // the login screen gets the new user's name and password back and logs in with them
        shadowOf(switchLogin).callOnActivityResult(1001, 1000, shadowOf(register).getResultIntent());
        settle();
        assertEquals("登录成功！", toast());
        assertEquals("newbie", UserProvider.getInstance().getUser().getUsername());
        assertEquals("newbie", text(mine, R.id.tv_name));
    }

    /** The login screen's phone link; the code the stand-in printed signs the second user in, a wrong one is refused. */
    @Test
    public void phoneAndSmsCode() throws Exception {
        click(mine, R.id.layout_info);
        UserLoginActivity login = open(main, UserLoginActivity.class);
        click(login, R.id.tv_phone_login);
        ActivityLogin phone = open(login, ActivityLogin.class);
        click(phone, R.id.send_btn);
        assertEquals("手机号码不能为空", toast());
        type(phone, R.id.edit_account, "13800000002");
        click(phone, R.id.send_btn);
        assertEquals("发送成功！", toast());
        Matcher m = Pattern.compile("sms code for 13800000002: (\\d{6})").matcher(log.toString("UTF-8"));
        assertTrue(m.find());
        String code = m.group(1);
        type(phone, R.id.edit_vercode, code.equals("000000") ? "111111" : "000000");
        click(phone, R.id.btn_submit);
        assertEquals("验证码错误", toast());
        type(phone, R.id.edit_vercode, code);
        click(phone, R.id.btn_submit);
        assertEquals("登录成功", toast());
        assertEquals("viewer", UserProvider.getInstance().getUser().getUsername());
        assertEquals("观众", text(mine, R.id.tv_name));
    }

    /** Settings' account row sets a new password; logged out, the old one fails and the new one logs in. */
    @Test
    public void setPassword() throws Exception {
        register("binder", "bind123");
        login("binder", "bind123");
        Activity settings = settings();
        click(settings, R.id.layout_account);
        UserBindActivity bind = open(settings, UserBindActivity.class);
        type(bind, R.id.edit_pass, "newpass1");
        type(bind, R.id.edit_reepass, "newpass2");
        click(bind, R.id.loginButton);
        assertEquals("两次输入的密码不一致！", toast());
        type(bind, R.id.edit_reepass, "newpass1");
        click(bind, R.id.loginButton);
        assertEquals("修改成功！", toast());
        // log out from the settings page
        click(settings, R.id.tv_logout);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_dialog_positive);
        assertFalse(UserProvider.getInstance().isLogin());
        login("binder", "bind123");
        assertEquals("用户名或密码错误", toast());
        login("binder", "newpass1");
        assertEquals("登录成功！", toast());
        assertEquals("binder", text(mine, R.id.tv_name));
    }

    /** The profile page edits the nickname; its avatar row's sheet picks a preset, or a picture, cropped square, uploaded as avatar. */
    @Test
    public void profileAndAvatar() throws Exception {
        register("painter", "paint123");
        login("painter", "paint123");
        click(mine, R.id.layout_info);
        UserInfoActivity info = open(main, UserInfoActivity.class);
        assertEquals("painter", text(info.getWindow().getDecorView(), R.id.tv_username));
        click(info, R.id.tv_nickname);
        ActivityMiniEditor editor = open(info, ActivityMiniEditor.class);
        EditText input = find(editor.getWindow().getDecorView(), EditText.class, null);
        View save = find(editor.getWindow().getDecorView(), TextView.class, "保存");
        input.setText(" ");
        save.performClick();
        settle();
        assertEquals("昵称不能为空", toast());
        input.setText("小明");
        save.performClick();
        settle();
        assertEquals("修改成功！", toast());
        assertEquals("小明", text(info.getWindow().getDecorView(), R.id.tv_nickname));
        assertEquals("小明", text(mine, R.id.tv_name));

        click(info, R.id.ll_avatar);
        ActivityAccountManager sheet = open(info, ActivityAccountManager.class);
        click(sheet, R.id.btn_choice);
        AvatarSelectorActivity selector = open(sheet, AvatarSelectorActivity.class);
        RecyclerView list = selector.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());   // the disabled preset is not offered
        list.getChildAt(1).performClick();
        settle();
        assertEquals("修改成功！", toast());
        assertEquals(api + "/img/preset-dog.png", UserProvider.getInstance().getUserDetail().getAvatar());

        // a 300x200 picture picked from the gallery (reading allowed), cropped square by uCrop, uploaded and made the avatar
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File picture = new File(dir, "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream o = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        click(info, R.id.ll_avatar);
        ActivityAccountManager account = open(info, ActivityAccountManager.class);
        click(account, R.id.btn_upload);
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        account.onRequestPermissionsResult(PermissionChecker.REQUEST_CODE, read, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent cropIntent = shadowOf(account).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, cropIntent).setup().get();
        shadowOf(account).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        settle();
        settle();
        assertEquals("修改成功！", toast());
        String avatar = UserProvider.getInstance().getUserDetail().getAvatar();
        assertTrue(avatar, avatar.startsWith(api + "/api/upload/file?name="));
        try (InputStream in = new URL(avatar).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            // square (the crop), then scaled to the 256 px width the uploader asks for
            assertEquals(Arrays.asList(256, 256), Arrays.asList(uploaded.getWidth(), uploaded.getHeight()));
        }
        // Mine's header loads it (Glide's request on the avatar view)
        Object request = mine.findViewById(R.id.iv_thumb).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(avatar, model.get(request));
    }

    /** Mine refreshes the kept login from the server (getUserInfo), so a change made on another device shows; a login the server ended is logged out. */
    @Test
    public void userRefresh() throws Exception {
        register("roamer", "roam123");
        login("roamer", "roam123");
        // the same user renames itself on another device
        String other = new JSONObject(get("/api/ex/v3/user/login?username=roamer&password=roam123", null)).getJSONObject("data").getJSONObject("user").getString("token");
        get("/api/user/editUser.do?nickname=%E8%BF%9C%E7%AB%AF", other);
        main = run();
        mine = tab("f1");
        assertEquals("远端", text(mine, R.id.tv_name));
        assertEquals("远端", UserProvider.getInstance().getUser().getNickname());
        // a new password set there ends this login (HTTP 401): Mine's refresh handles that failure itself, so the
        // login ends at the first request that leaves it to the app's BaseSubscriber (a QR login authorised)
        get("/api/user/editUser.do?password=roam456", other);
        main = run();
        mine = tab("f1");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(mine, R.id.mine_scan);
        ScanActivity scan = open(main, ScanActivity.class);
        pick(scan, "/navigate/scan/login?code=" + new JSONObject(get("/api/ex/v3/user/authorizeKey", null)).getJSONObject("data").getString("authorizeKey"));
        dialog(true);
        assertFalse(UserProvider.getInstance().isLogin());
        open(main, UserLoginActivity.class);
    }

    /** Mine's scan button; pictures of QR codes authorise a login on another device and exchange points. */
    @Test
    public void scanQrPictures() throws Exception {
        login("collector", "collect123");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(mine, R.id.mine_scan);
        ScanActivity scan = open(main, ScanActivity.class);
        // another device asks for a login key and shows it as a QR code
        String key = new JSONObject(get("/api/ex/v3/user/authorizeKey", null)).getJSONObject("data").getString("authorizeKey");
        pick(scan, "/navigate/scan/login?code=" + key);
        assertEquals(main.getString(R.string.hint_auth_login), dialog(true));
        settle();
        assertEquals("授权登录成功！", dialog(false));
        assertEquals("collector", new JSONObject(get("/api/ex/v3/user/authorizeState?authorizeKey=" + key, null)).getJSONObject("data").getJSONObject("user").getString("username"));
        // the same code a second time is refused
        pick(scan, "/navigate/scan/login?code=" + key);
        dialog(true);
        settle();
        assertEquals("二维码已失效", dialog(false));

        // a shop's code made for another user is refused; the one for this user exchanges 5 of its 30 points
        pick(scan, "/navigate/scan/points-exchange?code=S1&goodsId=1&token=someone-else");
        assertEquals(main.getString(R.string.error_login_info_of_point_exchange), dialog(false));
        pick(scan, "/navigate/scan/points-exchange?code=S1&goodsId=1&token=" + UserProvider.getInstance().getUserToken());
        assertEquals(main.getString(R.string.points_exchange_hint), dialog(true));
        settle();
        assertEquals(main.getString(R.string.success_exchange), dialog(false));
        assertEquals(25, new JSONObject(get("/api/v2/user/getUserInfo", UserProvider.getInstance().getUserToken())).getJSONObject("data").getJSONObject("pointResult").getInt("point"));
    }

    /** The picture of a QR code with this content, picked from the gallery (request 666). */
    static void pick(ScanActivity scan, String content) throws Exception {
        File file = new File(scan.getCacheDir(), "qr" + content.hashCode() + ".png");
        try (FileOutputStream o = new FileOutputStream(file)) {
            qrcode.QrEncoder.encode(content, 1, Color.BLACK, 300, 300).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        Intent data = new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(file.getPath())));
        shadowOf(scan).callOnActivityResult(666, Activity.RESULT_OK, data);
        settle();
    }
}
