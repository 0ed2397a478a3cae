/*
 * Keeps the ApplicationContext that Spring hands to this bean in a static field, so that static
 * code can look up beans by type.
 */
package com.pelmetro.framework.core.agent;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 保存Spring上下文，需注册为Spring bean
 */
public class SpringContextUtils implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    public static <T> Map<String, T> getBeans(Class<T> clazz) {
        // Throws NullPointerException until Spring has created this bean; the returned map is
        // keyed by bean name.
        return applicationContext.getBeansOfType(clazz);
    }
}
