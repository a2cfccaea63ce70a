package host;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GPU: a GL20 that draws nothing. No GL surface comes up under Robolectric, so
 * libgdx gets this proxy instead of AndroidGL20. It answers only what libgdx checks (shader compile
 * and program link status, no active attributes or uniforms, fresh object ids, a GL_VERSION string)
 * and returns 0, false or null for everything else. It counts the calls per method name for tests.
 */
public final class StubGL20 implements InvocationHandler {

    public final GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
            new Class<?>[] { GL20.class }, this);
    private final Map<String, Integer> calls = new HashMap<String, Integer>();
    private int nextId = 1;

    /** How often the method of that name was called. */
    public synchronized int count(String method) {
        Integer n = calls.get(method);
        return n == null ? 0 : n;
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (method.getDeclaringClass() == Object.class) {
            if (name.equals("equals")) return proxy == args[0];
            if (name.equals("hashCode")) return System.identityHashCode(proxy);
            return "StubGL20";
        }
        calls.put(name, count(name) + 1);
        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
            int pname = (Integer) args[1];
            IntBuffer params = (IntBuffer) args[2];
            params.put(params.position(), pname == GL20.GL_ACTIVE_ATTRIBUTES
                    || pname == GL20.GL_ACTIVE_UNIFORMS ? 0 : 1);
        } else if (name.startsWith("glGen") && args.length == 2) {
            IntBuffer ids = (IntBuffer) args[1];
            for (int i = 0; i < (Integer) args[0]; i++) ids.put(ids.position() + i, nextId++);
        } else if (name.equals("glCreateShader") || name.equals("glCreateProgram")
                || name.startsWith("glGen")) {
            return nextId++;
        } else if (name.equals("glGetString")) {
            // Every name asked for, GL_VERSION included, gets this same text, where a driver
            // answers each name with its own string.
            return "stub";
        }
        Class<?> type = method.getReturnType();
        if (type == boolean.class) return false;
        // Other int queries, glCheckFramebufferStatus among them, get 0 here rather than a
        // driver's answer such as GL_FRAMEBUFFER_COMPLETE.
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        return null;
    }
}
