/*
 * Wraps the Elasticsearch high-level REST client to create, inspect and delete indices, to write,
 * read, update and delete single documents keyed by a numeric id, and to run paged searches. Each
 * remote call turns an IOException into an unchecked RuntimeException. Searches return one of two
 * shapes: a PageContent of typed objects with the reported total, or an id-keyed map of raw source
 * maps in hit order. Bool searches go through getQueryBuilder, which turns a tree of search
 * objects into nested bool clauses and can wrap the result in a function score query. They also go
 * through getSort, which turns ordering inputs into field sorts appended to the request.
 */
package com.pelmetro.framework.achieve.expands;

import com.alibaba.fastjson.JSONObject;
import com.pelmetro.framework.core.agent.ISearchAgent;
import com.pelmetro.framework.core.agent.JsonSerializer;
import com.pelmetro.framework.core.agent.searchModel.BoolSearch;
import com.pelmetro.framework.core.agent.searchModel.CreateIndexField;
import com.pelmetro.framework.core.agent.searchModel.DateRangeSearch;
import com.pelmetro.framework.core.agent.searchModel.IBaseData;
import com.pelmetro.framework.core.agent.searchModel.IBaseSearch;
import com.pelmetro.framework.core.agent.searchModel.KeyWordSearch;
import com.pelmetro.framework.core.agent.searchModel.KeyWordsSearch;
import com.pelmetro.framework.core.agent.searchModel.NumberSearch;
import com.pelmetro.framework.core.agent.searchModel.NumbersSearch;
import com.pelmetro.framework.core.agent.searchModel.OperatorTypes;
import com.pelmetro.framework.core.agent.searchModel.RangeSearch;
import com.pelmetro.framework.core.agent.searchModel.SortFun;
import com.pelmetro.framework.core.agent.searchModel.TextSearch;
import com.pelmetro.framework.core.dto.OrderByInput;
import com.pelmetro.framework.core.dto.PageContent;

import java.io.IOException;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.elasticsearch.action.DocWriteResponse;
import org.elasticsearch.action.admin.indices.delete.DeleteIndexRequest;
import org.elasticsearch.action.delete.DeleteRequest;
import org.elasticsearch.action.delete.DeleteResponse;
import org.elasticsearch.action.get.GetRequest;
import org.elasticsearch.action.get.GetResponse;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.index.IndexResponse;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.support.master.AcknowledgedResponse;
import org.elasticsearch.action.support.replication.ReplicationResponse;
import org.elasticsearch.action.update.UpdateRequest;
import org.elasticsearch.action.update.UpdateResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.client.indices.CreateIndexResponse;
import org.elasticsearch.client.indices.GetIndexRequest;
import org.elasticsearch.client.indices.GetIndexResponse;
import org.elasticsearch.common.lucene.search.function.CombineFunction;
import org.elasticsearch.common.lucene.search.function.FieldValueFactorFunction;
import org.elasticsearch.core.TimeValue;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.MatchQueryBuilder;
import org.elasticsearch.index.query.Operator;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.RangeQueryBuilder;
import org.elasticsearch.index.query.TermQueryBuilder;
import org.elasticsearch.index.query.TermsQueryBuilder;
import org.elasticsearch.index.query.functionscore.FieldValueFactorFunctionBuilder;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.fetch.subphase.FetchSourceContext;
import org.elasticsearch.search.sort.FieldSortBuilder;
import org.elasticsearch.search.sort.SortBuilder;
import org.elasticsearch.search.sort.SortBuilders;
import org.elasticsearch.search.sort.SortOrder;
import org.elasticsearch.xcontent.XContentBuilder;
import org.elasticsearch.xcontent.XContentFactory;
import org.elasticsearch.xcontent.XContentType;
import org.springframework.util.StringUtils;

/**
 * One client is built in the constructor and reused by every call; close releases its connections
 * and belongs after the last request.
 */
public class ElasticSearchManage implements ISearchAgent {

    private RestHighLevelClient client;
    /**
     * DateTimeFormatter is immutable, so this one static pattern serves every date range search.
     * The bounds it renders must be parseable by the date field's mapped format, because a range
     * query that gives no format of its own parses bounds with the field's mapping format.
     */
    private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Each host passed becomes a node the low-level RestClient can send requests to; the
     * high-level client built on it owns those connections until close.
     */
    public ElasticSearchManage(HttpHost... httpHosts) {
        this.client = new RestHighLevelClient(RestClient.builder(httpHosts));
    }

