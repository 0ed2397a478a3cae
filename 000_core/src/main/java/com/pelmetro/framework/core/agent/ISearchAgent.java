/*
 * Operations a search backend offers: creating, checking, reading and deleting indexes from
 * CreateIndexField lists, adding, reading, updating and deleting documents by a long id, and
 * querying. A query is either a single key/value match or a BoolSearch tree, with optional page
 * number and size, a milliSeconds value, OrderByInput sorts and a SortFun. Each query exists
 * twice: one form fills a PageContent of the given class, the other returns a raw Map.
 */
package com.pelmetro.framework.core.agent;

import com.pelmetro.framework.core.agent.searchModel.BoolSearch;
import com.pelmetro.framework.core.agent.searchModel.CreateIndexField;
import com.pelmetro.framework.core.agent.searchModel.SortFun;
import com.pelmetro.framework.core.dto.OrderByInput;
import com.pelmetro.framework.core.dto.PageContent;

import java.util.List;
import java.util.Map;

/**
 * 搜索引擎代理接口
 */
public interface ISearchAgent {

    void close();

    boolean createIndex(String name, List<CreateIndexField> fields);

    boolean existsIndex(String name);

    boolean deleteIndex(String name);

    Map<String, Object> getIndex(String name);

    /**
     * The three addData forms take the document as JSON text, as an object or as a field map; the
     * tests add one of each to the same index.
     */
    boolean addData(String indexName, long id, String content);

    boolean addData(String indexName, long id, Object content);

    boolean addData(String indexName, long id, Map<String, Object> content);

    <T> T getData(String indexName, long id, Class<T> clazz);

    /**
     * Map form of a read; the tests expect null for an id that was never added.
     */
    Map<String, Object> getData(String indexName, long id);

    boolean existsData(String indexName, long id);

    boolean deleteData(String indexName, long id);

    boolean updateData(String indexName, long id, String content);

    boolean updateData(String indexName, long id, Object content);

    boolean updateData(String indexName, long id, Object content, int retryNumber);

    boolean updateData(String indexName, long id, String content, int retryNumber);

    boolean updateData(String indexName, long id, Map<String, Object> content);

    boolean updateData(String indexName, long id, Map<String, Object> content, int retryNumber);

    <T> PageContent<T> search(String indexName, String key, String value, Class<T> clazz);

    /**
     * Map form of a query; in the tests its keys are the hit ids as strings, such as "1", "2",
     * "4", its values the document fields, and its key order follows hit order.
     */
    Map<String, Object> search(String indexName, String key, String value);

    <T> PageContent<T> search(String indexName, String key, String value, int size, Class<T> clazz);

    Map<String, Object> search(String indexName, String key, String value, int size);

    <T> PageContent<T> search(String indexName, String key, String value, int number, int size, Class<T> clazz);

    /**
     * In the tests number counts pages from 1: with size 2, number 1 returns two hits and number 2
     * the third.
     */
    Map<String, Object> search(String indexName, String key, String value, int number, int size);

    <T> PageContent<T> search(String indexName, String key, String value, int number, int size, int milliSeconds, Class<T> clazz);

    Map<String, Object> search(String indexName, String key, String value, int number, int size, int milliSeconds);

    <T> PageContent<T> search(String indexName, BoolSearch search, Class<T> clazz);

    Map<String, Object> search(String indexName, BoolSearch search);

    <T> PageContent<T> search(String indexName, BoolSearch search, int size, Class<T> clazz);

    Map<String, Object> search(String indexName, BoolSearch search, int size);

    <T> PageContent<T> search(String indexName, BoolSearch search, int number, int size, Class<T> clazz);

    Map<String, Object> search(String indexName, BoolSearch search, int number, int size);

    <T> PageContent<T> search(String indexName, BoolSearch search, List<OrderByInput> sorts, int number, int size, int milliSeconds, Class<T> clazz);

    <T> PageContent<T> search(String indexName, BoolSearch search, List<OrderByInput> sorts, SortFun sortFun, int number, int size, int milliSeconds, Class<T> clazz);

    Map<String, Object> search(String indexName, BoolSearch search, List<OrderByInput> sorts, int number, int size, int milliSeconds);

    /**
     * sorts may be null when a SortFun is given, as the tests do, so ranking then comes from the
     * scores alone.
     */
    Map<String, Object> search(String indexName, BoolSearch search, List<OrderByInput> sorts, SortFun sortFun, int number, int size, int milliSeconds);
}
