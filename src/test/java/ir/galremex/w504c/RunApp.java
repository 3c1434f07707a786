/*
 * Launches the app through AppHost as the tests do and prints the lesson screen's state to
 * standard output: its title, each lesson row and the player's state.
 */
package ir.galremex.w504c;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jzvd.JZMediaManager;

/** Starts the app from its launcher under Robolectric and prints what the lesson screen shows (README: Run). */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        LessonShow_video screen = AppHost.launch().get();
        System.out.println("Lesson: " + ((TextView) screen.findViewById(R.id.textview_title_less_video)).getText());
        ListAdapter lessons = ((ListView) screen.findViewById(R.id.listview_lesson_video)).getAdapter();
        System.out.println("Lessons:");
        for (int i = 0; i < lessons.getCount(); i++) {
            // Each row prints through its toString, which gives the lesson's title.
            System.out.println("  " + lessons.getItem(i));
        }
        if (JZMediaManager.isPlaying()) {
            System.out.println("Player: playing " + JZMediaManager.getDataSource());
        } else if (screen.findViewById(R.id.btn_playVideo).getVisibility() == View.VISIBLE) {
            System.out.println("Player: the play button shows");
        }
    }
}