    public void close() {
        // An IOException while shutting down is rethrown unchecked, the same way every other
        // method here reports transport failures.
        try {
            client.close();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 创建索引
     *
     * @param name
     * @param fields
     * @return
     */
    public boolean createIndex(String name, List<CreateIndexField> fields) {
        try {
            // Builds the mapping body as nested JSON: one properties object holding one object per
            // field. A text field named title with an analyzer becomes properties, title, type
            // text, analyzer and search_analyzer set to that analyzer, index true. Each
            // startObject must be closed by a matching endObject in this order, or the builder
            // cannot produce valid JSON. An empty field list gives an empty properties object.
            CreateIndexRequest request = new CreateIndexRequest(name);
            XContentBuilder builder = XContentFactory.jsonBuilder();
            builder.startObject();
            {
                builder.startObject("properties");
                {
                    for (CreateIndexField item : fields) {
                        builder.startObject(item.getName());
                        {
                            builder.field("type", item.getType().getName());
                            // The same analyzer is used at index time and at query time, so query
                            // text is split into the same terms as the stored text; with no
                            // analyzer both keys are left out and the server default applies.
                            if (item.getAnalyzer() != null) {
                                builder.field("analyzer", item.getAnalyzer().getName());
                                builder.field("search_analyzer", item.getAnalyzer().getName());
                            }
                            builder.field("index", item.isIndex());
                            // Sortable fields get fielddata enabled, which lets text fields be
                            // sorted and aggregated at the cost of server heap; other fields omit
                            // the key entirely.
                            if (item.isSort()) {
                                builder.field("fielddata", true);
                            }
                            // A format is written only when non-empty, so null and an empty string
                            // both leave the server's default date format in place.
                            if (!StringUtils.isEmpty(item.getFormat())) {
                                builder.field("format", item.getFormat());
                            }
                        }
                        builder.endObject();
                    }
                }
                builder.endObject();
            }
            builder.endObject();
            request.mapping(builder);
            CreateIndexResponse createIndexResponse = client.indices().create(request, RequestOptions.DEFAULT);
            // True only when the cluster acknowledged the creation; an error response from the
            // server, such as for an index that already exists, comes out of the client as an
            // exception rather than as false.
            return createIndexResponse.isAcknowledged();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 判断索引是否存在
     *
     * @param name
     * @return
     */
    public boolean existsIndex(String name) {
        try {
            // local(false) asks the master node for cluster state instead of the contacted node's
            // local copy; the result is true when the name resolves on the server.
            GetIndexRequest request = new GetIndexRequest(name);
            request.local(false);
            request.humanReadable(true);
            // Only existence is needed, so default settings are kept out of the response.
            request.includeDefaults(false);
            return client.indices().exists(request, RequestOptions.DEFAULT);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 移除索引
     *
     * @param name 索引名称
     * @return
     */
    public boolean deleteIndex(String name) {
        try {
            DeleteIndexRequest request = new DeleteIndexRequest(name);
            // True only when the cluster acknowledged the deletion.
            AcknowledgedResponse deleteIndexResponse = client.indices().delete(request, RequestOptions.DEFAULT);
            return deleteIndexResponse.isAcknowledged();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 获取索引数据结构
     *
     * @param name 索引名称
     * @return
     */
    public Map<String, Object> getIndex(String name) {
        try {
            // Same request settings as existsIndex.
            GetIndexRequest request = new GetIndexRequest(name);
            request.local(false);
            request.humanReadable(true);
            request.includeDefaults(false);
            GetIndexResponse getIndexResponse = client.indices().get(request, RequestOptions.DEFAULT);
            // Only the mapping stored under exactly the given name is read, so name must be the
            // concrete index name; the returned map is the mapping body, with properties shaped as
            // createIndex writes them.
            return getIndexResponse.getMappings().get(name).getSourceAsMap();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 添加单条数据
     *
     * @param indexName
     * @param id
     * @param content
     * @return
     */
    public boolean addData(String indexName, long id, String content) {
        try {
            IndexRequest request = new IndexRequest(indexName);
            // Ids are stored as decimal strings of the long, which is what lets the typed searches
            // parse _id back into a long for IBaseData results.
            request.id(String.valueOf(id));
            // content must already be a JSON object string; indexing with an id that exists
            // replaces the whole stored document.
            request.source(content, XContentType.JSON);
            IndexResponse indexResponse = client.index(request, RequestOptions.DEFAULT);
            ReplicationResponse.ShardInfo shardInfo = indexResponse.getShardInfo();
            // Success means no shard copy reported a failure; it does not tell a newly created
            // document from one that was overwritten.
            return shardInfo.getFailed() == 0;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 添加单条数据原型：<br/>
     * JSONObject entityJson = new JSONObject(true);<br/>
     * ...存入数据<br/>
     * request.source(entityJson.toString(),XContentType.JSON);<br/>
     * 或者：<br/>
     * Map<String, Object> dataMap = new HashMap<>();<br/>
     * ...存入数据<br/>
     * request.source(dataMap);<br/>
     *
     * @param indexName
     * @param id
     * @param content
     * @return
     */
    public boolean addData(String indexName, long id, Object content) {
        // Serializes the object to JSON and reuses the string overload, so both paths index the
        // same way.
        return addData(indexName, id, JsonSerializer.serialize(content));
    }

    /**
     * 添加单条数据原型：<br/>
     * JSONObject entityJson = new JSONObject(true);<br/>
     * ...存入数据<br/>
     * request.source(entityJson.toString(),XContentType.JSON);<br/>
     * 或者：<br/>
     * Map<String, Object> dataMap = new HashMap<>();<br/>
     * ...存入数据<br/>
     * request.source(dataMap);<br/>
     *
     * @param indexName
     * @param id
     * @param content
     * @return
     */
    public boolean addData(String indexName, long id, Map<String, Object> content) {
        try {
            IndexRequest request = new IndexRequest(indexName);
            // Same decimal-string id rule as the string overload, so search can read it back as a
            // long.
            request.id(String.valueOf(id));
            // The client turns the map into the document source; its keys become top-level field
            // names.
            request.source(content);
            IndexResponse indexResponse = client.index(request, RequestOptions.DEFAULT);
            ReplicationResponse.ShardInfo shardInfo = indexResponse.getShardInfo();
            return shardInfo.getFailed() == 0;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取单个数据
     *
     * @param indexName
     * @param id
     * @param clazz
     * @return
     */
    public <T> T getData(String indexName, long id, Class<T> clazz) {
        try {
            // A get by id is real-time, so a document written by addData is visible here before
            // the index refreshes.
            GetRequest getRequest = new GetRequest(indexName, String.valueOf(id));
            GetResponse getResponse = client.get(getRequest, RequestOptions.DEFAULT);
            // A missing document yields null rather than an exception.
            if (!getResponse.isExists()) {
                return null;
            }
            // The whole response is rendered to JSON and reparsed with fastjson, so that only
            // _source is bound to clazz and the metadata around it is ignored.
            JSONObject jsonObject = JSONObject.parseObject(getResponse.toString());
            return jsonObject.getObject("_source", clazz);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 获取单个数据
     *
     * @param indexName
     * @param id
     * @return
     */
    public Map<String, Object> getData(String indexName, long id) {
        try {
            GetRequest getRequest = new GetRequest(indexName, String.valueOf(id));
            GetResponse getResponse = client.get(getRequest, RequestOptions.DEFAULT);
            if (!getResponse.isExists()) {
                return null;
            }
            // getSource gives the stored document as a map of field names to values.
            return getResponse.getSource();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 判断文档是否存在
     *
     * @param indexName
     * @param id
     * @return
     */
    public boolean existsData(String indexName, long id) {
        try {
            GetRequest getRequest = new GetRequest(indexName, String.valueOf(id));
            // Turning off source fetching and stored fields leaves the request as a bare existence
            // check, so no document body is transferred.
            getRequest.fetchSourceContext(new FetchSourceContext(false));
            getRequest.storedFields("_none_");
            return client.exists(getRequest, RequestOptions.DEFAULT);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 删除文档
     *
     * @param indexName
     * @param id
     * @return
     */
    public boolean deleteData(String indexName, long id) {
        try {
            DeleteRequest request = new DeleteRequest(indexName, String.valueOf(id));
            DeleteResponse result = client.delete(request, RequestOptions.DEFAULT);
            // A missing id gives result NOT_FOUND and so false; only an actual deletion returns
            // true.
            return result.getResult() == DocWriteResponse.Result.DELETED;
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 更新文档
     *
     * @param indexName
     * @param id
     * @param content
     * @return
     */
    public boolean updateData(String indexName, long id, String content) {
        // Defaults to three retries on version conflict.
        return updateData(indexName, id, content, 3);
    }

    /**
     * 更新文档<br/>
     * 等同于 updateData(indexName,id,JsonSerializer.serialize(content));
     *
     * @param indexName
     * @param id
     * @param content
     * @return
     */
    public boolean updateData(String indexName, long id, Object content) {
        return updateData(indexName, id, content, 3);
    }

    /**
     * 更新文档<br/>
     * 数据样例可以看addData(String indexName, long id, String content)
     *
     * @param indexName   可以看addData(String indexName, long id, String content)
     * @param id          可以看addData(String indexName, long id, String content)
     * @param retryNumber 修改的时候可能会出现版本冲突，这里设置尝试修改的次数
     * @param content     可以看addData(String indexName, long id, String content)
     * @return
     */
    public boolean updateData(String indexName, long id, Object content, int retryNumber) {
        // Serializes, then delegates, so objects and JSON strings follow one update path.
        return updateData(indexName, id, JsonSerializer.serialize(content), retryNumber);
    }

    /**
     * 更新文档
     *
     * @param indexName   可以看addData(String indexName, long id, String content)
     * @param id          可以看addData(String indexName, long id, String content)
     * @param retryNumber 修改的时候可能会出现版本冲突，这里设置尝试修改的次数
     * @param content     更新的文档 可以看addData(String indexName, long id, String content)
     * @return
     */
    public boolean updateData(String indexName, long id, String content, int retryNumber) {
        try {
            UpdateRequest request = new UpdateRequest(indexName, String.valueOf(id));
            // doc makes this a partial update: fields in content are merged into the stored
            // document and fields absent from content keep their values, unlike addData, which
            // replaces the document.
            request.doc(content, XContentType.JSON);
            // When another write changes the document between the server's read and its write, the
            // update is retried up to retryNumber times before the conflict is reported; zero
            // means no retry.
            request.retryOnConflict(retryNumber);
            UpdateResponse updateResponse = client.update(request, RequestOptions.DEFAULT);
            ReplicationResponse.ShardInfo shardInfo = updateResponse.getShardInfo();
            // Same success rule as addData: no failed shard copies.
            return shardInfo.getFailed() == 0;
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 更新文档
     *
     * @param indexName
     * @param id
     * @param content   更新的文档 可以看addData(String indexName, long id, Map<String, Object> content)
     * @return
     */
    public boolean updateData(String indexName, long id, Map<String, Object> content) {
        return updateData(indexName, id, content, 3);
    }

    /**
     * 更新文档
     *
     * @param indexName   可以看addData(String indexName, long id, String content)
     * @param id          可以看addData(String indexName, long id, String content)
     * @param retryNumber 修改的时候可能会出现版本冲突，这里设置尝试修改的次数
     * @param content     更新的文档 可以看addData(String indexName, long id, String content)
     * @return
     */
    public boolean updateData(String indexName, long id, Map<String, Object> content, int retryNumber) {
        try {
            UpdateRequest request = new UpdateRequest(indexName, String.valueOf(id));
            // Map keys become the fields merged into the stored document, with the same
            // partial-update rule as the string overload.
            request.doc(content);
            request.retryOnConflict(retryNumber);
            UpdateResponse updateResponse = client.update(request, RequestOptions.DEFAULT);
            ReplicationResponse.ShardInfo shardInfo = updateResponse.getShardInfo();
            return shardInfo.getFailed() == 0;
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 最基本的分词查询-match 匹配
     *
     * @param indexName
     * @param key
     * @param value
     * @param clazz
     * @return
     */
    public <T> PageContent<T> search(String indexName, String key, String value, Class<T> clazz) {
        // Page 1 of 10 hits with a 1000 ms timeout.
        return search(indexName, key, value, 1, 10, 1000, clazz);
    }

    /**
     * 最基本的分词查询-match 匹配<br/>
     * 返回结果是一个Map，按hits的hits集合顺序，key是文档id，value是文档(key是字段名称，value是值)<br/>
     * 默认分页-第一页，每页10条，默认超时时间1000毫秒
     *
     * @param indexName
     * @param key
     * @param value
     * @return
     */
    public Map<String, Object> search(String indexName, String key, String value) {
        return search(indexName, key, value, 1, 10, 1000);
    }

    /**
     * 最基本的分词查询-match 匹配<br/>
     * 默认分页-第一页，每页size条，默认超时时间1000毫秒
     *
     * @param indexName
     * @param key
     * @param value
     * @param size
     * @param clazz
     * @return
     */
    public <T> PageContent<T> search(String indexName, String key, String value, int size, Class<T> clazz) {
        // Page 1 with the given page size.
        return search(indexName, key, value, 1, size, 1000, clazz);
    }

    /**
     * 最基本的分词查询-match 匹配<br/>
     * 返回结果是一个Map，按hits的hits集合顺序，key是文档id，value是文档(key是字段名称，value是值)<br/>
     * 默认分页-第一页，每页size条，默认超时时间1000毫秒
     *
     * @param indexName
     * @param key
     * @param value
     * @param size
     * @return
     */
    public Map<String, Object> search(String indexName, String key, String value, int size) {
        return search(indexName, key, value, 1, size, 1000);
    }

    /**
     * 最基本的分词查询-match 匹配<br/>
     * 默认超时时间1000毫秒
     *
     * @param indexName
     * @param key
     * @param value
     * @param number
     * @param size
     * @return
     */
    public <T> PageContent<T> search(String indexName, String key, String value, int number, int size, Class<T> clazz) {
        return search(indexName, key, value, number, size, 1000, clazz);
    }

    /**
     * 最基本的分词查询-match 匹配<br/>
     * 返回结果是一个Map，按hits的hits集合顺序，key是文档id，value是文档(key是字段名称，value是值)<br/>
     * 默认超时时间1000毫秒
     *
     * @param indexName
     * @param key
     * @param value
     * @param number
     * @param size
     * @return
     */
    public Map<String, Object> search(String indexName, String key, String value, int number, int size) {
        return search(indexName, key, value, number, size, 1000);
    }

    /**
     * 最基本的分词查询-match 匹配
     *
     * @param indexName
     * @param key
     * @param value
     * @param number
     * @param size
     * @param milliSeconds
     * @param clazz
     * @return
     */
    public <T> PageContent<T> search(String indexName, String key, String value, int number, int size, int milliSeconds, Class<T> clazz) {
        try {
            SearchRequest searchRequest = new SearchRequest(indexName);
            SearchSourceBuilder sourceBuilder = new SearchSourceBuilder();
            // Pages are numbered from 1: from skips (number - 1) * size hits, so number 3 with
            // size 10 starts at hit 20 and returns hits 20 to 29.
            sourceBuilder.from((number - 1) * size);
            sourceBuilder.size(size);
            // The timeout bounds how long shards spend searching; when it runs out the server
            // returns the hits gathered so far rather than failing.
            sourceBuilder.timeout(new TimeValue(milliSeconds, TimeUnit.MILLISECONDS));

            BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
            MatchQueryBuilder matchQueryBuilder = QueryBuilders.matchQuery(key, value);
            // The single match query sits in a bool must clause, so documents must match it and
            // its relevance score ranks them.
            boolQueryBuilder.must(matchQueryBuilder);

            sourceBuilder.query(boolQueryBuilder);

            searchRequest.source(sourceBuilder);

            SearchResponse searchResponse = client.search(searchRequest, RequestOptions.DEFAULT);
            PageContent<T> pageContent = new PageContent<T>();
            // The count is the total the server reports across all pages, narrowed to int, while
            // items holds only the current page.
            pageContent.setCount((int) searchResponse.getHits().getTotalHits().value);
            List<T> items = new ArrayList<>();
            // Checked once per call; when clazz implements IBaseData each object also receives the
            // hit's score and numeric id, which are not part of _source.
            boolean isBaseData = IBaseData.class.isAssignableFrom(clazz);
            for (SearchHit item : searchResponse.getHits().getHits()) {
                // Each hit is rendered to JSON and reparsed, so fastjson can bind _source to clazz
                // and read _score and _id from the same object.
                JSONObject jsonObject = JSONObject.parseObject(item.toString());
                T object = jsonObject.getObject("_source", clazz);
                if (isBaseData) {
                    IBaseData baseData = (IBaseData) object;
                    baseData.setScore(jsonObject.getObject("_score", float.class));
                    // _id is parsed as a long, which holds for ids written by addData because they
                    // are decimal strings of a long.
                    baseData.setId(jsonObject.getObject("_id", long.class));
                }
                items.add(object);
            }
            pageContent.setItems(items);
            return pageContent;
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 最基本的分词查询-match 匹配
     *
     * @param indexName
     * @param key
     * @param value
     * @param number
     * @param size
     * @param milliSeconds
     * @return
     */
    public Map<String, Object> search(String indexName, String key, String value, int number, int size, int milliSeconds) {
        // Sends the same request as the typed overload; only the result shape differs.
        try {
            SearchRequest searchRequest = new SearchRequest(indexName);
            SearchSourceBuilder sourceBuilder = new SearchSourceBuilder();
            sourceBuilder.from((number - 1) * size);
            sourceBuilder.size(size);
            sourceBuilder.timeout(new TimeValue(milliSeconds, TimeUnit.MILLISECONDS));

            BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
            MatchQueryBuilder matchQueryBuilder = QueryBuilders.matchQuery(key, value);
            boolQueryBuilder.must(matchQueryBuilder);

            sourceBuilder.query(boolQueryBuilder);

            searchRequest.source(sourceBuilder);

            SearchResponse searchResponse = client.search(searchRequest, RequestOptions.DEFAULT);

            // LinkedHashMap keeps hits in the server's ranking order; each key is a document id
            // and each value that hit's source map.
            Map<String, Object> result = new LinkedHashMap<>();
            for (SearchHit item : searchResponse.getHits().getHits()) {
                result.put(item.getId(), item.getSourceAsMap());
            }
            return result;
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 混合查询与排序
     *
     * @param indexName
     * @param search    bool条件的搜索对象
     * @param clazz
     * @return
     */
    public <T> PageContent<T> search(String indexName, BoolSearch search, Class<T> clazz) {
        // Passes null sorts, so results are ordered by score alone.
        return search(indexName, search, null, 1, 10, 1000, clazz);
    }

    /**
     * 混合查询与排序<br/>
     * 返回结果是一个Map，按hits的hits集合顺序，key是文档id，value是文档(key是字段名称，value是值)<br/>
     * 默认分页-第一页，每页10条，默认超时时间1000毫秒
     *
     * @param indexName
     * @param search    bool条件的搜索对象
     * @return
     */
    public Map<String, Object> search(String indexName, BoolSearch search) {
        return search(indexName, search, null, 1, 10, 1000);
    }

    /**
     * 混合查询与排序
     *
     * @param indexName
     * @param search    bool条件的搜索对象
     * @param size
     * @param clazz
     * @return
     */
    public <T> PageContent<T> search(String indexName, BoolSearch search, int size, Class<T> clazz) {
        return search(indexName, search, null, 1, size, 1000, clazz);
    }

    /**
     * 混合查询与排序<br/>
     * 返回结果是一个Map，按hits的hits集合顺序，key是文档id，value是文档(key是字段名称，value是值)<br/>
     * 默认分页-第一页，每页size条，默认超时时间1000毫秒
     *
     * @param indexName
     * @param search    bool条件的搜索对象
     * @param size
     * @return
     */
    public Map<String, Object> search(String indexName, BoolSearch search, int size) {
        return search(indexName, search, null, 1, size, 1000);
    }

    /**
     * 混合查询与排序
     *
     * @param indexName
     * @param search    bool条件的搜索对象
     * @param number
     * @param size
     * @return
     */
    public <T> PageContent<T> search(String indexName, BoolSearch search, int number, int size, Class<T> clazz) {
        return search(indexName, search, null, number, size, 1000, clazz);
    }

    /**
     * 混合查询与排序<br/>
     * 返回结果是一个Map，按hits的hits集合顺序，key是文档id，value是文档(key是字段名称，value是值)<br/>
     * 默认超时时间1000毫秒
     *
     * @param indexName
     * @param search    bool条件的搜索对象
     * @param number
     * @param size
     * @return
     */
    public Map<String, Object> search(String indexName, BoolSearch search, int number, int size) {
        return search(indexName, search, null, number, size, 1000);
    }

    /**
     * 混合查询与排序
     *
     * @param indexName
     * @param search       bool条件的搜索对象
     * @param sorts        排序字段
     * @param number
     * @param size
     * @param milliSeconds
     * @param clazz
     * @return
     */
    public <T> PageContent<T> search(String indexName, BoolSearch search, List<OrderByInput> sorts, int number, int size, int milliSeconds, Class<T> clazz) {
        // A null sortFun keeps the plain bool query, without score boosting.
        return search(indexName, search, sorts, null, number, size, milliSeconds, clazz);
    }

    /**
     * 混合查询与排序
     *
     * @param indexName
     * @param search       bool条件的搜索对象
     * @param sorts        排序字段
     * @param sortFun      排序函数
     * @param number
     * @param size
     * @param milliSeconds
     * @param clazz
     * @return
     */
    public <T> PageContent<T> search(String indexName, BoolSearch search, List<OrderByInput> sorts, SortFun sortFun, int number, int size, int milliSeconds, Class<T> clazz) {
        try {
            SearchRequest searchRequest = new SearchRequest(indexName);
            SearchSourceBuilder sourceBuilder = new SearchSourceBuilder();
            // Paging follows the same 1-based rule as the match search: from is (number - 1) *
            // size.
            sourceBuilder.from((number - 1) * size);
            sourceBuilder.size(size);
            sourceBuilder.timeout(new TimeValue(milliSeconds, TimeUnit.MILLISECONDS));

            // search must be a BoolSearch, because getQueryBuilder casts it to read the top-level
            // operator.
            sourceBuilder.query(getQueryBuilder(search, sortFun));

            // Sorts are appended in list order, so the first entry is the primary key and later
            // entries break ties; with no sorts the server orders by score.
            List<SortBuilder<?>> sortBuilders = getSort(sorts);
            for (SortBuilder item : sortBuilders) {
                sourceBuilder.sort(item);
            }

            searchRequest.source(sourceBuilder);

            SearchResponse searchResponse = client.search(searchRequest, RequestOptions.DEFAULT);

            PageContent<T> pageContent = new PageContent<T>();
            pageContent.setCount((int) searchResponse.getHits().getTotalHits().value);
            List<T> items = new ArrayList<>();
            boolean isBaseData = IBaseData.class.isAssignableFrom(clazz);
            for (SearchHit item : searchResponse.getHits().getHits()) {
                JSONObject jsonObject = JSONObject.parseObject(item.toString());
                T object = jsonObject.getObject("_source", clazz);
                if (isBaseData) {
                    IBaseData baseData = (IBaseData) object;
                    // The score is read from the hit itself; when field sorts are given and scores
                    // are not tracked, Elasticsearch reports no score and this value is NaN.
                    baseData.setScore(item.getScore());
                    baseData.setId(jsonObject.getObject("_id", long.class));
                }
                items.add(object);
            }
            pageContent.setItems(items);
            return pageContent;
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 混合查询与排序<br/>
     * 返回结果是一个Map，按hits的hits集合顺序，key是文档id，value是文档(key是字段名称，value是值)<br/>
     *
     * @param indexName
     * @param search       bool条件的搜索对象
     * @param sorts        排序字段
     * @param number
     * @param size
     * @param milliSeconds
     * @return
     */
    public Map<String, Object> search(String indexName, BoolSearch search, List<OrderByInput> sorts, int number, int size, int milliSeconds) {
        return search(indexName, search, sorts, null, number, size, milliSeconds);
    }

    /**
     * 混合查询与排序<br/>
     * 返回结果是一个Map，按hits的hits集合顺序，key是文档id，value是文档(key是字段名称，value是值)<br/>
     *
     * @param indexName
     * @param search       bool条件的搜索对象
     * @param sorts        排序字段
     * @param sortFun      排序函数
     * @param number
     * @param size
     * @param milliSeconds
     * @return
     */
    public Map<String, Object> search(String indexName, BoolSearch search, List<OrderByInput> sorts, SortFun sortFun, int number, int size, int milliSeconds) {
        // Builds the same query, sorts and paging as the typed overload; only the result comes
        // back as raw maps.
        try {
            SearchRequest searchRequest = new SearchRequest(indexName);
            SearchSourceBuilder sourceBuilder = new SearchSourceBuilder();
            sourceBuilder.from((number - 1) * size);
            sourceBuilder.size(size);
            sourceBuilder.timeout(new TimeValue(milliSeconds, TimeUnit.MILLISECONDS));

            sourceBuilder.query(getQueryBuilder(search, sortFun));

            List<SortBuilder<?>> sortBuilders = getSort(sorts);
            for (SortBuilder item : sortBuilders) {
                sourceBuilder.sort(item);
            }

            searchRequest.source(sourceBuilder);

            SearchResponse searchResponse = client.search(searchRequest, RequestOptions.DEFAULT);

            // Same id-to-source map as the match search, in the order the sorts and scores
            // produced.
            Map<String, Object> result = new LinkedHashMap<>();
            for (SearchHit item : searchResponse.getHits().getHits()) {
                result.put(item.getId(), item.getSourceAsMap());
            }
            return result;
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 将排序字段转换为字段排序，未映射的字段按long处理
     *
     * @param sorts
     * @return
     */
    private List<SortBuilder<?>> getSort(List<OrderByInput> sorts) {
        // Null or empty input yields an empty list, so callers can loop over the result without a
        // null check.
        if (sorts == null || sorts.size() == 0)
            return new ArrayList<>();
        List<SortBuilder<?>> result = new ArrayList<>();
        for (OrderByInput sort : sorts) {
            // unmappedType long lets the sort run on an index with no mapping for the property,
            // treating that field as a long with missing values instead of failing the search.
            FieldSortBuilder order = SortBuilders.fieldSort(sort.getPropertyName()).order(sort.isDescending() ? SortOrder.DESC : SortOrder.ASC)
                    .unmappedType("long");
            result.add(order);
        }
        return result;
    }

    private QueryBuilder getQueryBuilder(IBaseSearch search, SortFun sortFun) {
        if (sortFun == null) {
            // Both branches cast search to BoolSearch to take its top-level operator, so any other
            // search type fails with ClassCastException.
            return getQueryBuilder(search, ((BoolSearch) search).getOperatorType());
        } else {
            // field_value_factor reads the numeric field named by the key in each matching
            // document, multiplies it by factor and applies log1p, which is log10(1 + value).
            // Boost mode SUM adds that to the query score. With factor 1 and a field value of 99
            // the function gives log10(100) = 2, so a document with query score 3.5 ends at 5.5.
            FieldValueFactorFunctionBuilder fieldQuery = new FieldValueFactorFunctionBuilder(sortFun.getKey());
            fieldQuery.factor(sortFun.getFactor());
            fieldQuery.modifier(FieldValueFactorFunction.Modifier.LOG1P);
            return QueryBuilders.functionScoreQuery(getQueryBuilder(search, ((BoolSearch) search).getOperatorType()), fieldQuery).boostMode(CombineFunction.SUM);
        }
    }


    private BoolQueryBuilder getQueryBuilder(IBaseSearch search, OperatorTypes operatorType) {
        // Builds one bool query for the given group, placing each child in must, should or
        // must_not by the group's operator. If search is not exactly BoolSearch, an empty bool is
        // returned, and an empty bool matches all documents.
        BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
        if (search.getClass() == BoolSearch.class) {
            BoolSearch boolSearch = (BoolSearch) search;
            // Children are matched by exact class, so a subclass of any search type adds no
            // clause; clauses are added in the order getSearches returns them.
            for (IBaseSearch item : boolSearch.getSearches()) {
                if (item.getClass() == TextSearch.class) {
                    TextSearch textSearch = (TextSearch) item;
                    MatchQueryBuilder matchQueryBuilder = QueryBuilders.matchQuery(textSearch.getKey(), textSearch.getValue());
                    // A keyword text search requires every analyzed term of the value to occur
                    // (AND); otherwise any one term is enough (OR).
                    matchQueryBuilder.operator(textSearch.isKeyWord() ? Operator.AND : Operator.OR);
                    // The builder is attached before boost is set; because the same object is
                    // referenced, the later boost still reaches the query that is sent.
                    setOperator(boolQueryBuilder, operatorType, matchQueryBuilder);
                    // A boost of zero means unset and leaves the default weight of 1.
                    if (textSearch.getBoost() != 0) {
                        matchQueryBuilder.boost(textSearch.getBoost());
                    }
                }
                if (item.getClass() == KeyWordSearch.class) {
                    KeyWordSearch keyWordSearch = (KeyWordSearch) item;
                    TermQueryBuilder termQueryBuilder = QueryBuilders.termQuery(keyWordSearch.getKey(), keyWordSearch.getValue());
                    // In an AND group, exact-value conditions go into filter, which must match but
                    // adds nothing to the score. In OR and NOT groups they are wrapped in a bool
                    // holding only that filter, so they can sit under should or must_not without
                    // scoring.
                    if (operatorType == OperatorTypes.AND) {
                        boolQueryBuilder.filter(termQueryBuilder);
                    } else {
                        setOperator(boolQueryBuilder, operatorType, QueryBuilders.boolQuery().filter(termQueryBuilder));
                    }
                }
                if (item.getClass() == KeyWordsSearch.class) {
                    KeyWordsSearch keyWordsSearch = (KeyWordsSearch) item;
                    // A terms query matches documents whose field equals any one of the listed
                    // values.
                    TermsQueryBuilder termsQueryBuilder = QueryBuilders.termsQuery(keyWordsSearch.getKey(), keyWordsSearch.getValue());
                    if (operatorType == OperatorTypes.AND) {
                        boolQueryBuilder.filter(termsQueryBuilder);
                    } else {
                        setOperator(boolQueryBuilder, operatorType, QueryBuilders.boolQuery().filter(termsQueryBuilder));
                    }
                }
                if (item.getClass() == RangeSearch.class) {
                    RangeSearch rangeSearch = (RangeSearch) item;
                    RangeQueryBuilder rangeQueryBuilder = QueryBuilders.rangeQuery(rangeSearch.getKey());
                    // Only non-null bounds are set. gt and gte share one lower bound in
                    // RangeQueryBuilder and the later call wins, so with gt 5 and gte 3 both given
                    // the bound becomes 3 inclusive; lt and lte work the same way for the upper
                    // bound.
                    if (rangeSearch.getGtValue() != null)
                        rangeQueryBuilder.gt(rangeSearch.getGtValue());
                    if (rangeSearch.getGteValue() != null)
                        rangeQueryBuilder.gte(rangeSearch.getGteValue());
                    if (rangeSearch.getLtValue() != null)
                        rangeQueryBuilder.lt(rangeSearch.getLtValue());
                    if (rangeSearch.getLteValue() != null)
                        rangeQueryBuilder.lte(rangeSearch.getLteValue());
                    if (operatorType == OperatorTypes.AND) {
                        boolQueryBuilder.filter(rangeQueryBuilder);
                    } else {
                        setOperator(boolQueryBuilder, operatorType, QueryBuilders.boolQuery().filter(rangeQueryBuilder));
                    }
                }
                if (item.getClass() == DateRangeSearch.class) {
                    DateRangeSearch dateRangeSearch = (DateRangeSearch) item;
                    RangeQueryBuilder rangeQueryBuilder = QueryBuilders.rangeQuery(dateRangeSearch.getKey());
                    // Each bound is rendered with the shared yyyy-MM-dd HH:mm:ss pattern, so the
                    // values must carry both date and time fields or formatting throws.
                    if (dateRangeSearch.getGtValue() != null) {
                        rangeQueryBuilder.gt(formatter.format(dateRangeSearch.getGtValue()));
                    }
                    if (dateRangeSearch.getGteValue() != null) {
                        rangeQueryBuilder.gte(formatter.format(dateRangeSearch.getGteValue()));
                    }
                    if (dateRangeSearch.getLtValue() != null) {
                        rangeQueryBuilder.lt(formatter.format(dateRangeSearch.getLtValue()));
                    }
                    if (dateRangeSearch.getLteValue() != null) {
                        rangeQueryBuilder.lte(formatter.format(dateRangeSearch.getLteValue()));
                    }
                    // The time zone tells the server which zone the formatted local times are in
                    // before it compares them with stored dates.
                    rangeQueryBuilder.timeZone(dateRangeSearch.getTimeZone());
                    if (operatorType == OperatorTypes.AND) {
                        boolQueryBuilder.filter(rangeQueryBuilder);
                    } else {
                        setOperator(boolQueryBuilder, operatorType, QueryBuilders.boolQuery().filter(rangeQueryBuilder));
                    }
                }
                // Number searches use the same exact-value term and terms queries as keyword
                // searches, with identical placement by operator.
                if (item.getClass() == NumberSearch.class) {
                    NumberSearch numberSearch = (NumberSearch) item;
                    TermQueryBuilder termQueryBuilder = QueryBuilders.termQuery(numberSearch.getKey(), numberSearch.getValue());
                    if (operatorType == OperatorTypes.AND) {
                        boolQueryBuilder.filter(termQueryBuilder);
                    } else {
                        setOperator(boolQueryBuilder, operatorType, QueryBuilders.boolQuery().filter(termQueryBuilder));
                    }
                }
                if (item.getClass() == NumbersSearch.class) {
                    NumbersSearch numbersSearch = (NumbersSearch) item;
                    TermsQueryBuilder termsQueryBuilder = QueryBuilders.termsQuery(numbersSearch.getKey(), numbersSearch.getValue());
                    if (operatorType == OperatorTypes.AND) {
                        boolQueryBuilder.filter(termsQueryBuilder);
                    } else {
                        setOperator(boolQueryBuilder, operatorType, QueryBuilders.boolQuery().filter(termsQueryBuilder));
                    }
                }
                if (item.getClass() == BoolSearch.class) {
                    // A nested group is built recursively with its own operator, then attached
                    // with the parent's operator. For a parent OR holding a keyword search and an
                    // AND group, the result is a bool whose should holds one filter-only bool and
                    // the group's bool.
                    setOperator(boolQueryBuilder, operatorType, getQueryBuilder(item, ((BoolSearch) item).getOperatorType()));
                }
            }
        }
        return boolQueryBuilder;
    }

    private void setOperator(BoolQueryBuilder boolQueryBuilder, OperatorTypes types, QueryBuilder queryBuilder) {
        // AND maps to must, OR to should and NOT to must_not. When a bool has only should clauses,
        // Elasticsearch requires at least one of them to match, which gives an OR group its
        // meaning. Any other operator value, including null, adds no clause.
        if (types == OperatorTypes.AND) {
            boolQueryBuilder.must(queryBuilder);
        } else if (types == OperatorTypes.OR) {
            boolQueryBuilder.should(queryBuilder);
        } else if (types == OperatorTypes.NOT) {
            boolQueryBuilder.mustNot(queryBuilder);
        }
    }
}
