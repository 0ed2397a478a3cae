/*
 * Strategy contract that reports a table type and performs insert, delete and modify on an entity
 * object.
 */
package com.pelmetro.framework.mybatis.po;

import com.pelmetro.framework.mybatis.po.tableClassification.TableTypes;

public interface ITableStoreStrategy {

    TableTypes getTableType();

    void Insert(Object entity);

    void Delete(Object entity);

    void Modify(Object entity);
}
