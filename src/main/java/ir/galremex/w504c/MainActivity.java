/*
 * Does the copy on the main thread before startActivity, so the lesson screen opens only once the
 * database file is in place; finish() keeps this screen off the back stack.
 */
package ir.galremex.w504c;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/** The launcher: installs the lesson database 504app.db from the assets when it is absent, then opens lesson 1. */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File db = getDatabasePath("504app.db");
        if (!db.exists()) {
            // Files.copy creates no folders, and on a fresh install the databases folder may not
            // exist yet.
            db.getParentFile().mkdirs();
            try (InputStream in = getAssets().open("504app.db")) {
                Files.copy(in, db.toPath());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        startActivity(new Intent(this, LessonShow_video.class).putExtra("idless", "1"));
        finish();
    }
}
