// Stand-in for PictureSelector (com.luck.picture.lib.PictureSelector). It has no picker screens of
// its own: forResult asks the system for an image (gallery) or a photo (camera) for result, and
// obtainMultipleResult reads the picked files from the result Intent, either the list a caller put
// there with putIntentResult or a file: Uri in its data.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    /** The picked files of a result Intent; empty when there are none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) return result;
        Serializable list = data.getSerializableExtra(EXTRA_RESULT_SELECTION);
        if (list instanceof List) {
            result.addAll((List<LocalMedia>) list);
        } else {
            Uri uri = data.getData();
            if (uri != null && "file".equals(uri.getScheme())) {
                LocalMedia media = new LocalMedia();
                media.setPath(uri.getPath());
                result.add(media);
            }
        }
        return result;
    }

    /** A result Intent carrying the given picked files. */
    public static Intent putIntentResult(List<LocalMedia> data) {
        return new Intent().putExtra(EXTRA_RESULT_SELECTION, new ArrayList<>(data));
    }
}
