package com.talvotec.game.fourcars;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's GL renderer: a GL10 that takes every call and counts the sprites drawn
 * (glDrawArrays).
 */
public class GLStandIn implements InvocationHandler {
	public int drawCalls;
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("glDrawArrays")) {
			drawCalls++;
		}
		// glGenTextures fills no names here, whereas real GL writes new names into the array.
		Class<?> type = method.getReturnType();
		return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
	}
}
