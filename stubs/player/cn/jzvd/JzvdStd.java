// Stand-in for the cn.jzvd library's standard player view (see Jzvd): the view that layouts name.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

public class JzvdStd extends Jzvd {

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
