/*
 * Reflection helpers. getClasses finds the top-level classes under a package by walking every
 * class path root for its path, reading jar entries or recursing through folders, and then loads
 * each name without running static initializers. getClassFields gathers the declared fields of a
 * class and of all its superclasses, with superclass fields first.
 */
package com.pelmetro.framework.core.utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ReflectionUtil {

    private static final String CLASS_SUFFIX = ".class";

    /**
     * 获取包及其子包下的全部类(类路径中的目录与jar)，不含内部类
     *
     * @param packageName 包名
     * @return 类集合
     */
    public static List<Class<?>> getClasses(String packageName) throws IOException, ClassNotFoundException {
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        String path = packageName.replace('.', '/');
        List<String> classNames = new ArrayList<>();
        // One package can have several roots, such as separate main and test output folders, so
        // every root is scanned and the names from all of them are merged into one list.
        Enumeration<URL> resources = classLoader.getResources(path);
        while (resources.hasMoreElements()) {
            URL url = resources.nextElement();
            if ("jar".equals(url.getProtocol())) {
                // Walks every entry in the jar and keeps those under the package path prefix,
                // which also takes in sub-packages.
                JarFile jarFile = ((JarURLConnection) url.openConnection()).getJarFile();
                Enumeration<JarEntry> entries = jarFile.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith(path + "/")) {
                        addClassName(classNames, name);
                    }
                }
            } else if ("file".equals(url.getProtocol())) {
                // URL paths are percent-encoded, so a folder name containing spaces has to be
                // decoded before File can find it.
                File directory = new File(URLDecoder.decode(url.getFile(), StandardCharsets.UTF_8));
                addClassNames(classNames, directory, path);
            }
        }
        List<Class<?>> result = new ArrayList<>();
        for (String className : classNames) {
            result.add(Class.forName(className, false, classLoader));
        }
        return result;
    }

    private static void addClassNames(List<String> classNames, File directory, String path) {
        File[] files = directory.listFiles();
        // listFiles returns null when the path is not a readable folder, and then there is nothing
        // to add.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addClassNames(classNames, file, path + "/" + file.getName());
            } else {
                addClassName(classNames, path + "/" + file.getName());
            }
        }
    }

    private static void addClassName(List<String> classNames, String name) {
        // Skips inner classes, whose names contain $, as well as module-info.class and
        // package-info.class entries.
        if (name.endsWith(CLASS_SUFFIX) && !name.contains("$") && !name.endsWith("-info.class")) {
            // Strips ".class" and turns slashes into dots, so "org/x/A.class" becomes "org.x.A".
            classNames.add(name.substring(0, name.length() - CLASS_SUFFIX.length()).replace('/', '.'));
        }
    }

    /**
     * 递归获取类及其父类声明的字段，Object返回null
     *
     * @param clazz 类
     * @return 类的全部字段集合
     */
    public static Field[] getClassFields(Class<?> clazz) {
        if (clazz == null || clazz.equals(Object.class)) {
            return null;
        }
        Field[] declaredFields = clazz.getDeclaredFields();
        // Recursion stops at Object or at a null superclass, as for interfaces and primitives, and
        // those return null; a direct subclass of Object therefore returns only its own fields.
        Field[] afterFields = getClassFields(clazz.getSuperclass());
        if (afterFields == null) {
            return declaredFields;
        }
        // Superclass fields come first: for B extends A, the result is A's fields followed by B's.
        return ArrayUtil.joinFields(afterFields, declaredFields);
    }
}
