/*
 * Copies one file off the main thread, then reports the resulting path on the main thread through
 * OnCopyFileListener. The constructor fixes the source and the CopyType. doInBackground then
 * copies either to a fixed temp file in the app's files directory or to a timestamped JPEG under
 * the pictures directory, and both routes go through copy. onPostExecute hands mOutputPath to the
 * listener, and that field is the only state passed from the background step to the main-thread
 * step.
 */
package com.talrozo.blackpink.wallpaper.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class CopyFileAsynctask extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private OnCopyFileListener mListener;
    private File mSource;
    private CopyType mType;
    private String mOutputPath;

    public CopyFileAsynctask(Context context, File source, CopyType copyType, final OnCopyFileListener listener) {
        mContext = context;
        mListener = listener;
        mSource = source;
        mType = copyType;
    }

    @Override
    protected Void doInBackground(Void... params) {
        switch (mType) {
            case COPY_TO_SDCARD:
                try {
                    // If the copy throws, the exception is printed and mOutputPath stays null.
                    mOutputPath = savePhotoToExternal(mSource);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case COPY_TEMP_FILE:
                try {
                    mOutputPath = copyTempPhoto(mSource);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the main thread after doInBackground returns, and is called even when the copy
        // threw, in which case the listener receives null.
        mListener.OnCopyFileSuccess(mOutputPath);
    }

    /**
     * Streams bytes through a 1024-byte buffer: a 2500-byte file is written as 1024, 1024 and 452
     * bytes, then read returns -1 and the loop ends. The nested finally blocks close the output
     * before the input, and still close the input when opening the output fails.
     */
    private String copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return dst.getAbsolutePath();
    }

    public String copyTempPhoto(File sourceFile) throws IOException {
        File file = new File(mContext.getFilesDir(), Constants.PHOTO_TEMP);
        return copy(sourceFile, file);
    }

    public String savePhotoToExternal(File sourceFile) throws IOException {
        File file = new File(Constants.PHOTO_SAVE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Names have one-second resolution with a 24-hour hour, so only two saves in the same
        // second share a name. For example, 14:05:09 gives 2024_01_02_14_05_09.jpg.
        CharSequence now = DateFormat.format("yyyy_MM_dd_HH_mm_ss", new Date());
        String fileName = now.toString() + ".jpg";
        String filePath = Constants.PHOTO_SAVE_DIR + "/" + fileName;
        copy(sourceFile, new File(filePath));
        return filePath;
    }


    public interface OnCopyFileListener {
        void OnCopyFileSuccess(String file);
    }
}
