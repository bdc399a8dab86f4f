package com.android.basiclib.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Constructor;

/**
 * Makes the page's view model from whichever constructor it has: one taking the view (the page
 * itself), one taking the activity, or none.
 */
public class AutoViewModelFactory implements ViewModelProvider.Factory {
    private final Context mContext;
    private final Object mView;

    public AutoViewModelFactory(Context context) {
        this(context, context);
    }

    /**
     * @param view the page the view model reports to, e.g. a fragment
     */
    public AutoViewModelFactory(Context context, Object view) {
        this.mContext = context;
        this.mView = view;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            T model = null;
            for (Constructor<?> c : modelClass.getConstructors()) {
                Class<?>[] params = c.getParameterTypes();
                if (params.length != 1) continue;
                if (mView != null && params[0].isInstance(mView)) {
                    model = modelClass.cast(c.newInstance(mView));
                    break;
                }
                if (params[0].isInstance(mContext)) {
                    model = modelClass.cast(c.newInstance(mContext));
                    break;
                }
            }
            if (model == null) {
                model = modelClass.getConstructor().newInstance();
            }
            if (model instanceof BasicPresenter) {
                ((BasicPresenter<?>) model).attach(mContext, mView);
            }
            return model;
        } catch (Exception e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
