/*
 * Forwards to the British certificate upload screen with the Papyon intro training type, and has
 * no instances of its own because its constructor is private.
 */
package com.sollerex.component_parttime.ui.activity;

/**
 * Papyon 入职培训证明: 在英国证件上传页以 TYPE_PAPYON_INTRO_TRAINING 上传,这里只是其入口。
 */
public final class BritainUploadPapyonIntroTrainingActivity {

    private BritainUploadPapyonIntroTrainingActivity() {
    }

    public static void startInstance() {
        BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_PAPYON_INTRO_TRAINING);
    }
}
