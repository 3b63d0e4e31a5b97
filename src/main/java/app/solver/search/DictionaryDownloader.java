/*
 * Downloads a dictionary word list and its MD5 file from a remote folder into the app's files
 * directory, and reports completion only if the list's MD5 matches. The single shared instance
 * keeps the most recent DownloadTask; download builds two URLs and two local paths from string
 * resources through the per-type switch helpers, then starts the task, and addListener,
 * removeListener and getProgress forward to that task once it exists. The task fetches the MD5
 * file first and then the dictionary with progress, off the main thread. onPostExecute then
 * compares the first line of the MD5 file with the hex MD5 of the downloaded list. ENABLE is never
 * downloaded: isDownloaded returns true for it and download completes at once.
 */
package app.solver.search;

import android.content.Context;
import android.os.AsyncTask;

import app.solver.search.WordBreaker2.DictionaryType;
import app.wordgame.StringResources;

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

public class DictionaryDownloader {


    /**
     * Created on first use by getInstance and shared from then on.
     */
    private static DictionaryDownloader instance;

    /**
     * Last type passed to download; only download reads it.
     */
    private DictionaryType dictionaryType;
    /**
     * Most recent task, replaced by each download call; while it is null the forwarding methods do
     * nothing and getProgress returns 0.
     */
    private DownloadTask downloadTask = null;



