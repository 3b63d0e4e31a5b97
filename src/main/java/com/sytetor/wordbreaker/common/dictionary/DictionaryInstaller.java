/*
 * Downloads a dictionary's word file and its MD5 checksum file into app storage on an AsyncTask,
 * checks the hash, and reports the outcome to listeners. startDownload resolves four paths from
 * string resources for the chosen dictionary, creates the local folder and starts a DownloadTask,
 * which the shared instance keeps so attach, detach and getProgress can reach it later. The task
 * fetches the MD5 file first and then the dictionary with progress updates. onPostExecute verifies
 * and reports completion or error, while any failure or cancellation goes through onCancelled.
 * ENABLE uses no files at all.
 */
package com.sytetor.wordbreaker.common.dictionary;

import android.content.Context;
import android.os.AsyncTask;

import com.sytetor.wordbreaker.common.R;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class DictionaryInstaller {
    /**
     * Shared instance, created lazily in getInstance.
     */
    private static DictionaryInstaller mInstance = null;

    /**
     * Most recently started task, null until the first non-ENABLE startDownload; while null,
     * attach and detach do nothing and getProgress returns 0.
     */
    private DownloadTask mDownloadTask = null;
    private Dictionary.Dictionaries mDictionary;

    /**
     * A second null check inside the lock keeps two threads that both saw null from each
     * constructing an instance.
     */
    public static DictionaryInstaller getInstance() {
        if (mInstance == null) {
            synchronized (DictionaryInstaller.class) {
                if (mInstance == null) {
                    mInstance = new DictionaryInstaller();
                }
            }
        }

        return mInstance;
    }

    /**
     * Each call builds a new task and overwrites mDownloadTask without cancelling the previous
     * one, so later attach and detach calls reach only the newest task; listener may be null.
     */
    public void startDownload(Context context, Dictionary.Dictionaries dictionary, DictionaryInstallListener listener) {
        mDictionary = dictionary;
        String dictionaryRemotePath;
        String md5RemotePath;
        String dictionaryLocalPath;
        String md5LocalPath;

        // ENABLE completes synchronously on the caller's thread and leaves mDownloadTask
        // untouched.
        if (mDictionary == Dictionary.Dictionaries.ENABLE) {
            // ENABLE needs no download
            if (listener != null) {
                listener.downloadComplete();
            }

            return;
        }

        String localPath = context.getString(R.string.dictionary_local_path);
        File directory = new File(context.getFilesDir(), localPath);
        // Creates filesDir/<dictionary_local_path>, the folder that getDictionaryLocalPath and
        // getMd5LocalPath point into, so FileOutputStream can create the files there; the boolean
        // result is ignored.
        directory.mkdirs();

        dictionaryRemotePath = getDictionaryRemotePath(mDictionary, context);
        md5RemotePath = getMd5RemotePath(mDictionary, context);
        dictionaryLocalPath = getDictionaryLocalPath(mDictionary, context);
        md5LocalPath = getMd5LocalPath(mDictionary, context);

        mDownloadTask = new DownloadTask(
            listener,
            dictionaryRemotePath,
            dictionaryLocalPath,
            md5RemotePath,
            md5LocalPath);
        // doInBackground runs off the main thread, and the progress, post-execute and cancel
        // callbacks run on the main thread.
        mDownloadTask.execute();
    }

    /**
     * Only checks that the local dictionary file exists, not its hash; a file still being written
     * counts too, since downloadFile creates it as soon as it opens the output stream.
     */
    public static boolean isDictonaryInstalled(Dictionary.Dictionaries dictionary, Context context) {
        if (dictionary == Dictionary.Dictionaries.ENABLE) {
            // ENABLE is always treated as installed
            return true;
        }

        File dictionaryFile = new File(getDictionaryLocalPath(dictionary, context));

        return dictionaryFile.exists();
    }

    /**
     * Adds to the current task only; adding the same listener twice makes it receive every
     * callback twice.
     */
    public void attach(DictionaryInstallListener listener) {
        if (mDownloadTask != null) {
            mDownloadTask.attach(listener);
        }
    }

    public void detach(DictionaryInstallListener listener) {
        if (mDownloadTask != null) {
            mDownloadTask.detach(listener);
        }
    }

    public int getProgress() {
        if (mDownloadTask != null) {
            return mDownloadTask.getProgress();
        }

        return 0;
    }

    /**
     * Joins the remote base resource and the dictionary's file name with File.separator; for
     * example, base "B" and name "N" give "B/N" on Android.
     */
    private static String getDictionaryRemotePath(Dictionary.Dictionaries dictionary, Context c) {
        String path = c.getString(R.string.dictionary_remote_path);
        String filename;

        switch (dictionary) {
            case SOWPODS:
                filename = c.getString(R.string.dictionary_sowpods_file_name);
                break;
            case TWL:
                filename = c.getString(R.string.dictionary_twl_file_name);
                break;
            case SPANISH:
                filename = c.getString(R.string.dictionary_spanish_file_name);
                break;
            case DUTCH:
                filename = c.getString(R.string.dictionary_dutch_file_name);
                break;
            case GERMAN:
                filename = c.getString(R.string.dictionary_german_file_name);
                break;
            case FRENCH:
                filename = c.getString(R.string.dictionary_french_file_name);
                break;
            case FRENCH_WWF:
                filename = c.getString(R.string.dictionary_french_wwf_file_name);
                break;
            case ITALIAN:
                filename = c.getString(R.string.dictionary_italian_file_name);
                break;
            case PORTUGUESE:
                filename = c.getString(R.string.dictionary_portuguese_file_name);
                break;
            case PORTUGUESE_WWF:
                filename = c.getString(R.string.dictionary_portuguese_wwf_file_name);
                break;
            // Covers ENABLE and any other value; the empty string later makes new URL throw, which
            // doInBackground turns into an error.
            default:
                // unknown dictionary
                return "";
        }

        return path + File.separator + filename;
    }

    /**
     * Same layout as getDictionaryRemotePath but with the MD5 file names; the cases in all four
     * path methods must stay in step.
     */
    private static String getMd5RemotePath(Dictionary.Dictionaries dictionary, Context c) {
        String path = c.getString(R.string.dictionary_remote_path);
        String filename;

        switch (dictionary) {
            case SOWPODS:
                filename = c.getString(R.string.dictionary_sowpods_md5_file_name);
                break;
            case TWL:
                filename = c.getString(R.string.dictionary_twl_md5_file_name);
                break;
            case SPANISH:
                filename = c.getString(R.string.dictionary_spanish_md5_file_name);
                break;
            case DUTCH:
                filename = c.getString(R.string.dictionary_dutch_md5_file_name);
                break;
            case GERMAN:
                filename = c.getString(R.string.dictionary_german_md5_file_name);
                break;
            case FRENCH:
                filename = c.getString(R.string.dictionary_french_md5_file_name);
                break;
            case FRENCH_WWF:
                filename = c.getString(R.string.dictionary_french_wwf_md5_file_name);
                break;
            case ITALIAN:
                filename = c.getString(R.string.dictionary_italian_md5_file_name);
                break;
            case PORTUGUESE:
                filename = c.getString(R.string.dictionary_portuguese_md5_file_name);
                break;
            case PORTUGUESE_WWF:
                filename = c.getString(R.string.dictionary_portuguese_wwf_md5_file_name);
                break;
            default:
                // unknown dictionary
                return "";
        }

        return path + File.separator + filename;
    }

    public static String getDictionaryLocalPath(Dictionary.Dictionaries dictionary, Context c) {
        String path = c.getFilesDir().getPath();
        String filename;

        String prefix = c.getString(R.string.dictionary_local_path);

        switch (dictionary) {
            case SOWPODS:
                filename = prefix + File.separator + c.getString(R.string.dictionary_sowpods_file_name);
                break;
            case TWL:
                filename = prefix + File.separator + c.getString(R.string.dictionary_twl_file_name);
                break;
            case SPANISH:
                filename = prefix + File.separator + c.getString(R.string.dictionary_spanish_file_name);
                break;
            case DUTCH:
                filename = prefix + File.separator + c.getString(R.string.dictionary_dutch_file_name);
                break;
            case GERMAN:
                filename = prefix + File.separator + c.getString(R.string.dictionary_german_file_name);
                break;
            case FRENCH:
                filename = prefix + File.separator + c.getString(R.string.dictionary_french_file_name);
                break;
            case FRENCH_WWF:
                filename = prefix + File.separator + c.getString(R.string.dictionary_french_wwf_file_name);
                break;
            case ITALIAN:
                filename = prefix + File.separator + c.getString(R.string.dictionary_italian_file_name);
                break;
            case PORTUGUESE:
                filename = prefix + File.separator + c.getString(R.string.dictionary_portuguese_file_name);
                break;
            case PORTUGUESE_WWF:
                filename = prefix + File.separator + c.getString(R.string.dictionary_portuguese_wwf_file_name);
                break;
            default:
                // unknown dictionary
                return "";
        }

        return path + File.separator + filename;
    }

    /**
     * Same as getDictionaryLocalPath but with the MD5 file name, so both files sit in the same
     * folder.
     */
    private static String getMd5LocalPath(Dictionary.Dictionaries dictionary, Context c) {
        String path = c.getFilesDir().getPath();
        String filename;

        String prefix = c.getString(R.string.dictionary_local_path);

        switch (dictionary) {
            case SOWPODS:
                filename = prefix + File.separator + c.getString(R.string.dictionary_sowpods_md5_file_name);
                break;
            case TWL:
                filename = prefix + File.separator + c.getString(R.string.dictionary_twl_md5_file_name);
                break;
            case SPANISH:
                filename = prefix + File.separator + c.getString(R.string.dictionary_spanish_md5_file_name);
                break;
            case DUTCH:
                filename = prefix + File.separator + c.getString(R.string.dictionary_dutch_md5_file_name);
                break;
            case GERMAN:
                filename = prefix + File.separator + c.getString(R.string.dictionary_german_md5_file_name);
                break;
            case FRENCH:
                filename = prefix + File.separator + c.getString(R.string.dictionary_french_md5_file_name);
                break;
            case FRENCH_WWF:
                filename = prefix + File.separator + c.getString(R.string.dictionary_french_wwf_md5_file_name);
                break;
            case ITALIAN:
                filename = prefix + File.separator + c.getString(R.string.dictionary_italian_md5_file_name);
                break;
            case PORTUGUESE:
                filename = prefix + File.separator + c.getString(R.string.dictionary_portuguese_md5_file_name);
                break;
            case PORTUGUESE_WWF:
                filename = prefix + File.separator + c.getString(R.string.dictionary_portuguese_wwf_md5_file_name);
                break;
            default:
                // unknown dictionary
                return "";
        }

        return path + File.separator + filename;
    }

    /**
     * Progress values are percentages of the dictionary download; as an AsyncTask it can be
     * executed only once, so each download needs a new instance.
     */
    static class DownloadTask extends AsyncTask<Void, Integer,
            Void> {
        /**
         * Touched from the main thread by attach, detach and the callbacks; null entries are
         * allowed and skipped when notifying.
         */
        ArrayList<DictionaryInstallListener> mListeners = new ArrayList<>();
        int progress = 0;
        String mFile;
        String mOutputFile;
        String mMd5File;
        String mOutputMd5File;

        /**
         * Set by onError before it cancels, so onCancelled reports an error instead of a user
         * cancel; also set when verification fails.
         */
        boolean mErrorOccured;
        // An installed dictionary is kept if the download fails before its file is reached.
        boolean mDictionaryStarted;

        /**
         * The first listener is attached before any callback can fire.
         */
        DownloadTask(DictionaryInstallListener listener, String remoteFile, String localFile, String remoteMd5File, String localMd5File){
            attach(listener);
            mFile = remoteFile;
            mOutputFile = localFile;
            mMd5File = remoteMd5File;
            mOutputMd5File = localMd5File;
            mErrorOccured = false;
        }

        /**
         * Any exception cancels the task through onError, so AsyncTask runs onCancelled instead of
         * onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                downloadFile(mMd5File, mOutputMd5File, false);
                // Set between the two downloads so onCancelled deletes the dictionary file only
                // once its download has begun.
                mDictionaryStarted = true;
                downloadFile(mFile, mOutputFile, true);
            }
            catch (Exception e) {
                onError();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // progress[0] is the percentage computed in downloadFile.
            for (DictionaryInstallListener listener: mListeners) {
                if (listener != null) {
                    listener.updateProgress(progress[0]);
                }
            }
        }

        /**
         * Runs only if the task was not cancelled, so both files downloaded fully.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {
                // readLine drops the line terminator, so the file's first line must be exactly the
                // 32 lowercase hex characters; uppercase or trailing spaces count as a mismatch.
                String md5FromFile = readMd5FromFile(mOutputMd5File);
                verifyMd5(mOutputFile, md5FromFile);
                new File(mOutputMd5File).delete();

                for (DictionaryInstallListener listener: mListeners) {
                    if (listener != null) {
                        listener.downloadComplete();
                    }
                }
            }
            catch (Exception e) {
                // Removing both files keeps isDictonaryInstalled from reporting a dictionary that
                // failed its check.
                File md5File = new File(mOutputMd5File);
                if (md5File.exists()) {
                    md5File.delete();
                }
                File dictionaryFile = new File(mOutputFile);
                if (dictionaryFile.exists()) {
                    dictionaryFile.delete();
                }
                mErrorOccured = true;
                for (DictionaryInstallListener listener: mListeners) {
                    if (listener != null) {
                        listener.downloadError();
                    }
                }
            }
        }

        /**
         * The MD5 file is always removed, while a dictionary that was already installed survives a
         * failure during the MD5 download.
         */
        @Override
        protected void onCancelled() {
            new File(mOutputMd5File).delete();
            if (mDictionaryStarted) {
                new File(mOutputFile).delete();
            }
            for (DictionaryInstallListener listener: mListeners) {
                if (listener != null) {
                    if (mErrorOccured) {
                        listener.downloadError();
                    }
                    else {
                        listener.downloadCancelled();
                    }
                }
            }
        }

        /**
         * Called from the background thread; the flag is set before cancel so onCancelled sees it.
         */
        protected void onError() {
            mErrorOccured = true;
            cancel(true);
        }

        /**
         * Streams the URL to outputFile in 1 KB chunks; for example, with a content length of
         * 512000, after 256000 bytes it publishes 256000*100/512000 = 50.
         */
        void downloadFile(String fileUri,
                          String outputFile,
                          boolean updateProgress) throws IOException {
            URL url = new URL(fileUri);

            // This connection only supplies the content length; the bytes are read from a second
            // stream that openStream opens on the same URL.
            URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.connect();
            int filesize = connection.getContentLength();

            // this will be useful so that you can show a typical 0-100% progress bar
            long total = 0;

            InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url));
            OutputStream output = new FileOutputStream(outputFile);

            byte data[] = new byte[1024];
            int count;
            while ((count = input.read(data)) != -1) {
                // total is a long so total*100 cannot overflow int for large files.
                total += count;
                // publishing the progress....
                if (updateProgress) {
                    publishProgress((int) (total * 100 / filesize));
                }
                output.write(data, 0, count);

                // Checked after each chunk is written, so a cancelled download stops early and
                // leaves a partial file for onCancelled to delete.
                if (isCancelled()) {
                    break;
                }
            }

            output.flush();
            output.close();
            input.close();
        }

        void detach(DictionaryInstallListener listener) {
            mListeners.remove(listener);
        }

        void attach(DictionaryInstallListener listener) {
            mListeners.add(listener);
        }

        int getProgress() {
            return progress;
        }

        /**
         * Returns the first line of the file, or null if the file is empty, in which case
         * verifyMd5's equals check fails and the error path runs.
         */
        private String readMd5FromFile(String fileName) throws IOException {
            InputStream is = new FileInputStream(fileName);

            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String md5 = reader.readLine();

            reader.close();
            is.close();

            return md5;
        }

        /**
         * The comparison is case-sensitive against getFileMd5's lowercase hex; a mismatch throws a
         * plain Exception that onPostExecute catches.
         */
        private void verifyMd5(String fileName, String md5FromFile) throws Exception {
            String md5 = getFileMd5(new FileInputStream(fileName));
            if (!md5.equals(md5FromFile)) {
                throw new Exception("MD5 Checksums don't match!");
            }
        }

        /**
         * Reads the stream to end of file, folding each block into the digest; a read of 0 adds
         * nothing and the loop ends on -1.
         */
        private String getFileMd5(InputStream is) throws IOException, NoSuchAlgorithmException {
            final char[] hexArray = "0123456789abcdef".toCharArray();

            byte[] buffer = new byte[1024];

            MessageDigest digest = MessageDigest.getInstance("MD5");
            int numRead = 0;
            while (numRead != -1) {
                numRead = is.read(buffer);
                if (numRead > 0)
                    digest.update(buffer, 0, numRead);
            }
            byte [] md5Bytes = digest.digest();

            char[] hexChars = new char[md5Bytes.length * 2];
            int v;
            for ( int j = 0; j < md5Bytes.length; j++ ) {
                // Masking turns a negative byte into 0-255; for example, byte -93 becomes 163,
                // whose high nibble 10 gives 'a' and low nibble 3 gives '3', so "a3".
                v = md5Bytes[j] & 0xFF;
                hexChars[j * 2] = hexArray[v >> 4];
                hexChars[j * 2 + 1] = hexArray[v & 0x0F];
            }
            return new String(hexChars);
        }
    }
}
