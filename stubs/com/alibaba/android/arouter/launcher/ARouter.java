// Stand-in for ARouter (arouter-api), whose init reads route tables from the APK's dex files.
// Here init finds the @Route classes in the class path entry the application was loaded from
// and maps path -> class; navigation starts the Activity, or returns a new Fragment with the
// extras as arguments, or an IProvider created once and initialised.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final String ROUTE = "L" + Route.class.getName().replace('.', '/') + ";";
    private static final ARouter instance = new ARouter();
    private static final Map<String, Class<?>> routes = new HashMap<>();
    private static final Map<Class<?>, Object> providers = new HashMap<>();
    private static volatile Context context;
    private static boolean log;
    private static boolean debug;

    public static void openLog() {
        log = true;
    }

    public static void openDebug() {
        debug = true;
    }

    public static synchronized void init(Application application) {
        context = application;
        if (!routes.isEmpty()) return;
        ClassLoader loader = application.getClass().getClassLoader();
        String self = application.getClass().getName().replace('.', '/') + ".class";
        try {
            URI uri = loader.getResource(self).toURI();
            if ("jar".equals(uri.getScheme())) {
                try {
                    FileSystems.newFileSystem(uri, Collections.emptyMap());
                } catch (FileSystemAlreadyExistsException ignored) {
                }
            }
            Path root = Paths.get(uri);
            for (int i = self.split("/").length; i > 0; i--) root = root.getParent();
            List<Path> files;
            try (Stream<Path> walk = Files.walk(root)) {
                files = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path p : files) {
                if (!new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1).contains(ROUTE)) continue;
                String name = root.relativize(p).toString().replace('/', '.');
                Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, loader);
                Route route = type.getAnnotation(Route.class);
                if (route != null) routes.put(route.path(), type);
            }
        } catch (Exception e) {
            throw new IllegalStateException("ARouter::Init::route scan failed", e);
        }
        if (log) Log.i(TAG, "routes " + routes.keySet());
    }

    public static ARouter getInstance() {
        // Before init this throws IllegalStateException, where the library throws its own
        // InitException.
        if (context == null) throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        return instance;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public void inject(Object target) {
        try {
            Class<?> syringe = Class.forName(target.getClass().getName() + "$$ARouter$$Autowired", true, target.getClass().getClassLoader());
            ((ISyringe) syringe.getConstructor().newInstance()).inject(target);
        } catch (ClassNotFoundException e) {
            // nothing @Autowired in this class
        } catch (ReflectiveOperationException e) {
            // A syringe that is found but cannot be constructed is rethrown to the caller here,
            // while the library's autowired service catches such failures and blacklists the
            // class.
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        // Takes the first routed class assignable to service in HashMap order, so with two
        // implementations the one chosen is unspecified. The library looks providers up by the
        // service's class name.
        for (Class<?> type : routes.values()) {
            if (service.isAssignableFrom(type)) return (T) provider(type);
        }
        return null;
    }

    public Object navigation(Context ctx, Postcard postcard, int requestCode) {
        Class<?> type = routes.get(postcard.getPath());
        Context current = ctx == null ? context : ctx;
        if (type == null) {
            Log.w(TAG, "There is no route matched, path = [" + postcard.getPath() + "]");
            if (debug) Toast.makeText(current, "There's no route matched!\n Path = [" + postcard.getPath() + "]", Toast.LENGTH_LONG).show();
            return null;
        }
        if (log) Log.i(TAG, "navigation " + postcard.getPath() + " -> " + type.getName());
        if (IProvider.class.isAssignableFrom(type)) return provider(type);
        if (Activity.class.isAssignableFrom(type)) {
            // Starts the Activity directly on the calling thread without interceptors, whereas the
            // library posts the start to the main thread after its interceptors pass.
            Intent intent = new Intent(current, type).putExtras(postcard.getExtras()).setFlags(postcard.getFlags());
            if (!(current instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (requestCode >= 0 && current instanceof Activity) {
                ((Activity) current).startActivityForResult(intent, requestCode);
            } else {
                current.startActivity(intent);
            }
            if (postcard.getEnterAnim() != -1 && postcard.getExitAnim() != -1 && current instanceof Activity) {
                ((Activity) current).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
            }
            return null;
        }
        // A class without a public no-arg constructor throws here, where the library logs a failed
        // Fragment and returns null.
        Object created = create(type);
        if (created instanceof Fragment) ((Fragment) created).setArguments(postcard.getExtras());
        return created;
    }

    private static synchronized Object provider(Class<?> type) {
        Object provider = providers.get(type);
        if (provider == null) {
            provider = create(type);
            ((IProvider) provider).init(context);
            providers.put(type, provider);
        }
        return provider;
    }

    private static Object create(Class<?> type) {
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter::cannot create " + type.getName(), e);
        }
    }
}
