/*
 * How a BoolSearch joins its children: all, any or none.
 */
package com.pelmetro.framework.core.agent.searchModel;

/**
 * 条件组合方式
 */
public enum OperatorTypes {
    AND, OR, NOT
}
