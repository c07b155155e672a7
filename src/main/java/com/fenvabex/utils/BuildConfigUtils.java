package com.fenvabex.utils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

/**
 * The build time, written by the Maven build into build.properties (a filtered resource).
 */
public class BuildConfigUtils {

    /** Epoch ms of the build; "now" (a fresh build) when the resource can't be read. */
    public static long getBuildTime() {
        // A missing resource gives a null stream, so load() throws. A missing build.time makes
        // parse() throw. Both end in the catch and return the current time.
        try (InputStream in = BuildConfigUtils.class.getResourceAsStream("/com/fenvabex/utils/build.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            // The 'Z' is matched as a literal, so the zone has to be set to UTC here.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(properties.getProperty("build.time")).getTime();
        } catch (Exception e) {
            LogUtils.E("build time not read: " + e);
            return System.currentTimeMillis();
        }
    }
}
