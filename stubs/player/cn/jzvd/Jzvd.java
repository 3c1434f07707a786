// Stand-in for the cn.jzvd video player library, which no registry here serves: only the members
// LessonShow_video calls, written from those callers. The playing is handed on to android.media.MediaPlayer
// through JZMediaManager; the picture goes to a SurfaceView inside this view.
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Jzvd extends FrameLayout {

    static Jzvd currentJzvd;
    static Jzvd fullscreenJzvd;

    final SurfaceView surfaceView;
    String url;
    ViewGroup normalParent;
    int normalIndex;
    ViewGroup.LayoutParams normalParams;

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, String title, int screen) {
        this.url = url;
    }

    public void startVideo() {
        releaseAllVideos();
        JZMediaManager.play(url, surfaceView.getHolder());
        currentJzvd = this;
    }

    public boolean isCurrentPlay() {
        return currentJzvd == this;
    }

    /** Moves this view out of its layout onto the whole window; backPress() puts it back. */
    public void startWindowFullscreen() {
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        ViewGroup window = ((Activity) getContext()).findViewById(android.R.id.content);
        window.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullscreenJzvd = this;
    }

    public static boolean backPress() {
        Jzvd jzvd = fullscreenJzvd;
        if (jzvd == null) {
            return false;
        }
        fullscreenJzvd = null;
        ((ViewGroup) jzvd.getParent()).removeView(jzvd);
        jzvd.normalParent.addView(jzvd, jzvd.normalIndex, jzvd.normalParams);
        return true;
    }

    public static void releaseAllVideos() {
        backPress();
        JZMediaManager.release();
        currentJzvd = null;
    }
}
