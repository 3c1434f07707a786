package ir.galremex.w504c;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** Rows of dictionary_pack_item (a TextView), each showing a word and its phonetic. */
public class Custom_adapter_DictionaryPack extends ArrayAdapter<RowItem_DictionaryPack> {

    public Custom_adapter_DictionaryPack(Context context, int resource, List<RowItem_DictionaryPack> items) {
        super(context, resource, items);
    }
}
