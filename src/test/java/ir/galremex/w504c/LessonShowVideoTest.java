/*
 * Each test goes through AppHost.launch, so it first passes the launcher's database copy, then
 * acts only through views, dialogs, toasts and started intents. Two kinds of state outlive a test
 * in this JVM and are reset after each one: the static player fields in JZMediaManager and Jzvd,
 * and the lesson files under the app's v504 folder. Robolectric's default connectivity stays as it
 * is unless a test changes it, and that default is what lets lesson 1 stream at once.
 */
package ir.galremex.w504c;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import mediaserver.MediaServer;

/** Each job of the lesson screen, started from the app's launcher, as a user with no activation code. */
@RunWith(RobolectricTestRunner.class)
public class LessonShowVideoTest {

    /**
     * The screen saves the lesson 1 and lesson 5 downloads at these paths, and the tests read and
     * delete these exact paths, so the screen's download folder and file names must stay in step
     * with them.
     */
    static final File LESSON1_FILE = new File("/data/data/ir.galremex.w504c/v504/vl01");
    static final File LESSON5_FILE = new File("/data/data/ir.galremex.w504c/v504/vl05");

    @After
    public void cleanUp() {
        // Stops playback and clears the static player state, which would otherwise carry a playing
        // source into the next test.
        Jzvd.releaseAllVideos();
        LESSON1_FILE.delete();
        LESSON5_FILE.delete();
        // Files go first, then the v504 folder, then its parent, because File.delete removes only
        // empty folders; a folder that still holds other files just stays.
        LESSON1_FILE.getParentFile().delete();
        LESSON1_FILE.getParentFile().getParentFile().delete();
    }

