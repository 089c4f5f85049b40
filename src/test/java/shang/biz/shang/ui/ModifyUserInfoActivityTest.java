/*
 * Tests the profile screen and the nickname, password and avatar changes it starts, plus the
 * sampling helper that shrinks pictures. A screen is opened by taking the intent the previous
 * screen started and building that activity from it, so its extras arrive as in the app. Changes
 * are committed with the commit menu item. The tests then compare the fields' errors and check
 * what the server's account map holds.
 */
package shang.biz.shang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import shang.biz.shang.AppTestBase;
import shang.biz.shang.R;
import shang.biz.shang.util.ImageCompressUtil;
import shang.biz.shang.util.SharePreUtil;

public class ModifyUserInfoActivityTest extends AppTestBase {

    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // Requires the next started activity to be cls, then builds it from that intent through
        // resume.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * One text fills the nickname field, and two fill the password and confirmation fields. It
     * returns each field's error followed by ";", so a field without an error gives "null;" and a
     * valid nickname yields "null;".
     */
    private static String commit(BaseActivity screen, String... texts) {
        int[] ids = {R.id.EditText_modify_psw, R.id.EditText_modify_psw_ok};
        EditText[] fields = new EditText[texts.length];
        for (int i = 0; i < texts.length; i++) {
            // The ids array is only indexed when there are two texts, so it never goes past index
            // 1.
            fields[i] = screen.findViewById(texts.length == 1 ? R.id.EditText_modify_nick : ids[i]);
            fields[i].setText(texts[i]);
        }
        shadowOf(screen).clickMenuItem(R.id.action_commit);
        StringBuilder errors = new StringBuilder();
        for (EditText f : fields) errors.append(f.getError()).append(';');
        return errors.toString();
    }

    private File picture(String name, int width, int height) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank ARGB_8888 bitmap written as PNG, so decoders see the given width and height.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void profileShowsTheNicknameAndANewOneIsSavedAndShownBack() throws Exception {
        logIn("alice", "secret1");
        ActivityController<ModifyUserInfoActivity> shown = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup();
        ModifyUserInfoActivity profile = shown.get();
        TextView nick = profile.findViewById(R.id.userNick);
        assertEquals("Alice", nick.getText().toString());

        profile.findViewById(R.id.modify_nick).performClick();
        ModifyNickActivity nickScreen = open(profile, ModifyNickActivity.class);
        // The profile is stopped before the commit and resumed after it, so the new nickname must
        // be loaded on return, not only at create.
        shown.pause().stop();
        assertEquals("null;", commit(nickScreen, "Alicia"));
        waitUntil(nickScreen::isFinishing);
        // The server must hold the new nickname under nice_name once the nickname screen finishes.
        assertEquals("Alicia", server.account("alice").get("nice_name"));
        shown.restart().start().resume();
        assertEquals("Alicia", nick.getText().toString());
    }

    @Test
    public void aValidPasswordIsChangedAndTheScreenCloses() throws Exception {
        logIn("bob", "secret2");
        ModifyUserInfoActivity profile = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
        profile.findViewById(R.id.modify_psw).performClick();
        ModifyPswActivity psw = open(profile, ModifyPswActivity.class);
        assertEquals("null;null;", commit(psw, "newpass", "newpass"));
        waitUntil(psw::isFinishing);
        assertEquals("newpass", server.account("bob").get("password"));
        // A second login with the new password must succeed against the server.
        logIn("bob", "newpass");
    }

    @Test
    public void aPickedPictureIsCompressedUploadedAndSavedAsTheAvatar() throws Exception {
        logIn("alice", "secret1");
        ModifyUserInfoActivity profile = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
        profile.findViewById(R.id.modify_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        // The same request code 10607 as image picking on the main screen.
        assertEquals(10607, pick.requestCode);
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(picture("photo.png", 1000, 1700).getPath()));
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", picked));
        SharePreUtil prefs = SharePreUtil.getInstance(app);
        waitUntil(() -> !prefs.getAvatar().isEmpty());
        assertEquals(prefs.getAvatar(), server.account("alice").get("avatar"));
        byte[] stored = server.storedFile(prefs.getAvatar());
        Bitmap uploaded = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // The 1000x1700 picture must arrive as 500x850, half in each dimension.
        assertEquals(500, uploaded.getWidth());
        assertEquals(850, uploaded.getHeight());

        assertShowsTheUploadedAvatar(profile);
        // A freshly built profile must show it too, so the avatar comes from the stored value and
        // not only from the upload result.
        assertShowsTheUploadedAvatar(Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get());
    }

    /** The image loader replaces the layout's square placeholder with the tall picture fetched from the server's files. */
    private static void assertShowsTheUploadedAvatar(ModifyUserInfoActivity profile) throws Exception {
        waitUntil(() -> {
            Drawable shown = profile.image.getDrawable();
            return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getHeight() > ((BitmapDrawable) shown).getBitmap().getWidth();
        });
    }

    @Test
    public void wrongInputShowsTheFieldErrorsAndSendsNothing() throws Exception {
        logIn("alice", "secret1");
        String required = app.getString(R.string.error_field_required);
        String tooShort = app.getString(R.string.error_invalid_password);
        ModifyNickActivity nickScreen = Robolectric.buildActivity(ModifyNickActivity.class).setup().get();
        // Empty input gets the required error on the nickname field.
        assertEquals(required + ";", commit(nickScreen, ""));
        ModifyPswActivity psw = Robolectric.buildActivity(ModifyPswActivity.class).setup().get();
        assertEquals(required + ";" + required + ";", commit(psw, "", ""));
        // Four characters get the too-short error on both password fields. Five characters that
        // differ leave the first field clear and put the not-equal error on the confirmation.
        assertEquals(tooShort + ";" + tooShort + ";", commit(psw, "abcd", "abcd"));
        assertEquals("null;" + app.getString(R.string.error_isnot_equal_password) + ";", commit(psw, "abcde", "abcdf"));
        // Waits a fixed half second so a late request or toast would have time to appear. After
        // that there must be no toast, no finishing screen and an unchanged password.
        long end = System.nanoTime() + 500_000_000L;
        waitUntil(() -> System.nanoTime() > end);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(nickScreen.isFinishing() || psw.isFinishing());
        assertEquals("secret1", server.account("alice").get("password"));
    }

    private String sampled(int width, int height) throws Exception {
        // Asks the helper for at least 48x80 and returns the decoded size as "widthxheight".
        Bitmap b = ImageCompressUtil.decodeSampledBitmapFromFile(picture("s.png", width, height).getPath(), 48, 80);
        return b.getWidth() + "x" + b.getHeight();
    }

    @Test
    public void picturesAreSampledDownByPowersOfTwoToNoLessThanTheAskedSize() throws Exception {
        // 96x160 halves to exactly 48x80. For 95x160 a halved width of 47 would fall below 48, and
        // for 96x159 a halved height of 79 would fall below 80, so both keep full size. For
        // 200x400 a factor of 4 gives 50x100, while 8 would give 25x50, which is too small.
        assertEquals("48x80", sampled(96, 160));
        assertEquals("95x160", sampled(95, 160));
        assertEquals("96x159", sampled(96, 159));
        assertEquals("50x100", sampled(200, 400));
    }
}
