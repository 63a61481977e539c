/*
 * Callback that SelectedImgObservable.updateSelectedImg invokes on its one registered observer.
 */
package com.ralvifen.ulife.observer.modifySelectedPhoto;

public interface SelectedImgObserver {
	void updateSelectedImg();
}
