package ir.galremex.w504c;

import androidx.appcompat.app.AppCompatActivity;

/** Where a user upgrades to a paid one; this part of the program gives it no content and it unlocks nothing. */
public class Upgrade_User extends AppCompatActivity {
}
