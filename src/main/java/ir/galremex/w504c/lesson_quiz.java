package ir.galremex.w504c;

import androidx.appcompat.app.AppCompatActivity;

/** The lesson's quiz, opened with extra "idless"; this part of the program gives it no content. */
public class lesson_quiz extends AppCompatActivity {
}
