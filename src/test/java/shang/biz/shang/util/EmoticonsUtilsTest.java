/*
 * Robolectric tests for the emoticon helpers. They start the main activity and check that the
 * emoticon database holds a single emoji set, which the full and simple keyboard builders both
 * hand out along with two "more" panel buttons. They also check that face tags in text become
 * image spans, that the recorder keeps and deletes files in the cache dir, and how ParseData
 * filters entry strings. startMain is shared: each call builds a new activity and returns only
 * once Utils.isInitDb reports the database filled.
 */
package shang.biz.shang.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ImageSpan;

import com.keyboard.bean.EmoticonBean;
import com.keyboard.bean.EmoticonSetBean;
import com.keyboard.utils.EmoticonsKeyboardBuilder;
import com.keyboard.utils.Utils;
import com.keyboard.utils.imageloader.ImageBase.Scheme;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import shang.biz.shang.AppTestBase;
import shang.biz.shang.ui.MainActivity;
import shang.biz.shang.view.EmoticonsEditText;
import shang.biz.shang.view.FaceTextUtils;

public class EmoticonsUtilsTest extends AppTestBase {

    /**
     * Returning only after the init flag is set lets callers read the stored sets without racing
     * the activity's database fill.
     */
    private MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> Utils.isInitDb(app));
        return main;
    }

    /**
     * Expects exactly one set named emoji with 100 faces, checking the first, the 90th (index 89)
     * and the last entry.
     */
    private static void assertEmojiSet(List<EmoticonSetBean> sets) {
        assertEquals(1, sets.size());
        assertEquals("emoji", sets.get(0).getName());
        List<EmoticonBean> faces = sets.get(0).getEmoticonList();
        assertEquals(100, faces.size());
        assertEquals("[微笑]", faces.get(0).getContent());
        assertEquals("drawable://chat_eface_01", faces.get(0).getIconUri());
        assertEquals("[OK]", faces.get(89).getContent());
        assertEquals("[投降]", faces.get(99).getContent());
        assertEquals("drawable://chat_eface_100", faces.get(99).getIconUri());
    }

    @Test
    public void mainActivityStoresTheEmojiSetOnce() throws Exception {
        startMain();
        assertEmojiSet(EmoticonsUtils.getBuilder(app).builder.getEmoticonSetBeanList());
        // The init flag is already set, so this second start returns at once; the 300 ms pause
        // gives a duplicate insert time to happen before the set count is checked again.
        startMain();
        Thread.sleep(300);
        assertEmojiSet(EmoticonsUtils.getBuilder(app).builder.getEmoticonSetBeanList());
    }

    @Test
    public void buildersHoldTheEmojiSetAndTheAppButtons() throws Exception {
        MainActivity main = startMain();
        // Both builders must expose the same emoji set and two app buttons; the second one, at
        // index 1, is the photo button with id 1.
        for (EmoticonsKeyboardBuilder b : new EmoticonsKeyboardBuilder[]{
                EmoticonsUtils.getBuilder(main), EmoticonsUtils.getSimpleBuilder(main)}) {
            assertEmojiSet(b.builder.getEmoticonSetBeanList());
            List<?> apps = b.builder.getAppBeanList();
            assertEquals(2, apps.size());
            AppBean photo = (AppBean) apps.get(1);
            assertEquals(1, photo.getId());
            assertEquals("拍照", photo.getFuncName());
            assertEquals("drawable://ic_launcher", photo.getIcon());
        }
    }

    /**
     * Indices: "a" 0, "[微笑]" 1–4, "b" 5, "[OK]" 6–9, "[微笑]" 10–13, "c" 14, "[未知]" 15–18, then the
     * surrogate pair 19–20.
     */
    static final String FACES = "a[微笑]b[OK][微笑]c[未知]\uD83D\uDE04";

    private static void assertFaces(CharSequence text) {
        String s = FACES;
        assertEquals(s, text.toString());
        Spanned spanned = (Spanned) text;
        ImageSpan[] spans = spanned.getSpans(0, s.length(), ImageSpan.class);
        // Only the three known tags get spans, starting at 1, 6 and 10, and the last one ends at
        // 14; "[未知]" and the emoji character stay plain text.
        assertEquals(3, spans.length);
        assertEquals(1, spanned.getSpanStart(spans[0]));
        assertEquals(6, spanned.getSpanStart(spans[1]));
        assertEquals(10, spanned.getSpanStart(spans[2]));
        assertEquals(14, spanned.getSpanEnd(spans[2]));
    }

    @Test
    public void knownFacesBecomeImages() throws Exception {
        // Checks the static converter first, then that EmoticonsEditText.setText applies the same
        // conversion.
        assertFaces(FaceTextUtils.toSpannableString(app, FACES));
        EmoticonsEditText edit = new EmoticonsEditText(startMain());
        edit.setText(FACES);
        assertFaces(edit.getText());
    }

    @Test
    public void recordsIntoTheCacheDir() throws Exception {
        RecordManager recorder = RecordManager.getInstance(app);
        recorder.startRecording();
        assertTrue(recorder.isRecording());
        File[] files = app.getCacheDir().listFiles();
        // Assumes the cache dir is empty before the test, so the single file is the one this start
        // created.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".mp3"));
        // Backdating startTime by 2500 ms makes stopRecording report about 2.5, within 0.1.
        ReflectionHelpers.setField(recorder, "startTime", System.currentTimeMillis() - 2500);
        assertEquals(2.5f, recorder.stopRecording(), 0.1f);
        assertFalse(recorder.isRecording());
        assertTrue(files[0].exists());

        Thread.sleep(5);
        recorder.startRecording();
        Thread.sleep(5);
        recorder.startRecording();
        assertTrue(recorder.isRecording());
        // Each start creates a new file even while already recording: the stopped first file plus
        // one per start gives three.
        assertEquals(3, app.getCacheDir().listFiles().length);
        // Only one decibel thread may be alive after the restart.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof RecordManager.ObtainDecibelThread).count() == 1);
        recorder.cancelRecording();
        assertFalse(recorder.isRecording());
        assertTrue(files[0].exists());
        // Cancelling deletes one file, so the count drops from 3 to 2, while the stopped first
        // recording survives.
        assertEquals(2, app.getCacheDir().listFiles().length);
    }

    @Test
    public void parseDataSkipsMalformedEntries() {
        // Only entries with exactly two comma parts are kept: "", null, "a.png" and
        // "a.png,[x],[y]" are dropped. " my.face.png,[z] " is trimmed and loses only its last
        // extension, giving my.face. Each kept bean gets event type 7.
        ArrayList<EmoticonBean> beans = EmoticonsUtils.ParseData(new String[]{
                "", null, "a.png", "a.png,[x],[y]", " my.face.png,[z] ", "plain,[p]"}, 7, Scheme.DRAWABLE);
        assertEquals(2, beans.size());
        assertEquals("drawable://my.face", beans.get(0).getIconUri());
        assertEquals("[z]", beans.get(0).getContent());
        assertEquals(7, beans.get(0).getEventType());
        assertEquals("drawable://plain", beans.get(1).getIconUri());
        assertEquals("file://a.png", EmoticonsUtils.ParseData(new String[]{"a.png,[x]"}, 0, Scheme.FILE).get(0).getIconUri());
        assertNull(EmoticonsUtils.ParseData(null, 0, Scheme.DRAWABLE));
    }
}
