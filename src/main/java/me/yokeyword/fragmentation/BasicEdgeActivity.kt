/*
 * Pads the activity's first content view for the system bars on Android 15 and above, unless a
 * subclass opts out. Each onStart installs a listener that applies the left, right and bottom
 * insets as padding.
 */
package me.yokeyword.fragmentation

import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * an activity that extends this can automatically add left, right and bottom padding for the system bars on Android 15 and above.
 */
open class BasicEdgeActivity: AppCompatActivity() {
    /**
     * Subclasses override this to return false and skip the padding.
     */
    open fun needBottomNavigationPadding(): Boolean{
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onStart() {
        super.onStart()
        if(needBottomNavigationPadding() && Build.VERSION.SDK_INT>=Build.VERSION_CODES.VANILLA_ICE_CREAM){
            // Expects setContentView to have run already, since it pads the content frame's first
            // child.
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)){
                v, insets ->
                val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val paddingBottom = systemInsets.bottom
                // Top padding is always reset to 0; for example, insets of left 0, top 48, right
                // 0, bottom 96 give padding 0, 0, 0, 96.
                v.setPadding(systemInsets.left,0, systemInsets.right, paddingBottom)
                // Returning the insets unchanged passes them on to child views.
                insets
            }
        }
    }
}
