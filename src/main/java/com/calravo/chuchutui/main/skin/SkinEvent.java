package com.calravo.chuchutui.main.skin;

/**
 * Posted when a skin package has been downloaded and unpacked.
 */
public class SkinEvent {
    private boolean skinFileSucces;

    public boolean isSkinFileSucces() {
        return skinFileSucces;
    }

    public void setSkinFileSucces(boolean skinFileSucces) {
        this.skinFileSucces = skinFileSucces;
    }
}
