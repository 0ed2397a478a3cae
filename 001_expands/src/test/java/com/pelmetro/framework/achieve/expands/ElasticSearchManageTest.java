/*
 * Integration tests for ElasticSearchManage, run against an ElasticsearchNode started locally on a
 * free port. Setup installs JsonSerializerManage as the JSON adapter, creates an articles index
 * with title, tag, views and created fields, and adds four documents using each addData form: JSON
 * text, object and map. Most query tests sort by views ascending, so expected id lists follow the
 * view counts: 4 (5), 1 (10), 3 (30), 2 (500). Tests that create or change data build and drop
 * their own indexes, so the shared four documents stay fixed.
 */
package com.pelmetro.framework.achieve.expands;

import com.pelmetro.framework.core.agent.JsonSerializer;
import com.pelmetro.framework.core.agent.searchModel.AnalyzerTypes;
import com.pelmetro.framework.core.agent.searchModel.BoolSearch;
import com.pelmetro.framework.core.agent.searchModel.CreateIndexField;
import com.pelmetro.framework.core.agent.searchModel.DateRangeSearch;
import com.pelmetro.framework.core.agent.searchModel.FieldTypes;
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

import java.net.ServerSocket;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.http.HttpHost;
import org.elasticsearch.client.Request;
import org.elasticsearch.client.RestClient;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.elasticsearch.ElasticsearchNode;

import static org.junit.jupiter.api.Assertions.*;

class ElasticSearchManageTest {

    private static final String INDEX = "articles";
    private static ElasticsearchNode node;
    private static HttpHost host;
    /**
     * Client under test, shared by every test in the class.
     */
    private static ElasticSearchManage search;

    /**
     * Result entity: public, with a no-argument constructor and setters so it can be deserialized;
     * score and id are filled in through IBaseData and read directly by the helpers.
     */
    public static class Article implements IBaseData {
        private String title;
        private String tag;
        /**
         * Boxed Long lets a fresh Article leave views null; the update test expects such null
         * fields not to overwrite stored values.
         */
        private Long views;
        private LocalDateTime created;
        private float score;
        private long id;

        public Article() {
        }

        Article(String title, String tag, long views, LocalDateTime created) {
            this.title = title;
            this.tag = tag;
            this.views = views;
            this.created = created;
        }

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getTag() { return tag; }
        public void setTag(String tag) { this.tag = tag; }
        public Long getViews() { return views; }
        public void setViews(Long views) { this.views = views; }
        public LocalDateTime getCreated() { return created; }
        public void setCreated(LocalDateTime created) { this.created = created; }
        public void setScore(float score) { this.score = score; }
        public void setId(long id) { this.id = id; }
    }

    @BeforeAll
    static void startNode() throws Exception {
        int port;
        // Opening port 0 lets the OS pick a free port, which is closed again so that the node can
        // bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        node = ElasticsearchNode.start(port);
        host = new HttpHost("127.0.0.1", port);
        // Must be installed before anything serializes through JsonSerializer, because the facade
        // has no adapter until setAdapter runs.
        JsonSerializer.setAdapter(new JsonSerializerManage(true));
        search = new ElasticSearchManage(host);
        createIndex(INDEX);
        // Document 1 as JSON text, with created written in the index's date pattern.
        search.addData(INDEX, 1, "{\"title\":\"quick brown fox\",\"tag\":\"animal\",\"views\":10,\"created\":\"2024-01-01 10:00:00\"}");
        search.addData(INDEX, 2, new Article("lazy brown dog", "animal", 500, LocalDateTime.of(2024, 2, 1, 10, 0)));
        Map<String, Object> map = new HashMap<>();
        map.put("title", "red apple pie");
        map.put("tag", "food");
        map.put("views", 30);
        map.put("created", "2024-03-01 10:00:00");
        // Map form of the document; views is the Integer 30 here, while the Article documents
        // carry Long values.
        search.addData(INDEX, 3, map);
        search.addData(INDEX, 4, new Article("brown bread", "food", 5, LocalDateTime.of(2024, 4, 1, 10, 0)));
        // Newly written documents may not be searchable until the index is refreshed, so
        // refreshing here makes all four visible to every test.
        refresh(INDEX);
    }

    @AfterAll
    static void stopNode() throws Exception {
        // Closes the client before the node it talks to.
        search.close();
        node.close();
    }

    private static void createIndex(String name) {
        // title is analyzed text that can also be sorted, tag is a keyword for exact matches, and
        // created uses the same pattern as the documents' date strings.
        assertTrue(search.createIndex(name, List.of(
                new CreateIndexField("title", FieldTypes.TEXT, AnalyzerTypes.STANDARD, true, true, null),
                new CreateIndexField("tag", FieldTypes.KEYWORD, null, true, false, null),
                new CreateIndexField("views", FieldTypes.LONG, null, true, false, null),
                new CreateIndexField("created", FieldTypes.DATE, null, true, false, "yyyy-MM-dd HH:mm:ss"))));
    }

