package com.ixratia.boss.module.newsDetail;

/**
 * A page that hosts the small audio player: the player's buttons hand their taps to it.
 */
public interface AudioControlHost {

    void playOrPauseAudio();

    void gotoDetail();

    /**
     * @param confirmed true when the tap comes from the player; false once the user has agreed to
     *                  download without Wi-Fi
     */
    void downloadAudio(boolean confirmed);
}
