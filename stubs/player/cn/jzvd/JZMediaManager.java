// Stand-in for the cn.jzvd library's media manager (see Jzvd): answers for the one
// android.media.MediaPlayer that plays.
package cn.jzvd;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * play() builds a MediaPlayer that starts once prepared; before play(), or after release(),
 * pause() and start() throw.
 */
public class JZMediaManager {

    static MediaPlayer mediaPlayer;
    static String dataSource;

    static void play(String source, SurfaceHolder holder) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(source);
        } catch (IOException | RuntimeException e) {
            release();
            throw new IllegalStateException(e);
        }
        dataSource = source;
        mediaPlayer.setDisplay(holder);
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        mediaPlayer.prepareAsync();
    }

    public static Object getDataSource() {
        return dataSource;
    }

    public static boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public static void pause() {
        mediaPlayer.pause();
    }

    public static void start() {
        mediaPlayer.start();
    }

    static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        dataSource = null;
    }
}
