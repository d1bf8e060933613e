package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Stands in for Android's EGLContext, whose EGL is native: Robolectric loads javax.* classes from
 * the class path, unshadowed. getEGL() gives an EGL10 that finds one config and answers every other
 * call with true, EGL_SUCCESS or null.
 */
public abstract class EGLContext {
    private static final EGLConfig CONFIG = new EGLConfig() { };
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig")) {
                    if (args[2] != null && (int) args[3] > 0) ((EGLConfig[]) args[2])[0] = CONFIG;
                    ((int[]) args[4])[0] = 1;
                }
                Class<?> type = method.getReturnType();
                return type == boolean.class ? Boolean.TRUE : type == int.class ? EGL10.EGL_SUCCESS : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
