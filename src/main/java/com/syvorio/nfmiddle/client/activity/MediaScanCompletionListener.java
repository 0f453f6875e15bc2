/*
 * Receives media scanner completions and routes the scanned file's path and content Uri to a
 * static handler chosen by the construction code. The handlers belong to FullWebActivity,
 * StudyActivity and StudyNoteActivity, or to MainActivity's logger.
 */
package com.syvorio.nfmiddle.client.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.syvorio.nfmiddle.client.activity.view.imageshare.MiddleCameraActivity;

public final class MediaScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {

    public final int action;

    public MediaScanCompletionListener(int action) {
        this.action = action;
    }

    @Override // android.media.MediaScannerConnection.OnScanCompletedListener
    public final void onScanCompleted(String path, Uri uri) {
        // The platform passes the path first, but every handler here takes the Uri first, and that
        // Uri is null when the scan failed.
        switch (this.action) {
            case 0:
                FullWebActivity.onImageScanned(uri, path);
                break;
            case 1:
                // Code 1 and the fallback make the same logging call.
                MainActivity.logScanFinished(uri, path);
                break;
            case 2:
                StudyActivity.onImageScanned(uri, path);
                break;
            case 3:
                StudyNoteActivity.onMediaScanned(uri, path);
                break;
            // Codes outside 0 to 3 are MiddleCameraActivity's scans, which are only logged.
            default:
                MainActivity.logScanFinished(uri, path);
                break;
        }
    }
}
