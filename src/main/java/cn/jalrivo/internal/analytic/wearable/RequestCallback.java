package cn.jalrivo.internal.analytic.wearable;

/** Device infos ready listener */
public interface RequestCallback {
    /**
     * Called when all infos are ready
     */
    void onInfosReady();
}
