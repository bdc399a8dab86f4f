package stub.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Plain stand-in for the device's map renderer (Google Play services' maps) on the host: a Robolectric shadow
 * of play-services-maps' MapView, registered in robolectric.properties for the start (LaunchApp) and the tests.
 * The host has no Google Play services, so the real MapView never gets its map ready. Here getMapAsync hands the
 * callback (on the main looper, as the device does) a GoogleMap over a delegate that draws nothing: markers,
 * circles, camera moves and the my-location layer are taken and dropped. CameraUpdateFactory gets the same kind
 * of delegate, so camera updates can be made. In place of the library's "won't run without Google Play services"
 * notice the map's area is a plain grey. The rest of MapView is the library's own.
 */
@Implements(value = MapView.class, isInAndroidSdk = false)
public class ShadowMapView extends ShadowViewGroup {

    @RealObject
    private MapView view;

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        view.setBackgroundColor(0xFFE0E0E0);
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        CameraUpdateFactory.zza(nothing(ICameraUpdateFactoryDelegate.class));
        GoogleMap map = new GoogleMap(nothing(IGoogleMapDelegate.class));
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /** A delegate of that interface that does nothing: each call answers zero, false, null or another such delegate. */
    static <T> T nothing(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> answer = method.getReturnType();
            if (method.getDeclaringClass() == Object.class) {
                if (method.getName().equals("equals")) return proxy == args[0];
                if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
                return "stand-in " + type.getName();
            }
            if (answer == void.class) return null;
            if (answer.isPrimitive()) return Array.get(Array.newInstance(answer, 1), 0);
            return answer.isInterface() ? nothing(answer) : null;
        }));
    }
}