    /**
     * Waits until the index's writes are searchable.
     */
    private static void refresh(String index) throws Exception {
        try (RestClient client = RestClient.builder(host).build()) {
            // Refreshes with a direct REST call because ISearchAgent declares no refresh
            // operation.
            client.performRequest(new Request("POST", "/" + index + "/_refresh"));
        }
    }

    private static List<Long> ids(PageContent<Article> page) {
        // Collects the ids that each hit received through setId, keeping hit order.
        return page.getItems().stream().map(p -> p.id).collect(Collectors.toList());
    }

    private static List<Long> boolSearch(IBaseSearch... searches) {
        // Top-level conditions are joined with AND unless another operator is given.
        return boolSearch(OperatorTypes.AND, searches);
    }

    private static List<Long> boolSearch(OperatorTypes operatorType, IBaseSearch... searches) {
        BoolSearch boolSearch = new BoolSearch(operatorType, List.of(searches));
        // Sorts by views ascending and fetches page 1 with room for 10 hits, so every match among
        // the four documents is returned in view order.
        return ids(search.search(INDEX, boolSearch, List.of(new OrderByInput("views", false)), 1, 10, 1000, Article.class));
    }

    @SuppressWarnings("unchecked")
    @Test
    void indexIsCreatedReadAndDeleted() {
        // Uses a separate index so that the shared articles index is left untouched.
        createIndex("mapping");
        assertTrue(search.existsIndex("mapping"));
        Map<String, Object> properties = (Map<String, Object>) search.getIndex("mapping").get("properties");
        Map<String, Object> title = (Map<String, Object>) properties.get("title");
        assertEquals("text", title.get("type"));
        assertEquals("standard", title.get("analyzer"));
        // isSort true on the text field must show up as fielddata true in the mapping.
        assertEquals(true, title.get("fielddata"));
        assertEquals("keyword", ((Map<String, Object>) properties.get("tag")).get("type"));
        assertEquals("yyyy-MM-dd HH:mm:ss", ((Map<String, Object>) properties.get("created")).get("format"));
        assertTrue(search.deleteIndex("mapping"));
        assertFalse(search.existsIndex("mapping"));
    }

    @Test
    void documentIsAddedReadUpdatedAndDeleted() throws Exception {
        createIndex("documents");
        try (RestClient client = RestClient.builder(host).build()) {
            // no replica, so every shard of a write succeeds
            Request replicas = new Request("PUT", "/documents/_settings");
            replicas.setJsonEntity("{\"index\":{\"number_of_replicas\":0}}");
            client.performRequest(replicas);
        }
        assertTrue(search.addData("documents", 7, new Article("old title", "news", 1, LocalDateTime.of(2024, 5, 6, 7, 8, 9))));
        assertTrue(search.addData("documents", 9, Map.of("title", "map title")));
        assertTrue(search.existsData("documents", 7));
        assertFalse(search.existsData("documents", 8));
        // The map form of getData returns null for an id that was never added.
        assertNull(search.getData("documents", 8));
        // The Article's LocalDateTime is stored as text in the created field's pattern.
        assertEquals("2024-05-06 07:08:09", search.getData("documents", 7).get("created"));

        // Partial update: only title changes, and the later asserts check that the other fields
        // survive.
        assertTrue(search.updateData("documents", 7, "{\"title\":\"string title\"}"));
        assertEquals("string title", search.getData("documents", 7, Article.class).getTitle());
        Article changed = new Article();
        changed.setViews(42L);
        // Retry form with a value of 1; its result is confirmed through the getData call below.
        search.updateData("documents", 7, changed, 1);
        assertTrue(search.updateData("documents", 7, Map.of("tag", "sport")));
        Article article = search.getData("documents", 7, Article.class);
        assertEquals("string title", article.getTitle());
        assertEquals(42L, article.getViews());
        assertEquals("sport", article.getTag());
        // created was left alone by all three updates, so it reads back as the original
        // LocalDateTime.
        assertEquals(LocalDateTime.of(2024, 5, 6, 7, 8, 9), article.getCreated());

        assertTrue(search.deleteData("documents", 7));
        assertFalse(search.existsData("documents", 7));
        // Deleting a document that is already gone returns false.
        assertFalse(search.deleteData("documents", 7));
        search.deleteIndex("documents");
    }

    @Test
    void matchSearchPagesWithScoreAndId() {
        // Page 1 with size 2: count is the total number of hits (three of the four titles contain
        // "brown"), while items holds only this page.
        PageContent<Article> first = search.search(INDEX, "title", "brown", 1, 2, Article.class);
        assertEquals(3, first.getCount());
        assertEquals(2, first.getItems().size());
        // The score is filled in through IBaseData.setScore.
        assertTrue(first.getItems().get(0).score > 0);
        PageContent<Article> second = search.search(INDEX, "title", "brown", 2, 2, Article.class);
        // Page 2 holds the single remaining hit, which shows that page numbers start at 1.
        assertEquals(1, second.getItems().size());
        List<Long> all = ids(first);
        all.addAll(ids(second));
        // The ids are sorted before comparing, so the check does not depend on relevance order.
        assertEquals(List.of(1L, 2L, 4L), all.stream().sorted().collect(Collectors.toList()));

        Map<String, Object> hits = search.search(INDEX, "title", "brown");
        // Map keys are the hit ids as strings.
        assertEquals(Set.of("1", "2", "4"), hits.keySet());
        assertEquals("lazy brown dog", ((Map<?, ?>) hits.get("2")).get("title"));
    }

