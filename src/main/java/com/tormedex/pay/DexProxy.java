package com.tormedex.pay;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Forwards each call to the pay component loaded by class name, to the method of the caller's
 * name. With no component loaded (none is downloaded here), each call answers its default.
 */
public class DexProxy {
    private Object target;

    protected DexProxy(String className) {
        if (className != null && className.length() > 0) {
            try {
                target = Class.forName(className).newInstance();
            } catch (Exception ignored) {
            }
        }
    }

    private Object call(Object[] args) {
        if (target == null) {
            return null;
        }
        String name = Thread.currentThread().getStackTrace()[3].getMethodName();
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    return m.invoke(target, args);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    protected Object invoke(Object... args) {
        return call(args);
    }

    protected String invokeString(Object... args) {
        Object result = call(args);
        return result == null ? "" : result.toString();
    }

    protected List invokeList(Object... args) {
        return (List) call(args);
    }

    @SuppressWarnings("unchecked")
    protected <T> T invokeWithDefault(T def) {
        Object result = call(new Object[0]);
        return result == null ? def : (T) result;
    }
}
