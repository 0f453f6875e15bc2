package com.syvorio.nfmiddle.client.activity;

public final class StudyResultCallback implements androidx.activity.result.ActivityResultCallback {

    public final int action;

    public final StudyActivity activity;

    public StudyResultCallback(StudyActivity studyActivity, int action) {
        this.action = action;
        this.activity = studyActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // Codes 0 and 1 are the success and error routes for the note image; any code outside 0 to
        // 3 is treated as a gallery result. Each payload must be an ActivityResult.
        switch (this.action) {
            case 0:
                StudyActivity.onNoteImageSuccess(this.activity, (androidx.activity.result.ActivityResult) obj);
                break;
            case 1:
                StudyActivity.onNoteImageError(this.activity, (androidx.activity.result.ActivityResult) obj);
                break;
            case 2:
                StudyActivity.onTakeScreenShotResult(this.activity, (androidx.activity.result.ActivityResult) obj);
                break;
            case 3:
                StudyActivity.onImageResult(this.activity, (androidx.activity.result.ActivityResult) obj);
                break;
            default:
                StudyActivity.onGalleryResult(this.activity, (androidx.activity.result.ActivityResult) obj);
                break;
        }
    }
}
