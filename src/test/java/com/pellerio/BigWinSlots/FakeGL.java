package com.pellerio.BigWinSlots;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL10 stand-in for the host (a device's GL, which Robolectric has not): it draws nothing,
 * answers 0/false/null, and hands out texture names 1, 2, 3... from glGenTextures.
 */
class FakeGL {
	static GL10 create() {
		// Kept in an array so that the lambda can advance it.
		final int[] next_name = { 1 };
		// Every GL10 call goes through this one handler.
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
			if (method.getName().equals("glGenTextures"))
				for (int i = 0; i < (Integer) args[0]; i++)
					((int[]) args[1])[(Integer) args[2] + i] = next_name[0]++;
			Class<?> r = method.getReturnType();
			if (r == boolean.class)
				return false;
			if (r == int.class)
				return 0;
			if (r == String.class)
				return "";
			// Void methods, and every other return type, get null.
			return null;
		});
	}
}
