/*
 * Shows one lesson's video with a lesson list, a vocabulary dialog and a quiz link, and keeps
 * playback and downloads in step with the lesson id passed in the "idless" extra. onCreate derives
 * the local file name and stream URL from that id, then plays the local file if present, otherwise
 * streams it when a network is up. Picking another lesson restarts this activity through its own
 * intent with a new idless. DownloadTask saves the stream into the app's data folder, drives the
 * shared mProgressDialog, and on success switches the player to the saved file.
 */
package ir.galremex.w504c;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LessonShow_video extends AppCompatActivity {

    String activecode;
    /**
     * Stays null until onCreate decrypts the stored activation code; the lesson-list click handler
     * compares it with "R1" to decide whether lessons past the fifth are open.
     */
    String sec_code = null;
    String DownloadName_file;
    /**
     * Root for saved videos; every read, write and delete uses DOWNLOAD_PATH + "/v504/" +
     * DownloadName_file, so changing it moves all of them together.
     */
    private static String DOWNLOAD_PATH = "/data/data/ir.galremex.w504c";
    Uri videoUri_Online;
    String videoUri_online;

    /**
     * Created in btn_download_videofile before the task runs, then shown, updated and dismissed by
     * DownloadTask on the UI thread.
     */
    public ProgressDialog mProgressDialog;

    ListView simpleList;
    List<RowItem_listlesson> rowItems;

    LinearLayout  btn_linlay_quizlesson,btn_linlay_voclesson;
    VideoView videoView;

    RelativeLayout rellay_video_off;
    JzvdStd jzvdStd;
    ImageView btnVideoPlay;
    String idless;
    TextView textview_title_less_video;

    ImageView img_btn_video_download;
    File savefile;
    boolean isfullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lesson_show_video);

        View viewRoot = this.findViewById(android.R.id.content);
        viewRoot.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        // idless must be a numeric string: Integer.parseInt on it below throws if the extra is
        // missing or not a number.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            idless = extras.getString("idless");
        }

        SharedPreferences prfs = getSharedPreferences("regcode", Context.MODE_PRIVATE);
        activecode = prfs.getString("activecode", null);
        SecurityCode sc = new SecurityCode();
        try {
            sec_code = sc.Decrypt(activecode);
        } catch (Exception e) {
            sec_code = e.toString();
        }

        isfullscreen = true;

        btn_linlay_quizlesson = findViewById(R.id.btn_linlay_quizlesson);
        btn_linlay_voclesson = findViewById(R.id.btn_linlay_voclesson);
        img_btn_video_download = findViewById(R.id.img_btn_video_download);

        textview_title_less_video = findViewById(R.id.textview_title_less_video);
        // Runs before the parseInt check below, but binddata_titlelesson catches its own failures
        // and gives an empty title.
        textview_title_less_video.setText(binddata_titlelesson(idless));

        btnVideoPlay = findViewById(R.id.btn_playVideo);
        jzvdStd = findViewById(R.id.jz_video);
        // Ids below 10 get a zero pad so names stay two digits: idless "7" gives file "vl07" and
        // URL ending "L07", while "12" gives "vl12" and "L12".
        if (Integer.parseInt(idless) < 10) {
            DownloadName_file = "vl0" + idless.trim();
            videoUri_Online = Uri.parse("http://media.example/android-file/w504/L0" + idless.trim());
            videoUri_online = "http://media.example/android-file/w504/L0" + idless.trim();
        } else {
            DownloadName_file = "vl" + idless.trim();
            videoUri_Online = Uri.parse("http://media.example/android-file/w504/L" + idless.trim());
            videoUri_online = "http://media.example/android-file/w504/L" + idless.trim();
        }
        savefile = new File(DOWNLOAD_PATH + "/v504/" + DownloadName_file);
        // A saved copy wins over streaming, and the download icon changes to show the lesson is
        // already stored.
        if (savefile.exists()) {
            img_btn_video_download.setImageResource(R.drawable.icon_quiz_correct);
            jzvdStd.setUp(DOWNLOAD_PATH + "/v504/" + DownloadName_file, "", 0);

            btnVideoPlay.setVisibility(View.GONE);
            jzvdStd.setVisibility(View.VISIBLE);
            jzvdStd.startVideo();
        } else {
            img_btn_video_download.setImageResource(R.drawable.icon_download_dlm);

            // The check without a dialog is used here, so opening the screen offline only shows
            // the play button without a popup.
            if (isInternetOn_no_dialog()) {
                try {
                jzvdStd.setUp(videoUri_online, "", 0);

                btnVideoPlay.setVisibility(View.GONE);
                jzvdStd.setVisibility(View.VISIBLE);
                jzvdStd.startVideo();
                } catch (Exception ex) {
                    btnVideoPlay.setVisibility(View.VISIBLE);
                    jzvdStd.setVisibility(View.GONE);
                    Snackbar.make(viewRoot, getResources().getString(R.string.txt_chkfile_internet), 5000)
                            .show();
                }
            } else {
                btnVideoPlay.setVisibility(View.VISIBLE);
                jzvdStd.setVisibility(View.GONE);
            }
        }

        // Fills the list from every row of les_list, passing columns 0 to 2 in order to
        // RowItem_listlesson; any exception here is swallowed and the list stays empty.
        try {
            SQLiteDatabase db = openOrCreateDatabase("504app.db", Context.MODE_PRIVATE, null);
            Cursor cursor = db.rawQuery("SELECT * FROM les_list", null);
            rowItems = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    RowItem_listlesson item = new RowItem_listlesson(
                            cursor.getString(0)
                            , cursor.getString(1)
                            , cursor.getString(2));
                    rowItems.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            simpleList = findViewById(R.id.listview_lesson_video);
            simpleList.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            Custom_adapter_list_Lesson_video adapter = new Custom_adapter_list_Lesson_video(LessonShow_video.this, R.layout.list_lesson_item_video, rowItems);
            simpleList.setAdapter(adapter);
            //listview item click
            simpleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // When sec_code equals "R1" any row opens; otherwise only positions 0 to 4
                    // open and later ones show the upgrade dialog.
                    if (sec_code.equals("R1")) {
                        // Reuses this activity's own intent with a new idless, finishes, and
                        // starts it again, so onCreate reruns for the chosen lesson.
                        Intent intent = LessonShow_video.this.getIntent();
                        intent.putExtra("idless", rowItems.get(position).getPicitem());
                        LessonShow_video.this.finish();
                        startActivity(intent);
                    } else {
                        if (position > 4) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LessonShow_video.this);
                            builder.setMessage(R.string.upgrade_use_message);
                            builder.setIcon(R.drawable.icon_quiz_incorrect);
                            builder.setCancelable(false);
                            builder.setPositiveButton("فهمیدم", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // The negative button opens Upgrade_User; the positive one only closes
                            // the dialog.
                            builder.setNegativeButton("ارتقاء به کاربر ویژه", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(
                                            LessonShow_video.this,
                                            Upgrade_User.class);
                                    startActivity(intent);
                                }
                            });
                            builder.show();
                        } else {
                            Intent intent = LessonShow_video.this.getIntent();
                            intent.putExtra("idless", rowItems.get(position).getPicitem());
                            LessonShow_video.this.finish();
                            startActivity(intent);
                        }
                    }
                }
            });
        } catch (Exception ex) {

        }
    }

    public void btn_video_fullscreen_click(View view) {
        // Does nothing unless this player is the one currently playing, so fullscreen is never
        // entered on an idle player.
        if (!jzvdStd.isCurrentPlay()) {
            return;
        }
        jzvdStd.startWindowFullscreen();
    }

    public void btn_linlay_voclesson(View view) {
        // Pauses shared playback while the vocabulary dialog is open; a null data source means
        // nothing was set up, so there is nothing to pause.
        if (JZMediaManager.getDataSource() != null) {
            if (JZMediaManager.isPlaying()) {
                JZMediaManager.pause();
            }
        }

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LessonShow_video.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.a_vocabulary_lesson, null);
        builder.setView(dialoglayout);

        TextView textview_lesson = dialoglayout.findViewById(R.id.textview_vocabulary_dialogtitle);
        // The dialog title joins a fixed prefix with the same lesson title shown on the main
        // screen.
        textview_lesson.setText("واژگان " + binddata_titlelesson(idless));

        binddata_voclesson(dialoglayout);

        final android.app.AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing the dialog calls start whenever a source exists, so a video that was
                // already paused also starts playing.
                if (JZMediaManager.getDataSource() != null) {
                    JZMediaManager.start();
                }
            }
        });
        dialog.show();
    }

    public void btn_linlay_quizlesson(View view) {
        Intent intent = new Intent(LessonShow_video.this, lesson_quiz.class);
        intent.putExtra("idless", idless);
        startActivity(intent);
    }

    /**
     * Frees the player before finishing so audio does not keep playing after the screen closes.
     */
    public void imgbtn_back(View view) {
        Jzvd.releaseAllVideos();
        finish();
    }

    /**
     * Always streams the online URL; isInternetOn shows its own offline dialog and this method
     * then does nothing.
     */
    public void btn_VideoPlay(View view) {
        if (isInternetOn()) {
            jzvdStd.setUp(videoUri_online, "", 0);

            btnVideoPlay.setVisibility(View.GONE);
            jzvdStd.setVisibility(View.VISIBLE);
            jzvdStd.startVideo();
        }
    }

    /**
     * Loads the lesson's words from les_new_word into the dialog list, decrypting the second and
     * third columns with Decrypt; errors are shown as a Toast with the exception text.
     */
    private void binddata_voclesson(View view) {
        try {
            SQLiteDatabase db = openOrCreateDatabase("504app.db", Context.MODE_PRIVATE, null);
            Cursor cursor = db.rawQuery("SELECT word_en,word_fa,word_phonetic FROM les_new_word where word_lesson_id =" + Integer.parseInt(idless), null);
            final List<RowItem_DictionaryPack> rowItems = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    RowItem_DictionaryPack item = new RowItem_DictionaryPack(
                            cursor.getString(0),
                            Decrypt(cursor.getString(1), "DB_SECRET_KEY"),
                            Decrypt(cursor.getString(2), "DB_SECRET_KEY"));
                    rowItems.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            ListView mylist = view.findViewById(R.id.listview_vocabularylesson);
            Custom_adapter_DictionaryPack adapter = new Custom_adapter_DictionaryPack(LessonShow_video.this, R.layout.dictionary_pack_item, rowItems);
            mylist.setAdapter(adapter);

            mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // Tapping a word shows that row's getWordFa value in a Snackbar anchored to
                    // the tapped row.
                    Snackbar.make(view, rowItems.get(position).getWordFa(), Snackbar.LENGTH_LONG).show();
                }
            });
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up lesson_title for the lesson in idless; if several rows match the last one wins, and
     * any error or no match gives an empty string.
     */
    private String binddata_titlelesson(String lesson_id) {
        String title_lesson = "";
        try {
            SQLiteDatabase db = openOrCreateDatabase("504app.db", Context.MODE_PRIVATE, null);
            Cursor cursor = db.rawQuery("SELECT lesson_title FROM les_list where lesson_id =" + Integer.parseInt(idless), null);
            String title = "";
            if (cursor.moveToFirst()) {
                do {
                    title = cursor.getString(cursor.getColumnIndex("lesson_title"));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            title_lesson = title;
        } catch (Exception ex) {
        }
        return title_lesson;
    }

    /**
     * Reads lesson_size_video for the lesson in idless and trims it; a missing row or null value
     * makes the trim throw, which is caught and yields an empty string.
     */
    private String binddata_download_size(String lesson_id) {
        String download_size_lesson = "";
        try {
            SQLiteDatabase db = openOrCreateDatabase("504app.db", Context.MODE_PRIVATE, null);
            Cursor cursor = db.rawQuery("SELECT lesson_size_video FROM les_list where lesson_id =" + Integer.parseInt(idless), null);
            String size = "";
            if (cursor.moveToFirst()) {
                do {
                    size = cursor.getString(cursor.getColumnIndex("lesson_size_video"));
                } while (cursor.moveToNext());
            }
            db.close();
            download_size_lesson = size.trim();
        } catch (Exception ex) {
        }
        return download_size_lesson;
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open; otherwise it
        // closes and frees all players.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        // Frees every player whenever the activity leaves the foreground, so returning to it needs
        // a fresh setUp.
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    /**
     * Decodes Message from Base64 and decrypts it with AES/CBC/PKCS5Padding, taking both the key
     * and the IV from the bytes of skey.
     */
    public static String Decrypt(String Message, String skey) throws Exception {
        Cipher c;
        c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        int ivs = 16;
        byte[] iiv = new byte[ivs];

        // The IV is skey's UTF-8 bytes cut or zero padded to 16: a 20 byte key keeps its first 16
        // bytes, a 5 byte key gets 11 trailing zero bytes.
        byte[] jiv = skey.getBytes("UTF-8");
        int vlen = jiv.length;
        if (vlen > iiv.length) {
            vlen = iiv.length;

        }
        System.arraycopy(jiv, 0, iiv, 0, vlen);
        IvParameterSpec IV = new IvParameterSpec(iiv);
        // The AES key is built from skey the same way as the IV, so both hold the same 16 bytes
        // and the key is always AES-128.
        byte[] Key = new byte[16];
        byte[] arrayBytes = skey.getBytes("UTF-8");

        vlen = arrayBytes.length;
        if (vlen > Key.length) {
            vlen = Key.length;

        }
        System.arraycopy(arrayBytes, 0, Key, 0, vlen);
        SecretKeySpec secretKeySpec = new SecretKeySpec(Key, "AES");
        c.init(Cipher.DECRYPT_MODE, secretKeySpec, IV);
        // If doFinal throws, the error is only logged and the result is a string of
        // Message.length() zero chars instead of an exception.
        byte[] XArray = new byte[Message.length()];
        try {

            XArray = c.doFinal(Base64.decode(Message, 0));
        } catch (Exception e) {
            Log.i("Erron in Decryption", e.toString());
        }
        Log.i("Data", new String(XArray, "UTF-8"));
        return new String(XArray, "UTF-8");
    }

    /**
     * Offers a download only when no saved copy exists; an existing file just gets an
     * informational dialog.
     */
    public void btn_download_videofile(View view) {

        if (new File(DOWNLOAD_PATH + "/v504/" + DownloadName_file).exists()) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LessonShow_video.this);
            builder.setMessage("شما قبلاً این ویدئو را دانلود کرده اید.");
            builder.setIcon(R.drawable.icon_quiz_incorrect);
            builder.setCancelable(false);
            builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            try {
                if (isInternetOn()) {
                    // Starts indeterminate because the size is unknown until the server answers;
                    // onProgressUpdate switches it to a 0 to 100 bar.
                    mProgressDialog = new ProgressDialog(this);
                    mProgressDialog.setTitle("دانلود فایل");
                    mProgressDialog.setMessage("در حال دانلود فایل ویدئو ...");
                    mProgressDialog.setIcon(R.drawable.icon504_download48);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mProgressDialog.setCancelable(true);
                    mProgressDialog.setCanceledOnTouchOutside(false);

                    final DownloadTask downloadTask = new DownloadTask(this);
                    // The cancel button stops the task and deletes any partly written file so a
                    // later launch does not treat it as a full download.
                    mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "لغو دانلود", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadTask.cancel(true);
                            String pathfile = DOWNLOAD_PATH + "/v504/" + DownloadName_file;
                            File fileoj = new File(pathfile);
                            if (fileoj.exists()) {
                                fileoj.delete();
                            }
                            dialog.dismiss();
                        }
                    });
                    // execute this when the downloader must be fired
                    downloadTask.execute(videoUri_online);
                    // Back or an outside tap cancels the same way as the button, also removing the
                    // partial file.
                    mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            downloadTask.cancel(true);
                            String pathfile = DOWNLOAD_PATH + "/v504/" + DownloadName_file;
                            File fileoj = new File(pathfile);
                            if (fileoj.exists()) {
                                fileoj.delete();
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                // Any setup failure shows a retry message instead of starting the download.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LessonShow_video.this);
                builder.setMessage("دانلود ویدئو آموزشی با خطا مواجه شده است دوباره سعی کنید");
                builder.setIcon(R.drawable.icon_quiz_incorrect);
                builder.setCancelable(false);
                builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
    }

    // usually, subclasses of AsyncTask are declared inside the activity class.
    // that way, you can easily modify the UI thread from here
    public class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Used for the wake lock and the result Toasts; the task also reads the activity's fields
         * directly as an inner class.
         */
        private Context context;

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

        public DownloadTask(Context context) {
            this.context = context;
        }

        /**
         * Streams sUrl[0] into the lesson file and returns null on success or a text describing
         * the failure, which onPostExecute uses to decide.
         */
        @Override
        protected String doInBackground(String... sUrl) {
            // keep the CPU awake while the file is downloading
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The lock is released in the finally block, so it is freed on success, error and
            // cancel alike.
            PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();

            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                File file = new File(DOWNLOAD_PATH + "/v504");
                // Both branches copy the stream the same way; the first only creates the folder
                // first.
                if (!file.exists()) {
                    file.mkdirs();

                    input = connection.getInputStream();
                    Environment.getExternalStorageDirectory();
                    output = new FileOutputStream(file + "/" + DownloadName_file);

                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    // Reads 4096 bytes at a time until the stream ends, checking for cancel before
                    // each write.
                    while ((count = input.read(data)) != -1) {
                        // allow canceling with back button
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        total += count;
                        // publishing the progress....
                        if (fileLength > 0) // only if total length is known
                            publishProgress((int) (total * 100 / fileLength));
                        output.write(data, 0, count);
                    }
                } else {

                    input = connection.getInputStream();
                    Environment.getExternalStorageDirectory();
                    output = new FileOutputStream(file + "/" + DownloadName_file);

                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // allow canceling with back button
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        total += count;
                        // publishing the progress....
                        if (fileLength > 0) // only if total length is known
                            publishProgress((int) (total * 100 / fileLength));
                        output.write(data, 0, count);
                    }
                }
            } catch (Exception e) {
                // The exception text becomes the result, so onPostExecute deletes the partial file
                // and shows it.
                return e.toString();
            } finally {
                // Closes output first so written data is flushed, then input; close errors are
                // ignored so cleanup still reaches disconnect and the wake lock release.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
                mWakeLock.release();
            }

            // Reaching here means the copy finished without error; a cancelled run also returns
            // null, but AsyncTask then calls onCancelled instead of onPostExecute.
            return null;
        }

        // begin the execution
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        // if we get here, length is known, now set indeterminate to false and set the progress
        @Override
        protected void onProgressUpdate(Integer... progress) {
            // The first update makes the bar determinate with a max of 100; updates only arrive
            // when the server sent a length.
            super.onProgressUpdate(progress);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // A non-null result means failure, so the file is removed and the reason shown; null
            // means success and playback moves to the saved file.
            mProgressDialog.dismiss();
            if (result != null) {
                String pathfile = DOWNLOAD_PATH + "/v504/" + DownloadName_file;
                File fileoj = new File(pathfile);
                if (fileoj.exists()) {
                    fileoj.delete();
                }
                Toast.makeText(context, "خطا در دانلود " + result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "دریافت با موفقیت انجام شد.", Toast.LENGTH_SHORT).show();
                // savefile points to the same path the task wrote, so it now exists and the player
                // switches from the stream to local playback.
                if (savefile.exists()) {
                    jzvdStd.setUp(DOWNLOAD_PATH + "/v504/" + DownloadName_file, "", 0);
                    btnVideoPlay.setVisibility(View.GONE);
                    jzvdStd.setVisibility(View.VISIBLE);
                    jzvdStd.startVideo();
                }
            }
        }
    }

    /**
     * Counts a connected or still-connecting mobile or wifi network as online; otherwise it
     * returns false and shows an offline dialog only when at least one radio reports DISCONNECTED.
     */
    public final boolean isInternetOn() {
        Context context = getBaseContext();
        ConnectivityManager connec =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State mobile = networkState(connec, ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State wifi = networkState(connec, ConnectivityManager.TYPE_WIFI);
        if (mobile == NetworkInfo.State.CONNECTED
                || mobile == NetworkInfo.State.CONNECTING
                || wifi == NetworkInfo.State.CONNECTING
                || wifi == NetworkInfo.State.CONNECTED) {

            // if connected with internet
            return true;
        } else if (mobile == NetworkInfo.State.DISCONNECTED
                || wifi == NetworkInfo.State.DISCONNECTED) {

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setMessage("شما به اینترنت وصل نیستید.");
            builder.setIcon(R.drawable.icon_quiz_incorrect);
            builder.setCancelable(false);
            builder.setPositiveButton("فهمیدم", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();


            return false;
        }
        return false;
    }

    /**
     * Same test as isInternetOn without any dialog, for checks that should stay silent, such as
     * the one run when the screen opens.
     */
    public final boolean isInternetOn_no_dialog() {
        Context context = getBaseContext();
        ConnectivityManager connec =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State mobile = networkState(connec, ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State wifi = networkState(connec, ConnectivityManager.TYPE_WIFI);
        if (mobile == NetworkInfo.State.CONNECTED
                || mobile == NetworkInfo.State.CONNECTING
                || wifi == NetworkInfo.State.CONNECTING
                || wifi == NetworkInfo.State.CONNECTED) {

            // if connected with internet
            return true;
        } else if (mobile == NetworkInfo.State.DISCONNECTED
                || wifi == NetworkInfo.State.DISCONNECTED) {
            return false;
        }
        return false;
    }

    // a device without this radio (a wifi-only tablet has no mobile one) gives no NetworkInfo
    private static NetworkInfo.State networkState(ConnectivityManager connec, int type) {
        NetworkInfo info = connec.getNetworkInfo(type);
        return info == null ? NetworkInfo.State.UNKNOWN : info.getState();
    }

    /**
     * Wraps the base context so Calligraphy can apply its fonts to views inflated by this
     * activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


}
