package com.pelmetro.framework.mybatis.redundancies;

/**
 * 源实体监听接口
 *
 */
public interface ISourceListener {
    /**
     * 优先级(小的在前)
     */
    int getOrder();

    /**
     * 新增
     * @param entity      源对象
     * @param targetClass 目标类型
     */
    void OnSourceAdded(Object entity, Class<?> targetClass);

    /**
     * 修改
     * @param entity            修改后的实体对象
     * @param changedProperties 源实体的修改参数
     * @param targetClass       目标类型
     */
    void OnSourceModified(Object entity, ChangedPropertyCollection changedProperties, Class<?> targetClass);

    /**
     * 删除
     * @param entity      删除后的实体对象
     * @param targetClass 目标类型
     */
    void OnSourceDeleted(Object entity, Class<?> targetClass);
}
