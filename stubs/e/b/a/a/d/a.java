/*
 * Stand-in for the routing library that the app reaches under this name: it hands out the app's
 * implementation of a service interface, as listed in META-INF/services.
 */
package e.b.a.a.d;

import java.util.ServiceLoader;

public class a {
    private static final a instance = new a();

    public static a f() {
        return instance;
    }

    public <T> T a(Class<? extends T> service) {
        return ServiceLoader.load(service, service.getClassLoader()).iterator().next();
    }
}
