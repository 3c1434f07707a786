package ir.galremex.w504c;

/** Reads the activation code kept in prefs "regcode"/"activecode"; "R1" marks a paid user. */
public class SecurityCode {

    public String Decrypt(String activecode) throws Exception {
        return LessonShow_video.Decrypt(activecode, "REG_SECRET_KEY");
    }
}
