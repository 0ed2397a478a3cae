/*
 * Checks getClasses against both kinds of class path root: a package inside the spring-context
 * jar, and this module's own package folders.
 */
package com.pelmetro.framework.core.utils;

import com.pelmetro.framework.core.agent.JsonSerializer;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.context.event.ApplicationListenerMethodAdapter;
import org.springframework.context.event.EventListener;
import org.springframework.context.event.EventPublicationInterceptor;

import static org.junit.jupiter.api.Assertions.*;

class ReflectionUtilTest {

    @Test
    void getClassesScansJarsAndFoldersWithSubPackages() throws Exception {
        // spring-context is a jar on the class path
        List<Class<?>> classes = ReflectionUtil.getClasses("org.springframework.context.event");
        assertTrue(classes.contains(EventListener.class));
        assertTrue(classes.contains(ApplicationListenerMethodAdapter.class));
        assertTrue(classes.contains(EventPublicationInterceptor.class));
        // Inner classes would appear with $ in their names, and none may be returned.
        assertTrue(classes.stream().noneMatch(p -> p.getName().contains("$")));
        // this module's classes are folders, with sub-packages
        List<Class<?>> own = ReflectionUtil.getClasses("com.pelmetro.framework.core");
        // JsonSerializer lives in the agent sub-package of the main code and this test in the
        // utils sub-package of the test code, so folder recursion must reach both.
        assertTrue(own.contains(JsonSerializer.class) && own.contains(ReflectionUtilTest.class));
    }
}