    // Lazily create the shared downloader.
    public static DictionaryDownloader getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized(DictionaryDownloader.class){
                if (instance == null) { instance = new DictionaryDownloader(); }
            }
        }

        return instance;
    }


    /**
     * For non-ENABLE types only the file's existence is checked, not its checksum or version;
     * WordBreaker2 reads ENABLE from a raw resource instead of a file.
     */
    public static boolean isDownloaded(DictionaryType dictionaryType, Context context) {
        if (dictionaryType== DictionaryType.ENABLE) { return true; }

        File file = new File(getLocalFilePath(dictionaryType, context));
        return file.exists();
    }



    /**
     * Joins the remote folder resource and the type's file name with File.separator, which is "/"
     * on Android; a type with no case here, such as ENABLE, gives an empty string.
     */
    private static String getRemoteUrl(DictionaryType dictionaryType, Context context) {
        String url = context.getString(StringResources.dictionary_remote_path);

        switch (dictionaryType) {
            case TWL:
                url += File.separator + context.getString(StringResources.dictionary_twl_file_name);
                break;
            case SOWPODS:
                url += File.separator + context.getString(StringResources.dictionary_sowpods_file_name);
                break;
            case SPANISH:
                url += File.separator + context.getString(StringResources.dictionary_spanish_file_name);
                break;
            case DUTCH:
                url += File.separator + context.getString(StringResources.dictionary_dutch_file_name);
                break;
            case GERMAN:
                url += File.separator + context.getString(StringResources.dictionary_german_file_name);
                break;
            case FRENCH:
                url += File.separator + context.getString(StringResources.dictionary_french_file_name);
                break;
            case FRENCH_WWF:
                url += File.separator + context.getString(StringResources.dictionary_french_wwf_file_name);
                break;
            case ITALIAN:
                url += File.separator + context.getString(StringResources.dictionary_italian_file_name);
                break;
            case PORTUGUESE:
                url += File.separator + context.getString(StringResources.dictionary_portuguese_file_name);
                break;
            case PORTUGUESE_WWF:
                url += File.separator + context.getString(StringResources.dictionary_portuguese_wwf_file_name);
                break;
            default:
                url = "";
                break;
        }
        return url;
    }


    /**
     * Builds filesDir/localFolder/md5FileName, inside the same folder that download creates with
     * mkdirs.
     */
    private static String getLocalMd5Path(DictionaryType dictionaryType, Context context) {
        String path = context.getFilesDir().getPath();

        String localPath = context.getString(StringResources.dictionary_local_path);

        switch (dictionaryType) {
            case SOWPODS:
                localPath += File.separator + context.getString(StringResources.dictionary_sowpods_md5_file_name);
                break;
            case TWL:
                localPath += File.separator + context.getString(StringResources.dictionary_twl_md5_file_name);
                break;
            case SPANISH:
                localPath += File.separator + context.getString(StringResources.dictionary_spanish_md5_file_name);
                break;
            case DUTCH:
                localPath += File.separator + context.getString(StringResources.dictionary_dutch_md5_file_name);
                break;
            case GERMAN:
                localPath += File.separator + context.getString(StringResources.dictionary_german_md5_file_name);
                break;
            case FRENCH:
                localPath += File.separator + context.getString(StringResources.dictionary_french_md5_file_name);
                break;
            case FRENCH_WWF:
                localPath += File.separator + context.getString(StringResources.dictionary_french_wwf_md5_file_name);
                break;
            case ITALIAN:
                localPath += File.separator + context.getString(StringResources.dictionary_italian_md5_file_name);
                break;
            case PORTUGUESE:
                localPath += File.separator + context.getString(StringResources.dictionary_portuguese_md5_file_name);
                break;
            case PORTUGUESE_WWF:
                localPath += File.separator + context.getString(StringResources.dictionary_portuguese_wwf_md5_file_name);
                break;
            default:
                return "";
        }

        return path + File.separator + localPath;
    }


    /**
     * Uses the same remote folder as getRemoteUrl, so each dictionary and its MD5 file sit side by
     * side on the server.
     */
    private static String getRemoteMd5Url(DictionaryType dictionaryType, Context context) {

        String md5Url = context.getString(StringResources.dictionary_remote_path);

        switch (dictionaryType) {
            case SOWPODS:
                md5Url += File.separator + context.getString(StringResources.dictionary_sowpods_md5_file_name);
                break;
            case TWL:
                md5Url += File.separator + context.getString(StringResources.dictionary_twl_md5_file_name);
                break;
            case SPANISH:
                md5Url += File.separator + context.getString(StringResources.dictionary_spanish_md5_file_name);
                break;
            case DUTCH:
                md5Url += File.separator + context.getString(StringResources.dictionary_dutch_md5_file_name);
                break;
            case GERMAN:
                md5Url += File.separator + context.getString(StringResources.dictionary_german_md5_file_name);
                break;
            case FRENCH:
                md5Url += File.separator + context.getString(StringResources.dictionary_french_md5_file_name);
                break;
            case FRENCH_WWF:
                md5Url += File.separator + context.getString(StringResources.dictionary_french_wwf_md5_file_name);
                break;
            case ITALIAN:
                md5Url += File.separator + context.getString(StringResources.dictionary_italian_md5_file_name);
                break;
            case PORTUGUESE:
                md5Url += File.separator + context.getString(StringResources.dictionary_portuguese_md5_file_name);
                break;
            case PORTUGUESE_WWF:
                md5Url += File.separator + context.getString(StringResources.dictionary_portuguese_wwf_md5_file_name);
                break;
            default:
                md5Url = "";
                break;
        }

        return md5Url;
    }




    /**
     * Only affects the current task; listeners added to an earlier task stay on it.
     */
    public void removeListener(DownloadListener listener) {
        if (downloadTask != null) { downloadTask.removeListener(listener); }
    }


    /**
     * After a download ends, this still returns the last percent that was published.
     */
    public int getProgress() {
        if (downloadTask != null) { return downloadTask.getProgress(); }
        return 0;
    }


    /**
     * A new call replaces downloadTask without cancelling the previous task, which keeps running
     * and notifying its own listeners.
     */
    public void download(Context context, DictionaryType dictionaryType, DownloadListener listener) {
        this.dictionaryType = dictionaryType;

        if (this.dictionaryType == DictionaryType.ENABLE) {
            // ENABLE needs no file, so the listener is told of completion at once on the calling
            // thread.
            if (listener != null) { listener.onComplete(); }
            return;
        }


        String dictionaryFolder = context.getString(StringResources.dictionary_local_path);
        File dictionaries = new File(context.getFilesDir(), dictionaryFolder);
        // The folder must exist before downloadFile opens a FileOutputStream inside it; the result
        // is ignored because an existing folder is fine.
        dictionaries.mkdirs();

        String url = getRemoteUrl(this.dictionaryType, context);
        String remoteMd5 = getRemoteMd5Url(this.dictionaryType, context);
        String path = getLocalFilePath(this.dictionaryType, context);
        String localMd5Path = getLocalMd5Path(this.dictionaryType, context);

        // execute runs doInBackground on a background thread, while progress, completion and
        // cancel callbacks arrive on the main thread.
        downloadTask = new DownloadTask(listener, url, path, remoteMd5, localMd5Path);
        downloadTask.execute();
    }



    public void addListener(DownloadListener listener) {
        if (downloadTask != null) { downloadTask.addListener(listener); }
    }



    /**
     * Asynchronously download dictionary file from the server.
     */
    static class DownloadTask extends AsyncTask<Void, Integer, Void> {

        /**
         * May hold null and duplicates; every loop skips null, and a listener added twice is
         * notified twice.
         */
        ArrayList<DownloadListener> listeners;

        String dictionaryUrl;
        String dictionaryPath;
        String md5Path;
        String md5Url;
        /**
         * Last percent published by onProgressUpdate, written on the main thread.
         */
        int progress;
        /**
         * Tells onCancelled whether to report onFailure (error) or onCancel (cancelled by the
         * caller).
         */
        boolean failed;


        DownloadTask(DownloadListener listener, String url, String path,
                     String remoteMd5, String localMd5Path) {
            listeners = new ArrayList<DownloadListener>();
            progress = 0;
            addListener(listener);
            dictionaryUrl = url;
            dictionaryPath = path;
            md5Url = remoteMd5;
            md5Path = localMd5Path;
            failed = false;
        }

        /**
         * Download the dictionary and MD5 checksum
         */
        @Override
        protected Void doInBackground(Void... voids) {
            // An installed dictionary is kept if the download fails before its file is reached.
            boolean dictionaryStarted = false;
            try {
                downloadFile(md5Url, md5Path, false);
                dictionaryStarted = true;
                // Progress is published only for the dictionary, so the small MD5 file never moves
                // the percent.
                downloadFile(dictionaryUrl, dictionaryPath, true);

            } catch (Exception e) {
                // Any exception, network or file, lands here; abort marks failure and cancels, so
                // the framework calls onCancelled instead of onPostExecute.
                abort();
            }
            // Runs both after abort and after an outside cancel; the partly written dictionary is
            // removed only if its download had begun, and the MD5 file is always removed.
            if (isCancelled()) {
                if (dictionaryStarted) {
                    new File(dictionaryPath).delete();
                }
                new File(md5Path).delete();
            }
            return null;
        }


        /**
         * failed is set before cancel so that onCancelled, which runs later, already sees it;
         * cancel(true) may also interrupt the running thread.
         */
        protected void abort() {
            failed = true;
            cancel(true);
        }


        /**
         * Called by the framework after a cancelled doInBackground returns, and called directly by
         * onPostExecute when verification fails.
         */
        @Override
        protected void onCancelled() {
            for (DownloadListener l : listeners) {
                if (l != null) {
                    if (failed) {
                        l.onFailure();
                    } else {
                        l.onCancel();
                    }
                }
            }
        }


        /** Remove a specific listener. */
        void removeListener(DownloadListener l) { listeners.remove(l); }


        /**
         * values[0] is the percent computed in downloadFile.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            progress = values[0];
            for (DownloadListener l : listeners) {
                if (l != null) { l.onProgress(values[0]); }
            }
        }


        /**
         * Runs only when the task was not cancelled. If reading the MD5 file or verifying fails,
         * the catch block deletes both files, marks the task failed through abort and calls
         * onCancelled itself so listeners receive onFailure.
         */
        @Override
        protected void onPostExecute(Void voids) {

            // Validate MD5 checksum before completing
            try {
                String md5 = readMd5File(md5Path);
                verifyChecksum(dictionaryPath, md5);

                // Cleanup temporary files
                File file = new File(md5Path);
                // On success only the MD5 file is removed; the dictionary stays at its path for
                // isDownloaded and loading.
                file.delete();

                for (DownloadListener l : listeners) {
                    if (l != null) { l.onComplete(); }
                }
            } catch (Exception e) {

                File file = new File(md5Path);
                if (file.exists()) { file.delete(); }

                file = new File(dictionaryPath);
                if (file.exists()) { file.delete(); }

                abort();
                onCancelled();
            }
        }


        /**
         * The connection is opened only to read the content length; the bytes come from a second
         * stream opened on the same URL.
         */
        void downloadFile(String fileUrl, String filePath, boolean reportProgress) throws IOException {

            URL url = new URL(fileUrl);
            URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.connect();
            int fileLength = connection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url));
            // An existing file at this path is overwritten from the start.
            OutputStream output = new FileOutputStream(filePath);

            byte data[] = new byte[1024];
            long total = 0;
            int count;

            while ((count = input.read(data)) != -1) {

                // total is a long, so total * 100 is computed without int overflow; for example,
                // with a 2048-byte file the first 1024-byte read publishes 1024 * 100 / 2048 = 50.
                total += count;

                if (reportProgress) {
                    // publishing the progress....
                    publishProgress((int) (total * 100 / fileLength));
                }

                // Each chunk is written before the cancel check, so a cancelled download leaves a
                // partial file, which doInBackground then deletes.
                output.write(data, 0, count);

                if (isCancelled()) {
                    break;
                }
            }

            output.flush();
            output.close();
            input.close();
        }


        /** Add a listener to receive download progress updates */
        void addListener(DownloadListener l){
            // No duplicate or null check is made here.
            listeners.add(l);
        }


        /**
         * Return the progress of the current download.
         * @return integer representing the download progress.
         */
        int getProgress() {
            return progress;
        }


        /*******************  MD5 Validation code *************************/

        // Read the first line of an MD5 checksum file.
        private String readMd5File(String md5Path) throws IOException {
            // Returns only the first line, or null if the file is empty; null makes
            // verifyChecksum's comparison fail, which ends in onFailure.
            FileInputStream in = new FileInputStream(md5Path);
            String md5Content;

            BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            md5Content = br.readLine();
            br.close();
            in.close();

            return md5Content;
        }


        /**
         * Verify that a files MD5 checksum matches the expected value.
         * @param filePath Path to the dictionary file.
         * @param remoteMD5 Expected MD5 checksum.
         */
        private void verifyChecksum(String filePath, String remoteMD5) throws Exception {

            // The comparison is exact and case-sensitive, so the MD5 file's first line must be the
            // 32 lowercase hex characters with no extra spaces; "ABC..." in uppercase or a
            // trailing space counts as a mismatch.
            InputStream inputStream = new FileInputStream(filePath);
            String localMD5 = computeMd5(inputStream);
            if (!localMD5.equals(remoteMD5)) {
                throw new Exception("MD5 Checksums don't match!");
            }
        }


        // Compute the MD5 checksum for an input stream.
        private String computeMd5(InputStream inputStream) throws IOException, NoSuchAlgorithmException {
            // Reads the stream to its end in 1024-byte chunks, then writes each of the 16 digest
            // bytes as two hex characters, high nibble first, giving 32 characters.
            final char HEX_CHARS[] = "0123456789abcdef".toCharArray();
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");

            int numRead;
            while ((numRead = inputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, numRead);
            }

            byte[] md5Bytes = digest.digest();

            StringBuilder hex = new StringBuilder(md5Bytes.length * 2);
            for (final byte b : md5Bytes) {
                // The mask undoes sign extension of negative bytes: for (byte) 0xA5, which is -91,
                // -91 >> 4 is -6, and -6 & 0x0f is 10, giving 'a', then -91 & 0x0f is 5, giving
                // '5'.
                hex.append(HEX_CHARS[(b >> 4) & 0x0f]);
                hex.append(HEX_CHARS[b & 0x0f]);
            }

            return hex.toString();
        }

    }


    /**
     * Builds filesDir/localFolder/fileName with the same file-name resource that getRemoteUrl
     * uses, so the local copy keeps the remote name; isDownloaded, download and WordBreaker2 all
     * locate the dictionary through this method.
     */
    public static String getLocalFilePath(DictionaryType dictionaryType, Context context) {
        String path = context.getFilesDir().getPath();

        String localPath = context.getString(StringResources.dictionary_local_path);

        switch (dictionaryType) {
            case SOWPODS:
                localPath += File.separator + context.getString(StringResources.dictionary_sowpods_file_name);
                break;
            case TWL:
                localPath += File.separator + context.getString(StringResources.dictionary_twl_file_name);
                break;
            case SPANISH:
                localPath += File.separator + context.getString(StringResources.dictionary_spanish_file_name);
                break;
            case DUTCH:
                localPath += File.separator + context.getString(StringResources.dictionary_dutch_file_name);
                break;
            case GERMAN:
                localPath += File.separator + context.getString(StringResources.dictionary_german_file_name);
                break;
            case FRENCH:
                localPath += File.separator + context.getString(StringResources.dictionary_french_file_name);
                break;
            case FRENCH_WWF:
                localPath += File.separator + context.getString(StringResources.dictionary_french_wwf_file_name);
                break;
            case ITALIAN:
                localPath += File.separator + context.getString(StringResources.dictionary_italian_file_name);
                break;
            case PORTUGUESE:
                localPath += File.separator + context.getString(StringResources.dictionary_portuguese_file_name);
                break;
            case PORTUGUESE_WWF:
                localPath += File.separator + context.getString(StringResources.dictionary_portuguese_wwf_file_name);
                break;
            default:
                return "";
        }

        return path + File.separator + localPath;
    }


}
