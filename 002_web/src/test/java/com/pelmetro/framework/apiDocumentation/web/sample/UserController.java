/*
 * Declares a sample request-mapped controller whose handlers return null, so all it offers is its
 * mapping annotations, its method signatures and the field types of Profile.
 */
package com.pelmetro.framework.apiDocumentation.web.sample;

import com.pelmetro.framework.core.dto.ApiDescription;
import com.pelmetro.framework.core.utils.Pair;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/user")
@ApiDescription("用户")
public class UserController {

    /**
     * The get handler declares a path, a response content type and an HTTP method, while save at
     * the next mapping declares only a path, so the two cover a full and a bare mapping.
     */
    @RequestMapping(value = "get", produces = "application/json", method = RequestMethod.GET)
    public String get() {
        return null;
    }

    @RequestMapping("save")
    public Profile save(Profile input) {
        return null;
    }

    public enum Level { LOW, HIGH }

    /**
     * Profile nests generic types two levels deep (lists of maps, lists of lists, a Pair with a
     * list value, a map to lists) beside a plain enum, so each kind of type argument appears at
     * least once.
     */
    public static class Profile {
        private List<Map<String, Long>> tags;
        private List<List<String>> grid;
        private Pair<String, List<Long>> range;
        private Map<String, List<Long>> scores;
        private Level level;

        public List<Map<String, Long>> getTags() { return tags; }
        public void setTags(List<Map<String, Long>> tags) { this.tags = tags; }
        public List<List<String>> getGrid() { return grid; }
        public void setGrid(List<List<String>> grid) { this.grid = grid; }
        public Pair<String, List<Long>> getRange() { return range; }
        public void setRange(Pair<String, List<Long>> range) { this.range = range; }
        public Map<String, List<Long>> getScores() { return scores; }
        public void setScores(Map<String, List<Long>> scores) { this.scores = scores; }
        public Level getLevel() { return level; }
        public void setLevel(Level level) { this.level = level; }
    }
}
