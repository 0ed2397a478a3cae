/*
 * One node of a query tree that joins its child conditions with AND, OR or NOT; because it is
 * itself an IBaseSearch, groups can nest inside groups.
 */
package com.pelmetro.framework.core.agent.searchModel;

import java.util.List;

/**
 * bool条件组，组内条件按operatorType组合
 */
public class BoolSearch implements IBaseSearch {

    private OperatorTypes operatorType;
    private List<IBaseSearch> searches;

    public BoolSearch(OperatorTypes operatorType, List<IBaseSearch> searches) {
        this.operatorType = operatorType;
        this.searches = searches;
    }

    public OperatorTypes getOperatorType() {
        return operatorType;
    }

    public List<IBaseSearch> getSearches() {
        return searches;
    }
}
