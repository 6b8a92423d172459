package com.ixratia.boss.ui.presenter;

import com.ixratia.boss.entity.login.UpLoadFormApiData;
import com.ixratia.boss.entity.login.UploadFile;

/**
 * Callbacks for an upload: the form result, a failure message, and the uploaded file record.
 */
public interface UploadCallback {

    void onSuccess(UpLoadFormApiData data);

    void onFailure(String msg);

    void loadFileSuccess(UploadFile data);

    /**
     * The file upload failed; by default handled like any other failure.
     */
    default void loadFileFailure(String msg) {
        onFailure(msg);
    }

}
