package com.pelmetro.framework.core.agent;

/**
 * 对象映射接口
 */
public interface IMapper {

    <O, T> T map(O obj, Class<T> val);

    <O, T> T map(O source, T target);

    <A, B> void register(Class<A> sourceClass, Class<B> targetClass);

    <A, B> void register(Class<A> sourceClass, Class<B> targetClass, String... excludes);

    <O, T> boolean isRegister(Class<O> sourceClass, Class<T> targetClass);
}
