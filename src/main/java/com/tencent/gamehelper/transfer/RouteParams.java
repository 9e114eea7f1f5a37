package com.tencent.gamehelper.transfer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由参数声明注解
 * <p>
 * 用法（写在目标 Fragment 类上）：
 * <pre>
 * &#064;RouteParams("test_url:string,test_int:int,is_bool:boolean,userId:long")
 * public class WebViewFragment extends PGBaseFragment { ... }
 * </pre>
 * <p>
 * 格式：{@code "参数名:类型, 参数名:类型, ..."}
 * 类型支持：string / int / long / boolean，默认 string。
 * <p>
 * 用于 ArouterDispatcher 在 dispatch 时根据类型把 query 参数解析为对应数据类型，
 * 下游 getArguments().getString/getInt/... 直接按 key 取用即可。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouteParams {

    /**
     * Read by reflection at dispatch, hence RUNTIME retention. Entries lacking a name or type are
     * skipped without error.
     */
    String value();
}
