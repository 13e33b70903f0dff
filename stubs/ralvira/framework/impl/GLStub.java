// Stand-in for the GL device that these machines lack: a GL10 that hands out texture names and
// otherwise draws nothing. The start example and the tests give it to onSurfaceCreated/onDrawFrame.
package ralvira.framework.impl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class GLStub {
	public static GL10 create() {
		final int[] next = { 1 };
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glGenTextures")) {
						int[] names = (int[]) args[1];
						// Texture names count up from 1 across all calls and are written from
						// offset args[2].
						for (int i = 0; i < (Integer) args[0]; i++)
							names[(Integer) args[2] + i] = next[0]++;
					}
					// Int calls give 0 and all others null, so glGetError always reports no error.
					return method.getReturnType() == int.class ? 0 : null;
				});
	}
}
