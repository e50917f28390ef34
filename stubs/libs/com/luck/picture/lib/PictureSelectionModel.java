// Stand-in for PictureSelector (com.luck.picture.lib.PictureSelectionModel): the options of one
// pick, then forResult starts it with the system's image picker or camera.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

public final class PictureSelectionModel {
    /** PictureConfig.MULTIPLE */
    private static final int MULTIPLE = 2;

    private final Activity activity;
    private final boolean camera;
    private int selectionMode = MULTIPLE;
    private int maxSelectNum = 9;
    private boolean isCamera = true;
    private boolean compress;

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel isCamera(boolean show) {
        isCamera = show;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /**
     * Starts the system image picker or camera rather than PictureSelector's own picker screen;
     * maxSelectNum only turns multiple choice on or off and is not enforced, and isCamera and
     * compress are ignored.
     */
    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == MULTIPLE && maxSelectNum > 1);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, camera ? "没有可用的相机" : "没有可用的相册", Toast.LENGTH_SHORT).show();
        }
    }
}
