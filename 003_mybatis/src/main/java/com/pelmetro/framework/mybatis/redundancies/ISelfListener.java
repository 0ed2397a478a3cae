package com.pelmetro.framework.mybatis.redundancies;

/**
 * 实体监听器接口
 *
 */
public interface ISelfListener<TDestination> {
    /**
     * 新增事件
     * @param entity 实体对象
     */
    void OnAdded(TDestination entity);

    /**
     * 修改事件
     * @param entity            实体对象
     * @param changedProperties 修改的参数
     */
    void OnModified(TDestination entity, ChangedPropertyCollection changedProperties);
}