    @Test
    public void opensLessonOneWithListAndStreamingVideo() throws Exception {
        LessonShow_video screen = AppHost.launch().get();

        assertEquals("درس اول", text(screen, R.id.textview_title_less_video));
        ListView lessons = screen.findViewById(R.id.listview_lesson_video);
        // The eight rows come from les_list, and getItem(5) is zero-based, so it gives the sixth
        // lesson's title.
        assertEquals(8, lessons.getAdapter().getCount());
        assertEquals("درس ششم", lessons.getAdapter().getItem(5).toString());
        // Lesson id 1 maps to the server path android-file/w504/L01, which MediaServer serves from
        // its files folder.
        assertEquals("http://media.example/android-file/w504/L01", JZMediaManager.getDataSource());
        // This is already true because AppHost gives every source a 60000 ms length and open()
        // idles the main looper, which runs the prepared callback that starts the player.
        assertTrue(JZMediaManager.isPlaying());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_playVideo).getVisibility());
    }

    @Test
    public void playButtonAsksForNetworkThenStreams() throws Exception {
        // The mobile network goes down before launch, so the screen opens with the play button
        // instead of starting a stream.
        setNetwork(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        LessonShow_video screen = AppHost.launch().get();
        View play = screen.findViewById(R.id.btn_playVideo);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.jz_video).getVisibility());

        play.performClick();
        assertEquals("شما به اینترنت وصل نیستید.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(JZMediaManager.getDataSource());

        setNetwork(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        play.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, play.getVisibility());
        assertTrue(JZMediaManager.isPlaying());
    }

    @Test
    public void wifiOnlyTabletOpensAndAsksForNetworkThenStreams() throws Exception {
        // With no mobile NetworkInfo, getNetworkInfo(TYPE_MOBILE) returns null, as on a device
        // with no mobile radio, and the launch shows that the screen copes with that null.
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        LessonShow_video screen = AppHost.launch().get();
        View play = screen.findViewById(R.id.btn_playVideo);
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick();
        assertEquals("شما به اینترنت وصل نیستید.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Now only wifi is connected, so the screen must look beyond the mobile network before it
        // allows the stream.
        setNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        play.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(JZMediaManager.isPlaying());
    }

    @Test
    public void downloadSavesTheVideoThenPlaysIt() throws Exception {
        LessonShow_video screen = AppHost.launch().get();
        screen.findViewById(R.id.img_btn_video_download).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // The toast is the only sign of success; waitFor keeps idling the looper so the background
        // thread's post gets delivered.
        waitFor(() -> "دریافت با موفقیت انجام شد.".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(Files.readAllBytes(MediaServer.ROOT.resolve("android-file/w504/L01")),
                Files.readAllBytes(LESSON1_FILE.toPath()));
        assertEquals(LESSON1_FILE.getPath(), JZMediaManager.getDataSource());
        assertTrue(JZMediaManager.isPlaying());
    }

    @Test
    public void downloadTheServerLacksGivesErrorAndLeavesNoFile() throws Exception {
        LessonShow_video lesson1 = AppHost.launch().get();
        ListView lessons = lesson1.findViewById(R.id.listview_lesson_video);
        // Position 4 is the fifth lesson, the last one a free user may open, so this starts a new
        // screen rather than offering an upgrade.
        lessons.performItemClick(null, 4, 4);
        LessonShow_video lesson5 = AppHost.open(shadowOf(lesson1).getNextStartedActivity()).get();
        assertEquals("درس پنجم", text(lesson5, R.id.textview_title_less_video));

        lesson5.findViewById(R.id.img_btn_video_download).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("خطا در دانلود Server returned HTTP 404"));
        // A failed download must leave no partial file, since a present file makes the screen play
        // from disk and refuse to download again.
        assertFalse(LESSON5_FILE.exists());
    }

    @Test
    public void cancelledDownloadStopsAndIsDeleted() throws Exception {
        LessonShow_video screen = AppHost.launch().get();
        CountDownLatch busy = new CountDownLatch(1);
        // The serial executor runs one task at a time, so the download cannot begin until the
        // latch opens, and the cancel below always comes before any transfer.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> awaitQuietly(busy)); // holds the download in its queue
        screen.findViewById(R.id.img_btn_video_download).performClick();
        writeLesson1File(); // what a download under way has written

        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        busy.countDown();
        // The pause gives the released background task time to end before the looper runs what it
        // posted.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();

        assertFalse(progress.isShowing());
        assertFalse(LESSON1_FILE.exists());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadedVideoPlaysFromDiskAndIsNotFetchedAgain() throws Exception {
        // Three bytes are enough, because AppHost's media info accepts any source, so the file
        // need not be a real video.
        writeLesson1File();
        LessonShow_video screen = AppHost.launch().get();
        assertEquals(LESSON1_FILE.getPath(), JZMediaManager.getDataSource());
        assertTrue(JZMediaManager.isPlaying());

        screen.findViewById(R.id.img_btn_video_download).performClick();
        assertEquals("شما قبلاً این ویدئو را دانلود کرده اید.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void fullscreenWhilePlayingAndBackLeavesItFirst() throws Exception {
        LessonShow_video screen = AppHost.launch().get();
        View player = screen.findViewById(R.id.jz_video);
        Object layout = player.getParent();

        screen.findViewById(R.id.btn_fullscreen).performClick();
        assertSame(screen.findViewById(android.R.id.content), player.getParent());

        screen.onBackPressed();
        assertSame(layout, player.getParent());
        // The first back only puts the player back into its layout, and the second back reaches
        // the activity and finishes it.
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void vocabularyPausesListsDecryptedWordsAndResumes() throws Exception {
        LessonShow_video screen = AppHost.launch().get();
        screen.findViewById(R.id.btn_linlay_voclesson).performClick();
        ShadowLooper.idleMainLooper();
        // Opening the vocabulary pauses the video; the looper idle above lets that take effect.
        assertFalse(JZMediaManager.isPlaying());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("واژگان درس اول", ((TextView) dialog.findViewById(R.id.textview_vocabulary_dialogtitle)).getText().toString());
        ListView words = dialog.findViewById(R.id.listview_vocabularylesson);
        // Lesson 1 has six words, and each row joins the English word and its phonetic with three
        // spaces, as RowItem_DictionaryPack.toString builds it.
        assertEquals(6, words.getAdapter().getCount());
        assertEquals("abandon   /əˈbændən/", ((TextView) words.getChildAt(0)).getText().toString());

        // Tapping a word shows its Persian meaning in a Snackbar inside the dialog, which is found
        // there by the material snackbar_text id.
        words.performItemClick(words.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        TextView snackbar = dialog.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("ترک کردن", snackbar.getText().toString());

        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(JZMediaManager.isPlaying());
    }

    @Test
    public void quizOpensForTheSameLesson() throws Exception {
        LessonShow_video screen = AppHost.launch().get();
        screen.findViewById(R.id.btn_linlay_quizlesson).performClick();
        Intent quiz = shadowOf(screen).getNextStartedActivity();
        assertEquals(lesson_quiz.class.getName(), quiz.getComponent().getClassName());
        assertEquals("1", quiz.getStringExtra("idless"));
    }

    @Test
    public void pauseAndBackReleaseTheVideo() throws Exception {
        AppHost.launch().pause();
        assertNull(JZMediaManager.getDataSource());

        LessonShow_video screen = AppHost.launch().get();
        assertTrue(JZMediaManager.isPlaying());
        screen.findViewById(R.id.btn_back).performClick();
        assertNull(JZMediaManager.getDataSource());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void freeUserOpensFirstFiveLessonsAndIsOfferedUpgradeFromSixth() throws Exception {
        LessonShow_video screen = AppHost.launch().get();
        ListView lessons = screen.findViewById(R.id.listview_lesson_video);

        // Position 5, the sixth lesson, is the first locked one for a user with no activation
        // code.
        lessons.performItemClick(null, 5, 5);
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.upgrade_use_message), shadowOf(upgrade).getMessage());
        upgrade.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Upgrade_User.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(screen.isFinishing());

        lessons.performItemClick(null, 1, 1);
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LessonShow_video.class.getName(), next.getComponent().getClassName());
        assertEquals("درس دوم", text(AppHost.open(next).get(), R.id.textview_title_less_video));
    }

    private static String text(LessonShow_video screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void setNetwork(int type, NetworkInfo.State state) {
        shadowOf(connectivity().getNetworkInfo(type)).setConnectionStatus(state);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void writeLesson1File() throws IOException {
        LESSON1_FILE.getParentFile().mkdirs();
        Files.write(LESSON1_FILE.toPath(), new byte[] {1, 2, 3});
    }

    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Puts the interrupt flag back so the interruption is not lost, and the lambda needs
            // no checked exception.
            Thread.currentThread().interrupt();
        }
    }

    /** Lets the download's background thread work, running what it posts to the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds; each round idles the main looper so that
        // toasts and callbacks posted by the background thread run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
