/*
 * Host stand-in for the phone's GPU: one object that is both libGDX's GL20 and Android's GL10. It
 * draws nothing. It hands out increasing ids for glGen and glCreate calls, reports every shader
 * compiled and every program linked with no active uniforms or attributes, returns "" for strings
 * and 0 (or false) for everything else.
 */
package host;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public final class GlStandIn {

	private GlStandIn() {
	}

	public static Object create() {
		final AtomicInteger ids = new AtomicInteger();
		return Proxy.newProxyInstance(GlStandIn.class.getClassLoader(), new Class<?>[] {GL20.class, GL10.class},
				(proxy, method, args) -> {
					String name = method.getName();
					Class<?> type = method.getReturnType();
					if (name.startsWith("glGen") || name.startsWith("glCreate")) {
						if (type == int.class) {
							return ids.incrementAndGet();
						}
						for (Object arg : args) {
							if (arg instanceof IntBuffer) {
								IntBuffer buffer = (IntBuffer) arg;
								for (int i = buffer.position(); i < buffer.limit(); i++) {
									buffer.put(i, ids.incrementAndGet());
								}
							}
						}
						return null;
					}
					if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
						int pname = (Integer) args[1];
						boolean none = pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES;
						((IntBuffer) args[2]).put(0, none ? 0 : 1);
						return null;
					}
					if (name.equals("toString")) {
						return "GlStandIn";
					}
					if (name.equals("hashCode")) {
						return System.identityHashCode(proxy);
					}
					if (name.equals("equals")) {
						return proxy == args[0];
					}
					if (type == String.class) {
						return "";
					}
					if (type == boolean.class) {
						return false;
					}
					if (type == int.class) {
						return 0;
					}
					if (type == float.class) {
						return 0f;
					}
					return null;
				});
	}
}