    @Test
    void boolSearchCombinesItemTypes() {
        // "brown" AND tag "animal" matches documents 1 and 2, in view order 10 then 500.
        assertEquals(List.of(1L, 2L), boolSearch(new TextSearch("title", "brown", false, 0), new KeyWordSearch("tag", "animal")));
        // isKeyWord true requires both terms, so only "lazy brown dog" matches; the boost changes
        // scores, not which documents match.
        assertEquals(List.of(2L), boolSearch(new TextSearch("title", "brown dog", true, 2)));
        assertEquals(List.of(4L, 3L), boolSearch(new KeyWordsSearch("tag", List.of("food"))));
        // Views of 5 or 500 select documents 4 and 2.
        assertEquals(List.of(4L, 2L), boolSearch(new NumbersSearch("views", List.of(5, 500))));
        assertEquals(List.of(3L), boolSearch(new NumberSearch("views", 30)));
        // gte 10 with lt 100 keeps the documents with 10 and 30 views.
        assertEquals(List.of(1L, 3L), boolSearch(new RangeSearch("views", null, 10, 100, null)));
        // gt 2024-01-01 10:00 excludes document 1, created at exactly that time; lte 2024-03-01
        // 10:00 keeps document 3 and excludes document 4 from April; the remaining two come back
        // in view order.
        assertEquals(List.of(3L, 2L), boolSearch(new DateRangeSearch("created", LocalDateTime.of(2024, 1, 1, 10, 0), null, null, LocalDateTime.of(2024, 3, 1, 10, 0))));
    }

    @Test
    void boolSearchGroupsWithOrAndNot() {
        // A nested OR inside the top-level AND: tag "food" or views 10 gives 4, 1 and 3.
        assertEquals(List.of(4L, 1L, 3L), boolSearch(new BoolSearch(OperatorTypes.OR,
                List.of(new KeyWordSearch("tag", "food"), new NumberSearch("views", 10)))));
        // "brown" without tag "food" removes document 4, leaving 1 and 2.
        assertEquals(List.of(1L, 2L), boolSearch(new TextSearch("title", "brown", false, 0), new BoolSearch(OperatorTypes.NOT,
                List.of(new KeyWordsSearch("tag", List.of("food"))))));
        // A NOT group with two children excludes documents that match either child: views above 20
        // removes 2 and 3, and the date bound of 10:00 UTC excludes nothing because document 1 was
        // created at exactly 10:00.
        assertEquals(List.of(4L, 1L), boolSearch(new BoolSearch(OperatorTypes.NOT, List.of(
                new RangeSearch("views", 20, null, null, null),
                new DateRangeSearch("created", null, null, LocalDateTime.of(2024, 1, 1, 18, 0), null, "+08:00")))));
        // Tag "food" minus views 5 or views 10 leaves only document 3.
        assertEquals(List.of(3L), boolSearch(new KeyWordSearch("tag", "food"), new BoolSearch(OperatorTypes.NOT,
                List.of(new NumberSearch("views", 5), new NumbersSearch("views", List.of(10))))));
        // A top-level OR must give the same result as the nested OR above.
        assertEquals(List.of(4L, 1L, 3L), boolSearch(OperatorTypes.OR, new KeyWordSearch("tag", "food"), new NumberSearch("views", 10)));
        // A top-level NOT keeps the documents whose tag is not "food".
        assertEquals(List.of(1L, 2L), boolSearch(OperatorTypes.NOT, new KeyWordSearch("tag", "food")));
    }

    @Test
    void boolSearchSortsByFieldAndSortFunction() {
        BoolSearch brown = new BoolSearch(OperatorTypes.AND, List.of(new TextSearch("title", "brown", false, 0)));
        // Descending views: 2 (500), 1 (10), 4 (5).
        assertEquals(List.of(2L, 1L, 4L), ids(search.search(INDEX, brown, List.of(new OrderByInput("views", true)), 1, 10, 1000, Article.class)));
        // The Map form keeps hit order in its key set.
        assertEquals(List.of("2", "1", "4"), List.copyOf(search.search(INDEX, brown, List.of(new OrderByInput("views", true)), 1, 10, 1000).keySet()));
        // No field sort is given, so the SortFun on views must produce the same order through
        // scores alone.
        PageContent<Article> scored = search.search(INDEX, brown, null, new SortFun("views", 1), 1, 10, 1000, Article.class);
        assertEquals(List.of(2L, 1L, 4L), ids(scored));
        // With factor 1, the 500 views of document 2 lift its score above 2.
        assertTrue(scored.getItems().get(0).score > 2);
        // Without sorts the hits are ordered by relevance; with size 1 only the top hit comes
        // back, which the test expects to be document 4, "brown bread".
        assertEquals(4L, ids(search.search(INDEX, brown, 1, Article.class)).get(0));
    }
}
