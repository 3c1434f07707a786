package ir.galremex.w504c;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

import mediaserver.MediaServer;

/** The host set-up of a run: the media server stand-in, a MediaPlayer that knows the media, the app's launcher. */
final class AppHost {

    /** Starts the app from its launcher as a user would and returns the lesson screen it opens. */
    static ActivityController<LessonShow_video> launch() throws IOException {
        MediaServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent next = shadowOf(Robolectric.setupActivity(MainActivity.class)).getNextStartedActivity();
        return open(next);
    }

    /** Opens the lesson screen an Intent of the app names, as Android would. */
    static ActivityController<LessonShow_video> open(Intent intent) {
        ActivityController<LessonShow_video> screen = Robolectric.buildActivity(LessonShow_video.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return screen;
    }
}
