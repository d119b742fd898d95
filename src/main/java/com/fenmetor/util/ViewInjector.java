/*
 * Fills fields and wires click handlers by reflection from annotations, for an Activity or for a
 * Fragment with its root view. Fields marked ViewId receive the view found by id, fields marked
 * ClickIds must hold a View.OnClickListener that is set on each listed view, and methods marked
 * ClickIds get a MethodClickListener on each listed view. Views are looked up in the Activity or
 * root view and cached in a per-call map. Only members declared by the object's own class are
 * scanned, not inherited ones.
 */
package com.fenmetor.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 初始化view
 */
public class ViewInjector {

    /**
     * 传递Activity，通过反射实例化
     * 
     * @param activity
     *            Activity
     */
    public static void inject(Activity activity) {
        // The Activity is both the object injected and the scope searched for views.
        inject(activity, activity);
    }

    /**
     * 传递Fragment与View实例化
     * 
     * @param fragment
     *            Fragment
     * @param rootView
     *            View
     */
    public static void inject(Fragment fragment, View rootView) {
        // The casts to Object select the private overload instead of calling this method again.
        inject((Object) fragment, (Object) rootView);
    }

    /**
     * 初始化View
     * 
     * @param objectCls
     *            要初始化View的对象，必须
     * @param findViewCls
     *            查找View的范围对象
     */
    private static synchronized void inject(Object objectCls, Object findViewCls) {
        if (objectCls == null && findViewCls == null) {
            throw new NullPointerException("objectCls or findViewCls is null");
        }
        // A null findViewCls also fails here, because instanceof is false for null.
        if(!(findViewCls instanceof Activity) && !(findViewCls instanceof View)) {
            throw new IllegalArgumentException("findViewCls must be Activity or View");
        }

        // Maps each id to the view found for it so that ClickIds entries reuse views located
        // earlier; a null result is stored too, and a later lookup for that id searches again.
        Map<Integer, View> viewMap = new HashMap<Integer, View>();
        Class cls = objectCls.getClass();
        Field[] fields = cls.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                if (field.isAnnotationPresent(ViewId.class)) {
                    ViewId viewId = field.getAnnotation(ViewId.class);
                    // Only the first entry of value is used when value is non-empty, otherwise
                    // id(); further value entries are ignored.
                    int[] id = viewId.value().length > 0 ? viewId.value() : new int[] { viewId.id() };
                    View view = bindField(id[0],
                            field,
                            objectCls,
                            findViewCls);
                    viewMap.put(id[0], view);
                } else if (field.isAnnotationPresent(ClickIds.class)) {
                    // field.get reads the listener at inject time, so the field must already be
                    // assigned when inject runs; a null value clears the view's click listener.
                    int[] viewIds = clickIds(field.getAnnotation(ClickIds.class));
                    if (viewIds != null) {
                        for (int viewId : viewIds) {
                            if (viewMap.get(viewId) == null) {
                                View clickView = findView(findViewCls, viewId);
                                viewMap.put(viewId, clickView);
                            }
                            try {
                                field.setAccessible(true);
                                viewMap.get(viewId).setOnClickListener((View.OnClickListener) field.get(objectCls));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // Methods are handled after all fields, so when a field and a method name the same view,
        // the method's listener is the one left set.
        Method[] methods = cls.getDeclaredMethods();
        if (methods != null && methods.length > 0) {
            for (Method method : methods) {
                if (method.isAnnotationPresent(ClickIds.class)) {
                    int[] viewIds = clickIds(method.getAnnotation(ClickIds.class));
                    if (viewIds != null && viewIds.length != 0) {
                        // One listener instance is shared by every id listed on this method.
                        MethodClickListener methodClickListener = new MethodClickListener(method, objectCls);
                        for (int viewId : viewIds) {
                            if (viewMap.get(viewId) == null) {
                                View clickView = findView(findViewCls, viewId);
                                viewMap.put(viewId, clickView);
                            }
                            // Ids with no matching view are skipped.
                            if (viewMap.get(viewId) != null) {
                                viewMap.get(viewId).setOnClickListener(methodClickListener);
                            }
                        }

                    }
                }
            }
        }
        viewMap.clear();
    }

    /** Union of the value, ids and viewIds forms of ClickIds. */
    static int[] clickIds(ClickIds clickIds) {
        // Joins value, ids and viewIds in that order without removing duplicates: value {1}, ids
        // {2}, viewIds {1} gives {1, 2, 1}. Never null, since each member defaults to an empty
        // array.
        int[] a = clickIds.value(), b = clickIds.ids(), c = clickIds.viewIds();
        int[] all = new int[a.length + b.length + c.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        System.arraycopy(c, 0, all, a.length + b.length, c.length);
        return all;
    }

    /**
     * 参数注入
     * 
     * @param field
     *            绑定资源的Field对象
     * @param objectCls
     *            要初始化View的对象
     * @param findViewCls
     *            查找View的范围对象
     */
    public static View bindField(int viewId,
            Field field,
            Object objectCls,
            Object findViewCls) {
        // The field is left untouched when no view has this id, and the null is still returned to
        // the caller.
        View value = findView(findViewCls, viewId);
        if (null != value) {
            try {
                // setAccessible lets private fields be assigned.
                field.setAccessible(true);
                field.set(objectCls, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Returns null for a null or unsupported scope as well as for an id that is not found.
     */
    public static View findView(Object findViewCls, int viewId) {
        View view = null;
        if (findViewCls != null) {
            if (findViewCls instanceof Activity) {
                view = ((Activity) findViewCls).findViewById(viewId);
            } else if (findViewCls instanceof View) {
                view = ((View) findViewCls).findViewById(viewId);
            }
        }
        return view;
    }

}
