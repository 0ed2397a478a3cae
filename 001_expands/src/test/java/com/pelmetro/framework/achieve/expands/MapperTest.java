/*
 * Checks property mapping from a source bean, including its inherited id, to a target whose
 * same-named properties partly differ in type. The mapper registers a source/target pair on the
 * first map call and copies properties whose types match. Every other property keeps its existing
 * value, both in a new target and in a given instance.
 */
package com.pelmetro.framework.achieve.expands;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MapperTest {

    /**
     * A single constant is enough to show that the enum property stays unset.
     */
    public enum Color { RED }

    public static class Address {
        private String city;

        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
    }

    public static class Base {
        private Long id;

        public Long getId() { return id; }
        public void setId(Long id) { this.id = id; }
    }

    /**
     * Differs from Target in status (Integer versus String) and tags (List of String versus List
     * of Long), while id comes from Base.
     */
    public static class Source extends Base {
        private String name;
        private Integer status;
        private List<String> tags;
        private Color color;
        private Address address;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Integer getStatus() { return status; }
        public void setStatus(Integer status) { this.status = status; }
        public List<String> getTags() { return tags; }
        public void setTags(List<String> tags) { this.tags = tags; }
        public Color getColor() { return color; }
        public void setColor(Color color) { this.color = color; }
        public Address getAddress() { return address; }
        public void setAddress(Address address) { this.address = address; }
    }

    public static class Target {
        private Long id;
        private String name;
        private String status;
        private List<Long> tags;
        private Color color;
        private Address address;

        public Long getId() { return id; }
        public void setId(Long id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public List<Long> getTags() { return tags; }
        public void setTags(List<Long> tags) { this.tags = tags; }
        public Color getColor() { return color; }
        public void setColor(Color color) { this.color = color; }
        public Address getAddress() { return address; }
        public void setAddress(Address address) { this.address = address; }
    }

    @Test
    void mapsSameTypedFieldsAndLeavesConflictsOut() {
        Source source = new Source();
        source.setId(7L);
        source.setName("ann");
        source.setStatus(1);
        source.setTags(List.of("a"));
        source.setColor(Color.RED);
        source.setAddress(new Address());
        source.getAddress().setCity("Paris");

        Mapper mapper = new Mapper();
        // No pair is registered before the first map call, and one is registered afterwards.
        assertFalse(mapper.isRegister(Source.class, Target.class));
        Target target = mapper.map(source, Target.class);
        assertTrue(mapper.isRegister(Source.class, Target.class));
        assertEquals(7L, target.getId());
        assertEquals("ann", target.getName());
        // The nested Address is carried over because both sides declare the same type.
        assertEquals("Paris", target.getAddress().getCity());
        // Integer status and List<String> tags are not converted to String and List<Long>. The
        // enum also stays null although both sides declare Color.
        assertNull(target.getStatus());
        assertNull(target.getTags());
        assertNull(target.getColor());

        Target given = new Target();
        given.setStatus("kept");
        // Mapping into an existing instance returns that same instance, and the conflicting status
        // keeps its prior value instead of being reset to null.
        assertSame(given, mapper.map(source, given));
        assertEquals("ann", given.getName());
        assertEquals("kept", given.getStatus());
    }
}
