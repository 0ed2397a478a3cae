package com.pelmetro.framework.core.agent.searchModel;

/**
 * 搜索条件标记接口
 */
public interface IBaseSearch {
}
