package com.bradano.chuanqi.testutil;

import com.bradano.chuanqi.config.UrlConstant;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import stubserver.StubServer;

/**
 * Starts the stand-in server (stubs/stubserver) in-process and points the app at it: the system
 * property "bradano.server", the UrlConstant base URLs and the cached Retrofit instances.
 */
public final class TestServer {
    private TestServer() {
    }

    /** Starts the server once (free port), reloads its seed, and returns its base URL. */
    public static String start() {
        // Must come before anything builds a Retrofit, since Retrofit picks its platform once.
        answerOnMainThread();
        freshEventBus();
        freshTapGuards();
        StubServer.start();
        StubServer server = StubServer.get();
        server.store.reset();
        String base = server.baseUrl();
        // The server starts only once, so after the first call the URLs already match and this is
        // skipped.
        if (!base.equals(UrlConstant.BASE_URL_DEALER)) {
            UrlConstant.BASE_URL_DEALER = base;
            UrlConstant.BASE_SHOP_URL_DEVELOP = base;
            UrlConstant.BASE_URL_DEVELOP = base;
            UrlConstant.BASE_URL_CODE = base;
            UrlConstant.BASE_URL_DEALER_DA = base;
            UrlConstant.BASE_URL_DEVELOP_MEETING = base;
            UrlConstant.BASE_URL_REWARD = base;
            // These classes keep Retrofit instances built on the old base URL.
            for (String c : new String[]{"RetrofitUtils", "RetrofitUtilsF", "RetrofitUtilsDealer"}) {
                dropRetrofits("com.bradano.chuanqi.http." + c);
            }
        }
        return base;
    }

    /**
     * Retrofit picks its platform once, by java.vm.name: on "Dalvik" it answers Call callbacks on the main looper, as
     * on a device; on the JVM it answers on OkHttp's thread, where the app's Handler() calls fail. Let it see Dalvik
     * while it chooses (OkHttp, built later, still sees the JVM).
     */
    private static void answerOnMainThread() {
        // Robolectric loads test classes through its sandbox class loader; a plain JVM run does
        // not.
        if (!TestServer.class.getClassLoader().getClass().getName().contains("Sandbox")) {
            return; // not under Robolectric: no main looper to answer on
        }
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Each test runs the app as a new process would, but the default EventBus is static: screens of an earlier test,
     * never destroyed, would still take this test's events (and act on their own, older preferences). Start a new bus.
     */
    private static void freshEventBus() {
        try {
            Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            // Clears the static default, so the next EventBus.getDefault() builds a new bus.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The double-tap guards keep the last tap's time across tests, while each test's clock starts anew. */
    private static void freshTapGuards() {
        for (Class<?> c : new Class<?>[]{com.bradano.chuanqi.utils.DoubleUtils.class, com.bradano.chuanqi.utils.MyUtil.class}) {
            try {
                Field f = c.getDeclaredField("lastClickTime");
                f.setAccessible(true);
                // Far in the past, so the first tap is not taken for a double tap. Halved so that
                // now minus it cannot overflow: now - Long.MIN_VALUE would wrap round to a
                // negative number.
                f.setLong(null, Long.MIN_VALUE / 2);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            // the shared toast of the previous test's app
            Field f = com.bradano.chuanqi.utils.ToastUtils.class.getDeclaredField("toast");
            f.setAccessible(true);
            // Cleared so the next toast is made for this test's application.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static StubServer server() {
        return StubServer.get();
    }

    /** The last SMS code the server sent to this number. */
    public static String lastSms(String mobile) {
        return stubserver.Account.lastCode(StubServer.get().store, mobile);
    }

    /** Nulls the cached Retrofit instances of the class (built on the old base URL), if it is in the build. */
    private static void dropRetrofits(String className) {
        try {
            Class<?> c = Class.forName(className);
            for (Field f : c.getDeclaredFields()) {
                // Only static Retrofit fields are cleared; other fields are left as they are.
                if (f.getType().getName().equals("retrofit2.Retrofit") && Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        } catch (ClassNotFoundException e) {
            // not compiled yet
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
