package com.android.basiclib.rx;

import io.reactivex.Observer;

/**
 * Base of the app's observers; subclasses handle the items and the errors.
 */
public abstract class BaseSubscriber<T> implements Observer<T> {
}
