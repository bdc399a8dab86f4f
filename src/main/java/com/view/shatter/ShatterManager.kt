package com.view.shatter

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ShatterManager(private val lifecycleOwner: LifecycleOwner) : LifecycleEventObserver {

    interface OnAsyncCallback {
        fun OnSuccess()
    }

    companion object {
        /**
         * Only the application context is stored, so this static field does not hold an activity.
         * init must run before the field is read, or the lateinit access throws.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var applicationContext: Context

        @JvmStatic
        fun init(application: Application) {
            applicationContext = application.applicationContext
        }
    }

    internal val cache = ShatterCache()
    private val shatters = mutableListOf<Shatter>()

    init {
        lifecycleOwner.lifecycle.removeObserver(this)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun destroy() {
        cache.clear()
        shatters.clear()
    }

    /**
     * add a shatter object to manager with specified containViewId
     * @param shatter shatter object
     * @param containViewId view id to contain target shatter object
     */
    fun addShatter(@IdRes containViewId: Int, shatter: Shatter): ShatterManager {
        return addShatter(containViewId, shatter, false, -1)
    }

    /**
     * add a shatter object to manager with specified parent view
     * @param containView parent view to contain target shatter object
     * @param shatter shatter object
     * @param callback nullable callback method
     */
    fun addShatter(containView: View?, shatter: Shatter, callback: (() -> Unit)?): ShatterManager {
        return addShatter(containView, shatter, false, -1, callback)
    }

    /**
     * add a shatter object to manager with specified parent view and index
     * @param containView parent view to contain target shatter object
     * @param shatter shatter object
     * @param isAsync is init shatter object in sub thread
     * @param index target index to add a shatter object
     */
    fun addShatter(containView: View?, shatter: Shatter, isAsync: Boolean = false,
                   index: Int = -1): ShatterManager {
        return addShatter(containView, shatter, isAsync, index, null)
    }

    /**
     * add a shatter object to manager
     * @param shatter shatter object
     * @param isAsync is init shatter object in sub thread
     * @param index target index to add a shatter object
     * @param callback nullable callback method
     */
    fun addShatter(containView: View?, shatter: Shatter, isAsync: Boolean = false, index: Int = -1,
                   callback: (() -> Unit)?): ShatterManager {
        // The manager and containView are set before attaching, so both are in place while
        // attachToLifecycleOwner runs.
        shatter.shatterManager = this
        shatter.containView = containView
        shatter.attachToLifecycleOwner(lifecycleOwner, isAsync, index, callback)
        // -1 appends. Any other index must lie within 0..size, or add throws after the shatter has
        // already been attached.
        if (index == -1) {
            shatters.add(shatter)
        } else {
            shatters.add(index, shatter)
        }
        cache.putShatter(shatter)
        return this
    }

    /**
     * add a shatter object to manager
     * @param shatter shatter object
     */
    fun addShatter(shatter: Shatter): ShatterManager {
        // containView is left as it was, so a shatter added here keeps any view it had before.
        shatter.shatterManager = this
        shatter.attachToLifecycleOwner(lifecycleOwner, false, -1, null)
        shatters.add(shatter)
        cache.putShatter(shatter)
        return this
    }

    /**
     * add a shatter object to manager with specified parent view
     * @param containViewId view id to contain target shatter object
     * @param shatter shatter object
     * @param callback nullable callback method
     */
    fun addShatter(@IdRes containViewId: Int, shatter: Shatter, callback: (() -> Unit)?): ShatterManager {
        return addShatter(containViewId, shatter, false, -1, callback)
    }

    /**
     * add a shatter object to manager with specified parent view
     * @param containView parent view to contain target shatter object
     * @param shatter shatter object
     */
    fun addShatter(containView: View?, shatter: Shatter): ShatterManager {
        return addShatter(containView, shatter, false, -1)
    }

    /**
     * add a shatter object to manager with specified parent view and index
     * @param containViewId view id to contain target shatter object
     * @param shatter shatter object
     * @param isAsync is init shatter object in sub thread
     * @param index target index to add a shatter object
     */
    fun addShatter(@IdRes containViewId: Int, shatter: Shatter, isAsync: Boolean = false,
                   index: Int = -1): ShatterManager {
        return addShatter(containViewId, shatter, isAsync, index, null)
    }

    /**
     * add a shatter object to manager with specified parent view and index
     * @param containViewId view id to contain target shatter object
     * @param shatter shatter object
     * @param isAsync is init shatter object in sub thread
     * @param index target index to add a shatter object
     * @param callback nullable callback method
     */
    fun addShatter(@IdRes containViewId: Int, shatter: Shatter, isAsync: Boolean = false,
                   index: Int = -1, callback: (() -> Unit)?): ShatterManager {
        shatter.shatterManager = this

        // requireView throws if the fragment has no view yet or its view was destroyed. Other
        // owner types, and ids that are not found, pass a null view on.
        val view = when (lifecycleOwner) {
            is FragmentActivity -> lifecycleOwner.findViewById<View>(containViewId)
            is Fragment -> lifecycleOwner.requireView().findViewById<View>(containViewId)
            else -> null
        }

        addShatter(view, shatter, isAsync, index, callback)
        return this
    }

    /**
     * Get a shatter object from the added shatters
     * @param clazz target shatter class
     * @return the shatter object whose tag is the simple name of the class, or null
     */
    fun <T : Shatter> findShatter(clazz: Class<T>): T? {
        // Matching is by tag rather than by type. The first shatter whose tag equals
        // clazz.simpleName wins.
        return shatters.find { it.tag == clazz.simpleName } as? T
    }

    /**
     * Get all shatter objects with specified shatter class
     * @param clazz target shatter class
     * @return all added shatter objects of the class
     */
    fun <T : Shatter> findAllShatter(clazz: Class<T>): List<T>? {
        // Subclasses of clazz are included. The result is never null; it is empty when nothing
        // matches.
        return shatters.filterIsInstance(clazz)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        shatters.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    /**
     * check whether the ShatterManager can handle the back press event
     * @return false if any shatter of an activity does not enable the back press event, true otherwise
     */
    fun enableOnBackPressed(): Boolean {
        // Only activities ask their shatters. One shatter returning false blocks the back press,
        // and an empty list allows it.
        return if (lifecycleOwner is FragmentActivity) {
            shatters.find { !it.enableOnBackPressed() } == null
        } else {
            true
        }
    }

    fun onHiddenChanged(isHidden: Boolean) {
        if (lifecycleOwner is Fragment) {
            shatters.forEach { it.onHiddenChanged(isHidden) }
        }
    }

    fun onNewIntent(intent: Intent?) {
        if (lifecycleOwner is FragmentActivity) {
            shatters.forEach { it.onNewIntent(intent) }
        }
    }

    fun onRestart() {
        if (lifecycleOwner is FragmentActivity) {
            shatters.forEach { it.onRestart() }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Every event, including ON_CREATE and ON_ANY, reaches onStateChanged before the matching
        // specific callback.
        shatters.forEach { it.onStateChanged(source, event) }
        if (event == Lifecycle.Event.ON_START) {
            shatters.forEach { it.onStart() }
        } else if (event == Lifecycle.Event.ON_RESUME) {
            shatters.forEach { it.onResume() }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            shatters.forEach { it.onPause() }
        } else if (event == Lifecycle.Event.ON_STOP) {
            shatters.forEach { it.onStop() }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // Shatters get onDestroy while they are still listed. The lists are cleared after
            // that, and the observer is removed so no later event reaches this manager.
            shatters.forEach { it.onDestroy() }
            destroy()
            source.lifecycle.removeObserver(this)
        }
    }

    /**
     * preload a shatter object without adding it to the manager
     * @param shatter target shatter object
     * @param isAsync if true the shatter object will init in sub thread
     * @param callback nullable callback method
     */
    fun preloadShatter(shatter: Shatter, isAsync: Boolean = false, callback: (() -> Unit)?) {
        shatter.shatterManager = this
        // The shatter is not put into shatters or cache. It gets no lifecycle forwarding and
        // cannot be found until it is added.
        shatter.preload(lifecycleOwner, isAsync, callback)
    }

    fun remove(shatter: Shatter) {
        // onDestroy runs even if the shatter was never added. The cache entry is removed by tag.
        shatter.onDestroy()
        cache.removeShatter(shatter.tag)
        shatters.remove(shatter)
    }

    /**
     * Remove all shatters with specified type
     */
    fun <T : Shatter> removeAllShatter(clazz: Class<T>) {
        // The matching shatters are collected into a separate list first, so shatters is not
        // changed while it is being iterated.
        val ts = shatters.filterIsInstance(clazz)
        ts.forEach { it.onDestroy() }
        ts.forEach { cache.removeShatter(it.tag) }
        shatters.removeAll(ts)
    }

    fun removeAllShatter() {
        shatters.forEach {
            // Each shatter is destroyed before the list and cache are emptied.
            it.onDestroy()
        }
        shatters.clear()
        cache.clear()
    }
}
