package com.android.basiclib.base;

/**
 * Marker of the views that a BasicPresenter talks to; each screen's view interface extends it.
 */
public interface IBasicView {
}
