/*
 * Fills @InjectView fields of an Activity, an androidx or framework Fragment, a View or a Dialog
 * by looking each id up in a source chosen when get is called. The constructor classifies the
 * object once and keeps at most one of activity, view or dialog as the lookup source. inject then
 * scans the fields declared on the object's own class, casts each view found to the field type and
 * assigns it. Unlike InjectUtil, a missing view throws IllegalStateException and a wrong type
 * throws ClassCastException, so one absent id stops injection at that field.
 */
package com.tencent.gamehelper.base.foundationutil.inject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * 自动注入包含注解{@link InjectView}的成员；
 * Injector只作用在{@link Activity}、Fragment、{@link Dialog}及View上；
 * 例如：当在activity中直接调用Injector.get(this).inject(), 则mActivity !null,调用该activity的findViewbyid() 自动注入标记为@InjectView(value=id)的成员
 * 当在fragment ,Diglog,View 中调用 Injector, 则调用fragment、dialog,view的findViewbyid() 自动注入标记为@InjectView(id)的成员
 */
public class Injector
{
    // 下面一类对象作为参数传入Injector
    private final Activity mActivity;

    /**
     * The constructor sets at most one of mActivity, mDialog and mView; inject tries them in the
     * order activity, view, dialog.
     */
    private final Dialog mDialog;

    private final View mView;

    /**
     * Object that receives the views and whose declared fields are scanned.
     */
    private Object mInjectObject;

    /**
     * 以下类型：
     * Activity,Dialog,View,Fragment,android.app.Fragment;
     * 其他类型参数将抛出异常
     *
     * @param obj
     */
    @SuppressLint("NewApi")
    private Injector(Object obj)
    {
        // For a Fragment, its view, or else the host activity, is read now, so get must run after the fragment is
        // attached. Otherwise every source is null and inject throws on the first annotated field.
        mInjectObject = obj;
        if (obj instanceof Activity)
        {
            mActivity = (Activity) obj;
            mView = null;
            mDialog = null;
        } else if (obj instanceof Fragment) // androidx包里的Fragment
        {
            Fragment fragment = (Fragment) obj;
            mView = fragment.getView();
            // The activity fallback searches the whole window, so an id also used elsewhere on
            // screen can resolve to a view outside this fragment.
            mActivity = mView == null ? fragment.getActivity() : null;
            mDialog = null;
        } else if (obj instanceof View)
        {
            mView = (View) obj;
            mActivity = null;
            mDialog = null;
        } else if (obj instanceof android.app.Fragment) // api>=11的Framentwork包中的Fragment（部分低版本中不存在，抽取Activity导致崩溃）
        {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                //需要使用Fragment.getActivity需要API level >=11，当前低于11
                throw new IllegalArgumentException("Call fragment.getActivity() requires API level 11 but current min is " + Build.VERSION.SDK_INT);
            } else {
                // A framework Fragment is always resolved through its host activity, never through
                // its own view.
                mActivity = ((android.app.Fragment) obj).getActivity();
                mView = null;
                mDialog = null;
            }

        } else if(obj instanceof Dialog)
        {
            mDialog = (Dialog) obj;
            mActivity = null;
            mView = null;
        }
        else
        {
            // Unsupported types are rejected when get is called, not later in inject.
            throw new IllegalArgumentException(
                    "object should be an instance of Activity,Fragment or View ");
        }
    }

    public static Injector get(Object obj)
    {
        return new Injector(obj);
    }

    public void inject()
    {
        // getDeclaredFields excludes inherited fields, so @InjectView fields declared on a
        // superclass stay unset.
        Field[] fields = mInjectObject.getClass().getDeclaredFields();
        Field field;
        for (int i = 0, len = fields.length; i < len; i++)
        {
            field = fields[i];
            Annotation[] ans = field.getAnnotations();// ans一般只会有1个元素
            for (Annotation annotation : ans)
            {
                if (annotation.annotationType()
                        .equals(InjectView.class))
                {
                    try
                    {
                        // 注入view
                        Class<?> clazz = field.getType();
                        // get annotation
                        InjectView ca = (InjectView) InjectView.class
                                .cast(annotation);

                        // get id
                        int id = ca.value();
                        field.setAccessible(true);// 允许访问private
                        Object v = null;
                        // With every source null, v stays null and the check below throws.
                        if (mActivity != null)
                            v = clazz.cast(mActivity.findViewById(id));
                        else if (mView != null)
                            v = clazz.cast(mView.findViewById(id));
                        else if(mDialog != null){
                            v = clazz.cast(mDialog.findViewById(id));
                        }
                        // Fields handled before this one stay assigned; later fields are left
                        // untouched.
                        if (v == null)
                        {
                            throw new IllegalStateException("findViewById("
                                    + id + ") gave null for " + field
                                    + ",cann't inject ");
                        }
                        field.set(mInjectObject, v);
                        // Restores the accessible flag on this Field object after the write.
                        field.setAccessible(false);// 还原
                    } catch (IllegalAccessException e)
                    {
                        // should never happen since we are using
                        // field.setAccessible.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
