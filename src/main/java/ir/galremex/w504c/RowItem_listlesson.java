package ir.galremex.w504c;

/** One row of les_list: lesson id, title and video size (which no row shows). */
public class RowItem_listlesson {

    private final String picitem;
    private final String title;

    public RowItem_listlesson(String picitem, String title, String sizeVideo) {
        this.picitem = picitem;
        this.title = title;
    }

    public String getPicitem() {
        return picitem;
    }

    /** The text a list row shows. */
    @Override
    public String toString() {
        return title;
    }
}
