package ir.galremex.w504c;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** Rows of list_lesson_item_video (a TextView), each showing a lesson's title. */
public class Custom_adapter_list_Lesson_video extends ArrayAdapter<RowItem_listlesson> {

    public Custom_adapter_list_Lesson_video(Context context, int resource, List<RowItem_listlesson> items) {
        super(context, resource, items);
    }
}
