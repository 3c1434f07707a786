package ir.galremex.w504c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jzvd.JzvdStd;

@RunWith(RobolectricTestRunner.class)
public class LessonShowVideoTest {

    @Test
    public void opensWithTitleListAndPlayer() {
        Intent intent = new Intent().putExtra("idless", "1");
        LessonShow_video activity = Robolectric.buildActivity(LessonShow_video.class, intent).setup().get();

        assertTrue(activity.findViewById(R.id.textview_title_less_video) instanceof TextView);
        assertTrue(activity.findViewById(R.id.listview_lesson_video) instanceof ListView);
        assertTrue(activity.findViewById(R.id.jz_video) instanceof JzvdStd);
    }
}
