// Stand-in for Moxy 1.x (com.arellomobile.mvp), not served here: the presenter base. Instead of the
// generated MoxyReflector it finds P$$ViewStateProvider by class name (walking up superclasses).
package com.arellomobile.mvp;

import android.os.Handler;
import android.os.Looper;

import com.arellomobile.mvp.viewstate.MvpViewState;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class MvpPresenter<View extends MvpView> {
    private boolean mFirstLaunch = true;
    /** Attached views when the presenter has no view state. */
    private final Set<View> mViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private final MvpViewState<View> mViewState;
    private View mViewStateAsView;

    @SuppressWarnings("unchecked")
    public MvpPresenter() {
        ViewStateProvider provider = findViewStateProvider(getClass());
        if (provider != null) {
            MvpViewState<?> viewState = provider.getViewState();
            mViewState = (MvpViewState<View>) viewState;
            mViewStateAsView = (View) viewState;
        } else {
            mViewState = null;
        }
    }

    /**
     * Attaches a view; the first attach ever calls onFirstViewAttach. Attaching an attached view
     * again does nothing.
     */
    public void attachView(View view) {
        if (mViewState != null) {
            mViewState.attachView(view);
        } else {
            mViews.add(view);
        }
        if (mFirstLaunch) {
            mFirstLaunch = false;
            onFirstViewAttach();
        }
    }

    /** Called once, when the first view is attached. */
    protected void onFirstViewAttach() {
    }

    /** The view stops receiving commands; with a view state it gets the missed ones on re-attach. */
    public void detachView(View view) {
        if (mViewState != null) {
            mViewState.detachView(view);
        } else {
            mViews.remove(view);
        }
    }

    /** The view is destroyed and will not come back. */
    public void destroyView(View view) {
        if (mViewState != null) {
            mViewState.destroyView(view);
        } else {
            mViews.remove(view);
        }
    }

    /**
     * The view state: the generated View$$State if the presenter has one, otherwise a proxy of the
     * presenter's view interface that forwards each call to the attached views (on the main
     * thread; calls made while no view is attached are dropped).
     */
    public View getViewState() {
        if (mViewStateAsView == null) {
            mViewStateAsView = forwardingProxy();
        }
        return mViewStateAsView;
    }

    /** Called when the owner of the presenter is destroyed for good. */
    public void onDestroy() {
    }

    @SuppressWarnings("unchecked")
    private synchronized View forwardingProxy() {
        if (mViewStateAsView != null) {
            return mViewStateAsView;
        }
        Class<?> viewInterface = findViewInterface(getClass());
        if (viewInterface == null) {
            return null;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return "ViewState of " + getClass().getName();
                }
            }
            if (method.getReturnType() == void.class && Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(() -> forward(method, args));
                return null;
            }
            Object result = forward(method, args);
            return result != null || !method.getReturnType().isPrimitive() ? result : defaultValue(method.getReturnType());
        };
        return (View) Proxy.newProxyInstance(viewInterface.getClassLoader(), new Class<?>[]{viewInterface}, handler);
    }

    private Object forward(Method method, Object[] args) {
        Object result = null;
        for (View view : new ArrayList<>(mViews)) {
            try {
                result = method.invoke(view, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        return 0;
    }

    /** The first MvpView interface among the type arguments of the generic superclass chain. */
    private static Class<?> findViewInterface(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (!(superType instanceof ParameterizedType)) {
                continue;
            }
            for (Type argument : ((ParameterizedType) superType).getActualTypeArguments()) {
                Type raw = argument instanceof ParameterizedType ? ((ParameterizedType) argument).getRawType() : argument;
                if (raw instanceof Class && ((Class<?>) raw).isInterface() && MvpView.class.isAssignableFrom((Class<?>) raw)) {
                    return (Class<?>) raw;
                }
            }
        }
        return null;
    }

    private static ViewStateProvider findViewStateProvider(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != MvpPresenter.class; c = c.getSuperclass()) {
            try {
                Class<?> provider = Class.forName(c.getName() + "$$ViewStateProvider", true, c.getClassLoader());
                return (ViewStateProvider) provider.getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                // none at this level
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create the view state of " + cls.getName(), e);
            }
        }
        return null;
    }
}
