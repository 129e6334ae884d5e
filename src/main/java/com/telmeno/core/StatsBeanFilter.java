/*
 * A fastjson property pre-filter bound to one class, used when serializing statistics beans.
 */
package com.telmeno.core;

import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;

/**
 * 统计实体序列化时的属性过滤，以实体的类为准。
 */
public class StatsBeanFilter extends SimplePropertyPreFilter {

    public StatsBeanFilter(Class<?> clazz) {
        super(clazz);
    }
}
