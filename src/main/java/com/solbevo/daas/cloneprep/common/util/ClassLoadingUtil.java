package com.solbevo.daas.cloneprep.common.util;

import com.solbevo.daas.cloneprep.common.CPLogger;

public class ClassLoadingUtil {
    private static final CPLogger logger = new CPLogger(ClassLoadingUtil.class);

    /**
     * create class instance by class name
     *
     * @return instance of any class
     */
    @SuppressWarnings("unchecked")
    public static <T> T createInstance(Class<?> clazz) {
        // The binary name, which Class.forName takes for nested, local and anonymous classes too.
        String className = clazz.getName();
        T instance = null;
        try {
            logger.info("ClassLoadingUtil.createInstance() loading class " + className);
            // The class needs an accessible no-argument constructor; otherwise the failure becomes
            // a CPAssertException.
            instance = (T) Class.forName(className).newInstance();
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            Assert.fail("Failed to create " + className + " instance", e);
        }
        return instance;
    }
}
