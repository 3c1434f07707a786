package ir.galremex.w504c;

/** One word of les_new_word: the English word, its Persian meaning and its phonetic. */
public class RowItem_DictionaryPack {

    private final String wordEn;
    private final String wordFa;
    private final String phonetic;

    public RowItem_DictionaryPack(String wordEn, String wordFa, String phonetic) {
        this.wordEn = wordEn;
        this.wordFa = wordFa;
        this.phonetic = phonetic;
    }

    public String getWordFa() {
        return wordFa;
    }

    /** The text a list row shows; the meaning shows on a tap. */
    @Override
    public String toString() {
        return wordEn + "   " + phonetic;
    }
}
