// Stand-in for PictureSelector (com.luck.picture.lib.entity.LocalMedia): one picked file.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Keeps only a path, unlike PictureSelector's, which also keeps compressed and cropped paths.
 */
public class LocalMedia implements Serializable {
    private String path;

    public LocalMedia() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
