/*
 * Stand-in host for the search jobs, not project code: starts a real single-node Elasticsearch
 * 7.17 server inside this JVM, on 127.0.0.1, with the Netty 4 HTTP transport and a temporary home.
 * Run it with: mvn -pl stubs/elasticsearch exec:java [-Dhttp.port=9200]
 */
package stubs.elasticsearch;

import java.nio.file.Files;
import java.util.Collections;

import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.node.InternalSettingsPreparer;
import org.elasticsearch.node.Node;
import org.elasticsearch.transport.Netty4Plugin;

public class ElasticsearchNode extends Node {

    private ElasticsearchNode(Settings settings) {
        super(InternalSettingsPreparer.prepareEnvironment(settings, Collections.emptyMap(), null, () -> "stub-node"),
                Collections.singletonList(Netty4Plugin.class), true);
    }

    /**
     * Starts a node whose HTTP API answers on http://127.0.0.1:port/; close() stops it.
     */
    public static ElasticsearchNode start(int port) throws Exception {
        Settings settings = Settings.builder()
                .put("path.home", Files.createTempDirectory("elasticsearch").toString())
                .put("discovery.type", "single-node")
                .put("network.host", "127.0.0.1")
                .put("http.port", port)
                .put("cluster.routing.allocation.disk.threshold_enabled", false)
                .build();
        ElasticsearchNode node = new ElasticsearchNode(settings);
        node.start();
        return node;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("http.port", 9200);
        start(port);
        System.out.println("Elasticsearch node listening on http://127.0.0.1:" + port + "/");
        // The node's threads are daemons: keep the JVM alive until it is stopped.
        Thread.currentThread().join();
    }
}
