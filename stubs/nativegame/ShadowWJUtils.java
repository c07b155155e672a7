package nativegame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import wj.utils.WJUtils;

/**
 * Stand-in for the game's native code (C++), which is not part of this project: a Robolectric
 * shadow of WJUtils's two native methods. It prints and records every call_cpp_back (tests read
 * CALLS) and answers nativeIsV2 with {@link #v2} (true unless a test sets it false).
 */
@Implements(value = WJUtils.class, isInAndroidSdk = false)
public class ShadowWJUtils {
    public record Callback(int result, String param, int action) {}

    public static final List<Callback> CALLS = new CopyOnWriteArrayList<>();
    public static boolean v2 = true;

    @Implementation
    protected static void call_cpp_back(int result, String param, int action) {
        System.out.println("call_cpp_back(" + result + ", " + param + ", " + action + ")");
        CALLS.add(new Callback(result, param, action));
    }

    @Implementation
    protected static boolean nativeIsV2() {
        return v2;
    }

    @Resetter
    public static void reset() {
        CALLS.clear();
        v2 = true;
    }
}
