/*
 * Process-wide holder of one image-selection observer: a lazily created singleton that keeps at
 * most one observer and forwards updateSelectedImg to it. Registering a new observer replaces any
 * earlier one.
 */
package com.ralvifen.ulife.observer.modifySelectedPhoto;

public class SelectedImgObservable {

    private static SelectedImgObservable selectedImgObservable = null;

    private SelectedImgObservable() {
    }

    public synchronized static SelectedImgObservable getInstance() {
        if (selectedImgObservable == null) {
            selectedImgObservable = new SelectedImgObservable();
        }
        return selectedImgObservable;
    }

    private SelectedImgObserver selectedImgObserver;

    public void unregisterObserver() {
        selectedImgObserver = null;
    }

    public void registerObserver(SelectedImgObserver observer) {
        this.selectedImgObserver = observer;
    }

    public void updateSelectedImg() {
        // Throws NullPointerException if called before any observer is registered or after
        // unregisterObserver.
        selectedImgObserver.updateSelectedImg();
    }
}
