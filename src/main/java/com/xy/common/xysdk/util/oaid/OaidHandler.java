/*
 * Base InvocationHandler that returns null for every call; subclasses override invoke.
 */
package com.xy.common.xysdk.util.oaid;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class OaidHandler implements InvocationHandler {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }

}
