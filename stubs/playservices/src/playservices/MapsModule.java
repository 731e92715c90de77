/*
 * A plain stand-in for the maps module of a device's Google Play services (not part of the app), for
 * local runs and tests. The host has no Play services, so the Maps SDK's MapFragment never gets a map
 * and shows its "needs Google Play services" notice. install() hands the SDK the module's creator, as
 * the device's Play services would. The map it makes draws nothing but a plain background. It keeps its
 * camera (target and zoom) and its circles, and the camera follows a finger dragged over the map. When
 * the camera stops, the map tells the camera-idle listener, as a real map does.
 */
package playservices;

import android.content.Context;
import android.graphics.Color;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzh;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.zzap;
import com.google.android.gms.maps.internal.zze;
import com.google.android.gms.maps.internal.zzl;
import com.google.android.gms.maps.internal.zzn;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class MapsModule {

    private MapsModule() {
    }

    /** Puts the module on the device: the SDK's loader finds its creator already made. */
    public static void install() throws Exception {
        Field creator = Class.forName("com.google.android.gms.maps.internal.zzbz").getDeclaredField("zzcl");
        creator.setAccessible(true);
        creator.set(null, proxy(zze.class, (self, m, args) -> {
            if (m.getReturnType() == IMapFragmentDelegate.class) return proxy(IMapFragmentDelegate.class, new MapFragmentDelegate());
            if (m.getReturnType() == ICameraUpdateFactoryDelegate.class) return proxy(ICameraUpdateFactoryDelegate.class, MapsModule::cameraUpdate);
            // the marker icons' factory: the app draws no markers on the map
            if (m.getReturnType() == com.google.android.gms.internal.maps.zze.class) return proxy(m.getReturnType(), (f, fm, fargs) -> none(fm));
            return none(m);
        }));
    }

    /** A camera update is the camera position it moves to; a NaN zoom keeps the map's zoom. */
    private static Object cameraUpdate(Object self, Method m, Object[] args) {
        switch (m.getName()) {
            case "newLatLngZoom":
                return ObjectWrapper.wrap(new CameraPosition((LatLng) args[0], (Float) args[1], 0, 0));
            case "newLatLng":
                return ObjectWrapper.wrap(new CameraPosition((LatLng) args[0], Float.NaN, 0, 0));
            case "newCameraPosition":
                return ObjectWrapper.wrap(args[0]);
            default:
                return none(m);
        }
    }

    private static final class MapFragmentDelegate implements InvocationHandler {
        private final Map map = new Map();

        @Override
        public Object invoke(Object self, Method m, Object[] args) {
            switch (m.getName()) {
                case "onCreateView":
                    LayoutInflater inflater = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    return ObjectWrapper.wrap(map.view(inflater.getContext()));
                case "getMapAsync":
                    // the map is ready on the main thread after the call, as on a device
                    new Handler(Looper.getMainLooper()).post(() -> {
                        try {
                            ((zzap) args[0]).zza(proxy(IGoogleMapDelegate.class, map));
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    });
                    return null;
                case "getMap":
                    return proxy(IGoogleMapDelegate.class, map);
                case "isReady":
                    return true;
                default:
                    return none(m);
            }
        }
    }

    /** One map: its camera, its listeners and its circles. */
    private static final class Map implements InvocationHandler {
        private LatLng target = new LatLng(0, 0);
        private float zoom = 2;
        private zzn idleListener;
        private zzl changeListener;
        private boolean myLocation;

        View view(Context context) {
            View view = new View(context) {
                private float x, y;

                @Override
                public boolean onTouchEvent(MotionEvent e) {
                    if (e.getAction() == MotionEvent.ACTION_MOVE) {
                        drag(e.getX() - x, e.getY() - y);
                    }
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        stopped();
                    }
                    x = e.getX();
                    y = e.getY();
                    return true;
                }
            };
            view.setBackgroundColor(Color.rgb(170, 211, 223));
            return view;
        }

        /** The map follows the finger: the camera moves the other way, by the ground a pixel covers at this zoom. */
        private void drag(float dx, float dy) {
            double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(target.latitude)) / Math.pow(2, zoom);
            double north = dy * metresPerPixel, east = -dx * metresPerPixel;
            target = new LatLng(target.latitude + north / 111320.0,
                    target.longitude + east / (111320.0 * Math.cos(Math.toRadians(target.latitude))));
        }

        private void stopped() {
            try {
                if (changeListener != null) changeListener.onCameraChange(position());
                if (idleListener != null) idleListener.onCameraIdle();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private CameraPosition position() {
            return new CameraPosition(target, zoom, 0, 0);
        }

        @Override
        public Object invoke(Object self, Method m, Object[] args) {
            switch (m.getName()) {
                case "getCameraPosition":
                    return position();
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    CameraPosition to = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    target = to.target;
                    zoom = Float.isNaN(to.zoom) ? zoom : to.zoom;
                    new Handler(Looper.getMainLooper()).post(this::stopped);
                    return null;
                case "setOnCameraIdleListener":
                    idleListener = (zzn) args[0];
                    return null;
                case "setOnCameraChangeListener":
                    changeListener = (zzl) args[0];
                    return null;
                case "addCircle":
                    CircleOptions options = (CircleOptions) args[0];
                    return proxy(zzh.class, (circle, cm, cargs) -> {
                        switch (cm.getName()) {
                            case "getRadius":
                                return options.getRadius();
                            case "getCenter":
                                return options.getCenter();
                            case "getId":
                                return "circle" + System.identityHashCode(circle);
                            default:
                                return none(cm);
                        }
                    });
                case "setMyLocationEnabled":
                    myLocation = (Boolean) args[0];
                    return null;
                case "isMyLocationEnabled":
                    return myLocation;
                case "setMapStyle":
                    return true;
                default:
                    return none(m);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(MapsModule.class.getClassLoader(), new Class<?>[]{type}, (self, m, args) -> {
            if (m.getName().equals("asBinder")) return new Binder();
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? self == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(self) : type.getSimpleName();
            }
            return handler.invoke(self, m, args);
        });
    }

    /** What a call the map doesn't keep answers: nothing, false or zero. */
    private static Object none(Method m) {
        Class<?> r = m.getReturnType();
        if (r == boolean.class) return false;
        if (r == int.class) return 0;
        if (r == float.class) return 0f;
        if (r == double.class) return 0d;
        if (r == long.class) return 0L;
        return null;
    }
}
